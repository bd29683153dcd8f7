/*
 * Holds one task's id, description, hint and check flag in plain fields, written through setters
 * and read through getters, with no checks on the values given.
 */
package br.com.dordelin.domain;

// Uma tarefa da lista de Frag02TarefasConcluidas (check: 0 pendente, 1 concluida)
public class ArmazenaListaTarefasConcluidas {

    /**
     * Both ints start at 0 until set, so a fresh instance reads as id 0 and pending.
     */
    private int idTarefa, check;
    private String descricao, dica;

    public int getidTarefa() {
        return idTarefa;
    }

    public void setidTarefa(int idTarefa) {
        this.idTarefa = idTarefa;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setdica(String dica) {
        this.dica = dica;
    }

    public int getcheck() {
        return check;
    }

    public void setcheck(int check) {
        this.check = check;
    }
}
