/*
 * Shows guests as an expandable list grouped by category. Depending on the boolean given to
 * newInstance, it shows either the guests whose invitation situation description is one character
 * long or all the others. onCreateView calls loadData, which runs one SQL query on the app's local
 * database and passes each row to adicionaConvidado. That method builds the groups in listaGrupos,
 * and the inner adapter reads that same list object, so data must be loaded before the adapter is
 * set and the groups expanded. Tapping a guest opens ExibeConvidado with the guest id that the
 * adapter reports as the child id.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeConvidado;
import br.com.dordelin.domain.ArmazenaListaConvidados;
import br.com.dordelin.domain.ArmazenaListaGruposConvidados;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Frag01ConvidadosConfirmados extends Fragment  {

    private ExpandableListView               myList;
    /**
     * Finds a group by its label while rows are being added; listaGrupos holds the same group
     * objects in first-seen order, which is the order the adapter shows.
     */
    private LinkedHashMap<String, ArmazenaListaGruposConvidados> gruposPorNome = new LinkedHashMap<String, ArmazenaListaGruposConvidados>();
    /**
     * Shared by reference with the adapter, so clearing and refilling it in loadData changes what
     * the list displays.
     */
    private ArrayList<ArmazenaListaGruposConvidados> listaGrupos = new ArrayList<ArmazenaListaGruposConvidados>();
    private ExpandableAdapterConvidados listAdapter;
    String slno;

    /**
     * Opened at the start of loadData and closed at its end, so it is only open during that call.
     */
    SQLiteDatabase bancoDados = null;


    ///////////////////////////////////////// Metodos /////////////////////////////////////////////

    // confirmados: os convidados com a presenca confirmada; se nao, os que ainda nao confirmaram
    public static Frag01ConvidadosConfirmados newInstance(boolean confirmados) {
        // The flag goes into the arguments Bundle, which the system restores when it recreates the
        // fragment; loadData reads it with requireArguments, which throws if the fragment was
        // built without arguments.
        Frag01ConvidadosConfirmados fragment = new Frag01ConvidadosConfirmados();
        Bundle args = new Bundle();
        args.putBoolean("confirmados", confirmados);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag01convidados_expandable_listview_confirmados, container, false);

        // Must run before the adapter is created, so that listaGrupos is already filled when
        // expandAll counts the groups.
        loadData();

        myList = (ExpandableListView) view.findViewById(R.id.expandableListViewConvidadosConfirmados);
        listAdapter = new ExpandableAdapterConvidados(getActivity(), listaGrupos);
        myList.setAdapter(listAdapter);
        // Opens every group at start, using the group count the adapter reads from the list just
        // loaded.
        expandAll();

        // Handles taps on guest rows only; taps on group headers keep the default expand and
        // collapse behaviour.
        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                Intent intent = new Intent(getActivity(), ExibeConvidado.class);
                // id is the value returned by getChildId, which is the guest's database _id, sent
                // as a string; for guest 42 the extra is "42".
                intent.putExtra("idConvidado", "" + id);

                // Transição compartilhada do card a partir da API 21
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The card inside the tapped row is paired with the transition name element1,
                    // and the animation matches it to the view with that same transition name in
                    // the started screen.
                    View cardView = v.findViewById(R.id.ll_card_convidados);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            Pair.create(cardView, "element1"));
                    getActivity().startActivity(intent, options.toBundle());
                }
                else {
                    getActivity().startActivity(intent);
                }

                // Retorno do Método
                return false;
            }
        });

        // Makes the returned view fill its parent in both directions, replacing the params that
        // inflate set from the layout's root.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                                      ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        // retorno do método
        return view;
    }


    private void expandAll() {
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }
    }


    /**
     * Rebuilds both collections from the database every time the view is created. The situation
     * filter string ends with a space because the ORDER By fragment that follows it has no leading
     * space; without that space the SQL would read "= 1ORDER".
     */
    private void loadData(){

        // A vista refeita na mesma instancia lista de novo, sem repetir os grupos anteriores
        gruposPorNome.clear();
        listaGrupos.clear();

        // Banco de Dados (Conexao)
        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);

        // Confirmado: situacao de um caractere ("1"); os demais (89 ou nula) ainda nao confirmaram
        String situacao = requireArguments().getBoolean("confirmados") ? "= 1 " : "IS NOT 1 ";


        // Monta a query. No titulo da consulta (As...), concatenado a descricao com a quantidade juntos
        String sql =
                "SELECT _id, " +
                "       convidado_nome, " +
                "       convidado_endereco, " +
                "       convidado_telefone_1, " +
                "       convidado_telefone_2, " +
                "       convidado_email, " +
                "       convidado_categoria_descricao, " +

                "CASE   WHEN CAST(convidado_qtd_acompanhantes as INTEGER) >= 1" +
                "       THEN convidado_qtd_acompanhantes" +
                "       ELSE 'Nenhum'" +
                "   END AS qtd_acompanhantes, " +

                "convidado_categoria_descricao || ' (' || Qtde_categoria || ')' AS convidado_categoria_descricao_qtde " +
                "FROM CONVIDADO AS CONVIDADO " +
                "LEFT JOIN " +
                "( SELECT convidado_categoria_descricao AS categoria_descricao, " +
                "       CAST( (SUM(convidado_qtd_acompanhantes) + " +
                "                        SUM(CASE WHEN CAST(convidado_convite_situacao as INTEGER) >= 1 " +
                "                         THEN convidado_convite_situacao " +
                "                         ELSE 0 " +
                "                        END ) + " +
                "      COUNT(convidado_categoria_descricao) ) as INTEGER) " +
                "        AS Qtde_categoria " +
                "        FROM CONVIDADO " +
                "        WHERE length(convidado_convite_situacao_descricao) " + situacao +
                "        GROUP by convidado_categoria_descricao) AS CATEGORIA " +
                "        on CATEGORIA.categoria_descricao = CONVIDADO.convidado_categoria_descricao " +
                "WHERE length(CONVIDADO.convidado_convite_situacao_descricao) " + situacao +
                "ORDER By convidado_categoria_descricao, convidado_nome;";

        // Cursor (Execução) | rawQuery não se utiliza argumentos
        Cursor cursor = bancoDados.rawQuery(sql, null);


        // Efetuando a verificação
        if (cursor.moveToFirst()) {

            // The do-while starts only after moveToFirst succeeded, so every row, including the
            // first, is added once; an empty result leaves both collections empty and the list
            // shows no groups.
            do {

                // The group key is the label with its head count. For example, category Familia
                // with two guests bringing 1 and 0 companions, both with situation 0, gives 1 + 0
                // + 2 = 3, so the label is "Familia (3)". The subquery uses the same situation
                // test as the outer query, so the count covers only this tab's guests. Rows arrive
                // sorted by category and then by name, so groups appear in category order and
                // guests appear alphabetically within each group.
                adicionaConvidado(cursor.getString(cursor.getColumnIndex( "convidado_categoria_descricao_qtde")),
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("convidado_nome")),
                        cursor.getString(cursor.getColumnIndex("convidado_telefone_1")),
                        cursor.getString(cursor.getColumnIndex("convidado_telefone_2")),
                        cursor.getString(cursor.getColumnIndex("convidado_email")),
                        cursor.getString(cursor.getColumnIndex("qtd_acompanhantes")));

            } while (cursor.moveToNext());
        } // fim verificacao
        // Both the cursor and the connection are closed before returning, so any later database
        // work must reopen bancoDados.
        cursor.close();
        bancoDados.close();

    } // Fim do Método


    /**
     * Adds one guest to the group named nomeGrupo, creating the group the first time that label
     * appears. It returns that group's position in listaGrupos, found by a linear search.
     */
    private int adicionaConvidado(String nomeGrupo, int idConvidado, String name, String phone01, String phone02, String email, String acompanhantes) {

        // A map lookup avoids scanning listaGrupos for every row, and rows with an identical label
        // always land in the same group.
        ArmazenaListaGruposConvidados grupoConvidados = this.gruposPorNome.get(nomeGrupo);

        if (grupoConvidados == null) {
            // The group doesn't exist; create a new one.
            grupoConvidados = new ArmazenaListaGruposConvidados();
            grupoConvidados.setNomeGrupo(nomeGrupo);

            // Add it to the groups.
            this.gruposPorNome.put(nomeGrupo, grupoConvidados);
            // Appending here fixes the group's position as the order in which its label first
            // arrived from the cursor.
            this.listaGrupos.add(grupoConvidados);
        }

        ArrayList<ArmazenaListaConvidados> listaDeConvidados = grupoConvidados.getListaDeConvidados();

        // Each row becomes its own entry even when two guests share a name; only the id taken from
        // _id tells them apart.
        ArmazenaListaConvidados convidado = new ArmazenaListaConvidados();
        convidado.setIDconvidado(idConvidado);
        convidado.setName(name);
        convidado.setPhone01(phone01);
        convidado.setPhone02(phone02);
        convidado.setEmail(email);
        convidado.setAcompanhantes(acompanhantes);
        listaDeConvidados.add(convidado);
        grupoConvidados.setListaDeConvidados(listaDeConvidados);

        return this.listaGrupos.indexOf(grupoConvidados);

    }


    /**
     * Exibir mensagem simples.
     *
     * @param tituloMensagem Definir titulo da mensagem.
     * @param mensagem        Corpo da mensagem.
     */
    public void exibirMensagem(String tituloMensagem, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(tituloMensagem);
        builder.setMessage(mensagem);
        builder.setNeutralButton("Ok", null);
        // The neutral button has no listener, so tapping Ok only closes the dialog.
        builder.show();

    } // Fim do Metodo exibirMensagem

    /////////////////////////////////////////// Classes ///////////////////////////////////////////
    public class ExpandableAdapterConvidados extends BaseExpandableListAdapter {

        private Context context;
        /**
         * The same list object as the fragment's listaGrupos, not a copy; every method below
         * indexes into it directly by position.
         */
        private ArrayList<ArmazenaListaGruposConvidados> listGroup;

        public ExpandableAdapterConvidados(Context context, ArrayList<ArmazenaListaGruposConvidados> listaGrupos) {

            this.context = context;
            this.listGroup = listaGrupos;

        }

        @Override
        public int getGroupCount() {
            // Heading groups.
            return this.listGroup.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Number of guests in a group.
            return this.listGroup.get(groupPosition).getListaDeConvidados().size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.listGroup.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.listGroup.get(groupPosition).getListaDeConvidados().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are simply positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Returning the guest's _id here is what the fragment's click listener receives as its
            // id argument.
            return this.listGroup.get(groupPosition).getListaDeConvidados().get(childPosition).getIDconvidado();
        }

        @Override
        public boolean hasStableIds() {
            // Ids are declared unstable, so the list view does not use them to keep state across
            // data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ArmazenaListaGruposConvidados groupInfo = (ArmazenaListaGruposConvidados) getGroup(groupPosition);

            // Reuses a recycled header view when the list offers one and inflates only when none
            // is given. Inflating with a null parent means the layout root's own layout params are
            // not applied.
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.frag01convidados_expandable_listview_header2, null);
            }

            TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
            // Surrounding spaces in the label read from the database are trimmed before display.
            tvGroup.setText(groupInfo.getNomeGrupo().trim());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ArmazenaListaConvidados itensConvidados = (ArmazenaListaConvidados) getChild(groupPosition, childPosition);

            // Same reuse rule as the header: a recycled row is refilled below and a new one is
            // inflated only when none is given.
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.frag01convidados_expandable_listview_itens, null);
            }

            // Elementos da Interface
            TextView tv01_NomeConvidado     = (TextView) convertView.findViewById(R.id.text01Convidados);
            TextView tv03_Telefone01        = (TextView) convertView.findViewById(R.id.text03Convidados);
            TextView tv04_Telefone02        = (TextView) convertView.findViewById(R.id.text04Convidados);
            TextView tv05_Email             = (TextView) convertView.findViewById(R.id.text05Convidados);
            TextView tv06_Acompanhantes     = (TextView) convertView.findViewById(R.id.text06Convidados);

            // Atribuindo o texto
            tv01_NomeConvidado.setText(itensConvidados.getName());
            tv03_Telefone01.setText(itensConvidados.getPhone01());
            tv04_Telefone02.setText(itensConvidados.getPhone02());
            tv05_Email.setText(itensConvidados.getEmail());
            // Shows the query's qtd_acompanhantes column. A guest with 2 companions reads
            // "Acompanhantes: 2"; one with 0 or a null value reads "Acompanhantes: Nenhum",
            // because the CASE falls to its ELSE branch.
            tv06_Acompanhantes.setText("Acompanhantes: " + itensConvidados.getAcompanhantes());

            // Retorno do Método
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child rows receive taps, which the fragment's
            // OnChildClickListener needs in order to open the guest screen.
            return true;
        }


        class ViewHolderGroup {
            TextView tvGroup;
        }

    } //fim class


    /////////////////////////////////////////// Extras ///////////////////////////////////////////

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment for options menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

} // Fim da classe
