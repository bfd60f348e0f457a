/*
 * Drives the two warehouse shipment screens against the test backend and checks which screen each
 * button starts and with what extras. The helpers reach a list by finding a container layout first
 * and then the RecyclerView inside it, because both the arrival section and the state section hold
 * a view with the same recyclerView id. Each test logs in (except the no-login one), opens the
 * activity, waits for rows, clicks, and reads the last started Intent through started and target.
 * The zero-card test also reads and edits backend records to play the payment side between the pay
 * screen and the list.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.ItemChangeActivity;
import tw.com.telnotor.android.ItemDetailListActivity;
import tw.com.telnotor.android.ItemDetailListActivity2;
import tw.com.telnotor.android.ItemNoticeActivity;
import tw.com.telnotor.android.ItemOrderListActivity;
import tw.com.telnotor.android.ItemSeaDetailActivity;
import tw.com.telnotor.android.ItemSeaNoticeActivity;
import tw.com.telnotor.android.ItemSeaSecondPayActivity;
import tw.com.telnotor.android.ItemSecondPayActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.ShippingTestCase;

/**
 * The warehouse shipment screens: the Taiwan warehouse (ShipmentActivity: arrivals and the
 * delivery states, each row leading to pay, change or details), its history, and the Japan
 * warehouse (ShipmentSeaActivity).
 */
public class ShipmentListTest extends ShippingTestCase {

    /**
     * Looking the recyclerView id up under the container picks the right list; findViewById on the
     * activity would return whichever matching view comes first.
     */
    static RecyclerView list(Activity a, int container) {
        return a.findViewById(container).findViewById(R.id.recyclerView);
    }

    static boolean rows(Activity a, int container, int n) {
        // Polls for up to 5000 ms until exactly n row views are attached. getChildCount counts
        // laid-out children, not adapter items, so this holds only for short lists that fit on
        // screen.
        return idleUntil(() -> list(a, container).getChildCount() == n, 5_000);
    }

    static View row(Activity a, int container, int i) {
        // The index is a position among laid-out children, which matches the data order only while
        // the list has not scrolled.
        return list(a, container).getChildAt(i);
    }

    /** Waits until the state list shows the one shipment locId, and returns its row. */
    static View shipmentRow(Activity a, String locId) {
        // Demands exactly one row and that its locid equal locId, so a stale row left from the
        // previous tab does not satisfy the wait. The locId doubles as the failure message.
        assertTrue(locId, idleUntil(() -> list(a, R.id.layout_method).getChildCount() == 1
                && locId.equals(((android.widget.TextView) row(a, R.id.layout_method, 0).findViewById(R.id.locid)).getText().toString()), 5_000));
        return row(a, R.id.layout_method, 0);
    }

