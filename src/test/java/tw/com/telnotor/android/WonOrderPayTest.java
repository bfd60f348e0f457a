/*
 * Walks a won item's first payment through each way of paying and checks the backend's records
 * afterwards. openOrder opens the order and waits for its title; choose and coupon then make the
 * selections the pay button checks for. Paid or not is read from the won row's status, 21 while
 * unpaid and 22 once paid, along with balance, reward points, coupon use and wallet records. The
 * card, AfteeWebview and ZeroCard tests answer for the outside page: they read what the app loaded
 * or posted, fetch it, change the payment's status in the backend and hand the page's reply to the
 * WebViewClient or WebChromeClient. rewardShown and consentAsked find a newly shown dialog by a
 * view inside it, so one left from earlier in the test isn't mistaken for it.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.yahoo.AccountNewBankActivity;

/**
 * Paying for won items (the first payment, ItemBidWoneOrderActivity, opened from the won list
 * with the item's aid and PackingId): the import consent on open, the choices the order needs,
 * coupon, reward points and balance, and the card, AFTEE and ZeroCard payments.
 */
public class WonOrderPayTest extends ShippingTestCase {

    /**
     * The order starts at 3045 + 100 = 3145, and every total asserted in this class is derived
     * from that.
     */
    static final String CANON = "x1150234501"; // won item 5001 of camera_kitamura, 14,500 yen / NT$3,045 + NT$100 fee, unpaid

    /**
     * Waiting for the title means the order has loaded before any choice is clicked.
     */
    ItemBidWoneOrderActivity openOrder() {
        login(USER_ID, "小明");
        ItemBidWoneOrderActivity a = open(ItemBidWoneOrderActivity.class, "aid", CANON, "PackingId", "");
        assertShows(a, "Canon EF 50mm F1.8 STM 相機鏡頭");
        return a;
    }

    /** Makes the four choices the order needs (air, no extended payment, usual delivery, no repackaging). */
    static void choose(ItemBidWoneOrderActivity a) {
        // Each click picks the first option of one of the four groups the pay button requires.
        click(a, R.id.order_oversea1);
        click(a, R.id.order_isextend2pay1);
        click(a, R.id.order_transport_jp1);
        click(a, R.id.order_repackage1);
    }

    /** Picks coupon row i of the coupon list (0: no coupon). */
    static void coupon(ItemBidWoneOrderActivity a, int i) {
        // Rows sit in list order under linearLayout_coupon; clicking a row's rb button selects it,
        // and the short idle lets the total update.
        ViewGroup list = a.findViewById(R.id.linearLayout_coupon);
        list.getChildAt(i).findViewById(R.id.rb).performClick();
        idleFor(50);
    }

    JSONObject won(String bcaId) {
        return backend.db().find("auction_won", "bcaId", bcaId);
    }

    @Test
    public void payFromBalanceWithCouponAndReward() {
        ItemBidWoneOrderActivity a = openOrder();
        // 3045 plus the 100 fee.
        assertEquals("3145元", text(a, R.id.order_total));
        assertEquals("5000元", text(a, R.id.order_account));
        choose(a);
        coupon(a, 1); // NT$100 off
        type(a, R.id.order_reward2, "20");
        // 3145 - 100 coupon - 20 points = 3025.
        assertEquals("3025元", text(a, R.id.order_total));

        click(a, R.id.btn_first_pay);
        // The screen finishing is the sign the balance payment went through.
        assertTrue(idleUntil(a::isFinishing));
        assertTrue(ItemFunctionActivity.reload_won);
        JSONObject w = won("5001");
        assertEquals("22", w.optString("status"));
        assertEquals("1", w.optString("oversea"));
        // A packing id is assigned even though the order was opened with an empty one.
        assertFalse(w.optString("packingId").isEmpty());
        JSONObject u = user(USER_ID);
        // 5000 - 3025 = 1975.
        assertEquals("1975", u.optString("balance"));
        // 120 points minus the 20 used leaves 100.
        assertEquals("100", u.optString("reward"));
        assertTrue(backend.db().find("coupons", "coupon_id", "CP25030001").has("used_time"));
        // Exactly one wallet record for 3025, so the charge is booked once.
        assertEquals(1, backend.db().where("wallet_records", r -> "3025".equals(r.optString("checkout"))).size());
    }

