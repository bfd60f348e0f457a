package tw.com.telnotor.yahoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.R;

/** Bonus points (three tabs) and coupons (usable and used). */
public class RewardCouponTest extends WalletTestSupport {

    /** The page the pager shows now. */
    private static View currentPage(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page;
        }
        throw new AssertionError("no page on screen");
    }

    /** Whether the page the pager shows now lists text. */
    private static boolean pageShows(Activity a, String text) {
        return shows(currentPage(a), text);
    }

    /** The list row of the current page that shows text. */
    private static View row(Activity a, String text) {
        RecyclerView rv = currentPage(a).findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void select(Activity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
    }

    @Test
    public void seeBonusPointsEachTabFromPageOne() {
        login(USER_ID, "小明");
        AccountNewRewardActivity a = Robolectric.buildActivity(AccountNewRewardActivity.class).setup().get();
        assertTrue(idleUntil(() -> pageShows(a, "RW2501050001")));
        // usable: the remaining points; an expired one is left out
        assertTrue(shows(row(a, "RW2501050001"), "70"));
        assertTrue(pageShows(a, "eBay 得標回饋"));
        assertTrue(!pageShows(a, "週年慶紅利"));

        select(a, 1);
        assertTrue(idleUntil(() -> pageShows(a, "雙11購物紅利")));
        assertTrue(!pageShows(a, "新會員首儲回饋"));

        // swiping to the log selects its tab, which loads it
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(idleUntil(() -> pageShows(a, "RL250206007")));
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertTrue(shows(row(a, "RL250206007"), "TJS250206007"));

        select(a, 0);
        assertTrue(idleUntil(() -> pageShows(a, "RW2503010017")));
    }

    @Test
    public void seeUsableAndUsedCoupons() {
        login(USER_ID, "小明");
        AccountNewCouponActivity a = Robolectric.buildActivity(AccountNewCouponActivity.class).setup().get();
        assertTrue(idleUntil(() -> pageShows(a, "CP25011003")));
        // each row shows its own places of use, or a pointer to the event page when it has none
        assertTrue(shows(row(a, "CP25030001"), "日本拍賣,日本購物"));
        assertTrue(shows(row(a, "CP25021402"), "請參考活動頁面"));
        assertTrue(shows(row(a, "CP25011003"), "美國eBay"));
        assertTrue(shows(row(a, "CP25030001"), "日本拍賣、日本購物滿千折百"));

        select(a, 1);
        assertTrue(idleUntil(() -> pageShows(a, "CP24110105")));
        // used: the order it went to and when; expired unused: its end date
        View used = row(a, "CP24120504");
        assertTrue(shows(used, "TWA2501080012"));
        assertTrue(shows(used, "2025-01-08 14:30:12"));
        assertTrue(shows(row(a, "CP24110105"), "2024-11-30"));
        assertTrue(!pageShows(a, "CP25030001"));
    }

    private static int pageRows(Activity a) {
        return ((RecyclerView) currentPage(a).findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void aTabLeftAndChosenAgainBeforeItsListArrivesListsOnlyItsOwnRows() {
        login(USER_ID, "小明");
        AccountNewRewardActivity r = Robolectric.buildActivity(AccountNewRewardActivity.class).setup().get();
        assertTrue(idleUntil(() -> pageShows(r, "RW2501050001")));
        // to the used points and straight back, before the used list arrives
        select(r, 1);
        select(r, 0);
        assertTrue(idleUntil(() -> pageShows(r, "RW2501050001")));
        idleFor(300);
        assertEquals(2, pageRows(r));

        AccountNewCouponActivity c = Robolectric.buildActivity(AccountNewCouponActivity.class).setup().get();
        assertTrue(idleUntil(() -> pageShows(c, "CP25011003")));
        select(c, 1);
        select(c, 0);
        assertTrue(idleUntil(() -> pageShows(c, "CP25030001")));
        idleFor(300);
        assertEquals(3, pageRows(c));
    }

    @Test
    public void pointsAndCouponsNeedALogin() {
        AccountNewCouponActivity a = Robolectric.buildActivity(AccountNewCouponActivity.class).setup().get();
        assertEquals(a.getString(R.string.item_login), lastToast());
        idleFor(200);
        assertNull(((RecyclerView) currentPage(a).findViewById(R.id.recyclerView)).getAdapter());
    }
}
