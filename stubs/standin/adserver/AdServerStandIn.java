/*
 * Stand-in only, not part of the app: the ad network's server (api.adnetwork.example) is not
 * rebuilt. A small HTTP server on 127.0.0.1 that a run points the JVM's HTTP proxy at, so the app
 * keeps its own address. It answers the native-ad request with the ads it was handed (gzip when
 * the request accepts it), the load-order request with the order it was handed, and everything
 * else with 204; it keeps every request it receives.
 */
package standin.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServerStandIn {
    public static final String ADS_PATH = "/v3/ads/native";
    public static final String ORDER_PATH = "/v3/config/loadorder";
    public static final String IMPRESSION_PATH = "/v3/event/impression";

    private final HttpServer server;
    private final JSONArray ads = new JSONArray();
    private String order;
    private final List<URI> requests = new ArrayList<>();
    private String oldProxyHost;
    private String oldProxyPort;

    private AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts on a free port of 127.0.0.1. */
    public static AdServerStandIn start() throws IOException {
        AdServerStandIn standIn = new AdServerStandIn();
        standIn.server.start();
        return standIn;
    }

    /** Sends this JVM's HTTP requests, for any host, to this server; stop restores the old proxy. */
    public AdServerStandIn useAsProxy() {
        oldProxyHost = System.getProperty("http.proxyHost");
        oldProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        restore("http.proxyHost", oldProxyHost);
        restore("http.proxyPort", oldProxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /**
     * Adds an ad to every later answer; its impression address is IMPRESSION_PATH with
     * ad_id=&lt;its position&gt;.
     */
    public synchronized void serveAd(String title, String description, String callToAction, String imageUrl, String clickUrl) {
        try {
            JSONObject ad = new JSONObject();
            ad.put("title", title);
            ad.put("description", description);
            ad.put("call_to_action", callToAction);
            ad.put("cover_image", imageUrl);
            ad.put("icon", imageUrl);
            ad.put("choices_icon", imageUrl);
            ad.put("click_url", clickUrl);
            ad.put("impression_url", "http://api.adnetwork.example" + IMPRESSION_PATH + "?ad_id=" + ads.length());
            ads.put(ad);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The order answer; until this is called the order request gets 404. */
    public synchronized void serveOrder(int first, int second) {
        order = "{\"loadorder_first\":" + first + ",\"loadorder_second\":" + second + "}";
    }

    /** Every request so far, as the absolute address the client asked for. */
    public synchronized List<URI> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests so far whose path is the given one. */
    public synchronized List<URI> requests(String path) {
        List<URI> found = new ArrayList<>();
        for (URI uri : requests) {
            if (path.equals(uri.getPath())) {
                found.add(uri);
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        synchronized (this) {
            requests.add(exchange.getRequestURI());
            if (ADS_PATH.equals(path)) {
                body = "{\"ads\":" + ads + "}";
            } else if (ORDER_PATH.equals(path)) {
                body = order;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(ORDER_PATH.equals(path) ? 404 : 204, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(packed);
            gzip.write(bytes);
            gzip.close();
            bytes = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
