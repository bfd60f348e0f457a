/*
 * Drives the item page under Robolectric against the test backend inherited from AppTestCase,
 * checking both what the screen shows and the records the app leaves in the backend's collections
 * after each click. Every test but the unknown-item one opens the page through open(), which
 * builds the activity with the item_id extra and idles until the main layout is visible and no
 * TelnotorDialog is showing. Watching, comparing, asking, bookmarking, blocking and bid cancelling
 * log in first. The helpers rows, row and sellerRows read the server's state back by item id, by
 * key, or by the logged-in user plus the camera's seller. FakeCalendar replaces the calendar
 * provider for the reminder test and keeps inserted events in a static list that the test clears
 * first.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import tw.com.telnotor.yahoo.AccountLoginActivity;

/** The auction item page: the item, its Q&A and cost estimate, watching, comparing, the seller, sharing, search, drawers. */
public class ItemPageTest extends AppTestCase {

    /**
     * Most tests open CAMERA, so its seeded data must keep three pictures, seller camera_kitamura
     * and one shown question; otherwise assertions such as the pager count of 3 and the tab label
     * "問與答(1)" fail.
     */
    static final String CAMERA = "x1150234567";   // a camera store's item, with pictures, Q&A and a buy-now price
    /**
     * The 42,000 is what the estimate tab pre-fills as the price. searchFromTheItemPage also types
     * this id into the search box to reach the item directly.
     */
    static final String WATCH = "x1150234585";    // a private seller's watch, 42,000 yen

