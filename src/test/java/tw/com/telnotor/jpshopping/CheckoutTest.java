/*
 * Drives the checkout screen, JpItemOrderActivity, through Robolectric with intents shaped like
 * the cart's: parallel lists of cart ids, unit prices and quantities. Each test picks shipping and
 * payment choices, taps the first-pay button, and checks the toasts, dialogs and shown totals,
 * then what the stub backend recorded: orders, balance, cart lines and wallet records. The outside
 * payment pages are reached through a dialog's web view, a started activity or a browser intent.
 * Their backend records stay unpaid until a test sets status to paid, so each flow is checked both
 * before and after payment.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.telnotor.android.CtbcWebviewActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

/**
 * Checking out cart lines (JpItemOrderActivity, opened by the cart with the ticked lines): the
 * import consent, the choices, the total the app computes and the backend charges, and the
 * balance, AFTEE, card and ZeroCard payments, whose outside pages stay unpaid unless a test pays.
 */
public class CheckoutTest extends CartTestCase {

    /** Opens checkout as the cart does for kitchen-tokyo's two lines (NT$4,653, free service fee). */
    JpItemOrderActivity checkout() {
        return checkout(Arrays.asList("5102", "5101"), Arrays.asList("4500", "12800"), Arrays.asList("2", "1"));
    }

    /** Opens checkout for the Mercari line (NT$1,323 + NT$80 service fee). */
    JpItemOrderActivity mercari() {
        return checkout(Arrays.asList("5104"), Arrays.asList("6200"), Arrays.asList("1"));
    }

    static JpItemOrderActivity checkout(List<String> ids, List<String> prices, List<String> quantities) {
        login(USER_ID, "小明");
        Intent i = new Intent(app(), JpItemOrderActivity.class)
                .putStringArrayListExtra("cart_id", new ArrayList<>(ids))
                .putStringArrayListExtra("unit_price", new ArrayList<>(prices))
                .putStringArrayListExtra("quantity", new ArrayList<>(quantities));
        // assertShows confirms the first-payment section rendered before any test acts on the
        // screen.
        JpItemOrderActivity a = open(JpItemOrderActivity.class, i);
        assertShows(a, "第一次付款金額");
        return a;
    }

    List<JSONObject> orders() {
        // Keeps the seed user's orders whose id starts with JS and whose verified_datetime sorts
        // at or after a fixed cutoff; the comparison is on strings, so it relies on a year-first
        // format, and an empty result means nothing was charged.
        return backend.db().where("shop_orders", o -> USER_ID.equals(o.optString("user")) && o.optString("order_encode_id").startsWith("JS")
                && o.optString("verified_datetime").compareTo("2026-12-17") >= 0);
    }

    @Test
    public void payFromTheBalance() {
        JpItemOrderActivity a = checkout();
        assertEquals("台幣4653元", text(a, R.id.order_pay_all_tw));
        assertEquals("4653元", text(a, R.id.jp_order_total2));
        assertEquals("5000 元", text(a, R.id.order_account));
        click(a, R.id.btn_first_pay);
        // The first tap is refused with a hint toast because no shipping option is picked yet.
        assertEquals(string(R.string.jp_order_title8_hint), lastToast()); // ship together or apart: no default
        click(a, R.id.order_multipleShipping2);
        // The reward takes effect once the field loses focus: 4653 − 20 = 4633.
        type(a, R.id.order_reward2, "20");
        a.findViewById(R.id.order_reward2).clearFocus();
        assertTrue(idleUntil(() -> text(a, R.id.jp_order_total2).equals("4633元")));

        click(a, R.id.btn_first_pay);
        // A paid checkout finishes itself and sets the hub's reload_cart flag so the cart
        // refreshes.
        assertTrue(idleUntil(a::isFinishing));
        assertTrue(JpItemFunctionActivity.reload_cart);
        JSONObject order = orders().get(0);
        assertEquals("instate", order.optString("status"));
        assertEquals("4633", order.optString("paid"));
        assertEquals("1", order.optString("multipleShippingAgree"));
        assertEquals("1", order.optString("i_transport"));
        assertEquals(2, order.optJSONArray("items").length());
        JSONObject u = user(USER_ID);
        assertEquals("367", u.optString("balance"));
        assertEquals("100", u.optString("reward"));
        assertNull(record("shop_cart", "cart_id", "5101"));
        assertNotNull(record("shop_cart", "cart_id", "5103"));
        assertEquals(1, backend.db().where("wallet_records", r -> "4633".equals(r.optString("checkout"))).size());
    }

