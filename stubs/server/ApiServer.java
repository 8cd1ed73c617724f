// Stand-in for the app's own API server (the base URL https://api.service.example/ of
// unnamed/RetrofitModuleFactory): a small HTTP server on loopback that answers configInfo, vpslist,
// util/new/ipJson, client/ping, client/server and the credential URL named by vpslist's cert_url.
// Bodies use the app's wire format (SecureInterceptor): requests and replies are gzip(AES(json)), with
// com.crypt.CryptUtils' own key, and replies carry no Content-Encoding header. The replies are made
// from stubs/server/config.json and stubs/server/servers.json, read relative to the working directory.
// Each listed VPN server is a TCP listener on loopback, so a connect to its host and port succeeds
// until closeServer closes it. Start with ApiServer.start(); the app reads its base URL from the
// system property renroto.api.url, which is set to baseUrl(). Every decoded request body is kept, by
// path, for uploads(path).
package server;

import com.crypt.CryptUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ApiServer {
    private static final String DATA_DIR = "stubs/server/";
    private static final String CREDENTIAL_PATH = "client/credential";

    private final String host = InetAddress.getLoopbackAddress().getHostAddress();
    private final JsonObject config;
    private final JsonObject data;
    private final JsonArray servers = new JsonArray();
    private final Map<String, List<ServerSocket>> listeners = new HashMap<>();
    private final Map<ServerSocket, Thread> acceptors = new HashMap<>();
    private final Map<String, List<JsonObject>> uploads = new ConcurrentHashMap<>();
    private final HttpServer http;
    private volatile String defaultCountry = "US";

    private ApiServer() throws IOException {
        config = read("config.json");
        data = read("servers.json");
        for (JsonElement element : data.getAsJsonArray("servers")) {
            JsonObject server = element.getAsJsonObject().deepCopy();
            List<ServerSocket> sockets = new ArrayList<>();
            server.addProperty("host", host);
            server.addProperty("oports", listen(server.get("oports").getAsString(), sockets));
            server.addProperty("tports", listen(server.get("tports").getAsString(), sockets));
            listeners.put(server.get("alisa_name").getAsString(), sockets);
            servers.add(server);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on an ephemeral loopback port. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    public String baseUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() throws IOException {
        http.stop(0);
        for (String alias : listeners.keySet()) {
            closeServer(alias);
        }
    }

    /**
     * Closes the listeners of the VPN server with this alisa_name, so connects to it fail. Returns once each
     * acceptor thread has ended: until it wakes from accept(), the JDK keeps the port listening.
     */
    public void closeServer(String alias) throws IOException {
        for (ServerSocket socket : listeners.get(alias)) {
            socket.close();
            try {
                acceptors.get(socket).join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    /** Country answered by util/new/ipJson for callers outside the ipCountries table, loopback included. */
    public void setDefaultCountry(String country) {
        defaultCountry = country;
    }

    /** The decoded bodies posted to a path ("configInfo", "client/ping", "client/server"...), oldest first. */
    public List<JsonObject> uploads(String path) {
        return new ArrayList<>(uploads.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        uploads.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>())
                .add(decode(exchange.getRequestBody().readAllBytes()));
        JsonObject reply;
        switch (path) {
            case "configInfo":
                reply = config;
                break;
            case "vpslist":
                reply = new JsonObject();
                reply.addProperty("status", 1);
                reply.add("servers", servers);
                reply.addProperty("cert_url", baseUrl() + CREDENTIAL_PATH);
                reply.add("cert_ver", data.get("cert_ver"));
                break;
            case "util/new/ipJson":
                reply = location(exchange.getRemoteAddress().getAddress().getHostAddress());
                break;
            case "client/ping":
            case "client/server":
                reply = new JsonObject();
                reply.addProperty("status", 1);
                break;
            case CREDENTIAL_PATH:
                reply = data.getAsJsonObject("credential").deepCopy();
                reply.addProperty("status", 200);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = encode(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject location(String ip) {
        String country = defaultCountry;
        for (JsonElement element : data.getAsJsonArray("ipCountries")) {
            JsonObject range = element.getAsJsonObject();
            if (ip.startsWith(range.get("prefix").getAsString())) {
                country = range.get("country").getAsString();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ip", ip);
        reply.addProperty("country_short", country);
        return reply;
    }

    // "tcp:443,udp:1194" keeps each entry's prefix and takes the port of a new loopback listener.
    private String listen(String ports, List<ServerSocket> sockets) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String entry : ports.split(",")) {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            sockets.add(socket);
            Thread acceptor = new Thread(() -> accept(socket), "vpn-server-" + socket.getLocalPort());
            acceptor.setDaemon(true);
            acceptor.start();
            acceptors.put(socket, acceptor);
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(entry, 0, entry.indexOf(':') + 1).append(socket.getLocalPort());
        }
        return out.toString();
    }

    private static void accept(ServerSocket socket) {
        try {
            while (true) {
                socket.accept().close();
            }
        } catch (IOException closed) {
            // The listener was closed.
        }
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_DIR + file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject decode(byte[] body) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return JsonParser.parseString(new String(CryptUtils.decryptAESData(in.readAllBytes()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] encode(JsonObject reply) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(CryptUtils.encryptAESData(reply.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }
}
