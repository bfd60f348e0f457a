/*
 * Seeds a new member's bids, cart and an unread service message in the backend, then opens the
 * home and checks the bottom bar's badges. Tapping the tabs is expected to start
 * ItemFunctionActivity with a function index, or the category screen with a path list. With the
 * stored member id removed, a tab tap shows a login toast and starts the login screen instead.
 */
package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;

import tw.com.telnotor.android.CategoryNewActivity;
import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** The bottom tab bar: its badges come from the member's lists, its tabs open the sections. */
public class NavigationBarUtillityTest extends HomeTestBase {

    @Test
    public void badgesAndTabs() throws Exception {
        newMember("U19991", "小美");
        // Three bids on two item ids (x1150234575 twice, x1150234581 once) give the bid badge "2"
        // checked below, one per item.
        addRecord("auction_bids", "U19991", "bidId", "9101", "itemId", "x1150234575", "maxBid", "7500");
        addRecord("auction_bids", "U19991", "bidId", "9102", "itemId", "x1150234575", "maxBid", "8000");
        addRecord("auction_bids", "U19991", "bidId", "9103", "itemId", "x1150234581", "maxBid", "9000");
        addRecord("shop_cart", "U19991", "itemCode", "rakuten:book:12345", "quantity", "1");
        // An unread question ("send" Q, "unread" 1) is what turns on the member tab's dot.
        addRecord("cs_messages", "U19991", "messageID", "M9101", "send", "Q", "unread", "1", "datetime", "2026-12-01 10:00:00");
        MainActivity a = openHome();
        View bid = a.findViewById(R.id.navigation_bar_bid_count);
        // The badges are filled in after the home's requests return, so the test waits until the
        // bid count is shown before reading any badge.
        assertTrue(idleUntil(() -> bid.getVisibility() == View.VISIBLE));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.navigation_bar_bid_count));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.navigation_bar_cart_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.navigation_bar_member_dot).getVisibility());

        drain(a);
        a.findViewById(R.id.navigation_bar_track).performClick();
        Intent track = nextStarted(a);
        assertEquals(ItemFunctionActivity.class.getName(), target(track));
        // The track tab opens the item list with function 0, while the bid tab on the next lines
        // uses 1.
        assertEquals(0, track.getIntExtra("function", -1));
        a.findViewById(R.id.navigation_bar_bid).performClick();
        assertEquals(1, nextStarted(a).getIntExtra("function", -1));
        a.findViewById(R.id.navigation_bar_class).performClick();
        Intent category = nextStarted(a);
        assertEquals(CategoryNewActivity.class.getName(), target(category));
        assertTrue(category.getSerializableExtra("category_path_list") instanceof ArrayList);

        // without a member the tabs ask for a login
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().remove("ID").commit();
        a.findViewById(R.id.navigation_bar_cart).performClick();
        assertEquals("請先登入", lastToast());
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(nextStarted(a)));
    }
}
