/*
 * Opens the order screens directly with the extras the hub's order lists pass, an order_encode_id
 * and an isCancel flag, mostly after logging in through order(). Each test reads the order header,
 * the package blocks inflated into linearLayout_content and their item rows. It then edits or acts
 * on rows through dialogs and checks the change in the order's stored items, found by buy_id
 * through item(). stagesNamed is shared by the checkout, tracking and done screens to check that
 * the eight stage labels are named in order and not cut off. The cancelled-order tests move ticked
 * items to the cart or watchlist, and check the nothing-ticked case both logged in and logged out.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.telnotor.android.R;

/** An order's screens, opened as the hub's order lists open them: in progress, done (live or archived) and cancelled. */
public class OrderDetailTest extends CartTestCase {

    /**
     * Logs in as the fixture user, then opens the screen with the order number and isCancel
     * extras.
     */
    static <T extends android.app.Activity> T order(Class<T> screen, String id, String isCancel) {
        login(USER_ID, "小明");
        return open(screen, "order_encode_id", id, "isCancel", isCancel);
    }

    /** The item rows of the first package block of an order screen. */
    static RecyclerView firstPackage(android.app.Activity a, int n) {
        // Package blocks appear in linearLayout_content, so this waits for at least one child
        // before taking the first block's list of n rows.
        ViewGroup content = a.findViewById(R.id.linearLayout_content);
        assertTrue(idleUntil(() -> content.getChildCount() > 0));
        return list(content.getChildAt(0), n);
    }

    @Test
    public void trackAnOrderAndEditAnItemSpecAndComment() {
        // This order's header total, 3692元, is the same NT$3,692 its row shows in the hub's
        // tracking list.
        JpOrderTrackActivity a = order(JpOrderTrackActivity.class, "JS2612101001", "0");
        assertEquals("JS2612101001", text(a, R.id.jp_info_order_encode_id));
        assertEquals("日本樂天", text(a, R.id.jp_info_host));
        assertEquals("日本空運", text(a, R.id.jp_info_i_transport));
        assertEquals("3692元", text(a, R.id.jp_order_total2));
        assertEquals("訂購處理中", text(a, R.id.orderlist_process));
        RecyclerView items = firstPackage(a, 2);
        View kettle = row(items, 0);
        assertEquals("南部鉄器 鉄瓶 1.2L 日本製", text(kettle, R.id.title));
        assertEquals("顏色:黒", text(kettle, R.id.jp_track_spec));

        Dialog spec = dialogOf(kettle, R.id.jp_track_spec);
        // A spec made only of spaces counts as blank and is refused with the blank-content toast.
        type(spec, R.id.watchlist_jp_dialog_spec, "  ");
        tap(spec.getWindow().getDecorView(), R.id.save_layout);
        assertEquals("修改內容不得為空白", lastToast());
        type(spec, R.id.watchlist_jp_dialog_spec, "顏色:茶");
        tap(spec.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(toasted("修改成功"));
        // Item 7101 is the kettle; the saved spec replaces 顏色:黒.
        assertEquals("顏色:茶", item("JS2612101001", "7101").optString("spec"));
        // Takes the package through firstPackage again instead of reusing items, and waits for row
        // 0 to show the new spec.
        assertTrue(idleUntil(() -> text(row(firstPackage(a, 2), 0), R.id.jp_track_spec).equals("顏色:茶")));

        View chopsticks = row(firstPackage(a, 2), 1);
        assertEquals("變更", text(chopsticks, R.id.jp_track_comment));
        // The chopsticks row (item 7102) labels its comment button 變更, and confirming with an
        // empty comment gives the same blank toast as the spec.
        Dialog comment = dialogOf(chopsticks, R.id.jp_track_comment);
        tap(comment.getWindow().getDecorView(), R.id.layout_yes);
        assertEquals("修改內容不得為空白", lastToast());
        type(comment, R.id.item_memo_edittext, "請分開包裝");
        tap(comment.getWindow().getDecorView(), R.id.layout_yes);
        assertTrue(idleUntil(() -> "請分開包裝".equals(item("JS2612101001", "7102").optString("comment"))));

        // relativeLayout2 of an item row opens its item page, keyed by the seller_item itemcode.
        tap(row(firstPackage(a, 2), 0), R.id.relativeLayout2);
        Intent page = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(page));
        assertEquals("kitchen-tokyo_tetsubin-12", page.getStringExtra("itemcode"));
    }

