/*
 * Tests the hand-entry buy page for any shop URL: its form checks, the login redirect for a guest,
 * the Q&A tab, the cost-estimate tab and the notice tab. open passes the URL in the "item_url"
 * extra and waits up to 5000 ms until the quantity field holds text or another activity has been
 * started, so each test starts from a settled page. fill writes into an EditText directly, and the
 * cart result is checked by scanning the "shop_cart" records for the line whose url matches.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/** Buying from any other Japanese site by hand, with its Q&A, cost estimate and notice. */
public class JpItemPageOtherTest extends ShopTestCase {

    /**
     * The tests expect this URL to load with its title and a quantity of 1 filled in, so it must
     * stay matched to what the backend returns for it.
     */
    static final String BOTTLE = "https://www.amazon.co.jp/dp/B0C1X2Y3Z4";

    static JpItemPageOtherActivity open(String url) {
        JpItemPageOtherActivity a = start(JpItemPageOtherActivity.class, new Intent().putExtra("item_url", url));
        // The second condition lets the wait end for a page that starts another activity before
        // its quantity field is ever filled.
        idleUntil(() -> !text(a.getWindow().getDecorView(), R.id.item_num).isEmpty() || nextStarted(a) != null, 5000);
        return a;
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aKnownPageFillsTheFormAndTheQuantityAndPriceAreChecked() {
        login(USER_ID, "小明");
        JpItemPageOtherActivity a = open(BOTTLE);
        View page = a.getWindow().getDecorView();
        assertEquals("タイガー魔法瓶 水筒 500ml ステンレス", text(page, R.id.item_title));
        assertEquals("1", text(page, R.id.item_num));
        // Quantity is checked first: "0" and an empty field give the same toast, and only a
        // positive quantity lets the check reach the missing unit price.
        fill(a, R.id.item_num, "0");
        click(a, R.id.relativeLayout_addcart);
        assertEquals("請輸入商品數量", lastToast());
        fill(a, R.id.item_num, "");
        click(a, R.id.relativeLayout_addcart);
        assertEquals("請輸入商品數量", lastToast());
        fill(a, R.id.item_num, "2");
        click(a, R.id.relativeLayout_addcart);
        assertEquals("請輸入商品單價", lastToast());
        fill(a, R.id.item_price, "3280");
        fill(a, R.id.item_spec, "白色");
        fill(a, R.id.item_memo, "請確認是日本國內版");
        click(a, R.id.relativeLayout_addcart);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        JSONObject line = null;
        // If several cart lines share the URL, the last one in record order is kept.
        for (JSONObject o : records("shop_cart")) if (o.optString("url").equals(BOTTLE)) line = o;
        assertNotNull(line);
        assertEquals("2", line.optString("quantity"));
        assertEquals("3280", line.optString("unit_price"));
        assertEquals("白色", line.optString("spec"));
        assertEquals("請確認是日本國內版", line.optString("comment"));
        // The host is stored on its own and equals the host part of BOTTLE.
        assertEquals("www.amazon.co.jp", line.optString("host"));
    }

    @Test
    public void anUnknownPageIsFilledInByHandAndAGuestIsSentToLogin() {
        // An unknown page leaves the title empty for the user to type. A guest's add-to-cart is
        // refused before any field is checked, and the login screen is started.
        JpItemPageOtherActivity a = open("https://www.muji.com/jp/ja/store/cmdty/detail/4550344000000");
        View page = a.getWindow().getDecorView();
        assertEquals("", text(page, R.id.item_title));
        click(a, R.id.relativeLayout_addcart);
        assertEquals("請先登入會員", lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));

        // The same activity is reused after login. With only a price filled, the check now stops
        // at the missing item name.
        login(USER_ID, "小明");
        fill(a, R.id.item_price, "1990");
        click(a, R.id.relativeLayout_addcart);
        assertEquals("請輸入商品名稱", lastToast());
        // a text that is no web address cannot be read at all
        JpItemPageOtherActivity broken = start(JpItemPageOtherActivity.class, new Intent().putExtra("item_url", "水筒 500ml"));
        // Text that is not a URL does not reach the form at all: the page starts the repair screen
        // instead.
        assertEquals(RepairActivity.class.getName(), target(started(broken)));
    }

    @Test
    public void theOtherTabsAskQuestionsEstimateTheCostAndShowTheNotice() {
        login(USER_ID, "小明");
        JpItemPageOtherActivity a = open(BOTTLE);
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Tab 1 holds the Q&A list.
        tabs.getTabAt(1).select();
        RecyclerView questions = a.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> questions.getAdapter() != null));
        click(a, R.id.btn_q_send);
        idleFor(300);
        // An empty question is not sent, so after a short idle the list is still empty.
        assertEquals(0, questions.getAdapter().getItemCount());
        fill(a, R.id.item_qna_et, "請問有沒有附收納袋？");
        click(a, R.id.btn_q_send);
        assertTrue(idleUntil(() -> "提問已送出".equals(lastToast())));
        assertTrue(idleUntil(() -> questions.getAdapter().getItemCount() == 1));
        assertTrue(shows(row(questions, 0), "請問有沒有附收納袋？"));

        // Tab 2 is the cost estimate. Its price check fires before anything is calculated.
        tabs.getTabAt(2).select();
        click(a, R.id.btn_calculation);
        assertEquals("請輸入商品價格", lastToast());
        fill(a, R.id.item_price, "3280");
        fill(a, R.id.item_weight, "0.6");
        click(a, R.id.btn_calculation);
        LinearLayout routes = a.findViewById(R.id.linearLayout_result);
        // One child is expected per shipping route. For a price of 3280 and a weight of 0.6, the
        // first route must read 台幣 700.
        assertTrue(idleUntil(() -> routes.getChildCount() == 5));
        assertTrue(shows(routes.getChildAt(0), "台幣 700"));

        // Tab 3 shows the fixed purchase notice text.
        tabs.getTabAt(3).select();
        assertTrue(shows(a.findViewById(R.id.purchase_notice), "代標、代購服務越來越便利"));
    }
}
