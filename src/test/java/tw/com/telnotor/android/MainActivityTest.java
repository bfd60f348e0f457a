/*
 * Drives the launcher home under Robolectric with the backend from HomeTestBase, changing or
 * seeding backend records before opening the home so the feed, header, drawers and links can be
 * checked against them. Most tests open the home through openHome(), while the error paths build
 * the activity straight from launcher(), because there the home never finishes loading. Some tests
 * change global state: BaseConfig's test mode and domain, a system property for the country, and
 * MainActivity's static URL fields. They put that state back in finally blocks so later tests
 * still reach the backend.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tw.com.telnotor.library.BannerImgAdapter;

/** The launcher home (MainActivity): its feed, header, store switcher, drawers and links. */
public class MainActivityTest extends HomeTestBase {

    @Test
    public void layoutInflatesAndActivityIsCreated() {
        // Counting children by layout gravity proves the layout has exactly one START drawer and
        // one END drawer.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        int start = 0, end = 0;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            int g = ((DrawerLayout.LayoutParams) drawer.getChildAt(i).getLayoutParams()).gravity;
            if (g == Gravity.START) start++;
            if (g == Gravity.END) end++;
        }
        assertEquals("left drawer", 1, start);
        assertEquals("right drawer", 1, end);
        assertNotNull(a.findViewById(R.id.navigation_bar_home));
        assertFalse(a.isFinishing());
    }

    @Test
    public void homeShowsWhatTheBackendReturned() throws Exception {
        // a camera auction with more bids than any other: first of its hot category and of its seller
        backend.db().add("auction_items", new org.json.JSONObject().put("itemId", "x1150299999").put("title", "Leica M6 底片相機 經典銀色")
                .put("img", "https://img.shop.example/auction/x1150299999.jpg").put("price", 398000).put("priceTw", 83580).put("bids", 999)
                .put("endTime", "2030-12-31 21:00:00").put("seller", "camera_kitamura").put("categoryId", "2084261686"));
        MainActivity a = openHome();

        Banner banner = a.findViewById(R.id.banner1);
        assertEquals("banners running now", 3, ((BannerImgAdapter) banner.getAdapter()).getRealCount());
        ViewGroup hot = a.findViewById(R.id.hot_category_layout);
        assertEquals(3, hot.getChildCount());
        assertEquals("家電、AV、相機", text(hot.getChildAt(0), R.id.category_title));
        assertEquals("玩具、遊戲", text(hot.getChildAt(1), R.id.category_title));
        assertEquals("電腦", text(hot.getChildAt(2), R.id.category_title));
        // findViewHolderForAdapterPosition(0) returns the bound first row, so its text can be read
        // directly.
        View first = ((androidx.recyclerview.widget.RecyclerView) hot.getChildAt(0).findViewById(R.id.recyclerView_hot_category))
                .findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Leica M6 底片相機 經典銀色", text(first, R.id.title));
        assertEquals("398,000円", text(first, R.id.price));
        // The Taiwan price is shown from the seeded priceTw, not recomputed: 83580 is displayed as
        // NT83,580.
        assertEquals("NT83,580", text(first, R.id.priceHk));
        assertEquals("999", text(first, R.id.bid));

        // cooperative sellers: the categories (two are left out by the app), the first seller's items
        assertTrue(shows(a, "相機攝影"));
        assertFalse(shows(a, "玩具模型"));
        // The seller pager fills after its own reply, so it is waited for.
        assertTrue(idleUntil(() -> shows(a.findViewById(R.id.seller_pager), "Leica M6 底片相機 經典銀色")));

        assertTrue(shows(a, "一番賞航海王開箱：A賞魯夫公仔實拍"));
        // The JPY rate appears in the drawer, and the USD rate is kept in a static field of
        // MainActivity.
        assertTrue(idleUntil(() -> "0.2135".equals(text(a.getWindow().getDecorView(), R.id.exchange_rate_JPY))));
        assertEquals("32.48", MainActivity.rate_USD);
        assertEquals("登入", text(a.getWindow().getDecorView(), R.id.log_in_tv));
        assertEquals("註冊", text(a.getWindow().getDecorView(), R.id.log_out_tv));
    }

    @Test
    public void aSellerCategoryWithoutSellersShowsNoSellerPages() {
        // Removing every seller with sn 3 leaves that category empty.
        backend.db().remove("cooperative_sellers", o -> "3".equals(o.optString("sn"))); // 電腦周邊
        MainActivity a = openHome();
        ViewGroup pager = a.findViewById(R.id.seller_pager);
        assertTrue(idleUntil(() -> pager.getChildCount() > 0));
        // Choosing the second top category must empty the pager. idleFor then lets any delayed
        // work run, so a failure would show up as the activity finishing.
        row(a, R.id.recyclerView_seller_top, 1).findViewById(R.id.relativeLayout).performClick();
        assertTrue(idleUntil(() -> pager.getChildCount() == 0));
        idleFor(300);
        assertFalse(a.isFinishing());
    }

    @Test
    public void homeErrorPaths() throws Exception {
        // an unparsable home reply (the site under maintenance) opens the maintenance screen
        backend.db().object("home_settings").put("maintenance", true);
        MainActivity down = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertTrue(idleUntil(() -> RepairActivity.class.getName().equals(target(nextStarted(down)))));
        backend.db().object("home_settings").put("maintenance", false);

        // a version below the one the server enforces: update or leave
        backend.db().object("home_settings").put("versionEnforce", "5.2.0");
        MainActivity old = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        assertTrue(idleUntil(() -> dialogWith("目前版本過舊") != null));
        dialogWith("目前版本過舊").findViewById(R.id.know_layout).performClick();
        Intent market = nextStarted(old);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("id=tw.com.telnotor.android"));
        assertTrue(old.isFinishing());

        // outside Taiwan the app only points to the website
        System.setProperty("telnotor.geoip.country", "JP");
        try {
            MainActivity abroad = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
            assertTrue(idleUntil(() -> dialogWith("非台灣使用者，請使用網頁版登入。") != null));
            dialogWith("非台灣使用者，請使用網頁版登入。").findViewById(R.id.know_layout).performClick();
            assertTrue(abroad.isFinishing());
        } finally {
            System.clearProperty("telnotor.geoip.country");
        }
    }

    @Test
    public void switchStore() {
        MainActivity a = openHome();
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its message is read from the view's R.id.text.
        assertEquals("已切換至JDirectItems Auction", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        drain(a);

        // The second shop icon opens the shopping screen with jpCategoryTree "1" and finishes the
        // home; the next shortcut sends "2".
        row(a, R.id.recyclerView_icon_shop, 1).findViewById(R.id.home_icon_rl).performClick();
        Intent shopping = nextStarted(a);
        assertEquals("tw.com.telnotor.jpshopping.JpShoppingActivity", target(shopping));
        assertEquals("1", shopping.getStringExtra("jpCategoryTree"));
        assertTrue(a.isFinishing());

        a.findViewById(R.id.home_rakuma).performClick();
        assertEquals("2", nextStarted(a).getStringExtra("jpCategoryTree"));
        a.findViewById(R.id.home_layout_class2).performClick();
        assertEquals("tw.com.telnotor.ebay.EbayHomeActivity", target(nextStarted(a)));
    }

    @Test
    public void logoutEndsTheSessionAndSwitchesTheHeader() {
        login(USER_ID, "小明");
        MainActivity a = openHome();
        View root = a.getWindow().getDecorView();
        assertTrue(idleUntil(() -> text(root, R.id.log_in_tv).equals("小明，您好")));
        assertEquals("登出", text(root, R.id.log_out_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerView_account).getVisibility());

        a.findViewById(R.id.log_out_rl).performClick();
        assertTrue(idleUntil(() -> loggedInId() == null));
        // The backend records each logout in loggedOut, which proves the session ended on the
        // server as well as on the device.
        assertTrue(backend.db().loggedOut.contains(USER_ID));
        assertEquals("已成功登出", lastToast());
        assertEquals("登入", text(root, R.id.log_in_tv));
        assertEquals("註冊", text(root, R.id.log_out_tv));
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_account).getVisibility());

        drain(a);
        // After logout the same header rows change meaning: log_in_rl opens login and log_out_rl
        // opens registration.
        a.findViewById(R.id.log_in_rl).performClick();
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(nextStarted(a)));
        a.findViewById(R.id.log_out_rl).performClick();
        assertEquals("tw.com.telnotor.yahoo.AccountRegisterActivity", target(nextStarted(a)));
    }

    @Test
    public void drawerCountsFollowTheBackend() throws Exception {
        // A fresh member gets two watched items, one won item with status 21 and two shipments in
        // different states, so each drawer count has a known value.
        newMember("U19990", "小華");
        addRecord("auction_watchlist", "U19990", "itemId", "x1150234571");
        addRecord("auction_watchlist", "U19990", "itemId", "x1150234572");
        addRecord("auction_won", "U19990", "itemId", "x1150234501", "status", "21");
        addRecord("tw_shipments", "U19990", "state", "tw_rcv", "itemId", "x1150234501");
        addRecord("tw_shipments", "U19990", "state", "tw_done", "itemId", "x1150234502");
        MainActivity a = openHome();
        assertTrue(idleUntil(() -> a.findViewById(R.id.recyclerView_account).getVisibility() == View.VISIBLE
                && row(a, R.id.recyclerView_account, 5) != null));

        row(a, R.id.recyclerView_account, 1).performClick();
        assertTrue(idleUntil(() -> "2".equals(text(row(a, R.id.recyclerView_yahoo1, 0), R.id.count))));
        assertEquals("JDirectItems Auction", text(a.getWindow().getDecorView(), R.id.navigation_title_tv));
        assertEquals("1", text(row(a, R.id.recyclerView_yahoo1, 2), R.id.count));
        // The second auction list shows no count badge at all.
        assertEquals(View.GONE, row(a, R.id.recyclerView_yahoo1, 1).findViewById(R.id.count).getVisibility());

        // the list grows on the server: the count follows
        addRecord("auction_watchlist", "U19990", "itemId", "x1150234573");
        // Reopening the panel fetches again, so the third watched item raises the badge from 2 to
        // 3.
        row(a, R.id.recyclerView_account, 1).performClick();
        assertTrue(idleUntil(() -> "3".equals(text(row(a, R.id.recyclerView_yahoo1, 0), R.id.count))));

        // The fifth account row opens the shipment panel; the first and eighth rows each count one
        // of the two shipments.
        row(a, R.id.recyclerView_account, 4).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_shipment).getVisibility());
        assertTrue(idleUntil(() -> row(a, R.id.recyclerView_shipment, 7) != null
                && "1".equals(text(row(a, R.id.recyclerView_shipment, 7), R.id.count))));
        assertEquals("1", text(row(a, R.id.recyclerView_shipment, 0), R.id.count));
        assertEquals("台灣倉庫出貨", text(a.getWindow().getDecorView(), R.id.navigation_title_tv));

        drain(a);
        row(a, R.id.recyclerView_account, 0).performClick();
        assertEquals("tw.com.telnotor.yahoo.AccountDetailActivity", target(nextStarted(a)));
    }

    @Test
    public void testModeSwitchesTheDomain() throws Exception {
        MainActivity a = openHome();
        a.findViewById(R.id.telnotor_logo).performClick();
        // Outside test mode the logo click opens no server dialog.
        assertEquals("no switch outside test mode", null, dialogWith("本機測試伺服器 127.0.0.1:8081"));

        BaseConfig.TEST_MODE = true;
        try {
            a.findViewById(R.id.telnotor_logo).performClick();
            assertTrue(idleUntil(() -> dialogWith("本機測試伺服器 127.0.0.1:8081") != null));
            android.app.Dialog servers = dialogWith("本機測試伺服器 127.0.0.1:8081");
            androidx.recyclerview.widget.RecyclerView list = servers.findViewById(R.id.recyclerview_ip);
            // Choosing the second server sets the domain, toasts it and closes the dialog.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals("http://127.0.0.1:8081", BaseConfig.getDomain());
            assertEquals("http://127.0.0.1:8081", lastToast());
            assertFalse(servers.isShowing());
        } finally {
            BaseConfig.TEST_MODE = false;
            BaseConfig.setDomain("https://test.shop.example");
            // the home's addresses were rebuilt on the test server: point them back at the backend
            for (Field f : MainActivity.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && f.getName().endsWith("_URL")) {
                    f.setAccessible(true);
                    String v = (String) f.get(null);
                    if (v != null && v.startsWith("http://127.0.0.1:8081")) f.set(null, backend.url + v.substring("http://127.0.0.1:8081".length()));
                }
            }
        }
    }

    @Test
    public void homeLinks() {
        MainActivity a = openHome();
        drain(a);
        a.findViewById(R.id.service_phone).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone link only opens the dialer, through ACTION_DIAL, and never places a call.
        assertEquals("tel:0200000000", dial.getDataString());
        a.findViewById(R.id.services_line3).performClick();
        Intent line = nextStarted(a);
        assertEquals(ItemWebviewActivity.class.getName(), target(line));
        assertEquals("https://line.me/R/ti/p/%40example-shop", line.getStringExtra("url"));
        a.findViewById(R.id.relativeLayout_step).performClick();
        // Help and article links are built on backend.url, the domain the home is configured with
        // in these tests.
        assertEquals(backend.url + "/help/index.php?page=102001", nextStarted(a).getStringExtra("url"));
        a.findViewById(R.id.unbox_more).performClick();
        assertEquals(backend.url + "/letaotalks/", nextStarted(a).getStringExtra("url"));
        a.findViewById(R.id.relativeLayout_search).performClick();
        assertEquals(KeywordSearchActivity.class.getName(), target(nextStarted(a)));

        // "more": the menu; messages need a member, so the login opens
        a.findViewById(R.id.more).performClick();
        // Messages need a member, so for a guest this menu item opens the login screen.
        dialogWith("我的訊息").findViewById(R.id.navigation_message).performClick();
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(nextStarted(a)));

        // back asks before leaving
        a.onBackPressed();
        // back_layout keeps the home open and cancel_layout leaves it, as the two isFinishing
        // checks show.
        dialogWith("確定要離開嗎？").findViewById(R.id.back_layout).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialogWith("確定要離開嗎？").findViewById(R.id.cancel_layout).performClick();
        assertTrue(a.isFinishing());
    }
}
