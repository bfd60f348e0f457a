/*
 * Exercises the screen that pays for won eBay items, and the hub it returns to. openOrder records
 * the import consent, logs in and waits for the total due (28,903 + 1,929 + fee 1,542 = 32,374)
 * before any tap, and tap idles briefly after each click. Each payment path is checked the same
 * way: the screen's validation toasts, the intent or dialog it starts, and the backend afterwards,
 * where the won record's state moves from "201" to "202" only once the payment counts. AFTEE
 * replies are fed through the WebView's console with pageSays, and the card page's return is read
 * from its meta refresh with refreshTarget.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import tw.com.telnotor.android.CtbcWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * Paying won eBay items (EbayItemBidWoneOrderActivity, from the won list's pay button): the
 * import consent, the choices the screen asks for, each payment method, and the ZeroCard and
 * real-name (EZ WAY) follow-up when the user comes back to the hub. The AFTEE, card and ZeroCard
 * pages are outside services: their stand-ins answer unpaid until the test sets them paid.
 */
public class EbayWonOrderTest extends MyEbayTestCase {

    /** The two unpaid items of one seller: NT$28,903 + 1,929, service fee 1,542. */
    static Intent payIntent() {
        // PackingId carries the text "null", not a missing extra.
        return new Intent().putExtra("bca_id", "7301").putExtra("PackingId", "null");
    }

    /** Logs the member in (having agreed to the import terms) and opens the payment screen. */
    EbayItemBidWoneOrderActivity openOrder() throws Exception {
        // Without this consent record the screen first shows the import terms dialog, which
        // importConsentIsAskedUntilAgreed tests on its own.
        backend.db().add("import_confirmed", new JSONObject().put("user", MEMBER).put("time", "2026-01-02 10:00:00"));
        loginMember();
        EbayItemBidWoneOrderActivity a = open(EbayItemBidWoneOrderActivity.class, payIntent());
        // Waiting for the total shows that the order reply has been bound before any choice is
        // tapped.
        assertTrue(idleUntil(() -> text(a, R.id.order_should_pay_all).equals("32374元")));
        return a;
    }

    static void tap(EbayItemBidWoneOrderActivity a, int id) {
        a.findViewById(id).performClick();
        // The short idle lets work posted by the click run before the next step.
        idleFor(50);
    }

    /** Air cargo, no extend-pay, no partial buy. */
    static void choose(EbayItemBidWoneOrderActivity a) {
        tap(a, R.id.order_oversea1);
        tap(a, R.id.order_isextend2pay1);
        tap(a, R.id.order_partialBuy2);
    }

    JSONObject won(String bcaId) {
        return record("ebay_won", "bca_id", bcaId);
    }

    /**
     * The Robolectric shadow gives the URL last loaded and the chrome client that the screen set
     * on the view.
     */
    static ShadowWebView web(WebView v) {
        return Shadow.extract(v);
    }

    /**
     * Delivers a console message as if the payment page had logged it; the screen reacts to
     * messages such as "succeeded:0" and "error_code:402".
     */
    static void pageSays(AfteeWebview page, String message) {
        web(page.findViewById(R.id.webview)).getWebChromeClient()
                .onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
    }

    // ---- the choices and the balance

