/*
 * Drives ItemFunctionActivity, the member's auction hub, under Robolectric. Most tests log in
 * through the base class, open the hub on one section through the integer "function" extra, act on
 * rows and dialogs, and then check both the views and the records in the test backend's store.
 * Section lists are read through list(), whose last argument is the row count expected at that
 * moment, so a smaller count after a delete is itself the check that the row left. Dialog buttons
 * are reached through ShadowDialog's latest dialog, started screens through nextStarted, and
 * backend changes through record() lookups keyed by list name and field. Two static fields on the
 * activities carry state between screens and are reset before each test.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import tw.com.telnotor.ebay.EbayItemFunctionActivity;

/** The my-auctions hub: every list it switches to, their row actions, and the zero-card check on return. */
public class ItemFunctionTest extends AppTestCase {

    /**
     * Runs before each test. Both static fields outlive a single activity and a single test in the
     * same process, so a reload_won left true by the appraisal confirm test would change how the
     * next hub reacts on resume.
     */
    @Before
    public void hubState() {
        ItemFunctionActivity.reload_won = false;
        MainActivity.TAG_CLASS_IN = 0;
    }

    /** Opens the hub as the other screens do: extra function 0..11. */
    static ItemFunctionActivity open(int function) {
        // Returns the activity that controller() has already brought to the resumed state; tests
        // that pause and resume the hub keep the controller instead.
        return controller(function).get();
    }

    static ActivityController<ItemFunctionActivity> controller(int function) {
        // The extra picks the opening section. As these tests use it: 0 watchlist, 1 bids, 2 won,
        // 3 lost, 4 compare, 5 questions, 6 bid history, 7 completed orders, 8 favourite
        // categories, 9 keywords, 10 sellers, 11 blocklist.
        Intent i = new Intent(app(), ItemFunctionActivity.class).putExtra("function", function);
        // setup() takes the activity through create, start and resume, so its first loads have
        // been started when the caller gets it.
        return Robolectric.buildActivity(ItemFunctionActivity.class, i).setup();
    }

    static RecyclerView list(View section, int n) {
        // Shortcut for the sections whose list uses the shared recyclerView id; the watchlist
        // sections use recyclerView_watchlist and call the three-argument form.
        return list(section, R.id.recyclerView, n);
    }

