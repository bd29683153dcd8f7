/*
 * Robolectric tests that drive MainActivity through the section its "fragment" extra picks.
 * Section "6" lists notes, which NovaAnotacao creates and ExibeAnotacao edits or deletes. Section
 * "7" lists wedding anniversaries from a date set in the settings dialog, "8" picks a photo and
 * sends it by email, and "9" opens a link. Within a test, activities are built one after another
 * and share the app database, which the consulta helper reads directly. In the notes list, a top
 * view sits at position 0, so the first note is at position 1.
 */
package br.com.dordelin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import br.com.dordelin.activities.ExibeAnotacao;
import br.com.dordelin.activities.NovaAnotacao;

import static android.os.Looper.getMainLooper;
import static br.com.dordelin.GastosTest.clica;
import static br.com.dordelin.GastosTest.consulta;
import static br.com.dordelin.GastosTest.escreve;
import static br.com.dordelin.GastosTest.texto;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnotacoesBodasTest {

    /**
     * Builds and sets up MainActivity on the given section, then runs the main looper's queued
     * tasks so the fragment and its list are in place before any assertion.
     */
    private MainActivity abre(String secao) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", secao)).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the list of the ListFragment in the fragment container; the cast fails if the
     * section shows another kind of fragment.
     */
    private static ListView lista(MainActivity main) {
        return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container)).getListView();
    }

    /**
     * Checks that the activity asked to go back to MainActivity on the given section.
     * getNextStartedActivity takes the intent off the queue, so each call sees the next one.
     */
    private static void confereVolta(Activity a, String secao) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(secao, i.getStringExtra("fragment"));
    }

    /**
     * Saves one note through NovaAnotacao's save menu item and checks that it returns to the notes
     * section.
     */
    private void novaAnotacao(String titulo, String texto) {
        abre("6");  // a tabela e criada pela MainActivity, que abre esta tela
        NovaAnotacao a = Robolectric.buildActivity(NovaAnotacao.class).setup().get();
        escreve(a, R.id.etTituloAnotacao, titulo);
        escreve(a, R.id.etTextoAnotacao, texto);
        shadowOf(a).clickMenuItem(R.id.menu_save);
        confereVolta(a, "6");
    }

    /**
     * Order matters here: Igreja is saved first and takes position 1, and Festa takes position 2.
     * The database queries below expect rows in that order.
     */
    private void duasAnotacoes() {
        novaAnotacao("Igreja", "Ligar para o padre");
        novaAnotacao("Festa", "Escolher as flores");
    }

    /**
     * Clicks the note at that position in a fresh notes section. It then builds ExibeAnotacao from
     * the very intent that was started, so the extras that pick the note reach it.
     */
    private ExibeAnotacao abreAnotacao(int posicao) {
        MainActivity main = abre("6");
        shadowOf(lista(main)).performItemClick(posicao);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ExibeAnotacao.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ExibeAnotacao.class, i).setup().get();
    }

    @Test
    public void adicionaDuasAnotacoes() {
        MainActivity main = abre("6");
        // The floating button starts NovaAnotacao and finishes MainActivity.
        main.findViewById(R.id.button_floating_action).performClick();
        assertEquals(NovaAnotacao.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        duasAnotacoes();
        ListView lista = lista(abre("6"));
        // Header and footer views are subtracted so that only the two notes count.
        assertEquals(2, lista.getAdapter().getCount() - lista.getHeaderViewsCount() - lista.getFooterViewsCount());
        // Festa, saved second, is child 2: the top view is child 0 and Igreja is child 1.
        assertEquals("Festa", texto(lista.getChildAt(2), R.id.tituloAnotacao));
        assertEquals("Escolher as flores", texto(lista.getChildAt(2), R.id.textoAnotacao));
        assertNotSame(lista.getChildAt(0), lista.getChildAt(3));  // o topo e o fim sao vistas distintas
    }

    @Test
    public void abreMudaESalvaUmaAnotacao() {
        duasAnotacoes();
        // Position 2 is Festa.
        ExibeAnotacao a = abreAnotacao(2);
        assertEquals("Festa", texto(a, R.id.etTituloAnotacao));
        assertEquals("Escolher as flores", texto(a, R.id.etTextoAnotacao));
        escreve(a, R.id.etTextoAnotacao, "Rosas brancas");
        shadowOf(a).clickMenuItem(R.id.menu_save);
        confereVolta(a, "6");
        // Igreja is untouched and only Festa's text has changed. group_concat joins each title and
        // text with a colon, and the rows with a bar.
        assertEquals("Igreja:Ligar para o padre|Festa:Rosas brancas", consulta("SELECT group_concat(bloco_notas_titulo"
                + "||':'||bloco_notas_texto, '|') FROM BLOCO_NOTAS").getString(0));
    }

    @Test
    public void apagaUmaAnotacaoDepoisDeConfirmar() {
        duasAnotacoes();
        ExibeAnotacao a = abreAnotacao(1);
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // Cancelling the confirmation leaves both rows in place.
        clica(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, consulta("SELECT count(*) FROM BLOCO_NOTAS").getInt(0));
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // Confirming removes Igreja, the note at position 1, so only Festa remains.
        clica(DialogInterface.BUTTON_POSITIVE);
        confereVolta(a, "6");
        assertEquals("Festa", consulta("SELECT group_concat(bloco_notas_titulo) FROM BLOCO_NOTAS").getString(0));
    }

    /**
     * Sets the date through the settings dialog. The month is zero-based, as
     * DatePickerDialog.updateDate takes it, so 4 is the fifth month.
     */
    private static void dataDoCasamento(MainActivity main, int ano, int mes, int dia) {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(ano, mes, dia);
        clica(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void dataDoCasamentoListaAsBodas() {
        MainActivity main = abre("7");
        dataDoCasamento(main, 2021, 0, 9);
        dataDoCasamento(main, 2020, 4, 16);  // refeita a partir da nova data
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Reopening the dialog shows the year of the second date, so the later choice is the one
        // stored.
        assertEquals(2020, ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).getDatePicker().getYear());

        assertEquals("Bodas", main.getSupportActionBar().getTitle().toString());
        ListView lista = lista(main);
        // There are 24 anniversaries, from 1 year at position 0 to 75 years at position 23.
        assertEquals(24, lista.getCount());
        // Each row gives the name, the years and that anniversary's date. One year is singular and
        // more are plural, and month index 4 shows as 05.
        String[][] esperado = {{"Bodas de Papel", "1 ano", "16/05/2021"}, {"Bodas de Algodão", "2 anos", "16/05/2022"},
                {"Bodas de Porcelana", "20 anos", "16/05/2040"}, {"Bodas de Brilhante", "75 anos", "16/05/2095"}};
        int[] posicoes = {0, 1, 15, 23};
        for (int i = 0; i < posicoes.length; i++) {
            // getView with no view to reuse builds each row, so rows outside the laid-out part of
            // the list can be checked too.
            View item = lista.getAdapter().getView(posicoes[i], null, lista);
            int[] ids = {R.id.text1, R.id.text2, R.id.text3};
            for (int j = 0; j < 3; j++) assertEquals(esperado[i][j], texto(item, ids[j]));
        }
    }

    @Test
    public void tocaUmaBodaParaOCalendarioEUmaDistanteParaOAviso() throws Exception {
        MainActivity main = abre("7");
        dataDoCasamento(main, 2020, 4, 16);
        ListView lista = lista(main);
        // Position 1, the second anniversary, goes to the calendar as an all-day edit event.
        lista.performItemClick(null, 1, 0);
        Intent evento = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, evento.getAction());
        assertEquals("vnd.android.cursor.item/event", evento.getType());
        assertEquals("Bodas de Algodão (2 anos)", evento.getStringExtra("title"));
        assertTrue(evento.getBooleanExtra("allDay", false));
        // The expected start is that day at 19:00, parsed in the JVM's default time zone;
        // Locale.US only fixes how the text is read.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).parse("16/05/2022 19:00").getTime(),
                evento.getLongExtra("beginTime", 0));

        lista.performItemClick(null, 23, 0);  // 75 anos: alem do calendario do aparelho
        // No calendar intent is started; a dialog shows instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Que Pena! :/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void escolheUmaFotoEMandaPorEmail() {
        MainActivity main = abre("8");
        main.findViewById(R.id.btEnvieJa).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());  // sem galeria no aparelho, nada acontece

        // Registers a gallery activity for image picking, so the second click has something to
        // resolve.
        ResolveInfo galeria = new ResolveInfo();
        galeria.activityInfo = new ActivityInfo();
        galeria.activityInfo.packageName = "com.galeria";
        galeria.activityInfo.name = "com.galeria.Fotos";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galeria);
        main.findViewById(R.id.btEnvieJa).performClick();
        Intent escolha = shadowOf(main).getNextStartedActivity();
        // The pick request is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ResolveInfo correio = new ResolveInfo();
        correio.activityInfo = new ActivityInfo();
        correio.activityInfo.packageName = "com.correio";
        correio.activityInfo.name = "com.correio.Escrever";
        // O app de email (o Robolectric resolve pelo intent, nao pelo seletor mailto:)
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), correio);
        Uri foto = Uri.parse("content://media/external/images/media/7");
        // Hands the photo back as the result of the chooser intent, which leads the activity to
        // build the email.
        shadowOf(main).receiveResult(escolha, Activity.RESULT_OK, new Intent().setData(foto));
        Intent email = shadowOf(main).getNextStartedActivity();
        // Um envio com a foto anexada, de tipo imagem e com o direito de le-la; o app de email escolhido pelo seletor mailto:
        assertEquals(Intent.ACTION_SEND + " image/png mailto:", email.getAction() + " " + email.getType() + " " + email.getSelector().getDataString());
        // The read grant lets the email app open the content URI.
        assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The recipient is one fixed address.
        assertArrayEquals(new String[]{"fotos@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(foto, email.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void abreOLinkDoQuize() {
        MainActivity main = abre("9");
        // The section shows the quize string as its description.
        assertEquals(main.getString(R.string.quize), texto(main, R.id.txtDescricaoMeuNiver));
        main.findViewById(R.id.btAvalia).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The button opens a fixed address.
        assertEquals("http://www.quize.com.br/dl/?cod=pp6hd457", link.getDataString());
    }
}
