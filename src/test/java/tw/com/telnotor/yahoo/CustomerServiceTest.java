/*
 * Tests the two customer-service screens against the backend's cs_messages records. open logs in
 * and waits for the newest message, the sign that the first page has loaded. row finds a message's
 * row by scrolling each position into view, message reads a stored record by its id, and preview
 * unpacks the JSON array held in a record's message field so sent text can be matched. The tests
 * cover read marks, sending, quoting and jumping to the quoted message, rating, agreeing, opening
 * a picture, a lapsed login, and the older AccountCustomerActivity screen.
 */
package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import tw.com.telnotor.android.ItemImageActivity;
import tw.com.telnotor.android.ItemImageCustomerActivity;
import tw.com.telnotor.android.R;

/** The customer-service thread: read, send, quote, rate, agree, open a picture; and the older screen. */
public class CustomerServiceTest extends WalletTestSupport {

    /**
     * The text of the newest message, M0107, which the tests also quote and rate.
     */
    private static final String NEWEST = "如有其他問題，歡迎隨時留言詢問。";

    private AccountMessageActivity open() {
        login(USER_ID, "小明");
        AccountMessageActivity a = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(a, NEWEST)));
        return a;
    }

    /** The thread row showing text (all rows are laid out: the list is scrolled as needed). */
    private static View row(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // A RecyclerView binds only rows near the screen, so each position is scrolled into view
        // and given 20 ms before its holder is read; holders still null are skipped. The walk runs
        // from the newest row backward and returns the first match, or throws if no row shows the
        // text.
        for (int p = rv.getAdapter().getItemCount() - 1; p >= 0; p--) {
            rv.scrollToPosition(p);
            idleFor(20);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            if (h != null && shows(h.itemView, text)) return h.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private JSONObject message(String id) {
        return backend.db().find("cs_messages", "messageID", id);
    }

    @Test
    public void readTheThreadAndSendAMessage() {
        AccountMessageActivity a = open();
        // The first page holds five rows.
        assertEquals(5, rows(a));
        assertTrue(shows(row(a, "好的，我這兩天會申請出貨。"), "已讀"));
        // a line marks where the unread messages start
        assertTrue(shows(row(a, "關於您詢問的合併寄送"), "以下為未讀訊息"));
        // the desk's messages now count as read
        assertEquals("0", message("M0107").optString("unread"));

        EditText input = a.findViewById(R.id.customer_input);
        // Input of spaces only is refused with customer_service_hint1 and nothing is sent.
        input.setText("   ");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals(a.getString(R.string.customer_service_hint1), lastToast());

        input.setText("請問合併後大約幾天可以出貨？");
        a.findViewById(R.id.btn_send).performClick();
        // The sent text appears in the thread and the input is cleared.
        assertTrue(idleUntil(() -> shows(a, "請問合併後大約幾天可以出貨？") && input.getText().length() == 0));
        // Exactly one stored message has this content and a send value of "A".
        assertEquals(1, backend.db().where("cs_messages", m -> "請問合併後大約幾天可以出貨？".equals(preview(m)) && "A".equals(m.optString("send"))).size());
    }

    /**
     * A record's message field is a JSON array whose first object's content is the text; any parse
     * failure or empty array yields "", so such records never match.
     */
    private static String preview(JSONObject m) {
        try {
            return new org.json.JSONArray(m.optString("message")).getJSONObject(0).optString("content");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void quoteAMessageAndTapTheQuoteToFindIt() {
        AccountMessageActivity a = open();
        // Taps the reply control on the newest message's row.
        tap(row(a, NEWEST), "回覆");
        // the reply bar above the input (the rows hold buttons of the same id)
        View bar = (View) a.findViewById(R.id.reply_msg).getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shows(bar, NEWEST));
        ((EditText) a.findViewById(R.id.customer_input)).setText("好的，謝謝！");
        a.findViewById(R.id.btn_send).performClick();
        // Sending with a quote hides the reply bar again.
        assertTrue(idleUntil(() -> bar.getVisibility() == View.GONE && rows(a) == 5 && shows(a, "好的，謝謝！")));
        JSONObject sent = backend.db().where("cs_messages", m -> "好的，謝謝！".equals(preview(m))).get(0);
        // The stored reply points to the quoted message by its id.
        assertEquals("M0107", sent.optString("replyMsgID"));

        // the quote under the reply leads back to the quoted message, already loaded
        View mine = row(a, "好的，謝謝！");
        assertTrue(shows(mine, NEWEST));
        // The quoted message is already loaded, so tapping the quote adds no rows and brings up no
        // not-found dialog.
        int before = rows(a);
        tap(mine, NEWEST);
        idleFor(300);
        assertEquals(before, rows(a));
        assertFalse(dialogShows("找不到引用的原始訊息"));
    }

    @Test
    public void aQuoteOfTheNewestMessageIsFoundWithoutLoadingMore() throws Exception {
        // The stored record is edited before the screen opens, so the first load already carries
        // the quote of M0107.
        message("M0106").put("replyMsgID", "M0107").put("replyMsg", NEWEST);
        AccountMessageActivity a = open();
        tap(row(a, "關於您詢問的合併寄送"), NEWEST);
        idleFor(300);
        assertEquals(5, rows(a));
        assertFalse(dialogShows("找不到引用的原始訊息"));
    }

    @Test
    public void aQuoteOfAnOlderMessageLoadsOlderPagesOrSaysItIsGone() throws Exception {
        // M0101 is not on the first page; tapping its quote loads older pages until seven rows are
        // listed.
        message("M0106").put("replyMsgID", "M0101").put("replyMsg", "您好，請問日本拍賣得標的商品");
        AccountMessageActivity a = open();
        tap(row(a, "關於您詢問的合併寄送"), "您好，請問日本拍賣得標的商品");
        assertTrue(idleUntil(() -> rows(a) == 7));
        idleFor(300);
        assertFalse(dialogShows("找不到引用的原始訊息"));

        // M0999 has no record; a fresh screen loads the edited quote, and tapping it ends in the
        // not-found dialog.
        message("M0106").put("replyMsgID", "M0999").put("replyMsg", "已刪除的訊息");
        AccountMessageActivity b = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(b, NEWEST)));
        tap(row(b, "關於您詢問的合併寄送"), "已刪除的訊息");
        assertTrue(idleUntil(() -> dialogShows("找不到引用的原始訊息")));
    }

    @Test
    public void rateAnAnswerAndAgreeToAProposal() {
        AccountMessageActivity a = open();
        tap(row(a, NEWEST), "評分");
        assertTrue(idleUntil(() -> dialogShows("送出評分")));
        // Choosing the fourth star and sending stores an evaluate of "4".
        lastDialog().findViewById(R.id.service_star4).performClick();
        lastDialog().findViewById(R.id.send_rate_layout).performClick();
        assertTrue(idleUntil(() -> "評價成功".equals(lastToast())));
        assertEquals("4", message("M0107").optString("evaluate"));

        // Agreeing stores reply "1" on M0106 and the row then shows the agreed label.
        tap(row(a, "關於您詢問的合併寄送"), "同意");
        assertTrue(idleUntil(() -> "1".equals(message("M0106").optString("reply"))));
        assertTrue(idleUntil(() -> shows(a, "已同意")));
    }

    @Test
    public void openAPictureFullScreen() {
        AccountMessageActivity a = open();
        View r = row(a, "合併方式如下圖");
        ViewGroup parts = r.findViewById(R.id.telnotor_message_layout);
        View picture = null;
        // Keeps the last ImageView among the message's parts; if there is none, picture stays null
        // and the click below fails the test.
        for (int i = 0; i < parts.getChildCount(); i++) {
            if (parts.getChildAt(i) instanceof ImageView) picture = parts.getChildAt(i);
        }
        picture.performClick();
        Intent i = nextStarted(a);
        assertEquals(ItemImageCustomerActivity.class.getName(), target(i));
        // The picture's address and the message time travel as intent extras; the full-screen page
        // shows the time.
        assertEquals("https://cdn.shop.example/help/merge_shipment.png", i.getStringExtra("img_url"));
        assertEquals("2025/03/21 (五) 09:45", i.getStringExtra("time"));

        ItemImageCustomerActivity full = Robolectric.buildActivity(ItemImageCustomerActivity.class, i).setup().get();
        assertTrue(shows(full, "2025/03/21 (五) 09:45"));
    }

    @Test
    public void aLapsedLoginAsksToLogInAgain() {
        // U99999 is not a member the backend knows, so the screen treats the login as lapsed: a
        // toast and a dialog whose button leads to the login screen.
        login("U99999", "路人");
        AccountMessageActivity a = Robolectric.buildActivity(AccountMessageActivity.class).setup().get();
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().findViewById(R.id.know_layout) != null
                && lastDialog().isShowing()));
        assertEquals("請重新登入", lastToast());
        lastDialog().findViewById(R.id.know_layout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
    }

    @Test
    public void theOlderServiceScreenReadsSendsRatesAndOpensPictures() {
        login(USER_ID, "小明");
        AccountCustomerActivity a = Robolectric.buildActivity(AccountCustomerActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(a, NEWEST)));
        // The older screen lists seven rows from the start.
        assertEquals(7, rows(a));

        View r = row(a, NEWEST);
        // On the older screen the third star stores an evaluate of "3" directly, with no dialog.
        r.findViewById(R.id.star_imv3).performClick();
        assertTrue(idleUntil(() -> "3".equals(message("M0107").optString("evaluate"))));

        ViewGroup parts = row(a, "合併方式如下圖").findViewById(R.id.telnotor_message_layout);
        for (int i = 0; i < parts.getChildCount(); i++) {
            if (parts.getChildAt(i) instanceof ImageView) parts.getChildAt(i).performClick();
        }
        Intent i = nextStarted(a);
        assertEquals(ItemImageActivity.class.getName(), target(i));
        // The older screen passes a list of images in image_array, and the gallery counts its
        // single image as 1/1.
        ArrayList<String> images = i.getStringArrayListExtra("image_array");
        assertEquals("https://cdn.shop.example/help/merge_shipment.png", images.get(0));
        ItemImageActivity gallery = Robolectric.buildActivity(ItemImageActivity.class, i).setup().get();
        assertTrue(shows(gallery, "1/1"));

        ((EditText) a.findViewById(R.id.customer_input)).setText("謝謝你們的協助");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(idleUntil(() -> shows(a, "謝謝你們的協助")));
        assertEquals(8, rows(a));
    }

    @Test
    public void theOlderServiceScreenKeepsTheThreadWhenSendingAfterReadingBackToItsStart() {
        login(USER_ID, "小明");
        AccountCustomerActivity a = Robolectric.buildActivity(AccountCustomerActivity.class).setup().get();
        assertTrue(idleUntil(() -> shows(a, NEWEST)));
        // scrolling up to the first message asks for the page before it: there is none
        ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollBy(0, -100000);
        idleFor(800);
        ((EditText) a.findViewById(R.id.customer_input)).setText("請問週末也會出貨嗎？");
        a.findViewById(R.id.btn_send).performClick();
        assertTrue(idleUntil(() -> rows(a) == 8 && shows(a, "請問週末也會出貨嗎？")));
    }
}
