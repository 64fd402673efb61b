/*
 * Stand-in for the app's two HTTPS backends, travelapp.example and api.travelhub.example, which can't
 * be had here. It answers the three calls the app makes, from the plain files beside it: the city
 * search, the device registration (kept in memory) and a client's admin messages. The JVM that runs
 * the app reaches it through jdk.net.hosts.file (stubs/hosts) and trusts its self-signed key, whose
 * PKCS12 store javax.net.ssl.trustStore and trustStorePassword name.
 * Run alone from the project root: java <those settings> stubs/server/backend/BackendStub.java
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

    private static final String DATA = "stubs/server/backend/";
    private static final String API = "/api/index.php/apiv2/";

    /** Registered devices by deviceuid, each the fields it was registered with. */
    public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on https://127.0.0.1:443");
    }

    public static synchronized void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(API + "api/weather", exchange -> searchCities(exchange));
        server.createContext(API + "users/registerdevice", exchange -> registerDevice(exchange));
        server.createContext(API + "messages/adminmessages", exchange -> adminMessages(exchange));
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
    }

    private static void searchCities(HttpExchange exchange) throws IOException {
        String city = query(exchange.getRequestURI().getRawQuery()).getOrDefault("city", "").toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String[] row : rows("cities.tsv")) {
            if (row[1].toLowerCase(Locale.ROOT).startsWith(city))
                found.add(object("cityid", row[0], "name", row[1], "country", row[2], "lat", row[3], "lon", row[4]));
        }
        send(exchange, 200, found.isEmpty() ? "[\"city not found.\"]" : "[" + String.join(",", found) + "]");
    }

    private static void registerDevice(HttpExchange exchange) throws IOException {
        Map<String, String> device = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String field : new String[]{"userid", "devicetoken"}) {
            if (!device.containsKey(field)) {
                send(exchange, 400, object("status", "error", "message", field + " is missing"));
                return;
            }
        }
        devices.put(device.getOrDefault("deviceuid", ""), device);
        send(exchange, 200, object("status", "success", "message", "Device registered"));
    }

    private static void adminMessages(HttpExchange exchange) throws IOException {
        String clientId = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("clientid");
        if (rows("clients.tsv").stream().noneMatch(row -> row[0].equals(clientId))) {
            send(exchange, 404, object("status", "error", "message", "Client not found"));
            return;
        }
        List<String> messages = new ArrayList<>();
        for (String[] row : rows("messages.tsv")) {
            if (row[0].equals(clientId))
                messages.add(object("sender", row[1], "date", row[2], "message", row[3]));
        }
        send(exchange, 200, "{\"status\":\"success\",\"messages\":[" + String.join(",", messages) + "]}");
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8))
            rows.add(line.split("\t"));
        return rows;
    }

    private static Map<String, String> query(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2)
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A JSON object of string values, from alternating names and values. */
    private static String object(String... namesAndValues) {
        List<String> members = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            members.add(quote(namesAndValues[i]) + ":" + quote(namesAndValues[i + 1]));
        return "{" + String.join(",", members) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
