package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import br.com.dordelin.R;
import br.com.dordelin.extras.SalvaConstantes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;

public class Frag05Gastos_Tab05Acomp extends ListFragment {

    // Banco de dados e Listview
    SQLiteDatabase bancoDados = null;
    Cursor crs;
    SimpleCursorAdapter dataAdapter;
    ListView listviewGastosAcomp;

    // Usado para exibir o valor do gasto formatado
    private NumberFormat formatoMoeda;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout com a listview; a aparencia de cada item fica em
        // R.layout.frag05gastos_listview_acomp_itens
        View rootView = inflater.inflate(R.layout.frag05gastos_listview_acomp, container, false);

        // Busca a instancia do formatador de moeda do local configurado.
        formatoMoeda = NumberFormat.getCurrencyInstance(SalvaConstantes.MEU_LOCAL_MOEDA);

        // Altera o formato para mostrar separador de milhar padrão BR e separador decimal como virgula.
        DecimalFormatSymbols custom = new DecimalFormatSymbols();
        custom.setCurrencySymbol("");
        custom.setGroupingSeparator('.');
        custom.setMonetaryDecimalSeparator(',');
        ((DecimalFormat) formatoMoeda).setDecimalFormatSymbols(custom);
        formatoMoeda.setMaximumFractionDigits(2);

        // Abre o DB caso já exista, ou cria um novo.
        abreOuCriaBanco();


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
        String comando1 = "SELECT G.gasto_codigo AS _id, " +
                "G.gasto_descricao AS gasto_descricao, " +
                " G.gasto_fornecedor AS gasto_fornecedor, " +
                "SUM(G.gasto_valor) AS gasto_total, " +
                "ifnull(G_APAGAR.gasto_a_pagar , 0)  AS gasto_a_pagar, " +
                " ifnull(G_PAGO.gasto_pago , 0)  AS gasto_pago, " +
                " ifnull(G_VENCIDO.gasto_vencimento, 0)  AS gasto_vencimento " +
                "FROM GASTO AS G " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_a_pagar FROM GASTO WHERE gasto_pago = 0 GROUP BY gasto_codigo) AS G_APAGAR ON G.gasto_codigo = G_APAGAR.gasto_codigo " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_pago FROM GASTO WHERE gasto_pago = 1 GROUP BY gasto_codigo) AS G_PAGO ON G.gasto_codigo = G_PAGO.gasto_codigo " +
                "LEFT JOIN (SELECT gasto_codigo, SUM(gasto_valor) as gasto_vencimento FROM GASTO WHERE gasto_pago = 0 AND " +
                " substr(gasto_vencimento,7)||substr(gasto_vencimento,4,2)||substr(gasto_vencimento,1,2) < " +
                "'" + dataAtual_AAAAMMDD + "' GROUP BY gasto_codigo) AS G_VENCIDO ON G.gasto_codigo = G_VENCIDO.gasto_codigo " +

                "GROUP BY G.gasto_codigo, G.gasto_descricao, G.gasto_fornecedor;";

        crs = bancoDados.rawQuery(comando1, null);

        // Pega os dados do crs e coloca nos campos do tipo R.id (TextView do R.layout.frag05gastos_listview_acomp_itens
        String[] fromFieldNames = new String[]{
                "gasto_descricao",
                "gasto_fornecedor",
                "gasto_total",
                "gasto_pago",
                "gasto_a_pagar",
                "gasto_vencimento"

        };

        //Array de ints com os IDs dos TextView do layout R.layout.frag05gastos_listview_acomp_itens
        // Pode ser preenchido ou não, de acordo com nossa necessidade.
        int[] toViewIds = new int[]{
                R.id.tvDescricaoAcomp,
                R.id.tvFornecAcomp,
                R.id.tvTotalGastoAcomp,
                R.id.tvGastoPagoAcomp,
                R.id.tvGastoAPagarAcomp,
                R.id.tvGastoVencidoAcomp

        };

        // Create the resource, from, and to variables
        int layoutItemLinhaLista       = R.layout.frag05gastos_listview_acomp_itens;
        Context contexto               = getActivity();
        dataAdapter = new SimpleCursorAdapter(contexto,
                layoutItemLinhaLista,
                crs,
                fromFieldNames,
                toViewIds);


        // Define o ViewBinder que formata os valores como moeda
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                if (aColumnIndex == 3 || aColumnIndex == 4 || aColumnIndex == 5 || aColumnIndex == 6) {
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
        listviewGastosAcomp = (ListView) rootView.findViewById(android.R.id.list);
        // assigna a lista
        listviewGastosAcomp.setAdapter(dataAdapter);
        // Faz o fragmento ocupar todo o layout pai
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    public void abreOuCriaBanco(){
        try{
            // O banco foi aberto ou criado OK.
            bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);
        }
        catch (Exception enviaExcecao){
            // Exibe o módulo de exceção informando que houve um erro.
            exibirMensagem(":(", "Erro ao Abrir ou Criar o Banco do Aplicativo. " + enviaExcecao.getMessage());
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
