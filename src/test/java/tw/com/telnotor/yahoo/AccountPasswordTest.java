/*
 * Exercises password recovery and account unlocking through the screens a member walks. Covered
 * are the forgotten-password chain from the login screen, the account menu reset with its sum
 * question and choice of SMS or e-mail, and the unlock screen. sendCode carries a login screen
 * through to the code entry screen. setNewPassword carries that screen on to the finish screen, so
 * tests only add their own checks in between. Outcomes are read from dialogs, toasts, started
 * intents and the member record. Each wrong code is chosen from the recorded real one, so it
 * differs from that code whatever it is.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import tw.com.telnotor.android.R;

/** Forgotten password (e-mail or mobile code), the account menu's password reset, unlocking an account. */
public class AccountPasswordTest extends AccountTestCase {

    /**
     * Puts one character into each of the six boxes in order. A code shorter than six characters
     * makes substring throw.
     */
    private static void typeCode(android.app.Activity a, String code) {
        int[] boxes = {R.id.input_code1, R.id.input_code2, R.id.input_code3, R.id.input_code4, R.id.input_code5, R.id.input_code6};
        for (int i = 0; i < 6; i++) type(a, boxes[i], code.substring(i, i + 1));
    }

    /**
     * Starts from the login screen's forgot-password link, so the intent that screen builds is the
     * one opened. The input may be an e-mail or a mobile number, and continue must already be
     * enabled once it is typed.
     */
    private ForgetPasswordSendActivity sendCode(String input) {
        AccountLoginActivity login = open(AccountLoginActivity.class);
        tap(login, R.id.forget_password);
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class, nextStarted(login));
        type(f, R.id.input_email, input);
        assertTrue(f.findViewById(R.id.btn_continue).isEnabled());
        tap(f, R.id.btn_continue);
        // Waits until the forgotten-password screen starts its next screen, which happens only
        // after more idling.
        assertTrue(idleUntil(() -> shadowOf(f).peekNextStartedActivity() != null));
        Intent next = nextStarted(f);
        assertEquals(ForgetPasswordSendActivity.class.getName(), target(next));
        return open(ForgetPasswordSendActivity.class, next);
    }

    /**
     * Enters the code and waits for the set screen, then types the password twice and moves focus
     * before checking the sure button. It returns once the finish screen is started, and the
     * caller checks the stored password.
     */
    private void setNewPassword(ForgetPasswordSendActivity s, String code, String password) {
        typeCode(s, code);
        tap(s, R.id.comfirm);
        assertTrue(idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null));
        ForgetPasswordSetActivity set = open(ForgetPasswordSetActivity.class, nextStarted(s));
        type(set, R.id.input_password, password);
        type(set, R.id.input_confirm_passwd, password);
        set.findViewById(R.id.input_password).requestFocus();
        assertTrue(set.findViewById(R.id.btn_sure).isEnabled());
        tap(set, R.id.btn_sure);
        // peek leaves the intent queued while polling, so nothing is consumed by the wait.
        assertTrue(idleUntil(() -> ForgetPasswordFinishActivity.class.getName().equals(target(shadowOf(set).peekNextStartedActivity()))));
    }

    @Test
    public void resetAForgottenPasswordByEmail() throws Exception {
        ForgetPasswordSendActivity s = sendCode("member@example.com");
        // Four sends remain right after the first one.
        assertTrue(shows(s, "今日剩餘 4 次"));
        setNewPassword(s, codeSentTo("member@example.com"), "NewPass88");
        assertEquals("NewPass88", member(USER_ID).optString("password"));
    }

    @Test
    public void resetAForgottenPasswordByMobileCode_wrongCodeFirst() throws Exception {
        ForgetPasswordSendActivity s = sendCode("0912345678");
        // Types 222222 only when the real code is 111111, so the typed code is wrong in every
        // case.
        typeCode(s, codeSentTo("0912345678").equals("111111") ? "222222" : "111111");
        tap(s, R.id.comfirm);
        assertTrue(idleUntil(() -> text(s, R.id.title_hint).equals("無效的驗證碼！")));
        // An invalid code empties the first box. The same screen then takes the right code, which
        // is unchanged.
        assertEquals("", text(s, R.id.input_code1));
        setNewPassword(s, codeSentTo("0912345678"), "Phone5566");
        assertEquals("Phone5566", member(USER_ID).optString("password"));
    }

    @Test
    public void unknownAccountIsMarkedInline_andALapsedTokenClosesTheSetScreen() throws Exception {
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class);
        type(f, R.id.input_email, "nobody@example.com");
        tap(f, R.id.btn_continue);
        // An unknown account is flagged by the hint beside the field, not a dialog, and continue
        // turns off.
        assertTrue(idleUntil(() -> f.findViewById(R.id.input_email_hint).getVisibility() == View.VISIBLE));
        assertFalse(f.findViewById(R.id.btn_continue).isEnabled());
        // The partial number 0912 also keeps the hint shown.
        type(f, R.id.input_email, "0912");
        assertEquals(View.VISIBLE, f.findViewById(R.id.input_email_hint).getVisibility());

        // The set screen is opened directly with a token the backend refuses. Saving shows the
        // timeout dialog, closing it finishes the screen, and the password stays Passw0rd.
        ForgetPasswordSetActivity set = open(ForgetPasswordSetActivity.class,
                new Intent(app(), ForgetPasswordSetActivity.class).putExtra("token", "used-token"));
        type(set, R.id.input_password, "Another77");
        type(set, R.id.input_confirm_passwd, "Another77");
        set.findViewById(R.id.input_password).requestFocus();
        tap(set, R.id.btn_sure);
        assertTrue(idleUntil(() -> dialogShows("驗證已逾時")));
        tapDialog(R.id.sure_layout);
        assertTrue(set.isFinishing());
        assertEquals("Passw0rd", member(USER_ID).optString("password"));
    }

    @Test
    public void tappingTheBackgroundWhileNoFieldHasFocus_keepsTheForgottenPasswordScreen() throws Exception {
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class);
        assertNull(f.getCurrentFocus());
        tap(f, R.id.linearLayout);
        idleFor(100);
        assertFalse(f.isFinishing());
    }

    /**
     * Waits until the sum question has loaded, which is when its text ends in "= ?".
     */
    private PasswordResetActivity resetScreen() {
        PasswordResetActivity r = open(PasswordResetActivity.class);
        assertTrue(idleUntil(() -> text(r, R.id.reset_question).endsWith("= ?")));
        return r;
    }

    /**
     * Splits the question on spaces and adds the first and third parts, ignoring the operator. For
     * example, "12 + 7 = ?" gives 19. A non-numeric first or third part throws.
     */
    private static String answer(PasswordResetActivity r) {
        String[] q = text(r, R.id.reset_question).split(" ");
        return String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2]));
    }

    @Test
    public void accountMenuPasswordResetBySms() throws Exception {
        PasswordResetActivity r = resetScreen();
        type(r, R.id.input_email, "member@example.com");
        type(r, R.id.input_answer, answer(r));
        // send_radio1 chooses SMS, so the code goes to the member's mobile number.
        tap(r, R.id.send_radio1);
        tap(r, R.id.btn_send);
        assertTrue(idleUntil(() -> dialogShows(r.getString(R.string.reset_hint5))));
        tapDialog(R.id.know_layout);
        PasswordSmsActivity sms = open(PasswordSmsActivity.class, nextStarted(r));

        // Chooses 999999 only when the real code is 000000, so the first try is always wrong.
        type(sms, R.id.input_key, "000000".equals(codeSentTo("0912345678")) ? "999999" : "000000");
        tap(sms, R.id.btn_send);
        assertTrue(idleUntil(() -> "驗證碼錯誤，請重新輸入".equals(lastToast())));
        type(sms, R.id.input_key, codeSentTo("0912345678"));
        tap(sms, R.id.btn_send);
        assertTrue(idleUntil(() -> dialogShows(sms.getString(R.string.reset_hint6))));
        tapDialog(R.id.know_layout);
        PasswordNewActivity n = open(PasswordNewActivity.class, nextStarted(sms));

        // Mismatched entries, 2468 against 2469, get a toast. Then the matching pair is saved and
        // stored.
        type(n, R.id.input_new_pw, "Reset2468");
        type(n, R.id.input_new_pw2, "Reset2469");
        tap(n, R.id.btn_send);
        assertTrue(idleUntil(() -> "兩次輸入的密碼不一致".equals(lastToast())));
        type(n, R.id.input_new_pw2, "Reset2468");
        tap(n, R.id.btn_send);
        assertTrue(idleUntil(() -> dialogShows(n.getString(R.string.reset_new_hint3))));
        assertEquals("Reset2468", member(USER_ID).optString("password"));
    }

    @Test
    public void accountMenuPasswordResetByEmail_andItsFormChecks() throws Exception {
        PasswordResetActivity r = resetScreen();
        // Checks run in this order: missing e-mail (hint1), missing answer (hint2), wrong answer
        // (hint3). The wrong answer is the right sum with a 0 appended, so 19 becomes 190.
        tap(r, R.id.btn_send);
        assertEquals(r.getString(R.string.reset_hint1), lastToast());
        type(r, R.id.input_email, "member@example.com");
        tap(r, R.id.btn_send);
        assertEquals(r.getString(R.string.reset_hint2), lastToast());
        type(r, R.id.input_answer, answer(r) + "0");
        tap(r, R.id.btn_send);
        assertEquals(r.getString(R.string.reset_hint3), lastToast());

        type(r, R.id.input_answer, answer(r));
        tap(r, R.id.btn_send);
        assertTrue(idleUntil(() -> dialogShows(r.getString(R.string.reset_hint4))));
        // With no delivery chosen the reset goes by e-mail, and a code is recorded for the
        // address.
        assertTrue(codeSentTo("member@example.com") != null);
    }

    @Test
    public void unlockALockedAccount() throws Exception {
        // Locks the member directly, the state the login test reaches by failing five times.
        member(USER_ID).put("locked", true).put("failedLogins", 5);
        PasswordUnlockActivity u = open(PasswordUnlockActivity.class);
        // An account that is not locked gets a toast, and the token section stays hidden.
        type(u, R.id.input_email, "buyer@example.com");
        tap(u, R.id.btn_send);
        assertTrue(idleUntil(() -> "此帳號未被鎖定，可直接登入".equals(lastToast())));
        assertEquals(View.GONE, u.findViewById(R.id.relativeLayout_unlock).getVisibility());

        type(u, R.id.input_email, "member@example.com");
        tap(u, R.id.btn_send);
        // For the locked account the token section appears with a note that the code was sent.
        assertTrue(idleUntil(() -> u.findViewById(R.id.relativeLayout_unlock).getVisibility() == View.VISIBLE));
        assertTrue(text(u, R.id.reset_hint).contains("解鎖驗證碼已寄至"));
        type(u, R.id.input_token, "000000".equals(codeSentTo("member@example.com")) ? "999999" : "000000");
        tap(u, R.id.btn_send);
        assertTrue(idleUntil(() -> "驗證碼錯誤，請重新輸入".equals(lastToast())));

        type(u, R.id.input_token, codeSentTo("member@example.com"));
        tap(u, R.id.btn_send);
        assertTrue(idleUntil(() -> dialogShows("帳號已解除鎖定")));
        tapDialog(R.id.know_layout);
        // Unlocking closes the screen after the dialog and does not log anyone in.
        assertTrue(u.isFinishing());
        assertFalse(member(USER_ID).optBoolean("locked"));
        assertNull(loggedInId());
    }
}
