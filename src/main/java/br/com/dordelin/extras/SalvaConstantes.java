package br.com.dordelin.extras;

import java.util.Locale;

public class SalvaConstantes {

    // Cor da ActionBar (padrao: o vermelho do app, 0xffec304a)
    public static int COR_ACTION_BAR = 0xffec304a;

    // Local da moeda usada nos valores (Real)
    public static Locale MEU_LOCAL_MOEDA = new Locale("pt", "BR");

    // Endereco do servidor de fornecedores
    public static String URL_SERVIDOR = "http://www.app-server.example/app_server/";
}
