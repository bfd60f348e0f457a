/*
 * Tops up the wallet through each method on AccountNewBankActivity: a virtual account at either of
 * two banks, a store payment code, and the phone-verification detour. open builds the screen and
 * waits until the transfer bank list loaded from the backend shows. Each test then fills in an
 * amount, presses apply, and matches what the screen shows against the record the backend created.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import tw.com.telnotor.android.R;

/** Topping up the wallet by each method the screen offers. */
public class WalletTopUpTest extends WalletTestSupport {

    private AccountNewBankActivity open() {
        AccountNewBankActivity a = Robolectric.buildActivity(AccountNewBankActivity.class).setup().get();
        // the bank accounts to transfer to come from the backend
        assertTrue(idleUntil(() -> shows(a, "中國信託商業銀行") && shows(a, "822")));
        return a;
    }

    @Test
    public void topUpByCtbcVirtualAccount() {
        login(USER_ID, "小明");
        AccountNewBankActivity a = open();
        assertTrue(shows(a, "範例商城股份有限公司"));

        // Applying with no amount gives bank_hint35 and creates nothing.
        a.findViewById(R.id.btn_ctbc_apply).performClick();
        assertEquals(a.getString(R.string.bank_hint35), lastToast());

        ((EditText) a.findViewById(R.id.input_bank1_amount)).setText("3000");
        a.findViewById(R.id.btn_ctbc_apply).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.CTBCAccount).length() > 0));
        // Exactly one pending record must exist for the user, and its vacno is the account the
        // screen shows.
        List<JSONObject> mine = backend.db().where("ctbc_accounts", r -> USER_ID.equals(r.optString("user")) && "待轉帳".equals(r.optString("state")));
        assertEquals(1, mine.size());
        assertEquals(mine.get(0).optString("vacno"), text(a, R.id.CTBCAccount));
        assertEquals("3000", text(a, R.id.CTBCAmount));
        // the new account is listed among the recent ones
        assertTrue(idleUntil(() -> shows(a.findViewById(R.id.ctbc_record_rv), mine.get(0).optString("vacno"))));
    }

    @Test
    public void topUpByEsunVirtualAccount() {
        login(USER_ID, "小明");
        AccountNewBankActivity a = open();
        // The second method's section expands when its header is tapped.
        a.findViewById(R.id.relayout_method2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relayout_content2).getVisibility());
        assertTrue(shows(a, "玉山商業銀行"));
        // the earlier account is listed
        assertTrue(idleUntil(() -> shows(a.findViewById(R.id.esun_record_rv), "96886000000214")));

        ((EditText) a.findViewById(R.id.input_bank2_amount)).setText("1500");
        a.findViewById(R.id.btn_esun_apply).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.esunbank_account).length() > 0));
        // The new record is found by its 1500 amount. Its transferId is the account shown, and it
        // belongs to the user.
        JSONObject made = backend.db().find("esun_accounts", "amount", "1500");
        assertEquals(made.optString("transferId"), text(a, R.id.esunbank_account));
        assertEquals(USER_ID, made.optString("user"));
    }

    @Test
    public void topUpByStorePaymentCode() {
        login(USER_ID, "小明");
        AccountNewBankActivity a = open();
        a.findViewById(R.id.relayout_method3).performClick();
        ((EditText) a.findViewById(R.id.input_money)).setText("500");
        // A code for 500 costs 522, adding a 22 fee, and the button turns into payment_code_next.
        a.findViewById(R.id.btn_payment_code).performClick();
        assertTrue(idleUntil(() -> text(a, R.id.payment_code2).startsWith("GHA")));
        // The shown code is looked up by number, so the screen and the backend must agree on it.
        JSONObject code = backend.db().find("store_codes", "number", text(a, R.id.payment_code2));
        assertEquals("522", code.optString("cost"));
        assertEquals(code.optString("limit_time"), text(a, R.id.payment_deadline));
        assertEquals(a.getString(R.string.payment_code_next), text(a, R.id.btn_payment_code));
    }

    @Test
    public void anUnverifiedPhoneIsSentToTheProfile() {
        // U10002's phone is unverified: applying opens a dialog that sends the user to the
        // profile, and no account is made.
        login("U10002", "阿華");
        AccountNewBankActivity a = open();
        ((EditText) a.findViewById(R.id.input_bank1_amount)).setText("1000");
        a.findViewById(R.id.btn_ctbc_apply).performClick();
        assertTrue(idleUntil(() -> dialogShows("手機號碼驗證")));
        lastDialog().findViewById(R.id.sure_layout).performClick();
        assertEquals(AccountPersonalActivity.class.getName(), target(nextStarted(a)));
        assertTrue(backend.db().where("ctbc_accounts", r -> "U10002".equals(r.optString("user"))).isEmpty());
    }
}
