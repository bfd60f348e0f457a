package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.ToDoubleFunction;

/**
 * Stand-in for the app server's "my eBay" endpoints (the hub EbayItemFunctionActivity, the won-order
 * payment EbayItemBidWoneOrderActivity, the inspection photos EbayItemAppraisalActivity and the
 * packing detail EbayItemDetailListActivity): the watchlist, bids, won items and their repackaging
 * and inspection photos, paying them (balance, AFTEE, ZeroCard instalments, card), lost items,
 * completed and archived orders, bid history, questions to sellers, the compare list, favourite
 * categories, keywords and sellers, and the seller blocklist.
 *
 * A user's lists are the collections ebay_watchlist, ebay_bids, ebay_compare,
 * ebay_favorite_category/keyword/seller, ebay_blocklist and ebay_qna (which the item page's
 * EbayApi also writes) and ebay_won, ebay_lost, ebay_done (this area's; see stubs/README.md),
 * joined with ebay_items for an item's current title, price, bids and end. The item page answers
 * the watchlist add and delete, the bid cancel, the favourite and blocklist adds and updates; the
 * compare list is answered here through MyAuctionApi, which routes compare_apis.php by path.
 *
 * Payments: the balance and reward points are the user's (users); AFTEE and ZeroCard are outside
 * services whose records (aftee_payments, zero_card_orders, card_transactions; PayStandInApi,
 * ShippingApi) say unpaid until a test sets them paid; only then are the won items marked paid.
 */
final class MyEbayApi extends Api {

    private static final String WATCHLIST = "/app/ebay/watchlist.php";
    private static final String BIDDING = "/app/ebay/my_bidding.php";
    private static final String QNA = "/app/ebay/qna.php";
    private static final String FAVOURITE = "/app/ebay/my_favorite_list.php";
    private static final String BLOCKLIST = "/app/ebay/my_black_list.php";
    private static final String ORDER = "/app/ebay/order.php";
    private static final String FRIEND = "/app/events/friend_recommend_reward/ebayus/";

    private static final ZoneId TAIPEI = ZoneId.of("Asia/Taipei");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Rows per page of the lists. */
    private static final int PAGE = 20;
    /** The AFTEE fee, a fraction of the amount paid. */
    private static final double AFTEE_RATE = 0.03;

    @Override
    void register() {
        // watchlist (add and delete are the item page's)
        on(WATCHLIST, "list", this::watchlist);
        // bids, won items, lost, completed orders, bid history
        on(BIDDING, "bidding", this::bidding);
        on(BIDDING, "won", this::won);
        on(BIDDING, "lost", this::lost);
        on(BIDDING, "lost_del", this::lostDelete);
        on(BIDDING, "won_done", req -> done(req, null));
        on(BIDDING, "won_done_search", req -> done(req, req.param("keyword", "")));
        on(BIDDING, "bid_history", this::bidHistory);
        on("/app/ebay/backup/won_list.php", "getOrderList", this::archiveList);
        // repackaging and inspection photos, the photos and their follow-up
        on("/app/ebay/order_repackage.php", req -> service(req, "repackage"));
        on("/app/ebay/order_pic.php", req -> service(req, "pic"));
        on("/app/config/won_picture.php", this::inspection);
        // paying a won order
        on(ORDER, "fill_order", this::fillOrder);
        on(ORDER, "order_pay", req -> pay(req, "balance"));
        on(ORDER, "order_pay_ft", req -> pay(req, "aftee"));
        on(ORDER, "order_pay_zero", req -> pay(req, "zero_card"));
        on("/app/mystatus/ebayus/payment_detail.php", "createPayment", this::createCardPayment);
        on("/app/mystatus/ebayus/payment_done.php", req -> PayStandInApi.cardReturnPage(req, backend.url, this::applyCardOrder));
        on("/apis/mystatus/ebayus/create_order.php", req -> PayStandInApi.cardNotice(req, this::applyCardOrder));
        on(FRIEND + "order_events_check.php", this::friendRecommend);
        on(FRIEND + "order_events_check_with_packet.php", this::friendRecommend);
        // packing detail, live and archived
        on("/app/ebay/packing_detail.php", this::packingDetail);
        on("/app/ebay/backup/order_detail.php", "getOrderDetail", this::archiveDetail);
        // questions to sellers (the question itself is asked on the item page)
        on(QNA, "all_qna", this::questions);
        on(QNA, "cancel", this::questionCancel);
        on(QNA, "reply_mms", this::questionRate);
        // favourites (the adds are the item list's), blocklist (add_update is the item page's)
        on(FAVOURITE, "category_list", req -> favourites(req, "ebay_favorite_category", "HTL"));
        on(FAVOURITE, "category_del", req -> favouriteDelete(req, "ebay_favorite_category"));
        on(FAVOURITE, "category_update_memo", req -> favouriteMemo(req, "ebay_favorite_category"));
        on(FAVOURITE, "keyword_list", req -> favourites(req, "ebay_favorite_keyword", "HTL"));
        on(FAVOURITE, "keyword_sort", req -> favourites(req, "ebay_favorite_keyword", req.param("order", "HTL")));
        on(FAVOURITE, "keyword_del", req -> favouriteDelete(req, "ebay_favorite_keyword"));
        on(FAVOURITE, "keyword_update_memo", req -> favouriteMemo(req, "ebay_favorite_keyword"));
        on(FAVOURITE, "seller_list", req -> favourites(req, "ebay_favorite_seller", "HTL"));
        on(FAVOURITE, "seller_sort", req -> favourites(req, "ebay_favorite_seller", req.param("order", "HTL")));
        on(FAVOURITE, "seller_del", req -> favouriteDelete(req, "ebay_favorite_seller"));
        on(FAVOURITE, "seller_update_memo", req -> favouriteMemo(req, "ebay_favorite_seller"));
        on(BLOCKLIST, "list", req -> favourites(req, "ebay_blocklist", "HTL"));
        on(BLOCKLIST, "del", req -> favouriteDelete(req, "ebay_blocklist"));
    }

    // ---------------------------------------------------------------- watchlist

