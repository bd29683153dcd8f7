package br.com.dordelin.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.dordelin.R;

public class Frag09Quize extends Fragment {

    TextView txtDescricaoMeuNiver;
    Button btAvalia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Exibe o XML do frag09quize
        View rootView = inflater.inflate(R.layout.frag09quize, container, false);

        // Identifica os objetos do XML
        txtDescricaoMeuNiver    = (TextView) rootView.findViewById(R.id.txtDescricaoMeuNiver);
        btAvalia                = (Button) rootView.findViewById(R.id.btAvalia);

        // Define os objetos da tela
        txtDescricaoMeuNiver.setText(getString(R.string.quize));


        // Chama o evento de clique do botão
        btAvalia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Define o website para abrir.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.quize.com.br/dl/?cod=pp6hd457"));

                // Abre o website.
                startActivity(browserIntent);
            }
        });

        // Faz o fragmento ocupar todo o layout pai
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
}
