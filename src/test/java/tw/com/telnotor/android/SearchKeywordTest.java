/*
 * Drives KeywordSearchActivity: typing fetches suggestion rows, and sending opens a result list,
 * an item page or a store's item page, depending on the text. The same screen keeps the keyword
 * history under "KEYWORD" and offers bookmarked sellers to signed-in users. Each test opens a
 * fresh activity, types into its EditTexts, then reads the next started Intent's target class and
 * extras. The mode in the static MainActivity.TAG_CLASS_IN picks the target screens, so it is
 * reset before every test.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.ebay.EbayCategoryListActivity;
import tw.com.telnotor.ebay.EbayItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageMercariActivity;
import tw.com.telnotor.jpshopping.JpItemPageOtherActivity;

/** Keyword search and opening an item from a pasted URL. */
public class SearchKeywordTest extends AppTestCase {

    /**
     * TAG_CLASS_IN is static and outlives a test, so the eBay test's value of 4 would leak into
     * later tests without this reset.
     */
    @Before
    public void auctionMode() {
        MainActivity.TAG_CLASS_IN = 0;
    }

    static KeywordSearchActivity open() {
        return Robolectric.buildActivity(KeywordSearchActivity.class, new Intent(app(), KeywordSearchActivity.class)).setup().get();
    }

