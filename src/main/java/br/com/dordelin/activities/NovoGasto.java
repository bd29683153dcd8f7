/*
 * Cadastra um gasto novo na tabela GASTO. Aberta pelo botao do Resumo (que fecha a MainActivity), grava uma linha por
 * parcela, todas com o mesmo gasto_codigo, vencimentos de mes em mes e o valor dividido entre elas. Salvar e voltar
 * reabrem a MainActivity na secao 5 (Gastos).
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NovoGasto extends AppCompatActivity {

    private SQLiteDatabase bancoDados = null;
    private EditText etDescricaoNovoGasto, etFornecedorNovoGasto, etValorNovoGasto, etDataVencimentoNovoGasto, etNumParcelasNovoGasto;
    private Spinner spFormaPgtoNovoGasto;
    private CheckBox checkBoxPagoNovoGasto;
    /**
     * This one format both shows the due date in the field and parses it back in gravarRegistro,
     * so the text must stay in dd/MM/yyyy. Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_gasto);

        // Configurando Toolbar
        Toolbar mToolbar = findViewById(R.id.tb_main);
        mToolbar.setTitle(getString(R.string.novo_gasto));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(SalvaConstantes.COR_ACTION_BAR));

        bancoDados = openOrCreateDatabase("DBTOCASANDO.db", MODE_PRIVATE, null);

        etDescricaoNovoGasto = findViewById(R.id.etDescricaoNovoGasto);
        etFornecedorNovoGasto = findViewById(R.id.etFornecedorNovoGasto);
        spFormaPgtoNovoGasto = findViewById(R.id.spFormaPgtoNovoGasto);
        etNumParcelasNovoGasto = findViewById(R.id.etNumParcelasNovoGasto);
        checkBoxPagoNovoGasto = findViewById(R.id.checkBoxPagoNovoGasto);

        // Valor com a mesma mascara de moeda do EditarGasto: os digitos contam como centavos
        etValorNovoGasto = findViewById(R.id.etValorNovoGasto);
        // Only digits come from the keyboard, and the watcher adds the separators itself.
        etValorNovoGasto.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The cap of 18 counts the formatted text, thousand dots and the comma included.
        etValorNovoGasto.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        etValorNovoGasto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below would fire this same watcher again. Removing it first avoids the
                // recursion, and the finally block puts it back even when formatting fails.
                etValorNovoGasto.removeTextChangedListener(this);
                try {
                    // Every keystroke reformats all the digits as centavos. For example, "12345"
                    // becomes 123.45 and shows as "123,45", and one more digit turns "123,456"
                    // into "123456", which shows as "1.234,56". When the field is emptied,
                    // Double.valueOf("") throws, the catch swallows it, and the text is left as it
                    // is.
                    String digitos = s.toString().replaceAll("[^\\d]", "");
                    DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
                    String formatado = df.format(Double.valueOf(digitos) / 100.00);
                    etValorNovoGasto.setText(formatado);
                    // This keeps the cursor at the end so the next digit is appended on the right.
                    etValorNovoGasto.setSelection(formatado.length());
                } catch (Exception ignored) {
                } finally {
                    etValorNovoGasto.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Primeiro vencimento: hoje, ou o dia escolhido no DatePickerDialog
        etDataVencimentoNovoGasto = findViewById(R.id.etDataVencimentoNovoGasto);
        // The default first due date is today, in the same dd/MM/yyyy layout that is parsed on
        // save.
        etDataVencimentoNovoGasto.setText(formatoData.format(Calendar.getInstance().getTime()));
        etDataVencimentoNovoGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the date already in the field.
                Calendar hoje = Calendar.getInstance();
                new DatePickerDialog(NovoGasto.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                        // DatePicker months start at 0, hence mes + 1. The zero-padded dd/MM/yyyy
                        // matches formatoData, so the parse in gravarRegistro accepts it.
                        etDataVencimentoNovoGasto.setText(String.format(Locale.US, "%02d/%02d/%04d", dia, mes + 1, ano));
                    }
                }, hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    // Grava uma linha por parcela; a soma das parcelas e o valor digitado (os centavos que sobram vao para as primeiras)
    public void gravarRegistro() {
        try {
            // This undoes the mask. For example, "1.234,56" loses the dots to give "1234,56", then
            // the comma becomes a point to give 1234.56. An empty field throws here and ends in
            // the error dialog.
            double valor = Double.parseDouble(etValorNovoGasto.getText().toString().replace(".", "").replace(",", "."));
            // Working in whole centavos keeps the split exact. For example, 1234.56 becomes
            // 123456.
            long centavos = Math.round(valor * 100);
            // Empty or non-numeric text throws. Zero or a negative count is raised to 1, so at
            // least one row is always written.
            int parcelas = Math.max(1, Integer.parseInt(etNumParcelasNovoGasto.getText().toString().trim()));
            Calendar primeiroVencimento = Calendar.getInstance();
            primeiroVencimento.setTime(formatoData.parse(etDataVencimentoNovoGasto.getText().toString()));

            // The new gasto_codigo is one above the highest in the table, or 1 when GASTO is
            // empty. Every parcela row gets this same code.
            Cursor cursor = bancoDados.rawQuery("SELECT IFNULL(MAX(gasto_codigo), 0) + 1 FROM GASTO", null);
            cursor.moveToFirst();
            int codigo = cursor.getInt(0);
            cursor.close();

            // All parcelas are written or none are. insertOrThrow throws on a failed row, which
            // skips setTransactionSuccessful, so endTransaction rolls back.
            bancoDados.beginTransaction();
            try {
                for (int i = 0; i < parcelas; i++) {
                    // Each date is computed from a clone of the first due date rather than from
                    // the previous one. Calendar.add clamps to the month's last day, so 31/01
                    // gives 28/02 or 29/02, then 31/03, with no drift.
                    Calendar vencimento = (Calendar) primeiroVencimento.clone();
                    vencimento.add(Calendar.MONTH, i);
                    ContentValues valores = new ContentValues();
                    valores.put("gasto_codigo", codigo);
                    valores.put("gasto_descricao", etDescricaoNovoGasto.getText().toString());
                    valores.put("gasto_fornecedor", etFornecedorNovoGasto.getText().toString());
                    // For example, 100,00 in 3 parcelas gives 10000 centavos. 10000 / 3 is 3333
                    // with remainder 1, so row 0 gets 3334 (33.34) and rows 1 and 2 get 33.33, for
                    // a total of exactly 100.00.
                    valores.put("gasto_valor", (centavos / parcelas + (i < centavos % parcelas ? 1 : 0)) / 100.0);
                    valores.put("gasto_vencimento", formatoData.format(vencimento.getTime()));
                    valores.put("gasto_forma_pgto", String.valueOf(spFormaPgtoNovoGasto.getSelectedItem()));
                    // gasto_parcela holds the total count on every row. The row's own place is in
                    // gasto_parcela_descricao, such as "2/3".
                    valores.put("gasto_parcela", parcelas);
                    valores.put("gasto_parcela_descricao", (i + 1) + "/" + parcelas);
                    // The paid checkbox applies to all parcelas alike.
                    valores.put("gasto_pago", checkBoxPagoNovoGasto.isChecked() ? 1 : 0);
                    valores.put("gasto_comentarios", "");
                    bancoDados.insertOrThrow("GASTO", null, valores);
                }
                bancoDados.setTransactionSuccessful();
            } finally {
                bancoDados.endTransaction();
            }
            // The screen is left only after the commit. Any error keeps the form open with the
            // dialog.
            onBackPressed();
        } catch (Exception erro) {
            // The catch covers the value, count and date parsing as well as the inserts, and
            // erro.getMessage() is appended to the text.
            exibirMensagem(":(", "Erro ao Gravar Dados! " + erro.getMessage());
        }
    }

    public void exibirMensagem(String titulo, String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("Ok", null);
        builder.show();
    }

    // O menu e compartilhado: aqui so o salvar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.menu_save);
        }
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

    // A MainActivity foi fechada ao abrir esta tela: volta para ela na secao 5
    @Override
    public void onBackPressed() {
        Intent i = new Intent(NovoGasto.this, MainActivity.class);
        i.putExtra("fragment", "5");
        startActivity(i);
        finish();
    }
}
