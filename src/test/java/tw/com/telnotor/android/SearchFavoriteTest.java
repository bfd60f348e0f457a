/*
 * Drives the track icon of CategoryListActivity, opened through SearchListTest.open. Each test
 * checks the icon and the records the backend keeps in auction_favorite_category and
 * auction_favorite_keyword. full reads which drawable resource the icon was last set from, and
 * saved looks up the current user's record for a category id, or null. The tests cover saving with
 * a memo, removing with a second tap, the toast without a login, and the server's message for an
 * unknown session.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

/** Saving and removing a favourite category or keyword from the result list. */
public class SearchFavoriteTest extends AppTestCase {

    static boolean full(CategoryListActivity a) {
        ImageView track = a.findViewById(R.id.product_list_track);
        // Robolectric's shadow records the resource id a drawable came from, and that id is
        // compared with the filled icon.
        return Shadows.shadowOf(track.getDrawable()).getCreatedFromResId() == R.drawable.product_list_track_full;
    }

    JSONObject saved(String collection, String categoryId) {
        // Matches both user and category id, so other users' records are ignored. Returns the
        // first match, or null.
        return backend.db().where(collection, o -> USER_ID.equals(o.optString("user")) && categoryId.equals(o.optString("categoryId")))
                .stream().findFirst().orElse(null);
    }

    /** Taps the list's track icon, fills the memo and saves. */
    static void save(CategoryListActivity a, String memo) {
        a.findViewById(R.id.product_list_track).performClick();
        // The tap opens the memo dialog, taken as the newest dialog.
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.memo)).setText(memo);
        d.findViewById(R.id.sure_button).performClick();
    }

    @Test
    public void saveAndRemoveAFavouriteCategory() {
        login(USER_ID, "小明");
        CategoryListActivity a = SearchListTest.open("category_id", "2084045138");
        // Waits for now_category to be filled, so the category has loaded before the icon is
        // tapped.
        idleUntil(() -> !"".equals(((android.widget.TextView) a.findViewById(R.id.now_category)).getText().toString()));
        save(a, "收集航海王");
        assertTrue(idleUntil(() -> dialogShows("加入成功") && full(a)));
        JSONObject fav = saved("auction_favorite_category", "2084045138");
        assertEquals("收集航海王", fav.optString("memo"));
        // The record takes the name 公仔 and the top category id 25464 from the list's own data, not
        // from the memo.
        assertEquals("公仔", fav.optString("categoryName"));
        assertEquals("25464", fav.optString("contentId"));

        // A second tap on the full icon removes the favourite directly, without asking for a memo.
        a.findViewById(R.id.product_list_track).performClick();
        assertTrue(idleUntil(() -> saved("auction_favorite_category", "2084045138") == null && !full(a)));
        assertTrue(dialogShows("已從最愛分類移除"));
    }

    @Test
    public void saveAFavouriteKeywordWithItsCategory() {
        login(USER_ID, "小明");
        // With a keyword in the intent, the same icon saves to the keyword collection, still under
        // the category id.
        CategoryListActivity a = SearchListTest.open("category_id", "2084045138", "keyword", "航海王");
        save(a, "一番賞");
        assertTrue(idleUntil(() -> full(a)));
        JSONObject fav = saved("auction_favorite_keyword", "2084045138");
        assertEquals("航海王", fav.optString("keyword"));
        assertEquals("一番賞", fav.optString("memo"));
    }

    @Test
    public void withoutALoginTheTrackIconAsksToLogIn() {
        CategoryListActivity a = SearchListTest.open("category_id", "2084045138");
        // Without a login the tap toasts item_login and no record appears.
        a.findViewById(R.id.product_list_track).performClick();
        assertEquals(a.getString(R.string.item_login), lastToast());
        assertNull(saved("auction_favorite_category", "2084045138"));
    }

    @Test
    public void aLapsedLoginGetsTheServersMessage() {
        // U99999 is an id the backend holds no session for.
        login("U99999", "小明");
        CategoryListActivity a = SearchListTest.open("category_id", "2084045138");
        save(a, "");
        // The toast carries the server's own reply text.
        assertTrue(idleUntil(() -> "請重新登入".equals(lastToast())));
    }
}
