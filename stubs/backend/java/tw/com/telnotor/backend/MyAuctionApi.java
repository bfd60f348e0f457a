package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;

/**
 * Stand-in for the app server's "my auctions" endpoints (the hub ItemFunctionActivity and
 * ItemAppraisalActivity): the watchlist, bids, won items and their extra services, lost and
 * completed auctions, bid history, questions to sellers, the compare list, favourite categories,
 * keywords and sellers, and the seller blocklist. The lists are the user's records in the
 * auction_* collections (stubs/README.md), joined with auction_items for the item's title, image,
 * prices and end time.
 *
 * The item page's ItemApi answers the watchlist adds, memos and active deletes, the compare add,
 * the bid cancel, the blocklist delete and the favourite seller delete; SearchApi the favourite
 * category and keyword saves and deletes. compare_apis.php is routed by path, as the eBay and
 * shopping hubs call it too with their own branch; this area answers the auction branch.
 */
final class MyAuctionApi extends Api {

    private static final String WATCHLIST = "/app/config/yahoo/watchlist_apis.php";
    private static final String WATCHLIST_UPDATE = "/app/config/yahoo/watchlist_update_apis.php";
    private static final String BIDLIST = "/app/config/yahoo/bidlist.php";
    private static final String WONLIST = "/app/config/yahoo/won_list.php";
    private static final String SERVICE = "/app/config/yahoo/set_service.php";
    private static final String APPRAISAL = "/app/config/appraisal.php";
    private static final String LOSTLIST = "/app/config/yahoo/lostlist.php";
    private static final String DONELIST = "/app/config/yahoo/won_done.php";
    private static final String HISTORY = "/app/config/yahoo/bid_history.php";
    private static final String USER_QNA = "/app/config/user_qna.php";
    private static final String QNA = "/app/yahoo/qna.php";
    private static final String COMPARE = "/app/config/compare_apis.php";
    private static final String FAVOURITE = "/app/config/yahoo/bookmark.php";
    private static final String SELLER = "/app/config/yahoo/mms_bookmark_seller_api.php";

    /** Rows per page of the lists (the favourite sellers' page size comes with the request). */
    private static final int PAGE = 20;
    /** Days the payment of a won item may be put off (延後付款). */
    private static final int EXTEND_DAYS = 7;
    /** The eBay hub's branch of compare_apis.php. */
    private final MyEbayApi ebay = new MyEbayApi();
    /** The shopping hub's branches of compare_apis.php and user_qna.php. */
    private final CartApi shop = new CartApi();

    @Override
    void register() {
        ebay.backend = backend;
        shop.backend = backend;
        // watchlist, active and ended
        on(WATCHLIST, "getActionWatchlist", req -> watchlist(req, false));
        on(WATCHLIST, "getEndWatchlist", req -> watchlist(req, true));
        on(WATCHLIST_UPDATE, "delEndWatchList", this::watchlistEndDelete);
        // bids
        on(BIDLIST, "list", this::bidList);
        // won items, their services and appraisals
        on(WONLIST, "getWonList", this::wonList);
        on(SERVICE, "repackage", req -> service(req, "repackage"));
        on(SERVICE, "extend", req -> service(req, "extend"));
        on(SERVICE, "leak", req -> service(req, "leak"));
        on(SERVICE, "appraisal", req -> service(req, "appraisal"));
        on(APPRAISAL, this::appraisal);
        // lost auctions
        on(LOSTLIST, "list", this::lostList);
        on(LOSTLIST, "delete", this::lostDelete);
        // completed orders
        on(DONELIST, "list", req -> doneList(req, "list"));
        on(DONELIST, "history", req -> doneList(req, "history"));
        on(DONELIST, "search", req -> doneList(req, "search"));
        // bid history, questions to sellers
        on(HISTORY, "list", this::bidHistory);
        on(USER_QNA, this::userQna);
        on(QNA, "cancel", this::qnaCancel);
        on(QNA, "reply_mms", this::qnaRate);
        // compare list (routed by path: the other stores' hubs call it with their branch)
        on(COMPARE, this::compare);
        // favourite categories, keywords, sellers; blocklist
        on(FAVOURITE, "category", this::categoryList);
        on(FAVOURITE, "keyword", req -> keywordList(req, "HTL"));
        on(FAVOURITE, "keyword_sort", req -> keywordList(req, req.param("order", "HTL")));
        on(FAVOURITE, "blocklist", this::blockList);
        on(FAVOURITE, "blocklist_update", this::blockUpdate);
        on(SELLER, "select", this::sellerList);
        on(SELLER, "update", this::sellerUpdate);
    }

