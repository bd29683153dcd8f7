/*
 * Form of one guest of the CONVIDADO table: name, two phones, e-mail, group and number of
 * companions. With the "idConvidado" extra (from ExibeConvidado's edit item) it is filled from that
 * row and the save writes the row back; without it (MainActivity's add item) the save inserts a new
 * guest, already confirmed ('1'). Both callers leave no MainActivity below, so save, the up arrow
 * and Back start MainActivity with fragment "1".
 */
package br.com.dordelin.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class EditarConvidado extends AppCompatActivity {

    private SQLiteDatabase bancoDados = null;
    private EditText etNomeConvidado, etPhon01Convidado, etPhon02Convidado, etEmailConvidado, etQtdAcompConvidado;
    private Spinner spGrupoConvidado;
    /**
     * _id of the guest being edited; null when adding a new guest.
     */
    private String idConvidado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_convidado);

        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);
        idConvidado = getIntent().getStringExtra("idConvidado");

        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(idConvidado == null ? R.string.novo_convidado : R.string.editar_convidado));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SalvaConstantes.COR_ACTION_BAR));

        etNomeConvidado = findViewById(R.id.etNomeConvidado);
        etPhon01Convidado = findViewById(R.id.etPhon01Convidado);
        etPhon02Convidado = findViewById(R.id.etPhon02Convidado);
        etEmailConvidado = findViewById(R.id.etEmailConvidado);
        etQtdAcompConvidado = findViewById(R.id.etQtdAcompConvidado);
        spGrupoConvidado = findViewById(R.id.spGrupoConvidado);

        if (idConvidado != null) {
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM CONVIDADO WHERE _id = ?;", new String[]{idConvidado});
            if (cursor.moveToFirst()) {
                etNomeConvidado.setText(cursor.getString(cursor.getColumnIndex("convidado_nome")));
                etPhon01Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_1")));
                etPhon02Convidado.setText(cursor.getString(cursor.getColumnIndex("convidado_telefone_2")));
                etEmailConvidado.setText(cursor.getString(cursor.getColumnIndex("convidado_email")));
                etQtdAcompConvidado.setText(cursor.getString(cursor.getColumnIndex("convidado_qtd_acompanhantes")));
                // The group is shown by its position in the array of groups
                spGrupoConvidado.setSelection(Arrays.asList(getResources().getStringArray(R.array.grupos_convidados))
                        .indexOf(cursor.getString(cursor.getColumnIndex("convidado_categoria_descricao"))));
            }
            cursor.close();
        }
    }

    /**
     * Writes the form: UPDATE of the edited row, or INSERT of a new confirmed guest. An empty
     * number of companions is stored as 0, which the list's group count adds up.
     */
    public void gravarRegistro() {
        String qtd = etQtdAcompConvidado.getText().toString().trim();
        ContentValues valores = new ContentValues();
        valores.put("convidado_nome", etNomeConvidado.getText().toString());
        valores.put("convidado_telefone_1", etPhon01Convidado.getText().toString());
        valores.put("convidado_telefone_2", etPhon02Convidado.getText().toString());
        valores.put("convidado_email", etEmailConvidado.getText().toString());
        valores.put("convidado_categoria_descricao", spGrupoConvidado.getSelectedItem().toString());
        valores.put("convidado_qtd_acompanhantes", qtd.isEmpty() ? 0 : Integer.parseInt(qtd));

        if (idConvidado == null) {
            valores.put("convidado_convite_situacao_descricao", "1");
            bancoDados.insert("CONVIDADO", null, valores);
        } else {
            bancoDados.update("CONVIDADO", valores, "_id = ?", new String[]{idConvidado});
        }
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu is shared: only save is shown here
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        menu.findItem(R.id.menu_save).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Volta para a lista de convidados (secao "1") de MainActivity
    @Override
    public void onBackPressed() {
        Intent i = new Intent(EditarConvidado.this, MainActivity.class);
        i.putExtra("fragment", "1");
        startActivity(i);
        finish();
    }
}
