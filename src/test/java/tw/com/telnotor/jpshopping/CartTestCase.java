package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;

import java.util.List;

import tw.com.telnotor.android.R;
import tw.com.telnotor.android.ShippingTestCase;

/**
 * Base of the my-JP-shopping tests (the hub JpItemFunctionActivity, checkout and the order
 * screens): opens a screen as its caller does, finds list rows, taps and types, and reads the
 * backend's state (the seed user's cart, lists and orders, stubs/backend/data/shop_*.json).
 */
public abstract class CartTestCase extends ShippingTestCase {

    @Before
    public void hubState() {
        JpItemFunctionActivity.reload_cart = false;
        JpItemFunctionActivity.reload_return = false;
    }

    /** Opens the hub as the other screens do: extra function 0..7, logged in as the seed user. */
    static JpItemFunctionActivity hub(int function) {
        login(USER_ID, "小明");
        return open(JpItemFunctionActivity.class, new Intent(app(), JpItemFunctionActivity.class).putExtra("function", function));
    }

    /** The list of a section, once it shows n rows. */
    static RecyclerView list(View section, int n) {
        RecyclerView rv = section.findViewById(R.id.recyclerView);
        assertTrue("rows: " + n, idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n
                && rv.getChildCount() == n, 5_000));
        return rv;
    }

    static View row(RecyclerView rv, int i) {
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idleFor(50);
    }

    /** Taps a row's button that opens a dialog and returns that dialog. */
    static Dialog dialogOf(View row, int id) {
        tap(row, id);
        return lastDialog();
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    JSONObject record(String list, String key, String value) {
        return backend.db().find(list, key, value);
    }

    List<JSONObject> mine(String list) {
        return backend.db().where(list, o -> USER_ID.equals(o.optString("user")));
    }
}
