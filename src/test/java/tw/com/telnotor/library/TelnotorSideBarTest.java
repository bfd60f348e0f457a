/*
 * Logs in, opens the home, and taps rows of its side drawers. About, help and service rows are
 * expected to start the no-click web screen with a help page address. The store rows start each
 * store's item-function screen with a function index. The click helper waits for a row, taps it
 * and returns the intent it started. The eBay, Japanese shopping and sea-shipment lists are
 * reached only after tapping their row in the account list.
 */
package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** The side drawers' rows: help pages, and each store's lists. */
public class TelnotorSideBarTest extends HomeTestBase {

    /**
     * The wait is needed because drawer rows are laid out only after the home's data arrives; the
     * returned intent is whatever the home started next.
     */
    private Intent click(MainActivity a, int list, int position) {
        assertTrue(idleUntil(() -> row(a, list, position) != null));
        row(a, list, position).performClick();
        return nextStarted(a);
    }

    @Test
    public void drawerRowsOpenTheirPages() {
        login(USER_ID, "小明");
        MainActivity a = openHome();
        // The sixth account row is the last one the test taps, so waiting for it means the account
        // list is fully laid out.
        assertTrue(idleUntil(() -> row(a, R.id.recyclerView_account, 5) != null));
        drain(a);

        Intent about = click(a, R.id.recyclerView_about, 0);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(about));
        assertEquals(backend.url + "/help/index.php?page=400000", about.getStringExtra("url"));
        // Row 6 of the about list maps to help page 301015, while row 0 maps to 400000, so each
        // row has its own page id.
        assertEquals(backend.url + "/help/index.php?page=301015", click(a, R.id.recyclerView_about, 6).getStringExtra("url"));
        assertEquals(backend.url + "/help/index.php?page=101000", click(a, R.id.recyclerView_help, 2).getStringExtra("url"));
        assertEquals(backend.url + "/help/index.php?page=193", click(a, R.id.recyclerView_service, 1).getStringExtra("url"));

        Intent bidding = click(a, R.id.recyclerView_yahoo1, 1);
        assertEquals(ItemFunctionActivity.class.getName(), target(bidding));
        assertEquals(1, bidding.getIntExtra("function", -1));
        // The first row of the second Yahoo list opens the item-function screen with function 8.
        assertEquals(8, click(a, R.id.recyclerView_yahoo2, 0).getIntExtra("function", -1));

        // Tapping an account row first brings up that store's own list, so its rows exist before
        // click looks for them.
        row(a, R.id.recyclerView_account, 2).performClick(); // eBay's lists
        Intent blocklist = click(a, R.id.recyclerView_ebay2, 3);
        assertEquals("tw.com.telnotor.ebay.EbayItemFunctionActivity", target(blocklist));
        assertEquals(11, blocklist.getIntExtra("function", -1));
        row(a, R.id.recyclerView_account, 3).performClick(); // Japanese shopping
        Intent watch = click(a, R.id.recyclerView_jpshopping, 4);
        assertEquals("tw.com.telnotor.jpshopping.JpItemFunctionActivity", target(watch));
        assertEquals(4, watch.getIntExtra("function", -1));
        row(a, R.id.recyclerView_account, 5).performClick(); // parcels by sea
        // The sea-shipment list's third row starts ShipmentSeaActivity with function 2, the same
        // number as its position.
        Intent sea = click(a, R.id.recyclerView_shipmentsea, 2);
        assertEquals("tw.com.telnotor.yahoo.ShipmentSeaActivity", target(sea));
        assertEquals(2, sea.getIntExtra("function", -1));
    }
}
