/*
 * Robolectric tests for the supplier search of MainActivity's fragment "4", run against a real
 * HTTP stub server that is started once per class as a separate process. Before each test the
 * stub's base URL goes into SalvaConstantes.URL_SERVIDOR and the activity is opened. The test then
 * picks spinner positions and clicks search. espera polls, advancing the main looper and sleeping
 * in real time, until the network results, images or dialogs appear. The abre, proxima, texto and
 * toca helpers are shared with FornecedoresTest.
 */
package br.com.dordelin;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static br.com.dordelin.FornecedoresTest.abre;
import static br.com.dordelin.FornecedoresTest.proxima;
import static br.com.dordelin.FornecedoresTest.texto;
import static br.com.dordelin.FornecedoresTest.toca;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dordelin.activities.ExibeFornecedorServidor;
import br.com.dordelin.extras.DataUrl;
import br.com.dordelin.extras.SalvaConstantes;
import br.com.dordelin.fragments.Frag04BuscarFornecedores;

import com.android.volley.toolbox.NetworkImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuscarFornecedoresTest {

    static Process servidor;
    static String url;
    MainActivity main;

    // O servidor de fornecedores de stubs/, numa porta livre
    @BeforeClass
    public static void sobeServidor() throws Exception {
        // The stub runs as a single-file Java source program with the same java binary as the
        // tests. Its stderr is merged into stdout so the announcement line can be read from one
        // stream.
        servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ServidorFornecedores.java", "0")
                .redirectErrorStream(true).start();
        // readLine blocks until the stub prints its first line. If the process ends with no
        // output, linha is null and the substring throws, so class setup fails.
        String linha = new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
        // The base URL is everything from the first "http" in that line onward, so any prefix the
        // server prints is dropped.
        url = linha.substring(linha.indexOf("http"));
    }

    @AfterClass
    public static void paraServidor() {
        // Ends the stub process once every test in the class has run.
        servidor.destroy();
    }

    @Before
    public void formulario() {
        // The URL is set before the activity is built so the search fragment talks to the stub.
        // The field is static, so it is reset for every test in case a previous test changed it.
        SalvaConstantes.URL_SERVIDOR = url;
        main = abre(MainActivity.class, new Intent().putExtra("fragment", "4"));
    }

    /**
     * Checks the condition up to 500 times. Each round advances the paused main looper 50 ms and
     * sleeps 20 ms of real time, so the wait lasts roughly 10 s at most before the final
     * assertTrue fails. The real sleep gives the server and network threads time to answer. The
     * looper step delivers their callbacks on the main thread.
     */
    static void espera(BooleanSupplier pronto) {
        for (int i = 0; i < 500 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000); // tempo real, para o servidor responder
        }
        assertTrue(pronto.getAsBoolean());
    }

    private Fragment tela() {
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);
    }

    /**
     * After the click, idle runs the fragment transaction the search starts, so rv_list is looked
     * up on the screen as it is after the transaction.
     */
    private RecyclerView busca(int tipo, int local) {
        ((Spinner) main.findViewById(R.id.spinnerTipoServicoFornec)).setSelection(tipo);
        ((Spinner) main.findViewById(R.id.spinnerLocalAtuacaoFornec)).setSelection(local);
        main.findViewById(R.id.btBuscarFornec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rv_list);
    }

    /**
     * Waits for the latest alert dialog to become a different object from antes. With null it
     * waits for any dialog; with an earlier dialog it waits for a new one.
     */
    private static AlertDialog dialogo(AlertDialog antes) {
        espera(() -> ShadowAlertDialog.getLatestAlertDialog() != antes);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void buscaComOsDoisFiltros() {
        RecyclerView rv = busca(12, 2); // "12. Música", "2. Rio de Janeiro - RJ"
        // Both the single card and its image drawable are awaited, because NetworkImageView loads
        // the picture after the list is bound.
        espera(() -> rv.getChildCount() == 1 && ((NetworkImageView) rv.getChildAt(0).findViewById(R.id.iv_car)).getDrawable() != null);
        View cartao = rv.getChildAt(0);
        assertEquals("Banda Harmonia", ((TextView) cartao.findViewById(R.id.tv_model)).getText().toString());
        assertEquals("Rio de Janeiro - RJ", ((TextView) cartao.findViewById(R.id.tv_brand)).getText().toString());
        // The width segment 395 is the one getUrlCustom yields for a narrow width, as
        // larguraDaImagem shows.
        assertEquals(url + "img_fornec/395/banda_harmonia_1.jpg", ((NetworkImageView) cartao.findViewById(R.id.iv_car)).getImageURL());
    }

    @Test
    public void nenhumAchadoFazOutraPesquisa() {
        busca(4, 0);
        AlertDialog d = dialogo(null);
        assertEquals(main.getString(R.string.erro_encontrar_fornecedores_cadastrados), shadowOf(d).getMessage());
        toca(BUTTON_POSITIVE);
        assertTrue(tela() instanceof Frag04BuscarFornecedores);
    }

    @Test
    public void servidorParadoTentaDeNovoEVolta() throws Exception {
        // Binding port 0 and closing the socket gives a local port that was free a moment ago, so
        // requests to it are refused as if the server were down.
        ServerSocket livre = new ServerSocket(0);
        livre.close();
        SalvaConstantes.URL_SERVIDOR = "http://localhost:" + livre.getLocalPort() + "/app_server/";
        busca(0, 0);
        AlertDialog d = dialogo(null);
        assertEquals(main.getString(R.string.erro_conexao_servidor), shadowOf(d).getMessage());
        toca(BUTTON_POSITIVE);
        // The positive button asks again. Waiting for a dialog other than d shows that the retry
        // also failed.
        dialogo(d); // pediu de novo e falhou de novo
        toca(BUTTON_NEGATIVE);
        assertTrue(tela() instanceof Frag04BuscarFornecedores);
    }

    @Test
    public void semRedeAvisa() {
        // With no active network info the app sees no connection. The warning is read at once
        // without espera, and its text comes from the dialog's android.R.id.message view.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        busca(0, 0);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.erro_sem_conexao_internet), msg.getText().toString());
        assertTrue(tela() instanceof Frag04BuscarFornecedores);
    }

    @Test
    public void abreUmResultado() {
        RecyclerView rv = busca(0, 2);
        espera(() -> rv.getChildCount() == 2);
        View cartao = rv.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The tap is sent as raw touch events 10 px inside the first card, DOWN and then UP 50 ms
        // later, so the RecyclerView's touch handling decides which item was hit.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cartao.getX() + 10, cartao.getY() + 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cartao.getX() + 10, cartao.getY() + 10, 0));
        Intent i = proxima(main);
        // The detail intent carries the result's ten photo URLs under "pvimages".
        assertEquals(10, i.getStringArrayExtra("pvimages").length);

        ExibeFornecedorServidor a = abre(ExibeFornecedorServidor.class, i);
        assertEquals("Banda Harmonia|Música|Rio de Janeiro - RJ|Rua do Catete, 300", texto(a, R.id.tv_nome_empresa) + "|"
                + texto(a, R.id.tv_tipo_servico) + "|" + texto(a, R.id.tv_cidade) + "|" + texto(a, R.id.tv_endereco));
        LinearLayout fotos = a.findViewById(R.id.ll_fotos);
        assertEquals(10, fotos.getChildCount());
        // The last of the ten photos (index 9) is awaited because each image loads asynchronously.
        espera(() -> ((NetworkImageView) fotos.getChildAt(9)).getDrawable() != null);
        assertEquals(url + "img_fornec/395/banda_harmonia_10.jpg", ((NetworkImageView) fotos.getChildAt(9)).getImageURL());

        a.findViewById(R.id.img_mapa).performClick();
        assertEquals("geo:0,0?q=-22.9253,-43.1763", proxima(a).getData().toString());
        a.findViewById(R.id.img_twitter).performClick();
        assertEquals("http://twitter.com/bandaharmonia", proxima(a).getData().toString());
        a.findViewById(R.id.img_google_plus).performClick();
        assertEquals("http://plus.google.com/bandaharmonia", proxima(a).getData().toString());
        assertEquals(View.GONE, a.findViewById(R.id.img_facebook).getVisibility());
        a.findViewById(R.id.img_telefone).performClick();
        // The phone icon opens a list dialog; item 0 is the first number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("tel:(21) 3333-3003", proxima(a).getData().toString());
    }

    @Test
    public void voltarDosResultadosVaiAoFormulario() {
        RecyclerView rv = busca(1, 1);
        espera(() -> rv.getChildCount() == 1);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela() instanceof Frag04BuscarFornecedores);
    }

    @Test
    public void voltarAntesDaRespostaNaoAbreAviso() {
        ((Spinner) main.findViewById(R.id.spinnerTipoServicoFornec)).setSelection(4);  // sem achados: a resposta abriria um aviso
        main.findViewById(R.id.btBuscarFornec).performClick();
        main.getSupportFragmentManager().executePendingTransactions();  // a busca saiu; volta antes de a resposta chegar
        main.onBackPressed();
        for (int i = 0; i < 40; i++) {  // 2 s de tempo real, para a resposta chegar
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(50_000_000);
        }
        // The answer arrives after back was pressed, yet no alert dialog may have been shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(tela() instanceof Frag04BuscarFornecedores);
    }

    @Test
    public void larguraDaImagem() {
        // getUrlCustom replaces the __w-…__ token with one of the listed widths chosen from the
        // given width. For example 320 gives 395, 600 gives 790 rather than 593, and 2000 gives
        // 1185.
        assertEquals("a/395/b|a/790/b|a/1185/b", DataUrl.getUrlCustom("a/__w-395-593-790-1185__/b", 320) + "|"
                + DataUrl.getUrlCustom("a/__w-395-593-790-1185__/b", 600) + "|" + DataUrl.getUrlCustom("a/__w-395-593-790-1185__/b", 2000));
    }
}
