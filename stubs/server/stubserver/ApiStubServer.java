// Stand-in for the radio API host and its on-air host, which can't be reached here. It serves the
// data folder (stubs/api by default) on 127.0.0.1: /json/CALL/ID from CALL/ID.json (or CALL.json),
// /onair/NAME.json from onair/NAME.json, /files/NAME from files/, and /stream/NAME, a live stream
// that repeats stream/NAME until the client leaves. getStreamMobile/ID/FORMATS/QUALITY picks the
// station's stream of that bitrate from getStreamMobile/ID.json and adds the station from
// getRadios.json. "{host}" in served JSON becomes this server's address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiStubServer {
    private static final long STREAM_LIMIT_MS = 30 * 60 * 1000;

    private final File data;
    private final HttpServer server;

    public ApiStubServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ApiStubServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the data folder and points ApiClient's two base URLs at it. */
    public static ApiStubServer startFor(File data) throws IOException {
        ApiStubServer stub = new ApiStubServer(data);
        System.setProperty("radio.api.url", stub.host() + "/json/");
        System.setProperty("radio.onair.url", stub.host() + "/onair/");
        return stub;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        try {
            if (parts[0].equals("json") && parts.length > 1) {
                String answer = parts[1].equals("getStreamMobile") && parts.length > 4
                        ? stream(parts[2], parts[4]) : json(parts[1] + (parts.length > 2 ? "/" + parts[2] : ""));
                send(exchange, answer == null ? 404 : 200, answer == null ? "{}" : answer);
            } else if (parts[0].equals("onair") && parts.length == 2) {
                String answer = json("onair/" + parts[1].replaceAll("\\.json$", ""));
                send(exchange, answer == null ? 404 : 200, answer == null ? "Not found" : answer);
            } else if (parts[0].equals("files") && parts.length == 2 && file("files/" + parts[1]).isFile()) {
                byte[] body = Files.readAllBytes(file("files/" + parts[1]).toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else if (parts[0].equals("stream") && parts.length == 2 && file("stream/" + parts[1]).isFile()) {
                liveStream(exchange, Files.readAllBytes(file("stream/" + parts[1]).toPath()));
            } else {
                send(exchange, 404, "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private File file(String name) {
        return new File(data, name);
    }

    private String json(String name) throws IOException {
        File file = file(name + ".json");
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{host}", host());
    }

    /** The station's stream whose bitrate is the asked quality, with the station itself. */
    private String stream(String radioId, String quality) throws IOException, JSONException {
        String streams = json("getStreamMobile/" + radioId);
        JSONObject radio = new JSONObject(json("getRadios")).getJSONObject("data").optJSONObject(radioId);
        if (streams == null || radio == null) {
            return null;
        }
        JSONArray list = new JSONArray(streams);
        for (int i = 0; i < list.length(); i++) {
            JSONObject stream = list.getJSONObject(i);
            if (stream.getString("stream_bitrate").equals(quality)) {
                stream.put("shortcut", radioId);
                stream.put("listeners", radio.getInt("listeners"));
                return new JSONObject().put("data", new JSONObject().put("stream", stream).put("radio", radio)).toString();
            }
        }
        return null;
    }

    private void liveStream(HttpExchange exchange, byte[] chunk) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "audio/aac");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        long end = System.currentTimeMillis() + STREAM_LIMIT_MS;
        try {
            while (System.currentTimeMillis() < end) {
                out.write(chunk);
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // the listener has gone
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
