package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app server's auction item endpoints: the item page (item, shipping methods,
 * Q&A, cost estimate), watching, comparing, bookmarking and blocking a seller, and bidding
 * (preview, place, cancel). Items are the collection auction_items; a user's state is kept in
 * auction_watchlist, auction_bids, auction_compare, auction_favorite_seller, auction_blocklist and
 * auction_qna (fields in stubs/README.md).
 */
final class ItemApi extends Api {

    /** Items a user may bid on at once before the balance adds more (see bidLimit). */
    static final int BASE_BID_LIMIT = 3;
    /** Common carriers offered when the seller lists no method of its own. */
    static final String[] COMMON_METHODS = {"ゆうパック", "ヤマト運輸", "佐川急便", "ゆうパケット"};

    @Override
    void register() {
        on("/app/yahoo/item.php", "list", this::item);
        on("/app/yahoo/shipment.php", "getItemShipments", req -> shipments(req, false));
        on("/app/yahoo/shipment.php", "getShoppingInfoShipments", req -> shipments(req, true));
        on("/app/yahoo/shipment.php", "getCommonShipments", this::commonShipments);
        on("/app/yahoo/qna.php", "list", this::qnaList);
        on("/app/yahoo/qna.php", "insert", this::qnaInsert);
        on("/app/yahoo/yahoo_shipping_fee_estimation.php", "event_list", this::costEvents);
        on("/app/yahoo/yahoo_shipping_fee_estimation.php", "pay_method", this::payMethods);
        on("/app/yahoo/yahoo_shipping_fee_estimation.php", "estimation", this::estimation);
        String watch = "/app/config/yahoo/watchlist_update_apis.php";
        on(watch, "addActionWatchList", this::watch);
        on(watch, "addActionWatchListMemo", this::watchMemo);
        on(watch, "addEndWatchListMemo", this::watchMemo);
        on(watch, "delActionWatchList", this::unwatch);
        on("/app/yahoo/set_bookmark.php", "Compare", this::compare);
        on("/app/yahoo/set_bookmark.php", "SellerBlacklist", this::block);
        on("/app/config/yahoo/bookmark.php", "blocklist_delete", this::unblock);
        on("/app/config/yahoo/mms_bookmark_seller_api.php", "create", this::bookmarkSeller);
        on("/app/config/yahoo/mms_bookmark_seller_api.php", "delete", this::unbookmarkSeller);
        on("/app/yahoo/bid_preview.php", "list", this::bidPreview);
        on("/app/yahoo/placebid.php", "bid", this::placeBid);
        on("/app/config/yahoo/cancel_bid.php", "cancel", this::cancelBid);
    }

    // ---- items ----

    JSONObject item(String itemId) {
        return itemId == null ? null : db().find("auction_items", "itemId", itemId);
    }

    static SimpleDateFormat japan(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return f;
    }

