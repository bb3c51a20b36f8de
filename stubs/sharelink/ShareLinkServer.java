// Stand-in for the share-link server (apiUrl in MainActivity), which can't be had here: serves
// GET /apis/share-link.php on loopback as {"shareLink": ..., "adProvider": ...} from the values
// it is started with (a null value leaves its key out).
package sharelink;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShareLinkServer {
    public static final String PATH = "/apis/share-link.php";

    public static HttpServer start(int port, String shareLink, String adProvider) throws IOException, JSONException {
        byte[] body = new JSONObject().put("shareLink", shareLink).put("adProvider", adProvider)
                .toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }
}
