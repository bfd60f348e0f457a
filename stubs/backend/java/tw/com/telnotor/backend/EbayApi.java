/*
 * Serves the eBay store screens from in-memory collections: register binds each path and action to
 * a handler, and handlers read items through items(Db), which on first read turns each seed's
 * end_hours and start_hours_ago into end_ms and start_ms so that secondsLeft, activeItems and
 * refusal can judge them against the clock. Each user's watch, compare, favourite, block, question
 * and bid entries are records tagged with the user id, which requests add, update or remove.
 * Bidding edits the item record in place (price, bid count, high bidder) and keeps the previous
 * values on the bid, which cancelBid restores. Before any of this, placeBid requires the signature
 * that the item page returned as "b".
 */
package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app server's eBay store endpoints (app/ebay/..., app/ebayus/category.php): the
 * store home, the category tree, search, the item page and what it calls (shipping, similar and
 * seller items, cost estimate), watch, compare, seller favourites and block list, questions to
 * the seller, the bid preview, bids, buy-now and bid cancelling.
 *
 * The items are the collection ebay_items (seed ebay_items.json: prices in US dollars, end and
 * start times as hours from the moment the seed is read); a user's lists are ebay_watchlist,
 * ebay_bids, ebay_compare, ebay_favorite_category/keyword/seller, ebay_blocklist and ebay_qna,
 * one record per entry with `user` (see stubs/README.md). The category tree is ebay_categories.json
 * and the home page's banners, articles, product rows, rates and cost events ebay_home.json.
 */
final class EbayApi extends Api {

    private static final ZoneId TAIPEI = ZoneId.of("Asia/Taipei");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;
    /** How many bids a member may have running at once (shown on the bid preview). */
    private static final String MAX_BIDS = "30";

    @Override
    void register() {
        on("/app/ebay/index.php", this::home);
        on("/app/ebayus/category.php", "fetchCategoryHierarchy", this::categoryTree);
        on("/app/ebayus/category.php", "getHotCategory", this::hotCategories);
        on("/app/ebay/category.php", this::search);
        on("/app/ebay/item.php", this::item);
        on("/app/ebay/fetch_shippingcosts.php", this::shippingCosts);
        on("/app/ebay/item_support.php", "may_like_items", this::mayLikeItems);
        on("/app/ebay/item_support.php", "seller_items", this::sellerItems);
        on("/app/ebay/watchlist.php", "add_update", this::watch);
        on("/app/ebay/watchlist.php", "del", this::unwatch);
        on("/app/ebay/compare.php", "add", this::compareAdd);
        on("/app/ebay/compare.php", "del", this::compareDel);
        on("/app/ebay/my_favorite_list.php", "seller_add", this::favoriteSeller);
        on("/app/ebay/my_favorite_list.php", "keyword_add", this::favoriteKeyword);
        on("/app/ebay/my_favorite_list.php", "category_add", this::favoriteCategory);
        on("/app/ebay/my_black_list.php", "add_update", this::block);
        on("/app/ebay/qna.php", "qna_post", this::askSeller);
        on("/app/ebay/ebay_shipping_fee_estimation.php", "event_list", this::costEvents);
        on("/app/ebay/ebay_shipping_fee_estimation.php", "pay_method", this::payMethods);
        on("/app/ebay/ebay_shipping_fee_estimation.php", "estimation", this::estimate);
        on("/app/ebay/bid_preview.php", this::bidPreview);
        on("/app/ebay/place_bid.php", "place_bid", this::placeBid);
        on("/app/ebay/place_bid.php", "cancel", this::cancelBid);
    }

    // ---- home and categories ----

    private Object home(Req req) throws Exception {
        JSONObject home = db().object("ebay_home");
        JSONArray banners = new JSONArray();
        JSONArray seedBanners = home.getJSONArray("banners");
        for (int i = 0; i < seedBanners.length(); i++) {
            JSONObject b = seedBanners.getJSONObject(i);
            String img = b.getString("m_img");
            banners.put(obj("m_img", img.isEmpty() ? "" : url(img), "event_page", url(b.getString("event_page"))));
        }
        JSONArray articles = new JSONArray();
        JSONArray seedArticles = home.getJSONArray("unboxing");
        for (int i = 0; i < seedArticles.length(); i++) {
            JSONObject a = seedArticles.getJSONObject(i);
            articles.put(obj("url", a.getString("url"), "title", a.getString("title"), "thumbnail", url(a.getString("thumbnail"))));
        }
        JSONArray rows = new JSONArray();
        JSONArray seedRows = home.getJSONArray("product_rows");
        for (int i = 0; i < seedRows.length(); i++) {
            JSONObject r = seedRows.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (JSONObject it : activeItems()) {
                if (items.length() < 8 && inCategory(it, r.getString("category_id"))) {
                    items.put(obj("item_id", it.getString("item_id"), "img", url(it.getString("img")),
                            "title", it.getString("title"), "price", String.format(Locale.ROOT, "%,d", Math.round(shownPrice(it) * number(rate(), 32)))));
                }
            }
            rows.put(obj("title", r.getString("title"), "category_id", r.getString("category_id"), "items", items));
        }
        JSONObject top = home.getJSONObject("top_banner");
        JSONObject reply = obj("aryBanner", banners, "unboxing", articles, "index_products", rows,
                "exchange_rate_JPY", home.getString("exchange_rate_JPY"), "exchange_rate_USD", home.getString("exchange_rate_USD"),
                "top_banner", obj("img", url(top.getString("img")), "event_page", url(top.getString("event_page"))));
        JSONObject user = user(req);
        if (user != null) reply.put("mms", obj("petname", user.optString("petname")));
        return reply;
    }

