/*
 * Holds one supplier's data: company, description, service type, two phones, email, opening hours,
 * address, coordinates, city, photo count and URL, and social links, filled through plain setters.
 * Parcelable lets it travel in a Bundle. writeToParcel and the Parcel constructor walk the same 21
 * fields in the same order, 19 strings and 2 ints. Any field added or moved must change both in
 * step, or every later value is read into the wrong field.
 */
package br.com.dordelin.domain;

import android.os.Parcel;
import android.os.Parcelable;

// Um fornecedor da resposta do servidor de fornecedores; Parcelable para o estado salvo do fragmento
public class ArmazenaFornecedoresServidor implements Parcelable {

    private String nomeEmpresa;
    private String description;
    private String dscTipoServico;
    private String tel1;
    private String tel2;
    private String email;
    private String horarioAtendimento;
    private String endereco;
    /**
     * Coordinates are kept as strings, exactly as set, with no numeric check.
     */
    private String latitude;
    private String longitude;
    /**
     * This and qtdePhoto are the only int fields, so they are the only ones that use writeInt and
     * readInt.
     */
    private int exibirEndereco;
    private String cidade;
    private int qtdePhoto;
    private String urlPhoto;
    private String website;
    private String facebook;
    private String googlePlus;
    private String twitter;
    private String instagram;
    private String pinterest;
    private String youtube;

    /**
     * An empty instance, to be filled through the setters.
     */
    public ArmazenaFornecedoresServidor() {
    }

    /**
     * The reads must mirror writeToParcel exactly. For example, if readInt for exibirEndereco ran
     * before longitude, it would consume bytes written as a string. readString gives back null
     * where null was written.
     */
    protected ArmazenaFornecedoresServidor(Parcel in) {
        nomeEmpresa = in.readString();
        description = in.readString();
        dscTipoServico = in.readString();
        tel1 = in.readString();
        tel2 = in.readString();
        email = in.readString();
        horarioAtendimento = in.readString();
        endereco = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        exibirEndereco = in.readInt();
        cidade = in.readString();
        qtdePhoto = in.readInt();
        urlPhoto = in.readString();
        website = in.readString();
        facebook = in.readString();
        googlePlus = in.readString();
        twitter = in.readString();
        instagram = in.readString();
        pinterest = in.readString();
        youtube = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nomeEmpresa);
        dest.writeString(description);
        dest.writeString(dscTipoServico);
        dest.writeString(tel1);
        dest.writeString(tel2);
        dest.writeString(email);
        dest.writeString(horarioAtendimento);
        dest.writeString(endereco);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(exibirEndereco);
        dest.writeString(cidade);
        dest.writeInt(qtdePhoto);
        dest.writeString(urlPhoto);
        dest.writeString(website);
        dest.writeString(facebook);
        dest.writeString(googlePlus);
        dest.writeString(twitter);
        dest.writeString(instagram);
        dest.writeString(pinterest);
        dest.writeString(youtube);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field named exactly CREATOR. Android looks it up by that
     * name to rebuild the object.
     */
    public static final Creator<ArmazenaFornecedoresServidor> CREATOR = new Creator<ArmazenaFornecedoresServidor>() {
        @Override
        public ArmazenaFornecedoresServidor createFromParcel(Parcel in) {
            return new ArmazenaFornecedoresServidor(in);
        }

        @Override
        public ArmazenaFornecedoresServidor[] newArray(int size) {
            // This supports parcelling arrays of suppliers; the slots start out null.
            return new ArmazenaFornecedoresServidor[size];
        }
    };

    /**
     * The accessors store and return values unchecked, so any of them can return null when nothing
     * was set.
     */
    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDscTipoServico() {
        return dscTipoServico;
    }

    public void setDscTipoServico(String dscTipoServico) {
        this.dscTipoServico = dscTipoServico;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHorarioAtendimento() {
        return horarioAtendimento;
    }

    public void setHorarioAtendimento(String horarioAtendimento) {
        this.horarioAtendimento = horarioAtendimento;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getExibirEndereco() {
        return exibirEndereco;
    }

    public void setExibirEndereco(int exibirEndereco) {
        this.exibirEndereco = exibirEndereco;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public int getQtdePhoto() {
        return qtdePhoto;
    }

    public void setQtdePhoto(int qtdePhoto) {
        this.qtdePhoto = qtdePhoto;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getPinterest() {
        return pinterest;
    }

    public void setPinterest(String pinterest) {
        this.pinterest = pinterest;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
