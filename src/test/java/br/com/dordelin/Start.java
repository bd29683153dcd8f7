package br.com.dordelin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.dordelin.extras.SalvaConstantes;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part of the app's start: Robolectric starts MainActivity (with the extra "fragment" when
 * -Dfragment=N is given, and the supplier server at -Dservidor=URL) and the visible text of its screen is printed.
 * Not a test: run it with -Dtest=Start (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        String servidor = System.getProperty("servidor");
        if (servidor != null) SalvaConstantes.URL_SERVIDOR = servidor;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String fragment = System.getProperty("fragment");
        if (fragment != null) intent.putExtra("fragment", fragment);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        print(activity.findViewById(R.id.drawer_layout));
    }

    private static void print(View view) {
        if (!view.isShown() || view.getId() == R.id.nv_secoes) return;  // the drawer is closed
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
