/*
 * Serves the won-order payment and warehouse-shipping endpoints that register() maps by path and
 * action, with every handler reading and changing collections through db() in place. A won item in
 * auction_won with status "21" is paid first from the balance, through a deferred-payment record,
 * by a card order that applyCardOrder settles, or by an instalment order that zeroCardDisplay
 * settles once its "applied" flag is set; markPaid then gives all the items one packing id and
 * status "22". Arrived parcels wait in tw_shipments or jp_shipments in state tw_rcv or jp_rcv. A
 * notice call removes the chosen parcels and adds one shipment that holds their copies under
 * items, starting in tw_loc or jp_loc. A second payment is only accepted in tw_notfied or
 * jp_notfied, for the totalJson "remainder". secondPayment passes it to secondPaid, which moves
 * the shipment to its verified state and stores an invoice. Taiwan amounts are rounded per parcel
 * and per cost, so 1000 yen at rate 0.21 gives 210.
 */
package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app server's won-order payment and warehouse shipping endpoints: the first
 * payment of won auction items (collection auction_won), the order (packing) details, the parcels
 * that arrived in the Taiwan and Japan warehouses and the deliveries asked for them
 * (tw_shipments, jp_shipments; archived Taiwan deliveries in tw_shipments_history), their
 * second payments, the pickup QR list, the import consent and the promotions these screens show.
 *
 * Money: a parcel keeps its Japanese costs in yen and its rate; the Taiwan amounts are the yen
 * amounts times the rate, rounded. The first payment is the won price plus the service fee; the
 * second payment of a delivery is every parcel's tax, Japanese delivery, remittance, other costs
 * and international freight, plus the Taiwan delivery fee.
 */
final class ShippingApi extends Api {

    /** Taiwan delivery fee per box, by local way: 1 pickup, 2 and 5 home delivery, 6 7-ELEVEN. */
    static final Map<String, Integer> LOCAL_FEE = new LinkedHashMap<>();
    static {
        LOCAL_FEE.put("1", 0);
        LOCAL_FEE.put("2", 200);
        LOCAL_FEE.put("5", 190);
        LOCAL_FEE.put("6", 60);
    }
    static final Map<String, String> LOCAL_WAY_NAME = new LinkedHashMap<>();
    static {
        LOCAL_WAY_NAME.put("1", "倉庫自取");
        LOCAL_WAY_NAME.put("2", "宅配到府（黑貓宅急便）");
        LOCAL_WAY_NAME.put("5", "宅配到府（嘉里大榮）");
        LOCAL_WAY_NAME.put("6", "7-ELEVEN 超商取貨");
    }
    /** The Taiwan delivery states, in the order of the shipment screen's tabs (state 0,1,3..7). */
    static final String[] TW_STATES = {"tw_loc", "tw_notfied", "", "tw_member", "tw_vefifed", "tw_ezship", "tw_send", "tw_done"};
    /** The Japan (sea) delivery states, by the sea screen's state 0..5. */
    static final String[] JP_STATES = {"jp_loc", "jp_notfied", "jp_member", "jp_vefified", "jp_send", "jp_done"};
    /** The order-progress code (OrderProcess) each state shows. */
    static final Map<String, String> PROCESS = new LinkedHashMap<>();
    static {
        PROCESS.put("tw_rcv", "31");
        PROCESS.put("tw_loc", "35");
        PROCESS.put("tw_notfied", "32");
        PROCESS.put("tw_member", "33");
        PROCESS.put("tw_vefifed", "36");
        PROCESS.put("tw_ezship", "34");
        PROCESS.put("tw_send", "39");
        PROCESS.put("tw_done", "48");
        PROCESS.put("jp_rcv", "30");
        PROCESS.put("jp_loc", "31");
        PROCESS.put("jp_notfied", "32");
        PROCESS.put("jp_member", "33");
        PROCESS.put("jp_vefified", "36");
        PROCESS.put("jp_send", "34");
        PROCESS.put("jp_done", "48");
    }

    @Override
    void register() {
        on("/app/config/import_confirm_api.php", "getImportConfirm", this::importConfirm);
        on("/app/config/import_confirm_api.php", "confirmImport", this::confirmImport);
        on("/app/config/yahoo/order.php", "order", this::order);
        on("/app/config/yahoo/pay1.php", this::pay1);
        on("/app/mystatus/jdirectitem/payment_detail.php", "createPayment", this::createCardPayment);
        on("/app/mystatus/jdirectitem/payment_done.php", req -> PayStandInApi.cardReturnPage(req, backend.url, this::applyCardOrder));
        on("/apis/mystatus/jdirectitem/create_order.php", req -> PayStandInApi.cardNotice(req, this::applyCardOrder));
        on("/app/config/ezway_check.php", "check_ezway", this::ezwayCheck);
        on("/app/config/user_zero_card_list.php", "verify", this::zeroCardVerify);
        on("/config/apis/class/zero_card/zero_card_display.php", this::zeroCardDisplay);
        on("/app/events/friend_recommend_reward/yahoo/order_events_check.php", this::friendRecommend);
        on("/app/events/friend_recommend_reward/yahoo/order_events_check_with_packet.php", this::friendRecommend);
        on("/app/events/2023/yahoo_double11_cashback2023.php", req -> eventClosed(req, "雙11回饋活動"));
        on("/app/events/2025/yahoo_mms_cashback.php", req -> eventClosed(req, "會員等級回饋活動"));
        on("/app/events/2025/yahoo_seller_cashback.php", req -> eventClosed(req, "賣家回饋活動"));
        on("/app/config/yahoo/order_list.php", this::orderList);
        on("/app/events/2024/order_event_activated2024.php", "order_events", this::orderEvents);
        on("/app/config/yahoo/feedback_seller_check.php", this::feedbackSellerCheck);

        on("/app/config/yahoo/won_rcv.php", "list", req -> arrivals(req, "tw_shipments", "tw_rcv", 14));
        on("/app/config/yahoo/won_jprcv.php", "list", req -> arrivals(req, "jp_shipments", "jp_rcv", 21));
        on("/app/config/tw_rcv/loclist.php", "list", this::twList);
        on("/app/config/tw_rcv/notice.php", "notice", this::twNotice);
        on("/app/config/tw_rcv/select_notice.php", "select", this::twSelectNotice);
        on("/app/config/tw_rcv/loc_detail.php", this::twDetail);
        on("/app/config/tw_rcv/change_notice.php", "change", this::twChange);
        on("/app/config/tw_rcv/pay2.php", this::twPay2);
        on("/app/config/tw_rcv/backup/loclist.php", "getLocBackupList", this::twBackupList);
        on("/app/config/tw_rcv/backup/loc_detail.php", "getLocBackupDetail", this::twBackupDetail);
        on("/app/config/tw_rcv/shipping_list.php", "list", this::pickupList);
        on("/app/config/tw_rcv/shipping_shipment.php", this::pickupCode);

        on("/app/config/jp_rcv/ooclist.php", "list", this::jpList);
        on("/app/config/jp_rcv/notice.php", "notice", this::jpNotice);
        on("/app/config/jp_rcv/select_notice.php", "select", this::jpSelectNotice);
        on("/app/config/jp_rcv/ooc_detail.php", "list", this::jpDetail);
        on("/app/config/jp_rcv/pay2.php", this::jpPay2);
        on("/app/config/jp_rcv/ooc_update_address.php", "oocUpdateAddress", this::jpUpdateAddress);
    }

