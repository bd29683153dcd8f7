package br.com.dordelin.extras;

public class DataUrl {

    // Larguras em que o servidor guarda cada imagem, da menor para a maior
    private static final String MARCA = "__w-395-593-790-1185__";
    private static final int[] LARGURAS = {395, 593, 790, 1185};

    // Troca a marca da URL pela menor largura que cobre widthPx (a maior, se nenhuma cobrir)
    public static String getUrlCustom(String url, int widthPx) {
        int largura = LARGURAS[LARGURAS.length - 1];
        for (int l : LARGURAS) {
            if (l >= widthPx) {
                largura = l;
                break;
            }
        }
        return url.replace(MARCA, String.valueOf(largura));
    }
}