    private Object categoryTree(Req req) throws Exception {
        return data(obj("list", withIcons(db().list("ebay_categories"))));
    }

    private Object hotCategories(Req req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray tree = db().list("ebay_categories");
        for (int i = 0; i < tree.length(); i++) {
            JSONObject c = tree.getJSONObject(i);
            if (c.optString("hot").equals("true")) {
                list.put(obj("categoryId", c.getString("categoryId"), "categoryName", c.getString("categoryName"), "img", url(c.getString("icon"))));
            }
        }
        return data(obj("list", list));
    }

    private JSONArray withIcons(JSONArray nodes) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject c = nodes.getJSONObject(i);
            String icon = c.optString("icon");
            out.put(obj("categoryId", c.getString("categoryId"), "categoryName", c.getString("categoryName"),
                    "icon", icon.isEmpty() ? "" : url(icon), "subcategories", withIcons(c.getJSONArray("subcategories"))));
        }
        return out;
    }

    /** The nodes from the top of the tree down to the category, or an empty list. */
    private List<JSONObject> categoryPath(String categoryId) {
        List<JSONObject> path = new ArrayList<>();
        findPath(db().list("ebay_categories"), categoryId, path);
        return path;
    }

    private boolean findPath(JSONArray nodes, String categoryId, List<JSONObject> path) {
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject c = nodes.optJSONObject(i);
            path.add(c);
            if (c.optString("categoryId").equals(categoryId) || findPath(c.optJSONArray("subcategories"), categoryId, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    private boolean inCategory(JSONObject item, String categoryId) {
        if (categoryId == null || categoryId.isEmpty() || categoryId.equals("0")) return true;
        for (JSONObject c : categoryPath(item.optString("category_id"))) {
            if (c.optString("categoryId").equals(categoryId)) return true;
        }
        return false;
    }

    // ---- search ----

    private Object search(Req req) throws Exception {
        JSONObject user = user(req);
        String category = req.param("categoryId", "0");
        String condition = req.param("Condition", "all");
        String seller = req.param("Seller", "");
        String keyword = req.param("p", "").toLowerCase(Locale.ROOT);
        String listingType = req.param("ListingType", "");
        double min = number(req.param("MinPrice"), -1);
        double max = number(req.param("MaxPrice"), -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject it : activeItems()) {
            String type = it.getString("listing_type");
            boolean auction = type.startsWith("Auction");
            boolean buyNow = !type.equals("Auction");
            double price = shownPrice(it);
            if (!inCategory(it, category)) continue;
            if (condition.equals("New") && !isNew(it) || condition.equals("Used") && isNew(it)) continue;
            if (min >= 0 && price < min || max >= 0 && price > max) continue;
            if ("1".equals(req.param("FreeShippingOnly")) && number(it.getString("shipping_cost"), -1) != 0) continue;
            if ("1".equals(req.param("BestOfferOnly")) && !it.getString("best_offer").equals("true")) continue;
            if (!seller.isEmpty() && !it.getString("seller").equalsIgnoreCase(seller)) continue;
            if (listingType.equals("Auction") && !auction || listingType.equals("BuyItNow") && !buyNow) continue;
            if (!matches(it.getString("title"), keyword)) continue;
            if (user != null && hiddenSeller(user, it.getString("seller"))) continue;
            found.add(it);
        }
        found.sort(order("1".equals(req.param("SortedOrdernew")) ? "StartTimeNewest" : req.param("SortOrder", "BestMatch")));

        int page = Math.max(1, req.intParam("page", 1));
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            items.put(listEntry(found.get(i), user));
        }
        JSONArray path = new JSONArray().put(obj("id", "0", "name", "全部分類"));
        for (JSONObject c : categoryPath(category)) {
            path.put(obj("id", c.getString("categoryId"), "name", c.getString("categoryName")));
        }
        JSONObject reply = obj("category_path", path, "total", String.valueOf(found.size()));
        // a page past the results carries no "items": the app then stops asking for more
        if (items.length() > 0) reply.put("items", items);
        return reply;
    }

    private static boolean matches(String title, String keyword) {
        String t = title.toLowerCase(Locale.ROOT);
        for (String word : keyword.trim().split("\\s+")) {
            if (!t.contains(word)) return false;
        }
        return true;
    }

    private Comparator<JSONObject> order(String sort) {
        switch (sort) {
            case "EndTimeSoonest":
                return Comparator.comparingLong(it -> it.optLong("end_ms"));
            case "StartTimeNewest":
                return Comparator.comparingLong((JSONObject it) -> it.optLong("start_ms")).reversed();
            case "PricePlusShippingLowest":
                return Comparator.comparingDouble(it -> shownPrice(it) + number(it.optString("shipping_cost"), 0));
            case "PricePlusShippingHighest":
                return Comparator.comparingDouble((JSONObject it) -> shownPrice(it) + number(it.optString("shipping_cost"), 0)).reversed();
            case "CurrentPriceHighest":
                return Comparator.comparingDouble((JSONObject it) -> shownPrice(it)).reversed();
            case "BidCountMost":
                return Comparator.comparingInt((JSONObject it) -> it.optInt("bids")).reversed();
            case "BidCountFewest":
                return Comparator.comparingInt(it -> it.optInt("bids"));
            default: // BestMatch: the order of the listing
                return (a, b) -> 0;
        }
    }

    private JSONObject listEntry(JSONObject it, JSONObject user) throws JSONException {
        String type = it.getString("listing_type");
        boolean fixed = type.equals("FixedPrice") || type.equals("StoreInventory");
        double current = fixed ? buyPrice(it) : price(it);
        JSONObject listing = obj("listingType", type, "timeLeft", timeLeftText(secondsLeft(it)), "endTime", it.getString("end_time"));
        if (type.equals("AuctionWithBIN")) {
            listing.put("convertedBuyItNowPrice", money(buyPrice(it))).put("convertedBuyItNowPriceTW", twd(buyPrice(it)));
        }
        boolean watched = user != null && watchRecord(user, it.getString("item_id")) != null;
        return obj("itemId", it.getString("item_id"), "title", it.getString("title"),
                "isinMyWatchlist", String.valueOf(watched), "autoPay", it.getString("auto_pay"),
                "pictureURL", url(it.getString("img")), "bidorbuy", it.getString("bidorbuy"), "currentprice", money(current),
                "listingInfo", listing,
                "sellingStatus", obj("bidCount", it.getString("bids"), "convertedCurrentPrice", money(current), "convertedCurrentPriceTW", twd(current)),
                "sellerInfo", obj("sellerUserName", it.getString("seller")));
    }

    // ---- item page ----

    private Object item(Req req) throws Exception {
        JSONObject it = findItem(req.param("item_id"));
        if (it == null) return fail("1", "查無此商品，可能已被賣家刪除");
        JSONObject user = user(req);
        String itemId = it.getString("item_id");
        String type = it.getString("listing_type");

        JSONArray prices = new JSONArray();
        if (type.startsWith("Auction")) {
            prices.put(obj("type", "現在", "usd", money(price(it)), "nt", twd(price(it))));
        }
        if (buyPrice(it) > 0) {
            prices.put(obj("type", "直購", "bidorbuy_usd", money(buyPrice(it)), "nt", twd(buyPrice(it))));
        }
        JSONArray pictures = new JSONArray();
        JSONArray seedPictures = it.getJSONArray("pictures");
        for (int i = 0; i < seedPictures.length(); i++) pictures.put(url(seedPictures.getString(i)));
        JSONObject attention = obj("isForbid", it.getString("forbidden"), "currencyID", "USD",
                "CurrencyExchange", rate(), "CurrencyExchangeRate", rate(), "current_price", money(shownPrice(it)),
                "List", it.getJSONArray("attention"));
        String cost = it.getString("shipping_cost");
        JSONObject items = obj("item_id", itemId, "picture_URL", pictures, "auto_pay", it.getString("auto_pay"),
                "best_offer_enabled", it.getString("best_offer"), "condition", it.getString("condition"), "is_clock_bid", "0",
                "title_encode", escaped(it.getString("title")), "img_encode", url(it.getString("img")),
                "quantity", it.getString("quantity"), "quantity_sold", it.getString("quantity_sold"),
                "highbidder_id", it.getString("highbidder"), "highbidder", it.getString("highbidder"),
                "reserve_met", "true", "bid_count", it.getString("bids"), "title", it.getString("title"),
                "minimum_to_bid", money(minimumToBid(it)), "price_info", prices, "location", it.getString("location"),
                "start_time", it.getString("start_time"), "end_time", it.getString("end_time"),
                "time_left", String.valueOf(secondsLeft(it)),
                "seller", obj("user_id", it.getString("seller"), "feedback_score", it.getString("feedback_score"),
                        "feedback_percent", it.getString("feedback_percent")),
                "shipping_cost", obj("local_pickup", it.getString("local_pickup"), "type", it.getString("shipping_type"), "cost", cost),
                "google_tarn_url", "https://translate.google.com/translate?sl=en&tl=zh-TW&u=https://www.ebay.com/itm/" + itemId,
                "description", it.getString("description"), "orginal_URL", "https://www.ebay.com/itm/" + itemId,
                "category_id", it.getString("category_id"),
                "itemSpecifics", obj("NameValueList", it.getJSONArray("specifics")), "conditionDescription", "",
                "attention", attention);
        JSONObject variations = it.optJSONObject("variations");
        if (variations != null) {
            items.put("variation_specifics_list", variations.getJSONArray("spec"));
            JSONObject list = variations.getJSONObject("list");
            JSONObject out = new JSONObject();
            int total = 0, sold = 0;
            for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject v = list.getJSONObject(key);
                total += v.getInt("Quantity");
                sold += v.getInt("QuantitySold");
                double p = number(v.getString("StartPrice"), 0);
                out.put(key, obj("StartPrice", money(p), "StartPriceTw", twd(p), "Quantity", v.getString("Quantity"),
                        "SellingStatus", obj("QuantitySold", v.getString("QuantitySold"))));
            }
            items.put("variations", out).put("variation_total_quantity", String.valueOf(total))
                    .put("variation_total_quantity_sold", String.valueOf(sold));
        }

        JSONArray qna = new JSONArray();
        for (JSONObject q : db().where("ebay_qna", q -> q.optString("item_id").equals(itemId))) {
            qna.put(obj("query_str_cn", q.getString("query_str_cn"), "query_time_cn", q.getString("query_time_cn"),
                    "IsDeleted", q.getString("is_deleted"), "reply_str_cn", q.optString("reply_str_cn", "null"),
                    "reply_time_en", q.optString("reply_time_en", "null")));
        }
        JSONArray pathInfo = new JSONArray().put(obj("id", "0", "pathName", "全部分類"));
        for (JSONObject c : categoryPath(it.getString("category_id"))) {
            pathInfo.put(obj("id", c.getString("categoryId"), "pathName", c.getString("categoryName")));
        }
        JSONObject reply = obj("items", items, "b", signature(it), "qna", qna, "category_path_info", pathInfo,
                "banned_item", obj("use", it.getString("banned").equals("true") ? "false" : "true"), "mmsBlockMsg", "",
                "paymentList", obj(
                        "account", obj("use", "true", "text", "帳戶餘額付款"),
                        "ecTransport", obj("use", "true", "text", "ATM轉帳儲值"),
                        "zero_card", obj("use", "true", "text", "零卡分期0利率", "link", "/events/tw/20220420_zingala/index.php"),
                        "aftee", obj("use", "true", "text", "AFTEE 先享後付", "link", "/help/index.php?page=203003")));
        if (user != null) {
            String id = user.getString("id");
            JSONObject watch = watchRecord(user, itemId);
            JSONObject compare = first(db().where("ebay_compare", c -> c.optString("user").equals(id) && c.optString("item_id").equals(itemId)));
            JSONObject bid = activeBid(id, itemId);
            reply.put("mywatchlist", obj("watchlist_id", watch == null ? "" : watch.getString("bca_id")));
            reply.put("mycomparelist", obj("comparelist_id", compare == null ? "" : compare.getString("compare_id")));
            reply.put("myblacklist_seller_msg", blockRecord(user, it.getString("seller")) == null ? "" : "此賣家已在您的黑名單中");
            reply.put("inbid", bid == null ? 0 : 1);
            if (bid != null) {
                String msg = bid.getString("state").equals("scheduled")
                        ? "已設定結標前出價，最高出價 US$" + bid.getString("maxbid")
                        : (it.optString("highbidder_id").equals(id) ? "您目前為最高出價者，最高出價 US$" : "您的出價已被超越，最高出價 US$") + bid.getString("maxbid");
                reply.put("bca_msg", msg).put("cancelEnabled", String.valueOf(secondsLeft(it) > 0));
            } else {
                reply.put("bca_msg", "");
            }
        }
        return reply;
    }

    private Object shippingCosts(Req req) throws Exception {
        JSONObject it = findItem(req.json("data").optString("item_id"));
        if (it == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        String cost = it.getString("shipping_cost");
        if (it.getString("local_pickup").equals("true")) {
            return data(obj("shippingCosts", "false", "shippingCostsText", "localPickup", "shippingCostsMsg", "賣家僅提供當地自取，無法代標"));
        }
        if (cost.equals("null")) {
            return data(obj("shippingCosts", "false", "shippingCostsText", "calculated",
                    "shippingCostsMsg", "賣家未提供寄至美國倉庫的運費，得標後依實際運費收取"));
        }
        double fee = number(cost, 0);
        return data(obj("shippingCosts", "true", "shippingCostsText", fee == 0 ? "free" : "flat",
                "shippingCostsMsg", fee == 0 ? "免運費" : "US$" + money(fee)));
    }

    private Object mayLikeItems(Req req) throws Exception {
        List<JSONObject> path = categoryPath(req.param("category_id", ""));
        String top = path.isEmpty() ? "" : path.get(0).getString("categoryId");
        JSONArray out = new JSONArray();
        for (JSONObject it : activeItems()) {
            if (!top.isEmpty() && inCategory(it, top) && out.length() < 8) out.put(shortEntry(it));
        }
        return data(out);
    }

    private Object sellerItems(Req req) throws Exception {
        String seller = req.param("seller_id", "");
        JSONArray out = new JSONArray();
        for (JSONObject it : activeItems()) {
            if (it.getString("seller").equals(seller) && out.length() < 8) out.put(shortEntry(it));
        }
        return data(out);
    }

    private JSONObject shortEntry(JSONObject it) throws JSONException {
        return obj("item_id", it.getString("item_id"), "price_us", money(shownPrice(it)), "title", it.getString("title"), "img", url(it.getString("img")));
    }

    // ---- watch, compare, favourites, block list, questions ----

    private Object watch(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String itemId = req.param("item_id", "");
        if (findItem(itemId) == null) return fail("1", "查無此商品");
        JSONObject w = watchRecord(user, itemId);
        if (w == null) {
            w = db().add("ebay_watchlist", obj("bca_id", db().newId(), "user", user.getString("id"), "item_id", itemId));
        }
        for (String k : new String[]{"title", "img", "seller", "endtime", "bidorbuy", "bids", "currentprice"}) {
            w.put(k, req.param(k, ""));
        }
        w.put("comment", req.param("comment", w.optString("comment"))).put("updatetime", now());
        return ok();
    }

    private Object unwatch(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String bcaId = req.param("bca_id", "");
        int n = db().remove("ebay_watchlist", w -> w.optString("user").equals(user.optString("id")) && w.optString("bca_id").equals(bcaId));
        return n > 0 ? ok() : fail("1", "查無此追蹤商品");
    }

    private Object compareAdd(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        String itemId = req.param("item_id", "");
        if (findItem(itemId) == null) return fail("1", "查無此商品");
        if (!db().where("ebay_compare", c -> c.optString("user").equals(id) && c.optString("item_id").equals(itemId)).isEmpty()) {
            return fail("1", "此商品已在比價清單中");
        }
        JSONObject c = obj("compare_id", db().newId(), "user", id, "item_id", itemId, "memo", "", "updatetime", now());
        for (String k : new String[]{"url", "title", "img", "price", "buy_price", "bids", "ended", "endtime"}) {
            c.put(k, req.param(k, ""));
        }
        db().add("ebay_compare", c);
        return ok();
    }

    private Object compareDel(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String compareId = req.param("compare_id", "");
        int n = db().remove("ebay_compare", c -> c.optString("user").equals(user.optString("id")) && c.optString("compare_id").equals(compareId));
        return n > 0 ? ok() : fail("1", "查無此比價商品");
    }

    private Object favoriteSeller(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        String seller = req.param("seller", "").trim();
        if (seller.isEmpty()) return fail("1", "請提供賣家帳號");
        if (!db().where("ebay_favorite_seller", f -> f.optString("user").equals(id) && f.optString("seller").equalsIgnoreCase(seller)).isEmpty()) {
            return fail("1", "此賣家已在收藏清單中");
        }
        db().add("ebay_favorite_seller", obj("sn", db().newId(), "user", id, "seller", seller,
                "comment", req.param("comment", ""), "updatetime", now()));
        return ok();
    }

    private Object favoriteKeyword(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        String keyword = req.param("keyword", "").trim();
        String category = req.param("category_id", "0");
        if (keyword.isEmpty()) return fail("1", "請輸入關鍵字");
        if (!db().where("ebay_favorite_keyword", f -> f.optString("user").equals(id) && f.optString("keyword").equalsIgnoreCase(keyword)
                && f.optString("category_id").equals(category)).isEmpty()) {
            return fail("1", "此關鍵字已在收藏清單中");
        }
        db().add("ebay_favorite_keyword", obj("sn", db().newId(), "user", id, "keyword", keyword, "category_id", category,
                "category_name", req.param("category_name", ""), "category_path", pathText(category),
                "comment", req.param("comment", ""), "updatetime", now()));
        return ok();
    }

    private Object favoriteCategory(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        String category = req.param("category_id", "");
        List<JSONObject> path = categoryPath(category);
        if (path.isEmpty()) return fail("1", "請先選擇要收藏的分類");
        if (!db().where("ebay_favorite_category", f -> f.optString("user").equals(id) && f.optString("category_id").equals(category)).isEmpty()) {
            return fail("1", "此分類已在收藏清單中");
        }
        db().add("ebay_favorite_category", obj("sn", db().newId(), "user", id, "category_id", category,
                "category_name", path.get(path.size() - 1).getString("categoryName"), "category_path", pathText(category),
                "comment", req.param("comment", ""), "updatetime", now()));
        return ok();
    }

    /** Adds a seller to the block list, or (with sn, or for a seller already listed) updates it. */
    private Object block(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        String sn = req.param("sn", "");
        String seller = req.param("seller", "").trim();
        JSONObject b = !sn.isEmpty()
                ? first(db().where("ebay_blocklist", x -> x.optString("user").equals(id) && x.optString("sn").equals(sn)))
                : blockRecord(user, seller);
        if (b == null) {
            if (!sn.isEmpty()) return fail("1", "查無此黑名單賣家");
            if (seller.isEmpty()) return fail("1", "請提供賣家帳號");
            b = db().add("ebay_blocklist", obj("sn", db().newId(), "user", id, "seller", seller));
        }
        String show = req.param("is_list_item", "0");
        b.put("comment", req.param("comment", "")).put("is_list_item", show.equals("1") || show.equals("true") ? "1" : "0")
                .put("updatetime", now());
        return ok();
    }

    private Object askSeller(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        JSONObject it = findItem(req.param("item_id"));
        if (it == null) return fail("1", "查無此商品");
        String question = req.param("question", "").trim();
        if (question.isEmpty()) return fail("1", "請輸入問題內容");
        if (secondsLeft(it) <= 0) return fail("1", "此商品已結標，無法提問");
        db().add("ebay_qna", obj("sn", db().newId(), "user", user.getString("id"), "item_id", it.getString("item_id"),
                "title", it.getString("title"), "img", url(it.getString("img")), "seller", it.getString("seller"),
                "query_str_cn", question, "query_str_en", "", "query_time_cn", now(), "is_deleted", "0",
                "reply_str_cn", "null", "reply_str_en", "null", "reply_time_en", "null", "evaluation", "0"));
        return ok();
    }

    // ---- cost estimate ----

    private Object costEvents(Req req) throws Exception {
        return data(obj("event_list", db().object("ebay_home").getJSONArray("cost_events")));
    }

    private Object payMethods(Req req) throws Exception {
        JSONObject it = findItem(req.param("itemID"));
        boolean forbidden = it != null && it.getString("forbidden").equals("true");
        double limitUs = 1500;
        return data(obj("zeroCardUsed", user(req) != null, "afteeCategoryUsed", String.valueOf(!forbidden),
                "afteeTitleUsed", "true", "afteeMmsBlockUsed", "true",
                "afteePriceLimitUS", limitUs, "afteePriceLimit", 50000));
    }

    /**
     * The estimate of the total cost in NT dollars: the first payment (item price, service fee and
     * AFTEE fee or zero-card interest) and the second (remittance, US local shipping, international
     * freight, Taiwan delivery), for air freight and for delivery within the US.
     */
    private Object estimate(Req req) throws Exception {
        double price = number(req.param("wonPrice"), -1);
        double localUs = number(req.param("localWayFeeUS"), -1);
        double weight = number(req.param("weight"), -1);
        if (price <= 0) return error("400", "INVALID_PRICE", "請輸入正確的商品價格");
        if (localUs < 0 || weight <= 0) return error("400", "INVALID_VALUE", "請輸入正確的運費與重量");
        String payment = req.param("payment", "1");
        JSONObject user = user(req);
        double rate = number(rate(), 32);
        long priceTw = Math.round(price * rate);
        long serviceFee = Math.max(100, Math.round(priceTw * 0.05));
        long tax = Math.round(number(req.param("wonTax"), 0));
        double remitUs = Math.round(price * 3) / 100.0; // 3 %
        long remitTw = Math.round(remitUs * rate);
        long localUsTw = Math.round(localUs * rate);
        long localTw = req.param("localWay", "1").equals("1") ? 0 : req.param("localWay").equals("2") ? 150 : 250;
        JSONObject details = obj("exchangeRate", rate(), "wonPriceUS", money(price), "wonPriceTW", String.valueOf(priceTw),
                "serviceFee", String.valueOf(serviceFee), "wonTax", String.valueOf(tax),
                "remittanceFeeUS", money(remitUs), "remittanceFeeTW", String.valueOf(remitTw),
                "localwayFeeUS", money(localUs), "localwayFeeUSTW", String.valueOf(localUsTw), "localwayFee", String.valueOf(localTw));
        long first = priceTw + serviceFee;
        if (payment.equals("2")) {
            details.put("systemFee1", String.valueOf(Math.round(first * 0.025))).put("systemFee2", "30");
        } else if (payment.equals("3")) {
            details.put("interestFee1", String.valueOf(Math.round(first * 0.035))).put("interestFee2", "0");
        }

        JSONArray airEvents = new JSONArray();
        long freight = Math.max(320, (long) Math.ceil(weight * 2) * 160);
        JSONObject air = obj("use", "true");
        if (weight >= 5) {
            freight = Math.round(freight * 0.9);
            airEvents.put("EBAY_AIR_WEIGHT");
            air.put("overseaEventMessage", "美國空運滿5公斤，國際運費9折");
        }
        if (user != null && price >= 100) {
            airEvents.put("EBAY_MEMBER_COUPON");
            air.put("couponUS", "5").put("couponTW", String.valueOf(Math.round(5 * rate)));
        }
        air.put("overseaFee", String.valueOf(freight)).put("useEvent", airEvents);
        // delivered to a US address: no international freight, the seller's fee to that address
        JSONObject usToUs = obj("use", "true", "overseaFee", "0", "localwayFeeUS", money(localUs),
                "localwayFeeUSTW", String.valueOf(localUsTw), "useEvent", new JSONArray());
        return data(details.put("overseaWay", obj("air", air, "USToUS", usToUs)));
    }

    // ---- bid preview, bids, buy now, cancel ----

    private Object bidPreview(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        JSONObject it = findItem(req.param("item_id"));
        if (it == null) return fail("1", "查無此商品");
        String refusal = refusal(it);
        if (refusal != null) return fail("1", refusal);
        JSONObject variation = variation(it, req, "spec_name", "spec_value");
        double buy = variation != null ? number(variation.getString("StartPrice"), 0) : buyPrice(it);
        int remaining = variation != null ? variation.getInt("Quantity") - variation.getInt("QuantitySold") : remaining(it);
        boolean auction = it.getString("listing_type").startsWith("Auction");
        String id = user.getString("id");
        int running = db().where("ebay_bids", b -> b.optString("user").equals(id) && isActive(b)).size();
        JSONObject item = obj("currentprice", auction ? money(price(it)) : "", "bidorbuy", buy > 0 ? money(buy) : "0",
                "bidorbuy_nt", twd(buy), "mintobid", money(auction ? minimumToBid(it) : buy), "currency_exchange", rate(),
                "title", it.getString("title"), "img", url(it.getString("img")),
                "quantity", it.getString("quantity").equals("1") ? "1" : it.getString("quantity"),
                "riQuantitySold", String.valueOf(remaining), "autopay", it.getString("auto_pay").equals("true") ? "1" : "0");
        return obj("item", item, "mms", obj("bid_num", MAX_BIDS, "bidden_num", String.valueOf(running)));
    }

    private Object placeBid(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        JSONObject it = findItem(req.param("item_id"));
        if (it == null) return fail("1", "查無此商品");
        if (!signature(it).equals(req.param("b"))) return fail("82", "商品資訊已更新，請重新整理後再出價");
        String refusal = refusal(it);
        if (refusal != null) return fail("82", refusal);
        int quantity = (int) number(req.param("quantity"), 0);
        if (quantity < 1) return fail("1", "請輸入正確的數量");
        double maxbid = number(req.param("maxbid"), -1);
        if (maxbid <= 0) return fail("1", "請輸入正確的出價金額");
        String bidtype = req.param("bidtype", "");
        String itemId = it.getString("item_id");
        JSONObject record = obj("sn", db().newId(), "user", id, "item_id", itemId, "title", it.getString("title"),
                "img", url(it.getString("img")), "seller", it.getString("seller"), "bidtype", bidtype,
                "maxbid", money(maxbid), "quantity", String.valueOf(quantity), "endtime", it.getString("end_time"), "time", now());

        if (bidtype.equals("3")) {
            JSONObject variation = variation(it, req, "VariationSpecificsName", "VariationSpecificsValue");
            double buy = variation != null ? number(variation.getString("StartPrice"), 0) : buyPrice(it);
            int remaining = variation != null ? variation.getInt("Quantity") - variation.getInt("QuantitySold") : remaining(it);
            if (buy <= 0) return fail("1", "此商品沒有直購價");
            if (Math.abs(buy - maxbid) > 0.005) return fail("1", "直購價已變更為 US$" + money(buy) + "，請重新整理後再購買");
            if (quantity > remaining) return fail("1", "購買數量超過剩餘數量（剩餘 " + remaining + " 件）");
            if (variation != null) variation.put("QuantitySold", String.valueOf(variation.getInt("QuantitySold") + quantity));
            it.put("quantity_sold", String.valueOf(it.getInt("quantity_sold") + quantity));
            if (remaining(it) <= 0 || it.getString("listing_type").startsWith("Auction")) {
                endNow(it);
            }
            db().add("ebay_bids", record.put("state", "won"));
            return ok();
        }
        if (!bidtype.equals("1") && !bidtype.equals("2")) return fail("1", "出價方式錯誤");
        if (!it.getString("listing_type").startsWith("Auction")) return fail("1", "此商品僅提供直購，請使用直購購買");
        double minimum = minimumToBid(it);
        if (maxbid < minimum) return fail("93", "出價金額低於目前最低出價 US$" + money(minimum));
        JSONObject mine = activeBid(id, itemId);
        if (bidtype.equals("2")) {
            if (mine != null) mine.put("state", "replaced");
            db().add("ebay_bids", record.put("state", "scheduled"));
            return ok();
        }
        if (mine != null && mine.getString("state").equals("bidding") && it.optString("highbidder_id").equals(id)) {
            // raising one's own maximum does not move the price
            mine.put("maxbid", money(Math.max(maxbid, number(mine.getString("maxbid"), 0)))).put("time", now());
            return ok();
        }
        if (mine != null) mine.put("state", "replaced");
        record.put("state", "bidding").put("prev_price", money(price(it))).put("prev_highbidder", it.getString("highbidder"))
                .put("prev_highbidder_id", it.optString("highbidder_id"));
        it.put("price", money(minimum)).put("bids", String.valueOf(it.getInt("bids") + 1))
                .put("highbidder", masked(user.optString("petname"))).put("highbidder_id", id);
        db().add("ebay_bids", record);
        return ok();
    }

    private Object cancelBid(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null || !tokenOk(req)) return needLogin();
        String id = user.getString("id");
        JSONObject it = findItem(req.param("item_id"));
        JSONObject bid = it == null ? null : activeBid(id, it.getString("item_id"));
        if (bid == null) return fail("1", "您在此商品沒有可取消的出價");
        if (secondsLeft(it) <= 0) return fail("1", "商品已結標，無法取消出價");
        bid.put("state", "canceled").put("canceltime", now());
        if (bid.getString("bidtype").equals("1") && it.optString("highbidder_id").equals(id)) {
            it.put("price", bid.getString("prev_price")).put("highbidder", bid.getString("prev_highbidder"))
                    .put("highbidder_id", bid.optString("prev_highbidder_id")).put("bids", String.valueOf(Math.max(0, it.getInt("bids") - 1)));
        }
        return ok();
    }

    /** Why the item can't be bid on or bought now, or null. */
    private String refusal(JSONObject it) {
        if (secondsLeft(it) <= 0 || remaining(it) <= 0) return "此商品已結標";
        if (it.optString("forbidden").equals("true")) return "此商品為禁運商品，無法代標";
        if (it.optString("local_pickup").equals("true")) return "賣家僅提供當地自取，無法代標";
        return null;
    }

    /** The variation the request's spec names and values choose (joined in order), or null. */
    private static JSONObject variation(JSONObject it, Req req, String names, String values) {
        JSONObject v = it.optJSONObject("variations");
        if (v == null) return null;
        StringBuilder key = new StringBuilder();
        for (int i = 0; req.param(names + "[" + i + "]") != null; i++) key.append(req.param(values + "[" + i + "]", ""));
        return v.optJSONObject("list").optJSONObject(key.toString());
    }

    private JSONObject activeBid(String userId, String itemId) {
        return first(db().where("ebay_bids", b -> b.optString("user").equals(userId) && b.optString("item_id").equals(itemId) && isActive(b)));
    }

    static boolean isActive(JSONObject bid) {
        return bid.optString("state").equals("bidding") || bid.optString("state").equals("scheduled");
    }

    // ---- items ----

    private List<JSONObject> items() {
        return items(db());
    }

    /** The items, each with its start and end time fixed the first time they are read (also for CommonApi's counts). */
    static List<JSONObject> items(Db db) {
        List<JSONObject> all = db.where("ebay_items", it -> true);
        long now = System.currentTimeMillis();
        for (JSONObject it : all) {
            if (!it.has("end_ms")) {
                try {
                    long end = now + Math.round(it.optDouble("end_hours", 24) * 3600_000);
                    long start = now - Math.round(it.optDouble("start_hours_ago", 48) * 3600_000);
                    it.put("end_ms", end).put("end_time", time(end)).put("start_ms", start).put("start_time", time(start));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return all;
    }

    private List<JSONObject> activeItems() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject it : items()) if (secondsLeft(it) > 0 && remaining(it) > 0) out.add(it);
        return out;
    }

    private JSONObject findItem(String itemId) {
        return findItem(db(), itemId);
    }

    static JSONObject findItem(Db db, String itemId) {
        for (JSONObject it : items(db)) if (it.optString("item_id").equals(itemId)) return it;
        return null;
    }

    private static void endNow(JSONObject it) throws JSONException {
        long now = System.currentTimeMillis() - 1000;
        it.put("end_ms", now).put("end_time", time(now));
    }

    static long secondsLeft(JSONObject it) {
        return (it.optLong("end_ms") - System.currentTimeMillis()) / 1000;
    }

    private static int remaining(JSONObject it) {
        return it.optInt("quantity", 1) - it.optInt("quantity_sold", 0);
    }

    private static boolean isNew(JSONObject it) {
        return it.optString("condition").equals("新品");
    }

    private static double price(JSONObject it) {
        return number(it.optString("price"), 0);
    }

    private static double buyPrice(JSONObject it) {
        return number(it.optString("bidorbuy"), 0);
    }

    /** The price a list shows: the current bid, or the buy-now price of a fixed-price listing. */
    private static double shownPrice(JSONObject it) {
        return it.optString("listing_type").startsWith("Auction") ? price(it) : buyPrice(it);
    }

    /** eBay's bid increments: the next bid must exceed the current one by this much. */
    private static double minimumToBid(JSONObject it) {
        double p = price(it);
        if (it.optInt("bids") == 0) return p;
        double step = p < 1 ? 0.05 : p < 5 ? 0.25 : p < 25 ? 0.5 : p < 100 ? 1 : p < 250 ? 2.5 : p < 500 ? 5
                : p < 1000 ? 10 : p < 2500 ? 25 : p < 5000 ? 50 : 100;
        return Math.round((p + step) * 100) / 100.0;
    }

    /** A token of the listing as the page showed it; a bid on a changed listing is refused. */
    private static String signature(JSONObject it) {
        return Integer.toHexString((it.optString("item_id") + "|" + it.optString("end_time")).hashCode());
    }

    private JSONObject watchRecord(JSONObject user, String itemId) {
        String id = user.optString("id");
        return first(db().where("ebay_watchlist", w -> w.optString("user").equals(id) && w.optString("item_id").equals(itemId)));
    }

    private JSONObject blockRecord(JSONObject user, String seller) {
        String id = user.optString("id");
        return first(db().where("ebay_blocklist", b -> b.optString("user").equals(id) && b.optString("seller").equalsIgnoreCase(seller)));
    }

    /** A seller the user blocked without "show in lists": their items are left out of searches. */
    private boolean hiddenSeller(JSONObject user, String seller) {
        JSONObject b = blockRecord(user, seller);
        return b != null && !b.optString("is_list_item").equals("1");
    }

    private String pathText(String categoryId) {
        StringBuilder s = new StringBuilder();
        for (JSONObject c : categoryPath(categoryId)) {
            if (s.length() > 0) s.append(" > ");
            s.append(c.optString("categoryName"));
        }
        return s.toString();
    }

    // ---- formats ----

    private String rate() {
        return db().object("ebay_home").optString("exchange_rate_USD", "32");
    }

    private String twd(double usd) {
        return String.valueOf(Math.round(usd * number(rate(), 32)));
    }

    private static String money(double usd) {
        return String.format(Locale.ROOT, "%.2f", usd);
    }

    private static double number(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private String url(String path) {
        return path.startsWith("/") ? backend.url + path : path;
    }

    /** The title as the page posts it back: HTML special characters escaped. */
    private static String escaped(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String masked(String name) {
        return name.isEmpty() ? "***" : name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    private static String timeLeftText(long seconds) {
        if (seconds <= 0) return "已結束";
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
        if (days > 0) return days + "天" + hours + "小時";
        if (hours > 0) return hours + "小時" + minutes + "分";
        return minutes + "分";
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), TAIPEI).format(TIME);
    }

    private static String now() {
        return LocalDateTime.now(TAIPEI).format(TIME);
    }

    private static JSONObject first(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