    @Test
    public void theOrderNeedsEveryChoiceAndEnoughBalance() {
        ItemBidWoneOrderActivity a = openOrder();
        // Each pair is the option to click and the toast shown while it is missing, in the order
        // the pay button checks them; the loop taps pay, expects that toast, then makes the
        // choice.
        int[][] steps = {{R.id.order_oversea1, R.string.order_title3_hint}, {R.id.order_isextend2pay1, R.string.order_title1_hint},
                {R.id.order_transport_jp1, R.string.order_title2_hint}, {R.id.order_repackage1, R.string.order_title4_hint}};
        for (int[] step : steps) {
            click(a, R.id.btn_first_pay);
            assertEquals(string(step[1]), lastToast());
            click(a, step[0]);
        }
        // Coupons are checked only after all four choices are made.
        click(a, R.id.btn_first_pay); // coupons are offered: one (or none) must be picked
        assertEquals(string(R.string.order_title7_hint), lastToast());
        coupon(a, 0);

        // Without a balance the pay button offers a top-up instead of paying.
        user(USER_ID).remove("balance");
        click(a, R.id.btn_first_pay);
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.sure_layout) != null));
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountNewBankActivity.class.getName(), target(nextStarted(a)));
        // Going to top up pays nothing, so the item stays unpaid.
        assertEquals("21", won("5001").optString("status"));
    }

    @Test
    public void importConsentIsAskedUntilGiven() {
        // Clearing every consent record makes the screen ask on open.
        backend.db().remove("import_confirmed", o -> true);
        login(USER_ID, "小明");
        ItemBidWoneOrderActivity a = open(ItemBidWoneOrderActivity.class, "aid", CANON, "PackingId", "");
        assertTrue(idleUntil(() -> consentAsked(null) != null));
        Dialog d = consentAsked(null);
        // select_1 gives consent, which is stored for the user while the screen stays open.
        click(d, R.id.select_1);
        assertTrue(idleUntil(() -> backend.db().find("import_confirmed", "user", USER_ID) != null));
        assertFalse(a.isFinishing());

        backend.db().remove("import_confirmed", o -> true);
        ItemBidWoneOrderActivity b = open(ItemBidWoneOrderActivity.class, "aid", CANON, "PackingId", "");
        // Passing d skips the first dialog, so only the newly asked one is found.
        assertTrue(idleUntil(() -> consentAsked(d) != null));
        // select_0 refuses, and the order screen closes.
        click(consentAsked(d), R.id.select_0);
        assertTrue(b.isFinishing());
    }

    @Test
    public void cardPaymentIsConfirmedByTheCardPage() throws Exception {
        ItemBidWoneOrderActivity a = openOrder();
        choose(a);
        coupon(a, 0);
        click(a, R.id.pay_credit_card);
        click(a, R.id.btn_first_pay);
        Intent card = started(a);
        assertEquals(CtbcWebviewActivity.class.getName(), target(card));
        // 3145 because no coupon or points were used.
        assertEquals("3145", card.getStringExtra("payable"));
        assertEquals("0", card.getStringExtra("isShoppingCart"));

        CtbcWebviewActivity c = open(CtbcWebviewActivity.class, card);
        WebView view = c.findViewById(R.id.webview);
        PostingWebView page = web(view);
        assertEquals(backend.url + "/ctbc/payment.php", page.postedUrl);
        String returnUrl = backend.url + "/app/mystatus/jdirectitem/payment_done.php";
        // The form carries the amount, then the orderId, token and checkCode from the intent
        // extras, then the returnUrl the card page sends the browser back to.
        assertTrue(page.postedData, page.postedData.startsWith("payable=3145&isApp=1&orderId=" + card.getStringExtra("orderId")
                + "&token=" + card.getStringExtra("token") + "&checkCode=" + card.getStringExtra("checkCode") + "&returnUrl=" + returnUrl));
        assertTrue(fetch(page.postedUrl, page.postedData).contains("NT$3145"));

        // the card isn't charged: the page returns with the reason, shown decoded
        String back = refreshTarget(fetch(returnUrl, "orderId=" + card.getStringExtra("orderId")));
        // The target goes to the WebViewClient as a navigation, as the WebView would report it.
        page.getWebViewClient().shouldOverrideUrlLoading(view, back);
        assertTrue(dialogShows("信用卡付款未完成，訂單尚未付款"));
        assertEquals("21", won("5001").optString("status"));
        lastDialog().dismiss();

        // once the card company has the order paid, the page returns to the app
        backend.db().find("card_transactions", "orderId", card.getStringExtra("orderId")).put("status", "paid");
        back = refreshTarget(fetch(returnUrl, "orderId=" + card.getStringExtra("orderId")));
        assertTrue(back, back.startsWith("letaoapp://"));
        page.getWebViewClient().shouldOverrideUrlLoading(view, back);
        assertTrue(idleUntil(() -> dialogShows("付款完成")));
        click(lastDialog(), R.id.sure_layout);
        assertTrue(c.isFinishing());
        assertEquals("22", won("5001").optString("status"));
        // The card paid the order, so the balance is untouched.
        assertEquals("5000", user(USER_ID).optString("balance"));
    }

    @Test
    public void afteePaymentTakesEffectOnlyWhenAfteeCharged() throws Exception {
        ItemBidWoneOrderActivity a = openOrder();
        choose(a);
        coupon(a, 0);
        click(a, R.id.pay_aftee);
        // 3% of 3145 is 94.35, kept as 94, so 3145 + 94 = 3239.
        assertEquals("3239元", text(a, R.id.order_total)); // 3% AFTEE fee
        click(a, R.id.btn_first_pay);
        AfteeWebview aftee = (AfteeWebview) lastDialog();
        WebView view = aftee.findViewById(R.id.webview);
        String url = web(view).getLastLoadedUrl();
        // The 100 fee goes as service_fee and the 94 as system_fee, and aid[0] is the won id 5001,
        // not the aid the screen was opened with.
        assertEquals(backend.url + "/config/aftee_pay.php?action=pay&from=yahoo&service_fee=100&local_fee=0&reward=&system_fee=94"
                + "&paid=3239&guid=" + USER_ID + "&aid[0]=5001", url);
        fetch(url, null);

        // the page says it succeeded, but AFTEE has not charged: the order stays unpaid
        web(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage("succeeded:0", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(toasted("AFTEE 付款未完成"));
        assertEquals("21", won("5001").optString("status"));

        // With the charge marked paid, tapping pay again opens a new dialog whose success report
        // now completes the order.
        backend.db().find("aftee_payments", "guid", USER_ID).put("status", "paid");
        click(a, R.id.btn_first_pay);
        AfteeWebview again = (AfteeWebview) lastDialog();
        web(again.findViewById(R.id.webview)).getWebChromeClient()
                .onConsoleMessage(new ConsoleMessage("succeeded:0", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("22", won("5001").optString("status"));
    }

    @Test
    public void afteePaidAgainSendsTheCouponDiscountOnce() {
        ItemBidWoneOrderActivity a = openOrder();
        choose(a);
        coupon(a, 1); // NT$100 off
        click(a, R.id.pay_aftee);
        click(a, R.id.btn_first_pay);
        AfteeWebview aftee = (AfteeWebview) lastDialog();
        String url = web(aftee.findViewById(R.id.webview)).getLastLoadedUrl();
        // The 100 coupon is sent as seller_discount.
        assertTrue(url, url.contains("&seller_discount=100&guid="));
        aftee.dismiss(); // the user closes the AFTEE page and pays again, changing nothing
        click(a, R.id.btn_first_pay);
        AfteeWebview again = (AfteeWebview) lastDialog();
        // Reopening loads the identical URL, so the discount appears once and is not added again.
        assertEquals(url, web(again.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void zeroCardInstalmentsOpenTheZeroCardPage() {
        ItemBidWoneOrderActivity a = openOrder();
        // Because the user is not a member yet, the first tap verifies membership and restarts the
        // screen with the intent read next.
        click(a, R.id.pay_zero_card); // not a member yet: the membership is verified and the page reloads
        Intent reload = started(a);
        assertEquals(ItemBidWoneOrderActivity.class.getName(), target(reload));
        assertNotNull(backend.db().find("zero_card_members", "user", USER_ID));

        ItemBidWoneOrderActivity b = open(ItemBidWoneOrderActivity.class, reload);
        choose(b);
        coupon(b, 0);
        click(b, R.id.pay_zero_card);
        click(b, R.id.btn_first_pay);
        // Paying with no instalment count chosen is refused.
        assertEquals(string(R.string.zero_card_hint11), lastToast());
        click(b, R.id.zero_card_3);
        click(b, R.id.btn_first_pay);
        // With three instalments picked, the checkbox must still be ticked.
        assertEquals(string(R.string.zero_card_hint9), lastToast());
        click(b, R.id.zero_card_cb);
        click(b, R.id.btn_first_pay);

        // The payment opens in a browser at the order's payment_url.
        Intent browser = started(b);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        JSONObject order = backend.db().find("zero_card_orders", "user", USER_ID);
        assertEquals(order.optString("payment_url"), browser.getDataString());
        assertEquals("3", order.optString("installment"));
        // The order id is saved under ZERO_CARD_ORDER_ID in the TELNOTOR preferences.
        assertEquals(order.optString("order_id"),
                app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("ZERO_CARD_ORDER_ID", null));
        assertEquals("21", won("5001").optString("status")); // paid only once ZeroCard confirms
    }

    @Test
    public void serviceFeeRewardIsOfferedWhilePaying_claimedOnce_andCounts() {
        ItemBidWoneOrderActivity a = openOrder();
        // The reward offer shows on open, and the points field reads 120 before claiming.
        assertTrue(idleUntil(() -> rewardShown(null)));
        assertEquals("120元", text(a, R.id.order_reward1));
        Dialog offer = lastDialog();
        click(offer, R.id.reward_imv); // claims it; the reward got shows after a short wait
        assertTrue(idleUntil(() -> rewardShown(offer), 6_000));
        JSONObject claim = backend.db().find("event_claims", "user", USER_ID);
        // The claim is recorded with the event id and entrance 3.
        assertEquals("E250501", claim.optString("e_id"));
        assertEquals("3", claim.optString("entrance"));
        // 120 + 100 claimed = 220.
        assertEquals("220", user(USER_ID).optString("reward"));
        // Exactly one 100-point record with this abstract, so the claim was booked once.
        assertEquals(1, backend.db().where("rewards", r -> USER_ID.equals(r.optString("user"))
                && "得標付款服務費回饋".equals(r.optString("abstract")) && "100".equals(r.optString("price"))).size());

        click(lastDialog(), R.id.reward_imv); // the screen reloads, without the offer
        Intent reload = started(a);
        assertEquals(ItemBidWoneOrderActivity.class.getName(), target(reload));
        // Taken before reopening so rewardShown can ignore this dialog when the reloaded screen is
        // checked.
        Dialog got = lastDialog();
        ItemBidWoneOrderActivity b = open(ItemBidWoneOrderActivity.class, reload);
        assertShows(b, "Canon EF 50mm F1.8 STM 相機鏡頭");
        // The pause gives an offer time to appear, so the check below isn't passed merely by
        // checking too soon.
        idleFor(300);
        assertFalse(rewardShown(got));
        assertEquals("220元", text(b, R.id.order_reward1));

        choose(b); // the points pay part of the order
        coupon(b, 0);
        type(b, R.id.order_reward2, "200");
        // 3145 - 200 points = 2945.
        assertEquals("2945元", text(b, R.id.order_total));
        click(b, R.id.btn_first_pay);
        assertTrue(idleUntil(b::isFinishing));
        assertEquals("22", won("5001").optString("status"));
        // 220 - 200 leaves 20 points.
        assertEquals("20", user(USER_ID).optString("reward"));
    }

    /** Whether a reward picture dialog (a new one, not earlier) is showing. */
    static boolean rewardShown(Dialog earlier) {
        Dialog d = lastDialog();
        // Being non-null, new, showing and holding reward_imv together identify the offer or the
        // reward picture.
        return d != null && d != earlier && d.isShowing() && d.findViewById(R.id.reward_imv) != null;
    }

    /** The import consent dialog showing (a new one, not earlier; the reward offer may show above it), or null. */
    static Dialog consentAsked(Dialog earlier) {
        // getShownDialogs can still list dismissed dialogs, hence the isShowing check alongside
        // skipping earlier.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d != earlier && d.isShowing() && d.findViewById(R.id.select_1) != null) return d;
        }
        return null;
    }

}
