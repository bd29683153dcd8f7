/*
 * Holds one row of the FORNECEDOR table: id, company, address, two phones, email, service type,
 * contact, site and notes. Every value is a String, the id included.
 */
package br.com.dordelin.domain;

// Um fornecedor da tabela FORNECEDOR, como a lista de fornecedores o mostra
public class ArmazenaListaFornecedores {

    /**
     * The id is text, so comparing ids needs equals, not ==, and "10" sorts before "9" as a
     * string.
     */
    private String IDFornec;
    private String empresaFornec;
    private String enderecoFornec;
    private String phone01Fornec;
    private String phone02Fornec;
    private String emailFornec;
    private String servicoTipoFornec;
    private String contatoFornec;
    private String siteFornec;
    private String obsFornec;

    public String getIDFornec() {
        return IDFornec;
    }

    public void setIDFornec(String IDFornec) {
        this.IDFornec = IDFornec;
    }

    /**
     * The accessors keep the field name with a lowercase first letter, such as getempresaFornec.
     * They are not JavaBeans-style names, so callers must use them exactly as spelled.
     */
    public String getempresaFornec() {
        return empresaFornec;
    }

    public void setempresaFornec(String empresaFornec) {
        this.empresaFornec = empresaFornec;
    }

    public String getenderecoFornec() {
        return enderecoFornec;
    }

    public void setenderecoFornec(String enderecoFornec) {
        this.enderecoFornec = enderecoFornec;
    }

    public String getphone01Fornec() {
        return phone01Fornec;
    }

    public void setphone01Fornec(String phone01Fornec) {
        this.phone01Fornec = phone01Fornec;
    }

    public String getphone02Fornec() {
        return phone02Fornec;
    }

    public void setphone02Fornec(String phone02Fornec) {
        this.phone02Fornec = phone02Fornec;
    }

    public String getemailFornec() {
        return emailFornec;
    }

    public void setemailFornec(String emailFornec) {
        this.emailFornec = emailFornec;
    }

    public String getservicoTipoFornec() {
        return servicoTipoFornec;
    }

    public void setservicoTipoFornec(String servicoTipoFornec) {
        this.servicoTipoFornec = servicoTipoFornec;
    }

    public String getcontatoFornec() {
        return contatoFornec;
    }

    public void setcontatoFornec(String contatoFornec) {
        this.contatoFornec = contatoFornec;
    }

    public String getsiteFornec() {
        return siteFornec;
    }

    public void setsiteFornec(String siteFornec) {
        this.siteFornec = siteFornec;
    }

    public void setobsFornec(String obsFornec) {
        this.obsFornec = obsFornec;
    }
}
