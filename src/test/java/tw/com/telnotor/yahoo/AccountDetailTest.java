/*
 * Exercises the member centre for a member made just for these tests, so every count, balance and
 * claim starts from a known record. newMember adds the user to the backend, logs in and starts
 * Firebase; centre opens the screen and waits for the nickname, after which the rest of the data
 * is loading. Claims and recommend codes are checked both on screen and in the backend's records.
 * The last two tests cover the server's two logged-out answers: a login taken over on another
 * device (mulit_account) and a stale login after logging out (mulit_account2). Each ends with the
 * stored login cleared and the login screen started.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** The member centre: counts, events and their claims, recommend codes, menu rows, log out. */
public class AccountDetailTest extends AccountTestCase {

    /**
     * A fixed id different from USER_ID, so records of the shared member never count towards this
     * one.
     */
    private static final String ID = "U88001";

    /** A member of this test's own, so every count starts from what the test adds. */
    private JSONObject newMember(String approve) throws Exception {
        // Reward 30 is the base the claim tests measure against; push Discount and Talks set to
        // "2" mean both topics are off.
        JSONObject u = new JSONObject().put("id", ID).put("email", "xiaomei@example.com").put("password", "Mei12345")
                .put("petname", "小美").put("name", "李小美").put("phone", "0933777888").put("birthday", "1995-07-20")
                .put("gender", "女").put("balance", "1200").put("reward", "30").put("deposit", "799").put("approve", approve)
                .put("push", new JSONObject().put("Discount", "2").put("Talks", "2"));
        backend.db().add("users", u);
        login(ID, "小美");
        startFirebase();
        return u;
    }

    /**
     * Waiting for the nickname confirms the member data arrived; counts loaded by later requests
     * are still waited for separately.
     */
    private AccountDetailActivity centre() {
        AccountDetailActivity a = open(AccountDetailActivity.class);
        assertTrue(idleUntil(() -> text(a, R.id.top_petname).equals("小美")));
        return a;
    }

