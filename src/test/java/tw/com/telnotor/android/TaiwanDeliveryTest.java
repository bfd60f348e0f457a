package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.yahoo.ShipmentActivity;

/**
 * Asking for delivery in Taiwan of parcels in the Taiwan warehouse (ItemNoticeActivity, opened
 * from the shipment screen's arrivals with the chosen ids), picking a 7-ELEVEN store on the map
 * (SevenServiceActivity), and changing a shipment's delivery (ItemChangeActivity).
 */
public class TaiwanDeliveryTest extends ShippingTestCase {

    static final String TWO_PARCELS = "{\"bca_id\":[5003, 4801]}"; // the Sony body and the Nikon lens

    ItemNoticeActivity openNotice() {
        login(USER_ID, "小明");
        ItemNoticeActivity a = open(ItemNoticeActivity.class, "select_id", TWO_PARCELS);
        assertEquals("2", text(a, R.id.notice_total));
        return a;
    }

    /** The shipment made by the last request (the seed's have lower numbers). */
    JSONObject newest() {
        JSONObject last = null;
        for (JSONObject s : backend.db().where("tw_shipments", o -> o.optString("locId").startsWith("TL1"))) last = s;
        return last;
    }

    static void confirm(ItemNoticeActivity a) {
        click(a, R.id.btn_notice);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.notice_hint10))));
        click(lastDialog(), R.id.know_layout);
    }

    @Test
    public void homeDeliveryWithAutomaticSecondPayment() {
        ItemNoticeActivity a = openNotice();
        click(a, R.id.notice_radio2);
        assertTrue(visible(a, R.id.relativeLayout7));
        assertEquals("王小明", text(a, R.id.input_name));       // the member's address is filled in
        assertEquals("臺北市", text(a, R.id.city_tv));
        assertEquals("1271元", text(a, R.id.autopay_all));     // NT$1,071 + one box of home delivery
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint3), lastToast()); // no landline yet
        type(a, R.id.input_phone, "0223456789");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint7), lastToast()); // no time slot yet
        click(a, R.id.notice_cat_time2);
        click(a, R.id.auto_pay_cb); // pay the second payment from the balance when it ships
        confirm(a);

        assertTrue(a.isFinishing());
        assertTrue(ShipmentActivity.reload_arr);
        JSONObject s = newest();
        assertEquals("2", s.optString("localWay"));
        assertEquals(2, s.optJSONArray("items").length());
        assertEquals("2", s.optJSONObject("receiver").optString("time"));
        assertEquals("tw_vefifed", s.optString("state"));      // paid from the balance at once
        assertEquals("3729", user(USER_ID).optString("balance"));
        assertTrue(backend.db().where("tw_shipments", o -> "tw_rcv".equals(o.optString("state")) && "5003".equals(o.optString("bcaId"))).isEmpty());
    }

    @Test
    public void deliveryFormChecks() {
        ItemNoticeActivity a = openNotice();
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint1), lastToast());
        click(a, R.id.notice_radio5);
        click(a, R.id.notice_cat_time1);
        type(a, R.id.input_name, "");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint2), lastToast());
        type(a, R.id.input_name, "王小明");
        type(a, R.id.input_phone, "223456789");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_phone_hint1), lastToast());
        type(a, R.id.input_phone, "0223456789");
        type(a, R.id.input_callphone, "0812345678");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_phone_hint2), lastToast());
        type(a, R.id.input_callphone, "0912345678");
        type(a, R.id.input_postal_code, "300");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint16), lastToast()); // 300 is not 中正區
        assertEquals(null, newest());
    }

    @Test
    public void lapsedLoginStillLetsADeliveryBeChosen() {
        login(USER_ID, "小明");
        backend.db().loggedOut.add(USER_ID); // the notice comes back as error_code 300, no totals
        ItemNoticeActivity a = open(ItemNoticeActivity.class, "select_id", TWO_PARCELS);
        assertFalse(a.isFinishing()); // kept open under the login prompt
        click(a, R.id.notice_radio2);
        assertTrue(visible(a, R.id.relativeLayout7));
        assertFalse(visible(a, R.id.auto_pay_cb)); // nothing known to pay from the balance
    }

    @Test
    public void fiveBoxesWhenTheBalanceCoversThemExactly() throws Exception {
        user(USER_ID).put("balance", "1371"); // the second payment, 1071, and five 7-ELEVEN boxes at 60
        ItemNoticeActivity a = openNotice();
        click(a, R.id.notice_radio2); // home delivery: the balance covers one box at 200
        click(a, R.id.notice_radio3);
        Spinner boxes = a.findViewById(R.id.box_spinner);
        assertTrue(((ArrayAdapter<?>) boxes.getAdapter()).isEnabled(4));
    }

    @Test
    public void sevenElevenPickupWithAStoreFromTheMap() throws Exception {
        ItemNoticeActivity a = openNotice();
        click(a, R.id.notice_radio3);
        assertTrue(visible(a, R.id.relativeLayout8));
        assertEquals(2, ((Spinner) a.findViewById(R.id.notice_711)).getCount()); // the member's saved stores
        click(a, R.id.notice_711_select);
        Intent map = started(a);
        assertEquals(SevenServiceActivity.class.getName(), target(map));
        assertEquals("3", map.getStringExtra("ez_servicetype"));

        SevenServiceActivity seven = open(SevenServiceActivity.class, map);
        WebView view = seven.findViewById(R.id.webview);
        PostingWebView page = web(view);
        assertEquals(backend.url + "/ec3gmap/emap/eServiceMap.php", page.postedUrl);
        assertEquals("uid=YOUR_UID&eshopid=YOUR_ESHOP_ID&servicetype=3&url=" + backend.url
                + "/app/config/ezship_post.php&display=page&charset=utf-8&hasoutside=y", page.postedData);
        // the user taps 7-ELEVEN 府前門市 on the map: the page writes the store to its console
        Matcher m = Pattern.compile("data-store='([^']*府前門市[^']*)'").matcher(fetch(page.postedUrl, page.postedData));
        assertTrue(m.find());
        page.getWebChromeClient().onConsoleMessage(new ConsoleMessage(m.group(1), "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(seven.isFinishing());
        assertEquals(711, shadowOf(seven).getResultCode());

        shadowOf(a).receiveResult(map, 711, shadowOf(seven).getResultIntent());
        idleFor(100);
        assertEquals("台南市中西區府前路一段200號", text(a, R.id.notice_711_address2));
        confirm(a);
        JSONObject s = newest();
        assertEquals("6", s.optString("localWay"));
        assertEquals("176592", s.optJSONObject("store").optString("storeId"));
        assertNotNull(backend.db().find("seven_stores", "store_id", "176592")); // kept with the member's stores
    }

    @Test
    public void changeDeliveryToPickup() {
        login(USER_ID, "小明");
        ItemChangeActivity a = open(ItemChangeActivity.class, "loc", "TL26120001", "state", "35");
        assertEquals("200", text(a, R.id.change_local_express));
        click(a, R.id.notice_radio2);
        type(a, R.id.input_name, "");
        click(a, R.id.btn_notice);
        assertEquals(string(R.string.notice_hint2), lastToast());

        click(a, R.id.notice_radio1);
        click(a, R.id.btn_notice);
        assertTrue(idleUntil(() -> dialogShows(string(R.string.notice_hint10))));
        click(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
        assertTrue(ShipmentActivity.reload_shiplist);
        JSONObject s = backend.db().find("tw_shipments", "locId", "TL26120001");
        assertEquals("1", s.optString("localWay"));
        assertEquals("0", s.optString("localExpress"));
        assertFalse(s.has("receiver"));
    }
}
