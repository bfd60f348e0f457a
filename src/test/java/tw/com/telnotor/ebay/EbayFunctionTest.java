/*
 * Tests the member hub EbayItemFunctionActivity section by section. hub(n) opens it at a section
 * index: 0 watchlist, 1 bids, 2 won, 3 lost, 4 compare, 5 questions, 6 bid history, 7 completed
 * orders, 8 favourite categories, 9 keywords, 10 sellers, 11 blocklist. list waits for a section's
 * row count, dialogOf opens the dialog behind a control, and record reads one backend record,
 * returning null once that record is deleted. A typical test logs in, waits for the rows, acts
 * through a row button or dialog, then checks both the list and the stored record. Some tests
 * change backend records in place between requests to stand for changes made on the server.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;

/** The my-eBay hub: its counters and menu, every list it switches to and their row actions. */
public class EbayFunctionTest extends MyEbayTestCase {

    /** Picks a sort in a section's sort dialog and runs it. */
    static void sortBy(View section, int sortId, int position) {
        // The sort control's dialog is the one opened, and the spinner position chosen there sets
        // the order.
        Dialog d = dialogOf(section, sortId);
        ((Spinner) d.findViewById(R.id.input_spinner)).setSelection(position);
        // Lets the posted spinner selection arrive before the search button is pressed. Callers
        // still have to wait for the reload themselves.
        idleFor(50);
        click(d, R.id.btn_search);
    }

    /**
     * Finds the section by its id and waits until its list holds n rows.
     */
    static RecyclerView rows(EbayItemFunctionActivity a, int sectionId, int n) {
        return list(a.findViewById(sectionId), n);
    }

    // ---- the hub and its counters

    @Test
    public void hubShowsCountersAndSwitchesSections() {
        loginMember();
        EbayItemFunctionActivity a = hub(0).get();
        // Only three rows are active, but the counter below reads 5, because it also counts the
        // two ended rows shown later.
        list(a.findViewById(R.id.layout_watchlist), R.id.recyclerView_watchlist, 3);
        assertEquals("追蹤清單", text(a, R.id.search_bar_title));
        View menu = a.findViewById(R.id.pager);
        // The counters load on their own request, so only the first one is awaited and the rest
        // are read straight after.
        assertTrue(idleUntil(() -> text(menu.getRootView(), R.id.tv_watchlist).equals("追蹤清單(5)")));
        View root = menu.getRootView();
        assertEquals("得標清單(5)", text(root, R.id.tv_won));
        assertEquals("未得標清單(3)", text(root, R.id.tv_lost));
        assertEquals("比價清單(3)", text(root, R.id.tv_compare));
        assertEquals("已完成訂單(4)", text(root, R.id.tv_done));
        assertEquals("收藏分類(2)", text(root, R.id.tv_category));
        assertEquals("收藏關鍵字(3)", text(root, R.id.tv_keyword));
        assertEquals("收藏賣家(2)", text(root, R.id.tv_seller));
        assertEquals("黑名單(2)", text(root, R.id.tv_blocklist));

        // Each pair links a menu entry to the section layout it shows. titles holds the header
        // text at the same index.
        int[][] menuItems = {
                {R.id.function_bid, R.id.layout_bid}, {R.id.function_won, R.id.layout_won},
                {R.id.function_lost, R.id.layout_lost}, {R.id.function_compare, R.id.layout_compare},
                {R.id.function_qna, R.id.layout_qna}, {R.id.function_history, R.id.layout_history},
                {R.id.function_done, R.id.layout_done}, {R.id.function_category, R.id.layout_category},
                {R.id.function_keyword, R.id.layout_keyword}, {R.id.function_seller, R.id.layout_seller},
                {R.id.function_blocklist, R.id.layout_blocklist}, {R.id.function_watchlist, R.id.layout_watchlist},
        };
        String[] titles = {"競標中", "得標清單", "未得標清單", "比價清單", "我的問與答", "出價紀錄", "已完成訂單", "收藏分類",
                "收藏關鍵字", "收藏賣家", "賣家黑名單", "追蹤清單"};
        for (int i = 0; i < menuItems.length; i++) {
            click(root, menuItems[i][0]);
            assertEquals(titles[i], text(a, R.id.search_bar_title));
            assertEquals(View.VISIBLE, a.findViewById(menuItems[i][1]).getVisibility());
            // A short idle between switches lets each section start its load before the next
            // click.
            idleFor(50);
        }
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        click(a.getWindow().getDecorView(), R.id.expand_jpshopping);
        assertEquals(JpItemFunctionActivity.class.getName(), target(nextStarted(a)));
        // Leaving for the other shop's hub also finishes this one, which is why a new hub is
        // opened below for the remaining link.
        assertTrue(a.isFinishing());
        EbayItemFunctionActivity b = hub(3).get();
        click(b.getWindow().getDecorView(), R.id.expand_yahoo);
        assertEquals(ItemFunctionActivity.class.getName(), target(nextStarted(b)));
    }

