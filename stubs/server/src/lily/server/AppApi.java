/*
 * Part of the backend stand-in for the Lily app (stubs/server): app-level calls. AuthLily's
 * app/version (the latest release, from data.json), notify/register (a plain stand-in for push:
 * the device's Firebase token is kept with the account, nothing is ever pushed), ApiFeedback's
 * feedback/send (kept in the store) and the web host's shop page (/web/app/shop, a plain page with
 * the balance of the user whose token comes in the X-GUU-TOKEN header; nothing is sold).
 */
package lily.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.obj;

final class AppApi {

    private static final String[] DEVICE_FIELDS = {"fcm_token", "os", "os_version", "fcm_id", "brand", "model",
            "sender_id", "radar_mode", "auto_radar_notification", "app_version"};

    private final Store store;

    AppApi(Store store) {
        this.store = store;
    }

    void register(Http.Router r) {
        r.get("/auth/app/version", this::version)
                .post("/auth/notify/register", this::notifyRegister)
                .post("/feedback/feedback/send", this::feedback)
                .get("/web/app/shop", this::shopPage);
    }

    /** {"version_code", "changelog"} of the latest release. */
    private Reply version(Req req) {
        return Reply.ok(store.catalogue.object("app_version"));
    }

    /** Keeps the device under its push token; a token moves to the account that registers it last. */
    private Reply notifyRegister(Req req) throws ApiError {
        Account a = store.auth(req);
        String fcmToken = req.need("fcm_token");
        Map<String, String> device = new LinkedHashMap<>();
        for (String f : DEVICE_FIELDS) {
            String v = req.opt(f, null);
            if (v != null) device.put(f, v);
        }
        for (Account x : store.accounts.values()) x.devices.remove(fcmToken);
        a.devices.put(fcmToken, device);
        return Reply.ok("Device registered", obj("devices", a.devices.size()));
    }

    private Reply feedback(Req req) throws ApiError {
        String content = req.need("content");
        store.feedback.add(obj("guu_id", req.opt("guu_id", null), "content", content, "at", Store.now()));
        return Reply.ok("Thank you", null);
    }

    /** The shop page of the user that the X-GUU-TOKEN header names; 401 without a valid token. */
    private Reply shopPage(Req req) throws ApiError {
        Account a = store.auth(req.headers.getFirst("X-GUU-TOKEN"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Lily Shop</title></head><body>"
                + "<h1>Lily Shop</h1><p>Số dư: " + a.balance + " LIC</p>"
                + "<p>Chưa có sản phẩm nào.</p></body></html>";
        return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
