/*
 * Pairs a category name with its ArmazenaListaTarefasPendentes entries.
 */
package br.com.dordelin.domain;

import java.util.ArrayList;

// Um grupo (categoria) de tarefas e as suas tarefas
public class ArmazenaListaGruposTarefasPendentes {

    private String nomeGrupo;
    /**
     * The list starts empty, and setListaTarefas swaps in the caller's list itself.
     */
    private ArrayList<ArmazenaListaTarefasPendentes> listaTarefas = new ArrayList<>();

    public String getNomeGrupo() {
        return nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

    public ArrayList<ArmazenaListaTarefasPendentes> getListaTarefas() {
        return listaTarefas;
    }

    public void setListaTarefas(ArrayList<ArmazenaListaTarefasPendentes> listaTarefas) {
        this.listaTarefas = listaTarefas;
    }
}
