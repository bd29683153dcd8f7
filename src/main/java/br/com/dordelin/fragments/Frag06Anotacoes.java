package br.com.dordelin.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeAnotacao;
import br.com.dordelin.activities.NovaAnotacao;
import br.com.dordelin.extras.SalvaConstantes;
import br.com.dordelin.fab.FloatingActionButton;

public class Frag06Anotacoes extends ListFragment {

    // Banco de dados e Listview
    SQLiteDatabase bancoDados = null;
    Cursor crs;
    SimpleCursorAdapter dataAdapter;
    ListView listView;
    String etId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout com a listview; a aparencia de cada item fica em
        // R.layout.frag06anotacoes_listview_itens
        View rootView = inflater.inflate(R.layout.frag06anotacoes_listview, container, false);

        // Cria um banco de dados ou abre o mesmo, se já existir.
        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);

        crs = bancoDados.rawQuery("SELECT * FROM BLOCO_NOTAS", null);

        // Pega os dados do crs e coloca nos campos do tipo R.id (EditText do R.layout.frag06anotacoes_listview_itens
        String[] fromFieldNames = new String[]{
                                    "bloco_notas_titulo",
                                    "bloco_notas_texto",
                                    BaseColumns._ID
        };

        //Array de ints com os IDs dos EditText do layout R.layout.frag06anotacoes_listview_itens
        // Pode ser preenchido ou não, de acordo com nossa necessidade.
        int[] toViewIds = new int[]{
                                    R.id.tituloAnotacao,
                                    R.id.textoAnotacao
        };


        // Create the resource, from, and to variables
        int layoutItemLinhaLista        = R.layout.frag06anotacoes_listview_itens;
        Context contexto                = getActivity();
        dataAdapter = new SimpleCursorAdapter(contexto,
                layoutItemLinhaLista,
                crs,
                fromFieldNames,
                toViewIds);


        // Exibe a listView na tela
        listView = (ListView) rootView.findViewById(android.R.id.list);

        // Adiciona um separador no topo e no fim da lista para leve espaçamento
        View vwHeaderFooter = new View(getActivity());
        listView.addHeaderView(vwHeaderFooter);
        listView.addFooterView(new View(getActivity()));

        // assigna a lista
        listView.setClickable(true);
        listView.setAdapter(dataAdapter);


        // Define o Botão FAB
        FloatingActionButton fabNovaAnotacao;
        fabNovaAnotacao = (FloatingActionButton) rootView.findViewById(R.id.button_floating_action);


        // Verifica se o App está no Layout Rosa para mudar a cor do FAB
        int corAction = SalvaConstantes.COR_ACTION_BAR;
        if (corAction == (0xffec304a)) {
            fabNovaAnotacao.setColorNormal(Color.parseColor("#EF697C"));
        } else {
            fabNovaAnotacao.setColorNormal(corAction);
        }
        fabNovaAnotacao.attachToListView(listView);


        fabNovaAnotacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Para abrir a segunda activity
                Intent intent = new Intent(getActivity(), NovaAnotacao.class);
                startActivity(intent);

                getActivity().finish();
            }
        });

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
        final String etIdEdit       = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
        final String etTitulo       = cursor.getString(cursor.getColumnIndex("bloco_notas_titulo"));
        final String etAnotacao     = cursor.getString(cursor.getColumnIndex("bloco_notas_texto"));

        Intent intent = new Intent(getActivity(),ExibeAnotacao.class);
        intent.putExtra("etIdEdit", etIdEdit);
        intent.putExtra("etTituloEdit", etTitulo);
        intent.putExtra("etAnotacaoEdit", etAnotacao);

        // Anima a transição para a activity no Android 5.0 ou superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View sharedView     = v.findViewById(R.id.ll_card_anotacao); // The view that will be animated
            String transitionName = "element1"; // The String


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

    public void refreshFragment(){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.rl_fragment_container, new Frag06Anotacoes());        // fragment container id in first parameter is the  container(Main layout id) of Activity
        transaction.commit();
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
