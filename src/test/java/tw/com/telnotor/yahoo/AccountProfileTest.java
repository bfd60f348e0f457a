/*
 * Covers the profile screens: loading and saving the personal page, its input checks, SMS
 * verification of the mobile number, deleting the account, and the real-name form for an order.
 * Tests log in as USER_ID, whose phone is already verified, or as BUYER. For BUYER they may first
 * fill in the record through member(...), so the screen loads that data. profile waits until the
 * nickname is filled, which marks the page as loaded. pick sets a spinner and idles so dependent
 * fields update. Saved results are checked on the backend's member record.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;
import tw.com.telnotor.library.NDSpinner;

/** My profile: view and edit it, verify the mobile number by SMS, delete the account, real-name data for an order. */
public class AccountProfileTest extends AccountTestCase {

    /**
     * The second member. Its ID number starts empty, so the screen shows the hyphen placeholder,
     * and its phone becomes verified in the SMS test.
     */
    private static final String BUYER = "U10002";

    private AccountPersonalActivity profile() {
        AccountPersonalActivity a = open(AccountPersonalActivity.class);
        // An empty nickname means the profile data has not arrived yet.
        assertTrue(idleUntil(() -> !text(a, R.id.input_petname).isEmpty()));
        return a;
    }

    /**
     * Selects a spinner position and idles 100 ms, so dependent fields such as the postal code
     * after an area are filled before the caller reads them.
     */
    private static void pick(android.app.Activity a, int spinner, int position) {
        ((NDSpinner) a.findViewById(spinner)).setSelection(position);
        idleFor(100);
    }

