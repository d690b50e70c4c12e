/*
 * Stand-in server (not a real backend): one in-memory program, on 127.0.0.1, that answers the
 * calls the app makes to its backends (/InstaWebApi/..., /InstaAutoMApi/...) and to Instagram's
 * pages. Start it with: java -cp <classes> standin.StandInServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** The port of the app's server_url setting. */
    public static final int DEFAULT_PORT = 8089;

    public final Instagram instagram = new Instagram();
    public final InstaWebApi instaWebApi = new InstaWebApi(this);
    public final InstaAutoMApi instaAutoMApi = new InstaAutoMApi(this);
    public final LaunchApi launchApi = new LaunchApi();
    private final InstagramPrivateApi instagramPrivateApi = new InstagramPrivateApi(this);
    private final HttpServer server;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/InstaWebApi/", exchange -> serve(exchange, instaWebApi::handle));
        server.createContext("/InstaAutoMApi/", exchange -> serve(exchange, instaAutoMApi::handle));
        server.createContext("/checkPi", exchange -> serve(exchange, launchApi::checkPi));
        server.createContext("/getData", exchange -> serve(exchange, launchApi::getData));
        server.createContext("/api/v1/", exchange -> serve(exchange, instagramPrivateApi::handle));
        server.createContext("/", exchange -> serve(exchange, instagram::handle));
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static void serve(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The last path segment: the endpoint name of /Api/name. */
    static String endpoint(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The address this request reached, to build links back to this server. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        reply(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
