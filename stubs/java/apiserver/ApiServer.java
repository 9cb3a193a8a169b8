/*
 * Stand-in for the statistics and parameter server at http://api.service.example/, which can't be
 * had here. It serves the four paths of app.net.ApiService on this machine, with the answers from
 * a settings file (stubs/api-server.json: the app's secret, the params and the banner texts):
 *   rest/comm/v1/timestamp       the current time in milliseconds
 *   rest/count/v1/report         code "0" when the posted sign matches the fields signed with the
 *                                app's secret, code "1" otherwise
 *   rest/comm/v1/param           msg "success" and the params when the sign matches
 *   rest/comm/v1/moreapp-banner  the banner texts
 * It prints each request and its answer. Start it, after a build, with
 *   mvn -q exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.args="8080 stubs/api-server.json"
 * and point the app at it with the system property api.base.url=http://127.0.0.1:8080/.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    private final HttpServer server;
    private final JsonObject settings;

    private ApiServer(int port, JsonObject settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 for any free one) with the given settings file. */
    public static ApiServer start(int port, String settingsPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(settingsPath), StandardCharsets.UTF_8)) {
            return new ApiServer(port, new Gson().fromJson(reader, JsonObject.class));
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            fields.putAll(parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        switch (path) {
            case "/rest/comm/v1/timestamp":
                answer.addProperty("code", "0");
                answer.addProperty("msg", "success");
                answer.addProperty("data", String.valueOf(System.currentTimeMillis()));
                break;
            case "/rest/count/v1/report":
                boolean signed = signMatches(fields);
                answer.addProperty("code", signed ? "0" : "1");
                answer.addProperty("msg", signed ? "success" : "sign error");
                break;
            case "/rest/comm/v1/param":
                if (signMatches(fields)) {
                    answer.addProperty("code", "0");
                    answer.addProperty("msg", "success");
                    answer.add("data", settings.get("params"));
                } else {
                    answer.addProperty("code", "1");
                    answer.addProperty("msg", "sign error");
                }
                break;
            case "/rest/comm/v1/moreapp-banner":
                JsonArray banners = new JsonArray();
                for (JsonElement text : settings.getAsJsonArray("banners")) {
                    JsonObject banner = new JsonObject();
                    banner.add("text", text);
                    banners.add(banner);
                }
                answer.addProperty("code", "0");
                answer.addProperty("msg", "success");
                answer.add("data", banners);
                break;
            default:
                status = 404;
                answer.addProperty("code", "404");
                answer.addProperty("msg", "no such path");
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        System.out.println("api-server: " + exchange.getRequestMethod() + " " + path + " " + fields
                + " -> " + status + " " + new String(bytes, StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * The client signs every field it sends plus appSecret, which it does not send: the fields in
     * the order of their lower-case names, as name=value joined by '&', then the lower-case hex MD5.
     */
    private boolean signMatches(Map<String, String> fields) {
        String sign = fields.get("sign");
        if (sign == null) return false;
        Map<String, String> signed = new LinkedHashMap<>(fields);
        signed.remove("sign");
        signed.put("appSecret", settings.get("appSecret").getAsString());
        List<String> keys = new ArrayList<>(signed.keySet());
        keys.sort((a, b) -> a.toLowerCase().compareTo(b.toLowerCase()));
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (text.length() > 0) text.append('&');
            text.append(key).append('=').append(signed.get(key));
        }
        return sign.equals(md5(text.toString()));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String settingsPath = args.length > 1 ? args[1] : "stubs/api-server.json";
        ApiServer server = start(port, settingsPath);
        System.out.println("api-server: listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}
