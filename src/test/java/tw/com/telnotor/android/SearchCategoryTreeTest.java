/*
 * Opens CategoryNewActivity against the test backend and walks its top list, hot-category grid and
 * sub-category list. row and label find views by their text, so taps land on what a user would
 * see. row fails with the list's texts when nothing matches, while label returns null so idleUntil
 * can poll it. The second test starts the screen from a category path and expects that branch
 * without the hot grid.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The category tree and its hot categories. */
public class SearchCategoryTreeTest extends AppTestCase {

    /**
     * setup takes the screen through create, start and resume, so its lists start loading before
     * the test reads them.
     */
    static CategoryNewActivity open(Intent i) {
        return Robolectric.buildActivity(CategoryNewActivity.class, i).setup().get();
    }

    /** The row of a RecyclerView that shows text. */
    static View row(RecyclerView list, String text) {
        // Only children currently laid out are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The shown TextView whose text is exactly text. */
    static TextView label(View root, String text) {
        // isShown also needs every ancestor to be visible, so a matching label inside a hidden
        // view is skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first: the first shown match in child order wins.
                TextView t = label(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void browseTheTreeFromTheHotCategoriesDownToALeaf() {
        CategoryNewActivity a = open(new Intent(app(), CategoryNewActivity.class));
        RecyclerView tops = a.findViewById(R.id.recyclerView_first);
        RecyclerView hot = a.findViewById(R.id.recyclerView_second_popular);
        // Waits until the backend replies have filled both the top list and the hot grid.
        assertTrue(idleUntil(() -> shows(tops, "熱門類別") && shows(tops, "玩具、遊戲") && shows(hot, "電視遊樂器")));
        // the hot grid is ordered by the bids the categories' auctions drew
        assertEquals("相機", ((TextView) hot.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        row(hot, "相機").findViewById(R.id.relativeLayout).performClick();
        // Tapping a hot entry starts the next screen with that entry's category id.
        assertEquals("2084261685", nextStarted(a).getStringExtra("category_id"));
        // Once the tree has loaded, AUCTION_CATEGORY in the TELNOTOR preferences must contain
        // 動漫公仔.
        assertTrue(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("AUCTION_CATEGORY", "").contains("動漫公仔"));

        // Opening a top category lists its children, led by an entry for the whole category, and
        // hides the hot grid.
        row(tops, "玩具、遊戲").findViewById(R.id.relativeLayout).performClick();
        RecyclerView subs = a.findViewById(R.id.recyclerView_second);
        assertTrue(idleUntil(() -> shows(subs, "全部玩具、遊戲") && shows(subs, "電視遊樂器")));
        assertEquals(View.GONE, hot.getVisibility());
        // 公仔 has children of its own, which appear in the same list after the tap.
        label(subs, "公仔").performClick();
        assertTrue(idleUntil(() -> label(subs, "動漫公仔") != null));
        label(subs, "動漫公仔").performClick();
        Intent list = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        // A leaf opens CategoryListActivity with the leaf's own id.
        assertEquals("2084045139", list.getStringExtra("category_id"));
    }

    @Test
    public void aCategoryPathOpensItsBranch() {
        Intent i = new Intent(app(), CategoryNewActivity.class)
                .putStringArrayListExtra("category_path_list", new ArrayList<>(Arrays.asList("25464", "2084045138", "2084045140")));
        CategoryNewActivity a = open(i);
        RecyclerView subs = a.findViewById(R.id.recyclerView_second);
        // the branch's children are listed, the path's child expanded
        assertTrue(idleUntil(() -> label(subs, "特攝公仔") != null));
        // The title names the path's first entry, the top category.
        assertEquals("玩具、遊戲", ((TextView) a.findViewById(R.id.category_child_title_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_second_popular).getVisibility());
    }
}
