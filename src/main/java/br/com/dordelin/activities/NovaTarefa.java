/*
 * Form of a new task: a description and a group picked from the grupos_tarefas array. The save
 * inserts the TAREFA row as pending (TAREFA_CHECK 0), with the group's number (its place in the
 * array, from 1) in TAREFA_CATEGORIA, which orders the list, and its text in
 * TAREFA_CATEGORIA_DESCRICAO, which names the list's group. The pending list's button finished
 * MainActivity, so save, the up arrow and Back start it again with fragment "2".
 */
package br.com.dordelin.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class NovaTarefa extends AppCompatActivity {

    SQLiteDatabase bancoDados = null;
    EditText etDescricaoTarefa;
    Spinner spGrupoTarefa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_tarefa);

        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(getTitulo()));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SalvaConstantes.COR_ACTION_BAR));

        etDescricaoTarefa = findViewById(R.id.etDescricaoTarefa);
        spGrupoTarefa = findViewById(R.id.spGrupoTarefa);
    }

    int getTitulo() {
        return R.string.nova_tarefa;
    }

    /**
     * The form's values, with the group as number and text.
     */
    ContentValues valoresDoFormulario() {
        ContentValues valores = new ContentValues();
        valores.put("TAREFA_DESCRICAO", etDescricaoTarefa.getText().toString());
        valores.put("TAREFA_CATEGORIA", spGrupoTarefa.getSelectedItemPosition() + 1);
        valores.put("TAREFA_CATEGORIA_DESCRICAO", spGrupoTarefa.getSelectedItem().toString());
        return valores;
    }

    public void gravarRegistro() {
        ContentValues valores = valoresDoFormulario();
        valores.put("TAREFA_CHECK", 0);
        bancoDados.insert("TAREFA", null, valores);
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

    // Volta para a lista de tarefas (secao "2") de MainActivity
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("fragment", "2");
        startActivity(i);
        finish();
    }
}
