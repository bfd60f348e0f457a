package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

/**
 * One area of the backend's endpoints. register() routes its paths; the helpers below build
 * the two reply styles the app reads: the legacy {"error_code":"0",...} and the newer
 * {"data":{"code":"200","details":...}} / {"error":{"code","target","message"}}.
 */
public abstract class Api {

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    Backend backend;

    abstract void register();

    Db db() {
        return backend.db;
    }

    /** Routes every request to path. */
    void on(String path, Handler h) {
        backend.route(path, null, h);
    }

    /** Routes requests to path whose "action" parameter is action. */
    void on(String path, String action, Handler h) {
        backend.route(path, action, h);
    }

    /** Today in Asia/Taipei as dd/MM/yyyy: the date token the app sends as tokon or token. */
    static String today() {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date());
    }

    /** Whether the request carries today's date token (tokon on legacy endpoints, token on newer). */
    static boolean tokenOk(Req req) {
        return today().equals(req.param("tokon")) || today().equals(req.param("token"));
    }

    /** The logged-in user the request's id names, or null (unknown id or ended session). */
    JSONObject user(Req req) {
        String id = req.param("id");
        if (id == null || db().loggedOut.contains(id)) return null;
        return db().find("users", "id", id);
    }

    // ---- legacy replies ----

    /** A JSON object of the given keys and values. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** {"error_code":"0"} plus the given keys and values. */
    static JSONObject ok(Object... keyValues) {
        JSONObject o = obj(keyValues);
        try {
            return o.put("error_code", "0").put("error_msg", o.optString("error_msg"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject fail(String code, String msg) {
        return obj("error_code", code, "error_msg", msg);
    }

    /** The lapsed-login answer of legacy endpoints (BaseConfig.checkNeedLogin). */
    static JSONObject needLogin() {
        return fail("300", "請重新登入");
    }

    // ---- newer replies ----

    static JSONObject data(Object details) {
        return obj("data", obj("code", "200", "details", details));
    }

    static JSONObject error(String code, String target, String message) {
        return obj("error", obj("code", code, "target", target, "message", message));
    }

    /** The lapsed-login answer of newer endpoints (BaseConfig.checkNeedLoginNewJson). */
    static JSONObject needLoginNew() {
        return error("403", "PERMISSION_DENIED_USER", "請重新登入");
    }

    /**
     * The friend-referral card of a month (yyyy-MM): what was paid against the threshold, shown as
     * the 2024 card (card2024) or the older one; the other card is off.
     */
    static JSONObject friendCard(String month, long price, boolean card2024) {
        String mm = month.substring(5), day = month.replace('-', '/');
        JSONObject on = obj("status", "true", "data", obj("threshold", "3000", "price", String.valueOf(price), "eventEndDate", day + "/28",
                "rewardDate", day + "/25", "eventLink", "/?event=friend2024", "month", mm.startsWith("0") ? mm.substring(1) : mm));
        JSONObject off = obj("status", "false");
        return obj("details", obj("data", obj("friendRecommendReward", card2024 ? off : on, "friendRecommendReward2024", card2024 ? on : off)));
    }

    static JSONArray array(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }
}
