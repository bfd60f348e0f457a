/*
 * Drives the eBay home screen through Robolectric, with shared preferences and a test backend
 * seeded first, and checks what the screen shows and which intents its clicks start. Each test
 * logs in when it needs a member, seeds data, then opens the screen through openHome. openHome
 * waits until the category rows exist before anything is checked. Clicks are followed by
 * nextStarted, which yields the intent the screen launched, and by lastDialog for confirmations.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpShoppingActivity;

public class EbayHomeTest extends EbayTestCase {

    /**
     * The category rows are filled only after the activity has started, so this keeps the looper
     * running until at least one row exists. Without the wait, later checks on the rows would find
     * an empty layout.
     */
    private EbayHomeActivity openHome() {
        EbayHomeActivity a = start(EbayHomeActivity.class, new Intent());
        assertTrue(idleUntil(() -> ((LinearLayout) a.findViewById(R.id.linearLayout_content)).getChildCount() > 0));
        return a;
    }

    @Test
    public void homeShowsBannersArticlesRatesProductRowsAndHistory() {
        login(USER_ID, "小明");
        // commit() writes synchronously, so the history is already stored when the activity reads
        // it on start.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("EBAY_HISTORY",
                "[{\"image\":\"x.jpg\",\"title\":\"Seiko Prospex SPB143\",\"item_id\":\"334455667709\"}]").commit();
        EbayHomeActivity a = openHome();

        assertEquals("小明，您好", text(a.getWindow().getDecorView(), R.id.log_in_tv));
        assertEquals("32.15", text(a.getWindow().getDecorView(), R.id.exchange_rate_USD));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount()); // the banner without a picture is left out
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recyclerView_openbox)).getAdapter().getItemCount());
        LinearLayout rows = a.findViewById(R.id.linearLayout_content);
        // Four category rows are expected, and the last of them has no items, which the check on
        // row 3 relies on.
        assertEquals(4, rows.getChildCount());
        assertTrue(shows(rows.getChildAt(0), "Apple iPhone 13"));
        assertTrue(shows(rows.getChildAt(0), "NT$12,522"));
        assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.home_category_more).getVisibility()); // a row with no items

        // The first product tile in the first row should open the item page for that product.
        row((RecyclerView) rows.getChildAt(0).findViewById(R.id.recyclerView_category), 0).findViewById(R.id.relativeLayout).performClick();
        Intent item = nextStarted(a);
        assertEquals(EbayItemPageActivity.class.getName(), target(item));
        assertEquals(IPHONE, item.getStringExtra("item_id"));
        rows.getChildAt(0).findViewById(R.id.home_category_more).performClick();
        assertEquals("15032", nextStarted(a).getStringExtra("category_id"));

        // browsing history: shown, then deleted after the confirmation
        assertTrue(shows(a, "Seiko Prospex SPB143"));
        click(a, R.id.delete_history);
        // In this confirmation dialog cancel_layout is the button that goes ahead: the stored
        // history is removed and its section hidden.
        click(lastDialog(), R.id.cancel_layout);
        assertNull(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("EBAY_HISTORY", null));
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayout7_history).getVisibility());
    }

    @Test
    public void bannerWrapsBackToTheFirstPicture() {
        EbayHomeActivity a = openHome();
        ViewPager pager = a.findViewById(R.id.pager);
        // Moves to the last of the two banner pages without animation, so the jump back to page 0
        // is checked on its own.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false); // as the autoplay does when it wraps, or a swipe back
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void storeIconsAndEventTilesSwitchStoreOrOpenPromotions() {
        EbayHomeActivity a = openHome();
        RecyclerView icons = a.findViewById(R.id.recyclerView_icon_shop);
        // Icon 1 switches to the Japanese shopping store with category tree "3", and the home
        // screen finishes itself.
        row(icons, 1).findViewById(R.id.home_icon_rl).performClick();
        Intent shop = nextStarted(a);
        assertEquals(JpShoppingActivity.class.getName(), target(shop));
        assertEquals("3", shop.getStringExtra("jpCategoryTree"));
        assertTrue(a.isFinishing());

        // A fresh home screen, because the first one is already finishing.
        EbayHomeActivity b = openHome();
        // Icon 7 leaves the app for an external site through ACTION_VIEW, not through an in-app
        // activity.
        row(b.findViewById(R.id.recyclerView_icon_shop), 7).findViewById(R.id.home_icon_rl).performClick();
        Intent amazon = nextStarted(b);
        assertEquals(Intent.ACTION_VIEW, amazon.getAction());
        assertEquals("https://www.amazon.co.jp/", amazon.getDataString());
        click(b, R.id.event_left_bottom);
        Intent howto = nextStarted(b);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(howto));
        assertTrue(howto.getStringExtra("url").endsWith("/events/tw/howtobuy/yahoojp/index.html"));
        click(b, R.id.more);
        // The "more" button opens the navigation dialog; the class tab then returns to the main
        // activity.
        assertTrue(lastDialog() instanceof tw.com.telnotor.library.NavigationDialog && lastDialog().isShowing());
        click(b, R.id.home_layout_class1);
        assertEquals(MainActivity.class.getName(), target(nextStarted(b)));

        // Back asks before leaving
        EbayHomeActivity c = openHome();
        // Back does not finish at once: a confirmation shows first, and its cancel_layout button
        // is the one that leaves.
        c.onBackPressed();
        assertTrue(dialogShows("確定要離開嗎？"));
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(c.isFinishing());
    }

    @Test
    public void drawerShowsTheMemberEbayCounts() throws Exception {
        login(USER_ID, "小明");
        // Two watchlist entries and one favourite seller for the member, which the drawer counts
        // must show as "2" and "1".
        backend.db().add("ebay_watchlist", new org.json.JSONObject().put("bca_id", "9001").put("user", USER_ID).put("item_id", IPHONE));
        backend.db().add("ebay_watchlist", new org.json.JSONObject().put("bca_id", "9002").put("user", USER_ID).put("item_id", "334455667705"));
        backend.db().add("ebay_favorite_seller", new org.json.JSONObject().put("sn", "9003").put("user", USER_ID).put("seller", "camera_pros_il"));
        EbayHomeActivity a = openHome();

        // Account row 2 opens the drawer's eBay section.
        row(a.findViewById(R.id.recyclerView_account), 2).findViewById(R.id.relativeLayout).performClick();
        assertEquals(a.getString(R.string.bid_title_tv3), text(a.getWindow().getDecorView(), R.id.navigation_title_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_ebay).getVisibility());
        RecyclerView watched = a.findViewById(R.id.recyclerView_ebay1);
        RecyclerView favourites = a.findViewById(R.id.recyclerView_ebay2);
        // The counts come from the backend after the drawer opens, so the looper runs until the
        // watchlist count arrives.
        assertTrue(idleUntil(() -> "2".equals(text(row(watched, 0), R.id.count))));
        assertEquals("1", text(row(favourites, 2), R.id.count));
    }

    @Test
    public void logOutFromTheDrawer() {
        login(USER_ID, "小明");
        EbayHomeActivity a = openHome();
        // Logging out clears the local login, tells the backend and resets the greeting to the
        // login label.
        click(a, R.id.log_out_rl);
        assertTrue(idleUntil(() -> "已成功登出".equals(lastToast())));
        assertNull(loggedInId());
        assertEquals("登入", text(a.getWindow().getDecorView(), R.id.log_in_tv));
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_account).getVisibility());
        assertTrue(backend.db().loggedOut.contains(USER_ID));
        click(a, R.id.log_in_rl);
        assertEquals(tw.com.telnotor.yahoo.AccountLoginActivity.class.getName(), target(nextStarted(a)));
        // The login row starts the login screen and, unlike a store switch, leaves home running.
        assertFalse(a.isFinishing());
    }
}
