/*
 * Mostra uma anotacao da tabela BLOCO_NOTAS nos campos que podem ser mudados. Aberta pela lista de anotacoes com os
 * extras etIdEdit (_id), etTituloEdit e etAnotacaoEdit. Salvar grava titulo e texto na mesma linha; apagar pede
 * confirmacao. Os dois reabrem a MainActivity na secao 6 (Anotacoes) numa tarefa limpa.
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class ExibeAnotacao extends AppCompatActivity {

    SQLiteDatabase bancoDados = null;
    EditText etTituloAnotacao, etTextoAnotacao;
    /**
     * The _id from the "etIdEdit" extra; it is the only WHERE argument for both the update and the
     * delete.
     */
    private String idAnotacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anotacao);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.anotacao_tela));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SalvaConstantes.COR_ACTION_BAR));

        // The same database file that MainActivity creates, where the BLOCO_NOTAS table lives.
        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);

        Intent i = getIntent();
        idAnotacao = i.getStringExtra("etIdEdit");
        etTituloAnotacao = findViewById(R.id.etTituloAnotacao);
        etTituloAnotacao.setText(i.getStringExtra("etTituloEdit"));
        etTextoAnotacao = findViewById(R.id.etTextoAnotacao);
        etTextoAnotacao.setText(i.getStringExtra("etAnotacaoEdit"));
    }

    // O menu e compartilhado: aqui salvar e apagar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            // Only save and delete stay visible; every other item of the shared menu is hidden.
            menu.getItem(i).setVisible(id == R.id.menu_save || id == R.id.menu_delete);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                ContentValues valores = new ContentValues();
                valores.put("bloco_notas_titulo", etTituloAnotacao.getText().toString());
                valores.put("bloco_notas_texto", etTextoAnotacao.getText().toString());
                // Only the row with this _id changes; if that row no longer exists, nothing is
                // written, and the list is shown anyway.
                bancoDados.update("BLOCO_NOTAS", valores, "_id = ?", new String[]{idAnotacao});
                voltaParaAnotacoes();
                return true;
            case R.id.menu_delete:
                AlertDialog.Builder apagar = new AlertDialog.Builder(this);
                apagar.setMessage(getString(R.string.deseja_apagar_anotacao));
                // The row is deleted only on "Sim"; the "no" button has no listener and just
                // closes the dialog.
                apagar.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bancoDados.delete("BLOCO_NOTAS", "_id = ?", new String[]{idAnotacao});
                        voltaParaAnotacoes();
                    }
                });
                apagar.setNegativeButton(getString(R.string.nao), null);
                apagar.show();
                return true;
            // The up arrow does the default Back, which finishes this screen without saving.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void voltaParaAnotacoes() {
        Intent i = new Intent(ExibeAnotacao.this, MainActivity.class);
        i.putExtra("fragment", "6");
        // NEW_TASK with CLEAR_TASK drops this screen and the old MainActivity from the stack, so
        // no finish() is needed and Back from the list does not come here again.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
