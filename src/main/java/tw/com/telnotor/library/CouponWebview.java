/*
 * Shows a full-screen dialog holding a WebView that posts to the site's all-events popup page and
 * turns the page's link clicks into app screens or share sheets. The constructor runs everything
 * in order. It starts sign-in, clears and sets cookies, reads the stored event list from
 * SharedPreferences and prunes expired entries. It then posts the remaining event ids with the
 * guid, installs the clients and shows itself. The page reports events back through console
 * messages, which the Chrome client appends to the same stored list so the next dialog posts them.
 * The page-start hook and the JavaScript bridge share currentPageUrl, which limits clipboard
 * writes to pages on the app's own host and scheme.
 */
package tw.com.telnotor.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayHomeActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountNewCouponActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import tw.com.telnotor.yahoo.AccountUpdateActivity;

public class CouponWebview extends Dialog {
    private Context context;
    private static final String TAG = "telnotor_debug";
    private TextView back;
    private SharedPreferences my_settings;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private String id;
    private static final String TELNOTOR_EVENT = "TELNOTOR_EVENT";
    private JSONArray jsonEventArray;
    /**
     * Written on the UI thread in onPageStarted and read by copyToClipboard, which WebView calls
     * on a background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    /**
     * Returns true only when both host and scheme match those of BaseConfig.getDomain(), ignoring
     * case; path and port are not compared. A null url, or one without a host or scheme, gives
     * false.
     */
    private static boolean isAppDomain(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri domain = Uri.parse(BaseConfig.getDomain());
        return page.getHost() != null && page.getHost().equalsIgnoreCase(domain.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(domain.getScheme());
    }

    /**
     * context must be an Activity, since it is cast to one for AppSignIn and in the navigation
     * branches. e_id must be non-null, and an empty e_id is left out of the post. The dialog shows
     * itself at the end, so callers only construct it.
     */
    public CouponWebview(final Context context, final String e_id) {
        super(context, android.R.style.Theme_Material_NoActionBar);
        setContentView(R.layout.coupon_webview_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;

        back = (TextView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        new AppSignIn((Activity) context).SignIn();
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        //client設定user agent
        String userAgent = System.getProperty("http.agent");
        Log.i(TAG, "userAgent : " + userAgent);
        webView.getSettings().setUserAgentString(userAgent);

        SharedPreferences settings = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // When no ID is stored, id is null, and string concatenation turns it into "null" in both
        // the guid cookie and the post body.
        id = settings.getString(TELNOTOR_ID, null);

        // CookieManager is process-wide, so this clears cookies for every WebView in the app. The
        // flushes persist the clear and the two new cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        CookieManager.getInstance().flush();
        cookieManager.setCookie(BaseConfig.getDomain(), "is_app=y");
        cookieManager.setCookie(BaseConfig.getDomain(), "guid=" + id);
        Log.i(TAG, "newCookie " + cookieManager.getCookie(BaseConfig.getDomain()));
        CookieManager.getInstance().flush();
        String url = BaseConfig.getDomain() + "/events/tw/20200803_all_events_popup/index.php" ;
        // Example: id abc, e_id 7 and two stored events with ids 11 and 12 give
        // source=1&guid=abc&e_id=7&click_data[0]=11&click_data[1]=12. Values are appended without
        // URL encoding.
        String postData = "source=1&guid=" + id;
        if(e_id.length() > 0){
            postData += "&e_id=" + e_id;
        }
        // Stored entries with an unparsable time or a missing field are dropped with the expired
        // ones. If the stored list itself is unreadable, an empty list is used and only source,
        // guid and e_id are posted.
        try{
            my_settings = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
            // The stored value is a JSON array of objects, each holding an eventId and a time; a
            // missing key reads as an empty array.
            jsonEventArray = new JSONArray(my_settings.getString(TELNOTOR_EVENT, "[]"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // Stored times are read as Taipei local time in the yyyy/MM/dd HH:mm:ss form, whatever
            // the device zone, and are compared with the current instant.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
            Date date = new Date();
            // drop events whose time has passed
            for(int j = 0; j < jsonEventArray.length(); j++){
                Date local_date = null;
                try{
                    JSONObject event = jsonEventArray.getJSONObject(j);
                    event.getString("eventId");
                    local_date = sdf.parse(event.getString("time"));
                } catch (Exception ex){
                    Log.i(TAG, "Stored event dropped :  " + ex);
                }
                // An entry survives only when its time is strictly later than now, so a time equal
                // to now is removed too. After remove(j), j is decremented so the element shifted
                // into slot j is still checked; without that, the entry right after each removed
                // one would be skipped.
                if(local_date == null || date.compareTo(local_date) == 1 || date.compareTo(local_date) == 0){
                    jsonEventArray.remove(j);
                    j--;
                }
            }

            // The pruned list is saved back even when nothing was removed, under the same key the
            // TELNOTOR_EVENT constant holds.
            my_settings.edit().putString("TELNOTOR_EVENT", jsonEventArray.toString()).apply();
            if(jsonEventArray.length() > 0){
                String eventPostData = "";
                for (int i = 0; i < jsonEventArray.length(); i++){
                    // The last id gets no trailing ampersand, so the joined string fits after the
                    // single "&" added below.
                    if(i == jsonEventArray.length() - 1){
                        eventPostData += "click_data[" + i + "]=" + jsonEventArray.getJSONObject(i).getString("eventId");
                    } else{
                        eventPostData += "click_data[" + i + "]=" + jsonEventArray.getJSONObject(i).getString("eventId") + "&";
                    }
                }
                postData += "&" + eventPostData;
                Log.i(TAG, "postData : " + postData);
            }
        } catch (Exception ex){
            Log.i(TAG, "JSONException :  " + ex);
            // If the failure came before jsonEventArray was assigned, it would stay null, and this
            // keeps the console handler from appending to null. If the failure came mid-pruning,
            // the partly pruned array is kept in memory without being saved here.
            if(jsonEventArray == null){
                jsonEventArray = new JSONArray();
            }
        }
        webView.postUrl(url, postData.getBytes());

        /* Chrome Client */
        webView.setWebChromeClient(new WebChromeClient() {
            // The page talks back only through console output. Any message containing "object
            // Window" closes the dialog, and any message containing "eventId" is parsed as a JSON
            // event object. Returning true marks every message as handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i(TAG, "WebView  " + consoleMessage.message());
                if(consoleMessage.message().contains("object Window") ){
                    dismiss();
                }
                if(consoleMessage.message().contains("eventId") ){
                    try {

                        JSONObject jsonObject = new JSONObject(consoleMessage.message());
                        // An event is skipped when an entry with the same eventId is already
                        // stored, and the list is saved either way. A message that is
                        // not valid JSON is only logged.
                        boolean stored = false;
                        // Every stored entry is checked, with no early exit. When the list is
                        // non-empty, an incoming object without eventId throws from getString and
                        // is skipped. Stored entries lacking eventId compare as "" through
                        // optString.
                        for (int k = 0; k < jsonEventArray.length(); k++){
                            if(jsonObject.getString("eventId").equals(jsonEventArray.getJSONObject(k).optString("eventId"))){
                                stored = true;
                            }
                        }
                        if(!stored){
                            jsonEventArray.put(jsonObject);
                        }

                        // Saving on each message persists a new event at once, so it is posted by
                        // the next dialog even if this one closes right away.
                        my_settings.edit().putString("TELNOTOR_EVENT", jsonEventArray.toString()).apply();
                    } catch (Exception ex){
                        Log.i(TAG, "Exception :  " + ex);
                    }
                }
                return true;
            }

            // Close requests from the page are only logged and leave the dialog open.
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.i(TAG, "WebView close");
            }
            // Alerts and confirms are logged, then handled by the default WebChromeClient
            // behaviour.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i(TAG, "WebView onJsAlert " + url);
                Log.i(TAG, "WebView onJsAlert " + message);
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i(TAG, "WebView onJsConfirm " + url);
                Log.i(TAG, "WebView onJsConfirm " + message);
                return super.onJsConfirm(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient()
        {
            // The outcome of each SSL error is left to BaseConfig.receivedSslError, which receives
            // the handler.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                BaseConfig.receivedSslError(context, handler);
            }

            // Always returns true, so the WebView never follows a link on its own. Each URL is
            // tested against the branches in order and the first match wins; only unmatched URLs
            // are loaded back into this WebView. Order matters: a URL matching the
            // login-and-upgrade test also matches the plain login test below it, and any
            // "/events/tw/" link opens in a separate activity rather than here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i(TAG, "shouldOverrideUrlLoading url  " + url);
                if(url.contains("www.facebook.com/sharer/sharer.php")){
                    try{
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // 21 is the length of "/sharer/sharer.php?u=", so everything after it is
                        // shared as text, exactly as it stands in the URL. When u is not the first
                        // parameter, its value is read from the query instead.
                        int index = url.lastIndexOf("/sharer/sharer.php?u=");
                        String shareText = index >= 0 ? url.substring(index + 21, url.length())
                                : Uri.parse(url).getQueryParameter("u");
                        share.putExtra(Intent.EXTRA_TEXT, shareText);
                        context.startActivity(Intent.createChooser(share, "Share via"));
                    } catch (Exception ex){
                        Log.i(TAG, "Url Exception :  " + ex);
                    }
                } else if(url.contains("social-plugins.line.me/lineit/share?url=")){
                    try{
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // 18 is the length of "/lineit/share?url=", so the rest of the URL becomes
                        // the shared text exactly as it stands. The enclosing test guarantees the
                        // marker is present.
                        String shareText = url.substring(url.lastIndexOf("/lineit/share?url=") + 18, url.length());
                        share.putExtra(Intent.EXTRA_TEXT, shareText);
                        context.startActivity(Intent.createChooser(share, "Share via"));
                    } catch (Exception ex){
                        Log.i(TAG, "Url Exception :  " + ex);
                    }
                } else if(url.contains("/config/login.php") && url.contains("/config/mystatus_upgrade.php")){
                    Intent intent = new Intent(context, AccountUpdateActivity.class);
                    intent.putExtra("id", id);
                    // Opens the upgrade screen with the stored id and a deposit_dollar of "0"
                    // instead of the login screen.
                    intent.putExtra("deposit_dollar", "0");
                    context.startActivity(intent);
                    dismiss();
                } else if(url.contains("/config/login.php")){
                    Intent intent = new Intent(context, AccountLoginActivity.class);
                    intent.putExtra("backHomePage", true);
                    context.startActivity(intent);
                    // The flag is set only when TAG_CLASS_IN is 0 and is left as it was otherwise.
                    if(MainActivity.TAG_CLASS_IN == 0){
                        MainActivity.open_event_wv = true;
                    }
                    dismiss();
                } else if(url.contains("help/index.php?page=279&utm_source=LINE")){
                    Intent intent = new Intent(context, ItemWebviewNoClickActivity.class);
                    // Opens a fixed help URL on the app domain with its own utm values, not the
                    // clicked URL.
                    intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=279&utm_source=LINE%20lottery&utm_medium=MYPOPUP");
                    context.startActivity(intent);
                    dismiss();
                } else if(url.contains("/events/tw/")) {
                    Intent intent = new Intent(context, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    dismiss();
                }  else if(url.contains("/config/reg.php")){
                    Intent intent = new Intent(context, AccountRegisterActivity.class);
                    context.startActivity(intent);
                    dismiss();
                } else if(url.contains("/config/edit_profile.php")){
                    Intent intent = new Intent(context,  AccountPersonalActivity.class);
                    context.startActivity(intent);
                    dismiss();
                } else if(url.contains(BaseConfig.getDomain() + "/jpselection/")){
                    // jpselection links are ignored
                } else if(url.contains(BaseConfig.getDomain() + "/yahoojp/auctions/")){
                    // A new screen is started and the host activity finished only when
                    // TAG_CLASS_IN differs from the tested value; otherwise the dialog just
                    // closes. The two branches below follow the same pattern with 1 and 4.
                    if (MainActivity.TAG_CLASS_IN != 0) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    dismiss();
                } else if(url.contains(BaseConfig.getDomain() + "/jpshopping/")){
                    if (MainActivity.TAG_CLASS_IN != 1){
                        Intent intent = new Intent(context, JpShoppingActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    dismiss();
                } else if(url.contains(BaseConfig.getDomain() + "/ebayus/")){
                    if (MainActivity.TAG_CLASS_IN != 4){
                        Intent intent = new Intent(context, EbayHomeActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                    dismiss();
                } else if(url.contains("config/coupon_history.php")){
                    Intent intent = new Intent(context, AccountNewCouponActivity.class);
                    context.startActivity(intent);
                    dismiss();
                } else{
                    // Only unmatched URLs stay inside this dialog.
                    view.loadUrl(url);
                }
                return true;
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted - Url: " + url);
                // Recorded before the domain check, so the bridge judges the page now loading
                // rather than the previous one.
                currentPageUrl = url;
                if (isAppDomain(url)) {
                    // On app-domain pages, navigator.clipboard.writeText is replaced with a call
                    // into the "Android" bridge, so the page's copy actions reach copyToClipboard.
                    webView.evaluateJavascript("javascript:navigator.clipboard.writeText = (msg) => { return Android.copyToClipboard(msg); }", null);
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished - Url: " + url);
                super.onPageFinished(view, url);
            }

        });
        // Exposed as a JavaScript object named Android to every page loaded in this WebView, which
        // is why copyToClipboard checks the domain again.
        webView.addJavascriptInterface(new WebViewInterface(), "Android");
        show();
    }
    public class WebViewInterface {
        @JavascriptInterface
        public void copyToClipboard(String msg) {
            // Uses the URL recorded at page start, so a write requested while a page on another
            // host or scheme is loading is silently ignored.
            if (!isAppDomain(currentPageUrl)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "demo" is only the clip's label; the copied text is msg unchanged.
            ClipData clip = ClipData.newPlainText("demo", msg);
            clipboard.setPrimaryClip(clip);
        }
    }
}
