/*
 * Exercises JpCategoryListActivity end to end against a seeded backend. Each test opens the screen
 * with intent extras naming a store class and a category id, keyword or seller, then clicks views.
 * It checks adapter counts, row text, started intents, preferences and backend records. open
 * returns once either a list adapter or the empty-result panel appears, so tests can read the list
 * straight away. The paging tests seed items with addKnives and show that pages hold 20 items.
 * watched and bookmark return null when no record matches, which is how removals are asserted.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/** The result lists, watching from them, bookmarking a category and the filter sheet. */
public class JpCategoryListTest extends ShopTestCase {

    /**
     * Starts the activity and idles until the first load settles; without this wait getAdapter can
     * still be null when a test reads the count. The boolean from idleUntil is not checked here,
     * so each caller asserts what it expects.
     */
    static JpCategoryListActivity open(Intent extras) {
        JpCategoryListActivity a = start(JpCategoryListActivity.class, extras);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Either condition ends the wait, so the same helper serves both a filled list and a
        // seller with no items, where no adapter may ever be set.
        idleUntil(() -> list.getAdapter() != null || a.findViewById(R.id.relativeLayout_no_item).getVisibility() == View.VISIBLE);
        return a;
    }

    static RecyclerView list(JpCategoryListActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    @Test
    public void aCategoryListsItsItemsWithItsPathAndSortsAndFilters() {
        // Store class "1" is the store whose item rows open with domain "yahoo" and whose sibling
        // store tab sends class "3".
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "1").putExtra("category_id", "2600"));
        RecyclerView list = list(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("共 2 件", text(a.getWindow().getDecorView(), R.id.product_list_total_count));
        // The current category path fills in later than the list, so it is polled, while the total
        // count is read at once.
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.now_category).contains("模型")));
        LinearLayout children = a.findViewById(R.id.linearLayout_category_content);
        assertTrue(shows(children, "鋼彈模型"));
        assertTrue(shows(row(list, 0), "RG 1/144 ガンダム"));
        assertTrue(shows(row(list, 0), "3,300円 NT705元"));

        // price, highest first
        click(a, R.id.sort_price_layout);
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && shows(row(list, 0), "MG 1/100"));
        // The second click on the price sort flips the order again, so the cheaper RG kit returns
        // to the top; the first click's wait for MG only syncs and asserts nothing.
        click(a, R.id.sort_price_layout);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2 && shows(row(list, 0), "RG 1/144")));
        // used items only, through the filter sheet
        click(a, R.id.product_list_filter);
        // This store's filter sheet shows its own item-status block and hides the Mercari one.
        Dialog filter = lastDialog();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.jdshopping_itemstatus_ly).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.mercari_itemstatus_ly).getVisibility());
        // Choosing used and confirming reloads the list down to the single used item.
        click(filter, R.id.jdshopping_old);
        click(filter, R.id.sure_button);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1 && shows(row(list, 0), "MG 1/100 ザク")));

        // a child category, the other layout, another store, the search bar
        children.getChildAt(0).findViewById(R.id.category_tv).performClick();
        // A child category opens another list for that child's id.
        assertEquals("2601", nextStarted(a).getStringExtra("category_id"));
        click(a, R.id.product_list_show);
        // The layout toggle is stored in preferences, moving from the default 1 to 2.
        assertEquals(2, prefs().getInt("JP_LIST_SHOW", 1));
        click(a, R.id.mercari_layout);
        Intent mercari = nextStarted(a);
        // Switching store carries the current category title over as the keyword "p" for class
        // "3".
        assertEquals("3", mercari.getStringExtra("jpCategoryClass"));
        assertEquals("模型", mercari.getStringExtra("p"));
        // Row 0 is still the filtered used item, which is why the item page gets the used MG
        // itemcode.
        row(list, 0).findViewById(R.id.relativeLayout).performClick();
        Intent item = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(item));
        assertEquals("yahoo", item.getStringExtra("domain"));
        assertEquals("hobby-akiba_mg-zaku-used", item.getStringExtra("itemcode"));
    }

    /** Adds n knives of one shop to the backend's shopping items. */
    private void addKnives(int n) throws Exception {
        // Item i gets itemcode suffix i, price 5000+i and rank 100+i; all share one category,
        // seller and store "rakuten", and every title contains the keyword the paging tests search
        // for.
        for (int i = 1; i <= n; i++) {
            backend.db().add("shop_items", new JSONObject().put("itemcode", "tool-shop_knife-" + i).put("store", "rakuten")
                    .put("title", "包丁 三徳 " + i).put("imgs", new JSONArray().put("https://img.shop.example/jp/knife.jpg"))
                    .put("price", 5000 + i).put("categoryId", "558948").put("sellerId", "tool-shop").put("rank", 100 + i)
                    .put("url", "https://item.rakuten.co.jp/tool-shop/knife-" + i + "/"));
        }
    }

    @Test
    public void aLongListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        addKnives(25);
        // Class "0" is searched by keyword "p" here rather than by category id.
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("p", "包丁"));
        RecyclerView list = list(a);
        // The first page holds 20 of the 25 matches, while the total shows all 25.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("共 25 件", text(a.getWindow().getDecorView(), R.id.product_list_total_count));
        // At most ten scrolls of 3000 pixels with a short idle after each; the loop stops once all
        // 25 (20 + 5) are listed.
        for (int k = 0; k < 10 && list.getAdapter().getItemCount() < 25; k++) {
            list.scrollBy(0, 3000);
            idleFor(100);
        }
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewSortWhileTheNextPageLoadsListsEachItemOnce() throws Exception {
        // 45 items make pages of 20, 20 and 5.
        addKnives(45);
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("p", "包丁"));
        RecyclerView list = list(a);
        idleFor(500); // the second page arrives and waits for the end of the list
        // No idle between scrolls, so the third page's request is still in flight when the sort is
        // clicked.
        for (int k = 0; k < 10 && list.getAdapter().getItemCount() < 40; k++) {
            list.scrollBy(0, 3000);
        }
        assertEquals(40, list.getAdapter().getItemCount());
        // the third page is on its way when the price sort starts over
        click(a, R.id.sort_price_layout);
        // The new sort starts over with one page of 20.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 20));
        // Twenty scrolls with no early stop: ending at exactly 45 (20 + 20 + 5) shows that the
        // stale third page was not added on top of the new pages.
        for (int k = 0; k < 20; k++) {
            list.scrollBy(0, 3000);
            idleFor(100);
        }
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    public void aNextPageLostToANetworkErrorIsAskedForAgainOnTheNextScrollOnly() throws Exception {
        addKnives(45);
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("p", "包丁"));
        RecyclerView list = list(a);
        idleFor(500); // the second page arrives and waits for the end of the list
        // the network is down while the third page is asked for
        AtomicInteger asked = new AtomicInteger();
        // Requests to the search path fail while the resource is open and are counted in asked;
        // closing it at the end of the try restores the network.
        try (AutoCloseable down = networkDown("/search_new.php", asked)) {
            for (int k = 0; k < 10 && list.getAdapter().getItemCount() < 40; k++) {
                list.scrollBy(0, 3000);
            }
            // The list stays at 40 because the third page failed.
            assertEquals(40, list.getAdapter().getItemCount());
            // A full second of idling gives any repeated request time to happen; at most two
            // requests are allowed.
            idleFor(1000);
            // the failed page is not sent again and again while nobody scrolls
            assertTrue("asked " + asked.get() + " times", asked.get() <= 2);
        }
        // back up a little and down to the end again: the third page is asked for again
        list.scrollBy(0, -300);
        // Scrolling back and down to the end again triggers a fresh request, which now succeeds
        // and brings the count to 45 (40 + 5).
        for (int k = 0; k < 10 && list.getAdapter().getItemCount() < 45; k++) {
            list.scrollBy(0, 3000);
            idleFor(100);
        }
        assertEquals(45, list.getAdapter().getItemCount());
    }

    @Test
    public void theHeartWatchesAndUnwatchesAnItemForAMemberOnly() {
        // With no login, tapping the heart only shows the log-in toast.
        JpCategoryListActivity guest = open(new Intent().putExtra("jpCategoryClass", "3").putExtra("p", "Switch"));
        row(list(guest), 0).findViewById(R.id.relativeLayout_track).performClick();
        assertEquals("請先登入會員", lastToast());

        login(USER_ID, "小明");
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "3").putExtra("p", "Switch"));
        RecyclerView list = list(a);
        assertEquals(2, list.getAdapter().getItemCount());
        // the featured seller's items carry its discount tag
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.frameLayout_discount).getVisibility());
        row(list, 0).findViewById(R.id.relativeLayout_track).performClick();
        // The watch record is written asynchronously, so it is polled.
        assertTrue(idleUntil(() -> watched(SWITCH) != null));
        JSONObject watched = watched(SWITCH);
        assertEquals("tanaka_games", watched.optString("seller"));
        // For class "3" the stored categorypath is "mercari".
        assertEquals("mercari", watched.optString("categorypath"));
        ImageView heart = row(list, 0).findViewById(R.id.product_item_track);
        assertTrue(idleUntil(() -> shown(heart) == R.drawable.product_list_track_full));
        // A second tap on the same row removes the watch record.
        row(list, 0).findViewById(R.id.relativeLayout_track).performClick();
        assertTrue(idleUntil(() -> watched(SWITCH) == null));

        // a lapsed login asks to log in again and forgets the stored one
        login("U99999", "路人");
        JpCategoryListActivity lapsed = open(new Intent().putExtra("jpCategoryClass", "3").putExtra("p", "Switch"));
        row(list(lapsed), 0).findViewById(R.id.relativeLayout_track).performClick();
        assertTrue(idleUntil(() -> lastDialog().isShowing() && lastDialog().findViewById(R.id.know_layout) != null));
        // Confirming the dialog clears the stored login and leaves no watch record.
        click(lastDialog(), R.id.know_layout);
        assertEquals(null, loggedInId());
        assertEquals(null, watched(SWITCH));
    }

    @Test
    public void aCategoryIsBookmarkedWithAMemoAndRemoved() {
        login(USER_ID, "小明");
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("category_id", "558947"));
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.now_category).contains("鑄鐵鍋")));
        click(a, R.id.product_list_track);
        Dialog add = lastDialog();
        assertEquals("鑄鐵鍋", text(add.getWindow().getDecorView(), R.id.category));
        // The add dialog shows the category title and the store's display name.
        assertEquals("日本樂天", text(add.getWindow().getDecorView(), R.id.jpclass));
        ((EditText) add.findViewById(R.id.memo)).setText("琺瑯鍋比價");
        click(add, R.id.sure_button);
        assertTrue(idleUntil(() -> dialogShows("加入成功")));
        // The saved record keeps the store as domain "rakuten" along with the title and the memo.
        JSONObject kept = bookmark("558947");
        assertEquals("rakuten", kept.optString("domain"));
        assertEquals("鑄鐵鍋", kept.optString("categoryTitle"));
        assertEquals("琺瑯鍋比價", kept.optString("memo"));

        // the next visit knows it, and the button now removes it
        JpCategoryListActivity b = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("category_id", "558947"));
        ImageView star = b.findViewById(R.id.product_list_track);
        // On a fresh open the star loads as full, because the category is already bookmarked.
        assertTrue(idleUntil(() -> shown(star) == R.drawable.product_list_track_full));
        // With the bookmark present, the same button removes it without a dialog.
        click(b, R.id.product_list_track);
        assertTrue(idleUntil(() -> bookmark("558947") == null));
    }

    @Test
    public void aLapsedLoginSendsTheBookmarkToTheLoginScreenAndAGuestIsToldToLogIn() {
        JpCategoryListActivity guest = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("category_id", "558947"));
        click(guest, R.id.product_list_track);
        // A guest only gets the log-in toast.
        assertEquals("請先登入會員", lastToast());

        login("U99999", "路人");
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("category_id", "558947"));
        click(a, R.id.product_list_track);
        // For a lapsed login, confirming the dialog opens the login screen and saves no bookmark.
        click(lastDialog(), R.id.sure_button);
        Intent next = started(a);
        assertEquals(AccountLoginActivity.class.getName(), target(next));
        assertTrue(backend.db().where("shop_favorite_category", o -> o.optString("categoryID").equals("558947")).isEmpty());
    }

    @Test
    public void aSellersPageShowsItsRatingWithoutStoreTabs() {
        // A seller page lists that seller's items instead of a category's items.
        JpCategoryListActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("seller", "kitchen-tokyo"));
        assertEquals(3, list(a).getAdapter().getItemCount());
        assertTrue(idleUntil(() -> "東京キッチン 楽天市場店".equals(text(a.getWindow().getDecorView(), R.id.seller_tv))));
        assertEquals("4.6", text(a.getWindow().getDecorView(), R.id.seller_rate_tv));
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.linearLayout_seller_star)).getChildCount());
        // The store tabs are hidden and no zero total is shown.
        assertEquals(View.GONE, a.findViewById(R.id.category_class_ly).getVisibility());
        assertFalse(shows(a, "共 0 件"));

        // an unknown seller: no rating row, and the empty-result panel
        JpCategoryListActivity none = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("seller", "no-such-shop"));
        // Here open returned on the empty-panel condition.
        assertEquals(View.VISIBLE, none.findViewById(R.id.relativeLayout_no_item).getVisibility());
        // The seller row is hidden only after the seller lookup answers, so it is polled.
        assertTrue(idleUntil(() -> none.findViewById(R.id.seller_layout).getVisibility() == View.GONE));
    }

    private JSONObject watched(String itemcode) {
        // Linear scan that returns the first record with a matching itemcode, or null when none
        // matches.
        for (JSONObject o : records("shop_watchlist")) if (o.optString("itemcode").equals(itemcode)) return o;
        return null;
    }

    private JSONObject bookmark(String categoryId) {
        for (JSONObject o : records("shop_favorite_category")) if (o.optString("categoryID").equals(categoryId)) return o;
        return null;
    }

    /** The drawable resource an image view shows. */
    private static int shown(ImageView v) {
        // The Robolectric shadow reports the resource id the drawable was inflated from, so tests
        // can compare it with R.drawable constants.
        return org.robolectric.Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
