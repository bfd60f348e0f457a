/*
 * Drives the eBay item page under Robolectric against the test backend. Each test opens a seeded
 * item, reads the bound views, taps controls and then checks toasts, dialogs, started intents and
 * the user's records in the backend's collections. Many results arrive on later replies, so those
 * checks poll with idleUntil instead of reading right after a tap. Adding to the watch or compare
 * list finishes the page and reopens it, so tests open the item again to see the new icon state. A
 * nested content provider answers the calendar lookups and keeps the event titles for the reminder
 * test.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountLoginActivity;

public class EbayItemPageTest extends EbayTestCase {

    /**
     * Searching from the decor view lets text() find any view on the page by its id.
     */
    private static View root(EbayItemPageActivity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Two drawables loaded from the same resource share one ConstantState, so equal states mean
     * the view's background is currently that resource; the tests read the filled or outline heart
     * and compare icons this way.
     */
    private static boolean sameDrawable(View v, int drawable) {
        return v.getBackground().getConstantState().equals(v.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void viewAnItemWithItsPathSimilarItemsAndSellerItems() {
        // openItem waits until the main layout is visible or the page finishes, so the fields
        // below are already bound when they are read.
        EbayItemPageActivity a = openItem(IPHONE);
        assertFalse(a.isFinishing());
        View page = root(a);
        assertEquals("Apple iPhone 13 128GB Midnight Unlocked - Excellent Condition", text(page, R.id.title));
        assertEquals("389.50", text(page, R.id.price));
        // The local price is the dollar price at the rate shown on the cost tab: 389.50 × 32.15 =
        // 12,522.4, shown as 12522.
        assertEquals("12522", text(page, R.id.tw_price));
        assertEquals("529.00", text(page, R.id.buy));
        assertEquals("7", text(page, R.id.bid));
        assertEquals("gadget_outlet_us", text(page, R.id.seller));
        assertEquals("2380 (99.4%)", text(page, R.id.rating));
        assertEquals("1 / 剩餘: 1", text(page, R.id.quantity));
        assertTrue(text(page, R.id.warning).startsWith("1. 本商品含內建鋰電池"));
        // This fee is filled in by a later reply, so it is polled rather than read at once.
        assertTrue(idleUntil(() -> "US$15.50".equals(text(page, R.id.jp_fee))));

        RecyclerView path = a.findViewById(R.id.recyclerView_item_category);
        // The category path holds two rows, and row 1 shows the item's own category name.
        assertEquals(2, path.getAdapter().getItemCount());
        assertEquals("手機與智慧型手機", text(row(path, 1), R.id.title_tv));
        // Tapping the first path row opens the category list, passing that row's id as
        // category_id.
        row(path, 0).findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(list));
        assertEquals("15032", list.getStringExtra("category_id"));

        RecyclerView similar = a.findViewById(R.id.recyclerView1);
        RecyclerView sellers = a.findViewById(R.id.recyclerView2);
        // Similar items and the seller's other items load on separate replies, and each adapter is
        // set only when its reply arrives.
        assertTrue(idleUntil(() -> similar.getAdapter() != null && sellers.getAdapter() != null));
        assertEquals(4, similar.getAdapter().getItemCount());
        assertEquals(2, sellers.getAdapter().getItemCount());
        // row() scrolls to the position and waits for it to be laid out, so the second seller item
        // exists before it is tapped.
        row(sellers, 1).findViewById(R.id.relativeLayout).performClick();
        assertEquals("334455667703", nextStarted(a).getStringExtra("item_id"));

        // Opening an item adds its id to the browsing history kept in the shared preferences.
        assertTrue(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("EBAY_HISTORY", "").contains(IPHONE));
    }

    @Test
    public void anUnknownItemClosesAndAnEndedOneCannotBeBidOn() {
        // An id the backend does not know makes the page finish itself with a toast instead of
        // showing the item.
        EbayItemPageActivity unknown = start(EbayItemPageActivity.class, new Intent().putExtra("item_id", "100000000000"));
        assertTrue(idleUntil(unknown::isFinishing));
        assertEquals("查無此商品，可能已被賣家刪除", lastToast());

        // An ended auction shows the ended label on the bid button and hides the question send
        // button.
        EbayItemPageActivity ended = openItem("334455667712");
        assertEquals("已結標", text(root(ended), R.id.layout_bid_tv));
        assertEquals(View.GONE, ended.findViewById(R.id.btn_q_send).getVisibility());
        // Tapping bid on an ended auction starts nothing, so nextStarted returns null.
        click(ended, R.id.layout_bid);
        assertEquals(null, nextStarted(ended));
    }

    @Test
    public void watchUnwatchWithAMemoAndAReminder() {
        EbayItemPageActivity guest = openItem(IPHONE);
        // Without a login, tapping watch toasts the login prompt and routes to the login screen
        // instead of opening the memo dialog.
        click(guest, R.id.layout_track);
        assertEquals("請先登入會員", lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(guest)));

        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem(IPHONE);
        click(a, R.id.layout_memo);
        // The memo dialog is the last dialog shown; saving it both watches the item and stores the
        // memo as the record's comment.
        Dialog memo = lastDialog();
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("等降到350再出價");
        click(memo, R.id.save_layout);
        assertTrue(idleUntil(a::isFinishing)); // the page reopens to show the new state
        assertEquals("已成功加入", lastToast());
        assertEquals(EbayItemPageActivity.class.getName(), target(nextStarted(a)));
        assertEquals("等降到350再出價", records("ebay_watchlist").get(0).optString("comment"));

        EbayItemPageActivity watched = openItem(IPHONE);
        // A watched item shows the filled red heart once it is reopened.
        assertTrue(sameDrawable(watched.findViewById(R.id.imv_track), R.drawable.svg_heart_full_red));
        click(watched, R.id.layout_track);
        // On a watched item the tap opens a confirm dialog; this choice removes the record, and
        // the icon turns back to the outline heart without a reopen.
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> records("ebay_watchlist").isEmpty()));
        assertTrue(idleUntil(() -> sameDrawable(watched.findViewById(R.id.imv_track), R.drawable.svg_heart)));

        // the bell: asks for the calendar first; granted, it adds the event and watches the item
        click(watched, R.id.relativeLayout7_bell);
        // The first tap has no calendar permission yet, so it only requests WRITE_CALENDAR and
        // adds nothing.
        assertTrue(shadowOf(watched).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_CALENDAR));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The provider is registered under the calendar authority only after the grant; its
        // onCreate empties the static event list, so this test starts with no events.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        click(watched, R.id.relativeLayout7_bell);
        assertEquals("已加入行事曆提醒", lastToast());
        // The event title is the item title, and the reminder also watches the item again, which
        // brings the watch list back to one record.
        assertEquals("Apple iPhone 13 128GB Midnight Unlocked - Excellent Condition", Calendar.events.get(0));
        assertTrue(idleUntil(() -> records("ebay_watchlist").size() == 1));
    }

    /** The device calendar: one calendar, events and reminders kept. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so the test can read the titles from the provider instance that Robolectric
         * creates; onCreate empties it.
         */
        static final List<String> events = new ArrayList<>();

        @Override public boolean onCreate() {
            events.clear();
            return true;
        }

        /**
         * Every query returns one row with _id 1, so any calendar lookup finds exactly one
         * calendar whose id the page can use for its inserts.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{1L});
            return c;
        }

        /**
         * Only inserts whose path contains "events" are recorded, and others such as reminders are
         * accepted unrecorded; the returned id is the event count, e.g. 1 after the first event.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().contains("events")) events.add(values.getAsString("title"));
            return ContentUris.withAppendedId(uri, events.size());
        }

        /**
         * The remaining operations return no type and report zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addToAndRemoveFromCompareAndALapsedLogin() {
        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem(IPHONE);
        // Adding to compare finishes the page the same way watching does, and the record keeps
        // both the current bid price and the buy-now price.
        click(a, R.id.layout_compare);
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("389.50", records("ebay_compare").get(0).optString("price"));
        assertEquals("529.00", records("ebay_compare").get(0).optString("buy_price"));

        EbayItemPageActivity compared = openItem(IPHONE);
        assertTrue(sameDrawable(compared.findViewById(R.id.imv_compare), R.drawable.svg_clone_full_red));
        // Removing from compare works like unwatching: the confirm dialog's choice deletes the
        // record.
        click(compared, R.id.layout_compare);
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> records("ebay_compare").isEmpty()));

        // the session ended elsewhere: the delete asks to log in again
        EbayItemPageActivity again = openItem(IPHONE);
        // The item is added again first, so there is a record for the lapsed delete to fail on.
        click(again, R.id.layout_compare);
        assertTrue(idleUntil(again::isFinishing));
        EbayItemPageActivity lapsed = openItem(IPHONE);
        // The user is marked logged out on the backend after the page has loaded, so the next
        // request from the page is refused as a lapsed session.
        backend.db().loggedOut.add(USER_ID);
        click(lapsed, R.id.layout_compare);
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> "請先登入會員".equals(lastToast())));
        // The refused delete leaves the record in place.
        assertEquals(1, records("ebay_compare").size());
    }

    @Test
    public void favouriteAndBlockTheSeller() {
        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem(IPHONE);
        click(a, R.id.layout_collect);
        Dialog collect = lastDialog();
        // The favourite dialog comes prefilled with the seller's name.
        assertEquals("gadget_outlet_us", ((EditText) collect.findViewById(R.id.favourute_dialog_name)).getText().toString());
        click(collect, R.id.save_layout);
        assertTrue(idleUntil(() -> "已成功加入".equals(lastToast())));
        assertEquals(".", records("ebay_favorite_seller").get(0).optString("comment")); // a blank memo goes as "."
        // Saving the same seller a second time is answered with the already-in-list toast.
        click(a, R.id.layout_collect);
        click(lastDialog(), R.id.save_layout);
        assertTrue(idleUntil(() -> "此賣家已在收藏清單中".equals(lastToast())));

        click(a, R.id.layout_block);
        Dialog block = lastDialog();
        ((Switch) block.findViewById(R.id.show_switch1)).setChecked(true);
        // With the switch on, the hint says the seller's items still appear in search, and the
        // flag is saved as is_list_item "1".
        assertEquals("此賣家的商品仍會顯示在搜尋結果中", text(block.getWindow().getDecorView(), R.id.title3));
        ((EditText) block.findViewById(R.id.favourute_dialog_memo)).setText("出貨太慢");
        click(block, R.id.save_layout);
        assertTrue(idleUntil(() -> records("ebay_blocklist").size() == 1));
        assertEquals("1", records("ebay_blocklist").get(0).optString("is_list_item"));
        assertEquals("出貨太慢", records("ebay_blocklist").get(0).optString("comment"));

        // Reopening an item from a blocked seller shows the blacklist notice band.
        EbayItemPageActivity blocked = openItem(IPHONE);
        assertEquals("此賣家已在您的黑名單中", text(root(blocked), R.id.myblacklist_seller_msg));
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.relativeLayout_black_msg).getVisibility());
    }

    @Test
    public void askTheSellerAQuestion() {
        EbayItemPageActivity guest = openItem(IPHONE);
        ((TabLayout) guest.findViewById(R.id.tabs)).getTabAt(1).select();
        // Guests see the questions tab without the ask box, and a prompt to log in instead.
        assertEquals(View.GONE, guest.findViewById(R.id.relativeLayout20_2_q).getVisibility());
        assertEquals("登入會員後即可提問", text(root(guest), R.id.item_login2));

        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem(IPHONE);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout20_2).getVisibility());
        click(a, R.id.btn_q_send); // empty: nothing is sent
        // A fixed wait is used here, because no reply would arrive to signal a request that should
        // not be sent.
        idleFor(300);
        assertTrue(records("ebay_qna").isEmpty());

        ((EditText) a.findViewById(R.id.item_qna_et)).setText("請問電池健康度是多少？");
        click(a, R.id.btn_q_send);
        // A successful send stores the question text, reloads the question list to one row and
        // clears the input.
        assertTrue(idleUntil(() -> "送出成功".equals(lastToast())));
        assertEquals("請問電池健康度是多少？", records("ebay_qna").get(0).optString("query_str_cn"));
        RecyclerView qna = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> qna.getAdapter() != null && qna.getAdapter().getItemCount() == 1));
        assertEquals("", ((EditText) a.findViewById(R.id.item_qna_et)).getText().toString());
    }

    @Test
    public void askingAQuestionKeepsOneRowPerSpec() {
        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem("334455667711"); // colour and size
        LinearLayout specs = a.findViewById(R.id.relativeLayout_key);
        // The item has two specs, shown as one row each.
        assertEquals(2, specs.getChildCount());
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        ((EditText) a.findViewById(R.id.item_qna_et)).setText("請問有 XL 嗎？");
        click(a, R.id.btn_q_send);
        assertTrue(idleUntil(() -> "送出成功".equals(lastToast())));
        RecyclerView qna = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> qna.getAdapter() != null && qna.getAdapter().getItemCount() == 1)); // the page reloaded
        // The reload after the question rebuilds the spec rows without appending them again, so
        // the count stays at two.
        assertEquals(2, specs.getChildCount());
    }

    @Test
    public void estimateTheTotalCost() {
        login(USER_ID, "小明");
        EbayItemPageActivity a = openItem(IPHONE);
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        EditText price = a.findViewById(R.id.item_price);
        EditText fee = a.findViewById(R.id.item_transport_fee);
        EditText weight = a.findViewById(R.id.item_weight);
        // The cost tab's price field starts with the current dollar price.
        assertEquals("389.50", price.getText().toString());
        RecyclerView events = a.findViewById(R.id.recyclerView_cost_event);
        // The two cost events load on their own reply.
        assertTrue(idleUntil(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2));

        // Each missing input has its own alert: alert3 with fee and weight both empty, alert2 once
        // only the weight is empty, and alert1 with the price empty at the end.
        click(a, R.id.btn_calculation);
        assertEquals(a.getString(R.string.item_table_alert3), lastToast());
        fee.setText("15.5");
        click(a, R.id.btn_calculation);
        assertEquals(a.getString(R.string.item_table_alert2), lastToast());
        weight.setText("1.2");
        click(a, R.id.btn_calculation);
        LinearLayout cards = a.findViewById(R.id.linearLayout_result);
        // The result shows one card per shipping route: air first, then US-to-US.
        assertTrue(idleUntil(() -> cards.getChildCount() == 2));
        View air = cards.getChildAt(0);
        View usToUs = cards.getChildAt(1);
        assertEquals("空運", text(air, R.id.oversea_tv));
        assertEquals("美金 389.5", text(air, R.id.price_jp));
        assertEquals("美金 384.5", text(air, R.id.discount_price_jp)); // the member coupon on a price with cents
        assertEquals("美金 15.5", text(air, R.id.jplocalway_fee_jp));
        // the default payment, account balance, has no system fee: both fee rows read 0 and the
        // sums hold every fee of the reply
        assertEquals("0", text(air, R.id.system_fee1_tw));
        assertEquals("0", text(air, R.id.system_fee2_tw));
        assertEquals("台幣 12,987", text(air, R.id.first_pay_tw));     // 12,522 - coupon 161 + service fee 626
        assertEquals("台幣 1,354 起", text(air, R.id.second_pay_tw));  // remittance 376 + US delivery 498 + air 480
        assertEquals("台幣 14,341 起", text(air, R.id.total_tw));
        assertEquals("美國寄美國", text(usToUs, R.id.oversea_tv));
        assertEquals("美金 15.5", text(usToUs, R.id.jplocalway_fee_jp)); // US dollars, not yen
        // The rate ties the two currencies: 389.5 × 32.15 = 12,522.4 gives 12,522, the 5 dollar
        // coupon × 32.15 = 160.75 gives 161, and the 626 service fee is 5% of 12,522.
        assertEquals("32.15", text(root(a), R.id.exchange_rate));

        // With the price cleared, the same button gives the price alert.
        price.setText("");
        click(a, R.id.btn_calculation);
        assertEquals(a.getString(R.string.item_table_alert1), lastToast());
    }

    @Test
    public void shareAndOpenTheOutsidePages() {
        EbayItemPageActivity a = openItem(IPHONE);
        click(a, R.id.relativeLayout7_share);
        Intent chooser = nextStarted(a);
        // Sharing wraps a send intent in a chooser, and the shared text ends with the item's page
        // path on the site.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/ebayus/item.php?item_id=" + IPHONE));

        // The listing opens in the in-app web view, at the eBay URL built from the item id.
        click(a, R.id.btn_open_url);
        Intent original = nextStarted(a);
        assertEquals(ItemWebviewActivity.class.getName(), target(original));
        assertEquals("https://www.ebay.com/itm/" + IPHONE, original.getStringExtra("url"));
        click(a, R.id.btn_google);
        assertTrue(nextStarted(a).getStringExtra("url").startsWith("https://translate.google.com/"));
        click(a, R.id.location);
        // The map search URL appends the seller's location text as it is, spaces included.
        assertEquals("https://www.google.com.tw/maps/search/San Jose, California, United States", nextStarted(a).getStringExtra("url"));
        click(a, R.id.rating);
        assertEquals("https://www.ebay.com/fdbk/feedback_profile/gadget_outlet_us", nextStarted(a).getStringExtra("url"));
        // The instalment banner opens its event page in the web view that takes no clicks.
        click(a, R.id.pay_zero_card);
        Intent zeroCard = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(zeroCard));
        assertTrue(zeroCard.getStringExtra("url").endsWith("/events/tw/20220420_zingala/index.php"));
    }
}
