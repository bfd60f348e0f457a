/*
 * Checks the two screens that follow a won eBay order: the packing detail, opened by bca_id,
 * packing id and an archive flag, and the inspection photo page, opened by an item id. Each test
 * logs in, opens the screen and polls until the backend's reply is bound, then reads fields, taps
 * rows and checks toasts, started intents and backend records. Both screens are also opened with a
 * session that has lapsed, or without a stored login, to check that they ask for a login.
 */
package tw.com.telnotor.ebay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.ItemImageActivity;
import tw.com.telnotor.android.R;

/** An order's packing detail (live and archived), and the inspection photos of a won item and their follow-up. */
public class EbayOrderDetailTest extends MyEbayTestCase {

    /**
     * These are the three extras the detail screen reads; isHistoryData true makes it load from
     * the archive.
     */
    static Intent detail(String bcaId, String packingId, boolean history) {
        return new Intent().putExtra("bca_id", bcaId).putExtra("packing_id", packingId).putExtra("isHistoryData", history);
    }

    // ---- packing detail

    @Test
    public void paidOrderShowsStateItemsFeesAndHistory() {
        loginMember();
        EbayItemDetailListActivity a = open(EbayItemDetailListActivity.class, detail("7304", "EB26120201", false));
        // The state text appears only once the reply is bound, so it is polled.
        assertTrue(idleUntil(() -> text(a, R.id.orderlist_process).equals("已抵達美國倉庫")));
        assertEquals("EB26120201", text(a, R.id.orderlist_item_packing_id));
        assertEquals("是", text(a, R.id.orderlist_item_is_extend2pay));
        assertEquals("已於 2026-12-10 抵達美國倉庫", text(a, R.id.orderlist_transport_jp));
        assertEquals("美國空運（美國倉庫 → 台灣）", text(a, R.id.orderlist_transport_international));
        // the fees: paid so far, and the second payment still unknown
        assertEquals("118312元", text(a, R.id.order_wonprice_tw));
        assertEquals("3680.00美元", text(a, R.id.order_wonprice_jp));
        assertEquals("124128元", text(a, R.id.order_first));
        assertEquals("100元", text(a, R.id.orderlist_total_reward));
        assertEquals("-", text(a, R.id.order_jp_tax_tw));
        assertEquals("申請出貨時計算", text(a, R.id.order_second));
        // The fee section stays collapsed until its title is tapped.
        click(a.getWindow().getDecorView(), R.id.expand_title1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.expand_layout1).getVisibility());

