/*
 * Drives the login screen end to end under Robolectric. Each test opens an activity, types into
 * its fields and taps its buttons, then waits with idleUntil for the dialog, toast or started
 * activity that results. It checks the effect on the member records in the test backend and on the
 * TELNOTOR shared preferences. emailLogin and phoneLogin both return while the login is still
 * pending, so the caller must wait for the outcome. fingerprint decides whether the shadow
 * BiometricManager reports a sensor. submit plays the browser's part on the unlock page, posting
 * its form back to the backend.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.NDSpinner;

/** Log in: e-mail and password, fingerprint, phone and birthday with the SMS code. */
public class AccountLoginTest extends AccountTestCase {

    /**
     * Sets what the Robolectric shadow of BiometricManager answers for canAuthenticate. Tests set
     * it before the tap that depends on it. fingerprintNeedsASensor flips it between two taps on
     * the same open screen.
     */
    private static void fingerprint(boolean available) {
        ShadowBiometricManager m = Shadow.extract(app().getSystemService(BiometricManager.class));
        m.setCanAuthenticate(available);
    }

    /**
     * Fills both fields, ticks the keep-login box and taps login, then returns without idling, so
     * callers must wait for the outcome. The first test checks the ticked box's effect as the
     * member's persistent flag.
     */
    private AccountLoginActivity emailLogin(String email, String password) {
        AccountLoginActivity a = open(AccountLoginActivity.class);
        type(a, R.id.input_email, email);
        type(a, R.id.input_password, password);
        a.findViewById(R.id.cb_keep_login).performClick();
        tap(a, R.id.login);
        return a;
    }

    @Test
    public void logInWithEmailAndPassword_thenOfferFingerprint() throws Exception {
        // The token must be stored before login, because the test later waits for the member's
        // noticeToken to equal it.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("FIREBASE_TOKEN", "fcm-token-1").commit();
        fingerprint(true);
        AccountLoginActivity a = emailLogin("member@example.com", "Passw0rd");

        // With a sensor reported, a good login first asks about fingerprint login, and the member
        // is already logged in while that dialog is up.
        assertTrue(idleUntil(() -> dialogShows(a.getString(R.string.account_biometric_hint5))));
        assertEquals(USER_ID, loggedInId());
        tapDialog(R.id.cancel_layout);      // 是: keep the account for fingerprint login
        // MainActivity starts only after the dialog is answered, and the password is then kept in
        // preferences for fingerprint login.
        assertEquals(MainActivity.class.getName(), target(nextStarted(a)));
        assertEquals("Passw0rd", app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("PASSWORD", null));
        // noticeToken is polled rather than asserted once, because it reaches the member record
        // only after more idling.
        assertTrue(idleUntil(() -> "fcm-token-1".equals(member(USER_ID).optString("noticeToken"))));
        assertTrue(member(USER_ID).optBoolean("persistent"));
        assertEquals("member@example.com", app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("REMEMBER_ACCOUNT", null));
    }

    @Test
    public void wrongPasswordIsRefused_locksTheAccountAtTheFifth_andTheUnlockPageUnlocksIt() throws Exception {
        fingerprint(false);
        AccountLoginActivity a = emailLogin("member@example.com", "Wrong123");
        // The first wrong password leaves four attempts in the refusal dialog, and no one is
        // logged in.
        assertTrue(idleUntil(() -> dialogShows("密碼錯誤，您還可以嘗試 4 次")));
        assertNull(loggedInId());

        // Setting the counter to 4 skips three wrong tries, so the next wrong login is the fifth
        // and locks the account.
        member(USER_ID).put("failedLogins", 4);
        tapDialog(R.id.sure_layout);
        tap(a, R.id.login);
        assertTrue(idleUntil(() -> dialogShows("帳號已被鎖定")));
        tapDialog(R.id.intent_layout);      // opens the unlock page in the browser
        // getNextStartedActivity takes the intent off the queue, so browse is kept and its URL is
        // reused for the unlock page below.
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.getDataString().endsWith("/support/unlock.php"));
        assertTrue(member(USER_ID).optBoolean("locked"));

        // Once locked, the correct password is refused with the same dialog.
        type(a, R.id.input_password, "Passw0rd");
        tap(a, R.id.login);
        assertTrue(idleUntil(() -> dialogShows("帳號已被鎖定")));
        assertNull(loggedInId());

        // the browser shows the unlock page: the account's e-mail, then the code sent there
        String url = browse.getDataString();
        // The page is fetched first, then its form is posted with the e-mail already URL-encoded.
        // The second post sends the code the backend recorded for that address.
        String page = submit(url, fetch(url, null), "email=member%40example.com");
        assertTrue(page, page.contains("解鎖驗證碼已寄至 member@example.com"));
        page = submit(url, page, "verification_code=" + codeSentTo("member@example.com"));
        assertTrue(page, page.contains("帳號已解除鎖定"));
        assertFalse(member(USER_ID).optBoolean("locked"));

