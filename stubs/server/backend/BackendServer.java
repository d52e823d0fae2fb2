// Stand-in for the estate's backend servers, the stock quote host and www.sina.com.cn (tests and the start command).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final HttpServer server;
    private final ServerSocket front;
    private final Api api;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    private BackendServer() throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        api = new Api(data);
        api.register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.server.start();
            new Thread(s::accept).start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.front.getLocalPort()));
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // The proxy port. Through a proxy the JDK asks for a bare host with an empty path
    // ("GET http://www.sina.com.cn HTTP/1.1"), which HttpServer refuses; here such a request gets the
    // path "/", and each connection carries one request ("Connection: close") to HttpServer.
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                new Thread(() -> relay(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String request = head.toString(StandardCharsets.ISO_8859_1)
                    .replaceFirst("^(\\S+ http://[^/ ]+) ", "$1/ ")
                    .replaceAll("(?im)^(proxy-)?connection:.*\r\n", "")
                    .replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
            back.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException ignored) {
                }
            }).start();
            back.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    public synchronized List<Map<String, Object>> stored(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : api.posted(kind)) {
            out.add(GSON.fromJson(o, new TypeToken<Map<String, Object>>() {}.getType()));
        }
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String host = uri.getHost() != null ? uri.getHost()
                : String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
        byte[] in = ex.getRequestBody().readAllBytes();
        if (path.startsWith("/ran=")) {
            send(ex, 200, "text/plain; charset=GBK", api.quotes(path.substring(path.indexOf("list=") + 5))
                    .getBytes(Charset.forName("GBK")));
        } else if (path.startsWith("/upload/") && api.file(path) != null) {
            send(ex, 200, "image/jpeg", api.file(path));
        } else if (path.equals("/") && host.equals("www.sina.com.cn")) {
            // The Sina home page comes back as an empty 200 response here, while the real site
            // returns an HTML page.
            send(ex, 200, "text/html; charset=utf-8", new byte[0]);
        } else if (path.startsWith("/app/") && routes.containsKey(path.substring(5))) {
            String text = new String(in, StandardCharsets.UTF_8).trim();
            JsonObject answer;
            int status = 200;
            try {
                answer = routes.get(path.substring(5)).apply(text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                status = 500;
                answer = Api.result(500, "服务器内部错误");
            }
            sendJson(ex, status, answer);
        } else {
            sendJson(ex, 404, Api.result(404, "接口不存在: " + path));
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
