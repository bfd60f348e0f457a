/*
 * Checks that the home drawer's JPY and USD fields, and the static MainActivity.rate_JPY and
 * rate_USD, take the backend's exchange_rate values. It then changes those values and taps the
 * drawer's dm button, which must fetch the rates again and update both the fields and the statics.
 */
package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** Exchange rates (ImportConfirm.getExchangeRate) in the home's drawer. */
public class ImportConfirmTest extends HomeTestBase {

    @Test
    public void ratesFollowTheBackend() throws Exception {
        MainActivity a = openHome();
        View root = a.getWindow().getDecorView();
        assertTrue(idleUntil(() -> text(root, R.id.exchange_rate_JPY).equals("0.2135")));
        assertEquals("32.48", text(root, R.id.exchange_rate_USD));
        assertEquals("0.2135", MainActivity.rate_JPY);

        // the rates change on the server; the drawer's button asks again
        backend.db().object("exchange_rate").put("JPY", "0.2098").put("USD", "31.90");
        a.findViewById(R.id.dm).performClick();
        assertTrue(idleUntil(() -> text(root, R.id.exchange_rate_JPY).equals("0.2098")));
        assertEquals("31.90", text(root, R.id.exchange_rate_USD));
        assertEquals("31.90", MainActivity.rate_USD);
    }
}
