/*
 * Checks the re-check flow on order JS2612081003 through its two screens, each opened directly
 * after login with the order number and isCancel "0". Rows can have their spec or comment edited,
 * be added to the cart, or be deleted. Each change is checked in the order's stored items array,
 * read through items(). Paying needs a shipping choice: with a balance it sets the order to
 * instate, records the payment and raises reload_return, and with the balance field removed it
 * offers a top-up. Deleting the last item cancels the order, and the first-step screen hands on to
 * JpOrderReturnActivity for the same order.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

/**
 * Settling an order to re-check (the seller raised a price): JpOrderReturnActivity, opened from
 * the hub's re-check list, and its first step JpOrderReturnFirstPageActivity (which nothing in
 * the app opens; it is declared, and opened here with the extras the list sends).
 */
public class RecheckTest extends CartTestCase {

    static final String ORDER = "JS2612081003"; // chopsticks x2 (4,500 -> 4,800 yen) and the kettle: NT$4,781, no service fee

    /**
     * Logs in, opens the screen and asserts the chopsticks title shows before returning it.
     */
    JpOrderReturnActivity recheck() {
        login(USER_ID, "小明");
        JpOrderReturnActivity a = open(JpOrderReturnActivity.class, "order_encode_id", ORDER, "isCancel", "0");
        assertShows(a, "若狭塗 箸 5膳セット 天然木");
        return a;
    }

    /**
     * In these tests, index 0 is the chopsticks and index 1 is the kettle.
     */
    JSONArray items() {
        return record("shop_orders", "order_encode_id", ORDER).optJSONArray("items");
    }

