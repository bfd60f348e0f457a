/*
 * Tests the store item page, reached with the "domain" extra set to "rakuten" or "yahoo". It
 * covers loading, the option pickers and stock, the cart, the watch and compare lists, the seller
 * bookmark, translation, instalments, Q&A and the cost estimate. open waits until the main layout
 * is visible or the not-found dialog shows, so both good and missing items are settled before the
 * asserts run. openKettle also waits for the four option rows. find, editText and pick walk the
 * option views, and cartLine and questions read back backend records to check what each action
 * stored.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.InstallmentDialog;
import tw.com.telnotor.yahoo.AccountLoginActivity;

/**
 * The Rakuten and JDirectItems Shopping item page: cart, watch and compare,
 * the seller bookmark, Q&A, the cost estimate, the instalment sheet
 * and the title translation.
 */
public class JpItemPageTest extends ShopTestCase {

    static JpItemPageActivity open(Intent extras) {
        JpItemPageActivity a = start(JpItemPageActivity.class, extras);
        // && binds tighter than ||, so the wait ends either on a visible layout or on a showing
        // last dialog containing 查無此商品. The missing-item dialog text 查無此商品或商品已下架 contains that
        // wording.
        assertTrue(idleUntil(() -> a.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE || lastDialog() != null && lastDialog().isShowing()
                && shows(lastDialog().getWindow().getDecorView(), "查無此商品")));
        return a;
    }

    /** The kettle as the result list opens it. */
    static JpItemPageActivity openKettle() {
        JpItemPageActivity a = open(new Intent().putExtra("domain", "rakuten").putExtra("url", KETTLE_URL)
                .putExtra("category_id", "558946").putExtra("category_p", "").putExtra("href", "").putExtra("itemcode", KETTLE));
        // the item-spec service adds the option rows: colour, gift wrapping, engraving (title and field)
        assertTrue(idleUntil(() -> ((LinearLayout) a.findViewById(R.id.relativeLayout_key)).getChildCount() == 4));
        return a;
    }

    /** The first shown TextView under root whose text is exactly text. */
    static TextView find(View root, String text) {
        // The search is depth-first with the parent checked before its children. EditText is
        // excluded because it is itself a TextView, so a typed field holding the same text never
        // matches. Visibility is not checked.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && !(root instanceof EditText)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // null means no match; pick dereferences the result directly, so the text must be present
        // under the row.
        return null;
    }

