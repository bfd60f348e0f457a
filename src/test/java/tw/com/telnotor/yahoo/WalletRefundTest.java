/*
 * Covers the refund screens: withdrawing balance to a bank through the bank and branch pickers,
 * moving the deposit back into the balance, the older free-text refund form, and the deposit
 * upgrade. Each test builds a screen with Robolectric and waits for its backend-loaded fields. It
 * then checks both the toast and the user and refund records left in the backend, where the seed
 * user's balance is 5000. pick consumes the picker Intent the refund screen started, so it must
 * follow the click that opened the picker.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import tw.com.telnotor.android.R;

/** Withdrawing the balance to a bank, moving the deposit back, upgrading the deposit. */
public class WalletRefundTest extends WalletTestSupport {

    /** Opens the bank picker the refund screen asked for and picks the row showing name. */
    private void pick(AccountRefundActivity refund, String filter, String name) {
        // nextStarted consumes the Intent, so the refund screen must have just started the picker.
        Intent i = nextStarted(refund);
        assertEquals(AccountRefundBankActivity.class.getName(), target(i));
        AccountRefundBankActivity bank = Robolectric.buildActivity(AccountRefundBankActivity.class, i).setup().get();
        assertTrue(idleUntil(() -> shows(bank, name)));
        ((EditText) bank.findViewById(R.id.bank_input)).setText(filter);
        idleFor(50);
        tap(bank, name);
        // Picking a row must close the picker.
        assertTrue(bank.isFinishing());
    }

