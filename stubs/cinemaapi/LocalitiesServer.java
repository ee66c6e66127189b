// Stand-in for the cinema API's localities endpoint (the API can't be had here): it serves the
// entries of a JSON data file, read at each request: GET /localities?theaterCode=C gives those
// that are that theater or hold it, ?network=N those of that network; a bad file answers 500.
package cinemaapi;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class LocalitiesServer {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/localities", exchange -> {
            int status = 200;
            String body;
            try {
                Uri uri = Uri.parse(exchange.getRequestURI().toString());
                String code = uri.getQueryParameter("theaterCode"), network = uri.getQueryParameter("network");
                JSONArray entries = new JSONArray(Files.readString(data)), answer = new JSONArray();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    JSONArray theaters = entry.optJSONArray("theaters");
                    boolean holds = network == null && code.equals(entry.getString("code"));
                    for (int j = 0; network == null && theaters != null && j < theaters.length(); j++) {
                        holds |= code.equals(theaters.getJSONObject(j).getString("code"));
                    }
                    if (network != null ? network.equals(entry.optString("network")) : holds) {
                        answer.put(entry);
                    }
                }
                body = answer.toString();
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
