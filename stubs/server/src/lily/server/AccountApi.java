/*
 * Part of the backend stand-in for the Lily app (stubs/server): accounts and sign-in (AuthLily's
 * user/..., config/..., pregnancy/update, log/event).
 *
 * Rules: signing in with an unknown phone number creates the account with that password and sends
 * it a 4-digit verification pin (read it with LilyServer.lastCode(phone)); until user/verify gets
 * that pin the account answers is_verified 0 and no token. Each sign-in issues a new random token
 * (guu_token, sent back as access_token). A wrong password is HTTP 401 with a meta. new_user stays
 * 1 until the cycle settings (config/user) or pregnancy mode are set. Facebook sign-in is a plain
 * stand-in: the Facebook access token is not checked with Facebook; the account is keyed by it.
 */
package lily.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class AccountApi {

    /**
     * Added to the code owner's point for each referral code that referral accepts.
     */
    static final int REFERRAL_POINTS = 10;
    /**
     * The span from last period to due date, used both ways: pregnancyUpdate adds it to
     * early_pregnancy_lmp to get the due date, and subtracts it from the due date to store
     * lastPeriodDate.
     */
    static final int PREGNANCY_DAYS = 280;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    /**
     * POST and GET on /auth/config/user go to different handlers: configUser saves the settings
     * and getConfigUser reads them.
     */
    void register(Http.Router r) {
        r.post("/auth/user/login", this::login)
                .post("/auth/user/login/facebook", this::loginFacebook)
                .post("/auth/user/verify", this::verify)
                .post("/auth/user/password/forget", this::forgetPass)
                .post("/auth/user/password/verify", this::verifyPass)
                .post("/auth/user/password/change", this::changePass)
                .get("/auth/user/check_token", this::checkToken)
                .get("/auth/user/info", this::userInfo)
                .post("/auth/user/update", this::userUpdate)
                .post("/auth/user/referral", this::referral)
                .post("/auth/log/event", this::logEvent)
                .post("/auth/config/user", this::configUser)
                .get("/auth/config/user", this::getConfigUser)
                .post("/auth/config/update", this::configUpdate)
                .post("/auth/config/lang", this::langUpdate)
                .post("/auth/pregnancy/update", this::pregnancyUpdate);
    }

    // ---------------------------------------------------------------- sign-in

    private Reply login(Req req) throws ApiError {
        // "84" is also the default zone in verify, forgetPass and verifyPass, so a client that
        // never sends zone_code finds the same account everywhere.
        String zone = req.opt("zone_code", "84");
        String phone = req.need("phone");
        String password = req.need("password");
        String national = Store.national(phone);
        // The length is checked on Store.national's form of the number, before any lookup, so a
        // bad number never creates an account.
        if (national.length() < 6 || national.length() > 15) throw badRequest("Invalid phone number");
        Account a = store.byPhone(zone, phone);
        if (a == null) {
            a = store.newAccount();
            a.zone = Store.national(zone);
            a.phone = phone.trim();
            // The hash takes the account's guuId as well as the password, so later checks must
            // pass the same guuId, as the password check below does.
            a.passwordHash = Store.hash(a.guuId, password);
            // Indexes the new account under phoneKey(zone, phone), so later store.byPhone lookups
            // with the same zone and phone find it.
            store.byPhone.put(Store.phoneKey(zone, phone), a.guuId);
            a.pin = store.newCode(phone);
            // A new account gets no token (null): the client must first send the pin to
            // user/verify.
            return Reply.ok("Account created, verification code sent", signInData(a, null));
        }
        // The password is checked before the verified flag, so a wrong password on an unverified
        // account gives 401 and sends no new pin.
        if (!Store.hash(a.guuId, password).equals(a.passwordHash)) {
            throw new ApiError(401, "Wrong phone number or password");
        }
        if (a.verified == 0) {
            // A fresh pin replaces the old one, so only the latest pin passes verify.
            a.pin = store.newCode(a.phone);
            return Reply.ok("Verification code sent", signInData(a, null));
        }
        // Each sign-in of a verified account issues another token.
        return Reply.ok(signInData(a, store.issueToken(a)));
    }

    private Reply loginFacebook(Req req) throws ApiError {
        String fbToken = req.need("fb_access_token");
        // Store.hash is deterministic (the password check depends on it), so the same Facebook
        // token always maps to the same 16-character key; a different token makes a different
        // account.
        String fbId = Store.hash("facebook", fbToken).substring(0, 16);
        String id = store.byFacebook.get(fbId);
        // A key whose account is gone from store.accounts is treated as new.
        Account a = id == null ? null : store.accounts.get(id);
        if (a == null) {
            a = store.newAccount();
            a.fbId = fbId;
            // Facebook accounts skip the pin step and are verified at once.
            a.verified = 1;
            a.name = "Facebook user " + a.guuId;
            store.byFacebook.put(fbId, a.guuId);
        }
        return Reply.ok(signInData(a, store.issueToken(a)));
    }

    private Reply verify(Req req) throws ApiError {
        Account a = store.byPhone(req.opt("zone_code", "84"), req.need("phone"));
        if (a == null) throw notFound("No account with this phone number");
        String pin = req.need("pin_code");
        // A null pin, as after a successful verify, also gives 400.
        if (a.pin == null || !a.pin.equals(pin)) throw badRequest("Wrong verification code");
        // Clearing the pin makes it single-use.
        a.pin = null;
        a.verified = 1;
        return Reply.ok("Verified", store.userJson(a, store.issueToken(a), a));
    }

    private Reply forgetPass(Req req) throws ApiError {
        Account a = store.byPhone(req.opt("zone_code", "84"), req.need("phone"));
        if (a == null) throw notFound("No account with this phone number");
        // A new reset code overwrites any earlier one; the reply carries no data.
        a.resetCode = store.newCode(a.phone);
        return Reply.ok("A reset code was sent to your phone", null);
    }

    private Reply verifyPass(Req req) throws ApiError {
        String phone = req.need("phone");
        String code = req.need("code");
        Account a = store.byPhone(req.opt("zone_code", "84"), phone);
        if (a == null) throw notFound("No account with this phone number");
        if (a.resetCode == null || !a.resetCode.equals(code)) throw badRequest("Wrong reset code");
        // The reset code is single-use; what the client gets back is a reset token.
        a.resetCode = null;
        String resetToken = store.randomHex(16);
        store.resetTokens.put(resetToken, a.guuId);
        // The reset token travels under the key guu_token, and changePass takes it as
        // access_token.
        return Reply.ok(obj("guu_token", resetToken));
    }

    private Reply changePass(Req req) throws ApiError {
        String token = req.need("access_token");
        String password = req.need("password");
        // Reset tokens are looked up first; a normal session token is also accepted.
        String id = store.resetTokens.get(token);
        if (id == null) id = store.tokens.get(token);
        if (id == null) throw new ApiError(401, "Invalid or expired token");
        Account a = store.accounts.get(id);
        // When phone is given, both numbers are compared in their national form; an account
        // without a phone, such as a Facebook one, is then refused.
        String phone = req.opt("phone", null);
        if (phone != null && (a.phone == null || !Store.national(a.phone).equals(Store.national(phone)))) {
            throw badRequest("The token does not belong to this phone number");
        }
        // Only a reset token is removed, so it works once; a session token used here stays in
        // store.tokens.
        store.resetTokens.remove(token);
        a.passwordHash = Store.hash(a.guuId, password);
        // The reset code went to the phone, which proves the number.
        a.verified = 1;
        a.pin = null;
        // The reply carries a newly issued session token.
        return Reply.ok("Password changed", store.userJson(a, store.issueToken(a), a));
    }

    /** The sign-in reply: the User plus "configs" (LanguageData). */
    private Map<String, Object> signInData(Account a, String token) {
        // The map from userJson is extended in place with configs.
        Map<String, Object> data = store.userJson(a, token, a);
        data.put("configs", store.languageJson(a));
        return data;
    }

    // ---------------------------------------------------------------- the signed-in user

    private Reply checkToken(Req req) throws ApiError {
        Account a = store.auth(req);
        Map<String, Object> data = signInData(a, req.param("access_token").trim());
        // Puts the server's db and diary versions beside the account's own, under system and user.
        data.put("version", obj(
                "system", obj("db", Store.DB_VERSION, "diary", Store.DIARY_VERSION),
                "user", obj("db", a.dbVersion, "diary", a.diaryVersion)));
        return Reply.ok(data);
    }

    private Reply userInfo(Req req) throws ApiError {
        Account a = store.auth(req);
        return Reply.ok(store.userJson(a, req.param("access_token").trim(), a));
    }

    private Reply userUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        String username = req.opt("username", null);
        if (username != null) {
            // Usernames are unique ignoring case; a linear scan over all accounts that skips the
            // caller, so keeping one's own name passes.
            for (Account x : store.accounts.values()) {
                if (x != a && username.equalsIgnoreCase(x.username)) throw badRequest("Username already taken");
            }
            a.username = username;
        }
        String birthday = req.opt("birthday", null);
        // Runs through date(), so epoch input is stored as a yyyy-MM-dd string, the form
        // LocalDate.toString gives.
        if (birthday != null) a.birthday = date(birthday, "birthday").toString();
        // Each field falls back to its stored value, so a field the request leaves out is kept.
        a.name = req.opt("name", a.name);
        // The profile form's only free text, its "about you" (bio), travels as address.
        a.bio = req.opt("address", a.bio);
        a.avatar = req.opt("avatar", a.avatar);
        a.gender = req.opt("gender", a.gender);
        return Reply.ok("Profile updated", store.userJson(a, req.param("access_token").trim(), a));
    }

    private Reply referral(Req req) throws ApiError {
        Account a = store.auth(req);
        String code = req.need("referral_code");
        Account owner = null;
        // Matches ignoring case; with several matches the last one in iteration order wins.
        for (Account x : store.accounts.values()) if (code.equalsIgnoreCase(x.referralCode)) owner = x;
        // Refused codes are HTTP errors: the menu's ReferralDialog shows their meta on the input.
        if (owner == null) throw notFound("Referral code not found");
        // Own code is checked before an earlier use, so someone who used a code and then tries
        // their own gets the own-code error.
        if (owner == a) throw badRequest("You cannot use your own referral code");
        if (a.referredBy != null) throw badRequest("You have already used a referral code");
        a.referredBy = owner.guuId;
        owner.referralCount++;
        owner.point += REFERRAL_POINTS;
        store.notify(owner, a, "referral", "used your referral code", "lily://user?id=" + a.guuId, null);
        return Reply.ok("Referral code accepted", null);
    }

    private Reply logEvent(Req req) throws ApiError {
        // FIRST_INSTALL comes from the first start, before sign-in, without a token.
        String token = req.param("access_token");
        // A missing or blank token makes an anonymous event (guu_id null).
        Account a = token == null || token.trim().isEmpty() ? null : store.auth(req);
        String event = req.need("event");
        String data = req.opt("data", "");
        JsonElement parsed;
        try {
            // Empty data is stored as null; malformed JSON makes Gson throw a RuntimeException,
            // turned into 400.
            parsed = data.isEmpty() ? null : new JsonParser().parse(data);
        } catch (RuntimeException e) {
            throw badRequest("data is not JSON");
        }
        store.events.add(obj("guu_id", a == null ? null : a.guuId, "event", event, "data", parsed, "at", Store.now()));
        return Reply.ok("Event logged", null);
    }

    // ---------------------------------------------------------------- settings

    private Reply configUser(Req req) throws ApiError {
        Account a = store.auth(req);
        // name is required before the cycle is checked, and setCycle runs before name and newUser
        // are set, so a rejected cycle leaves both unchanged.
        String name = req.need("name");
        setCycle(a, req);
        a.name = name;
        // newUser is cleared here and in pregnancyUpdate only; configUpdate leaves it as it is.
        a.newUser = 0;
        return Reply.ok("Settings saved", cycleJson(a));
    }

    private Reply configUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        setCycle(a, req);
        return Reply.ok("Settings saved", cycleJson(a));
    }

    private Reply getConfigUser(Req req) throws ApiError {
        return Reply.ok(cycleJson(store.auth(req)));
    }

    private void setCycle(Account a, Req req) throws ApiError {
        int cycle = req.needInt("cycle_length");
        int period = req.needInt("period_length");
        // Default 14 must still fit the cycle: cycle_length 12 without ovulation_day fails the
        // ovulation check with 400.
        int ovulation = req.optInt("ovulation_day", 14);
        if (cycle < 10 || cycle > 100) throw badRequest("cycle_length must be 10 to 100 days");
        // The period must also be shorter than the cycle: cycle 10 allows period 1 to 9.
        if (period < 1 || period > 30 || period >= cycle) throw badRequest("Invalid period_length");
        if (ovulation < 1 || ovulation > cycle) throw badRequest("Invalid ovulation_day");
        // Nothing is stored until all three checks pass, so a rejected request changes no setting.
        a.cycleLength = cycle;
        a.periodLength = period;
        a.ovulationDay = ovulation;
    }

    /** The stored cycle settings; keys are absent while they were never set. */
    static Map<String, Object> cycleJson(Account a) {
        return obj("guu_id", a.guuId, "cycle_length", a.cycleLength, "period_length", a.periodLength,
                "ovulation_day", a.ovulationDay);
    }

    private Reply langUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        String lang = req.need("lang");
        // An unsupported language is returned as a 400 meta reply, not thrown as an ApiError.
        if (!store.catalogue.hasLanguage(lang)) return Reply.meta(400, "Unsupported language: " + lang);
        a.lang = lang;
        return Reply.ok("Language saved", store.languageJson(a));
    }

    private Reply pregnancyUpdate(Req req) throws ApiError {
        Account a = store.auth(req);
        int mode = req.needInt("pregnancy_mode");
        // Mode 0 clears the due date and last period date as well as the flag.
        if (mode == 0) {
            a.isPregnant = 0;
            a.dueDate = null;
            a.lastPeriodDate = null;
        } else if (mode == 1) {
            String due = req.opt("due_date", null);
            String lmp = req.opt("early_pregnancy_lmp", null);
            LocalDate dueDate;
            // due_date wins when both dates are given.
            if (due != null) dueDate = date(due, "due_date");
            else if (lmp != null) dueDate = date(lmp, "early_pregnancy_lmp").plusDays(PREGNANCY_DAYS);
            else throw badRequest("Give due_date or early_pregnancy_lmp");
            LocalDate today = LocalDate.now();
            // The due date must lie between 30 days before today and 310 days after it; an lmp 10
            // days ago gives a due date 270 days ahead, inside the window.
            if (dueDate.isBefore(today.minusDays(30)) || dueDate.isAfter(today.plusDays(PREGNANCY_DAYS + 30))) {
                throw badRequest("The due date is out of range");
            }
            a.isPregnant = 1;
            a.dueDate = dueDate.toString();
            // lastPeriodDate is always derived from the due date, even when only due_date was
            // sent.
            a.lastPeriodDate = dueDate.minusDays(PREGNANCY_DAYS).toString();
        } else {
            throw badRequest("pregnancy_mode must be 0 or 1");
        }
        // Either mode clears newUser.
        a.newUser = 0;
        return Reply.ok("Pregnancy settings saved", store.pregnancyJson(a));
    }

    /** A yyyy-MM-dd date, or epoch seconds or milliseconds, as a local date. */
    static LocalDate date(String text, String field) throws ApiError {
        String t = text.trim();
        try {
            // Only runs of 9 or more digits count as epoch values; a shorter digit run goes to
            // LocalDate.parse and fails with 400.
            if (t.matches("\\d{9,}")) {
                long v = Long.parseLong(t);
                // A 10-digit value is below 10^11 and taken as seconds (times 1000); a 13-digit
                // value is taken as milliseconds as it stands.
                if (v < 100000000000L) v *= 1000;
                // Converted in the server's default time zone, so the date can differ by one day
                // between zones.
                return java.time.Instant.ofEpochMilli(v).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            }
            // Text longer than 10 characters is cut to its first 10, so an ISO date-time keeps
            // only its yyyy-MM-dd part.
            return LocalDate.parse(t.length() > 10 ? t.substring(0, 10) : t);
        } catch (DateTimeParseException | NumberFormatException e) {
            // A digit run too long for a long also gives 400 through NumberFormatException.
            throw badRequest("Invalid " + field + ": " + text);
        }
    }
}
