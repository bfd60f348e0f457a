package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

/**
 * A won order's (packing's) details and progress (ItemOrderListActivity, opened from the won
 * list or the warehouse arrivals with the item's aid), with the friend-referral card.
 */
public class ItemOrderListTest extends ShippingTestCase {

    @Test
    public void packingDetailsAndProgress() {
        login(USER_ID, "小明");
        ItemOrderListActivity a = open(ItemOrderListActivity.class, "aid", "x1150234504");
        assertShows(a, "Sony α7 III 無反相機 機身");
        assertEquals("TA2611120003", text(a, R.id.orderlist_item_packing_id));
        assertEquals("已抵達台灣倉庫", text(a, R.id.orderlist_process));  // the parcel is in the Taiwan warehouse
        assertEquals("28020元", text(a, R.id.order_first));          // 27,720 + 300 service fee
        assertEquals("空運集運", text(a, R.id.orderlist_transport_international));
        assertShows(a, "差3000元");                                  // nothing paid this month yet

        click(a, R.id.process_tv6); // a step of the progress opens its help links
        assertTrue(visible(a, R.id.process_layout6));
        click(a, R.id.hint6_1);
        Intent help = started(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(help));
        assertTrue(help.getStringExtra("url").endsWith("/help/index.php?page=102009"));

        click(a, R.id.copy_tv);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TA2611120003", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.orderlist_item_seller);
        Intent seller = started(a);
        assertEquals(CategoryListActivity.class.getName(), target(seller));
        assertEquals("camera_kitamura", seller.getStringExtra("sellerId"));
    }
}
