/*
 * Drives the three sea-shipment screens against the test backend, then reads the fake database to
 * see what their requests stored. ooc fetches a jp_shipments record by its oocId. Each test logs
 * in as USER_ID before it opens a screen. declaredValuesStayWithTheirPackages edits the stored
 * record before login and open, so the screen loads the changed packages.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.yahoo.ShipmentSeaActivity;

/**
 * Sea shipment from the Japan warehouse by Japan Post: asking for it (ItemSeaNoticeActivity),
 * paying its second payment with the packages' declared values and a new recipient
 * (ItemSeaSecondPayActivity), and following it (ItemSeaDetailActivity).
 */
public class SeaShipmentTest extends ShippingTestCase {

    JSONObject ooc(String id) {
        return backend.db().find("jp_shipments", "oocId", id);
    }

    @Test
    public void askForSeaShipment() {
        login(USER_ID, "小明");
        // Two bca_id values are selected, so the notice screen counts 2.
        ItemSeaNoticeActivity a = open(ItemSeaNoticeActivity.class, "select_id", "{\"bca_id\":[4830, 4831]}");
        assertEquals("2", text(a, R.id.notice_total));
        assertEquals("A123456789", text(a, R.id.input_id));
        type(a, R.id.input_phone, "0223456789");
        // The form checks run in order. With no transport chosen, a press toasts hint1. Each later
        // press is stopped by the next missing choice (id, then package) until all three are set.
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_jp_hint1), lastToast());
        click(a, R.id.notice_jp_transport1);
        type(a, R.id.input_id, "");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_jp_hint2), lastToast());
        type(a, R.id.input_id, "A123456789");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_jp_hint3), lastToast());
        click(a, R.id.notice_jp_package2);
        click(a, R.id.btn_notice);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.notice_hint10))));
        click(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
        // The finished request also leaves ShipmentSeaActivity's static reload_sea flag set.
        assertTrue(ShipmentSeaActivity.reload_sea);

        // The test doesn't know the new id, so the record is found by its JO1 prefix and the first
        // match is taken.
        JSONObject s = backend.db().where("jp_shipments", o -> o.optString("oocId").startsWith("JO1")).get(0);
        assertEquals("jp_loc", s.optString("state"));
        assertEquals("6", s.optString("oversea"));
        assertEquals("1", s.optString("repackage"));
        assertEquals(2, s.optJSONArray("items").length());
        // The receiver's gid is the id number that was typed back in after being cleared.
        assertEquals("A123456789", s.optJSONObject("receiver").optString("gid"));
    }

    @Test
    public void payTheSecondPaymentWithDeclaredValuesAndANewRecipient() {
        login(USER_ID, "小明");
        ItemSeaSecondPayActivity a = open(ItemSeaSecondPayActivity.class, "loc", "JO26120001", "state", "32");
        assertEquals("848元", text(a, R.id.second_hint13)); // NT$252 of parcel costs + NT$596 of Japan Post
        RecyclerView packages = a.findViewById(R.id.recyclerView2);
        // getChildAt(0) is the first laid-out row, which holds the first package.
        EditText declare = packages.getChildAt(0).findViewById(R.id.sea_detail_package_declare);
        assertEquals("14500", declare.getText().toString());
        declare.setText("12000");

        click(a, R.id.sea_reciver_change);
        Dialog d = lastDialog();
        ((EditText) d.findViewById(R.id.input_name)).setText("");
        // An empty name is refused with the setting_null toast.
        click(d, R.id.sure_layout);
        assertEquals(string(R.string.setting_null), lastToast());
        ((EditText) d.findViewById(R.id.input_name)).setText("王大明");
        click(d, R.id.sure_layout);
        assertTrue(toasted(string(R.string.sea_detail_title8)));
        // The new recipient is stored on the shipment at once, before any payment.
        assertEquals("王大明", ooc("JO26120001").optJSONObject("receiver").optString("name"));

        click(a, R.id.btn_second_pay);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        click(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
        JSONObject s = ooc("JO26120001");
        assertEquals("jp_vefified", s.optString("state"));
        assertEquals("12000", s.optJSONArray("packages").optJSONObject(0).optString("declareJpy"));
        // The balance after paying: 4152 plus the 848 shown on screen makes 5000.
        assertEquals("4152", user(USER_ID).optString("balance"));
    }

    @Test
    public void declaredValuesStayWithTheirPackages() throws Exception {
        JSONArray packs = ooc("JO26120001").getJSONArray("packages");
        // The first package goes up to 150000 yen. A copy with its own packageId and 60000 yen is
        // appended, so the declared values total 210000.
        packs.getJSONObject(0).put("priceJpy", "150000").put("declareJpy", "150000");
        packs.put(new JSONObject(packs.getJSONObject(0).toString()).put("packageId", "JO26120001-2")
                .put("priceJpy", "60000").put("declareJpy", "60000"));
        login(USER_ID, "小明");
        ItemSeaSecondPayActivity a = open(ItemSeaSecondPayActivity.class, "loc", "JO26120001", "state", "32");
        // Row 1 drops from 60000 to 40000, which brings the total from 210000 down to 190000.
        RecyclerView packages = a.findViewById(R.id.recyclerView2);
        ((EditText) packages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sea_detail_package_declare)).setText("40000");
        idleFor(500); // the total falls under 200000 and the first row is bound again
        // When row 0 is bound again it must keep its own 150000 and not take the value typed into
        // row 1.
        assertEquals("150000", text(packages.findViewHolderForAdapterPosition(0).itemView, R.id.sea_detail_package_declare));

        click(a, R.id.btn_second_pay);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.shiplist_toast4))));
        // Each package is saved with its own declared value.
        assertEquals("150000", ooc("JO26120001").getJSONArray("packages").getJSONObject(0).optString("declareJpy"));
        assertEquals("40000", ooc("JO26120001").getJSONArray("packages").getJSONObject(1).optString("declareJpy"));
    }

    @Test
    public void followASentShipment() {
        login(USER_ID, "小明");
        // Shipment JO26110002 in state 34 already has a tracking number.
        ItemSeaDetailActivity a = open(ItemSeaDetailActivity.class, "loc", "JO26110002", "state", "34");
        assertShows(a, "CX123456789JP");
        assertEquals("王小明", text(a, R.id.sea_detail_reciver1));
        assertEquals(string(R.string.sea_pay2_package0), text(a, R.id.sea_detail_package));
        assertEquals("336元", text(a, R.id.detail_pay2));             // 商品費用: the pot's delivery in Japan 273 + remittance 63
        assertEquals("748元", text(a, R.id.detail_package_payable));  // the Japan Post postage: box 63 + postage 685
        RecyclerView packages = a.findViewById(R.id.recyclerView2);
        // The first row's tracking button opens the in-app web view on a Japan Post page ending in
        // that number.
        packages.getChildAt(0).findViewById(R.id.sea_detail_package2).performClick();
        Intent track = started(a);
        assertEquals(ItemWebviewActivity.class.getName(), target(track));
        // The url is the failure message, so a mismatch shows what was opened.
        assertTrue(track.getStringExtra("url"), track.getStringExtra("url").contains("japanpost.jp") && track.getStringExtra("url").endsWith("CX123456789JP"));
        packages.getChildAt(0).findViewById(R.id.sea_detail_package3).performClick();
        // The second button starts an intent with a data uri rather than a url extra, so
        // getDataString is checked.
        assertTrue(started(a).getDataString().startsWith("http://postserv.post.gov.tw/"));
    }
}
