/*
 * Works through the hub's order lists: tracking (function 1), re-check, cancelled and done,
 * switching between them with the function_* tabs. Rows are checked for order number, stage text
 * and prices. For each row button, the next started Intent is checked for the screen it targets
 * and the extras it carries. One test cancels an order and then deletes it from the cancelled
 * list, checking the stored order and the refunded balance. Another searches done orders through
 * search() and buys one again, then fills the cart until the 50-item limit turns a second purchase
 * away.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** The hub's orders by stage (functions 1, 2, 3, 7): open one, cancel one, delete a cancelled one, search, buy again. */
public class OrderListTest extends CartTestCase {

    @Test
    public void ordersByStageOpenTheirScreens() {
        // Row 0 is still in processing and offers btn_cancel; row 1, already past the Japan
        // warehouse, does not.
        JpItemFunctionActivity a = hub(1);
        View track = a.findViewById(R.id.layout_order_track);
        RecyclerView rv = list(track, 2);
        assertEquals("JS2612101001", text(row(rv, 0), R.id.title));
        assertEquals("訂購處理中", text(row(rv, 0), R.id.bid_hint));
        assertEquals("日本樂天 / kitchen-tokyo", text(row(rv, 0), R.id.seller));
        // The yen total 17,300 sits beside NT$3,692, both with a leading space and separators.
        assertEquals(" 17,300", text(row(rv, 0), R.id.price));
        assertEquals(" 3,692", text(row(rv, 0), R.id.tw_price));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("日本倉庫已收貨", text(row(rv, 1), R.id.bid_hint));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.btn_cancel).getVisibility()); // bought already
        // On a tracking row, btn_again opens the order's JpOrderTrackActivity with its order
        // number.
        tap(row(rv, 1), R.id.btn_again);
        Intent detail = nextStarted(a);
        assertEquals(JpOrderTrackActivity.class.getName(), target(detail));
        assertEquals("JS2612051002", detail.getStringExtra("order_encode_id"));

        tap(a.getWindow().getDecorView(), R.id.function_order_check);
        View recheck = a.findViewById(R.id.layout_order_check);
        // The single re-check row's button opens JpOrderReturnActivity.
        tap(row(list(recheck, 1), 0), R.id.btn_again);
        assertEquals(JpOrderReturnActivity.class.getName(), target(nextStarted(a)));

        tap(a.getWindow().getDecorView(), R.id.function_order_cancel);
        View cancelled = a.findViewById(R.id.layout_order_cancel);
        RecyclerView c = list(cancelled, 2);
        assertEquals("訂單已取消", text(row(c, 0), R.id.bid_hint));
        // Cancelled rows open from their image, and the intent carries isCancel "1".
        tap(row(c, 0), R.id.img);
        Intent cancel = nextStarted(a);
        assertEquals(JpOrderCancelActivity.class.getName(), target(cancel));
        assertEquals("1", cancel.getStringExtra("isCancel"));

        tap(a.getWindow().getDecorView(), R.id.function_done);
        View done = a.findViewById(R.id.layout_done);
        RecyclerView d = list(done, 2);
        // The done count uses a tilde, 1~2, unlike the hyphen in the favourite sellers' count.
        assertEquals("1~2件 / 2件", text(done, R.id.done_count_tv));
        tap(row(d, 0), R.id.btn_again);
        Intent live = nextStarted(a);
        assertEquals(JpOrderDoneActivity.class.getName(), target(live));
        // Because the default passed is true, a false result proves the extra was sent as false.
        assertFalse(live.getBooleanExtra("isHistoryData", true));

        // done_history switches the list to archived orders: one row, with no cancel button.
        tap(done, R.id.done_history);
        RecyclerView archived = list(done, 1);
        assertEquals("JS2412011008", text(row(archived, 0), R.id.title));
        assertEquals(View.GONE, row(archived, 0).findViewById(R.id.btn_cancel).getVisibility());
        tap(row(archived, 0), R.id.btn_again);
        Intent old = nextStarted(a);
        assertEquals("JS2412011008", old.getStringExtra("order_encode_id"));
        // Here the default is false, so true proves the archived flag was sent.
        assertTrue(old.getBooleanExtra("isHistoryData", false));
    }

    @Test
    public void cancelAnOrderThenDeleteItFromTheCancelledList() {
        JpItemFunctionActivity a = hub(1);
        View track = a.findViewById(R.id.layout_order_track);
        RecyclerView rv = list(track, 2);
        // The cancel confirmation shows bid_cancel_alert5, and cancel_layout confirms it.
        Dialog confirm = dialogOf(row(rv, 0), R.id.btn_cancel);
        assertEquals(a.getString(R.string.bid_cancel_alert5), text(confirm.getWindow().getDecorView(), R.id.tracklist_alert1));
        tap(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(track, 1);
        // The order stays stored with status cancel. The balance check implies 5000 before the
        // refund: 5000 + 3692 = 8692.
        JSONObject order = record("shop_orders", "order_encode_id", "JS2612101001");
        assertEquals("cancel", order.optString("status"));
        assertEquals("8692", record("users", "id", USER_ID).optString("balance")); // NT$3,692 back to the balance

        tap(a.getWindow().getDecorView(), R.id.function_order_cancel);
        View cancelled = a.findViewById(R.id.layout_order_cancel);
        // The cancelled list grows from two rows to three, with the new one first.
        RecyclerView c = list(cancelled, 3);
        assertEquals("JS2612101001", text(row(c, 0), R.id.title));
        Dialog delete = dialogOf(row(c, 0), R.id.btn_cancel);
        // Deleting from the cancelled list removes the stored order altogether.
        tap(delete.getWindow().getDecorView(), R.id.cancel_layout);
        list(cancelled, 2);
        assertNull(record("shop_orders", "order_encode_id", "JS2612101001"));
    }

    /** Types a keyword in the done list's search field and presses the keyboard's done key. */
    static void search(View done, String keyword) {
        // Fires IME_ACTION_DONE on the field directly instead of through a keyboard, then idles
        // briefly.
        EditText field = done.findViewById(R.id.done_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleFor(50);
    }

    @Test
    public void searchDoneOrdersAndBuyOneAgain() throws Exception {
        JpItemFunctionActivity a = hub(7);
        View done = a.findViewById(R.id.layout_done);
        list(done, 2);
        // The lowercase keyword g-shock finds the G-SHOCK order, so matching ignores case.
        search(done, "g-shock");
        RecyclerView found = list(done, 1);
        assertEquals("JS2609201006", text(row(found, 0), R.id.title));

        // A one-character keyword is refused with the two-character message, and the no_result
        // panel shows.
        search(done, "G");
        assertEquals("請確保關鍵字為兩個字元以上", text(done, R.id.no_result_tv));
        assertEquals(View.VISIBLE, done.findViewById(R.id.no_result).getVisibility());
        // When nothing matches, the test polls for the no_result panel before reading its message.
        search(done, "保溫瓶");
        assertTrue(idleUntil(() -> done.findViewById(R.id.no_result).getVisibility() == View.VISIBLE));
        assertEquals("查無相符資料", text(done, R.id.no_result_tv));

        // An empty keyword brings back both rows.
        search(done, "");
        RecyclerView all = list(done, 2);
        // On done rows, btn_cancel is labelled 購物車 and buys the order again into the cart.
        assertEquals("購物車", text(row(all, 0), R.id.btn_cancel));
        tap(row(all, 0), R.id.btn_cancel);
        assertTrue(idleUntil(() -> dialogShows("已將1件商品加入購物車")));
        // The menu counts 4 cart rows, so adding one makes 5.
        assertTrue(dialogShows("目前購物車共5件商品"));
        // Cart row 5103 is excluded so that the match is the newly added G-SHOCK row at 15800.
        JSONObject again = mine("shop_cart").stream().filter(r -> r.optString("title").contains("G-SHOCK") && !r.optString("cart_id").equals("5103"))
                .findFirst().orElse(null);
        assertEquals("15800", again.optString("unit_price"));
        // sure_layout goes to the cart, which is the hub again with function 0.
        tap(lastDialog().getWindow().getDecorView(), R.id.sure_layout);
        Intent cart = nextStarted(a);
        assertEquals(JpItemFunctionActivity.class.getName(), target(cart));
        assertEquals(0, cart.getIntExtra("function", -1));

        // a full cart takes no more
        for (int i = 0; i < 45; i++) {
            // Adds cart rows 990 to 9944 for the user, one seller each: 5 + 45 = 50, the limit.
            backend.db().add("shop_cart", new JSONObject().put("cart_id", "99" + i).put("user", USER_ID).put("seller", "shop" + i)
                    .put("title", "商品" + i).put("unit_price", "100").put("quantity", "1").put("addTime", "2026-01-01 00:00:00"));
        }
        // A fresh hub reads the full cart; buying row 1 again shows the 50-item limit and leaves
        // the cart at 50.
        JpItemFunctionActivity b = hub(7);
        RecyclerView again2 = list(b.findViewById(R.id.layout_done), 2);
        tap(row(again2, 1), R.id.btn_cancel);
        assertTrue(idleUntil(() -> dialogShows("購物車商品上限為50件")));
        assertEquals(50, mine("shop_cart").size());
    }
}
