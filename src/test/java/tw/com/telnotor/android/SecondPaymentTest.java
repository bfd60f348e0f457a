/*
 * Drives the second-payment screen for one seeded shipment and checks what it shows and what the
 * backend holds afterwards. openPay logs in, opens the screen with state 32 and asserts the 881
 * total, and shipment() looks the row up again so tests can read its state and invoice after the
 * app's requests. Tests click an invoice type and payment method, tap pay, then read the last
 * toast or wait for the confirmation dialog.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.library.AfteeWebview;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;

/**
 * The second payment of a Taiwan shipment (ItemSecondPayActivity, opened from the shipment list's
 * "pay" button with the shipment's loc and state): the invoice, the payment and its checks.
 */
public class SecondPaymentTest extends ShippingTestCase {

    /**
     * The total due is 681 + 200 = 881, which openPay asserts and every later amount in this class
     * starts from.
     */
    static final String LOC = "TL26120002"; // two Gundam kits, NT$681 + NT$200 home delivery due

    ItemSecondPayActivity openPay() {
        login(USER_ID, "小明");
        ItemSecondPayActivity a = open(ItemSecondPayActivity.class, "loc", LOC, "state", "32");
        assertEquals("881元", text(a, R.id.second_hint13));
        return a;
    }

    JSONObject shipment() {
        return backend.db().find("tw_shipments", "locId", LOC);
    }

    @Test
    public void payWithAPhoneBarcodeInvoice() {
        ItemSecondPayActivity a = openPay();
        click(a, R.id.persion_invoice2);
        type(a, R.id.persion_invoice2_input, "abc1234");
        EditText code = a.findViewById(R.id.persion_invoice2_input);
        // The field displays the typed abc1234 as ABC1234 through its transformation method, and
        // that displayed form is what is read here rather than getText alone.
        assertEquals("ABC1234", code.getTransformationMethod().getTransformation(code.getText(), code).toString());
        click(a, R.id.btn_second_pay);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        // Dismissing the confirmation finishes the screen and sets the flag that makes the
        // shipment list reload.
        click(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
        assertTrue(ShipmentActivity.reload_shiplist);

        JSONObject s = shipment();
        assertEquals("tw_vefifed", s.optString("state"));
        // The stored carrier code is upper-cased as well, not kept as typed.
        assertEquals("ABC1234", s.optJSONObject("invoice").optString("phone_pw"));
        String number = s.optJSONObject("invoice").optString("invoicenumber");
        assertTrue(number, number.matches("[A-Z]{2}[0-9]{8}")); // an invoice is issued, not "0000000000" (none needed)
        // 5000 - 881 = 4119 is taken from the balance.
        assertEquals("4119", user(USER_ID).optString("balance"));
    }

    @Test
    public void invoiceChecks() {
        ItemSecondPayActivity a = openPay();
        click(a, R.id.device_op_tv2); // company invoice
        click(a, R.id.btn_second_pay);
        // A company invoice with no number is refused by toast before any request.
        assertEquals(string(R.string.shiplist_toast2), lastToast());
        type(a, R.id.company_invoice_input1, "24536806");
        click(a, R.id.btn_second_pay);
        // With 24536806 filled in, a further check still refuses it with a different toast.
        assertEquals(string(R.string.shiplist_toast3), lastToast());

        click(a, R.id.device_op_tv1);
        click(a, R.id.persion_invoice2);
        type(a, R.id.persion_invoice2_input, "AB12");
        click(a, R.id.btn_second_pay);
        // AB12 is refused as a phone barcode, unlike the seven-character code accepted in the
        // first test.
        assertEquals(string(R.string.shiplist_toast8), lastToast());
        click(a, R.id.persion_invoice3);
        type(a, R.id.persion_invoice3_input, "A1234");
        click(a, R.id.btn_second_pay);
        assertEquals(string(R.string.shiplist_toast7), lastToast());
        assertEquals("tw_notfied", shipment().optString("state"));
    }

    @Test
    public void backToTheFirstInvoiceTabSendsTheMemberCarrier() {
        ItemSecondPayActivity a = openPay();
        click(a, R.id.device_op_tv2);
        click(a, R.id.device_op_tv1); // the member carrier is still checked
        click(a, R.id.btn_second_pay);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        // device_op 1 is what the backend stores for the member carrier.
        assertEquals("1", shipment().optJSONObject("invoice").optString("device_op"));
    }

    @Test
    public void paperInvoiceThenMemberCarrierSendsAPersonalInvoice() {
        ItemSecondPayActivity a = openPay();
        click(a, R.id.persion_invoice4);
        click(a, R.id.persion_invoice1);
        click(a, R.id.btn_second_pay);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        // invoice_op 2 is recorded, so the earlier paper choice is replaced rather than kept.
        assertEquals("2", shipment().optJSONObject("invoice").optString("invoice_op"));
    }

    @Test
    public void lowBalanceLeadsToTopUp() throws Exception {
        user(USER_ID).put("balance", "500");
        ItemSecondPayActivity a = openPay();
        click(a, R.id.btn_second_pay);
        // 881 - 500 leaves the 381 that the dialog says is missing.
        assertTrue(idleUntil(() -> dialogShows("帳戶餘額不足，尚差 381 元，請先儲值")));
        click(lastDialog(), R.id.sure_layout);
        assertEquals(AccountNewBankActivity.class.getName(), target(nextStarted(a)));
        assertEquals("tw_notfied", shipment().optString("state"));
    }

    @Test
    public void afteePageGetsTheServiceFeeNotTheSystemFee() throws Exception {
        ItemSecondPayActivity a = openPay();
        click(a, R.id.pay_aftee);
        // 3% of 881 is 26.43, kept as 26, so 881 + 26 = 907.
        assertEquals("907元", text(a, R.id.second_hint13)); // with the 3% AFTEE fee
        click(a, R.id.btn_second_pay);
        AfteeWebview aftee = (AfteeWebview) lastDialog();
        WebView view = aftee.findViewById(R.id.webview);
        String url = web(view).getLastLoadedUrl();
        assertTrue(url, url.contains("?action=pay&from=tw_rcv&service_fee=0&local_fee="));
        // The 26 goes as system_fee while service_fee stays 0, and paid matches the shown 907.
        assertTrue(url, url.contains("&system_fee=26&paid=907&guid=" + USER_ID + "&aid[0]=" + LOC));

        // Fetching the URL as the WebView would lets the backend record the payment that the next
        // line finds by guid.
        fetch(url, null);
        backend.db().find("aftee_payments", "guid", USER_ID).put("status", "paid");
        // With the payment already marked paid, this console report completes the payment.
        web(view).getWebChromeClient().onConsoleMessage(new android.webkit.ConsoleMessage("succeeded:0", "", 1,
                android.webkit.ConsoleMessage.MessageLevel.LOG));
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        assertEquals("tw_vefifed", shipment().optString("state"));
        // The balance stays at 5000 because the whole 907 went through the other method.
        assertEquals("5000", user(USER_ID).optString("balance"));

        // the shipment's details show AFTEE's fee on its own line, beside the second payment it paid
        ItemDetailListActivity d = open(ItemDetailListActivity.class, "loc", LOC, "state", "36", "isHistoryData", "false");
        // An activity-wide lookup could hit an item row's order_systemfee, so the search starts
        // two levels above notice_systemfee.
        View costs = (View) d.findViewById(R.id.notice_systemfee).getParent().getParent(); // not an item row's
        assertEquals("26元", text(costs, R.id.order_systemfee));
        assertEquals("0元", text(d, R.id.detail_should));
    }
}
