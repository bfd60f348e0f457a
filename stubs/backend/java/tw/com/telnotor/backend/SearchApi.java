package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server's auction search endpoints: keyword suggestions (/ssh.php), the
 * item-URL parser, the category tree, the result lists (new /app/jdirectitem/search.php and the
 * old /app/yahoo/yahoo_search.php), the Japanese keyword hint, and the favourite categories,
 * keywords and sellers the lists save (the lists' watch and compare buttons are ItemApi's).
 *
 * Seed data: auction_items (the auctions; ongoing until endTime, Japan time), auction_categories
 * (the category tree), auction_sellers (seller type and ratings), auction_reckw (keyword hints).
 * State kept: auction_favorite_category, auction_favorite_keyword, auction_favorite_seller; the
 * lists also read auction_watchlist, auction_bids and auction_blocklist. Records have `user`.
 */
final class SearchApi extends Api {

    /** Name of the tree's root, drawn as the store logo at the head of a category path. */
    private static final String ROOT_NAME = "JDirectItems Auction";

    @Override
    void register() {
        on("/ssh.php", this::suggest);
        on("/app/config/item_info.php", "parseItemUrl", this::parseItemUrl);

        on("/app/jdirectitem/category.php", "fetchCategoryHierarchy", req -> data(obj("list", tree(db().list("auction_categories")))));
        on("/app/jdirectitem/category.php", "getHotCategory", req -> data(obj("list", hotCategories())));

        on("/app/jdirectitem/search.php", "getItemList", req -> itemList(req, false));
        on("/app/jdirectitem/search.php", "getHistoryItemList", req -> itemList(req, true));
        on("/app/jdirectitem/search.php", "getCategoryInfo", this::categoryInfo);
        on("/app/jdirectitem/search.php", "getSellerRating", this::sellerRating);

        on("/app/yahoo/yahoo_search.php", "search", req -> oldSearch(req, false));
        on("/app/yahoo/yahoo_search.php", "history", req -> oldSearch(req, true));
        on("/app/config/reckw.php", this::reckw);

        on("/app/config/yahoo/bookmark.php", "seller", this::bookmarkSellers);
        on("/app/config/yahoo/bookmark.php", "getCategoryListId", req -> favoriteId(req, "auction_favorite_category", false));
        on("/app/config/yahoo/bookmark.php", "getKeywordListId", req -> favoriteId(req, "auction_favorite_keyword", true));
        on("/app/config/yahoo/bookmark.php", "category_update", req -> favoriteUpdate(req, "auction_favorite_category", false));
        on("/app/config/yahoo/bookmark.php", "keyword_update", req -> favoriteUpdate(req, "auction_favorite_keyword", true));
        on("/app/config/yahoo/bookmark.php", "category_delete", req -> favoriteDelete(req, "auction_favorite_category"));
        on("/app/config/yahoo/bookmark.php", "keyword_delete", req -> favoriteDelete(req, "auction_favorite_keyword"));

        on("/app/yahoo/set_bookmark.php", "SellerFavorite", this::sellerFavorite);
    }

    // ---- users ----

    /** The logged-in user an id names (the newer endpoints carry it inside "data"), or null. */
    private JSONObject userById(String id) {
        if (id == null || id.isEmpty() || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    private boolean has(String collection, String user, String key, String value) {
        return !db().where(collection, o -> user.equals(o.optString("user")) && value.equals(o.optString(key))).isEmpty();
    }

    // ---- categories ----

    private final Map<String, JSONObject> nodes = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>();

    /** Indexes the category tree (seed auction_categories): each node and its parent. */
    private void indexCategories() {
        nodes.clear();
        parents.clear();
        index(db().list("auction_categories"), "0");
    }

    private void index(JSONArray list, String parent) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            nodes.put(c.optString("categoryId"), c);
            parents.put(c.optString("categoryId"), parent);
            index(c.optJSONArray("subcategories"), c.optString("categoryId"));
        }
    }

    /** The category and everything under it; "0" or empty: null (every category). */
    private Set<String> subtree(String categoryId) {
        if (categoryId == null || categoryId.isEmpty() || categoryId.equals("0")) return null;
        indexCategories();
        Set<String> out = new LinkedHashSet<>();
        out.add(categoryId);
        JSONObject c = nodes.get(categoryId);
        if (c != null) collect(c.optJSONArray("subcategories"), out);
        return out;
    }

