/*
 * Tests drive EbayCategoryListActivity through intents that carry a category id, a title, a
 * keyword or a seller, then check the rows its RecyclerView shows. Almost every step waits on the
 * adapter's item count, so each expected count also serves as the sign that a load or reload has
 * finished. openList waits on a newly started activity, while reloads waits on one that is already
 * open after some action. The watch and favourite tests first try as a guest and then call login
 * part-way through, so only the activities started after that call see the member.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

public class EbayCategoryListTest extends EbayTestCase {

    /**
     * Starts a new activity and requires its list to reach exactly expected rows. The adapter is
     * checked for null first because it is attached only after the first load, and getItemCount
     * would throw before then. The activity is returned so the caller can keep acting on it.
     */
    private static EbayCategoryListActivity openList(Intent intent, int expected) {
        EbayCategoryListActivity a = start(EbayCategoryListActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected));
        return a;
    }

    private static RecyclerView list(EbayCategoryListActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Runs the action and then waits for the row count to equal expected. If the count before the
     * action already equals expected, the check passes at once. That is why the calls below change
     * the count from one step to the next, for example 4 to 1 and back to 4.
     */
    private static void reloads(EbayCategoryListActivity a, Runnable action, int expected) {
        action.run();
        assertTrue(idleUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() == expected));
    }

    @Test
    public void listACategoryWithFiltersTabsSortGridsAndPaging() {
        // Category 15032 opens with four rows, and the title passed in the intent is the one the
        // header shows.
        EbayCategoryListActivity a = openList(new Intent().putExtra("category_id", "15032").putExtra("category_title", "手機與配件"), 4);
        assertEquals("手機與配件", text(a.getWindow().getDecorView(), R.id.category_title));
        assertTrue(text(row(list(a), 0), R.id.title).startsWith("Apple iPhone 13"));

        reloads(a, () -> click(a, R.id.category_list_bid), 1); // auctions only
        // Switching from the one-row tab back to buy-now brings the count back to 4, which proves
        // the tab really reloaded.
        reloads(a, () -> click(a, R.id.category_list_buy_now), 4);
        reloads(a, () -> click(a, R.id.category_list_all), 4);

        // filter: new items only
        click(a, R.id.category_select);
        // The filter dialog is the latest one because it is fetched right after the click that
        // opens it. Its toggle must be set before its search button is pressed.
        Dialog filter = lastDialog();
        ((ToggleButton) filter.findViewById(R.id.search_new)).setChecked(true);
        reloads(a, () -> click(filter, R.id.btn_search), 3);

        // sort: current price, highest first
        click(a, R.id.category_sort);
        Dialog sort = lastDialog();
        ((Spinner) sort.findViewById(R.id.input_spinner)).setSelection(5);
        // Gives the posted spinner selection time to arrive before the search button reads it.
        // Without the wait the dialog could still search with the old sort.
        idleFor(50);
        // The count stays at 3, which shows that the new-only filter set earlier still applies
        // when the sort changes.
        reloads(a, () -> click(sort, R.id.btn_search), 3);
        assertTrue(text(row(list(a), 0), R.id.title).startsWith("Samsung Galaxy S23 Ultra"));

        // one item a row
        click(a, R.id.category_grid1);
        // The single-column layout sets the span count to 1, and the next line shows that the
        // sorted order survives the layout switch.
        assertEquals(1, ((GridLayoutManager) list(a).getLayoutManager()).getSpanCount());
        assertTrue(text(row(list(a), 0), R.id.title).startsWith("Samsung Galaxy S23 Ultra"));

        // all categories: ten a page, the next page when the list is scrolled to its end
        EbayCategoryListActivity all = openList(new Intent().putExtra("category_id", "0"), 10);
        RecyclerView rows = list(all);
        // Scrolls at most 20 times, 2000 px each with a 200 ms idle between scrolls. The loop
        // stops as soon as the count moves past 10, so a fast load makes it end early.
        for (int i = 0; i < 20 && rows.getAdapter().getItemCount() == 10; i++) {
            rows.scrollBy(0, 2000);
            idleFor(200);
        }
        // Ten rows plus a second page of five gives 15. Any other total means the page was not
        // appended, or was appended twice.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 15));
    }

    @Test
    public void anAuctionsBuyNowPriceKeepsItsColourInAReusedRow() {
        EbayCategoryListActivity a = openList(new Intent().putExtra("category_id", "0"), 10);
        RecyclerView rows = list(a);
        // Fetching rows 1 to 9 and then 8 back to 1 scrolls the list far enough that view holders
        // are recycled. Row 0 is therefore bound again into a reused view.
        for (int p = 1; p < 10; p++) row(rows, p); // down to the end and back up: the rows are reused
        for (int p = 8; p > 0; p--) row(rows, p);
        android.view.View iphone = row(rows, 0); // an auction with a buy-now price
        assertTrue(text(iphone, R.id.title).startsWith("Apple iPhone 13"));
        // The buy-now price must still be drawn in theme_red after rebinding. This shows the
        // colour is set on every bind and not kept from whatever the row showed before.
        assertEquals(a.getResources().getColor(R.color.theme_red), ((android.widget.TextView) iphone.findViewById(R.id.buy)).getCurrentTextColor());
    }

    @Test
    public void searchByKeywordOrSellerAndNothingFound() {
        // A keyword extra fills the search box and limits the list to two matches.
        EbayCategoryListActivity byKeyword = openList(new Intent().putExtra("keyword", "iphone"), 2);
        assertEquals("iphone", ((EditText) byKeyword.findViewById(R.id.search_input)).getText().toString());

        EbayCategoryListActivity bySeller = openList(new Intent().putExtra("category_id", "0").putExtra("search_seller", "camera_pros_il"), 2);
        // The seller extra shows up in the filter dialog's seller field, which lastDialogOf opens
        // to read.
        assertEquals("camera_pros_il", ((EditText) lastDialogOf(bySeller, R.id.input_seller)).getText().toString());

        // No count is awaited here because nothing matches; the only result of this search is a
        // toast.
        start(EbayCategoryListActivity.class, new Intent().putExtra("keyword", "zzzz"));
        assertTrue(idleUntil(() -> "查無相關商品".equals(lastToast())));
    }

    /**
     * Opens the filter dialog through category_select and returns one of its views. The dialog is
     * left open.
     */
    private static android.view.View lastDialogOf(EbayCategoryListActivity a, int id) {
        click(a, R.id.category_select);
        return lastDialog().findViewById(id);
    }

    @Test
    public void anItemNumberOpensTheItemOtherTextSearches() {
        EbayCategoryListActivity a = openList(new Intent().putExtra("category_id", "0"), 10);
        ((EditText) a.findViewById(R.id.search_input)).setText("334455667701");
        click(a, R.id.btn_send);
        Intent item = nextStarted(a);
        assertEquals(EbayItemPageActivity.class.getName(), target(item));
        assertEquals(IPHONE, item.getStringExtra("item_id"));

        ((EditText) a.findViewById(R.id.search_input)).setText("lego");
        reloads(a, () -> click(a, R.id.btn_send), 1);
        assertTrue(text(row(list(a), 0), R.id.title).startsWith("LEGO Star Wars"));
    }

    @Test
    public void watchAnItemFromTheList() {
        EbayCategoryListActivity guest = openList(new Intent().putExtra("category_id", "9355"), 2);
        // As a guest, the heart only raises the log-in toast, so the toast can be read at once
        // without waiting.
        row(list(guest), 0).findViewById(R.id.tran).performClick();
        assertEquals("請先登入會員", lastToast());

        login(USER_ID, "小明");
        // A new activity is opened after login, so the list is loaded as the member.
        EbayCategoryListActivity a = openList(new Intent().putExtra("category_id", "9355"), 2);
        row(list(a), 0).findViewById(R.id.tran).performClick();
        assertTrue(idleUntil(() -> "已成功加入".equals(lastToast())));
        // Exactly one watchlist record is written, and it carries both the item and its seller.
        List<JSONObject> watched = records("ebay_watchlist");
        assertEquals(1, watched.size());
        assertEquals(IPHONE, watched.get(0).optString("item_id"));
        assertEquals("gadget_outlet_us", watched.get(0).optString("seller"));

        // already watched: a reopened list shows it, and its heart sends nothing more
        EbayCategoryListActivity again = openList(new Intent().putExtra("category_id", "9355"), 2);
        row(list(again), 0).findViewById(R.id.tran).performClick();
        // Gives any request time to run. The count staying at 1 then shows that nothing was added.
        idleFor(300);
        assertEquals(1, records("ebay_watchlist").size());
    }

    @Test
    public void saveTheSearchAsAFavouriteKeywordSellerOrCategory() {
        EbayCategoryListActivity guest = openList(new Intent().putExtra("keyword", "sony"), 1);
        // For guests the favourite button stops at the toast and opens no dialog.
        click(guest, R.id.category_grid4);
        assertEquals("請先登入會員", lastToast());

        login(USER_ID, "小明");
        EbayCategoryListActivity keyword = openList(new Intent().putExtra("keyword", "sony"), 1);
        click(keyword, R.id.category_grid4);
        Dialog d = lastDialog();
        // In keyword mode the favourite dialog is prefilled with the keyword, and the memo is
        // stored as the record's comment.
        assertEquals("sony", ((EditText) d.findViewById(R.id.favourute_dialog_name)).getText().toString());
        ((EditText) d.findViewById(R.id.favourute_dialog_memo)).setText("耳機降價再買");
        click(d, R.id.save_layout);
        assertTrue(idleUntil(() -> "已成功加入".equals(lastToast())));
        assertEquals("耳機降價再買", records("ebay_favorite_keyword").get(0).optString("comment"));
        // Saving the same keyword a second time is refused with the already-saved toast.
        click(keyword, R.id.category_grid4);
        click(lastDialog(), R.id.save_layout);
        assertTrue(idleUntil(() -> "此關鍵字已在收藏清單中".equals(lastToast())));

        EbayCategoryListActivity seller = openList(new Intent().putExtra("category_id", "0").putExtra("search_seller", "camera_pros_il"), 2);
        click(seller, R.id.category_grid4);
        // A seller search opens a different dialog, whose save button is btn_save and not
        // save_layout.
        click(lastDialog(), R.id.btn_save);
        assertTrue(idleUntil(() -> records("ebay_favorite_seller").size() == 1));
        assertEquals("camera_pros_il", records("ebay_favorite_seller").get(0).optString("seller"));

        EbayCategoryListActivity category = openList(new Intent().putExtra("category_id", "625").putExtra("category_title", "相機與攝影"), 2);
        click(category, R.id.category_grid4);
        click(lastDialog(), R.id.save_layout);
        assertTrue(idleUntil(() -> records("ebay_favorite_category").size() == 1));
        // The category favourite stores the name that came from the category_title extra.
        assertEquals("相機與攝影", records("ebay_favorite_category").get(0).optString("category_name"));
    }
}
