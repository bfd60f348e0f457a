package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app server's auction home feed: the version check, the home's banners and
 * unboxing news, the hot categories with their items, the top cooperative sellers (categories,
 * sellers, their items) and the event popup.
 *
 * Seed: home_settings.json (an object: versionNow, versionEnforce, hotCategories = the category
 * ids shown when the app names none, maintenance = true answers the home with a maintenance page),
 * home_banners, home_unboxing, cooperative_categories, cooperative_sellers, popup_events. Items
 * come from SearchApi's auction_items and auction_categories (read only).
 */
final class HomeApi extends Api {

    /** Hot items shown per category. */
    static final int HOT_ITEMS = 10;

    @Override
    void register() {
        on("/app/version.php", "list", req -> {
            JSONObject s = db().object("home_settings");
            return ok("version_now", s.optString("versionNow"), "version_enforce", s.optString("versionEnforce"));
        });
        String index = "/app/config/yahoobid_index_api.php";
        on(index, "getIndexInfo", this::indexInfo);
        on(index, "getIndexProducts", this::indexProducts);
        String sellers = "/app/yahoo/index_get_cooperative_seller.php";
        on(sellers, "getCooperativeCategories", req -> data(array(db().where("cooperative_categories", o -> true))));
        on(sellers, "getCooperativeSellerList", this::sellerList);
        on(sellers, "getCooperativeSellerItem", this::sellerItems);
        on("/events/tw/mobile_popup_event.php", this::popupEvent);
    }

    /** A site path of the seed (starting with "/") on this server; other links as they are. */
    private String link(String s) {
        return s.startsWith("/") ? backend.url + s : s;
    }

    private Object indexInfo(Req req) {
        if (db().object("home_settings").optBoolean("maintenance")) {
            return "<html><head><meta charset=\"utf-8\"><title>系統維護中</title></head>"
                    + "<body><h1>系統維護中</h1><p>目前正在進行系統維護，請稍後再試。</p></body></html>";
        }
        JSONArray banners = new JSONArray();
        for (JSONObject b : db().where("home_banners", b -> now(b.optString("start"), b.optString("end")))) {
            banners.put(obj("mobileImg", b.optString("mobileImg"), "link", link(b.optString("link"))));
        }
        JSONArray unboxing = new JSONArray();
        for (JSONObject u : db().where("home_unboxing", o -> true)) {
            unboxing.put(obj("img", u.optString("img"), "title", u.optString("title"), "link", u.optString("link"),
                    "description", u.optString("description")));
        }
        return data(obj("eventBanner", banners, "unboxing", unboxing));
    }

    // ---- hot categories ----

    /** The category of the tree with this id, or null. */
    private JSONObject category(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            if (c.optString("categoryId").equals(id)) return c;
            JSONObject found = category(c.optJSONArray("subcategories"), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void subtree(JSONObject c, Set<String> out) {
        out.add(c.optString("categoryId"));
        JSONArray subs = c.optJSONArray("subcategories");
        for (int i = 0; subs != null && i < subs.length(); i++) subtree(subs.optJSONObject(i), out);
    }

    /** Auctions end at endTime, Japan time. */
    private static long endOf(JSONObject item) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            return f.parse(item.optString("endTime")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Time left: "3天", "5小時", "12分鐘". */
    private static String toEnd(JSONObject item) {
        long minutes = (endOf(item) - System.currentTimeMillis()) / 60000;
        if (minutes >= 24 * 60) return (minutes / (24 * 60)) + "天";
        if (minutes >= 60) return (minutes / 60) + "小時";
        return Math.max(1, minutes) + "分鐘";
    }

    /** Ongoing auctions that pass the test, most bids first. */
    private List<JSONObject> ongoing(java.util.function.Predicate<JSONObject> test) {
        long now = System.currentTimeMillis();
        List<JSONObject> items = db().where("auction_items", o -> o != null && endOf(o) > now && test.test(o));
        items.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("bids")).reversed());
        return items;
    }

    /**
     * The categories the app names (the ones the member browsed lately), or the default hot
     * categories when it names none the tree knows, each with its most bid-on ongoing items.
     */
    private Object indexProducts(Req req) {
        JSONArray tree = db().list("auction_categories");
        List<JSONObject> picked = new ArrayList<>();
        JSONArray asked = req.json("data").optJSONArray("categories");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject c = category(tree, asked.optString(i));
            if (c != null && !picked.contains(c)) picked.add(c);
        }
        if (picked.isEmpty()) {
            JSONArray hot = db().object("home_settings").optJSONArray("hotCategories");
            for (int i = 0; hot != null && i < hot.length(); i++) {
                JSONObject c = category(tree, hot.optString(i));
                if (c != null) picked.add(c);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : picked) {
            Set<String> ids = new HashSet<>();
            subtree(c, ids);
            JSONArray items = new JSONArray();
            for (JSONObject it : ongoing(o -> ids.contains(o.optString("categoryId")))) {
                if (items.length() == HOT_ITEMS) break;
                items.put(obj("title", it.optString("title"), "img", it.optString("img"), "itemId", it.optString("itemId"),
                        "price", it.optString("price"), "priceHkd", it.optString("priceTw"),
                        "bids", it.optString("bids"), "toEnd", toEnd(it)));
            }
            list.put(obj("title", c.optString("categoryName"), "categoryId", c.optString("categoryId"), "items", items));
        }
        return data(obj("list", list));
    }

    // ---- cooperative sellers ----

    private Object sellerList(Req req) {
        String sn = req.json("data").optString("categoryId");
        JSONArray out = new JSONArray();
        for (JSONObject s : db().where("cooperative_sellers", o -> sn.equals(o.optString("sn")))) {
            out.put(obj("seller", s.optString("seller"), "mSubImg", s.optString("mSubImg"),
                    "featuredProducts", s.optString("featuredProducts")));
        }
        return data(out);
    }

    private Object sellerItems(Req req) {
        String seller = req.json("data").optString("sellerId");
        JSONArray out = new JSONArray();
        for (JSONObject it : ongoing(o -> seller.equals(o.optString("seller")))) {
            out.put(obj("title", it.optString("title"), "itemId", it.optString("itemId"), "img", it.optString("img"),
                    "wonPrice", it.optString("price"), "wonPriceTw", it.optString("priceTw")));
        }
        return data(out);
    }

    // ---- event popup ----

    /** Whether now (Taipei) lies between start and end ("yyyy-MM-dd HH:mm:ss"; empty: open). */
    private static boolean now(String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        String now = f.format(new Date());
        return (start.isEmpty() || start.compareTo(now) <= 0) && (end.isEmpty() || now.compareTo(end) <= 0);
    }

    /** The popup event running now, or an error when there is none. */
    private Object popupEvent(Req req) {
        for (JSONObject e : db().where("popup_events", o -> now(o.optString("start"), o.optString("end")))) {
            return obj("details", obj("data", obj("event", obj("e_id", e.optString("e_id"), "img_url", e.optString("img_url")))));
        }
        return error("404", "NO_EVENT", "目前沒有活動");
    }
}
