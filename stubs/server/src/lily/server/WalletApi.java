/*
 * Part of the backend stand-in for the Lily app (stubs/server): health questions and the wallet
 * (AuthLily's question/..., wallet/...) and the payment page /web/pay/{transaction_id}.
 *
 * Rules: a question costs QUESTION_POINTS points ("lily_point") or QUESTION_PRICE from the wallet
 * ("lily_wallet"), taken when it is sent and refused (402) when the points or the balance fall
 * short; a question needs a title and a text; post_forum also posts it as a forum topic. The
 * asker's questions list newest first, `limit` a page, pages from 1; an empty first page is an
 * empty list, a later empty page a 400.
 * Only the asker sees a question and its answers. An answer (LilyServer.answer, the doctor
 * stand-in) notifies the asker with lily://answer?id=.
 * The payment gateway is a plain stand-in that answers unpaid: a phone card is declined at once
 * (402, a failed transaction, no money added); a card or bank top-up answers a waiting
 * transaction with the url of its payment page, and that page declines it. Only a test's own
 * LilyServer.markPaid(transaction_id) completes a waiting top-up and adds its amount. Wallet
 * history lists the user's transactions newest first, those after last_id; an empty first page
 * is a 400.
 */
package lily.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lily.server.Http.ApiError;
import lily.server.Http.Reply;
import lily.server.Http.Req;
import lily.server.Store.Account;

import static lily.server.Http.badRequest;
import static lily.server.Http.notFound;
import static lily.server.Http.obj;

final class WalletApi {

    static final int QUESTION_POINTS = 50;
    static final int QUESTION_PRICE = 5000;
    static final int CARD_AMOUNT = 10000;

    static final class Question {
        String id;
        String ownerId;
        String title;
        String description;
        String category;
        String mediaId;
        int anonymous;
        long createdAt;
    }

    static final class Answer {
        String id;
        String questionId;
        String doctor;
        String text;
        long createdAt;
    }

    static final class Transaction {
        String id;
        String guuId;
        String status;
        String type;
        String description;
        String errorMessage;
        int amount;
        String currency;
        long createdAt;
    }

    /** The questions, answers and transactions (Store.books). */
    static final class Books {
        final Map<String, Question> questions = new LinkedHashMap<>();
        final Map<String, Answer> answers = new LinkedHashMap<>();
        final Map<String, Transaction> transactions = new LinkedHashMap<>();
    }

    private final Store store;
    private final Books books;

    WalletApi(Store store) {
        this.store = store;
        this.books = store.books;
    }

    void register(Http.Router r) {
        r.get("/auth/wallet/info", this::walletInfo)
                .get("/auth/wallet/history", this::history)
                .post("/auth/wallet/charge", this::charge)
                .get("/auth/question/list", this::questions)
                .get("/auth/question/detail", this::detail)
                .get("/auth/question/answer", this::singleAnswer)
                .post("/auth/question/send", this::send)
                .get("/web/pay/*", this::payPage);
    }

    // ---------------------------------------------------------------- wallet

    Map<String, Object> walletJson(Account a) {
        return obj("guu_id", a.guuId, "balance", a.balance, "wallet_id", "W" + a.guuId, "currency", "LIC");
    }

    Map<String, Object> transactionJson(Transaction t) {
        return obj("transaction_id", t.id, "guu_id", t.guuId, "status", t.status, "type", t.type,
                "description", t.description, "error_message", t.errorMessage,
                "in_wallet", "completed".equals(t.status) ? 1 : 0,
                "amount", obj("amount", t.amount, "currency", "LIC"),
                "native_amount", obj("amount", t.amount, "currency", t.currency),
                "fee", obj("amount", 0, "currency", t.currency), "created_at", t.createdAt);
    }

    Transaction newTransaction(Account a, String type, String description, int amount, String currency, String status) {
        Transaction t = new Transaction();
        t.id = store.nextId("transaction");
        t.guuId = a.guuId;
        t.type = type;
        t.description = description;
        t.amount = amount;
        t.currency = currency;
        t.status = status;
        t.createdAt = Store.now();
        books.transactions.put(t.id, t);
        return t;
    }

    private Reply walletInfo(Req req) throws ApiError {
        return Reply.ok(walletJson(store.auth(req)));
    }

