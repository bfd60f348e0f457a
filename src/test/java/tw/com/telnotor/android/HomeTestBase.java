package tw.com.telnotor.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tw.com.telnotor.library.NavigationBarUtillity;

/**
 * Base of the home's tests: opens MainActivity as the launcher does and waits until the feed the
 * backend returned is on screen; helpers for the rows of the home's lists.
 */
public abstract class HomeTestBase extends AppTestCase {

    @Before
    public void resetHomeState() {
        // static flags the screens keep between starts
        MainActivity.reload = false;
        MainActivity.open_event_wv = false;
        NavigationBarUtillity.location = 0;
        BaseConfig.TEST_MODE = false;
    }

    protected static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), MainActivity.class.getName());
    }

    /** Starts the home as Android's launcher does and waits until the home feed is shown. */
    protected static MainActivity openHome() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertTrue("home shown", idleUntil(() -> homeShown(a)));
        return a;
    }

    /** The feed is visible with its hot categories and the sellers' first page. */
    protected static boolean homeShown(Activity a) {
        RecyclerView sellers = a.findViewById(R.id.recyclerView_seller_top);
        return a.findViewById(R.id.coordinatorLayout).getVisibility() == View.VISIBLE
                && ((android.view.ViewGroup) a.findViewById(R.id.hot_category_layout)).getChildCount() > 0
                && sellers.getAdapter() != null && sellers.getChildCount() > 0;
    }

    /** The view of a list's row, or null while it isn't laid out. */
    protected static View row(Activity a, int recyclerId, int position) {
        RecyclerView rv = a.findViewById(recyclerId);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }


    /** A dialog on screen (not only the last one shown) that contains text, or null. */
    protected static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    /** Forgets the activities a started so far. */
    protected static void drain(Activity a) {
        while (nextStarted(a) != null) {
            // skip
        }
    }

    /** Adds a member who has no records in the seed data, and logs them in. */
    protected void newMember(String id, String petname) throws Exception {
        backend.db().add("users", new JSONObject().put("id", id).put("email", id.toLowerCase() + "@example.com")
                .put("password", "Passw0rd").put("petname", petname).put("balance", "0").put("reward", "0"));
        login(id, petname);
    }

    /** Adds a record of the member to one of their lists. */
    protected void addRecord(String collection, String user, Object... keyValues) throws Exception {
        JSONObject o = new JSONObject().put("user", user);
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        backend.db().add(collection, o);
    }
}
