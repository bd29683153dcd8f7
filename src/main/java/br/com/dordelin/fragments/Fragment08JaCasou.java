package br.com.dordelin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.dordelin.R;

public class Fragment08JaCasou extends Fragment {




    TextView txtVersaoJa, txtDescricaoDordeLinJa;
    Button btEnvieJa;

    // Controla o Intent PICK
    static final int PickImageId    = 1;

    // Responsavel pela foto selecioanda
    Uri selectedImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Exibe o XML do fragment08ja_casou
        View rootView = inflater.inflate(R.layout.fragment08ja_casou, container, false);

        // Identifica os objetos do XML
        txtVersaoJa                 = (TextView) rootView.findViewById(R.id.txtVersaoJa);
        txtDescricaoDordeLinJa     = (TextView) rootView.findViewById(R.id.txtDescricaoDordeLinJa);
        btEnvieJa                   = (Button) rootView.findViewById(R.id.btEnvieJa);

        // Define os objetos da tela
        txtVersaoJa.setText("Ja Casou? Entao envie Sua foto.");
        txtDescricaoDordeLinJa.setText("Se voce casou usando o nosso app 'To Casando' para auxiliar a preparacao, entao envie a foto mais legal do seu casamento. Sua foto pode se tornar a proxima tela de abertura do 'To Casando'!");

        // Chama o evento de clique do botão
        btEnvieJa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Escolhe a foto para enviar por email.
                    escolheFotoEnvia();
            }
        });

        // Faz o fragmento ocupar todo o layout pai
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }


    private void escolheFotoEnvia() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, getActivity().getString(R.string.selecionar_foto)), PickImageId);
        }
    }




    // Após escolher a imagem, este é o metodo chamado.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case PickImageId:
                    if (requestCode == PickImageId) {

                        selectedImage = data.getData();

                        // Novo objeto: envio com anexo
                        Intent enviaEmail = new Intent(Intent.ACTION_SEND);


                        // Escolhe tipo do envio (imagem)
                        enviaEmail.setType("image/png");

                        // Busca APP de email (o seletor mailto: escolhe o app, sem apagar o tipo)
                        enviaEmail.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));

                        //Email destinado
                        enviaEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {"fotos@app.example"});

                        // Título do Assundo
                        enviaEmail.putExtra(Intent.EXTRA_SUBJECT,"Minha Foto para o App To Casando");
                        enviaEmail.putExtra(Intent.EXTRA_TEXT,"Oi! Estou enviando a foto mais legal do meu casamento. E quero contar um pouco como foi utilizar o app 'To Casando': ");

                        // Caminho da Foto
                        enviaEmail.putExtra(Intent.EXTRA_STREAM,selectedImage);
                        // O app de email recebe o direito de ler a foto
                        enviaEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Envia o Intent, se houver app de email
                        if (enviaEmail.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(enviaEmail);
                        }
                    }
            }
        }
    }
}