        RecyclerView items = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> items.getChildCount() == 1));
        View leica = items.getChildAt(0);
        assertEquals("EB26120201", text(leica, R.id.orderlist_list_bcaid));
        // This row shows both the shield and camera marks; tapping its message shows the note as a
        // toast, and tapping the title opens the item page for its item id.
        assertEquals(View.VISIBLE, leica.findViewById(R.id.shield).getVisibility());
        assertEquals(View.VISIBLE, leica.findViewById(R.id.camera).getVisibility());
        click(leica, R.id.orderlist_list_message);
        assertEquals("機身有細微使用痕跡，已拍照記錄", lastToast());
        click(leica, R.id.title);
        assertEquals("334455660204", nextStarted(a).getStringExtra("item_id"));

        RecyclerView history = a.findViewById(R.id.recyclerView2);
        // The history holds three rows, and the first row matches the current state.
        assertTrue(idleUntil(() -> history.getChildCount() == 3));
        assertEquals("已抵達美國倉庫", text(history.getChildAt(0), R.id.state));
        // the friend-referral progress of the month
        assertTrue(idleUntil(() -> ((LinearLayout) a.findViewById(R.id.linearLayout_friend)).getChildCount() > 0));
    }

    @Test
    public void completedOrderSumsItsItemsAndSecondPayment() {
        loginMember();
        EbayItemDetailListActivity a = open(EbayItemDetailListActivity.class, detail("7502", "EB26102201", false));
        assertTrue(idleUntil(() -> text(a, R.id.orderlist_item_num).equals("2")));
        assertEquals("22505元", text(a, R.id.order_wonprice_tw));
        assertEquals("699.98美元", text(a, R.id.order_wonprice_jp));
        assertEquals("23530元", text(a, R.id.order_first));
        // The remittance of 24.50 dollars converts to 788: 24.50 × 32.15 = 787.7, which rounds to
        // 788.
        assertEquals("24.50美元", text(a, R.id.order_bank_jp)); // remittance of both items
        assertEquals("788元", text(a, R.id.order_bank_tw));
        assertEquals("640元", text(a, R.id.order_international));
        assertEquals("總重1.4kg", text(a, R.id.order_international_weight));
        assertEquals("訂單已完成", text(a, R.id.orderlist_process));
        RecyclerView history = a.findViewById(R.id.recyclerView2);
        assertTrue(idleUntil(() -> history.getChildCount() == 1)); // only the payment is on record
        assertEquals("完成第一次付款", text(history.getChildAt(0), R.id.state));
    }

    @Test
    public void archivedOrderComesFromTheArchive() {
        loginMember();
        EbayItemDetailListActivity a = open(EbayItemDetailListActivity.class, detail("7504", "EB24031501", true));
        // Archived data comes on a separate reply, and its second payment points to the shipping
        // detail instead of an amount.
        assertTrue(idleUntil(() -> text(a, R.id.order_wonprice_tw).equals("9760元")));
        assertEquals("EB24031501", text(a, R.id.orderlist_item_packing_id));
        assertEquals("請見出貨明細", text(a, R.id.order_second));
        assertTrue(text(a, R.id.orderlist_transport_international).contains("500 Brannan St, San Francisco, CA"));
        RecyclerView items = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> items.getChildCount() == 1));
        click(items.getChildAt(0), R.id.title);
        assertNull(nextStarted(a)); // archived items open no item page
    }

    @Test
    public void lapsedLoginIsAsked() {
        // U99999 has no live session on the backend, so the load is answered with the login
        // dialog.
        login("U99999", "路人");
        open(EbayItemDetailListActivity.class, detail("7304", "EB26120201", false));
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
        lastDialog().dismiss();
        open(EbayItemDetailListActivity.class, detail("7504", "EB24031501", true)); // archive: newer reply
        assertTrue(idleUntil(() -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.know_layout) != null));
    }

    // ---- inspection photos

    @Test
    public void inspectionPhotosShownAndConfirmed() throws Exception {
        loginMember();
        EbayItemAppraisalActivity a = open(EbayItemAppraisalActivity.class, new Intent().putExtra("item_id", "334455660204"));
        // The title appears only after the reply, so it is polled; the status, empty processing
        // time and button label then follow from inspection status 2.
        assertTrue(idleUntil(() -> text(a, R.id.title).equals("Leica Q2 Digital Camera 47.3MP - Black")));
        assertEquals("拍照完成，請確認商品狀況", text(a, R.id.now_status));
        assertEquals("", text(a, R.id.processing_time));
        assertEquals("確認商品無誤", text(a, R.id.btn_action));

        click(a.getWindow().getDecorView(), R.id.btn_more);
        Intent photos = nextStarted(a);
        assertEquals(ItemImageActivity.class.getName(), target(photos));
        ArrayList<String> images = photos.getStringArrayListExtra("image_array");
        assertEquals(3, images.size());
        // The photo URLs are built from the backend address and this item's bca_id 7304.
        assertEquals(backend.url + "/img/ebay/inspect_7304_1.jpg", images.get(0));

        // Confirming shows a toast, closes the page, sets the hub's static reload flag and moves
        // the inspection status to "3".
        click(a.getWindow().getDecorView(), R.id.btn_action);
        assertTrue(toasted("已確認商品狀況，將依原訂流程寄送"));
        assertTrue(a.isFinishing());
        assertTrue(EbayItemFunctionActivity.reload_won);
        assertEquals("3", record("ebay_won", "bca_id", "7304").optJSONObject("inspection").optString("status"));
    }

    @Test
    public void cancellingPhotosAlreadyTakenIsRefused() throws Exception {
        // The record is changed before the page opens, so the page loads an inspection that was
        // requested but not photographed (status "1") and offers to cancel it.
        JSONObject bose = record("ebay_won", "bca_id", "7303");
        bose.put("pic", "1").put("inspection", new JSONObject().put("sn", "9303").put("status", "1").put("applyTime", "2026-12-16 09:00:00"));
        loginMember();
        EbayItemAppraisalActivity a = open(EbayItemAppraisalActivity.class, new Intent().putExtra("item_id", "334455660203"));
        assertTrue(idleUntil(() -> text(a, R.id.btn_action).equals("取消拍照檢查")));
        assertEquals("1-2 個工作天", text(a, R.id.processing_time));
        assertEquals(View.GONE, a.findViewById(R.id.btn_more).getVisibility());
        bose.getJSONObject("inspection").put("status", "2"); // the warehouse takes the photos meanwhile
        // The cancel is checked against the backend's current status, so it is refused: the page
        // stays open and the reload flag is not set.
        click(a.getWindow().getDecorView(), R.id.btn_action);
        assertTrue(toasted("商品已拍照，無法取消"));
        assertFalse(a.isFinishing());
        assertFalse(EbayItemFunctionActivity.reload_won);

        // Removing the stored ID logs the user out on the device, so opening the page again only
        // shows the login toast.
        app().getSharedPreferences("TELNOTOR", android.content.Context.MODE_PRIVATE).edit().remove("ID").commit();
        open(EbayItemAppraisalActivity.class, new Intent().putExtra("item_id", "334455660203"));
        assertEquals("請先登入會員", lastToast());
    }
}
