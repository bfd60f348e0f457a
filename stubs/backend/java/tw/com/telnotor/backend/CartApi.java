package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app server's "my JP shopping" endpoints (JpItemFunctionActivity and the order
 * screens): the cart and its selected total, the watchlist, favourite sellers and categories
 * (lists), the Q&A list's rating and withdrawal, the orders by stage, their details and changes,
 * the checkout (buy_now) and its payments from the balance, AFTEE, ZeroCard and card, the
 * re-check payment, buying a done order again, and the archived done orders.
 *
 * Lists kept by ShopApi and read or changed here (stubs/README.md): shop_cart, shop_watchlist,
 * shop_compare, shop_favorite_seller, shop_favorite_category, and the members' questions in
 * auction_qna (type jpshopping). Owned here: shop_orders (status instate, recheck, cancel, end;
 * "pending" while a ZeroCard instalment is unpaid), shop_orders_history (archived done orders),
 * shop_card_orders (card payments created for the card page). The compare list and the Q&A list
 * are reached through MyAuctionApi, which routes compare_apis.php and user_qna.php by path.
 *
 * Money: a line's NT$ amount is its yen amount times the JPY rate, rounded down; the first
 * payment is the goods in NT$ plus the service fee (NT$80, free from NT$3,000) less the reward
 * points used; AFTEE adds its 3% fee, ZeroCard its instalment interest, the card its charge.
 */
final class CartApi extends Api {

    private static final String QNA = "/app/jpshopping/qna.php";
    private static final String ORDER = "/app/jpshopping/order.php";
    /** Rows per page: watchlist, favourites; orders; questions. */
    private static final int PAGE = 20;
    private static final int ORDER_PAGE = 10;
    private static final int QNA_PAGE = 10;
    /** Cart lines allowed per seller and in all. */
    private static final int SELLER_MAX = 20;
    private static final int CART_MAX = 50;
    private static final int FREE_FEE_FROM = 3000;
    private static final int SERVICE_FEE = 80;
    private static final String AFTEE_PERCENT = "0.03";
    static final String[][] STATES = {
            {"22", "訂購處理中"}, {"27", "賣家出貨中"}, {"28", "日本倉庫已收貨"}, {"30", "國際運送中"},
            {"35", "已抵達台灣倉庫"}, {"32", "出貨處理中"}, {"34", "台灣配送中"}, {"48", "訂單已完成"}};
    static final Map<String, String> TRANSPORT = new LinkedHashMap<>();
    static {
        TRANSPORT.put("1", "日本空運");
        TRANSPORT.put("2", "日本海運");
        TRANSPORT.put("6", "郵局海運");
        TRANSPORT.put("9", "日本寄日本");
    }

    @Override
    void register() {
        // cart
        on(QNA, "cart_list", this::cartList);
        on(QNA, "cart_update", this::cartUpdate);
        on(QNA, "cart_delete", this::cartDelete);
        on(QNA, "calOrderAmount", this::cartAmount);
        // watchlist (adds, deletes and cart adds are ShopApi's)
        on(QNA, "watch_list", this::watchList);
        on(QNA, "watchlist_update", this::watchUpdate);
        // favourite sellers and categories (their updates and deletes are ShopApi's)
        on("/app/jpshopping/bookmark/seller_list.php", this::sellerList);
        on("/app/jpshopping/bookmark/category_list.php", this::categoryList);
        // my Q&A (the list is user_qna.php, through MyAuctionApi)
        on(QNA, "reply_mms", this::qnaRate);
        on(QNA, "cancel", this::qnaCancel);
        // orders
        on(ORDER, "order_list", this::orderList);
        on(ORDER, "order_detail", this::orderDetail);
        on(ORDER, "order_cancel", this::orderCancel);
        on(ORDER, "buy_operate", this::buyOperate);
        on("/app/jpshopping/mydoneorderlist.php", "search", this::doneSearch);
        on("/app/jpshopping/backup/order_list.php", "getOrderList", this::archiveList);
        on("/app/jpshopping/backup/order_detail.php", "getOrderDetail", this::archiveDetail);
        on("/app/jpshopping/myorderlist.php", "buyAgain", this::buyAgain);
        // checkout and payment
        on(ORDER, "buy_now", this::buyNow);
        on(ORDER, "t_pay1", req -> pay(req, "account"));
        on(ORDER, "t_pay1_ft", req -> pay(req, "aftee"));
        on(ORDER, "t_pay1_zero", req -> pay(req, "zerocard"));
        on(ORDER, "recheck_pay", this::recheckPay);
        on("/app/jpshopping/cart_item_check.php", this::itemCheck);
        on("/app/mystatus/jpshopping/payment_detail.php", "createPayment", this::createCardPayment);
        on("/app/mystatus/jpshopping/payment_done.php", req -> PayStandInApi.cardReturnPage(req, backend.url, this::applyCardOrder));
        on("/apis/mystatus/jpshopping/create_order.php", req -> PayStandInApi.cardNotice(req, this::applyCardOrder));
        on("/app/events/friend_recommend_reward/jpshopping/order_events_check.php", this::friendRecommend);
        on("/app/events/friend_recommend_reward/jpshopping/order_events_check_by_order_id.php", this::friendRecommend);
        on("/app/events/2024/jpshopping_mms_cashback2024.php", req -> eventClosed(req, "會員等級回饋活動"));
        on("/app/events/2023/jpshopping_double11_cashback2023.php", req -> eventClosed(req, "雙11回饋活動"));
        on("/app/events/2023/jpshopping_double11_discount2023.php", req -> eventClosed(req, "雙11折扣活動"));
        on("/app/events/2025/jpshopping_rakuten_cashback.php", req -> eventClosed(req, "樂天回饋活動"));
        on("/app/events/2024/jpshopping_mercari_cashback.php", req -> eventClosed(req, "Mercari 回饋活動"));
        on("/app/events/2025/jpshopping_rakuma_cashback.php", req -> eventClosed(req, "Rakuma 回饋活動"));
        on("/app/events/2025/jpshopping_website_cashback.php", req -> eventClosed(req, "日本網站代購回饋活動"));
    }

    // ------------------------------------------------------------------ helpers

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    private static String s(long n) {
        return String.valueOf(n);
    }

