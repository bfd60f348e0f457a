package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Stand-in for the app server's account endpoints: log in (e-mail and password, phone and SMS
 * code), register, forgotten and legacy password resets, unlocking a locked account (unlock.php
 * and the site's unlock page the lock dialogs open in the browser), the member centre (user
 * info, counts, push settings, events, recommend codes, log out), the profile and its phone
 * verification, deleting the account, notification settings and saved 7-ELEVEN stores.
 *
 * Members are the collection users. Every code the server "sends" by SMS or e-mail is one record
 * of sms_codes ({to, purpose, code, key, time, token}), as the member would read it on the phone;
 * a later request checks against the newest one. Seed files: users, account_events (the member
 * centre's claimable events; one with `in_payment` is offered on the won-order payment screen
 * instead), seven_stores (saved pickup stores, with `user`).
 */
final class AccountApi extends Api {

    /** Codes a phone or mailbox may be sent per day and purpose. */
    static final int DAILY_SENDS = 5;
    /** Wrong passwords in a row that lock an account. */
    static final int MAX_ATTEMPTS = 5;
    /** The recommend code the register screen fills in by default (the site's own campaign). */
    static final String HOUSE_CODE = "letaofriend";
    /** The action the payment screen posts to claim the service-fee reward order.php offers. */
    static final String PAYMENT_REWARD = "event_get_service_fee_reward_in_payment";
    static final String[] PUSH_KEYS = {"ExceedPrice", "BidEnd", "Won", "Pay1", "Pay2", "Rcv", "Msg", "Qna",
            "Important", "Discount", "Merchandise", "Openbox", "Talks"};
    static final String[] PUSH_PARAMS = {"exceed_price", "bid_end", "won", "pay1", "pay2", "rcv", "msg", "qna",
            "important", "discount", "merchandise", "openbox", "talks"};

    private final Random random = new Random();

    @Override
    void register() {
        String login = "/app/config/login_api.php";
        on(login, "loginByEmail", this::loginByEmail);
        on(login, "sendLoginCheckCode", this::sendLoginCode);
        on(login, "verifyLoginCheckCode", this::verifyLoginCode);
        on("/app/common/notice_token.php", "setNoticeToken", this::noticeToken);
        String reg = "/app/config/reg_api.php";
        on(reg, "checkEmailExist", req -> exists(req, "email", "email", "此電子郵件已被註冊"));
        on(reg, "checkPetnameExist", req -> exists(req, "petname", "petname", "此暱稱已被使用"));
        on(reg, "checkPhoneExist", req -> exists(req, "phone", "phone", "此手機號碼已被註冊"));
        on(reg, "reg", this::registerUser);
        on("/app/config/account/reg_terms.php", req -> data(obj("regTerms", TERMS, "privatePolicy", PRIVACY)));
        String forgot = "/app/config/forgot_password_api.php";
        on(forgot, "sendCheckCodeByEmail", req -> forgotSend(req, "email"));
        on(forgot, "sendCheckCodeByMobile", req -> forgotSend(req, "phone"));
        on(forgot, "verifyCheckCodeByEmail", req -> forgotVerify(req, "email"));
        on(forgot, "verifyCheckCodeByMobile", req -> forgotVerify(req, "phone"));
        on(forgot, "resetPassword", this::forgotReset);
        String reset = "/app/config/password_reset.php";
        on(reset, "verify_question", this::question);
        on(reset, "verification", this::resetSend);
        on(reset, "token_confirm", this::resetConfirm);
        on("/app/config/unlock.php", this::unlock);
        on("/support/unlock.php", this::unlockPage);
        on("/app/config/userInfo.php", this::userInfo);
        on("/app/config/get_profile_num.php", "getProfileNum", this::profileNum);
        on("/app/config/uncheck_message.php", this::uncheckMessage);
        on("/app/config/logout.php", this::logout);
        on("/app/config/set_notice.php", "list", this::pushList);
        on("/app/config/set_notice.php", "set", this::pushSet);
        on("/events/tw/20200829_transport/index.php", "event_give_reward", req -> claim(req, "reward"));
        on("/events/tw/20200829_transport/index.php", "event_give_coupon", req -> claim(req, "coupon"));
        on("/events/tw/20200829_transport/index.php", PAYMENT_REWARD, this::paymentReward);
        on("/app/events/2024/friend_recommend_api.php", "fetch_code", this::fetchCode);
        on("/app/config/recommend_code.php", this::enterCode);
        String edit = "/app/config/user_edit.php";
        on(edit, "content", this::profile);
        on(edit, "send", req -> approveSend(req, "approve"));
        on(edit, "delete_send", req -> approveSend(req, "unapprove"));
        on(edit, "approve", this::approve);
        on(edit, "done_update", this::doneUpdate);
        on("/app/config/user_profile_edit.php", "update", this::profileUpdate);
        on("/app/config/del_account.php", "delAccount", this::deleteAccount);
        on("/app/config/rev2/user_notice.php", "read", req -> noticeRead(req));
        on("/app/config/rev2/user_notice.php", "update", this::noticeUpdate);
        on("/app/config/user_notice.php", "read", this::oldNoticeRead);
        on("/app/config/user_notice.php", "update", this::oldNoticeUpdate);
        on("/app/config/user_seven_add.php", "read", this::stores);
        on("/app/config/user_seven_add.php", "delete", this::storeDelete);
    }

