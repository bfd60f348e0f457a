/*
 * Opens the home, stops the banner's automatic paging, and taps the image of whichever page is
 * current; the first banner is expected to show a CouponWebview dialog, and the third to start the
 * no-click web screen with a help page address. tapCurrent reaches the banner's pages through its
 * ViewPager2, whose first child is the RecyclerView that holds one view holder per laid-out page.
 */
package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** The home's event banners: an event link opens its popup page, other links a web page. */
public class BannerImgAdapterTest extends HomeTestBase {

    private static void tapCurrent(Banner banner) {
        ViewPager2 pager = banner.getViewPager2();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // A view holder exists only once its page is laid out, so the wait keeps the lookup on the
        // next line from returning null.
        assertTrue(idleUntil(() -> pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null));
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.findViewById(R.id.img).performClick();
    }

    @Test
    public void bannersOpenTheirEventOrPage() {
        MainActivity a = openHome();
        Banner banner = a.findViewById(R.id.banner1);
        // With automatic paging stopped, the current item stays where the test puts it, so each
        // tap lands on the banner it names.
        banner.stop();
        drain(a);

        tapCurrent(banner); // the first banner: event 592
        assertTrue(ShadowDialog.getLatestDialog() instanceof CouponWebview);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Passing false jumps straight from the first page to the third, with no animation left to
        // finish before the tap.
        banner.getViewPager2().setCurrentItem(banner.getViewPager2().getCurrentItem() + 2, false); // the third: a help page
        tapCurrent(banner);
        Intent page = nextStarted(a);
        assertEquals(ItemWebviewNoClickActivity.class.getName(), target(page));
        assertEquals(backend.url + "/help/index.php?page=102001", page.getStringExtra("url"));
    }
}
