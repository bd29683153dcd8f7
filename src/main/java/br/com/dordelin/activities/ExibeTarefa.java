/*
 * Shows one task row from the TAREFA table, with its description, category and done state, chosen
 * by the idTarefa intent extra. Action bar buttons edit or delete the task. onCreate opens the
 * shared DBTOCASANDO.db, reads the row and fills three TextViews. Deleting asks for confirmation,
 * removes the row by bound id and restarts MainActivity in a cleared task with fragment "2";
 * editing hands the same id to EditarTarefa.
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

public class ExibeTarefa extends AppCompatActivity {

    /**
     * Set by abreOuCriaBanco; it stays null when opening throws, because the catch only shows a
     * dialog.
     */
    SQLiteDatabase bancoDados = null;

    Cursor cursor;
    TextView toolbar_title_tarefa, tv_grupo_tarefa, tv_status_tarefa;
    private Toolbar mToolbar;
    /**
     * idTarefa comes from the idTarefa extra; idApagar is a copy made when deletion starts and is read
     * by the confirm callback.
     */
    String idTarefa, idApagar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TRANSIÇÃO
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is set before super.onCreate and only on API 21 and above.
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_tarefa);

        abreOuCriaBanco();
        Intent i = getIntent();
        idTarefa = i.getStringExtra("idTarefa");
        // The id is bound as a parameter. A missing extra becomes "null" and matches no row.
        Cursor cursor = bancoDados.rawQuery("SELECT * FROM TAREFA WHERE _id = ?;", new String[]{String.valueOf(idTarefa)});
        // moveToFirst returns false when no row matched; the reads below expect a current row.
        cursor.moveToFirst();

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // An empty title leaves toolbar_title_tarefa as the only visible title.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        // Status bar colour is the action bar colour at 88% of its HSV value; for example, 1.0
        // becomes 0.88, a darker shade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(corActionBar, hsv);
            hsv[2] *= 0.88f;
            int corStatusBar = Color.HSVToColor(hsv);
            Window window = getWindow();
            // These window flags are both needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(corStatusBar);
        }

        toolbar_title_tarefa = (TextView) findViewById(R.id.toolbar_title_tarefa);
        tv_grupo_tarefa = (TextView) findViewById(R.id.tv_grupo_tarefa);
        tv_status_tarefa = (TextView) findViewById(R.id.tv_status_tarefa);

        toolbar_title_tarefa.setText(cursor.getString(cursor.getColumnIndex("TAREFA_DESCRICAO")));
        tv_grupo_tarefa.setText(cursor.getString(cursor.getColumnIndex("TAREFA_CATEGORIA_DESCRICAO")));
        // A TAREFA_CHECK of 0 shows "A Realizar"; any other value shows "Realizada".
        if (cursor.getInt(cursor.getColumnIndex("TAREFA_CHECK")) == 0) {
            tv_status_tarefa.setText("A Realizar");
        } else {
            tv_status_tarefa.setText("Realizada");
        }
        cursor.close();
    }

    /**
     * Opens or creates DBTOCASANDO.db in private mode and reports failures in a dialog.
     */
    public void abreOuCriaBanco() {
        try {
            bancoDados = openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);
        } catch (Exception erro) {
            exibirMensagem("Erro ao Abrir ou Criar o Banco do Aplicativo. " + erro.getMessage());
        }
    }

    /**
     * Errors on close, including a null bancoDados, are shown in a dialog.
     */
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception erro) {
            exibirMensagem("Erro ao Fechar o Banco " + erro.getMessage());
        }
    }

    // The connection opened in onCreate is released with the screen
    @Override
    protected void onDestroy() {
        fechaBanco();
        super.onDestroy();
    }

    /**
     * Shows a message with a single Ok button that only dismisses.
     */
    public void exibirMensagem(String mensagem) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(mensagem);
        dialog.setNeutralButton("Ok", null);
        dialog.show();
    }


    public void deletaTarefa() {
        Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(20);

        // Appending "" leaves a non-null id unchanged and turns null into "null".
        idApagar = idTarefa + "";

        AlertDialog.Builder deletarTarefa = new AlertDialog.Builder(this);
        deletarTarefa.setMessage(getString(R.string.apagar_da_tarefa_lista));
        // Apagar deletes the row by bound id, then restarts MainActivity with fragment "2" in a
        // cleared task, so Back cannot reach this screen.
        deletarTarefa.setPositiveButton("Apagar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sql = "DELETE FROM TAREFA WHERE _id = ? ";
                bancoDados.execSQL(sql, new Object[]{idApagar});
                Intent i = new Intent(ExibeTarefa.this, MainActivity.class);
                i.putExtra("fragment", "2");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        // Cancelar dismisses the dialog without changes.
        deletarTarefa.setNegativeButton("Cancelar", null);

        deletarTarefa.show();
    }

    // BOTÕES DA ACTION BAR
    // Criar o Menu na ActionBar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu, menu);
        // The menu resource is shared, so every item is hidden except edit and delete.
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(false);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(true);
        menu.findItem(R.id.menu_delete).setVisible(true);
        return true;
    }

    // Menu Item clicado
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Botões
        switch (item.getItemId()) {
            case R.id.menu_delete:
                deletaTarefa();
                break;

            case R.id.menu_edit:
                // EditarTarefa receives the id under the same idTarefa key, and the task is
                // cleared.
                Intent editaTarefa = new Intent(ExibeTarefa.this, EditarTarefa.class);
                editaTarefa.putExtra("idTarefa", idTarefa + "");
                editaTarefa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(editaTarefa);
                break;

            // The up arrow acts as back.
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                break;
        }
        // All cases fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
