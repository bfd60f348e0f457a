/*
 * Starts the community talks activity for a logged-in member and checks the page address, the guid
 * cookie and the daily check-in record. It then hands links to the page's WebViewClient to see
 * where each one goes: articles load in the page, and Facebook share links open a share chooser.
 * Store screen links start the matching app screen; notice links open the news screen and close
 * the talks page. A market link with no app to take it falls back to the store's web address.
 */
package tw.com.telnotor.talks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.R;

/** The community talks page and the links it hands to the app's screens. */
public class TelnotorTalksActivityTest extends HomeTestBase {

    @Test
    public void talksPageAndItsLinks() {
        login(USER_ID, "小明");
        TelnotorTalksActivity t = Robolectric.buildActivity(TelnotorTalksActivity.class).setup().get();
        WebView web = t.findViewById(R.id.webview);
        // Opening the activity loads the talks page at once, with the member's guid set as a
        // cookie for that address.
        assertEquals(backend.url + "/letaotalks/", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(backend.url + "/letaotalks/").contains("guid=" + USER_ID));
        // Opening this screen also makes the daily check-in, which shows up as an app_signin
        // record for the member.
        assertTrue(idleUntil(() -> !backend.db().where("app_signin", o -> USER_ID.equals(o.optString("user"))).isEmpty()));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // an article stays in the page
        client.shouldOverrideUrlLoading(web, backend.url + "/letaotalks/article.php?id=1203");
        // An article link is loaded in the same WebView, so it becomes the last loaded address.
        assertEquals(backend.url + "/letaotalks/article.php?id=1203", shadowOf(web).getLastLoadedUrl());
        // sharing hands the link to the share sheet
        client.shouldOverrideUrlLoading(web, "https://www.facebook.com/sharer/sharer.php?u=" + backend.url + "/letaotalks/article.php?id=1203");
        Intent share = nextStarted(t);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text is the u parameter of the share link, the
        // article's own address.
        assertEquals(backend.url + "/letaotalks/article.php?id=1203",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // the eBay watchlist opens over the page
        client.shouldOverrideUrlLoading(web, backend.url + "/ebayus/mywatchlist.php");
        Intent watch = nextStarted(t);
        assertEquals("tw.com.telnotor.ebay.EbayItemFunctionActivity", target(watch));
        assertEquals(0, watch.getIntExtra("function", -1));
        // The watchlist opens on top while the talks page stays open, unlike the notice link
        // below, which finishes the activity.
        assertFalse(t.isFinishing());
        // the site's notices open the news screen instead of the page
        client.shouldOverrideUrlLoading(web, backend.url + "/yahoojp/auctions/notice/notice.php?page=1");
        assertEquals("tw.com.telnotor.yahoo.AccountNewsActivity", target(nextStarted(t)));
        assertTrue(t.isFinishing());
    }

    @Test
    public void shareAddressAfterOtherParametersAndAStoreLinkWithNoStoreApp() {
        login(USER_ID, "小明");
        TelnotorTalksActivity t = Robolectric.buildActivity(TelnotorTalksActivity.class).setup().get();
        WebView web = t.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String article = backend.url + "/letaotalks/article.php?id=1203";
        // Here u follows another parameter and is URL-encoded; the shared text must still come out
        // as the decoded article address.
        client.shouldOverrideUrlLoading(web, "https://www.facebook.com/sharer/sharer.php?display=popup&u=" + Uri.encode(article));
        assertEquals(article, ((Intent) nextStarted(t).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // no store app: the store's web page stays loaded instead of the market link
        shadowOf(app()).checkActivities(true);
        // Returning true means the app handles the link itself, loading the store's web page in
        // place of the market link.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=tw.com.telnotor.android"));
        assertEquals("http://play.google.com/store/apps/details?id=tw.com.telnotor.android", shadowOf(web).getLastLoadedUrl());
    }
}
