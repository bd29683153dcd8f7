package br.com.dordelin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Shared test steps: open a screen with its extra, read what it shows, query the app's DB
class TelasConvidadosTarefas {

    static <T extends Activity> T abre(Class<T> tela, String chave, String valor) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), tela);
        if (chave != null) i.putExtra(chave, valor);
        return abre(tela, i);
    }

    static <T extends Activity> T abre(Class<T> tela, Intent i) {
        T a = Robolectric.buildActivity(tela, i).setup().get();
        espera();
        return a;
    }

    // Runs the posted work, the 160 ms delays included
    static void espera() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(getMainLooper()).idle();
    }

    // The non-empty texts shown under v, in order, each followed by "|"
    static String textos(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            return t.length() > 0 ? t + "|" : "";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textos(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    // The row of the list that shows texto
    static View linha(ExpandableListView lista, String texto) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (textos(lista.getChildAt(i)).contains(texto + "|")) return lista.getChildAt(i);
        }
        throw new AssertionError("sem linha " + texto);
    }

    static void clica(ExpandableListView lista, String texto) {
        View v = linha(lista, texto);
        lista.performItemClick(v, lista.getPositionForView(v), 0);
    }

    // One row's values, joined by "|"
    static String linhaDoBanco(String sql) {
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("DBTOCASANDO.db", 0, null).rawQuery(sql, null);
        if (!c.moveToFirst()) return null;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
        return s.toString();
    }

    // Rebuilds the view of the fragment in container on the same instance (detach, then attach)
    static void refazVista(MainActivity m, int container) {
        Fragment f = m.getSupportFragmentManager().findFragmentById(container);
        m.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        m.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        espera();
    }

    static Intent proxima(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void vaiParaMain(Intent i, String secao, int flags) {
        org.junit.Assert.assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        org.junit.Assert.assertEquals(secao, i.getStringExtra("fragment"));
        org.junit.Assert.assertEquals(flags, i.getFlags());
    }
}
