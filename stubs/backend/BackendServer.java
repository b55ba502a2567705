package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the launcher's backend server, which can't be had here: an HTTP server on
 * 127.0.0.1 that answers the config request (the one whose query carries device_uuid) with the
 * given config JSON, encoded the way GameDataSync.fetchConfig decodes it (with 404 when given
 * none), and serves the files of the given folder at their paths below it (the game data that the
 * config's urlprovider and key_provider lead to, and the update file at the update path). Every
 * request's path is kept in {@link #requests}.
 */
public final class BackendServer implements AutoCloseable {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final File folder;
    private final byte[] encodedConfig;

    public BackendServer(String configJson, File folder, int port) throws IOException {
        this.encodedConfig = configJson == null ? null : encode(configJson).getBytes(StandardCharsets.US_ASCII);
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, such as http://127.0.0.1:8080. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The app reads the body B as decode("eyJjb25maX" + decode("SnR" + B)), so B is the config's
     * Base64 less its first ten characters, in Base64 again less its first three. A config whose
     * encodings do not begin with those prefixes can't be sent that way and is refused.
     */
    public static String encode(String configJson) {
        String first = Base64.getEncoder().encodeToString(configJson.getBytes(StandardCharsets.UTF_8));
        if (!first.startsWith("eyJjb25maX")) throw new IllegalArgumentException("config must begin with {\"confirm");
        String second = Base64.getEncoder().encodeToString(first.substring(10).getBytes(StandardCharsets.US_ASCII));
        if (!second.startsWith("SnR")) throw new IllegalArgumentException("config must begin with {\"confirm and a letter");
        return second.substring(3);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path);
        byte[] body = null;
        if (query != null && query.contains("device_uuid=")) {
            body = encodedConfig;
        } else {
            File file = new File(folder, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator)) body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