    private void collect(JSONArray list, Set<String> out) {
        for (int i = 0; list != null && i < list.length(); i++) {
            out.add(list.optJSONObject(i).optString("categoryId"));
            collect(list.optJSONObject(i).optJSONArray("subcategories"), out);
        }
    }

    /** The path from the top category down to categoryId (empty when unknown). */
    private List<JSONObject> path(String categoryId) {
        indexCategories();
        List<JSONObject> out = new ArrayList<>();
        for (String id = categoryId; nodes.containsKey(id); id = parents.get(id)) out.add(0, nodes.get(id));
        return out;
    }

    /** The tree as fetchCategoryHierarchy lists it. */
    private static JSONArray tree(JSONArray list) {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            out.put(obj("categoryId", c.optString("categoryId"), "categoryName", c.optString("categoryName"),
                    "icon", c.optString("icon"), "subcategories", tree(c.optJSONArray("subcategories"))));
        }
        return out;
    }

    /** The second-level categories, by the bids their ongoing auctions have drawn. */
    private JSONArray hotCategories() {
        JSONArray top = db().list("auction_categories");
        List<JSONObject> hot = new ArrayList<>();
        Map<String, Integer> bids = new HashMap<>();
        for (int i = 0; i < top.length(); i++) {
            JSONArray subs = top.optJSONObject(i).optJSONArray("subcategories");
            for (int j = 0; subs != null && j < subs.length(); j++) {
                JSONObject c = subs.optJSONObject(j);
                Set<String> ids = subtree(c.optString("categoryId"));
                int n = 0;
                for (JSONObject item : items(false)) if (ids.contains(item.optString("categoryId"))) n += item.optInt("bids");
                if (n > 0) {
                    bids.put(c.optString("categoryId"), n);
                    hot.add(c);
                }
            }
        }
        hot.sort(Comparator.comparingInt((JSONObject c) -> bids.get(c.optString("categoryId"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject c : hot.subList(0, Math.min(9, hot.size()))) {
            out.put(obj("categoryId", c.optString("categoryId"), "categoryName", c.optString("categoryName"), "img", c.optString("img")));
        }
        return out;
    }

    // ---- items ----

    /** Auctions end at endTime, Japan time. */
    private static Date endOf(JSONObject item) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            return f.parse(item.optString("endTime"));
        } catch (Exception e) {
            return new Date(0);
        }
    }

    private static boolean ended(JSONObject item) {
        return !endOf(item).after(new Date());
    }

    /** The ongoing (or the ended) auctions. */
    private List<JSONObject> items(boolean ended) {
        return db().where("auction_items", o -> ended(o) == ended);
    }

    /** Time left ("3天", "5小時", "12分鐘"), or for an ended auction its end ("11/02 21:00"). */
    private static String endText(JSONObject item) {
        long left = endOf(item).getTime() - System.currentTimeMillis();
        if (left <= 0) {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            return f.format(endOf(item));
        }
        long minutes = left / 60000;
        if (minutes >= 24 * 60) return (minutes / (24 * 60)) + "天";
        if (minutes >= 60) return (minutes / 60) + "小時";
        return Math.max(1, minutes) + "分鐘";
    }

    private String sellerType(String seller) {
        JSONObject s = db().find("auction_sellers", "sellerId", seller);
        return s == null ? "personal" : s.optString("sellerType", "personal");
    }

    /** What both list endpoints filter on, under the names of the newer one. */
    private static final class Query {
        Set<String> categories;
        String seller = "", keyword = "", sellerType = "", itemStatus = "", priceBy = "";
        Double priceMin, priceMax;
        boolean newArrival, fixedPrice, offer;
    }

    private static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<JSONObject> filter(boolean ended, Query q) {
        List<JSONObject> out = new ArrayList<>();
        String[] words = q.keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (JSONObject item : items(ended)) {
            if (q.categories != null && !q.categories.contains(item.optString("categoryId"))) continue;
            if (!q.seller.isEmpty() && !q.seller.equals(item.optString("seller"))) continue;
            String title = item.optString("title").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= title.contains(w);
            if (!all) continue;
            if (!q.sellerType.isEmpty() && !q.sellerType.equals(sellerType(item.optString("seller")))) continue;
            if (!q.itemStatus.isEmpty() && !q.itemStatus.equals(item.optString("itemStatus"))) continue;
            if (q.newArrival && !item.optString("newArrival").equals("1")) continue;
            if (q.fixedPrice && item.optDouble("buyPrice", 0) <= 0) continue;
            if (q.offer && !item.optString("offer").equals("1")) continue;
            // the price bounds apply to the price the request names; without one they are ignored
            if (!q.priceBy.isEmpty()) {
                double price = item.optDouble(q.priceBy.equals("buyPrice") ? "buyPrice" : "price", 0);
                if (q.priceBy.equals("buyPrice") && price <= 0) continue;
                if (q.priceMin != null && price < q.priceMin) continue;
                if (q.priceMax != null && price > q.priceMax) continue;
            }
            out.add(item);
        }
        return out;
    }

    private static void sort(List<JSONObject> list, String by, boolean desc) {
        Comparator<JSONObject> c;
        switch (by) {
            case "bidPrice": c = Comparator.comparingDouble(o -> o.optDouble("price", 0)); break;
            case "buyPrice": c = Comparator.comparingDouble(o -> o.optDouble("buyPrice", 0)); break;
            case "bidEndTime": c = Comparator.comparing(SearchApi::endOf); break;
            default: c = Comparator.comparingInt(o -> o.optInt("bids")); break;
        }
        if (desc) c = c.reversed();
        list.sort(c.thenComparing(o -> o.optString("itemId")));
    }

    private static <T> List<T> page(List<T> list, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + rows));
    }

    // ---- /app/jdirectitem/search.php ----

    private Object itemList(Req req, boolean ended) throws Exception {
        JSONObject d = req.json("data");
        JSONObject user = userById(req.param("id"));
        Query q = new Query();
        q.categories = subtree(d.optString("categoryId"));
        q.seller = d.optString("sellerId");
        q.keyword = d.optString("keyword");
        q.sellerType = d.optString("sellerType");
        q.itemStatus = d.optString("itemStatus");
        q.priceBy = d.optString("priceRangeBy");
        q.priceMin = number(d.optString("priceMin"));
        q.priceMax = number(d.optString("priceMax"));
        q.newArrival = d.optString("isNewArrival").equals("1");
        q.fixedPrice = d.optString("hasFixedPrice").equals("1");
        List<JSONObject> found = filter(ended, q);
        sort(found, d.optString("sortBy", "bidNum"), !d.optString("sortMode", "desc").equals("asc"));
        JSONArray list = new JSONArray();
        for (JSONObject item : page(found, d.optInt("page", 1), d.optInt("rowsPerPage", 20))) {
            String u = user == null ? "" : user.optString("id");
            JSONObject o = obj("itemId", item.optString("itemId"), "itemImg", item.optString("img"),
                    "itemTitle", item.optString("title"), "bidPrice", item.optString("price"),
                    "bidPriceLocal", item.optString("priceTw"), "buyPrice", item.optString("buyPrice", "0"),
                    "buyPriceLocal", item.optString("buyPriceTw", "0"), "bidNum", item.optString("bids"),
                    "bidEndTimeStr", endText(item),
                    "inWatchList", String.valueOf(has("auction_watchlist", u, "itemId", item.optString("itemId"))),
                    "inBlockList", String.valueOf(has("auction_blocklist", u, "sellerId", item.optString("seller"))),
                    "sellerType", sellerType(item.optString("seller")), "sellerId", item.optString("seller"),
                    "categoryId", item.optString("categoryId"),
                    "eventTag", item.optJSONArray("eventTag") == null ? new JSONArray() : item.optJSONArray("eventTag"));
            if (!ended) o.put("bidded", String.valueOf(has("auction_bids", u, "itemId", item.optString("itemId"))));
            list.put(o);
        }
        return data(obj("itemCount", found.size(), "itemList", list));
    }

    private Object categoryInfo(Req req) {
        String id = req.json("data").optString("categoryId");
        List<JSONObject> path = path(id);
        if (path.isEmpty()) return error("404", "notFound", "查無此分類");
        JSONArray p = new JSONArray().put(obj("categoryId", "0", "categoryName", ROOT_NAME));
        for (JSONObject c : path) p.put(obj("categoryId", c.optString("categoryId"), "categoryName", c.optString("categoryName")));
        JSONArray children = new JSONArray();
        JSONArray subs = nodes.get(id).optJSONArray("subcategories");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            children.put(obj("categoryId", subs.optJSONObject(i).optString("categoryId"), "categoryName", subs.optJSONObject(i).optString("categoryName")));
        }
        return data(obj("path", p, "children", children));
    }

    private Object sellerRating(Req req) {
        JSONObject s = db().find("auction_sellers", "sellerId", req.json("data").optString("sellerId"));
        if (s == null) return error("404", "notFound", "查無此賣家");
        double good = s.optDouble("ratingGood", 0), bad = s.optDouble("ratingBad", 0);
        double percent = good + bad == 0 ? 0 : Math.round(good * 1000 / (good + bad)) / 10.0;
        return data(obj("sellerId", s.optString("sellerId"), "ratingPercent", percent));
    }

    // ---- /app/yahoo/yahoo_search.php (the old list) ----

    private Object oldSearch(Req req, boolean ended) throws Exception {
        JSONObject user = userById(req.param("id"));
        String u = user == null ? "" : user.optString("id");
        String category = req.param("category", "0");
        Query q = new Query();
        q.categories = subtree(category);
        q.seller = req.param("seller", "");
        q.keyword = req.param("p", "");
        q.sellerType = req.param("abatch", "0").equals("1") ? "store" : req.param("abatch", "0").equals("2") ? "personal" : "";
        q.itemStatus = req.param("istatus", "0").equals("1") ? "new" : req.param("istatus", "0").equals("2") ? "old" : "";
        String priceType = req.param("price_type", "");
        q.priceBy = priceType.equals("currentprice") ? "bidPrice" : priceType.equals("bidorbuyprice") ? "buyPrice" : "";
        q.priceMin = number(req.param("minprice"));
        q.priceMax = number(req.param("maxprice"));
        q.fixedPrice = "1".equals(req.param("fixed"));
        q.offer = "1".equals(req.param("offer"));
        q.newArrival = "1".equals(req.param("new"));
        List<JSONObject> found = filter(ended, q);
        String order = req.param("sortorder", ended ? "end_desc" : "end_asc");
        String by = order.startsWith("price") ? "bidPrice" : order.startsWith("buy") ? "buyPrice" : order.startsWith("bids") ? "bidNum" : "bidEndTime";
        sort(found, by, order.endsWith("desc"));
        int rows = 20;
        JSONArray list = new JSONArray();
        for (JSONObject item : page(found, req.intParam("page", 1), rows)) {
            JSONObject o = obj("img", item.optString("img"), "item_id", item.optString("itemId"), "title", item.optString("title"),
                    "seller", item.optString("seller"), "price", item.optString("price"), "tw_price", item.optString("priceTw"),
                    "bid", item.optString("bids"), "to_end", endText(item),
                    "isBlackListSeller", String.valueOf(has("auction_blocklist", u, "sellerId", item.optString("seller"))));
            if (!ended) {
                o.put("is_offer", item.optString("offer", "0")).put("is_store", sellerType(item.optString("seller")).equals("store") ? "1" : "0")
                        .put("buy", item.optString("buyPrice", "0")).put("tw_buy", item.optString("buyPriceTw", "0"))
                        .put("new", item.optString("newArrival", "0")).put("now", item.optDouble("buyPrice", 0) > 0 ? "1" : "0")
                        .put("is_tran", has("auction_watchlist", u, "itemId", item.optString("itemId")) ? "1" : "0");
            }
            list.put(o);
        }
        JSONObject out = obj("page", obj("total", found.size(), "page_count", (found.size() + rows - 1) / rows), "list", list);

        // the current category, its path and its subcategories
        List<JSONObject> path = path(category);
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        ids.add("0");
        names.add(ROOT_NAME);
        for (JSONObject c : path) {
            ids.add(c.optString("categoryId"));
            names.add(c.optString("categoryName"));
        }
        int last = ids.size() - 1, parent = Math.max(0, last - 1);
        out.put("category", obj("category", String.join(",", ids), "name", String.join(" &gt; ", names),
                "current_category", ids.get(last), "current_name", names.get(last),
                "parrent_category", ids.get(parent), "parrent_name", names.get(parent)));
        JSONArray subs = path.isEmpty() ? db().list("auction_categories") : path.get(path.size() - 1).optJSONArray("subcategories");
        JSONArray subIds = new JSONArray(), subNames = new JSONArray();
        for (int i = 0; subs != null && i < subs.length(); i++) {
            subIds.put(subs.optJSONObject(i).optString("categoryId"));
            subNames.put(subs.optJSONObject(i).optString("categoryName"));
        }
        out.put("sub_category_info", obj("category", subIds, "name", subNames));
        out.put("myfav", !q.seller.isEmpty() && favoriteSeller(u, q.seller) ? obj("id", q.seller) : new JSONObject());
        return out;
    }

    /** The Japanese for a Chinese keyword, from the seed hints (auction_reckw). */
    private Object reckw(Req req) {
        String p = req.param("p", "");
        String ja = p;
        for (JSONObject hint : db().where("auction_reckw", o -> true)) {
            if (!hint.optString("keyword").isEmpty()) ja = ja.replace(hint.optString("keyword"), hint.optString("jaKeyword"));
        }
        return ja.equals(p) ? ok() : ok("jaKeyword", ja);
    }

    // ---- /ssh.php: suggestions while typing (pid yaauc: the auctions; ebayus: the eBay store) ----

    private Object suggest(Req req) {
        if (req.param("pid", "").startsWith("jpshopping-")) return ShopApi.suggest(db(), req);
        String p = req.param("p", "").trim();
        boolean ebay = "ebayus".equals(req.param("pid"));
        JSONArray categories = new JSONArray();
        if (!p.isEmpty()) matchCategories(db().list(ebay ? "ebay_categories" : "auction_categories"), p, categories);
        Set<String> queries = new LinkedHashSet<>();
        if (!p.isEmpty()) {
            List<JSONObject> titles = ebay ? db().where("ebay_items", o -> true) : items(false);
            String[] typed = p.split("\\s+");
            for (JSONObject item : titles) {
                String title = item.optString("title"), lower = title.toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : typed) all &= lower.contains(w.toLowerCase(Locale.ROOT));
                if (queries.size() < 8 && all) {
                    String[] words = title.split("\\s+");
                    String query = String.join(" ", java.util.Arrays.copyOf(words, Math.min(3, words.length)));
                    for (String w : typed) query = mark(query, w);
                    queries.add(query);
                }
            }
        }
        return obj("category", obj("childs", categories), "query", array(queries));
    }

    /** The categories of the tree whose name holds p, for /ssh.php (also the shopping stores' trees). */
    static void matchCategories(JSONArray list, String p, JSONArray out) {
        for (int i = 0; list != null && i < list.length() && out.length() < 5; i++) {
            JSONObject c = list.optJSONObject(i);
            if (c.optString("categoryName").contains(p)) out.put(sshCategory(c, p));
            matchCategories(c.optJSONArray("subcategories"), p, out);
        }
    }

    private static JSONObject sshCategory(JSONObject c, String p) {
        JSONArray subs = c.optJSONArray("subcategories"), childs = new JSONArray();
        for (int i = 0; subs != null && i < subs.length(); i++) childs.put(sshCategory(subs.optJSONObject(i), null));
        return obj("category_name_zh_tw", p == null ? c.optString("categoryName") : mark(c.optString("categoryName"), p),
                "category_id", c.optString("categoryId"), "is_leaf", childs.length() == 0 ? "1" : "0", "childs", childs);
    }

    /** The text with the typed part wrapped in <se></se>, as the suggestion service marks it. */
    static String mark(String text, String p) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(p.toLowerCase(Locale.ROOT));
        return at < 0 ? text : text.substring(0, at) + "<se>" + text.substring(at, at + p.length()) + "</se>" + text.substring(at + p.length());
    }

    // ---- /app/config/item_info.php ----

    private static final Object[][] MALLS = {
            {Pattern.compile("auctions\\.yahoo\\.co\\.jp/(?:jp/)?auction/([a-z0-9]+)"), "yahooBid"},
            {Pattern.compile("ebay\\.com/itm/(?:[^/?#]+/)?(\\d+)"), "ebayBid"},
            {Pattern.compile("store\\.shopping\\.yahoo\\.co\\.jp/([^/?#]+)/([^/?#.]+)"), "jpshoppingYahoo"},
            {Pattern.compile("item\\.rakuten\\.co\\.jp/([^/?#]+)/([^/?#]+)"), "jpshoppingRakuten"},
            {Pattern.compile("item\\.fril\\.jp/([0-9a-z]+)"), "jpshoppingRakuma"},
            {Pattern.compile("mercari\\.com/(?:jp/)?items?/(m[0-9]+)"), "jpshoppingMercari"},
    };

    /** Which store an item URL belongs to, and the item's code there. */
    private Object parseItemUrl(Req req) {
        String url = req.json("data").optString("url");
        for (Object[] mall : MALLS) {
            Matcher m = ((Pattern) mall[0]).matcher(url);
            if (m.find()) {
                String code = m.groupCount() == 2 ? m.group(1) + "_" + m.group(2) : m.group(1);
                return data(obj("itemCode", code, "mall", mall[1]));
            }
        }
        return error("404", "notFound", "無法辨識此商品網址");
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    // ---- favourite categories and keywords (legacy bookmark.php) ----

    private JSONObject findFavorite(String collection, String u, String categoryId, String keyword) {
        List<JSONObject> found = db().where(collection, o -> u.equals(o.optString("user"))
                && categoryId.equals(o.optString("categoryId")) && (keyword == null || keyword.equals(o.optString("keyword"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private Object favoriteId(Req req, String collection, boolean byKeyword) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        JSONObject f = findFavorite(collection, user.optString("id"), req.param("CategoryId", "0"), byKeyword ? req.param("keyword", "") : null);
        return f == null ? ok() : ok("ListId", f.optString("listId"), "memo", f.optString("memo"));
    }

    private Object favoriteUpdate(Req req, String collection, boolean byKeyword) throws Exception {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String keyword = byKeyword ? req.param("keyword", "").trim() : null;
        if (byKeyword && keyword.isEmpty()) return fail("1", "請輸入關鍵字");
        String u = user.optString("id"), categoryId = req.param("CategoryId", "0");
        // the my-auctions hub edits an entry by its list_id (and names its category category_name)
        String listId = req.param("list_id", "");
        JSONObject f = listId.isEmpty() ? findFavorite(collection, u, categoryId, keyword)
                : db().where(collection, o -> u.equals(o.optString("user")) && listId.equals(o.optString("listId"))).stream().findFirst().orElse(null);
        if (f != null && !listId.isEmpty()) {
            if (byKeyword) f.put("keyword", keyword);
            f.put("memo", req.param("memo", "")).put("updateTime", now());
            return ok("ListId", f.optString("listId"));
        }
        if (f == null) {
            f = db().add(collection, obj("listId", Integer.parseInt(db().newId()), "user", u, "categoryId", categoryId));
            if (byKeyword) f.put("keyword", keyword);
        }
        f.put("categoryName", req.param("CategoryName", "")).put("contentId", req.param("ContentId", ""))
                .put("content", req.param("Content", "")).put("memo", req.param("memo", "")).put("updateTime", now());
        return ok("ListId", f.optString("listId"));
    }

    /** Removes the listed entries; list_id is {"list_id":[ids]}. */
    private Object favoriteDelete(Req req, String collection) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        JSONArray ids = req.json("list_id").optJSONArray("list_id");
        Set<String> remove = new LinkedHashSet<>();
        for (int i = 0; ids != null && i < ids.length(); i++) remove.add(ids.optString(i));
        int n = db().remove(collection, o -> user.optString("id").equals(o.optString("user")) && remove.contains(o.optString("listId")));
        return n == 0 ? fail("1", "找不到要移除的項目") : ok();
    }

    // ---- favourite sellers ----

    /** A favourite seller's account (ItemApi keeps it as sellerId). */
    private static String sellerOf(JSONObject favorite) {
        return favorite.optString("sellerId", favorite.optString("seller"));
    }

    private boolean favoriteSeller(String u, String seller) {
        return !db().where("auction_favorite_seller", o -> u.equals(o.optString("user")) && seller.equals(sellerOf(o))).isEmpty();
    }

    /** The user's favourite sellers, for the seller field of the keyword search. */
    private Object bookmarkSellers(Req req) {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        JSONArray list = new JSONArray();
        for (JSONObject s : db().where("auction_favorite_seller", o -> user.optString("id").equals(o.optString("user")))) {
            list.put(obj("SellerName", sellerOf(s), "Memo", s.optString("comment")));
        }
        return ok("Item", list);
    }

    /** The old list's way to keep a seller (add=1) or drop one (add=0). */
    private Object sellerFavorite(Req req) throws Exception {
        JSONObject user = user(req);
        if (user == null) return needLogin();
        String u = user.optString("id"), seller = req.param("SellerId", "").trim();
        if (seller.isEmpty()) return fail("1", "請輸入賣家帳號");
        if ("0".equals(req.param("add"))) {
            int n = db().remove("auction_favorite_seller", o -> u.equals(o.optString("user")) && seller.equals(sellerOf(o)));
            return n == 0 ? fail("1", "此賣家不在收藏清單中") : ok();
        }
        if (favoriteSeller(u, seller)) return fail("1", "此賣家已在收藏清單中");
        db().add("auction_favorite_seller", obj("sn", Integer.parseInt(db().newId()), "user", u, "sellerId", seller, "adult", "0",
                "isNotify", "0", "comment", req.param("Memo", ""), "updateTime", now()));
        return ok();
    }
}
