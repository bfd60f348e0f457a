package tw.com.telnotor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own server (BaseConfig.getDomain() + /app/...php), which can't be had
 * here: a small HTTP server on 127.0.0.1 and a free port, its state in memory (Db), seeded from
 * the files in stubs/backend/data. Each area of endpoints is one Api class, registered below.
 * start() also points the app at it (system property telnotor.url, read by BaseConfig) and at
 * the stand-ins for the outside services the app calls (OutsideApi).
 */
public final class Backend {

    private static Backend shared;

    final Db db = new Db();
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final HttpServer server;
    public final String url;
    private final AtomicInteger open = new AtomicInteger();
    private final AtomicLong lastDone = new AtomicLong();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // every area of the app's endpoints, registered in one place
        Api[] areas = {
                new CommonApi(), new HomeApi(), new SearchApi(), new ItemApi(), new MyAuctionApi(),
                new ShippingApi(), new AccountApi(), new WalletApi(), new EbayApi(), new MyEbayApi(),
                new ShopApi(), new CartApi(), new OutsideApi(),
                new PayStandInApi(),
        };
        for (Api area : areas) {
            area.backend = this;
            area.register();
        }
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the backend once per process, points the app at it and returns it. */
    public static synchronized Backend start() throws IOException {
        if (shared == null) {
            shared = new Backend();
        }
        System.setProperty("telnotor.url", shared.url);
        System.setProperty("telnotor.geoip.url", shared.url + "/geoip");
        System.setProperty("telnotor.translate.url", shared.url + "/translate_a/single");
        System.setProperty("telnotor.cardpay.url", shared.url + "/ctbc/payment.php");
        System.setProperty("telnotor.sevenmap.url", shared.url + "/ec3gmap/emap/eServiceMap.php");
        System.setProperty("telnotor.inventory.url", shared.url + "/api/item-spec-m.php?url=");
        return shared;
    }

    /** Back to the seed data: what earlier calls changed is forgotten. */
    public void reset() {
        db.reset();
    }

    public Db db() {
        return db;
    }

    /** How many requests are being answered now. */
    public int inFlight() {
        return open.get();
    }

    /** When the last answer was sent (System.currentTimeMillis()). */
    public long lastAnswered() {
        return lastDone.get();
    }

    /** Registers a handler for a path, or for a path and one value of its "action" parameter. */
    void route(String path, String action, Api.Handler handler) {
        String key = action == null ? path : path + "#" + action;
        if (routes.put(key, handler) != null) {
            throw new IllegalStateException("registered twice: " + key);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        open.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastDone.set(System.currentTimeMillis());
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        Api.Handler h = routes.get(req.path + "#" + req.param("action"));
        if (h == null) {
            h = routes.get(req.path);
        }
        int status = 200;
        String body;
        String type = "application/json; charset=utf-8";
        try {
            if (h == null) {
                status = 404;
                body = "not found: " + req.path;
                type = "text/plain; charset=utf-8";
            } else {
                synchronized (db) {
                    body = String.valueOf(h.handle(req));
                }
                if (body.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "server error: " + e;
            type = "text/plain; charset=utf-8";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
