/*
 * Opens a sent shipment and an archived one with the extras their lists pass, and checks the
 * store, carrier, tracking number, invoice and amounts each screen shows. For the sent one it also
 * taps the tracking number and the first item's picture, using started() to check that the first
 * opens the tracking page and the second opens ItemPageActivity for that item.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * A Taiwan shipment's details and tracking (ItemDetailListActivity, opened from the shipment list
 * with loc and state), and an archived one (ItemDetailListActivity2, from the history list).
 */
public class ShipmentDetailTest extends ShippingTestCase {

    @Test
    public void followASentShipment() {
        login(USER_ID, "小明");
        ItemDetailListActivity a = open(ItemDetailListActivity.class, "loc", "TL26110004", "state", "39", "isHistoryData", "false");
        assertShows(a, "7-ELEVEN 鑫重慶門市");
        assertEquals(string(R.string.detail_tranport3), text(a, R.id.detail_transport));
        assertEquals("F12345678901", text(a, R.id.detail_transport_url));
        assertEquals(string(R.string.detail_invoice_hint4) + "/ABC1234", text(a, R.id.invoice_title));
        assertEquals("304元", text(a, R.id.detail_pay));
        assertEquals("0元", text(a, R.id.detail_should));

        click(a, R.id.detail_transport_url);
        assertEquals("https://eservice.7-11.com.tw/e-tracking/search.aspx", started(a).getDataString());
        RecyclerView items = a.findViewById(R.id.recyclerView);
        // Child 0 is the first row the RecyclerView laid out; tapping its picture starts the item
        // page.
        items.getChildAt(0).findViewById(R.id.img).performClick();
        Intent item = started(a);
        assertEquals(ItemPageActivity.class.getName(), target(item));
        assertEquals("h1145500302", item.getStringExtra("item_id"));
    }

    @Test
    public void anArchivedShipment() {
        login(USER_ID, "小明");
        // The intent is built by hand because isHistoryData must be a boolean extra here, which
        // the string-only open(Class, String...) cannot pass.
        Intent i = new Intent(app(), ItemDetailListActivity2.class).putExtra("loc", "TL25090099").putExtra("state", "48")
                .putExtra("isHistoryData", true);
        ItemDetailListActivity2 a = open(ItemDetailListActivity2.class, i);
        assertShows(a, "7-ELEVEN 公館門市");
        assertEquals("1", text(a, R.id.notice_total));
        assertEquals("5040元", text(a, R.id.order_wonprice_tw));
        assertEquals(string(R.string.detail_invoice_hint4) + "/ABC1234", text(a, R.id.invoice_title));
    }
}
