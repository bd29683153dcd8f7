/*
 * Lists every supplier stored in the local SQLite FORNECEDOR table and opens a detail screen for
 * the one tapped. onCreateView reads all rows into ArmazenaListaFornecedores objects, closes the
 * database, and hands the list to FornecedoresAdapter. The list gets empty header and footer views
 * before the adapter is set. onListItemClick copies the tapped supplier's fields into intent
 * extras for ExibeFornecedor, and the floating button starts NovoFornecedor and finishes the host
 * activity.
 */
package br.com.dordelin.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.ListFragment;

import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeFornecedor;
import br.com.dordelin.activities.NovoFornecedor;
import br.com.dordelin.domain.ArmazenaListaFornecedores;
import br.com.dordelin.extras.SalvaConstantes;
import br.com.dordelin.fab.FloatingActionButton;

import java.util.ArrayList;

public class Frag03Fornecedores extends ListFragment {

	String slno;
	ListView listviewFornecedores;
	FornecedoresAdapter adapterFornec;
    SQLiteDatabase bancoDados = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frag03fornec_listview, container, false);
		// ABRE BANCO DE DADOS
    	bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db",Context.MODE_PRIVATE,null);
    	// Every column of every supplier row is read. No order is given, so rows come in whatever
    	// order SQLite returns them.
    	Cursor cursor = bancoDados.rawQuery("SELECT * FROM FORNECEDOR", null);
    	ArrayList<ArmazenaListaFornecedores> fornecList = new ArrayList<>();
    	
    	fornecList.clear();
	
        if (cursor.moveToFirst()) {
            do {
            	ArmazenaListaFornecedores add = new ArmazenaListaFornecedores();

            	// The _id is read as a string and later passed on unchanged as the "tvIdFornec"
            	// extra.
            	add.setIDFornec(cursor.getString(cursor.getColumnIndex("_id")));

            	add.setempresaFornec(cursor.getString(cursor.getColumnIndex("fornecedor_empresa")));
            	add.setenderecoFornec(cursor.getString(cursor.getColumnIndex("fornecedor_endereco")));
            	add.setphone01Fornec(cursor.getString(cursor.getColumnIndex("fornecedor_telefone1")));
            	add.setphone02Fornec(cursor.getString(cursor.getColumnIndex("fornecedor_telefone2")));
            	add.setemailFornec(cursor.getString(cursor.getColumnIndex("fornecedor_email")));
            	add.setservicoTipoFornec(cursor.getString(cursor.getColumnIndex("fornecedor_servico")));
            	add.setcontatoFornec(cursor.getString(cursor.getColumnIndex("fornecedor_contato")));
            	add.setsiteFornec(cursor.getString(cursor.getColumnIndex("fornecedor_site")));
            	add.setobsFornec(cursor.getString(cursor.getColumnIndex("fornecedor_obs")));

            	fornecList.add(add);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Unlike the task fragment, the database is closed as soon as the rows are loaded, because
        // the supplier list needs no further queries.
        bancoDados.close();
        
        listviewFornecedores = (ListView) view.findViewById(android.R.id.list);
		
		FornecedoresAdapter adapterFornec = new FornecedoresAdapter(getActivity(), fornecList);
		
		// Add header e footer vazios no listview dps add o adapter (uma vista para cada)
        View header = new View(getActivity());
        // The empty header and footer are added before setAdapter. As a result, list positions are
        // shifted by one relative to the adapter: list position 1 is adapter item 0.
        listviewFornecedores.addHeaderView(header);
        listviewFornecedores.addFooterView(new View(getActivity()));

		listviewFornecedores.setAdapter(adapterFornec);
		
    	// floating action button
		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        // When the shared action-bar colour is exactly 0xffec304a, the button gets the fixed
        // colour #EF697C; otherwise it uses the action-bar colour itself.
        if (SalvaConstantes.COR_ACTION_BAR == 0xffec304a) {
            fab.setColorNormal(Color.parseColor("#EF697C"));    
        } else {
            fab.setColorNormal(SalvaConstantes.COR_ACTION_BAR);
        }
        fab.attachToListView(listviewFornecedores);
	    fab.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	            // NOVO FORNECEDOR
	            startActivity(new Intent(getActivity(), NovoFornecedor.class));
	            // The host activity is finished after NovoFornecedor is started, so this screen is
	            // not left underneath it.
	            getActivity().finish();
	        }
		});
	    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT));
		
        return view;
    }
	
		
	@Override
    public void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		
		// getItemAtPosition on the ListView takes the header into account, so a tap on list
		// position 1 yields the first supplier in fornecList.
		ArmazenaListaFornecedores itemAtPosition = (ArmazenaListaFornecedores) l.getItemAtPosition(position);
        String tvIdLocal = itemAtPosition.getIDFornec();
		final String tvEmpresaFornec = itemAtPosition.getempresaFornec();
		final String tvServicoTipoFornec = itemAtPosition.getservicoTipoFornec();
		final String tvContatoFornec = itemAtPosition.getcontatoFornec();
		final String tvEnderecoFornec = itemAtPosition.getenderecoFornec();
		final String tvPhon01Fornec = itemAtPosition.getphone01Fornec();
		final String tvPhon02Fornec = itemAtPosition.getphone02Fornec();
		final String tvEmailFornec = itemAtPosition.getemailFornec();
		final String tvSiteFornec = itemAtPosition.getsiteFornec();
        
        // The detail screen receives the supplier's id and display values as string extras instead
        // of reloading them from the database.
        Intent startIntent = new Intent(getActivity(), ExibeFornecedor.class);
        startIntent.putExtra("tvIdFornec", tvIdLocal);
        startIntent.putExtra("tvEmpresaFornec", tvEmpresaFornec);
		startIntent.putExtra("tvServicoTipoFornec", tvServicoTipoFornec);
		startIntent.putExtra("tvContatoFornec", tvContatoFornec);
		startIntent.putExtra("tvEnderecoFornec", tvEnderecoFornec);
		startIntent.putExtra("tvPhon01Fornec", tvPhon01Fornec);
		startIntent.putExtra("tvPhon02Fornec", tvPhon02Fornec);
		startIntent.putExtra("tvEmailFornec", tvEmailFornec);
		startIntent.putExtra("tvSiteFornec", tvSiteFornec);
        
        // STARTING ACTIVITY WITH ANIMATION
        String transisionName = "element1";
        
        // STARING ACTIVITY FROM A FRAGMENT IN API GREATER THAN LOLLIPOP (>= 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	
        	// On API 21 and later, the tapped card's ll_card_fornecedores view is paired with the
        	// transition name "element1" for a shared-element animation.
        	View sharedView = v.findViewById(R.id.ll_card_fornecedores);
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
	    }
	
	
     /**
      * EXIBIR AS MENSAGENS DE ALERTA
      */
 	public void exibirMensagem(String titulo, String mensagem){
             
 		// Shows a simple dialog whose single neutral "Ok" button only dismisses it.
 		AlertDialog.Builder popup = new AlertDialog.Builder(getActivity());
                 popup.setTitle(titulo);
                 popup.setMessage(mensagem);
                 popup.setNeutralButton("Ok", null);
                 popup.show();
 	}
     
    /**
     * Update Fragment 3 SEMPRE QUE HOUVER ALGUMA ALTERAÇÃO
     */ 
    public void refreshFragment() {
            
            // Replaces the container's content with a new instance, whose onCreateView re-reads
            // FORNECEDOR and so shows current data.
            getFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new Frag03Fornecedores()).commit();
    }
   
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            // ACTIONBAR
    		setHasOptionsMenu(true);		
    }
	
	/**
	 * Binds fornecList entries to rows, matching them by position.
	 */
	public class FornecedoresAdapter extends BaseAdapter  {

     ArrayList<ArmazenaListaFornecedores> fornecList;
	 Activity activity;
	 Context context;
	 LayoutInflater inflater = null;

	 public FornecedoresAdapter(Activity activity, ArrayList<ArmazenaListaFornecedores> dados) {
		 this.activity = activity;
		 this.fornecList = dados;
		 this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
	 }

	 @Override
	 public int getCount() {
		return fornecList.size();
	 }

	 @Override
	 public Object getItem(int position) {
		return fornecList.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
		 // Ids are plain adapter positions, not database ids; the database id travels inside each
		 // ArmazenaListaFornecedores instead.
		 return position;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {

  	ArmazenaListaFornecedores d = fornecList.get(position);
      
  	// A row is inflated only when there is no recycled view to reuse.
  	if (convertView == null)
         convertView = inflater.inflate(R.layout.frag03fornec_listview_itens, null);

  			TextView textoEmpresaFornec = (TextView) convertView.findViewById(R.id.textoEmpresaFornec);
              TextView textoEnderecoFornec = (TextView)convertView.findViewById(R.id.textoEnderecoFornec);
          	TextView textoPhon01Fornec = (TextView)convertView.findViewById(R.id.textoPhon01Fornec);
          	TextView textoPhon02Fornec = (TextView)convertView.findViewById(R.id.textoPhon02Fornec);
          	TextView textoEmailFornec = (TextView)convertView.findViewById(R.id.textoEmailFornec);
          	TextView textoSiteFornec = (TextView)convertView.findViewById(R.id.textoSiteFornec);
          	TextView textoServicoTipoFornec = (TextView)convertView.findViewById(R.id.textoServicoTipoFornec);
  
          	// All seven text fields are set on every call, so a recycled row never shows a
          	// previous supplier's values.
          	textoEmpresaFornec.setText(d.getempresaFornec());
          	textoEnderecoFornec.setText(d.getenderecoFornec());
          	textoPhon01Fornec.setText(d.getphone01Fornec());
          	textoPhon02Fornec.setText(d.getphone02Fornec());
          	textoEmailFornec.setText(d.getemailFornec());
          	textoSiteFornec.setText(d.getsiteFornec());
          	textoServicoTipoFornec.setText(d.getservicoTipoFornec());
          
          return convertView;
    }

	}

}