        // The lock dialog from the last refused try is closed before the correct password is tried
        // again.
        tapDialog(R.id.cancel_layout);
        type(a, R.id.input_password, "Passw0rd");
        tap(a, R.id.login);
        assertTrue(idleUntil(() -> USER_ID.equals(loggedInId())));
        assertEquals(MainActivity.class.getName(), target(nextStarted(a)));
    }

    /** Sends the page's form as a browser does: its hidden fields and the fields the member fills in. */
    private static String submit(String pageUrl, String page, String typed) throws Exception {
        // Takes the first post form on the page: group 1 is its action and group 2 its body.
        // DOTALL lets the body span lines, and the lazy .*? stops at the first closing form tag.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>", Pattern.DOTALL).matcher(page);
        // Using the page as the failure message shows what the server sent when it held no such
        // form.
        assertTrue(page, form.find());
        // Each typed field's name, the text before its '=', must be a name attribute in the form,
        // so only fields the page offers are posted. Every part of typed needs an '=', or
        // substring gets -1 and throws.
        for (String field : typed.split("&")) {
            assertTrue(page, form.group(2).contains("name=\"" + field.substring(0, field.indexOf('=')) + "\""));
        }
        StringBuilder data = new StringBuilder(typed);
        // Hidden inputs match only in this exact attribute order and quoting. Their values are
        // UTF-8 URL-encoded and appended after the typed fields. For example, typed
        // "email=member%40example.com" plus a hidden t with value "a b" gives
        // "email=member%40example.com&t=a+b".
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(form.group(2));
        while (hidden.find()) data.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        // The action is resolved against the page URL, so a relative action replaces the page's
        // last path segment. The body goes to fetch as the second argument, where the first page
        // fetch passed null.
        return fetch(new URL(new URL(pageUrl), form.group(1)).toString(), data.toString());
    }

    @Test
    public void unknownEmailClearsThePassword_andEmptyOrInvalidFieldsKeepLoginDisabled() throws Exception {
        fingerprint(false);
        AccountLoginActivity a = emailLogin("nobody@example.com", "Passw0rd");
        // An unknown e-mail is refused. Dismissing the dialog empties the password field and
        // leaves login disabled.
        assertTrue(idleUntil(() -> dialogShows("查無此會員帳號")));
        tapDialog(R.id.sure_layout);
        assertEquals("", text(a, R.id.input_password));
        assertFalse(a.findViewById(R.id.login).isEnabled());

        // Focus is moved off each field after typing, and the hints are checked after that move.
        type(a, R.id.input_email, "not-an-email");
        a.findViewById(R.id.input_password).requestFocus();
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_email_hint).getVisibility());
        type(a, R.id.input_email, "member@example.com");
        a.findViewById(R.id.input_password).requestFocus();
        // A five-character password gets login_hint and keeps login disabled even with a valid
        // e-mail.
        type(a, R.id.input_password, "12345");
        a.findViewById(R.id.input_email).requestFocus();
        assertEquals(a.getString(R.string.login_hint), text(a, R.id.input_password_hint));
        assertFalse(a.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void logInWithFingerprint() throws Exception {
        fingerprint(true);
        // Saved account, password and FINGER_ASKED are written before the screen opens.
        // fingerprintNeedsASensor shows that without them the biometric button only toasts hint11.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("ACCOUNT", "member@example.com")
                .putString("PASSWORD", "Passw0rd").putBoolean("FINGER_ASKED", true).commit();
        AccountLoginActivity a = open(AccountLoginActivity.class);
        tap(a, R.id.biometric_in);
        // Idling lets the prompt come up before the shadow reports success for the current
        // session.
        idleFor(200);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(idleUntil(() -> USER_ID.equals(loggedInId())));
        // MainActivity is polled for because it starts only after the login that follows
        // authentication.
        assertTrue(idleUntil(() -> MainActivity.class.getName().equals(target(nextStarted(a)))));
        // The saved account is also put into the e-mail field.
        assertEquals("member@example.com", text(a, R.id.input_email));
    }

    @Test
    public void fingerprintNeedsASensorAndASavedAccount_andCanBeCleared() throws Exception {
        fingerprint(false);
        AccountLoginActivity a = open(AccountLoginActivity.class);
        // No sensor gives toast hint2. A sensor with nothing saved gives hint11.
        tap(a, R.id.biometric_in);
        assertEquals(a.getString(R.string.account_biometric_hint2), lastToast());

        fingerprint(true);
        tap(a, R.id.biometric_in);
        assertEquals(a.getString(R.string.account_biometric_hint11), lastToast());

        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("ACCOUNT", "member@example.com")
                .putString("PASSWORD", "Passw0rd").putBoolean("FINGER_ASKED", true).commit();
        // Deleting asks first (hint8). cancel_layout confirms here, as in the keep-fingerprint
        // question, and the saved password is then gone.
        tap(a, R.id.biometric_del);
        assertTrue(dialogShows(a.getString(R.string.account_biometric_hint8)));
        tapDialog(R.id.cancel_layout);
        assertEquals(a.getString(R.string.account_biometric_hint14), lastToast());
        assertNull(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("PASSWORD", null));
    }

    @Test
    public void tappingTheBackgroundWhileNoFieldHasFocus_keepsTheScreen() throws Exception {
        AccountLoginActivity a = open(AccountLoginActivity.class);
        // No view has focus at start, which is the case where a background tap must leave the
        // screen open.
        assertNull(a.getCurrentFocus());
        tap(a, R.id.linearLayout);
        idleFor(100);
        assertFalse(a.isFinishing());
    }

    /**
     * Switches to the phone form and enters phone and birthday, then taps send without waiting.
     * month and day are spinner positions. Each selection gets 100 ms of looper time before the
     * next step.
     */
    private AccountLoginActivity phoneLogin(String phone, int month, int day) {
        AccountLoginActivity a = open(AccountLoginActivity.class);
        tap(a, R.id.login_phone);
        type(a, R.id.input_phone, phone);
        ((NDSpinner) a.findViewById(R.id.month_spinner)).setSelection(month);
        idleFor(100);
        ((NDSpinner) a.findViewById(R.id.day_spinner)).setSelection(day);
        idleFor(100);
        // Focus leaves the input fields before send is tapped.
        a.findViewById(R.id.linearLayout).requestFocus();
        tap(a, R.id.send);
        return a;
    }

    @Test
    public void logInWithPhoneAndBirthdayThroughTheSmsCode() throws Exception {
        fingerprint(false);
        // Positions 3 and 15 match the member's birthday. wrongBirthdayIsRefused changes only the
        // month to 4 and is refused.
        AccountLoginActivity a = phoneLogin("0912345678", 3, 15);
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = nextStarted(a);
        assertEquals(SendCodeActivity.class.getName(), target(next));
        assertEquals("0912345678", next.getStringExtra("phone"));
        // The count arrives as a string extra and the code screen shows it. A resend lowers it
        // from 4 to 3 below.
        assertEquals("4", next.getStringExtra("remainingSendCount"));

        SendCodeActivity s = open(SendCodeActivity.class, next);
        assertTrue(shows(s, "今日剩餘 4 次"));
        String code = codeSentTo("0912345678");
        type(s, R.id.input_code1, "0");       // a wrong code first
        for (int i = 2; i <= 6; i++) type(s, id("input_code" + i), "0");
        // All zeros would be right if the sent code were 000000, so the last box becomes 1 and the
        // code stays wrong.
        if (code.equals("000000")) type(s, R.id.input_code6, "1");
        tap(s, R.id.comfirm);
        assertTrue(idleUntil(() -> text(s, R.id.title_hint).equals("無效的驗證碼！")));
        assertFalse(s.findViewById(R.id.comfirm).isEnabled());

        tap(s, R.id.resend);                                  // the 30 s cooldown is still running
        // A single stored code for the number shows that the tap during the cooldown sent nothing.
        assertEquals(1, backend.db().where("sms_codes", c -> "0912345678".equals(c.optString("to"))).size());
        // Advancing the main looper 31 s passes the 30 s cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        tap(s, R.id.resend);
        assertTrue(idleUntil(() -> shows(s, "今日剩餘 3 次")));
        // The code is read again because the resend stored a new one, and the second sms_codes row
        // confirms it.
        code = codeSentTo("0912345678");
        assertEquals(2, backend.db().where("sms_codes", c -> "0912345678".equals(c.optString("to"))).size());

        // Box i gets character i-1 of the code, one digit per box.
        for (int i = 1; i <= 6; i++) type(s, id("input_code" + i), code.substring(i - 1, i));
        tap(s, R.id.comfirm);
        assertTrue(idleUntil(() -> USER_ID.equals(loggedInId())));
        assertEquals(MainActivity.class.getName(), target(nextStarted(s)));
    }

    @Test
    public void wrongBirthdayIsRefused() throws Exception {
        fingerprint(false);
        // Only the month position differs from the good login, and the refusal starts no screen
        // and records no SMS code.
        AccountLoginActivity a = phoneLogin("0912345678", 4, 15);
        assertTrue(idleUntil(() -> dialogShows("手機號碼或生日不正確")));
        assertNull(nextStarted(a));
        assertNull(codeSentTo("0912345678"));
    }

    /**
     * Finds a view id by resource name so that loops can build input_code1 to input_code6.
     * getIdentifier returns 0 when no id has that name.
     */
    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }
}
