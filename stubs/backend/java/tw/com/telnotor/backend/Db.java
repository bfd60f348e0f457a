package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend's state, in memory: named collections of JSON objects, each seeded on first use
 * from stubs/backend/data/NAME.json (an array; no file: empty). Collections that several areas
 * share are listed in stubs/README.md.
 */
public final class Db {

    private final Map<String, JSONArray> lists = new HashMap<>();
    private final Map<String, JSONObject> objects = new HashMap<>();
    /** Ids of users whose session ended (logout); a login starts a new one. */
    public final Set<String> loggedOut = new HashSet<>();
    private long next = 1000;

    synchronized void reset() {
        lists.clear();
        objects.clear();
        loggedOut.clear();
        next = 1000;
    }

    /** The collection, seeded from NAME.json on first use. */
    public synchronized JSONArray list(String name) {
        JSONArray a = lists.get(name);
        if (a == null) {
            String seed = seed(name);
            try {
                a = seed == null ? new JSONArray() : new JSONArray(seed);
            } catch (JSONException e) {
                throw new IllegalStateException("bad seed file " + name + ".json", e);
            }
            lists.put(name, a);
        }
        return a;
    }

    /** A single seeded object (NAME.json holds an object), or an empty one. */
    public synchronized JSONObject object(String name) {
        JSONObject o = objects.get(name);
        if (o == null) {
            String seed = seed(name);
            try {
                o = seed == null ? new JSONObject() : new JSONObject(seed);
            } catch (JSONException e) {
                throw new IllegalStateException("bad seed file " + name + ".json", e);
            }
            objects.put(name, o);
        }
        return o;
    }

    /** A new unique id. */
    public synchronized String newId() {
        return String.valueOf(++next);
    }

    /** The first object of the collection whose key has this value (compared as strings), or null. */
    public JSONObject find(String name, String key, String value) {
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.has(key) && o.optString(key).equals(value)) return o;
        }
        return null;
    }

    /** The objects of the collection that match. */
    public List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            if (test.test(a.optJSONObject(i))) out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** Removes the objects that match; returns how many. */
    public int remove(String name, Predicate<JSONObject> test) {
        JSONArray a = list(name);
        int n = 0;
        for (int i = a.length() - 1; i >= 0; i--) {
            if (test.test(a.optJSONObject(i))) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    public JSONObject add(String name, JSONObject o) {
        list(name).put(o);
        return o;
    }

    private static String seed(String name) {
        try (InputStream in = Db.class.getResourceAsStream("/stubdata/" + name + ".json")) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("bad seed file " + name + ".json", e);
        }
    }
}
