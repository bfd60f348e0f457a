/*
 * Tests the store home screen, which takes the store in the "jpCategoryTree" extra ("0" to "3").
 * For each store it shows hot categories, hot shops, the recyclerView_unbox list, banners and a
 * browsing-history row read from the TELNOTOR_JPSHOPPING_HISTORY preference; for "3" it also shows
 * a paged featured-seller list by category. openHome waits until coordinatorLayout is visible,
 * which these tests treat as the loaded state. Other tests cover switching stores, help and
 * contact links, the drawer's counts and logout, and the static reload flag that reloads the page
 * on resume.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/** A store's home, its browsing-history row and its help and contact links. */
public class JpShoppingHomeTest extends ShopTestCase {

    static JpShoppingActivity openHome(String tree) {
        JpShoppingActivity a = start(JpShoppingActivity.class, new Intent().putExtra("jpCategoryTree", tree));
        assertTrue(idleUntil(() -> a.findViewById(R.id.coordinatorLayout).getVisibility() == View.VISIBLE));
        return a;
    }

    @Test
    public void rakutenHomeShowsItsSectionsAndCachesTheFleaMarketTrees() {
        // One history entry is seeded before the screen opens. Its jpcategory_class "0" is why the
        // row opens the item page with the "rakuten" domain.
        prefs().edit().putString("TELNOTOR_JPSHOPPING_HISTORY", "[{\"image\":\"k.jpg\",\"title\":\"南部鉄器 鉄瓶\",\"url\":\"" + KETTLE_URL
                + "\",\"category_id\":\"558946\",\"p\":\"\",\"itemcode\":\"" + KETTLE + "\",\"href\":\"\",\"jpcategory_class\":\"0\"}]").commit();
        JpShoppingActivity a = openHome("0");
        assertEquals("日本樂天 | 熱門類別", text(a.getWindow().getDecorView(), R.id.hot_title1));
        // five hot categories in a two-row grid: each shown once, the top row reading 0, 1, 2
        RecyclerView hot = a.findViewById(R.id.recyclerView_hotProduct);
        String[] cells = {"鐵壺", "化妝水", "T恤", "外套", "登山背包"};
        assertEquals(cells.length, hot.getAdapter().getItemCount());
        // Each of the five cells is read by adapter position, so each name appears once and in
        // this order.
        for (int i = 0; i < cells.length; i++) assertEquals(cells[i], text(row(hot, i), R.id.tv));
        row(hot, 0).findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(JpCategoryListActivity.class.getName(), target(list));
        // A hot category opens its list with its own category_id and the store's class.
        assertEquals("558946", list.getStringExtra("category_id"));
        assertEquals("0", list.getStringExtra("jpCategoryClass"));

        // hot shops with up to three items; an item's picture opens the hand-entry page, only that
        LinearLayout shops = a.findViewById(R.id.linearLayout_content);
        // Two hot shops are built as child views of linearLayout_content.
        assertEquals(2, shops.getChildCount());
        assertTrue(shows(shops.getChildAt(0), "東京キッチン"));
        RecyclerView items = shops.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(shows(row(items, 0), "12,800日圓"));
        row(items, 0).findViewById(R.id.img).performClick();
        Intent other = nextStarted(a);
        assertEquals(JpItemPageOtherActivity.class.getName(), target(other));
        assertEquals(KETTLE_URL, other.getStringExtra("item_url"));
        // After the single intent from the picture is taken, none is left, so clicking the picture
        // starts only the hand-entry page.
        assertNull(nextStarted(a));

        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView_unbox)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_layout).getVisibility());
        // The store "0" home shows the banner and keeps the seller section hidden.
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayout_seller).getVisibility());
        // the history row opens the item page
        row(a.findViewById(R.id.recyclerView_history), 0).findViewById(R.id.relativeLayout).performClick();
        Intent item = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(item));
        assertEquals("rakuten", item.getStringExtra("domain"));
        assertEquals(KETTLE, item.getStringExtra("itemcode"));
        // the Rakuma and Mercari trees the search screen reads are kept
        assertTrue(idleUntil(() -> prefs().getString("MERCARI_CATEGORY", "").contains("Nintendo Switch")
                && prefs().getString("RAKUMA_CATEGORY", "").contains("托特包")));
    }

    @Test
    public void aReloadOnResumeShowsEachHotShopOnce() throws Exception {
        // The controller is used directly so that the same instance can be paused and resumed.
        org.robolectric.android.controller.ActivityController<JpShoppingActivity> c = org.robolectric.Robolectric.buildActivity(
                JpShoppingActivity.class, new Intent(app(), JpShoppingActivity.class).putExtra("jpCategoryTree", "1")).setup();
        JpShoppingActivity a = c.get();
        LinearLayout shops = a.findViewById(R.id.linearLayout_content);
        assertTrue(idleUntil(() -> shops.getChildCount() == 2));
        // reload is static, so the value set here is seen by any JpShoppingActivity in the
        // process.
        JpShoppingActivity.reload = true;
        c.pause().resume();
        assertTrue(idleUntil(() -> a.findViewById(R.id.coordinatorLayout).getVisibility() == View.VISIBLE));
        // The test passes only if the reload leaves exactly two shop views rather than adding a
        // second set.
        assertEquals(2, shops.getChildCount());
    }

    @Test
    public void storeTabsSwitchStoreAndHelpAndContactLinksOpen() {
        JpShoppingActivity a = openHome("1");
        assertTrue(shows(a, "JDirectItems Shopping | 熱門類別"));
        // A store tab starts a new home with its tree and finishes the current one.
        click(a, R.id.home_mercari);
        Intent mercari = nextStarted(a);
        assertEquals(JpShoppingActivity.class.getName(), target(mercari));
        assertEquals("3", mercari.getStringExtra("jpCategoryTree"));
        assertTrue(a.isFinishing());

        JpShoppingActivity b = openHome("2");
        click(b, R.id.home_class_down);
        // home_class_down opens the store choice, where home_layout_class3 leads to tree "0".
        click(b, R.id.home_layout_class3);
        assertEquals("0", nextStarted(b).getStringExtra("jpCategoryTree"));
        click(b, R.id.linearLayout2_0);
        Intent help = nextStarted(b);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(help));
        // The help link opens a non-clickable web view on help page 1265.
        assertTrue(help.getStringExtra("url").endsWith("/help/index.php?page=1265"));
        // fab is clicked first, then fab3 opens the fixed contact URL in a web view and fab4
        // starts a tel: URI.
        click(b, R.id.fab);
        click(b, R.id.fab3);
        Intent line = nextStarted(b);
        assertEquals(ItemWebviewActivity.class.getName(), target(line));
        assertEquals("https://line.me/R/ti/p/%40example", line.getStringExtra("url"));
        click(b, R.id.fab4);
        assertEquals("tel:0200000000", nextStarted(b).getDataString());
        click(b, R.id.search);
        Intent search = nextStarted(b);
        assertEquals(JpKeywordSearchActivity.class.getName(), target(search));
        assertEquals("2", search.getStringExtra("jpCategoryClass"));
        // The default given to getBooleanExtra is true, so this assert proves that the flag was
        // sent as false for tree "2".
        assertFalse(search.getBooleanExtra("isRakuten", true));

        JpShoppingActivity c = openHome("0");
        c.onBackPressed();
        assertTrue(dialogShows("確定要離開嗎？"));
        click(lastDialog(), R.id.back_layout);
        // Pressing back asks for confirmation, and back_layout closes the dialog without finishing
        // the screen.
        assertFalse(c.isFinishing());
    }

    @Test
    public void mercariHomePagesItsFeaturedSellersByCategory() {
        JpShoppingActivity a = openHome("3");
        RecyclerView sellers = a.findViewById(R.id.recyclerView_mercari_seller);
        assertTrue(idleUntil(() -> sellers.getAdapter() != null && sellers.getAdapter().getItemCount() == 8));
        // The first page holds 8 sellers, and the more control is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.mercari_seller_more).getVisibility());
        // the next page adds the last two sellers of the category and hides "more"
        click(a, R.id.mercari_seller_more);
        // This category has 10 sellers, so the second page adds 2 and hides the more control.
        assertTrue(idleUntil(() -> sellers.getAdapter().getItemCount() == 10));
        assertEquals(View.GONE, a.findViewById(R.id.mercari_seller_more).getVisibility());
        for (int i = 0; i < 10; i++) {
            // Badges vary by seller: one shows its discount label, and another hides frameLayout1.
            if (text(row(sellers, i), R.id.tv_name).equals("田中ゲームズ")) {
                assertEquals("合作賣家優惠5%OFF", text(row(sellers, i), R.id.top_icon_tv));
            } else if (text(row(sellers, i), R.id.tv_name).equals("森アニメ")) {
                assertEquals(View.GONE, row(sellers, i).findViewById(R.id.frameLayout1).getVisibility());
            }
        }
        // another category lists its own sellers; a seller opens its items
        RecyclerView categories = a.findViewById(R.id.recyclerView_mercari_category);
        row(categories, 1).findViewById(R.id.relativeLayout).performClick();
        // Category row 1 lists five sellers. The seller extra may be any of the five ids, because
        // the test does not fix their order.
        assertTrue(idleUntil(() -> sellers.getAdapter().getItemCount() == 5));
        row(sellers, 0).findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(JpCategoryListActivity.class.getName(), target(list));
        assertEquals("3", list.getStringExtra("jpCategoryClass"));
        assertTrue(list.getStringExtra("seller").matches("tanaka_games|card_suzuki|figure_ito|retro_sato|game_nakamura"));
        // the featured sellers' event banners leave the internal account out
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView_seller)).getAdapter().getItemCount());
    }

    @Test
    public void drawerShowsTheMemberShoppingCountsAndLogsOut() throws Exception {
        login(USER_ID, "小明");
        // The extra watch record is added before the counts are read, so the expected numbers
        // follow the backend's data, seed included.
        backend.db().add("shop_watchlist", new JSONObject().put("w_id", "9002").put("user", USER_ID).put("url", KETTLE_URL));
        String watched = String.valueOf(records("shop_watchlist").size());
        String inCart = String.valueOf(records("shop_cart").size());
        JpShoppingActivity a = openHome("0");
        assertTrue(idleUntil(() -> "小明，您好".equals(text(a.getWindow().getDecorView(), R.id.log_in_tv))));
        // After login, the drawer shows the greeting with the user's name and the unread marker.
        assertEquals(View.VISIBLE, a.findViewById(R.id.more_unread).getVisibility());
        click(a, R.id.dm);
        // The drawer's exchange-rate line shows the same 0.2135 rate as the item page.
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.exchange_rate_JPY).contains("0.2135")));

        row(a.findViewById(R.id.recyclerView_account), 3).findViewById(R.id.relativeLayout).performClick();
        // Account row 3 switches the drawer to the shopping page, whose row 0 shows the cart count
        // and row 4 the watch count.
        assertEquals(a.getString(R.string.bid_title_tv4), text(a.getWindow().getDecorView(), R.id.navigation_title_tv));
        RecyclerView counts = a.findViewById(R.id.recyclerView_jpshopping);
        assertTrue(idleUntil(() -> watched.equals(text(row(counts, 4), R.id.count))));
        assertEquals(inCart, text(row(counts, 0), R.id.count));

        click(a, R.id.log_out_rl);
        assertTrue(idleUntil(() -> "已成功登出".equals(lastToast())));
        // Logging out clears the stored login, and the login row then starts the login screen.
        assertNull(loggedInId());
        click(a, R.id.log_in_rl);
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }
}
