package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeTarefa;
import br.com.dordelin.domain.ArmazenaListaGruposTarefasConcluidas;
import br.com.dordelin.domain.ArmazenaListaTarefasConcluidas;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Frag02TarefasConcluidas extends Fragment {

    private ExpandableListView myList;
    private ExpandableAdapter listAdapter;

    private LinkedHashMap<String, ArmazenaListaGruposTarefasConcluidas> gruposPorNome           = new LinkedHashMap<String, ArmazenaListaGruposTarefasConcluidas>();
    private ArrayList<ArmazenaListaGruposTarefasConcluidas> listaGrupos                            = new ArrayList<ArmazenaListaGruposTarefasConcluidas>();


    String slno;
    SQLiteDatabase bancoDados = null;


    // ##################################### Metodos #####################################

    /**
     * Declarar nova instancia deste Fragment
     *
     * @return nova instancia de Frag02TarefasConcluidas.
     */
    public static Frag02TarefasConcluidas newInstance() {

        return new Frag02TarefasConcluidas();

    } // fim do metodo


    /**
     *  Usado para criar ou atribuir a interface do usuário.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag02tarefas_expandable_listview_concluidas, container, false);

        // Executar o Método loadData()
        loadData();

        // Estabelencendo o nome elemento visual (ExpandableListView)
        myList = (ExpandableListView) view.findViewById(R.id.expandableListViewTarefasConcluidas);

        // Efetuando a conexão com o adaptador, passando a lista de seus elementos como parâmetro
        listAdapter = new ExpandableAdapter(getActivity(), listaGrupos);
        myList.setAdapter(listAdapter);

        // Executar o Método expandAll()
        this.expandAll();

        // Efetuar alguma ação ao clicar em um item
        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                Intent intent = new Intent(getActivity(), ExibeTarefa.class);
                intent.putExtra("idTarefa", "" + id);

                // Enviar Transição, a partir da versão 21 do Android
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View cardView = v.findViewById(R.id.ll_tarefas);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            Pair.create(cardView, "element1"));
                    getActivity().startActivity(intent, options.toBundle());
                }
                else {
                    getActivity().startActivity(intent);
                }


                return false;
            }
        });

        // Layout da View em que este Fragment residirá
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        // Retorno do método
        return view;

    } // Fim do Método



    private void expandAll() {

        int count = listAdapter.getGroupCount();

        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }

    } // Fim do Método


    private void loadData(){

        // A vista refeita na mesma instancia lista de novo, sem repetir os grupos anteriores
        gruposPorNome.clear();
        listaGrupos.clear();

        // Banco de Dados (Conexao)
        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);

        // Montando a consulta SQL
        String tarefasConcluidas = "Select * from TAREFA where TAREFA_CHECK = 1 ORDER By TAREFA_CHECK, TAREFA_CATEGORIA;";

        // Cursor (Execução)
        Cursor cursor = bancoDados.rawQuery(tarefasConcluidas, null);


        // Efetuando a verificação
        if (cursor.moveToFirst()) {

            do {

                // Chamando o Método e passando o Grupo (Categoria) e os Itens do Children (Id, Descrição, Dica e Check)
                adicionaTarefa(cursor.getString ( cursor.getColumnIndex( "TAREFA_CATEGORIA_DESCRICAO" ) ),
                           cursor.getInt    ( cursor.getColumnIndex( "_id" )                        ),
                           cursor.getString ( cursor.getColumnIndex( "TAREFA_DESCRICAO" )           ),
                           cursor.getString ( cursor.getColumnIndex( "TAREFA_DICA" )                ),
                           cursor.getInt    ( cursor.getColumnIndex( "TAREFA_CHECK" )               ));


            } while (cursor.moveToNext());
        } // fim condição if
        cursor.close();

    } // Fim do Metodo


    private int adicionaTarefa(String nomeGrupo,
                           int    id,
                           String descricao,
                           String dica,
                           int    check) {

        // Verificar se determinado Grupo existe
        // Se nao existir cria uma nova lista
        ArmazenaListaGruposTarefasConcluidas grupo = this.gruposPorNome.get(nomeGrupo);

        if (grupo == null) {
            grupo = new ArmazenaListaGruposTarefasConcluidas();

            // Definindo o nome do Grupo (Categoria)
            grupo.setNomeGrupo(nomeGrupo);

            // Adiciona a lista no grupo
            this.gruposPorNome.put(nomeGrupo, grupo);

            // Adiciona to an array to use in the adapter.
            this.listaGrupos.add(grupo);

        }


        // Obter lista de tarefas
        ArrayList<ArmazenaListaTarefasConcluidas> listaTarefas = grupo.getListaTarefas();


        // Criar o item da tarefa
        ArmazenaListaTarefasConcluidas tarefa = new ArmazenaListaTarefasConcluidas();
        tarefa.setidTarefa(id);
        tarefa.setDescricao(descricao);
        tarefa.setdica(dica);
        tarefa.setcheck(check);

        // Adiciona o item no grupo
        listaTarefas.add(tarefa);

        // Seta a lista no grupo
        grupo.setListaTarefas(listaTarefas);

        return this.listaGrupos.indexOf(grupo);

    } // Fim do metodo


    /**
     * Update situação realizada e pendentes.
     *
     * @param sinal nova situação da tarefa (1 realizada, 0 pendente)
     * @param id    identificador da tarefa
     */
    public void checkTarefa(int sinal, int id ){

        // Instrução SQL
        String sql = "";

        // String que receberá a string normal String.valueOf(sinal)
        String situacao = String.valueOf(sinal);

        String idTarefaObject = String.valueOf(id);

        try {

            // Setar a query
            sql = "UPDATE TAREFA SET TAREFA_CHECK = '" + situacao + "' WHERE _id = '" + idTarefaObject + "';";

            // Executar a query
            bancoDados.execSQL(sql);



        } catch (Exception e) {
            exibirMensagem(":(", "Erro ao Realizar Tarefa! " + e.getMessage());
        }


    } // Fim do método atualizar



    /**
     * Exibir mensagem simples.
     *
     * @param titulo Definir titulo da mensagem.
     * @param mensagem Corpo da mensagem.
     */

    public void exibirMensagem(String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titulo);
        builder.setMessage(mensagem);
        builder.setNeutralButton("Ok", null);
        builder.show();

    } // Fim do Metodo



    /**
     * Tarefa para recarregar a página de forma automatica
     */

    public void refreshFragmentTarefasConcluidas() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Recarregar Concluídas
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.root_frame_tarefas_conluidas, new Frag02TarefasConcluidas())
                        .commit();

                // Recarregar Pendentes
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.root_frame_tarefas_pendentes, new Frag02TarefasPendentes())
                        .commit();

            }
        }, 160);

    } // Fim do método refreshFragmentTarefasConcluidas


    // O que a vista abriu fecha com ela
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bancoDados.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }



    // ##################################### Classes #####################################


    public class ExpandableAdapter extends BaseExpandableListAdapter {

        SQLiteDatabase                                                  bancoDados = null;
        private Context                                                 context;
        private ArrayList<ArmazenaListaGruposTarefasConcluidas>          listGroup;

        public ExpandableAdapter(Context context, ArrayList<ArmazenaListaGruposTarefasConcluidas> listaGrupos ) {

            this.context    = context;
            this.listGroup  = listaGrupos;

        } // fim do metodo


        @Override
        public int getGroupCount() {
            // Heading groups.
            return this.listGroup.size();
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            // Number of tasks in a group.
            return this.listGroup.get(groupPosition).getListaTarefas().size();

        }


        @Override
        public Object getGroup(int groupPosition) {
            return this.listGroup.get(groupPosition);
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.listGroup.get(groupPosition).getListaTarefas().get(childPosition);
        }


        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return this.listGroup.get(groupPosition).getListaTarefas().get(childPosition).getidTarefa();
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }



        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ArmazenaListaGruposTarefasConcluidas groupInfo = (ArmazenaListaGruposTarefasConcluidas) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.frag02tarefas_expandable_listview_header, null);
            }

            // definindo o elemento do grupo
            TextView tvGroup = convertView.findViewById(R.id.tvGroupTarefas);

            // atribuindo descricao do grupo
            tvGroup.setText(groupInfo.getNomeGrupo().trim());

            // retornando o grupo
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ArmazenaListaTarefasConcluidas itensTarefas = (ArmazenaListaTarefasConcluidas) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.frag02tarefas_expandable_listview_itens, null);
            }

            // Elementos da Interface
            TextView tvTarefas     = (TextView) convertView.findViewById(R.id.tvExpTarefas);
            CheckBox ckTarefas     = (CheckBox) convertView.findViewById(R.id.ckTarefas);

            // Atribuindo o texto
            ckTarefas.setChecked(itensTarefas.getcheck() > 0 ? true : false);
            tvTarefas.setEnabled(itensTarefas.getcheck() == 0 ? true : false);
            tvTarefas.setText(itensTarefas.getDescricao());

            // Checar a tarefa usando View.OnClickListener
            ckTarefas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View checkBox) {

                    ArrayList<ArmazenaListaTarefasConcluidas> listaTarefas = listGroup.get(groupPosition).getListaTarefas();

                    // Obter o ID da TAREFA
                    int idTarefa = listaTarefas.get(childPosition).getidTarefa();

                    // Se a check estiver em 0, alterar para 1 || 1 to 0
                    if (listaTarefas.get(childPosition).getcheck() == 0) {
                         checkTarefa(1, idTarefa);
                    } else {
                         checkTarefa(0, idTarefa);
                    }

                    // Executar o Método refreshFragmentTarefasConcluidas()
                    refreshFragmentTarefasConcluidas();

                }
            });

            // Retorno do Método
            return convertView;
        }


        class ViewHolderGroup {
            TextView tvGroup;
        } // fim da classe ViewHolderGroup


    } // fim da classe ExpandableAdapter

} // fim da classe Frag02TarefasConcluidas
