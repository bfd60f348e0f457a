/*
 * Tests EbayCategoryNewActivity, which shows top categories in one list, a hot row in a second and
 * children in a third, and starts EbayCategoryListActivity with the chosen id. The first test
 * opens the tree level by level, down to a grandchild that starts a list. The second reopens the
 * tree from a category_path_list. Because the backend table is changed between the two starts, the
 * second start shows that the tree is read from the cache in shared preferences.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import tw.com.telnotor.android.R;

public class EbayCategoryNewTest extends EbayTestCase {

    @Test
    public void browseTheTreeDownToACategoryList() {
        EbayCategoryNewActivity a = start(EbayCategoryNewActivity.class, new Intent());
        RecyclerView first = a.findViewById(R.id.recyclerView_first);
        RecyclerView hot = a.findViewById(R.id.recyclerView_second_popular);
        // Both adapters are attached only after loading, so the test waits for the pair before it
        // counts any rows.
        assertTrue(idleUntil(() -> first.getAdapter() != null && hot.getAdapter() != null));
        assertEquals(10, first.getAdapter().getItemCount()); // the hot row and nine top categories
        assertEquals("熱門類別", text(row(first, 0), R.id.title));
        assertEquals(6, hot.getAdapter().getItemCount());
        // After the first load the tree is stored under EBAY_CATEGORY in the TELNOTOR preferences,
        // so the stored value is no longer empty.
        assertNotEquals("", app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("EBAY_CATEGORY", ""));

        // a hot category opens its list
        row(hot, 0).findViewById(R.id.relativeLayout).performClick();
        // The first hot entry starts a list for category 15032.
        assertEquals("15032", nextStarted(a).getStringExtra("category_id"));

        // a top category shows its children, headed by "all of it"
        row(first, 1).findViewById(R.id.relativeLayout).performClick();
        RecyclerView second = a.findViewById(R.id.recyclerView_second);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout_second).getVisibility());
        assertEquals("手機與配件", text(a.getWindow().getDecorView(), R.id.category_child_title_tv));
        assertEquals("全部手機與配件", text(row(second, 0), R.id.title));
        // The leading "all" entry starts a list for the parent itself, so it reuses the parent id
        // 15032.
        row(second, 0).findViewById(R.id.title).performClick();
        assertEquals("15032", nextStarted(a).getStringExtra("category_id"));

        // a child with children of its own opens in place; its grandchildren open lists
        row(second, 2).findViewById(R.id.title).performClick();
        // Waits up to 2000 ms for three grandchild views. The result is not asserted; the lines
        // below fail if they never appear.
        idleUntil(() -> ((LinearLayout) row(second, 2).findViewById(R.id.linearLayout)).getChildCount() == 3, 2000);
        LinearLayout grandchildren = row(second, 2).findViewById(R.id.linearLayout);
        // The first grandchild view is the "all" entry, so the first real grandchild is at index 1
        // and starts category 20349.
        assertEquals("全部手機配件", ((android.widget.TextView) grandchildren.getChildAt(0)).getText().toString());
        grandchildren.getChildAt(1).performClick();
        Intent list = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(list));
        assertEquals("20349", list.getStringExtra("category_id"));
    }

    @Test
    public void aCategoryPathOpensTheTreeAtThatCategoryFromTheCache() {
        // first visit fills the cache
        EbayCategoryNewActivity first = start(EbayCategoryNewActivity.class, new Intent());
        // Only the first list is awaited, which the test treats as the point where the cache is
        // already written.
        idleUntil(() -> ((RecyclerView) first.findViewById(R.id.recyclerView_first)).getAdapter() != null);
        backend.db().list("ebay_categories").remove(0); // a later change on the server is not fetched again
        // The path 625 then 3323 opens the tree with 625's children shown and, within them, the
        // row holding 3323 expanded.
        EbayCategoryNewActivity a = start(EbayCategoryNewActivity.class, new Intent()
                .putStringArrayListExtra("category_path_list", new ArrayList<>(Arrays.asList("625", "3323"))));
        RecyclerView second = a.findViewById(R.id.recyclerView_second);
        // This is read right after start with no wait, and it still finds the ten rows from before
        // the table was changed.
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.recyclerView_first)).getAdapter().getItemCount());
        assertEquals("相機與攝影", text(a.getWindow().getDecorView(), R.id.category_child_title_tv));
        // When the tree opens at a path, the hot row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_second_popular).getVisibility());
        assertEquals(View.VISIBLE, row(second, 2).findViewById(R.id.linearLayout).getVisibility()); // 鏡頭與濾鏡 preselected
    }
}
