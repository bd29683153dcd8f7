/*
 * Offers two spinners, one for area of operation and one for service type, and a search button. If
 * a connection is available, the button opens Frag04FornecedoresServidor in rl_fragment_container
 * with category and region codes taken from the selected items. Without a connection it shows a
 * non-cancelable error dialog instead.
 */
package br.com.dordelin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.dordelin.R;
import br.com.dordelin.extras.UtilTCM;

public class Frag04BuscarFornecedores extends Fragment {
	
	private Spinner spinnerLocalAtuacaoFornec;
	private Spinner spinnerTipoServicoFornec;
	
	private Button btBuscarFornec;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frag04buscar_fornecedores, container, false);
		

		// SPINNER BUSCAR FORNECEDORES
    	spinnerLocalAtuacaoFornec = (Spinner)view.findViewById(R.id.spinnerLocalAtuacaoFornec);
    	spinnerTipoServicoFornec = (Spinner)view.findViewById(R.id.spinnerTipoServicoFornec);
    	

		btBuscarFornec = (Button) view.findViewById(R.id.btBuscarFornec);
		btBuscarFornec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The connection is checked on each tap, so the result can change between taps.
				if (UtilTCM.verifyConnection(getActivity())) {
					
					Bundle args = new Bundle();
					// The code is the first two characters of the selected item's text with any
					// dots removed. For example, "5. Buffet" gives "5" and "12 Decoration" gives
					// "12". The item text must be at least two characters long.
					args.putString("cod_categoria", spinnerTipoServicoFornec.getSelectedItem().toString().substring(0, 2).replaceAll("[.]", ""));
			         args.putString("cod_regiao", spinnerLocalAtuacaoFornec.getSelectedItem().toString().substring(0, 2).replaceAll("[.]", ""));
	
			         Frag04FornecedoresServidor frag04Fornecedores = new Frag04FornecedoresServidor();
			         frag04Fornecedores.setArguments(args);
			        
			         // The search result fragment replaces whatever is in rl_fragment_container;
			         // no back-stack entry is added.
			         FragmentTransaction transaction = getFragmentManager().beginTransaction();
			         transaction.replace(R.id.rl_fragment_container, frag04Fornecedores);
			         transaction.commit();
					
				} else {

		            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.erro_sem_conexao_internet);
                    builder.setNegativeButton("Voltar", null);
                    // The dialog cannot be dismissed by tapping outside it, only with the "Voltar"
                    // button.
                    builder.setCancelable(false);
                    builder.show();
		        }
			}
		});
		
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ACTIONBAR
        setHasOptionsMenu(true);
	}
}