    private Object watchlist(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String show = req.param("show", "active");
        List<JSONObject> rows = mine("ebay_watchlist", u);
        if (!show.equals("all")) rows.removeIf(o -> ended(o) != show.equals("end"));
        rows.sort(order(req.param("sortorder", "TimeLeft")));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1))) {
            double buy = buyPrice(o);
            items.put(obj("img", url(field(o, "img")), "item_id", o.optString("item_id"), "seller", field(o, "seller"),
                    "currentprice_us", money(price(o)), "currentprice_tw", twd(price(o)),
                    "bidorbuy_us", buy > 0 ? money(buy) : "0", "bidorbuy_tw", buy > 0 ? twd(buy) : "0",
                    "bids", field(o, "bids").isEmpty() ? "0" : field(o, "bids"), "title", field(o, "title"),
                    "timeleft", timeLeft(end(o)), "bca_id", o.optString("bca_id")));
        }
        return ok("items", items);
    }

    // ---------------------------------------------------------------- bids and bid history

    /** The items the user is bidding on: the user's running bid per item whose auction is still on. */
    private Object bidding(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settleBids(u);
        String id = u.optString("id");
        List<JSONObject> rows = mine("ebay_bids", u);
        rows.removeIf(b -> !(b.optString("state").equals("bidding") || b.optString("state").equals("scheduled")) || ended(b));
        rows.sort(order(req.param("sortorder", "TimeLeft")));
        JSONArray items = new JSONArray();
        for (JSONObject b : page(rows, req.intParam("page", 1))) {
            JSONObject it = item(b.optString("item_id"));
            double buy = buyPrice(b);
            double max = num(b.optString("maxbid"));
            String msg = b.optString("state").equals("scheduled") ? "已設定結標前出價，將於結標前送出"
                    : it != null && it.optString("highbidder_id").equals(id) ? "您目前為最高出價者" : "您的出價已被超越，請再次出價";
            items.put(obj("timeleft", timeLeft(end(b)), "endtime", endText(b), "title", field(b, "title"), "seller", field(b, "seller"),
                    "currentprice", money(price(b)), "currentprice_tw", twd(price(b)),
                    "bidorbuy", buy > 0 ? money(buy) : "0", "bidorbuy_tw", buy > 0 ? twd(buy) : "0",
                    "maxbid", money(max), "maxbid_tw", twd(max), "bids", field(b, "bids").isEmpty() ? "0" : field(b, "bids"),
                    "cancelEnabled", String.valueOf(end(b) > System.currentTimeMillis()), "img", url(field(b, "img")),
                    "item_id", b.optString("item_id"), "state_long_msg", msg));
        }
        return ok("items", items);
    }

    /**
     * Bids whose auction has ended become won or lost items, once: the member leading when it ended
     * (the item's highbidder_id) won it; a buy-now (state won) is a won item at once.
     */
    private void settleBids(JSONObject u) throws JSONException {
        String id = u.optString("id");
        for (JSONObject b : mine("ebay_bids", u)) {
            String state = b.optString("state");
            boolean bought = state.equals("won");
            if (b.optBoolean("settled") || !bought && !(state.equals("bidding") && ended(b))) continue;
            b.put("settled", true);
            JSONObject it = item(b.optString("item_id"));
            boolean top = bought || it != null && it.optString("highbidder_id").equals(id);
            double price = bought ? num(b.optString("maxbid")) * Math.max(1, (int) num(b.optString("quantity"))) : price(b);
            JSONObject o = obj("bca_id", db().newId(), "user", id, "item_id", b.optString("item_id"), "title", field(b, "title"),
                    "img", field(b, "img"), "seller", field(b, "seller"));
            if (top) {
                o.put("won_price", money(price)).put("won_price_tw", twd(price)).put("exchange_rate", rate())
                        .put("quantity", b.optString("quantity", "1")).put("won_time", bought ? b.optString("time") : endText(b))
                        .put("state", "201").put("pay_hours", 72).put("autopay", field(b, "auto_pay").equals("true") ? "1" : "0");
                db().add("ebay_won", o);
            } else {
                o.put("endtime", endText(b)).put("currentprice", money(price)).put("maxbid", b.optString("maxbid"));
                db().add("ebay_lost", o);
            }
        }
    }

    /** Every bid the user placed, changed, cancelled or bought with, newest first. */
    private Object bidHistory(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("ebay_bids", u);
        rows.sort(Comparator.comparing((JSONObject b) -> b.optString("canceltime", b.optString("time"))).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject b : page(rows, req.intParam("page", 1))) {
            String state = b.optString("state");
            String text = state.equals("canceled") ? "取消出價" : state.equals("replaced") ? "出價已更新" : state.equals("won") ? "直購成功"
                    : state.equals("scheduled") ? "設定結標前出價" : "出價成功";
            items.put(obj("title", field(b, "title"), "abstract", text, "datetime", b.optString("canceltime", b.optString("time")),
                    "item_id", b.optString("item_id"), "maxbid", money(num(b.optString("maxbid")))));
        }
        return ok("items", items);
    }

    // ---------------------------------------------------------------- won items

    private Object won(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settleBids(u);
        settleZeroCard();
        List<JSONObject> rows = mine("ebay_won", u);
        rows.sort(order(req.param("sortorder", "EndTimeDescending")));
        JSONArray abandon = new JSONArray();
        JSONArray won = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1))) {
            JSONObject row = obj("title", o.optString("title"), "img", url(o.optString("img")), "bca_id", o.optString("bca_id"),
                    "item_id", o.optString("item_id"), "won_price", o.optString("won_price"), "won_price_tw", o.optString("won_price_tw"));
            if (o.optBoolean("abandoned")) {
                abandon.put(row);
                continue;
            }
            boolean unpaid = unpaid(o);
            row.put("fill_order", String.valueOf(unpaid)).put("state_long_msg", stateText(o.optString("state")))
                    .put("state", o.optString("state")).put("pic", o.optString("pic", "0")).put("repackage", o.optString("repackage", "0"));
            if (unpaid) {
                row.put("left_time", timeLeft(payDeadline(o)));
            } else {
                row.put("packing_id", o.optString("packing_id")).put("pay_time", o.optString("pay_time"));
            }
            won.put(row);
        }
        return ok("items", obj("abandon", abandon, "won", won));
    }

    /** Repackaging or inspection photos asked for (create) or called off (cancel) on paid items still in the US. */
    private Object service(Req req, String kind) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return kind.equals("repackage") ? needLoginNew() : needLogin();
        String action = req.param("action", "");
        boolean create = action.equals("create");
        String name = kind.equals("repackage") ? "重新包裝" : "拍照檢查";
        if (!create && !action.equals("cancel")) return error("400", "ACTION", "不支援的操作");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; req.param("bca_id[" + i + "]") != null; i++) {
            JSONObject o = mineFind("ebay_won", u, "bca_id", req.param("bca_id[" + i + "]"));
            // items not paid yet (or abandoned) take no services: they are passed over
            if (o == null || o.optBoolean("abandoned") || unpaid(o)) continue;
            int state = (int) num(o.optString("state"));
            if (state >= 206) return error("400", "STATE", o.optString("title") + " 已寄出美國倉庫，無法申請" + name);
            JSONObject shot = o.optJSONObject("inspection");
            if (kind.equals("pic") && !create && shot != null && !shot.optString("status").equals("1")) {
                return error("400", "STATE", o.optString("title") + " 已完成拍照，無法取消");
            }
            rows.add(o);
        }
        if (rows.isEmpty()) return error("404", "NOT_FOUND", "請選擇已付款的得標商品");
        for (JSONObject o : rows) {
            o.put(kind, create ? "1" : "0");
            if (kind.equals("pic")) {
                if (create && !o.has("inspection")) o.put("inspection", obj("sn", db().newId(), "status", "1", "applyTime", now()));
                if (!create) o.remove("inspection");
            }
        }
        return obj("error", obj("code", "200", "message", (create ? "已申請" : "已取消") + name));
    }

    /** The inspection photos of a won item (no action) or the follow-up the server offers for them. */
    private Object inspection(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = mineFind("ebay_won", u, "item_id", req.param("item_id", ""));
        JSONObject shot = o == null || !o.optString("pic").equals("1") ? null : o.optJSONObject("inspection");
        String action = req.param("action");
        if (shot == null) return obj("code", "1", "msg", "查無拍照檢查申請");
        String status = shot.optString("status", "1");
        if (action == null) {
            JSONObject out = obj("img_url", url(o.optString("img")), "title", o.optString("title"), "sn", shot.optString("sn"),
                    "now_status", status.equals("1") ? "已申請拍照檢查，商品抵達美國倉庫後拍攝"
                            : status.equals("2") ? "拍照完成，請確認商品狀況" : "已確認商品狀況",
                    "processing_time", status.equals("1") ? "1-2 個工作天" : "null",
                    "provide_action_key", status.equals("1") ? "cancel" : status.equals("2") ? "confirm" : "",
                    "provide_action_name", status.equals("1") ? "取消拍照檢查" : status.equals("2") ? "確認商品無誤" : "");
            JSONArray photos = shot.optJSONArray("photos");
            if (photos != null && !status.equals("1")) {
                JSONArray img = new JSONArray();
                for (int i = 0; i < photos.length(); i++) img.put(url(photos.optString(i)));
                out.put("img", img);
            }
            return out;
        }
        if (!shot.optString("sn").equals(req.param("sn"))) return obj("code", "1", "msg", "申請編號不符");
        switch (action) {
            case "cancel":
                if (!status.equals("1")) return obj("code", "2", "msg", "商品已拍照，無法取消");
                o.put("pic", "0").remove("inspection");
                return obj("code", "0", "msg", "已取消拍照檢查");
            case "confirm":
                if (status.equals("3")) return obj("code", "212", "msg", "已確認過商品狀況");
                if (!status.equals("2")) return obj("code", "2", "msg", "尚未完成拍照");
                shot.put("status", "3").put("confirmTime", now());
                return obj("code", "0", "msg", "已確認商品狀況，將依原訂流程寄送");
            default:
                return obj("code", "400", "msg", "不支援的操作");
        }
    }

    // ---------------------------------------------------------------- paying a won order

    /** The unpaid won items of the seller of the asked item, with the member's balance and the ways to pay. */
    private Object fillOrder(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settleZeroCard();
        JSONObject target = mineFind("ebay_won", u, "bca_id", req.param("bca_id", ""));
        if (target == null || target.optBoolean("abandoned")) return fail("1", "查無此得標商品");
        if (!unpaid(target)) return fail("2", "此筆訂單已完成付款");
        List<JSONObject> rows = payable(u, target.optString("seller"));
        JSONArray item = new JSONArray();
        JSONArray ids = new JSONArray();
        boolean allAutopay = true;
        for (JSONObject o : rows) {
            JSONObject row = obj("title", o.optString("title"), "img", url(o.optString("img")), "bca_id", o.optString("bca_id"),
                    "item_id", o.optString("item_id"), "won_price", o.optString("won_price"), "won_price_tw", o.optString("won_price_tw"),
                    "exchange_rate", o.optString("exchange_rate", rate()), "quantity", o.optString("quantity", "1"));
            if (o.has("spec")) row.put("spec", o.optString("spec"));
            item.put(row);
            ids.put(o.optString("bca_id"));
            allAutopay &= o.optString("autopay").equals("1");
        }
        String fee = String.valueOf(serviceFee(rows));
        boolean member = db().find("zero_card_members", "user", u.optString("id")) != null;
        return obj("items", new JSONArray().put(obj("item", item, "service_fee", fee, "isextend2pay", "true")),
                "seller_id", target.optString("seller"), "summarize", obj("service_fee", fee),
                "mms", obj("account_balance", u.optString("balance", "0"), "reward_balance", u.optString("reward", "0")),
                "aftee", obj("use", "true", "event_msg", "AFTEE 先享後付，收到帳單後最長 30 天內付款", "url", "/help/index.php?page=203003",
                        "from", "ebayus", "system_fee", "0", "id", ids, "new_version178", "true", "percentage", String.valueOf(AFTEE_RATE)),
                "zero_card_set", obj("checkUse", "true", "isZeroCardMember", member ? "1" : "0",
                        "interestSet", interestSet(),
                        "discountSets", "false", "eventAttended", "false", "detailEventTag", "", "eventTitle", "false", "eventLink", ""),
                "friendRecommendReward", obj("packingId", "", "paidArr", new JSONArray()),
                "isAllAutopay", String.valueOf(allAutopay), "useTelnotorAir", "true");
    }

    /**
     * The first payment of the chosen items: from the balance, after the AFTEE page reported the
     * payment, or as a ZeroCard instalment order whose page the app opens in the browser.
     */
    private Object pay(Req req, String method) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject choices = obj("cargo", req.param("international_cargo", ""), "extend", req.param("mobi_isextend2pay", ""),
                "partial", req.param("partialBuy", ""), "receiver_name", req.param("receiver_name", ""),
                "receiver_phone", req.param("receiver_phone", ""), "receiver_zipcode", req.param("receiver_zipcode", ""),
                "receiver_address", req.param("receiver_address", ""));
        List<JSONObject> rows = selected(u, req.json("bca_id").optJSONArray("bca_id"));
        String refusal = refusal(rows, req.param("seller_id", ""), choices);
        if (refusal != null) return fail("1", refusal);
        int reward = (int) num(req.param("reward", "0"));
        int total = total(rows);
        if (reward < 0 || reward > (int) num(u.optString("reward")) || reward > total) return fail("3", "紅利點數不足");
        int pay = total - reward;
        switch (method) {
            case "balance":
                if (!ShippingApi.charge(u, pay, reward)) return fail("4015", "帳戶餘額不足，請先儲值");
                walletRecord(u, pay, "第一次付款<br>eBay 得標 " + rows.get(0).optString("title"));
                markPaid(rows, choices, reward, pay, "帳戶餘額", 0, 0);
                return ok("error_msg", "付款完成");
            case "aftee": {
                JSONObject aftee = afteePaid(u.optString("id"), rows);
                if (aftee == null) return fail("5", "AFTEE 付款尚未完成");
                if (!ShippingApi.charge(u, 0, reward)) return fail("3", "紅利點數不足");
                aftee.put("used", true);
                int fee = (int) num(req.param("system_fee", "0"));
                markPaid(rows, choices, reward, pay + fee, "AFTEE", fee, 0);
                return ok("error_msg", "付款完成");
            }
            default: {
                String installment = req.param("installment", "");
                if (!interestSet().has(installment)) return fail("6", "請選擇分期期數");
                if (db().find("zero_card_members", "user", u.optString("id")) == null) return fail("7", "請先完成零卡會員驗證");
                int interest = (int) Math.floor(pay * num(interestSet().optString(installment)) / 100);
                JSONArray bca = new JSONArray();
                for (JSONObject o : rows) bca.put(o.optString("bca_id"));
                String orderId = "ZC" + db().newId();
                JSONObject zc = obj("order_id", orderId, "user", u.optString("id"), "amount", String.valueOf(pay + interest),
                        "interest", String.valueOf(interest),
                        "reward", "0", "installment", installment, "display_url", req.param("display_url", ""), "status", "unpaid",
                        "payment_url", backend.url + "/zerocard/Ecommerce?transid=" + orderId,
                        "kind", "ebay", "bcaIds", bca, "ebayReward", String.valueOf(reward), "choices", choices);
                db().add("zero_card_orders", zc);
                return ok("payment_url", zc.optString("payment_url"), "order_id", orderId);
            }
        }
    }

    /** The card payment of a won order: the card page (PayStandInApi) is given its token and check code. */
    private Object createCardPayment(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        JSONObject d = req.json("data");
        JSONObject choices = obj("cargo", d.optString("internationalCargo"), "extend", d.optString("extendPay"),
                "partial", d.optString("partial"));
        List<JSONObject> rows = selected(u, d.optJSONArray("id"));
        String refusal = refusal(rows, d.optString("sellerId"), choices);
        if (refusal != null) return error("400", "ORDER", refusal);
        int reward = (int) num(d.optString("reward", "0"));
        if (reward < 0 || reward > (int) num(u.optString("reward"))) return error("400", "REWARD", "紅利點數不足");
        int checkin = (int) num(d.optString("checkin", "0"));
        if (checkin != total(rows) - reward) return error("400", "PAYABLE", "付款金額有誤，請重新整理後再試");
        int payable = checkin + (int) num(d.optString("charge", "0"));
        String orderId = "EC" + db().newId();
        JSONArray bca = new JSONArray();
        for (JSONObject o : rows) bca.put(o.optString("bca_id"));
        JSONObject card = obj("orderId", orderId, "user", u.optString("id"), "token", "TK" + Long.toHexString(orderId.hashCode() * 7919L),
                "checkCode", Integer.toHexString((orderId + u.optString("id")).hashCode()), "payable", String.valueOf(payable),
                "reward", String.valueOf(reward), "bcaIds", bca, "choices", choices, "status", "created");
        db().add("ebay_card_orders", card);
        return data(obj("token", card.optString("token"), "orderId", orderId, "checkCode", card.optString("checkCode"),
                "payable", card.optString("payable")));
    }

    /** Applies a card order the card company reports paid; returns it, or null while it is unpaid. */
    private JSONObject applyCardOrder(String orderId) throws Exception {
        JSONObject card = db().find("ebay_card_orders", "orderId", orderId);
        JSONObject tx = db().find("card_transactions", "orderId", orderId);
        if (card == null || tx == null || !"paid".equals(tx.optString("status"))) return null;
        if (!"paid".equals(card.optString("status"))) {
            card.put("status", "paid");
            JSONObject u = db().find("users", "id", card.optString("user"));
            List<JSONObject> rows = u == null ? new ArrayList<>() : selected(u, card.optJSONArray("bcaIds"));
            int reward = (int) num(card.optString("reward"));
            if (u != null) ShippingApi.charge(u, 0, Math.min(reward, (int) num(u.optString("reward"))));
            if (!rows.isEmpty()) markPaid(rows, card.optJSONObject("choices"), reward, (int) num(card.optString("payable")), "信用卡", 0, 0);
        }
        return card;
    }

    /** ZeroCard orders of eBay items that the instalment company reports paid: their items are marked paid once. */
    private void settleZeroCard() throws Exception {
        for (JSONObject zc : db().where("zero_card_orders", o -> "ebay".equals(o.optString("kind")) && "paid".equals(o.optString("status"))
                && !o.optBoolean("settled"))) {
            zc.put("settled", true);
            JSONObject u = db().find("users", "id", zc.optString("user"));
            if (u == null) continue;
            List<JSONObject> rows = selected(u, zc.optJSONArray("bcaIds"));
            int reward = (int) num(zc.optString("ebayReward"));
            ShippingApi.charge(u, 0, Math.min(reward, (int) num(u.optString("reward"))));
            if (!rows.isEmpty()) {
                markPaid(rows, zc.optJSONObject("choices"), reward, (int) num(zc.optString("amount")), "零卡分期", 0,
                        (int) num(zc.optString("interest")));
            }
        }
    }

    /** The friend-referral progress of this month: first payments made this month and the items being paid. */
    private Object friendRecommend(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String month = now().substring(0, 7);
        Set<String> paying = new HashSet<>();
        for (int i = 0; req.param("payArr[" + i + "]") != null; i++) paying.add(req.param("payArr[" + i + "]"));
        long price = 0;
        for (JSONObject o : mine("ebay_won", u)) {
            if (paying.contains(o.optString("bca_id")) || o.optString("pay_time").startsWith(month)) price += (long) num(o.optString("won_price_tw"));
        }
        return friendCard(month, price, true);
    }

    /** The ZeroCard instalment terms: the fee of each, in percent of the amount. */
    private static JSONObject interestSet() {
        return obj("1", "0", "3", "2.5", "6", "3.5", "9", "4.5", "12", "5.5", "18", "8", "24", "10", "30", "12");
    }

    /** The user's unpaid won items of one seller, the ones paid together. */
    private List<JSONObject> payable(JSONObject u, String seller) {
        List<JSONObject> rows = mine("ebay_won", u);
        rows.removeIf(o -> o.optBoolean("abandoned") || !unpaid(o) || !o.optString("seller").equals(seller));
        rows.sort(Comparator.comparing(o -> o.optString("bca_id")));
        return rows;
    }

    /** The user's won items the ids name, unpaid. */
    private List<JSONObject> selected(JSONObject u, JSONArray ids) {
        Set<String> want = new HashSet<>();
        if (ids != null) for (int i = 0; i < ids.length(); i++) want.add(ids.optString(i));
        List<JSONObject> rows = mine("ebay_won", u);
        rows.removeIf(o -> !want.contains(o.optString("bca_id")) || o.optBoolean("abandoned") || !unpaid(o));
        return rows;
    }

    /** Why the order can't be paid as asked, or null. */
    private static String refusal(List<JSONObject> rows, String seller, JSONObject choices) {
        if (rows.isEmpty()) return "請選擇要付款的商品";
        for (JSONObject o : rows) if (!o.optString("seller").equals(seller)) return "一次只能支付同一賣家的商品";
        String cargo = choices.optString("cargo");
        if (!cargo.equals("air") && !cargo.equals("none")) return "請選擇國際運送方式";
        if (!choices.optString("extend").matches("[01]")) return "請選擇是否延後付款";
        boolean allAutopay = true;
        for (JSONObject o : rows) allAutopay &= o.optString("autopay").equals("1");
        if (allAutopay && !choices.optString("partial").matches("[01]")) return "請選擇是否接受部分購買";
        if (cargo.equals("none") && (choices.optString("receiver_name").isEmpty() || choices.optString("receiver_phone").isEmpty()
                || choices.optString("receiver_zipcode").isEmpty() || choices.optString("receiver_address").isEmpty())) {
            return "請填寫美國收件人資料";
        }
        return null;
    }

    /** The items' won price in NT dollars plus the service fee. */
    private static int total(List<JSONObject> rows) {
        int sum = 0;
        for (JSONObject o : rows) sum += (int) num(o.optString("won_price_tw"));
        return sum + serviceFee(rows);
    }

    /** The service fee of an order: 5 % of the won price in NT dollars, at least NT$100. */
    private static int serviceFee(List<JSONObject> rows) {
        int sum = 0;
        for (JSONObject o : rows) sum += (int) num(o.optString("won_price_tw"));
        return Math.max(100, Math.round(sum * 0.05f));
    }

    /** Marks the items paid, in one new packing, with the choices and amounts of the payment. */
    private void markPaid(List<JSONObject> rows, JSONObject choices, int reward, int paid, String method, int systemFee, int interest)
            throws JSONException {
        String packing = "EB" + db().newId();
        int fee = serviceFee(rows);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject o = rows.get(i);
            boolean first = i == 0;
            o.put("state", "202").put("packing_id", packing).put("pay_time", now()).put("pay_method", method)
                    .put("service_fee", String.valueOf(first ? fee : 0)).put("reward", String.valueOf(first ? reward : 0))
                    .put("paid", String.valueOf(first ? paid : 0)).put("system_fee", String.valueOf(first ? systemFee : 0))
                    .put("interest", String.valueOf(first ? interest : 0))
                    .put("cargo", choices.optString("cargo")).put("isextend2pay", choices.optString("extend", "0"))
                    .put("partialBuy", choices.optString("partial"));
            for (String k : new String[]{"receiver_name", "receiver_phone", "receiver_zipcode", "receiver_address"}) {
                if (!choices.optString(k).isEmpty()) o.put(k, choices.optString(k));
            }
        }
    }

    /** An AFTEE payment (outside service, PayStandInApi) the user completed for these items and that is not used yet. */
    private JSONObject afteePaid(String uid, List<JSONObject> rows) {
        for (JSONObject a : db().where("aftee_payments", o -> uid.equals(o.optString("guid")) && "paid".equals(o.optString("status"))
                && !o.optBoolean("used"))) {
            JSONArray aid = a.optJSONArray("aid");
            Set<String> have = new HashSet<>();
            if (aid != null) for (int i = 0; i < aid.length(); i++) have.add(aid.optString(i));
            boolean all = true;
            for (JSONObject o : rows) all &= have.contains(o.optString("bca_id"));
            if (all) return a;
        }
        return null;
    }

    /** A balance payment in the member's wallet records (WalletApi's wallet_records). */
    private void walletRecord(JSONObject u, int pay, String title) throws JSONException {
        if (pay <= 0) return;
        db().add("wallet_records", obj("id", "W" + db().newId(), "user", u.optString("id"), "time", now().substring(0, 16),
                "title", title, "amount", String.valueOf(pay), "pay", "1", "checkin", "0", "checkout", String.valueOf(pay), "fee", "0",
                "account", u.optString("balance"), "memo", "", "bank_account", JSONObject.NULL));
    }

    // ---------------------------------------------------------------- lost

    private Object lost(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settleBids(u);
        List<JSONObject> rows = mine("ebay_lost", u);
        rows.sort(order(req.param("sortorder", "EndTimeDescending")));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1))) {
            items.put(obj("img", url(field(o, "img")), "bca_id", o.optString("bca_id"), "title", field(o, "title"),
                    "endtime", endText(o), "item_id", o.optString("item_id"),
                    "state_long_msg", o.optString("state_long_msg", "出價已被超越，未得標"), "seller", field(o, "seller"),
                    "currentprice", money(price(o)), "maxbid", o.has("maxbid") ? money(num(o.optString("maxbid"))) : "null"));
        }
        return ok("items", items);
    }

    private Object lostDelete(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String bca = req.param("bca_id", "");
        int n = db().remove("ebay_lost", o -> owns(o, u) && o.optString("bca_id").equals(bca));
        return n == 0 ? fail("1", "查無此商品") : ok();
    }

    // ---------------------------------------------------------------- completed orders and packing detail

    /** The completed orders (not archived), or those whose title, item or order number holds the keyword. */
    private Object done(Req req, String keyword) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("ebay_done", u);
        rows.removeIf(o -> o.optBoolean("history"));
        if (keyword != null) {
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            rows.removeIf(o -> k.length() < 2 || !(o.optString("title").toLowerCase(Locale.ROOT).contains(k)
                    || o.optString("item_id").contains(k) || o.optString("packing_id").toLowerCase(Locale.ROOT).contains(k)));
        }
        rows.sort(order(req.param("sort", "EndTimeDescending")));
        int page = Math.max(1, req.intParam("page", 1));
        List<JSONObject> shown = page(rows, page);
        JSONArray items = new JSONArray();
        for (JSONObject o : shown) {
            items.put(obj("title", o.optString("title"), "seller", o.optString("seller"), "img", url(o.optString("img")),
                    "bca_id", o.optString("bca_id"), "item_id", o.optString("item_id"), "packing_id", o.optString("packing_id"),
                    "won_price", o.optString("won_price"), "won_price_tw", o.optString("won_price_tw"), "won_time", o.optString("won_time")));
        }
        int first = shown.isEmpty() ? 0 : (page - 1) * PAGE + 1;
        return ok("PageList", obj("PageFirstPosition", String.valueOf(first),
                "ItemEndPosition", String.valueOf(first == 0 ? 0 : first + shown.size() - 1), "ItemCount", String.valueOf(rows.size())),
                "items", items);
    }

    /** The archived orders (more than a year old). */
    private Object archiveList(Req req) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        List<JSONObject> rows = mine("ebay_done", u);
        rows.removeIf(o -> !o.optBoolean("history"));
        rows.sort(order("EndTimeDescending"));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, data.optInt("page", 1))) {
            items.put(obj("itemTitle", o.optString("title"), "itemSellerID", o.optString("seller"), "itemImg", url(o.optString("img")),
                    "itemOrderID", o.optString("bca_id"), "itemID", o.optString("item_id"), "itemOrderIDEncode", o.optString("packing_id"),
                    "itemPriceUSD", o.optString("won_price"), "itemPriceTWD", o.optString("won_price_tw"), "itemWonTime", o.optString("won_time")));
        }
        return obj("details", obj("code", "200", "data", obj("items", items, "itemCount", rows.size())));
    }

    /** The items of one packing (paid won items or completed orders) and the costs known so far. */
    private List<JSONObject> packing(JSONObject u, String packingId, boolean history) {
        List<JSONObject> rows = new ArrayList<>();
        if (packingId == null || packingId.isEmpty() || packingId.equals("null")) return rows;
        if (!history) {
            for (JSONObject o : mine("ebay_won", u)) if (o.optString("packing_id").equals(packingId)) rows.add(o);
        }
        for (JSONObject o : mine("ebay_done", u)) {
            if (o.optString("packing_id").equals(packingId) && o.optBoolean("history") == history) rows.add(o);
        }
        rows.sort(Comparator.comparing(o -> o.optString("bca_id")));
        return rows;
    }

    private Object packingDetail(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = packing(u, req.param("packing_id"), false);
        if (rows.isEmpty()) return fail("1", "查無此訂單");
        JSONObject first = rows.get(0);
        double usd = 0;
        long twd = 0;
        JSONArray items = new JSONArray();
        JSONArray paid = new JSONArray();
        for (JSONObject o : rows) {
            usd += num(o.optString("won_price"));
            twd += (long) num(o.optString("won_price_tw"));
            paid.put(o.optString("bca_id"));
            JSONObject row = obj("title", o.optString("title"), "item_id", o.optString("item_id"), "quantity", o.optString("quantity", "1"),
                    "img", url(o.optString("img")), "won_price", o.optString("won_price"), "won_price_tw", o.optString("won_price_tw"),
                    "exchange_rate", o.optString("exchange_rate", rate()), "won_time", o.optString("won_time"),
                    "pay_time", o.optString("pay_time"), "repackage", o.optString("repackage", "0"), "pic", o.optString("pic", "0"),
                    "mms_memo", o.optString("mms_memo", "null"), "autopay", o.optString("autopay", "0"),
                    "state_long_msg", o.has("state") ? stateText(o.optString("state")) : o.optString("state_long_msg", "訂單已完成"));
            if (o.has("transport_number")) row.put("transport_number", o.optString("transport_number"));
            if (o.has("partialBuy")) row.put("partialBuy", o.optString("partialBuy"));
            items.put(row);
        }
        JSONObject summarize = obj("won_price_NTD", String.valueOf(twd), "won_price_USD", money(usd),
                "service_fee", sum(rows, "service_fee"), "first_pay", sum(rows, "paid"),
                "tax_us_NTD", twdSum(rows, "tax_us"), "tax_us_USD", usdSum(rows, "tax_us"),
                "remittance_charge_us_NTD", twdSum(rows, "remittance_us"), "remittance_charge_us_USD", usdSum(rows, "remittance_us"),
                "express_charge_us_NTD", twdSum(rows, "express_us"), "express_charge_us_USD", usdSum(rows, "express_us"),
                "express_charge_oversea", known(rows, "oversea_fee") ? sum(rows, "oversea_fee") : "-1",
                "weight", known(rows, "weight") ? String.format(Locale.ROOT, "%.1f", numSum(rows, "weight")) : "0",
                "total_others_charge_NTD", known(rows, "others_tw") ? sum(rows, "others_tw") : "-1",
                "reward", sum(rows, "reward"), "system_fee", sum(rows, "system_fee"), "interest", sum(rows, "interest"));
        JSONObject info = obj("packing_id", first.optString("packing_id"),
                "isextend2pay", first.optString("isextend2pay").equals("1") ? "是" : "否",
                "est_arrive_us_msg", first.has("us_arrive_time") ? "已於 " + first.optString("us_arrive_time").substring(0, 10) + " 抵達美國倉庫"
                        : "賣家出貨後約 3 至 7 個工作天抵達美國倉庫");
        if (first.optString("cargo").equals("none")) {
            for (String k : new String[]{"receiver_name", "receiver_phone", "receiver_zipcode", "receiver_address"}) info.put(k, first.optString(k));
        } else {
            info.put("transport_oversea_way_msg", "美國空運（美國倉庫 → 台灣）");
        }
        JSONArray arrive = first.optJSONArray("arrive");
        if (arrive == null) {
            arrive = new JSONArray();
            if (!first.optString("pay_time").isEmpty()) arrive.put(obj("time", first.optString("pay_time"), "state", "完成第一次付款"));
        }
        return obj("summarize", summarize, "first_item_info", info, "items_count", String.valueOf(rows.size()), "items", items,
                "arrive_list", arrive, "zero_card_set", obj("has_zero_card_discount", "false", "event_alert", "false", "event_link", ""),
                "friendRecommendReward", obj("packingId", first.optString("packing_id"), "paidArr", paid));
    }

    private Object archiveDetail(Req req) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        List<JSONObject> rows = packing(u, data.optString("orderID"), true);
        if (rows.isEmpty()) return error("404", "NOT_FOUND", "查無此訂單");
        JSONObject first = rows.get(0);
        double usd = 0;
        long twd = 0;
        JSONArray items = new JSONArray();
        for (JSONObject o : rows) {
            usd += num(o.optString("won_price"));
            twd += (long) num(o.optString("won_price_tw"));
            JSONObject row = obj("itemTitle", o.optString("title"), "itemID", o.optString("item_id"), "itemQuanitity", o.optString("quantity", "1"),
                    "itemImg", url(o.optString("img")), "itemPriceUSD", o.optString("won_price"), "itemPriceTWD", o.optString("won_price_tw"),
                    "itemExchangeRate", o.optString("exchange_rate", rate()), "itemWonTime", o.optString("won_time"),
                    "itemPaidTime", o.optString("pay_time"), "itemPIC", o.optString("pic", "0"), "itemMemo", o.optString("mms_memo", "null"),
                    "itemAutopay", o.optString("autopay", "0"), "itemStatusMessage", o.optString("state_long_msg", "訂單已完成"));
            if (o.has("transport_number")) row.put("itemTransportNumber", o.optString("transport_number"));
            items.put(row);
        }
        boolean none = first.optString("cargo").equals("none");
        JSONObject order = obj("orderPriceTWD", String.valueOf(twd), "orderPriceUSD", money(usd),
                "orderServicesFeeTWD", sum(rows, "service_fee"), "orderPaidFristTWD", sum(rows, "paid"),
                "orderUSTaxTWD", twdSum(rows, "tax_us"), "orderUSTaxUSD", usdSum(rows, "tax_us"),
                "orderUSRemittanceChargeTWD", twdSum(rows, "remittance_us"), "orderUSRemittanceChargeUSD", usdSum(rows, "remittance_us"),
                "orderUSExpressChargeTWD", twdSum(rows, "express_us"), "orderUSExpressChargeUSD", usdSum(rows, "express_us"),
                "orderOverseaFeeTWD", known(rows, "oversea_fee") ? sum(rows, "oversea_fee") : "-1",
                "orderWeight", String.format(Locale.ROOT, "%.1f", numSum(rows, "weight")),
                "orderUSOthersChargeTWD", "0", "orderTWOthersChargeTWD", known(rows, "others_tw") ? sum(rows, "others_tw") : "0",
                "orderTWCustomsFeeTWD", "0", "orderTWTicketFeeTWD", "0", "orderTWWarehouseFeeTWD", "0", "orderTWTaxTWD", "0",
                "orderRewardTWD", sum(rows, "reward"), "orderCount", String.valueOf(rows.size()),
                "orderIsExtend2Pay", first.optString("isextend2pay", "0"), "orderReceivedDate", first.optString("tw_arrive_time", "").isEmpty()
                        ? "" : first.optString("tw_arrive_time").substring(0, 10),
                "orderOversea", none ? "美國寄美國" : "美國空運", "orderReceiverName", first.optString("receiver_name"),
                "orderReceivedPhone", first.optString("receiver_phone"), "orderReceivedZipcode", first.optString("receiver_zipcode"),
                "orderReceivedAddress", first.optString("receiver_address"), "orderSystemFeeTWD", sum(rows, "system_fee"),
                "orderInterestTWD", sum(rows, "interest"), "orderRepackage", first.optString("repackage", "0"),
                "orderPartial", first.optString("partialBuy", "0"), "items", items);
        return data(obj("order", order));
    }

    // ---------------------------------------------------------------- compare list, through MyAuctionApi

    /** Whether a compare_apis.php request is the eBay hub's: its branch, or a compare id of the user's eBay list. */
    boolean isEbayCompare(JSONObject data) {
        if (data.has("branchEbayus")) return true;
        String id = data.optString("compareID");
        return !id.isEmpty() && !db().where("ebay_compare", o -> o.optString("compare_id").equals(id)
                && o.optString("user").equals(data.optString("id"))).isEmpty();
    }

    /** The eBay compare list and its delete and memo (data.branchEbayus; collection ebay_compare). */
    Object compare(Req req) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        switch (req.param("action", "")) {
            case "getCompareList": {
                List<JSONObject> rows = mine("ebay_compare", u);
                String sort = data.optString("sort", "add_desc");
                Comparator<JSONObject> c = sort.startsWith("price")
                        ? Comparator.comparingDouble(this::price) : Comparator.comparing(o -> o.optString("updatetime"));
                rows.sort(sort.endsWith("_desc") ? c.reversed() : c);
                JSONArray items = new JSONArray();
                for (JSONObject o : page(rows, data.optInt("page", 1))) {
                    double buy = buyPrice(o);
                    boolean auction = field(o, "listing_type").startsWith("Auction") || item(o.optString("item_id")) == null;
                    items.put(obj("itemImg", url(field(o, "img")), "itemUrl", backend.url + "/ebayus/item.php?item_id=" + o.optString("item_id"),
                            "itemPriceUSD", money(price(o)), "itemPriceTWD", twd(price(o)),
                            "itemBuyPriceUSD", buy > 0 ? money(buy) : "0", "itemBuyPriceTWD", buy > 0 ? twd(buy) : "0",
                            "itemBid", auction ? (field(o, "bids").isEmpty() ? "0" : field(o, "bids")) : "null", "itemTitle", field(o, "title"),
                            "TimeLeft", ended(o) ? "結束" : timeLeft(end(o)), "itemCompareID", o.optString("compare_id"),
                            "itemMemo", o.optString("memo")));
                }
                return obj("code", "200", "message", "", "details", obj("data", obj("items", items, "itemCount", rows.size())));
            }
            case "delCompare": {
                String id = data.optString("compareID");
                int n = db().remove("ebay_compare", o -> owns(o, u) && o.optString("compare_id").equals(id));
                return n == 0 ? error("404", "NOT_FOUND", "比價清單中沒有此商品") : data(obj("message", "已從比價清單移除"));
            }
            case "updateCompareMemo": {
                JSONObject o = mineFind("ebay_compare", u, "compare_id", data.optString("compareID"));
                if (o == null) return error("404", "NOT_FOUND", "比價清單中沒有此商品");
                o.put("memo", data.optString("memo")).put("updatetime", o.optString("updatetime", now()));
                return data(obj("message", "備註已儲存", "memo", o.optString("memo")));
            }
            default:
                return error("400", "UNKNOWN_ACTION", "不支援的操作");
        }
    }

    // ---------------------------------------------------------------- questions to sellers

    private Object questions(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("ebay_qna", u);
        rows.sort(Comparator.comparing((JSONObject q) -> q.optString("query_time_cn")).reversed());
        JSONArray qna = new JSONArray();
        for (JSONObject q : page(rows, req.intParam("page", 1))) {
            boolean replied = answered(q);
            qna.put(obj("item_id", q.optString("item_id", "null"), "title", q.optString("title"), "query_time_cn", q.optString("query_time_cn"),
                    "img", url(q.optString("img")), "reply_time_en", q.optString("reply_time_en", "null"),
                    "is_deleted", q.optString("is_deleted", "0"), "delete_time", q.optString("delete_time", "null"),
                    "query_str_cn", q.optString("query_str_cn", "null"), "query_str_en", q.optString("query_str_en", "null").isEmpty()
                            ? "null" : q.optString("query_str_en", "null"),
                    "reply_str_cn", q.optString("reply_str_cn", "null"), "reply_str_en", q.optString("reply_str_en", "null"),
                    "evaluation", q.optString("evaluation", "0"), "evaluation_true", String.valueOf(replied), "sn", q.optString("sn")));
        }
        return ok("qna", qna);
    }

    /** Cancels a question the seller has not answered; the reply's "error" carries the outcome. */
    private Object questionCancel(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject q = mineFind("ebay_qna", u, "sn", req.param("sn", ""));
        if (q == null) return obj("error", obj("code", "404", "message", "查無此提問"));
        if (answered(q)) return obj("error", obj("code", "400", "message", "賣家已回覆，無法取消提問"));
        if (q.optString("is_deleted").equals("1")) return obj("error", obj("code", "400", "message", "此提問已取消"));
        q.put("is_deleted", "1").put("delete_time", now());
        return obj("error", obj("code", "200", "message", "已取消提問"));
    }

    /** Rates the seller's reply, 1 to 5 stars, once. */
    private Object questionRate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject q = mineFind("ebay_qna", u, "sn", req.param("sn", ""));
        String evaluation = req.param("evaluation", "");
        if (q == null || !answered(q)) return fail("1", "此提問尚未回覆");
        if (!evaluation.matches("[1-5]")) return fail("2", "請選擇1到5顆星");
        if (!q.optString("evaluation", "0").equals("0")) return fail("3", "已評價過此回覆");
        q.put("evaluation", evaluation);
        return ok();
    }

    private static boolean answered(JSONObject q) {
        String reply = q.optString("reply_str_cn", "null");
        return !reply.isEmpty() && !reply.equals("null");
    }

    // ---------------------------------------------------------------- favourites, blocklist

    /** A favourites list (or the blocklist), newest update first (order HTL) or oldest first (LTH). */
    private Object favourites(Req req, String collection, String order) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine(collection, u);
        Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optString("updatetime"));
        rows.sort(order.equals("LTH") ? byTime : byTime.reversed());
        int page = Math.max(1, req.intParam("page", 1));
        JSONArray list = new JSONArray();
        for (JSONObject o : page(rows, page)) {
            JSONObject row = new JSONObject(o.toString());
            row.remove("user");
            row.put("comment", o.optString("comment")).put("updatetime", o.optString("updatetime"));
            if (collection.equals("ebay_blocklist")) row.put("is_list_item", o.optString("is_list_item", "0"));
            if (collection.equals("ebay_favorite_category") || collection.equals("ebay_favorite_keyword")) {
                row.put("category_id", o.optString("category_id", "0")).put("category_name", o.optString("category_name"))
                        .put("category_path", o.optString("category_path"));
            }
            list.put(row);
        }
        return ok("list", list, "PageList", obj("ItemCount", String.valueOf(rows.size()),
                "ItemEndPosition", String.valueOf(Math.min(page * PAGE, rows.size()))));
    }

    private Object favouriteDelete(Req req, String collection) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String sn = req.param("sn", "");
        int n = db().remove(collection, o -> owns(o, u) && o.optString("sn").equals(sn));
        return n == 0 ? fail("1", "查無此筆資料") : ok();
    }

    private Object favouriteMemo(Req req, String collection) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = mineFind(collection, u, "sn", req.param("sn", ""));
        if (o == null) return fail("1", "查無此筆資料");
        o.put("comment", req.param("comment", "")).put("updatetime", now());
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in member an id names (the newer endpoints send it inside "data"), or null. */
    private JSONObject member(String id) {
        if (id == null || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    private static boolean owns(JSONObject o, JSONObject u) {
        return o != null && o.optString("user").equals(u.optString("id"));
    }

    private List<JSONObject> mine(String name, JSONObject u) {
        return db().where(name, o -> owns(o, u));
    }

    private JSONObject mineFind(String name, JSONObject u, String key, String value) {
        for (JSONObject o : mine(name, u)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    /** The eBay item, its end fixed the first time it is read (as the item page does: end_hours from now). */
    private JSONObject item(String itemId) {
        JSONObject it = db().find("ebay_items", "item_id", itemId);
        if (it != null && !it.has("end_ms")) {
            long now = System.currentTimeMillis();
            long end = now + Math.round(it.optDouble("end_hours", 24) * 3600_000);
            long start = now - Math.round(it.optDouble("start_hours_ago", 48) * 3600_000);
            try {
                it.put("end_ms", end).put("end_time", time(end)).put("start_ms", start).put("start_time", time(start));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return it;
    }

    /** A field of the record's item as ebay_items has it now, else the record's own copy. */
    private String field(JSONObject o, String key) {
        JSONObject it = item(o.optString("item_id"));
        if (it != null && it.has(key)) return it.optString(key);
        return o.optString(key);
    }

    /** The price a list shows: the current bid, or the fixed price of a buy-now listing. */
    private double price(JSONObject o) {
        JSONObject it = item(o.optString("item_id"));
        if (it == null) return num(o.optString("currentprice", o.optString("price")));
        return num(it.optString(it.optString("listing_type").startsWith("Auction") ? "price" : "bidorbuy"));
    }

    private double buyPrice(JSONObject o) {
        JSONObject it = item(o.optString("item_id"));
        return num(it != null ? it.optString("bidorbuy") : o.optString("bidorbuy", o.optString("buy_price")));
    }

    /** The item's end in milliseconds (the record's endtime for an item no longer listed). */
    private long end(JSONObject o) {
        JSONObject it = item(o.optString("item_id"));
        if (it != null) return it.optLong("end_ms");
        return millis(o.optString("endtime"));
    }

    private String endText(JSONObject o) {
        long end = end(o);
        return end == 0 ? o.optString("endtime") : time(end);
    }

    private boolean ended(JSONObject o) {
        return end(o) <= System.currentTimeMillis();
    }

    /** The payment deadline of an unpaid won item: pay_hours from the first read, or pay_deadline. */
    private long payDeadline(JSONObject o) throws JSONException {
        if (!o.has("pay_deadline") && o.has("pay_hours")) {
            o.put("pay_deadline", time(System.currentTimeMillis() + Math.round(o.optDouble("pay_hours") * 3600_000)));
        }
        return millis(o.optString("pay_deadline"));
    }

    private static boolean unpaid(JSONObject o) {
        return !o.optBoolean("abandoned") && o.optString("state", "201").equals("201");
    }

    /** What a won item's state number says. */
    private static String stateText(String state) {
        switch (state) {
            case "201":
                return "待付款，請於期限內完成第一次付款";
            case "202":
                return "已付款，等待賣家出貨";
            case "203":
                return "賣家已出貨，運送至美國倉庫中";
            case "204":
                return "已抵達美國倉庫";
            case "205":
                return "美國倉庫處理中";
            case "206":
                return "已從美國倉庫寄出";
            case "207":
                return "已抵達台灣，通關中";
            default:
                return "處理中";
        }
    }

    /** The order of a sort value such as TimeLeft, CurrentPriceDescending, BidCount or EndTimeDescending. */
    private Comparator<JSONObject> order(String sort) {
        boolean desc = sort.endsWith("Descending");
        String key = desc ? sort.substring(0, sort.length() - "Descending".length()) : sort;
        ToDoubleFunction<JSONObject> value;
        switch (key) {
            case "CurrentPrice":
                value = o -> o.has("won_price") ? num(o.optString("won_price")) : price(o);
                break;
            case "BidCount":
                value = o -> num(field(o, "bids"));
                break;
            case "EndTime":
                value = o -> o.has("won_time") ? millis(o.optString("won_time")) : end(o);
                break;
            default: // TimeLeft
                value = this::end;
        }
        Comparator<JSONObject> c = Comparator.comparingDouble(value);
        return desc ? c.reversed() : c;
    }

    private static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    private static boolean known(List<JSONObject> rows, String key) {
        for (JSONObject o : rows) if (o.has(key)) return true;
        return false;
    }

    private static double numSum(List<JSONObject> rows, String key) {
        double s = 0;
        for (JSONObject o : rows) s += num(o.optString(key, "0"));
        return s;
    }

    private static String sum(List<JSONObject> rows, String key) {
        return String.valueOf(Math.round(numSum(rows, key)));
    }

    /** A US-dollar cost of the packing, or "-1" while it is not known. */
    private static String usdSum(List<JSONObject> rows, String key) {
        return known(rows, key) ? money(numSum(rows, key)) : "-1";
    }

    private String twdSum(List<JSONObject> rows, String key) {
        return known(rows, key) ? twd(numSum(rows, key)) : "-1";
    }

    private String rate() {
        return db().object("ebay_home").optString("exchange_rate_USD", "32");
    }

    private String twd(double usd) {
        return String.valueOf(Math.round(usd * num(rate())));
    }

    private static String money(double usd) {
        return String.format(Locale.ROOT, "%.2f", usd);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private String url(String path) {
        return path.startsWith("/") ? backend.url + path : path;
    }

    /** The time left until end as the lists show it: "1天2小時", "3小時12分", "已結束". */
    private static String timeLeft(long end) {
        long seconds = (end - System.currentTimeMillis()) / 1000;
        if (end == 0 || seconds <= 0) return "已結束";
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
        if (days > 0) return days + "天" + hours + "小時";
        if (hours > 0) return hours + "小時" + minutes + "分";
        return minutes + "分";
    }

    private static long millis(String s) {
        try {
            return LocalDateTime.parse(s, TIME).atZone(TAIPEI).toInstant().toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), TAIPEI).format(TIME);
    }

    private static String now() {
        return LocalDateTime.now(TAIPEI).format(TIME);
    }
}
