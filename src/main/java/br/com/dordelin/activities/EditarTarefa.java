/*
 * The NovaTarefa form for an existing task, chosen by the "idTarefa" extra from ExibeTarefa's edit
 * item: filled from that TAREFA row, and the save writes description and group back to it, keeping
 * its TAREFA_CHECK. Save, the up arrow and Back start MainActivity with fragment "2", as in
 * NovaTarefa, since ExibeTarefa cleared the task.
 */
package br.com.dordelin.activities;

import android.database.Cursor;
import android.os.Bundle;

import br.com.dordelin.R;

public class EditarTarefa extends NovaTarefa {

    String idTarefa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idTarefa = getIntent().getStringExtra("idTarefa");
        Cursor cursor = bancoDados.rawQuery("SELECT * FROM TAREFA WHERE _id = ?;", new String[]{String.valueOf(idTarefa)});
        if (cursor.moveToFirst()) {
            etDescricaoTarefa.setText(cursor.getString(cursor.getColumnIndex("TAREFA_DESCRICAO")));
            // TAREFA_CATEGORIA is the group's place in the array, from 1
            spGrupoTarefa.setSelection(cursor.getInt(cursor.getColumnIndex("TAREFA_CATEGORIA")) - 1);
        }
        cursor.close();
    }

    @Override
    int getTitulo() {
        return R.string.editar_tarefa;
    }

    @Override
    public void gravarRegistro() {
        bancoDados.update("TAREFA", valoresDoFormulario(), "_id = ?", new String[]{idTarefa});
        onBackPressed();
    }
}