    @Test
    public void withdrawToABankPickingTheBankThenTheBranch() {
        login(USER_ID, "小明");
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<AccountRefundActivity> c = Robolectric.buildActivity(AccountRefundActivity.class).setup();
        AccountRefundActivity a = c.get();
        // Waits for the backend-loaded holder name before using the form.
        assertTrue(idleUntil(() -> text(a, R.id.account_name_tv).equals("王小明")));
        a.findViewById(R.id.btn_refunds_bank).performClick();
        // With a balance to withdraw, btn_refunds_bank opens the bank section.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_refunds_bank_sv).getVisibility());

        // Saving with nothing chosen and opening the branch picker before any bank both give
        // bank_hint26.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.bank_hint26), lastToast());
        a.findViewById(R.id.branch_name_rv).performClick();
        assertEquals(a.getString(R.string.bank_hint26), lastToast());

        a.findViewById(R.id.bank_name_rv).performClick();
        pick(a, "822", "中國信託商業銀行");
        // The chosen bank is read back only after a pause and resume, the lifecycle the screen
        // goes through on return from the picker.
        c.pause().resume();
        assertEquals("822中國信託商業銀行", text(a, R.id.bank_name_tv));

        a.findViewById(R.id.branch_name_rv).performClick();
        // The branch picker is told the chosen bank code. Peeking leaves the Intent in place for
        // pick to take.
        assertEquals("822", nextStartedPeek(a).getStringExtra("bankCode"));
        pick(a, "城中", "城中分行");
        c.pause().resume();
        assertEquals("城中分行", text(a, R.id.branch_name_tv));

        ((EditText) a.findViewById(R.id.account_number_et)).setText("01234567890123");
        ((EditText) a.findViewById(R.id.refund_amount_et)).setText("6000");
        // 6000 exceeds the 5000 balance.
        a.findViewById(R.id.btn_save).performClick();
        // more than the balance: the backend refuses and the form stays
        assertTrue(idleUntil(() -> "退款金額超過帳戶餘額 NT$5000".equals(lastToast())));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.refund_amount_et)).setText("1200");
        a.findViewById(R.id.btn_save).performClick();
        // 1200 goes through: the screen finishes, one refund row records the picked branch number
        // 0107, and the balance drops 5000 - 1200 = 3800.
        assertTrue(idleUntil(a::isFinishing));
        assertEquals(a.getString(R.string.item_toast3), lastToast());
        List<JSONObject> refunds = backend.db().where("refunds", r -> USER_ID.equals(r.optString("user")));
        assertEquals(1, refunds.size());
        assertEquals("0107", refunds.get(0).optString("bank_branch_number"));
        assertEquals("城中分行", refunds.get(0).optString("bank_branch"));
        assertEquals("1200", refunds.get(0).optString("req_refund"));
        assertEquals("3800", seedUser().optString("balance"));
    }

    /** The intent the activity started last, left for nextStarted. */
    private static Intent nextStartedPeek(AccountRefundActivity a) {
        // peekNextStartedActivity does not remove the Intent, unlike nextStarted.
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void anEmptyBalanceCannotBeWithdrawn() {
        // U10002 has no balance, so hint40 is toasted and the bank section stays hidden.
        login("U10002", "阿華");
        AccountRefundActivity a = Robolectric.buildActivity(AccountRefundActivity.class).setup().get();
        assertTrue(idleUntil(() -> text(a, R.id.account_name_tv).equals("陳志華")));
        a.findViewById(R.id.btn_refunds_bank).performClick();
        assertEquals(a.getString(R.string.bank_hint40), lastToast());
        assertEquals(View.GONE, a.findViewById(R.id.btn_refunds_bank_sv).getVisibility());
    }

    @Test
    public void moveTheDepositBackToTheBalance() throws Exception {
        login(USER_ID, "小明");
        seedUser().put("deposit", "799");
        AccountRefundActivity a = Robolectric.buildActivity(AccountRefundActivity.class).setup().get();
        assertTrue(idleUntil(() -> text(a, R.id.account_name_tv).length() > 0));
        // reload_page is a static flag. Clearing it first means the later assertTrue proves this
        // transfer set it.
        AccountDetailActivity.reload_page = false;
        a.findViewById(R.id.btn_refunds_account).performClick();
        assertTrue(idleUntil(() -> a.getString(R.string.item_toast2).equals(lastToast())));
        // The 799 deposit joins the 5000 balance to make 5799, leaves the deposit at 0 and adds a
        // wallet record with that title.
        assertEquals("5799", seedUser().optString("balance"));
        assertEquals("0", seedUser().optString("deposit"));
        assertTrue(AccountDetailActivity.reload_page);
        assertTrue(backend.db().find("wallet_records", "title", "保證金轉入帳戶餘額") != null);
    }

    @Test
    public void withNoDepositTheBackendRefusesToMoveIt() {
        login(USER_ID, "小明");
        AccountRefundActivity a = Robolectric.buildActivity(AccountRefundActivity.class).setup().get();
        assertTrue(idleUntil(() -> text(a, R.id.account_name_tv).length() > 0));
        // Without a deposit set, the backend refuses the move and the balance stays at 5000.
        a.findViewById(R.id.btn_refunds_account).performClick();
        assertTrue(idleUntil(() -> "目前沒有可轉回的保證金".equals(lastToast())));
        assertEquals("5000", seedUser().optString("balance"));
    }

    @Test
    public void theOlderRefundFormSendsItsFields() {
        login(USER_ID, "小明");
        AccountRefundDetailActivity a = Robolectric.buildActivity(AccountRefundDetailActivity.class).setup().get();
        assertTrue(idleUntil(() -> "王小明".equals(((EditText) a.findViewById(R.id.input_name)).getText().toString())));
        // Saving the prefilled form with no bank details gives refund_hint16.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.refund_hint16), lastToast());

        ((EditText) a.findViewById(R.id.input_bank_code)).setText("808");
        ((EditText) a.findViewById(R.id.input_account_number)).setText("1234567890");
        ((EditText) a.findViewById(R.id.input_bank_branch)).setText("0206");
        ((EditText) a.findViewById(R.id.input_account)).setText("500");
        // The backend stores the bank name matching code 808 and takes 500 from the balance,
        // leaving 4500.
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(a::isFinishing));
        JSONObject r = backend.db().find("refunds", "user", USER_ID);
        assertEquals("808", r.optString("bank_code_number"));
        assertEquals("玉山商業銀行", r.optString("bank_name"));
        assertEquals("4500", seedUser().optString("balance"));
    }

    @Test
    public void aBankNameClearedAfterARefusalIsNotSent() {
        login(USER_ID, "小明");
        AccountRefundDetailActivity a = Robolectric.buildActivity(AccountRefundDetailActivity.class).setup().get();
        assertTrue(idleUntil(() -> "王小明".equals(((EditText) a.findViewById(R.id.input_name)).getText().toString())));
        ((EditText) a.findViewById(R.id.input_bank_code)).setText("808");
        ((EditText) a.findViewById(R.id.input_account_number)).setText("1234567890");
        ((EditText) a.findViewById(R.id.input_bank_branch)).setText("0206");
        ((EditText) a.findViewById(R.id.input_bank_name)).setText("玉山銀行");
        ((EditText) a.findViewById(R.id.input_account)).setText("6000");
        // The first save, with a typed bank name and 6000, is refused as over the balance.
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> "退款金額超過帳戶餘額 NT$5000".equals(lastToast())));

        ((EditText) a.findViewById(R.id.input_bank_name)).setText("");
        ((EditText) a.findViewById(R.id.input_account)).setText("500");
        // After clearing the name and lowering the amount to 500, the saved bank_name is the one
        // matching code 808, not the text typed before the refusal.
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("玉山商業銀行", backend.db().find("refunds", "user", USER_ID).optString("bank_name"));
    }

    @Test
    public void upgradeTheMembershipDeposit() {
        // No login here: the user id and the current deposit of 0 come in as extras.
        Intent i = new Intent(app(), AccountUpdateActivity.class).putExtra("id", USER_ID).putExtra("deposit_dollar", "0");
        AccountUpdateActivity a = Robolectric.buildActivity(AccountUpdateActivity.class, i).setup().get();
        assertTrue(shows(a, "NT$0"));
        a.findViewById(R.id.update_799).performClick();
        // already_799 becoming visible marks the step as done. The 799 comes out of the 5000
        // balance, leaving 4201.
        assertTrue(idleUntil(() -> a.findViewById(R.id.already_799).getVisibility() == View.VISIBLE));
        assertTrue(shows(a, "NT$799"));
        assertEquals("799", seedUser().optString("deposit"));
        assertEquals("4201", seedUser().optString("balance"));

        // the balance must cover the step up
        Intent poor = new Intent(app(), AccountUpdateActivity.class).putExtra("id", "U10002").putExtra("deposit_dollar", "0");
        AccountUpdateActivity b = Robolectric.buildActivity(AccountUpdateActivity.class, poor).setup().get();
        // U10002 cannot cover 1598, so the backend refuses and already_1598 stays hidden.
        b.findViewById(R.id.update_1598).performClick();
        assertTrue(idleUntil(() -> "帳戶餘額不足，請先儲值後再升級".equals(lastToast())));
        assertEquals(View.GONE, b.findViewById(R.id.already_1598).getVisibility());
    }
}