    static void type(KeywordSearchActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks send, then waits up to 5000 ms for a started Intent and returns it. The result comes
     * back as null if none starts. The one-element array carries the value out of the lambda,
     * which cannot assign a local.
     */
    static Intent send(KeywordSearchActivity a) {
        a.findViewById(R.id.btn_send).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted(a)) != null, 5000);
        return started[0];
    }

    @Test
    public void typingShowsSuggestionsAndSendingOpensTheListAndKeepsTheHistory() {
        KeywordSearchActivity a = open();
        type(a, R.id.search_input, "航海王 公仔");
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        // the typed space reaches the suggestion service encoded: both words are matched
        assertTrue(idleUntil(() -> shows(rows, "航海王 魯夫 公仔")));

        // With a seller filled in, both the keyword and the seller ride along to the list.
        type(a, R.id.seller_input, "hobby_off_akiba");
        Intent list = send(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        assertEquals("航海王 公仔", list.getStringExtra("keyword"));
        assertEquals("hobby_off_akiba", list.getStringExtra("sellerId"));
        // The sent keyword is appended to the KEYWORD JSON, which is why the next visit lists it.
        assertTrue(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("KEYWORD", "").contains("航海王 公仔"));

        // the next visit lists the keyword; deleting it empties the history
        KeywordSearchActivity again = open();
        RecyclerView history = again.findViewById(R.id.recyclerView_history);
        assertTrue(idleUntil(() -> shows(history, "航海王 公仔")));
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        // Deleting the only entry leaves an empty JSON array stored, not a missing key.
        assertEquals("[]", app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("KEYWORD", ""));
    }

    @Test
    public void theSuggestionsFollowTheNewestText() throws Exception {
        KeywordSearchActivity a = open();
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        // Taken before typing, so lastAnswered() can tell an answer to this text from an older
        // one.
        long typed = System.currentTimeMillis();
        type(a, R.id.search_input, "航海王");
        // the answer for the first text is back, not yet shown, when the text changes
        while ((backend.inFlight() > 0 || backend.lastAnswered() < typed) && System.currentTimeMillis() < typed + 5000) Thread.sleep(10);
        // A plain sleep rather than idling lets the first answer arrive without the screen drawing
        // it before "SEIKO" is typed.
        Thread.sleep(300);
        type(a, R.id.search_input, "SEIKO");
        assertTrue(idleUntil(() -> shows(rows, "SEIKO Presage")));
        // Extra idle time lets any late answer for the first text land; it must not replace the
        // SEIKO rows.
        idleFor(300);
        assertFalse(shows(rows, "航海王"));
    }

    @Test
    public void aSuggestedLeafCategoryOpensItsListAndAParentOpensItsChildren() {
        KeywordSearchActivity a = open();
        type(a, R.id.search_input, "公仔");
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        // Row 0 is a category suggestion, shown with the "分類：" prefix, and row 1 is a leaf
        // category.
        assertTrue(idleUntil(() -> shows(rows, "分類：動漫公仔")));
        // "公仔" has children: the drawer lists them
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performClick();
        RecyclerView children = a.findViewById(R.id.recyclerView_category);
        assertTrue(idleUntil(() -> shows(children, "特攝公仔")));
        // a leaf opens the list of its category with the typed text
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        assertEquals("2084045139", list.getStringExtra("category_id"));
        assertEquals("公仔", list.getStringExtra("keyword"));
    }

    @Test
    public void clearingTheWholeHistoryAsksFirst() {
        // Two keywords stored oldest first, so 機械錶 (the second) is expected in row 0.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                .putString("KEYWORD", "[{\"keyword\":\"黑膠\"},{\"keyword\":\"機械錶\"}]").commit();
        KeywordSearchActivity a = open();
        RecyclerView history = a.findViewById(R.id.recyclerView_history);
        // newest first
        assertTrue(idleUntil(() -> history.findViewHolderForAdapterPosition(0) != null && shows(history.findViewHolderForAdapterPosition(0).itemView, "機械錶")));
        a.findViewById(R.id.history_delete).performClick();
        assertTrue(dialogShows(a.getString(R.string.search_delete_confirm)));
        // In this dialog the cancel_layout view carries out the clearing: afterwards the KEYWORD
        // key is removed entirely and the history title is hidden.
        lastDialog().findViewById(R.id.cancel_layout).performClick();
        assertFalse(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).contains("KEYWORD"));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.history_title).getVisibility());
    }

    @Test
    public void emptyKeywordAndSellerShowsTheHint() {
        KeywordSearchActivity a = open();
        a.findViewById(R.id.btn_send).performClick();
        // With both fields empty, only the jpselect_hint6 toast appears and no screen starts.
        assertEquals(a.getString(R.string.jpselect_hint6), lastToast());
        assertNull(nextStarted(a));
    }

    @Test
    public void anItemNumberOpensTheItemPage() {
        KeywordSearchActivity a = open();
        // Text shaped like an item number skips the list and opens the item page directly.
        type(a, R.id.search_input, "x1150234567");
        Intent item = send(a);
        assertEquals(ItemPageActivity.class.getName(), target(item));
        assertEquals("x1150234567", item.getStringExtra("item_id"));
    }

    @Test
    public void loggedInTheBookmarkedSellersAreOffered() {
        login(USER_ID, "小明");
        KeywordSearchActivity a = open();
        // Focusing the seller field is what brings up the bookmarked sellers, each row showing the
        // seller id and its memo.
        a.findViewById(R.id.seller_input).requestFocus();
        RecyclerView sellers = a.findViewById(R.id.recyclerView_seller);
        assertTrue(idleUntil(() -> shows(sellers, "watch_kobe") && shows(sellers, "手錶狀況都很好")));
        // Tapping a seller row copies its id into the seller field.
        sellers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performClick();
        assertEquals("watch_kobe", ((EditText) a.findViewById(R.id.seller_input)).getText().toString());
    }

    @Test
    public void inEbayModeACategoryTapPassesTheSellerAsTheEbayListReadsIt() {
        // Mode 4 routes category taps to the eBay list; the @Before hook restores 0 for the next
        // test.
        MainActivity.TAG_CLASS_IN = 4;
        KeywordSearchActivity a = open();
        type(a, R.id.seller_input, "camera_world");
        type(a, R.id.search_input, "相機");
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        assertTrue(idleUntil(() -> shows(rows, "分類：數位相機")));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(list));
        assertEquals("31388", list.getStringExtra("category_id"));
        // The seller goes out under "search_seller", not the "sellerId" key the auction list uses.
        assertEquals("camera_world", list.getStringExtra("search_seller"));
    }

    @Test
    public void aPastedItemUrlOpensThatStoresItemPage() {
        // Each row holds a pasted URL, the expected page class, the extra key and the expected
        // value. Example: the shop path "kitamura/4549292157154/" becomes itemcode
        // "kitamura_4549292157154", and an unrecognised host passes its whole URL as item_url.
        String[][] cases = {
                {"https://page.auctions.yahoo.co.jp/jp/auction/x1150234567", ItemPageActivity.class.getName(), "item_id", "x1150234567"},
                {"https://www.ebay.com/itm/285123456789", EbayItemPageActivity.class.getName(), "item_id", "285123456789"},
                {"https://item.rakuten.co.jp/kitamura/4549292157154/", JpItemPageActivity.class.getName(), "itemcode", "kitamura_4549292157154"},
                {"https://jp.mercari.com/item/m12345678901", JpItemPageMercariActivity.class.getName(), "itemcode", "m12345678901"},
                {"https://shop.example.org/goods/123", JpItemPageOtherActivity.class.getName(), "item_url", "https://shop.example.org/goods/123"},
        };
        for (String[] c : cases) {
            // A fresh screen per case keeps one case's text and started Intents from reaching the
            // next.
            KeywordSearchActivity a = open();
            type(a, R.id.search_input, c[0]);
            Intent page = send(a);
            // The URL serves as the failure message, so a failing assertion names its case.
            assertEquals(c[0], c[1], target(page));
            assertEquals(c[0], c[3], page.getStringExtra(c[2]));
        }
    }
}