    // ------------------------------------------------------------------ helpers

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    static String month() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    static double num(JSONObject o, String key) {
        try {
            return Double.parseDouble(o.optString(key, "0").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int whole(JSONObject o, String key) {
        return (int) Math.round(num(o, key));
    }

    static int whole(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A yen amount of the parcel in Taiwan dollars, at its rate. */
    static int tw(JSONObject p, String yenKey) {
        return (int) Math.round(num(p, yenKey) * num(p, "rate"));
    }

    static String str(Object v) {
        return String.valueOf(v);
    }

    /** The ids of a form value such as {"bca_id":[1,2],"buy_id":[]} under key, as strings. */
    static List<String> ids(JSONObject select, String key) {
        List<String> out = new ArrayList<>();
        JSONArray a = select.optJSONArray(key);
        if (a == null) {
            String s = select.optString(key, "");
            if (s.startsWith("[")) {
                try {
                    a = new JSONArray(s);
                } catch (Exception e) {
                    a = null;
                }
            } else if (!s.isEmpty()) {
                for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
            }
        }
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optString(i).replace("\"", "").trim());
        return out;
    }

    static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    JSONObject user(String id) {
        if (id == null || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    /** Takes amount from the user's balance and reward points; false when they don't cover it. */
    static boolean charge(JSONObject user, int pay, int reward) throws Exception {
        int balance = whole(user, "balance");
        int points = whole(user, "reward");
        if (pay > balance || reward > points || pay < 0 || reward < 0) return false;
        user.put("balance", str(balance - pay));
        user.put("reward", str(points - reward));
        return true;
    }

    /** Writes a payment from the balance into the member's wallet records (WalletApi's wallet_records). */
    void walletRecord(JSONObject user, int pay, String title) throws Exception {
        if (pay <= 0) return;
        db().add("wallet_records", obj("id", "W" + db().newId(), "user", user.optString("id"), "time", now().substring(0, 16),
                "title", title, "amount", str(pay), "pay", "1", "checkin", "0", "checkout", str(pay), "fee", "0",
                "account", str(whole(user, "balance")), "memo", "", "bank_account", JSONObject.NULL));
    }

    static JSONObject mine(List<JSONObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    // ------------------------------------------------------------------ import consent

    /** Whether the member agreed to the import terms (users in import_confirmed). */
    private Object importConfirm(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        if (db().find("import_confirmed", "user", u.optString("id")) != null) {
            return data(obj("confirmed", "true"));
        }
        return error("500", "IMPORT_NOT_CONFIRMED", "依關稅法規定，進口包裹須由收件人本人申報，請確認同意委託本公司代為辦理進口報關。");
    }

    private Object confirmImport(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        if (db().find("import_confirmed", "user", u.optString("id")) == null) {
            db().add("import_confirmed", obj("user", u.optString("id"), "time", now()));
        }
        return data(obj("confirmed", "true"));
    }

    // ------------------------------------------------------------------ first payment

    private List<JSONObject> won(String user) {
        return db().where("auction_won", o -> user.equals(o.optString("user")));
    }

    private JSONObject wonItem(String user, String itemId) {
        return mine(db().where("auction_won", o -> user.equals(o.optString("user")) && itemId.equals(o.optString("itemId"))));
    }

    private static JSONObject payRow(JSONObject w) {
        return obj("Title", w.optString("title"), "Img", w.optString("img"), "BcaId", w.optString("bcaId"),
                "ItemId", w.optString("itemId"), "WonPirce", str(whole(w, "priceJpy")), "WonPirceTw", str(whole(w, "priceTwd")),
                "ExchangeRate", w.optString("rate"), "ServiceFee", str(whole(w, "serviceFee")),
                "Pay", str(whole(w, "priceTwd") + whole(w, "serviceFee")),
                "Paid", str(w.has("paid") || "21".equals(w.optString("status")) ? whole(w, "paid") : whole(w, "priceTwd") + whole(w, "serviceFee")),
                "WonTime", w.optString("wonTime"));
    }

    /** The won items of one seller awaiting the first payment, and those already paid in the packing. */
    private Object order(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        JSONObject target = wonItem(uid, req.param("aid", ""));
        if (target == null) return fail("1", "查無此得標商品");
        String seller = target.optString("sellerId");
        List<JSONObject> pay = db().where("auction_won", o -> uid.equals(o.optString("user")) && !o.optBoolean("abandoned")
                && seller.equals(o.optString("sellerId")) && "21".equals(o.optString("status")));
        String packing = target.optString("packingId");
        List<JSONObject> paid = packing.isEmpty() ? new ArrayList<>() : db().where("auction_won", o -> uid.equals(o.optString("user"))
                && packing.equals(o.optString("packingId")) && !"21".equals(o.optString("status")));
        if (pay.isEmpty()) return fail("2", "此筆訂單已完成付款");

        JSONArray payItems = new JSONArray();
        int priceTw = 0;
        int fee = 0;
        for (JSONObject w : pay) {
            payItems.put(payRow(w));
            priceTw += whole(w, "priceTwd");
            fee += whole(w, "serviceFee");
        }
        JSONArray paidItems = new JSONArray();
        for (JSONObject w : paid) paidItems.put(payRow(w));

        JSONObject order = obj("SellerId", seller, "PackingId", packing.isEmpty() ? "null" : packing,
                "Pay", obj("Item", payItems, "Total", obj("ServiceFee", str(fee), "WonPirceTw", str(priceTw))),
                "Paid", obj("Item", paid.isEmpty() ? "null" : paidItems));
        if (!paid.isEmpty()) {
            JSONObject first = paid.get(0);
            order.put("IsExtend2Pay", first.optString("isExtend"));
            order.put("TansportJP", first.optString("transportJp"));
            order.put("OverSea", first.optString("oversea"));
            order.put("Repackage", first.optString("repackage"));
        }
        JSONObject reply = obj("Order", order,
                "Member", obj("Account", str(whole(u, "balance")), "Reward", str(whole(u, "reward"))),
                "Event", obj("Paid", paid.isEmpty() ? "false" : "true"),
                "in_48hours", "true",
                "paymentToken", "PT" + uid + target.optString("bcaId"));
        JSONArray aids = new JSONArray();
        for (JSONObject w : pay) aids.put(w.optString("bcaId"));
        reply.put("aftee", obj("use", "true", "from", "yahoo", "system_fee", "0", "id", aids,
                "new_version178", "true", "percentage", "0.03", "event_msg", "AFTEE 先買後付，付款期限最長 30 天"));
        reply.put("zero_card_set", zeroCardSet(uid));
        JSONArray coupons = new JSONArray();
        for (JSONObject c : usableCoupons(uid)) {
            int amount = couponAmount(c);
            String percent = c.optString("coupon_string").matches("[0-9.]+ 折") ? str(100 - whole(c.optString("coupon_string").replace(" 折", "")) * 10) : "0";
            coupons.put(obj("coupon_id", c.optString("coupon_id"), "coupon_string", c.optString("coupon_string"),
                    "coupon_i_transport", "1,2,6", "use_price", str(amount),
                    "abstract", c.optString("abstract").isEmpty() ? c.optString("coupon_string") : c.optString("abstract"),
                    "is_pay1_discount", amount > 0 ? "1" : "0", "end_time", c.optString("end_time"),
                    "limit_price", c.optString("limit_price", "0"), "use_state", "1", "use_percent", percent,
                    "use_kind", c.optString("use_kind"), "mobile_img", c.optString("mobile_img")));
        }
        if (coupons.length() > 0) reply.put("coupon_list", coupons);
        // the service-fee reward event (AccountApi's account_events), while the member hasn't claimed it
        reply.putOpt("event_check_get_service_fee_reward_in_payment", AccountApi.paymentRewardOffer(db(), backend.url, uid));
        return reply;
    }

    /** The member's coupons (AccountApi's coupons) usable for an auction first payment. */
    private List<JSONObject> usableCoupons(String uid) {
        String day = now().substring(0, 10);
        return db().where("coupons", o -> uid.equals(o.optString("user")) && "1".equals(o.optString("use_yahoo"))
                && !o.has("used_time") && o.optString("end_time").compareTo(day) >= 0 && o.optString("start_time").compareTo(day) <= 0);
    }

    /** The amount of a fixed-amount coupon ("折 100 元"), 0 for a percentage one. */
    static int couponAmount(JSONObject c) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("折\\s*([0-9]+)\\s*元").matcher(c.optString("coupon_string"));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private void useCoupon(String couponId, List<JSONObject> items) throws Exception {
        JSONObject c = db().find("coupons", "coupon_id", couponId);
        if (c != null && !c.has("used_time")) {
            c.put("used_time", now()).put("used_order_id", items.isEmpty() ? "" : items.get(0).optString("packingId"));
        }
    }

    /** The ZeroCard instalment terms: fees per term in percent; members are those who verified. */
    private JSONObject zeroCardSet(String uid) {
        boolean member = db().find("zero_card_members", "user", uid) != null;
        return obj("checkUse", "true", "isZeroCardMember", member ? "1" : "0",
                "interestSet", obj("1", "0", "3", "2.5", "6", "3.5", "9", "4.5", "12", "5.5", "18", "8", "24", "10", "30", "12"),
                "discountSets", "false", "eventAttended", "false", "eventTitle", "false", "eventLink", "");
    }

    private List<JSONObject> selectedWon(String uid, Req req) {
        List<String> bca = ids(parse(req.param("select_id", "{}")), "bca_id");
        return db().where("auction_won", o -> uid.equals(o.optString("user")) && bca.contains(o.optString("bcaId"))
                && "21".equals(o.optString("status")));
    }

    /** Marks the items paid, in the packing of the order's item (a new one when it has none). */
    private void markPaid(List<JSONObject> items, String aid, JSONObject choices, int reward) throws Exception {
        String uid = items.get(0).optString("user");
        JSONObject target = wonItem(uid, aid);
        String packing = target != null && !target.optString("packingId").isEmpty() ? target.optString("packingId") : "TA" + db().newId();
        for (JSONObject w : items) {
            w.put("status", "22");
            w.put("packingId", packing);
            w.put("paidTime", now());
            w.put("paid", str(whole(w, "priceTwd") + whole(w, "serviceFee")));
            w.put("reward", str(w == items.get(0) ? reward : 0));
            for (String k : new String[]{"oversea", "transportJp", "repackage", "isExtend"}) w.put(k, choices.optString(k));
        }
    }

    private static JSONObject choices(Req req) {
        return obj("oversea", req.param("oversea", ""), "transportJp", req.param("transport_jp", ""),
                "repackage", req.param("repackage", ""), "isExtend", req.param("isextend2pay", ""));
    }

    /** The first payment: from the balance (t_pay1), after AFTEE (t_pay1_ft) or by ZeroCard (t_pay1_zero). */
    private Object pay1(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        String action = req.param("action", "");
        List<JSONObject> items = selectedWon(uid, req);
        if (items.isEmpty()) return fail("1", "請選擇要付款的商品");
        for (String k : new String[]{"oversea", "isextend2pay", "transport_jp", "repackage"}) {
            if (req.param(k, "").isEmpty()) return fail("2", "付款資料不完整，請重新選擇運送方式");
        }
        int pay = whole(req.param("pay", "0"));
        int reward = whole(req.param("reward", "0"));
        if (reward > whole(u, "reward")) return fail("3", "紅利點數不足");
        String coupon = req.param("coupon_id", "");
        JSONObject c = coupon.isEmpty() ? null : mine(db().where("coupons", o -> usableCoupons(uid).contains(o) && coupon.equals(o.optString("coupon_id"))));
        if (!coupon.isEmpty() && c == null) return fail("4", "優惠券無法使用");
        switch (action) {
            case "t_pay1":
                if (!charge(u, pay, reward)) return fail("268", "帳戶餘額不足，請先儲值");
                walletRecord(u, pay, "第一次付款<br>日本拍賣得標 " + items.get(0).optString("title"));
                break;
            case "t_pay1_ft": {
                JSONObject aftee = afteePaid(uid, items);
                if (aftee == null) return fail("5", "AFTEE 付款未完成");
                aftee.put("used", true);
                if (!charge(u, 0, reward)) return fail("3", "紅利點數不足");
                markPaid(items, req.param("aid", ""), choices(req), reward);
                afteeRecord(uid, items.get(0).optString("packingId"), aftee);
                if (c != null) c.put("used_time", now()).put("used_order_id", items.get(0).optString("packingId"));
                return ok("error_msg", "付款完成");
            }
            case "t_pay1_zero": {
                String installment = req.param("installment", "");
                if (!zeroCardSet(uid).getJSONObject("interestSet").has(installment)) return fail("6", "請選擇分期期數");
                if (db().find("zero_card_members", "user", uid) == null) return fail("7", "請先完成零卡會員驗證");
                JSONArray bca = new JSONArray();
                for (JSONObject w : items) bca.put(w.optString("bcaId"));
                JSONObject zc = zeroCardOrder(uid, pay, reward, installment, req.param("display_url", ""));
                zc.put("kind", "pay1").put("bcaIds", bca).put("aid", req.param("aid", "")).put("choices", choices(req));
                if (c != null) zc.put("coupon", coupon);
                return ok("payment_url", zc.optString("payment_url"), "order_id", zc.optString("order_id"));
            }
            default:
                return fail("9", "未知的付款方式");
        }
        markPaid(items, req.param("aid", ""), choices(req), reward);
        if (c != null) c.put("used_time", now()).put("used_order_id", items.get(0).optString("packingId"));
        return ok("error_msg", "付款完成");
    }

    /** Lists an AFTEE payment with the member's AFTEE records (WalletApi's aftee_records). */
    private void afteeRecord(String uid, String packing, JSONObject aftee) {
        db().add("aftee_records", obj("user", uid, "packing_id", packing, "insert_time", now(), "amount", aftee.optString("paid"),
                "shop_id", aftee.optString("id"), "status", "已授權"));
    }

    /** An AFTEE payment (outside service, PayStandInApi) that the user completed for these items. */
    private JSONObject afteePaid(String uid, List<JSONObject> items) {
        return mine(db().where("aftee_payments", o -> uid.equals(o.optString("guid")) && "paid".equals(o.optString("status"))
                && !o.optBoolean("used") && containsAll(o.optJSONArray("aid"), items)));
    }

    private static boolean containsAll(JSONArray aids, List<JSONObject> items) {
        if (aids == null) return false;
        List<String> have = new ArrayList<>();
        for (int i = 0; i < aids.length(); i++) have.add(aids.optString(i));
        for (JSONObject w : items) {
            String id = w.has("bcaId") ? w.optString("bcaId") : w.optString("locId", w.optString("oocId"));
            if (!have.contains(id)) return false;
        }
        return true;
    }

    /** A ZeroCard instalment order: the page the user pays on is the ZeroCard stand-in (PayStandInApi). */
    private JSONObject zeroCardOrder(String uid, int pay, int reward, String installment, String displayUrl) throws Exception {
        String orderId = "ZC" + db().newId();
        JSONObject zc = obj("order_id", orderId, "user", uid, "amount", str(pay), "reward", str(reward),
                "installment", installment, "display_url", displayUrl, "status", "unpaid",
                "payment_url", backend.url + "/zerocard/Ecommerce?transid=" + orderId);
        db().add("zero_card_orders", zc);
        return zc;
    }

    /**
     * Whether a ZeroCard order was paid: the instalment company (PayStandInApi's record) answers
     * paid only when it was set so; then a won order's (pay1) or shipment's (pay2) payment is
     * applied once. Orders of other kinds (eBay) are settled by their own area.
     */
    private Object zeroCardDisplay(Req req) throws Exception {
        JSONObject zc = db().find("zero_card_orders", "order_id", req.param("order_id", ""));
        if (zc == null) return obj("code", "1", "msg", "查無此分期訂單");
        if (!"paid".equals(zc.optString("status"))) return obj("code", "2", "msg", "分期付款尚未完成");
        String kind = zc.optString("kind");
        if (!zc.optBoolean("applied") && ("pay1".equals(kind) || "pay2".equals(kind))) {
            zc.put("applied", true);
            String paidFor = zc.optString("shipment");
            JSONObject u = user(zc.optString("user"));
            if (u != null) charge(u, 0, whole(zc, "reward"));
            if ("pay1".equals(kind)) {
                JSONArray bca = zc.optJSONArray("bcaIds");
                List<JSONObject> items = db().where("auction_won", o -> zc.optString("user").equals(o.optString("user"))
                        && "21".equals(o.optString("status")) && bca.toString().contains("\"" + o.optString("bcaId") + "\""));
                if (!items.isEmpty()) {
                    markPaid(items, zc.optString("aid"), zc.optJSONObject("choices"), whole(zc, "reward"));
                    paidFor = items.get(0).optString("packingId");
                }
                if (zc.has("coupon")) useCoupon(zc.optString("coupon"), items);
            } else {
                JSONObject s = db().find(zc.optString("collection"), zc.optString("key"), zc.optString("shipment"));
                if (s != null) {
                    // the shipment's second payment is the amount without the instalment fee, which it keeps apart
                    s.put("interest2", str(whole(zc, "interest")));
                    secondPaid(s, zc.optJSONObject("invoice"), whole(zc, "amount") - whole(zc, "interest"), whole(zc, "reward"), "零卡分期");
                }
            }
            // listed with the member's ZeroCard records (WalletApi's zero_card_records), under the packing or shipment paid
            db().add("zero_card_records", obj("user", zc.optString("user"), "confirm_time", now(),
                    "packing_id", paidFor, "installment", zc.optString("installment"),
                    "request_amount", zc.optString("amount"), "new_request_amount", zc.optString("amount"), "status_msg", "分期核准"));
        }
        return obj("code", "0", "msg", "付款完成");
    }

    /** Joins the ZeroCard membership (the member's phone is verified at the instalment company). */
    private Object zeroCardVerify(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        if (u.optString("phone").isEmpty()) return fail("1", "請先至會員資料填寫手機號碼");
        if (db().find("zero_card_members", "user", u.optString("id")) == null) {
            db().add("zero_card_members", obj("user", u.optString("id"), "time", now()));
        }
        return obj("error_code", "200", "error_msg", "零卡會員驗證完成，可使用零卡分期付款");
    }

    /** The card payment of a won order: the card page (PayStandInApi) is given its token and check code. */
    private Object createCardPayment(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        String uid = u.optString("id");
        JSONObject d = req.json("data");
        JSONArray ids = d.optJSONArray("id");
        List<String> bca = new ArrayList<>();
        if (ids != null) for (int i = 0; i < ids.length(); i++) bca.add(ids.optString(i));
        List<JSONObject> items = db().where("auction_won", o -> uid.equals(o.optString("user")) && bca.contains(o.optString("bcaId"))
                && "21".equals(o.optString("status")));
        if (items.isEmpty()) return error("400", "ITEM", "請選擇要付款的商品");
        int payable = whole(d.optString("checkin", "0")) + whole(d.optString("charge", "0"));
        if (payable <= 0) return error("400", "PAYABLE", "付款金額有誤");
        String orderId = "CT" + db().newId();
        JSONObject card = obj("orderId", orderId, "user", uid, "token", "TK" + Long.toHexString(orderId.hashCode() * 7919L),
                "checkCode", Integer.toHexString((orderId + uid).hashCode()), "payable", str(payable),
                "reward", d.optString("reward", "0"), "aid", d.optString("itemId"), "bcaIds", new JSONArray(bca),
                "coupon", d.optString("usedCouponId", ""), "status", "created",
                "choices", obj("oversea", d.optString("transportOverseaWay"), "transportJp", d.optString("transportLocalWay"),
                        "repackage", d.optString("repackage"), "isExtend", d.optString("extendPay")));
        db().add("card_orders", card);
        return data(obj("token", card.optString("token"), "orderId", orderId, "checkCode", card.optString("checkCode"),
                "payable", str(payable)));
    }

    /** Applies a card order the card company reports paid; returns it, or null when it is not paid. */
    private JSONObject applyCardOrder(String orderId) throws Exception {
        JSONObject card = db().find("card_orders", "orderId", orderId);
        JSONObject tx = db().find("card_transactions", "orderId", orderId);
        if (card == null || tx == null || !"paid".equals(tx.optString("status"))) return null;
        if (!"paid".equals(card.optString("status"))) {
            card.put("status", "paid");
            JSONArray bca = card.optJSONArray("bcaIds");
            List<JSONObject> items = db().where("auction_won", o -> card.optString("user").equals(o.optString("user"))
                    && "21".equals(o.optString("status")) && bca.toString().contains("\"" + o.optString("bcaId") + "\""));
            JSONObject u = user(card.optString("user"));
            if (u != null) charge(u, 0, Math.min(whole(card, "reward"), whole(u, "reward")));
            if (!items.isEmpty()) markPaid(items, card.optString("aid"), card.optJSONObject("choices"), whole(card, "reward"));
            if (!card.optString("coupon").isEmpty()) useCoupon(card.optString("coupon"), items);
        }
        return card;
    }

    /** After a payment: whether the member still has to bind EZ WAY (no phone on file yet). */
    private Object ezwayCheck(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        boolean bound = db().find("ezway_bound", "user", u.optString("id")) != null || !u.optString("phone").isEmpty();
        return data(obj("alert", bound ? "false" : "true"));
    }

    /**
     * The friend-referral progress of this month: the first payments of the month (and the items
     * being paid) against the threshold.
     */
    private Object friendRecommend(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        String m = month();
        int price = 0;
        for (JSONObject w : won(uid)) {
            boolean paying = false;
            for (int i = 0; req.param("payArr[" + i + "]") != null; i++) {
                if (req.param("payArr[" + i + "]").equals(w.optString("bcaId"))) paying = true;
            }
            if (paying || w.optString("paidTime").startsWith(m)) price += whole(w, "priceTwd");
        }
        return friendCard(m, price, true);
    }

    private Object eventClosed(Req req, String name) {
        if (user(req) == null) return needLoginNew();
        return error("404", "EVENT_CLOSED", name + "目前未舉辦");
    }

    // ------------------------------------------------------------------ order (packing) detail

    private Object orderList(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        JSONObject target = wonItem(uid, req.param("aid", ""));
        if (target == null) target = parcel(uid, req.param("aid", ""));
        if (target == null) return fail("1", "查無此訂單");
        String packing = target.optString("packingId");
        List<JSONObject> items = db().where("auction_won", o -> uid.equals(o.optString("user")) && !packing.isEmpty()
                && packing.equals(o.optString("packingId")));
        if (items.isEmpty()) items = java.util.Collections.singletonList(target);
        int priceTw = 0, priceJp = 0, fee = 0, pay1 = 0, reward = 0, taxTw = 0, taxJp = 0, remTw = 0, remJp = 0,
                expTw = 0, expJp = 0, overTw = 0, otherTw = 0, otherJp = 0, qty = 0;
        double weight = 0;
        JSONArray rows = new JSONArray();
        JSONObject history = new JSONObject();
        Map<String, Integer> paidAt = new LinkedHashMap<>();
        Map<String, String> titlesAt = new LinkedHashMap<>();
        for (JSONObject w : items) {
            // the warehouse costs are known once the parcel arrived
            JSONObject c = parcelOf(uid, w.optString("bcaId"));
            if (c == null) c = w;
            boolean paidYet = !"21".equals(w.optString("status"));
            priceTw += whole(w, "priceTwd");
            priceJp += whole(w, "priceJpy");
            fee += whole(w, "serviceFee");
            pay1 += w.has("paid") ? whole(w, "paid") : paidYet ? whole(w, "priceTwd") + whole(w, "serviceFee") : 0;
            reward += whole(w, "reward");
            taxJp += whole(c, "taxJpy");
            taxTw += tw(c, "taxJpy");
            remJp += whole(c, "remittanceJpy");
            remTw += tw(c, "remittanceJpy");
            expJp += whole(c, "expressJpy");
            expTw += tw(c, "expressJpy");
            overTw += whole(c, "overseaTwd");
            otherJp += whole(c, "otherJpy");
            otherTw += tw(c, "otherJpy");
            qty += Math.max(1, whole(w, "quantity"));
            weight += num(c, "weight");
            String state = stateOf(uid, w);
            rows.put(obj("BcaId", w.optString("bcaId"), "Title", w.optString("title"), "ItemId", w.optString("itemId"),
                    "Quantity", w.optString("quantity", "1"), "Img", w.optString("img"), "State", STATE_NAME.get(state),
                    "StateId", state, "WonPrice", str(whole(w, "priceJpy")), "WonPriceTW", str(whole(w, "priceTwd")),
                    "ExchangeRate", w.optString("rate"), "ExleadId", w.optString("bcaId"), "WonTime", w.optString("wonTime"),
                    "PaidTime", w.optString("paidTime", "null"), "OverSea", OVERSEA_NAME.getOrDefault(w.optString("oversea"), "-"),
                    "Repackage", w.optString("repackage", "0"), "TransportJP", TRANSPORT_NAME.getOrDefault(w.optString("transportJp"), "-"),
                    "MmsMemo", w.optString("memo"), "SellerId", w.optString("sellerId"),
                    "TransportNumber", w.optString("transportNumber", "")));
            if (w.has("paidTime")) {
                // items paid together are one payment: one line with its amount and all its items
                String at = w.optString("paidTime") + " ";
                paidAt.merge(at, w.has("paid") ? whole(w, "paid") : whole(w, "priceTwd") + whole(w, "serviceFee"), Integer::sum);
                titlesAt.merge(at, w.optString("title"), (a, b) -> a + "、" + b);
                history.put(at, obj("memo", "第一次付款 " + paidAt.get(at) + " 元（" + titlesAt.get(at) + "）", "state", "已付款"));
            }
        }
        JSONObject first = items.get(0);
        JSONObject total = obj("WonPriceTW", str(priceTw), "WonPriceJP", str(priceJp), "ServiceFeeTW", str(fee), "Pay1TW", str(pay1),
                "TaxTW", str(taxTw), "TaxJP", str(taxJp), "RemittanceTW", str(remTw), "RemittanceJP", str(remJp),
                "ExpressTW", str(expTw), "ExpressJP", str(expJp), "OverSeaTW", str(overTw), "Weight", str(Math.round(weight * 100) / 100.0),
                "OtherTW", str(otherTw), "OtherJP", str(otherJp), "Reward", str(reward), "PrizeMsg", "null", "Prize", "0",
                "system_fee", "0", "interest", "0", "Quantity", str(qty), "PackingId", packing.isEmpty() ? "-" : packing,
                "IsExtend2Pay", first.optString("isExtend", "0").isEmpty() ? "0" : first.optString("isExtend", "0"),
                "Repackage", first.optString("repackage", "0").isEmpty() ? "0" : first.optString("repackage", "0"),
                "TransportJPMsg", TRANSPORT_NAME.getOrDefault(first.optString("transportJp"), "尚未選擇"),
                "OverSeaMsg", OVERSEA_NAME.getOrDefault(first.optString("oversea"), "尚未選擇"), "CouponFeePay2", "0");
        int pay2 = taxTw + remTw + expTw + overTw + otherTw;
        if (pay2 > 0) total.put("TwPay2", str(pay2));
        JSONObject reply = obj("Total", total, "Item", rows);
        if (history.length() > 0) reply.put("ItemPiadString", history);
        return reply;
    }

    static final Map<String, String> STATE_NAME = new LinkedHashMap<>();
    static {
        STATE_NAME.put("21", "待付款");
        STATE_NAME.put("22", "第一次付款完成");
        STATE_NAME.put("27", "已匯款給賣家");
        STATE_NAME.put("28", "賣家已出貨");
        STATE_NAME.put("30", "已抵達日本倉庫");
        STATE_NAME.put("31", "已抵達台灣倉庫");
        STATE_NAME.put("35", "出貨處理中");
        STATE_NAME.put("32", "待第二次付款");
        STATE_NAME.put("33", "付款確認中");
        STATE_NAME.put("36", "待出貨");
        STATE_NAME.put("34", "國內配送中");
        STATE_NAME.put("39", "已出貨");
        STATE_NAME.put("48", "已完成");
    }
    static final Map<String, String> OVERSEA_NAME = new LinkedHashMap<>();
    static {
        OVERSEA_NAME.put("1", "空運集運");
        OVERSEA_NAME.put("2", "海運集運");
        OVERSEA_NAME.put("6", "日本郵局 EMS");
        OVERSEA_NAME.put("9", "日本境內寄送");
    }
    static final Map<String, String> TRANSPORT_NAME = new LinkedHashMap<>();
    static {
        TRANSPORT_NAME.put("3", "賣家寄送至日本倉庫");
        TRANSPORT_NAME.put("2", "賣家寄送（貨到付款）");
        TRANSPORT_NAME.put("9", "日本境內配送");
    }

    /** The parcel (waiting or in a shipment) of a won item, by its bca id, or null. */
    private JSONObject parcelOf(String uid, String bcaId) {
        if (bcaId.isEmpty()) return null;
        for (String coll : new String[]{"tw_shipments", "jp_shipments"}) {
            for (JSONObject s : db().where(coll, o -> uid.equals(o.optString("user")))) {
                if (bcaId.equals(s.optString("bcaId"))) return s;
                for (JSONObject p : list(s.optJSONArray("items"))) {
                    if (bcaId.equals(p.optString("bcaId"))) return p;
                }
            }
        }
        return null;
    }

    /** A won item known only from the warehouses: the parcel (waiting or in a shipment) with this item id. */
    private JSONObject parcel(String uid, String itemId) {
        for (String coll : new String[]{"tw_shipments", "jp_shipments"}) {
            for (JSONObject s : db().where(coll, o -> uid.equals(o.optString("user")))) {
                if (itemId.equals(s.optString("itemId"))) return s;
                for (JSONObject p : list(s.optJSONArray("items"))) {
                    if (itemId.equals(p.optString("itemId"))) return p;
                }
            }
        }
        return null;
    }

    /** The progress code of a won item: from its status, or from the warehouse it is in now. */
    private String stateOf(String uid, JSONObject w) {
        String bca = w.optString("bcaId");
        for (String coll : new String[]{"tw_shipments", "jp_shipments"}) {
            for (JSONObject s : db().where(coll, o -> uid.equals(o.optString("user")))) {
                if (bca.equals(s.optString("bcaId"))) return PROCESS.get(s.optString("state"));
                JSONArray items = s.optJSONArray("items");
                if (items == null) continue;
                for (int i = 0; i < items.length(); i++) {
                    if (bca.equals(items.optJSONObject(i).optString("bcaId"))) return PROCESS.get(s.optString("state"));
                }
            }
        }
        String st = w.optString("status", "21");
        return STATE_NAME.containsKey(st) ? st : "22";
    }

    private Object orderEvents(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        List<JSONObject> items = db().where("auction_won", o -> u.optString("id").equals(o.optString("user"))
                && req.param("packing_id", "").equals(o.optString("packingId")));
        JSONArray events = new JSONArray();
        int total = 0;
        for (JSONObject w : items) total += whole(w, "paid");
        if (!items.isEmpty() && total >= 3000) {
            events.put(obj("eventTitle", "滿額回饋", "msg", "本訂單第一次付款滿 3,000 元，符合滿額回饋資格", "reminder", "回饋金將於訂單完成後發放",
                    "color", "#E4007F", "event_code", "order_reward",
                    "eventLink", new JSONArray().put(obj("place", "1", "linkName", "活動說明", "link", "/events/tw/order_reward/index.php")))); 
        }
        return data(events);
    }

    private Object feedbackSellerCheck(Req req) {
        JSONObject d = req.json("data");
        JSONObject u = user(d.optString("id"));
        if (u == null) return needLoginNew();
        String seller = d.optString("sellerId");
        boolean any = !db().where("auction_won", o -> u.optString("id").equals(o.optString("user"))
                && seller.equals(o.optString("sellerId")) && "48".equals(o.optString("status"))).isEmpty();
        return any ? data(obj("sellerId", seller, "feedback", "true")) : error("404", "NO_FEEDBACK", "尚無可評價的交易");
    }

    // ------------------------------------------------------------------ parcels and shipments

    /** The id key and value of a parcel: bca (auction), buy (shopping), ebay or selection. */
    static String[] idOf(JSONObject p) {
        for (String[] k : new String[][]{{"bcaId", "BcaId", "bca_id"}, {"buyId", "BuyId", "buy_id"},
                {"selectionId", "SelectionId", "selection_id"}, {"ebayId", "EbayId", "ebay_id"}}) {
            if (p.has(k[0])) return new String[]{k[1], p.optString(k[0]), k[2]};
        }
        return new String[]{"BcaId", "", "bca_id"};
    }

    /** The second-payment part of a parcel: Japanese costs and the international freight. */
    static int pay2Of(JSONObject p) {
        return tw(p, "taxJpy") + tw(p, "expressJpy") + tw(p, "remittanceJpy") + tw(p, "otherJpy") + whole(p, "overseaTwd");
    }

    /** A parcel as the notice, detail and payment screens list it. */
    static JSONObject itemJson(JSONObject p) throws Exception {
        String[] id = idOf(p);
        int paid = whole(p, "paid");
        int pay2 = pay2Of(p);
        JSONObject o = obj(id[0], id[1], "Title", p.optString("title"), "ItemId", p.optString("itemId"),
                "PackingId", p.optString("packingId"), "BoxPackingId", p.optString("boxId", p.optString("packingId")),
                "Img", p.optString("img"), "Memo", p.optString("memo"), "Quantity", p.optString("quantity", "1"),
                "Weight", p.optString("weight", "0"), "ExchangeRate", p.optString("rate"),
                "WonPriceJP", str(whole(p, "priceJpy")), "WonPriceTW", str(whole(p, "priceTwd")),
                "ServiceFeeTW", str(whole(p, "serviceFee")), "TaxJP", str(whole(p, "taxJpy")), "TaxTW", str(tw(p, "taxJpy")),
                "ExpressJP", str(whole(p, "expressJpy")), "ExpressTW", str(tw(p, "expressJpy")),
                "OverSeaTW", str(whole(p, "overseaTwd")), "RemittanceJP", str(whole(p, "remittanceJpy")),
                "RemittanceTW", str(tw(p, "remittanceJpy")), "OtherJP", str(whole(p, "otherJpy")), "OtherTW", str(tw(p, "otherJpy")),
                "BigItem", p.optString("bigItem", "0"), "seller_discount", "0", "system_fee", "0", "interest", str(whole(p, "interest")),
                "coupon_fee_pay2", "0", "Paid", str(paid), "Reward", str(whole(p, "reward")), "Pay1Reward", str(whole(p, "reward")),
                "Bonus", "0", "pay2", str(pay2), "payable", str(pay2), "ooc_payable_detail", str(pay2), "TotalTW", str(paid + pay2),
                "SellerId", p.optString("sellerId"));
        if (p.has("domain")) o.put("domain", p.optString("domain")).put("item_url", p.optString("itemUrl")).put("itemcode", p.optString("itemCode"));
        return o;
    }

    /** The totals of parcels, with the Taiwan delivery fee (localExpress) and what is paid of it. */
    static JSONObject totalJson(JSONArray items, int localExpress, int paid2) throws Exception {
        int qty = 0, price = 0, priceJp = 0, fee = 0, tax = 0, taxJp = 0, rem = 0, remJp = 0, exp = 0, expJp = 0, over = 0,
                other = 0, otherJp = 0, paid = 0, reward = 0, interest = 0, payable = 0;
        double weight = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.getJSONObject(i);
            qty += Math.max(1, whole(p, "quantity"));
            price += whole(p, "priceTwd");
            priceJp += whole(p, "priceJpy");
            fee += whole(p, "serviceFee");
            tax += tw(p, "taxJpy");
            taxJp += whole(p, "taxJpy");
            rem += tw(p, "remittanceJpy");
            remJp += whole(p, "remittanceJpy");
            exp += tw(p, "expressJpy");
            expJp += whole(p, "expressJpy");
            over += whole(p, "overseaTwd");
            other += tw(p, "otherJpy");
            otherJp += whole(p, "otherJpy");
            paid += whole(p, "paid");
            reward += whole(p, "reward");
            // the instalment fee of the parcel's first payment; the second payment's is the shipment's interest2
            interest += whole(p, "interest");
            payable += pay2Of(p);
            weight += num(p, "weight");
        }
        int pay2 = payable + localExpress;
        return obj("Quantity", str(qty), "WonPriceTW", str(price), "WonPriceJP", str(priceJp), "ServiceFeeTW", str(fee),
                "TaxTW", str(tax), "TaxJP", str(taxJp), "RemittanceTW", str(rem), "RemittanceJP", str(remJp),
                "ExpressTW", str(exp), "ExpressJP", str(expJp), "OverSeaTW", str(over), "OtherTW", str(other), "OtherJP", str(otherJp),
                "Weight", str(Math.round(weight * 100) / 100.0), "Paid", str(paid), "Reward", str(reward), "Pay1Reward", str(reward),
                "coupon_fee_pay2", "0", "payable", str(payable), "pay2", str(pay2), "remainder", str(Math.max(0, pay2 - paid2)),
                "system_fee", "0", "interest", str(interest), "seller_discount", "0");
    }

    static int daysSince(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
            long ms = f.parse(today().substring(6) + "/" + today().substring(3, 5) + "/" + today().substring(0, 2)).getTime()
                    - f.parse(date.substring(0, 10).replace('-', '/')).getTime();
            return (int) Math.max(0, ms / 86_400_000L);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The parcels that arrived in a warehouse and wait for a delivery request, 10 a page. */
    private Object arrivals(Req req, String collection, String state, int freeDays) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        List<JSONObject> all = db().where(collection, o -> uid.equals(o.optString("user")) && state.equals(o.optString("state")));
        all.sort((a, b) -> a.optString("warehousingDate").compareTo(b.optString("warehousingDate")));
        int page = Math.max(1, req.intParam("page", 1));
        int from = (page - 1) * 10;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + 10); i++) {
            JSONObject p = all.get(i);
            String[] id = idOf(p);
            rows.put(obj("Title", p.optString("title"), "SellerId", p.optString("sellerId"), "ItemId", p.optString("itemId"),
                    "PackingId", p.optString("packingId"), "WonPirce", str(whole(p, "priceJpy")), "WonPirceTw", str(whole(p, "priceTwd")),
                    "WarehousingDate", p.optString("warehousingDate"), "WarehousingDay", str(daysSince(p.optString("warehousingDate"))),
                    id[0], id[1], "Img", p.optString("img")));
        }
        return obj("PageList", obj("ItemCount", str(all.size()), "PageCount", str((all.size() + 9) / 10),
                "PageFirstPosition", str(all.isEmpty() ? 0 : from + 1), "ItemEndPosition", str(Math.min(all.size(), from + 10))),
                "Item", rows);
    }

    /** Picks the waiting parcels a notice names ({"bca_id":[..],"buy_id":[..],...}). */
    private List<JSONObject> selectedParcels(String collection, String uid, String state, String select) {
        JSONObject sel = parse(select);
        List<JSONObject> out = new ArrayList<>();
        for (String[] k : new String[][]{{"bca_id", "bcaId"}, {"buy_id", "buyId"}, {"selection_id", "selectionId"}, {"ebay_id", "ebayId"}}) {
            List<String> want = ids(sel, k[0]);
            out.addAll(db().where(collection, o -> uid.equals(o.optString("user")) && state.equals(o.optString("state"))
                    && o.has(k[1]) && want.contains(o.optString(k[1]))));
        }
        return out;
    }

    /** The member's delivery address: the one used last (shipping_receivers), else the profile's. */
    private JSONObject receiver(JSONObject u) {
        JSONObject r = db().find("shipping_receivers", "user", u.optString("id"));
        if (r != null) return r;
        return obj("name", u.optString("name"), "phone", u.optString("tel"), "mphone", u.optString("phone"),
                "city", u.optString("city", "null"), "area", u.optString("area", "null"), "address", u.optString("address"),
                "zip", u.optString("zipcode"), "gid", u.optString("gid"));
    }

    /** Keeps the address a delivery was asked to as the member's next default. */
    private void keepReceiver(String uid, JSONObject r) throws Exception {
        db().remove("shipping_receivers", o -> uid.equals(o.optString("user")));
        db().add("shipping_receivers", new JSONObject(r.toString()).put("user", uid));
    }

    private static boolean blank(Req req, String... keys) {
        for (String k : keys) if (req.param(k, "").trim().isEmpty()) return true;
        return false;
    }

    /** A Taiwan address check as the server makes it: returns the reason it is refused, or null. */
    private static String badAddress(Req req) {
        if (blank(req, "r_name")) return "請輸入收件人姓名";
        if (blank(req, "r_mphone") || !req.param("r_mphone").matches("09[0-9]{8}")) return "請輸入正確的手機號碼";
        if (!req.param("r_phone", "").isEmpty() && !req.param("r_phone").startsWith("0")) return "市話請以 0 開頭";
        if (blank(req, "r_address", "r_zipcode")) return "請輸入完整的收件地址";
        return null;
    }

    // ---- Taiwan warehouse

    static String twState(int tab) {
        return tab >= 0 && tab < TW_STATES.length ? TW_STATES[tab] : "";
    }

    private static int stateIndex(String[] states, String state) {
        for (int i = 0; i < states.length; i++) if (states[i].equals(state)) return i;
        return -1;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String sort) {
        String key = "2".equals(sort) || "3".equals(sort) ? "shipTime" : "notifiedTime";
        boolean asc = "1".equals(sort) || "3".equals(sort);
        list.sort((a, b) -> asc ? a.optString(key).compareTo(b.optString(key)) : b.optString(key).compareTo(a.optString(key)));
        return list;
    }

    /** One shipment as the Taiwan list shows it (the flags choose pay / change / detail). */
    private static JSONObject twRow(JSONObject s) throws Exception {
        int at = stateIndex(TW_STATES, s.optString("state"));
        JSONArray items = s.optJSONArray("items");
        return obj("LocId", s.optString("locId"), "TranType", LOCAL_WAY_NAME.getOrDefault(s.optString("localWay"), "-"),
                "Quantity", str(items == null ? 0 : items.length()), "NotifiedTime", s.optString("notifiedTime"),
                "ShipTime", s.optString("shipTime", "null"), "IsNotified", at >= 1 ? "1" : "0", "IsPaid", at >= 3 ? "1" : "0",
                "IsSend", at >= 5 ? "1" : "0", "IsChange", at == 0 ? "1" : "0", "state", PROCESS.get(s.optString("state")));
    }

    private Object twList(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        String state = twState(req.intParam("state", -1));
        List<JSONObject> all = sorted(db().where("tw_shipments", o -> uid.equals(o.optString("user")) && state.equals(o.optString("state"))
                && o.has("locId")), req.param("sort", "0"));
        int page = Math.max(1, req.intParam("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) rows.put(twRow(all.get(i)));
        JSONObject reply = obj("PageList", obj("ItemCount", str(all.size()), "PageCount", str((all.size() + 9) / 10)));
        if (rows.length() > 0) reply.put("Loc", rows);
        return reply;
    }

    private JSONArray itemsJson(List<JSONObject> parcels) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject p : parcels) a.put(itemJson(p));
        return a;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    /** The delivery request form: the chosen parcels, their costs, the saved address and stores. */
    private Object twNotice(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        List<JSONObject> parcels = selectedParcels("tw_shipments", uid, "tw_rcv", req.param("select_id", "{}"));
        if (parcels.isEmpty()) return fail("1", "請選擇要出貨的商品");
        JSONArray raw = new JSONArray();
        for (JSONObject p : parcels) raw.put(p);
        JSONObject r = receiver(u);
        JSONArray stores = new JSONArray();
        for (JSONObject st : db().where("seven_stores", o -> uid.equals(o.optString("user")))) {
            stores.put(obj("EzStoreId", st.optString("store_id"), "EzStoreName", st.optString("store_name"), "EzStoreAdd", st.optString("store_add"),
                    "EzStoreType", st.optString("type", "3"), "EzStoreOutside", st.optString("outside", "0"), "EzStoreShip", st.optString("ship", "1"),
                    "EzStoreReciverName", st.optString("name", r.optString("name")), "EzStoreReciverMphone", st.optString("mphone", r.optString("mphone"))));
        }
        JSONObject reply = obj("Item", itemsJson(parcels), "Total", totalJson(raw, 0, 0),
                "Member", obj("ReceiverName", r.optString("name"), "ReceiverPhone", r.optString("phone"), "ReceivermPhone", r.optString("mphone"),
                        "ReceiverAddress", r.optString("address"), "ReceiverZipCode", r.optString("zip"),
                        "ReciverAddCity", r.optString("city", "null"), "ReciverAddArea", r.optString("area", "null")),
                "accountBalance", str(whole(u, "balance")), "auto2payStatus", u.optString("autoPay2", "0"),
                "home_delivery_work", obj("2", obj("description", "黑貓宅急便，約 1～2 個工作天送達，每箱 200 元"),
                        "5", obj("description", "嘉里大榮，約 1～3 個工作天送達，每箱 190 元"),
                        "6", obj("description", "7-ELEVEN 超商取貨，約 3～5 個工作天到店，每箱 60 元")));
        if (stores.length() > 0) reply.put("EzSave", stores);
        return reply;
    }

    /** Boxes for a weight: one per 20 kg. */
    static int boxes(double weight) {
        return Math.max(1, (int) Math.ceil(weight / 20.0));
    }

    /** Asks for delivery of parcels in the Taiwan warehouse: makes one shipment of them. */
    private Object twSelectNotice(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        List<JSONObject> parcels = selectedParcels("tw_shipments", uid, "tw_rcv", req.param("select_id", "{}"));
        if (parcels.isEmpty()) return fail("1", "請選擇要出貨的商品");
        String way = req.param("local_way", "");
        if (!LOCAL_FEE.containsKey(way)) return fail("2", "請選擇台灣配送方式");
        JSONObject s = obj("locId", "TL" + db().newId(), "user", uid, "state", "tw_loc", "localWay", way,
                "notifiedTime", now(), "items", new JSONArray());
        double weight = 0;
        for (JSONObject p : parcels) weight += num(p, "weight");
        int box = boxes(weight);
        s.put("boxes", box).put("localExpress", str(box * LOCAL_FEE.get(way)));
        if (way.equals("2") || way.equals("5")) {
            String bad = badAddress(req);
            if (bad != null) return fail("3", bad);
            s.put("receiver", obj("name", req.param("r_name"), "phone", req.param("r_phone", ""), "mphone", req.param("r_mphone"),
                    "address", req.param("r_address"), "zip", req.param("r_zipcode"), "city", req.param("r_city", ""),
                    "area", req.param("r_area", ""), "time", req.param("arrive", "1")));
            keepReceiver(uid, s.getJSONObject("receiver"));
        } else if (way.equals("6")) {
            if (blank(req, "ez_storeid", "ez_storename")) return fail("4", "請選擇取貨門市");
            if (blank(req, "ez_name") || !req.param("ez_mphone", "").matches("09[0-9]{8}")) return fail("5", "請輸入取貨人姓名及手機號碼");
            s.put("store", obj("storeId", req.param("ez_storeid"), "storeName", req.param("ez_storename"), "address", req.param("ez_address", ""),
                    "type", req.param("ez_type", "3"), "outside", req.param("ez_outside", "0"), "ship", req.param("ez_ship", "1"),
                    "name", req.param("ez_name"), "mphone", req.param("ez_mphone")));
            // a store used for the first time joins the member's saved stores (AccountApi's seven_stores)
            if (db().where("seven_stores", o -> uid.equals(o.optString("user")) && req.param("ez_storeid").equals(o.optString("store_id"))).isEmpty()) {
                db().add("seven_stores", obj("id", db().newId(), "user", uid, "store_id", req.param("ez_storeid"),
                        "store_name", req.param("ez_storename"), "store_add", req.param("ez_address", ""), "type", req.param("ez_type", "3"),
                        "outside", req.param("ez_outside", "0"), "ship", req.param("ez_ship", "1")));
            }
        }
        JSONArray items = s.getJSONArray("items");
        for (JSONObject p : parcels) {
            JSONObject copy = new JSONObject(p.toString());
            copy.remove("state");
            copy.remove("user");
            items.put(copy);
        }
        db().remove("tw_shipments", parcels::contains);
        db().add("tw_shipments", s);
        if ("1".equals(req.param("auto_2pay"))) {
            // paid from the balance now when it covers the second payment shown on the form
            int due = whole(totalJson(items, whole(s, "localExpress"), 0), "pay2");
            if (charge(u, due, 0)) {
                walletRecord(u, due, "第二次付款（自動扣款）<br>台灣出貨單 " + s.optString("locId"));
                s.put("state", "tw_notfied");
                secondPaid(s, lastInvoice(uid), due, 0, "帳戶餘額（自動扣款）");
            }
        }
        return ok("loc_id", s.optString("locId"));
    }

    private JSONObject twShipment(String uid, String locId) {
        return mine(db().where("tw_shipments", o -> uid.equals(o.optString("user")) && locId.equals(o.optString("locId"))));
    }

    /** The invoice a member chose last time (invoice_history), or a donated one. */
    private JSONObject lastInvoice(String uid) {
        JSONObject h = db().find("invoice_history", "user", uid);
        return h != null ? h : obj("invoice_op", "2", "device_op", "1", "phone_pw", "", "person_pw", "", "buyerid", "0",
                "buyerid_num", "", "buyerid_name", "");
    }

    /**
     * A shipment's second payment arrived: it waits to be sent, with its invoice. amount is what
     * was paid towards it besides the reward, without the AFTEE or instalment fee (the shipment
     * keeps those as systemFee2 / interest2); an invoice number is issued when money was paid.
     */
    private void secondPaid(JSONObject s, JSONObject invoice, int amount, int reward, String how) throws Exception {
        int at = stateIndex(TW_STATES, s.optString("state"));
        if (s.has("locId") && at <= 1) s.put("state", "tw_vefifed");
        if (s.has("oocId") && stateIndex(JP_STATES, s.optString("state")) <= 1) s.put("state", "jp_vefified");
        s.put("paid2", str(whole(s, "paid2") + amount + reward));
        s.put("reward2", str(reward));
        s.put("paidTime", now());
        s.put("payMethod", how);
        JSONObject inv = invoice == null ? obj() : new JSONObject(invoice.toString());
        inv.remove("user");
        boolean charged = amount + whole(s, "systemFee2") + whole(s, "interest2") > 0;
        inv.put("invoicenumber", charged ? String.format("AB%08d", Long.parseLong(db().newId())) : "0000000000");
        s.put("invoice", inv);
    }

    private JSONObject locJson(JSONObject s) throws Exception {
        JSONObject r = s.optJSONObject("receiver");
        JSONObject st = s.optJSONObject("store");
        if (r == null) r = obj();
        if (st == null) st = obj();
        String way = s.optString("localWay");
        String number = s.optString("trackingNumber", "null");
        return obj("LocalWay", way, "LocalWayNumber", number, "LocalWayUrl", s.optString("trackingUrl", ""),
                "localway_selected", LOCAL_WAY_NAME.getOrDefault(way, "-"),
                "ReciverName", r.optString("name"), "ReciverPhone", r.optString("phone"), "ReciverMphone", r.optString("mphone"),
                "ReciverAdd", r.optString("address"), "ReciverZip", r.optString("zip"), "ReciverCity", r.optString("city", "null"),
                "ReciverArea", r.optString("area", "null"), "ReciverTime", r.optString("time", "1"),
                "EzStoreType", st.optString("type", "3"), "EzStoreName", st.optString("storeName"), "EzStoreAdd", st.optString("address"),
                "EzStoreReciverName", st.optString("name"), "EzStoreReciverMphone", st.optString("mphone"),
                "LocalExpress", str(whole(s, "localExpress")), "LocalRemittance", "0", "system_fee", str(whole(s, "systemFee2")),
                "interest", str(whole(s, "interest2")),
                "Reward", str(whole(s, "reward2")),
                "OrgChangeLocalWayMemo", s.optString("changeMemo", "null"));
    }

    private static JSONObject invoiceJson(JSONObject inv) {
        if (inv == null) inv = obj();
        return obj("invoice_op", inv.optString("invoice_op", "1"), "device_op", inv.optString("device_op", "1"),
                "phone_pw", inv.optString("phone_pw"), "person_pw", inv.optString("person_pw"), "buyerid", inv.optString("buyerid", "0"),
                "buyerid_num", inv.optString("buyerid_num"), "buyerid_name", inv.optString("buyerid_name"),
                "invoicenumber", inv.optString("invoicenumber", "0000000000"));
    }

    static final JSONObject NO_ZERO_CARD_EVENT = obj("has_zero_card_discount", "false", "event_alert", "false", "event_link", "");

    /** A Taiwan shipment: its parcels, costs, delivery, invoice and what is left to pay. */
    private Object twDetail(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        String locId = req.param("loc", "");
        JSONObject s = "history".equals(req.param("action")) ? mine(db().where("tw_shipments_history",
                o -> uid.equals(o.optString("user")) && locId.equals(o.optString("locId")))) : twShipment(uid, locId);
        if (s == null) return fail("1", "查無此出貨單");
        JSONArray items = s.optJSONArray("items");
        JSONObject total = totalJson(items, whole(s, "localExpress"), whole(s, "paid2"));
        JSONObject inv = lastInvoice(uid);
        JSONObject reply = obj("Item", itemsJson(list(items)), "Total", total, "Loc", locJson(s),
                "Member", obj("Account", str(whole(u, "balance")), "Reward", str(whole(u, "reward"))),
                "InvoiceHistoryInfo", obj("phone_pw", inv.optString("phone_pw"), "person_pw", inv.optString("person_pw"),
                        "buyerid_num", inv.optString("buyerid_num"), "buyerid_name", inv.optString("buyerid_name")),
                "InvoiceInfo", invoiceJson(s.optJSONObject("invoice")),
                "zero_card_set", new JSONObject(zeroCardSet(uid).toString()).put("loc", NO_ZERO_CARD_EVENT).put("total", NO_ZERO_CARD_EVENT));
        JSONArray aids = new JSONArray().put(s.optString("locId"));
        reply.put("aftee", obj("use", "true", "from", "tw_rcv", "id", aids, "system_fee", "0", "percentage", "0.03",
                "new_version178", "true", "event_msg", "AFTEE 先買後付，付款期限最長 30 天"));
        return reply;
    }

    /** Changes the delivery method or recipient of a shipment not yet notified for payment. */
    private Object twChange(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject s = twShipment(u.optString("id"), req.param("loc", ""));
        if (s == null) return fail("1", "查無此出貨單");
        if (!"tw_loc".equals(s.optString("state"))) return fail("2", "此出貨單已進入付款流程，無法變更配送方式");
        String way = req.param("local_way", "");
        if (!way.equals("1") && !way.equals("2") && !way.equals("5")) return fail("3", "請選擇台灣配送方式");
        if (way.equals("2") || way.equals("5")) {
            String bad = badAddress(req);
            if (bad != null) return fail("4", bad);
            s.put("receiver", obj("name", req.param("r_name"), "phone", req.param("r_phone", ""), "mphone", req.param("r_mphone"),
                    "address", req.param("r_address"), "zip", req.param("r_zipcode"), "city", req.param("r_city", ""),
                    "area", req.param("r_area", ""), "time", req.param("arrive", "1")));
        } else {
            s.remove("receiver");
        }
        String old = LOCAL_WAY_NAME.getOrDefault(s.optString("localWay"), "-");
        s.remove("store");
        s.put("changeMemo", now() + " 由「" + old + "」變更為「" + LOCAL_WAY_NAME.get(way) + "」");
        s.put("localWay", way);
        s.put("localExpress", str(Math.max(1, s.optInt("boxes", 1)) * LOCAL_FEE.get(way)));
        return ok("loc_id", s.optString("locId"));
    }

    /** The invoice a payment names, checked as the server does; null with the reason in why[0]. */
    private static JSONObject invoiceOf(Req req, String[] why) {
        String op = req.param("Invoice_op", "");
        String dev = req.param("Device_op", "");
        JSONObject inv = obj("invoice_op", op, "device_op", dev, "buyerid", req.param("buyerid", "0"),
                "phone_pw", "", "person_pw", "", "buyerid_num", "", "buyerid_name", "");
        if ("2".equals(dev) && !req.param("phone_pw", "").matches("[0-9A-Z.+-]{7}")) {
            why[0] = "手機條碼格式錯誤";
            return null;
        }
        if ("3".equals(dev) && !req.param("person_pw", "").matches("[A-Z]{2}[0-9]{14}")) {
            why[0] = "自然人憑證條碼格式錯誤";
            return null;
        }
        if ("1".equals(req.param("buyerid")) && (blank(req, "Buyerid_num", "Buyerid_name") || !req.param("Buyerid_num").matches("[0-9]{8}"))) {
            why[0] = "請輸入正確的統一編號及公司抬頭";
            return null;
        }
        try {
            if ("2".equals(dev)) inv.put("phone_pw", req.param("phone_pw"));
            if ("3".equals(dev)) inv.put("person_pw", req.param("person_pw"));
            if ("1".equals(req.param("buyerid"))) inv.put("buyerid_num", req.param("Buyerid_num")).put("buyerid_name", req.param("Buyerid_name"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return inv;
    }

    private void keepInvoice(String uid, JSONObject inv) throws Exception {
        db().remove("invoice_history", o -> uid.equals(o.optString("user")));
        db().add("invoice_history", new JSONObject(inv.toString()).put("user", uid));
    }

    /**
     * A second payment (Taiwan or sea): from the balance (pay2), after AFTEE (pay2_ft) or by
     * ZeroCard (pay2_zero). due is what the shipment still owes.
     */
    private Object secondPayment(Req req, JSONObject u, JSONObject s, String collection, String key, int due, String lowBalance) throws Exception {
        String uid = u.optString("id");
        String[] why = new String[1];
        JSONObject inv = invoiceOf(req, why);
        if (inv == null) return fail("3", why[0]);
        int reward = whole(req.param("reward", "0"));
        int pay = whole(req.param("pay", "0"));
        if (reward > whole(u, "reward") || reward > due) return fail("4", "紅利點數不足");
        String action = req.param("action", "");
        if (action.endsWith("_zero")) {
            String installment = req.param("installment", "");
            if (!zeroCardSet(uid).getJSONObject("interestSet").has(installment)) return fail("6", "請選擇分期期數");
            if (db().find("zero_card_members", "user", uid) == null) return fail("7", "請先完成零卡會員驗證");
            JSONObject zc = zeroCardOrder(uid, pay, reward, installment, req.param("display_url", ""));
            // the instalment fee on what is left after the reward, as the payment screen adds it to pay
            double rate = 0.01 * Double.parseDouble(zeroCardSet(uid).getJSONObject("interestSet").getString(installment));
            zc.put("interest", str((int) Math.floor(Math.max(0, due - reward) * rate)));
            zc.put("kind", "pay2").put("collection", collection).put("key", key).put("shipment", s.optString(key)).put("invoice", inv);
            keepInvoice(uid, inv);
            return ok("payment_url", zc.optString("payment_url"), "order_id", zc.optString("order_id"));
        }
        if (action.endsWith("_ft")) {
            JSONObject aftee = afteePaid(uid, java.util.Collections.singletonList(obj(key, s.optString(key))));
            if (aftee == null) return fail("5", "AFTEE 付款未完成");
            aftee.put("used", true);
            charge(u, 0, reward);
            pay = due - reward;
            s.put("systemFee2", str(whole(aftee, "system_fee"))); // AFTEE's fee, charged on top
            afteeRecord(uid, s.optString(key), aftee);
        } else if (action.startsWith("pay2")) {
            if (pay + reward < due) return fail("8", "付款金額不足，應付 " + due + " 元");
            if (!charge(u, pay, reward)) return fail(lowBalance, "帳戶餘額不足，尚差 " + (pay - whole(u, "balance")) + " 元，請先儲值");
            walletRecord(u, pay, "第二次付款<br>" + (key.equals("locId") ? "台灣出貨單 " : "海運出貨單 ") + s.optString(key));
        } else {
            return fail("9", "未知的付款方式");
        }
        keepInvoice(uid, inv);
        secondPaid(s, inv, pay, reward, action.endsWith("_ft") ? "AFTEE" : "帳戶餘額");
        return ok("error_msg", "付款完成");
    }

    private Object twPay2(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject s = twShipment(u.optString("id"), req.param("loc_id", ""));
        if (s == null) return fail("1", "查無此出貨單");
        if (!"tw_notfied".equals(s.optString("state"))) return fail("2", "此出貨單目前無需付款");
        int due = whole(totalJson(s.optJSONArray("items"), whole(s, "localExpress"), whole(s, "paid2")), "remainder");
        return secondPayment(req, u, s, "tw_shipments", "locId", due, "263");
    }

    /** Archived Taiwan shipments, newest first, 10 a page. */
    private Object twBackupList(Req req) throws Exception {
        JSONObject d = req.json("data");
        JSONObject u = user(d.optString("id"));
        if (u == null) return needLoginNew();
        List<JSONObject> all = db().where("tw_shipments_history", o -> u.optString("id").equals(o.optString("user")));
        all.sort((a, b) -> b.optString("notifiedTime").compareTo(a.optString("notifiedTime")));
        int page = Math.max(1, d.optInt("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            JSONObject s = all.get(i);
            rows.put(obj("locIDEncode", s.optString("locId"), "locTransportLocalWayMessage", LOCAL_WAY_NAME.getOrDefault(s.optString("localWay"), "-"),
                    "locItemsQuantity", str(s.optJSONArray("items").length()), "locNotifiedDateTime", s.optString("notifiedTime"),
                    "locShipmentDateTime", s.optString("shipTime", "-"), "locStatus", PROCESS.get("tw_done")));
        }
        return obj("details", obj("code", "200", "itemCount", str(all.size()), "itemEndPosition", str(Math.min(all.size(), page * 10)),
                "data", obj("items", rows)));
    }

    /** An archived Taiwan shipment, in the archive's own field names. */
    private Object twBackupDetail(Req req) throws Exception {
        JSONObject d = req.json("data");
        JSONObject u = user(d.optString("id"));
        if (u == null) return needLoginNew();
        JSONObject s = mine(db().where("tw_shipments_history", o -> u.optString("id").equals(o.optString("user"))
                && d.optString("locID").equals(o.optString("locId"))));
        if (s == null) return error("404", "LOC", "查無此出貨單");
        return data(backupDetail(s));
    }

    /** An archived shipment in the archive's field names (ItemDetailListActivity2). */
    private static JSONObject backupDetail(JSONObject s) throws Exception {
        JSONArray items = s.optJSONArray("items");
        JSONArray rows = new JSONArray();
        int price = 0, fee = 0, reward = 0, tax = 0, exp = 0, rem = 0, over = 0, other = 0, total = 0;
        double weight = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.getJSONObject(i);
            int t = whole(p, "paid") + pay2Of(p);
            rows.put(obj("itemBranch", p.has("buyId") ? "jpshopping" : "yahoo", "itemID", p.optString("itemId"), "orderID", p.optString("packingId"),
                    "itemImg", p.optString("img"), "orderMemo", p.optString("memo"), "orderExchangeRate", p.optString("rate"),
                    "orderPriceJPY", str(whole(p, "priceJpy")), "orderPriceTWD", str(whole(p, "priceTwd")), "orderWeight", p.optString("weight"),
                    "orderServicesFeeTWD", str(whole(p, "serviceFee")), "orderSystemFeeTWD", "0", "orderInterestTWD", "0",
                    "orderRewardTWD", str(whole(p, "reward")), "orderJPTaxJPY", str(whole(p, "taxJpy")), "orderJPTaxTWD", str(tw(p, "taxJpy")),
                    "orderJPRemittanceChargeJPY", str(whole(p, "remittanceJpy")), "orderJPRemittanceChargeTWD", str(tw(p, "remittanceJpy")),
                    "orderJPExpressChargeJPY", str(whole(p, "expressJpy")), "orderJPExpressChargeTWD", str(tw(p, "expressJpy")),
                    "orderOverseaFeeTWD", str(whole(p, "overseaTwd")), "orderJPOthersChargeTWD", str(tw(p, "otherJpy")),
                    "orderTWOthersChargeTWD", "0", "orderTWCustomsFeeTWD", "0", "orderTWTicketFeeTWD", "0", "orderTWWarehouseFeeTWD", "0",
                    "orderTWTaxTWD", "0", "orderTWCouponFeePay2TWD", "0", "orderTotalTWD", str(t)));
            price += whole(p, "priceTwd");
            fee += whole(p, "serviceFee");
            reward += whole(p, "reward");
            tax += tw(p, "taxJpy");
            exp += tw(p, "expressJpy");
            rem += tw(p, "remittanceJpy");
            over += whole(p, "overseaTwd");
            other += tw(p, "otherJpy");
            total += t;
            weight += num(p, "weight");
        }
        JSONObject r = s.optJSONObject("receiver");
        JSONObject st = s.optJSONObject("store");
        JSONObject inv = s.optJSONObject("invoice");
        if (r == null) r = obj();
        if (st == null) st = obj();
        if (inv == null) inv = obj();
        total += whole(s, "localExpress");
        return obj("items", rows, "totalCount", str(items.length()), "totalOrderWeight", str(Math.round(weight * 100) / 100.0),
                "totalOrderPriceTWD", str(price), "totalOrderServicesFeeTWD", str(fee), "totalOrderSystemFeeTWD", "0",
                "totalOrderInterestTWD", "0", "totalOrderRewardTWD", str(reward), "totalOrderJPTaxTWD", str(tax),
                "totalOrderJPExpressChargeTWD", str(exp), "totalOrderJPRemittanceChargeTWD", str(rem),
                "totalOrderOverseaFeeTWD", str(over), "totalOrderJPOthersChargeTWD", str(other), "totalOrderUSOthersChargeTWD", "0",
                "totalOrderTWCustomsFeeTWD", "0", "totalOrderTWOthersChargeTWD", "0", "totalOrderTWTaxTWD", "0",
                "totalOrderTWTicketFeeTWD", "0", "totalOrderTWWarehouseFeeTWD", "0", "totalOrderTWCouponFeePay2TWD", "0",
                "totalOrderTotalTWD", str(total), "locInterestTWD", "0", "locExpressChargeTWD", str(whole(s, "localExpress")),
                "locRemittanceTWD", "0", "locSystemFeeTWD", "0", "locReward", s.optString("reward2", "0"),
                "locLocalWay", s.optString("localWay"), "locLocalWayNumber", s.optString("trackingNumber", "null"),
                "locLocalwaySelected", LOCAL_WAY_NAME.getOrDefault(s.optString("localWay"), "-"),
                "locReceiverName", r.optString("name"), "locReceiverPhone", r.optString("phone"), "locReceiverMphone", r.optString("mphone"),
                "locReceiverAddress", r.optString("city") + r.optString("area") + r.optString("address"), "locReceiverZipcode", r.optString("zip"),
                "locArriverTime", r.optString("time", "1"), "locEzshipServicetype", st.optString("type", "3"),
                "locEzshipStorename", st.optString("storeName"), "locEzshipName", st.optString("name"),
                "locEzStoreReciverMphone", st.optString("mphone"), "locEzshipAddress", st.optString("address"),
                "locTransportQueryUrl", s.optString("trackingUrl", ""),
                "invoiceOP", inv.optString("invoice_op", "1"), "invoiceDeviceOP", inv.optString("device_op", "1"),
                "invoicePhonePW", inv.optString("phone_pw"), "invoicePersonPW", inv.optString("person_pw"),
                "invoiceBuyerIDUsed", inv.optString("buyerid", "0"), "invoiceBuyerIDNum", inv.optString("buyerid_num"),
                "invoiceBuyerIDName", inv.optString("buyerid_name"), "invoiceNumber", inv.optString("invoicenumber", "0000000000"));
    }

    // ---- pickup at the Taiwan warehouse

    /** Paid shipments to be picked up at the warehouse (local way 1), for the pickup QR code. */
    private Object pickupList(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONArray rows = new JSONArray();
        for (JSONObject s : db().where("tw_shipments", o -> u.optString("id").equals(o.optString("user")) && o.has("locId")
                && "1".equals(o.optString("localWay")) && "tw_vefifed".equals(o.optString("state")))) {
            JSONArray items = s.optJSONArray("items");
            String title = "出貨單 " + s.optString("locId") + "<br>" + items.length() + " 件：" + items.optJSONObject(0).optString("title")
                    + (items.length() > 1 ? " 等" : "");
            rows.put(obj("title", java.net.URLEncoder.encode(title, "UTF-8"), "loc_id", s.optString("locId")));
        }
        return ok("PaidArray_to_array", rows);
    }

    /** A pickup code for the chosen shipments: shown as a QR code at the warehouse counter. */
    private Object pickupCode(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<String> locs = new ArrayList<>();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().startsWith("ps_id[")) locs.add(e.getValue());
        }
        if (locs.isEmpty()) return fail("1", "請選擇要取貨的出貨單");
        for (String loc : locs) {
            JSONObject s = twShipment(u.optString("id"), loc);
            if (s == null || !"1".equals(s.optString("localWay")) || !"tw_vefifed".equals(s.optString("state"))) {
                return fail("2", "出貨單 " + loc + " 無法取貨");
            }
        }
        String code = "PK" + db().newId();
        db().add("pickup_codes", obj("code", code, "user", u.optString("id"), "locs", new JSONArray(locs), "time", now()));
        // no error_msg here: the QR screen shows any error_msg it finds as a toast
        return obj("error_code", "0", "take_out_loc_id", code);
    }

    // ---- Japan warehouse (sea freight by Japan Post)

    static String jpState(int tab) {
        return tab >= 0 && tab < JP_STATES.length ? JP_STATES[tab] : "";
    }

    private JSONObject jpShipment(String uid, String oocId) {
        return mine(db().where("jp_shipments", o -> uid.equals(o.optString("user")) && oocId.equals(o.optString("oocId"))));
    }

    private Object jpList(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        String state = jpState(req.intParam("state", -1));
        List<JSONObject> all = sorted(db().where("jp_shipments", o -> uid.equals(o.optString("user")) && state.equals(o.optString("state"))
                && o.has("oocId")), req.param("sort", "0"));
        int page = Math.max(1, req.intParam("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            JSONObject s = all.get(i);
            int at = stateIndex(JP_STATES, s.optString("state"));
            rows.put(obj("LocId", s.optString("oocId"), "TranType", "郵局海運", "Quantity", str(s.optJSONArray("items").length()),
                    "NotifiedTime", s.optString("notifiedTime"), "ShipTime", s.optString("shipTime", "null"),
                    "IsNotified", at >= 1 ? "1" : "0", "IsPaid", at >= 2 ? "1" : "0", "IsSend", at >= 4 ? "1" : "0",
                    "state", PROCESS.get(s.optString("state"))));
        }
        JSONObject reply = obj("PageList", obj("ItemCount", str(all.size()), "PageCount", str((all.size() + 9) / 10)));
        if (rows.length() > 0) reply.put("Ooc", rows);
        return reply;
    }

    private Object jpNotice(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        List<JSONObject> parcels = selectedParcels("jp_shipments", uid, "jp_rcv", req.param("select_id", "{}"));
        if (parcels.isEmpty()) return fail("1", "請選擇要出貨的商品");
        JSONArray raw = new JSONArray();
        for (JSONObject p : parcels) raw.put(p);
        JSONObject r = receiver(u);
        JSONObject total = totalJson(raw, 0, 0).put("couponMsg", "").put("oversea_way", "2");
        return obj("Item", itemsJson(parcels), "Total", total,
                "Member", obj("ReceiverName", r.optString("name"), "ReceiverPhone", r.optString("phone"), "ReceivermPhone", r.optString("mphone"),
                        "ReceiverAddress", r.optString("address"), "ReceiverZipCode", r.optString("zip"), "ReceiverGid", r.optString("gid"),
                        "ReciverAddCity", r.optString("city", "null"), "ReciverAddArea", r.optString("area", "null")));
    }

    /** Asks for sea shipment of parcels in the Japan warehouse: makes one shipment with its packages. */
    private Object jpSelectNotice(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        List<JSONObject> parcels = selectedParcels("jp_shipments", uid, "jp_rcv", req.param("select_id", "{}"));
        if (parcels.isEmpty()) return fail("1", "請選擇要出貨的商品");
        if (blank(req, "oversea")) return fail("2", "請選擇國際運送方式");
        if (blank(req, "repackage")) return fail("3", "請選擇是否重新包裝");
        String bad = badAddress(req);
        if (bad != null) return fail("4", bad);
        if (!req.param("r_gid", "").matches("[A-Z][12][0-9]{8}")) return fail("5", "請輸入正確的身分證字號");
        JSONObject s = obj("oocId", "JO" + db().newId(), "user", uid, "state", "jp_loc", "oversea", req.param("oversea"),
                "repackage", req.param("repackage"), "notifiedTime", now(), "items", new JSONArray(), "packages", new JSONArray(),
                "receiver", obj("name", req.param("r_name"), "phone", req.param("r_phone", ""), "mphone", req.param("r_mphone"),
                        "address", req.param("r_address"), "zip", req.param("r_zipcode"), "gid", req.param("r_gid")));
        for (JSONObject p : parcels) {
            JSONObject copy = new JSONObject(p.toString());
            copy.remove("state");
            copy.remove("user");
            s.getJSONArray("items").put(copy);
        }
        // one Japan Post package per 10 kg; the warehouse weighs and prices them
        double weight = 0;
        int price = 0;
        for (JSONObject p : parcels) {
            weight += num(p, "weight");
            price += whole(p, "priceJpy");
        }
        int n = Math.max(1, (int) Math.ceil(weight / 10.0));
        String rate = parcels.get(0).optString("rate");
        for (int i = 0; i < n; i++) {
            double w = Math.round(weight / n * 100) / 100.0;
            s.getJSONArray("packages").put(obj("packageId", s.optString("oocId") + "-" + (i + 1), "rate", rate,
                    "priceJpy", str(price / n), "declareJpy", str(price / n), "boxJpy", "300", "expressJpy", str(1500 + (int) (w * 400)),
                    "costJpy", "0", "enhanceJpy", "0", "weight", str(w)));
        }
        db().remove("jp_shipments", parcels::contains);
        db().add("jp_shipments", s);
        return ok("ooc_id", s.optString("oocId"));
    }

    /**
     * A package's postage in Taiwan dollars: box, Japan Post postage, handling and reinforcement,
     * plus the insured-value fee when the declared value reaches 200,000 yen.
     */
    static int packageFee(JSONObject k) {
        return tw(k, "boxJpy") + tw(k, "expressJpy") + tw(k, "costJpy") + tw(k, "enhanceJpy")
                + (whole(k, "declareJpy") >= 200000 ? tw(k, "postFeeJpy") : 0);
    }

    private Object jpDetail(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String uid = u.optString("id");
        JSONObject s = jpShipment(uid, req.param("ooc", ""));
        if (s == null) return fail("1", "查無此海運出貨單");
        JSONArray items = s.optJSONArray("items");
        JSONArray packs = new JSONArray();
        int postage = 0;
        JSONArray kp = s.optJSONArray("packages");
        for (int i = 0; kp != null && i < kp.length(); i++) {
            JSONObject k = kp.getJSONObject(i);
            int fee = packageFee(k);
            postage += fee;
            packs.put(obj("PackageId", k.optString("packageId"), "ExchangeRate", k.optString("rate"),
                    "PackagePriceJP", str(whole(k, "priceJpy")), "PackagePriceTW", str(tw(k, "priceJpy")),
                    "PackageDeclareJP", str(whole(k, "declareJpy")), "PackageDeclareTW", str(tw(k, "declareJpy")),
                    "PackageBoxJP", str(whole(k, "boxJpy")), "PackageBoxTW", str(tw(k, "boxJpy")),
                    "PackageExpressJP", str(whole(k, "expressJpy")), "PackageExpressTW", str(tw(k, "expressJpy")),
                    "PackageCostJP", str(whole(k, "costJpy")), "PackageCostTW", str(tw(k, "costJpy")),
                    "PackageEnhanceJP", str(whole(k, "enhanceJpy")), "PackageEnhanceTW", str(tw(k, "enhanceJpy")),
                    "PackagePostFeeJP", str(whole(k, "postFeeJpy")), "PackagePostFeeTW", str(tw(k, "postFeeJpy")),
                    "PackageWeight", k.optString("weight"), "transport_number", k.optString("trackingNumber", ""),
                    "transport_url", k.optString("trackingNumber", "").isEmpty() ? "" : "https://trackings.post.japanpost.jp/services/srv/search/direct?searchKind=S002&locale=ja&reqCodeNo1=" + k.optString("trackingNumber"),
                    "payable", str(fee)));
        }
        JSONObject total = totalJson(items, postage, whole(s, "paid2"));
        int pay2 = whole(total, "pay2");
        // pay2_ooc: the items' own second-payment costs (商品費用); the postage is the packages' payable
        total.put("pay2_ooc", str(whole(total, "payable"))).put("ooc_payable_detail", str(whole(total, "payable")));
        JSONObject r = s.optJSONObject("receiver");
        JSONObject inv = lastInvoice(uid);
        JSONObject reply = obj("Item", itemsJson(list(items)), "Total", total, "Package", packs,
                "Ooc", obj("ReciverName", r.optString("name"), "ReciverGid", r.optString("gid"), "ReciverPhone", r.optString("phone"),
                        "ReciverMphone", r.optString("mphone"), "ReciverAdd", r.optString("address"), "ReciverZip", r.optString("zip"),
                        "Repackage", s.optString("repackage", "0"), "Oversea", s.optString("oversea", "2"),
                        "Pay", str(Math.max(0, pay2 - whole(s, "paid2"))), "Payable", str(pay2), "pay2_ooc", str(whole(total, "payable")),
                        "Reward", str(whole(s, "reward2")),
                        "system_fee", str(whole(s, "systemFee2")), "interest", str(whole(s, "interest2")),
                        "LocalWayNumber", s.optString("trackingNumber", "null")),
                "Member", obj("Account", str(whole(u, "balance")), "Reward", str(whole(u, "reward"))),
                "InvoiceHistoryInfo", obj("phone_pw", inv.optString("phone_pw"), "person_pw", inv.optString("person_pw"),
                        "buyerid_num", inv.optString("buyerid_num"), "buyerid_name", inv.optString("buyerid_name")),
                "invoiceInfo", invoiceJson(s.optJSONObject("invoice")),
                "zero_card_set", new JSONObject(zeroCardSet(uid).toString()).put("total", NO_ZERO_CARD_EVENT));
        reply.put("aftee", obj("use", "true", "from", "jp_rcv", "id", new JSONArray().put(s.optString("oocId")), "system_fee", "0",
                "percentage", "0.03", "new_version178", "true", "event_msg", "AFTEE 先買後付，付款期限最長 30 天"));
        return reply;
    }

    /** Sea second payment: jppost_update keeps the packages' declared values, then pay2 / pay2_ft / pay2_zero pay. */
    private Object jpPay2(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject s = jpShipment(u.optString("id"), req.param("ooc_id", ""));
        if (s == null) return fail("1", "查無此海運出貨單");
        if ("jppost_update".equals(req.param("action"))) {
            List<String> packs = ids(parse(req.param("select_id", "{}")), "package");
            List<String> declares = ids(parse(req.param("declare", "{}")), "declare");
            JSONArray kp = s.optJSONArray("packages");
            if (packs.isEmpty() || packs.size() != declares.size()) return fail("2", "請填寫每個包裹的申報價值");
            for (int i = 0; i < packs.size(); i++) {
                for (int j = 0; j < kp.length(); j++) {
                    JSONObject k = kp.getJSONObject(j);
                    if (!k.optString("packageId").equals(packs.get(i))) continue;
                    int declare = whole(declares.get(i));
                    if (declare <= 0 || declare > whole(k, "priceJpy")) return fail("3", "申報價值需介於 1 與商品金額之間");
                    k.put("declareJpy", str(declare));
                }
            }
            return ok();
        }
        if (!"jp_notfied".equals(s.optString("state"))) return fail("2", "此出貨單目前無需付款");
        int postage = 0;
        JSONArray kp = s.optJSONArray("packages");
        for (int i = 0; kp != null && i < kp.length(); i++) postage += packageFee(kp.getJSONObject(i));
        int due = whole(totalJson(s.optJSONArray("items"), postage, whole(s, "paid2")), "remainder");
        return secondPayment(req, u, s, "jp_shipments", "oocId", due, "263");
    }

    private Object jpUpdateAddress(Req req) throws Exception {
        JSONObject d = req.json("data");
        JSONObject u = user(d.optString("id"));
        if (u == null) return needLoginNew();
        JSONObject s = jpShipment(u.optString("id"), d.optString("oocIDEncode"));
        if (s == null) return error("404", "OOC", "查無此海運出貨單");
        if (stateIndex(JP_STATES, s.optString("state")) > 1) return error("400", "OOC_STATE", "包裹已付款，無法變更收件資料");
        for (String k : new String[]{"receiverName", "receiverMphone", "receiverAddress", "receiverZipcode"}) {
            if (d.optString(k).trim().isEmpty()) return error("400", k, "請填寫完整的收件資料");
        }
        if (!d.optString("receiverMphone").matches("09[0-9]{8}")) return error("400", "receiverMphone", "請輸入正確的手機號碼");
        JSONObject r = s.optJSONObject("receiver");
        r.put("name", d.optString("receiverName")).put("phone", d.optString("receiverPhone")).put("mphone", d.optString("receiverMphone"))
                .put("city", d.optString("receiverAddressCity")).put("area", d.optString("receiverAddressArea"))
                .put("address", d.optString("receiverAddressCity") + d.optString("receiverAddressArea") + d.optString("receiverAddress"))
                .put("zip", d.optString("receiverZipcode"));
        return data(obj("oocIDEncode", s.optString("oocId")));
    }
}