    private Reply history(Req req) throws ApiError {
        Account a = store.auth(req);
        int limit = req.optInt("limit", 20);
        String lastId = req.opt("last_id", null);
        List<Transaction> mine = new ArrayList<>();
        for (Transaction t : books.transactions.values()) if (t.guuId.equals(a.guuId)) mine.add(0, t);
        int from = 0;
        if (lastId != null) {
            while (from < mine.size() && !mine.get(from).id.equals(lastId)) from++;
            from++;
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < mine.size() && page.size() < limit; i++) page.add(transactionJson(mine.get(i)));
        if (page.isEmpty() && lastId == null) throw badRequest("No transactions");
        return Reply.ok(page);
    }

    private Reply charge(Req req) throws ApiError {
        Account a = store.auth(req);
        String type = req.need("payment_type");
        String currency = req.opt("currency", "VND");
        String note = req.opt("note", "Nạp tiền");
        if (type.equals("credit_card") || type.equals("vn_bank")) {
            int amount = req.needInt("amount");
            if (amount <= 0) throw badRequest("Invalid amount");
            Transaction t = newTransaction(a, "charge", note, amount, currency, "waiting");
            return Reply.ok(obj("status", t.status, "url", req.origin + "/web/pay/" + t.id,
                    "wallet_info", walletJson(a), "transaction_info", transactionJson(t)));
        }
        req.need("card_code");
        req.need("card_serial");
        Transaction t = newTransaction(a, "charge", note, CARD_AMOUNT, currency, "failed");
        t.errorMessage = "Thẻ bị từ chối: giao dịch chưa được thanh toán";
        return Reply.envelope(402, Http.meta(402, t.errorMessage),
                obj("status", t.status, "wallet_info", walletJson(a), "transaction_info", transactionJson(t)));
    }

