/*
 * Drives the shopping hub, JpItemFunctionActivity, opened at a function number through hub(),
 * through its saved-list sections against the backend's fixture records. Each test taps views
 * inside a section's RecyclerView rows and answers the dialog that appears. It then checks both
 * the redrawn rows and the stored record, found by table and key through record() or mine().
 * Screens that rows open are checked only from the next started Intent's target and extras. The
 * last test reads the menu's per-list counts, which match the row counts the other tests start
 * from: three watchlist rows and two compare rows.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

import tw.com.telnotor.android.R;

/** The hub's lists: watchlist (function 4), favourite sellers and categories, compare list (5), my Q&A (6), badges. */
public class MyListsTest extends CartTestCase {

    @Test
    public void watchlistSortEditSpecMoveToCartRemoveAndOpen() {
        // Function 4 opens the hub on the watchlist section, with three rows before anything
        // changes.
        JpItemFunctionActivity a = hub(4);
        View section = a.findViewById(R.id.layout_watchlist);
        RecyclerView rv = list(section, 3);
        assertEquals("羊羹 詰め合わせ 5本 京都", text(row(rv, 0), R.id.title)); // newest first
        assertEquals("JDirectItems Shopping", text(row(rv, 0), R.id.watchlist_hint));
        // Prices are shown with a leading space and thousands separators: 3,240 yen beside the
        // tw_price figure 691.
        assertEquals(" 3,240", text(row(rv, 0), R.id.price));
        assertEquals(" 691", text(row(rv, 0), R.id.tw_price));

        tap(section, R.id.bid_sort_layout); // price, high to low
        Dialog sort = lastDialog();
        ((Spinner) sort.findViewById(R.id.input_spinner)).setSelection(2);
        // Idles briefly so the spinner selection is in place before the dialog's search button is
        // tapped.
        idleFor(50);
        tap(sort.getWindow().getDecorView(), R.id.btn_search);
        // Each poll looks the section's RecyclerView up again instead of reusing rv, and passes
        // once the row whose title starts with ワンピース comes first.
        assertTrue(idleUntil(() -> {
            View first = row(section.<RecyclerView>findViewById(R.id.recyclerView), 0);
            return first != null && text(first, R.id.title).startsWith("ワンピース");
        }));
        // Takes the list again after sorting and checks it still holds three rows.
        rv = list(section, 3);

        // After the sort, the 3,240 yen 羊羹 item is second, so its spec edit lands on watchlist
        // record 5202.
        Dialog spec = dialogOf(row(rv, 1), R.id.spec);
        type(spec, R.id.watchlist_jp_dialog_spec, "味=栗");
        tap(spec.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(toasted("修改成功"));
        assertEquals("味=栗", record("shop_watchlist", "w_id", "5202").optString("spec"));

        // Moving the row to the cart carries the spec just saved and the price, which is stored
        // without separators as 3240.
        tap(row(rv, 1), R.id.move);
        assertTrue(idleUntil(() -> dialogShows("已加入購物車")));
        JSONObject added = mine("shop_cart").stream().filter(c -> c.optString("title").startsWith("羊羹")).findFirst().orElse(null);
        assertEquals("味=栗", added.optString("spec"));
        assertEquals("3240", added.optString("unit_price"));
        lastDialog().dismiss();

        // Tapping a row body starts the item page with the row's domain and itemcode as extras.
        tap(row(rv, 2), R.id.relativeLayout);
        Intent item = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(item));
        assertEquals("rakuten", item.getStringExtra("domain"));
        assertEquals("beauty-kyoto_lotion-200", item.getStringExtra("itemcode"));

        // In this confirmation, cancel_layout is the confirming button: afterwards two rows remain
        // and record 5203, the top row after sorting, is gone.
        Dialog confirm = dialogOf(row(rv, 0), R.id.delete);
        tap(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 2);
        assertNull(record("shop_watchlist", "w_id", "5203"));
        // The watchlist menu label drops from 3 to 2 after the deletion.
        assertTrue(idleUntil(() -> text(a, R.id.tv_watchlist).equals("追蹤清單(2)")));
    }

