/*
 * Drives the hub's cart section through Robolectric against the stub backend: each test opens the
 * hub as the seed user, waits until the cart list holds its rows, then taps and types and checks
 * both the views and the backend records. Row positions follow the seed cart: row 0 has a fixed
 * quantity, rows 1 and 2 share one seller, and row 3 is the line removed later. The login test
 * instead opens the hub with no function extra, first logged out and then with a session the
 * backend has ended.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import tw.com.telnotor.android.R;

/** The hub's cart (function 0): the lines by seller, ticking and totals, edits, delete, checkout. */
public class CartTest extends CartTestCase {

    @Test
    public void tickASellerAndGoToCheckout() {
        JpItemFunctionActivity a = hub(0);
        View cart = a.findViewById(R.id.layout_cart);
        RecyclerView rv = list(cart, 4);
        assertEquals("購物車", text(a, R.id.search_bar_title));
        // newest seller first: the Mercari line, then the two Rakuten lines of kitchen-tokyo, then JDirectItems
        assertEquals("mercari\n賣家： tanaka_games", text(row(rv, 0), R.id.host));
        assertEquals("日本樂天\n賣家： kitchen-tokyo", text(row(rv, 1), R.id.host));
        // Row 2 belongs to the same seller as row 1, so it shows no seller header of its own.
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.header).getVisibility());
        assertEquals("若狭塗 箸 5膳セット 天然木", text(row(rv, 1), R.id.title));
        assertEquals("9000日圓", text(row(rv, 1), R.id.item_price_jp1));
        assertEquals("約台幣 1921元", text(row(rv, 1), R.id.item_price_tw));
        assertEquals("無規格", text(row(rv, 1), R.id.spec));
        // The tab count updates after the list appears, so it is polled rather than read at once.
        assertTrue(idleUntil(() -> text(a, R.id.tv_cart).equals("購物車(4)")));

        // Ticking the header ticks both of the seller's lines, and the total is 4500 × 2 + 12800 =
        // 21,800 yen.
        tap(row(rv, 1), R.id.header_cb); // the seller's two lines
        assertTrue(idleUntil(() -> text(a, R.id.cart_total_jp).equals("21,800日圓")));
        assertEquals("約台幣 4,653元", text(a, R.id.cart_total_tw));
        // cart_all counts the ticked lines, here the two under the ticked header.
        assertEquals("2", text(a, R.id.cart_all));
        assertTrue(((CheckBox) row(rv, 2).findViewById(R.id.item_cb)).isChecked());

        tap(a.getWindow().getDecorView(), R.id.layout_buy);
        Intent checkout = nextStarted(a);
        assertEquals(JpItemOrderActivity.class.getName(), target(checkout));
        assertEquals(Arrays.asList("5102", "5101"), checkout.getStringArrayListExtra("cart_id"));
        assertEquals(Arrays.asList("4500", "12800"), checkout.getStringArrayListExtra("unit_price"));
        assertEquals(Arrays.asList("2", "1"), checkout.getStringArrayListExtra("quantity"));
    }

    @Test
    public void editSpecCommentPriceQuantityAndDelete() {
        JpItemFunctionActivity a = hub(0);
        View cart = a.findViewById(R.id.layout_cart);
        RecyclerView rv = list(cart, 4);

        Dialog spec = dialogOf(row(rv, 2), R.id.spec);
        assertEquals("顏色:黒,禮物包裝:不需要", ((EditText) spec.findViewById(R.id.watchlist_jp_dialog_spec)).getText().toString());
        type(spec, R.id.watchlist_jp_dialog_spec, "顏色:黒,禮物包裝:需要");
        tap(spec.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(toasted("修改成功"));
        assertEquals("顏色:黒,禮物包裝:需要", record("shop_cart", "cart_id", "5101").optString("spec"));
        assertTrue(idleUntil(() -> text(row(rv, 2), R.id.spec).equals("顏色:黒,禮物包裝:需要")));

        Dialog memo = dialogOf(row(rv, 2), R.id.relativeLayout_commemnt);
        assertEquals("南部鉄器 鉄瓶 1.2L 日本製", text(memo.getWindow().getDecorView(), R.id.item_title));
        type(memo, R.id.item_memo_edittext, "請確認附鐵瓶收納盒");
        tap(memo.getWindow().getDecorView(), R.id.layout_yes);
        assertTrue(idleUntil(() -> "請確認附鐵瓶收納盒".equals(record("shop_cart", "cart_id", "5101").optString("comment"))));
        // Saving the memo must leave the spec saved just before unchanged.
        assertEquals("顏色:黒,禮物包裝:需要", record("shop_cart", "cart_id", "5101").optString("spec"));

        // one more pair of chopsticks: the quantity is kept when the field loses focus
        tap(row(rv, 1), R.id.btn_num_add);
        assertTrue(idleUntil(() -> "3".equals(record("shop_cart", "cart_id", "5102").optString("quantity"))));
        assertEquals("13500日圓", text(row(rv, 1), R.id.item_price_jp1));
        // the seller lowered the price
        EditText price = row(rv, 1).findViewById(R.id.price);
        // The price field commits only when it loses focus, so it is focused, changed, then
        // unfocused; the row then shows 4200 × 3 = 12,600 yen.
        price.requestFocus();
        price.setText("4200");
        price.clearFocus();
        assertTrue(idleUntil(() -> "4200".equals(record("shop_cart", "cart_id", "5102").optString("unit_price"))));
        assertEquals("12600日圓", text(row(rv, 1), R.id.item_price_jp1));
        // a Mercari line's quantity is fixed
        assertFalse(row(rv, 0).findViewById(R.id.num).isFocusable());

        Dialog confirm = dialogOf(row(rv, 3), R.id.relativeLayout_delete);
        tap(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(cart, 3);
        assertNull(record("shop_cart", "cart_id", "5103"));
        assertTrue(idleUntil(() -> text(a, R.id.tv_cart).equals("購物車(3)")));
    }

    @Test
    public void theCartNeedsALogin() {
        // Nobody is logged in here, so opening the hub only toasts the login prompt.
        JpItemFunctionActivity a = open(JpItemFunctionActivity.class, new Intent(app(), JpItemFunctionActivity.class));
        assertEquals(a.getString(R.string.item_login), lastToast());

        // a session that ended: the login prompt, and the id is forgotten
        login("U10002", "阿華");
        // Listing U10002 in loggedOut makes the backend treat that session as ended; dismissing
        // the notice clears the stored id and finishes the hub.
        backend.db().loggedOut.add("U10002");
        JpItemFunctionActivity b = open(JpItemFunctionActivity.class, new Intent(app(), JpItemFunctionActivity.class));
        assertTrue(idleUntil(() -> dialogShows("登入狀態已失效")));
        tap(lastDialog().getWindow().getDecorView(), R.id.know_layout);
        assertNull(loggedInId());
        assertTrue(b.isFinishing());
    }
}
