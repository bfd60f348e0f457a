/*
 * Registers one handler per shopping path and action, looping over the four stores so each store
 * gets the same category, hot-category, list, category-info and seller-rating routes. Every
 * handler answers only from tables in the shared Db, not from the stores themselves. Prices are
 * turned into NT$ with the JPY rate stored in exchange_rate, or 0.2135 when that entry is missing.
 * Watchlist, compare, cart, question and bookmark rows are added to or removed from Db tables
 * keyed by the member's id, so later list and item calls see them.
 */
package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app server's Japanese shopping endpoints (Rakuten, JDirectItems Shopping = the
 * "yahoo" store, Rakuma, Mercari and items from any other Japanese site): each store's home, its
 * category tree and hot categories, Mercari's featured (cooperation) sellers, the result lists
 * (search_new.php), the item pages (item.php), the seller's and similar items, the zero-card
 * instalment table, the landed-cost estimates, the watchlist / compare / cart / Q&A actions of
 * qna.php that the item pages and lists send, the category and seller bookmarks, and the item
 * fetcher for other sites. Also the keyword suggestions of /ssh.php for pid jpshopping-* (SearchApi
 * hands them here) and the item-spec and translation stand-ins that OutsideApi routes.
 *
 * Seed data: shop_items (the items of the four stores, see stubs/README.md), shop_categories (one
 * tree per store, and the hot category ids), shop_home (banners, hot shops, unboxing articles per
 * store), shop_sellers (names and ratings), shop_mercari_sellers (the featured sellers and their
 * categories), shop_other_sites (pages of other sites the fetcher knows), translate_glossary.
 * State kept: shop_watchlist, shop_cart, shop_compare, shop_favorite_category,
 * shop_favorite_seller, and the questions in auction_qna (type jpshopping). Records carry `user`.
 */
final class ShopApi extends Api {

    /** Each store: its path segment, its domain name, and the name at the head of its category paths. */
    private static final String[][] STORES = {
            {"rakuten", "rakuten", "日本樂天"}, {"jdirectitem", "yahoo", "JDirectItems Shopping"},
            {"rakuma", "rakuma", "Rakuten Rakuma"}, {"mercari", "mercari", "mercari"}};
    private static final String QNA = "/app/jpshopping/qna.php";
    private static final String COOPERATIVE = "/app/jpshopping/mercari/cooperative_seller.php";
    /** Zero-card instalment terms, in the order of the table the app reads (index 7 is the headline). */
    private static final int[] TERMS = {1, 3, 6, 9, 12, 18, 24, 30};
    private static final double[] TERM_RATES = {0, 0, 0, 0.02, 0.035, 0.05, 0.065, 0.08};

    @Override
    void register() {
        on("/app/jpshopping/common/main_page.php", "getIndexInfo", this::home);
        for (String[] s : STORES) {
            String store = s[1], base = "/app/jpshopping/" + s[0];
            on(base + "/category.php", "fetchCategoryHierarchy", req -> data(obj("list", tree(db(), store))));
            on(base + "/category.php", "getHotCategory", req -> hotCategories(store));
            on(base + "/search_new.php", "getItemList", req -> itemList(req, store));
            on(base + "/search_new.php", "getCategoryInfo", req -> categoryInfo(req, store, s[2]));
            on(base + "/search_new.php", "getSellerRating", req -> sellerRating(req, store));
        }
        on(COOPERATIVE, "getCooperationCategoryList", this::coopCategories);
        on(COOPERATIVE, "getCooperativeSellerList", this::coopSellerIds);
        on(COOPERATIVE, "getCooperativeSellerBySellerId", this::coopSellers);

        on("/app/jpshopping/item.php", this::item);
        on("/app/jpshopping/mercari/item.php", req -> fleaItem(req, "mercari"));
        on("/app/jpshopping/rakuma/item.php", req -> fleaItem(req, "rakuma"));
        on("/app/jpshopping/popular_items.php", this::popularItems);
        on("/app/jpshopping/recommend_items.php", this::recommendItems);
        on("/app/jpshopping/mercari/similar_item.php", "getSimilarItem", this::similarItems);
        on("/app/jpshopping/mercari/seller_item.php", "getSellerItem", req -> sellerItems(req, "sellerId"));
        on("/app/jpshopping/mercari/seller_item.php", "getSellerItemByShopId", req -> sellerItems(req, "shopId"));
        on("/app/events/2022/zero_card/zero_card_pre_calculate.php", "get_price_table", this::priceTable);
        on("/app/jpshopping/fetch_item1.php", this::fetchItem);

        on(QNA, "watchlist_add", this::watch);
        on(QNA, "watchlist_delete", this::unwatch);
        on(QNA, "compare", this::compare);
        on(QNA, "cart_add", this::cartAdd);
        on(QNA, "qna_post", this::ask);
        on(QNA, "qna_list", this::questions);
        on("/app/jpshopping/bookmark/category.php", this::bookmarkCategory);
        on("/app/jpshopping/bookmark/seller.php", this::bookmarkSeller);

        String[] costs = {"/app/jpshopping/rakuten/rakuten_shipping_fee_estimation.php",
                "/app/jpshopping/yahoo/jpshopping_yahoo_shipping_fee_estimation.php",
                "/app/jpshopping/mercari/mercari_shipping_fee_estimation.php",
                "/app/jpshopping/jpshopping_website_shipping_fee_estimation.php"};
        for (String path : costs) {
            boolean other = path.endsWith("website_shipping_fee_estimation.php");
            on(path, "event_list", req -> costEvents(req, other));
            on(path, "pay_method", this::payMethods);
            on(path, "estimation", this::estimate);
        }
    }