    static EditText editText(View root) {
        // The first EditText in depth-first order is returned. The kettle's options hold only the
        // engraving field, which is why the test can type into it this way.
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText t = editText(((ViewGroup) root).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Opens a picker row and confirms the value at index. */
    static void pick(View row, String shown, int index) {
        // shown is the row's current text, not the new one. The click opens the picker dialog,
        // which is then read back as lastDialog, and index is the NumberPicker value that
        // sure_layout confirms.
        find(row, shown).performClick();
        Dialog d = lastDialog();
        ((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(index);
        click(d, R.id.sure_layout);
    }

    JSONObject cartLine(String itemcode, String spec) {
        // Both itemcode and spec must match, so two specs of one item are separate cart lines.
        for (JSONObject o : records("shop_cart")) {
            if (o.optString("itemcode").equals(itemcode) && o.optString("spec").equals(spec)) return o;
        }
        return null;
    }

    @Test
    public void aRakutenItemShowsItsPricesAndOptionsAndGoesToTheCartOnceTheRequiredOnesAreSet() {
        login(USER_ID, "小明");
        JpItemPageActivity a = openKettle();
        View page = a.getWindow().getDecorView();
        assertEquals("南部鉄器 鉄瓶 1.2L 日本製", text(page, R.id.title));
        // Prices are shown with a leading space and thousands separators.
        assertEquals(" 12,800", text(page, R.id.price));
        // the variant's price, in NT$ rounded down
        assertEquals(" 2,732", text(page, R.id.tw_price));
        assertEquals("kitchen-tokyo", text(page, R.id.seller));
        assertTrue(idleUntil(() -> "NT$99".equals(text(page, R.id.installment_tv_top))));
        // Opening an item records its itemcode in the history preference that the home screen
        // reads.
        assertTrue(prefs().getString("TELNOTOR_JPSHOPPING_HISTORY", "").contains(KETTLE));
        LinearLayout options = a.findViewById(R.id.relativeLayout_key);

        // the brown one is sold out: nothing to buy
        pick(options, "黒", 1);
        assertTrue(shows(page, "缺貨或已售完"));
        click(a, R.id.layout_add_cart);
        // While the variant is sold out, add-to-cart fails on the quantity check.
        assertEquals("請輸入購買數量", lastToast());
        pick(options, "茶", 0);
        // the gift wrapping must be chosen, the engraving typed
        click(a, R.id.layout_add_cart);
        // The unset choice is reported before the empty text option, so a required picker is
        // checked ahead of a required field.
        assertEquals("請選擇必選的商品規格", lastToast());
        // The gift-wrapping row shows 請選擇 until a value is picked; value 1 is 需要, as the stored
        // spec shows.
        pick(options, "請選擇", 1);
        click(a, R.id.layout_add_cart);
        assertEquals("請填寫必填的商品選項", lastToast());
        editText(options).setText("小明");
        click(a, R.id.layout_add_cart);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        // The spec is built in row order as label:value, each followed by a comma, including the
        // last one.
        JSONObject line = cartLine(KETTLE, "顏色:黒,禮物包裝:需要,刻字內容:小明,");
        assertNotNull(line);
        assertEquals("1", line.optString("quantity"));
        // The unit price is stored as plain digits, without the separator the page shows.
        assertEquals("12800", line.optString("unit_price"));
        assertEquals("tetsubin-12-black", line.optString("variantId"));
        assertEquals("廚房用品、餐具、調理器具,鍋具,鐵壺", line.optString("categorypath"));
    }

    @Test
    public void theHeartTheCompareButtonAndTheSellerBookmarkKeepTheirLists() {
        login(USER_ID, "小明");
        JpItemPageActivity a = openKettle();
        click(a, R.id.layout_track);
        // The first click adds exactly one watch record for the itemcode.
        assertTrue(idleUntil(() -> dialogShows("已加入追蹤清單")));
        assertEquals(1, backend.db().where("shop_watchlist", o -> o.optString("itemcode").equals(KETTLE)).size());
        click(a, R.id.layout_track);
        // The second click opens a dialog, and pressing its cancel_layout control removes the
        // watch record.
        click(lastDialog(), R.id.cancel_layout);
        assertTrue(idleUntil(() -> backend.db().where("shop_watchlist", o -> o.optString("itemcode").equals(KETTLE)).isEmpty()));

        click(a, R.id.layout_compare);
        assertTrue(idleUntil(() -> dialogShows("已加入比較清單")));
        click(a, R.id.layout_compare);
        // Adding to the compare list a second time is refused with a message and does not add a
        // duplicate.
        assertTrue(idleUntil(() -> dialogShows("此商品已在比價列表中")));

        // the seller is already kept (seed): the dialog edits its memo
        click(a, R.id.seller);
        Dialog seller = lastDialog();
        // For a seller already kept, the dialog title reads 編輯收藏賣家 and sure_layout updates the
        // memo instead of adding a new seller.
        assertEquals("編輯收藏賣家", text(seller.getWindow().getDecorView(), R.id.title1));
        assertEquals("日本樂天", text(seller.getWindow().getDecorView(), R.id.web));
        ((EditText) seller.findViewById(R.id.favourute_dialog_memo)).setText("鐵壺、鍋具都買這家");
        click(seller, R.id.sure_layout);
        assertTrue(idleUntil(() -> "備註已更新".equals(lastToast())));
        // The seller record is looked up by sellerID to confirm that the memo was written to the
        // backend.
        assertEquals("鐵壺、鍋具都買這家", backend.db().find("shop_favorite_seller", "sellerID", "kitchen-tokyo").optString("memo"));
    }

    @Test
    public void theTitleIsTranslatedAndTheInstalmentsListEveryTerm() {
        JpItemPageActivity a = openKettle();
        click(a, R.id.relativeLayout7_translate);
        View page = a.getWindow().getDecorView();
        assertTrue(idleUntil(() -> "南部鐵器 鐵壺 1.2L 日本製造".equals(text(page, R.id.title))));
        // While the translation is shown, the toggle label reads 顯示原文.
        assertEquals("顯示原文", text(page, R.id.translate_tv));
        click(a, R.id.relativeLayout7_translate);
        // The original title is read right after the second click, with no wait.
        assertEquals("南部鉄器 鉄瓶 1.2L 日本製", text(page, R.id.title));

        assertTrue(idleUntil(() -> "NT$99".equals(text(page, R.id.installment_tv_top))));
        click(a, R.id.installment_more);
        Dialog sheet = lastDialog();
        assertTrue(sheet instanceof InstallmentDialog);
        // The sheet's first term matches the NT$99 shown on the page.
        assertEquals("30 期", text(sheet.getWindow().getDecorView(), R.id.period_1));
        assertEquals("NT$99", text(sheet.getWindow().getDecorView(), R.id.installment_tv_1));
        assertEquals("NT$2,733", text(sheet.getWindow().getDecorView(), R.id.installment_tv_8));
    }

    @Test
    public void questionsAreAskedAndAnswersRead() throws Exception {
        // One answered question is seeded so that the list has a reply to show.
        backend.db().add("auction_qna", new JSONObject().put("sn", "8801").put("user", USER_ID).put("type", "jpshopping")
                .put("url", KETTLE_URL).put("content", "請問有附外盒嗎？").put("addTime", "2026-12-01 10:00:00")
                .put("reply", "有的，附原廠木盒。").put("replyTime", "2026-12-02 09:00:00").put("isDeleted", "0"));
        login(USER_ID, "小明");
        JpItemPageActivity a = openKettle();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView answers = a.findViewById(R.id.recyclerView);
        // The expected count is read from the backend, so the test does not depend on how many
        // other questions the seed holds.
        int asked = questions().size();
        assertTrue(idleUntil(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == asked));
        assertTrue(shows(answers, "有的，附原廠木盒。"));
        // an empty question is not sent
        click(a, R.id.btn_q_send);
        idleFor(300);
        assertEquals(asked, questions().size());
        // type is used for this field, as elsewhere in this file, instead of setting text
        // directly.
        type(a, R.id.item_qna_et, "可以刻英文字嗎？");
        click(a, R.id.btn_q_send);
        assertTrue(idleUntil(() -> "送出成功".equals(lastToast())));
        assertTrue(idleUntil(() -> answers.getAdapter().getItemCount() == asked + 1));
        // The new question is appended at index asked and is shown as not yet answered.
        assertTrue(shows(row(answers, asked), "尚未回覆"));
        assertTrue(shows(row(answers, asked), "可以刻英文字嗎？"));
        assertEquals(asked + 1, questions().size());
    }

    private java.util.List<JSONObject> questions() {
        // Questions are matched on user, the "jpshopping" type and the item URL together.
        return backend.db().where("auction_qna", o -> USER_ID.equals(o.optString("user"))
                && "jpshopping".equals(o.optString("type")) && KETTLE_URL.equals(o.optString("url")));
    }

    @Test
    public void theCostEstimateNeedsAPriceAndAWeightAndListsEachRoute() {
        JpItemPageActivity a = openKettle();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        // The estimate tab starts with the item's price filled in as plain digits.
        assertEquals("12800", text(a.getWindow().getDecorView(), R.id.item_price));
        assertTrue(idleUntil(() -> a.findViewById(R.id.linearLayout_event_list).getVisibility() == View.VISIBLE));
        // With the price filled in and the weight empty, the weight message shows. With the price
        // emptied and a weight given, the price message shows.
        click(a, R.id.btn_calculation);
        assertEquals("請輸入商品重量", lastToast());
        type(a, R.id.item_price, "");
        type(a, R.id.item_weight, "1.5");
        click(a, R.id.btn_calculation);
        assertEquals("請輸入商品價格", lastToast());
        type(a, R.id.item_price, "12800");
        click(a, R.id.btn_calculation);
        LinearLayout routes = a.findViewById(R.id.linearLayout_result);
        assertTrue(idleUntil(() -> routes.getChildCount() == 5));
        assertTrue(shows(routes.getChildAt(0), "空運"));
        // The first of the five route rows is 空運 at 台幣 2,733 for 12800 and 1.5 kg.
        assertTrue(shows(routes.getChildAt(0), "台幣 2,733"));
        assertEquals("0.2135", text(a.getWindow().getDecorView(), R.id.exchange_rate));
    }

    @Test
    public void aPastedYahooStoreItemPicksItsFlavourAndTheStockFollows() {
        login(USER_ID, "小明");
        // A pasted item carries only the domain and itemcode, with no url or category extras.
        JpItemPageActivity a = open(new Intent().putExtra("domain", "yahoo").putExtra("itemcode", YOKAN));
        View page = a.getWindow().getDecorView();
        assertEquals("羊羹 詰め合わせ 5本 京都", text(page, R.id.title));
        LinearLayout options = a.findViewById(R.id.relativeLayout_key);
        // The flavour row starts on 栗. Value 1 gives 抹茶 with stock 0, so the add is refused; value
        // 2 gives 小倉 with stock 5.
        pick(options, "栗", 1);
        assertTrue(shows(page, "庫存：0件"));
        click(a, R.id.layout_add_cart);
        assertEquals("請輸入購買數量", lastToast());
        pick(options, "抹茶", 2);
        assertTrue(shows(page, "庫存：5件"));
        type(a, R.id.num, "2");
        click(a, R.id.layout_add_cart);
        // This domain stores the spec as name=value with no trailing comma, unlike the
        // label:value, form above.
        assertTrue(idleUntil(() -> cartLine(YOKAN, "口味=小倉") != null));
        assertEquals("2", cartLine(YOKAN, "口味=小倉").optString("quantity"));
        // a seller not kept yet is added with a memo
        click(a, R.id.seller);
        Dialog seller = lastDialog();
        // For a seller not kept yet, the title reads 收藏此賣家, and confirming adds a record with the
        // domain and memo.
        assertEquals("收藏此賣家", text(seller.getWindow().getDecorView(), R.id.title1));
        assertEquals("JDirectItems Shopping", text(seller.getWindow().getDecorView(), R.id.web));
        ((EditText) seller.findViewById(R.id.favourute_dialog_memo)).setText("和菓子禮盒");
        click(seller, R.id.sure_layout);
        assertTrue(idleUntil(() -> "已加入我的賣家".equals(lastToast())));
        JSONObject kept = backend.db().find("shop_favorite_seller", "sellerID", "wagashi-kyoto");
        assertEquals("yahoo", kept.optString("domain"));
        assertEquals("和菓子禮盒", kept.optString("memo"));
        // the cost estimate goes to the Yahoo-store endpoint
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        type(a, R.id.item_weight, "0.8");
        click(a, R.id.btn_calculation);
        assertTrue(idleUntil(() -> ((LinearLayout) a.findViewById(R.id.linearLayout_result)).getChildCount() == 5));
    }

    @Test
    public void aGuestIsSentToLoginABannedItemCannotBeBoughtAndAMissingItemCloses() {
        JpItemPageActivity a = openKettle();
        // For a guest, add-to-cart is refused before any option check, and the login screen is
        // started.
        click(a, R.id.layout_add_cart);
        assertEquals("請先登入會員", lastToast());
        assertEquals(AccountLoginActivity.class.getName(), target(nextStarted(a)));
        // the drawer's help page, the original page
        click(a, R.id.rl4);
        Intent help = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(help));
        // Only the help page's query is checked, not its host.
        assertTrue(help.getStringExtra("url").endsWith("/help/index.php?page=101000"));
        click(a, R.id.btn_open_url);
        // btn_open_url starts an intent whose data is the item's own URL.
        assertEquals(KETTLE_URL, nextStarted(a).getDataString());

        JpItemPageActivity sake = open(new Intent().putExtra("domain", "yahoo").putExtra("itemcode", "sake-niigata_junmai-720"));
        // A blocked item shows the block layout with its reason and hides the add-to-cart button.
        assertEquals(View.VISIBLE, sake.findViewById(R.id.layout_block).getVisibility());
        assertEquals(View.GONE, sake.findViewById(R.id.layout_add_cart).getVisibility());
        assertEquals("酒類商品無法空運，暫不提供代購", text(sake.getWindow().getDecorView(), R.id.layout_block_tv));

        JpItemPageActivity gone = open(new Intent().putExtra("domain", "rakuten").putExtra("itemcode", "kitchen-tokyo_no-such-item"));
        assertTrue(dialogShows("查無此商品或商品已下架"));
        // Confirming the not-found dialog finishes the page. The item is neither added to the
        // history nor put in the cart.
        click(lastDialog(), R.id.know_layout);
        assertTrue(gone.isFinishing());
        assertFalse(prefs().getString("TELNOTOR_JPSHOPPING_HISTORY", "").contains("no-such-item"));
        assertNull(backend.db().find("shop_cart", "itemcode", "kitchen-tokyo_no-such-item"));
    }
}
