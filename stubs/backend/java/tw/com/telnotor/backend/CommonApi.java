package tw.com.telnotor.backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Stand-in for the app server's endpoints that every area shares: the drawer's per-store counts
 * (info_count.php), the bottom bar's badges (navigate.php), the daily app check-in and the
 * exchange rates. (userInfo.php, get_profile_num.php and logout.php are AccountApi's.)
 *
 * Counts are computed from the user's records in the lists other areas keep (see
 * stubs/README.md): auction_*, ebay_*, shop_*, tw_shipments, jp_shipments, cs_messages, news.
 * State kept: app_signin (one record per user and day: user, date dd/MM/yyyy). Seed:
 * exchange_rate.json (an object: JPY, USD, the NT$ price of one yen / one dollar).
 */
final class CommonApi extends Api {

    @Override
    void register() {
        String count = "/app/config/info_count.php";
        on(count, "yahoojp", req -> listCounts(req, "auction"));
        on(count, "ebayus", req -> listCounts(req, "ebay"));
        on(count, "jpshopping", this::shopCounts);
        on(count, "tw_rcv", req -> shipmentCounts(req, "tw_shipments",
                "tw_rcv", "tw_loc", "tw_notfied", "tw_member", "tw_vefifed", "tw_ezship", "tw_send", "tw_done"));
        on(count, "jp_rcv", req -> shipmentCounts(req, "jp_shipments",
                "jp_rcv", "jp_loc", "jp_notfied", "jp_member", "jp_vefified", "jp_send", "jp_done"));
        on("/app/common/navigate.php", "getNavInfo", this::navInfo);
        on("/app/events/app_signin_event.php", "signin", this::signIn);
        on("/app/config/get_exchange_rate.php", "getExchangeRate", this::exchangeRate);
    }

    /** The user's records in a collection that pass the test. */
    private int count(String collection, String id, Predicate<JSONObject> test) {
        return db().where(collection, o -> o != null && id.equals(o.optString("user")) && test.test(o)).size();
    }

    /** An auction is open until its endTime (Japan time); other items count as open. */
    private boolean ongoing(String prefix, String itemId) {
        JSONObject item = db().find(prefix + "_items", "itemId", itemId);
        if (item == null || !item.has("endTime")) return true;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            return f.parse(item.optString("endTime")).after(new Date());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Items the user is bidding on: distinct items of the bids list whose auction is still open
     * (eBay bids: those placed or scheduled, on items whose end_ms is ahead).
     */
    private int bidding(String prefix, String id) {
        Set<String> items = new HashSet<>();
        for (JSONObject b : db().where(prefix + "_bids", o -> o != null && id.equals(o.optString("user")))) {
            if (prefix.equals("ebay")) {
                JSONObject item = EbayApi.findItem(db(), b.optString("item_id"));
                if (EbayApi.isActive(b) && item != null && EbayApi.secondsLeft(item) > 0) items.add(b.optString("item_id"));
            } else if (ongoing(prefix, b.optString("itemId"))) {
                items.add(b.optString("itemId"));
            }
        }
        return items.size();
    }

    /** The drawer's JDirectItems Auction or eBay counts (legacy reply, error_code 300 on a lapsed login). */
    private Object listCounts(Req req, String p) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = u.optString("id");
        return ok("watchlist", n(count(p + "_watchlist", id, o -> true)),
                "bidding", n(bidding(p, id)),
                "woned", n(count(p + "_won", id, o -> !o.optBoolean("abandoned"))),
                "lose", n(count(p + "_lost", id, o -> true)),
                "compare", n(count(p + "_compare", id, o -> true)),
                "won_done", n(count(p + "_done", id, o -> true)),
                "favorite_category", n(count(p + "_favorite_category", id, o -> true)),
                "favorite_keyword", n(count(p + "_favorite_keyword", id, o -> true)),
                "favorite_seller", n(count(p + "_favorite_seller", id, o -> true)),
                "blocklist_seller", n(count(p + "_blocklist", id, o -> true)));
    }

    private Object shopCounts(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = u.optString("id");
        return ok("cartlist", n(count("shop_cart", id, o -> true)),
                "instate_order", n(count("shop_orders", id, o -> o.optString("status").equals("instate"))),
                "recheck_order", n(count("shop_orders", id, o -> o.optString("status").equals("recheck"))),
                "cancel_order", n(count("shop_orders", id, o -> o.optString("status").equals("cancel"))),
                "watchlist", n(count("shop_watchlist", id, o -> true)),
                "compare", n(count("shop_compare", id, o -> true)),
                "end_order", n(count("shop_orders", id, o -> o.optString("status").equals("end"))),
                "bookmarkSeller", n(count("shop_favorite_seller", id, o -> true)),
                "bookmarkCategory", n(count("shop_favorite_category", id, o -> true)));
    }

    /** One count per shipment state; each state's key is its own name. */
    private Object shipmentCounts(Req req, String collection, String... states) throws Exception {
        JSONObject u = user(req);
        if (u == null) return needLogin();
        String id = u.optString("id");
        JSONObject r = ok();
        for (String s : states) r.put(s, n(count(collection, id, o -> o.optString("state").equals(s))));
        return r;
    }

    /**
     * The bottom bar: notices newer than the app's last read time, items being bid on (auction and
     * eBay), the shopping cart, and whether the member tab has something unread (answers from the
     * service desk).
     */
    private Object navInfo(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        String id = u.optString("id");
        String readTime = req.json("data").optString("noticeReadTime");
        int notices = db().where("news", o -> o != null && o.optString("date").compareTo(readTime) > 0).size();
        int unread = count("cs_messages", id, m -> m.optString("send").equals("Q") && m.optString("unread").equals("1"));
        return data(obj("notifications", n(notices),
                "bidding", n(bidding("auction", id) + bidding("ebay", id)),
                "cart", n(count("shop_cart", id, o -> true)),
                "member", String.valueOf(unread > 0)));
    }

    /** The daily app check-in: recorded once per user and (Taipei) day. */
    private Object signIn(Req req) {
        JSONObject u = user(req);
        if (u == null) return needLoginNew();
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        String id = u.optString("id");
        String day = today();
        if (!db().where("app_signin", o -> id.equals(o.optString("user")) && day.equals(o.optString("date"))).isEmpty()) {
            return error("409", "ALREADY_SIGNED_IN", "今日已簽到");
        }
        db().add("app_signin", obj("user", id, "date", day));
        return data(obj("date", day, "days", n(count("app_signin", id, o -> true))));
    }

    private Object exchangeRate(Req req) {
        if (!tokenOk(req)) return error("400", "INVALID_TOKEN", "請更新 App 後再試");
        JSONObject rate = db().object("exchange_rate");
        return data(obj("JPY", rate.optString("JPY"), "USD", rate.optString("USD")));
    }

    private static String n(int count) {
        return String.valueOf(count);
    }
}