    @Test
    public void payFromTheBalanceAfterEachChoice() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        assertEquals("camera_pros_il", text(a, R.id.order_seller));
        assertEquals("--", text(a, R.id.order));
        assertEquals("1542元", text(a, R.id.order_service_all));
        assertEquals("40000元", text(a, R.id.order_account));
        assertEquals("300元", text(a, R.id.order_reward1));
        RecyclerView items = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> items.getChildCount() == 2));
        assertEquals("Canon RF 24-105mm f/4L IS USM Lens", text(items.getChildAt(0), R.id.title));
        assertEquals("899.00美元", text(items.getChildAt(0), R.id.order_price_jp));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout7).getVisibility()); // all auto-pay: partial buy asked

        // Validation runs in a fixed order (cargo, then extend-pay, then partial buy), and each
        // missing choice stops the payment with its own toast.
        tap(a, R.id.btn_first_pay);
        assertEquals("請選擇國際運送方式", lastToast());
        tap(a, R.id.order_oversea1);
        tap(a, R.id.btn_first_pay);
        assertEquals("請選擇是否延後付款", lastToast());
        tap(a, R.id.order_isextend2pay1);
        tap(a, R.id.btn_first_pay);
        assertEquals("請選擇是否接受部分購買", lastToast());
        tap(a, R.id.order_partialBuy2);
        ((EditText) a.findViewById(R.id.order_reward2)).setText("100");
        // Spending 100 reward points lowers the total: 32,374 - 100 = 32,274.
        assertEquals("32274元", text(a, R.id.order_total));

        tap(a, R.id.btn_first_pay);
        assertTrue(idleUntil(a::isFinishing));
        assertTrue(EbayItemFunctionActivity.reload_won);
        JSONObject lens = won("7301");
        assertEquals("202", lens.optString("state"));
        assertEquals("air", lens.optString("cargo"));
        // Both items of the seller are packed together under one packing id.
        assertEquals(lens.optString("packing_id"), won("7302").optString("packing_id"));
        // Balance and reward drop by what was spent: 40,000 - 32,274 = 7,726 and 300 - 100 = 200,
        // with exactly one wallet record of 32,274.
        assertEquals("7726", member().optString("balance"));
        assertEquals("200", member().optString("reward"));
        assertTrue(backend.db().where("wallet_records", o -> MEMBER.equals(o.optString("user"))
                && o.optString("amount").equals("32274")).size() == 1);

        // back in the hub, the won list is reloaded with the items paid
        EbayItemFunctionActivity hub = hub(0).get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_won).getVisibility());
        RecyclerView rv = list(hub.findViewById(R.id.layout_won), 6);
        // The paid row now shows its packing id on the detail button.
        assertEquals(lens.optString("packing_id"), text(row(rv, 1), R.id.btn_detail));
        assertEquals("已付款，等待賣家出貨", text(row(rv, 1), R.id.wonlist_hint));
        assertFalse(EbayItemFunctionActivity.reload_won);
    }

    @Test
    public void shortBalanceOffersATopUp() throws Exception {
        // A balance below the total makes the payment offer a top-up dialog instead of paying.
        member().put("balance", "1000");
        EbayItemBidWoneOrderActivity a = openOrder();
        choose(a);
        tap(a, R.id.btn_first_pay);
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.sure_layout) != null && lastDialog().findViewById(R.id.title1) != null));
        // Accepting opens the bank top-up screen, and neither the items nor the balance change.
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountNewBankActivity.class.getName(), target(nextStarted(a)));
        assertEquals("201", won("7301").optString("state"));
        assertEquals("1000", member().optString("balance"));
    }

    @Test
    public void usToUsDeliveryNeedsTheReceiver() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        // US-to-US delivery shows the receiver form and hides the card option.
        tap(a, R.id.order_oversea2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout6_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pay_credit_card_ly).getVisibility());
        tap(a, R.id.order_isextend2pay2);
        tap(a, R.id.order_partialBuy1);
        tap(a, R.id.btn_first_pay);
        assertEquals("請完整填寫收件人資料", lastToast());

        ((EditText) a.findViewById(R.id.input_name)).setText("Mei Lin");
        ((EditText) a.findViewById(R.id.input_phone)).setText("+1 415-555-0134");
        ((EditText) a.findViewById(R.id.input_postal_code)).setText("94107");
        ((EditText) a.findViewById(R.id.input_address)).setText("500 Brannan St, San Francisco, CA");
        member().put("phone", ""); // no phone on file for customs: the real-name (EZ WAY) notice follows the payment
        tap(a, R.id.btn_first_pay);
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && shows(lastDialog().getWindow().getDecorView(), "易利委")));
        // Cancel on the EZ WAY notice opens its help page; by then the payment has gone through,
        // the screen is closing and the reload flag is set.
        click(lastDialog(), R.id.cancel_layout);
        Intent help = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(help));
        assertEquals(backend.url + "/help/index.php?page=282", help.getStringExtra("url"));
        assertTrue(a.isFinishing());
        assertTrue(EbayItemFunctionActivity.reload_won);
        JSONObject lens = won("7301");
        // Cargo "none" marks US-to-US delivery, and the receiver and both yes answers are saved on
        // the won record.
        assertEquals("none", lens.optString("cargo"));
        assertEquals("94107", lens.optString("receiver_zipcode"));
        assertEquals("1", lens.optString("isextend2pay"));
        assertEquals("1", lens.optString("partialBuy"));
    }

    @Test
    public void usToUsDeliveryCanBePaidInInstalments() throws Exception {
        // The member is already a ZeroCard member, so tapping ZeroCard does not reload the screen.
        backend.db().add("zero_card_members", new JSONObject().put("user", MEMBER).put("time", "2026-01-02 10:00:00"));
        EbayItemBidWoneOrderActivity a = openOrder();
        tap(a, R.id.order_oversea2);
        tap(a, R.id.order_isextend2pay2);
        tap(a, R.id.order_partialBuy1);
        ((EditText) a.findViewById(R.id.input_name)).setText("Mei Lin");
        ((EditText) a.findViewById(R.id.input_phone)).setText("+1 415-555-0134");
        ((EditText) a.findViewById(R.id.input_postal_code)).setText("94107");
        ((EditText) a.findViewById(R.id.input_address)).setText("500 Brannan St, San Francisco, CA");
        tap(a, R.id.pay_zero_card_ly);
        tap(a, R.id.zero_card_6);
        tap(a, R.id.zero_card_cb);
        tap(a, R.id.btn_first_pay);

        // The instalment order is created on the backend with the choices stored on it, and its
        // payment URL is opened outside the app.
        Intent browser = started(a);
        JSONObject order = backend.db().find("zero_card_orders", "user", MEMBER);
        assertNotNull(order);
        assertEquals(order.optString("payment_url"), browser.getDataString());
        assertEquals("none", order.optJSONObject("choices").optString("cargo"));
        assertEquals("40000", member().optString("balance")); // nothing taken from the balance
        assertEquals("201", won("7301").optString("state")); // paid only once ZeroCard confirms
    }

    // ---- AFTEE

    @Test
    public void afteeTakesEffectOnlyWhenAfteeCharged() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        choose(a);
        tap(a, R.id.pay_aftee_ly);
        // The AFTEE fee is 3% of the total: 32,374 × 0.03 = 971.2, shown as 971, for a total of
        // 33,345.
        assertEquals("971元", text(a, R.id.order_aftee_fee));
        assertEquals("33345元", text(a, R.id.order_total)); // 3% AFTEE fee
        tap(a, R.id.btn_first_pay);
        AfteeWebview page = (AfteeWebview) lastDialog();
        String url = web(page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL carries the service fee, the AFTEE fee, the total, the member as guid and both
        // bca ids as aid[0] and aid[1].
        assertTrue(url, url.startsWith(backend.url + "/config/aftee_pay.php?action=pay&from=ebayus&service_fee=1542"));
        assertTrue(url, url.endsWith("&system_fee=971&paid=33345&guid=" + MEMBER + "&aid[0]=7301&aid[1]=7302"));
        fetch(url, null); // the page the WebView shows

        // the page says it succeeded, but AFTEE has not charged: the items stay unpaid
        pageSays(page, "succeeded:0");
        assertTrue(toasted("AFTEE 付款尚未完成"));
        assertEquals("201", won("7301").optString("state"));

        // Once the backend's AFTEE payment reads paid, the same console message completes the
        // order: both items are paid by AFTEE, the fee is stored and the balance stays untouched.
        backend.db().find("aftee_payments", "guid", MEMBER).put("status", "paid");
        tap(a, R.id.btn_first_pay);
        pageSays((AfteeWebview) lastDialog(), "succeeded:0");
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("202", won("7301").optString("state"));
        assertEquals("AFTEE", won("7301").optString("pay_method"));
        assertEquals("971", won("7301").optString("system_fee"));
        assertEquals("40000", member().optString("balance"));
    }

    @Test
    public void afteeAsksToBindThePhoneWhenAfteeSaysSo() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        choose(a);
        tap(a, R.id.pay_aftee_ly);
        tap(a, R.id.btn_first_pay);
        // Code 402 brings up the phone binding dialog; its hint opens the personal data screen and
        // closes this one, leaving the items unpaid.
        pageSays((AfteeWebview) lastDialog(), "error_code:402");
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.aftee401_hint2) != null));
        click(lastDialog(), R.id.aftee401_hint2);
        assertEquals(AccountPersonalActivity.class.getName(), target(nextStarted(a)));
        assertTrue(a.isFinishing());
        assertEquals("201", won("7301").optString("state"));
    }

    // ---- ZeroCard, and its confirmation on return to the hub

    @Test
    public void zeroCardVerificationRefusedStaysOnTheBalance() throws Exception {
        // With no phone on file, choosing ZeroCard is refused: the balance stays the chosen method
        // and nothing starts.
        member().put("phone", "");
        EbayItemBidWoneOrderActivity a = openOrder();
        tap(a, R.id.pay_zero_card_ly);
        assertTrue(toasted("請先至會員資料填寫手機號碼"));
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.pay_account)).isChecked());
        assertNull(nextStarted(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void zeroCardNeedsMembershipTermAndTerms() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        // A member who has not joined ZeroCard sees the not-yet band; tapping it verifies the
        // member on the backend and restarts the screen for the same bca_id.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout_pay_zero_card_not_yet).getVisibility());
        tap(a, R.id.pay_zero_card_ly); // not a member yet: verified, and the screen reloads
        Intent reload = started(a);
        assertEquals(EbayItemBidWoneOrderActivity.class.getName(), target(reload));
        assertEquals("7301", reload.getStringExtra("bca_id"));
        assertNotNull(backend.db().find("zero_card_members", "user", MEMBER));

        EbayItemBidWoneOrderActivity b = open(EbayItemBidWoneOrderActivity.class, reload);
        assertTrue(idleUntil(() -> text(b, R.id.order_should_pay_all).equals("32374元")));
        choose(b);
        tap(b, R.id.pay_zero_card_ly);
        assertEquals(View.VISIBLE, b.findViewById(R.id.relativeLayout_pay_zero_card).getVisibility());
        tap(b, R.id.btn_first_pay);
        // ZeroCard then needs a term count and the ticked terms, checked in that order.
        assertEquals("請選擇分期期數", lastToast());
        tap(b, R.id.zero_card_6);
        // Six terms add 3.5%: 32,374 × 0.035 = 1,133.1, so 32,374 + 1,133 = 33,507; the next test
        // seeds this 1,133 as the order's interest.
        assertEquals("33507元", text(b, R.id.order_total)); // 3.5% for 6 terms
        tap(b, R.id.btn_first_pay);
        assertEquals("請勾選同意零卡分期服務條款", lastToast());
        tap(b, R.id.zero_card_cb);
        tap(b, R.id.btn_first_pay);

        Intent browser = started(b);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        JSONObject order = backend.db().find("zero_card_orders", "user", MEMBER);
        assertEquals(order.optString("payment_url"), browser.getDataString());
        assertEquals("33507", order.optString("amount"));
        // The order id is kept in the preferences so that the hub can check it when the user comes
        // back.
        assertEquals(order.optString("order_id"),
                app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("ZERO_CARD_ORDER_ID", null));
        assertTrue(b.isFinishing());
        assertEquals("201", won("7301").optString("state")); // paid only once ZeroCard confirms
    }

    @Test
    public void zeroCardPaymentIsConfirmedOnReturnAndRealNameAsked() throws Exception {
        // An unpaid ZeroCard order for both items, in the shape the payment screen leaves it.
        backend.db().add("zero_card_orders", new JSONObject().put("order_id", "ZC7701").put("user", MEMBER).put("kind", "ebay")
                .put("status", "unpaid").put("amount", "33507").put("interest", "1133").put("reward", "0").put("ebayReward", "0")
                .put("bcaIds", new org.json.JSONArray().put("7301").put("7302"))
                .put("choices", new JSONObject().put("cargo", "air").put("extend", "0").put("partial", "0")));
        loginMember();
        ActivityController<EbayItemFunctionActivity> c = hub(2);
        list(c.get().findViewById(R.id.layout_won), 6);

        // back from the instalment company's page before paying there
        prefs("ZERO_CARD_CHECK", true);
        // The check flag and the order id make the hub query that order on resume; while it is
        // still unpaid, the hub toasts and changes nothing.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("ZERO_CARD_ORDER_ID", "ZC7701").commit();
        c.pause().resume();
        assertTrue(toasted("零卡分期：分期付款尚未完成"));
        assertEquals("201", won("7301").optString("state"));

        // paid there now; the member has no phone on file for customs
        backend.db().find("zero_card_orders", "order_id", "ZC7701").put("status", "paid");
        // Now paid, and with no phone on file, the resume both completes the order and asks for
        // the real-name step.
        member().put("phone", "");
        prefs("ZERO_CARD_CHECK", true);
        c.pause().resume();
        assertTrue(toasted("零卡分期付款成功"));
        // After a success the check flag is set false, so a later resume does not query again.
        assertFalse(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getBoolean("ZERO_CARD_CHECK", true));
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.sure_layout) != null
                && shows(lastDialog().getWindow().getDecorView(), "易利委")));
        assertEquals("202", won("7301").optString("state"));
        assertEquals("1133", won("7301").optString("interest"));
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountPersonalActivity.class.getName(), target(nextStarted(c.get())));
    }

    // ---- card

    @Test
    public void cardPaymentCountsOnlyOnceTheCardCompanyCharged() throws Exception {
        EbayItemBidWoneOrderActivity a = openOrder();
        choose(a);
        tap(a, R.id.pay_credit_card_ly);
        // Card payment adds no system fee, so the payable amount is the plain total 32,374.
        assertEquals("系統手續費(0%)", text(a, R.id.order_aftee_fee_tv));
        tap(a, R.id.btn_first_pay);
        Intent card = started(a);
        assertEquals(CtbcWebviewActivity.class.getName(), target(card));
        assertEquals("2", card.getStringExtra("isShoppingCart"));
        assertEquals("32374", card.getStringExtra("payable"));
        assertTrue(a.isFinishing());

        // the card page (stand-in) gets the order, and returns to the app's return address
        String orderId = card.getStringExtra("orderId");
        // The order is posted to the card page with its token, check code and the app's return
        // address, as the card page would receive it.
        String returnUrl = backend.url + "/app/mystatus/ebayus/payment_done.php";
        fetch(backend.url + "/ctbc/payment.php", "payable=32374&isApp=1&orderId=" + orderId + "&token=" + card.getStringExtra("token")
                + "&checkCode=" + card.getStringExtra("checkCode") + "&returnUrl=" + returnUrl);
        // Until the card transaction reads paid, the return page redirects with an error message
        // and the items stay unpaid.
        String back = refreshTarget(fetch(returnUrl, "orderId=" + orderId));
        assertTrue(back, back.contains("error_msg="));
        assertEquals("201", won("7301").optString("state"));

        backend.db().find("card_transactions", "orderId", orderId).put("status", "paid");
        // Once it is paid, the return page redirects into the app's scheme with the order id and
        // marks the items paid by card without touching the balance.
        back = refreshTarget(fetch(returnUrl, "orderId=" + orderId));
        assertEquals("letaoapp://payment_done?orderId=" + orderId, back);
        assertEquals("202", won("7302").optString("state"));
        assertEquals("信用卡", won("7302").optString("pay_method"));
        assertEquals("40000", member().optString("balance"));
    }

    /**
     * Takes the URL from a meta refresh such as content="0;url=...", or null when the page has
     * none.
     */
    static String refreshTarget(String html) {
        Matcher m = Pattern.compile("content=\"0;url=([^\"]+)\"").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    // ---- the import consent, and a lapsed login

    @Test
    public void importConsentIsAskedUntilAgreed() throws Exception {
        // With no consent record, the terms dialog appears; agreeing records it and the screen
        // stays open.
        loginMember();
        EbayItemBidWoneOrderActivity a = open(EbayItemBidWoneOrderActivity.class, payIntent());
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.select_1) != null));
        click(lastDialog(), R.id.select_1);
        assertTrue(idleUntil(() -> backend.db().find("import_confirmed", "user", MEMBER) != null));
        assertFalse(a.isFinishing());

        backend.db().remove("import_confirmed", o -> MEMBER.equals(o.optString("user")));
        EbayItemBidWoneOrderActivity b = open(EbayItemBidWoneOrderActivity.class, payIntent());
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.select_0) != null));
        click(lastDialog(), R.id.select_0); // declined: the screen closes
        assertTrue(b.isFinishing());
    }

    @Test
    public void lapsedLoginIsAsked() {
        // U99999 has no live session, so the screen answers with the login dialog.
        login("U99999", "路人");
        open(EbayItemBidWoneOrderActivity.class, payIntent());
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
    }
}
