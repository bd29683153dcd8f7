/*
 * Cadastra uma anotacao nova (titulo e texto) na tabela BLOCO_NOTAS. Aberta pelo botao da lista de anotacoes, que
 * fecha a MainActivity: salvar e voltar reabrem a MainActivity na secao 6 (Anotacoes).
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class NovaAnotacao extends AppCompatActivity {

    /**
     * Opened in onCreate and used by the save item to insert into BLOCO_NOTAS.
     */
    SQLiteDatabase bancoDados = null;
    EditText etTituloAnotacao, etTextoAnotacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anotacao);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.nova_anotacao));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SalvaConstantes.COR_ACTION_BAR));

        // This is the same DBTOCASANDO.db file the other forms open, and openOrCreateDatabase
        // creates it if it does not exist yet.
        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);
        etTituloAnotacao = findViewById(R.id.etTituloAnotacao);
        etTextoAnotacao = findViewById(R.id.etTextoAnotacao);
    }

    // O menu e compartilhado: aqui so o salvar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Each item stays visible only if its id equals menu_save, so the loop hides every other
        // entry of the inflated menu.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.menu_save);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // Both fields are stored exactly as typed, empty text included. insert signals a
                // failed row by returning -1 rather than throwing, and this branch goes on to
                // onBackPressed either way.
                ContentValues valores = new ContentValues();
                valores.put("bloco_notas_titulo", etTituloAnotacao.getText().toString());
                valores.put("bloco_notas_texto", etTextoAnotacao.getText().toString());
                bancoDados.insert("BLOCO_NOTAS", null, valores);
                // Save leaves through onBackPressed so it shares the return to MainActivity.
                onBackPressed();
                return true;
            // The up arrow enabled in onCreate arrives here as android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // A MainActivity foi fechada ao abrir esta tela: volta para ela na secao 6
    @Override
    public void onBackPressed() {
        Intent i = new Intent(NovaAnotacao.this, MainActivity.class);
        // The section is passed as the String "6", not as an int.
        i.putExtra("fragment", "6");
        startActivity(i);
        // finish after startActivity takes this form off the back stack, so Back from the reopened
        // MainActivity does not come back here.
        finish();
    }
}
