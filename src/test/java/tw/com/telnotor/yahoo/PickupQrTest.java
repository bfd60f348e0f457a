/*
 * Tests the pickup QR flow for paid shipments. The list screen shows the user's paid shipments and
 * starts the QR screen only when at least one is chosen; the QR screen then stores a pickup code
 * for the chosen shipments and draws it as a bitmap. When logged out, the list only toasts
 * item_login and its buttons start nothing; a shipment that is not ready, passed straight to the
 * QR screen, gets a toast and no stored code.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;
import tw.com.telnotor.android.ShippingTestCase;

/**
 * The pickup QR code for paid parcels to be picked up at the Taiwan warehouse
 * (AccountPrintPaidActivity, the account menu's print row, then AccountPrintQrcodeActivity).
 */
public class PickupQrTest extends ShippingTestCase {

    @Test
    public void pickupCodeForChosenShipments() {
        login(USER_ID, "小明");
        AccountPrintPaidActivity a = open(AccountPrintPaidActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // One shipment, TL26110003, is listed.
        assertTrue(idleUntil(() -> list.getChildCount() == 1));
        assertEquals("TL26110003", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.loc_id)).getText().toString());
        click(a, R.id.btn_sure); // nothing chosen: nothing happens
        assertEquals(null, nextStarted(a));
        click(a, R.id.cb_all);
        click(a, R.id.btn_sure);
        // Choosing all and confirming starts the QR screen.
        Intent qr = started(a);
        assertEquals(AccountPrintQrcodeActivity.class.getName(), target(qr));

        AccountPrintQrcodeActivity q = open(AccountPrintQrcodeActivity.class, qr);
        ImageView code = q.findViewById(R.id.imv);
        // The image holds a BitmapDrawable once the code has been made.
        assertTrue(idleUntil(() -> code.getDrawable() instanceof BitmapDrawable));
        JSONObject pickup = backend.db().find("pickup_codes", "user", USER_ID);
        assertNotNull(pickup);
        // The stored code covers exactly the chosen shipment.
        assertEquals("[\"TL26110003\"]", pickup.optJSONArray("locs").toString());
        assertTrue(text(q, R.id.to_end).startsWith("0"));
    }

    @Test
    public void loggedOutTheChoiceButtonsDoNothing() {
        AccountPrintPaidActivity a = open(AccountPrintPaidActivity.class);
        // Opening the screen without a login toasts item_login.
        assertTrue(toasted(string(R.string.item_login)));
        click(a, R.id.cb_all);
        click(a, R.id.btn_sure);
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void aShipmentNotReadyForPickupGetsNoCode() {
        login(USER_ID, "小明");
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>();
        chosen.add("TL26120002"); // still waiting for its second payment
        // Opens the QR screen directly with a choose_array extra, bypassing the list, to test the
        // backend's refusal.
        AccountPrintQrcodeActivity q = open(AccountPrintQrcodeActivity.class,
                new Intent(app(), AccountPrintQrcodeActivity.class).putStringArrayListExtra("choose_array", chosen));
        assertTrue(toasted("出貨單 TL26120002 無法取貨"));
        // The refused shipment leaves no pickup code stored for the user.
        assertEquals(null, backend.db().find("pickup_codes", "user", USER_ID));
    }
}
