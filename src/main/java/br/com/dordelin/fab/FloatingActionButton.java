/*
 * The button's fill is one GradientDrawable built in the constructor and recolored by
 * setColorNormal. attachToListView installs a scroll listener that compares, on each callback, the
 * first visible position and its child's top with the previous callback's values to tell which way
 * the list moved.
 */
package br.com.dordelin.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

import br.com.dordelin.R;

// Botao redondo com o icone "+", que some enquanto a lista desce e volta quando ela sobe
public class FloatingActionButton extends ImageButton {

    /**
     * Kept as a field so setColorNormal recolors the background the constructor installed.
     */
    private final GradientDrawable fundo = new GradientDrawable();

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fundo.setShape(GradientDrawable.OVAL);
        setBackground(fundo);
        setImageResource(R.drawable.ic_fab_mais);
        setColorNormal(0xffec304a);
    }

    public void setColorNormal(int cor) {
        fundo.setColor(cor);
    }

    public void attachToListView(AbsListView listView) {
        // A list holds one scroll listener, so attaching replaces any set before.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int primeiroAnterior;
            private int topoAnterior;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int primeiroVisivel, int visiveis, int total) {
                View primeiro = view.getChildAt(0);
                int topo = primeiro == null ? 0 : primeiro.getTop();
                // Content moving up hides the button: position 3 to 4, or staying on 3 while the
                // top goes from -10 to -40.
                if (primeiroVisivel > primeiroAnterior || (primeiroVisivel == primeiroAnterior && topo < topoAnterior)) {
                    setVisibility(INVISIBLE);
                } else if (primeiroVisivel < primeiroAnterior || topo > topoAnterior) {
                    setVisibility(VISIBLE);
                }
                // Saved on every callback; the first callback compares against 0 and 0.
                primeiroAnterior = primeiroVisivel;
                topoAnterior = topo;
            }
        });
    }
}
