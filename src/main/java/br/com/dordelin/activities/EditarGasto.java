/*
 * Edits one expense row of the GASTO table. onCreate opens the database, loads the row whose _id
 * arrives in the etIdGasto extra, and fills the form. The value field is driven by the TextWatcher
 * tw, which keeps it formatted as Brazilian currency while typing, and the due-date field opens a
 * date picker. The save menu item runs gravarRegistro, which turns the formatted value back into a
 * number, updates six columns of that row and returns to MainActivity.
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EditarGasto extends AppCompatActivity {
    private Cursor cursor;

    private Toolbar mToolbar;
    private SQLiteDatabase bancoDados = null;
    private EditText etDescricaoEditaGasto, etFornecedorEditaGasto, etValorEditaGasto, etDataVencimentoEditaGasto, etComentEditaGasto;
    private CheckBox checkBoxPagoEditaGasto;
    private TextView tvNumParcelaEditaGasto, tvFormaPgtoEditaGasto;
    /**
     * Paid flag as stored in gasto_pago: 1 when the checkbox is ticked, 0 otherwise. It is set
     * just before each save.
     */
    private int cbPagoEditaGasto;
    /**
     * _id of the expense being edited; the load query and the UPDATE both use it.
     */
    private String idGasto;
    /**
     * Formatter used only to turn the stored number into the first text of the value field.
     */
    private NumberFormat formatoMoeda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_gasto);

        // Configurando Toolbar
        mToolbar = findViewById(R.id.tb_main);

        mToolbar.setTitle(getString(R.string.editar_gasto));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));


        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int corActionBar = SalvaConstantes.COR_ACTION_BAR;

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(corActionBar));

        // A linha abaixo muda a cor do TopStatusBar (Somente para Api acima ou = 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Darkens the action bar colour for the status bar by scaling its HSV value by 0.88,
            // so a value of 1.0 becomes 0.88.
            float factor = 0.88f;
            float[] hsv = new float[3];
            Color.colorToHSV(corActionBar, hsv);
            //Decrease value by specific factor.
            hsv[2] *= factor;

            int corStatusBar = Color.HSVToColor(hsv);

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(corStatusBar);
        }

        // Incorporando Moeda Local
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);

        // Simbolos de Formatação retirados para formatar o CAMPO valor ao digitar... Os símbolos reais são retirados durante a gravação do Banco de Dados com Replace
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // With no currency symbol, '.' grouping and ',' decimals, the field shows only digits and
        // separators, which gravarRegistro can strip back to a number.
        symbols.setCurrencySymbol("");
        symbols.setGroupingSeparator('.');
        symbols.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(symbols);

        formatoMoeda.setMaximumFractionDigits(2);

        // The database must be open before the query below runs.
        abreOuCriaBanco();

        idGasto = this.getIntent().getStringExtra("etIdGasto");

        // The bound id selects the single row, and moveToFirst positions on it before the reads
        // below.
        Cursor cursor = bancoDados.rawQuery("SELECT * FROM GASTO WHERE _id = ? ;", new String[]{idGasto});
        cursor.moveToFirst();

        etDescricaoEditaGasto = findViewById(R.id.etDescricaoEditaGasto);
        etDescricaoEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_descricao")));

        etFornecedorEditaGasto = findViewById(R.id.etFornecedorEditaGasto);
        etFornecedorEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_fornecedor")));

        etDataVencimentoEditaGasto = findViewById(R.id.etDataVencimentoEditaGasto);
        etDataVencimentoEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_vencimento")));

        tvNumParcelaEditaGasto = findViewById(R.id.tvNumParcelaEditaGasto);
        // Installment description and payment method go into TextViews, not EditTexts;
        // gravarRegistro shows them but never writes them back.
        tvNumParcelaEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_parcela_descricao")));

        etComentEditaGasto = findViewById(R.id.etComentEditaGasto);
        etComentEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_comentarios")));

        tvFormaPgtoEditaGasto = findViewById(R.id.tvFormaPgtoEditaGasto);
        tvFormaPgtoEditaGasto.setText(cursor.getString(cursor.getColumnIndex("gasto_forma_pgto")));

        checkBoxPagoEditaGasto = findViewById(R.id.checkBoxPagoEditaGasto);
        // Any value above 0 in gasto_pago ticks the box.
        checkBoxPagoEditaGasto.setChecked(cursor.getInt(cursor.getColumnIndex("gasto_pago")) > 0);

        etValorEditaGasto = findViewById(R.id.etValorEditaGasto);
        // A digits-only keyboard is used because the watcher inserts the separators itself.
        etValorEditaGasto.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] FilterArray = new InputFilter[1];
        // At most 18 characters, separators included.
        FilterArray[0] = new InputFilter.LengthFilter(18);
        etValorEditaGasto.setFilters(FilterArray);
        // The listener is attached before setText below, so the loaded value also passes through
        // it. The watcher keeps only the digits and reads them as cents: "1.234,50" gives 123450
        // and comes back as "1.234,50".
        etValorEditaGasto.addTextChangedListener(tw);
        etValorEditaGasto.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor"))));
        cursor.close();

        etDataVencimentoEditaGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abreDatePickerDialog();
            }
        });
    }

    // Com algumas verificações para evitar o Crash ao digitar grande quantitades de dígitos
    TextWatcher tw = new TextWatcher() {
        private boolean isUpdating = false;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try{
                // The listener is removed while it rewrites the field; otherwise setText would
                // call onTextChanged again and recurse.
                etValorEditaGasto.removeTextChangedListener(this);
                // Every non-digit is dropped and the digits count as cents. Typing 1, 2, 3 gives
                // "123", then 1.23, shown as "1,23". Typing 4 next gives "1,234", whose digits
                // 1234 become 12.34, shown as "12,34".
                String userInput = charSequence.toString().replaceAll("[^\\d]", "");

                // pt-BR symbols give '.' for thousands and ',' for decimals, matching what
                // gravarRegistro strips before parsing.
                DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
                double parsed = Double.valueOf(userInput).doubleValue() / 100.00;
                String formatted = df.format(parsed);

                etValorEditaGasto.setText(formatted);
                // Keeps the cursor at the end, so the next digit lands after the cents.
                etValorEditaGasto.setSelection(formatted.length());
            } catch (Exception e){
            } finally {
                etValorEditaGasto.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public void abreDatePickerDialog(){
        try {
            // The picker opens on today's date in the default time zone, not on the stored due
            // date.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

            DatePickerDialog datePickerDialog = new DatePickerDialog(EditarGasto.this, datePickerListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            // Cancelling leaves the field unchanged; only onDateSet writes it.
            datePickerDialog.setCancelable(true);
            datePickerDialog.show();

        } catch (Exception e) {
            exibirMensagem("Exception", "An error occured while showing Date Picker\n\n Error Details:\n" + e.toString());
        }
    }

    // Listener para DatePickerDialog(Dialog é criado com OnClick, esse Listener escreve a Data selecionada no Campo etData)
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            String yyyyPad = String.format("%04d", selectedYear);
            // DatePicker months are zero-based, so 1 is added and month index 2 becomes "03". The
            // field gets zero-padded dd/MM/yyyy, so day 5 of that month starts "05/03/" before the
            // four-digit year.
            String mmPad = String.format("%02d", selectedMonth + 1);
            String ddPad = String.format("%02d", selectedDay);
            // Set date on EditText Field
            etDataVencimentoEditaGasto.setText(ddPad + "/" + mmPad + "/" + yyyyPad);
        }
    };

    /**
     * Opens or creates DBTOCASANDO.db, private to this app; a failure only shows a dialog and
     * leaves bancoDados null.
     */
    public void abreOuCriaBanco() {
        try {
            // -- Criar o Banco do Aplicativo -------------------------------------
            bancoDados = this.openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);
        } catch (Exception erro) {
            exibirMensagem(":(", "Erro ao Abrir ou Criar o Banco do Aplicativo. " + erro.getMessage());
        }
    }

    /**
     * Closes the connection opened by abreOuCriaBanco and reports any error in a dialog.
     */
    public void fechaBanco() {
        try {
            bancoDados.close();
        } catch (Exception e) {
            exibirMensagem(":(", "Erro ao Fechar o Banco " + e.getMessage());
        }
    }

    // The connection opened in onCreate is released with the screen
    @Override
    protected void onDestroy() {
        fechaBanco();
        super.onDestroy();
    }

    /**
     * The value text is parsed after removing "R$" and '.', then turning ',' into '.', so
     * "1.234,50" becomes 1234.50. Any failure, from parsing to the UPDATE, is caught and shown in
     * a dialog, and nothing is written.
     */
    public void gravarRegistro() {
        try {
            if (checkBoxPagoEditaGasto.isChecked()) {
                cbPagoEditaGasto = 1;
            } else {
                cbPagoEditaGasto = 0;
            }

            // Retirando os Sinais e separadores do EditText para gravar no BD
            Double valor = Double.parseDouble(etValorEditaGasto.getText().toString().replace("R$", "").replace(".", "").replace(",", "."));

            // Only these six columns change; _id IN (?) with a single bound id matches just the
            // loaded row.
            String sql = "UPDATE GASTO SET " +
                    "gasto_descricao = ?, " +
                    "gasto_fornecedor = ?, " +
                    "gasto_valor = ?, " +
                    "gasto_pago = ?, " +
                    "gasto_vencimento = ?, " +
                    "gasto_comentarios = ? "
                    + "WHERE _id IN (?);";
            // Arguments bind in placeholder order. The value and paid flag go in as text through
            // String.valueOf, so 1234.5 is sent as "1234.5".
            bancoDados.execSQL(sql, new Object[]{
                    etDescricaoEditaGasto.getText().toString(),
                    etFornecedorEditaGasto.getText().toString(),
                    String.valueOf(valor),
                    String.valueOf(cbPagoEditaGasto),
                    etDataVencimentoEditaGasto.getText().toString(),
                    etComentEditaGasto.getText().toString(),
                    idGasto});

            // On success, OK leaves through onBackPressed back to MainActivity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(":D");
            builder.setMessage("Novo Gasto gravado com Sucesso!");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Voltar para o Fragment anterior
                    onBackPressed();
                }
            });

            builder.show();

        } catch (Exception erro) {
            exibirMensagem(":(","Erro ao Gravar Dados! " + erro.getMessage());
        }
    }

    /**
     * Shared notice dialog for the catches; the neutral button with a null listener only dismisses
     * it.
     */
    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("Ok", null);

        builder.show();
    }

    /**
     * The same shared menu resource is used, and only save stays visible; add-person is hidden
     * because this screen imports no contacts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflar o menu; isso adiciona itens à barra de ação.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Muda para Invisivel alguns itens do MENU
        menu.findItem(R.id.menu_add).setVisible(false);
        menu.findItem(R.id.menu_update).setVisible(false);
        menu.findItem(R.id.menu_search).setVisible(false);
        menu.findItem(R.id.menu_settings).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_save).setVisible(true);
        menu.findItem(R.id.menu_add_person).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_about).setVisible(false);
        menu.findItem(R.id.menu_help).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);

        return true;
    }

    /**
     * Save and the toolbar up arrow are handled in two sequential switches, then super is always
     * called.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Click para ítens de menu na Barra de Ação.
        switch (item.getItemId()) {
            case R.id.menu_save:
                gravarRegistro();
                break;
        }

        // Click para botão de voltar da Barra de Ação.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    return super.onOptionsItemSelected(item);
    }

    // Método para voltar para MainActivity com passagem de Intent.
    @Override
    public void onBackPressed() {
        // Starts a fresh MainActivity with extra fragment "5" instead of popping the back stack,
        // and finish removes this screen so back does not return to it.
        Intent i = new Intent(EditarGasto.this, MainActivity.class);
        i.putExtra("fragment", "5");
        startActivity(i);
        finish();
    }
}