    @Test
    public void aLowBalanceOffersATopUp() {
        // Without a balance, paying shows a dialog whose sure_layout leads to the top-up screen,
        // and no order or cart change follows.
        user(USER_ID).remove("balance");
        JpItemOrderActivity a = checkout();
        click(a, R.id.order_multipleShipping1);
        click(a, R.id.btn_first_pay);
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.sure_layout) != null));
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountNewBankActivity.class.getName(), target(nextStarted(a)));
        assertTrue(orders().isEmpty());
        assertNotNull(record("shop_cart", "cart_id", "5101"));
    }

    @Test
    public void theImportConsentIsAskedFirst() {
        // With no consent records, the consent dialog comes first; choosing select_0 closes
        // checkout and records no consent.
        backend.db().remove("import_confirmed", o -> true);
        JpItemOrderActivity a = checkout();
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.select_0) != null));
        click(lastDialog(), R.id.select_0);
        assertTrue(a.isFinishing());
        assertNull(backend.db().find("import_confirmed", "user", USER_ID));
    }

    @Test
    public void aMercariLineNeedsItsConsentAndAGoneLineEndsCheckout() {
        JpItemOrderActivity a = mercari();
        assertShows(a, "ゼルダの伝説");
        assertEquals("1403元", text(a, R.id.jp_order_total2));
        click(a, R.id.order_multipleShipping1);
        click(a, R.id.btn_first_pay);
        // Paying this line is refused until its notice checkbox is ticked.
        assertEquals(string(R.string.jp_order_title9_hint), lastToast());
        // touching the notice opens it once per tap
        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        // Raw touch events are used instead of performClick; the shown-dialog count must grow by
        // exactly one, so one tap opens the notice once.
        touch(a.findViewById(R.id.cb_mercari_alert));
        assertEquals(shown + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        Dialog notice = lastDialog();
        assertTrue(notice.isShowing());
        click(notice, R.id.layout_yes);
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_mercari_alert)).isChecked());
        click(a, R.id.btn_first_pay);
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("mercari", orders().get(0).optString("store"));

        // the line left the cart meanwhile: the checkout says so and closes
        JpItemOrderActivity b = mercari();
        assertTrue(dialogShows("購物車商品已變更"));
        click(lastDialog(), R.id.know_layout);
        assertTrue(b.isFinishing());
    }

    /** A tap as the finger makes it: down, then up. */
    static void touch(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share down time t and sit 50 ms apart at point (1,1); idleFor then lets the
        // handlers run.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(50);
    }

    @Test
    public void afteeTakesEffectOnlyWhenAfteeCharged() throws Exception {
        JpItemOrderActivity a = checkout();
        click(a, R.id.order_multipleShipping1);
        click(a, R.id.pay_aftee);
        // This payment option adds 3% of 4653, truncated to 139, for 4792.
        assertEquals("4792元", text(a, R.id.jp_order_total2)); // 3% AFTEE fee
        click(a, R.id.btn_first_pay);
        AfteeWebview aftee = (AfteeWebview) lastDialog();
        WebView view = aftee.findViewById(R.id.webview);
        String url = web(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url + "/config/aftee_pay.php?action=pay&from=jpshopping&service_fee=0"));
        // The URL carries the amount, the user id and each cart id as aid[n] in cart order;
        // fetching it from the stub gives the backend the payment record that later steps look up
        // and mark paid.
        assertTrue(url, url.endsWith("&paid=4792&guid=" + USER_ID + "&aid[0]=5102&aid[1]=5101"));
        fetch(url, null);

        // The page signals completion through a console message; while the record is unpaid, the
        // app toasts an unfinished payment and creates no order.
        web(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage("succeeded:0", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(toasted("AFTEE 付款未完成"));
        assertTrue(orders().isEmpty());

        // Once the record is paid, the same signal yields an order with system_fee 139, and the
        // balance stays at 5000 because it was not used.
        backend.db().find("aftee_payments", "guid", USER_ID).put("status", "paid");
        click(a, R.id.btn_first_pay);
        AfteeWebview again = (AfteeWebview) lastDialog();
        web(again.findViewById(R.id.webview)).getWebChromeClient()
                .onConsoleMessage(new ConsoleMessage("succeeded:0", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(idleUntil(a::isFinishing));
        JSONObject order = orders().get(0);
        assertEquals("aftee", order.optString("payment"));
        assertEquals("139", order.optString("system_fee"));
        assertEquals("5000", user(USER_ID).optString("balance"));
    }

    @Test
    public void theCardPageConfirmsACardPayment() throws Exception {
        JpItemOrderActivity a = checkout();
        click(a, R.id.order_multipleShipping1);
        click(a, R.id.pay_credit_card);
        click(a, R.id.btn_first_pay);
        Intent card = started(a);
        assertEquals(CtbcWebviewActivity.class.getName(), target(card));
        // Besides the amount and the cart flag, the intent carries an orderId that keys the card
        // transaction in the backend.
        assertEquals("4653", card.getStringExtra("payable"));
        assertEquals("1", card.getStringExtra("isShoppingCart"));

        CtbcWebviewActivity c = open(CtbcWebviewActivity.class, card);
        WebView view = c.findViewById(R.id.webview);
        PostingWebView page = web(view);
        String returnUrl = backend.url + "/app/mystatus/jpshopping/payment_done.php";
        // PostingWebView keeps what the page posted: the return URL must be the payment_done page,
        // and the posted form must show the amount.
        assertTrue(page.postedData, page.postedData.contains("&returnUrl=" + returnUrl));
        assertTrue(fetch(page.postedUrl, page.postedData).contains("NT$4653"));

        // refreshTarget reads where the return page redirects; while the transaction is unpaid,
        // passing that URL to the web client shows the unpaid dialog and creates no order.
        String back = refreshTarget(fetch(returnUrl, "orderId=" + card.getStringExtra("orderId")));
        page.getWebViewClient().shouldOverrideUrlLoading(view, back);
        assertTrue(dialogShows("信用卡付款未完成，訂單尚未付款"));
        assertTrue(orders().isEmpty());
        lastDialog().dismiss();

        backend.db().find("card_transactions", "orderId", card.getStringExtra("orderId")).put("status", "paid");
        back = refreshTarget(fetch(returnUrl, "orderId=" + card.getStringExtra("orderId")));
        // Once the transaction is paid, the redirect uses the letaoapp scheme, and handing it to
        // the web client completes the order and removes the cart lines.
        assertTrue(back, back.startsWith("letaoapp://"));
        page.getWebViewClient().shouldOverrideUrlLoading(view, back);
        assertTrue(idleUntil(() -> dialogShows("付款完成")));
        assertEquals("card", orders().get(0).optString("payment"));
        assertNull(record("shop_cart", "cart_id", "5102"));
        click(lastDialog(), R.id.sure_layout);
        assertTrue(c.isFinishing());
        assertTrue(JpItemFunctionActivity.reload_cart);
    }

    @Test
    public void zeroCardOrdersWaitForZeroCard() throws Exception {
        login(USER_ID, "小明");
        // The hub is built through its controller so the test can pause and resume it later.
        ActivityController<JpItemFunctionActivity> cart = Robolectric.buildActivity(JpItemFunctionActivity.class,
                new Intent(app(), JpItemFunctionActivity.class).putExtra("function", 0)).setup();
        list(cart.get().findViewById(R.id.layout_cart), 4);

        JpItemOrderActivity a = checkout();
        // For a user who is not a member yet, choosing this option starts a fresh checkout intent,
        // which the test then opens as b.
        click(a, R.id.pay_zero_card); // not a member yet: verified, and the checkout opens again
        Intent reload = started(a);
        assertEquals(JpItemOrderActivity.class.getName(), target(reload));
        JpItemOrderActivity b = open(JpItemOrderActivity.class, reload);
        click(b, R.id.order_multipleShipping1);
        click(b, R.id.pay_zero_card);
        click(b, R.id.btn_first_pay);
        // Paying needs an installment choice and then the agreement checkbox, and each missing
        // step gets its own hint toast.
        assertEquals(string(R.string.zero_card_hint11), lastToast());
        click(b, R.id.zero_card_6);
        click(b, R.id.btn_first_pay);
        assertEquals(string(R.string.zero_card_hint9), lastToast());
        click(b, R.id.zero_card_cb);
        click(b, R.id.btn_first_pay);
        // The final tap opens the browser at the stored payment_url, finishes checkout, and leaves
        // a pending order with six installments.
        Intent browser = started(b);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(b.isFinishing());
        JSONObject zc = backend.db().find("zero_card_orders", "user", USER_ID);
        assertEquals(zc.optString("payment_url"), browser.getDataString());
        assertEquals("6", zc.optString("installment"));
        assertEquals("pending", orders().get(0).optString("status"));

        // back in the cart: ZeroCard hasn't been paid, the lines stay
        cart.pause().resume();
        // Resuming the hub while the record is unpaid toasts the unfinished installment and keeps
        // all four lines.
        assertTrue(toasted(string(R.string.zero_card_hint5) + "分期付款尚未完成"));
        list(cart.get().findViewById(R.id.layout_cart), 4);

        zc.put("status", "paid");
        // The ZERO_CARD_CHECK preference makes the resumed hub check the payment again; once it is
        // paid, two lines leave the cart, the order becomes instate and the flag is stored as
        // false.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putBoolean("ZERO_CARD_CHECK", true).commit();
        cart.pause().resume();
        assertTrue(toasted(string(R.string.zero_card_hint10)));
        list(cart.get().findViewById(R.id.layout_cart), 2);
        assertEquals("instate", orders().get(0).optString("status"));
        assertFalse(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getBoolean("ZERO_CARD_CHECK", true));
    }
}
