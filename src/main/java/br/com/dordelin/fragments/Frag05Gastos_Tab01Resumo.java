/*
 * Builds the expenses summary tab. It opens the app's SQLite database, creates the GASTO and
 * ORCAMENTO tables when they are absent, and fills seven TextViews with the budget, the total,
 * unpaid, paid and overdue expense sums, and two balances. Every figure is queried once, while the
 * view is created, so changes only appear when the screen is rebuilt; the budget dialog forces
 * that by restarting MainActivity on this tab. The database handle is opened in onCreateView and
 * closed in onDestroyView, and every display method relies on it being open in between.
 */
package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.activities.NovoGasto;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class Frag05Gastos_Tab01Resumo extends Fragment {

    FrameLayout btGastos;
    /**
     * Opened by abreOuCriaBancoGastos and closed in onDestroyView; all query methods below assume
     * it is open.
     */
    SQLiteDatabase bancoDados = null;
    /**
     * Shared by mostrarValorOrcamento, mostrarValorGastos, mostrarValorGastosPagos and
     * buscarDadosOrcamento, which each assign it and close it at the end; the other query methods
     * use local cursors instead.
     */
    Cursor cursor;
    TextView tvOrcamento, tvGastos, tvGastosPago, tvGatosAPagar, tvGatosVencidos, tvSaldoFinal, tvSaldoAtual;
    /**
     * Set up in onCreateView before any display method runs, since they all format their amounts
     * through it.
     */
    private NumberFormat formatoMoeda;
    LinearLayout llOrcamento;

    /**
     * Takes no arguments: everything the fragment shows is read from the database.
     */
    public static Frag05Gastos_Tab01Resumo newInstance(){
        Frag05Gastos_Tab01Resumo fragment = new Frag05Gastos_Tab01Resumo();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag05gastos_resumo, container, false);
        // Starts from the currency format of the configured locale, then swaps in symbols with an
        // empty currency sign, '.' between thousands and ',' before the cents. A value such as
        // 1234.5 therefore comes out with a dot grouping the thousands, a comma before the
        // fraction and no sign, and longer fractions are rounded to two places.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        // Symbols not set below, such as the minus sign, come from the device's default locale
        // rather than from MEU_LOCAL_MOEDA.
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setCurrencySymbol("");
        simbolos.setGroupingSeparator('.');
        simbolos.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(simbolos);
        formatoMoeda.setMaximumFractionDigits(2);

        // Must run before the display calls, which query the tables it creates through the handle
        // it opens.
        abreOuCriaBancoGastos();

        llOrcamento = view.findViewById(R.id.llOrcamento);
        tvOrcamento = view.findViewById(R.id.tvOrcamento);
        tvGastos = view.findViewById(R.id.tvGastos);
        tvGatosAPagar = view.findViewById(R.id.tvGatosAPagar);
        tvGastosPago = view.findViewById(R.id.tvGastosPago);
        tvGatosVencidos = view.findViewById(R.id.tvGatosVencidos);
        tvSaldoAtual = view.findViewById(R.id.tvSaldoAtual);
        tvSaldoFinal = view.findViewById(R.id.tvSaldoFinal);

        // Each call runs its own aggregate query and writes one TextView, so the views must be
        // bound above first.
        mostrarValorOrcamento();
        mostrarValorGastos();
        mostrarValorGastosAPagar();
        mostrarValorGastosPagos();
        mostrarValorGastosVencidos();
        mostrarSaldoFinal();
        mostrarSaldoAtual();


        // FLOATING BUTTON--------------------------------------------------------------------------------------------------
        btGastos = view.findViewById(R.id.button_floating_action_static);
        int corDefinida = SalvaConstantes.COR_ACTION_BAR;

        // The cast requires the button's background in the layout to be a GradientDrawable, and
        // setColor recolours that drawable in place.
        GradientDrawable background = (GradientDrawable) btGastos.getBackground();
        // One specific action-bar colour is replaced by a fixed alternative fill; any other
        // configured colour is used as it is.
        if (corDefinida == 0xffec304a) {
            background.setColor(Color.parseColor("#EF697C"));
        } else {
            background.setColor(corDefinida);
        }

        btGastos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new-expense screen and finishes the host activity, so going back does
                // not return to this summary.
                startActivity(new Intent(getActivity(), NovoGasto.class));
                getActivity().finish();
            }
        });
        // -------------------------------------------------------------------------------------------------------------------

        // Chama alerta para inserir o total do orcamento
        llOrcamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.defina_valor_orcado));

                // The numeric input type gives a digit keyboard, and the watcher below reformats
                // the digits as an amount.
                final EditText input = new EditText(getActivity());
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The 18-character cap applies to the formatted text, separators included.
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });

                input.addTextChangedListener(new TextWatcher() {
                    private boolean isUpdating = false;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Detaching the watcher before setText keeps this callback from firing
                            // on its own change and looping. The finally block reattaches it even
                            // when parsing fails.
                            input.removeTextChangedListener(this);

                            // Remove qualquer caractere que não seja dígito
                            String cleanString = s.toString().replaceAll("[^\\d]", "");

                            DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "BR"));
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", symbols);
                            // Digits are read as cents: typing 1, 2, 3, 4, 5 gives 12345, shown as
                            // 123,45, and 123456 becomes 1.234,56. Deleting every digit leaves an
                            // empty string, so Double.valueOf throws and the catch leaves the text
                            // unchanged.
                            double parsed = Double.valueOf(cleanString);
                            String formatted = decimalFormat.format(parsed / 100);

                            input.setText(formatted);
                            // Puts the cursor at the end, so the next digit is appended after the
                            // reformatted text.
                            input.setSelection(formatted.length());
                        } catch (Exception ignored) {
                        } finally {
                            input.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                builder.setView(input);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Undoes the display format: it drops any R$ prefix and the thousands
                            // dots, then turns the decimal comma into a dot, so 1.234,56 parses as
                            // 1234.56.
                            String orcamento = input.getText().toString().replace("R$", "").replace(".", "").replace(",", ".");
                            Double valor = Double.parseDouble(orcamento);
                            // The fixed _id 1 with INSERT OR REPLACE keeps a single budget row and
                            // overwrites the previous value. If parsing or the insert throws, the
                            // exception is discarded and nothing is stored.
                            String SQL = "INSERT OR REPLACE INTO ORCAMENTO (_id, orcamento_valor) values (1,'" + valor + "')";
                            bancoDados.execSQL(SQL);
                        } catch (Exception ex) {
                        }

                        // Reabre a MainActivity no fragmento 5
                        Intent principal = new Intent(getActivity(), MainActivity.class);
                        // Restarting MainActivity with fragment 5 rebuilds this tab, which is how
                        // the new budget reaches the summary views. The restart happens even when
                        // saving failed.
                        principal.putExtra("fragment", "5");
                        startActivity(principal);
                        getActivity().finish();
                    }
                });
                // Cancel only dismisses the dialog and writes nothing.
                builder.setNegativeButton("Cancelar", null);
                builder.show();
            }
        });

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    // O que a vista abriu fecha com ela
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in abreOuCriaBancoGastos; each new view opens a fresh handle.
        bancoDados.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment as contributing to the host activity's options menu.
        setHasOptionsMenu(true);
    }

    public void abreOuCriaBancoGastos(){
        // Cria ou abre o banco de dados
        try{
            // The list tabs open this same database file; MODE_PRIVATE keeps it in the app's own
            // storage.
            bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db",Context.MODE_PRIVATE,null);
            // Cria a tabela no banco de dados senao existir
            String SQL = "CREATE TABLE IF NOT EXISTS GASTO (_id INTEGER PRIMARY KEY, gasto_codigo INTEGER, gasto_descricao TEXT NOT NULL, " +
                    "gasto_fornecedor TEXT, gasto_valor NUMERIC NOT NULL,gasto_vencimento DATE, gasto_forma_pgto TEXT, gasto_parcela INTEGER, " +
                    "gasto_parcela_descricao TEXT,gasto_pago INTEGER, gasto_comentarios TEXT);";

            // IF NOT EXISTS leaves existing tables and rows untouched, so repeating this on every
            // view creation changes nothing once the tables exist. The column order matters beyond
            // this method: the list tabs select every column and pick gasto_valor by its position,
            // 4.
            bancoDados.execSQL(SQL);

            SQL = "CREATE TABLE IF NOT EXISTS ORCAMENTO (_id INTEGER PRIMARY KEY, orcamento_valor NUMERIC);";
            bancoDados.execSQL(SQL);
        }catch (Exception e){
            // Reports the error in a dialog instead of propagating it.
            exibirMensagem(":(", "Erro ao Abrir ou Criar o Banco do Aplicativo. " + e.getMessage());
        }
    }

    /**
     * Returns true when ORCAMENTO has at least one row, which lets the balance methods tell a
     * budget that was never set apart from a budget of zero. A query error shows a dialog and
     * yields false.
     */
    private boolean buscarDadosOrcamento(){
        boolean retorno = false;
        String colunas[] = new String[]{
                "orcamento_valor"
        };

        try{
            cursor = bancoDados.query("ORCAMENTO",colunas,null,null,null,null,null,null);
            if(cursor.getCount() == 0){
                // nao tem nada
            }else{
                cursor.moveToFirst(); // move para o primeiro registro
                retorno = true;
            }
            cursor.close();

        }catch (Exception e){
            exibirMensagem("Erro Banco", "Erro ao Buscar Dados no Banco " + e.getMessage());
        }
        return retorno;
    }

    public void mostrarValorOrcamento(){
        // SUM with no GROUP BY always returns exactly one row, holding NULL when the table is
        // empty, so moveToFirst lands on it and the null check below picks the 0,00 placeholder.
        String SQL = "SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO";
        cursor = bancoDados.rawQuery(SQL, null);
        cursor.moveToFirst();

        String valorDB = cursor.getString(cursor.getColumnIndex("orcamento_valor"));
        if(valorDB != null){
            tvOrcamento.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("orcamento_valor"))));
        }else {
            tvOrcamento.setText("0,00");
        }
        cursor.close();
    }

    public void mostrarValorGastos(){
        // Sums every expense whatever its paid state, including rows whose gasto_pago is NULL or
        // any other value.
        String SQL = "SELECT SUM(gasto_valor) as gasto_valor_total FROM GASTO";
        cursor = bancoDados.rawQuery(SQL, null);
        cursor.moveToFirst();

        String valorDB = cursor.getString(cursor.getColumnIndex("gasto_valor_total"));
        if(valorDB != null){
            tvGastos.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_total"))));
        }else {
            tvGastos.setText("0,00");
        }
        cursor.close();
    }

    public void mostrarValorGastosPagos(){
        // Only rows with gasto_pago exactly 1 count here; when none match, the NULL sum shows
        // 0,00.
        String SQL = "SELECT SUM(gasto_valor) as gasto_valor_pago FROM GASTO WHERE gasto_pago = 1";
        cursor = bancoDados.rawQuery(SQL, null);
        cursor.moveToFirst();

        String valorDB = cursor.getString(cursor.getColumnIndex("gasto_valor_pago"));
        if(valorDB != null){
            tvGastosPago.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_pago"))));
        }else {
            tvGastosPago.setText("0,00");
        }
        cursor.close();
    }

    public void mostrarValorGastosAPagar(){
        // Rows whose gasto_pago is neither 0 nor 1, including NULL, fall in neither this sum nor
        // the paid one, so paid plus unpaid can be less than the total.
        String SQL = "SELECT SUM(gasto_valor) as gasto_valor_a_pagar FROM GASTO WHERE gasto_pago = 0";
        Cursor cursor = bancoDados.rawQuery(SQL, null);
        cursor.moveToFirst();

        String valorDB = cursor.getString(cursor.getColumnIndex("gasto_valor_a_pagar"));
        if(valorDB != null){
            tvGatosAPagar.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_a_pagar"))));
        }else {
            tvGatosAPagar.setText("0,00");
        }
        cursor.close();
    }

    public void mostrarValorGastosVencidos(){

        // Captura data atual --------------------------------------------------------------------
        Calendar cDataAtual = Calendar.getInstance();
        // Today in yyyyMMdd form, the same shape the query rebuilds from each stored due date, so
        // a plain string comparison orders the two dates correctly.
        String currentDate = (String)DateFormat.format("yyyyMMdd",cDataAtual);
        // ---------------------------------------------------------------------------------------

        String SQL = "SELECT SUM(gasto_valor) as gasto_valor_vencido FROM GASTO WHERE gasto_pago = 0 AND " +
                "substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2) < '" + currentDate +"' ;";
        // The substr calls assume due dates stored as two-digit day, two-digit month and
        // four-digit year, with separators at positions 3 and 6, and rebuild them as year, month,
        // day. The strict < means an expense due today does not count as overdue yet. Only unpaid
        // rows are included.
        Cursor cursor = bancoDados.rawQuery(SQL, null);
        cursor.moveToFirst();

        String valorDB = cursor.getString(cursor.getColumnIndex("gasto_valor_vencido"));
        if(valorDB != null){
            tvGatosVencidos.setText(formatoMoeda.format(cursor.getDouble(cursor.getColumnIndex("gasto_valor_vencido"))));
        }else {
            tvGatosVencidos.setText("0,00");
        }
        cursor.close();
    }

    public void mostrarSaldoFinal(){
        String SQL = "SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO";
        Cursor cursorOrcamento = bancoDados.rawQuery(SQL, null);
        cursorOrcamento.moveToFirst();

        String SQLGastos = "SELECT SUM(gasto_valor) as gasto_valor_total FROM GASTO";
        Cursor cursorGastos = bancoDados.rawQuery(SQLGastos, null);
        cursorGastos.moveToFirst();

        // getDouble on a NULL sum returns 0, so with no expenses the balance equals the budget.
        // For example, a budget of 5000 against 5200 in expenses gives -200, which is shown in
        // red.
        Double saldo = cursorOrcamento.getDouble(cursorOrcamento.getColumnIndex("orcamento_valor"))
                - cursorGastos.getDouble(cursorGastos.getColumnIndex("gasto_valor_total"));
        cursorOrcamento.close();
        cursorGastos.close();

        // With no ORCAMENTO row the 0,00 placeholder is shown even when expenses exist, so the
        // computed balance is used only once a budget has been saved.
        boolean jaTemOrcamento = buscarDadosOrcamento();
        if(jaTemOrcamento){
            tvSaldoFinal.setText(formatoMoeda.format(saldo));
            if (saldo < 0) {
                // Negative balances are drawn in red; others keep the colour set in the layout.
                tvSaldoFinal.setTextColor(Color.RED);
            }
        }else {
            tvSaldoFinal.setText("0,00");
        }
    }

    /**
     * Works like mostrarSaldoFinal but subtracts only paid expenses. A budget of 5000 with 1200
     * paid and 800 unpaid shows 3800 here and 3000 as the final balance.
     */
    public void mostrarSaldoAtual(){
        String SQL = "SELECT SUM(orcamento_valor) as orcamento_valor FROM ORCAMENTO";
        Cursor cursorOrcamento = bancoDados.rawQuery(SQL, null);
        cursorOrcamento.moveToFirst();

        String SQLGastos = "SELECT SUM(gasto_valor) as gasto_valor_pago FROM GASTO WHERE gasto_pago = 1";
        Cursor cursorGastos = bancoDados.rawQuery(SQLGastos, null);
        cursorGastos.moveToFirst();

        Double saldo = cursorOrcamento.getDouble(cursorOrcamento.getColumnIndex("orcamento_valor"))
                - cursorGastos.getDouble(cursorGastos.getColumnIndex("gasto_valor_pago"));
        cursorOrcamento.close();
        cursorGastos.close();

        boolean jaTemOrcamento = buscarDadosOrcamento();
        if(jaTemOrcamento){
            tvSaldoAtual.setText(formatoMoeda.format(saldo));
            if (saldo < 0) {
                tvSaldoAtual.setTextColor(Color.RED);
            }
        }else {
            tvSaldoAtual.setText("0,00");
        }
    }

    /**
     * Needs an attached activity to build the dialog; the single Ok button only dismisses it.
     */
    public void exibirMensagem(String titulo, String texto)
    {
        AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
        alerta.setTitle(titulo);
        alerta.setMessage(texto);
        alerta.setNeutralButton("Ok", null);
        alerta.show();
    }
}