    static View row(RecyclerView rv, int i) {
        // findViewByPosition returns null for a position the layout manager has not laid out,
        // which is why the polling lambdas below check a row for null before reading it.
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static void click(View root, int id) {
        // performClick runs the click listener at once on the test thread; anything the listener
        // posts still needs the looper to idle before its effect shows.
        root.findViewById(id).performClick();
    }

    /** Clicks a row's button that opens a dialog, and returns that dialog. */
    static Dialog dialogOf(View row, int id) {
        click(row, id);
        // getLatestDialog returns the most recently shown dialog, so the click has to show its
        // dialog before returning; a button that showed nothing would hand back an earlier dialog.
        return ShadowDialog.getLatestDialog();
    }

    JSONObject record(String list, String key, String value) {
        // Gives the stored record whose field equals the value, or null. Tests read null as proof
        // that a delete reached the store, and several change the returned object in place before
        // the screen loads it.
        return backend.db().find(list, key, value);
    }

    List<JSONObject> mine(String list) {
        // Narrows a list to the records whose user field is the logged-in test user.
        return backend.db().where(list, o -> USER_ID.equals(o.optString("user")));
    }

    // ---- watchlist

    @Test
    public void watchlistMemoCompareAndDelete() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(0);
        // Function 0 opens on the watchlist, whose active list holds three rows.
        RecyclerView rv = list(a.findViewById(R.id.layout_watchlist), R.id.recyclerView_watchlist, 3);
        assertEquals("追蹤清單", text(a, R.id.search_bar_title));
        // The header count 5 matches the three active rows here plus the two ended rows listed
        // under watchlist_end in the next test; one delete below takes it to 4.
        assertTrue(idleUntil(() -> text(a, R.id.tv_watchlist).equals("追蹤清單(5)")));
        // sorted by time left: the figure ends first, the watch last
        View watch = row(rv, 2);
        assertEquals("SEIKO Presage 機械錶 自動上鍊", text(watch, R.id.title));
        // Formatted prices and memos carry a leading space, so the expected strings keep it.
        assertEquals(" 42,000", text(watch, R.id.price));
        assertEquals(" 55,000", text(watch, R.id.buy));
        assertEquals(" 送爸爸的生日禮物", text(watch, R.id.item_memo));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.relativeLayout2).getVisibility()); // no buy-now price

        // The memo dialog is opened on the third row, the watch, whose record has bcaId 3001 as
        // the next check shows.
        Dialog memo = dialogOf(watch, R.id.btn_memo);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("生日前要結標");
        // save_layout lives in the dialog's own window, so it is looked up from the dialog's decor
        // view, not from the activity.
        click(memo.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(idleUntil(() -> record("auction_watchlist", "bcaId", "3001").optString("memo").equals("生日前要結標")));
        // row(rv, 2) is fetched again inside the lambda because the list may rebind or replace
        // that row's view after the save.
        assertTrue(idleUntil(() -> text(row(rv, 2), R.id.item_memo).equals(" 生日前要結標")));

        // Adding to the compare list is checked twice: by the toast and by an auction_compare
        // record for this user carrying the watch's item id.
        click(watch, R.id.btn_compare);
        assertTrue(idleUntil(() -> "已成功加入".equals(lastToast())));
        assertTrue(mine("auction_compare").stream().anyMatch(o -> o.optString("itemId").equals("x1150234585")));

        // Deletes the first row, the item ending soonest.
        Dialog confirm = dialogOf(row(rv, 0), R.id.btn_delete);
        // In this confirm dialog cancel_layout is the button that carries out the removal, as
        // record 3003 being gone afterwards shows.
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        // Asking for two rows is the check that the deleted row left the list.
        list(a.findViewById(R.id.layout_watchlist), R.id.recyclerView_watchlist, 2);
        assertNull(record("auction_watchlist", "bcaId", "3003"));
        assertTrue(idleUntil(() -> text(a, R.id.tv_watchlist).equals("追蹤清單(4)")));
    }

    @Test
    public void endedWatchlistDeleteRemovesTheRow() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(0);
        list(a.findViewById(R.id.layout_watchlist), R.id.recyclerView_watchlist, 3);
        // watchlist_end switches to the ended items, which live in their own layout_watchlist_over
        // section with a separate list of two rows.
        click(a.findViewById(R.id.layout_watchlist), R.id.watchlist_end);
        View over = a.findViewById(R.id.layout_watchlist_over);
        assertEquals(View.VISIBLE, over.getVisibility());
        RecyclerView rv = list(over, R.id.recyclerView_watchlist, 2);
        assertEquals(" 已結束", text(row(rv, 0), R.id.to_end));

        // the memo of an ended item goes to addEndWatchListMemo
        Dialog memo = dialogOf(row(rv, 0), R.id.btn_memo);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("已結標");
        click(memo.getWindow().getDecorView(), R.id.save_layout);
        // The ended row's memo is saved on record x1150234505, so the first ended row belongs to
        // that item.
        assertTrue(idleUntil(() -> record("auction_watchlist", "itemId", "x1150234505").optString("memo").equals("已結標")));

        // Deleting the second ended row removes record x1150234506 and leaves one row, and
        // isFinishing stays false, so the delete does not close the hub.
        Dialog confirm = dialogOf(row(rv, 1), R.id.btn_delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(over, R.id.recyclerView_watchlist, 1);
        assertNull(record("auction_watchlist", "itemId", "x1150234506"));
        assertFalse(a.isFinishing());
    }

    // ---- bids

    @Test
    public void bidsRefreshEvery30SecondsAndCancel() throws Exception {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(1);
        View section = a.findViewById(R.id.layout_bid);
        RecyclerView rv = list(section, 2); // the bid on an ended item is gone
        View top = row(rv, 0);
        assertEquals("坂本龍一 黑膠唱片 初版", text(top, R.id.title));
        // The outbid top row shows the re-bid hint and hides its cancel button.
        assertEquals("出價已被超越，請再次出價", text(top, R.id.bid_hint));
        assertEquals(View.GONE, top.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("目前為最高出價者", text(row(rv, 1), R.id.bid_hint));
        // time_left shows a countdown ending in the auto-refresh text, which proves the refresh
        // timer is running before time is advanced.
        assertTrue(idleUntil(() -> text(section, R.id.time_left).endsWith("秒後自動更新")));

        // a bid placed meanwhile shows after the 30 s refresh
        backend.db().add("auction_bids", new JSONObject().put("bidId", "9901").put("user", USER_ID)
                .put("itemId", "x1150234574").put("maxBid", "10000").put("bidType", "1").put("time", "2026-12-16 10:00:00"));
        // Advancing the main looper by 31 seconds passes the 30-second refresh once, so the bid
        // written straight into the store appears as a third row without any user action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        rv = list(section, 3);

        // The test does not fix the order after the refresh, so the loop finds the row whose title
        // has the watch's prefix; watch stays -1 if no title matches.
        int watch = -1;
        for (int i = 0; i < 3; i++) if (text(row(rv, i), R.id.title).startsWith("Citizen")) watch = i;
        Dialog confirm = dialogOf(row(rv, watch), R.id.btn_cancel);
        // Confirming with cancel_layout removes bid record 3101 and the list returns to two rows.
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 2);
        assertNull(record("auction_bids", "bidId", "3101"));
    }

    // ---- won items

    @Test
    public void wonItemsSelectAndOrderServices() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(2);
        View section = a.findViewById(R.id.layout_won);
        // Function 2 opens the won list with four rows; the first row, an abandoned win, has no
        // checkbox and so cannot be selected.
        RecyclerView rv = list(section, 4);
        assertEquals(View.VISIBLE, section.findViewById(R.id.abandon_layout).getVisibility());
        assertEquals("已棄標", text(row(rv, 0), R.id.wonlist_hint));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.cb).getVisibility());

        // With nothing checked, the repackage button only shows the select-first toast and opens
        // no dialog.
        click(section, R.id.wonlist_change);
        assertEquals("請先勾選商品", lastToast());

        // select all leaves the abandoned item out; the paid one can't be put off
        click(section, R.id.wonlist_select_all);
        // Select all checks each row that has a checkbox: row 1 becomes checked and row 0 stays
        // unchecked.
        assertTrue(idleUntil(() -> ((CheckBox) row(rv, 1).findViewById(R.id.cb)).isChecked()));
        assertFalse(((CheckBox) row(rv, 0).findViewById(R.id.cb)).isChecked());
        // Put-off payment refuses the request while a selected row is already paid or put off, and
        // names that item in the toast.
        click(section, R.id.wonlist_delay);
        assertTrue(idleUntil(() -> "Sony α7 III 無反相機 機身 已付款或已申請延後付款".equals(lastToast())));
        ((CheckBox) row(rv, 1).findViewById(R.id.cb)).setChecked(false);
        // After row 1 is unchecked the request goes through, and both selected records, 5001 and
        // 5002, get isExtend 1.
        click(section, R.id.wonlist_delay);
        assertTrue(idleUntil(() -> "延後付款申請成功".equals(lastToast())));
        assertEquals("1", record("auction_won", "bcaId", "5001").optString("isExtend"));
        assertEquals("1", record("auction_won", "bcaId", "5002").optString("isExtend"));

        click(section, R.id.wonlist_change);
        // The repackage dialog lists the selected items; its content is polled because it may fill
        // in after the dialog shows.
        Dialog repackage = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> shows(repackage.getWindow().getDecorView(), "任天堂 Switch Lite 主機 藍綠色")));
        click(repackage.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(idleUntil(() -> "重新包裝申請成功".equals(lastToast())));
        // Record 5001 is the unpaid fourth row, so its bag icon appears on row 3 once repackage is
        // 1.
        assertEquals("1", record("auction_won", "bcaId", "5001").optString("repackage"));
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.img_bag).getVisibility());

        click(section, R.id.wonlist_check);
        Dialog services = ShadowDialog.getLatestDialog();
        View d = services.getWindow().getDecorView();
        assertEquals(" 600", text(d, R.id.dollar)); // leak check, 2 items
        ((CheckBox) d.findViewById(R.id.cb3)).setChecked(true);
        // Checking cb3 raises the total from 600 to 10500; the expected text has no leading space
        // at this value, unlike the opening figure.
        assertEquals("10500", text(d, R.id.dollar));
        click(d, R.id.save_layout);
        assertTrue(idleUntil(() -> "申請成功".equals(lastToast())));
        // The saved appraisal for 5002 carries appraisalApply 1 and a nested appraisal object at
        // level 3, the option checked as cb3.
        JSONObject won = record("auction_won", "bcaId", "5002");
        assertEquals("1", won.optString("appraisalApply"));
        assertEquals("3", won.optJSONObject("appraisal").optString("level"));
    }

    @Test
    public void wonRowsOpenPaymentOrderDetailAndAppraisalAndCancelServices() throws Exception {
        // Marks record 5003 as having leak check before the hub loads, so the paid row can show
        // the leak icon tapped at the end.
        record("auction_won", "bcaId", "5003").put("leakApply", "1");
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(2);
        RecyclerView rv = list(a.findViewById(R.id.layout_won), 4);
        // Row 1 is the paid win, bcaId 5003 as the appraisal extra shows; row 3 is the unpaid one,
        // and only it offers the pay button.
        View paid = row(rv, 1);
        View unpaid = row(rv, 3);
        assertEquals(View.GONE, paid.findViewById(R.id.btn_write).getVisibility());

        // The pay button starts the won-order payment screen with the item id in aid and a
        // PackingId extra.
        click(unpaid, R.id.btn_write);
        Intent pay = nextStarted(a);
        assertEquals(ItemBidWoneOrderActivity.class.getName(), target(pay));
        assertEquals("x1150234501", pay.getStringExtra("aid"));
        assertEquals("", pay.getStringExtra("PackingId"));

        // The paid row's detail button opens the order list for its item id instead.
        click(paid, R.id.btn_detail);
        Intent detail = nextStarted(a);
        assertEquals(ItemOrderListActivity.class.getName(), target(detail));
        assertEquals("x1150234504", detail.getStringExtra("aid"));

        // relativeLayout2_3 opens the appraisal screen keyed by the bca id, not by the item id.
        click(paid, R.id.relativeLayout2_3);
        Intent appraisal = nextStarted(a);
        assertEquals(ItemAppraisalActivity.class.getName(), target(appraisal));
        assertEquals("5003", appraisal.getStringExtra("bca_id"));

        // tapping the bag cancels the repackage; the leak icon asks first
        click(paid, R.id.img_bag);
        // Cancelling repackage needs no confirm: the toast and repackage 0 on record 5003 follow
        // the tap directly.
        assertTrue(idleUntil(() -> "已取消重新包裝".equals(lastToast())));
        assertEquals("0", record("auction_won", "bcaId", "5003").optString("repackage"));
        // The leak icon is read from a fresh row(rv, 1) because the row may have been rebound
        // after the repackage change.
        Dialog confirm = dialogOf(row(rv, 1), R.id.img_leak);
        assertTrue(shows(confirm.getWindow().getDecorView(), "確定要取消漏件檢查服務嗎？"));
        // cancel_layout confirms this dialog too, and leakApply goes back to 0.
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> "已取消漏件檢查".equals(lastToast())));
        assertEquals("0", record("auction_won", "bcaId", "5003").optString("leakApply"));
    }

    // ---- zero-card payment confirmed on return; the rating prompt after a payment

    @Test
    public void zeroCardPaymentIsConfirmedOnReturn() throws Exception {
        // Seeds a paid instalment order for bcaId 5001 with a choices object, so confirming it on
        // return has settings to apply to the won record.
        backend.db().add("zero_card_orders", new JSONObject().put("order_id", "ZC8801").put("user", USER_ID)
                .put("status", "paid").put("kind", "pay1").put("bcaIds", new JSONArray().put("5001"))
                .put("aid", "x1150234501").put("reward", "0").put("choices", new JSONObject().put("oversea", "1")
                        .put("transportJp", "3").put("repackage", "0").put("isExtend", "0")));
        login(USER_ID, "小明");
        // Keeps the controller so the hub can be paused and resumed the way it would be on return
        // from another app.
        ActivityController<ItemFunctionActivity> c = controller(2);
        View section = c.get().findViewById(R.id.layout_won);
        list(section, 4);
        // back from the instalment company's page, where the payment screen sent the user
        payingByZeroCard("ZC8801");
        // pause then resume runs the hub's resume handling, which reads the ZERO_CARD_CHECK flag
        // and the order id written just before.
        c.pause().resume();
        assertTrue(idleUntil(() -> "零卡分期付款成功".equals(lastToast())));
        // getBoolean defaults to true here, so reading false shows the flag was written back as
        // false, not merely removed.
        assertFalse(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getBoolean("ZERO_CARD_CHECK", true));
        // The won record moves to status 22; the unpaid case below leaves it at 21.
        assertEquals("22", record("auction_won", "bcaId", "5001").optString("status"));
        // the member's ZeroCard records list the payment under the packing it paid
        String packing = record("auction_won", "bcaId", "5001").optString("packingId");
        // The packing id is the failure message, so a wrong value is printed; it has to start with
        // TA and have a matching zero_card_records entry.
        assertTrue(packing, packing.startsWith("TA") && record("zero_card_records", "packing_id", packing) != null);
        assertTrue(idleUntil(() -> {
            // Row 3 is the 5001 row; it is null-checked because the list reloads after the payment
            // is confirmed.
            View last = row(section.findViewById(R.id.recyclerView), 3);
            return last != null && text(last, R.id.wonlist_hint).equals("已付款，等待賣家出貨");
        }));
    }

    @Test
    public void unpaidZeroCardOrderShowsTheCompanysAnswer() throws Exception {
        // An unpaid order with no bcaIds or choices; the check below shows the won record keeps
        // status 21.
        backend.db().add("zero_card_orders", new JSONObject().put("order_id", "ZC8802").put("user", USER_ID)
                .put("status", "unpaid").put("kind", "pay1"));
        login(USER_ID, "小明");
        ActivityController<ItemFunctionActivity> c = controller(2);
        list(c.get().findViewById(R.id.layout_won), 4);
        payingByZeroCard("ZC8802");
        c.pause().resume();
        // The toast puts the instalment label before the company's answer.
        assertTrue(idleUntil(() -> "零卡分期：分期付款尚未完成".equals(lastToast())));
        assertEquals("21", record("auction_won", "bcaId", "5001").optString("status"));
    }

    /** What the payment screens keep when they send the user to the instalment company. */
    static void payingByZeroCard(String orderId) {
        // commit writes at once, so the hub's next resume sees both keys.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit()
                .putBoolean("ZERO_CARD_CHECK", true).putString("ZERO_CARD_ORDER_ID", orderId).commit();
    }

    /** How many rating prompts were shown. */
    static long ratingPrompts() {
        // Counts each dialog shown during the test whose view tree holds the rating text, so a
        // second prompt would raise the count even after the first was dismissed.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> shows(d.getWindow().getDecorView(), "到商店給我們評分")).count();
    }

    @Test
    public void reloadAfterPaymentAsksForARatingOnceIn30Days() {
        login(USER_ID, "小明");
        // Opens on the watchlist, so switching to the won section on resume can be seen.
        ActivityController<ItemFunctionActivity> c = controller(0);
        list(c.get().findViewById(R.id.layout_watchlist), R.id.recyclerView_watchlist, 3);
        // Setting reload_won before the resume makes the hub show the won section and one rating
        // prompt.
        ItemFunctionActivity.reload_won = true;
        c.pause().resume();
        assertEquals(1, ratingPrompts());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.layout_won).getVisibility());
        list(c.get().findViewById(R.id.layout_won), 4);

        // A second reload straight after brings no new prompt, which the 30-day limit in the test
        // name covers.
        ItemFunctionActivity.reload_won = true;
        c.pause().resume();
        // idleFor gives any posted prompt time to appear before the count is read.
        idleFor(200);
        assertEquals(1, ratingPrompts());
        // The hub clears reload_won once it has handled the reload.
        assertFalse(ItemFunctionActivity.reload_won);
    }

    // ---- lost auctions

    @Test
    public void lostAuctionsListAndRemove() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(3);
        View section = a.findViewById(R.id.layout_lost);
        // Function 3 lists lost auctions with the latest end first.
        RecyclerView rv = list(section, 2);
        View first = row(rv, 0);
        assertEquals("SEIKO 5 機械錶 自動上鍊", text(first, R.id.title)); // latest end first
        assertEquals(" 9,500", text(first, R.id.buy));
        assertEquals("出價已被超越，未得標", text(first, R.id.bid_hint));

        // Deleting the first row removes record 5102 and leaves one row.
        Dialog confirm = dialogOf(first, R.id.btn_delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 1);
        assertNull(record("auction_lost", "bcaId", "5102"));
    }

    // ---- completed orders

    @Test
    public void completedOrdersSearchAndHistory() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(7);
        View section = a.findViewById(R.id.layout_done);
        RecyclerView rv = list(section, 3);
        // done_count_tv shows the range on screen and the total, here rows 1 to 3 of 3.
        assertEquals("1~3件 / 3件", text(section, R.id.done_count_tv));

        EditText search = section.findViewById(R.id.done_search);
        search.setText("g-shock");
        // The search runs on the IME done action, not while typing; lower-case input still returns
        // the row whose title has the upper-case form.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        rv = list(section, 1);
        assertEquals("Casio G-SHOCK DW-5600 手錶", text(row(rv, 0), R.id.title));

        // under two characters: the hint, and nothing is asked
        search.setText("g");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, section.findViewById(R.id.no_result).getVisibility());
        assertEquals("請確保關鍵字為兩個字元以上", text(section, R.id.no_result_tv));

        // The current list has no match, so the no-result text changes from the length hint to the
        // not-found message.
        search.setText("卡帶隨身聽"); // only in the history
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(idleUntil(() -> section.findViewById(R.id.no_result).getVisibility() == View.VISIBLE));
        assertEquals("查無相符資料", text(section, R.id.no_result_tv));

        // done_history hides the search box and lists the one history order.
        click(section, R.id.done_history);
        assertEquals(View.GONE, section.findViewById(R.id.done_search_layout).getVisibility());
        rv = list(section, 1);
        View old = row(rv, 0);
        assertEquals("Sony Walkman WM-2 卡帶隨身聽", text(old, R.id.title));
        // A history row opens the order list with isHistoryData true and its item id.
        click(old, R.id.btn_detail);
        Intent order = nextStarted(a);
        assertEquals(ItemOrderListActivity.class.getName(), target(order));
        assertTrue(order.getBooleanExtra("isHistoryData", false));
        assertEquals("x1150221873", order.getStringExtra("aid"));

        // done_now returns to the three current orders; the select button's text is the order
        // number.
        click(section, R.id.done_now);
        rv = list(section, 3);
        View bySea = row(rv, 1);
        assertEquals("O26092600007", text(bySea, R.id.btn_sel));
        // Row 1 opens the sea detail screen with state 48, while row 0 opens the detail list.
        click(bySea, R.id.btn_sel);
        Intent sea = nextStarted(a);
        assertEquals(ItemSeaDetailActivity.class.getName(), target(sea));
        assertEquals("48", sea.getStringExtra("state"));
        click(row(rv, 0), R.id.btn_sel);
        assertEquals(ItemDetailListActivity.class.getName(), target(nextStarted(a)));
    }

    // ---- bid history, questions to sellers

    @Test
    public void bidHistoryListsBidsNewestFirst() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(6);
        // Function 6 lists six bid entries, newest first.
        RecyclerView rv = list(a.findViewById(R.id.layout_history), 6);
        View first = row(rv, 0);
        assertEquals("Citizen 機械錶 復古 1970年代", text(first, R.id.title));
        assertEquals(" 20,000日圓", text(first, R.id.bid));
        assertEquals(" 出價成功", text(first, R.id.status));
        // Tapping a row opens the item page for that row's item id.
        click(first, R.id.relativeLayout);
        Intent item = nextStarted(a);
        assertEquals(ItemPageActivity.class.getName(), target(item));
        assertEquals("x1150234586", item.getStringExtra("item_id"));
    }

    @Test
    public void questionsToSellersCancelAndRate() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(5);
        View section = a.findViewById(R.id.layout_qna);
        RecyclerView rv = list(section, 3);
        View open = row(rv, 0);
        assertEquals("請問唱片有刮痕嗎？", text(open, R.id.add_cn_qna));
        // Only a question still open offers the cancel button.
        assertEquals(View.VISIBLE, open.findViewById(R.id.cancel_qna).getVisibility());
        assertEquals("您的評分：", text(row(rv, 2), R.id.rate_tv)); // already rated

        click(open, R.id.cancel_qna);
        // Cancelling marks record 3702 isDeleted 1 instead of removing it, so the row keeps its
        // place and shows the canceled marker.
        assertTrue(idleUntil(() -> "1".equals(record("auction_qna", "sn", "3702").optString("isDeleted"))));
        assertTrue(idleUntil(() -> {
            View first = row(section.findViewById(R.id.recyclerView), 0);
            return first != null && first.findViewById(R.id.canceled_qna).getVisibility() == View.VISIBLE;
        }));
        RecyclerView reloaded = list(section, 3);
        // After the reload the cancelled question's reply field shows the cancelled-question text.
        assertEquals("此提問已取消", text(row(reloaded, 0), R.id.reply_cn_qna));

        View answered = row(reloaded, 1);
        assertEquals("可以調整，會附上拆下的錶節。", text(answered, R.id.reply_cn_qna));
        // Tapping the fourth star stores evaluation 4 on record 3701.
        click(answered, R.id.star_imv4);
        assertTrue(idleUntil(() -> "4".equals(record("auction_qna", "sn", "3701").optString("evaluation"))));
        // a rated reply can't be rated again
        click(row(reloaded, 2), R.id.star_imv1);
        // idleFor gives any save time to run before checking that 3703 still holds 4.
        idleFor(200);
        assertEquals("4", record("auction_qna", "sn", "3703").optString("evaluation"));
    }

    @Test
    public void recycledQuestionRowShowsTheNextEntrysTexts() {
        // Strips the question texts from record 3702 before loading, so row 0 binds with no
        // question and no reply and hides those views.
        JSONObject unasked = record("auction_qna", "sn", "3702");
        unasked.remove("content");
        unasked.remove("contentJp");
        login(USER_ID, "小明");
        RecyclerView rv = list(open(5).findViewById(R.id.layout_qna), 3);
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row(rv, 0)); // no question, no reply
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(holder, 1);
        // Each text view hidden for the empty entry has to become visible again and carry entry
        // 1's texts.
        for (int id : new int[] {R.id.add_cn_qna, R.id.add_jp_qna, R.id.reply_cn_qna, R.id.reply_jp_qna}) {
            assertEquals(View.VISIBLE, holder.itemView.findViewById(id).getVisibility());
        }
        assertEquals("請問錶帶可以調整到17公分嗎？", text(holder.itemView, R.id.add_cn_qna));
        assertEquals("可以調整，會附上拆下的錶節。", text(holder.itemView, R.id.reply_cn_qna));
    }

    // ---- compare list

    @Test
    public void compareListMemoAndDelete() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(4);
        View section = a.findViewById(R.id.layout_compare);
        // Function 4; the third row is an ended item, so its price label reads as the closing
        // price.
        RecyclerView rv = list(section, 3);
        assertEquals("Yamaha 機車零件 LED 頭燈 全新", text(row(rv, 0), R.id.title));
        assertEquals("結標價格", text(row(rv, 2), R.id.price_tv)); // the ended lens

        Dialog memo = dialogOf(row(rv, 0), R.id.btn_memo);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("和原廠比較");
        click(memo.getWindow().getDecorView(), R.id.save_layout);
        // The compare memo has no leading space, unlike the watchlist memo, and lands on record
        // 3202, the first row.
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.item_memo).equals("和原廠比較")));
        assertEquals("和原廠比較", record("auction_compare", "sn", "3202").optString("memo"));

        // Deleting the ended third row removes record 3203.
        Dialog confirm = dialogOf(row(rv, 2), R.id.btn_delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 2);
        assertNull(record("auction_compare", "sn", "3203"));
    }

    // ---- favourites and blocklist

    @Test
    public void favouriteCategoriesEditDeleteAndOpen() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(8);
        // Function 8 also moves the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        View section = a.findViewById(R.id.layout_category);
        RecyclerView rv = list(section, 2);
        View records = row(rv, 0);
        assertEquals("音樂", text(records, R.id.dm));

        // Tapping the category name opens the category list for the stored category id.
        click(records, R.id.dm);
        Intent open = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(open));
        assertEquals("22152", open.getStringExtra("category_id"));

        Dialog edit = dialogOf(records, R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("找初版");
        click(edit.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.memo).equals("找初版")));
        assertEquals("找初版", record("auction_favorite_category", "listId", "3302").optString("memo"));

        // Row 1 is record 3301; row 0, just edited, is 3302.
        Dialog confirm = dialogOf(row(rv, 1), R.id.delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 1);
        assertNull(record("auction_favorite_category", "listId", "3301"));
    }

    @Test
    public void favouriteKeywordsSortSearchAndDelete() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(9);
        View section = a.findViewById(R.id.layout_keyword);
        RecyclerView rv = list(section, 3);
        assertEquals("HHKB", text(row(rv, 0), R.id.keyword));
        // count_tv uses a hyphen where the completed-orders count uses a tilde.
        assertEquals("1-3件 / 3件", text(section, R.id.count_tv));

        click(section, R.id.keyword_sort_layout);
        // The sort dialog's time_rl_2 option reorders the list; the lambda waits for the expected
        // keyword to reach row 0.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.time_rl_2);
        assertTrue(idleUntil(() -> {
            View first = row(section.findViewById(R.id.recyclerView), 0);
            return first != null && text(first, R.id.keyword).equals("SEIKO");
        }));
        RecyclerView sorted = list(section, 3);
        // A keyword tap searches with the saved category id as well as the keyword.
        click(row(sorted, 1), R.id.keyword);
        Intent search = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(search));
        assertEquals("一番賞", search.getStringExtra("keyword"));
        assertEquals("2084045139", search.getStringExtra("category_id"));

        // Deleting the new first row removes record 3401.
        Dialog confirm = dialogOf(row(sorted, 0), R.id.delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 2);
        assertNull(record("auction_favorite_keyword", "listId", "3401"));
    }

    @Test
    public void favouriteSellersMemoNotifyAndDelete() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(10);
        View section = a.findViewById(R.id.layout_seller);
        RecyclerView rv = list(section, 2);
        assertEquals("1-2件 / 2件", text(section, R.id.count_tv));
        View kobe = row(rv, 1);
        assertEquals("watch_kobe", text(kobe, R.id.seller));

        Dialog edit = dialogOf(kobe, R.id.relativeLayout_edit);
        // The notify switch starts on for this seller; switching it off and saving writes isNotify
        // 0 with the new comment.
        Switch notify = edit.findViewById(R.id.show_switch1);
        assertTrue(notify.isChecked());
        notify.setChecked(false);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("錶況好、回覆快");
        click(edit.getWindow().getDecorView(), R.id.btn_save);
        JSONObject seller = record("auction_favorite_seller", "sn", "3501");
        assertTrue(idleUntil(() -> seller.optString("comment").equals("錶況好、回覆快")));
        assertEquals("0", seller.optString("isNotify"));
        assertTrue(idleUntil(() -> text(row(rv, 1), R.id.memo).equals("錶況好、回覆快")));

        // Row 0 opens the seller's page with its id in the sellerId extra.
        click(row(rv, 0), R.id.seller);
        Intent open = nextStarted(a);
        assertEquals("tokyo_vintage", open.getStringExtra("sellerId"));

        // Deleting row 0 removes record 3502 and leaves one row.
        Dialog confirm = dialogOf(row(rv, 0), R.id.relativeLayout_delete);
        click(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 1);
        assertNull(record("auction_favorite_seller", "sn", "3502"));
    }

    @Test
    public void blockedSellersEditAndDelete() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(11);
        View section = a.findViewById(R.id.layout_blocklist);
        RecyclerView rv = list(section, 2);
        View pc = row(rv, 0);
        assertEquals("pc_recycle_jp", text(pc, R.id.seller));
        // bell_slash shows while the block notice is off; after it is turned on and saved, bell
        // shows instead.
        assertEquals(View.VISIBLE, pc.findViewById(R.id.bell_slash).getVisibility());

        Dialog edit = dialogOf(pc, R.id.relativeLayout_edit);
        ((Switch) edit.findViewById(R.id.show_switch1)).setChecked(true);
        // The notice text follows the switch at once, before anything is saved.
        assertEquals("搜尋結果仍會顯示此賣家的商品，並標示黑名單提醒", text(edit.getWindow().getDecorView(), R.id.notice));
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("賣翻新機");
        click(edit.getWindow().getDecorView(), R.id.btn_save);
        JSONObject blocked = record("auction_blocklist", "listId", "3602");
        assertTrue(idleUntil(() -> blocked.optString("memo").equals("賣翻新機")));
        // The saved record has the memo and displayBlockNotice 1.
        assertEquals("1", blocked.optString("displayBlockNotice"));
        assertTrue(idleUntil(() -> row(rv, 0).findViewById(R.id.bell).getVisibility() == View.VISIBLE));

        Dialog confirm = dialogOf(row(rv, 1), R.id.relativeLayout_delete);
        // Unlike the other confirm dialogs, this one is confirmed with sure_layout.
        click(confirm.getWindow().getDecorView(), R.id.sure_layout);
        list(section, 1);
        assertNull(record("auction_blocklist", "listId", "3601"));
    }

    // ---- the menu, and the error paths the code checks

    @Test
    public void menuSwitchesSectionsAndStores() {
        login(USER_ID, "小明");
        ItemFunctionActivity a = open(0);
        // Each pair is a menu button and the section it has to show; titles holds the bar title in
        // the same order, ending back on the watchlist.
        int[][] menu = {
                {R.id.function_bid, R.id.layout_bid}, {R.id.function_won, R.id.layout_won},
                {R.id.function_lost, R.id.layout_lost}, {R.id.function_compare, R.id.layout_compare},
                {R.id.function_qna, R.id.layout_qna}, {R.id.function_history, R.id.layout_history},
                {R.id.function_done, R.id.layout_done}, {R.id.function_category, R.id.layout_category},
                {R.id.function_keyword, R.id.layout_keyword}, {R.id.function_seller, R.id.layout_seller},
                {R.id.function_blocklist, R.id.layout_blocklist}, {R.id.function_watchlist, R.id.layout_watchlist},
        };
        String[] titles = {"競標中", "得標清單", "未得標", "比較清單", "我的問答", "出價紀錄", "已完成", "收藏分類",
                "收藏關鍵字", "收藏賣家", "黑名單", "追蹤清單"};
        for (int i = 0; i < menu.length; i++) {
            // The menu buttons are found from the pager's root view, which reaches the whole
            // window hierarchy.
            click(a.findViewById(R.id.pager).getRootView(), menu[i][0]);
            assertEquals(titles[i], text(a, R.id.search_bar_title));
            assertEquals(View.VISIBLE, a.findViewById(menu[i][1]).getVisibility());
            // idleFor lets each section's loading settle before the next switch.
            idleFor(50);
        }
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

        // expand_ebay starts the other hub activity imported above and finishes this one.
        click(a.getWindow().getDecorView(), R.id.expand_ebay);
        assertEquals(EbayItemFunctionActivity.class.getName(), target(nextStarted(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutOrLapsedLoginIsAsked() {
        // Without a login the hub asks the user to log in and never sets an adapter on the lost
        // list, even after 200 ms.
        ItemFunctionActivity a = open(3);
        assertEquals("請先登入會員", lastToast());
        idleFor(200);
        assertNull(((RecyclerView) a.findViewById(R.id.layout_lost).findViewById(R.id.recyclerView)).getAdapter());

        // An unknown user gets an error reply; both reply forms have to end in the dialog with the
        // know_layout button.
        login("U99999", "路人");
        open(1); // legacy reply: error_code 300
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
        // Dismissed so the next poll cannot pass on this same dialog.
        lastDialog().dismiss();
        open(0); // newer reply: error 403 PERMISSION_DENIED_USER
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
    }

    @Test
    public void loggedOutWonButtonsCrashNothing() {
        // Logged out, select all, cancel all and check must not throw, and check still finds
        // nothing selected.
        View section = open(2).findViewById(R.id.layout_won);
        click(section, R.id.wonlist_select_all);
        click(section, R.id.wonlist_cancel_all);
        click(section, R.id.wonlist_check);
        assertEquals("請先勾選商品", lastToast());
    }

    @Test
    public void appraisalRequestConfirmsTheResult() {
        login(USER_ID, "小明");
        // The appraisal screen is opened directly with the paid row's bca id, 5003.
        ItemAppraisalActivity a = Robolectric.buildActivity(ItemAppraisalActivity.class,
                new Intent(app(), ItemAppraisalActivity.class).putExtra("bca_id", "5003")).setup().get();
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.title).equals("Sony α7 III 無反相機 機身")));
        View v = a.getWindow().getDecorView();
        assertEquals("進階鑑定", text(v, R.id.service));
        assertEquals("鑑定完成，請確認結果", text(v, R.id.now_status));
        assertEquals("鑑定結果：正品", text(v, R.id.status));
        // relativeLayout_title5 stays hidden in this state.
        assertEquals(View.GONE, v.findViewById(R.id.relativeLayout_title5).getVisibility());
        assertEquals("確認鑑定結果", text(v, R.id.btn_action));

        // Confirming finishes the screen and sets the hub's static reload_won, so a hub resuming
        // afterwards reloads its won list; the stored appraisal status becomes 4.
        click(v, R.id.btn_action);
        assertTrue(idleUntil(() -> "已確認鑑定結果".equals(lastToast())));
        assertTrue(a.isFinishing());
        assertTrue(ItemFunctionActivity.reload_won);
        assertEquals("4", record("auction_won", "bcaId", "5003").optJSONObject("appraisal").optString("status"));
    }

    @Test
    public void appraisalActionTheServerRefusesShowsItsMessage() throws Exception {
        // the request was just made (state 1, cancel offered), but appraising starts before the tap
        JSONObject won = record("auction_won", "bcaId", "5002");
        won.put("appraisalApply", "1").put("appraisal", new JSONObject().put("sn", "7002").put("level", "2")
                .put("status", "1").put("applyTime", "2026-12-16 09:00:00"));
        login(USER_ID, "小明");
        ItemAppraisalActivity a = Robolectric.buildActivity(ItemAppraisalActivity.class,
                new Intent(app(), ItemAppraisalActivity.class).putExtra("bca_id", "5002")).setup().get();
        View v = a.getWindow().getDecorView();
        assertTrue(idleUntil(() -> text(v, R.id.btn_action).equals("取消鑑定申請")));
        // Changing the status after the screen has loaded makes the server refuse the cancel when
        // it is tapped.
        won.getJSONObject("appraisal").put("status", "2");
        click(v, R.id.btn_action);
        // The refusal shows the server's message, keeps the screen open and leaves reload_won
        // false.
        assertTrue(idleUntil(() -> "鑑定已開始，無法取消申請".equals(lastToast())));
        assertFalse(a.isFinishing());
        assertFalse(ItemFunctionActivity.reload_won);

        // Removing the stored ID makes the next screen treat the user as logged out, and it asks
        // for a login during setup.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().remove("ID").commit();
        Robolectric.buildActivity(ItemAppraisalActivity.class,
                new Intent(app(), ItemAppraisalActivity.class).putExtra("bca_id", "5002")).setup();
        assertEquals("請先登入會員", lastToast());
    }
}
