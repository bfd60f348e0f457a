package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A won order's (packing's) details and progress (ItemOrderListActivity, opened from the won
 * list or the warehouse arrivals with the item's aid), with the friend-referral card.
 */
public class ItemOrderListTest extends ShippingTestCase {

    JSONObject won(String bcaId) {
        return backend.db().find("auction_won", "bcaId", bcaId);
    }

    @Test
    public void packingDetailsAndProgress() throws Exception {
        // the member paid the Canon lens together with the Sony body, in its packing
        JSONObject sony = won("5003");
        JSONObject lens = won("5001").put("status", "22").put("packingId", "TA2611120003").put("paidTime", sony.optString("paidTime"));
        for (String k : new String[]{"oversea", "transportJp", "repackage", "isExtend"}) lens.put(k, sony.optString(k));
        login(USER_ID, "小明");
        ItemOrderListActivity a = open(ItemOrderListActivity.class, "aid", "x1150234504");
        assertShows(a, "Sony α7 III 無反相機 機身");
        assertEquals("TA2611120003", text(a, R.id.orderlist_item_packing_id));
        assertEquals("已抵達台灣倉庫", text(a, R.id.orderlist_process));  // the parcel is in the Taiwan warehouse
        assertEquals("31165元", text(a, R.id.order_first));          // 27,720 + 300 service fee, 3,045 + 100 for the lens
        assertEquals("空運集運", text(a, R.id.orderlist_transport_international));
        // the payment log: one payment of both items
        assertShows(a, "第一次付款 31165 元（Canon EF 50mm F1.8 STM 相機鏡頭、Sony α7 III 無反相機 機身）");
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

        // paid this month instead, the two pass the referral event's threshold: the card gives its reward dates
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        String now = f.format(new Date());
        sony.put("paidTime", now);
        lens.put("paidTime", now);
        ItemOrderListActivity b = open(ItemOrderListActivity.class, "aid", "x1150234504");
        String month = now.substring(0, 7).replace('-', '/');
        assertShows(b, "獎勵將於(" + month + "/25 - " + month + "/28)開放選擇及領取");
    }
}
