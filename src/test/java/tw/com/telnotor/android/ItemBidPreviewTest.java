/*
 * Drives bidding from an item page through the bid preview against the backend replacement, and
 * checks both what the screens show and what the backend's collections hold afterwards. A test
 * logs in or not, opens the item page through ItemPageTest's helpers and taps bid; preview() then
 * builds the preview from the intent the page started and waits for the backend's answer. rows()
 * and item() read auction_bids, auction_won and auction_items to confirm each outcome.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tw.com.telnotor.yahoo.AccountLoginActivity;

/** Bidding from the item page: its checks before the preview, then bid, buy now or cart through the preview. */
public class ItemBidPreviewTest extends AppTestCase {

    static final String WATCH = "x1150234585";     // 42,000 yen with 13 bids: next bid 42,500; buy now 55,000
    static final String SWITCH = "x1150234578";    // a store item sold through the cart, 3 left

    /**
     * The preview's dialog buttons set these static flags, and they outlive the test, so each test
     * clears them afterwards to keep the next one from seeing them.
     */
    @After
    public void clearPageFlags() {
        ItemPageActivity.reload_page = false;
        ItemPageActivity.goto_bid_page = false;
        ItemPageActivity.goto_won_page = false;
    }

    /** The records of a backend collection about one item. */
    List<JSONObject> rows(String list, String itemId) {
        // optString gives an empty string for a record with no itemId, so such records never match
        // a real id.
        return backend.db().where(list, o -> itemId.equals(o.optString("itemId")));
    }

    JSONObject item(String id) {
        // Each call looks the record up again, so an assertion made after a request sees the item
        // as that request left it.
        return backend.db().find("auction_items", "itemId", id);
    }

    /** Taps the item page's bid button and opens the preview with the intent the page starts. */
    static ItemBidPreviewActivity preview(String itemId) {
        ItemPageActivity page = ItemPageTest.open(itemId);
        ItemPageTest.click(page, R.id.layout_bid);
        Intent i = nextStarted(page);
        // target() returns null when the page started nothing, for instance when it showed a
        // refusal dialog instead; this assertion then fails.
        assertEquals(ItemBidPreviewActivity.class.getName(), target(i));
        ItemBidPreviewActivity a = Robolectric.buildActivity(ItemBidPreviewActivity.class, i).setup().get();
        // An empty bid_min means the preview's request is still unanswered; the tests read the
        // fields only after this wait, within idleUntil's 10 s default.
        assertTrue(idleUntil(() -> ((TextView) a.findViewById(R.id.bid_min)).getText().length() > 0));
        return a;
    }

