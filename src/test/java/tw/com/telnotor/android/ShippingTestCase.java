package tw.com.telnotor.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import tw.com.telnotor.library.TelnotorDialog;

/**
 * Base of the won-order payment and warehouse shipping tests: opens a screen as its caller does
 * and waits for the backend's answer, types and taps, and plays the part of the outside pages
 * the app shows in WebViews (card payment, AFTEE, the 7-ELEVEN map), which Robolectric doesn't
 * render: the WebView's posts are recorded, fetched from the stand-ins as the WebView would, and
 * what the page would send back is handed to the app's WebViewClient / WebChromeClient.
 */
@Config(shadows = ShippingTestCase.PostingWebView.class)
public abstract class ShippingTestCase extends AppTestCase {

    /** A WebView that keeps what the app posts to it (Robolectric's drops postUrl). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    protected static PostingWebView web(WebView v) {
        return Shadow.extract(v);
    }

    /** Starts a screen with the given string extras and waits until its loading dialog is gone. */
    protected static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(app(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(c, i);
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idleUntil(() -> !(lastDialog() instanceof TelnotorDialog && lastDialog().isShowing()), 10_000);
        idleFor(100);
        return a;
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idleFor(50);
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idleFor(50);
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
    }

    protected static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Waits until the toast shown last is text. */
    protected static boolean toasted(String text) {
        return idleUntil(() -> text.equals(lastToast()), 5_000);
    }

    protected static String string(int res) {
        return app().getString(res);
    }

    protected JSONObject user(String id) {
        return backend.db().find("users", "id", id);
    }

    // ---- what a browser would do


    /** Where a page's meta refresh sends the browser, or null. */
    protected static String refreshTarget(String html) {
        Matcher m = Pattern.compile("content=\"0;url=([^\"]+)\"").matcher(html);
        return m.find() ? m.group(1) : null;
    }

    /** Waits for the next activity the screen starts. */
    protected static Intent started(Activity a) {
        Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = nextStarted(a)) != null, 5_000);
        return got[0];
    }

    protected static void assertShows(Activity a, String text) {
        assertTrue("screen shows " + text + ": " + texts(a.getWindow().getDecorView()), idleUntil(() -> shows(a, text), 5_000));
    }
}