    @Test
    public void arrivalsLeadToTheDeliveryRequest() {
        login(USER_ID, "小明");
        ShipmentActivity a = open(ShipmentActivity.class);
        // Three arrivals are seeded for this user. With none checked, the notice button only
        // toasts and starts nothing.
        assertTrue(rows(a, R.id.layout_arrival, 3));
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.shipment_hint2), lastToast());

        row(a, R.id.layout_arrival, 0).findViewById(R.id.btn_detail).performClick(); // the Nikon lens
        // The detail button hands the arrival's aid to the order list.
        Intent order = started(a);
        assertEquals(ItemOrderListActivity.class.getName(), target(order));
        assertEquals("w1149877201", order.getStringExtra("aid"));

        // Checking two boxes renames the notice button with the count, here the label plus "(2)".
        // The selected ids then go out as a JSON string in row order.
        row(a, R.id.layout_arrival, 0).findViewById(R.id.cb).performClick();
        row(a, R.id.layout_arrival, 1).findViewById(R.id.cb).performClick();
        assertEquals(string(R.string.notice_shipment) + "(2)", text(a, R.id.btn_notice));
        click(a, R.id.btn_notice);
        Intent notice = started(a);
        assertEquals(ItemNoticeActivity.class.getName(), target(notice));
        assertEquals("{\"bca_id\":[4801, 5003]}", notice.getStringExtra("select_id"));
    }

    @Test
    public void eachStateLeadsToPayChangeOrDetails() {
        login(USER_ID, "小明");
        ShipmentActivity a = open(ShipmentActivity.class);
        // Each pair is the tab to click and the button inside the single row it then shows. want
        // holds, per tab, the expected target activity, locId and state extra, so tab 0 expects
        // the second-pay screen for TL26120002 in state 32.
        int[][] tabs = {{R.id.shipment_method1, R.id.manage2}, {R.id.shipment_method0, R.id.manage2}, {R.id.shipment_method6, R.id.manage}};
        String[][] want = {{ItemSecondPayActivity.class.getName(), "TL26120002", "32"}, {ItemChangeActivity.class.getName(), "TL26120001", "35"},
                {ItemDetailListActivity.class.getName(), "TL26110004", "39"}};
        for (int t = 0; t < tabs.length; t++) {
            click(a, tabs[t][0]);
            shipmentRow(a, want[t][1]).findViewById(tabs[t][1]).performClick();
            Intent next = started(a);
            assertEquals(want[t][0], target(next));
            assertEquals(want[t][1], next.getStringExtra("loc"));
            assertEquals(want[t][2], next.getStringExtra("state"));
        }

        // The history link starts ShipmentHistoryActivity, which is then built from that same
        // Intent so any extras it carries reach it.
        click(a, R.id.history_tv);
        Intent history = started(a);
        assertEquals(ShipmentHistoryActivity.class.getName(), target(history));
        ShipmentHistoryActivity h = open(ShipmentHistoryActivity.class, history);
        // The history screen has a single recyclerView, so it is read directly. Archived rows open
        // ItemDetailListActivity2 rather than the live detail screen.
        assertTrue(idleUntil(() -> ((RecyclerView) h.findViewById(R.id.recyclerView)).getChildCount() == 1));
        ((RecyclerView) h.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.manage).performClick();
        Intent archived = started(h);
        assertEquals(ItemDetailListActivity2.class.getName(), target(archived));
        assertEquals("TL25090099", archived.getStringExtra("loc"));
    }

    @Test
    public void zeroCardSecondPaymentIsConfirmedOnReturn() throws Exception {
        // Lists the user in zero_card_members first; the rest of the test runs the zero-card path
        // for that member.
        backend.db().add("zero_card_members", new JSONObject().put("user", USER_ID));
        login(USER_ID, "小明");
        ItemSecondPayActivity pay = open(ItemSecondPayActivity.class, "loc", "TL26120002", "state", "32");
        click(pay, R.id.persion_invoice2); // the invoice goes to the member's phone barcode
        type(pay, R.id.persion_invoice2_input, "ABC1234");
        // Choosing zero-card and 9 instalments and ticking zero_card_cb makes second_hint13 show
        // the total due with the fee.
        click(pay, R.id.pay_zero_card);
        click(pay, R.id.zero_card_9);
        click(pay, R.id.zero_card_cb);
        assertEquals("920元", text(pay, R.id.second_hint13)); // NT$881 and the 4.5% fee of 9 instalments, NT$39
        click(pay, R.id.btn_second_pay);
        // Paying starts an ACTION_VIEW Intent whose data is the payment_url of the order the
        // backend just recorded. While payment is pending, the shipment sits in state tw_notfied.
        Intent browser = started(pay);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        JSONObject order = backend.db().find("zero_card_orders", "user", USER_ID);
        assertEquals(order.optString("payment_url"), browser.getDataString());
        assertEquals("tw_notfied", backend.db().find("tw_shipments", "locId", "TL26120002").optString("state"));

        order.put("status", "paid"); // the member pays at ZeroCard and comes back to the shipments
        // Opening the shipment list again is what settles the paid order: it toasts
        // zero_card_hint10, moves the shipment to tw_vefifed and sets paid2.
        ShipmentActivity a = open(ShipmentActivity.class);
        assertTrue(toasted(string(R.string.zero_card_hint10)));
        JSONObject s = backend.db().find("tw_shipments", "locId", "TL26120002");
        assertEquals("tw_vefifed", s.optString("state"));
        assertEquals("881", s.optString("paid2")); // the second payment itself; the fee is kept apart

        // its details show the instalment fee and the invoice issued to the phone barcode
        ItemDetailListActivity d = open(ItemDetailListActivity.class, "loc", "TL26120002", "state", "36", "isHistoryData", "false");
        // The detail screen, opened in state 36, lists the 39 fee in notice_interest and nothing
        // left to pay.
        assertEquals("39元", text(d, R.id.notice_interest));
        assertEquals("0元", text(d, R.id.detail_should));
        assertEquals(string(R.string.detail_invoice_hint4) + "/ABC1234", text(d, R.id.invoice_title));
    }

    @Test
    public void theArrivalButtonsWithoutALoginCrashNothing() {
        // No login here: both buttons must still answer with the nothing-selected toast instead of
        // failing on a missing user.
        ShipmentActivity a = open(ShipmentActivity.class);
        click(a, R.id.list_all);
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.shipment_hint2), lastToast());
        ShipmentSeaActivity b = open(ShipmentSeaActivity.class);
        click(b, R.id.list_all);
        click(b, R.id.btn_notice);
        assertEquals(string(R.string.shipment_hint2), lastToast());
    }

    @Test
    public void anEmptyJapanTabShowsNoRowsOfTheTabBefore() {
        login(USER_ID, "小明");
        ShipmentSeaActivity a = open(ShipmentSeaActivity.class);
        // Tab 4 first loads one row, so the next tab has something to replace.
        click(a, R.id.shipment_method4);
        shipmentRow(a, "JO26110002");
        click(a, R.id.shipment_method5); // nothing is done yet
        // rows waits until no children remain, so a list still showing JO26110002 fails after 5000
        // ms.
        assertTrue(rows(a, R.id.layout_method, 0));
    }

    @Test
    public void japanWarehouseArrivalsAndStates() {
        login(USER_ID, "小明");
        ShipmentSeaActivity a = open(ShipmentSeaActivity.class);
        // Two Japan arrivals are seeded. list_all checks them all, so the notice carries both ids.
        assertTrue(rows(a, R.id.layout_arrival, 2));
        click(a, R.id.list_all);
        click(a, R.id.btn_notice);
        Intent notice = started(a);
        assertEquals(ItemSeaNoticeActivity.class.getName(), target(notice));
        assertEquals("{\"bca_id\":[4830, 4831]}", notice.getStringExtra("select_id"));

        // The Japan tabs lead to the sea variants: second pay from tab 1's manage2 and details
        // from tab 4's manage, each passing loc.
        click(a, R.id.shipment_method1);
        shipmentRow(a, "JO26120001").findViewById(R.id.manage2).performClick();
        Intent pay = started(a);
        assertEquals(ItemSeaSecondPayActivity.class.getName(), target(pay));
        assertEquals("JO26120001", pay.getStringExtra("loc"));

        click(a, R.id.shipment_method4);
        shipmentRow(a, "JO26110002").findViewById(R.id.manage).performClick();
        Intent detail = started(a);
        assertEquals(ItemSeaDetailActivity.class.getName(), target(detail));
        assertEquals("JO26110002", detail.getStringExtra("loc"));
    }
}
