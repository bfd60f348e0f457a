package tw.com.telnotor.jpshopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.AppTestCase;

/** What the Japanese shopping tests share: starting a screen, tapping, reading the backend's lists. */
abstract class ShopTestCase extends AppTestCase {

    /** Seed items: a Rakuten iron kettle (variants, required options), a Yahoo-store yokan set with flavours, a Mercari console. */
    static final String KETTLE = "kitchen-tokyo_tetsubin-12";
    static final String KETTLE_URL = "https://item.rakuten.co.jp/kitchen-tokyo/tetsubin-12/";
    static final String YOKAN = "wagashi-kyoto_yokan-set";
    static final String SWITCH = "m10000000001";

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The row at position of a list, laid out first (scrolled to if needed). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity a starts, waiting for it while answers arrive. */
    static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(a)) != null, 5000);
        return next[0];
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
    }

    /** The user's records in one of the backend's collections. */
    List<JSONObject> records(String collection) {
        return backend.db().where(collection, o -> USER_ID.equals(o.optString("user")));
    }
}
