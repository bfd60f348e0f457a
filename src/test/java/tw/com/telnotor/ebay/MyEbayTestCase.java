package tw.com.telnotor.ebay;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tw.com.telnotor.android.AppTestCase;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * What the my-eBay tests share: the seed member whose eBay lists, won items and orders are in
 * stubs/backend/data (ebay_*.json), opening the hub and the order screens as the app does, reading
 * their lists, tapping rows, and the backend's records.
 */
abstract class MyEbayTestCase extends AppTestCase {

    /** The seed member with eBay lists (users.json). */
    static final String MEMBER = "U10088";

    @Before
    public void hubState() {
        EbayItemFunctionActivity.reload_won = false;
    }

    static void loginMember() {
        login(MEMBER, "美美");
    }

    /** Opens the hub as the other screens do: extra function 0..11. */
    static ActivityController<EbayItemFunctionActivity> hub(int function) {
        Intent i = new Intent(app(), EbayItemFunctionActivity.class).putExtra("function", function);
        return Robolectric.buildActivity(EbayItemFunctionActivity.class, i).setup();
    }

    /** Starts a screen with its caller's intent and waits until its loading dialog is gone. */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i.setClass(app(), c)).setup().get();
        idleUntil(() -> !(lastDialog() instanceof TelnotorDialog && lastDialog().isShowing()), 10_000);
        idleFor(100);
        return a;
    }

    static RecyclerView list(View section, int n) {
        return list(section, tw.com.telnotor.android.R.id.recyclerView, n);
    }

    static View row(RecyclerView rv, int i) {
        return rv.getLayoutManager().findViewByPosition(i);
    }


    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** Clicks a view that opens a dialog, and returns that dialog. */
    static Dialog dialogOf(View root, int id) {
        click(root, id);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the toast shown last is text. */
    static boolean toasted(String text) {
        return idleUntil(() -> text.equals(lastToast()), 5_000);
    }

    /** Waits for the next activity the screen starts. */
    static Intent started(Activity a) {
        Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = nextStarted(a)) != null, 5_000);
        return got[0];
    }

    static void prefs(String key, boolean value) {
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    JSONObject record(String list, String key, String value) {
        return backend.db().find(list, key, value);
    }

    List<JSONObject> mine(String list) {
        return backend.db().where(list, o -> MEMBER.equals(o.optString("user")));
    }

    JSONObject member() {
        return backend.db().find("users", "id", MEMBER);
    }

}
