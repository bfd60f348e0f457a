/*
 * Opens each wallet record list against the test backend, taps one seeded row by its text, and
 * checks that the matching detail screen starts and shows the row's values. openRow builds the
 * list, waits for the row and taps it through tap, which climbs to the nearest parent with a click
 * listener. It then builds the detail activity from the started Intent so the extras arrive. Two
 * more tests open a list with no login and with a login that ends in the re-login dialog.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.InterestActivity;
import tw.com.telnotor.android.R;

/** ATM, store-code, card-payment, AFTEE and zero-card records, and invoices: each list and one row. */
public class WalletHistoryTest extends WalletTestSupport {

    /** Opens the list, waits for the row, taps it and opens the detail screen it asks for. */
    private <D extends Activity> D openRow(Class<? extends Activity> list, String row, Class<D> detail) {
        // setup runs create, start and resume, so the list's first load has been asked for before
        // the wait begins.
        Activity a = Robolectric.buildActivity(list).setup().get();
        assertTrue(idleUntil(() -> shows(a, row)));
        tap(a, row);
        Intent next = nextStarted(a);
        // Comparing class names catches a row wired to the wrong detail screen before that screen
        // is built.
        assertEquals(detail.getName(), target(next));
        return Robolectric.buildActivity(detail, next).setup().get();
    }

    @Test
    public void seeAtmTopUpRecords() {
        login(USER_ID, "小明");
        AccountCtbcRecordDetailActivity d = openRow(AccountCtbcRecordActivity.class, "92876500000093", AccountCtbcRecordDetailActivity.class);
        // The ATM detail shows the record number, the amount, the deadline and an overdue label.
        assertTrue(shows(d, "CT250220000093"));
        assertTrue(shows(d, "2000"));
        assertTrue(shows(d, "2025-02-23 23:59:59"));
        assertTrue(shows(d, "已逾期"));
    }

    @Test
    public void seeStoreCodeTopUpRecords() {
        login(USER_ID, "小明");
        AccountStoreDetailActivity d = openRow(AccountStoreActivity.class, "GHA25031800417", AccountStoreDetailActivity.class);
        // This detail fills in after a load of its own, so the test waits for the first value. The
        // amounts 1500 and 22 add up to the 1522 shown.
        assertTrue(idleUntil(() -> shows(d, "S250318417")));
        assertTrue(shows(d, d.getString(R.string.store_number)));
        assertTrue(shows(d, "NT$1500"));
        assertTrue(shows(d, "NT$22"));
        assertTrue(shows(d, "NT$1522"));
        assertTrue(shows(d, "2025-03-21 23:59:59"));
    }

    @Test
    public void seeCardPayments() {
        login(USER_ID, "小明");
        AccountCtbcPaymentDetailActivity d = openRow(AccountCtbcPaymentActivity.class, "TJS250206007", AccountCtbcPaymentDetailActivity.class);
        assertTrue(shows(d, "EC2502061601447791"));
        assertTrue(shows(d, "2310"));
        assertTrue(shows(d, "付款成功"));
    }

    @Test
    public void seeAfteeRecords() {
        login(USER_ID, "小明");
        AccountAfteeDetailActivity d = openRow(AccountAfteeActivity.class, "TJS250312018", AccountAfteeDetailActivity.class);
        assertTrue(shows(d, "AT2503122241569"));
        assertTrue(shows(d, "1265"));
        assertTrue(shows(d, "已授權"));
    }

    @Test
    public void seeZeroCardInstalments() {
        login(USER_ID, "小明");
        AccountZeroCardDetailActivity d = openRow(AccountZeroCardActivity.class, "L250210006", AccountZeroCardDetailActivity.class);
        // The zero-card record shows its amount and its approved status.
        assertTrue(shows(d, "12360"));
        assertTrue(shows(d, "分期核准"));

        // the instalment application page opens in the browser
        InterestActivity i = Robolectric.buildActivity(InterestActivity.class).setup().get();
        Intent view = nextStarted(i);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://uatapi.chaileaseholding.com/ZeroCardUat/Ecommerce?transid=jvCG7f9V0yCx3%2f3pgr6DSXAo%2bf2EzLcAUu3gZg9dqPY%3d"), view.getData());
    }

    @Test
    public void seeInvoices() {
        login(USER_ID, "小明");
        AccountInvoiceDetailActivity d = openRow(AccountInvoiceActivity.class, "AB-20519342", AccountInvoiceDetailActivity.class);
        // The invoice also loads on its own, so the test waits for the date first. The amounts
        // 2410 less 100 give the 2310 that also appears on card payment TJS250206007.
        assertTrue(idleUntil(() -> shows(d, "2025-02-06")));
        assertTrue(shows(d, "NT$2410"));
        assertTrue(shows(d, "NT$100"));
        assertTrue(shows(d, "NT$2310"));
        assertTrue(shows(d, "日本購物代購服務費、商品款項"));
    }

    @Test
    public void recordsNeedALogin() {
        Activity a = Robolectric.buildActivity(AccountInvoiceActivity.class).setup().get();
        // With no login there is no condition to poll, so the test idles 300 ms and then expects
        // the login toast.
        idleFor(300);
        assertEquals(a.getString(R.string.item_login), lastToast());
        // textView falls back to a contains match, so null here means no view shows any text
        // containing the invoice prefix.
        assertNull(textView(a.getWindow().getDecorView(), "AB-"));
    }

    @Test
    public void aLapsedLoginOnTheNewerEndpointsAsksToLogInAgain() {
        // U99999 logs in locally, yet loading card payments ends in a dialog whose know_layout
        // leads to AccountLoginActivity.
        login("U99999", "路人");
        Activity a = Robolectric.buildActivity(AccountCtbcPaymentActivity.class).setup().get();
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().findViewById(R.id.know_layout) != null));
        lastDialog().findViewById(R.id.know_layout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }
}
