/*
 * Exercises CategoryListActivity, the auction result list, started from keyword, category, seller
 * or empty extras. open() waits for the "共 N 件" total before returning, and the tests then drive
 * the sort, filter and view controls and read rows back through title(). Watching goes through the
 * backend's auction_watchlist collection, read via watched(). Paging is covered by letting the
 * preload of page two finish before a filter or scroll.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.library.JpAuctionFilterDialog;

/**
 * The auction result list: tabs, sort, filter, paging, grid,
 * breadcrumb, seller rating; watching from the list.
 */
public class SearchListTest extends AppTestCase {

    /**
     * Extras arrive as key/value pairs: open("keyword", "相機") puts keyword=相機. A trailing unpaired
     * key is skipped, since k + 1 must be inside the array. The call returns only once the total
     * count text starts with "共", i.e. after the first page is in.
     */
    static CategoryListActivity open(String... extras) {
        Intent i = new Intent(app(), CategoryListActivity.class);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        CategoryListActivity a = Robolectric.buildActivity(CategoryListActivity.class, i).setup().get();
        assertTrue(idleUntil(() -> count(a).startsWith("共")));
        return a;
    }

    static String count(CategoryListActivity a) {
        return ((TextView) a.findViewById(R.id.product_list_total_count)).getText().toString();
    }

    /**
     * Waits up to 3000 ms for the row to be bound before reading its trimmed title.
     */
    static String title(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString().trim();
    }

    /**
     * The dialog that the filter button shows is fetched as the last dialog and cast to the filter
     * class.
     */
    static JpAuctionFilterDialog filter(CategoryListActivity a) {
        a.findViewById(R.id.product_list_filter).performClick();
        return (JpAuctionFilterDialog) lastDialog();
    }

    @Test
    public void aKeywordListShowsTheItemsAndSortsThem() {
        CategoryListActivity a = open("keyword", "相機");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("共 3 件", count(a));
        // most bids first, then by current price, low to high and back
        assertEquals("Nikon D850 單眼相機 機身 盒裝完整", title(list, 0));
        assertTrue(shows(list, "165,000円"));
        // The first tap sorts by price from low to high, putting the Sony lens first; the second
        // tap reverses the order, putting the Nikon body back on top.
        a.findViewById(R.id.sort_price_layout).performClick();
        assertTrue(idleUntil(() -> title(list, 0).startsWith("Sony FE 24-70mm")));
        a.findViewById(R.id.sort_price_layout).performClick();
        assertTrue(idleUntil(() -> title(list, 0).startsWith("Nikon D850")));
        // the item opens its page
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("x1150234568", nextStarted(a).getStringExtra("item_id"));
    }

    @Test
    public void aCategoryListShowsItsPathAndSubcategoriesAndTheSearchBoxKeepsThem() {
        CategoryListActivity a = open("category_id", "2084045138");
        TextView path = a.findViewById(R.id.now_category);
        assertTrue(idleUntil(() -> path.getText().toString().contains("玩具、遊戲") && path.getText().toString().contains("公仔")));
        assertEquals("共 3 件", count(a));
        assertTrue(shows(a.findViewById(R.id.linearLayout_category_content), "特攝公仔"));
        // a crumb of the path opens that category's list
        ClickableSpan[] crumbs = ((Spanned) path.getText()).getSpans(0, path.getText().length(), ClickableSpan.class);
        crumbs[1].onClick(path);
        assertEquals("25464", nextStarted(a).getStringExtra("category_id"));
        // The search box hands the current category's id and name to the keyword screen, using
        // capitalised extra keys.
        a.findViewById(R.id.search_layout).performClick();
        Intent search = nextStarted(a);
        assertEquals(KeywordSearchActivity.class.getName(), target(search));
        assertEquals("2084045138", search.getStringExtra("CategoryId"));
        assertEquals("公仔", search.getStringExtra("CategoryName"));
    }

    @Test
    public void aSellerListShowsTheSellerRating() {
        CategoryListActivity a = open("sellerId", "watch_kobe");
        // The rating is loaded apart from the items, so the test waits for it to appear.
        assertTrue(idleUntil(() -> "97.5%".equals(((TextView) a.findViewById(R.id.seller_rate)).getText().toString())));
        assertEquals("watch_kobe", ((TextView) a.findViewById(R.id.seller_tv)).getText().toString());
        assertEquals("共 2 件", count(a));
    }