    @Test
    public void aBoughtItemCantChangeAndItsParcelCanBeTracked() {
        // Order JS2612051002 has exactly one package, already received at the Japan warehouse.
        JpOrderTrackActivity a = order(JpOrderTrackActivity.class, "JS2612051002", "0");
        ViewGroup content = a.findViewById(R.id.linearLayout_content);
        assertTrue(idleUntil(() -> content.getChildCount() == 1));
        View block = content.getChildAt(0);
        assertEquals("日本倉庫已收貨", text(block, R.id.orderlist_list_tv));
        assertEquals("ヤマト運輸", text(block, R.id.transport_co_name));
        // The carrier name starts an ACTION_VIEW intent to the carrier's tracking page, with the
        // tracking number in the query.
        tap(block, R.id.transport_co_name);
        Intent carrier = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, carrier.getAction());
        assertEquals("https://toi.kuronekoyamato.co.jp/cgi-bin/tneko?number=456789012345", carrier.getDataString());
        View kit = row(list(block, 1), 0);
        // No dialog opens for a bought item: lastDialog() returns the same object before and after
        // the tap.
        Dialog before = lastDialog();
        tap(kit, R.id.jp_track_spec); // already bought: no editing
        assertEquals(before, lastDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout3_2).getVisibility()); // arrivals
    }

    @Test
    public void viewADoneOrderLiveAndArchived() {
        JpOrderDoneActivity a = order(JpOrderDoneActivity.class, "JS2609201006", "0");
        assertEquals("JS2609201006", text(a, R.id.jp_info_order_encode_id));
        assertEquals("569元", text(a, R.id.order_total));
        // The overseas express charge, 420元, is shown separately from the 569元 order total.
        assertEquals("420元", text(a, R.id.express_charge_oversea));
        RecyclerView items = firstPackage(a, 1);
        assertEquals("カシオ G-SHOCK GA-2100 メンズ 腕時計", text(row(items, 0), R.id.title));

        // The archived case needs the boolean isHistoryData extra, so the intent is built by hand
        // and order()'s login is repeated first.
        login(USER_ID, "小明");
        Intent i = new Intent(app(), JpOrderDoneActivity.class).putExtra("order_encode_id", "JS2412011008").putExtra("isCancel", "0")
                .putExtra("isHistoryData", true);
        JpOrderDoneActivity old = open(JpOrderDoneActivity.class, i);
        // Polls until the header shows the archived order number before reading its verified time
        // and items.
        assertTrue(idleUntil(() -> text(old, R.id.jp_info_order_encode_id).equals("JS2412011008")));
        assertEquals("2024-12-01 09:15:00", text(old, R.id.jp_info_verified_datetime));
        RecyclerView bag = firstPackage(old, 1);
        assertEquals("登山 リュック 30L 防水 軽量", text(row(bag, 0), R.id.title));
    }

    /** The order progress of checkout, an order in progress and a done order names its eight stages beside their icons. */
    @Test
    public void theOrderProgressNamesItsStages() {
        // Checkout starts from cart item 5101 at 12800 with quantity 1, through CheckoutTest's
        // helper.
        stagesNamed(CheckoutTest.checkout(Arrays.asList("5101"), Arrays.asList("12800"), Arrays.asList("1")));
        stagesNamed(order(JpOrderTrackActivity.class, "JS2612101001", "0"));
        stagesNamed(order(JpOrderDoneActivity.class, "JS2609201006", "0"));
    }

    static void stagesNamed(android.app.Activity a) {
        ViewGroup process = a.findViewById(R.id.process_linear);
        // Waits for the stage strip to gain a child, then idles a little more before widths are
        // measured.
        assertTrue(idleUntil(() -> process.getChildCount() > 0));
        idleFor(50);
        int[] stages = {R.id.process_tv1, R.id.process_tv2, R.id.process_tv3, R.id.process_tv4,
                R.id.process_tv5, R.id.process_tv6, R.id.process_tv7, R.id.process_tv8};
        List<String> names = new ArrayList<>();
        for (int id : stages) {
            // All eight labels are looked up inside the strip's first child.
            TextView name = process.getChildAt(0).findViewById(id);
            String text = name.getText().toString();
            // A label passes only if it is shown and at least as wide as its text measured with
            // its own paint; the failure message is the label text.
            assertTrue(text, name.isShown() && name.getWidth() >= name.getPaint().measureText(text));
            names.add(text);
        }
        assertEquals(Arrays.asList("訂購處理中", "賣家出貨中", "日本倉庫已收貨", "國際運送中", "已抵達台灣倉庫", "出貨處理中", "台灣配送中", "已收到商品"), names);
    }

    @Test
    public void moveACancelledOrderBackToTheCartOrWatchlist() {
        // JS2611071004 is a cancelled order with two rows; the cart check below shows both come
        // from the seller fashion-kobe.
        JpOrderCancelActivity a = order(JpOrderCancelActivity.class, "JS2611071004", "1");
        RecyclerView items = list(a.findViewById(R.id.nestedScrollView), 2);
        // With nothing ticked, both the cart and watchlist buttons give the jp_cancel_no_item
        // toast.
        tap(a.getWindow().getDecorView(), R.id.cart);
        assertEquals(string(R.string.jp_cancel_no_item), lastToast());
        tap(a.getWindow().getDecorView(), R.id.watchlist);
        assertEquals(string(R.string.jp_cancel_no_item), lastToast());

        // all_cb ticks both rows, and row 1 being checked shows it reached past the first row.
        tap(a.getWindow().getDecorView(), R.id.all_cb);
        assertTrue(((CheckBox) row(items, 1).findViewById(R.id.cb)).isChecked());
        tap(a.getWindow().getDecorView(), R.id.cart);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        // Both ticked rows become cart rows from fashion-kobe, and know_layout closes the result
        // dialog.
        assertEquals(2, mine("shop_cart").stream().filter(c -> c.optString("seller").equals("fashion-kobe")).count());
        tap(lastDialog().getWindow().getDecorView(), R.id.know_layout);

        tap(row(items, 0), R.id.cb); // untick the M shirt: only the L one
        tap(a.getWindow().getDecorView(), R.id.watchlist);
        assertTrue(idleUntil(() -> dialogShows("已加入追蹤清單")));
        // Only the still-ticked L shirt reaches the watchlist, carrying its size spec.
        JSONObject watched = mine("shop_watchlist").stream().filter(w -> w.optString("title").startsWith("綿100%")).findFirst().orElse(null);
        assertEquals("サイズ:L", watched.optString("spec"));
    }

    @Test
    public void aCancelledOrderOpenedLoggedOutSelectsNothing() {
        // Opened without order()'s login, both buttons give the same no-item toast.
        JpOrderCancelActivity a = open(JpOrderCancelActivity.class, "order_encode_id", "JS2611071004", "isCancel", "1");
        tap(a.getWindow().getDecorView(), R.id.cart);
        assertEquals(string(R.string.jp_cancel_no_item), lastToast());
        tap(a.getWindow().getDecorView(), R.id.watchlist);
        assertEquals(string(R.string.jp_cancel_no_item), lastToast());
    }

    /**
     * Scans the stored order's items array and returns the first item whose buy_id matches, or
     * null if none does.
     */
    JSONObject item(String order, String buyId) {
        org.json.JSONArray items = record("shop_orders", "order_encode_id", order).optJSONArray("items");
        for (int i = 0; i < items.length(); i++) if (items.optJSONObject(i).optString("buy_id").equals(buyId)) return items.optJSONObject(i);
        return null;
    }
}