    // ---- members and codes ----

    /** The logged-in member of a legacy request: a known id with a live session and today's tokon. */
    JSONObject member(Req req) {
        return tokenOk(req) ? user(req) : null;
    }

    /** The logged-in member a newer request names in its data JSON (id) with today's token. */
    JSONObject memberOfData(Req req) {
        String id = req.json("data").optString("id", null);
        if (id == null || !tokenOk(req) || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    JSONObject byEmail(String email) {
        for (JSONObject u : db().where("users", u -> u.optString("email").equalsIgnoreCase(email.trim()))) return u;
        return null;
    }

    static String now(long plusMillis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date(System.currentTimeMillis() + plusMillis));
    }

    /** Codes sent today to one phone or mailbox for one purpose. */
    int sentToday(String to, String purpose) {
        String day = now(0).substring(0, 10);
        return db().where("sms_codes", c -> c.optString("to").equals(to) && c.optString("purpose").equals(purpose)
                && c.optString("time").startsWith(day)).size();
    }

    /** "Sends" a new six-digit code: keeps it as the newest sms_codes record for to and purpose. */
    JSONObject sendCode(String to, String purpose) throws Exception {
        JSONObject c = obj("to", to, "purpose", purpose, "code", String.format("%06d", random.nextInt(1_000_000)),
                "key", Long.toHexString(random.nextLong() & Long.MAX_VALUE), "time", now(0),
                "expires", System.currentTimeMillis() + 10 * 60_000L);
        return db().add("sms_codes", c);
    }

    /** The newest unexpired code sent to to for purpose, or null. */
    JSONObject lastCode(String to, String purpose) {
        List<JSONObject> codes = db().where("sms_codes", c -> c.optString("to").equals(to)
                && c.optString("purpose").equals(purpose) && c.optLong("expires") > System.currentTimeMillis());
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The details a code-sending reply carries: expiry, when a resend is allowed, sends left today. */
    JSONObject sendDetails(String to, String purpose) {
        return obj("expiredTime", now(10 * 60_000L), "resendAllowedAfter", now(30_000L),
                "remainingSendCount", String.valueOf(Math.max(0, DAILY_SENDS - sentToday(to, purpose))));
    }

    static String str(JSONObject o, String key) {
        String v = o.optString(key, "");
        return v.isEmpty() ? "null" : v;
    }

    /** A stored birthday (yyyy-M-d) as month and day, "MMdd", as the phone login sends it. */
    static String monthDay(String birthday) {
        String[] p = birthday.split("-");
        if (p.length != 3) return "";
        try {
            return String.format("%02d%02d", Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---- log in ----

    Object loginByEmail(Req req) throws Exception {
        JSONObject data = req.json("data");
        JSONObject u = byEmail(data.optString("email"));
        if (u == null) return error("404", "member_not_found", "查無此會員帳號，請確認電子信箱是否正確");
        if (u.optBoolean("locked")) return locked();
        if (!u.optString("password").equals(data.optString("password"))) {
            int failed = u.optInt("failedLogins") + 1;
            u.put("failedLogins", failed);
            if (failed >= MAX_ATTEMPTS) {
                u.put("locked", true);
                return locked();
            }
            return error("401", "invalid_password", "密碼錯誤，您還可以嘗試 " + (MAX_ATTEMPTS - failed) + " 次");
        }
        return loggedIn(u, data.optString("persistent"));
    }

    static JSONObject locked() {
        return error("403", "account_locked", "密碼錯誤次數過多，帳號已被鎖定，請先解除鎖定後再登入");
    }

    /** A login starts a new session for the member. */
    JSONObject loggedIn(JSONObject u, String persistent) throws Exception {
        u.put("failedLogins", 0);
        u.put("persistent", "1".equals(persistent));
        db().loggedOut.remove(u.optString("id"));
        return data(obj("guid", u.optString("id")));
    }

    Object sendLoginCode(Req req) throws Exception {
        JSONObject data = req.json("data");
        String phone = data.optString("phone");
        JSONObject u = db().find("users", "phone", phone);
        if (u == null || !monthDay(u.optString("birthday")).equals(data.optString("birthday"))) {
            return error("404", "member_not_found", "手機號碼或生日不正確，請重新確認");
        }
        if (u.optBoolean("locked")) return locked();
        if (sentToday(phone, "login") >= DAILY_SENDS) {
            return error("429", "too_many_attempts", "今日驗證碼發送次數已達上限，請明日再試");
        }
        sendCode(phone, "login");
        return data(sendDetails(phone, "login"));
    }

    Object verifyLoginCode(Req req) throws Exception {
        JSONObject data = req.json("data");
        String phone = data.optString("phone");
        JSONObject code = lastCode(phone, "login");
        JSONObject u = db().find("users", "phone", phone);
        if (u == null || code == null || !code.optString("code").equals(data.optString("checkCode"))) {
            return error("400", "invalid_check_code", "無效的驗證碼");
        }
        code.put("expires", 0);
        return loggedIn(u, data.optString("persistent"));
    }

    Object noticeToken(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        String token = req.json("data").optString("noticeToken");
        u.put("noticeToken", token);
        return data(obj("noticeToken", token));
    }

    // ---- register ----

    Object exists(Req req, String field, String key, String message) {
        String value = req.json("data").optString(key).trim();
        boolean taken = !db().where("users", u -> u.optString(field).equalsIgnoreCase(value)).isEmpty();
        return taken ? error("409", field + "_exist", message) : data(obj(key, value));
    }

    Object registerUser(Req req) throws Exception {
        JSONObject d = req.json("data");
        String email = d.optString("email").trim(), petname = d.optString("petname").trim(), phone = d.optString("phone");
        if (byEmail(email) != null) return error("409", "email_exist", "此電子郵件已被註冊，請直接登入或使用其他電子郵件");
        if (db().find("users", "petname", petname) != null) return error("409", "petname_exist", "此暱稱已被使用，請更換暱稱");
        if (db().find("users", "phone", phone) != null) return error("409", "phone_exist", "此手機號碼已被註冊");
        JSONArray problems = new JSONArray();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) problems.put(obj("TraChineseMsg", "電子郵件格式不正確"));
        if (d.optString("name").trim().isEmpty()) problems.put(obj("TraChineseMsg", "請輸入真實姓名"));
        if (!phone.matches("09\\d{8}")) problems.put(obj("TraChineseMsg", "手機號碼格式不正確"));
        int len = d.optString("password").length();
        if (len < 6 || len > 16) problems.put(obj("TraChineseMsg", "密碼長度需為 6~16 個字元"));
        if (problems.length() > 0) return obj("data", obj("code", "400", "details", problems));
        String code = d.optString("recommendCode").trim();
        JSONObject referrer = code.isEmpty() ? null : db().find("users", "recommend_code", code);
        if (!code.isEmpty() && !code.equals(HOUSE_CODE) && referrer == null) {
            return error("400", "recommend_code_unusable", "推薦碼無法使用，請確認後再試，或清空推薦碼欄位");
        }
        JSONObject u = obj("id", "U" + db().newId(), "email", email, "password", d.optString("password"),
                "petname", petname, "name", d.optString("name").trim(), "phone", phone, "birthday", "",
                "gender", "", "balance", "0", "reward", "0", "approve", "0", "regTime", now(0));
        if (referrer != null) u.put("recommended_by", referrer.optString("id"));
        db().add("users", u);
        return data(obj("guid", u.optString("id")));
    }

    // ---- forgotten password ----

    Object forgotSend(Req req, String by) throws Exception {
        String to = req.json("data").optString(by).trim();
        JSONObject u;
        if (by.equals("email")) {
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return error("400", "invalid_email", "電子郵件格式不正確");
            u = byEmail(to);
            if (u == null) return error("404", "email_not_exist", "查無此電子郵件");
        } else {
            u = db().find("users", "phone", to);
            if (u == null) return error("404", "phone_not_exist", "查無此手機號碼");
        }
        if (u.optBoolean("locked")) return locked();
        if (sentToday(to, "forgot") >= DAILY_SENDS) {
            return error("429", "too_many_attempts", "今日驗證碼發送次數已達上限，請明日再試");
        }
        sendCode(to, "forgot").put("user", u.optString("id"));
        return data(sendDetails(to, "forgot"));
    }

    Object forgotVerify(Req req, String by) throws Exception {
        JSONObject d = req.json("data");
        JSONObject code = lastCode(d.optString(by).trim(), "forgot");
        if (code == null || code.has("token") || !code.optString("code").equals(d.optString("checkCode"))) {
            return error("400", "invalid_check_code", "無效的驗證碼");
        }
        code.put("token", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        return data(obj("token", code.optString("token")));
    }

    Object forgotReset(Req req) throws Exception {
        JSONObject d = req.json("data");
        String token = d.optString("token");
        List<JSONObject> codes = db().where("sms_codes", c -> !token.isEmpty() && token.equals(c.optString("token"))
                && c.optLong("expires") > System.currentTimeMillis());
        if (codes.isEmpty()) return error("400", "invalid_token", "驗證已逾時，請重新申請忘記密碼");
        String password = d.optString("password");
        if (password.trim().isEmpty() || password.length() < 6 || password.length() > 16) {
            return error("400", "invalid_password", "密碼長度需為 6~16 個字元");
        }
        JSONObject u = db().find("users", "id", codes.get(0).optString("user"));
        if (u == null) return error("404", "member_not_found", "查無此會員帳號");
        u.put("password", password).put("locked", false).put("failedLogins", 0);
        codes.get(0).put("expires", 0);
        return data(obj("guid", u.optString("id")));
    }

    // ---- legacy password reset (account menu) ----

    Object question(Req req) {
        if (!tokenOk(req)) return fail("99", "連線驗證失敗，請確認裝置日期");
        int a = 1 + random.nextInt(9), b = 1 + random.nextInt(9);
        return obj("question", a + " + " + b + " = ?", "answer", String.valueOf(a + b));
    }

    Object resetSend(Req req) throws Exception {
        if (!tokenOk(req)) return fail("99", "連線驗證失敗，請確認裝置日期");
        JSONObject u = byEmail(req.param("email", ""));
        if (u == null) return fail("41", "查無此帳號，請確認電子信箱");
        if (req.param("choose", "").equals("phone_message")) {
            if (u.optString("phone").isEmpty()) return fail("42", "此帳號未設定手機號碼，請改用電子信箱重設");
            JSONObject c = sendCode(u.optString("phone"), "reset");
            c.put("user", u.optString("id"));
            return ok("action", "token_confirm", "key", c.optString("key"));
        }
        sendCode(u.optString("email"), "reset_mail").put("user", u.optString("id"));
        return ok("error_msg", "密碼重設信已寄出");
    }

    Object resetConfirm(Req req) throws Exception {
        if (!tokenOk(req)) return fail("99", "連線驗證失敗，請確認裝置日期");
        String key = req.param("key", "");
        List<JSONObject> codes = db().where("sms_codes", c -> c.optString("purpose").equals("reset")
                && c.optString("key").equals(key) && c.optLong("expires") > System.currentTimeMillis());
        if (codes.isEmpty()) return fail("45", "驗證已逾時，請重新申請");
        JSONObject c = codes.get(0);
        if (req.param("password") == null) {
            if (!c.optString("code").equals(req.param("verification_code", ""))) return fail("46", "驗證碼錯誤，請重新輸入");
            c.put("verified", true);
            return fail("47", "驗證成功");
        }
        if (!c.optBoolean("verified")) return fail("45", "驗證已逾時，請重新申請");
        String password = req.param("password");
        if (password.length() < 6 || password.length() > 16) return fail("49", "密碼長度需為 6~16 個字元");
        if (!password.equals(req.param("password_confirm"))) return fail("48", "兩次輸入的密碼不一致");
        db().find("users", "id", c.optString("user")).put("password", password).put("locked", false).put("failedLogins", 0);
        c.put("expires", 0);
        return ok("error_msg", "密碼已重設");
    }

    // ---- unlock ----

    Object unlock(Req req) throws Exception {
        if (!tokenOk(req)) return obj("locked", "false", "msg", "連線驗證失敗，請確認裝置日期");
        return unlock(req.param("email", ""), req.param("verification_code"));
    }

    /**
     * The unlock rule of unlock.php and of the site's unlock page: without a code, a code is sent
     * to the locked account's e-mail; the code sent last unlocks it.
     */
    JSONObject unlock(String email, String code) throws Exception {
        JSONObject u = byEmail(email);
        if (u == null) return obj("locked", "false", "msg", "查無此帳號，請確認電子信箱");
        if (!u.optBoolean("locked")) return obj("locked", "false", "msg", "此帳號未被鎖定，可直接登入");
        if (code == null) {
            sendCode(u.optString("email"), "unlock");
            return obj("locked", "true", "msg", "解鎖驗證碼已寄至 " + u.optString("email") + "，請輸入信中的驗證碼");
        }
        JSONObject sent = lastCode(u.optString("email"), "unlock");
        if (sent == null || !sent.optString("code").equals(code)) {
            return obj("locked", "true", "msg", "驗證碼錯誤，請重新輸入");
        }
        sent.put("expires", 0);
        u.put("locked", false).put("failedLogins", 0);
        return obj("locked", "false", "msg", "帳號已解除鎖定，請重新登入");
    }

    /**
     * The site's unlock page (/support/unlock.php), which the lock dialogs open in the browser:
     * the member enters the account's e-mail, then the code sent there, by unlock.php's rule.
     */
    Object unlockPage(Req req) throws Exception {
        String title = "解除帳號鎖定", email = req.param("email", "").trim();
        String emailForm = "<form method=\"post\" action=\"/support/unlock.php\"><input type=\"email\" name=\"email\" placeholder=\"會員帳號（電子信箱）\">"
                + "<button type=\"submit\">寄送解鎖驗證碼</button></form>";
        if (email.isEmpty()) {
            return PayStandInApi.page(title, "<p>密碼錯誤次數過多時，帳號會被鎖定。請輸入會員帳號的電子信箱，我們將寄送解鎖驗證碼。</p>" + emailForm);
        }
        JSONObject r = unlock(email, req.param("verification_code"));
        String body = "<p>" + r.optString("msg") + "</p>";
        if (r.optString("locked").equals("true")) {
            body += "<form method=\"post\" action=\"/support/unlock.php\"><input type=\"hidden\" name=\"email\" value=\"" + email + "\">"
                    + "<input name=\"verification_code\" placeholder=\"驗證碼\"><button type=\"submit\">解除鎖定</button></form>";
        } else if (byEmail(email) == null) {
            body += emailForm;
        }
        return PayStandInApi.page(title, body);
    }

    // ---- member centre ----

    int count(String collection, String id, Predicate<JSONObject> test) {
        return db().where(collection, o -> o != null && id.equals(o.optString("user")) && test.test(o)).size();
    }

    /** The member's usable coupons (collection coupons, shared with the coupon list): unused, not expired. */
    int coupons(String id) {
        String day = now(0).substring(0, 10);
        return count("coupons", id, c -> !c.has("used_time") && c.optString("end_time").compareTo(day) >= 0);
    }

    /** Unread answers of the service desk (collection cs_messages, shared with the messages screen). */
    int unread(String id) {
        return count("cs_messages", id, m -> m.optString("send").equals("Q") && m.optString("unread").equals("1"));
    }

    JSONObject bidInfo(String prefix, JSONObject u) {
        String id = u.optString("id");
        int bidding = count(prefix + "_bids", id, b -> true);
        int won = count(prefix + "_won", id, w -> !w.optBoolean("abandoned"));
        int waitPaid = count(prefix + "_won", id, w -> w.optString("status").equals("21") && !w.optBoolean("abandoned"));
        long limit = 30000 + 30 * Math.round(Double.parseDouble(u.optString("deposit", "0")));
        return obj("max_bid_amount", String.format("%,d", limit), "total_bid_num", String.valueOf(bidding + won),
                "bidding_num", String.valueOf(bidding), "wait_paid_num", String.valueOf(waitPaid));
    }

    Object userInfo(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String id = u.optString("id");
        JSONObject r = obj("profile_petname", u.optString("petname"), "profile_account", u.optString("balance", "0"),
                "profile_debt", u.optString("debt", "0"), "profile_deposit", u.optString("deposit", "0"),
                "profile_reward", u.optString("reward", "0"), "profile_refund", u.optString("refund", "0"),
                "yahoo_bid_info", bidInfo("auction", u), "ebay_bid_info", bidInfo("ebay", u),
                "coupon_use", String.valueOf(coupons(id)), "recommend_code", u.optString("recommend_code"),
                "mgm_event", "", "event_2019_new_year_number", "0", "is_zero_card", u.optString("zero_card", "0"));
        long paid = u.optLong("paid_amount");
        String vip = paid >= 300000 ? "白金卡" : paid >= 50000 ? "金卡" : "銀卡";
        String hint = paid >= 300000 ? "您已是最高等級會員" : "再消費 NT$" + String.format("%,d", (paid >= 50000 ? 300000 : 50000) - paid)
                + " 即可升級" + (paid >= 50000 ? "白金卡" : "金卡");
        r.put("vip_level", obj("vip_name", vip, "vip_hint", hint, "vip_link", site() + "/events/tw/20200101_vip/",
                "exclude_member", "N", "diamond_VIP", paid >= 1000000 ? "Y" : "N", "paid_amount", String.format("%,d", paid)));
        JSONArray events = new JSONArray();
        for (JSONObject e : db().where("account_events", e -> !e.has("in_payment"))) {
            boolean claimed = claimed(db(), id, e.optString("e_id"));
            events.put(obj("event_give_free_reward", String.valueOf(!claimed), "use", e.optString("use"),
                    "e_id", e.optString("e_id"), "event_title", e.optString("event_title"),
                    "event_msg", e.optString("event_msg"), "event_link", e.optString("event_link")));
        }
        r.put("event", events);
        return r;
    }

    /** The backend's own address (event pages live on the site). */
    String site() {
        return backend.url;
    }

    Object profileNum(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLoginNew();
        String id = u.optString("id");
        return data(obj("unreadMsgNum", String.valueOf(unread(id)),
                "yahooWaitPayNum", String.valueOf(count("auction_won", id, w -> w.optString("status").equals("21") && !w.optBoolean("abandoned"))),
                "rcvTwNum", String.valueOf(count("tw_shipments", id, s -> s.optString("state").equals("tw_rcv"))),
                "rcvJpNum", String.valueOf(count("jp_shipments", id, s -> s.optString("state").equals("jp_rcv"))),
                "ebayusWaitPayNum", String.valueOf(count("ebay_won", id, w -> w.optString("status").equals("21"))),
                "jpshoppingReconfirmNum", String.valueOf(count("shop_orders", id, o -> o.optString("status").equals("recheck")))));
    }

    Object uncheckMessage(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String id = u.optString("id");
        long now = System.currentTimeMillis();
        Predicate<JSONObject> endsInADay = w -> {
            JSONObject item = db().find(w.has("ebayItemId") ? "ebay_items" : "auction_items", "itemId", w.optString("itemId"));
            String end = item == null ? w.optString("endTime") : item.optString("endTime");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
                long t = f.parse(end).getTime();
                return t > now && t - now <= 24 * 3600_000L;
            } catch (Exception e) {
                return false;
            }
        };
        return ok("unread_msg_num", String.valueOf(unread(id)),
                "buy_rcv", String.valueOf(count("tw_shipments", id, s -> s.optString("state").equals("tw_rcv"))),
                "buy_jp_rcv", String.valueOf(count("jp_shipments", id, s -> s.optString("state").equals("jp_rcv"))),
                "watchlist_end_one_day", String.valueOf(count("auction_watchlist", id, endsInADay)),
                "watchlist_end_one_day_ebay", String.valueOf(count("ebay_watchlist", id, endsInADay)));
    }

    /** Ends the session: later requests with this id answer as a lapsed login. */
    Object logout(Req req) {
        String id = req.param("id");
        if (id == null || db().find("users", "id", id) == null || db().loggedOut.contains(id)) {
            return fail("180", "已登出");
        }
        db().loggedOut.add(id);
        return ok("error_msg", "已成功登出");
    }

    /** The member's push settings, "1" on and "2" off; all on until changed. */
    static JSONObject push(JSONObject u) throws Exception {
        JSONObject p = u.optJSONObject("push");
        if (p == null) u.put("push", p = new JSONObject());
        for (String k : PUSH_KEYS) if (!p.has(k)) p.put(k, "1");
        return p;
    }

    Object pushList(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        JSONObject r = ok();
        for (String k : PUSH_KEYS) r.put(k, push(u).optString(k));
        return r;
    }

    Object pushSet(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        for (String param : PUSH_PARAMS) {
            String v = req.param(param);
            if (v != null && !v.equals("1") && !v.equals("2")) return fail("1", "推播設定值錯誤");
        }
        JSONObject p = push(u);
        for (int i = 0; i < PUSH_PARAMS.length; i++) {
            if (req.param(PUSH_PARAMS[i]) != null) p.put(PUSH_KEYS[i], req.param(PUSH_PARAMS[i]));
        }
        return ok("error_msg", "設定成功");
    }

    Object claim(Req req, String use) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        JSONObject e = db().find("account_events", "e_id", req.param("e_id", ""));
        if (e == null || !e.optString("use").equals(use)) return obj("code", "404", "msg", "活動不存在或已結束");
        return give(u, e, req.param("entrance", ""));
    }

    static boolean claimed(Db db, String id, String eId) {
        return !db.where("event_claims", c -> c.optString("user").equals(id) && c.optString("e_id").equals(eId)).isEmpty();
    }

    /** Gives a phone-verified member an event's reward points or coupon, once. */
    JSONObject give(JSONObject u, JSONObject e, String entrance) throws Exception {
        String id = u.optString("id"), eId = e.optString("e_id"), use = e.optString("use");
        if (!u.optString("approve").equals("1")) return obj("code", "210", "msg", "請先完成手機號碼驗證，才能領取活動獎勵");
        if (claimed(db(), id, eId)) return obj("code", "220", "msg", "您已領取過此活動獎勵");
        db().add("event_claims", obj("user", id, "e_id", eId, "time", now(0), "entrance", entrance));
        String today = now(0).substring(0, 10), amount = e.optString("amount");
        if (use.equals("reward")) {
            u.put("reward", String.valueOf(Long.parseLong(u.optString("reward", "0")) + e.optLong("amount")));
            db().add("rewards", obj("user", id, "sn", "RW" + db().newId(), "m_id", id, "description_domain", "全站",
                    "description_category", "全站商品", "start_time", today, "end_time", e.optString("end_time"),
                    "abstract", e.optString("event_title"), "price", amount, "used_price", "0", "limit_price", "0",
                    "used_close", "N", "use_sort", "1", "use_set", "1", "use_price_limit", amount, "remark", ""));
        } else {
            db().add("coupons", obj("user", id, "coupon_id", "CP" + db().newId(), "abstract", e.optString("event_title"),
                    "limit_price", e.optString("limit_price", "0"), "start_time", today, "end_time", e.optString("end_time"),
                    "use_yahoo", "1", "use_jpshopping", "1", "use_ebayus", "1", "use_jpselection", "0", "use_pay2", "0",
                    "coupon_string", "折 " + amount + " 元", "use_kind", "活動贈送",
                    "use_price", "NT$" + amount + " 折價券<br>單筆滿 NT$" + e.optString("limit_price", "0") + " 可使用"));
        }
        return obj("code", "200", "msg", "領取成功");
    }

    /**
     * The service-fee reward event running today (account_events with `in_payment` "service_fee",
     * between its `start_time` and `end_time`), offered on the won-order payment screen, or null.
     */
    static JSONObject paymentRewardEvent(Db db) {
        String day = now(0).substring(0, 10);
        for (JSONObject e : db.where("account_events", e -> e.optString("in_payment").equals("service_fee")
                && e.optString("start_time").compareTo(day) <= 0 && e.optString("end_time").compareTo(day) >= 0)) return e;
        return null;
    }

    /** An event picture on the site, as the app wants it: without the scheme (it puts "https:" before it). */
    static String siteImage(String site, String path) {
        return site.replaceFirst("^[a-z]+:", "") + path;
    }

    /**
     * order.php's event_check_get_service_fee_reward_in_payment for a member who hasn't claimed
     * the running event: the picture to show and the action its tap posts; else null.
     */
    static JSONObject paymentRewardOffer(Db db, String site, String id) {
        JSONObject e = paymentRewardEvent(db);
        if (e == null || claimed(db, id, e.optString("e_id"))) return null;
        return obj("check_status", "true", "img_show_m", siteImage(site, e.optString("img_show_m")), "action", PAYMENT_REWARD);
    }

    /** The payment screen's claim of the running service-fee reward (it names no event). */
    Object paymentReward(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        JSONObject e = paymentRewardEvent(db());
        if (e == null) return obj("code", "404", "msg", "活動不存在或已結束");
        JSONObject r = give(u, e, req.param("entrance", ""));
        if (r.optString("code").equals("200")) r.put("img_get_m", siteImage(site(), e.optString("img_get_m")));
        return r;
    }

    Object fetchCode(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLoginNew();
        if (u.optString("recommend_code").isEmpty()) {
            String code;
            do {
                code = "TN" + Long.toString(100000 + random.nextInt(900000));
            } while (db().find("users", "recommend_code", code) != null);
            u.put("recommend_code", code);
        }
        return data(obj("code", u.optString("recommend_code")));
    }

    Object enterCode(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String code = req.param("code", "").trim();
        if (code.equalsIgnoreCase(u.optString("recommend_code"))) return fail("2", "不可輸入自己的推薦碼");
        if (u.has("recommended_by")) return fail("3", "您已輸入過好友推薦碼，每位會員限輸入一次");
        JSONObject referrer = null;
        for (JSONObject o : db().where("users", o -> !o.optString("recommend_code").isEmpty()
                && o.optString("recommend_code").equalsIgnoreCase(code))) referrer = o;
        if (referrer == null) return fail("1", "查無此推薦碼，請確認後再輸入");
        u.put("recommended_by", referrer.optString("id"));
        return ok("error_msg", "推薦碼輸入成功！好友推薦獎勵將於您首次完成付款後發放");
    }

    // ---- profile ----

    Object profile(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String gender = u.optString("gender");
        String sex = gender.equals("男") || gender.equals("1") ? "1" : gender.equals("女") || gender.equals("0") ? "0" : "null";
        return obj("petname", u.optString("petname"), "account", u.optString("email"),
                "email", u.optString("contact_email", u.optString("email")), "name", str(u, "name"), "sex", sex,
                "birthday", str(u, "birthday"), "gid", str(u, "gid"), "add", str(u, "address"),
                "ReciverAddCity", str(u, "city"), "ReciverAddArea", str(u, "area"), "zipcode", str(u, "zipcode"),
                "mphone", str(u, "phone"), "use_ezway", u.optString("use_ezway", "0"),
                "importConfirm", String.valueOf(u.has("importConfirmDateTime")),
                "importConfirmDateTime", u.optString("importConfirmDateTime"), "approve", u.optString("approve", "0"),
                "car_number", str(u, "car_number"));
    }

    static boolean validGid(String gid) {
        return gid.matches("[A-Z][12]\\d{8}");
    }

    Object profileUpdate(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String id = u.optString("id"), petname = req.param("petname", "").trim(), phone = req.param("mphone", "");
        String gid = req.param("gid", "").toUpperCase(Locale.US);
        if (!db().where("users", o -> !o.optString("id").equals(id) && o.optString("petname").equals(petname)).isEmpty()) {
            return fail("5", "此暱稱已被使用，請更換暱稱");
        }
        if (!gid.isEmpty() && !validGid(gid)) return fail("4", "身分證字號格式錯誤");
        boolean approved = u.optString("approve").equals("1");
        if (approved && (!phone.equals(u.optString("phone")) || !req.param("name", "").equals(u.optString("name"))
                || !gid.equals(u.optString("gid")))) {
            return fail("6", "已完成手機驗證的姓名、身分證字號與手機號碼無法修改，請聯繫客服");
        }
        if (!phone.equals(u.optString("phone")) && !db().where("users", o -> !o.optString("id").equals(id)
                && o.optString("phone").equals(phone)).isEmpty()) {
            return fail("7", "此手機號碼已被其他會員使用");
        }
        u.put("petname", petname).put("contact_email", req.param("email", "")).put("name", req.param("name", ""))
                .put("birthday", req.param("birthday", "")).put("gid", gid).put("address", req.param("add", ""))
                .put("phone", phone).put("zipcode", req.param("zipcode", ""))
                .put("gender", req.param("sex", "").equals("1") ? "男" : req.param("sex", "").equals("0") ? "女" : "")
                .put("city", req.param("ReciverAddCity", "")).put("area", req.param("ReciverAddArea", ""));
        if (req.param("car_number") != null) u.put("car_number", req.param("car_number"));
        return ok("error_msg", "修改成功");
    }

    Object approveSend(Req req, String purpose) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String phone = u.optString("phone");
        if (!phone.matches("09\\d{8}")) return fail("1", "請先填寫正確的手機號碼並儲存");
        if (sentToday(phone, purpose) >= DAILY_SENDS) return fail("2", "今日簡訊發送次數已達上限，請明日再試");
        sendCode(phone, purpose);
        return ok("error_msg", "驗證碼已發送至 " + phone);
    }

    Object approve(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        boolean verify = req.param("approve", "1").equals("1");
        JSONObject sent = lastCode(u.optString("phone"), verify ? "approve" : "unapprove");
        if (sent == null || !sent.optString("code").equals(req.param("code", "").trim())) {
            return fail("3", "驗證碼錯誤，請重新輸入");
        }
        sent.put("expires", 0);
        u.put("approve", verify ? "1" : "0");
        return ok("error_msg", verify ? "手機號碼驗證成功" : "已取消手機驗證");
    }

    Object doneUpdate(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String name = req.param("name", "").trim(), gid = req.param("gid", "").trim().toUpperCase(Locale.US);
        String phone = req.param("mphone", ""), address = req.param("address", "").trim();
        if (name.isEmpty() || address.isEmpty() || req.param("city", "").isEmpty() || req.param("area", "").isEmpty()) {
            return fail("1", "請填寫所有必填欄位");
        }
        if (!validGid(gid)) return fail("4", "身分證字號格式錯誤");
        if (!phone.matches("09\\d{8}")) return fail("2", "手機號碼格式不正確");
        if (!phone.equals(u.optString("phone"))) u.put("approve", "0");
        u.put("name", name).put("gid", gid).put("address", address).put("phone", phone)
                .put("city", req.param("city")).put("area", req.param("area"));
        return ok("error_msg", "資料更新成功");
    }

    Object deleteAccount(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLoginNew();
        long balance = Math.round(Double.parseDouble(u.optString("balance", "0")));
        if (balance > 0) {
            return error("400", "BALANCE_NOT_EMPTY", "帳戶尚有餘額 NT$" + String.format("%,d", balance) + "，請先申請退款後再刪除帳號");
        }
        String id = u.optString("id");
        db().remove("users", o -> o.optString("id").equals(id));
        db().loggedOut.add(id);
        return error("200", "SUCCESS", "您的帳號已刪除，感謝您的使用");
    }

    // ---- notification settings ----

    static String flag(JSONObject u, String key) {
        return u.optString(key, "1");
    }

    Object noticeRead(Req req) {
        JSONObject u = memberOfData(req);
        if (u == null) return needLoginNew();
        return data(obj("rcvSMS", flag(u, "rcvSMS"), "paid2SMS", flag(u, "paid2SMS"), "bidEmail", flag(u, "bidEmail"),
                "autoPay2", u.optString("autoPay2", "0")));
    }

    Object noticeUpdate(Req req) throws Exception {
        JSONObject u = memberOfData(req);
        if (u == null) return needLoginNew();
        JSONObject d = req.json("data");
        for (String k : new String[]{"rcvSMS", "paid2SMS", "bidEmail", "autoPay2"}) {
            String v = d.optString(k);
            if (!v.equals("1") && !v.equals("0")) return error("400", k, "設定值錯誤");
        }
        for (String k : new String[]{"rcvSMS", "paid2SMS", "bidEmail", "autoPay2"}) u.put(k, d.optString(k));
        return noticeRead(req);
    }

    Object oldNoticeRead(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        return new JSONArray().put(obj("rcv_sms", flag(u, "rcvSMS"), "paid2_sms", flag(u, "paid2SMS"),
                "bid_email", flag(u, "bidEmail")));
    }

    Object oldNoticeUpdate(Req req) throws Exception {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        u.put("rcvSMS", req.param("rcv_sms", "0")).put("paid2SMS", req.param("paid2_sms", "0"))
                .put("bidEmail", req.param("bid_email", "0"));
        return ok("error_msg", "設定成功");
    }

    // ---- saved 7-ELEVEN stores ----

    Object stores(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        JSONArray a = new JSONArray();
        for (JSONObject s : db().where("seven_stores", s -> s.optString("user").equals(u.optString("id")))) {
            a.put(obj("id", s.optString("id"), "store_name", s.optString("store_name"), "store_add", s.optString("store_add")));
        }
        return a;
    }

    Object storeDelete(Req req) {
        JSONObject u = member(req);
        if (u == null) return needLogin();
        String storeId = req.param("delete_id", "");
        int n = db().remove("seven_stores", s -> s.optString("id").equals(storeId) && s.optString("user").equals(u.optString("id")));
        return n == 0 ? fail("1", "查無此門市") : ok("error_msg", "已刪除");
    }

    static final String TERMS = "<h3>會員服務條款</h3>"
            + "<p>一、歡迎您加入本站會員。本站提供日本拍賣、日本購物及美國 eBay 代標代購服務，您於註冊時即表示已閱讀、瞭解並同意接受本條款之所有內容。</p>"
            + "<p>二、會員註冊：您應提供正確、最新及完整之個人資料，並負有更新之義務。若您提供之資料不實，本站得暫停或終止您的會員資格。</p>"
            + "<p>三、帳號安全：會員應妥善保管帳號及密碼，不得轉借他人使用。密碼連續輸入錯誤達五次，帳號將被鎖定，須經驗證後方可解除。</p>"
            + "<p>四、代標代購：會員委託本站代為出價或購買之商品，於得標或下單成功後，應依本站公告之付款期限完成付款，逾期視為棄標並依規定收取手續費。</p>"
            + "<p>五、商品進口：會員應遵守我國關稅及進口相關法令，並完成 EZ WAY 易利委實名認證，因違反法令所生之責任由會員自行負擔。</p>"
            + "<p>六、帳戶餘額與紅利點數：帳戶餘額可申請退款至會員本人之銀行帳戶；紅利點數不得兌換現金，並依活動規定之期限使用。</p>"
            + "<p>七、服務變更：本站得視營運需要調整服務內容，並於網站公告，不另行個別通知。</p>"
            + "<p>八、準據法：本條款之解釋與適用，以中華民國法律為準據法，並以臺灣臺北地方法院為第一審管轄法院。</p>";
    static final String PRIVACY = "<h3>隱私權政策</h3>"
            + "<p>一、個人資料之蒐集：本站為提供代標代購、出貨配送及客戶服務，將蒐集您的姓名、電子郵件、手機號碼、地址及身分證字號等資料。</p>"
            + "<p>二、個人資料之利用：您的資料僅用於本站服務、報關作業、物流配送及必要之聯繫，不會提供予無關之第三人。</p>"
            + "<p>三、資料安全：本站以加密傳輸及存取控管保護您的個人資料，並定期檢視安全措施。</p>"
            + "<p>四、您的權利：您得隨時查詢、更正或請求刪除您的個人資料，亦可於會員中心刪除帳號。</p>"
            + "<p>五、Cookie：本站使用 Cookie 以維持登入狀態及改善服務品質，您可自行於瀏覽器設定拒絕。</p>"
            + "<p>六、政策修訂：本政策如有修訂，將公告於網站，修訂後之內容自公告時起生效。</p>";
}
