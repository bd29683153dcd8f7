package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import java.util.Calendar;

public class Frag05Gastos_Tab04Vencido extends ListFragment {

    // Banco de dados e Listview
    SQLiteDatabase bancoDados = null;
    Cursor crs;
    SimpleCursorAdapter dataAdapter;
    ListView listviewGastosVencido;

    // Usado para exibir o valor do gasto formatado
    private NumberFormat formatoMoeda;


    public static Frag05Gastos_Tab04Vencido newInstance() {
        return new Frag05Gastos_Tab04Vencido();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout com a listview; a aparencia de cada item fica em
        // R.layout.frag05gastos_listview_detalhe_itens
        View rootView = inflater.inflate(R.layout.frag05gastos_listview_detalhe, container, false);

        // Busca a instancia do formatador de moeda do local configurado.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);

        // Altera o formato para mostrar separador de milhar padrão BR e separador decimal como virgula.
        DecimalFormatSymbols custom = new DecimalFormatSymbols();
        custom.setCurrencySymbol("");
        custom.setGroupingSeparator('.');
        custom.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(custom);
        formatoMoeda .setMaximumFractionDigits(2);


        // Cria um banco de dados ou abre o mesmo, se já existir.
        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);

        // Busca a data atual no formato yyyyMMdd
        String DATE_FORMAT_NOW = "yyyyMMdd";
        String dataAtual_AAAAMMDD = (String) DateFormat.format(DATE_FORMAT_NOW, Calendar.getInstance());


        /*
        O comando substr pega um trecho do texto a partir da posição desejada. Exemplo:
        substr(gasto_vencimento, 7) = AAAA
        substr(gasto_vencimento, 4, 2) = MM
        substr(gasto_vencimento, 1, 2) = DD
        || = concatena
        */
        String comando1 = "SELECT * FROM GASTO" +
                " WHERE gasto_pago = 0" +
                " AND substr(gasto_vencimento,7)" +
                "||substr(gasto_vencimento,4,2)" +
                "||substr(gasto_vencimento,1,2)" +
                " < '" + dataAtual_AAAAMMDD + "' ;";
        crs = bancoDados.rawQuery(comando1, null);

        // Pega os dados do crs e coloca nos campos do tipo R.id (TextView do R.layout.frag05gastos_listview_detalhe_itens
        String[] fromFieldNames = new String[]{
                "gasto_descricao",
                "gasto_fornecedor",
                "gasto_valor",
                "gasto_vencimento",
                "gasto_forma_pgto",
                "gasto_parcela_descricao"

        };

        //Array de ints com os IDs dos TextView do layout R.layout.frag05gastos_listview_detalhe_itens
        // Pode ser preenchido ou não, de acordo com nossa necessidade.
        int[] toViewIds = new int[]{
                                    R.id.textoDescricaoGasto,
                                    R.id.textoFornecGasto,
                                    R.id.textoValorGasto,
                                    R.id.textoDtVencimentoGasto,
                                    R.id.textoFormaPgtoGasto,
                                    R.id.textoParcelaGasto,

        };

        // Create the resource, from, and to variables
        int layoutItemLinhaLista       = R.layout.frag05gastos_listview_detalhe_itens;
        Context contexto               = getActivity();
        dataAdapter = new SimpleCursorAdapter(contexto,
                layoutItemLinhaLista,
                crs,
                fromFieldNames,
                toViewIds);


        // Define o ViewBinder que formata o valor como moeda
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                if (aColumnIndex == 4) {
                    Double valor = aCursor.getDouble(aColumnIndex);

                    // Formata o valor como moeda
                    TextView tv = (TextView) aView;
                    tv.setText("" + formatoMoeda.format(valor));
                    return true;
                }
                return false;
            }
        });

        // define o listview acima
        listviewGastosVencido = (ListView) rootView.findViewById(android.R.id.list);
        // assigna a lista
        listviewGastosVencido.setAdapter(dataAdapter);

        // Faz o fragmento ocupar todo o layout pai
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Obtem dado selecionado da lista.
        Cursor cursor       = (Cursor) l.getItemAtPosition(position);

        // Envia dados para a proxima activity
        final String idGasto    = cursor.getString(cursor.getColumnIndex("_id"));

        Intent intent           = new Intent(getActivity(),ExibeGasto.class);
        intent.putExtra("etIdGasto", idGasto + "");


        // Anima a transição para a activity no Android 5.0 ou superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Create shared element transition animation
            View sharedView     = v.findViewById(R.id.ll_card_gastos_detalhe); // The view that will be animated
            String transitionName   = "element1"; // The String

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity(),
                            Pair.create(sharedView, transitionName)
                    );
            // Use ActivityOptions to invoke the new activity with animation
            getActivity().startActivity(intent,options.toBundle());
        }
        else {
            // Invoke without animation
            getActivity().startActivity(intent);
        }
    }


    public void exibirMensagem(String titulo, String mensagem) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
        alerta.setTitle(titulo);
        alerta.setMessage(mensagem);
        alerta.setNeutralButton("Ok", null);
        alerta.show();
    }

    // O que a vista abriu fecha com ela
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        crs.close();
        bancoDados.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