    @Test
    public void theFilterNarrowsTheListAndTheNextPageKeepsThePriceRange() {
        // No extras gives the unfiltered list of 22 items.
        CategoryListActivity a = open();
        assertEquals("共 22 件", count(a));
        // the list asks for its next page once the first shows; a filter applied before that
        // answer came would get it as its own second page
        awaitRequests();
        JpAuctionFilterDialog d = filter(a);
        ((EditText) d.findViewById(R.id.price_min)).setText("3000");
        d.findViewById(R.id.sure_button).performClick();
        assertTrue(idleUntil(() -> count(a).equals("共 21 件")));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // scrolling to the end adds the preloaded page: the one item left, not the page of an
        // unfiltered search
        idleFor(300);
        list.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 21));
        idleFor(300);
        assertEquals(21, list.getAdapter().getItemCount());

        // store sellers only
        d = filter(a);
        // The store-seller choice applies through a second opening of the same filter, leaving 13
        // items.
        d.findViewById(R.id.seller_type_store).performClick();
        d.findViewById(R.id.sure_button).performClick();
        assertTrue(idleUntil(() -> count(a).equals("共 13 件")));
    }

    @Test
    public void aPriceTypeWithoutAPriceIsRefused() {
        CategoryListActivity a = open();
        JpAuctionFilterDialog d = filter(a);
        // Choosing a price type with both price fields empty is refused with a toast, and the
        // dialog stays open.
        d.findViewById(R.id.range_by_buy).performClick();
        d.findViewById(R.id.sure_button).performClick();
        assertEquals("請輸入最高價或最低價", lastToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void theEndedTabAndTheGridToggle() {
        CategoryListActivity a = open("keyword", "SEIKO");
        // One tap on the layout toggle stores 2 under LIST_SHOW and leaves the grid with a single
        // column.
        a.findViewById(R.id.product_list_show).performClick();
        assertEquals(2, app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getInt("LIST_SHOW", 0));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // The ended tab has its own RecyclerView and total count, separate from the live list.
        a.findViewById(R.id.history_layout).performClick();
        RecyclerView ended = a.findViewById(R.id.recyclerView_history);
        TextView endedCount = a.findViewById(R.id.product_list_total_count_history);
        assertTrue(idleUntil(() -> "共 1 件".equals(endedCount.getText().toString()) && shows(ended, "SEIKO 5 機械錶")));
        View row = ended.findViewHolderForAdapterPosition(0).itemView;
        // Ended items cannot be watched, so their watch icon is hidden and the row shows "結束".
        assertEquals(View.GONE, row.findViewById(R.id.product_list_track).getVisibility());
        assertTrue(shows(row, "結束"));
    }

    @Test
    public void watchAndUnwatchAnItemFromTheList() {
        login(USER_ID, "小明");
        CategoryListActivity a = open("keyword", "Citizen");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Called only to wait until row 0 is bound before its watch button is tapped.
        title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout_track).performClick();
        // Both the backend record and the full icon must change; the second tap reverts both.
        assertTrue(idleUntil(() -> watched("x1150234586") && trackIcon(list) == R.drawable.product_list_track_full));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout_track).performClick();
        assertTrue(idleUntil(() -> !watched("x1150234586") && trackIcon(list) == R.drawable.product_list_track));
    }

    /** The drawable the first row's watch icon shows. */
    static int trackIcon(RecyclerView list) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        // Returns 0 while the row is missing or a layout or adapter update is pending, so a
        // polling predicate keeps waiting rather than reading a half-rebound row.
        if (h == null || list.isComputingLayout() || list.hasPendingAdapterUpdates()) return 0;
        ImageView icon = h.itemView.findViewById(R.id.product_list_track);
        // Reports the drawable resource id the icon was created from, which the tests compare with
        // R.drawable ids.
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void watchingWithoutALoginAsksToLogIn() {
        CategoryListActivity a = open("keyword", "Citizen");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout_track).performClick();
        assertEquals(a.getString(R.string.item_login), lastToast());
        assertFalse(watched("x1150234586"));
    }

    boolean watched(String itemId) {
        // True when the backend's auction_watchlist holds a record whose user is USER_ID and whose
        // itemId matches.
        return !backend.db().where("auction_watchlist", o -> USER_ID.equals(o.optString("user")) && itemId.equals(o.optString("itemId"))).isEmpty();
    }
}
