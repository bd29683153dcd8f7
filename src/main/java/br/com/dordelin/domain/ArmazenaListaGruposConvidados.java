/*
 * Pairs a group's display name with the ArmazenaListaConvidados belonging to it.
 */
package br.com.dordelin.domain;

import java.util.ArrayList;

// Um grupo de convidados (categoria com a quantidade) e os seus convidados
public class ArmazenaListaGruposConvidados {

    private String nomeGrupo;
    /**
     * The list starts empty, never null. The setter replaces the reference instead of copying it.
     */
    private ArrayList<ArmazenaListaConvidados> listaDeConvidados = new ArrayList<ArmazenaListaConvidados>();

    public String getNomeGrupo() {
        return nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

    public ArrayList<ArmazenaListaConvidados> getListaDeConvidados() {
        return listaDeConvidados;
    }

    public void setListaDeConvidados(ArrayList<ArmazenaListaConvidados> listaDeConvidados) {
        this.listaDeConvidados = listaDeConvidados;
    }
}