    static long whole(String v) {
        try {
            return Math.round(Double.parseDouble(v.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    private double rate() {
        return Double.parseDouble(db().object("exchange_rate").optString("JPY", "0.2135"));
    }

    /** A yen amount in NT$ at today's rate, rounded down. */
    private long tw(long jpy) {
        return (long) Math.floor(jpy * rate());
    }

    /** The logged-in member an id names, or null (unknown id or ended session). */
    private JSONObject member(String id) {
        if (id == null || id.isEmpty() || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    private List<JSONObject> mine(String collection, JSONObject u) {
        String id = u.optString("id");
        return db().where(collection, o -> o != null && id.equals(o.optString("user")));
    }

    private JSONObject mineFind(String collection, JSONObject u, String key, String value) {
        for (JSONObject o : mine(collection, u)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The form values name[0], name[1], ... in order. */
    private static List<String> indexed(Req req, String name) {
        List<String> out = new ArrayList<>();
        for (int i = 0; req.param(name + "[" + i + "]") != null; i++) out.add(req.param(name + "[" + i + "]"));
        return out;
    }

    private static String store(JSONObject row) {
        String st = row.optString("store");
        if (!st.isEmpty()) return st;
        String url = row.optString("url") + row.optString("href");
        if (url.contains("rakuten")) return "rakuten";
        if (url.contains("yahoo")) return "yahoo";
        if (url.contains("item.fril.jp")) return "rakuma";
        if (url.contains("mercari")) return "mercari";
        return "other";
    }

    /** The name a store is shown under (an item of another site: its host). */
    private static String storeName(JSONObject row) {
        switch (store(row)) {
            case "rakuten": return "日本樂天";
            case "yahoo": return "JDirectItems Shopping";
            case "rakuma": return "Rakuten Rakuma";
            case "mercari": return "mercari";
            default: return row.optString("host");
        }
    }

    private JSONObject shopItem(JSONObject row) {
        String code = row.optString("itemcode");
        if (!code.isEmpty()) {
            JSONObject it = db().find("shop_items", "itemcode", code);
            if (it != null) return it;
        }
        return row.optString("url").isEmpty() ? null : db().find("shop_items", "url", row.optString("url"));
    }

    /** Why an item can't be bought now ("" when it can). */
    private String unavailable(JSONObject row) {
        JSONObject it = shopItem(row);
        if (it == null) return "";
        if (it.has("banned")) return it.optString("banned");
        if (it.optBoolean("soldOut")) return "此商品已售完";
        return "";
    }

    private static long lineJpy(JSONObject row, String priceKey) {
        return whole(row.optString(priceKey, row.optString("unit_price"))) * whole(row.optString("quantity"));
    }

    private long serviceFee(long goodsTw) {
        return goodsTw >= FREE_FEE_FROM ? 0 : SERVICE_FEE;
    }

    private static String stateMsg(String state) {
        for (String[] st : STATES) if (st[0].equals(state)) return st[1];
        return "";
    }

    // ------------------------------------------------------------------ cart

    /** The user's cart rows grouped by store and seller, newest group first. */
    private List<List<JSONObject>> cartGroups(JSONObject u) {
        List<JSONObject> rows = mine("shop_cart", u);
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("addTime")).reversed());
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject r : rows) groups.computeIfAbsent(store(r) + "|" + r.optString("seller"), k -> new ArrayList<>()).add(r);
        return new ArrayList<>(groups.values());
    }

    private Object cartList(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settlePending(u);
        JSONArray parms = new JSONArray();
        JSONArray items = new JSONArray();
        for (List<JSONObject> group : cartGroups(u)) {
            long jpy = 0;
            long ntd = 0;
            boolean buyable = true;
            List<String> ids = new ArrayList<>();
            JSONArray lines = new JSONArray();
            for (JSONObject r : group) {
                jpy += lineJpy(r, "unit_price");
                ntd += tw(lineJpy(r, "unit_price"));
                buyable &= unavailable(r).isEmpty();
                ids.add(r.optString("cart_id"));
                lines.put(obj("cart_id", r.optString("cart_id"), "href", r.optString("href"), "url", r.optString("url"),
                        "spec", r.optString("spec"), "title", r.optString("title"), "unit_price", r.optString("unit_price"),
                        "quantity", r.optString("quantity"), "subtotal", s(lineJpy(r, "unit_price")), "comment", r.optString("comment"),
                        "seller", r.optString("seller"), "img", r.optString("img"), "categorypath", r.optString("categorypath"),
                        "categoryidpath", r.optString("categoryidpath"), "itemcode", r.optString("itemcode"),
                        "url_original", r.optString("url")));
            }
            JSONObject first = group.get(0);
            parms.put(obj("count", s(group.size()), "host", storeName(first), "seller", first.optString("seller"),
                    "totallyJPY", s(jpy), "totallyNTD", s(ntd), "id", String.join(",", ids), "website_mms_memo", "",
                    "website_buy", buyable ? "1" : "0", "exchange_rate_JPY", db().object("exchange_rate").optString("JPY", "0.2135")));
            items.put(lines);
        }
        return ok("parms", parms, "items", items);
    }

    private Object cartUpdate(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject row = mineFind("shop_cart", u, "cart_id", req.param("cart_id", ""));
        if (row == null) return fail("404", "購物車中沒有此商品");
        try {
            if (req.param("spec") != null) {
                row.put("spec", req.param("spec"));
            } else if (req.param("comment") != null) {
                row.put("comment", req.param("comment"));
            }
            if (req.param("unit_price") != null) {
                long price = whole(req.param("unit_price"));
                if (!req.param("unit_price").trim().matches("\\d+") || price < 1) return fail("103", "請輸入正確的商品單價");
                row.put("unit_price", s(price));
            }
            if (req.param("quantity") != null) {
                long quantity = whole(req.param("quantity"));
                if (!req.param("quantity").trim().matches("\\d+") || quantity < 1 || quantity > 999) return fail("102", "請輸入正確的購買數量");
                row.put("quantity", s(quantity));
            }
        } catch (JSONException e) {
            return fail("500", "修改失敗");
        }
        return ok();
    }

    private Object cartDelete(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = req.param("cart_id", "");
        int n = db().remove("shop_cart", o -> u.optString("id").equals(o.optString("user")) && id.equals(o.optString("cart_id")));
        return n == 0 ? fail("404", "購物車中沒有此商品") : ok();
    }

    /** The total of the ticked cart lines (cart_id_arr[i]). */
    private Object cartAmount(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        long jpy = 0;
        long ntd = 0;
        for (String id : indexed(req, "cart_id_arr")) {
            JSONObject r = mineFind("shop_cart", u, "cart_id", id);
            if (r == null) return fail("404", "購物車商品已變更，請重新整理");
            jpy += lineJpy(r, "unit_price");
            ntd += tw(lineJpy(r, "unit_price"));
        }
        return ok("totalJPY", s(jpy), "totalNTD", s(ntd));
    }

    // ------------------------------------------------------------------ watchlist

    /** sort time | price; order "0" high to low / newest first, "1" the other way. */
    private Object watchList(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("shop_watchlist", u);
        Comparator<JSONObject> c = "price".equals(req.param("sort"))
                ? Comparator.comparingLong(o -> whole(o.optString("unit_price"))) : Comparator.comparing(o -> o.optString("addTime"));
        rows.sort("1".equals(req.param("order")) ? c : c.reversed());
        JSONArray items = new JSONArray();
        for (JSONObject w : page(rows, req.intParam("page", 1), PAGE)) {
            items.put(obj("href", w.optString("href"), "url", w.optString("url"), "seller", w.optString("seller"), "spec", w.optString("spec"),
                    "title", w.optString("title"), "unit_price", s(whole(w.optString("unit_price"))),
                    "priceTw", s(tw(whole(w.optString("unit_price")))), "quantity", w.optString("quantity", "1"),
                    "host", storeName(w), "w_id", w.optString("w_id"), "img", w.optString("img"),
                    "categorypath", w.optString("categorypath"), "categoryidpath", w.optString("categoryidpath"),
                    "itemcode", w.optString("itemcode"), "url_original", w.optString("url")));
        }
        return ok("items", items);
    }

    private Object watchUpdate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject w = mineFind("shop_watchlist", u, "w_id", req.param("w_id", ""));
        if (w == null) return fail("404", "查無此關注商品");
        w.put("spec", req.param("spec", ""));
        return ok();
    }

    // ------------------------------------------------------------------ favourites

    /** The lists show the store as a number: 1 JDirectItems (yahoo), 2 Rakuten, 3 Rakuma, 4 Mercari. */
    private static String domainCode(String domain) {
        switch (domain) {
            case "yahoo": return "1";
            case "rakuten": return "2";
            case "rakuma": return "3";
            case "mercari": return "4";
            default: return domain;
        }
    }

    private Object sellerList(Req req) {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("shop_favorite_seller", u);
        Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optString("insertTime"));
        rows.sort("LTH".equals(d.optString("order")) ? byTime : byTime.reversed());
        int page = Math.max(1, d.optInt("page", 1));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, page, PAGE)) {
            items.put(obj("sn", o.optString("sn"), "sellerID", o.optString("sellerID"), "domain", domainCode(o.optString("domain")),
                    "memo", o.optString("memo").isEmpty() ? "null" : o.optString("memo"), "insertTime", o.optString("insertTime")));
        }
        return data(obj("items", items, "PageList", obj("ItemCount", s(rows.size()), "ItemEndPosition", s(Math.min(page * PAGE, rows.size())))));
    }

    private Object categoryList(Req req) {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("shop_favorite_category", u);
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("insertTime")).reversed());
        if (rows.isEmpty()) return obj("code", "200", "details", obj("message", "目前沒有收藏分類"));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, Math.max(1, d.optInt("page", 1)), Math.max(1, d.optInt("limit", 25)))) {
            items.put(obj("sn", o.optString("sn"), "categoryID", o.optString("categoryID"), "domain", domainCode(o.optString("domain")),
                    "categoryTitle", o.optString("categoryTitle"), "memo", o.optString("memo").isEmpty() ? "null" : o.optString("memo"),
                    "insertTime", o.optString("insertTime")));
        }
        return obj("code", "200", "details", obj("data", obj("items", items)));
    }

    // ------------------------------------------------------------------ compare list, through MyAuctionApi

    /** Whether a compare_apis.php request is the shopping hub's: its branch, or a compare id of the user's shopping list. */
    boolean isShopCompare(JSONObject data) {
        if (data.has("branchJpshopping")) return true;
        String id = data.optString("compareID");
        return !id.isEmpty() && !db().where("shop_compare", o -> o.optString("sn").equals(id)
                && o.optString("user").equals(data.optString("id"))).isEmpty();
    }

    /** The shopping compare list and its delete and memo (data.branchJpshopping; collection shop_compare). */
    Object compare(Req req) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id"));
        if (u == null) return needLoginNew();
        switch (req.param("action", "")) {
            case "getCompareList": {
                List<JSONObject> rows = mine("shop_compare", u);
                String sort = data.optString("sort", "add_desc");
                Comparator<JSONObject> c = sort.startsWith("price")
                        ? Comparator.comparingLong(o -> whole(o.optString("priceJpy"))) : Comparator.comparing(o -> o.optString("addTime"));
                rows.sort(sort.endsWith("_asc") ? c : c.reversed());
                JSONArray items = new JSONArray();
                for (JSONObject o : page(rows, data.optInt("page", 1), PAGE)) {
                    JSONObject it = shopItem(o);
                    String st = store(o);
                    String url = "rakuten".equals(st) || "yahoo".equals(st)
                            ? backend.url + "/jpshopping/item.php?domain=" + st + "&url=" + o.optString("url") + "&itemcode="
                            + (it == null ? "" : it.optString("itemcode")) + "&category=" + (it == null ? "" : it.optString("categoryId"))
                            : o.optString("url");
                    long price = whole(o.optString("priceJpy"));
                    items.put(obj("itemImg", o.optString("img"), "itemUrl", url, "itemTitle", o.optString("title"), "itemBid", "null",
                            "itemPriceJPY", s(price), "itemPriceTWD", s(tw(price)), "itemBuyPriceJPY", "0", "itemBuyPriceTWD", "0",
                            "itemCompareID", o.optString("sn"), "itemMemo", o.optString("memo").isEmpty() ? "null" : o.optString("memo"),
                            "TimeLeft", it != null && it.optBoolean("soldOut") ? "已售完" : "販售中"));
                }
                return obj("code", "200", "message", "", "details", obj("data", obj("items", items, "itemCount", rows.size())));
            }
            case "delCompare": {
                String id = data.optString("compareID");
                int n = db().remove("shop_compare", o -> u.optString("id").equals(o.optString("user")) && o.optString("sn").equals(id));
                return n == 0 ? error("404", "NOT_FOUND", "比較清單中沒有此商品") : data(obj("message", "已從比較清單移除"));
            }
            case "updateCompareMemo": {
                JSONObject o = mineFind("shop_compare", u, "sn", data.optString("compareID"));
                if (o == null) return error("404", "NOT_FOUND", "比較清單中沒有此商品");
                o.put("memo", data.optString("memo"));
                return data(obj("message", "備註已儲存", "memo", o.optString("memo")));
            }
            default:
                return error("400", "UNKNOWN_ACTION", "不支援的操作");
        }
    }

    // ------------------------------------------------------------------ my Q&A

    private List<JSONObject> questions(JSONObject u) {
        List<JSONObject> rows = mine("auction_qna", u);
        rows.removeIf(o -> !"jpshopping".equals(o.optString("type")));
        return rows;
    }

    /** The member's questions about shopping items (user_qna.php type jpshopping): a bare array. */
    Object userQna(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = questions(u);
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("addTime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject q : page(rows, req.intParam("page", 1), QNA_PAGE)) {
            boolean replied = !q.optString("replyTime").isEmpty();
            out.put(obj("url", q.optString("url"), "href", q.optString("href"), "itemcode", q.optString("itemcode"),
                    "title", q.optString("title"), "img", q.optString("img"), "add_time", q.optString("addTime"),
                    "reply_time", replied ? q.optString("replyTime") : "null", "question", q.optString("content"),
                    "answer", replied ? q.optString("reply") : "null", "is_deleted", q.optString("isDeleted", "0"),
                    "delete_time", q.optString("deleteTime", "null"), "evaluation", q.optString("evaluation", "0"),
                    "evaluation_true", String.valueOf(replied), "sn", q.optString("sn")));
        }
        return out;
    }

    /** Rates the answer to a question 1 to 5 stars, once. */
    private Object qnaRate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String sn = req.param("sn", "");
        JSONObject q = null;
        for (JSONObject o : questions(u)) if (o.optString("sn").equals(sn)) q = o;
        return MyAuctionApi.rateReply(q, req.param("evaluation", ""));
    }

    /** Withdraws a question not yet answered; the outcome comes in "error" (code 200 on success). */
    private Object qnaCancel(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String sn = req.param("sn", "");
        JSONObject q = null;
        for (JSONObject o : questions(u)) if (o.optString("sn").equals(sn)) q = o;
        if (q == null) return obj("error", obj("code", "404", "message", "查無此提問"));
        if (!q.optString("replyTime").isEmpty()) return obj("error", obj("code", "400", "message", "賣家已回覆，無法取消提問"));
        if ("1".equals(q.optString("isDeleted"))) return obj("error", obj("code", "400", "message", "此提問已取消"));
        q.put("isDeleted", "1").put("deleteTime", now());
        return obj("error", obj("code", "200", "message", "已取消提問"));
    }

    // ------------------------------------------------------------------ orders

    private JSONObject order(JSONObject u, String orderId) {
        return mineFind("shop_orders", u, "order_encode_id", orderId);
    }

    private static JSONArray items(JSONObject order) {
        JSONArray a = order.optJSONArray("items");
        return a == null ? new JSONArray() : a;
    }

    private static List<JSONObject> itemList(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = items(order);
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static long goodsJpy(JSONObject order) {
        long jpy = 0;
        for (JSONObject it : itemList(order)) jpy += lineJpy(it, "updated_unit_price");
        return jpy;
    }

    private long goodsTw(JSONObject order) {
        long ntd = 0;
        for (JSONObject it : itemList(order)) ntd += (long) Math.floor(lineJpy(it, "updated_unit_price") * Double.parseDouble(order.optString("rate")));
        return ntd;
    }

    /** An order can still be cancelled or changed while every item awaits purchase (state 22). */
    private static boolean modifiable(JSONObject order) {
        if ("recheck".equals(order.optString("status"))) return true;
        if (!"instate".equals(order.optString("status"))) return false;
        for (JSONObject it : itemList(order)) if (!"22".equals(it.optString("state"))) return false;
        return true;
    }

    private static String orderStateMsg(JSONObject order) {
        switch (order.optString("status")) {
            case "recheck": return "商品價格或庫存異動，請確認訂單";
            case "cancel": return "訂單已取消";
            default: return stateMsg(order.optString("state"));
        }
    }

    private JSONObject orderRow(JSONObject o) {
        JSONObject first = items(o).optJSONObject(0);
        JSONObject row = obj("order_id", o.optString("order_id"), "order_encode_id", o.optString("order_encode_id"),
                "exchange_rate", o.optString("rate"), "goods_price", s(goodsJpy(o)), "goods_price_tw", s(goodsTw(o)),
                "count", s(items(o).length()), "host", storeName(o), "seller", o.optString("seller"), "state", o.optString("state"),
                "state_msg", orderStateMsg(o), "modifiable", String.valueOf(modifiable(o)),
                "verified_datetime", o.optString("verified_datetime"),
                "items", new JSONArray().put(obj("img", first == null ? "" : first.optString("img"))));
        if ("end".equals(o.optString("status"))) {
            try {
                row.put("finishTime", o.optString("finishTime"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return row;
    }

    /** Orders of one stage: state 0 in progress, 5 re-check, 4 done; isCancel 1 cancelled. Newest first. */
    private Object orderList(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settlePending(u);
        String state = req.param("state", "0");
        String status = "1".equals(req.param("isCancel")) ? "cancel" : "5".equals(state) ? "recheck" : "4".equals(state) ? "end" : "instate";
        List<JSONObject> rows = mine("shop_orders", u);
        rows.removeIf(o -> !status.equals(o.optString("status")));
        return orderPage(rows, req.intParam("page", 1), "end".equals(status));
    }

    private JSONObject orderPage(List<JSONObject> rows, int page, boolean pageList) {
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("verified_datetime")).reversed());
        JSONArray orders = new JSONArray();
        List<JSONObject> shown = page(rows, page, ORDER_PAGE);
        for (JSONObject o : shown) orders.put(orderRow(o));
        JSONObject r = ok("orders", orders);
        if (pageList) {
            int first = rows.isEmpty() ? 0 : (page - 1) * ORDER_PAGE + 1;
            try {
                r.put("PageList", obj("PageFirstPosition", s(first), "ItemEndPosition", s(Math.min(page * ORDER_PAGE, rows.size())),
                        "ItemCount", s(rows.size())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return r;
    }

    /** The done orders whose id, title, seller or store contain the keyword (at least two characters). */
    private Object doneSearch(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String keyword = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.length() < 2) return fail("10", "請確保關鍵字為兩個字元以上");
        List<JSONObject> rows = mine("shop_orders", u);
        rows.removeIf(o -> {
            if (!"end".equals(o.optString("status"))) return true;
            StringBuilder text = new StringBuilder(o.optString("order_encode_id") + " " + o.optString("seller") + " " + storeName(o));
            for (JSONObject it : itemList(o)) text.append(' ').append(it.optString("title"));
            return !text.toString().toLowerCase(Locale.ROOT).contains(keyword);
        });
        if (rows.isEmpty()) return fail("206", "查無相符資料");
        return orderPage(rows, req.intParam("page", 1), true);
    }

    private void log(JSONObject order, String title, String content) throws JSONException {
        JSONArray log = order.optJSONArray("log");
        if (log == null) {
            log = new JSONArray();
            order.put("log", log);
        }
        log.put(obj("addtime", now(), "author", "系統", "title", title, "content", content));
    }

    /** Cancels an order still awaiting purchase, or one in re-check; a payment from the balance goes back to it. */
    private Object orderCancel(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = order(u, req.param("order_encode_id", ""));
        if (o == null || !("instate".equals(o.optString("status")) || "recheck".equals(o.optString("status")))) {
            return fail("404", "查無此訂單");
        }
        if (!modifiable(o)) return fail("206", "訂單商品已採購，無法取消");
        long paid = whole(o.optString("paid"));
        if ("account".equals(o.optString("payment")) && paid > 0) {
            u.put("balance", s(whole(u.optString("balance")) + paid));
            db().add("wallet_records", obj("id", "W" + db().newId(), "user", u.optString("id"), "time", now().substring(0, 16),
                    "title", "日本購物 取消訂單退款<br>訂單 " + o.optString("order_encode_id"), "amount", s(paid), "pay", "0",
                    "checkin", s(paid), "checkout", "0", "fee", "0", "account", u.optString("balance"), "memo", "", "bank_account", JSONObject.NULL));
        }
        u.put("reward", s(whole(u.optString("reward")) + whole(o.optString("reward"))));
        o.put("status", "cancel").put("paid", "0").put("reward", "0").put("cancelTime", now());
        log(o, "取消訂單", "會員取消訂單，款項已退回帳戶餘額");
        return ok();
    }

    /** Changes of an order's items: update, del (re-check), ms2cart / ms2wlist (cancelled), delete_cancel_order. */
    private Object buyOperate(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = order(u, req.param("order_encode_id", ""));
        if (o == null) return fail("404", "查無此訂單");
        String save = req.param("save", "");
        switch (save) {
            case "delete_cancel_order": {
                if (!"cancel".equals(o.optString("status"))) return fail("206", "僅能刪除已取消的訂單");
                db().remove("shop_orders", x -> x == o);
                return ok();
            }
            case "update": {
                JSONObject it = orderItem(o, req.param("buy_id", ""));
                if (it == null) return fail("404", "查無此商品");
                boolean recheck = "recheck".equals(o.optString("status"));
                if (!recheck && !("instate".equals(o.optString("status")) && "22".equals(it.optString("state")))) {
                    return fail("207", "商品已向賣家訂購，無法修改");
                }
                if (req.param("spec") != null) it.put("spec", req.param("spec"));
                if (req.param("comment") != null) it.put("comment", req.param("comment"));
                log(o, "修改商品", "商品 " + it.optString("buy_id") + " 的規格／備註已修改");
                return ok();
            }
            case "del": {
                if (!"recheck".equals(o.optString("status"))) return fail("206", "僅能刪除確認中訂單的商品");
                JSONObject it = orderItem(o, req.param("buy_id", ""));
                if (it == null) return fail("404", "查無此商品");
                if (items(o).length() == 1) return fail("208", "訂單內只剩此商品，請改為取消訂單");
                JSONArray left = new JSONArray();
                for (JSONObject x : itemList(o)) if (x != it) left.put(x);
                o.put("items", left);
                log(o, "刪除商品", "已刪除商品 " + it.optString("title"));
                return ok();
            }
            case "ms2cart":
            case "ms2wlist": {
                if (!"cancel".equals(o.optString("status"))) return fail("206", "僅能移動已取消訂單的商品");
                List<String> ids = indexed(req, "buy_ids");
                if (ids.isEmpty()) return fail("101", "請先勾選商品");
                List<JSONObject> picked = new ArrayList<>();
                for (String id : ids) {
                    JSONObject it = orderItem(o, id);
                    if (it == null) return fail("404", "查無此商品");
                    picked.add(it);
                }
                if ("ms2cart".equals(save)) {
                    String full = cartFull(u, o.optString("seller"), picked.size());
                    if (full != null) return fail("209", full);
                    for (JSONObject it : picked) toCart(u, o, it);
                } else {
                    for (JSONObject it : picked) toWatchlist(u, o, it);
                }
                return ok();
            }
            default:
                return fail("400", "不支援的操作");
        }
    }

    private static JSONObject orderItem(JSONObject order, String buyId) {
        for (JSONObject it : itemList(order)) if (it.optString("buy_id").equals(buyId)) return it;
        return null;
    }

    /** Why n more lines of a seller don't fit in the cart, or null. */
    private String cartFull(JSONObject u, String seller, int n) {
        List<JSONObject> cart = mine("shop_cart", u);
        long same = cart.stream().filter(r -> seller.equals(r.optString("seller"))).count();
        if (same + n > SELLER_MAX) return "同一賣家的購物車商品上限為" + SELLER_MAX + "件";
        if (cart.size() + n > CART_MAX) return "購物車商品上限為" + CART_MAX + "件";
        return null;
    }

    /** An order item back in the cart, as ShopApi's cart_add keeps a line. */
    private void toCart(JSONObject u, JSONObject order, JSONObject it) {
        JSONObject item = shopItem(it);
        long price = item != null ? item.optLong("price", whole(it.optString("updated_unit_price"))) : whole(it.optString("updated_unit_price"));
        db().add("shop_cart", obj("cart_id", db().newId(), "user", u.optString("id"), "store", store(order), "host", order.optString("host"),
                "seller", order.optString("seller"), "url", it.optString("url"), "title", it.optString("title"), "img", it.optString("img"),
                "href", it.optString("href"), "unit_price", s(price), "quantity", it.optString("quantity"), "spec", it.optString("spec"),
                "comment", it.optString("comment"), "categorypath", it.optString("categorypath"),
                "categoryidpath", it.optString("categoryidpath"), "itemcode", it.optString("itemcode"), "variantId", "", "addTime", now()));
    }

    /** An order item in the watchlist, as ShopApi's watchlist_add keeps one (once per URL). */
    private void toWatchlist(JSONObject u, JSONObject order, JSONObject it) {
        String url = it.optString("url");
        if (!db().where("shop_watchlist", w -> u.optString("id").equals(w.optString("user")) && url.equals(w.optString("url"))).isEmpty()) return;
        db().add("shop_watchlist", obj("w_id", db().newId(), "user", u.optString("id"), "url", url, "title", it.optString("title"),
                "img", it.optString("img"), "href", it.optString("href"), "unit_price", it.optString("updated_unit_price"),
                "seller", order.optString("seller"), "categorypath", it.optString("categorypath"), "categoryidpath", it.optString("categoryidpath"),
                "itemcode", it.optString("itemcode"), "host", order.optString("host"), "spec", it.optString("spec"), "quantity", it.optString("quantity"),
                "addTime", now()));
    }

    /** Buys a done order again: its items go to the cart at today's price. */
    private Object buyAgain(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        JSONObject o = order(u, req.param("orderId", ""));
        if (o == null || !"end".equals(o.optString("status"))) return error("404", "NOT_FOUND", "查無此訂單");
        List<JSONObject> cart = mine("shop_cart", u);
        long same = cart.stream().filter(r -> o.optString("seller").equals(r.optString("seller"))).count();
        int n = items(o).length();
        if (same + n > SELLER_MAX) return error("400", "cartSellerMaxLimit", obj("maxAmount", s(SELLER_MAX)).toString());
        if (cart.size() + n > CART_MAX) return error("400", "cartMaxLimit", obj("maxAmount", s(CART_MAX)).toString());
        for (JSONObject it : itemList(o)) toCart(u, o, it);
        return data(obj("addedAmount", s(n), "currentAmount", s(cart.size() + n)));
    }

    // ------------------------------------------------------------------ order detail

    private static final String NONE = "-1";

    private Object orderDetail(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        settlePending(u);
        JSONObject o = order(u, req.param("order_encode_id", ""));
        if (o == null) return fail("404", "查無此訂單");
        String status = o.optString("status");
        long goodsTw = goodsTw(o);
        long fee = "recheck".equals(status) ? serviceFee(goodsTw) : whole(o.optString("service_fee"));
        JSONObject ord = obj("order_id", o.optString("order_id"), "order_encode_id", o.optString("order_encode_id"),
                "verified_datetime", o.optString("verified_datetime"), "host", storeName(o), "seller", o.optString("seller"),
                "count", s(items(o).length()), "goods_price", s(goodsJpy(o)), "goods_price_tw", s(goodsTw),
                "i_transport", o.optString("i_transport"), "i_transport_msg", TRANSPORT.getOrDefault(o.optString("i_transport"), ""),
                "exchange_rate", o.optString("rate"), "service_fee", s(fee), "reward", s(whole(o.optString("reward"))), "bonus", "0",
                "TwPaid", s(whole(o.optString("paid"))), "system_fee", o.optString("system_fee", "0"),
                "used_aftee", String.valueOf("aftee".equals(o.optString("payment"))),
                "tax_jp", o.optString("tax_jp", NONE), "tax", o.optString("tax", NONE),
                "remittance_charge_jp", o.optString("remittance_charge_jp", NONE), "remittance_charge", o.optString("remittance_charge", NONE),
                "express_charge_jp", o.optString("express_charge_jp", NONE), "express_charge", o.optString("express_charge", NONE),
                "express_charge_oversea", o.optString("express_charge_oversea", NONE), "others_charge", o.optString("others_charge", NONE),
                "TwPay2", o.optString("paid2", "0"), "partial", o.optString("partial"), "volume", o.optString("volume"),
                "repackage", o.optString("repackage"), "installment", o.optString("installment", "0"), "interest", o.optString("interest", "0"),
                "finishTime", o.optString("finishTime"), "state", o.optString("state"), "state_msg", orderStateMsg(o),
                "pre_order", o.optString("pre_order", "0"), "multipleShippingAgree", o.optString("multipleShippingAgree"),
                "prizeDetail", "[]", "DiscountMsg", "", "prize", "0", "couponFeePay2", "0", "is_rakuten5pa10pa", "0",
                "zero_card_set", obj("has_zero_card_discount", "false", "event_alert", "false", "event_link", ""));
        JSONArray parms = new JSONArray();
        List<String> seen = new ArrayList<>();
        JSONArray lines = new JSONArray();
        for (JSONObject it : itemList(o)) {
            String key = it.optString("transport_number") + "|" + it.optString("state");
            if (!seen.contains(key)) {
                seen.add(key);
                parms.put(obj("transport_number", it.optString("transport_number"),
                        "transport_co_name", it.optString("transport_co_name").isEmpty() ? "null" : it.optString("transport_co_name"),
                        "transport_query_url", it.optString("transport_query_url"), "state", it.optString("state"),
                        "state_msg", stateMsg(it.optString("state"))));
            }
            lines.put(obj("buy_id", it.optString("buy_id"), "url", it.optString("url"), "href", it.optString("href"),
                    "title", it.optString("title"), "img", it.optString("img"), "quantity", it.optString("quantity"),
                    "modifiable", String.valueOf("22".equals(it.optString("state")) && modifiable(o)), "spec", it.optString("spec"),
                    "comment", it.optString("comment"), "msg", it.optString("msg"), "memo", it.optString("memo"),
                    "unit_price", it.optString("unit_price"), "updated_unit_price", it.optString("updated_unit_price", it.optString("unit_price")),
                    "coupon", "0", "itemcode", it.optString("itemcode"), "state", it.optString("state"),
                    "transport_number", it.optString("transport_number"), "categoryidpath", it.optString("categoryidpath"),
                    "categorypath", it.optString("categorypath")));
        }
        JSONArray history = new JSONArray();
        JSONArray log = o.optJSONArray("log");
        for (int i = log == null ? -1 : log.length() - 1; i >= 0; i--) history.put(log.optJSONObject(i));
        JSONObject r = obj("JapanStateString", stateString(o), "order", ord, "items", obj("parms", parms, "items", lines),
                "history", history, "ItemArraiveString", o.optJSONArray("arrive") == null ? new JSONArray() : o.optJSONArray("arrive"),
                "discount", obj("service_msg", fee == 0 ? "單筆滿 NT$3,000 免服務費" : "", "discount_msg", "", "discount_set", new JSONArray(),
                        "express_charge_jp_msg", "false"),
                "coupon_flag", "", "transportFeeDiscountMsg", "", "event_msg", "false", "high_weight", "", "high_price", "",
                "serviceFeeEventMsg", "false", "orderConfirmMercari", String.valueOf("mercari".equals(store(o))));
        if ("recheck".equals(status)) {
            r.put("mms", obj("account_balance", s(whole(u.optString("balance"))), "reward_balance", s(whole(u.optString("reward")))));
            r.put("JpShoppingPreorder", "false");
            r.put("isMercari", String.valueOf("mercari".equals(store(o))));
        }
        return r;
    }

    private static JSONObject stateString(JSONObject o) {
        switch (o.optString("status")) {
            case "recheck": return obj("title", "訂單需要您確認", "content", "部分商品價格或庫存已異動，原付款已退回帳戶餘額，請確認商品後重新付款。");
            case "cancel": return obj("title", "訂單已取消", "content", "此訂單已取消，您可將商品移回購物車或追蹤清單。");
            case "end": return obj("title", "訂單已完成", "content", "商品已送達，感謝您的訂購。");
            default: return obj("title", "日本採購進度", "content", "22".equals(o.optString("state"))
                    ? "已收到您的付款，將儘快向賣家訂購商品。" : stateMsg(o.optString("state")));
        }
    }

    // ------------------------------------------------------------------ archived done orders

    private Object archiveList(Req req) {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return needLoginNew();
        List<JSONObject> rows = mine("shop_orders_history", u);
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("verified_datetime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject o : page(rows, Math.max(1, d.optInt("page", 1)), ORDER_PAGE)) {
            JSONArray imgs = new JSONArray();
            for (JSONObject it : itemList(o)) imgs.put(obj("itemImg", it.optString("img")));
            out.put(obj("orderID", o.optString("order_encode_id"), "orderExchageRate", o.optString("rate"),
                    "orderPriceJPY", s(goodsJpy(o)), "orderPriceTWD", s(goodsTw(o)), "orderCount", s(items(o).length()),
                    "orderHost", storeName(o), "orderSellerID", o.optString("seller"), "orderStatus", o.optString("state"),
                    "orderStatusMessage", stateMsg(o.optString("state")), "orderPaidTime", o.optString("verified_datetime"), "orderItems", imgs));
        }
        return obj("details", obj("code", "200", "data", out));
    }

    private Object archiveDetail(Req req) {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return needLoginNew();
        JSONObject o = mineFind("shop_orders_history", u, "order_encode_id", d.optString("orderID"));
        if (o == null) return error("404", "NOT_FOUND", "查無此訂單");
        Map<String, JSONArray> packages = new LinkedHashMap<>();
        Map<String, JSONObject> heads = new LinkedHashMap<>();
        for (JSONObject it : itemList(o)) {
            String key = it.optString("transport_number");
            heads.putIfAbsent(key, obj("orderTransportName", it.optString("transport_co_name", "null"),
                    "orderTransportUrl", it.optString("transport_query_url"), "orderTransportNumber", key,
                    "orderItemsStatus", it.optString("state"), "orderItemsStatusMessage", stateMsg(it.optString("state"))));
            packages.computeIfAbsent(key, k -> new JSONArray()).put(obj("itemID", it.optString("buy_id"), "itemUrl", it.optString("url"),
                    "itemTitle", it.optString("title"), "itemPriceJPY", it.optString("updated_unit_price", it.optString("unit_price")),
                    "itemQuanitity", it.optString("quantity"), "itemSpec", it.optString("spec"),
                    "itemCommon", it.optString("comment").isEmpty() ? "null" : it.optString("comment"),
                    "itemMessage", it.optString("msg").isEmpty() ? "null" : it.optString("msg"),
                    "itemMemo", it.optString("memo").isEmpty() ? "null" : it.optString("memo"), "itemCode", it.optString("itemcode"),
                    "itemImg", it.optString("img"), "itemAfteeUsed", String.valueOf("aftee".equals(o.optString("payment"))),
                    "itemZeroCardUsed", String.valueOf("zerocard".equals(o.optString("payment")))));
        }
        JSONArray orderItems = new JSONArray();
        for (Map.Entry<String, JSONObject> e : heads.entrySet()) {
            try {
                orderItems.put(e.getValue().put("items", packages.get(e.getKey())));
            } catch (JSONException x) {
                throw new IllegalStateException(x);
            }
        }
        JSONArray history = new JSONArray();
        JSONArray log = o.optJSONArray("log");
        for (int i = log == null ? -1 : log.length() - 1; i >= 0; i--) {
            JSONObject h = log.optJSONObject(i);
            history.put(obj("orderHistoryTime", h.optString("addtime"), "orderHistoryAuthor", h.optString("author"),
                    "orderHistoryConect", h.optString("content"), "orderHistoryTitle", h.optString("title")));
        }
        JSONObject order = obj("orderPaidTime", o.optString("verified_datetime"), "orderID", o.optString("order_encode_id"),
                "orderHost", storeName(o), "orderCount", s(items(o).length()), "orderCouponPriceJPY", s(goodsJpy(o)),
                "orderCouponPriceTWD", s(goodsTw(o)), "orderOversea", TRANSPORT.getOrDefault(o.optString("i_transport"), ""),
                "orderExchageRate", o.optString("rate"), "orderServicesFeeTWD", o.optString("service_fee"),
                "orderRewardTWD", s(whole(o.optString("reward"))), "orderPaidFristTWD", o.optString("paid"),
                "orderJPTaxTWD", o.optString("tax", NONE), "orderJPTaxJPY", o.optString("tax_jp", NONE),
                "orderJPRemittanceChargeTWD", o.optString("remittance_charge", NONE), "orderJPRemittanceChargeJPY", o.optString("remittance_charge_jp", NONE),
                "orderJPExpressChargeTWD", o.optString("express_charge", NONE), "orderJPExpressChargeJPY", o.optString("express_charge_jp", NONE),
                "orderStatus", o.optString("state"), "orderOverseaFeeTWD", o.optString("express_charge_oversea", NONE),
                "orderJPOthersChargeTWD", o.optString("others_charge", "0"), "orderTWOthersChargeTWD", "0", "orderTWCustomsFeeTWD", "0",
                "orderTWTicketFeeTWD", "0", "orderTWWarehouseFeeTWD", "0", "orderTWTaxTWD", "0",
                "orderPartial", o.optString("partial"), "orderMultipleFee", o.optString("multipleShippingAgree"),
                "orderIsVolume", o.optString("volume"), "orderRepackage", o.optString("repackage"),
                "orderSystemFeeTWD", o.optString("system_fee", "0"), "orderInterestTWD", o.optString("interest", "0"),
                "orderItems", orderItems, "orderHistory", history);
        return data(obj("order", new JSONArray().put(order)));
    }

    // ------------------------------------------------------------------ checkout

    /** The user's cart lines of cart_id[i], or null when one of them is gone. */
    private List<JSONObject> chosen(JSONObject u, List<String> ids) {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids) {
            JSONObject r = mineFind("shop_cart", u, "cart_id", id);
            if (r == null) return null;
            rows.add(r);
        }
        return rows.isEmpty() ? null : rows;
    }

    /** Why these lines can't be checked out together, or null. */
    private String notOrderable(List<JSONObject> rows) {
        if (rows == null) return "購物車商品已變更，請回購物車重新選擇";
        String group = store(rows.get(0)) + "|" + rows.get(0).optString("seller");
        for (JSONObject r : rows) {
            if (!group.equals(store(r) + "|" + r.optString("seller"))) return "一次僅能結帳同一賣家的商品";
            String why = unavailable(r);
            if (!why.isEmpty()) return "「" + r.optString("title") + "」目前無法代購：" + why;
        }
        return null;
    }

    private long cartTw(List<JSONObject> rows) {
        long ntd = 0;
        for (JSONObject r : rows) ntd += tw(lineJpy(r, "unit_price"));
        return ntd;
    }

    private Object buyNow(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<String> ids = indexed(req, "cart_id");
        List<JSONObject> rows = chosen(u, ids);
        String why = notOrderable(rows);
        if (why != null) return fail("1", why);
        long jpy = 0;
        JSONArray items = new JSONArray();
        boolean mercari = false;
        for (JSONObject r : rows) {
            jpy += lineJpy(r, "unit_price");
            mercari |= "mercari".equals(store(r));
            items.put(obj("cart_id", r.optString("cart_id"), "m_id", u.optString("id"), "href", r.optString("href"), "url", r.optString("url"),
                    "seller", r.optString("seller"), "spec", r.optString("spec"), "title", r.optString("title"),
                    "unit_price", r.optString("unit_price"), "quantity", r.optString("quantity"), "subtotal", s(lineJpy(r, "unit_price")),
                    "updated_unit_price", r.optString("unit_price"), "oritotal", s(lineJpy(r, "unit_price")), "img", r.optString("img")));
        }
        long goodsTw = cartTw(rows);
        long fee = serviceFee(goodsTw);
        boolean member = db().find("zero_card_members", "user", u.optString("id")) != null;
        return obj("order", obj("goods_price", s(jpy), "goods_price_tw", s(goodsTw), "exchange_rate", db().object("exchange_rate").optString("JPY"),
                        "service_fee", s(fee), "ori_goods_price", s(jpy), "ori_goods_price_tw", s(goodsTw)),
                "items", items,
                "mms", obj("account_balance", s(whole(u.optString("balance"))), "reward_balance", s(whole(u.optString("reward")))),
                "discount", obj("service_msg", fee == 0 ? "單筆滿 NT$3,000 免服務費" : "", "discount_set", new JSONArray(), "discount_msg", ""),
                "aftee", obj("use", "true", "from", "jpshopping", "system_fee", "0", "id", new JSONArray(ids), "new_version178", "true",
                        "percentage", AFTEE_PERCENT, "event_msg", "AFTEE 先買後付，付款期限最長 30 天"),
                "zero_card_set", obj("checkUse", "true", "isZeroCardMember", member ? "1" : "0",
                        "interestSet", obj("1", "0", "3", "2.5", "6", "3.5", "9", "4.5", "12", "5.5", "18", "8", "24", "10", "30", "12"),
                        "discountSets", "false", "eventAttended", "false", "eventTitle", "false", "eventLink", ""),
                "JpShoppingPreorder", "false", "isMercari", String.valueOf(mercari), "shippingDiscountUnit", "0",
                "paymentToken", "PT" + u.optString("id") + ids.get(0));
    }

    /** The choices every payment needs; the first one missing, or null. */
    private static String missingChoice(Req req) {
        if (req.param("multipleShippingAgree", "").isEmpty()) return "請選擇是否同意分批寄送";
        if (!TRANSPORT.containsKey(req.param("i_transport", ""))) return "請選擇國際運送方式";
        if (req.param("partial", "").isEmpty()) return "請選擇是否接受部分購買";
        if (req.param("volume", "").isEmpty()) return "請選擇是否同意支付材積費用";
        if (req.param("repackage", "").isEmpty()) return "請選擇是否重新包裝";
        return null;
    }

    /**
     * The first payment of cart lines: from the balance (t_pay1), after AFTEE charged (t_pay1_ft),
     * or by ZeroCard instalments (t_pay1_zero, the order waits until ZeroCard reports it paid).
     * The app's total_pay must be the total computed here.
     */
    private Object pay(Req req, String payment) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<String> ids = indexed(req, "cart_id");
        List<JSONObject> rows = chosen(u, ids);
        String why = notOrderable(rows);
        if (why != null) return fail("1", why);
        why = missingChoice(req);
        if (why != null) return fail("2", why);
        if (rows.stream().anyMatch(r -> "mercari".equals(store(r))) && !"1".equals(req.param("mercari_agree"))) {
            return fail("2", "請勾選同意Mercari購買注意事項");
        }
        long reward = whole(req.param("reward", "0"));
        if (reward < 0 || reward > whole(u.optString("reward"))) return fail("3", "紅利點數不足");
        if (req.param("coupon_id", "").length() > 0) return fail("4", "此訂單無法使用優惠券");
        long goodsTw = cartTw(rows);
        long fee = serviceFee(goodsTw);
        long base = goodsTw + fee - reward;
        long total = whole(req.param("total_pay", ""));
        JSONObject order;
        switch (payment) {
            case "account": {
                if (total != base) return fail("5", "付款金額有誤，請重新整理頁面");
                if (total > whole(u.optString("balance"))) return fail("258", "帳戶餘額不足，請先儲值");
                u.put("balance", s(whole(u.optString("balance")) - total));
                u.put("reward", s(whole(u.optString("reward")) - reward));
                order = placeOrder(u, rows, choices(req), payment, total, reward, fee);
                db().add("wallet_records", obj("id", "W" + db().newId(), "user", u.optString("id"), "time", now().substring(0, 16),
                        "title", "日本購物 第一次付款<br>訂單 " + order.optString("order_encode_id"), "amount", s(total), "pay", "1",
                        "checkin", "0", "checkout", s(total), "fee", "0", "account", u.optString("balance"), "memo", "", "bank_account", JSONObject.NULL));
                break;
            }
            case "aftee": {
                long systemFee = (long) (base * (1000d * Double.parseDouble(AFTEE_PERCENT)) / 1000d);
                if (total != base + systemFee || whole(req.param("system_fee", "")) != systemFee) return fail("5", "付款金額有誤，請重新整理頁面");
                JSONObject aftee = afteePaid(u, ids);
                if (aftee == null) return fail("6", "AFTEE 付款未完成");
                aftee.put("used", true);
                u.put("reward", s(whole(u.optString("reward")) - reward));
                order = placeOrder(u, rows, choices(req), payment, total, reward, fee);
                order.put("system_fee", s(systemFee));
                db().add("aftee_records", obj("user", u.optString("id"), "packing_id", order.optString("order_encode_id"), "insert_time", now(),
                        "amount", s(total), "shop_id", aftee.optString("id"), "status", "已授權"));
                break;
            }
            default: {
                String installment = req.param("installment", "");
                if (!installment.matches("1|3|6|9|12|18|24|30")) return fail("7", "請選擇分期期數");
                if (db().find("zero_card_members", "user", u.optString("id")) == null) return fail("8", "請先完成零卡會員驗證");
                if (total < base) return fail("5", "付款金額有誤，請重新整理頁面");
                order = placeOrder(u, rows, choices(req), payment, total, reward, fee);
                order.put("status", "pending").put("installment", installment).put("interest", s(total - base));
                String zcId = "ZC" + db().newId();
                db().add("zero_card_orders", obj("order_id", zcId, "user", u.optString("id"), "amount", s(total), "reward", s(reward),
                        "installment", installment, "display_url", req.param("display_url", ""), "status", "unpaid",
                        "payment_url", backend.url + "/zerocard/Ecommerce?transid=" + zcId, "kind", "jpshopping",
                        "aid", order.optString("order_encode_id")));
                order.put("zero_card_order", zcId);
                return ok("payment_url", backend.url + "/zerocard/Ecommerce?transid=" + zcId, "order_id", zcId);
            }
        }
        return ok("error_msg", "付款完成", "verified", String.valueOf("1".equals(u.optString("approve"))));
    }

    /** The shipping choices of a payment request. */
    private static JSONObject choices(Req req) {
        return obj("i_transport", req.param("i_transport", ""), "partial", req.param("partial", ""), "volume", req.param("volume", ""),
                "repackage", req.param("repackage", ""), "multipleShippingAgree", req.param("multipleShippingAgree", ""),
                "pre_order", req.param("pre_order", "0"));
    }

    /** A new order of the cart lines (in progress, awaiting purchase); the lines leave the cart unless it is pending. */
    private JSONObject placeOrder(JSONObject u, List<JSONObject> rows, JSONObject choices, String payment, long paid, long reward, long fee) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        String id = "JS" + day.format(new Date()) + db().newId();
        JSONArray items = new JSONArray();
        for (JSONObject r : rows) {
            items.put(obj("buy_id", db().newId(), "cart_id", r.optString("cart_id"), "url", r.optString("url"), "href", r.optString("href"),
                    "title", r.optString("title"), "img", r.optString("img"), "spec", r.optString("spec"), "comment", r.optString("comment"),
                    "unit_price", r.optString("unit_price"), "updated_unit_price", r.optString("unit_price"), "quantity", r.optString("quantity"),
                    "categorypath", r.optString("categorypath"), "categoryidpath", r.optString("categoryidpath"),
                    "itemcode", r.optString("itemcode"), "state", "22", "msg", "", "memo", "", "transport_number", ""));
        }
        JSONObject first = rows.get(0);
        JSONObject order = obj("order_id", id, "order_encode_id", id, "user", u.optString("id"), "status", "instate", "state", "22",
                "store", store(first), "host", first.optString("host"), "seller", first.optString("seller"),
                "rate", db().object("exchange_rate").optString("JPY"), "i_transport", choices.optString("i_transport"),
                "partial", choices.optString("partial"), "volume", choices.optString("volume"), "repackage", choices.optString("repackage"),
                "multipleShippingAgree", choices.optString("multipleShippingAgree"), "pre_order", choices.optString("pre_order", "0"),
                "service_fee", s(fee), "reward", s(reward), "paid", s(paid), "payment", payment, "system_fee", "0",
                "installment", "0", "interest", "0", "verified_datetime", now(), "finishTime", "", "items", items);
        log(order, "訂單成立", "已完成第一次付款，等待向賣家訂購");
        db().add("shop_orders", order);
        if (!"zerocard".equals(payment)) removeFromCart(u, rows);
        return order;
    }

    private void removeFromCart(JSONObject u, List<JSONObject> rows) {
        db().remove("shop_cart", o -> u.optString("id").equals(o.optString("user")) && rows.contains(o));
    }

    /**
     * Pending ZeroCard orders become orders in progress once ZeroCard reports the instalment paid
     * (its status, set only by tests, PayStandInApi); the reward points are taken then, and the
     * payment is listed with the member's ZeroCard records (WalletApi's zero_card_records).
     */
    private void settlePending(JSONObject u) {
        for (JSONObject o : mine("shop_orders", u)) {
            if (!"pending".equals(o.optString("status"))) continue;
            JSONObject zc = db().find("zero_card_orders", "order_id", o.optString("zero_card_order"));
            if (zc == null || !"paid".equals(zc.optString("status"))) continue;
            try {
                o.put("status", "instate");
                zc.put("applied", true);
                long reward = Math.min(whole(o.optString("reward")), whole(u.optString("reward")));
                u.put("reward", s(whole(u.optString("reward")) - reward));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            db().add("zero_card_records", obj("user", u.optString("id"), "confirm_time", now(), "packing_id", o.optString("order_encode_id"),
                    "installment", o.optString("installment"), "request_amount", o.optString("paid"), "new_request_amount", o.optString("paid"),
                    "status_msg", "分期核准"));
            List<String> cartIds = new ArrayList<>();
            for (JSONObject it : itemList(o)) cartIds.add(it.optString("cart_id"));
            db().remove("shop_cart", r -> u.optString("id").equals(r.optString("user")) && cartIds.contains(r.optString("cart_id")));
        }
    }

    /** An AFTEE payment (outside service, PayStandInApi) the user completed for these cart lines. */
    private JSONObject afteePaid(JSONObject u, List<String> ids) {
        for (JSONObject a : db().where("aftee_payments", o -> u.optString("id").equals(o.optString("guid"))
                && "paid".equals(o.optString("status")) && !o.optBoolean("used"))) {
            JSONArray aid = a.optJSONArray("aid");
            List<String> have = new ArrayList<>();
            for (int i = 0; aid != null && i < aid.length(); i++) have.add(aid.optString(i));
            if (have.containsAll(ids)) return a;
        }
        return null;
    }

    /** Mercari lines still on sale at the cart's price (payArr[i] = cart ids). */
    private Object itemCheck(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        String itemUrl = "";
        boolean soldOut = false;
        boolean priceOk = true;
        for (String id : indexed(req, "payArr")) {
            JSONObject r = mineFind("shop_cart", u, "cart_id", id);
            JSONObject it = r == null ? null : shopItem(r);
            if (it == null) continue;
            if (it.optBoolean("soldOut") && !soldOut) {
                soldOut = true;
                itemUrl = it.optString("url");
            } else if (it.optLong("price") != whole(r.optString("unit_price")) && priceOk && !soldOut) {
                priceOk = false;
                itemUrl = it.optString("url");
            }
        }
        return data(obj("itemUrl", itemUrl, "soldOutCheck", String.valueOf(!soldOut), "priceCheck", String.valueOf(priceOk)));
    }

    /** The card payment of cart lines: the card page (PayStandInApi) is given its token and check code. */
    private Object createCardPayment(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        JSONObject d = req.json("data");
        List<String> ids = new ArrayList<>();
        JSONArray a = d.optJSONArray("id");
        for (int i = 0; a != null && i < a.length(); i++) ids.add(a.optString(i));
        List<JSONObject> rows = chosen(u, ids);
        String why = notOrderable(rows);
        if (why != null) return error("400", "ITEM", why);
        long reward = whole(d.optString("reward", "0"));
        if (reward < 0 || reward > whole(u.optString("reward"))) return error("400", "REWARD", "紅利點數不足");
        long goodsTw = cartTw(rows);
        long base = goodsTw + serviceFee(goodsTw) - reward;
        if (whole(d.optString("checkin", "")) != base) return error("400", "PAYABLE", "付款金額有誤，請重新整理頁面");
        long payable = base + whole(d.optString("charge", "0"));
        String orderId = "CJ" + db().newId();
        db().add("shop_card_orders", obj("orderId", orderId, "user", u.optString("id"), "token", "TK" + Long.toHexString(orderId.hashCode() * 7919L),
                "checkCode", Integer.toHexString((orderId + u.optString("id")).hashCode()), "payable", s(payable), "reward", s(reward),
                "cartIds", new JSONArray(ids), "status", "created",
                "choices", obj("i_transport", d.optString("transportOverseaWay"), "partial", d.optString("partial"), "volume", d.optString("volume"),
                        "repackage", d.optString("repackage"), "multipleShippingAgree", d.optString("multipleShippingAgree"),
                        "pre_order", d.optString("pre_order", "0"))));
        JSONObject card = db().find("shop_card_orders", "orderId", orderId);
        return data(obj("token", card.optString("token"), "orderId", orderId, "checkCode", card.optString("checkCode"), "payable", s(payable)));
    }

    /** Places the order of a card payment the card company reports paid; null when it is not paid. */
    private JSONObject applyCardOrder(String orderId) throws Exception {
        JSONObject card = db().find("shop_card_orders", "orderId", orderId);
        JSONObject tx = db().find("card_transactions", "orderId", orderId);
        if (card == null || tx == null || !"paid".equals(tx.optString("status"))) return null;
        if (!"paid".equals(card.optString("status"))) {
            card.put("status", "paid");
            JSONObject u = member(card.optString("user"));
            List<String> ids = new ArrayList<>();
            JSONArray a = card.optJSONArray("cartIds");
            for (int i = 0; a != null && i < a.length(); i++) ids.add(a.optString(i));
            List<JSONObject> rows = u == null ? null : chosen(u, ids);
            if (rows != null) {
                long reward = Math.min(whole(card.optString("reward")), whole(u.optString("reward")));
                u.put("reward", s(whole(u.optString("reward")) - reward));
                long goodsTw = cartTw(rows);
                JSONObject order = placeOrder(u, rows, card.optJSONObject("choices"), "card", whole(card.optString("payable")), reward, serviceFee(goodsTw));
                card.put("order", order.optString("order_encode_id"));
            }
        }
        return card;
    }

    // ------------------------------------------------------------------ re-check payment

    /**
     * Pays a re-check order again from the balance: its lines as sent (buy_id[i], quantity[i],
     * unit_price[i]; a price not below the seller's new one) plus the service fee the order showed,
     * less reward points. The app's total_pay must be that total.
     */
    private Object recheckPay(Req req) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = order(u, req.param("order_encode_id", ""));
        if (o == null || !"recheck".equals(o.optString("status"))) return fail("404", "查無此訂單");
        String why = missingChoice(req);
        if (why != null) return fail("2", why);
        if ("mercari".equals(store(o)) && !"1".equals(req.param("mercari_agree"))) return fail("2", "請勾選同意Mercari購買注意事項");
        long reward = whole(req.param("reward", "0"));
        if (reward < 0 || reward > whole(u.optString("reward"))) return fail("3", "紅利點數不足");
        List<String> ids = indexed(req, "buy_id");
        List<String> quantities = indexed(req, "quantity");
        List<String> prices = indexed(req, "unit_price");
        if (ids.size() != items(o).length() || quantities.size() != ids.size() || prices.size() != ids.size()) return fail("1", "訂單商品已變更，請重新整理頁面");
        long fee = serviceFee(goodsTw(o));
        long goodsTw = 0;
        for (int i = 0; i < ids.size(); i++) {
            JSONObject it = orderItem(o, ids.get(i));
            if (it == null) return fail("1", "訂單商品已變更，請重新整理頁面");
            long quantity = whole(quantities.get(i));
            long price = whole(prices.get(i));
            if (quantity < 1 || ("mercari".equals(store(o)) && quantity != 1)) return fail("102", "請輸入正確的購買數量");
            if (price < whole(it.optString("updated_unit_price", it.optString("unit_price")))) return fail("103", "單價不可低於賣家目前售價");
            goodsTw += tw(price * quantity);
        }
        long total = goodsTw + fee - reward;
        if (whole(req.param("total_pay", "")) != total) return fail("5", "付款金額有誤，請重新整理頁面");
        if (total > whole(u.optString("balance"))) return fail("153", "帳戶餘額不足，請先儲值");
        u.put("balance", s(whole(u.optString("balance")) - total));
        u.put("reward", s(whole(u.optString("reward")) - reward));
        for (int i = 0; i < ids.size(); i++) {
            orderItem(o, ids.get(i)).put("unit_price", s(whole(prices.get(i)))).put("updated_unit_price", s(whole(prices.get(i))))
                    .put("quantity", s(whole(quantities.get(i)))).put("state", "22").put("msg", "");
        }
        o.put("status", "instate").put("state", "22").put("paid", s(total)).put("reward", s(reward)).put("service_fee", s(fee))
                .put("payment", "account").put("i_transport", req.param("i_transport")).put("partial", req.param("partial"))
                .put("volume", req.param("volume")).put("repackage", req.param("repackage"))
                .put("multipleShippingAgree", req.param("multipleShippingAgree"));
        log(o, "重新付款", "已確認異動後的訂單並完成付款");
        db().add("wallet_records", obj("id", "W" + db().newId(), "user", u.optString("id"), "time", now().substring(0, 16),
                "title", "日本購物 訂單確認付款<br>訂單 " + o.optString("order_encode_id"), "amount", s(total), "pay", "1",
                "checkin", "0", "checkout", s(total), "fee", "0", "account", u.optString("balance"), "memo", "", "bank_account", JSONObject.NULL));
        return ok();
    }

    // ------------------------------------------------------------------ notes shown at checkout and on the order

    /**
     * The friend-referral progress of this month: the first payments of shopping orders this month
     * (and the lines being paid, payArr[i]) against the threshold.
     */
    private Object friendRecommend(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String month = now().substring(0, 7);
        long price = 0;
        for (JSONObject o : mine("shop_orders", u)) {
            if (o.optString("verified_datetime").startsWith(month) && !"cancel".equals(o.optString("status"))) price += whole(o.optString("paid"));
        }
        for (String id : indexed(req, "payArr")) {
            JSONObject r = mineFind("shop_cart", u, "cart_id", id);
            if (r != null) price += tw(lineJpy(r, "unit_price"));
        }
        return friendCard(month, price, false);
    }

    private Object eventClosed(Req req, String name) {
        if (user(req) == null) return needLoginNew();
        return error("404", "EVENT_CLOSED", name + "目前未舉辦");
    }
}
