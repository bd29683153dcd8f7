/*
 * Shows the pending tasks from the local SQLite database as an expandable list, with one group per
 * category description and one row per task. onCreateView first calls loadData, which opens the
 * database and feeds each row through adicionaTarefa into the shared gruposPorNome map and
 * listaGrupos list; only then is the adapter built on listaGrupos and every group expanded.
 * Tapping a task opens its detail screen. Ticking its checkbox updates the row through checkTarefa
 * and then rebuilds this fragment and the concluded-tasks fragment. The database handle opened in
 * loadData stays open for checkTarefa and is closed in onDestroyView.
 */
package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import br.com.dordelin.activities.NovaTarefa;
import br.com.dordelin.domain.ArmazenaListaGruposTarefasPendentes;
import br.com.dordelin.domain.ArmazenaListaTarefasPendentes;
import br.com.dordelin.extras.SalvaConstantes;
import br.com.dordelin.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Frag02TarefasPendentes extends Fragment {

	// LinkedHashMap garante a ordem na inserção dos group
    private LinkedHashMap<String, ArmazenaListaGruposTarefasPendentes> gruposPorNome = new LinkedHashMap<>();
    /**
     * Backing list read directly by ExpandableAdapter, holding the same group objects as
     * gruposPorNome in first-seen order.
     */
    private ArrayList<ArmazenaListaGruposTarefasPendentes> listaGrupos = new ArrayList<>();
    private ExpandableAdapter listAdapter;
    private ExpandableListView myList;
    String slno;
    SQLiteDatabase bancoDados = null;
    
    public static Frag02TarefasPendentes newInstance() {
    	Frag02TarefasPendentes fragment = new Frag02TarefasPendentes();
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// load data in the group and task lists
        View view = inflater.inflate(R.layout.frag02tarefas_expandable_listview_pendentes, container, false);

        // Must run before the adapter is created, because the adapter takes listaGrupos as it is
        // filled here.
        loadData();

        myList = (ExpandableListView) view.findViewById(R.id.expandableListViewTarefas);

        // instantiate the expandable list adapter
        listAdapter = new ExpandableAdapter(getActivity(), listaGrupos);

        // attach the adapter to the list
        myList.setAdapter(listAdapter);

        // Called after setAdapter, since the group count comes from the adapter.
        expandAll();

        // event fired on child item click
        myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition,
                                        long id) {

                // The id received here is the task's database id, because the adapter's getChildId
                // returns getidTarefa rather than a position.
                Intent startIntent = new Intent(getActivity(), ExibeTarefa.class);
                // Sent as a string, so task id 42 arrives as the extra "42".
                startIntent.putExtra("idTarefa", "" + id);

                // STARTING ACTIVITY WITH ANIMATION
                String transisionName = "element1";

                // STARING ACTIVITY FROM A FRAGMENT IN API GREATER THAN LOLLIPOP (>= 21)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // The row's ll_tarefas view is paired with the transition name "element1" for
                    // the shared-element animation into ExibeTarefa.
                    View sharedView = view.findViewById(R.id.ll_tarefas);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            new Pair<View, String>(sharedView, transisionName)
                    );
                    // start the new activity
                    getActivity().startActivity(startIntent, options.toBundle());
                }
                // STARING ACTIVITY FROM A FRAGMENT IN API LOWER THAN LOLLIPOP (< 21)
                else {
                    getActivity().startActivity(startIntent);
                }

                // Returning false reports the click as not handled.
                return false;
            }
        });

        // floating action button
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        // When the shared action-bar colour is exactly 0xffec304a, the button gets the fixed
        // colour #EF697C; any other colour is used as is.
        if (SalvaConstantes.COR_ACTION_BAR == 0xffec304a) {
            fab.setColorNormal(Color.parseColor("#EF697C"));
        } else {
            fab.setColorNormal(SalvaConstantes.COR_ACTION_BAR);
        }
        fab.attachToListView(myList);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ABRE NOVA TAREFA
                startActivity(new Intent(getActivity(), NovaTarefa.class));
                // The hosting activity is finished right after NovaTarefa is started, so returning
                // from NovaTarefa does not land on this screen.
                getActivity().finish();
            }
        });

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * method to expand all groups
     */
    private void expandAll() {
        // Expands each group currently known to the adapter, so all pending tasks are visible
        // without tapping a header.
        int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            myList.expandGroup(i);
        }
    }

    /**
     * method to load data in the group and task lists
     */
    private void loadData() {
    	
    	// A vista refeita na mesma instancia lista de novo, sem repetir os grupos anteriores
    	gruposPorNome.clear();
    	// Both collections are emptied first, so a view recreated on the same instance lists each
    	// group once and not twice.
    	listaGrupos.clear();

    	// ABRE BANCO DE DADOS
    	bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db",Context.MODE_PRIVATE,null);
    	// Only rows with TAREFA_CHECK = 0 are read. Groups appear in the order their description
    	// first shows up in this row order.
    	String sql = "Select * from TAREFA where TAREFA_CHECK = 0 ORDER By TAREFA_CHECK, TAREFA_CATEGORIA;"; 
    	Cursor cursor = bancoDados.rawQuery(sql, null);
    	
        if (cursor.moveToFirst()) {
            do {
                // Each cursor row becomes one child. For example, rows with descriptions "A", "B",
                // "A" give group "A" with two tasks at position 0 and group "B" with one task at
                // position 1.
                adicionaTarefa(
                		cursor.getString(cursor.getColumnIndex("TAREFA_CATEGORIA_DESCRICAO")),
                		cursor.getInt(cursor.getColumnIndex("_id")),
                		cursor.getString(cursor.getColumnIndex("TAREFA_DESCRICAO")),
                		cursor.getString(cursor.getColumnIndex("TAREFA_DICA")),
                		cursor.getInt(cursor.getColumnIndex("TAREFA_CHECK")));
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here; bancoDados stays open for later checkTarefa calls until
        // onDestroyView.
        cursor.close();
    }

    /**
     * here we maintain our groups based on the category-
     * if the GROUP is already present, then we will just add the item to
     * its list else we will a add a NEW GROUP to the grouplist
     *
     * @param nomeGrupo
     * @param idTarefa
     * @param descricao
     * @param dica
     * @param check
     * 
     * @return the group position inside the list
     */
    private int adicionaTarefa(String nomeGrupo, int idTarefa,
                           String descricao, String dica, int check) {

        // Finds the group for nomeGrupo, creating and registering it on first use, then appends a
        // new child built from the row values and returns the group's index in listaGrupos.
        int groupPosition = 0;

        // check the hash map if the group already exists
        ArmazenaListaGruposTarefasPendentes headerInfo = gruposPorNome.get(nomeGrupo);
        
        // add the group if doesn't exists
        if (headerInfo == null) {
            headerInfo = new ArmazenaListaGruposTarefasPendentes(); 
            headerInfo.setNomeGrupo(nomeGrupo);
            // The new group is added to both the map and the list, which keeps the two collections
            // holding the same groups.
            gruposPorNome.put(nomeGrupo, headerInfo);
            listaGrupos.add(headerInfo);
        }

        // get the children for the group
        ArrayList<ArmazenaListaTarefasPendentes> listaTarefas = headerInfo.getListaTarefas();

        // create a new child and add that to the group
        ArmazenaListaTarefasPendentes detailInfo = new ArmazenaListaTarefasPendentes();

        detailInfo.setidTarefa(idTarefa);
        detailInfo.setDescricao(descricao);
        detailInfo.setdica(dica);
        detailInfo.setcheck(check);

        listaTarefas.add(detailInfo);
        headerInfo.setListaTarefas(listaTarefas);

        // find the group position inside the list
        groupPosition = listaGrupos.indexOf(headerInfo);
        
        return groupPosition;
    }
    
    /**
     * method to MARCAR OU DESMARCAR TAREFA
     */
    public void checkTarefa(int checkPendentes, int idTarefa){
        try {
    	// Builds the UPDATE from the two integers. For example, checkTarefa(1, 7) runs UPDATE
    	// TAREFA SET TAREFA_CHECK = '1' WHERE _id = '7'; on the handle opened by loadData.
    	String sqlCheckTarefas = "UPDATE TAREFA SET " +
    			  "TAREFA_CHECK = '" + checkPendentes + "'" +
    			" WHERE _id = '" + idTarefa + "'" +";";

        bancoDados.execSQL(sqlCheckTarefas);
        } catch(Exception e) {
            // Any failure, such as the database already being closed, is shown to the user in a
            // dialog instead of being thrown.
            exibirMensagem(":(", "Erro ao Realizar Tarefa! "+e.getMessage());
        }
    }
    
    /**
     * EXIBIR AS MENSAGENS DE ALERTA
     */
	public void exibirMensagem(String titulo, String mensagem){
		
		// Shows a simple dialog with one neutral "Ok" button that only dismisses it.
		AlertDialog.Builder popup = new AlertDialog.Builder(getActivity());
		        popup.setTitle(titulo);
		        popup.setMessage(mensagem);
		        popup.setNeutralButton("Ok", null);
		        popup.show();
	}
    
    /**
     * Update Fragments de Tarefas SEMPRE QUE HOUVER ALGUMA ALTERAÇÃO
     */	
    public void refreshFragmentTarefas() {

        // The Handler is created on the calling thread, which is the UI thread when called from
        // the checkbox listener, and runs the replacement 160 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each replacement installs a fresh fragment instance whose onCreateView reloads
                // from the database. The pending and concluded lists therefore both reflect the
                // updated TAREFA_CHECK value.
                getFragmentManager().beginTransaction().replace(R.id.root_frame_tarefas_pendentes, new Frag02TarefasPendentes()).commit();
                getFragmentManager().beginTransaction().replace(R.id.root_frame_tarefas_conluidas, new Frag02TarefasConcluidas()).commit();
            }
        }, 160);

    }
    
    // O que a vista abriu fecha com ela
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the handle opened in loadData, which matches the view's lifetime since loadData
        // runs in onCreateView.
        bancoDados.close();
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// ACTIONBAR
		setHasOptionsMenu(true);		
    }

    /**
     *  Cria Adapter para exibir as Tarefas
     */
	public class ExpandableAdapter extends BaseExpandableListAdapter {
	
	    private Context context;
	    private ArrayList<ArmazenaListaGruposTarefasPendentes> listGroup;
	
		SQLiteDatabase bancoDados = null;
		class ViewHolderGroup{
			
			TextView tvGroup;
		}
		
	    /**
	     * constructor
	     *
	     * @param context
	     * @param listGroup
	     */
	    public ExpandableAdapter(Context context, ArrayList<ArmazenaListaGruposTarefasPendentes> listGroup) {
	        this.context = context;
	        this.listGroup = listGroup;
	    }
	
	    @Override
	    public int getGroupCount() {
	        return listGroup.size();
	    }
	
	    @Override
	    public int getChildrenCount(int groupPosition) {
	        // Reads the live child list, so tasks added to a group are counted on the next layout.
	        return listGroup.get(groupPosition).getListaTarefas().size();
	    }
	
	    @Override
	    public Object getGroup(int groupPosition) {
	        return listGroup.get(groupPosition);
	    }
	
	    @Override
	    public Object getChild(int groupPosition, int childPosition) {
	        return listGroup.get(groupPosition).getListaTarefas().get(childPosition);
	    }
	
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        // Child ids are task ids, which the fragment's child-click listener passes on to
	        // ExibeTarefa.
	        return listGroup.get(groupPosition).getListaTarefas().get(childPosition).getidTarefa();
	    }
	
	    @Override
	    public boolean hasStableIds() {
	        return false;
	    }
	
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
	                             ViewGroup parent) {
	
	        ArmazenaListaGruposTarefasPendentes headerInfo = (ArmazenaListaGruposTarefasPendentes) getGroup(groupPosition);
	        
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.frag02tarefas_expandable_listview_header, null);
	        }
	
	        TextView heading = (TextView) convertView.findViewById(R.id.tvGroupTarefas);
	        // The group name is trimmed before display, so surrounding spaces stored in the
	        // category description are not shown.
	        heading.setText(headerInfo.getNomeGrupo().trim());
			return convertView;
	    }
	
	    @Override
	    public View getChildView(final int groupPosition, final int childPosition,
	                             boolean isLastChild, View convertView, ViewGroup parent) {
	
	    	final ArmazenaListaTarefasPendentes detailInfo = (ArmazenaListaTarefasPendentes) getChild(groupPosition, childPosition);
	
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Row layouts are inflated only when there is no recycled view; the fields below
	            // are set on every call so reused rows do not keep old data.
	            convertView = inflater.inflate(R.layout.frag02tarefas_expandable_listview_itens, null);
	        }
	
	        TextView tvTarefas = (TextView) convertView.findViewById(R.id.tvExpTarefas);
	        final CheckBox ckTarefas = (CheckBox) convertView.findViewById(R.id.ckTarefas);
	        // Any check value above 0 shows as ticked, and the description is enabled only when
	        // the value is exactly 0.
	        ckTarefas.setChecked(detailInfo.getcheck() > 0);
	
	    	tvTarefas.setEnabled(detailInfo.getcheck()==0);
	    	
	    	tvTarefas.setText(detailInfo.getDescricao());

	    	// A new listener is attached on each bind, so a recycled checkbox always acts on the
	    	// task now shown in that row.
	    	ckTarefas.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The task is looked up again by group and child position when the click
					// happens.
					ArrayList<ArmazenaListaTarefasPendentes> listChild = listGroup.get(groupPosition).getListaTarefas();
			        ArmazenaListaTarefasPendentes detailInfo = listChild.get(childPosition);
			        
					int idCodTarefa = detailInfo.getidTarefa();
			        
			        // alterna entre finalizada (1) e pendente (0)
			        if (detailInfo.getcheck()==0) {
						checkTarefa(1, idCodTarefa);
					} else {
						checkTarefa(0, idCodTarefa);
					}

			        // Reloads both task lists, so a ticked task moves out of this pending list.
			        refreshFragmentTarefas();
				}
			});
	        
	        return convertView;
	    }
	
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	
	}
}