    /** Opens the item page as every list does (extra item_id) and waits for the item to show. */
    static ItemPageActivity open(String itemId) {
        // Every screen that opens an item passes its id under "item_id", so the page is built here
        // the same way.
        Intent i = new Intent(app(), ItemPageActivity.class).putExtra("item_id", itemId);
        // setup() runs create, start and resume, so the page has already sent its requests when
        // the wait below begins.
        ItemPageActivity a = Robolectric.buildActivity(ItemPageActivity.class, i).setup().get();
        // Later tests take lastDialog() as the dialog their own click opened, so open() returns
        // only once no TelnotorDialog is showing. Asserting idleUntil's result makes a timeout
        // fail here rather than in a later, less clear lookup.
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE
                && !(lastDialog() != null && lastDialog().isShowing() && lastDialog() instanceof tw.com.telnotor.library.TelnotorDialog)));
        return a;
    }

    /**
     * Waits for a drawer to slide open. Robolectric draws no frames, so the drawer's settling
     * step (computeScroll, which each frame's draw would run) is run here as the clock moves.
     */
    static boolean opened(DrawerLayout drawer, int gravity) {
        // Each check first calls computeScroll to move the drawer one settling step. Without that
        // call isDrawerOpen would stay false and the wait would time out.
        return idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(gravity);
        });
    }

    /**
     * performClick runs the listener at once, so toasts, dialogs and started intents that need no
     * reply can be asserted right after. Results that wait on the backend are polled with
     * idleUntil.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** The records of a backend collection about one item. */
    List<JSONObject> rows(String list, String itemId) {
        // Matches on optString("itemId"), so records lacking that key read as "" and never match a
        // real item id.
        return backend.db().where(list, o -> itemId.equals(o.optString("itemId")));
    }

    JSONObject row(String list, String key, String value) {
        return backend.db().find(list, key, value);
    }

    /** The user's records of a backend collection about the camera's seller. */
    List<JSONObject> sellerRows(String list) {
        // Both the user and the seller must match, so emptiness after a removal only speaks of
        // this member's record for this seller.
        return backend.db().where(list, o -> USER_ID.equals(o.optString("user")) && "camera_kitamura".equals(o.optString("sellerId")));
    }

    @Test
    public void viewItemWithImagesPricesSellerAndDescription() {
        ItemPageActivity a = open(CAMERA);
        assertEquals("Canon EOS 5D Mark IV 單眼相機 機身", text(a, R.id.title));
        // The prices keep a leading space. The Taiwan prices are the yen at a rate of 0.21:
        // 128,000 x 0.21 = 26,880 and 158,000 x 0.21 = 33,180.
        assertEquals(" 128,000", text(a, R.id.price));
        assertEquals(" 26,880", text(a, R.id.tw_price));
        assertEquals(" 158,000", text(a, R.id.buy));
        assertEquals(" 33,180", text(a, R.id.tw_buy));
        assertEquals(" カメラのキタムラ", text(a, R.id.seller));
        assertEquals(" 99.9%", text(a, R.id.rating));
        assertEquals(" 23", text(a, R.id.bid));
        assertEquals(" 東京都", text(a, R.id.location));
        assertEquals(" 二手", text(a, R.id.item_new));
        // The remaining time and the shipping line are filled in later than the item itself, so
        // they are waited for instead of read at once.
        assertTrue(idleUntil(() -> text(a, R.id.to_end).contains("天+")));
        assertTrue(idleUntil(() -> text(a, R.id.send).equals("ゆうパック-1200日圓")));
        // Robolectric renders no HTML, so the description is read from the data last passed to
        // loadDataWithBaseURL, as the WebView's shadow recorded it.
        String description = shadowOf((WebView) a.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data;
        assertTrue(description.contains("快門次數約 1.2 萬次"));
        // related items (same category) and the seller's other items; a tap opens one
        RecyclerView related = a.findViewById(R.id.recyclerView1);
        RecyclerView sellers = a.findViewById(R.id.recyclerView2);
        // The seller list must hold more than one row because the row at index 1 is clicked below.
        assertTrue(idleUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0
                && sellers.getAdapter() != null && sellers.getAdapter().getItemCount() > 1));
        // The seller tab's rows exist only after layout, so the test waits for child views before
        // clicking one.
        click(a, R.id.tabs2_layout2);
        assertTrue(idleUntil(() -> sellers.getChildCount() > 1));
        sellers.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
        Intent other = nextStarted(a);
        assertEquals(ItemPageActivity.class.getName(), target(other));
        // The opened item is looked up in the backend to prove it belongs to the same seller as
        // the page.
        assertEquals("camera_kitamura", row("auction_items", "itemId", other.getStringExtra("item_id")).optString("seller"));
        // the item is remembered in the browsing history, shown in its tab
        click(a, R.id.tabs2_layout3);
        // A count of exactly 1 holds only if the history was empty before this page was opened.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView3)).getAdapter().getItemCount());

        // the image pager: three pictures with their captions; a tap opens the gallery
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(idleUntil(() -> pager.getChildCount() > 0));
        View page = pager.getChildAt(0);
        assertTrue(shows(page, "機身正面"));
        // The gallery is built from the started intent itself, so it receives exactly the extras
        // the page sent.
        page.findViewById(R.id.imv).performClick();
        Intent gallery = nextStarted(a);
        assertEquals(ItemImageActivity.class.getName(), target(gallery));
        ItemImageActivity g = Robolectric.buildActivity(ItemImageActivity.class, gallery).setup().get();
        // The counter is one-based: position 0 reads "1/3", and setCurrentItem(2) reads "3/3".
        assertEquals("1/3", text(g, R.id.image_count));
        ((ViewPager) g.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("3/3", text(g, R.id.image_count));
    }

    @Test
    public void unknownItemShowsTheServersMessageAndCloses() {
        Intent i = new Intent(app(), ItemPageActivity.class).putExtra("item_id", "x9999999999");
        // open() is not used here because the layout never becomes visible; the test waits for the
        // server's message dialog instead.
        ItemPageActivity a = Robolectric.buildActivity(ItemPageActivity.class, i).setup().get();
        assertTrue(idleUntil(() -> dialogShows("查無此商品或商品已下架")));
        // Dismissing the message finishes the page, since there is no item to show.
        clickIn(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
    }

    @Test
    public void readAndAskQuestions() {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        // The second tab holds the Q&A; its label carries the question count.
        click(a, R.id.tabs_layout2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout20_2).getVisibility());
        assertTrue(idleUntil(() -> shows(a, "請問感光元件有灰塵或刮痕嗎？")));
        assertEquals("問與答(1)", text(a, R.id.tab_tv2));

        // an empty question is not sent
        click(a, R.id.btn_q_send);
        // idleUntil cannot prove that something did not happen, so the test idles a fixed 300 ms
        // to let any request land and then checks the collection is still empty.
        idleFor(300);
        assertTrue(rows("auction_qna", CAMERA).isEmpty());

        ((EditText) a.findViewById(R.id.item_qna_et)).setText("請問可以寄送到日本倉庫嗎？");
        click(a, R.id.btn_q_send);
        assertTrue(idleUntil(() -> "送出成功".equals(lastToast())));
        // The count goes from 0 to 1 because the empty send above stored nothing; the tab label
        // moves from (1) to (2) once the reply is shown.
        assertEquals(1, rows("auction_qna", CAMERA).size());
        assertTrue(idleUntil(() -> shows(a, "請問可以寄送到日本倉庫嗎？") && text(a, R.id.tab_tv2).equals("問與答(2)")));
        assertEquals("", text(a, R.id.item_qna_et));
    }

    @Test
    public void questionBoxIsHiddenWhenLoggedOut() {
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.tabs_layout2);
        // Logged out, the question box is GONE and a login hint stands in its place.
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayout20_2_q).getVisibility());
        assertEquals("登入會員後即可提問", text(a, R.id.item_login2));
    }

    @Test
    public void estimateTheImportCost() {
        ItemPageActivity a = open(WATCH);
        click(a, R.id.tabs_layout3);
        EditText price = a.findViewById(R.id.item_price);
        EditText weight = a.findViewById(R.id.item_weight);
        // The price comes pre-filled from the item. The 640 yen at 0.21 is 134.4, which is the 134
        // of Japan delivery in the second payment asserted below.
        assertEquals("42000", price.getText().toString());
        assertEquals("640", ((EditText) a.findViewById(R.id.item_transport_fee)).getText().toString());
        // The event list loads from its own reply, so the test waits for it before calculating.
        assertTrue(idleUntil(() -> a.findViewById(R.id.linearLayout_event_list).getVisibility() == View.VISIBLE));

        // empty weight, then empty price: each shows its toast
        click(a, R.id.btn_calculation);
        assertEquals("請輸入商品重量", lastToast());
        price.setText("");
        weight.setText("2");
        click(a, R.id.btn_calculation);
        assertEquals("請輸入商品價格", lastToast());

        price.setText("19000");
        click(a, R.id.btn_calculation);
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout_result).getVisibility() == View.VISIBLE));
        ViewGroup result = a.findViewById(R.id.linearLayout_result);
        // Five result rows come back, and the first one is the air option.
        assertEquals(5, result.getChildCount());
        View air = result.getChildAt(0);
        assertTrue(shows(air, "空運"));
        assertTrue(shows(air, "台幣 3,990"));            // 19,000 yen at 0.21
        assertEquals("300", ((TextView) air.findViewById(R.id.oversea_fee_tw)).getText().toString()); // 2 kg x 150
        // the default payment, account balance, has no system fee: both fee rows read 0 and the
        // sums hold every fee of the reply
        assertEquals("0", text(air, R.id.system_fee1_tw));
        assertEquals("0", text(air, R.id.system_fee2_tw));
        assertEquals("台幣 4,110", text(air, R.id.first_pay_tw));     // 3,990 + service fee 120
        assertEquals("台幣 455 起", text(air, R.id.second_pay_tw));   // remittance 21 + Japan delivery 134 + air 300
        // 4,110 + 455 = 4,565; the "起" suffix marks the second payment and the total as starting
        // amounts.
        assertEquals("台幣 4,565 起", text(air, R.id.total_tw));
        assertTrue(shows(a, "0.21"));
    }

    @Test
    public void theZeroCardInstalmentStaysChosenAboveTheAfteeLimit() {
        ItemPageActivity a = open(WATCH);
        click(a, R.id.tabs_layout3);
        assertTrue(idleUntil(() -> a.findViewById(R.id.linearLayout_event_list).getVisibility() == View.VISIBLE));
        ((Spinner) a.findViewById(R.id.item_payment_spinner)).setSelection(2);
        assertTrue(idleUntil(() -> text(a, R.id.item_payment_tv).equals("零卡分期")));
        ((EditText) a.findViewById(R.id.item_price)).setText("150000");   // over AFTEE's limit only
        assertEquals("零卡分期", text(a, R.id.item_payment_tv));
        ((EditText) a.findViewById(R.id.item_weight)).setText("2");
        click(a, R.id.btn_calculation);
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout_result).getVisibility() == View.VISIBLE));
        View air = ((ViewGroup) a.findViewById(R.id.linearLayout_result)).getChildAt(0);
        // The first fee row is titled after the chosen payment, which proves the choice reached
        // the calculation.
        assertEquals("零卡分期手續費", text(air, R.id.system_fee1_tv));
    }

    @Test
    public void watchWithAMemoThenStopWatching() throws Exception {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        // The memo button opens the memo dialog; saving it creates a watchlist record carrying the
        // memo and the logged-in user.
        click(a, R.id.layout_memo);
        Dialog memo = lastDialog();
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("預算 13 萬以內");
        clickIn(memo, R.id.save_layout);
        assertTrue(idleUntil(() -> "備註已儲存".equals(lastToast())));
        List<JSONObject> watched = rows("auction_watchlist", CAMERA);
        assertEquals(1, watched.size());
        assertEquals("預算 13 萬以內", watched.get(0).getString("memo"));
        assertEquals(USER_ID, watched.get(0).getString("user"));

        click(a, R.id.layout_track);
        // In this confirmation, cancel_layout is the button that removes the record, as the wait
        // for an empty watchlist shows.
        clickIn(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> rows("auction_watchlist", CAMERA).isEmpty()));
    }

    @Test
    public void watchingNeedsALogin() {
        ItemPageActivity a = open(CAMERA);
        // The login check runs before any request: the toast and the login screen follow the click
        // at once.
        click(a, R.id.layout_track);
        assertEquals("請先登入會員", lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }

    /** Stands in for the device calendar, which Robolectric lacks: keeps what the app inserts. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * The list is static so the test can read what Robolectric's provider instance stored. It
         * outlives each test, so the reminder test clears it first.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns an empty cursor with the requested columns, so any lookup of
            // existing calendar rows finds nothing.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts under /events are kept; other inserts are answered with an id but are
            // not stored.
            if (uri.getPath().startsWith("/events")) events.add(values);
            // The returned id is derived from the stored count: after the first event is kept, the
            // uri ends in 2.
            return ContentUris.withAppendedId(uri, events.size() + 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void endTimeReminderGoesInTheCalendarAndWatchesTheItem() {
        FakeCalendar.events.clear();
        // Registering under CalendarContract.AUTHORITY routes the app's resolver calls to
        // FakeCalendar.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        // Granting both permissions up front lets the app write at once instead of asking for them
        // at runtime.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.relativeLayout7_bell);
        // The toast and the insert happen within the click, so both are asserted without waiting.
        assertEquals("已加入行事曆提醒", lastToast());
        assertEquals(1, FakeCalendar.events.size());
        assertEquals("Canon EOS 5D Mark IV 單眼相機 機身", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The reminder also puts the item on the watchlist, which arrives through a request and is
        // therefore waited for.
        assertTrue(idleUntil(() -> rows("auction_watchlist", CAMERA).size() == 1));
    }

    @Test
    public void addToAndRemoveFromTheCompareList() {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.layout_compare);
        assertTrue(idleUntil(() -> "已成功加入".equals(lastToast())));
        assertEquals(1, rows("auction_compare", CAMERA).size());

        // The second click finds the item already on the list and asks first; cancel_layout
        // confirms the removal.
        click(a, R.id.layout_compare);   // now on the list: asks first
        clickIn(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> rows("auction_compare", CAMERA).isEmpty()));
    }

    @Test
    public void bookmarkAndUnbookmarkTheSeller() throws Exception {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.btn_collect);
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.favourute_dialog_memo)).setText("相機器材多");
        ((Switch) d.findViewById(R.id.show_switch1)).setChecked(true);
        clickIn(d, R.id.btn_save);
        assertTrue(idleUntil(() -> text(a, R.id.btn_collect).equals("已收藏此賣家")));
        JSONObject saved = sellerRows("auction_favorite_seller").get(0);
        assertEquals("1", saved.getString("isNotify"));
        assertEquals("相機器材多", saved.getString("comment"));

        // A second click on the bookmarked seller removes it directly, with no dialog to answer.
        click(a, R.id.btn_collect);
        assertTrue(idleUntil(() -> text(a, R.id.btn_collect).equals("收藏此賣家")));
        assertTrue(sellerRows("auction_favorite_seller").isEmpty());
    }

    @Test
    public void blockTheSellerThenUnblockFromTheBidButton() throws Exception {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.btn_block);
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.favourute_dialog_memo)).setText("回覆太慢");
        clickIn(d, R.id.btn_save);
        assertTrue(idleUntil(() -> text(a, R.id.btn_block).equals("已加入黑名單")));
        assertEquals("回覆太慢", sellerRows("auction_blocklist").get(0).getString("memo"));
        // Blocking also reveals a blacklist notice on the page.
        assertEquals(View.VISIBLE, a.findViewById(R.id.blacklistSeller_layout).getVisibility());

        // a blocked seller's item can't be bid on: the dialog offers to unblock
        click(a, R.id.layout_bid);
        // The bid click opens its dialog synchronously, so dialogShows is checked without waiting.
        // The first confirmation leads to a second dialog, and only that second confirmation
        // unblocks.
        assertTrue(dialogShows("此賣家已被你設為黑名單，請先解除封鎖再出價"));
        clickIn(lastDialog(), R.id.sure_layout);
        assertTrue(dialogShows("您要從黑名單解除封鎖此賣家嗎？"));
        clickIn(lastDialog(), R.id.sure_layout);
        assertTrue(idleUntil(() -> sellerRows("auction_blocklist").isEmpty() && text(a, R.id.btn_block).equals("加入黑名單")));
    }

    @Test
    public void cancelMyBid() {
        // The seed data makes the logged-in user this item's highest bidder, which is why the bid
        // panel shows.
        String citizen = "x1150234586";  // the seed user bids 20,000 yen on it
        login(USER_ID, "小明");
        ItemPageActivity a = open(citizen);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout6_1).getVisibility());
        assertEquals("您目前是最高出價者（您的最高出價：￥20000）", text(a, R.id.my_status));

        click(a, R.id.btn_cancel_bid);
        // cancel_layout confirms the cancellation; the bid record and then the status panel both
        // go.
        clickIn(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> rows("auction_bids", citizen).isEmpty()));
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout6_1).getVisibility() == View.GONE));
    }

    @Test
    public void shareAndOpenRelatedPages() {
        ItemPageActivity a = open(CAMERA);
        click(a, R.id.relativeLayout7_share);
        Intent chooser = nextStarted(a);
        // The click starts a chooser, and the real ACTION_SEND intent is carried inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a newline, then the item's page on the app's domain with
        // aID set to the item id.
        assertEquals("Canon EOS 5D Mark IV 單眼相機 機身\n" + BaseConfig.getDomain() + "/yahoojp/auctions/item.php?aID=" + CAMERA,
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(a, R.id.btn_open_url);
        // Three links follow: btn_open_url opens the auction site's own page, the bid count opens
        // the bid history on the app's domain, and the rating opens the seller's rating page.
        assertEquals("https://page.auctions.yahoo.co.jp/jp/auction/" + CAMERA, nextStarted(a).getStringExtra("url"));
        click(a, R.id.bid);
        assertEquals(BaseConfig.getDomain() + "/yahoojp/auctions/bid_history.php?aID=" + CAMERA, nextStarted(a).getStringExtra("url"));
        click(a, R.id.rating);
        assertEquals("https://auctions.yahoo.co.jp/jp/show/rating?auc_user_id=camera_kitamura", nextStarted(a).getStringExtra("url"));
        // payment hints: an https link is opened as it is, a site path under the site's domain
        click(a, R.id.pay_zero_card);
        Intent zero = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(zero));
        assertEquals("https://www.zingala.example/campaign/installment.html", zero.getStringExtra("url"));
        click(a, R.id.pay_aftee);
        assertEquals(BaseConfig.getDomain() + "/help/index.php?page=305006", nextStarted(a).getStringExtra("url"));
    }

    @Test
    public void searchFromTheItemPage() {
        ItemPageActivity a = open(CAMERA);
        EditText input = a.findViewById(R.id.search_input);
        input.setText("鐵瓶");
        // A plain keyword opens the category list with category_id "0" and the keyword as its
        // extra.
        click(a, R.id.btn_send);
        Intent list = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        assertEquals("鐵瓶", list.getStringExtra("keyword"));
        assertEquals("0", list.getStringExtra("category_id"));

        input.setText(WATCH);            // an auction id opens that item
        click(a, R.id.btn_send);
        Intent item = nextStarted(a);
        assertEquals(ItemPageActivity.class.getName(), target(item));
        assertEquals(WATCH, item.getStringExtra("item_id"));

        // The seller name opens that seller's list through the sellerId extra.
        click(a, R.id.seller);
        assertEquals("camera_kitamura", nextStarted(a).getStringExtra("sellerId"));

        // the category path in the right drawer
        click(a, R.id.move_layout4);
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        assertTrue(opened(drawer, Gravity.RIGHT));
        RecyclerView categories = a.findViewById(R.id.recyclerView_item_category);
        // The right drawer holds three category levels; the third entry's id and title are what
        // the started list receives.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertTrue(idleUntil(() -> categories.getChildCount() == 3));
        categories.getChildAt(2).findViewById(R.id.relativeLayout).performClick();
        Intent category = nextStarted(a);
        assertEquals("2084261686", category.getStringExtra("category_id"));
        assertEquals("數位單眼相機", category.getStringExtra("category_title"));

        input.requestFocus();            // the header box hands over to the search screen
        assertEquals(KeywordSearchActivity.class.getName(), target(nextStarted(a)));
    }

    @Test
    public void memberDrawers() {
        login(USER_ID, "小明");
        ItemPageActivity a = open(CAMERA);
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        // dm opens the left drawer, whose header greets the member and offers logout.
        click(a, R.id.dm);
        assertTrue(opened(drawer, Gravity.LEFT));
        assertEquals("小明，您好", text(a, R.id.log_in_tv));
        assertEquals("登出", text(a, R.id.log_out_tv));
        RecyclerView account = a.findViewById(R.id.recyclerView_account);
        assertTrue(idleUntil(() -> account.getChildCount() > 1));
        // The second account row opens the right drawer on its auction panel.
        account.getChildAt(1).findViewById(R.id.relativeLayout).performClick();
        assertTrue(opened(drawer, Gravity.RIGHT));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_yahoo).getVisibility());
        assertEquals(a.getString(R.string.bid_title_tv2), text(a, R.id.navigation_title_tv));
        // the auction lists with the member's counts; the first is the watchlist
        String watched = String.valueOf(backend.db().where("auction_watchlist", o -> USER_ID.equals(o.optString("user"))).size());
        RecyclerView lists = a.findViewById(R.id.recyclerView_yahoo1);
        assertTrue(idleUntil(() -> lists.getChildCount() > 0
                && watched.equals(((TextView) lists.getChildAt(0).findViewById(R.id.count)).getText().toString())));
        account.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        assertEquals("tw.com.telnotor.yahoo.AccountDetailActivity", target(nextStarted(a)));

        // Logging out clears the stored member id and switches the header back to 登入.
        click(a, R.id.log_out_rl);
        assertTrue(idleUntil(() -> "已成功登出".equals(lastToast())));
        assertEquals(null, loggedInId());
        assertEquals("登入", text(a, R.id.log_in_tv));
    }

    @Test
    public void loggedOutDrawerOffersLoginAndRegister() {
        ItemPageActivity a = open(CAMERA);
        assertEquals("登入", text(a, R.id.log_in_tv));
        assertEquals("註冊", text(a, R.id.log_out_tv));
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView_account).getVisibility());
        // Logged out, the header row starts the login screen and finishes this page.
        click(a, R.id.log_in_rl);
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
        assertTrue(a.isFinishing());
    }
}