    // ---- watchlist

    @Test
    public void watchlistActiveEndedAllSortAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(0).get();
        View active = a.findViewById(R.id.layout_watchlist);
        // The first row ends soonest, and the last one ends latest.
        RecyclerView rv = list(active, R.id.recyclerView_watchlist, 3);
        // soonest end first: the iPad (about 3 hours), the iPhone, the headphones
        View ipad = row(rv, 0);
        assertEquals("Apple iPad Air 5th Gen 64GB Wi-Fi Space Gray", text(ipad, R.id.title));
        assertEquals("310.00", text(ipad, R.id.price));
        assertEquals("9967", text(ipad, R.id.tw_price));
        assertEquals("美元", text(ipad, R.id.price_tv2));
        assertEquals(View.GONE, ipad.findViewById(R.id.relativeLayout2).getVisibility()); // no buy-now price
        assertTrue(text(ipad, R.id.to_end).endsWith("分"));
        assertEquals("529.00", text(row(rv, 1), R.id.buy));

        sortBy(active, R.id.watchlist_sort, 2); // current price, high to low
        // The row is looked up again on each poll because the rows are rebound after the sort. The
        // first row's price equals 389.50 only once the new order has arrived.
        assertTrue(idleUntil(() -> row(active.<RecyclerView>findViewById(R.id.recyclerView_watchlist), 0) != null
                && text(row(active.findViewById(R.id.recyclerView_watchlist), 0), R.id.price).equals("389.50")));

        // rv is still the same RecyclerView, so after the sort its row 0 is the highest-priced
        // item, which opens its own item page.
        click(row(rv, 0), R.id.relativeLayout);
        Intent item = nextStarted(a);
        assertEquals(EbayItemPageActivity.class.getName(), target(item));
        assertEquals("334455667701", item.getStringExtra("item_id"));

