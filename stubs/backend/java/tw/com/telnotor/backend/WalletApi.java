/*
 * Answers wallet, top-up, payment-record, withdrawal, deposit, invoice, bonus, coupon,
 * customer-service and notice requests that register() binds with on(), and keeps all data in the
 * db() collections. Most handlers first resolve the member, either from the session or from the id
 * inside data, then check the token, then filter that member's rows with mine() or own(). Lists
 * are sorted on a time string and cut into pages with page(). The deposit and withdrawal handlers
 * change the member's balance or deposit strings first and then call record(), so each wallet row
 * stores the balance after the change. Times are Taipei strings compared as text, which orders
 * them correctly only because every field has a fixed width.
 */
package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in for the app server's wallet and service-desk endpoints: wallet transactions, top-up
 * (CTBC / E.SUN virtual accounts, convenience-store payment codes), payment records (ECPay,
 * AFTEE, Zero-Card), withdrawal to a bank, the membership deposit, invoices, bonus points,
 * coupons, the customer-service thread and the site notice pages.
 *
 * State: users.balance / users.deposit / users.reward (AccountApi's users) and the collections
 * wallet_records, ctbc_accounts, esun_accounts, store_codes, refunds, banks, bank_branches,
 * ecpay_payments, aftee_records, zero_card_records, invoices, rewards, reward_logs, coupons,
 * cs_messages and news (seeded from stubs/backend/data).
 */
final class WalletApi extends Api {

    /** Rows per page of the paged lists. */
    static final int PAGE = 10;
    /** Messages per page of the service-desk thread (member_init / more). */
    static final int MSG_PAGE = 5;
    /** The convenience-store payment fee, added to the amount paid at the counter. */
    static final int STORE_FEE = 22;

    @Override
    void register() {
        // ---- wallet transactions ----
        on("/app/config/user_account_list.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("wallet_records", u), "time"), req.intParam("page", 1), PAGE)) {
                rows.add(obj("list_id", r.optString("id"), "time", r.optString("time"), "title", r.opt("title"),
                        "amount", r.optString("amount"), "pay", r.optString("pay")));
            }
            return array(rows);
        });
        on("/app/config/user_account_list.php", "content", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            JSONObject r = own("wallet_records", "id", req.param("list_id"), u);
            if (r == null) return fail("404", "查無此筆交易紀錄");
            return obj("time", r.optString("time"), "checkout", r.optString("checkout", "0"),
                    "checkin", r.optString("checkin", "0"), "fee", r.optString("fee", "0"),
                    "account", r.optString("account"), "memo", r.optString("memo"),
                    "bank_account", r.opt("bank_account") == null ? JSONObject.NULL : r.opt("bank_account"));
        });

        // ---- top up ----
        on("/app/config/user_bank.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            JSONObject b = db().object("wallet_bank_info");
            return obj("esunbank_bank", b.optString("esunbank_bank"), "esunbank_bank_code", b.optString("esunbank_bank_code"),
                    "esunbank_account_name", b.optString("esunbank_account_name"), "CTBCBank", b.optString("CTBCBank"),
                    "CTBCBankCode", b.optString("CTBCBankCode"), "CTBCAccountName", b.optString("CTBCAccountName"));
        });
        on("/atm/ctbc2023/app/ctbc_gen_acc.php", req -> {
            JSONObject data = req.json("data");
            JSONObject u = member(data.optString("id", null));
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            if (!"gen_acc".equals(data.optString("action"))) return error("400", "action", "不支援的操作");
            if ("0".equals(u.optString("approve"))) return error("401", "approve", "請先完成手機號碼驗證後再申請轉帳帳號");
            long price = amount(data.optString("price"));
            if (price <= 0) return error("400", "price", "請輸入正確的儲值金額");
            String vacno = "9287650" + String.format("%07d", Long.parseLong(db().newId()));
            db().add("ctbc_accounts", obj("rquid", "CT" + db().newId(), "user", u.optString("id"), "vacno", vacno,
                    "amt", String.valueOf(price), "exptime", later(3), "insert_time", now(), "state", "待轉帳"));
            return obj("data", obj("code", "200", "message", "已產生中信轉帳帳號，請於期限內完成轉帳",
                    "details", obj("vAccount", vacno)));
        });
        on("/atm/ctbc2023/app/ctbc_record.php", req -> {
            JSONObject data = req.json("data");
            JSONObject u = member(data.optString("id", null));
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            List<JSONObject> mine = newestFirst(mine("ctbc_accounts", u), "insert_time");
            if ("list".equals(data.optString("action"))) {
                // the latest few accounts, shown under the top-up form
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject r : page(mine, 1, 5)) {
                    rows.add(obj("amt", r.optString("amt"), "vacno", r.optString("vacno"),
                            "exptime", r.optString("exptime"), "insert_time", r.optString("insert_time")));
                }
                return data(array(rows));
            }
            if ("ctbc_list".equals(data.optString("action"))) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject r : page(mine, data.optInt("page", 1), PAGE)) {
                    rows.add(obj("rquid", r.optString("rquid"), "vacno", r.optString("vacno"), "amt", r.optString("amt"),
                            "exptime", r.optString("exptime"), "insert_time", r.optString("insert_time"),
                            "state", r.optString("state")));
                }
                return data(obj("items", array(rows)));
            }
            return error("400", "action", "不支援的操作");
        });
        on("/app/atm/esunbank/esun_account.php", req -> {
            // the token and the member id travel inside data here; the app checks a lapsed login
            // with the legacy error_code
            JSONObject data = req.json("data");
            JSONObject u = member(data.optString("id", null));
            if (u == null) return needLogin();
            if (!today().equals(data.optString("token"))) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            List<JSONObject> mine = newestFirst(mine("esun_accounts", u), "createTime");
            if ("get_esun_list".equals(req.param("action"))) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject r : page(mine, 1, 5)) {
                    rows.add(obj("amount", r.optString("amount"), "transferId", r.optString("transferId"),
                            "validTime", r.optString("validTime"), "createTime", r.optString("createTime")));
                }
                return data(obj("esunList", array(rows)));
            }
            if ("get_esun_account".equals(req.param("action"))) {
                if ("0".equals(u.optString("approve"))) return error("401", "approve", "請先完成手機號碼驗證後再申請轉帳帳號");
                long amount = amount(data.optString("amount"));
                if (amount <= 0) return error("400", "amount", "請輸入正確的儲值金額");
                String account = "96886" + String.format("%09d", Long.parseLong(db().newId()));
                db().add("esun_accounts", obj("user", u.optString("id"), "amount", String.valueOf(amount),
                        "transferId", account, "validTime", later(3), "createTime", now()));
                return obj("data", obj("code", "200", "message", "已產生玉山轉帳帳號，請於期限內完成轉帳",
                        "details", obj("account", account)));
            }
            return error("400", "action", "不支援的操作");
        });
        on("/app/config/user_server.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            long pay = amount(req.param("pay"));
            if (pay < 1 || pay > 19978) return fail("1", "繳費金額需介於 1 至 19,978 元");
            String code = "GHA" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%05d", Long.parseLong(db().newId()));
            String limit = later(3);
            db().add("store_codes", obj("id", "S" + db().newId(), "user", u.optString("id"), "number", code,
                    "title", "待繳費", "account", String.valueOf(pay), "fee", String.valueOf(STORE_FEE),
                    "cost", String.valueOf(pay + STORE_FEE), "limit_time", limit, "time", now()));
            return ok("code", code, "limit_time", limit);
        });

        // ---- store-code top-up records ----
        on("/app/config/user_seven_list.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("store_codes", u), "time"), req.intParam("page", 1), PAGE)) {
                rows.add(obj("number", r.optString("number"), "title", r.optString("title"),
                        "cost", r.optString("cost"), "id", r.optString("id")));
            }
            return array(rows);
        });
        on("/app/config/user_seven_list.php", "content", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            JSONObject r = own("store_codes", "id", req.param("list_id"), u);
            if (r == null) return fail("404", "查無此筆儲值紀錄");
            return obj("id", r.optString("id"), "account", r.optString("account"), "fee", r.optString("fee"),
                    "cost", r.optString("cost"), "number", r.optString("number"),
                    "limit_time", r.optString("limit_time"), "title", r.optString("title"));
        });

        // ---- withdrawal, deposit ----
        on("/app/config/refund.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            return obj("ProFileAccount", u.optString("balance", "0"), "ProFileName", u.optString("name"),
                    "ErrorMsg", refundThisMonth(u) == null ? "" : "本月已申請過退款，每月限申請一次");
        });
        on("/app/config/user_deposit.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            long deposit = amount(u.optString("deposit", "0"));
            long balance = amount(u.optString("balance", "0"));
            String level = req.param("deposit", "");
            if (level.equals("0")) {
                // the deposit goes back to the balance
                if (deposit <= 0) return fail("1", "目前沒有可轉回的保證金");
                u.put("deposit", "0").put("balance", String.valueOf(balance + deposit));
                record(u, "保證金轉入帳戶餘額", deposit, false, "");
                return ok();
            }
            if (!level.equals("799") && !level.equals("1598")) return fail("1", "保證金方案有誤");
            long target = Long.parseLong(level);
            if (target <= deposit) return fail("1", "您已是此會員等級");
            long cost = target - deposit;
            if (cost > balance) return fail("1", "帳戶餘額不足，請先儲值後再升級");
            u.put("deposit", level).put("balance", String.valueOf(balance - cost));
            record(u, "升級會員保證金 NT$" + level, cost, true, "");
            return ok();
        });
        on("/app/config/bank_list.php", req -> {
            JSONObject data = req.json("data");
            if (member(data.optString("id", null)) == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            List<JSONObject> rows = new ArrayList<>();
            if ("getBankList".equals(req.param("action"))) {
                for (JSONObject b : db().where("banks", b -> true)) {
                    rows.add(obj("bankCode", b.optString("bankCode"), "bankBranchName", b.optString("bankName")));
                }
                return data(array(rows));
            }
            if ("getBankBranchList".equals(req.param("action"))) {
                String bank = data.optString("bankCode");
                if (db().find("banks", "bankCode", bank) == null) return error("404", "bankCode", "查無此銀行");
                for (JSONObject b : db().where("bank_branches", b -> bank.equals(b.optString("bankCode")))) {
                    rows.add(obj("bankBranchCode", b.optString("bankBranchCode"), "bankBranchName", b.optString("bankBranchName")));
                }
                return data(array(rows));
            }
            return error("400", "action", "不支援的操作");
        });
        on("/app/config/account_refund.php", "refund", req -> {
            // the result, success included, comes back under "error"
            JSONObject u = user(req);
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            JSONObject bank = db().find("banks", "bankCode", req.param("bank_code_number", ""));
            if (bank == null) return error("400", "bank_code_number", "銀行代號有誤");
            String account = req.param("account", "");
            if (!account.matches("\\d{6,16}")) return error("400", "account", "銀行帳號需為 6 至 16 位數字");
            long amount = amount(req.param("req_refund"));
            if (amount <= 0) return error("400", "req_refund", "請輸入正確的退款金額");
            long balance = amount(u.optString("balance", "0"));
            if (amount > balance) return error("400", "req_refund", "退款金額超過帳戶餘額 NT$" + balance);
            if (refundThisMonth(u) != null) return error("400", "req_refund", "本月已申請過退款，每月限申請一次");
            String branch = req.param("bank_branch", "");
            db().add("refunds", obj("id", "RF" + db().newId(), "user", u.optString("id"), "bank_code_number", bank.optString("bankCode"),
                    "bank_name", req.param("bank_name", bank.optString("bankName")), "bank_branch", branch,
                    "bank_branch_number", req.param("bank_branch_number", ""), "account", account,
                    "req_refund", String.valueOf(amount), "time", now(), "state", "處理中"));
            u.put("balance", String.valueOf(balance - amount));
            record(u, "提領至銀行帳戶", amount, true,
                    "(" + bank.optString("bankCode") + ") " + bank.optString("bankName") + " " + branch + " *****"
                            + account.substring(account.length() - 4));
            return error("200", "", "退款申請已送出");
        });

        // ---- payment records ----
        on("/app/mystatus/common/ecpay_payment_log.php", "getEcpayPaymentLog", req -> {
            JSONObject u = user(req);
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("ecpay_payments", u), "createDatetime"), req.json("data").optInt("page", 1), PAGE)) {
                rows.add(obj("orderId", r.optString("orderId"), "createDatetime", r.optString("createDatetime"),
                        "amount", r.optString("amount"), "paymentOrderId", r.optString("paymentOrderId"),
                        "status", r.optString("status")));
            }
            return data(obj("data", array(rows)));
        });
        on("/app/config/user_aftee_list.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("aftee_records", u), "insert_time"), req.intParam("page", 1), PAGE)) {
                rows.add(obj("packing_id", r.optString("packing_id"), "insert_time", r.optString("insert_time"),
                        "amount", r.optString("amount"), "shop_id", r.optString("shop_id"), "status", r.optString("status")));
            }
            return array(rows);
        });
        on("/app/config/user_zero_card_list.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("zero_card_records", u), "confirm_time"), req.intParam("page", 1), PAGE)) {
                rows.add(obj("confirm_time", r.optString("confirm_time"), "packing_id", r.optString("packing_id"),
                        "installment", r.optString("installment"), "request_amount", r.optString("request_amount"),
                        "new_request_amount", r.optString("new_request_amount"), "status_msg", r.optString("status_msg")));
            }
            return array(rows);
        });

        // ---- invoices ----
        on("/app/config/user_invoice_list.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : page(newestFirst(mine("invoices", u), "time"), req.intParam("page", 1), PAGE)) {
                rows.add(obj("invoice", r.optString("invoice"), "time", r.optString("time"),
                        "cost", r.optString("cost"), "list_id", r.optString("list_id")));
            }
            return array(rows);
        });
        on("/app/config/user_invoice_list.php", "content", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            JSONObject r = own("invoices", "list_id", req.param("list_id"), u);
            if (r == null) return fail("404", "查無此張發票");
            return obj("time", r.optString("time"), "pay", r.optString("pay"), "discount", r.optString("discount"),
                    "cost", r.optString("cost"), "item", r.opt("item") == null ? JSONObject.NULL : r.opt("item"));
        });

        // ---- bonus points ----
        on("/app/config/user_reward_list_v2.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            String action = req.param("action", "");
            int page = req.intParam("page", 1);
            List<JSONObject> rows = new ArrayList<>();
            if (action.equals("log")) {
                for (JSONObject r : page(newestFirst(mine("reward_logs", u), "use_time"), page, PAGE)) {
                    JSONObject row = copy(r, "used_list_id", "m_id", "use_time", "use_from", "abstract", "used_price",
                            "refurn_price", "balance", "pn", "packing_id", "use_price_limit");
                    if (r.has("won_id")) row.put("won_id", r.optString("won_id"));
                    rows.add(row);
                }
            } else if (action.equals("use") || action.equals("used")) {
                boolean used = action.equals("used");
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject r : mine("rewards", u)) {
                    boolean spent = amount(r.optString("used_price")) >= amount(r.optString("price")) || "Y".equals(r.optString("used_close"));
                    if (spent == used) mine.add(r);
                }
                for (JSONObject r : page(newestFirst(mine, "start_time"), page, PAGE)) {
                    rows.add(copy(r, "sn", "m_id", "description_domain", "description_category", "start_time", "end_time",
                            "abstract", "price", "used_price", "limit_price", "used_close", "use_sort", "use_set",
                            "use_price_limit", "remark"));
                }
            } else {
                return fail("1", "不支援的操作");
            }
            return ok("reward", array(rows), "reward_total", u.optString("reward", "0"));
        });

        // ---- coupons ----
        on("/app/config/coupon_history.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            String action = req.param("action", "");
            if (!action.equals("use") && !action.equals("used")) return fail("1", "不支援的操作");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject c : mine("coupons", u)) {
                // usable: not used and not past its end date; the rest are listed as used
                boolean usable = !c.has("used_order_id") && c.optString("end_time").compareTo(today) >= 0;
                if (usable == action.equals("use")) mine.add(c);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : page(newestFirst(mine, "start_time"), req.intParam("page", 1), PAGE)) {
                JSONObject row = copy(c, "coupon_id", "abstract", "limit_price", "start_time", "end_time", "use_yahoo",
                        "use_jpshopping", "use_ebayus", "use_jpselection", "use_pay2", "coupon_string", "use_kind", "use_price");
                // optional keys are sent only when the coupon has them
                for (String k : new String[]{"used_order_id", "used_time", "mobile_img", "use_from_string"}) {
                    if (c.has(k)) row.put(k, c.get(k));
                }
                rows.add(row);
            }
            return ok("item", array(rows));
        });

        // ---- customer service ----
        on("/app/config/rev2/my_message.php", req -> {
            JSONObject u = user(req);
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            String action = req.param("action", "");
            JSONObject data = req.json("data");
            List<JSONObject> thread = oldestFirst(mine("cs_messages", u));
            if (action.equals("member_init") || action.equals("more")) {
                // a page of the thread, oldest first: the newest messages, or those before datetime
                List<JSONObject> before = new ArrayList<>();
                for (JSONObject m : thread) {
                    if (action.equals("member_init") || m.optString("datetime").compareTo(data.optString("datetime")) < 0) before.add(m);
                }
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : before.subList(Math.max(0, before.size() - MSG_PAGE), before.size())) {
                    rows.add(message(m));
                    // the member has now seen the desk's messages
                    if (m.optString("send").equals("Q")) m.put("unread", "0");
                }
                return data(array(rows));
            }
            if (action.equals("send") || action.equals("send_reply")) {
                String msg = data.optString("msg").trim();
                if (msg.isEmpty()) return error("400", "msg", "請輸入訊息內容");
                JSONObject m = obj("messageID", "M" + db().newId(), "user", u.optString("id"), "send", "A",
                        "message", new JSONArray().put(obj("type", "text", "content", msg)).toString(),
                        "datetime", now(), "unread", "1");
                if (action.equals("send_reply")) {
                    JSONObject quoted = own("cs_messages", "messageID", data.optString("replyMsgID"), u);
                    if (quoted == null) return error("404", "replyMsgID", "引用的訊息不存在");
                    m.put("replyMsgID", quoted.optString("messageID")).put("replyMsg", preview(quoted));
                }
                db().add("cs_messages", m);
                return data(obj("messageID", m.optString("messageID")));
            }
            if (action.equals("evaluate")) {
                JSONObject m = own("cs_messages", "messageID", data.optString("msgID"), u);
                if (m == null || !m.optString("send").equals("Q")) return error("404", "msgID", "查無此則客服訊息");
                int score = data.optInt("evaluate", 0);
                if (score < 1 || score > 5) return error("400", "evaluate", "請選擇 1 至 5 顆星");
                m.put("evaluate", String.valueOf(score));
                return data(obj("msgID", m.optString("messageID"), "evaluate", String.valueOf(score)));
            }
            return error("400", "action", "不支援的操作");
        });
        on("/app/config/rev2/message_reply.php", "updateReply", req -> {
            JSONObject u = user(req);
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            JSONObject data = req.json("data");
            JSONObject m = own("cs_messages", "messageID", data.optString("msgID"), u);
            if (m == null || !"-1".equals(m.optString("reply"))) return error("404", "msgID", "此訊息不需回覆或已回覆");
            String reply = data.optString("reply");
            if (!reply.equals("0") && !reply.equals("1")) return error("400", "reply", "請選擇同意或不同意");
            m.put("reply", reply);
            return data(obj("msgID", m.optString("messageID"), "reply", reply));
        });
        // the older thread screen: the same messages, newest first, paged
        on("/app/config/msg.php", "list", req -> {
            JSONObject u = user(req);
            if (u == null) return needLoginNew();
            if (!tokenOk(req)) return error("400", "token", "驗證資訊有誤，請重新整理頁面");
            List<JSONObject> thread = oldestFirst(mine("cs_messages", u));
            Collections.reverse(thread);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : page(thread, req.intParam("page", 1), PAGE)) {
                boolean desk = m.optString("send").equals("Q");
                String evaluate = m.optString("evaluate", "0");
                rows.add(obj("time", m.optString("datetime"), "msg", m.optString("message"), "from", desk ? "0" : "1",
                        "unread", m.optString("unread", "0"), "evaluation", evaluate,
                        "evaluation_true", desk && evaluate.equals("0") ? "true" : "false",
                        "msg_id", m.optString("messageID")));
                if (desk) m.put("unread", "0");
            }
            return data(array(rows));
        });
        on("/app/config/mymsg.php", "insert", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            String msg = req.param("msg", "").trim();
            if (msg.isEmpty()) return fail("1", "請輸入訊息內容");
            db().add("cs_messages", obj("messageID", "M" + db().newId(), "user", u.optString("id"), "send", "A",
                    "message", new JSONArray().put(obj("type", "text", "content", msg)).toString(),
                    "datetime", now(), "unread", "1"));
            return ok();
        });
        on("/app/config/mymsg.php", "reply_mms", req -> {
            JSONObject u = user(req);
            if (u == null) return needLogin();
            if (!tokenOk(req)) return badToken();
            JSONObject m = own("cs_messages", "messageID", req.param("msg_id"), u);
            if (m == null || !m.optString("send").equals("Q")) return fail("404", "查無此則客服訊息");
            int score = req.intParam("evaluation", 0);
            if (score < 1 || score > 5) return fail("1", "請選擇 1 至 5 顆星");
            m.put("evaluate", String.valueOf(score));
            return ok();
        });

        // ---- site notices (the news screen's WebView pages) ----
        on("/yahoojp/auctions/notice/notice.php", req -> {
            int page = req.intParam("page", 1);
            List<JSONObject> all = newestFirst(db().where("news", n -> true), "date");
            StringBuilder html = new StringBuilder(head("最新消息")).append("<h1>最新消息</h1>\n<ul class=\"notice-list\">\n");
            for (JSONObject n : page(all, page, PAGE)) {
                html.append("<li><a href=\"notice_content.php?id=").append(n.optString("id")).append("\">")
                        .append(escape(n.optString("title"))).append("</a> <span class=\"date\">")
                        .append(n.optString("date").substring(0, 10)).append("</span></li>\n");
            }
            html.append("</ul>\n");
            if (page > 1) html.append("<a class=\"prev\" href=\"notice.php?page=").append(page - 1).append("\">上一頁</a>\n");
            if (page * PAGE < all.size()) html.append("<a class=\"next\" href=\"notice.php?page=").append(page + 1).append("\">下一頁</a>\n");
            return html.append("</body></html>\n").toString();
        });
        on("/yahoojp/auctions/notice/notice_content.php", req -> {
            JSONObject n = db().find("news", "id", req.param("id", ""));
            if (n == null) {
                return head("最新消息") + "<p>查無此公告</p>\n<a href=\"notice.php?page=1\">回公告列表</a>\n</body></html>\n";
            }
            StringBuilder html = new StringBuilder(head(n.optString("title")));
            html.append("<h1>").append(escape(n.optString("title"))).append("</h1>\n<p class=\"date\">")
                    .append(n.optString("date")).append("</p>\n");
            for (String p : n.optString("content").split("\n")) {
                html.append("<p>").append(escape(p)).append("</p>\n");
            }
            return html.append("<a href=\"notice.php?page=1\">回公告列表</a>\n</body></html>\n").toString();
        });
    }

    // ---- helpers ----

    /** The logged-in user with this id, or null (unknown id or ended session). */
    private JSONObject member(String id) {
        if (id == null || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    private static JSONObject badToken() {
        return fail("301", "驗證資訊有誤，請重新整理頁面");
    }

    /** The user's records of a collection. */
    private List<JSONObject> mine(String collection, JSONObject u) {
        String id = u.optString("id");
        return db().where(collection, o -> o != null && id.equals(o.optString("user")));
    }

    /** The record of the collection whose key is value, when it belongs to the user. */
    private JSONObject own(String collection, String key, String value, JSONObject u) {
        JSONObject o = value == null ? null : db().find(collection, key, value);
        return o != null && u.optString("id").equals(o.optString("user")) ? o : null;
    }

    /** A refund the user asked for this month, or null. */
    private JSONObject refundThisMonth(JSONObject u) {
        String month = now().substring(0, 7);
        for (JSONObject r : mine("refunds", u)) {
            if (r.optString("time").startsWith(month)) return r;
        }
        return null;
    }

    /** Adds a wallet transaction of the user, after its balance changed. */
    private void record(JSONObject u, String title, long amount, boolean out, String bankAccount) throws Exception {
        JSONObject r = obj("id", "W" + db().newId(), "user", u.optString("id"), "time", now().substring(0, 16),
                "title", title, "amount", String.valueOf(amount), "pay", out ? "1" : "0",
                "checkout", out ? String.valueOf(amount) : "0", "checkin", out ? "0" : String.valueOf(amount),
                "fee", "0", "account", u.optString("balance"), "memo", "");
        r.put("bank_account", bankAccount.isEmpty() ? JSONObject.NULL : bankAccount);
        db().add("wallet_records", r);
    }

    /** One message of the thread in the shape my_message.php sends. */
    private static JSONObject message(JSONObject m) throws Exception {
        JSONObject row = obj("send", m.optString("send"), "message", m.optString("message"), "datetime", m.optString("datetime"),
                "messageID", m.optString("messageID"), "unread", m.optString("unread", "0"),
                "replyMsgID", m.has("replyMsgID") ? m.optString("replyMsgID") : JSONObject.NULL,
                "replyMsg", m.has("replyMsg") ? m.optString("replyMsg") : JSONObject.NULL);
        if (m.optString("send").equals("Q")) {
            row.put("evaluate", m.optString("evaluate", "0")).put("isReply", m.has("reply") ? "1" : "0")
                    .put("solved", m.optString("solved", "0"));
            if (m.has("reply")) row.put("reply", m.optString("reply"));
        }
        return row;
    }

    /** The text a quote of message m shows: its text parts, pictures as [圖片]. */
    private static String preview(JSONObject m) {
        StringBuilder s = new StringBuilder();
        try {
            JSONArray parts = new JSONArray(m.optString("message"));
            for (int i = 0; i < parts.length(); i++) {
                JSONObject p = parts.optJSONObject(i);
                s.append(p != null && p.optString("type").equals("image") ? "[圖片]" : p == null ? "" : p.optString("content"));
            }
        } catch (Exception e) {
            s.append(m.optString("message"));
        }
        return s.toString();
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.has(k) ? from.get(k) : "");
        return o;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return out;
    }

    private static List<JSONObject> oldestFirst(List<JSONObject> thread) {
        List<JSONObject> out = new ArrayList<>(thread);
        out.sort((a, b) -> a.optString("datetime").compareTo(b.optString("datetime")));
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A whole amount of NT dollars, or -1 when the text is not one. */
    private static long amount(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static SimpleDateFormat taipei(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f;
    }

    /** Now in Taipei, yyyy-MM-dd HH:mm:ss. */
    static String now() {
        return taipei("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The end of the day days from now in Taipei, yyyy-MM-dd 23:59:59. */
    private static String later(int days) {
        return taipei("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L)) + " 23:59:59";
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html lang=\"zh-Hant-TW\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + escape(title)
                + "</title></head><body>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
