/*
 * Drives the home's event popup and the CouponWebview dialog it opens. Since pages never load
 * here, a WebView shadow records what the app posts. The test then calls the page's chrome and web
 * clients by hand to stand in for the page's own actions: a console message reporting an event, a
 * register link, a login link. Stored events are kept in the TELNOTOR_EVENT preference and sent
 * back as click_data entries when the next event page opens, which links the two tests' checks.
 */
package tw.com.telnotor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import tw.com.telnotor.android.HomeTestBase;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;

/** The home's event popup and the event page (CouponWebview) it opens, with the page's links. */
@Config(shadows = CouponWebviewTest.PostingWebView.class)
public class CouponWebviewTest extends HomeTestBase {

    /** Keeps what the app posts to a WebView (pages don't load under Robolectric). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Only the last postUrl call is kept; each new post overwrites both fields.
         */
        String postedUrl;
        String postedData;

        /**
         * Replacing postUrl with a recorder lets the test compare the exact address and form body
         * the app sent; the body is decoded as UTF-8 so it reads as a plain query string.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /**
     * Shadow.extract yields a PostingWebView because the class-level Config registers that shadow
     * for every WebView.
     */
    private static PostingWebView page(CouponWebview coupon) {
        return Shadow.extract(coupon.findViewById(R.id.webview));
    }

    @Test
    public void popupEventOpensTheEventPageAndItsLinks() throws Exception {
        login(USER_ID, "小明");
        MainActivity a = openHome();
        // The popup is shown only after the home's requests come back, so the test waits for it
        // rather than reading it at once.
        assertTrue(idleUntil(() -> dialogWithView(R.id.popup_layout) != null));
        Dialog popup = dialogWithView(R.id.popup_layout);
        popup.findViewById(R.id.popup_layout).performClick();
        assertFalse(popup.isShowing());
        // A non-empty eventDialogTime shows that tapping the popup records when it was last shown.
        assertFalse(app().getSharedPreferences("eventDialog", Context.MODE_PRIVATE).getString("eventDialogTime", "").isEmpty());

        CouponWebview coupon = (CouponWebview) ShadowDialog.getLatestDialog();
        assertTrue(coupon.isShowing());
        assertEquals(backend.url + "/events/tw/20200803_all_events_popup/index.php", page(coupon).postedUrl);
        // The body carries the source, the member's id as guid and the event id 592, in that
        // order, with no click_data entries while nothing is stored yet.
        assertEquals("source=1&guid=" + USER_ID + "&e_id=592", page(coupon).postedData);
        String cookies = CookieManager.getInstance().getCookie(backend.url);
        assertTrue(cookies.contains("guid=" + USER_ID) && cookies.contains("is_app=y"));

        // the page reports an event the member took part in: kept, and posted with the next page
        WebView web = coupon.findViewById(R.id.webview);
        // Feeding a JSON console message to the chrome client stands in for the page reporting an
        // event the member took part in; the app is expected to store it under TELNOTOR_EVENT.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "{\"eventId\":\"E592\",\"time\":\"2030/12/31 23:59:59\"}", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertTrue(app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("TELNOTOR_EVENT", "").contains("E592"));

        // its register link opens the register screen and closes the page
        drain(a);
        // Calling shouldOverrideUrlLoading directly plays the page following its register link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.url + "/config/reg.php?from=popup");
        assertEquals("tw.com.telnotor.yahoo.AccountRegisterActivity", target(nextStarted(a)));
        assertFalse(coupon.isShowing());

        // an event tile opens the page of its event
        a.findViewById(R.id.event_right_bottom).performClick();
        CouponWebview tile = (CouponWebview) ShadowDialog.getLatestDialog();
        // The E592 kept from the console message now comes back as click_data[0] on the body
        // posted for event 680.
        assertEquals("source=1&guid=" + USER_ID + "&e_id=680&click_data[0]=E592", page(tile).postedData);
        // a login link asks for a login and reopens the page on the way back home
        WebView tileWeb = tile.findViewById(R.id.webview);
        shadowOf(tileWeb).getWebViewClient().shouldOverrideUrlLoading(tileWeb, backend.url + "/config/login.php");
        Intent login = nextStarted(a);
        assertEquals("tw.com.telnotor.yahoo.AccountLoginActivity", target(login));
        assertTrue(login.getBooleanExtra("backHomePage", false));
        // The static open_event_wv flag is what tells the home to reopen the event page once the
        // login screen returns to it.
        assertTrue(MainActivity.open_event_wv);
    }

    @Test
    public void aStoredEventWithABadTimeIsDroppedAndTheOthersKept() {
        login(USER_ID, "小明");
        // Two stored events: E5920 with a parseable time and E7 whose time is "soon"; only E5920
        // is expected to survive loading.
        app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).edit().putString("TELNOTOR_EVENT",
                "[{\"eventId\":\"E5920\",\"time\":\"2030/12/31 23:59:59\"},{\"eventId\":\"E7\",\"time\":\"soon\"}]").commit();
        MainActivity a = openHome();
        a.findViewById(R.id.event_right_bottom).performClick();
        CouponWebview tile = (CouponWebview) ShadowDialog.getLatestDialog();
        // E7 is absent from the body, so an event whose time cannot be read is dropped before
        // click_data is built.
        assertEquals("source=1&guid=" + USER_ID + "&e_id=680&click_data[0]=E5920", page(tile).postedData);

        // an event whose id is part of a stored one's is still kept
        WebView web = tile.findViewById(R.id.webview);
        // E592 is a prefix of the stored E5920; keeping both shows that the duplicate check
        // compares whole ids, not substrings.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "{\"eventId\":\"E592\",\"time\":\"2030/12/31 23:59:59\"}", "", 1, ConsoleMessage.MessageLevel.LOG));
        String kept = app().getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE).getString("TELNOTOR_EVENT", "");
        assertTrue(kept, kept.contains("\"eventId\":\"E592\"") && kept.contains("\"eventId\":\"E5920\"") && !kept.contains("E7"));
    }

    /**
     * Returns the first shown dialog that is still showing and holds a view with this id, or null
     * if none does.
     */
    private static Dialog dialogWithView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }
}
