/*
 * Checks the viewed-items screen against a browsing history seeded straight into the "TELNOTOR"
 * preferences under "HISTORY". The test writes the JSON, starts CookieListActivity, then taps a
 * row to open an item, deletes one row and clears all, reading the stored JSON back through
 * stored() after each step.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The browsing history the home's "more" opens. */
public class SearchHistoryTest extends AppTestCase {

    /**
     * Three entries stored oldest first; the screen lists them newest first, so SEIKO (the last
     * entry) is row 0 and x1150234575 (the middle one) is row 1.
     */
    static final String HISTORY = "["
            + "{\"image\":\"https://img.shop.example/auction/x1150234581.jpg\",\"title\":\"披頭四 Abbey Road 黑膠唱片 日版\",\"item_id\":\"x1150234581\"},"
            + "{\"image\":\"https://img.shop.example/auction/x1150234575.jpg\",\"title\":\"航海王 魯夫 公仔 一番賞 A賞\",\"item_id\":\"x1150234575\"},"
            + "{\"image\":\"https://img.shop.example/auction/x1150234585.jpg\",\"title\":\"SEIKO Presage 機械錶 自動上鍊\",\"item_id\":\"x1150234585\"}]";

    /**
     * Falls back to "[]" when the key is absent, so the final "[]" check passes whether the key
     * was rewritten or removed.
     */
    static String stored() {
        return app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("HISTORY", "[]");
    }

    @Test
    public void openDeleteOneAndClearTheHistory() throws Exception {
        // commit() writes synchronously, so the history is in place before onCreate reads it.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("HISTORY", HISTORY).commit();
        CookieListActivity a = Robolectric.buildActivity(CookieListActivity.class, new Intent(app(), CookieListActivity.class)).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null));
        // newest first
        assertTrue(shows(grid.findViewHolderForAdapterPosition(0).itemView, "SEIKO Presage"));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        assertEquals("x1150234575", nextStarted(a).getStringExtra("item_id"));

        // Deleting row 1 drops the middle entry: [x1150234581, x1150234585] remain, which puts
        // x1150234585 at index 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cookie_delete).performClick();
        JSONArray left = new JSONArray(stored());
        assertEquals(2, left.length());
        assertEquals("x1150234585", left.getJSONObject(1).getString("item_id"));

        a.findViewById(R.id.delete_all).performClick();
        assertEquals("[]", stored());
        // With nothing left, the grid itself is hidden rather than showing an empty list.
        assertEquals(View.GONE, grid.getVisibility());
    }
}
