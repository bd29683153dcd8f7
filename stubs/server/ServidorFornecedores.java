/*
 * Stand-in for the supplier server (www.app-server.example/app_server/), which can't be had here.
 * Run from the project root: java stubs/server/ServidorFornecedores.java <port>   (0 = any free port)
 * It listens on 127.0.0.1 only and prints its base address, to be put in SalvaConstantes.URL_SERVIDOR.
 *
 *   GET /app_server/read_fornec_dordelin.php?codcategoria=C&codregiao=R
 *       the suppliers of stubs/server/fornecedores.json (one JSON object a line) with that kind of
 *       service and that place ("0" = any): {"success":1,"fornecs":[...]}, or {"success":0,...}
 *   GET /app_server/img_fornec/<width>/<file>
 *       the one placeholder image, stubs/server/placeholder.png, whatever the width and file
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorFornecedores {

    static final Path DIR = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        server.createContext("/app_server/read_fornec_dordelin.php", ServidorFornecedores::busca);
        server.createContext("/app_server/img_fornec/", t -> responde(t, 200, "image/png", Files.readAllBytes(DIR.resolve("placeholder.png"))));
        server.start();
        System.out.println("Servidor de fornecedores em http://localhost:" + server.getAddress().getPort() + "/app_server/");
        System.out.flush();
    }

    static void busca(HttpExchange t) throws IOException {
        String query = t.getRequestURI().getQuery();
        String categoria = parametro(query, "codcategoria"), regiao = parametro(query, "codregiao");
        List<String> achados = new ArrayList<>();
        for (String linha : Files.readAllLines(DIR.resolve("fornecedores.json"), StandardCharsets.UTF_8)) {
            linha = linha.trim();
            if (!linha.startsWith("{")) continue;
            if (linha.endsWith(",")) linha = linha.substring(0, linha.length() - 1);
            if (confere(categoria, campo(linha, "cod_categoria")) && confere(regiao, campo(linha, "cod_regiao"))) {
                achados.add(linha);
            }
        }
        String json = achados.isEmpty()
                ? "{\"success\":0,\"message\":\"Nenhum fornecedor encontrado\"}"
                : "{\"success\":1,\"fornecs\":[" + String.join(",", achados) + "]}";
        responde(t, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static boolean confere(String pedido, String valor) {
        return pedido == null || pedido.isEmpty() || pedido.equals("0") || pedido.equals(valor);
    }

    static String parametro(String query, String nome) {
        if (query == null) return null;
        for (String par : query.split("&")) {
            if (par.startsWith(nome + "=")) return par.substring(nome.length() + 1);
        }
        return null;
    }

    static String campo(String linha, String nome) {
        Matcher m = Pattern.compile("\"" + nome + "\"\\s*:\\s*\"?([^\",}]*)").matcher(linha);
        return m.find() ? m.group(1).trim() : null;
    }

    static void responde(HttpExchange t, int status, String tipo, byte[] corpo) throws IOException {
        t.getResponseHeaders().set("Content-Type", tipo);
        t.sendResponseHeaders(status, corpo.length);
        try (OutputStream os = t.getResponseBody()) {
            os.write(corpo);
        }
    }
}