    /** Seconds until the item ends (negative once ended). */
    static long secondsLeft(JSONObject item) {
        try {
            return (japan("yyyy-MM-dd HH:mm:ss").parse(item.optString("endTime")).getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    static boolean open(JSONObject item) {
        return secondsLeft(item) > 0 && item.optInt("quantity", 1) > 0;
    }

    static String now() {
        return japan("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** NT$ per yen: the rate the items' priceTw are given at. */
    static final double RATE = 0.21;

    static long tw(double yen) {
        return Math.round(yen * RATE);
    }

    /** The lowest bid accepted now: the current price while nobody has bid, else one step above it. */
    static long minToBid(JSONObject item) {
        long price = item.optLong("price");
        if (item.optInt("bids") == 0) return price;
        long step = price < 1000 ? 10 : price < 5000 ? 100 : price < 10000 ? 250 : price < 50000 ? 500 : 1000;
        return price + step;
    }

    /** Derived from the item and date, so the shipping lookup can check it came from the item page. */
    static String shipmentToken(String itemId) {
        return Integer.toHexString((itemId + "#" + today()).hashCode());
    }

    static String preventToken(String user, String itemId) {
        return Integer.toHexString((user + "#" + itemId + "#" + today()).hashCode());
    }

    /** The seller's record (auction_sellers: sellerType, ratingGood, ratingBad), or an empty one. */
    JSONObject seller(String sellerId) {
        JSONObject s = db().find("auction_sellers", "sellerId", sellerId);
        return s == null ? new JSONObject() : s;
    }

    static boolean store(JSONObject seller) {
        return seller.optString("sellerType").equals("store");
    }

    /** The categories from the top of auction_categories down to categoryId, or an empty list. */
    static boolean categoryPath(JSONArray nodes, String categoryId, List<JSONObject> path) {
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject c = nodes.optJSONObject(i);
            path.add(c);
            if (c.optString("categoryId").equals(categoryId) || categoryPath(c.optJSONArray("subcategories"), categoryId, path)) return true;
            path.remove(path.size() - 1);
        }
        return false;
    }

    /** Whether the user leads: the item's highestBidder, or (none kept) a max bid at the price. */
    static boolean leads(JSONObject item, JSONObject bid, String user) {
        String bidder = item.optString("highestBidder");
        return bidder.isEmpty() ? bid.optLong("maxBid") >= item.optLong("price") : bidder.equals(user);
    }

    JSONObject userById(String id) {
        if (id == null || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    List<JSONObject> mine(String list, String user, String key, String value) {
        return db().where(list, o -> user.equals(o.optString("user")) && value.equals(o.optString(key)));
    }

    JSONObject activeBid(String user, String itemId) {
        for (JSONObject b : mine("auction_bids", user, "itemId", itemId)) {
            if (b.optString("bidType").equals("1") || b.optString("bidType").equals("2")) return b;
        }
        return null;
    }

    /** How many items the user may bid on at once: three, and one more for each NT$1,000 of balance. */
    static int bidLimit(JSONObject user) {
        return BASE_BID_LIMIT + user.optInt("balance") / 1000;
    }

    int activeBidCount(String user) {
        Set<String> items = new HashSet<>();
        for (JSONObject b : db().where("auction_bids", o -> user.equals(o.optString("user")))) {
            JSONObject item = item(b.optString("itemId"));
            if ((b.optString("bidType").equals("1") || b.optString("bidType").equals("2")) && item != null && open(item)) {
                items.add(b.optString("itemId"));
            }
        }
        return items.size();
    }

    Object item(Req req) throws Exception {
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("1", "查無此商品或商品已下架");
        JSONObject user = user(req);
        String id = user == null ? null : user.optString("id");
        JSONObject result = result(item, id);
        JSONObject out = obj("Result", result, "shipmentToken", shipmentToken(item.optString("itemId")),
                "prevent_token", preventToken(String.valueOf(id), item.optString("itemId")));
        JSONObject payments = new JSONObject();
        payments.put("account", obj("use", "true", "text", "帳戶餘額付款，可使用銀行轉帳儲值"));
        payments.put("zero_card", obj("use", "true", "text", "零卡分期 0 利率，最長 30 期",
                "link", "https://www.zingala.example/campaign/installment.html"));
        long limitJp = Math.round(30000 / RATE);
        payments.put("aftee", obj("use", String.valueOf(item.optLong("price") <= limitJp), "text", "AFTEE 先享後付",
                "link", "/help/index.php?page=305006"));
        out.put("paymentList", payments);
        if (user != null) out.put("unableToAbandon", String.valueOf(user.optBoolean("unableToAbandon")));
        return out;
    }

    JSONObject result(JSONObject item, String user) throws Exception {
        String itemId = item.optString("itemId");
        JSONObject r = new JSONObject();
        JSONArray images = item.optJSONArray("images");
        if (images == null) images = new JSONArray().put(item.optString("img"));
        JSONObject img = new JSONObject();
        JSONArray alts = new JSONArray();
        JSONArray givenAlts = item.optJSONArray("imagesAlt");
        for (int i = 0; i < images.length(); i++) {
            img.put(String.valueOf(i + 1), images.optString(i));
            alts.put(givenAlts == null ? "" : givenAlts.optString(i));
        }
        r.put("Img", img);
        r.put("Imgs_alt", alts);
        r.put("AuctionID", itemId);
        r.put("Title", item.optString("title"));
        r.put("Title_encode", URLEncoder.encode(item.optString("title"), StandardCharsets.UTF_8));
        long price = item.optLong("price");
        r.put("Price", String.valueOf(price));
        r.put("PriceTw", String.valueOf(tw(price)));
        long bidorbuy = item.optLong("buyPrice");
        if (bidorbuy > 0) r.put("Bidorbuy", String.valueOf(bidorbuy));
        r.put("BidorbuyTw", bidorbuy > 0 ? String.valueOf(tw(bidorbuy)) : "-1");
        r.put("Bids", item.optString("bids", "0"));
        r.put("MinToBid", String.valueOf(minToBid(item)));
        r.put("Initprice", item.optString("startPrice", item.optString("price")));
        r.put("Quantity", item.optString("quantity", "1"));
        String seller = item.optString("seller");
        JSONObject sellerInfo = seller(seller);
        boolean store = store(sellerInfo);
        r.put("IsStore", store ? "1" : "0");
        r.put("TaxRate", store ? "10" : "0");
        if (store) {
            r.put("TaxinPrice", String.valueOf(Math.round(price * 1.1)));
            r.put("TaxAmount", String.valueOf(Math.round(price * 0.1)));
        }
        r.put("IsAdult", String.valueOf(item.optBoolean("adult")));
        r.put("IsOffer", String.valueOf(item.optString("offer").equals("1")));
        r.put("IsAutomaticExtension", String.valueOf(!item.optString("autoExtension").equals("false")));
        r.put("IsEarlyClosing", String.valueOf(item.optBoolean("earlyClosing")));
        r.put("IsShoppingCartEnabled", item.optString("shoppingCart", "false"));
        r.put("ConditionString", item.optString("conditionText"));
        r.put("ItemStatus", obj("Condition", item.optString("itemStatus").equals("new") ? "new" : "used"));
        r.put("ItemReturnable", obj("Allowed", String.valueOf(item.optBoolean("returnable"))));
        r.put("Location", item.optString("location", "日本"));
        r.put("ChargeForShippingMsg", "運費由得標者負擔");
        r.put("Description", item.optString("description", "<p>" + item.optString("title") + "</p>"));
        String url = "https://page.auctions.yahoo.co.jp/jp/auction/" + itemId;
        r.put("AuctionItemUrl", url);
        r.put("GoogleTarnUrl", "https://translate.google.com/translate?sl=ja&tl=zh-TW&u=" + URLEncoder.encode(url, StandardCharsets.UTF_8));
        String end = item.optString("endTime");
        SimpleDateFormat shown = japan("yyyy/MM/dd HH:mm");
        SimpleDateFormat given = japan("yyyy-MM-dd HH:mm:ss");
        r.put("EndTime", end);
        r.put("EndTime2", end);
        r.put("EndTime1", shown.format(given.parse(end)));
        String start = item.optString("startTime", given.format(new Date(given.parse(end).getTime() - 7L * 24 * 3600 * 1000)));
        r.put("StartTime1", shown.format(given.parse(start)));
        long left = secondsLeft(item);
        r.put("TimeLeftCnt", String.valueOf(left));
        r.put("Status", open(item) ? "open" : "closed");
        r.put("CategoryID", item.optString("categoryId"));
        JSONObject category = new JSONObject();
        StringBuilder idPath = new StringBuilder("0");
        StringBuilder namePath = new StringBuilder("拍賣");
        category.put("0", "拍賣");
        List<JSONObject> path = new java.util.ArrayList<>();
        categoryPath(db().list("auction_categories"), item.optString("categoryId"), path);
        for (JSONObject c : path) {
            category.put(c.optString("categoryId"), c.optString("categoryName"));
            idPath.append(",").append(c.optString("categoryId"));
            namePath.append(" > ").append(c.optString("categoryName"));
        }
        r.put("Category", category);
        r.put("CategoryIdPath", idPath.toString());
        r.put("CategoryPath", namePath.toString());

        long good = sellerInfo.optLong("ratingGood");
        long bad = sellerInfo.optLong("ratingBad");
        double rate = good + bad == 0 ? 100 : Math.round(good * 1000.0 / (good + bad)) / 10.0;
        JSONObject rating = obj("Rate", String.valueOf(rate), "TotalGoodRating", String.valueOf(good),
                "TotalBadRating", String.valueOf(bad), "IsSuspended", "false", "IsDeleted", "false");
        String name = item.optString("sellerName", seller);
        JSONObject sellerObj = obj("AucUserId", seller, "DisplayName", name, "encodeId", seller, "Rating", rating);
        if (store) {
            sellerObj.put("StoreName", name);
            sellerObj.put("ShoppingSellerId", seller);
        }
        r.put("Seller", sellerObj);

        JSONArray shipping = item.optJSONArray("shipping");
        if (store) {
            r.put("ShoppingItemCode", item.optString("shoppingItemCode", itemId));
            r.put("ShoppingItem", obj("PostageSetId", item.optString("postageSetId", "1"), "ItemWeight", item.optString("weight", "1")));
        } else if (shipping != null && shipping.length() > 0) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < shipping.length(); i++) {
                JSONObject m = shipping.optJSONObject(i);
                list.put(obj("Name", m.optString("name"), "SinglePrice", m.optString("price"), "LongDistanceShipping", new JSONArray()));
            }
            r.put("ShippingList", list);
            r.put("Shipping", obj("Method", obj("SinglePrice", shipping.optJSONObject(0).optString("price"))));
        }

        String bidder = item.optString("highestBidder");
        if (!bidder.isEmpty()) {
            r.put("HighestBidders", obj("@attributes", obj("totalHighestBidders", "1"), "Bidder", obj("Id", bidder)));
        }
        String forbidden = item.optString("forbidden");
        String confirm = item.optString("confirm");
        JSONObject h1 = obj("String", !forbidden.isEmpty() ? forbidden : confirm,
                "Forbidden", String.valueOf(!forbidden.isEmpty()), "Confirm", String.valueOf(!confirm.isEmpty()));
        JSONArray notes = new JSONArray().put("得標後請於 72 小時內完成第一次付款");
        String alarm = rate < 98 ? "此賣家好評率低於 98%，請留意交易風險" : "null";
        JSONObject h2 = obj("contactHour", "72", "ItemNote", notes.toString(), "LocationAlarmMsg", "null",
                "LocationOverseasMsg", "null", "bundleNGMsg", "null", "SellerRatingAlarmMsg", alarm);
        r.put("Warning", obj("H1", h1, "H2", h2));

        JSONArray qna = item.optJSONArray("qna");
        r.put("AnsweredQAndANum", String.valueOf(qna == null ? 0 : qna.length()));

        boolean bookmarked = false;
        JSONObject blocked = null;
        if (user == null) {
            r.put("Bca", "false");
        } else {
            bookmarked = !mine("auction_favorite_seller", user, "sellerId", seller).isEmpty();
            List<JSONObject> b = mine("auction_blocklist", user, "sellerId", seller);
            blocked = b.isEmpty() ? null : b.get(0);
            JSONObject bca = new JSONObject();
            List<JSONObject> w = mine("auction_watchlist", user, "itemId", itemId);
            bca.put("Watchlist", obj("bca_id", w.isEmpty() ? "null" : w.get(0).optString("bcaId"),
                    "source", open(item) ? "active" : "end", "Memo", w.isEmpty() ? "null" : w.get(0).optString("memo")));
            List<JSONObject> c = mine("auction_compare", user, "itemId", itemId);
            bca.put("Compare", obj("sn", c.isEmpty() ? "null" : c.get(0).optString("sn")));
            JSONObject bid = activeBid(user, itemId);
            if (bid != null) {
                boolean top = leads(item, bid, user);
                bca.put("Active", obj("Msg", top ? "您目前是最高出價者" : "您的出價已被超越", "MaxBid", bid.optString("maxBid")));
                if (!open(item) && top) bca.put("Won", obj("Msg", "恭喜得標，請於期限內完成付款"));
            }
            for (JSONObject p : mine("auction_bids", user, "itemId", itemId)) {
                if (p.optString("bidType").equals("4") || p.optString("bidType").equals("6")) {
                    bca.put("Won", obj("Msg", "已購買 " + p.optString("quantity") + " 件，請於期限內完成付款"));
                }
            }
            r.put("Bca", bca);
        }
        r.put("isMyBookmarkSeller", String.valueOf(bookmarked));
        r.put("isMyBlacklistSeller", String.valueOf(blocked != null));
        if (blocked != null) r.put("myBlackSeller", obj("list_id", blocked.optString("listId")));
        return r;
    }

    // ---- shipping methods ----

    Object shipments(Req req, boolean store) {
        JSONObject data = req.json("data");
        JSONObject item = item(data.optString("itemId"));
        if (item == null || !shipmentToken(item.optString("itemId")).equals(data.optString("shipmentToken"))) {
            return error("400", "SHIPMENT_TOKEN", "查無運送方式");
        }
        if (store != store(seller(item.optString("seller")))) {
            return error("404", "SHIPMENT_NOT_FOUND", "查無運送方式");
        }
        JSONArray shipping = item.optJSONArray("shipping");
        if (shipping == null || shipping.length() == 0) return error("404", "SHIPMENT_NOT_FOUND", "賣家未提供運送方式");
        JSONArray methods = new JSONArray();
        for (int i = 0; i < shipping.length(); i++) {
            JSONObject m = shipping.optJSONObject(i);
            methods.put(obj("Name", m.optString("name"), "SinglePrice", m.optString("price"),
                    "IsPrivacyDeliveryAvailable", String.valueOf(m.optBoolean("anonymous"))));
        }
        return data(obj("methods", methods));
    }

    Object commonShipments(Req req) {
        JSONObject data = req.json("data");
        if (item(data.optString("itemId")) == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        JSONArray methods = new JSONArray();
        for (String name : COMMON_METHODS) {
            methods.put(obj("Name", name, "SinglePrice", "null", "IsPrivacyDeliveryAvailable", "false"));
        }
        return data(obj("methods", methods));
    }

    // ---- Q&A ----

    Object qnaList(Req req) {
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("1", "查無此商品");
        JSONArray itemQna = new JSONArray();
        JSONArray given = item.optJSONArray("qna");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject q = given.optJSONObject(i);
            itemQna.put(obj("Title", q.optString("title"),
                    "Question", obj("Comment", q.optString("question"), "Time", q.optString("questionTime"), "Id", q.optString("asker"),
                            "Rating", q.optString("rating"), "IsDeleted", "0"),
                    "Answer", obj("Comment", q.optString("answer"), "Time", q.optString("answerTime"))));
        }
        JSONArray memberQna = new JSONArray();
        JSONObject user = user(req);
        if (user != null) {
            for (JSONObject q : mine("auction_qna", user.optString("id"), "itemId", item.optString("itemId"))) {
                memberQna.put(obj("Title", "我的提問", "Content", q.optString("content"), "AddTime", q.optString("addTime"),
                        "IsDeleted", q.optString("isDeleted", "0"), "ReplyContent", q.optString("reply"),
                        "SellerReplyTime", q.optString("replyTime")));
            }
        }
        return obj("Total", String.valueOf(itemQna.length() + memberQna.length()), "GoogleTarnUrl",
                "https://translate.google.com/translate?sl=ja&tl=zh-TW&u=" + URLEncoder.encode(
                        "https://page.auctions.yahoo.co.jp/jp/show/qanda?aID=" + item.optString("itemId"), StandardCharsets.UTF_8),
                "MemberQnA", memberQna, "ItemQnA", itemQna);
    }

    Object qnaInsert(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("1", "查無此商品");
        if (!open(item)) return fail("2", "商品已結標，無法提問");
        String content = req.param("content", "").trim();
        if (content.isEmpty()) return fail("3", "請輸入提問內容");
        db().add("auction_qna", obj("sn", db().newId(), "user", user.optString("id"), "itemId", item.optString("itemId"),
                "content", content, "addTime", now(), "reply", "", "replyTime", "", "isDeleted", "0"));
        return ok();
    }

    // ---- cost estimate ----

    /** The events the estimate can apply: free service fee for the first NT$3,000 and cheaper air freight. */
    static final String[][] EVENTS = {
            {"free_service_fee", "/events/tw/free_service_fee/index.php", "免服務費", "單件得標金額台幣 3,000 元以下免服務費"},
            {"air_discount", "/events/tw/air_discount/index.php", "運費優惠", "空運國際運費每公斤折抵 30 元"},
    };

    Object costEvents(Req req) {
        if (item(req.param("itemID")) == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        JSONArray events = new JSONArray();
        for (String[] e : EVENTS) events.put(obj("eventKey", e[0], "link", e[1], "eventTag", e[2], "title", e[3]));
        return data(obj("event_list", events));
    }

    Object payMethods(Req req) {
        JSONObject item = item(req.param("itemID"));
        if (item == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        boolean forbidden = !item.optString("forbidden").isEmpty();
        return data(obj("zeroCardUsed", true, "afteeCategoryUsed", String.valueOf(!forbidden), "afteeTitleUsed", "true",
                "afteeMmsBlockUsed", "true", "afteePriceLimitJP", (int) Math.round(30000 / RATE), "afteePriceLimit", 30000));
    }

    Object estimation(Req req) throws Exception {
        JSONObject item = item(req.param("itemID"));
        if (item == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        long won;
        long localJp;
        double weight;
        try {
            won = Long.parseLong(req.param("wonPrice").trim());
            localJp = Long.parseLong(req.param("localWayFeeJP", "640").trim());
            weight = Double.parseDouble(req.param("weight").trim());
        } catch (Exception e) {
            return error("400", "INVALID_VALUE", "請輸入正確的金額與重量");
        }
        double rate = RATE;
        return data(costDetails(req, won, localJp, weight, rate, serviceFee(Math.round(won * rate)), won >= 30000 ? 0 : 100));
    }

    /**
     * The estimate's fees (also the shopping stores' estimate): the won price in both currencies,
     * the service fee and remittance fee the caller's rules give, the payment method's fee, tax,
     * local delivery, and each way overseas by weight.
     */
    static JSONObject costDetails(Req req, long won, long localJp, double weight, double rate, long serviceFee, long remitJp)
            throws JSONException {
        long wonTw = Math.round(won * rate);
        String payment = req.param("payment", "1");
        long tax = req.param("wonTax", "0").equals("1") ? Math.round(won * 0.1 * rate) : 0;
        long localJpTw = Math.round(localJp * rate);
        String localWay = req.param("localWay", "1");
        long localTw = localWay.equals("1") ? 0 : localWay.equals("2") ? 150 : 280;
        JSONObject d = new JSONObject();
        d.put("exchangeRate", String.valueOf(rate));
        d.put("wonPriceJP", String.valueOf(won));
        d.put("wonPriceTW", String.valueOf(wonTw));
        d.put("serviceFee", String.valueOf(serviceFee));
        long first = wonTw + serviceFee;
        if (payment.equals("2")) {
            d.put("systemFee1", String.valueOf(Math.round(first * 0.02)));
            d.put("systemFee2", "0");
        } else if (payment.equals("3")) {
            d.put("interestFee1", String.valueOf(Math.round(first * 0.035)));
            d.put("interestFee2", "0");
        }
        d.put("wonTax", String.valueOf(tax));
        d.put("remittanceFeeJP", String.valueOf(remitJp));
        d.put("remittanceFeeTW", String.valueOf(Math.round(remitJp * rate)));
        d.put("localwayFeeJP", String.valueOf(localJp));
        d.put("localwayFeeJPTW", String.valueOf(localJpTw));
        d.put("localwayFee", String.valueOf(localTw));
        long kg = (long) Math.ceil(weight);
        JSONObject ways = new JSONObject();
        JSONArray airEvents = new JSONArray();
        if (serviceFee == 0) airEvents.put("free_service_fee");
        JSONArray seaEvents = new JSONArray(airEvents.toString());
        airEvents.put("air_discount");
        ways.put("air", obj("use", "true", "overseaFee", String.valueOf(kg * (180 - 30)), "useEvent", airEvents,
                "overseaEventMessage", "空運國際運費每公斤折抵 30 元"));
        ways.put("sea", obj("use", String.valueOf(weight >= 1), "overseaFee", String.valueOf(Math.max(5, kg) * 60), "useEvent", seaEvents));
        ways.put("jppost", obj("use", String.valueOf(weight <= 30), "overseaFee", String.valueOf(kg * 110), "useEvent", new JSONArray()));
        ways.put("EMS", obj("use", String.valueOf(weight <= 30), "overseaFee", String.valueOf(kg * 250 + 300), "useEvent", new JSONArray()));
        ways.put("JPToJP", obj("use", "true", "overseaFee", "0", "useEvent", new JSONArray()));
        d.put("overseaWay", ways);
        return d;
    }

    // ---- watchlist ----

    Object watch(Req req) {
        JSONObject data = req.json("data");
        JSONObject user = userById(data.optString("id", null));
        if (user == null) return needLoginNew();
        JSONObject item = item(data.optString("itemID"));
        if (item == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        String id = user.optString("id");
        if (!mine("auction_watchlist", id, "itemId", item.optString("itemId")).isEmpty()) {
            return error("400", "WATCHLIST_EXISTS", "此商品已在追蹤清單中");
        }
        db().add("auction_watchlist", obj("bcaId", db().newId(), "user", id, "itemId", item.optString("itemId"),
                "sellerId", data.optString("sellerID", item.optString("seller")), "memo", "", "addTime", now()));
        return obj("data", obj("code", "200", "message", "已加入追蹤清單", "details", new JSONObject()));
    }

    /** The memo of a watched item, active or ended (the hub sends either action for an ended one). */
    Object watchMemo(Req req) {
        JSONObject data = req.json("data");
        JSONObject user = userById(data.optString("id", null));
        if (user == null) return needLoginNew();
        JSONObject item = item(data.optString("itemID"));
        List<JSONObject> w = mine("auction_watchlist", user.optString("id"), "itemId", data.optString("itemID"));
        if (item == null || w.isEmpty()) return error("404", "WATCHLIST_NOT_FOUND", "此商品不在追蹤清單中");
        try {
            w.get(0).put("memo", data.optString("memo"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return obj("data", obj("code", "200", "message", "備註已儲存", "details", new JSONObject()));
    }

    Object unwatch(Req req) {
        JSONObject data = req.json("data");
        JSONObject user = userById(data.optString("id", null));
        if (user == null) return needLoginNew();
        JSONArray ids = data.optJSONArray("itemID");
        Set<String> gone = new HashSet<>();
        for (int i = 0; ids != null && i < ids.length(); i++) gone.add(ids.optString(i));
        String id = user.optString("id");
        int n = db().remove("auction_watchlist", o -> id.equals(o.optString("user")) && gone.contains(o.optString("itemId")));
        if (n == 0) return error("404", "WATCHLIST_NOT_FOUND", "此商品不在追蹤清單中");
        return obj("data", obj("code", "200", "message", "已從追蹤清單移除", "details", obj("count", n)));
    }

    // ---- compare, blocklist, favourite sellers ----

    /** The compare list holds at most this many items. */
    static final int COMPARE_MAX = 30;

    Object compare(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("1", "查無此商品");
        String itemId = item.optString("itemId");
        if (req.param("add", "1").equals("0")) {
            int n = db().remove("auction_compare", o -> id.equals(o.optString("user")) && itemId.equals(o.optString("itemId")));
            return n > 0 ? ok() : fail("2", "此商品不在比價清單中");
        }
        if (!mine("auction_compare", id, "itemId", itemId).isEmpty()) return fail("3", "此商品已在比價清單中");
        if (db().where("auction_compare", o -> id.equals(o.optString("user"))).size() >= COMPARE_MAX) {
            return fail("4", "比價清單最多 " + COMPARE_MAX + " 件商品，請先刪除部分商品");
        }
        db().add("auction_compare", obj("sn", Long.parseLong(db().newId()), "user", id, "itemId", itemId, "memo", "", "addTime", now()));
        return ok();
    }

    Object block(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        String seller = req.param("SellerId", "");
        List<JSONObject> items = db().where("auction_items", o -> seller.equals(o.optString("seller")));
        if (items.isEmpty()) return fail("1", "查無此賣家");
        if (!mine("auction_blocklist", id, "sellerId", seller).isEmpty()) return fail("2", "此賣家已在黑名單中");
        db().add("auction_blocklist", obj("listId", Long.parseLong(db().newId()), "user", id, "sellerId", seller,
                "sellerName", items.get(0).optString("sellerName", seller), "memo", req.param("Memo", ""),
                "displayBlockNotice", req.param("display_block_notice", "1"), "updateTime", now()));
        return ok();
    }

    Object unblock(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        JSONArray ids = req.json("list_id").optJSONArray("list_id");
        Set<String> gone = new HashSet<>();
        for (int i = 0; ids != null && i < ids.length(); i++) gone.add(ids.optString(i));
        int n = db().remove("auction_blocklist", o -> id.equals(o.optString("user")) && gone.contains(o.optString("listId")));
        return n > 0 ? ok() : fail("1", "查無此黑名單資料");
    }

    Object bookmarkSeller(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLoginNew();
        String id = user.optString("id");
        JSONObject data = req.json("data");
        String seller = data.optString("seller");
        if (db().find("auction_items", "seller", seller) == null) return error("404", "SELLER_NOT_FOUND", "查無此賣家");
        if (!mine("auction_favorite_seller", id, "sellerId", seller).isEmpty()) {
            return error("400", "SELLER_EXISTS", "此賣家已在收藏清單中");
        }
        db().add("auction_favorite_seller", obj("sn", Long.parseLong(db().newId()), "user", id, "sellerId", seller, "adult", data.optString("adult", "0"),
                "isNotify", data.optString("isNotify", "0"), "comment", data.optString("comment"), "updateTime", now()));
        return obj("data", obj("code", "200", "message", "已收藏此賣家", "details", new JSONObject()));
    }

    Object unbookmarkSeller(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLoginNew();
        String id = user.optString("id");
        String seller = req.json("data").optString("seller");
        int n = db().remove("auction_favorite_seller", o -> id.equals(o.optString("user")) && seller.equals(o.optString("sellerId")));
        if (n == 0) return error("404", "SELLER_NOT_FOUND", "此賣家不在收藏清單中");
        return obj("data", obj("code", "200", "message", "已取消收藏", "details", new JSONObject()));
    }

    // ---- bidding ----

    Object bidPreview(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("400", "查無此商品或商品已下架");
        if (!open(item)) return fail("400", "此商品已結標，無法出價");
        if (!mine("auction_blocklist", id, "sellerId", item.optString("seller")).isEmpty()) {
            return fail("400", "此賣家已被你設為黑名單，請先解除封鎖再出價");
        }
        long min = minToBid(item);
        long bidorbuy = item.optLong("buyPrice");
        JSONObject bid = activeBid(id, item.optString("itemId"));
        JSONObject it = new JSONObject();
        it.put("MinToBid", String.valueOf(min));
        it.put("MinToBidTW", String.valueOf(tw(min)));
        it.put("ExchangeRateJPY", String.valueOf(RATE));
        it.put("IsOffer", String.valueOf(item.optString("offer").equals("1")));
        it.put("IsAutoExt", String.valueOf(!item.optString("autoExtension").equals("false")));
        it.put("BidTypeLast", String.valueOf(secondsLeft(item) > 600));
        it.put("Quantity", item.optString("quantity", "1"));
        it.put("ActionQuantity", bid == null ? "" : bid.optString("quantity"));
        it.put("BidorBuy", String.valueOf(bidorbuy));
        it.put("BidorBuyTW", String.valueOf(tw(bidorbuy)));
        JSONObject member = obj("MyMaxBidNum", String.valueOf(bidLimit(user)), "MyBiddenNum", String.valueOf(activeBidCount(id)));
        return obj("Item", it, "Member", member, "prevent_token", preventToken(id, item.optString("itemId")));
    }

    Object placeBid(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("400", "查無此商品或商品已下架");
        String itemId = item.optString("itemId");
        if (!open(item)) return fail("400", "此商品已結標，無法出價");
        if (!preventToken(id, itemId).equals(req.param("prevent_token"))) return fail("82", "出價資料已過期，請重新整理商品頁後再出價");
        if (!mine("auction_blocklist", id, "sellerId", item.optString("seller")).isEmpty()) {
            return fail("82", "此賣家已被你設為黑名單，請先解除封鎖再出價");
        }
        if (!item.optString("forbidden").isEmpty()) return fail("82", item.optString("forbidden"));
        String type = req.param("bidtype", "1");
        long maxBid;
        int quantity;
        try {
            maxBid = (long) Double.parseDouble(req.param("maxbid").trim());
            quantity = Integer.parseInt(req.param("quantity", "1").trim());
        } catch (Exception e) {
            return fail("1", "請輸入正確的出價金額與數量");
        }
        if (quantity < 1 || quantity > item.optInt("quantity", 1)) {
            return fail("1", "購買數量超過剩餘數量（剩餘 " + item.optInt("quantity", 1) + " 件）");
        }
        boolean purchase = type.equals("4") || type.equals("6");
        JSONObject bid = activeBid(id, itemId);
        if (bid == null && !purchase && activeBidCount(id) >= bidLimit(user)) {
            return fail("81", "您目前可同時出價 " + bidLimit(user) + " 件商品，已達上限。完成會員資料並儲值可提高出價件數");
        }
        long bidorbuy = item.optLong("buyPrice");
        if (purchase) {
            if (bidorbuy <= 0) return fail("1", "此商品不提供直購");
            if (type.equals("6") && !item.optString("shoppingCart").equals("true")) return fail("1", "此商品無法加入購物車");
            if (maxBid != bidorbuy) return fail("1", "直購價已變更為 " + bidorbuy + " 日圓，請重新確認");
            item.put("quantity", item.optInt("quantity", 1) - quantity);
            db().add("auction_bids", obj("bidId", db().newId(), "user", id, "itemId", itemId, "maxBid", String.valueOf(maxBid),
                    "quantity", String.valueOf(quantity), "bidType", type, "time", now()));
            won(user, item, maxBid * quantity, quantity);
            return ok("error_msg", type.equals("6") ? "已加入購物車" : "直購成功");
        }
        long min = minToBid(item);
        if (id.equals(item.optString("highestBidder")) && bid != null) {
            if (maxBid <= bid.optLong("maxBid")) return fail("93", "新的最高出價需高於您目前的最高出價 " + bid.optString("maxBid") + " 日圓");
        } else if (maxBid < min) {
            return fail("93", "您的出價已被超越，請重新出價（目前最低出價 " + min + " 日圓）");
        }
        if (bidorbuy > 0 && maxBid >= bidorbuy) return fail("1", "出價金額已達直購價，請直接使用直購");
        if (!id.equals(item.optString("highestBidder"))) {
            item.put("price", min);
            item.put("priceTw", tw(min));
            item.put("bids", item.optInt("bids") + 1);
            item.put("highestBidder", id);
        }
        if (bid == null) {
            db().add("auction_bids", obj("bidId", db().newId(), "user", id, "itemId", itemId, "maxBid", String.valueOf(maxBid),
                    "quantity", String.valueOf(quantity), "bidType", type, "time", now()));
        } else {
            bid.put("maxBid", String.valueOf(maxBid));
            bid.put("bidType", type);
            bid.put("time", now());
        }
        return ok("error_msg", "出價成功");
    }

    /** Days a purchase may wait for its first payment. */
    static final int PAY_DAYS = 7;

    /**
     * A purchase (buy now, cart) is won at once: it joins the user's won items (auction_won),
     * awaiting the first payment (status "21").
     */
    void won(JSONObject user, JSONObject item, long yen, int quantity) {
        long twd = tw(yen);
        SimpleDateFormat f = japan("yyyy-MM-dd HH:mm:ss");
        db().add("auction_won", obj("bcaId", db().newId(), "user", user.optString("id"), "itemId", item.optString("itemId"),
                "title", item.optString("title"), "img", item.optString("img"), "sellerId", item.optString("seller"),
                "packingId", "", "priceJpy", String.valueOf(yen), "priceTwd", String.valueOf(twd), "rate", String.valueOf(RATE),
                "serviceFee", String.valueOf(serviceFee(twd)), "wonTime", now(), "status", "21",
                "payDeadline", f.format(new Date(System.currentTimeMillis() + PAY_DAYS * 24L * 3600 * 1000)),
                "quantity", String.valueOf(quantity), "repackage", "0", "leakApply", "0", "appraisalApply", "0", "isExtend", "0"));
    }

    /** The service fee on a won price in NT$: none up to NT$3,000, else 3% and at least NT$50. */
    static long serviceFee(long twd) {
        return twd <= 3000 ? 0 : Math.round(Math.max(50, twd * 0.03));
    }

    Object cancelBid(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String id = user.optString("id");
        JSONObject item = item(req.param("item_id"));
        if (item == null) return fail("1", "查無此商品");
        if (!open(item)) return fail("2", "商品已結標，無法取消出價");
        JSONObject bid = activeBid(id, item.optString("itemId"));
        if (bid == null) return fail("3", "您沒有此商品的出價");
        if (bid.optString("isCancelEnabled").equals("0")) return fail("4", "此出價已無法取消");
        db().remove("auction_bids", o -> o == bid);
        if (id.equals(item.optString("highestBidder"))) {
            item.put("highestBidder", "");
            item.put("bids", Math.max(0, item.optInt("bids") - 1));
        }
        return ok("error_msg", "已取消出價");
    }
}