    /**
     * The row must already be laid out, since findViewHolderForAdapterPosition returns null for
     * rows that are off screen.
     */
    private static void tapRow(AccountDetailActivity a, int position) {
        RecyclerView menu = a.findViewById(R.id.recyclerView);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayout).performClick();
    }

    /** The claim buttons of the event list, in order. */
    private static TextView claimButton(AccountDetailActivity a, int n) {
        // The event list's children are read as TextViews, and only those whose text is the claim
        // label are counted.
        LinearLayout events = a.findViewById(R.id.linearLayout_event);
        int seen = 0;
        for (int i = 0; i < events.getChildCount(); i++) {
            TextView t = (TextView) events.getChildAt(i);
            // seen++ == n picks the n-th claim button from zero: for n = 1, the first match leaves
            // seen at 1 and is skipped, and the second is returned.
            if (t.getText().toString().equals(a.getString(R.string.event_get_free_reward)) && seen++ == n) return t;
        }
        return null;
    }

    @Test
    public void memberCentreShowsBalancesCountsAndEvents() throws Exception {
        newMember("1");
        backend.db().add("tw_shipments", new JSONObject().put("user", ID).put("state", "tw_rcv").put("packingId", "P1"));
        backend.db().add("tw_shipments", new JSONObject().put("user", ID).put("state", "tw_rcv").put("packingId", "P2"));
        backend.db().add("auction_won", new JSONObject().put("user", ID).put("status", "21").put("itemId", "x1"));
        backend.db().add("cs_messages", new JSONObject().put("user", ID).put("send", "Q").put("unread", "1"));
        AccountDetailActivity a = centre();

        // The shipment count arrives after the centre's first answer, so it is waited for before
        // the other fields are read.
        assertTrue(idleUntil(() -> text(a, R.id.count_shipment).equals("2")));
        // A balance of 1200 is shown with a thousands separator as "1,200".
        assertEquals("1,200", text(a, R.id.detail_account));
        assertEquals("NT$799", text(a, R.id.top_deposit));
        assertEquals("NT$30", text(a, R.id.top_reward));
        assertEquals("1", text(a, R.id.count_yahoo));
        // The two tw_rcv shipments make detail_buy_rcv show "2", and the won auction in status 21
        // is the single item waiting for payment.
        assertEquals("2", text(a, R.id.detail_buy_rcv));
        assertEquals("1", text(a, R.id.bid_wait_paid_num));
        assertEquals("【銀卡】會員", text(a, R.id.vip_level_tv));
        assertTrue(shows(a, "手機驗證送紅利") && shows(a, "春季國際運費折價券"));
        RecyclerView menu = a.findViewById(R.id.recyclerView);
        assertEquals("1", ((TextView) menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.count_message)).getText().toString());
        assertEquals("小美", app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("PETNAME", null));
        // push topics follow the settings: "2" (off) unsubscribes, "1" subscribes
        assertTrue(idleUntil(() -> queuedTopicOperations().contains("U!Discount")));
        String topics = queuedTopicOperations();
        assertTrue(topics, topics.contains("U!Talks") && topics.contains("S!Important") && !topics.contains("S!Discount"));
    }

    @Test
    public void claimARewardAndACoupon() throws Exception {
        newMember("1");
        AccountDetailActivity a = centre();
        // Waiting for the second claim button ensures both events are shown before the first is
        // tapped.
        assertTrue(idleUntil(() -> claimButton(a, 1) != null));
        String coupons = text(a, R.id.top_coupon);

        claimButton(a, 0).performClick();
        assertTrue(idleUntil(() -> dialogShows(a.getString(R.string.reward_dialog))));
        // The reward goes from 30 to 130, so this event's claim adds 100 to the backend record,
        // and the header shows it as NT$130.
        assertEquals("130", member(ID).optString("reward"));
        assertTrue(idleUntil(() -> text(a, R.id.top_reward).equals("NT$130")));
        assertFalse(shows(a, "手機驗證送紅利"));

        // The claimed event's button is gone, so index 0 now points at the coupon event.
        claimButton(a, 0).performClick();
        assertTrue(idleUntil(() -> dialogShows(a.getString(R.string.coupon_dialog))));
        // The coupon count read before claiming plus one, e.g. "2" becomes "3".
        assertTrue(idleUntil(() -> text(a, R.id.top_coupon).equals(String.valueOf(Integer.parseInt(coupons) + 1))));
        assertEquals(1, backend.db().where("coupons", c -> ID.equals(c.optString("user"))).size());
        // After both claims no claim button is left.
        assertEquals(null, claimButton(a, 0));
    }

    @Test
    public void anUnverifiedMemberIsSentToTheProfileToClaim() throws Exception {
        // Approve "0" marks an unverified phone, so a claim is refused.
        newMember("0");
        AccountDetailActivity a = centre();
        assertTrue(idleUntil(() -> claimButton(a, 0) != null));
        claimButton(a, 0).performClick();
        assertTrue(idleUntil(() -> "請先完成手機號碼驗證，才能領取活動獎勵".equals(lastToast())));
        assertEquals(AccountPersonalActivity.class.getName(), target(nextStarted(a)));
        // The refused claim leaves the reward at its starting 30.
        assertEquals("30", member(ID).optString("reward"));
    }

    @Test
    public void aLoginTakenOverOnAnotherDeviceIsLoggedOut() throws Exception {
        // the server then answers the member centre with no name and no balances
        newMember("1").put("petname", JSONObject.NULL).put("balance", JSONObject.NULL);
        AccountDetailActivity a = open(AccountDetailActivity.class);
        assertTrue(idleUntil(() -> a.getString(R.string.mulit_account).equals(lastToast())));
        assertNull(loggedInId());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }

    @Test
    public void getAndCopyMyRecommendCode() throws Exception {
        newMember("1");
        AccountDetailActivity a = centre();
        // No recommend code yet: the first tap fetches one from the server and turns the button
        // into a copy button, and the second tap copies the code.
        assertEquals("", text(a, R.id.top_recommend));
        tap(a, R.id.receive_recommend);
        assertTrue(idleUntil(() -> text(a, R.id.receive_recommend).equals("複製")));
        String code = member(ID).optString("recommend_code");
        assertEquals(code, text(a, R.id.top_recommend));
        tap(a, R.id.receive_recommend);
        assertEquals("複製成功", lastToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void enterAFriendsCode() throws Exception {
        newMember("1");
        AccountDetailActivity centre = centre();
        // Row 11 of the centre's menu opens the recommend-code screen, which is started here from
        // the intent the centre produced.
        tapRow(centre, 11);
        AccountRecommendCodeActivity a = open(AccountRecommendCodeActivity.class, nextStarted(centre));
        tap(a, R.id.btn_send);
        // Sending with an empty field only shows the setting_null toast, with no request made.
        assertEquals(a.getString(R.string.setting_null), lastToast());
        type(a, R.id.input_code, "NOPE000");
        tap(a, R.id.btn_send);
        assertTrue(idleUntil(() -> text(a, R.id.hint_text).contains("查無此推薦碼")));
        type(a, R.id.input_code, "TN520888");
        tap(a, R.id.btn_send);
        assertTrue(idleUntil(() -> text(a, R.id.hint_text).contains("推薦碼輸入成功")));
        // TN520888 belongs to the shared member USER_ID, so a successful entry records that member
        // as recommended_by.
        assertEquals(USER_ID, member(ID).optString("recommended_by"));
        tap(a, R.id.btn_send);
        // A second send after success is refused with the already-entered message.
        assertTrue(idleUntil(() -> text(a, R.id.hint_text).contains("您已輸入過")));
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        newMember("1");
        AccountDetailActivity a = centre();
        // Pairs of menu position and the screen it must start; the loop checks each pair in turn.
        Object[][] rows = {{2, AccountPersonalActivity.class}, {3, PasswordResetActivity.class}, {4, AccountNoticeActivity.class},
                {5, AccountSevenActivity.class}, {11, AccountRecommendCodeActivity.class}, {16, AccountVersionActivity.class}};
        for (Object[] row : rows) {
            tapRow(a, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), target(nextStarted(a)));
        }
    }

    @Test
    public void logOut_thenTheOldSessionIsALapsedLogin() throws Exception {
        newMember("1");
        AccountDetailActivity a = centre();
        // Row 17 logs out: the stored login is cleared, a toast is shown, and the login screen
        // opens.
        tapRow(a, 17);
        assertTrue(idleUntil(() -> loggedInId() == null));
        assertEquals(a.getString(R.string.logout_hint), lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
        // The backend also records the logout, which is what makes the next request with this id a
        // lapsed login.
        assertTrue(backend.db().loggedOut.contains(ID));

        login(ID, "小美");                      // a stale login kept on the device
        AccountDetailActivity stale = open(AccountDetailActivity.class);
        // A stale session gets mulit_account2, a different message from the takeover case's
        // mulit_account.
        assertTrue(idleUntil(() -> stale.getString(R.string.mulit_account2).equals(lastToast())));
        assertNull(loggedInId());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(stale)));
    }
}