    @Test
    public void editAnItemAddOneToTheCartAndPayAgain() {
        JpOrderReturnActivity a = recheck();
        RecyclerView rv = list(a.findViewById(R.id.nestedScrollView), 2);
        // The chopsticks row shows the raised unit price as 4800, without separators, while the
        // total is 4781元.
        assertEquals("4800", text(row(rv, 0), R.id.jp_return_unit_price));
        assertEquals("4781元", text(a, R.id.jp_order_total2));

        // The kettle in row 1 gets a new spec, saved to items[1].
        Dialog spec = dialogOf(row(rv, 1), R.id.jp_track_spec);
        type(spec, R.id.watchlist_jp_dialog_spec, "顏色:茶");
        tap(spec.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(toasted(string(R.string.item_toast1)));
        assertEquals("顏色:茶", items().optJSONObject(1).optString("spec"));

        tap(row(rv, 0), R.id.watchlist); // one more pair to the cart
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        // Cart row 5102, the chopsticks already in the cart, is excluded so the match is the newly
        // added pair.
        assertTrue(mine("shop_cart").stream().anyMatch(c -> c.optString("title").startsWith("若狭塗") && c.optString("unit_price").equals("4800")
                && !c.optString("cart_id").equals("5102")));
        lastDialog().dismiss();

        // Paying with no shipping choice gives the jp_order_title5_hint toast; choosing
        // order_multipleShipping2 lets payment go through.
        click(a, R.id.btn_first_pay);
        assertEquals(string(R.string.jp_order_title5_hint), lastToast());
        click(a, R.id.order_multipleShipping2);
        click(a, R.id.btn_first_pay);
        assertTrue(idleUntil(a::isFinishing));
        assertTrue(JpItemFunctionActivity.reload_return);
        // Paying 4781 leaves 219, so the balance was 5000: 5000 − 4781 = 219.
        JSONObject order = record("shop_orders", "order_encode_id", ORDER);
        assertEquals("instate", order.optString("status"));
        assertEquals("4781", order.optString("paid"));
        assertEquals("219", user(USER_ID).optString("balance"));
    }

    @Test
    public void aLowBalanceOffersATopUp() {
        // With the balance field removed, paying shows a dialog whose sure_layout opens
        // AccountNewBankActivity.
        user(USER_ID).remove("balance");
        JpOrderReturnActivity a = recheck();
        click(a, R.id.order_multipleShipping1);
        click(a, R.id.btn_first_pay);
        // Waits for a showing dialog that contains sure_layout, not just any dialog.
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.sure_layout) != null));
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountNewBankActivity.class.getName(), target(nextStarted(a)));
        // The order is left untouched, still in status recheck.
        assertEquals("recheck", record("shop_orders", "order_encode_id", ORDER).optString("status"));
    }

    @Test
    public void deleteAnItemThenTheLastOneCancelsTheOrder() {
        JpOrderReturnActivity a = recheck();
        RecyclerView rv = list(a.findViewById(R.id.nestedScrollView), 2);
        // Deleting one of the two items is confirmed with cancel_layout; the screen then starts
        // itself again and finishes.
        Dialog confirm = dialogOf(row(rv, 0), R.id.delete);
        tap(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        assertTrue(toasted(string(R.string.jp_return_del_done)));
        Intent again = nextStarted(a);
        assertEquals(JpOrderReturnActivity.class.getName(), target(again));
        assertTrue(a.isFinishing());
        assertEquals(1, items().length());

        // That intent reopens the screen with the single item left.
        JpOrderReturnActivity b = open(JpOrderReturnActivity.class, again);
        RecyclerView left = list(b.findViewById(R.id.nestedScrollView), 1);
        Dialog last = dialogOf(row(left, 0), R.id.delete);
        // The last item's confirmation shows the jp_return_delete warning instead.
        assertEquals(string(R.string.jp_return_delete), text(last.getWindow().getDecorView(), R.id.tracklist_alert1));
        tap(last.getWindow().getDecorView(), R.id.cancel_layout);
        // Confirming that cancels the whole order, shows a toast naming it and sets reload_return.
        assertTrue(toasted("訂單 " + ORDER + " 已取消"));
        assertTrue(b.isFinishing());
        assertTrue(JpItemFunctionActivity.reload_return);
        assertEquals("cancel", record("shop_orders", "order_encode_id", ORDER).optString("status"));
    }

    @Test
    public void theFirstStepEditsItemsAndGoesOnToPay() {
        login(USER_ID, "小明");
        // Opened directly with the same extras the re-check list sends.
        JpOrderReturnFirstPageActivity a = open(JpOrderReturnFirstPageActivity.class, "order_encode_id", ORDER, "isCancel", "0");
        assertTrue(idleUntil(() -> text(a, R.id.jp_info_order_encode_id).equals(ORDER)));
        RecyclerView rv = list(a.findViewById(R.id.nestedScrollView), 2);
        // The chopsticks row shows quantity 2.
        assertEquals("2", text(row(rv, 0), R.id.num));

        Dialog comment = dialogOf(row(rv, 0), R.id.jp_track_comment);
        // The comment dialog reuses the watchlist_jp_dialog_spec field id, and saving writes
        // items[0].comment.
        type(comment, R.id.watchlist_jp_dialog_spec, "送禮用");
        tap(comment.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(idleUntil(() -> "送禮用".equals(items().optJSONObject(0).optString("comment"))));

        // Row 1's watchlist button puts the kettle into the cart.
        tap(row(rv, 1), R.id.watchlist);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        lastDialog().dismiss();

        // The history switch shows recyclerView_history and relabels itself 收合.
        tap(a.getWindow().getDecorView(), R.id.orderlist_record_switch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerView_history).getVisibility());
        assertEquals("收合", text(a, R.id.orderlist_record_switch));

        // btn_first_pay passes the order on to JpOrderReturnActivity instead of paying on this
        // screen.
        tap(a.getWindow().getDecorView(), R.id.btn_first_pay);
        Intent pay = nextStarted(a);
        assertEquals(JpOrderReturnActivity.class.getName(), target(pay));
        assertEquals(ORDER, pay.getStringExtra("order_encode_id"));
    }

    /** Rows redrawn after edits keep each item's own price and quantity for the cart. */
    @Test
    public void theFirstStepAddsAnEditedRowToTheCartAtItsOwnPrice() {
        login(USER_ID, "小明");
        JpOrderReturnFirstPageActivity a = open(JpOrderReturnFirstPageActivity.class, "order_encode_id", ORDER, "isCancel", "0");
        RecyclerView rv = list(a.findViewById(R.id.nestedScrollView), 2);
        // Comments both rows in turn. Each save is awaited in the stored items, then the test
        // idles further before opening the next row's dialog.
        for (int i = 0; i < 2; i++) {
            Dialog comment = dialogOf(row(rv, i), R.id.jp_track_comment);
            type(comment, R.id.watchlist_jp_dialog_spec, "送禮用");
            tap(comment.getWindow().getDecorView(), R.id.save_layout);
            // n copies i because the lambda needs an effectively final variable.
            int n = i;
            assertTrue(idleUntil(() -> "送禮用".equals(items().optJSONObject(n).optString("comment"))));
            idleFor(500);
        }
        // After both edits, row 0 goes to the cart with the chopsticks' 4800 price and quantity 2.
        tap(row(rv, 0), R.id.watchlist);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        assertTrue(mine("shop_cart").stream().anyMatch(c -> c.optString("title").startsWith("若狭塗") && c.optString("unit_price").equals("4800")
                && c.optString("quantity").equals("2") && !c.optString("cart_id").equals("5102")));
    }
}