    @Test
    public void favouriteSellersAndCategories() {
        JpItemFunctionActivity a = hub(4);
        // function_seller switches the same hub to favourite sellers; the count line uses a
        // hyphen, 1-2 of 2.
        tap(a.getWindow().getDecorView(), R.id.function_seller);
        View sellers = a.findViewById(R.id.layout_seller);
        RecyclerView rv = list(sellers, 2);
        assertEquals("1-2件 / 2件", text(sellers, R.id.count_tv));
        assertEquals("watch-ginza", text(row(rv, 0), R.id.seller));
        assertEquals("JDirectItems Shopping", text(row(rv, 0), R.id.web));
        assertEquals("鐵器、鍋具專賣", text(row(rv, 1), R.id.memo));

        // Row 0 is seller record 5402, and its new memo shows both in the row and in the stored
        // record.
        Dialog edit = dialogOf(row(rv, 0), R.id.edit);
        ((EditText) edit.findViewById(R.id.favourute_dialog_memo)).setText("手錶正規品");
        tap(edit.getWindow().getDecorView(), R.id.sure_layout);
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.memo).equals("手錶正規品")));
        assertEquals("手錶正規品", record("shop_favorite_seller", "sn", "5402").optString("memo"));

        // Opening a seller starts JpCategoryListActivity with that seller and jpCategoryClass "0".
        tap(row(rv, 1), R.id.relativeLayout1);
        Intent items = nextStarted(a);
        assertEquals(JpCategoryListActivity.class.getName(), target(items));
        assertEquals("kitchen-tokyo", items.getStringExtra("seller"));
        assertEquals("0", items.getStringExtra("jpCategoryClass"));

        // Here sure_layout confirms the removal: row 1, record 5401, is deleted and one row is
        // left.
        Dialog remove = dialogOf(row(rv, 1), R.id.delete);
        tap(remove.getWindow().getDecorView(), R.id.sure_layout);
        list(sellers, 1);
        assertNull(record("shop_favorite_seller", "sn", "5401"));

        // categories: newest first, Mercari's Switch category
        JpItemFunctionActivity b = hub(4);
        // Category rows reuse the seller row ids: seller_tv labels the row 分類 and seller holds the
        // category name.
        tap(b.getWindow().getDecorView(), R.id.function_category);
        View categories = b.findViewById(R.id.layout_category);
        RecyclerView cats = list(categories, 2);
        assertEquals("分類", text(row(cats, 0), R.id.seller_tv));
        assertEquals("Nintendo Switch", text(row(cats, 0), R.id.seller));
        assertEquals("mercari", text(row(cats, 0), R.id.web));
        Dialog memo = dialogOf(row(cats, 1), R.id.edit);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("岩鋳的鐵壺");
        tap(memo.getWindow().getDecorView(), R.id.sure_layout);
        assertTrue(idleUntil(() -> "岩鋳的鐵壺".equals(record("shop_favorite_category", "sn", "5501").optString("memo"))));
        // Deleting row 0 removes record 5502, which leaves 5501 as the only row; that row is then
        // opened with its category_id.
        Dialog drop = dialogOf(row(cats, 0), R.id.delete);
        tap(drop.getWindow().getDecorView(), R.id.sure_layout);
        list(categories, 1);
        assertNull(record("shop_favorite_category", "sn", "5502"));
        tap(row(cats, 0), R.id.relativeLayout1);
        Intent open = nextStarted(b);
        assertEquals("558946", open.getStringExtra("category_id"));
        assertEquals("0", open.getStringExtra("jpCategoryClass"));
    }

    @Test
    public void compareListMemoDeleteAndOpen() {
        // Function 5 opens the compare section, where row 0 is record 5302 and row 1 is record
        // 5301.
        JpItemFunctionActivity a = hub(5);
        View section = a.findViewById(R.id.layout_compare);
        RecyclerView rv = list(section, 2);
        assertEquals("セイコー プロスペックス SBDC101 メンズ 腕時計", text(row(rv, 0), R.id.title));
        assertEquals(" 販售中", text(row(rv, 0), R.id.to_end));
        // For this on-sale row, relativeLayout2 is GONE.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.relativeLayout2).getVisibility());

        Dialog memo = dialogOf(row(rv, 0), R.id.btn_memo);
        ((EditText) memo.findViewById(R.id.favourute_dialog_memo)).setText("等週年慶");
        tap(memo.getWindow().getDecorView(), R.id.save_layout);
        assertTrue(idleUntil(() -> text(row(rv, 0), R.id.item_memo).equals("等週年慶")));
        assertEquals("等週年慶", record("shop_compare", "sn", "5302").optString("memo"));

        // The item page gets the product URL plus an itemcode that joins seller and item with an
        // underscore: kitchen-tokyo and cocotte-20 give kitchen-tokyo_cocotte-20.
        tap(row(rv, 1), R.id.relativeLayout);
        Intent item = nextStarted(a);
        assertEquals(JpItemPageActivity.class.getName(), target(item));
        assertEquals("https://item.rakuten.co.jp/kitchen-tokyo/cocotte-20/", item.getStringExtra("url"));
        assertEquals("kitchen-tokyo_cocotte-20", item.getStringExtra("itemcode"));

        // As in the watchlist, cancel_layout confirms the delete.
        Dialog confirm = dialogOf(row(rv, 1), R.id.btn_delete);
        tap(confirm.getWindow().getDecorView(), R.id.cancel_layout);
        list(section, 1);
        assertNull(record("shop_compare", "sn", "5301"));
    }

    @Test
    public void myQuestionsRateAndWithdraw() {
        // Function 6 lists my questions: row 0 is open and can be withdrawn, row 1 is answered
        // (record 5601), and row 2 is already cancelled.
        JpItemFunctionActivity a = hub(6);
        View section = a.findViewById(R.id.layout_qna);
        RecyclerView rv = list(section, 3);
        View open = row(rv, 0);
        assertEquals("請問是日本國內正規品嗎？有附保證書嗎？", text(open, R.id.add_cn_qna));
        assertEquals(View.VISIBLE, open.findViewById(R.id.cancel_qna).getVisibility());
        assertEquals("此提問已取消", text(row(rv, 2), R.id.reply_cn_qna));

        View answered = row(rv, 1);
        assertEquals("可以使用於 IH 電磁爐，建議以中小火加熱。", text(answered, R.id.reply_cn_qna));
        // Tapping the fourth star stores evaluation 4 on record 5601.
        tap(answered, R.id.star_imv4);
        assertTrue(idleUntil(() -> "4".equals(record("auction_qna", "sn", "5601").optString("evaluation"))));
        tap(answered, R.id.star_imv1); // rated once only
        // There is no change to wait for here, so a fixed idle is used; the stored rating must
        // still be 4.
        idleFor(200);
        assertEquals("4", record("auction_qna", "sn", "5601").optString("evaluation"));

        // Withdrawing the open question, record 5602, sets isDeleted to 1. The first row is looked
        // up again until it shows canceled_qna.
        tap(open, R.id.cancel_qna);
        assertTrue(idleUntil(() -> "1".equals(record("auction_qna", "sn", "5602").optString("isDeleted"))));
        assertTrue(idleUntil(() -> {
            View first = row(section.<RecyclerView>findViewById(R.id.recyclerView), 0);
            return first != null && first.findViewById(R.id.canceled_qna).getVisibility() == View.VISIBLE;
        }));
    }

    @Test
    public void theMenuCountsEachList() {
        // Function 7 is the done-orders section. The test polls on tv_done first, and once that
        // reads 2 the other counts are asserted without waiting.
        JpItemFunctionActivity a = hub(7);
        assertTrue(idleUntil(() -> text(a, R.id.tv_done).equals("已完成訂單(2)")));
        assertEquals("購物車(4)", text(a, R.id.tv_cart));
        assertEquals("訂單追蹤(2)", text(a, R.id.tv_order_track));
        assertEquals("訂單確認(1)", text(a, R.id.tv_order_check));
        assertEquals("已取消訂單(2)", text(a, R.id.tv_order_cancel));
        assertEquals("比價清單(2)", text(a, R.id.tv_compare));
        assertEquals("追蹤清單(3)", text(a, R.id.tv_watchlist));
    }
}