    // ---------------------------------------------------------------- watchlist

    private Object watchlist(Req req, boolean ended) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        List<JSONObject> rows = mine("auction_watchlist", u);
        rows.removeIf(o -> isEnded(o) != ended);
        sort(rows, data.optString("sort", "end_asc"));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, data.optInt("page", 1), PAGE)) {
            JSONObject row = obj("img", itemField(o, "img", ""), "itemID", o.optString("itemId"),
                    "sellerID", itemField(o, "seller", ""), "currentPrice", itemField(o, "price", "0"),
                    "currentPriceTW", itemField(o, "priceTw", "0"), "buyPrice", itemField(o, "buyPrice", "0"),
                    "buyPriceTW", itemField(o, "buyPriceTw", "0"), "bids", itemField(o, "bids", "0"),
                    "title", itemField(o, "title", ""), "timeLeft", timeLeft(endTime(o)),
                    "memo", o.optString("memo"));
            if (ended) row.put("source", o.optString("source", "end"));
            items.put(row);
        }
        return data(obj("items", items, "itemCount", rows.size()));
    }

    /** Deletes items of the ended watchlist (data.itemID is an array of item ids). */
    private Object watchlistEndDelete(Req req) {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        Set<String> ids = ids(data.opt("itemID"));
        int n = db().remove("auction_watchlist", o -> owns(o, u) && ids.contains(o.optString("itemId")) && isEnded(o));
        if (n == 0) return error("404", "NOT_FOUND", "追蹤清單中沒有此商品");
        return message("已從追蹤清單移除", obj("count", n));
    }

    // ---------------------------------------------------------------- bids

    private Object bidList(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_bids", u);
        rows.removeIf(o -> isEnded(o) || o.optString("bidType").equals("4") || o.optString("bidType").equals("6"));
        sort(rows, req.param("sort", "end_asc"));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), PAGE)) {
            double price = num(itemField(o, "price", "0"));
            double maxBid = num(o.optString("maxBid", "0"));
            double rate = rate(o);
            // the item page keeps the top bidder on the item; an item without one goes by price
            String bidder = itemField(o, "highestBidder", "");
            boolean top = bidder.isEmpty() ? maxBid >= price : bidder.equals(u.optString("id"));
            Date end = endTime(o);
            String buy = itemField(o, "buyPrice", "0");
            boolean noBuy = num(buy) <= 0;
            items.put(obj("TimeLeft", timeLeft(end), "bGoingToEnd",
                    String.valueOf(end != null && end.getTime() - System.currentTimeMillis() < 3600_000L),
                    "Title", itemField(o, "title", ""), "SellerId", itemField(o, "seller", ""),
                    "CurrentPrice", itemField(o, "price", "0"), "CurrentPriceTw", itemField(o, "priceTw", "0"),
                    "BidOrBuy", noBuy ? "null" : buy, "BidOrBuyTw", noBuy ? "null" : itemField(o, "buyPriceTw", "0"),
                    "MaxBid", o.optString("maxBid", "0"), "MaxBidTw", String.valueOf(Math.round(maxBid * rate)),
                    "Bid", itemField(o, "bids", "0"), "HighestBidderId", top ? u.optString("petname") : "******",
                    "IsCancelEnabled", o.optString("isCancelEnabled", "1"), "Img", itemField(o, "img", ""),
                    "ItemId", o.optString("itemId"),
                    "StateMsg", obj("msg", top ? "目前為最高出價者" : "出價已被超越，請再次出價")));
        }
        return ok("Item", items);
    }

    // ---------------------------------------------------------------- won items

    private Object wonList(Req req) throws JSONException {
        JSONObject data = req.json("data");
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_won", u);
        sort(rows, data.optString("sort", "end_desc"));
        JSONArray abandon = new JSONArray();
        JSONArray won = new JSONArray();
        for (JSONObject o : page(rows, data.optInt("page", 1), PAGE)) {
            boolean abandoned = o.optBoolean("abandoned");
            String status = o.optString("status", "21");
            String paid = o.optString("paidTime", "");
            JSONObject row = obj("itemTitle", o.optString("title"), "itemImg", o.optString("img"),
                    "itemWonID", o.optString("bcaId"), "itemID", o.optString("itemId"),
                    "itemQuantity", o.optString("quantity", "1"), "itemPackingID", o.optString("packingId"),
                    "itemWonPriceJPY", o.optString("priceJpy", "0"), "itemWonPriceTWD", o.optString("priceTwd", "0"),
                    "itemTimeLeft", status.equals("21") ? timeLeft(parse(o.optString("payDeadline"))) : "",
                    "itemStatusMessage", abandoned ? "已棄標" : o.optString("statusMessage", statusMessage(status)),
                    "itemStatusDescribe", o.optString("statusDescribe", statusDescribe(status)),
                    "itemStatus", status,
                    "itemVerifiedDate", o.optString("verifiedDate", paid.length() >= 10 ? paid.substring(0, 10) : ""),
                    "itemVerifiedTime", o.optString("verifiedTime", paid.length() > 11 ? paid.substring(11) : ""),
                    "itemRepackage", o.optString("repackage", "0"),
                    "itemOverseaTransportMessage", o.optString("overseaMessage", "國際運送方式:" + oversea(o.optString("oversea"))),
                    "itemLeakApply", o.optString("leakApply", "0"), "itemAppraisalApply", o.optString("appraisalApply", "0"),
                    "itemIsextend", o.optString("isExtend", "0"), "itemSellerID", o.optString("sellerId"));
            (abandoned ? abandon : won).put(row);
        }
        return data(obj("items", obj("abandon", abandon, "won", won), "itemCount", rows.size()));
    }

    /** The won list's extra services on the selected items: repackage, extend, leak check, appraisal. */
    private Object service(Req req, String action) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        Set<String> ids = ids(req.json("bca_id").opt("bca_id"));
        List<JSONObject> rows = mine("auction_won", u);
        rows.removeIf(o -> !ids.contains(o.optString("bcaId")) || o.optBoolean("abandoned"));
        if (rows.isEmpty()) return fail("1", "查無可申請的商品");
        boolean set = "1".equals(req.param("set"));
        String select = req.param("select", "1");
        if (action.equals("appraisal") && set && !select.matches("[2-5]")) return fail("3", "請選擇鑑定服務");
        for (JSONObject o : rows) {
            if (action.equals("extend") && (!o.optString("status", "21").equals("21") || o.optString("isExtend").equals("1"))) {
                return fail("2", o.optString("title") + " 已付款或已申請延後付款");
            }
        }
        for (JSONObject o : rows) {
            switch (action) {
                case "repackage":
                    o.put("repackage", set ? "1" : "0");
                    break;
                case "extend":
                    o.put("isExtend", "1");
                    Date deadline = parse(o.optString("payDeadline"));
                    if (deadline != null) o.put("payDeadline", format(new Date(deadline.getTime() + EXTEND_DAYS * 86400_000L)));
                    break;
                case "leak":
                    o.put("leakApply", set ? "1" : "0");
                    break;
                default:
                    o.put("appraisalApply", set ? "1" : "0");
                    if (set) o.put("appraisal", obj("sn", db().newId(), "level", select, "status", "1", "applyTime", now()));
                    else o.remove("appraisal");
            }
        }
        return ok("count", rows.size());
    }

    /** One appraisal request (no action) or the action the server offered for it. */
    private Object appraisal(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject won = mineFind("auction_won", u, "bcaId", req.param("bca_id", ""));
        JSONObject a = won == null ? null : won.optJSONObject("appraisal");
        String action = req.param("action");
        if (action == null) {
            if (a == null) return fail("1", "查無鑑定申請");
            String state = a.optString("status", "1");
            JSONObject out = obj("img_url", won.optString("img"), "title", won.optString("title"),
                    "service", appraisalName(a.optString("level")), "application_time", a.optString("applyTime"),
                    "now_status", appraisalState(state), "processing_time", state.equals("2") ? "7" : "null",
                    "status", state.equals("3") || state.equals("4") ? "鑑定結果：正品" : "尚未完成鑑定",
                    "provide_action_key", "", "provide_action_name", "", "sn", a.optString("sn"));
            if (state.equals("1")) out.put("provide_action_key", "cancel").put("provide_action_name", "取消鑑定申請");
            if (state.equals("3")) out.put("provide_action_key", "confirm").put("provide_action_name", "確認鑑定結果");
            return out;
        }
        if (a == null) return obj("code", "1", "msg", "查無鑑定申請");
        if (!a.optString("sn").equals(req.param("sn"))) return obj("code", "1", "msg", "申請編號不符");
        String state = a.optString("status", "1");
        if (action.equals("cancel")) {
            if (!state.equals("1")) return obj("code", "2", "msg", "鑑定已開始，無法取消申請");
            won.remove("appraisal");
            won.put("appraisalApply", "0");
            return obj("code", "0", "msg", "已取消鑑定申請");
        }
        if (action.equals("confirm")) {
            if (state.equals("4")) return obj("code", "212", "msg", "此鑑定結果已確認");
            if (!state.equals("3")) return obj("code", "2", "msg", "鑑定尚未完成");
            a.put("status", "4");
            return obj("code", "0", "msg", "已確認鑑定結果");
        }
        return obj("code", "400", "msg", "不支援的操作");
    }

    // ---------------------------------------------------------------- lost

    private Object lostList(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_lost", u);
        sort(rows, req.param("sort", "end_desc"));
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), PAGE)) {
            double maxBid = num(o.optString("maxBid", "0"));
            items.put(obj("BcaId", o.optString("bcaId"), "Bid", itemField(o, "bids", "0"),
                    "CurrentPrice", itemField(o, "price", "0"), "CurrentPriceTw", itemField(o, "priceTw", "0"),
                    "EndTime", itemField(o, "endTime", ""), "Img", itemField(o, "img", ""), "ItemId", o.optString("itemId"),
                    "MaxBid", o.optString("maxBid", "0"), "MaxBidTw", String.valueOf(Math.round(maxBid * rate(o))),
                    "SellerId", itemField(o, "seller", ""), "StateMsg", obj("msg", o.optString("msg", "未得標")),
                    "Title", itemField(o, "title", "")));
        }
        return ok("Item", items);
    }

    private Object lostDelete(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String bcaId = req.param("bca_id", "");
        int n = db().remove("auction_lost", o -> owns(o, u) && o.optString("bcaId").equals(bcaId));
        return n == 0 ? fail("1", "查無此商品") : ok();
    }

    // ---------------------------------------------------------------- completed orders

    private Object doneList(Req req, String action) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        boolean history = action.equals("history");
        List<JSONObject> rows = mine("auction_done", u);
        rows.removeIf(o -> o.optBoolean("history") != history);
        if (action.equals("search")) {
            String keyword = req.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            rows.removeIf(o -> keyword.length() < 2 || !(o.optString("title").toLowerCase(Locale.ROOT).contains(keyword)
                    || o.optString("packingId").toLowerCase(Locale.ROOT).contains(keyword)
                    || o.optString("itemId").toLowerCase(Locale.ROOT).contains(keyword)));
        }
        sort(rows, req.param("sort", "end_desc"));
        int page = req.intParam("page", 1);
        List<JSONObject> shown = page(rows, page, PAGE);
        JSONArray items = new JSONArray();
        for (JSONObject o : shown) {
            items.put(obj("Title", o.optString("title"), "SellerId", o.optString("sellerId"), "BcaId", o.optString("bcaId"),
                    "ItemId", o.optString("itemId"), "PackingId", o.optString("packingId"),
                    "WonPirce", o.optString("priceJpy", "0"), "WonPirceTw", o.optString("priceTwd", "0"),
                    "WonTime", o.optString("wonTime"), "LocId", o.optString("locId", "false"),
                    "OocId", o.optString("oocId", "false"), "Img", o.optString("img")));
        }
        int first = shown.isEmpty() ? 0 : (page - 1) * PAGE + 1;
        JSONObject pages = obj("PageFirstPosition", String.valueOf(first),
                "ItemEndPosition", String.valueOf(first == 0 ? 0 : first + shown.size() - 1), "ItemCount", String.valueOf(rows.size()));
        if (action.equals("search") && rows.isEmpty()) {
            return obj("error_code", "255", "error_msg", "查無相符資料", "PageList", pages, "Item", items);
        }
        return ok("PageList", pages, "Item", items);
    }

    // ---------------------------------------------------------------- bid history, questions

    /** The rows of auction_bid_history and a row for each bid the user holds now (auction_bids). */
    private Object bidHistory(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_bid_history", u);
        for (JSONObject b : mine("auction_bids", u)) {
            String type = b.optString("bidType", "1");
            rows.add(obj("itemId", b.optString("itemId"), "title", itemField(b, "title", ""), "maxBid", b.optString("maxBid", "0"),
                    "time", b.optString("time"), "abstract", type.equals("6") ? "加入購物車" : type.equals("4") ? "直購成功" : "出價成功",
                    "plan", type.equals("2") ? "最後一刻出價" : type.equals("4") || type.equals("6") ? "直購" : "立即出價"));
        }
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("time")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), PAGE)) {
            items.put(obj("Abstract", o.optString("abstract"), "DateTime", o.optString("time"), "ItemId", o.optString("itemId"),
                    "ItemTitle", o.optString("title"), "MaxBid", o.optString("maxBid", "0"), "Plan", o.optString("plan")));
        }
        return ok("Item", items);
    }

    /** The user's questions to sellers: a bare JSON array, as the hub reads it. */
    private Object userQna(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String type = req.param("type", "yahoojp");
        if (type.equals("jpshopping")) return shop.userQna(req);
        List<JSONObject> rows = mine("auction_qna", u);
        rows.removeIf(o -> !o.optString("type", "yahoojp").equals(type));
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("addTime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), 10)) {
            boolean replied = !o.optString("replyTime").isEmpty();
            out.put(obj("item_id", o.optString("itemId", "null"), "title", itemField(o, "title", ""), "img", itemField(o, "img", ""),
                    "add_time", o.optString("addTime"), "reply_time", replied ? o.optString("replyTime") : "null",
                    "add_cn_qna", o.optString("content", "null"), "add_jp_qna", o.optString("contentJp", "null"),
                    "reply_cn_qna", replied ? o.optString("reply") : "null", "reply_jp_qna", o.optString("replyJp", "null"),
                    "is_deleted", o.optString("isDeleted", "0"), "delete_time", o.optString("deleteTime", "null"),
                    "evaluation", o.optString("evaluation", "0"),
                    "evaluation_true", String.valueOf(replied && o.optString("evaluation", "0").equals("0")),
                    "sn", o.optString("sn")));
        }
        return out;
    }

    /** Cancels a question the seller has not answered; the reply's "error" carries the outcome. */
    private Object qnaCancel(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject q = mineFind("auction_qna", u, "sn", req.param("sn", ""));
        if (q == null) return obj("error", obj("code", "404", "message", "查無此提問"));
        if (!q.optString("replyTime").isEmpty()) return obj("error", obj("code", "400", "message", "賣家已回覆，無法取消提問"));
        if (q.optString("isDeleted").equals("1")) return obj("error", obj("code", "400", "message", "此提問已取消"));
        q.put("isDeleted", "1").put("deleteTime", now());
        return obj("error", obj("code", "200", "message", "已取消提問"));
    }

    /** Rates the seller's reply to a question, 1 to 5 stars, once. */
    private Object qnaRate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        return rateReply(mineFind("auction_qna", u, "sn", req.param("sn", "")), req.param("evaluation", ""));
    }

    /** Rates a seller's reply to a question (q null: not the user's), once, with 1 to 5 stars. */
    static Object rateReply(JSONObject q, String evaluation) throws JSONException {
        if (q == null || q.optString("replyTime").isEmpty()) return fail("1", "此提問尚未回覆");
        if (!evaluation.matches("[1-5]")) return fail("2", "請選擇1到5顆星");
        if (!q.optString("evaluation", "0").equals("0")) return fail("3", "已評價過此回覆");
        q.put("evaluation", evaluation);
        return ok();
    }

    // ---------------------------------------------------------------- compare

    /** The auction compare list (data.branchYahoo); the other stores' hubs use other branches. */
    private Object compare(Req req) throws JSONException {
        JSONObject data = req.json("data");
        if (ebay.isEbayCompare(data)) return ebay.compare(req);
        if (shop.isShopCompare(data)) return shop.compare(req);
        JSONObject u = member(data.optString("id", null));
        if (u == null) return needLoginNew();
        switch (req.param("action", "")) {
            case "getCompareList": {
                if (!data.has("branchYahoo")) return error("400", "UNKNOWN_BRANCH", "不支援的比較清單");
                List<JSONObject> rows = mine("auction_compare", u);
                sort(rows, data.optString("sort", "add_desc"));
                JSONArray items = new JSONArray();
                for (JSONObject o : page(rows, data.optInt("page", 1), PAGE)) {
                    String id = o.optString("itemId");
                    items.put(obj("itemImg", itemField(o, "img", ""),
                            "itemUrl", backend.url + "/yahoojp/auctions/item.php?aID=" + id,
                            "itemTitle", itemField(o, "title", ""), "itemBid", itemField(o, "bids", "0"),
                            "itemPriceJPY", itemField(o, "price", "0"), "itemPriceTWD", itemField(o, "priceTw", "0"),
                            "itemBuyPriceJPY", itemField(o, "buyPrice", "0"), "itemBuyPriceTWD", itemField(o, "buyPriceTw", "0"),
                            "itemCompareID", o.optString("sn"), "itemMemo", o.optString("memo"),
                            "TimeLeft", isEnded(o) ? "結束" : timeLeft(endTime(o))));
                }
                return obj("code", "200", "message", "", "details", obj("data", obj("items", items, "itemCount", rows.size())));
            }
            case "delCompare": {
                String id = data.optString("compareID");
                int n = db().remove("auction_compare", o -> owns(o, u) && o.optString("sn").equals(id));
                return n == 0 ? error("404", "NOT_FOUND", "比較清單中沒有此商品") : message("已從比較清單移除", obj());
            }
            case "updateCompareMemo": {
                JSONObject o = mineFind("auction_compare", u, "sn", data.optString("compareID"));
                if (o == null) return error("404", "NOT_FOUND", "比較清單中沒有此商品");
                o.put("memo", data.optString("memo"));
                return message("備註已儲存", obj("memo", o.optString("memo")));
            }
            default:
                return error("400", "UNKNOWN_ACTION", "不支援的操作");
        }
    }

    // ---------------------------------------------------------------- favourites, blocklist

    private Object categoryList(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_favorite_category", u);
        rows.sort(Comparator.comparing((JSONObject o) -> o.optString("updateTime")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), PAGE)) {
            items.put(obj("ListId", o.optString("listId"), "ContentId", o.optString("contentId"), "Content", o.optString("content"),
                    "CategoryName", o.optString("categoryName"), "CategoryId", o.optString("categoryId"),
                    "Memo", o.optString("memo"), "UpdateTime", o.optString("updateTime")));
        }
        return ok("Item", items);
    }

    /** Keywords newest first (order HTL) or oldest first (LTH). */
    private Object keywordList(Req req, String order) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_favorite_keyword", u);
        Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optString("updateTime"));
        rows.sort(order.equals("LTH") ? byTime : byTime.reversed());
        int page = req.intParam("page", 1);
        List<JSONObject> shown = page(rows, page, PAGE);
        JSONArray items = new JSONArray();
        for (JSONObject o : shown) {
            items.put(obj("ListId", o.optString("listId"), "KeyWordId", o.optString("listId"), "KeyWord", o.optString("keyword"),
                    "CategoryName", o.optString("categoryName"), "CategoryId", o.optString("categoryId"),
                    "Memo", o.optString("memo"), "UpdateTime", o.optString("updateTime")));
        }
        int end = Math.min(page * PAGE, rows.size());
        return ok("PageList", obj("ItemCount", String.valueOf(rows.size()), "ItemEndPosition", String.valueOf(end)), "Item", items);
    }

    private Object blockList(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        List<JSONObject> rows = mine("auction_blocklist", u);
        Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optString("updateTime"));
        rows.sort("ASC".equals(req.param("sort")) ? byTime : byTime.reversed());
        JSONArray items = new JSONArray();
        for (JSONObject o : page(rows, req.intParam("page", 1), PAGE)) {
            items.put(obj("ListId", o.optString("listId"), "SellerId", o.optString("sellerId"),
                    "SellerName", o.optString("sellerName").isEmpty() ? o.optString("sellerId") : o.optString("sellerName"), "Memo", o.optString("memo"),
                    "UpdateTime", o.optString("updateTime"), "displayBlockNotice", o.optString("displayBlockNotice", "1")));
        }
        return ok("Item", items);
    }

    private Object blockUpdate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        JSONObject o = mineFind("auction_blocklist", u, "listId", req.param("list_id", ""));
        if (o == null) return fail("1", "黑名單中沒有此賣家");
        o.put("sellerName", req.param("seller_name", o.optString("sellerName"))).put("memo", req.param("memo") == null ? "" : req.param("memo"))
                .put("displayBlockNotice", "1".equals(req.param("display_block_notice")) ? "1" : "0").put("updateTime", now());
        return ok();
    }

    private Object sellerList(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        JSONObject data = req.json("data");
        List<JSONObject> rows = mine("auction_favorite_seller", u);
        Comparator<JSONObject> byTime = Comparator.comparing(o -> o.optString("updateTime"));
        rows.sort("ASC".equals(data.optString("sort")) ? byTime : byTime.reversed());
        int page = data.optInt("page", 1);
        int max = data.optInt("max", 25);
        List<JSONObject> shown = page(rows, page, max);
        JSONArray items = new JSONArray();
        for (JSONObject o : shown) {
            items.put(obj("sn", o.optString("sn"), "b_content_id", o.optString("sellerId"), "b_content", o.optString("sellerId"),
                    "b_remarks", o.optString("comment"), "b_updatetime", o.optString("updateTime"),
                    "is_notify", o.optString("isNotify", "0"), "b_adult", o.optString("adult", "0")));
        }
        return obj("code", "200", "message", "", "details", obj("itemCount", String.valueOf(rows.size()),
                "itemEndPosition", String.valueOf(Math.min(page * max, rows.size())), "data", items));
    }

    private Object sellerUpdate(Req req) throws JSONException {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        JSONObject data = req.json("data");
        JSONObject o = mineFind("auction_favorite_seller", u, "sellerId", data.optString("seller"));
        if (o == null) return error("404", "NOT_FOUND", "收藏賣家中沒有此賣家");
        o.put("isNotify", "1".equals(data.optString("isNotify")) ? "1" : "0").put("comment", data.optString("comment"))
                .put("adult", data.optString("adult", o.optString("adult", "0"))).put("updateTime", now());
        return message("已更新收藏賣家", obj("seller", o.optString("sellerId")));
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

    /** The user's records of a collection, in a new list. */
    private List<JSONObject> mine(String name, JSONObject u) {
        return db().where(name, o -> owns(o, u));
    }

    private JSONObject mineFind(String name, JSONObject u, String key, String value) {
        for (JSONObject o : mine(name, u)) {
            if (o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private JSONObject item(String itemId) {
        return db().find("auction_items", "itemId", itemId);
    }

    /** A field of the record's item as auction_items has it now, else the record's own copy. */
    private String itemField(JSONObject o, String key, String def) {
        JSONObject item = item(o.optString("itemId"));
        if (item != null && item.has(key)) return item.optString(key);
        return o.has(key) ? o.optString(key) : def;
    }

    /** TWD per JPY of the record's item (its priceTw / price), or the usual rate. */
    private double rate(JSONObject o) {
        double price = num(itemField(o, "price", "0"));
        double tw = num(itemField(o, "priceTw", "0"));
        return price > 0 && tw > 0 ? tw / price : 0.21;
    }

    /** The item's end (auction_items keeps it in Japan time). */
    private Date endTime(JSONObject o) {
        return parse(itemField(o, "endTime", ""), "Asia/Tokyo");
    }

    private boolean isEnded(JSONObject o) {
        Date end = endTime(o);
        return "end".equals(o.optString("source")) || (end != null && end.before(new Date()));
    }

    /** Sorts by a sort value such as end_asc, price_desc, bids_asc or add_desc. */
    private void sort(List<JSONObject> rows, String sort) {
        String key = sort.contains("_") ? sort.substring(0, sort.indexOf('_')) : sort;
        Function<JSONObject, Double> value;
        switch (key) {
            case "price":
                value = o -> num(o.has("priceJpy") ? o.optString("priceJpy") : itemField(o, "price", "0"));
                break;
            case "bids":
                value = o -> num(itemField(o, "bids", "0"));
                break;
            case "add":
                value = o -> time(o.optString("addTime"));
                break;
            default:
                value = o -> {
                    Date end = endTime(o);
                    return o.has("wonTime") ? time(o.optString("wonTime")) : end == null ? 0 : (double) end.getTime();
                };
        }
        Comparator<JSONObject> c = Comparator.comparing(value);
        rows.sort(sort.endsWith("_desc") ? c.reversed() : c);
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The ids a JSON array (or a single value) holds, as strings. */
    private static Set<String> ids(Object value) {
        Set<String> out = new HashSet<>();
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        } else if (value != null && !JSONObject.NULL.equals(value)) {
            out.add(String.valueOf(value));
        }
        return out;
    }

    /** A newer-style success reply with a message. */
    private static JSONObject message(String message, Object details) {
        return obj("data", obj("code", "200", "message", message, "details", details));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    private static double time(String s) {
        Date d = parse(s);
        return d == null ? 0 : d.getTime();
    }

    private static SimpleDateFormat format(String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time of the given zone, or null. */
    private static Date parse(String s, String zone) {
        if (s == null || s.isEmpty()) return null;
        try {
            return format(zone).parse(s.length() == 16 ? s + ":00" : s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time the backend wrote (Taiwan time, as the app shows it). */
    private static Date parse(String s) {
        return parse(s, "Asia/Taipei");
    }

    private static String format(Date d) {
        return format("Asia/Taipei").format(d);
    }

    private static String now() {
        return format(Calendar.getInstance().getTime());
    }

    /** The time left until end as the lists show it: "2天 5小時", "3小時 20分", "已結束". */
    private static String timeLeft(Date end) {
        if (end == null) return "--";
        long minutes = (end.getTime() - System.currentTimeMillis()) / 60_000L;
        if (minutes <= 0) return "已結束";
        if (minutes >= 24 * 60) return minutes / (24 * 60) + "天 " + minutes % (24 * 60) / 60 + "小時";
        if (minutes >= 60) return minutes / 60 + "小時 " + minutes % 60 + "分";
        return minutes + "分";
    }

    private static String statusMessage(String status) {
        switch (status) {
            case "21":
                return "待付款";
            case "22":
                return "已付款，等待賣家出貨";
            default:
                return "處理中";
        }
    }

    private static String statusDescribe(String status) {
        return status.equals("21") ? "請於付款期限內完成第一次付款" : "賣家出貨後將寄往日本倉庫";
    }

    private static String oversea(String way) {
        switch (way) {
            case "1":
                return "空運";
            case "2":
                return "海運";
            case "6":
                return "日本郵便";
            case "9":
                return "日本寄日本";
            default:
                return "尚未選擇";
        }
    }

    private static String appraisalName(String level) {
        switch (level) {
            case "2":
                return "一般鑑定";
            case "3":
                return "進階鑑定";
            case "4":
                return "專業鑑定";
            default:
                return "專業鑑定附證書";
        }
    }

    private static String appraisalState(String state) {
        switch (state) {
            case "1":
                return "已申請，待商品入倉";
            case "2":
                return "鑑定中";
            case "3":
                return "鑑定完成，請確認結果";
            default:
                return "已完成";
        }
    }
}
