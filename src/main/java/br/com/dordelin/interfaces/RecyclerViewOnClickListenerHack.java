package br.com.dordelin.interfaces;

import android.view.View;

// Toque e toque longo num item de um RecyclerView
public interface RecyclerViewOnClickListenerHack {

    void onClickListener(View view, int position);

    void onLongPressClickListener(View view, int position);
}
