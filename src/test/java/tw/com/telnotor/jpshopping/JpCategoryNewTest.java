/*
 * Tests JpCategoryNewActivity's two-level category browser. The first column lists a
 * hot-categories row and then the store's top categories. Picking a top category shows a second
 * panel whose row 0 is its "all" entry and whose other rows are its children; each child unfolds
 * its grandchildren into the row's own linear layout. The tests click through rows and check the
 * extras of the started JpCategoryListActivity intents, the tree cached in preferences and view
 * visibility. One test rewrites the backend's yahoo data before starting, and another passes
 * category_path_list so the tree opens on a given path.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** A store's category tree. */
public class JpCategoryNewTest extends ShopTestCase {

    @Test
    public void theTreeShowsHotCategoriesThenATopCategorysChildrenAndOpensTheirLists() {
        // Class "1" loads the tree kept under the backend's "yahoo" key.
        JpCategoryNewActivity a = start(JpCategoryNewActivity.class, new Intent().putExtra("jpCategoryClass", "1"));
        RecyclerView first = a.findViewById(R.id.recyclerView_first);
        RecyclerView hot = a.findViewById(R.id.recyclerView_second_popular);
        // Both adapters load asynchronously; the wait also needs all four hot categories.
        assertTrue(idleUntil(() -> first.getAdapter() != null && hot.getAdapter() != null && hot.getAdapter().getItemCount() == 4));
        assertEquals("熱門類別", text(row(first, 0), R.id.title));
        assertEquals("時尚", text(row(first, 1), R.id.title));
        row(hot, 0).findViewById(R.id.relativeLayout).performClick();
        Intent hotList = nextStarted(a);
        assertEquals("36862", hotList.getStringExtra("category_id"));
        assertEquals("1", hotList.getStringExtra("jpCategoryClass"));
        // the tree is kept for the next visits
        assertTrue(prefs().getString("JDSHOPPING_CATEGORY", "").contains("鋼彈模型"));

        // a top category lists "all" and its children; a child unfolds its own children
        row(first, 4).findViewById(R.id.relativeLayout).performClick();
        // Clicking the top category at row 4 opens the second panel, titled with that category.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout_second).getVisibility());
        assertEquals("遊戲、玩具", text(a.getWindow().getDecorView(), R.id.category_child_title_tv));
        RecyclerView second = a.findViewById(R.id.recyclerView_second);
        // The "all" entry is the category title with a 全部 prefix.
        assertEquals("全部遊戲、玩具", text(row(second, 0), R.id.title));
        // Clicking a child's title unfolds its grandchildren inside that same row.
        row(second, 1).findViewById(R.id.title).performClick();
        LinearLayout grandchildren = row(second, 1).findViewById(R.id.linearLayout);
        assertTrue(shows(grandchildren, "鋼彈模型"));
        // The second grandchild view opens its list, carrying the id and the title.
        grandchildren.getChildAt(1).performClick();
        Intent list = nextStarted(a);
        assertEquals(JpCategoryListActivity.class.getName(), target(list));
        assertEquals("2601", list.getStringExtra("category_id"));
        assertEquals("鋼彈模型", list.getStringExtra("category_title"));
    }

    @Test
    public void theAllRowUnfoldsNothingAfterAChildWasUnfolded() throws Exception {
        // Edited before start, so the tree the screen loads includes the seven new children.
        JSONArray yahoo = backend.db().object("shop_categories").getJSONArray("yahoo");
        JSONArray drinks = new JSONArray();
        // Child i gets id "24980" + i, name 飲料 i and no children of its own.
        for (int i = 1; i <= 7; i++) {
            drinks.put(new JSONObject().put("categoryId", "24980" + i).put("categoryName", "飲料 " + i).put("icon", "").put("img", "")
                    .put("subcategories", new JSONArray()));
        }
        for (int i = 0; i < yahoo.length(); i++) {
            if (yahoo.getJSONObject(i).getString("categoryId").equals("2498")) yahoo.getJSONObject(i).put("subcategories", drinks);
        }
        JpCategoryNewActivity a = start(JpCategoryNewActivity.class, new Intent().putExtra("jpCategoryClass", "1"));
        RecyclerView first = a.findViewById(R.id.recyclerView_first);
        // Five rows: the hot row plus four top categories.
        assertTrue(idleUntil(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 5));
        row(first, 3).findViewById(R.id.relativeLayout).performClick();
        RecyclerView second = a.findViewById(R.id.recyclerView_second);
        assertEquals("全部飲料、水、酒類", text(row(second, 0), R.id.title));
        // Row 3 is child 飲料 3, since row 0 is "all" and rows 1 to 7 hold 飲料 1 to 7; its unfolded
        // list starts with 全部飲料 3.
        row(second, 3).findViewById(R.id.title).performClick();
        idleFor(100);
        assertTrue(shows((LinearLayout) row(second, 3).findViewById(R.id.linearLayout), "全部飲料 3"));
        // the "all" row opens its list and shows no children, whichever row it is drawn in
        row(second, 0).findViewById(R.id.title).performClick();
        idleFor(100);
        assertEquals(JpCategoryListActivity.class.getName(), target(nextStarted(a)));
        // The "all" row must stay folded even though a child row was unfolded just before.
        assertEquals(View.GONE, row(second, 0).findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void aCategoryPathOpensTheTreeOnThatCategory() {
        // The three ids name a top category, a child and a grandchild; the tree opens on them and
        // hides the hot list.
        JpCategoryNewActivity a = start(JpCategoryNewActivity.class, new Intent().putExtra("jpCategoryClass", "0")
                .putStringArrayListExtra("category_path_list", new ArrayList<>(Arrays.asList("558944", "558945", "558946"))));
        RecyclerView second = a.findViewById(R.id.recyclerView_second);
        assertTrue(idleUntil(() -> second.getAdapter() != null));
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_second_popular).getVisibility());
        assertEquals("廚房用品、餐具、調理器具", text(a.getWindow().getDecorView(), R.id.category_child_title_tv));
        // the child on the path is unfolded, the grandchild on the path stands out
        LinearLayout grandchildren = row(second, 1).findViewById(R.id.linearLayout);
        // Row 1 is the first child after "all", unfolded because it lies on the path.
        assertEquals(View.VISIBLE, grandchildren.getVisibility());
        assertTrue(shows(grandchildren, "鐵壺"));
    }
}