    /** The gateway's page: a waiting top-up is declined here (the stand-in takes no money). */
    private Reply payPage(Req req) {
        Transaction t = books.transactions.get(req.rest);
        String text;
        if (t == null) {
            text = "Không tìm thấy giao dịch";
        } else {
            if ("waiting".equals(t.status)) {
                t.status = "failed";
                t.errorMessage = "Giao dịch bị từ chối: chưa được thanh toán";
            }
            text = "completed".equals(t.status) ? "Thanh toán thành công" : t.errorMessage;
        }
        String html = "<html><body><p>" + text + "</p><a href=\"lily://screen_payment\">Quay lại ứng dụng</a></body></html>";
        return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Completes a waiting top-up and adds its amount to the wallet; false when none waits. */
    boolean markPaid(String transactionId) {
        Transaction t = books.transactions.get(transactionId);
        if (t == null || !"waiting".equals(t.status)) return false;
        t.status = "completed";
        store.accounts.get(t.guuId).balance += t.amount;
        return true;
    }

    // ---------------------------------------------------------------- questions

    Map<String, Object> questionJson(Question q, Account viewer) {
        List<String> media = new ArrayList<>();
        if (q.mediaId != null) media.add(q.mediaId);
        return obj("question_id", q.id, "guu_id", q.ownerId, "owner", store.publicUser(store.accounts.get(q.ownerId), viewer),
                "title", q.title, "description", q.description, "category_seoname", q.category,
                "media_attachments", store.forum.mediaJson(store, media), "created_at", q.createdAt,
                "is_anonymous", q.anonymous);
    }

    Map<String, Object> answerJson(Answer an) {
        return obj("answer_id", an.id, "question_id", an.questionId, "guu_id", "0",
                "owner", obj("guu_id", "0", "name", an.doctor, "point", 0), "text", an.text,
                "created_at", an.createdAt, "media_attachments", new ArrayList<>());
    }

    private Question ownQuestion(Account a, String id) throws ApiError {
        Question q = books.questions.get(id);
        if (q == null) throw notFound("Question not found");
        if (!q.ownerId.equals(a.guuId)) throw new ApiError(403, "Not your question");
        return q;
    }

    private List<Answer> answersOf(String questionId) {
        List<Answer> list = new ArrayList<>();
        for (Answer an : books.answers.values()) if (an.questionId.equals(questionId)) list.add(an);
        return list;
    }

    private Reply questions(Req req) throws ApiError {
        Account a = store.auth(req);
        int limit = req.optInt("limit", 10);
        int page = req.optInt("page", 1);
        List<Question> mine = new ArrayList<>();
        for (Question q : books.questions.values()) if (q.ownerId.equals(a.guuId)) mine.add(0, q);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * limit); i < mine.size() && list.size() < limit; i++) {
            list.add(questionJson(mine.get(i), a));
        }
        if (list.isEmpty() && page > 1) throw badRequest("No more questions");
        return Reply.ok(list);
    }

    private Reply detail(Req req) throws ApiError {
        Account a = store.auth(req);
        Question q = ownQuestion(a, req.need("question_id"));
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Answer an : answersOf(q.id)) answers.add(answerJson(an));
        return Reply.ok(obj("info", questionJson(q, a), "answers", answers));
    }

    private Reply singleAnswer(Req req) throws ApiError {
        Account a = store.auth(req);
        Answer an = books.answers.get(req.need("answer_id"));
        if (an == null) throw notFound("Answer not found");
        Question q = ownQuestion(a, an.questionId);
        List<Map<String, Object>> before = new ArrayList<>();
        List<Map<String, Object>> after = new ArrayList<>();
        for (Answer other : answersOf(q.id)) {
            if (other != an) (Integer.parseInt(other.id) < Integer.parseInt(an.id) ? before : after).add(answerJson(other));
        }
        return Reply.ok(obj("question_info", questionJson(q, a), "answer_info", answerJson(an),
                "before_answers", before, "after_answers", after));
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    private Reply send(Req req) throws ApiError {
        JsonElement body = req.json();
        if (!body.isJsonObject()) throw badRequest("Invalid question");
        JsonObject o = body.getAsJsonObject();
        String token = string(o, "access_token");
        if (token != null) req.form.put("access_token", token);
        Account a = store.auth(req);
        String title = string(o, "title");
        String description = string(o, "description");
        String method = string(o, "payment_method");
        String mediaId = string(o, "media_id");
        if (title == null) throw badRequest("Missing title");
        if (description == null) throw badRequest("Missing description");
        if (mediaId != null && !store.media.containsKey(mediaId)) throw badRequest("Unknown media_id");
        if ("lily_point".equals(method)) {
            if (a.point < QUESTION_POINTS) throw new ApiError(402, "Not enough points");
        } else if ("lily_wallet".equals(method)) {
            if (a.balance < QUESTION_PRICE) throw new ApiError(402, "Not enough balance");
        } else {
            throw badRequest("Choose a payment method");
        }

        Question q = new Question();
        q.id = store.nextId("question");
        q.ownerId = a.guuId;
        q.title = title;
        q.description = description;
        q.category = string(o, "category_seoname");
        q.mediaId = mediaId;
        q.anonymous = o.has("is_anonymous") && o.get("is_anonymous").getAsInt() == 1 ? 1 : 0;
        q.createdAt = Store.now();
        books.questions.put(q.id, q);
        if ("lily_point".equals(method)) {
            store.award(a, "QUESTION", "Đặt câu hỏi: " + title, -QUESTION_POINTS);
        } else {
            a.balance -= QUESTION_PRICE;
            newTransaction(a, "payment", "Đặt câu hỏi: " + title, -QUESTION_PRICE, "LIC", "completed");
        }
        Map<String, Object> topic = null;
        if (o.has("post_forum") && o.get("post_forum").getAsInt() == 1) {
            Forum.Topic t = new Forum.Topic();
            t.id = store.nextId("topic");
            t.ownerId = a.guuId;
            t.title = title;
            t.description = description;
            t.category = q.category == null ? "" : q.category;
            t.anonymous = q.anonymous;
            t.createdAt = q.createdAt;
            if (mediaId != null) t.media.add(mediaId);
            store.forum.topics.put(t.id, t);
            topic = store.forum.topicJson(store, t, a);
        }
        return Reply.ok("Question sent", obj("question_info", questionJson(q, a), "topic_info", topic));
    }

    /** The doctor stand-in answers question questionId; the asker is notified. Returns the answer id. */
    String answer(String questionId, String doctor, String text) {
        Question q = books.questions.get(questionId);
        if (q == null) return null;
        Answer an = new Answer();
        an.id = store.nextId("answer");
        an.questionId = q.id;
        an.doctor = doctor;
        an.text = text;
        an.createdAt = Store.now();
        books.answers.put(an.id, an);
        store.notify(store.accounts.get(q.ownerId), null, "answer", doctor + " đã trả lời câu hỏi của bạn",
                "lily://answer?id=" + an.id, null);
        return an.id;
    }
}
