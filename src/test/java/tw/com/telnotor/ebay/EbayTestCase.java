package tw.com.telnotor.ebay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.AppTestCase;

/** What the eBay store's tests share: starting a screen, tapping, reading the backend's lists. */
abstract class EbayTestCase extends AppTestCase {

    /** A seed item: an auction with a buy-now price, 7 bids at US$389.50, ending in about a day. */
    static final String IPHONE = "334455667701";

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    static EbayItemPageActivity openItem(String itemId) {
        EbayItemPageActivity a = start(EbayItemPageActivity.class, new Intent().putExtra("item_id", itemId));
        idleUntil(() -> a.isFinishing() || a.findViewById(tw.com.telnotor.android.R.id.relativeLayout).getVisibility() == View.VISIBLE);
        return a;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The row at position of a list, laid out first (scrolled to if needed). */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's records in one of the backend's collections. */
    List<JSONObject> records(String collection) {
        return backend.db().where(collection, o -> USER_ID.equals(o.optString("user")));
    }

    JSONObject item(String itemId) {
        return backend.db().find("ebay_items", "item_id", itemId);
    }
}
