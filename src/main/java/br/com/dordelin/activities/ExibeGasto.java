/*
 * Shows one expense row from the GASTO table of the app's local SQLite database, chosen by the id
 * passed in the launching intent, and lets the user mark it paid, delete it or open it for
 * editing. onCreate opens the database, reads the row into the cursor field and fills the views.
 * That cursor stays on the row, and deletaGasto later reads _id and gasto_parcela from it. Each
 * write, whether the paid toggle or a delete, is followed by restarting MainActivity in a cleared
 * task with the extra fragment set to "5", which replaces this screen.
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
import android.os.Handler;
import android.os.Vibrator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class ExibeGasto extends AppCompatActivity {

    /**
     * Holds 1 or 0 for the checkbox state after the last click; the delayed update reads it 160 ms
     * later, so it uses whatever the field holds at that moment.
     */
    private int cbPagoEditaGasto;
    private CheckBox checkBoxPagoEditaGasto;
    private TextView tvDescricaoEditaGasto, tvFornecedorEditaGasto, tvDataVencimentoEditaGasto;
    private TextView tvNumParcelaEditaGasto, tvFormaPgtoEditaGasto, tvComentEditaGasto, tvValorEditaGasto;
    /**
     * Positioned on the displayed expense row in onCreate and read again by deletaGasto, so it
     * must stay open and on that row until then.
     */
    private Cursor cursor;
    /**
     * Configured in onCreate to print amounts with no currency symbol and Brazilian-style
     * separators.
     */
    private NumberFormat formatoMoeda;
    Toolbar mToolbar;
    /**
     * idGasto comes from the etIdGasto extra; idApagar and numParcelas are copied from the cursor when
     * deletion starts and are read later by the dialog callbacks.
     */
    private String idGasto, idApagar, numParcelas;

    /**
     * Set by abreOuCriaBanco; it stays null when opening throws, because the catch there only
     * shows a dialog.
     */
    SQLiteDatabase bancoDados = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The shared-element enter transition is set before super.onCreate and only on API 21 and
        // above, where the Transition classes exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_gasto);

        // Starts from the currency format for SalvaConstantes.MEU_LOCAL_MOEDA and then replaces
        // its symbols; the cast below relies on that instance being a DecimalFormat.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        DecimalFormatSymbols dfsRoot = new DecimalFormatSymbols();
        // With an empty symbol, '.' for grouping and ',' for decimals, 1234.56 prints its digits
        // as 1.234,56.
        dfsRoot.setCurrencySymbol("");
        dfsRoot.setGroupingSeparator('.');
        dfsRoot.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(dfsRoot);
        // Caps output at two decimals; extra digits are rounded using DecimalFormat's default
        // HALF_EVEN mode.
        formatoMoeda.setMaximumFractionDigits(2);

        // Must run before the query below, which uses bancoDados.
        abreOuCriaBanco();
        Intent i = getIntent();
        idGasto = i.getStringExtra("etIdGasto");
        // The id is bound as a parameter. A missing extra becomes the text "null" through
        // String.valueOf, and that matches no row.
        cursor = bancoDados.rawQuery("SELECT * FROM GASTO WHERE _id = ? ;", new String[]{String.valueOf(idGasto)});
        // moveToFirst returns false when no row matched; the column reads below expect a current
        // row.
        cursor.moveToFirst();

        tvDescricaoEditaGasto = (TextView) findViewById(R.id.toolbar_title_gasto);
        // Concatenating with "" turns a null column value into the text "null" rather than passing
        // null to setText.
        tvDescricaoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_descricao")));

        tvFornecedorEditaGasto = (TextView) findViewById(R.id.tv_FornecedorGasto);
        tvFornecedorEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_fornecedor")));

        tvDataVencimentoEditaGasto = (TextView) findViewById(R.id.tv_DataVencimentoGasto);
        tvDataVencimentoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_vencimento")));

        tvNumParcelaEditaGasto = (TextView) findViewById(R.id.tv_NumParcelaGasto);
        tvNumParcelaEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_parcela_descricao")));

        tvComentEditaGasto = (TextView) findViewById(R.id.tv_ComentGasto);
        tvComentEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_comentarios")));

        tvFormaPgtoEditaGasto = (TextView) findViewById(R.id.tv_FormaPgtoGasto);
        tvFormaPgtoEditaGasto.setText("" + cursor.getString(cursor.getColumnIndex("gasto_forma_pgto")));

        checkBoxPagoEditaGasto = (CheckBox) findViewById(R.id.checkBoxPagoGasto);
        // Stored as an integer; any value above 0 shows as paid.
        checkBoxPagoEditaGasto.setChecked(cursor.getInt(cursor.getColumnIndex("gasto_pago")) > 0);

        tvValorEditaGasto = (TextView) findViewById(R.id.tv_ValorGasto);
        // The amount goes through formatoMoeda so it uses the separators set above.
        tvValorEditaGasto.setText("" + formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor"))));

        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        // An empty title leaves only the toolbar_title_gasto view showing the description.
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int corActionBar = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        // Status bar colour is the action bar colour with its HSV value scaled by 0.88. For
        // example, a value of 1.0 becomes 0.88, giving a slightly darker shade of the same hue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(corActionBar, hsv);
            hsv[2] *= 0.88f;
            int corStatusBar = Color.HSVToColor(hsv);
            Window window = getWindow();
            // Drawing system bar backgrounds and clearing translucency are both needed for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(corStatusBar);
        }

        // Attached after setChecked above and fired only by user clicks, so loading the initial
        // state writes nothing.
        checkBoxPagoEditaGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxPagoEditaGasto.isChecked()) {
                    cbPagoEditaGasto = 1;
                } else {
                    cbPagoEditaGasto = 0;
                }

                Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vb.vibrate(20);

                // The write and the navigation run 160 ms later on the main thread, after the 20
                // ms vibration has started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Only the id is bound. The paid flag, always 0 or 1 here, is placed in
                        // the SQL as a quoted literal.
                        String sql = "UPDATE GASTO SET gasto_pago = '" + cbPagoEditaGasto + "' WHERE _id IN (?);";
                        bancoDados.execSQL(sql, new Object[]{idGasto});
                        Intent i = new Intent(ExibeGasto.this, MainActivity.class);
                        i.putExtra("fragment", "5");
                        // NEW_TASK with CLEAR_TASK clears the current task, so Back cannot return
                        // to this screen with stale data.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }, 160);
            }
        });

    }

    /**
     * Opens DBTOCASANDO.db in private mode, creating it if absent. A failure is reported in a
     * dialog instead of being thrown.
     */
    public void abreOuCriaBanco() {
        try {
            bancoDados = openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);
        } catch (Exception erro) {
            exibirMensagem("Erro ao Abrir ou Criar o Banco do Aplicativo. " + erro.getMessage());
        }
    }

    /**
     * Errors on close are shown in a dialog, including the NullPointerException raised when
     * bancoDados was never opened.
     */
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception erro) {
            exibirMensagem("Erro ao Fechar o Banco " + erro.getMessage());
        }
    }

    // The row's cursor and the connection opened in onCreate are released with the screen
    @Override
    protected void onDestroy() {
        cursor.close();
        fechaBanco();
        super.onDestroy();
    }

    /**
     * Builds a dialog whose only button, Ok, just dismisses it.
     */
    public void exibirMensagem(String mensagem) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(mensagem);
        dialog.setNeutralButton("Ok", null);
        dialog.show();
    }


    /**
     * Deletion needs two confirmations for multi-installment expenses: first to delete at all,
     * then to choose between the whole series and this row only.
     */
    public void deletaGasto() {
        Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(20);

        // Read from the cursor loaded in onCreate, so the values reflect the row as it was when
        // the screen opened.
        idApagar = cursor.getString(cursor.getColumnIndex("_id"));
        numParcelas = cursor.getString(cursor.getColumnIndex("gasto_parcela"));

        AlertDialog.Builder deletarGasto = new AlertDialog.Builder(this);
        deletarGasto.setMessage(getString(R.string.deseja_apagar_gasto));
        deletarGasto.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opção para deletar parcelas em caso de recorrência
                if (Integer.parseInt(numParcelas) > 1){
                    // When gasto_parcela parses above 1, a second dialog asks whether to delete
                    // every row that shares this row's gasto_codigo. For example, a value of "3"
                    // opens the dialog, while "1" goes straight to the single delete below.
                    AlertDialog.Builder deletarRecorrencias = new AlertDialog.Builder(ExibeGasto.this);
                    deletarRecorrencias.setMessage("Este gasto possui mais de uma parcela. Deseja apagar todas as parcelas?");
                    deletarRecorrencias.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Queries gasto_codigo for this id with a fresh local cursor, then
                            // deletes every row that has the same code, this row included.
                            Cursor cursor = bancoDados.rawQuery("SELECT gasto_codigo FROM GASTO WHERE _id ='" + idApagar + "' ",null);
                            cursor.moveToFirst();
                            String sql = "DELETE FROM GASTO WHERE gasto_codigo ='" + cursor.getInt(cursor.getColumnIndex("gasto_codigo")) + "' ";
                            cursor.close();
                            bancoDados.execSQL(sql);
                            Intent i = new Intent(ExibeGasto.this, MainActivity.class);
                            i.putExtra("fragment", "5");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    });
                    // Não deletes only this row by _id; the neutral Cancelar button closes the
                    // dialog without changes.
                    deletarRecorrencias.setNegativeButton(getString(R.string.nao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String sql = "DELETE FROM GASTO WHERE _id ='" + idApagar + "' ";
                            bancoDados.execSQL(sql);
                            Intent i = new Intent(ExibeGasto.this, MainActivity.class);
                            i.putExtra("fragment", "5");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    });
                    deletarRecorrencias.setNeutralButton("Cancelar", null);
                    deletarRecorrencias.show();
                } else {
                    // For a single installment, the row is deleted right after the first
                    // confirmation.
                    String sql = "DELETE FROM GASTO WHERE _id ='" + idApagar + "' ";
                    bancoDados.execSQL(sql);
                    Intent i = new Intent(ExibeGasto.this, MainActivity.class);
                    i.putExtra("fragment", "5");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
        });
        // Não on the first dialog just dismisses it without changes.
        deletarGasto.setNegativeButton(getString(R.string.nao), null);
        deletarGasto.show();
    }

    // BOTÕES DA ACTION BAR
    // Criar o Menu na ActionBar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu, menu);
        // The menu resource is shared, so every item is hidden here except edit and delete.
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
                deletaGasto();
                break;

            // Passes the same id under the same extra key etIdGasto that this screen received, and
            // clears the task so this screen is removed.
            case R.id.menu_edit:
                // Intent para EDITAR GASTO
                Intent editaGasto = new Intent(ExibeGasto.this, EditarGasto.class);
                editaGasto.putExtra("etIdGasto", idGasto);
                editaGasto.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(editaGasto);
                break;

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                break;
        }
        // Every case, handled or not, falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
