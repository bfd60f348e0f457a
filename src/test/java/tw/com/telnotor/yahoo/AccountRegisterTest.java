/*
 * Drives the registration screen through Robolectric as a user would, then checks the backend's
 * users table and the screen started next. The helpers run in a set order for a submit to go
 * through: fromLogin reaches the screen, fill types every field, and acceptTerms reads the terms
 * dialog to its end and accepts it; only after that is the register button checked enabled. The
 * other tests open the screen directly and cover a taken email, the form's toasts in their order,
 * a recommend code that cannot be used, and a taken phone flagged when focus leaves its field.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** Register from the login screen, then land logged in. */
public class AccountRegisterTest extends AccountTestCase {

    /**
     * Goes through the login screen's register button and opens the registration screen with the
     * intent the login screen actually started, so the screen starts exactly as the app starts it.
     */
    private AccountRegisterActivity fromLogin() {
        AccountLoginActivity login = open(AccountLoginActivity.class);
        tap(login, R.id.register);
        Intent i = nextStarted(login);
        assertEquals(AccountRegisterActivity.class.getName(), target(i));
        return open(AccountRegisterActivity.class, i);
    }

    /**
     * Only email and phone vary, so each test can choose a free or taken value; the password and
     * its confirmation match, so that check passes unless a test retypes the confirm field.
     */
    private static void fill(AccountRegisterActivity a, String email, String phone) {
        type(a, R.id.input_email, email);
        type(a, R.id.input_name, "林美玲");
        type(a, R.id.input_petname, "美玲");
        type(a, R.id.input_phone, phone);
        type(a, R.id.input_password, "Mei12345");
        type(a, R.id.input_confirm_passwd, "Mei12345");
    }

    /** Ticks the terms box: the terms open and can be accepted once read to the end. */
    private static void acceptTerms(AccountRegisterActivity a) {
        a.findViewById(R.id.cb).performClick();
        assertTrue(idleUntil(() -> dialogShows("會員服務條款") && dialogShows("準據法")));
        NestedScrollView terms = lastDialog().findViewById(R.id.nestedScrollView);
        // Gives the dialog time to lay out, so the measured heights used in the next line are
        // filled in.
        idleFor(100);
        // Scrolls to the largest offset, content height minus viewport height: with 3000 px of
        // terms in an 800 px view it scrolls to 2200, so the view's bottom edge meets the end of
        // the text.
        terms.scrollTo(0, terms.getChildAt(0).getMeasuredHeight() - terms.getMeasuredHeight());   // read to the end
        // The scroll-down marker turning INVISIBLE is the sign that the screen counts the terms as
        // read; only then is the save button tapped.
        assertTrue(idleUntil(() -> lastDialog().findViewById(R.id.scroll_down).getVisibility() == View.INVISIBLE));
        tapDialog(R.id.btn_save);
        assertFalse(lastDialog().isShowing());
    }

    @Test
    public void registerThenLandLoggedIn() throws Exception {
        AccountRegisterActivity a = fromLogin();
        // Reached from the login screen, the recommend code field is already filled with this
        // value.
        assertEquals("letaofriend", text(a, R.id.input_code));
        fill(a, "meiling@example.com", "0955123456");
        acceptTerms(a);
        assertTrue(a.findViewById(R.id.btn_register).isEnabled());
        tap(a, R.id.btn_register);

        // Registration completes asynchronously, so the test waits for a logged-in id rather than
        // checking it at once.
        assertTrue(idleUntil(() -> loggedInId() != null));
        JSONObject u = backend.db().find("users", "email", "meiling@example.com");
        // The logged-in id must be the id of the new row stored under this email, which also keeps
        // the typed petname.
        assertEquals(u.optString("id"), loggedInId());
        assertEquals("美玲", u.optString("petname"));
        Intent done = nextStarted(a);
        // After registering, the next screen is ForgetPasswordFinishActivity, which shows the new
        // email and leads on to MainActivity.
        assertEquals(ForgetPasswordFinishActivity.class.getName(), target(done));

        ForgetPasswordFinishActivity f = open(ForgetPasswordFinishActivity.class, done);
        assertTrue(shows(f, "meiling@example.com"));
        tap(f, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), target(nextStarted(f)));
    }

    @Test
    public void takenEmailIsRefused() throws Exception {
        // The user count before the attempt, compared at the end to prove no row was added.
        int members = backend.db().list("users").length();
        AccountRegisterActivity a = open(AccountRegisterActivity.class);
        fill(a, "member@example.com", "0955123456");
        acceptTerms(a);
        tap(a, R.id.btn_register);
        assertTrue(idleUntil(() -> dialogShows("此電子郵件已被註冊")));
        tapDialog(R.id.try_again_layout);      // reruns the availability checks
        // After the rerun only the email hint shows, holding the taken-email text; the phone is
        // free, so its hint stays GONE and nobody is logged in.
        assertTrue(idleUntil(() -> a.findViewById(R.id.hint_email).getVisibility() == View.VISIBLE));
        assertEquals(a.getString(R.string.create_alert_email3), text(a, R.id.hint_email));
        assertEquals(View.GONE, a.findViewById(R.id.hint_phone).getVisibility());
        assertNull(loggedInId());
        assertEquals(members, backend.db().list("users").length());
    }

    @Test
    public void formChecksAndAnUnusableRecommendCode() throws Exception {
        AccountRegisterActivity a = open(AccountRegisterActivity.class);
        // The toasts show the checks in order: an empty form fails on the email, a full form with
        // a mismatched confirmation fails on that, and a matching one still fails until the terms
        // are accepted.
        tap(a, R.id.btn_register);
        assertEquals(a.getString(R.string.create_alert_email), lastToast());
        fill(a, "meiling@example.com", "0955123456");
        type(a, R.id.input_confirm_passwd, "Mei99999");
        tap(a, R.id.btn_register);
        assertEquals(a.getString(R.string.create_alert_confirm_passwd2), lastToast());
        type(a, R.id.input_confirm_passwd, "Mei12345");
        tap(a, R.id.btn_register);
        assertEquals(a.getString(R.string.create_alert_telnotor), lastToast());

        acceptTerms(a);
        // An unknown recommend code brings up a dialog instead of registering, and no login
        // happens.
        type(a, R.id.input_code, "NOSUCHCODE");
        tap(a, R.id.btn_register);
        assertTrue(idleUntil(() -> dialogShows("推薦碼無法使用")));
        assertNull(loggedInId());

        type(a, R.id.input_code, "TN520888");    // a member's own code is usable
        // The try-again button closes the dialog; the second submit uses the corrected code.
        tapDialog(R.id.try_again_layout);
        tap(a, R.id.btn_register);
        assertTrue(idleUntil(() -> loggedInId() != null));
        // The new member's recommended_by is USER_ID, the owner of the code that was typed.
        assertEquals(USER_ID, member(loggedInId()).optString("recommended_by"));
    }

    @Test
    public void aTakenPhoneShowsItsHintWhenTheFieldIsLeft() {
        AccountRegisterActivity a = open(AccountRegisterActivity.class);
        type(a, R.id.input_phone, "0922333444");
        // Moving focus to the password field is what triggers the phone availability check.
        a.findViewById(R.id.input_password).requestFocus();
        assertTrue(idleUntil(() -> a.findViewById(R.id.hint_phone).getVisibility() == View.VISIBLE));
        assertEquals(a.getString(R.string.create_alert_phone3), text(a, R.id.hint_phone));
        // A taken phone keeps the register button disabled.
        assertFalse(a.findViewById(R.id.btn_register).isEnabled());
        assertNotNull(a);
    }
}
