/*
 * Covers the web screens: ItemWebviewNoClickActivity shows site pages with the app's cookies and
 * sends certain links to native lists, and ItemWebviewActivity is the in-app browser. Each test
 * starts a screen with a "url" extra, then plays a link tap by calling the WebView's client
 * through tap(). It checks the last loaded URL, the cookies and any started Intent.
 */
package tw.com.telnotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A site page inside the app with its links routed to native screens, and the in-app browser. */
public class SearchWebPageTest extends AppTestCase {

    static <T extends Activity> T open(Class<T> cls, String url) {
        return Robolectric.buildActivity(cls, new Intent(app(), cls).putExtra("url", url)).setup().get();
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    /** Plays the page's part: the user taps a link to url. */
    static boolean tap(Activity a, String url) {
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        return client.shouldOverrideUrlLoading(web(a), url);
    }

    @Test
    public void aHelpPageLoadsWithTheAppCookiesAndRoutesItsLinks() {
        login(USER_ID, "小明");
        String help = BaseConfig.getDomain() + "/help/index.php?page=101000";
        ItemWebviewNoClickActivity a = open(ItemWebviewNoClickActivity.class, help);
        // the page loads over https
        assertEquals(help.replace("http://", "https://"), shadowOf(web(a)).getLastLoadedUrl());
        // The app sets guid and is_app=y as cookies for the site, so the page receives the
        // signed-in member's id.
        String cookies = CookieManager.getInstance().getCookie(help);
        assertTrue(cookies, cookies.contains("guid=" + USER_ID) && cookies.contains("is_app=y"));

        // another help page stays in place
        tap(a, BaseConfig.getDomain() + "/help/index.php?page=102001");
        assertEquals(BaseConfig.getDomain() + "/help/index.php?page=102001", shadowOf(web(a)).getLastLoadedUrl());

        // an auction category opens its native list, once
        tap(a, BaseConfig.getDomain() + "/yahoojp/auctions/category.php?category=25180");
        Intent list = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        assertEquals("25180", list.getStringExtra("category_id"));
        // The category tap starts exactly one screen; a second lookup finds nothing.
        assertNull(nextStarted(a));
    }

    @Test
    public void anEventLinkFromAnotherPageCarriesTheMembersGuid() {
        login(USER_ID, "小明");
        ItemWebviewNoClickActivity a = open(ItemWebviewNoClickActivity.class, BaseConfig.getDomain() + "/letaotalks/");
        String event = BaseConfig.getDomain() + "/events/tw/20261201_winter/index.php";
        tap(a, event);
        // The event page loads in place, and the member's guid cookie is present for its URL.
        assertEquals(event, shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(event).contains("guid=" + USER_ID));
    }

    @Test
    public void aSellerPageOpensTheSellersList() {
        // When a seller search page is the starting URL, it opens the native seller list at once
        // and closes the web screen.
        ItemWebviewNoClickActivity a = open(ItemWebviewNoClickActivity.class,
                BaseConfig.getDomain() + "/yahoojp/auctions/search.php?seller=watch_kobe&utm_source=app");
        Intent list = nextStarted(a);
        assertEquals(CategoryListActivity.class.getName(), target(list));
        assertEquals("watch_kobe", list.getStringExtra("sellerId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShoppingCategoryLinkOpensItsListOnly() {
        // The static mode is set explicitly so that a value left by an earlier test cannot change
        // the routing.
        MainActivity.TAG_CLASS_IN = 0;
        ItemWebviewNoClickActivity a = open(ItemWebviewNoClickActivity.class, BaseConfig.getDomain() + "/letaotalks/");
        tap(a, BaseConfig.getDomain() + "/jpshopping/category.php?category=3059&domain=yahoo");
        Intent list = nextStarted(a);
        assertEquals(tw.com.telnotor.jpshopping.JpCategoryListActivity.class.getName(), target(list));
        assertEquals("3059", list.getStringExtra("category_id"));
        assertNull(nextStarted(a));
        // Unlike the seller page, this link keeps the web screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void theInAppBrowserFollowsWebLinksAndHandsOthersToTheirApp() {
        ItemWebviewActivity a = open(ItemWebviewActivity.class, "https://line.me/R/ti/p/%40example-shop");
        assertEquals("https://line.me/R/ti/p/%40example-shop", shadowOf(web(a)).getLastLoadedUrl());
        // An https link returns false, so the browser loads it itself.
        assertFalse(tap(a, "https://line.me/R/ti/p/%40example-shop?from=page"));
        // A link with a non-web scheme is handled by the client, which passes it on as an
        // ACTION_VIEW Intent carrying that URL.
        assertTrue(tap(a, "line://ti/p/@example-shop"));
        Intent other = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("line://ti/p/@example-shop", other.getDataString());

        // a site path gets the site's domain
        ItemWebviewActivity help = open(ItemWebviewActivity.class, "/help/index.php?page=305006");
        assertEquals(BaseConfig.getDomain() + "/help/index.php?page=305006", shadowOf(web(help)).getLastLoadedUrl());
    }
}
