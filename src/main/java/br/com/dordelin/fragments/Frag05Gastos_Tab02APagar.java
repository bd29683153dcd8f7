/*
 * Lists unpaid expenses, those with gasto_pago equal to 0, from the GASTO table in due-date order,
 * and opens the detail screen for a tapped row. onCreateView opens the database, runs the query
 * once and hands the live cursor to a SimpleCursorAdapter whose view binder formats only the
 * amount column as money. The cursor and the database stay open while the view exists and are
 * closed together in onDestroyView. The table is created by the summary tab, so this query expects
 * it to exist already.
 */
package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.ListFragment;

import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeGasto;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class Frag05Gastos_Tab02APagar extends ListFragment {

    ListView listviewGastosAPagar;
    SQLiteDatabase bancoDados = null;
    Cursor crs;
    SimpleCursorAdapter dataAdapter;
    private NumberFormat formatoMoeda;

    public static Frag05Gastos_Tab02APagar newInstance(){
        Frag05Gastos_Tab02APagar fragment = new Frag05Gastos_Tab02APagar();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag05gastos_listview_detalhe, container, false);
        // Same formatting as the summary tab: no currency sign, '.' for grouping, ',' for decimals
        // and at most two fraction digits.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setCurrencySymbol("");
        simbolos.setGroupingSeparator('.');
        simbolos.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(simbolos);
        formatoMoeda.setMaximumFractionDigits(2);

        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db",Context.MODE_PRIVATE,null);

        // Gastos a pagar, ordenados pela data de vencimento
        String SQLBuscar = "SELECT * FROM GASTO WHERE gasto_pago = 0 " +
                "ORDER BY substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2)";

        // The ORDER BY rebuilds each day/month/year due date as year, month, day text, so the
        // string sort is chronological. SELECT * also supplies the _id column that
        // SimpleCursorAdapter requires.
        crs = bancoDados.rawQuery(SQLBuscar, null);
        String[] colunas = new String[] {"gasto_descricao", "gasto_fornecedor", "gasto_valor",
                "gasto_vencimento", "gasto_forma_pgto", "gasto_parcela_descricao"};

        // Matched by position with colunas: the nth column fills the nth view id.
        int[] idViews = {R.id.textoDescricaoGasto, R.id.textoFornecGasto, R.id.textoValorGasto,
                R.id.textoDtVencimentoGasto, R.id.textoFormaPgtoGasto, R.id.textoParcelaGasto};

        dataAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.frag05gastos_listview_detalhe_itens, crs, colunas, idViews);

        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                boolean returnValue = false;
                // Index 4 follows the GASTO column order (_id, gasto_codigo, gasto_descricao,
                // gasto_fornecedor, gasto_valor) under SELECT *. Returning false for every other
                // column lets the adapter set its plain text.
                if(aColumnIndex == 4/*gasto_valor: exibe formatado como moeda*/){
                    Double valor = aCursor.getDouble(aColumnIndex);
                    ((TextView) aView).setText(formatoMoeda.format(valor) + "");
                    returnValue = true;
                }
                return returnValue;
            }
        });

        listviewGastosAPagar = view.findViewById(android.R.id.list);
        listviewGastosAPagar.setAdapter(dataAdapter);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // For a cursor adapter the item is the shared cursor moved to the tapped row, so _id is
        // read from that row.
        Cursor linhaSelecionada = (Cursor) l.getItemAtPosition(position);
        String idGastoSelecionado = linhaSelecionada.getString(linhaSelecionada.getColumnIndex("_id"));

        Intent intent = new Intent(getActivity(), ExibeGasto.class);
        // ExibeGasto receives the row's _id as a String under the key etIdGasto.
        intent.putExtra("etIdGasto", idGastoSelecionado);

        // Scene transitions exist from Lollipop on. The card view is shared under the name
        // element1, which the detail screen must also use for the animation to connect the two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View c1 = v.findViewById(R.id.ll_card_gastos_detalhe);
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(),
                    Pair.create(c1, "element1")
            );
            getActivity().startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            getActivity().startActivity(intent);
        }
    }

    public void exibirMensagem(String titulo, String texto)
    {
        AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
        alerta.setTitle(titulo);
        alerta.setMessage(texto);
        alerta.setNeutralButton("Ok", null);
        alerta.show();
    }

    // O que a vista abriu fecha com ela
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed here, before the database it reads from; a new view runs the query again.
        crs.close();
        bancoDados.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment as contributing to the host activity's options menu.
        setHasOptionsMenu(true);
    }
}