    // ---- helpers ----

    private double rate() {
        return Double.parseDouble(db().object("exchange_rate").optString("JPY", "0.2135"));
    }

    private long tw(long jpy) {
        return Math.round(jpy * rate());
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    /** The member an id names, or null (unknown id or ended session). */
    private JSONObject member(String id) {
        if (id == null || id.isEmpty() || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    private List<JSONObject> items(String store) {
        return db().where("shop_items", o -> store.equals(o.optString("store")));
    }

    /** An item URL without its query, fragment, trailing slash and scheme, for comparing. */
    private static String plain(String url) {
        String u = url == null ? "" : url.trim();
        for (String cut : new String[]{"?", "#"}) if (u.contains(cut)) u = u.substring(0, u.indexOf(cut));
        u = u.replaceFirst("^https?://", "");
        while (u.endsWith("/")) u = u.substring(0, u.length() - 1);
        return u;
    }

    /** The item of a store (any store when store is empty) named by its code, else by its URL. */
    private static JSONObject findItem(Db db, String store, String itemcode, String url) {
        for (JSONObject o : db.where("shop_items", o -> store.isEmpty() || store.equals(o.optString("store")))) {
            if (!itemcode.isEmpty() && itemcode.equals(o.optString("itemcode"))) return o;
        }
        if (url.isEmpty()) return null;
        for (JSONObject o : db.where("shop_items", o -> store.isEmpty() || store.equals(o.optString("store")))) {
            if (plain(url).equals(plain(o.optString("url")))) return o;
        }
        return null;
    }

    private static String firstImg(JSONObject it) {
        JSONArray imgs = it.optJSONArray("imgs");
        return imgs == null || imgs.length() == 0 ? "" : imgs.optString(0);
    }

    /** The app's own page of an item: a path that also carries the item's URL and code. */
    private static String href(JSONObject it) {
        String store = it.optString("store"), url = it.optString("url"), code = it.optString("itemcode");
        switch (store) {
            case "rakuten":
                return "/jpshopping/item.php?domain=rakuten&url=" + url + "&itemcode=" + code + "&p=";
            case "yahoo":
                return "/jpshopping/item.php?domain=yahoo&url=" + url + "&itemcode=" + code;
            default:
                return "/jpshopping/" + store + "/item.php?url=" + url + "&itemcode=" + code;
        }
    }

    private static String host(String url) {
        try {
            String h = new URI(url.trim()).getHost();
            return h == null ? "" : h;
        } catch (Exception e) {
            return "";
        }
    }

    /** The user's watchlist entry for an item URL, or null. */
    private JSONObject watched(JSONObject u, String url) {
        if (u == null) return null;
        String id = u.optString("id");
        for (JSONObject o : db().where("shop_watchlist", o -> id.equals(o.optString("user")))) {
            if (plain(url).equals(plain(o.optString("url")))) return o;
        }
        return null;
    }

    /** The discount percent of a Mercari featured seller, 0 when the seller has none. */
    private int coopDiscount(String sellerId) {
        JSONArray sellers = db().object("shop_mercari_sellers").optJSONArray("sellers");
        for (int i = 0; sellers != null && i < sellers.length(); i++) {
            JSONObject s = sellers.optJSONObject(i);
            if (s.optString("sellerId").equals(sellerId) && !sellerId.isEmpty()) {
                try {
                    return Integer.parseInt(s.optString("discountPercent"));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    // ---- category trees ----

    static JSONArray tree(Db db, String store) {
        JSONArray t = db.object("shop_categories").optJSONArray(store);
        return t == null ? new JSONArray() : t;
    }

    /** The nodes from the top of a store's tree down to the category, or an empty list. */
    private static List<JSONObject> path(JSONArray nodes, String id) {
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject n = nodes.optJSONObject(i);
            List<JSONObject> below;
            if (n.optString("categoryId").equals(id)) {
                below = new ArrayList<>();
            } else {
                below = path(n.optJSONArray("subcategories"), id);
                if (below.isEmpty()) continue;
            }
            below.add(0, n);
            return below;
        }
        return new ArrayList<>();
    }

    /** The category and every category under it. */
    private static Set<String> under(JSONArray tree, String id) {
        Set<String> out = new HashSet<>();
        List<JSONObject> p = path(tree, id);
        if (!p.isEmpty()) collect(p.get(p.size() - 1), out);
        return out;
    }

    private static void collect(JSONObject node, Set<String> out) {
        out.add(node.optString("categoryId"));
        JSONArray subs = node.optJSONArray("subcategories");
        for (int i = 0; subs != null && i < subs.length(); i++) collect(subs.optJSONObject(i), out);
    }

    private Object hotCategories(String store) {
        return data(obj("list", hotList(store)));
    }

    private JSONArray hotList(String store) {
        JSONArray ids = db().object("shop_categories").optJSONObject("hot").optJSONArray(store);
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            List<JSONObject> p = path(tree(db(), store), ids.optString(i));
            if (p.isEmpty()) continue;
            JSONObject c = p.get(p.size() - 1);
            out.put(obj("categoryId", c.optString("categoryId"), "categoryName", c.optString("categoryName"), "img", c.optString("img")));
        }
        return out;
    }

    private Object categoryInfo(Req req, String store, String rootName) {
        String id = req.json("data").optString("categoryId");
        List<JSONObject> path = path(tree(db(), store), id);
        if (path.isEmpty()) return error("404", "notFound", "查無此分類");
        JSONArray p = new JSONArray().put(obj("categoryId", "0", "categoryName", rootName));
        for (JSONObject c : path) p.put(obj("categoryId", c.optString("categoryId"), "categoryName", c.optString("categoryName")));
        JSONArray children = new JSONArray();
        JSONArray subs = path.get(path.size() - 1).optJSONArray("subcategories");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            children.put(obj("categoryId", subs.optJSONObject(i).optString("categoryId"), "categoryName", subs.optJSONObject(i).optString("categoryName")));
        }
        return data(obj("path", p, "children", children));
    }

    private Object sellerRating(Req req, String store) {
        String sellerId = req.json("data").optString("sellerId");
        for (JSONObject s : db().where("shop_sellers", o -> store.equals(o.optString("store")))) {
            if (s.optString("sellerId").equals(sellerId)) {
                return data(obj("sellerId", sellerId, "sellerName", s.optString("sellerName"), "ratingStar", s.optString("ratingStar")));
            }
        }
        return error("404", "notFound", "查無此賣家");
    }

    // ---- the store home ----

    private Object home(Req req) throws JSONException {
        String store = req.json("data").optString("domain");
        JSONObject h = db().object("shop_home").optJSONObject(store);
        if (h == null) return error("404", "notFound", "查無此商城");
        JSONObject d = new JSONObject();
        d.put("eventBanner", h.optJSONArray("eventBanner"));
        if (h.has("eventCooperationSeller")) d.put("eventCooperationSeller", h.optJSONArray("eventCooperationSeller"));
        d.put("hotCategory", hotList(store));
        JSONArray shops = new JSONArray();
        JSONArray hot = h.optJSONArray("hotShop");
        for (int i = 0; hot != null && i < hot.length(); i++) {
            JSONObject s = hot.optJSONObject(i);
            JSONArray hotItems = new JSONArray();
            for (JSONObject it : items(store)) {
                if (!it.optString("sellerId").equals(s.optString("sellerId"))) continue;
                hotItems.put(obj("title", it.optString("title"), "link", it.optString("url"), "img", firstImg(it),
                        "price", String.valueOf(it.optLong("price")), "priceTw", String.valueOf(tw(it.optLong("price"))),
                        "itemcode", it.optString("itemcode")));
            }
            shops.put(obj("shopInfo", obj("title", s.optString("title"), "link", s.optString("link"),
                    "description", s.optString("description"), "mainImg", s.optString("mainImg")), "hotItems", hotItems));
        }
        d.put("hotShop", shops);
        d.put("unboxing", h.optJSONArray("unboxing"));
        if (h.has("get_reward_ticket_event")) d.put("get_reward_ticket_event", h.optJSONObject("get_reward_ticket_event"));
        return data(d);
    }

    // ---- Mercari featured sellers ----

    private JSONObject coop() {
        return db().object("shop_mercari_sellers");
    }

    private Object coopCategories(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        return data(obj("categoryList", coop().optJSONArray("categories")));
    }

    private Object coopSellerIds(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String category = req.json("data").optString("categoryId");
        JSONArray ids = new JSONArray();
        JSONArray sellers = coop().optJSONArray("sellers");
        for (int i = 0; sellers != null && i < sellers.length(); i++) {
            JSONObject s = sellers.optJSONObject(i);
            if (s.optJSONArray("categories").toString().contains("\"" + category + "\"")) ids.put(s.optString("sellerId"));
        }
        return data(obj("sellerList", ids));
    }

    private Object coopSellers(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        JSONArray asked = req.json("data").optJSONArray("sellerId");
        JSONArray out = new JSONArray();
        JSONArray sellers = coop().optJSONArray("sellers");
        for (int k = 0; asked != null && k < asked.length(); k++) {
            for (int i = 0; sellers != null && i < sellers.length(); i++) {
                JSONObject s = sellers.optJSONObject(i);
                if (!s.optString("sellerId").equals(asked.optString(k))) continue;
                JSONArray thumbs = new JSONArray();
                JSONArray t = s.optJSONArray("thumbnails");
                for (int j = 0; t != null && j < t.length(); j++) thumbs.put(obj("thumbnail", t.optString(j)));
                JSONObject row = obj("sellerId", s.optString("sellerId"), "sellerName", s.optString("sellerName"),
                        "featuredProducts", s.optString("featuredProducts"), "items", thumbs);
                if (s.has("discountPercent")) {
                    try {
                        row.put("discountPercent", s.optString("discountPercent"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                out.put(row);
            }
        }
        return data(obj("sellerList", out));
    }

    // ---- result lists ----

    /** Whether the text (an item title, or its translation) holds every word of the keyword. */
    private boolean matches(String title, String keyword) {
        String text = (title + " " + translate(db(), title)).toLowerCase(Locale.ROOT);
        for (String w : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(w)) return false;
        }
        return true;
    }

    private Object itemList(Req req, String store) throws JSONException {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        JSONObject d = req.json("data");
        JSONObject u = user(req);
        String category = d.optString("categoryId"), seller = d.optString("sellerId"), keyword = d.optString("keyword").trim();
        String sellerType = d.optString("sellerType");
        Set<String> categories = category.isEmpty() ? null : under(tree(db(), store), category);
        Set<String> statuses = new HashSet<>();
        JSONArray statusArray = d.optJSONArray("itemStatus");
        if (statusArray != null) {
            for (int i = 0; i < statusArray.length(); i++) statuses.add(statusArray.optString(i));
        } else if (!d.optString("itemStatus").isEmpty()) {
            statuses.add(d.optString("itemStatus"));
        }
        long min = d.optLong("priceMin", -1), max = d.optLong("priceMax", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject it : items(store)) {
            if (categories != null && !categories.contains(it.optString("categoryId"))) continue;
            if (!seller.isEmpty() && !seller.equals(it.optString("sellerId")) && !seller.equals(it.optString("shopId"))) continue;
            if (!keyword.isEmpty() && !matches(it.optString("title"), keyword)) continue;
            if (!sellerType.isEmpty() && !sellerType.equals(it.optString("sellerType"))) continue;
            if (!statuses.isEmpty() && !statuses.contains(it.optString("status"))) continue;
            if (min >= 0 && it.optLong("price") < min) continue;
            if (max >= 0 && it.optLong("price") > max) continue;
            rows.add(it);
        }
        Comparator<JSONObject> order;
        switch (d.optString("sortBy", "ranking")) {
            case "popular": order = Comparator.comparingInt((JSONObject o) -> o.optInt("reviews")).reversed(); break;
            case "date": order = Comparator.comparing((JSONObject o) -> o.optString("date")).reversed(); break;
            case "price":
                order = Comparator.comparingLong(o -> o.optLong("price"));
                if (d.optString("sortMode").equals("desc")) order = order.reversed();
                break;
            default: order = Comparator.comparingInt(o -> o.optInt("rank", 999)); break;
        }
        rows.sort(order.thenComparing(o -> o.optString("itemcode")));
        int page = Math.max(1, d.optInt("page", 1)), size = Math.max(1, d.optInt("rowsPerPage", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JSONObject it = rows.get(i);
            JSONObject w = watched(u, it.optString("url"));
            int discount = store.equals("mercari") ? coopDiscount(it.optString("sellerId")) : 0;
            JSONArray tags = new JSONArray();
            if (discount > 0) tags.put(obj("type", "cooperationSeller", "abstract", "合作賣家 " + discount + "% OFF"));
            list.put(obj("itemcode", it.optString("itemcode"), "itemTitle", it.optString("title"),
                    "price", String.valueOf(it.optLong("price")), "priceLocal", String.valueOf(tw(it.optLong("price"))),
                    "sellerId", it.optString("sellerId"), "categoryId", it.optString("categoryId"),
                    "inWatchList", String.valueOf(w != null), "inBlockList", "false", "img", firstImg(it), "eventTag", tags,
                    "url", it.optString("url"), "href", href(it), "sellerType", it.optString("sellerType"),
                    "isCooperationSeller", String.valueOf(discount > 0), "shopId", it.optString("shopId"),
                    "watchlistId", w == null ? "" : w.optString("w_id")));
        }
        return data(obj("itemCount", String.valueOf(rows.size()), "itemList", list));
    }

    // ---- item pages ----

    private JSONObject paymentList(long priceJpy) {
        boolean aftee = tw(priceJpy) <= 30000;
        return obj("account", obj("use", "true", "text", "儲值金付款", "link", ""),
                "zero_card", obj("use", "true", "text", "零卡分期 0 利率", "link", "/events/tw/20220420_zingala/index.php"),
                "ecTransport", obj("use", "false", "text", "", "link", ""),
                "aftee", obj("use", String.valueOf(aftee), "text", "AFTEE 先享後付", "link", "/help/index.php?page=201009"));
    }

    /**
     * The item's category path: names and ids joined with commas, and the nodes (for Rakuma with the
     * store's root first, which the item page's path links to the store home).
     */
    private JSONObject categoryOf(JSONObject it, boolean zhNames) {
        List<JSONObject> p = path(tree(db(), it.optString("store")), it.optString("categoryId"));
        List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        JSONArray nodes = new JSONArray();
        if (zhNames) nodes.put(obj("id", "0", "name", "Rakuten Rakuma", "name_zh_tw", "Rakuma"));
        for (JSONObject c : p) {
            names.add(c.optString("categoryName"));
            ids.add(c.optString("categoryId"));
            JSONObject n = obj("id", c.optString("categoryId"), "name", c.optString("categoryName"));
            if (zhNames) {
                try {
                    n.put("name_zh_tw", c.optString("categoryName"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            nodes.put(n);
        }
        return obj("categorypath", String.join(",", names), "categoryidpath", String.join(",", ids), "path", nodes);
    }

    /** The Rakuten and JDirectItems Shopping item page. */
    private Object item(Req req) throws JSONException {
        String domain = req.param("domain", "");
        if (!domain.equals("rakuten") && !domain.equals("yahoo")) domain = "";
        JSONObject it = findItem(db(), domain, req.param("itemcode", ""), req.param("url", ""));
        if (it == null || !(it.optString("store").equals("rakuten") || it.optString("store").equals("yahoo"))) {
            return fail("404", "查無此商品");
        }
        boolean rakuten = it.optString("store").equals("rakuten");
        JSONObject u = user(req);
        long price = it.optLong("price");
        JSONObject item = new JSONObject();
        item.put(rakuten ? "LargeImg" : "Largeimg", it.optJSONArray("imgs"));
        item.put("Title", it.optString("title"));
        item.put("PriceJP", String.valueOf(price));
        item.put("PriceTW", String.valueOf(tw(price)));
        item.put("itemUrl", it.optString("url"));
        item.put("Seller", it.optString("sellerId"));
        JSONObject w = watched(u, it.optString("url"));
        if (w != null) item.put("WatchListId", w.optString("w_id"));
        item.put("Description", backend.url + "/jpshopping/item_description.php?itemcode=" + it.optString("itemcode"));
        item.put("Href", href(it));
        item.put("category", it.optString("categoryId"));
        item.put("TransportFee", "https://" + host(it.optString("url")) + "/" + it.optString("sellerId") + "/info/shipping.html");
        if (rakuten) {
            item.put("ExchangeRateJPY", String.valueOf(rate()));
            item.put("ReviewAverage", it.optString("rate", "0"));
            if (it.has("token")) item.put("token", it.optString("token"));
        } else {
            item.put("Rate", it.optString("rate", "0"));
            item.put("Spec", it.optJSONArray("spec"));
        }
        JSONObject category = categoryOf(it, false);
        JSONObject r = obj("Item", item, "Category", category,
                "recommand", obj("category_id", it.optString("categoryId"), "category_name", ""),
                "doubleElevenLink", "false", "paymentList", paymentList(price),
                "banned_item", obj("use", String.valueOf(!it.has("banned")), "error_message", it.optString("banned")));
        if (price >= 10000) {
            r.put("discount", obj("service_msg", "單筆滿 NT$3,000 免服務費", "service_event_link", backend.url + "/events/tw/jpshopping_free_fee/"));
        }
        return r;
    }

    /** The Mercari and Rakuma item page. */
    private Object fleaItem(Req req, String store) throws JSONException {
        JSONObject it = findItem(db(), store, req.param("itemcode", ""), "");
        if (it == null) return fail("404", "查無此商品");
        boolean mercari = store.equals("mercari");
        JSONObject u = user(req);
        long price = it.optLong("price");
        long original = it.optLong("originalPrice", price);
        int discount = mercari ? coopDiscount(it.optString("sellerId")) : 0;
        long maxDiscount = 2000;
        long discounted = price - Math.min(maxDiscount, Math.round(price * discount / 100.0));
        JSONObject item = new JSONObject();
        item.put("Largeimg", it.optJSONArray("imgs"));
        item.put("Title", it.optString("title"));
        item.put("PriceJP", String.valueOf(price));
        item.put("PriceTW", String.valueOf(tw(price)));
        item.put("OriginalPriceJP", String.valueOf(original));
        item.put("ItemUrl", it.optString("url"));
        if (mercari) {
            JSONObject seller = obj("name", it.optString("sellerName"), "id", it.optString("sellerId"));
            if (it.has("shopId")) seller.put("shopId", it.optString("shopId"));
            item.put("Seller", seller);
        } else {
            item.put("Seller", it.optString("sellerId"));
        }
        JSONObject w = watched(u, it.optString("url"));
        item.put("WatchListId", w == null ? "" : w.optString("w_id"));
        item.put("Description", "<p>" + it.optString("title") + "</p><p>商品狀態：" + it.optString("condition") + "</p>");
        item.put("DescriptionUrl", it.optString("url"));
        item.put("Href", href(it));
        item.put("category", it.optString("categoryId"));
        item.put("brandName", it.optString("brand"));
        item.put("statusDescription", it.optString("condition"));
        item.put("needLocalTransportFee", it.optString("needLocalTransportFee", "false"));
        item.put("shippingMethod", it.optString("shippingMethod"));
        item.put("hasTransportNumber", it.optString("hasTransportNumber", "true"));
        item.put("SellOut", String.valueOf(it.optBoolean("soldOut")));
        item.put("TransportFee", "null");
        JSONArray variants = it.optJSONArray("variants");
        if (variants != null) item.put("ItemVariants", variants);
        JSONObject review = it.optJSONObject("review");
        if (review != null) {
            item.put("shopReviewRatio", review.optString("ratio"));
            item.put("shopReviewLike", review.optString("like"));
            item.put("shopReviewNormal", review.optString("normal"));
            item.put("shopReviewUnlike", review.optString("unlike"));
        }
        JSONObject r = obj("Item", item, "eventDiscountedPrice", String.valueOf(discounted),
                "eventDiscountedPriceTw", String.valueOf(tw(discounted)), "doubleElevenLink", "false",
                "paymentList", paymentList(price), "isVolumeItem", "false", "useMercariSea", "true",
                "mercariBlock", obj("sellerID", ""), "banned_item", obj("use", "true", "error_message", ""));
        if (discount > 0) r.put("cooperationSeller", obj("discountPercent", String.valueOf(discount), "maxDiscount", String.valueOf(maxDiscount)));
        if (!mercari) r.put("Category", categoryOf(it, true));
        return r;
    }

    private JSONObject itemRow(JSONObject it) {
        return obj("item_img", firstImg(it), "item_title", it.optString("title"), "item_price", String.valueOf(it.optLong("price")),
                "item_href", href(it), "itemcode", it.optString("itemcode"));
    }

    /** The seller's other items (Rakuten / JDirectItems Shopping item page). */
    private Object popularItems(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String seller = req.param("seller", "");
        List<JSONObject> rows = db().where("shop_items", o -> o.optString("store").equals(req.param("domain", ""))
                && o.optString("sellerId").equals(seller));
        rows.sort(Comparator.comparingInt(o -> o.optInt("rank", 999)));
        JSONArray out = new JSONArray();
        for (JSONObject it : rows) out.put(itemRow(it));
        return data(out);
    }

    /** Items of the same category (Rakuten / JDirectItems Shopping item page). */
    private Object recommendItems(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String store = req.param("domain", "");
        Set<String> categories = under(tree(db(), store), req.param("category_id", ""));
        JSONArray out = new JSONArray();
        for (JSONObject it : items(store)) {
            if (categories.contains(it.optString("categoryId"))) out.put(itemRow(it));
        }
        return data(out);
    }

    /** Mercari items of the item's category, the item itself left out. */
    private Object similarItems(Req req) {
        JSONObject it = findItem(db(), "mercari", req.json("data").optString("itemId"), "");
        if (it == null) return error("404", "notFound", "查無此商品");
        JSONArray out = new JSONArray();
        for (JSONObject o : items("mercari")) {
            if (o != it && o.optString("categoryId").equals(it.optString("categoryId"))) out.put(itemRow(o));
        }
        return data(obj("items", out));
    }

    /** A Mercari seller's (or Mercari Shops shop's) items. */
    private Object sellerItems(Req req, String key) {
        String id = req.json("data").optString(key);
        JSONArray out = new JSONArray();
        for (JSONObject o : items("mercari")) {
            if (!id.isEmpty() && o.optString(key).equals(id)) out.put(itemRow(o));
        }
        return data(obj("items", out));
    }

    /** The zero-card instalment table for a price in NT$: monthly payment per term. */
    private Object priceTable(Req req) {
        long price;
        try {
            price = Long.parseLong(req.param("item_price", "").trim());
        } catch (NumberFormatException e) {
            return obj("data", obj("code", "400", "message", "商品金額有誤，無法試算分期"));
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < TERMS.length; i++) {
            long perMonth = (long) Math.ceil(price * (1 + TERM_RATES[i]) / TERMS[i]);
            out.put(obj("installment", String.valueOf(TERMS[i]), "pricePerMonth", String.format(Locale.US, "NT$%,d", perMonth)));
        }
        return data(out);
    }

    /** What the server reads from a page of another site: its title, main image and host. */
    private Object fetchItem(Req req) {
        String url = req.param("url", "").trim();
        String host = host(url);
        if (host.isEmpty() || !url.startsWith("http")) return fail("404", "無法讀取此網址");
        JSONObject known = db().find("shop_other_sites", "url", url);
        if (known != null) return obj("img", known.optString("img"), "title", known.optString("title"), "host", host);
        return obj("img", "", "title", "", "host", host);
    }

    // ---- watchlist, compare, cart, questions (qna.php) ----

    private Object watch(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String url = req.param("url", "");
        if (url.isEmpty()) return fail("101", "查無此商品");
        JSONObject w = watched(u, url);
        if (w == null) {
            JSONObject it = findItem(db(), "", "", url);
            w = obj("w_id", db().newId(), "user", u.optString("id"), "url", url, "title", req.param("title", ""),
                    "img", req.param("img", ""), "href", req.param("href", ""), "unit_price", req.param("unit_price", ""),
                    "seller", req.param("seller", it == null ? "" : it.optString("sellerId")),
                    "categorypath", req.param("categorypath", ""), "categoryidpath", req.param("categoryidpath", ""),
                    "itemcode", it == null ? "" : it.optString("itemcode"), "host", host(url), "spec", "", "quantity", "1",
                    "addTime", now());
            db().add("shop_watchlist", w);
        }
        return ok("watchlist_id", w.optString("w_id"));
    }

    private Object unwatch(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = u.optString("id"), wid = req.param("watchlist_id", "");
        int n = db().remove("shop_watchlist", o -> id.equals(o.optString("user")) && wid.equals(o.optString("w_id")));
        return n == 0 ? fail("404", "查無此關注商品") : ok();
    }

    private Object compare(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = u.optString("id"), url = req.param("url", "");
        if (url.isEmpty()) return fail("101", "查無此商品");
        if (!db().where("shop_compare", o -> id.equals(o.optString("user")) && plain(url).equals(plain(o.optString("url")))).isEmpty()) {
            return fail("201", "此商品已在比價列表中");
        }
        long price = req.param("price", "0").matches("\\d+") ? Long.parseLong(req.param("price", "0")) : 0;
        db().add("shop_compare", obj("sn", db().newId(), "user", id, "url", url, "title", req.param("title", ""),
                "img", req.param("img", ""), "href", req.param("href", ""), "priceJpy", String.valueOf(price),
                "priceTwd", String.valueOf(tw(price)), "memo", "", "addTime", now()));
        return ok();
    }

    private Object cartAdd(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        int quantity;
        long unitPrice;
        try {
            quantity = Integer.parseInt(req.param("quantity", "").trim());
            unitPrice = Math.round(Double.parseDouble(req.param("unit_price", "").trim()));
        } catch (NumberFormatException e) {
            quantity = 0;
            unitPrice = 0;
        }
        if (quantity <= 0) return fail("102", "請輸入正確的購買數量");
        if (unitPrice <= 0) return fail("103", "請輸入正確的商品單價");
        if (req.param("title", "").trim().isEmpty()) return fail("104", "請輸入商品名稱");
        String url = req.param("url", "");
        JSONObject it = findItem(db(), "", "", url);
        if (it != null) {
            if (it.has("banned")) return fail("105", it.optString("banned"));
            if (it.optBoolean("soldOut")) return fail("106", "此商品已售完");
            if (it.has("stock") && quantity > it.optInt("stock")) return fail("107", "購買數量超過庫存（剩餘 " + it.optInt("stock") + " 件）");
        }
        String variant = req.param("add_cart", "").replace("variantId:", "").replace(";", "");
        JSONObject row = obj("cart_id", db().newId(), "user", u.optString("id"), "store", it == null ? "other" : it.optString("store"),
                "host", host(url), "seller", req.param("seller", it == null ? host(url) : (it.optString("sellerId").isEmpty() ? it.optString("shopId") : it.optString("sellerId"))),
                "url", url, "title", req.param("title", ""), "img", req.param("img", ""), "href", req.param("href", ""),
                "unit_price", String.valueOf(unitPrice), "quantity", String.valueOf(quantity), "spec", req.param("spec", ""),
                "comment", req.param("comment", ""), "categorypath", req.param("categorypath", ""),
                "categoryidpath", req.param("categoryidpath", ""), "itemcode", it == null ? "" : it.optString("itemcode"),
                "variantId", variant, "addTime", now());
        db().add("shop_cart", row);
        return ok("cart_id", row.optString("cart_id"));
    }

    private Object ask(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String question = req.param("question", "").trim();
        if (question.isEmpty()) return fail("101", "請輸入問題內容");
        String url = req.param("url", "");
        JSONObject it = findItem(db(), "", "", url);
        db().add("auction_qna", obj("sn", db().newId(), "user", u.optString("id"), "type", "jpshopping", "url", url,
                "href", req.param("href", ""), "itemcode", it == null ? "" : it.optString("itemcode"),
                "title", req.param("title", ""), "img", req.param("img", ""), "content", question, "addTime", now(),
                "reply", "", "replyTime", "", "isDeleted", "0", "evaluation", "0"));
        return ok();
    }

    /** The member's questions about an item (none for a guest), oldest first. */
    private Object questions(Req req) {
        JSONObject u = user(req);
        JSONArray out = new JSONArray();
        if (u != null) {
            String id = u.optString("id"), url = req.param("url", "");
            List<JSONObject> rows = db().where("auction_qna", o -> id.equals(o.optString("user"))
                    && "jpshopping".equals(o.optString("type")) && plain(url).equals(plain(o.optString("url"))));
            rows.sort(Comparator.comparing(o -> o.optString("addTime")));
            for (JSONObject q : rows) {
                boolean replied = !q.optString("reply").isEmpty();
                out.put(obj("Question", q.optString("content"), "AddTime", q.optString("addTime"), "IsDeleted", q.optString("isDeleted", "0"),
                        "Reply", replied ? q.optString("reply") : "null", "ReplyTime", q.optString("replyTime")));
            }
        }
        return obj("Qna", out);
    }

    // ---- bookmarks (one form field "data" holding the action and the member) ----

    private Object bookmarkCategory(Req req) throws JSONException {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return error("401", "auth", "請先登入會員");
        String id = u.optString("id"), sn = d.optString("sn");
        JSONObject mine = null;
        for (JSONObject o : db().where("shop_favorite_category", o -> id.equals(o.optString("user")))) {
            if (sn.isEmpty() ? o.optString("categoryID").equals(d.optString("categoryID")) && o.optString("domain").equals(d.optString("domain"))
                    : o.optString("sn").equals(sn)) mine = o;
        }
        switch (d.optString("action")) {
            case "getBookmarkCategory":
                if (mine == null) return obj("data", obj("code", "404", "message", "尚未收藏此分類"));
                return data(obj("memo", mine.optString("memo").isEmpty() ? "null" : mine.optString("memo"), "sn", mine.optString("sn")));
            case "createBookmarkCategory":
                if (d.optString("categoryID").isEmpty()) return obj("data", obj("code", "400", "message", "加入失敗"));
                if (mine != null) return error("409", "duplicate", "此分類已在收藏中");
                JSONObject row = obj("sn", db().newId(), "user", id, "categoryID", d.optString("categoryID"),
                        "categoryTitle", d.optString("categoryTitle"), "domain", d.optString("domain"),
                        "memo", d.optString("memo"), "insertTime", now());
                db().add("shop_favorite_category", row);
                return obj("data", obj("code", "200", "message", "加入成功", "details", obj("watchId", row.optString("sn"))));
            case "updateBookmarkCategory":
                if (mine == null) return error("404", "notFound", "查無此收藏");
                mine.put("memo", d.optString("memo"));
                return obj("data", obj("code", "200", "message", "修改成功"));
            case "delBookmarkCategory":
                if (mine == null) return error("404", "notFound", "查無此收藏");
                JSONObject gone = mine;
                db().remove("shop_favorite_category", o -> o == gone);
                return obj("data", obj("code", "200", "message", "已取消收藏"));
            default:
                return error("400", "action", "不支援的操作");
        }
    }

    private Object bookmarkSeller(Req req) throws JSONException {
        JSONObject d = req.json("data");
        JSONObject u = member(d.optString("id"));
        if (u == null) return error("401", "auth", "請先登入會員");
        String id = u.optString("id"), sn = d.optString("sn");
        JSONObject mine = null;
        for (JSONObject o : db().where("shop_favorite_seller", o -> id.equals(o.optString("user")))) {
            if (sn.isEmpty() ? o.optString("sellerID").equals(d.optString("sellerID")) && o.optString("domain").equals(d.optString("domain"))
                    : o.optString("sn").equals(sn)) mine = o;
        }
        switch (d.optString("action")) {
            case "getBookmarkSeller":
                if (mine == null) return obj("data", obj("code", "404", "message", "尚未收藏此賣家"));
                return data(obj("memo", mine.optString("memo"), "sn", mine.optString("sn")));
            case "createBookmarkSeller":
                if (d.optString("sellerID").isEmpty()) return error("400", "sellerID", "查無此賣家");
                if (mine != null) return error("409", "duplicate", "此賣家已在我的賣家中");
                db().add("shop_favorite_seller", obj("sn", db().newId(), "user", id, "sellerID", d.optString("sellerID"),
                        "domain", d.optString("domain"), "memo", d.optString("memo"), "insertTime", now()));
                return obj("data", obj("code", "200", "message", "已加入我的賣家"));
            case "updateBookmarkSeller":
                if (mine == null) return error("404", "notFound", "查無此收藏賣家");
                mine.put("memo", d.optString("memo"));
                return obj("data", obj("code", "200", "message", "備註已更新"));
            case "delBookmarkSeller":
                if (mine == null) return obj("data", obj("code", "404", "message", "查無此收藏賣家"));
                JSONObject gone = mine;
                db().remove("shop_favorite_seller", o -> o == gone);
                return obj("code", "200", "details", obj("message", "已刪除收藏賣家"));
            default:
                return error("400", "action", "不支援的操作");
        }
    }

    // ---- landed-cost estimate ----

    private Object costEvents(Req req, boolean other) throws JSONException {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String code = req.param("itemCode", "");
        if (!code.isEmpty() && findItem(db(), "", code, "") == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        JSONArray events = new JSONArray()
                .put(obj("eventKey", "free_service_fee", "link", "/events/tw/jpshopping_free_fee/", "eventTag", "免服務費", "title", "單筆滿 NT$3,000 免服務費"))
                .put(obj("eventKey", "air_discount", "link", "/events/tw/air_discount/", "eventTag", "空運折扣", "title", "空運國際運費每公斤折抵 30 元"));
        JSONObject d = obj("event_list", events);
        if (other) d.put("zingala", obj("link", "/events/tw/20220420_zingala/index.php"));
        return data(d);
    }

    private Object payMethods(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String code = req.param("itemCode", "");
        JSONObject it = code.isEmpty() ? null : findItem(db(), "", code, "");
        if (!code.isEmpty() && it == null) return error("404", "ITEM_NOT_FOUND", "查無此商品");
        String title = it != null ? it.optString("title") : req.param("title", "");
        boolean alcohol = title.contains("酒") || (it != null && it.has("banned"));
        long limitTw = 30000;
        return data(obj("zeroCardUsed", true, "afteeCategoryUsed", "true", "afteeTitleUsed", String.valueOf(!alcohol),
                "afteeMmsBlockUsed", "true", "afteePriceLimitJP", (int) Math.round(limitTw / rate()), "afteePriceLimit", (int) limitTw));
    }

    private Object estimate(Req req) throws JSONException {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        long won, localJp;
        double weight;
        try {
            won = Long.parseLong(req.param("wonPrice", "").trim());
            localJp = Long.parseLong(req.param("localWayFeeJP", "640").trim());
            weight = Double.parseDouble(req.param("weight", "").trim());
        } catch (NumberFormatException e) {
            return error("400", "INVALID_VALUE", "請輸入正確的金額與重量");
        }
        if (won <= 0 || weight <= 0) return error("400", "INVALID_VALUE", "請輸入正確的金額與重量");
        double rate = rate();
        return data(ItemApi.costDetails(req, won, localJp, weight, rate, Math.round(won * rate) >= 3000 ? 0 : 80, 0));
    }

    // ---- served for other routes: /ssh.php (SearchApi), the item-spec and translation stand-ins (OutsideApi) ----

    /** Japanese text with the glossary's words put into Traditional Chinese, the longest word at each place. */
    static String translate(Db db, String text) {
        JSONObject glossary = db.object("translate_glossary");
        List<String> words = new ArrayList<>();
        for (Iterator<String> it = glossary.keys(); it.hasNext(); ) words.add(it.next());
        words.sort(Comparator.comparingInt(String::length).reversed());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            String hit = null;
            for (String w : words) {
                if (text.startsWith(w, i)) {
                    hit = w;
                    break;
                }
            }
            if (hit == null) {
                out.append(text.charAt(i++));
            } else {
                out.append(glossary.optString(hit));
                i += hit.length();
            }
        }
        return out.toString();
    }

    /** The translation service's reply: [[["translated","original",null,null,1]],null,"ja"]. */
    static Object translation(Db db, Req req) {
        String q = req.param("q", "");
        return new JSONArray().put(new JSONArray().put(new JSONArray().put(translate(db, q)).put(q).put(JSONObject.NULL)
                .put(JSONObject.NULL).put(1))).put(JSONObject.NULL).put("ja");
    }

    /** The Rakuten item-spec service: variants, stock and customisation options of an item. */
    static Object itemSpec(Db db, Req req) {
        JSONObject it = findItem(db, "rakuten", "", req.param("url", ""));
        if (it == null) return obj("code", "404", "message", "item not found");
        if (!it.optString("token").equals(req.param("token", ""))) return obj("code", "401", "message", "invalid token");
        int stock = it.optInt("stock");
        JSONArray selectors = it.optJSONArray("variantSelectors"), variants = it.optJSONArray("variants");
        JSONArray options = it.optJSONArray("customizationOptions");
        JSONObject data = obj("variantSelectors", selectors == null ? new JSONArray() : selectors,
                "variants", variants == null ? new JSONArray() : variants, "totalInventory", String.valueOf(stock),
                "isSoldOut", String.valueOf(stock == 0), "customizationOptions", options == null ? new JSONArray() : options);
        return obj("code", "200", "details", obj("data", data));
    }

    /** Suggestions while typing in the shopping search (pid jpshopping-rakuten|yahoo|rakuma|mercari). */
    static Object suggest(Db db, Req req) {
        String store = req.param("pid", "").replace("jpshopping-", "");
        String p = req.param("p", "").trim();
        JSONArray categories = new JSONArray();
        Set<String> queries = new LinkedHashSet<>();
        if (!p.isEmpty()) {
            SearchApi.matchCategories(tree(db, store), p, categories);
            for (JSONObject it : db.where("shop_items", o -> store.equals(o.optString("store")))) {
                String title = translate(db, it.optString("title"));
                String both = (it.optString("title") + " " + title).toLowerCase(Locale.ROOT);
                if (queries.size() < 8 && both.contains(p.toLowerCase(Locale.ROOT))) {
                    String[] words = title.split("\\s+");
                    queries.add(SearchApi.mark(String.join(" ", java.util.Arrays.copyOf(words, Math.min(3, words.length))), p));
                }
            }
        }
        return obj("category", obj("childs", categories), "query", array(queries));
    }
}
