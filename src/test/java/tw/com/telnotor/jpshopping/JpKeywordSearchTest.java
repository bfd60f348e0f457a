/*
 * Tests the search screen, which is opened with a store class in "jpCategoryClass" and an
 * "isRakuten" flag. Text typed into search_input fills recyclerView_history with backend
 * suggestions, and btn_send routes the query. A keyword or seller opens the category list, while a
 * pasted URL opens the item page for that site. Used keywords are kept in the "KEYWORD" preference
 * and offered again on the next visit. Two tests pin the timing: an answer for replaced text must
 * not show, and text cleared before its answer arrives must not stop later suggestions.
 */
package tw.com.telnotor.jpshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import tw.com.telnotor.android.R;

/** The shopping search: keyword with suggestions and history, seller, pasted item URL. */
public class JpKeywordSearchTest extends ShopTestCase {

    static JpKeywordSearchActivity open(Intent extras) {
        return start(JpKeywordSearchActivity.class, extras);
    }

    @Test
    public void typingSuggestsCategoriesAndKeywordsAndSearchingKeepsTheHistory() {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        type(a, R.id.search_input, "鐵壺");
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        assertTrue(idleUntil(() -> shows(rows, "分類：鐵壺") && shows(rows, "南部鐵器 鐵壺 1.2L")));
        // a leaf category opens its list with the typed keyword
        row(rows, 0).findViewById(R.id.relativeLayout).performClick();
        Intent list = nextStarted(a);
        assertEquals(JpCategoryListActivity.class.getName(), target(list));
        assertEquals("鐵壺", list.getStringExtra("p"));
        assertEquals("558946", list.getStringExtra("category_id"));
        assertEquals("0", list.getStringExtra("jpCategoryClass"));
        assertTrue(a.isFinishing());
        assertTrue(prefs().getString("KEYWORD", "").contains("鐵壺"));

        // the next visit offers the keyword again
        JpKeywordSearchActivity b = open(new Intent().putExtra("jpCategoryClass", "3").putExtra("isRakuten", false));
        RecyclerView history = b.findViewById(R.id.recyclerView_history);
        assertTrue(idleUntil(() -> shows(history, "鐵壺")));
        assertEquals(b.getString(R.string.category_mercari), text(b.getWindow().getDecorView(), R.id.jp_class_tv));
    }

    @Test
    public void theSuggestionsFollowTheNewestText() throws Exception {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        long typed = System.currentTimeMillis();
        type(a, R.id.search_input, "鐵壺");
        // the answer for the first text is back, not yet shown, when the text changes
        while ((backend.inFlight() > 0 || backend.lastAnswered() < typed) && System.currentTimeMillis() < typed + 5000) Thread.sleep(10);
        Thread.sleep(300);
        type(a, R.id.search_input, "背包");
        assertTrue(idleUntil(() -> shows(rows, "登山 背包 30L")));
        idleFor(300);
        // The suggestions for the newer text must replace the older ones, not sit alongside them.
        assertFalse(shows(rows, "鐵壺"));
    }

    @Test
    public void textClearedBeforeItsSuggestionsArriveThenTypedAgainGetsSuggestions() {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        type(a, R.id.search_input, "鐵壺");
        // Clearing the field before its answer arrives must not leave later text without
        // suggestions. awaitRequests lets the pending request finish first.
        type(a, R.id.search_input, "");
        awaitRequests();
        type(a, R.id.search_input, "背包");
        assertTrue(idleUntil(() -> shows(rows, "登山 背包 30L")));
    }

    @Test
    public void theListsKeywordComesBackIntoTheSearchField() {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "1").putExtra("isRakuten", false)
                .putExtra("p", "ガンダム").putExtra("category_id", "").putExtra("category_title", "").putExtra("seller", ""));
        // A keyword passed in "p" is shown in the field, loads its suggestions and is sent back
        // unchanged with the same class.
        assertEquals("ガンダム", text(a.getWindow().getDecorView(), R.id.search_input));
        RecyclerView rows = a.findViewById(R.id.recyclerView_history);
        assertTrue(idleUntil(() -> shows(rows, "RG 1/144 鋼彈")));
        click(a, R.id.btn_send);
        Intent list = nextStarted(a);
        assertEquals("ガンダム", list.getStringExtra("p"));
        assertEquals("1", list.getStringExtra("jpCategoryClass"));
    }

    @Test
    public void aSellerAloneSearchesTheSellerAndNothingTypedIsRefused() {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "1").putExtra("isRakuten", false));
        click(a, R.id.btn_send);
        // With both fields empty, the send is refused with a toast.
        assertEquals("請輸入關鍵字或賣家", lastToast());
        type(a, R.id.seller_input, "hobby-akiba");
        click(a, R.id.btn_send);
        Intent list = nextStarted(a);
        assertEquals("hobby-akiba", list.getStringExtra("seller"));
        // A seller sent alone leaves out the "p" extra entirely.
        assertFalse(list.hasExtra("p"));
    }

    @Test
    public void aPastedItemUrlOpensThatStoresItemPage() {
        JpKeywordSearchActivity a = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        type(a, R.id.search_input, KETTLE_URL);
        click(a, R.id.btn_send);
        // The host of the pasted URL picks the page. This store URL gives the "rakuten" domain,
        // with KETTLE taken from the URL as the itemcode.
        Intent rakuten = started(a);
        assertEquals(JpItemPageActivity.class.getName(), target(rakuten));
        assertEquals("rakuten", rakuten.getStringExtra("domain"));
        assertEquals(KETTLE, rakuten.getStringExtra("itemcode"));

        JpKeywordSearchActivity b = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        type(b, R.id.search_input, "https://jp.mercari.com/item/" + SWITCH);
        click(b, R.id.btn_send);
        Intent mercari = started(b);
        assertEquals(JpItemPageMercariActivity.class.getName(), target(mercari));
        // This item URL opens its own page with class "3" and the last path segment as the
        // itemcode.
        assertEquals("3", mercari.getStringExtra("jpCategoryClass"));
        assertEquals(SWITCH, mercari.getStringExtra("itemcode"));

        // a page of any other site is bought by hand
        JpKeywordSearchActivity c = open(new Intent().putExtra("jpCategoryClass", "0").putExtra("isRakuten", true));
        type(c, R.id.search_input, "https://www.uniqlo.com/jp/ja/products/E460317-000");
        click(c, R.id.btn_send);
        Intent other = started(c);
        assertEquals(JpItemPageOtherActivity.class.getName(), target(other));
        // Any other URL goes to the hand-entry page unchanged.
        assertEquals("https://www.uniqlo.com/jp/ja/products/E460317-000", other.getStringExtra("item_url"));
    }
}
