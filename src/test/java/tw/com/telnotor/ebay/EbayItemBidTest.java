/*
 * Checks bidding and buying on eBay items from the item page through the bid preview, against a
 * test backend whose item and bid records are read back afterwards. preview opens an item page,
 * presses its bid button and builds the preview from the intent the page started, then waits until
 * the preview has loaded. The tests cover the input rules of the amount field, the checks made
 * before anything is sent, the replies the backend gives when the listing changed meanwhile,
 * buy-now confirmations, the page's own checks before opening the preview, and cancelling a bid.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.R;

public class EbayItemBidTest extends EbayTestCase {

    /** The item page's bid button, then the preview it opens, loaded. */
    private static EbayItemBidPreviewActivity preview(String itemId) {
        // The page must have started the preview; building it here from that intent gives it
        // exactly the extras the page sent.
        EbayItemPageActivity page = openItem(itemId);
        click(page, R.id.layout_bid);
        Intent intent = nextStarted(page);
        assertEquals(EbayItemBidPreviewActivity.class.getName(), target(intent));
        EbayItemBidPreviewActivity a = Robolectric.buildActivity(EbayItemBidPreviewActivity.class, intent).setup().get();
        // The bid count is blank until the backend reply arrives, so a non-empty value marks a
        // loaded preview.
        assertTrue(idleUntil(() -> text(a.getWindow().getDecorView(), R.id.bid_had).length() > 0));
        return a;
    }

    private static void type(EditText field, String keys) {
        field.setText("");
        // Appending one character at a time makes every keystroke its own edit, as in real typing,
        // so edit checks run per character; setText would insert the whole string in one edit.
        for (char c : keys.toCharArray()) field.getText().append(c);
    }

    /** A text of the dialog shown last, or "" while another dialog (a progress one) is the last. */
    private static String dialogText(int id) {
        Dialog d = lastDialog();
        // Returns "" when no dialog exists or it lacks the view, so polling in idleUntil keeps
        // waiting instead of failing while a progress dialog is the last.
        View v = d == null ? null : d.findViewById(id);
        return v == null ? "" : ((android.widget.TextView) v).getText().toString();
    }

    @Test
    public void bidThroughThePreview() {
        login(USER_ID, "小明");
        EbayItemBidPreviewActivity a = preview(IPHONE);
        View page = a.getWindow().getDecorView();
        assertEquals("394.5美元", text(page, R.id.bid_min)); // US$389.50 and one increment
        assertEquals("30", text(page, R.id.bid_max_num));
        assertEquals("0", text(page, R.id.bid_had));
        EditText max = a.findViewById(R.id.bid_max);
        // The amount starts at the minimum bid, written with two decimals.
        assertEquals("394.50", max.getText().toString());

        // the amount keeps to two decimals, and a leading point becomes "0."
        type(max, ".5");
        assertEquals("0.5", max.getText().toString());
        // The third decimal is refused as it is typed, so "400.125" stays "400.12".
        type(max, "400.125");
        assertEquals("400.12", max.getText().toString());

        // an empty or too low amount is refused before anything is sent
        max.setText("");
        // Both the empty amount and 300 are below the minimum of 394.50, and each is refused with
        // the same toast.
        click(a, R.id.btn_immediately);
        assertEquals("出價金額不可低於394.50美元", lastToast());
        max.setText("300");
        click(a, R.id.btn_immediately);
        assertEquals("出價金額不可低於394.50美元", lastToast());

        max.setText("420");
        click(a, R.id.btn_immediately);
        assertTrue(idleUntil(() -> "出價成功！".equals(dialogText(R.id.bid_alert3))));
        click(lastDialog(), R.id.know_layout);
        assertTrue(a.isFinishing());
        // After success the know button closes the preview and sets the page's static reload flag,
        // so the item page fetches again.
        assertTrue(EbayItemPageActivity.reload_page);
        JSONObject item = item(IPHONE);
        // The price rises only to 394.50, one increment over 389.50, while the maximum of 420.00
        // is stored with the bid.
        assertEquals("394.50", item.optString("price"));
        assertEquals("8", item.optString("bids"));
        assertEquals(USER_ID, item.optString("highbidder_id"));
        assertEquals("420.00", records("ebay_bids").get(0).optString("maxbid"));
        assertEquals("bidding", records("ebay_bids").get(0).optString("state"));
    }

    @Test
    public void aLonePointIsRefusedLikeAnEmptyAmount() {
        login(USER_ID, "小明");
        EbayItemBidPreviewActivity a = preview(IPHONE);
        EditText max = a.findViewById(R.id.bid_max);
        type(max, "5.");
        max.getText().delete(0, 1); // the digit deleted, the point left
        assertEquals(".", max.getText().toString());
        click(a, R.id.btn_immediately);
        assertEquals("出價金額不可低於394.50美元", lastToast());
        // The buy-now-style last button applies the same check, and no bid record is created.
        click(a, R.id.btn_last);
        assertEquals("出價金額不可低於394.50美元", lastToast());
        assertTrue(records("ebay_bids").isEmpty());
    }

    @Test
    public void typingOverSelectedCentsReplacesThem() {
        login(USER_ID, "小明");
        EditText max = preview(IPHONE).findViewById(R.id.bid_max);
        // Indices 4 to 6 of "410.25" are "25"; replacing them with "5" gives one decimal, which
        // the two-decimal limit lets through.
        type(max, "410.25");
        max.getText().replace(4, 6, "5"); // "25" selected, "5" typed over it
        assertEquals("410.5", max.getText().toString());
    }

    @Test
    public void outbidWhileDecidingTheBackendRefusesAndThePreviewRefreshes() throws Exception {
        login(USER_ID, "小明");
        EbayItemBidPreviewActivity a = preview(IPHONE);
        item(IPHONE).put("price", "450.00").put("bids", "9"); // another member bid meanwhile
        ((EditText) a.findViewById(R.id.bid_max)).setText("420");
        // The backend price is now 450.00, so the 420 bid is refused and no bid record is made.
        click(a, R.id.btn_immediately);
        assertTrue(idleUntil(() -> "您的出價已被超越，請重新出價".equals(dialogText(R.id.bid_alert3))));
        click(lastDialog(), R.id.know_layout);
        // The refreshed minimum is 450.00 plus the 5.00 increment, shown as "455.0美元".
        assertTrue(idleUntil(() -> "455.0美元".equals(text(a.getWindow().getDecorView(), R.id.bid_min))));
        assertTrue(records("ebay_bids").isEmpty());

        // the listing changed under the page (relisted): refused, and the preview closes
        item(IPHONE).put("end_time", "2031-01-01 10:00:00");
        ((EditText) a.findViewById(R.id.bid_max)).setText("500");
        // A changed end time makes the backend report the item as updated; its sure button closes
        // the preview.
        click(a, R.id.btn_immediately);
        assertTrue(idleUntil(() -> dialogText(R.id.content).startsWith("商品資訊已更新")));
        click(lastDialog(), R.id.sure_layout);
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyNowNeedsTheTermsAndAConfirmation() {
        login(USER_ID, "小明");
        EbayItemBidPreviewActivity a = preview("334455667702"); // 8 of 12 left, auto-pay
        View page = a.getWindow().getDecorView();
        assertEquals("899.99美元", text(page, R.id.bid_buy_price));
        assertEquals("剩餘數量：8", text(page, R.id.bid_num_lave2));
        assertEquals(View.GONE, a.findViewById(R.id.rl3).getVisibility()); // no bidding on a fixed price
        ((EditText) a.findViewById(R.id.bid_num2)).setText("2");
        // Without the terms box ticked, buy now stops with a toast.
        click(a, R.id.btn_buy_now);
        assertEquals("請先勾選同意購買須知", lastToast());

        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
        click(a, R.id.btn_buy_now);
        assertEquals("確定要以直購價購買此商品嗎？", dialogText(R.id.tracklist_alert1));
        // cancel_layout confirms the purchase; for an auto-pay item a second confirmation follows,
        // and its cancel_layout goes ahead too.
        click(lastDialog(), R.id.cancel_layout);
        assertEquals(a.getString(R.string.ebay_autopay_alert), dialogText(R.id.tracklist_alert1)); // auto-pay: asked again
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> "直購成功！".equals(dialogText(R.id.bid_alert3))));
        // With 8 of 12 left, 4 were sold; buying 2 makes 6, and the record is stored as won with
        // quantity 2.
        assertEquals("6", item("334455667702").optString("quantity_sold"));
        assertEquals("won", records("ebay_bids").get(0).optString("state"));
        assertEquals("2", records("ebay_bids").get(0).optString("quantity"));
    }

    @Test
    public void theItemPageChecksBeforeOpeningThePreview() {
        EbayItemPageActivity guest = openItem(IPHONE);
        click(guest, R.id.layout_bid);
        // A guest is told to log in and sent to the login screen.
        assertEquals("請先登入會員", lastToast());
        assertEquals(tw.com.telnotor.yahoo.AccountLoginActivity.class.getName(), target(nextStarted(guest)));

        login(USER_ID, "小明");
        EbayItemPageActivity forbidden = openItem("334455667716");
        click(forbidden, R.id.layout_bid);
        assertEquals("此商品為禁運商品，無法代標", lastToast());

        EbayItemPageActivity lowRating = openItem("334455667709");
        click(lowRating, R.id.layout_bid);
        // A seller with a low rating gets a warning dialog instead of the preview.
        assertEquals(lowRating.getString(R.string.ebay_low_rating), dialogText(R.id.content));

        EbayItemPageActivity pickup = openItem("334455667714");
        // For local pickup only, the bid button's label changes once the page loads, and pressing
        // it starts nothing.
        assertTrue(idleUntil(() -> "賣家僅提供當地自取，無法代標".equals(text(pickup.getWindow().getDecorView(), R.id.layout_bid_tv))));
        click(pickup, R.id.layout_bid);
        assertNull(nextStarted(pickup));

        // no shipping cost to the warehouse: confirm first
        EbayItemPageActivity calculated = openItem("334455667715");
        assertTrue(idleUntil(() -> text(calculated.getWindow().getDecorView(), R.id.jp_fee).startsWith("賣家未提供")));
        click(calculated, R.id.layout_bid);
        // When no shipping cost to the warehouse is given, the sure button of the dialog continues
        // to the preview.
        click(lastDialog(), R.id.sure_layout);
        assertEquals(EbayItemBidPreviewActivity.class.getName(), target(nextStarted(calculated)));

        // variations: one must be chosen; a sold-out one can't be bought
        EbayItemPageActivity shoes = openItem("334455667710");
        click(shoes, R.id.layout_bid);
        // An item with variations needs one chosen first.
        assertEquals("請選擇商品規格", lastToast());
        View sizeRow = ((LinearLayout) shoes.findViewById(R.id.relativeLayout_key)).getChildAt(0);
        ((RelativeLayout) sizeRow).getChildAt(1).performClick();
        Dialog picker = lastDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(1); // size 10: sold out
        click(picker, R.id.sure_layout);
        // Choosing the sold-out size still updates the price to 199.00, but bidding is then
        // refused for lack of stock.
        assertEquals("199.00", text(shoes.getWindow().getDecorView(), R.id.buy));
        click(shoes, R.id.layout_bid);
        assertEquals("此商品已無庫存", lastToast());
        ((RelativeLayout) sizeRow).getChildAt(1).performClick();
        ((NumberPicker) lastDialog().findViewById(R.id.numberPicker1)).setValue(2); // size 11
        click(lastDialog(), R.id.sure_layout);
        click(shoes, R.id.layout_bid);
        Intent intent = nextStarted(shoes);
        // The chosen size and its price of 209.00 are passed to the preview as extras.
        assertEquals("11", intent.getStringArrayListExtra("spec_choose_array").get(0));
        assertEquals("209.00", intent.getStringExtra("bidorbuy"));
    }

    @Test
    public void cancelABidFromTheItemPage() throws Exception {
        login(USER_ID, "小明");
        EbayItemBidPreviewActivity bid = preview(IPHONE);
        ((EditText) bid.findViewById(R.id.bid_max)).setText("410");
        click(bid, R.id.btn_immediately);
        // The 410 bid raises the price one increment to 394.50; waiting on the backend record
        // shows the bid was accepted.
        assertTrue(idleUntil(() -> "394.50".equals(item(IPHONE).optString("price"))));

        EbayItemPageActivity page = openItem(IPHONE);
        // The page reports the member as high bidder with the stored maximum.
        assertEquals("您目前為最高出價者，最高出價 US$410.00", text(page.getWindow().getDecorView(), R.id.my_status));
        click(page, R.id.btn_cancel_bid);
        // cancel_layout confirms the cancellation; the price returns to 389.50, the bid count to 7
        // and the bid section is hidden.
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> "389.50".equals(text(page.getWindow().getDecorView(), R.id.price))));
        assertEquals(View.GONE, page.findViewById(R.id.relativeLayout6_1).getVisibility());
        assertEquals("canceled", records("ebay_bids").get(0).optString("state"));
        assertEquals("7", item(IPHONE).optString("bids"));

        // nothing left to cancel (cancelled elsewhere meanwhile): the server's message
        EbayItemBidPreviewActivity again = preview(IPHONE);
        ((EditText) again.findViewById(R.id.bid_max)).setText("410");
        click(again, R.id.btn_immediately);
        assertTrue(idleUntil(() -> "394.50".equals(item(IPHONE).optString("price"))));
        EbayItemPageActivity stale = openItem(IPHONE);
        // The second bid is marked cancelled in the backend while the page still shows it, so the
        // cancel request finds nothing and the backend's message is shown as a toast.
        records("ebay_bids").get(1).put("state", "canceled");
        click(stale, R.id.btn_cancel_bid);
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> "您在此商品沒有可取消的出價".equals(lastToast())));
    }
}
