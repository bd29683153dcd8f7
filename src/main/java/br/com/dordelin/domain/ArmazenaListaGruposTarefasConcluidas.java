/*
 * Pairs a category name with its ArmazenaListaTarefasConcluidas entries.
 */
package br.com.dordelin.domain;

import java.util.ArrayList;

// Um grupo (categoria) de tarefas e as suas tarefas
public class ArmazenaListaGruposTarefasConcluidas {

    private String nomeGrupo;
    /**
     * The list starts empty, and setListaTarefas swaps in the caller's list itself.
     */
    private ArrayList<ArmazenaListaTarefasConcluidas> listaTarefas = new ArrayList<>();

    public String getNomeGrupo() {
        return nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

    public ArrayList<ArmazenaListaTarefasConcluidas> getListaTarefas() {
        return listaTarefas;
    }

    public void setListaTarefas(ArrayList<ArmazenaListaTarefasConcluidas> listaTarefas) {
        this.listaTarefas = listaTarefas;
    }
}