    @Test
    public void viewAndEditMyProfile() throws Exception {
        login(USER_ID, "小明");
        AccountPersonalActivity a = profile();
        assertEquals("member@example.com", text(a, R.id.input_account_email));
        assertEquals("A123456789", text(a, R.id.input_identity_number));
        assertEquals("臺北市", text(a, R.id.input_city));
        assertEquals("男", text(a, R.id.input_gender));
        assertTrue(text(a, R.id.input_connect_phone_tv).endsWith(a.getString(R.string.setting_hint_approve)));
        assertFalse(a.findViewById(R.id.input_name).isFocusable());     // a verified phone locks the real name

        type(a, R.id.input_petname, "小明明");
        type(a, R.id.input_address, "忠孝西路一段 49 號");
        // Area position 1 fills both the area and postal code 103, and saving sends the edited
        // fields to the member record.
        pick(a, R.id.area_spinner, 1);
        assertEquals("大同區", text(a, R.id.input_area));
        assertEquals("103", text(a, R.id.input_postal_code));
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> a.getString(R.string.password_ok).equals(lastToast())));
        JSONObject u = member(USER_ID);
        assertEquals("小明明", u.optString("petname"));
        assertEquals("大同區", u.optString("area"));
        assertEquals("103", u.optString("zipcode"));
        assertEquals("忠孝西路一段 49 號", u.optString("address"));
        // Gender is not edited but comes back unchanged after the save.
        assertEquals("男", u.optString("gender"));
    }

    @Test
    public void profileChecks_andATakenPetname() throws Exception {
        login(USER_ID, "小明");
        AccountPersonalActivity a = profile();
        // Checks run in this order: contact e-mail format, then postal code, then the nickname.
        type(a, R.id.input_connect_email, "not-mail");
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.create_alert_email), lastToast());
        type(a, R.id.input_connect_email, "member@example.com");
        type(a, R.id.input_postal_code, "200");
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.notice_hint16), lastToast());
        // 100 is accepted where 200 was refused. The nickname is BUYER's, so the save is refused
        // and the stored one is kept.
        type(a, R.id.input_postal_code, "100");
        type(a, R.id.input_petname, "阿華");
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> "此暱稱已被使用，請更換暱稱".equals(lastToast())));
        assertEquals("小明", member(USER_ID).optString("petname"));
    }

    @Test
    public void anEmptyIdNumberIsNotSentAsItsPlaceholder() throws Exception {
        // BUYER gets an address but no ID number, so the field shows the hyphen. Saving and
        // verifying are both refused, and gid stays empty, so the placeholder is never stored.
        member(BUYER).put("city", "臺中市").put("area", "南區").put("zipcode", "402").put("address", "興大路 145 號");
        login(BUYER, "阿華");
        AccountPersonalActivity a = profile();
        assertEquals(a.getString(R.string.hyphen), text(a, R.id.input_identity_number));
        tap(a, R.id.btn_save);
        assertTrue(dialogShows(a.getString(R.string.setting_null)));
        tap(a, R.id.btn_approve);
        assertEquals(a.getString(R.string.setting_alert2), lastToast());
        assertEquals("", member(BUYER).optString("gid"));
    }

    @Test
    public void anAreaPickedBeforeACity_fillsItsPostalCode_andAOneLetterAddressIsValid() throws Exception {
        // BUYER has no city here, yet area position 1 still fills area and postal code.
        login(BUYER, "阿華");
        AccountPersonalActivity a = profile();
        pick(a, R.id.area_spinner, 1);
        assertEquals("大同區", text(a, R.id.input_area));
        assertEquals("103", text(a, R.id.input_postal_code));

        login(USER_ID, "小明");
        AccountPersonalActivity b = profile();
        // A one-letter local part before the @ is accepted and saved as the contact e-mail.
        type(b, R.id.input_connect_email, "a@example.com");
        tap(b, R.id.btn_save);
        assertTrue(idleUntil(() -> b.getString(R.string.password_ok).equals(lastToast())));
        assertEquals("a@example.com", member(USER_ID).optString("contact_email"));
    }

    @Test
    public void verifyMyMobileNumberBySms() throws Exception {
        // The record is completed first, so the profile has every field that verification looks
        // at.
        member(BUYER).put("gid", "F223456789").put("city", "臺中市").put("area", "南區").put("zipcode", "402")
                .put("address", "興大路 145 號");
        login(BUYER, "阿華");
        // A sign-in date is stored for BUYER so the test can check that verification removes it.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("SIGNIN_DATE", "{U10002=01/01/2025}").commit();
        AccountPersonalActivity a = profile();
        // An unsaved address edit makes the approve button refuse with setting_alert. A freshly
        // loaded profile has no edits.
        type(a, R.id.input_address, "興大路 146 號");
        tap(a, R.id.btn_approve);
        assertEquals(a.getString(R.string.setting_alert), lastToast());     // unsaved edits first

        AccountPersonalActivity fresh = profile();
        tap(fresh, R.id.btn_approve);
        Intent approve = nextStarted(fresh);
        assertEquals("0922333444", approve.getStringExtra("phone"));
        AccountApproveActivity ap = open(AccountApproveActivity.class, approve);
        assertTrue(text(ap, R.id.approve_number).endsWith("0922333444"));
        tap(ap, R.id.btn_send);
        assertTrue(idleUntil(() -> AccountEnterActivity.class.getName().equals(target(nextStarted(ap)))));

        // The approve intent is reused for the code entry screen with only its class changed, so
        // it keeps the phone extra.
        AccountEnterActivity e = open(AccountEnterActivity.class, approve.setClass(app(), AccountEnterActivity.class));
        String code = codeSentTo("0922333444");
        // Picks 654321 only when the real code is 123456, so the first try is wrong.
        type(e, R.id.enter_hint, code.equals("123456") ? "654321" : "123456");
        tap(e, R.id.btn_enter);
        assertTrue(idleUntil(() -> "驗證碼錯誤，請重新輸入".equals(lastToast())));
        type(e, R.id.enter_hint, code);
        tap(e, R.id.btn_enter);
        assertTrue(idleUntil(() -> e.getString(R.string.approve_ok).equals(lastToast())));
        assertTrue(e.isFinishing());
        assertEquals("1", member(BUYER).optString("approve"));
        // reload_page is a static field, so it is reset here to keep later tests from seeing true.
        assertTrue(AccountPersonalActivity.reload_page);
        assertNull(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("SIGNIN_DATE", null));
        AccountPersonalActivity.reload_page = false;
    }

    @Test
    public void deleteMyAccount_refusedWhileTheBalanceIsNotEmpty() throws Exception {
        login(USER_ID, "小明");
        AccountPersonalActivity a = profile();
        // cancel_layout confirms the deletion. USER_ID still has a balance, so it is refused and
        // the member stays logged in.
        tap(a, R.id.btn_account_delete);
        tapDialog(R.id.cancel_layout);
        assertTrue(idleUntil(() -> lastToast() != null && lastToast().contains("帳戶尚有餘額 NT$5,000")));
        assertEquals(USER_ID, loggedInId());

        // BUYER's deletion goes through: logged out, sent to the login screen and removed from the
        // records.
        login(BUYER, "阿華");
        AccountPersonalActivity b = profile();
        tap(b, R.id.btn_account_delete);
        tapDialog(R.id.cancel_layout);
        assertTrue(idleUntil(() -> loggedInId() == null));
        assertEquals("您的帳號已刪除，感謝您的使用", lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(b)));
        assertNull(member(BUYER));
    }

    @Test
    public void completeRealNameDataForAnOrder() throws Exception {
        login(BUYER, "阿華");
        AccountDoneUpdateActivity a = open(AccountDoneUpdateActivity.class);
        assertTrue(idleUntil(() -> text(a, R.id.input_name).equals("陳志華")));
        type(a, R.id.input_address, "興大路 145 號");
        // City position 8 and area position 3. The shown area must equal what is saved later.
        pick(a, R.id.city_spinner, 8);
        pick(a, R.id.area_spinner, 3);
        assertEquals("臺中市", text(a, R.id.city_tv));
        assertEquals(a.getString(R.string.hyphen), text(a, R.id.input_identity_number));
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.setting_null), lastToast());     // the ID number is still the placeholder

        // A short ID number gets a toast that is awaited, and a non-numeric phone gets an
        // immediate toast. Then the valid values save and the screen closes.
        type(a, R.id.input_identity_number, "B12345");
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> "身分證字號格式錯誤".equals(lastToast())));
        type(a, R.id.input_connect_phone, "phonephone");
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.create_alert_phone), lastToast());

        type(a, R.id.input_connect_phone, "0922333444");
        type(a, R.id.input_identity_number, "B123456789");
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> a.getString(R.string.personal_done_update5).equals(lastToast())));
        assertTrue(a.isFinishing());
        JSONObject u = member(BUYER);
        assertEquals("B123456789", u.optString("gid"));
        assertEquals("臺中市", u.optString("city"));
        assertEquals(text(a, R.id.area_tv), u.optString("area"));
        assertEquals("興大路 145 號", u.optString("address"));
    }

    @Test
    public void realNameDataOffersTheAreasOfTheStoredCity() throws Exception {
        // With a stored city, the area spinner offers that city's areas. The stored area is shown,
        // and position 1 is another area of that city.
        member(BUYER).put("city", "臺中市").put("area", "南區");
        login(BUYER, "阿華");
        AccountDoneUpdateActivity a = open(AccountDoneUpdateActivity.class);
        assertTrue(idleUntil(() -> text(a, R.id.area_tv).equals("南區")));
        pick(a, R.id.area_spinner, 1);
        assertEquals("東區", text(a, R.id.area_tv));
    }
}
