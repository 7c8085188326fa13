/*
 * The backend stand-in for the Lily app (stubs/server): a small working replacement of the app's
 * servers, listening on 127.0.0.1 only, over an in-memory Store and the catalogue in
 * stubs/server/data.json. Every answer is computed from the store and the request.
 *
 * Paths follow the app's settings (res/values/settings.xml): /auth/... serves AuthLily,
 * /api/... ApiLily, /upload/... UpImage, /feedback/... ApiFeedback and /download/... the files
 * (pregnancy week files, backups). Handlers live in AccountApi (accounts, settings, referral),
 * CycleApi (periods, diaries, backups), HealthApi (quotes, tips, charts, banners, pregnancy
 * weeks), PregnancyApi (guides, pregnancy news, horoscope), NotificationApi, ProfileApi (follows,
 * activities, avatars), CommunityApi (forum, ranks, media), DirectoryApi (contacts, news), ChatApi,
 * SettingsApi, WalletApi (questions, wallet, the payment stand-in) and AppApi (version, push
 * registration).
 *
 * Tests: LilyServer.start(18080) in the test JVM, LilyServer.stop() after; a verification or
 * password-reset code sent to a phone is LilyServer.lastCode(phone) (the 4-digit code; codes are
 * random). Run alone: main(port), default port 18080.
 *
 * Chat: ChatApi serves the rooms, messages and blocks over HTTP; ChatServer, the live part
 * (socket.io, namespace "/user-chat"), listens on port + 1 (18081) and starts and stops with this.
 */
package lily.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lily.server.Http.ApiError;
import lily.server.Http.Handler;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Http.Router;

public final class LilyServer {

    public static final int DEFAULT_PORT = 18080;

    private static LilyServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router = new Router();
    final Store store;

    private LilyServer(int port) throws IOException {
        store = new Store(Catalogue.load());
        new AccountApi(store).register(router);
        new CycleApi(store).register(router);
        new HealthApi(store).register(router);
        new PregnancyApi(store).register(router);
        new NotificationApi(store).register(router);
        new ProfileApi(store).register(router);
        new CommunityApi(store).register(router);
        new AppApi(store).register(router);
        new DirectoryApi(store).register(router);
        new ChatApi(store).register(router);
        new SettingsApi(store).register(router);
        new WalletApi(store).register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lily-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port with an empty store; does nothing when one runs. */
    public static synchronized void start(int port) {
        if (running != null) return;
        try {
            running = new LilyServer(port);
            ChatServer.start(running.store, port + 1);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        ChatServer.stop();
        running.http.stop(0);
        running.executor.shutdownNow();
        running = null;
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** The last verification or reset code sent to phone ("0912345678", "912345678", ...), or null. */
    public static String lastCode(String phone) {
        LilyServer s = server();
        synchronized (s.store) {
            return s.store.lastCodes.get(Store.national(phone));
        }
    }

    /**
     * Marks the data of the user with this phone as stored in an older format (version.user.db
     * below version.system.db), as for an account from before the current format: the app then
     * uploads its periods with period/fix at start-up. Returns false for an unknown phone.
     */
    public static boolean markDataOutdated(String zone, String phone) {
        LilyServer s = server();
        synchronized (s.store) {
            Store.Account a = s.store.byPhone(zone, phone);
            if (a == null) return false;
            a.dbVersion = Store.DB_VERSION - 1;
            return true;
        }
    }

    /** Adds points (negative to take) to the user with this guu_id, as the forum's awards do. */
    public static void awardPoints(String guuId, int points) {
        LilyServer s = server();
        synchronized (s.store) {
            s.store.award(s.store.accounts.get(guuId), "TEST", "Điểm thưởng", points);
        }
    }

    /** The payment gateway's word that a waiting top-up was paid: completes it and adds its amount. */
    public static boolean markPaid(String transactionId) {
        LilyServer s = server();
        synchronized (s.store) {
            return new WalletApi(s.store).markPaid(transactionId);
        }
    }

    /** The doctor stand-in answers a question (notifying the asker); returns the answer id, or null. */
    public static String answer(String questionId, String doctor, String text) {
        LilyServer s = server();
        synchronized (s.store) {
            return new WalletApi(s.store).answer(questionId, doctor, text);
        }
    }

    private static synchronized LilyServer server() {
        if (running == null) throw new IllegalStateException("LilyServer is not running");
        return running;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex);
            Handler h = router.find(req);
            if (h == null) {
                reply = Reply.error(404, 404, "No such call: " + req.method + " " + req.path);
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (ApiError e) {
            reply = Reply.error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, 500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Lily backend stand-in listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }
}
