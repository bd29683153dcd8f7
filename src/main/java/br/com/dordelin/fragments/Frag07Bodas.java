package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.ListFragment;

import br.com.dordelin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Frag07Bodas extends ListFragment {

    // Banco de dados e Listview
    SQLiteDatabase bancoDados = null;
    Cursor crs;
    SimpleCursorAdapter dataAdapter;
    ListView listView;
    EditText teste;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout com a listview; a aparencia de cada item fica em
        // R.layout.frag07bodas_listview_itens
        View rootView = inflater.inflate(R.layout.frag07bodas_listview, container, false);

        // Cria um banco de dados ou abre o mesmo, se já existir.
        bancoDados = getActivity().openOrCreateDatabase("DBTOCASANDO.db", Context.MODE_PRIVATE, null);

        crs = bancoDados.rawQuery("SELECT * FROM BODAS", null);

        // Pega os dados do crs e coloca nos campos do tipo R.id (EditText do R.layout.frag07bodas_listview_itens
        String[] fromFieldNames = new String[]{"bodas_descricao",
                                                "bodas_ano_descricao",
                                                "bodas_datas"
        };

        //Array de ints com os IDs dos EditText do layout R.layout.frag07bodas_listview_itens
        // Pode ser preenchido ou não, de acordo com nossa necessidade.
        int[] toViewIds = new int[]{
                R.id.text1,
                R.id.text2,
                R.id.text3
        };

        // Create the resource, from, and to variables
        int layoutItemLinhaLista        = R.layout.frag07bodas_listview_itens;
        Context contexto                = getActivity();
        dataAdapter = new SimpleCursorAdapter(contexto,
                layoutItemLinhaLista,
                crs,
                fromFieldNames,
                toViewIds);


        // Exibe a listView na tela
        listView = (ListView) rootView.findViewById(android.R.id.list);

        // assigna a lista
        listView.setAdapter(dataAdapter);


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
        Cursor cursor           = (Cursor) l.getItemAtPosition(position);

        String DATE_FORMAT_NOW  = "dd/MM/yyyy HH:mm:ss";
        String data_atual_BR    = (String) DateFormat.format(DATE_FORMAT_NOW, Calendar.getInstance());

        final String fullTitulo = cursor.getString(cursor.getColumnIndex("bodas_descricao"));
        String anosCasados      = cursor.getString(cursor.getColumnIndex("bodas_ano_descricao"));
        String dataBody         = cursor.getString(cursor.getColumnIndex("bodas_datas")) + " 19:00:00";
        String dataTitle         = cursor.getString(cursor.getColumnIndex("bodas_datas"));

        // Converte as datas para comparar os anos
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = null;
        Date date2 = null;

        try {
            date = formato.parse(dataBody);
            date2 = formato.parse(data_atual_BR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if((date.getYear())-(date2.getYear()) > 22){
            exibirMensagem("Que Pena! :/", "Infelizmente nao podemos agendar suas " + fullTitulo + ", pois a data " +
                    dataTitle + " ainda nao existe no calendario do seu aparelho. Aguarde alguns aninhos e curta bastante seu casamento ate la! :D");
        }
        else {
            Intent intentCalendar = new Intent(Intent.ACTION_EDIT);
            intentCalendar.setType("vnd.android.cursor.item/event");
            intentCalendar.putExtra(CalendarContract.Events.TITLE, fullTitulo + " (" + anosCasados + ")");
            intentCalendar.putExtra(CalendarContract.Events.DESCRIPTION, "Parabens por " + anosCasados + " de Casados! Desejamos muita Fecilidade e Agradecemos por utilizar o app To Casando!");
            intentCalendar.putExtra(CalendarContract.Events.ALL_DAY, true);
            intentCalendar.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());

            startActivity(intentCalendar);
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