        // cancel_layout is the button that goes ahead in this confirm dialog, as the deleted
        // record proves. Deleting drops the list from 3 rows to 2.
        Dialog confirm = dialogOf(row(list(active, R.id.recyclerView_watchlist, 3), 2), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(active, R.id.recyclerView_watchlist, 2);
        assertNull(record("ebay_watchlist", "bca_id", "7103"));

        click(active, R.id.watchlist_end);
        View over = a.findViewById(R.id.layout_watchlist_over);
        assertEquals(View.VISIBLE, over.getVisibility());
        // The ended view has its own list with the same id, which is why it is searched inside the
        // over layout.
        RecyclerView ended = list(over, R.id.recyclerView_watchlist, 2);
        assertEquals("Polaroid SX-70 Land Camera - Tested, Film Verified", text(row(ended, 0), R.id.title));
        assertEquals("已結束", text(row(ended, 1), R.id.to_end));
        Dialog endedConfirm = dialogOf(row(ended, 0), R.id.delete);
        click(endedConfirm, R.id.cancel_layout);
        list(over, R.id.recyclerView_watchlist, 1);
        assertNull(record("ebay_watchlist", "bca_id", "7105"));

        // The all view shows 3 rows: 5 in total minus the one active row and the one ended row
        // deleted above.
        click(over, R.id.watchlist_all);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_watchlist_all).getVisibility());
        list(a.findViewById(R.id.layout_watchlist_all), R.id.recyclerView_watchlist, 3);
    }

    // ---- bidding list

    @Test
    public void biddingListSortRebidAndCancel() {
        loginMember();
        EbayItemFunctionActivity a = hub(1).get();
        View section = a.findViewById(R.id.layout_bid);
        // Without a list id, list falls back to the section's default RecyclerView.
        RecyclerView rv = list(section, 2);
        View ipad = row(rv, 0);
        assertEquals("您的出價已被超越，請再次出價", text(ipad, R.id.bid_hint));
        assertEquals("300.00", text(ipad, R.id.my));
        // The NT$ amount is shown with a thousands separator, while the US$ amount above it is
        // not.
        assertEquals("9,645", text(ipad, R.id.tw_my));
        assertEquals("已設定結標前出價，將於結標前送出", text(row(rv, 1), R.id.bid_hint));
        // Row buttons stay hidden until more is pressed, as the camera row shows below.
        assertEquals(View.INVISIBLE, ipad.findViewById(R.id.btn_again).getVisibility());

        sortBy(section, R.id.bid_sort_layout, 2); // current price, high to low: the camera first
        assertTrue(idleUntil(() -> row(section.<RecyclerView>findViewById(R.id.recyclerView), 0) != null
                && text(row(section.findViewById(R.id.recyclerView), 0), R.id.title).startsWith("Canon EOS R6")));
        // The rows are fetched again after the sort so that row 0 is the rebound first row.
        rv = list(section, 2);
        View camera = row(rv, 0);
        click(camera, R.id.more);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btn_again).getVisibility());
        click(camera, R.id.btn_again);
        Intent rebid = nextStarted(a);
        assertEquals(EbayItemPageActivity.class.getName(), target(rebid));
        assertEquals("334455667707", rebid.getStringExtra("item_id"));

        Dialog confirm = dialogOf(camera, R.id.btn_cancel);
        click(confirm, R.id.cancel_layout);
        // A cancelled bid leaves the list, but its record stays with state canceled instead of
        // being removed.
        list(section, 1);
        assertEquals("canceled", record("ebay_bids", "sn", "7202").optString("state"));
    }

    // ---- won list

    @Test
    public void wonListSelectRepackageAndInspectionPhotos() throws Exception {
        loginMember();
        EbayItemFunctionActivity a = hub(2).get();
        View section = a.findViewById(R.id.layout_won);
        RecyclerView rv = list(section, 6);
        // The abandon area appears because the list holds an abandoned row. That row, row 0, has
        // no checkbox.
        assertEquals(View.VISIBLE, section.findViewById(R.id.abandon_layout).getVisibility());
        assertEquals("已棄標", text(row(rv, 0), R.id.wonlist_hint));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.cb).getVisibility());

        click(section, R.id.wonlist_check);
        // With nothing ticked, pressing check stops at this toast and opens no dialog.
        assertEquals("請先勾選商品", lastToast());

        // select all picks the items still in the US (states 201-205); the unpaid ones are left out of services
        click(section, R.id.wonlist_select_all);
        // Select-all ticks the rows after it is posted, so the test waits on row 4 before reading
        // rows 1 and 5.
        assertTrue(idleUntil(() -> ((CheckBox) row(rv, 4).findViewById(R.id.cb)).isChecked()));
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) row(rv, 5).findViewById(R.id.cb)).isChecked());
        Dialog repackage = dialogOf(section, R.id.wonlist_check);
        assertTrue(shows(repackage.getWindow().getDecorView(), "確定要為選取的商品申請重新包裝嗎？"));
        click(repackage, R.id.cancel_layout);
        assertTrue(toasted("申請成功"));
        // Confirming sets repackage to 1 on record 7303 and shows the check icon on its row, row
        // 3.
        assertEquals("1", record("ebay_won", "bca_id", "7303").optString("repackage"));
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.imv_check).getVisibility());

        Dialog photos = dialogOf(section, R.id.wonlist_camera);
        assertTrue(shows(photos.getWindow().getDecorView(), "確定要為選取的商品申請拍照檢查嗎？"));
        int toasts = ShadowToast.shownToastCount(); // the repackage's toast said the same
        click(photos, R.id.cancel_layout);
        // Waiting for the toast count to rise keeps the earlier, identical toast from passing this
        // check.
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() > toasts) && toasted("申請成功"));
        JSONObject bose = record("ebay_won", "bca_id", "7303");
        assertEquals("1", bose.optString("pic"));
        // Asking for photos sets pic to 1 and also creates an inspection with status 1.
        assertEquals("1", bose.optJSONObject("inspection").optString("status"));

        // only the Leica, which has both: the services are called off; its photos are taken already
        click(section, R.id.wonlist_cancel_all);
        // Clearing every tick and letting it settle leaves only row 4 selected, since it is ticked
        // next.
        idleFor(100);
        ((CheckBox) row(rv, 4).findViewById(R.id.cb)).setChecked(true);
        Dialog cancel = dialogOf(section, R.id.wonlist_check);
        // When every ticked item already has repackaging, the same check button offers to cancel
        // it instead of applying.
        assertTrue(shows(cancel.getWindow().getDecorView(), "選取的商品皆已申請重新包裝，確定要取消嗎？"));
        click(cancel, R.id.cancel_layout);
        assertTrue(toasted("已取消重新包裝"));
        assertEquals("0", record("ebay_won", "bca_id", "7304").optString("repackage"));
        click(dialogOf(section, R.id.wonlist_camera), R.id.cancel_layout);
        // Photos that have already been taken cannot be cancelled, so pic stays at 1 and the toast
        // names the item.
        assertTrue(toasted("Leica Q2 Digital Camera 47.3MP - Black 已完成拍照，無法取消"));
        assertEquals("1", record("ebay_won", "bca_id", "7304").optString("pic"));
    }

    @Test
    public void wonRowsOpenPaymentDetailAndPhotos() {
        loginMember();
        EbayItemFunctionActivity a = hub(2).get();
        RecyclerView rv = rows(a, R.id.layout_won, 6);
        View unpaid = row(rv, 1);
        assertEquals("Canon LP-E6NH Battery Genuine OEM", text(unpaid, R.id.title));
        // Unpaid rows label their time as time left to pay and have no detail button.
        assertEquals("付款剩餘時間：", text(unpaid, R.id.time_tv));
        assertEquals(View.GONE, unpaid.findViewById(R.id.btn_detail).getVisibility());
        click(unpaid, R.id.btn_write);
        Intent pay = nextStarted(a);
        assertEquals(EbayItemBidWoneOrderActivity.class.getName(), target(pay));
        assertEquals("7302", pay.getStringExtra("bca_id"));
        // The packing id arrives as the four-letter string "null" when the row has none.
        assertEquals("null", pay.getStringExtra("PackingId"));

        View paid = row(rv, 3);
        assertEquals("付款時間：", text(paid, R.id.time_tv));
        // Paid rows show their packing id on the detail button, and the same id is passed to the
        // detail list.
        assertEquals("EB26120901", text(paid, R.id.btn_detail));
        click(paid, R.id.btn_detail);
        Intent detail = nextStarted(a);
        assertEquals(EbayItemDetailListActivity.class.getName(), target(detail));
        assertEquals("7303", detail.getStringExtra("bca_id"));
        assertEquals("EB26120901", detail.getStringExtra("packing_id"));

        View leica = row(rv, 4);
        // The photo area is shown for row 4, and its appraisal button starts the appraisal page
        // with that item's id.
        assertEquals(View.VISIBLE, leica.findViewById(R.id.relativeLayout2_2).getVisibility());
        click(leica, R.id.appraisalApply);
        Intent photos = nextStarted(a);
        assertEquals(EbayItemAppraisalActivity.class.getName(), target(photos));
        assertEquals("334455660204", photos.getStringExtra("item_id"));

        // shipped from the US warehouse: no more services
        View shipped = row(rv, 5);
        // Its checkbox is disabled, so select-all cannot pick it, and tapping its service area
        // only raises this toast.
        assertFalse(shipped.findViewById(R.id.cb).isEnabled());
        click(shipped, R.id.relativeLayout2_3);
        assertEquals("此商品目前的處理狀態無法再申請加值服務", lastToast());
    }

    @Test
    public void endedBidsAndPurchasesReachTheWonAndLostLists() throws Exception {
        // These records are read before the hub opens so the test can change their end times after
        // the bid list has loaded.
        JSONObject console = record("ebay_items", "item_id", "334455667714");
        JSONObject lens = record("ebay_items", "item_id", "334455667708");
        // A type-3 purchase of two units is already won, and the other two bids are still bidding.
        backend.db().add("ebay_bids", new JSONObject().put("sn", "9201").put("user", MEMBER).put("item_id", "334455667716")
                .put("bidtype", "3").put("maxbid", "59.99").put("quantity", "2").put("time", "2026-12-16 23:00:00").put("state", "won"));
        backend.db().add("ebay_bids", new JSONObject().put("sn", "9202").put("user", MEMBER).put("item_id", "334455667714")
                .put("bidtype", "1").put("maxbid", "230.00").put("quantity", "1").put("time", "2026-12-16 22:00:00").put("state", "bidding"));
        backend.db().add("ebay_bids", new JSONObject().put("sn", "9203").put("user", MEMBER).put("item_id", "334455667708")
                .put("bidtype", "1").put("maxbid", "280.00").put("quantity", "1").put("time", "2026-12-16 21:00:00").put("state", "bidding"));
        loginMember();
        EbayItemFunctionActivity a = hub(1).get();
        // Four rows: the two bids still bidding plus the two bidding rows already stored for the
        // member.
        list(a.findViewById(R.id.layout_bid), 4);
        // both auctions end: the member leads the console, not the lens
        console.put("highbidder_id", MEMBER).put("end_ms", System.currentTimeMillis() - 60_000);
        // Setting the end one minute in the past makes both auctions count as ended on the next
        // request.
        lens.put("end_ms", System.currentTimeMillis() - 60_000);

        click(a.findViewById(R.id.pager).getRootView(), R.id.function_won);
        // Eight rows: the six from before plus the purchase and the auction the member led.
        RecyclerView won = list(a.findViewById(R.id.layout_won), 8);
        JSONObject bought = backend.db().where("ebay_won", o -> o.optString("item_id").equals("334455667716")).get(0);
        assertEquals("119.98", bought.optString("won_price")); // two at US$59.99
        // A newly settled win starts in state 201 and gets a payment button.
        assertEquals("201", bought.optString("state"));
        assertEquals(View.VISIBLE, row(won, 1).findViewById(R.id.btn_write).getVisibility());
        // Exactly one won record is created for the console, so repeated loads do not settle it
        // twice.
        assertTrue(backend.db().where("ebay_won", o -> o.optString("item_id").equals("334455667714")).size() == 1);

        click(a.findViewById(R.id.pager).getRootView(), R.id.function_lost);
        // Four rows: the three from before plus the lost lens.
        list(a.findViewById(R.id.layout_lost), 4);
        assertTrue(backend.db().where("ebay_lost", o -> o.optString("item_id").equals("334455667708")).size() == 1);
    }

    // ---- lost list

    @Test
    public void lostListSortAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(3).get();
        View section = a.findViewById(R.id.layout_lost);
        RecyclerView rv = list(section, 3);
        View golf = row(rv, 0); // ended latest
        assertEquals("Titleist Pro V1 Golf Balls 2 Dozen - Mint Condition", text(golf, R.id.title));
        assertEquals("32.00", text(golf, R.id.price));
        // The buy price here is below the current price.
        assertEquals("30.00", text(golf, R.id.buy));
        assertEquals("出價已被超越，未得標", text(golf, R.id.bid_hint));

        sortBy(section, R.id.bid_sort_layout, 1); // end time, oldest first
        assertTrue(idleUntil(() -> row(section.<RecyclerView>findViewById(R.id.recyclerView), 0) != null
                && text(row(section.findViewById(R.id.recyclerView), 0), R.id.title).startsWith("Nikon Z6 II")));
        rv = list(section, 3);
        // Ended rows show the end timestamp in to_end instead of a countdown.
        assertEquals("2026-11-28 14:02:10", text(row(rv, 0), R.id.to_end));
        Dialog confirm = dialogOf(row(rv, 1), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(section, 2);
        // Deleting row 1 drops the list to 2 and removes record 7403.
        assertNull(record("ebay_lost", "bca_id", "7403"));
    }

    // ---- completed orders

    @Test
    public void completedOrdersSortSearchAndArchive() {
        loginMember();
        EbayItemFunctionActivity a = hub(7).get();
        View section = a.findViewById(R.id.layout_done);
        RecyclerView rv = list(section, 3);
        // The label gives the shown range and the total, here 1~3 of 3.
        assertEquals("1~3件 / 3件", text(section, R.id.done_count_tv));
        assertEquals("Dyson V15 Detect Cordless Vacuum Cleaner", text(row(rv, 0), R.id.title)); // newest first
        assertEquals("17,650", text(row(rv, 0), R.id.tw_price));

        EditText search = section.findViewById(R.id.done_search);
        search.setText("garmin");
        // Searching is started from the keyboard's done action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        rv = list(section, 2);
        assertEquals("1~2件 / 2件", text(section, R.id.done_count_tv));

        // under two characters: the hint, and nothing is asked
        search.setText("g");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The one-letter query is refused on the device, so the hint is shown without any wait.
        assertEquals(View.VISIBLE, section.findViewById(R.id.no_result).getVisibility());
        assertEquals("請確保關鍵字為兩個字元以上", text(section, R.id.no_result_tv));

        search.setText("walkman"); // only in the archive
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The archived item is not found among current orders, so the no-match message is awaited.
        assertTrue(idleUntil(() -> section.findViewById(R.id.no_result).getVisibility() == View.VISIBLE
                && text(section, R.id.no_result_tv).equals("查無相符資料")));

        click(section, R.id.done_history);
        // The archive hides the search area, so archived rows cannot be searched here.
        assertEquals(View.GONE, section.findViewById(R.id.linearLayout).getVisibility());
        rv = list(section, 1);
        View old = row(rv, 0);
        assertEquals("Sony Walkman TPS-L2 Cassette Player 1979", text(old, R.id.title));
        click(old, R.id.btn_sel);
        Intent archived = nextStarted(a);
        assertEquals(EbayItemDetailListActivity.class.getName(), target(archived));
        // The default of false means this only passes if the extra is actually set to true.
        assertTrue(archived.getBooleanExtra("isHistoryData", false));
        assertEquals("EB24031501", archived.getStringExtra("packing_id"));
        click(old, R.id.relativeLayout);
        assertNull(nextStarted(a)); // archived rows open no item page

        click(section, R.id.done_now);
        list(section, 3);
        sortBy(section, R.id.done_sort_layout, 2); // won price, high to low
        // The rows are rebound after sorting, so row 0 is looked up again on each poll.
        assertTrue(idleUntil(() -> row(section.<RecyclerView>findViewById(R.id.recyclerView), 0) != null
                && text(row(section.findViewById(R.id.recyclerView), 0), R.id.title).startsWith("Garmin Fenix 7")));
        rv = list(section, 3);
        click(row(rv, 0), R.id.btn_sel);
        Intent live = nextStarted(a);
        // The default of true means this only passes if the extra is actually sent as false.
        assertFalse(live.getBooleanExtra("isHistoryData", true));
        assertEquals("EB26102201", live.getStringExtra("packing_id"));
    }

    // ---- bid history, questions to sellers

    @Test
    public void bidHistoryNewestFirst() {
        loginMember();
        EbayItemFunctionActivity a = hub(6).get();
        // Five rows, newest first. The status and bid texts begin with a space.
        RecyclerView rv = rows(a, R.id.layout_history, 5);
        View first = row(rv, 0);
        assertEquals("Canon EOS R6 Mirrorless Camera Body Only - Low Shutter Count", text(first, R.id.title));
        assertEquals(" 設定結標前出價", text(first, R.id.status));
        // The amount carries a thousands separator and the currency name as a suffix.
        assertEquals(" 1,300美元", text(first, R.id.bid));
        assertEquals(" 取消出價", text(row(rv, 2), R.id.status));
        click(first, R.id.relativeLayout);
        assertEquals("334455667707", nextStarted(a).getStringExtra("item_id"));
    }

    @Test
    public void questionsCancelAndRate() {
        loginMember();
        EbayItemFunctionActivity a = hub(5).get();
        View section = a.findViewById(R.id.layout_qna);
        RecyclerView rv = list(section, 3);
        View open = row(rv, 0);
        assertEquals("請問電池循環次數是多少？", text(open, R.id.add_cn_qna));
        assertEquals(View.VISIBLE, open.findViewById(R.id.cancel_qna).getVisibility());
        // Open questions offer cancel but no rating.
        assertEquals(View.GONE, open.findViewById(R.id.relativeLayout_rate).getVisibility());

        click(open, R.id.cancel_qna);
        // Cancelling marks is_deleted as 1 instead of deleting the record.
        assertTrue(idleUntil(() -> "1".equals(record("ebay_qna", "sn", "8101").optString("is_deleted"))));
        assertTrue(idleUntil(() -> {
            View first = row(section.findViewById(R.id.recyclerView), 0);
            return first != null && first.findViewById(R.id.canceled_qna).getVisibility() == View.VISIBLE;
        }));
        // The cancelled question stays in the list, so the reload still has 3 rows, with row 0 now
        // shown as cancelled.
        RecyclerView reloaded = list(section, 3);
        assertEquals("此提問已取消", text(row(reloaded, 0), R.id.reply_cn_qna));

        View answered = row(reloaded, 1);
        assertEquals("快門約 3,200 次，附原廠盒與說明書。", text(answered, R.id.reply_cn_qna));
        // Only answered questions show the rating row. Star 4 stores an evaluation of 4.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.relativeLayout_rate).getVisibility());
        click(answered, R.id.star_imv4);
        assertTrue(idleUntil(() -> "4".equals(record("ebay_qna", "sn", "8102").optString("evaluation"))));
        // a rated reply can't be rated again
        click(row(reloaded, 2), R.id.star_imv1);
        idleFor(200);
        // The earlier rating of 5 is kept.
        assertEquals("5", record("ebay_qna", "sn", "8103").optString("evaluation"));
    }

    @Test
    public void questionAnsweredMeanwhileCantBeCancelled() throws Exception {
        loginMember();
        EbayItemFunctionActivity a = hub(5).get();
        RecyclerView rv = list(a.findViewById(R.id.layout_qna), 3);
        // The reply is added after the list has loaded, so the row still offers cancel. The server
        // then refuses and leaves is_deleted at 0.
        record("ebay_qna", "sn", "8101").put("reply_str_cn", "約 120 次。").put("reply_time_en", "2026-12-16 03:00:00");
        click(row(rv, 0), R.id.cancel_qna);
        assertTrue(toasted("賣家已回覆，無法取消提問"));
        assertEquals("0", record("ebay_qna", "sn", "8101").optString("is_deleted"));
    }

    // ---- compare list (through compare_apis.php, branch eBay)

    @Test
    public void compareListSortMemoAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(4).get();
        View section = a.findViewById(R.id.layout_compare);
        RecyclerView rv = list(section, 3);
        View seiko = row(rv, 0); // added last
        assertEquals("Seiko Prospex SPB143 Diver 200m Automatic Watch", text(seiko, R.id.title));
        assertEquals("和 SPB317 比較", text(seiko, R.id.item_memo));
        // Ended items label their price as the closing price.
        assertEquals("結標價格", text(row(rv, 2), R.id.price_tv)); // the ended golf balls

        Dialog memo = dialogOf(row(rv, 1), R.id.btn_memo);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("記憶體 16GB 版本");
        click(memo, R.id.save_layout);
        // The memo is shown in the row and saved as the record's memo field.
        assertTrue(idleUntil(() -> text(row(rv, 1), R.id.item_memo).equals("記憶體 16GB 版本")));
        assertEquals("記憶體 16GB 版本", record("ebay_compare", "compare_id", "7601").optString("memo"));

        click(row(rv, 1), R.id.relativeLayout);
        assertEquals("334455667705", nextStarted(a).getStringExtra("item_id"));

        Dialog confirm = dialogOf(row(rv, 2), R.id.btn_delete);
        click(confirm, R.id.cancel_layout);
        list(section, 2);
        assertNull(record("ebay_compare", "compare_id", "7603"));
        // The menu counter falls from 3 to 2 once the delete goes through, so it is awaited.
        assertTrue(idleUntil(() -> text(section.getRootView(), R.id.tv_compare).equals("比價清單(2)")));

        sortBy(section, R.id.compare_sort_layout, 3); // price, low to high
        assertTrue(idleUntil(() -> row(section.<RecyclerView>findViewById(R.id.recyclerView), 0) != null
                && text(row(section.findViewById(R.id.recyclerView), 0), R.id.title).startsWith("Lenovo")));
    }

    // ---- favourites and blocklist

    @Test
    public void favouriteCategoriesOpenEditAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(8).get();
        // Favourite categories live on page 1 of the pager, and opening the hub at index 8 lands
        // there.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        View section = a.findViewById(R.id.layout_category);
        RecyclerView rv = list(section, 2);
        View lenses = row(rv, 0);
        // dm shows the full path to the category, while path shows only its last name.
        assertEquals("相機與攝影 > 鏡頭與濾鏡", text(lenses, R.id.dm));
        assertEquals("鏡頭與濾鏡", text(lenses, R.id.path));

        click(lenses, R.id.dm);
        Intent open = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(open));
        // Tapping the path starts a list for the stored category id.
        assertEquals("3323", open.getStringExtra("category_id"));

        click(lenses, R.id.more);
        // Edit and delete stay hidden until more is pressed, which is why row 1 presses more
        // before delete as well.
        assertEquals(View.VISIBLE, lenses.findViewById(R.id.edit).getVisibility());
        Dialog edit = dialogOf(lenses, R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("找 RF 24-70");
        click(edit, R.id.save_layout);
        // The memo is saved as the record's comment.
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.memo).equals("找 RF 24-70")));
        assertEquals("找 RF 24-70", record("ebay_favorite_category", "sn", "7701").optString("comment"));

        click(row(rv, 1), R.id.more);
        Dialog confirm = dialogOf(row(rv, 1), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(section, 1);
        assertNull(record("ebay_favorite_category", "sn", "7702"));
    }

    @Test
    public void favouriteKeywordsSortSearchAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(9).get();
        View section = a.findViewById(R.id.layout_keyword);
        RecyclerView rv = list(section, 3);
        assertEquals("leica", text(row(rv, 0), R.id.keyword));
        // This count label uses a hyphen, whereas the completed-orders label uses a tilde.
        assertEquals("1-3件 / 3件", text(section, R.id.count_tv));

        click(section, R.id.keyword_sort_layout);
        // The keyword sort is a dialog of time options rather than a spinner, so sortBy does not
        // fit here.
        click(ShadowDialog.getLatestDialog(), R.id.time_rl_2); // oldest first
        assertTrue(idleUntil(() -> {
            View first = row(section.findViewById(R.id.recyclerView), 0);
            return first != null && text(first, R.id.keyword).equals("air jordan 1");
        }));
        RecyclerView sorted = list(section, 3);
        // A keyword row shows the category path it was saved under.
        assertEquals("服飾、鞋子與配件 > 男鞋", text(row(sorted, 0), R.id.category));
        click(row(sorted, 0), R.id.keyword);
        Intent search = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(search));
        // Tapping the keyword starts a list search for it.
        assertEquals("air jordan 1", search.getStringExtra("keyword"));

        Dialog edit = dialogOf(row(sorted, 1), R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("OLED 白色");
        click(edit, R.id.save_layout);
        assertTrue(idleUntil(() -> "OLED 白色".equals(record("ebay_favorite_keyword", "sn", "7802").optString("comment"))));

        Dialog confirm = dialogOf(row(sorted, 2), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(section, 2);
        assertNull(record("ebay_favorite_keyword", "sn", "7801"));
    }

    @Test
    public void favouriteSellersBrowseEditAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(10).get();
        View section = a.findViewById(R.id.layout_seller);
        RecyclerView rv = list(section, 2);
        // Sellers use the same hyphen count label as keywords.
        assertEquals("1-2件 / 2件", text(section, R.id.count_tv));
        View cameras = row(rv, 0);
        assertEquals("camera_pros_il", text(cameras, R.id.seller));
        assertEquals("鏡頭保存良好", text(cameras, R.id.memo));

        click(cameras, R.id.seller);
        Intent items = nextStarted(a);
        assertEquals(EbayCategoryListActivity.class.getName(), target(items));
        // Tapping a seller starts a list filtered by that seller.
        assertEquals("camera_pros_il", items.getStringExtra("search_seller"));

        Dialog edit = dialogOf(cameras, R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("回覆很快");
        click(edit, R.id.save_layout);
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.memo).equals("回覆很快")));
        // The edited memo is stored as the record's comment.
        assertEquals("回覆很快", record("ebay_favorite_seller", "sn", "7901").optString("comment"));

        Dialog confirm = dialogOf(row(rv, 1), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(section, 1);
        assertNull(record("ebay_favorite_seller", "sn", "7902"));
    }

    @Test
    public void blockedSellersShowSwitchEditAndDelete() {
        loginMember();
        EbayItemFunctionActivity a = hub(11).get();
        View section = a.findViewById(R.id.layout_blocklist);
        RecyclerView rv = list(section, 2);
        View golf = row(rv, 1);
        assertEquals("golf_bargains", text(golf, R.id.seller));
        Switch show = golf.findViewById(R.id.black_show_switch);
        assertFalse(show.isChecked());
        // The switch mirrors is_list_item for each row: row 0 is on, row 1 is off.
        assertTrue(((Switch) row(rv, 0).findViewById(R.id.black_show_switch)).isChecked());

        show.setChecked(true);
        assertTrue(idleUntil(() -> "1".equals(record("ebay_blocklist", "sn", "8001").optString("is_list_item"))));
        // Flipping the switch writes is_list_item as 1 and leaves the comment unchanged.
        assertEquals("商品描述不符", record("ebay_blocklist", "sn", "8001").optString("comment"));

        Dialog edit = dialogOf(row(rv, 0), R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("賣仿品");
        click(edit, R.id.save_layout);
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.memo).equals("賣仿品")));
        // Editing the memo leaves the switch value of 1 in place.
        assertEquals("1", record("ebay_blocklist", "sn", "8002").optString("is_list_item"));

        Dialog confirm = dialogOf(row(rv, 1), R.id.delete);
        click(confirm, R.id.cancel_layout);
        list(section, 1);
        // Deleting row 1 removes record 8001, the row whose switch was flipped above.
        assertNull(record("ebay_blocklist", "sn", "8001"));
    }

    // ---- the error paths the code checks

    @Test
    public void loggedOutOrLapsedLoginIsAsked() {
        EbayItemFunctionActivity a = hub(3).get();
        // Logged out, the hub raises the log-in toast.
        assertEquals("請先登入會員", lastToast());
        idleFor(200);
        // After the idle, the adapter is still null, so the lost list never loaded any rows.
        assertNull(((RecyclerView) a.findViewById(R.id.layout_lost).findViewById(R.id.recyclerView)).getAdapter());

        // An id the backend does not know makes each section get a refusal. Three sections check
        // the three reply forms.
        login("U99999", "路人");
        hub(0); // the active watchlist shows the server's message
        assertTrue(toasted("請重新登入"));
        hub(2); // legacy reply: error_code 300
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
        // Dismissing the first dialog makes sure the next wait is met only by a new dialog, not by
        // this one.
        lastDialog().dismiss();
        hub(4); // newer reply: error 403 PERMISSION_DENIED_USER
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
    }

    @Test
    public void loggedOutWonButtonsCrashNothing() {
        EbayItemFunctionActivity a = hub(2).get();
        View section = a.findViewById(R.id.layout_won);
        // Select-all and cancel-all run while logged out. Check then finds nothing ticked and
        // shows its usual toast.
        click(section, R.id.wonlist_select_all);
        click(section, R.id.wonlist_cancel_all);
        click(section, R.id.wonlist_check);
        assertEquals("請先勾選商品", lastToast());
    }
}
