/*
 * Holds one confirmed guest: a numeric id, a name, two phones, an email and the companions, filled
 * through setters. It is a plain holder with no validation or copying.
 */
package br.com.dordelin.domain;

// Um convidado confirmado, como aparece na lista de Frag01ConvidadosConfirmados
public class ArmazenaListaConvidados {

    private int IDconvidado;
    /**
     * acompanhantes is kept as text, not as a count, so any arithmetic on it needs a parse first.
     */
    private String name, phone01, phone02, email, acompanhantes;

    public int getIDconvidado() {
        return IDconvidado;
    }

    public void setIDconvidado(int IDconvidado) {
        this.IDconvidado = IDconvidado;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone01() {
        return phone01;
    }

    public void setPhone01(String phone01) {
        this.phone01 = phone01;
    }

    public String getPhone02() {
        return phone02;
    }

    public void setPhone02(String phone02) {
        this.phone02 = phone02;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAcompanhantes() {
        return acompanhantes;
    }

    public void setAcompanhantes(String acompanhantes) {
        this.acompanhantes = acompanhantes;
    }
}