    @Test
    public void bidThroughThePreview() throws Exception {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(WATCH);
        assertEquals("42,500日圓", text(a, R.id.bid_min));
        assertEquals("42500", text(a, R.id.bid_max));
        assertEquals("8", text(a, R.id.bid_max_num));      // 3 + 1 per NT$1,000 of the 5,000 balance
        assertEquals("2", text(a, R.id.bid_had));          // the seed user's other open bids
        ((EditText) a.findViewById(R.id.bid_max)).setText("43000");
        assertEquals("約台幣9,030元", text(a, R.id.bid_max_nt));
        a.findViewById(R.id.btn_immediately).performClick();
        assertTrue(idleUntil(() -> dialogShows("出價成功！")));

        JSONObject bid = rows("auction_bids", WATCH).get(0);
        assertEquals(USER_ID, bid.getString("user"));
        assertEquals("43000", bid.getString("maxBid"));
        // The price moves only to the next bid, 42,500, not to the 43,000 maximum, while the bid
        // count goes from 13 to 14.
        assertEquals("42500", item(WATCH).getString("price"));
        assertEquals("14", item(WATCH).getString("bids"));
        assertEquals(USER_ID, item(WATCH).getString("highestBidder"));

        lastDialog().findViewById(R.id.btn_goto).performClick();
        // The success dialog's button both sets these page flags and finishes the preview.
        assertTrue(ItemPageActivity.goto_bid_page && ItemPageActivity.reload_page);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLowBidGetsTheBackendsRefusal() {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(WATCH);
        // someone else bids meanwhile: the item moves on to 43,000 yen
        try {
            // This runs after the preview loaded, so the screen still offers 42,500.
            // JSONObject.put throws a checked exception, which is rethrown as an AssertionError
            // because the method declares none.
            item(WATCH).put("price", 43000).put("bids", 14).put("highestBidder", "tokei_suki");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        a.findViewById(R.id.btn_immediately).performClick();   // still 42,500
        // The refusal must leave no bid record and must carry the new minimum, which is above the
        // price another bidder just set.
        assertTrue(idleUntil(() -> dialogShows("您的出價已被超越，請重新出價（目前最低出價 43500 日圓）")));
        assertTrue(rows("auction_bids", WATCH).isEmpty());
        lastDialog().findViewById(R.id.know_layout).performClick();
        // Dismissing the refusal makes the preview show the raised minimum.
        assertTrue(idleUntil(() -> text(a, R.id.bid_min).equals("43,500日圓")));
    }

    @Test
    public void anEmptyBidIsCheckedNotCrashed() {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(WATCH);
        ((EditText) a.findViewById(R.id.bid_max)).setText("");
        a.findViewById(R.id.btn_immediately).performClick();
        // An empty field gets the same message as a low amount rather than a failed number parse.
        assertEquals("出價金額不可低於42500日圓", lastToast());
        ((EditText) a.findViewById(R.id.bid_max)).setText("40000");
        a.findViewById(R.id.btn_immediately).performClick();
        assertEquals("出價金額不可低於42500日圓", lastToast());
        // This gives any request sent by mistake time to reach the backend before the check that
        // none was recorded.
        idleFor(200);
        assertTrue(rows("auction_bids", WATCH).isEmpty());
    }

    @Test
    public void buyNow() throws Exception {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(WATCH);
        assertEquals("55,000日圓", text(a, R.id.bid_buy_price));
        a.findViewById(R.id.btn_buy_now).performClick();
        // Without the ticked terms, the tap stops at a toast and no dialog opens.
        assertEquals("請先勾選同意購買須知", lastToast());
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        a.findViewById(R.id.btn_buy_now).performClick();
        // The confirmation shows at once, with no waiting, since no request precedes it.
        assertTrue(dialogShows("確定要以直購價購買此商品嗎？"));
        // Here cancel_layout is the confirming choice: the purchase success follows it.
        lastDialog().findViewById(R.id.cancel_layout).performClick();
        assertTrue(idleUntil(() -> dialogShows("直購成功！")));
        assertEquals("4", rows("auction_bids", WATCH).get(0).getString("bidType"));
        // The buy-now purchase takes the single item, leaving no quantity.
        assertEquals(0, item(WATCH).getInt("quantity"));
        JSONObject won = rows("auction_won", WATCH).get(0);      // awaiting the first payment
        assertEquals("55000", won.getString("priceJpy"));
        assertEquals("21", won.getString("status"));
        lastDialog().findViewById(R.id.btn_goto).performClick();
        assertTrue(ItemPageActivity.goto_won_page);
    }

    @Test
    public void aBuyNowNotConfirmedLeavesTheMinimumBid() throws Exception {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(WATCH);
        a.findViewById(R.id.btn_buy_now).performClick();      // the terms are not ticked
        assertEquals("請先勾選同意購買須知", lastToast());
        ((EditText) a.findViewById(R.id.bid_max)).setText("43000");
        a.findViewById(R.id.btn_immediately).performClick();
        assertTrue(idleUntil(() -> dialogShows("出價成功！")));
        assertEquals("43000", rows("auction_bids", WATCH).get(0).getString("maxBid"));
    }

    @Test
    public void addAStoreItemToTheCart() throws Exception {
        login(USER_ID, "小明");
        ItemBidPreviewActivity a = preview(SWITCH);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl5).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl3).getVisibility());
        ((EditText) a.findViewById(R.id.bid_num3)).setText("2");
        a.findViewById(R.id.btn_buy_shopping).performClick();
        // The cart also asks for confirmation, answered through the same cancel_layout.
        lastDialog().findViewById(R.id.cancel_layout).performClick();
        assertTrue(idleUntil(() -> dialogShows("已加入購物車！")));
        JSONObject cart = rows("auction_bids", SWITCH).get(0);
        assertEquals("6", cart.getString("bidType"));
        assertEquals("2", cart.getString("quantity"));
        // The 3 in stock minus the 2 put in the cart leaves 1.
        assertEquals(1, item(SWITCH).getInt("quantity"));
    }

    @Test
    public void aLapsedLoginIsSentToLogIn() {
        login(USER_ID, "小明");
        ItemPageActivity page = ItemPageTest.open(WATCH);
        // The user is added after the item page opened, so only the preview's requests meet the
        // ended session.
        backend.db().loggedOut.add(USER_ID);                  // the session ended meanwhile
        ItemPageTest.click(page, R.id.layout_bid);
        ItemBidPreviewActivity a = Robolectric.buildActivity(ItemBidPreviewActivity.class, nextStarted(page)).setup().get();
        assertTrue(idleUntil(() -> dialogShows("請重新登入")));
        // Several dialogs may be showing, so it keeps the last shown one with a know_layout
        // button, not simply the latest dialog.
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.know_layout) != null) prompt = d;
        }
        prompt.findViewById(R.id.know_layout).performClick();
        // Confirming the prompt clears the stored login ID before the login screen starts.
        assertEquals(null, loggedInId());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void biddingNeedsALogin() {
        ItemPageActivity page = ItemPageTest.open(WATCH);
        ItemPageTest.click(page, R.id.layout_bid);
        // No login was stored, so the page refuses at once and starts no preview.
        assertTrue(dialogShows("此功能需登入會員才能使用，請先登入"));
        lastDialog().findViewById(R.id.sure_layout).performClick();
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(page)));
    }

    @Test
    public void forbiddenItemsAndHighShippingAreRefusedBeforeThePreview() {
        // Both refusals come from the item page itself, with no login stored.
        ItemPageActivity lamp = ItemPageTest.open("x1150234588");
        ItemPageTest.click(lamp, R.id.layout_bid);
        assertTrue(dialogShows("車用 LED 燈具需經審驗合格才能進口，暫不提供代標服務"));
        ItemPageActivity exhaust = ItemPageTest.open("x1150234587");
        // It waits for the shipping text, so the tap comes after the shipping the backend returned
        // is on the page.
        assertTrue(idleUntil(() -> text(exhaust, R.id.send).equals("家財便-6500日圓")));
        ItemPageTest.click(exhaust, R.id.layout_bid);
        assertTrue(dialogShows("此商品日本當地運費達 5,000 日圓以上"));
        // Refused items start no preview.
        assertEquals(null, nextStarted(exhaust));
    }
}
