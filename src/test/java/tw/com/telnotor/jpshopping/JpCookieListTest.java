/*
 * Tests JpCookieListActivity, which shows the browsing history stored as a JSON array under
 * TELNOTOR_JPSHOPPING_HISTORY in preferences. entry builds one history object with the fields the
 * screen reads. The test seeds three entries, then checks the display order, which entries open an
 * item page, deleting a single entry and deleting everything. Each deletion is checked against the
 * stored array.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** The shopping browsing history. */
public class JpCookieListTest extends ShopTestCase {

    /**
     * Values are pasted into the JSON text without escaping, so callers pass plain titles and
     * codes with no quotes or backslashes.
     */
    static String entry(String title, String itemcode, String jpClass) {
        return "{\"image\":\"x.jpg\",\"title\":\"" + title + "\",\"url\":\"https://example.jp/" + itemcode + "\",\"category_id\":\"\",\"p\":\"\","
                + "\"itemcode\":\"" + itemcode + "\",\"href\":\"\",\"jpcategory_class\":\"" + jpClass + "\"}";
    }

    @Test
    public void theHistoryListsNewestFirstOpensItemsAndIsDeletedOneByOneOrAllAtOnce() throws Exception {
        // Stored in the order kettle, yokan, Mercari comic set; the screen shows the last one
        // first.
        prefs().edit().putString("TELNOTOR_JPSHOPPING_HISTORY", "[" + entry("南部鉄器 鉄瓶", KETTLE, "0") + ","
                + entry("羊羹 詰め合わせ", YOKAN, "1") + "," + entry("ワンピース 全巻", "m10000000003", "3") + "]").commit();
        JpCookieListActivity a = start(JpCookieListActivity.class, new Intent());
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("ワンピース 全巻", text(row(grid, 0), R.id.title));
        // a Mercari entry does not open; a Yahoo-store one does
        row(grid, 0).findViewById(R.id.relativeLayout).performClick();
        // Row 0 is the class "3" entry, and tapping it starts nothing.
        assertEquals(null, nextStarted(a));
        // Row 1 is the class "1" entry, which opens with domain "yahoo".
        row(grid, 1).findViewById(R.id.relativeLayout).performClick();
        Intent item = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(item));
        assertEquals("yahoo", item.getStringExtra("domain"));
        assertEquals(YOKAN, item.getStringExtra("itemcode"));

        row(grid, 0).findViewById(R.id.cookie_delete).performClick();
        JSONArray left = new JSONArray(prefs().getString("TELNOTOR_JPSHOPPING_HISTORY", "[]"));
        assertEquals(2, left.length());
        // After deleting the Mercari entry, the stored order is kept, so the yokan entry becomes
        // the last element at index 1.
        assertEquals(YOKAN, left.getJSONObject(1).getString("itemcode"));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        click(a, R.id.delete_all);
        // Deleting all writes an empty array and hides the grid, while the delete-all button stays
        // visible.
        assertEquals("[]", prefs().getString("TELNOTOR_JPSHOPPING_HISTORY", ""));
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(a.findViewById(R.id.delete_all).isShown());
    }
}
