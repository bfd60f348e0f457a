/*
 * Tests the notice and notify preference screens, the saved 7-ELEVEN store list and the version
 * page against the fake backend. Each preference test logs in as USER_ID, waits until a switch
 * shows the stored settings, flips some switches with clicks, saves, and then reads the user
 * record. Saving with nothing changed gives the notify_hint4 toast; a real change gives
 * password_ok. The older notify screen also needs Firebase started, so its topic subscribe and
 * unsubscribe operations can be read from the offline queue.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** Notification preferences (and the push topics that follow them), saved 7-ELEVEN stores, the version page. */
public class AccountSettingsTest extends AccountTestCase {

    /**
     * The cast requires the id to name a switch or checkbox; any other view throws
     * ClassCastException.
     */
    private static boolean on(android.app.Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * Clicks rather than setting the checked state, so the screen's click listeners run as they
     * would for a tap.
     */
    private static void toggle(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void setNotificationPreferences() throws Exception {
        login(USER_ID, "小明");
        AccountNoticeActivity a = open(AccountNoticeActivity.class);
        // The switches are read only after they show the stored settings.
        assertTrue(idleUntil(() -> on(a, R.id.switch_exceed_price)));
        assertTrue(on(a, R.id.switch_arrival_sms));
        assertTrue(on(a, R.id.switch_auto_pay2_no));
        // A save with nothing changed only toasts notify_hint4.
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.notify_hint4), lastToast());

        toggle(a, R.id.switch_won);
        toggle(a, R.id.switch_pay2_sms);
        toggle(a, R.id.switch_auto_pay2_yes);
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> a.getString(R.string.password_ok).equals(lastToast())));
        JSONObject u = member(USER_ID);
        assertTrue(idleUntil(() -> "1".equals(u.optString("autoPay2"))));
        // The toggled Won push setting now reads "2", while the untouched BidEnd keeps "1"; the
        // toggled paid SMS flag reads "0".
        assertEquals("2", u.optJSONObject("push").optString("Won"));
        assertEquals("1", u.optJSONObject("push").optString("BidEnd"));
        assertEquals("0", u.optString("paid2SMS"));
        // Saving straight after a successful save counts as no change.
        tap(a, R.id.btn_save);
        assertEquals(a.getString(R.string.notify_hint4), lastToast());
    }

    @Test
    public void aLapsedLoginPromptsANewOne() throws Exception {
        login(USER_ID, "小明");
        // Listing the user in loggedOut makes the backend treat the session as lapsed, so the
        // screen shows the login alert; tapping it clears the login and starts the login screen.
        backend.db().loggedOut.add(USER_ID);
        AccountNoticeActivity a = open(AccountNoticeActivity.class);
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().findViewById(R.id.login_alert) != null));
        tapDialog(R.id.know_layout);
        assertNull(loggedInId());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }

    @Test
    public void olderNotifySettingsMoveThePushTopics() throws Exception {
        login(USER_ID, "小明");
        // This screen calls FirebaseMessaging, which Robolectric does not start by itself.
        startFirebase();
        AccountNotifyActivity a = open(AccountNotifyActivity.class);
        assertTrue(idleUntil(() -> on(a, R.id.switch_important)));
        assertFalse(on(a, R.id.switch_discount));
        toggle(a, R.id.switch_discount);
        toggle(a, R.id.switch_talks);
        toggle(a, R.id.switch_arrival_sms);
        tap(a, R.id.btn_save);
        assertTrue(idleUntil(() -> a.getString(R.string.password_ok).equals(lastToast())));
        JSONObject push = member(USER_ID).optJSONObject("push");
        // Discount, switched on, reads "1" and queues "S!Discount"; Talks, switched off, reads "2"
        // and queues "U!Talks".
        assertEquals("1", push.optString("Discount"));
        assertEquals("2", push.optString("Talks"));
        // The SMS flag and the topic queue update after the save toast, so each is waited for on
        // its own.
        assertTrue(idleUntil(() -> "0".equals(member(USER_ID).optString("rcvSMS"))));
        assertTrue(idleUntil(() -> queuedTopicOperations().contains("U!Talks")));
        assertTrue(queuedTopicOperations().contains("S!Discount"));
    }

    @Test
    public void manageSavedSevenElevenStores() throws Exception {
        login(USER_ID, "小明");
        AccountSevenActivity a = open(AccountSevenActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertTrue(shows(a, "7-ELEVEN 鑫重慶門市") && shows(a, "臺北市中正區羅斯福路四段 90 號"));

        // The first delete is backed out with back_layout and both stores stay; the second is
        // confirmed with cancel_layout and removes the row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        tapDialog(R.id.back_layout);                 // changed my mind
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        tapDialog(R.id.cancel_layout);
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 1));
        assertFalse(shows(a, "7-ELEVEN 鑫重慶門市"));
        // Only USER_ID's first store is gone; the store saved by U10002 is untouched.
        assertEquals(1, backend.db().where("seven_stores", s -> USER_ID.equals(s.optString("user"))).size());
        assertEquals(1, backend.db().where("seven_stores", s -> "U10002".equals(s.optString("user"))).size());
    }

    @Test
    public void seeTheVersionAndItsChangelog() {
        // Needs no login; the rows come from the version_number and version_data arrays, and the
        // rating request dialog shows on opening.
        AccountVersionActivity a = open(AccountVersionActivity.class);
        assertTrue(text(a, R.id.search_bar_title).startsWith(a.getString(R.string.version_your)));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        String[] numbers = a.getResources().getStringArray(R.array.version_number);
        assertEquals(numbers.length, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_number);
        assertEquals(numbers[0], first.getText().toString());
        assertTrue(shows(a, a.getResources().getStringArray(R.array.version_data)[0]));
        assertTrue(dialogShows(a.getString(R.string.review_ask_hint)));     // the rating request
    }
}
