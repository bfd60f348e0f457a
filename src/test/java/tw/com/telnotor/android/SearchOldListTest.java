/*
 * Exercises CategorySearchActivity, the older auction list: keyword hints, watching, seller
 * bookmarks, compare, the viewed-items tab, paging and recreation. open() waits for a count text,
 * and row() waits for a bound row. has() checks the backend collections that the watch, bookmark
 * and compare taps write to, matching on the signed-in USER_ID. Paging tests wait for the preload
 * of page two before scrolling, so that page is already buffered when the end is reached.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The old auction list, which only it starts, with its watch button, its
 * seller bookmark and compare, its favourite button and its viewed-items tab.
 */
public class SearchOldListTest extends AppTestCase {

    static CategorySearchActivity open(String... extras) {
        Intent i = new Intent(app(), CategorySearchActivity.class);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        CategorySearchActivity a = Robolectric.buildActivity(CategorySearchActivity.class, i).setup().get();
        // The count appears in two forms, one ending in "件" and another in "筆", and either one
        // means the first page has loaded.
        assertTrue(idleUntil(() -> count(a).contains("件") || count(a).contains("筆")));
        return a;
    }

    static String count(CategorySearchActivity a) {
        return ((TextView) a.findViewById(R.id.category_list_count)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks up any record in the named collection whose user is USER_ID and whose given field
     * equals the value.
     */
    boolean has(String collection, String key, String value) {
        return !backend.db().where(collection, o -> USER_ID.equals(o.optString("user")) && value.equals(o.optString(key))).isEmpty();
    }

    @Test
    public void aKeywordSearchWithFewResultsOffersTheJapaneseKeyword() {
        CategorySearchActivity a = open("category_id", "0", "keyword", "公仔");
        assertEquals("共3件", count(a));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(shows(row(list, 0), "公仔"));
        // The opened category id "0" has been recorded, quoted, in the YBHR preference.
        assertTrue(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("YBHR", "").contains("\"0\""));
        // one page only: the Japanese keyword is offered and searched with
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.search_reckw) != null));
        Dialog hint = lastDialog();
        assertEquals("フィギュア", ((EditText) hint.findViewById(R.id.search_reckw)).getText().toString());
        // Accepting the hint runs the Japanese keyword: the search field takes "フィギュア", and with
        // no matches the search_no_item toast follows.
        hint.findViewById(R.id.know_layout).performClick();
        assertTrue(idleUntil(() -> a.getString(R.string.search_no_item).equals(lastToast())));
        assertEquals("フィギュア", ((EditText) a.findViewById(R.id.search_input)).getText().toString());
    }

    @Test
    public void watchAnItemAndRemoveItAfterTheConfirm() {
        login(USER_ID, "小明");
        CategorySearchActivity a = open("category_id", "0", "keyword", "Citizen");
        View item = row(a.findViewById(R.id.recyclerView), 0);
        item.findViewById(R.id.tran).performClick();
        // Success needs both the backend record and the pressed-heart background on the tran
        // button.
        assertTrue(idleUntil(() -> has("auction_watchlist", "itemId", "x1150234586")
                && shadowOf(item.findViewById(R.id.tran).getBackground()).getCreatedFromResId() == R.drawable.btn_like_pressed));
        item.findViewById(R.id.tran).performClick();
        // Removing a watch needs a confirmation, and its cancel_layout view is what confirms the
        // removal here.
        lastDialog().findViewById(R.id.cancel_layout).performClick();
        assertTrue(idleUntil(() -> !has("auction_watchlist", "itemId", "x1150234586")));
    }

    @Test
    public void watchingWithoutALoginAsksToLogIn() {
        CategorySearchActivity a = open("category_id", "0", "keyword", "Citizen");
        row(a.findViewById(R.id.recyclerView), 0).findViewById(R.id.tran).performClick();
        assertEquals(a.getString(R.string.item_login), lastToast());
    }

    @Test
    public void bookmarkTheSellerAndDropItAgain() {
        login(USER_ID, "小明");
        CategorySearchActivity a = open("category_id", "0", "seller", "yuki_collection");
        assertEquals("共3件", count(a));
        // Adding a bookmark opens a dialog for a memo; btn_save stores the seller with that memo.
        a.findViewById(R.id.category_grid4_add).performClick();
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.favourute_dialog_memo)).setText("遊戲主機便宜");
        d.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> has("auction_favorite_seller", "sellerId", "yuki_collection")
                && a.getString(R.string.item_sellect).equals(lastToast())));
        // A second tap removes the bookmark without a dialog.
        a.findViewById(R.id.category_grid4_add).performClick();
        assertTrue(idleUntil(() -> !has("auction_favorite_seller", "sellerId", "yuki_collection")));
    }

    @Test
    public void theEndedTabComparesAnItemAndKeepsTheSellerTheOldWay() {
        login(USER_ID, "小明");
        CategorySearchActivity a = open("category_id", "0", "seller", "camera_kitamura");
        a.findViewById(R.id.category_list_history).performClick();
        RecyclerView ended = a.findViewById(R.id.recyclerView_history);
        // On the ended tab the count reads "2 …" instead of "共…件".
        assertTrue(idleUntil(() -> count(a).startsWith("2 ") && shows(ended, "Sony α7 III")));
        row(ended, 0).findViewById(R.id.btn_compare).performClick();
        assertTrue(idleUntil(() -> has("auction_compare", "itemId", "x1150234504")
                && a.getString(R.string.item_sellect).equals(lastToast())));

        a.findViewById(R.id.category_history_grid4_add).performClick();
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.favourute_dialog_memo)).setText("相機專賣");
        // This tab's bookmark dialog is saved through save_layout, not btn_save.
        d.findViewById(R.id.save_layout).performClick();
        assertTrue(idleUntil(() -> has("auction_favorite_seller", "sellerId", "camera_kitamura")));
    }

    @Test
    public void theViewedItemsTabOpensAndClearsTheHistory() {
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                .putString("HISTORY", "[{\"image\":\"https://img.shop.example/auction/x1150234575.jpg\",\"title\":\"航海王 魯夫 公仔 一番賞 A賞\",\"item_id\":\"x1150234575\"}]").commit();
        CategorySearchActivity a = open("category_id", "0");
        a.findViewById(R.id.category_list_my_history).performClick();
        RecyclerView mine = a.findViewById(R.id.recyclerView_my_history);
        assertTrue(idleUntil(() -> shows(mine, "航海王 魯夫 公仔")));
        a.findViewById(R.id.delete_history).performClick();
        assertEquals(a.getString(R.string.category_list_my_history_del), lastToast());
        // Clearing removes the HISTORY key entirely and hides the viewed-items tab button.
        assertEquals(View.GONE, a.findViewById(R.id.category_list_my_history).getVisibility());
        assertFalse(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).contains("HISTORY"));
    }

    @Test
    public void scrollingPastTheLastPageKeepsTheList() {
        CategorySearchActivity a = open("category_id", "0");
        assertEquals("共22件", count(a));
        // Lets the page-two preload complete so the scroll below finds it buffered.
        awaitRequests();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        idleFor(300);
        // the end adds the buffered second page (two items), then the third page, which is empty
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 22));
        idleFor(300);
        // The second scroll asks for page three, which is empty; row 21, the last item, must still
        // be shown afterwards.
        list.scrollBy(0, 100000);
        idleFor(300);
        assertTrue(shows(row(list, 21), "Yamaha 機車零件 LED 頭燈"));
    }

    @Test
    public void recreatingTheScreenShowsTheFirstPageAgain() {
        Intent i = new Intent(app(), CategorySearchActivity.class).putExtra("category_id", "0");
        ActivityController<CategorySearchActivity> c = Robolectric.buildActivity(CategorySearchActivity.class, i).setup();
        assertTrue(idleUntil(() -> count(c.get()).equals("共22件")));
        // the preload of the second page has gone out before the screen is recreated
        awaitRequests();
        String first = text(row(c.get().findViewById(R.id.recyclerView), 0), R.id.title);
        c.recreate();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // Twenty rows is the first page alone; the two buffered items of page two are not carried
        // over.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20));
        assertEquals(first, text(row(list, 0), R.id.title));
        // paging goes on from there: the end adds the buffered second page
        awaitRequests();
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 22));
    }
}
