/*
 * Robolectric tests for the expense screens under a pt-rBR configuration. They cover the budget
 * and totals on MainActivity's fragment "5", installment creation in NovoGasto, the to-pay, paid,
 * overdue and tracking tabs, marking paid in ExibeGasto, editing, and deleting one or all
 * installments. Amounts are typed as digits that a currency mask formats, so "100000" shows as
 * "1.000,00" and is stored as 1000.0. Results are checked on screen and with queries against the
 * GASTO table. Dates are built relative to today with data.
 */
package br.com.dordelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import br.com.dordelin.activities.EditarGasto;
import br.com.dordelin.activities.ExibeGasto;
import br.com.dordelin.activities.NovoGasto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Aparelho em portugues do Brasil: os valores usam os separadores do local (a JVM tambem tem separadores de moeda proprios)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class GastosTest {

    /**
     * Reassigned by abreGastos, which some tests call again to reopen the screen after saving.
     */
    private MainActivity main;

    @Before
    public void abreGastos() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "5")).setup().get();
        // Runs work already posted to the main looper, so the totals and tabs are settled before
        // the test reads them.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Today shifted by dias days, in dd/MM/yyyy; for example -1 is yesterday and 30 is a month
     * ahead. Locale.US keeps plain ASCII digits.
     */
    static String data(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    static String texto(View v, int id) {  // os valores em moeda vem com um espaco antes
        // The no-break space must become a plain space first, because trim only strips characters
        // up to the normal space.
        return ((TextView) v.findViewById(id)).getText().toString().replace('\u00a0', ' ').trim();
    }

    static void escreve(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /**
     * Opens the app's database file and moves to the first row for the caller. On an empty result
     * the cursor stays with no current row.
     */
    static Cursor consulta(String sql) {
        SQLiteDatabase banco = RuntimeEnvironment.getApplication().openOrCreateDatabase("DBTOCASANDO.db", 0, null);
        Cursor c = banco.rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    static void clica(int botao) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills every field, sets the paid box and saves. The activity is returned so callers can
     * inspect what it started or showed.
     */
    private NovoGasto novoGasto(String descricao, String valor, String parcelas, String vencimento, boolean pago) {
        NovoGasto a = Robolectric.buildActivity(NovoGasto.class).setup().get();
        escreve(a, R.id.etDescricaoNovoGasto, descricao);
        escreve(a, R.id.etValorNovoGasto, valor);
        escreve(a, R.id.etNumParcelasNovoGasto, parcelas);
        escreve(a, R.id.etDataVencimentoNovoGasto, vencimento);
        ((CheckBox) a.findViewById(R.id.checkBoxPagoNovoGasto)).setChecked(pago);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        return a;
    }

    /**
     * The selected tab swaps the fragment; idle lets that finish before the ListFragment in the
     * container is read.
     */
    private ListView aba(int posicao) {
        ((TabLayout) main.findViewById(R.id.tl_abas)).getTabAt(posicao).select();
        shadowOf(getMainLooper()).idle();
        return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container)).getListView();
    }

    private ExibeGasto exibe(String id) {
        // Opens the detail of the row whose _id is id, passed as the "etIdGasto" extra.
        return Robolectric.buildActivity(ExibeGasto.class, new Intent().putExtra("etIdGasto", id)).setup().get();
    }

    private static void confereVoltaParaGastos(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("fragment"));
    }

    @Test
    public void defineOrcamentoEVeSaldos() {
        // Buffet 3000.00 due in 30 days and unpaid; Fotos 500.00 due yesterday and already paid.
        novoGasto("Buffet", "300000", "1", data(30), false);
        novoGasto("Fotos", "50000", "1", data(-1), true);
        main.findViewById(R.id.llOrcamento).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        EditText valor = (EditText) shadowOf(dialogo).getView();
        valor.setText("1000000");
        // The mask formats "1000000" as "10.000,00".
        assertEquals("10.000,00", valor.getText().toString());
        clica(DialogInterface.BUTTON_POSITIVE);
        // Confirming the budget restarts MainActivity on fragment "5" and finishes the current
        // one.
        confereVoltaParaGastos(main);
        assertTrue(main.isFinishing());

        abreGastos();
        assertEquals("10.000,00", texto(main, R.id.tvOrcamento));
        // Worked example: total 3000+500 = 3500, paid 500, to pay 3000, and overdue 0, because
        // Fotos is paid and Buffet is not yet due. Current balance is 10000−500 = 9500; final
        // balance is 10000−3500 = 6500.
        assertEquals("3.500,00", texto(main, R.id.tvGastos));
        assertEquals("500,00", texto(main, R.id.tvGastosPago));
        assertEquals("3.000,00", texto(main, R.id.tvGatosAPagar));
        assertEquals("0,00", texto(main, R.id.tvGatosVencidos));
        assertEquals("9.500,00", texto(main, R.id.tvSaldoAtual));
        assertEquals("6.500,00", texto(main, R.id.tvSaldoFinal));
    }

    @Test
    public void novoGastoEmTresParcelasEOutroVencido() {
        main.findViewById(R.id.button_floating_action_static).performClick();
        assertEquals(NovoGasto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // 1000.00 split into 3 installments, the first due 31/01/2030.
        NovoGasto a = novoGasto("Buffet", "100000", "3", "31/01/2030", false);
        assertEquals("1.000,00", texto(a, R.id.etValorNovoGasto));
        confereVoltaParaGastos(a);
        novoGasto("Convites", "12345", "1", data(-3), false);

        Cursor c = consulta("SELECT gasto_codigo, gasto_valor, gasto_vencimento, gasto_parcela, gasto_parcela_descricao, "
                + "gasto_pago, gasto_forma_pgto FROM GASTO ORDER BY _id");
        // Worked example: 1000/3 gives 333.34 for the first installment and 333.33 for the other
        // two, which sum to 1000.00. The due dates add whole months to the first date, clamped to
        // the month's end, so 31/01, 28/02 and then 31/03. All three share code 1; the next
        // expense gets code 2.
        String[] linhas = {"1 333.34 31/01/2030 3 1/3", "1 333.33 28/02/2030 3 2/3", "1 333.33 31/03/2030 3 3/3",
                "2 123.45 " + data(-3) + " 1 1/1"};
        for (String linha : linhas) {
            assertEquals(linha, c.getInt(0) + " " + c.getDouble(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getString(4));
            // Every row is unpaid and uses the payment method "Dinheiro".
            assertEquals(0, c.getInt(5));
            assertEquals("Dinheiro", c.getString(6));
            c.moveToNext();
        }
        // Exactly four rows: three installments plus Convites.
        assertTrue(c.isAfterLast());
    }

    @Test
    public void semValorNaoGravaNada() {
        NovoGasto a = novoGasto("Buffet", "", "2", data(0), false);
        // An empty value shows a dialog titled ":(", starts nothing and writes no row.
        assertEquals(":(", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, consulta("SELECT count(*) FROM GASTO").getInt(0));
    }

    @Test
    public void listasAPagarPagoVencidoEAcompanhamento() {
        // Buffet is 900.00 in 3 installments from today, Fotos 500.00 was paid 10 days ago, and
        // Convites 123.45 has been unpaid for 3 days.
        novoGasto("Buffet", "90000", "3", data(0), false);
        novoGasto("Fotos", "50000", "1", data(-10), true);
        novoGasto("Convites", "12345", "1", data(-3), false);
        abreGastos();
        ListView aPagar = aba(1);
        // To pay has 4 rows: the 3 Buffet installments plus Convites. Paid has only Fotos. Overdue
        // has only Convites, because Buffet's first installment is due today, which does not count
        // as overdue.
        assertEquals(4, aPagar.getCount());
        // The cursors are kept so the later check can see them closed after their tabs are left.
        Cursor aPagarCursor = ((CursorAdapter) aPagar.getAdapter()).getCursor();
        ListView pago = aba(2);
        assertEquals(1, pago.getCount());
        Cursor pagoCursor = ((CursorAdapter) pago.getAdapter()).getCursor();
        ListView vencido = aba(3);
        assertEquals(1, vencido.getCount());
        // A aba que sai fecha o cursor e o banco que abriu
        for (Cursor c : new Cursor[]{aPagarCursor, pagoCursor}) assertTrue(c.isClosed() && !((SQLiteCursor) c).getDatabase().isOpen());
        assertEquals("123,45", texto(vencido.getAdapter().getView(0, null, vencido), R.id.textoValorGasto));

        ListView acomp = aba(4);  // uma linha por gasto, com as parcelas somadas
        assertEquals(3, acomp.getCount());
        // Per expense: total, paid, to pay and overdue. Buffet 3×300 = 900, all still to pay;
        // Fotos fully paid; Convites both to pay and overdue.
        String[][] esperado = {{"Buffet", "900,00", "0,00", "900,00", "0,00"}, {"Fotos", "500,00", "500,00", "0,00", "0,00"},
                {"Convites", "123,45", "0,00", "123,45", "123,45"}};
        int[] ids = {R.id.tvDescricaoAcomp, R.id.tvTotalGastoAcomp, R.id.tvGastoPagoAcomp, R.id.tvGastoAPagarAcomp, R.id.tvGastoVencidoAcomp};
        for (int linha = 0; linha < 3; linha++) {
            View item = acomp.getAdapter().getView(linha, null, acomp);
            for (int i = 0; i < ids.length; i++) assertEquals(esperado[linha][i], texto(item, ids[i]));
        }
    }

    @Test
    public void abreUmGastoEMarcaPago() {
        novoGasto("Buffet", "90000", "3", "10/05/2030", false);
        abreGastos();
        ListView lista = aba(1);
        // Position 1 is the second installment, which the detail shows as 300,00 due 10/06/2030,
        // "2/3".
        shadowOf(lista).performItemClick(1);
        Intent abre = shadowOf(main).getNextStartedActivity();
        assertEquals(ExibeGasto.class.getName(), abre.getComponent().getClassName());

        ExibeGasto a = Robolectric.buildActivity(ExibeGasto.class, abre).setup().get();
        assertEquals("Buffet", texto(a, R.id.toolbar_title_gasto));
        assertEquals("300,00", texto(a, R.id.tv_ValorGasto));
        assertEquals("10/06/2030", texto(a, R.id.tv_DataVencimentoGasto));
        assertEquals("2/3", texto(a, R.id.tv_NumParcelaGasto));

        a.findViewById(R.id.checkBoxPagoGasto).performClick();
        // Advances the looper 200 ms so delayed main-thread work posted by the click runs before
        // the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        confereVoltaParaGastos(a);
        // Only installment 2 (_id 2) is marked paid: "0 1 0".
        assertEquals("0 1 0", consulta("SELECT group_concat(gasto_pago, ' ') FROM GASTO ORDER BY _id").getString(0));
    }

    @Test
    public void editaGasto() {
        novoGasto("Buffet", "90000", "1", "10/05/2030", false);
        ExibeGasto exibe = exibe("1");
        shadowOf(exibe).clickMenuItem(R.id.menu_edit);
        Intent edita = shadowOf(exibe).getNextStartedActivity();
        assertEquals(EditarGasto.class.getName(), edita.getComponent().getClassName());

        EditarGasto a = Robolectric.buildActivity(EditarGasto.class, edita).setup().get();
        // The editor shows the stored 900.0 through the same mask as "900,00".
        assertEquals("900,00", texto(a, R.id.etValorEditaGasto));
        escreve(a, R.id.etDescricaoEditaGasto, "Buffet completo");
        escreve(a, R.id.etValorEditaGasto, "");  // esvaziado, o campo continua com a mascara
        escreve(a, R.id.etValorEditaGasto, "250075");
        assertEquals("2.500,75", texto(a, R.id.etValorEditaGasto));
        a.findViewById(R.id.etDataVencimentoEditaGasto).performClick();
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2031, 5, 15);
        clica(DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) a.findViewById(R.id.checkBoxPagoEditaGasto)).setChecked(true);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        // Saving asks for confirmation; the positive button lets the update happen.
        clica(DialogInterface.BUTTON_POSITIVE);
        confereVoltaParaGastos(a);
        // "250075" through the mask becomes 2500.75, and the paid box is stored as 1.
        assertEquals("Buffet completo 2500.75 15/06/2031 1", consulta("SELECT gasto_descricao||' '||gasto_valor||' '||"
                + "gasto_vencimento||' '||gasto_pago FROM GASTO").getString(0));
    }

    @Test
    public void apagaUmaParcelaDepoisTodasEUmGastoSemParcelas() {
        novoGasto("Buffet", "90000", "3", data(0), false);
        novoGasto("Fotos", "50000", "1", data(0), false);
        ExibeGasto a = exibe("1");
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // The first positive confirms the delete; a second question asks whether to delete every
        // installment.
        clica(DialogInterface.BUTTON_POSITIVE);
        clica(DialogInterface.BUTTON_NEGATIVE);  // "Não": so esta parcela
        confereVoltaParaGastos(a);
        // Only _id 1 is gone; Buffet's 2 and 3 and Fotos as 4 remain.
        assertEquals("2,3,4", consulta("SELECT group_concat(_id) FROM GASTO").getString(0));

        shadowOf(exibe("2")).clickMenuItem(R.id.menu_delete);
        clica(DialogInterface.BUTTON_POSITIVE);
        // "Yes" removes every installment sharing the code, here 2 and 3, leaving only Fotos.
        clica(DialogInterface.BUTTON_POSITIVE);  // todas as parcelas
        assertEquals("4", consulta("SELECT group_concat(_id) FROM GASTO").getString(0));

        shadowOf(exibe("4")).clickMenuItem(R.id.menu_delete);
        clica(DialogInterface.BUTTON_POSITIVE);  // uma parcela so: apaga sem a segunda pergunta
        // With a single installment only the first confirmation appears, and the table ends empty.
        assertEquals(0, consulta("SELECT count(*) FROM GASTO").getInt(0));
    }
}
