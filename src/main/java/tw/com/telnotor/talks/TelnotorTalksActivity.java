/*
 * Shows the site's talks page in a WebView for the signed-in user and turns taps on in-page links
 * into native screens. onCreate applies the theme and layout, configures the WebView, sets a guid
 * cookie from the "ID" stored in shared preferences, and then loads the talks URL. The
 * WebViewClient's shouldOverrideUrlLoading acts as a router: it tests each URL against an ordered
 * chain of patterns and either starts another activity, loads the URL itself or drops it. Many
 * branches also finish this activity, so the target screen replaces it on the back stack. The
 * stored id is shared by the cookie and the extras of the account-upgrade screen.
 */
package tw.com.telnotor.talks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.ebay.EbayHomeActivity;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountMessageActivity;
import tw.com.telnotor.yahoo.AccountNewCouponActivity;
import tw.com.telnotor.yahoo.AccountNewsActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import tw.com.telnotor.yahoo.AccountUpdateActivity;
import tw.com.telnotor.yahoo.ShipmentActivity;
import tw.com.telnotor.yahoo.ShipmentSeaActivity;

public class TelnotorTalksActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";
    /**
     * Name of the private shared-preferences file that holds TELNOTOR_ID; both reads in onCreate
     * open this same file.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private WebView webview;
    private TextView back;
    /**
     * Set in onCreate from preferences; it is used both as the value of the guid cookie and as the
     * "id" extra for AccountUpdateActivity.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView inflates the layout, or the inflated
        // views would not pick up its styles.
        setTheme(R.style.AppThemeGreen);
        setContentView(R.layout.activity_telnotor_talks);

        /** 這3行程式是讓webview 忽略 SSL 憑證錯誤(for testing url) ,上架要拿掉 */
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        AppSignIn appSignIn=new AppSignIn(TelnotorTalksActivity.this);
        appSignIn.SignIn();

        /** 回上頁按鈕 */
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "ID" value is null when sign-in has never stored one.
        SharedPreferences settings = getSharedPreferences(DATA,Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        webview=findViewById(R.id.webview);

        // zoom and viewport settings
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(true);

        // JavaScript and DOM storage are enabled together so that page scripts can run and use the
        // browser's local and session storage.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The system's http.agent value replaces the WebView's default user agent, so the server
        // sees that string rather than the browser's.
        String userAgent = System.getProperty("http.agent");
        Log.i(TAG, "userAgent : " + userAgent);
        webview.getSettings().setUserAgentString(userAgent);

//save cookie
        settings = getSharedPreferences(DATA,Context.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        // The cookie is written for the exact URL loaded below and flushed before loadUrl, so the
        // first request already carries it. If id is null, Java string concatenation makes the
        // value the text guid=null.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(BaseConfig.getDomain()+"/letaotalks/", "guid=" + id);
        String newCookie = cookieManager.getCookie(BaseConfig.getDomain()+"/letaotalks/");
        Log.i(TAG, "newCookie " + newCookie);
        CookieManager.getInstance().flush();
        // load the url
        webview.loadUrl(BaseConfig.getDomain()+"/letaotalks/");

        // Webview 的各個相關事件偵測
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
                // Returning true marks the console message as handled, so only this log line
                // records it.
                Log.i(TAG, "WebView Console " + consoleMessage.message());
                return true;
            }
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.i(TAG, "WebView close");
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // super is not called; whether the page goes on after an SSL error is left
                // entirely to BaseConfig.receivedSslError with the given handler.
                BaseConfig.receivedSslError(TelnotorTalksActivity.this, handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url :  " + url);
                // market: links are first handed to whatever app can view them; the catch covers
                // the case where no such app is installed.
                if (Uri.parse(url).getScheme().equals("market")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Activity host = (Activity) view.getContext();
                        host.startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Uri uri2 = Uri.parse(url);
                        // Rebuilds the link as a Play web address from the market URI's host and
                        // query; for example, host "details" and query "id=abc" give the path
                        // store/apps/details?id=abc.
                        view.loadUrl("http://play.google.com/store/apps/" + uri2.getHost() + "?" + uri2.getQuery());
                        // The Play Store URL was loaded explicitly above, so returning true here
                        // keeps the WebView from also loading the market URL.
                        return true;
                    }
                } else if (url.startsWith("intent://")) {
                    try {
                        Intent intent = new Intent();
                        // If parsing throws, the catch only logs and control falls through to the
                        // final return true, so the link is dropped.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            // Adding BROWSABLE and clearing the component and selector means only
                            // activities that accept browsable links can receive it. Masking off
                            // the grant flags stops the page from asking for URI read or write
                            // permissions.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            view.stopLoading();

                            PackageManager packageManager = TelnotorTalksActivity.this.getPackageManager();
                            // resolveActivity returns null when no installed activity matches, and
                            // the page's browser_fallback_url extra is then loaded in place of the
                            // intent.
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null) {
                                TelnotorTalksActivity.this.startActivity(intent);
                            } else {

                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                view.loadUrl(fallbackUrl);
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "Can't resolve intent://", e);
                    }
                }else if (url.contains("www.facebook.com/sharer/sharer.php")){
                    try{
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The URL after "/sharer/sharer.php?u=" (21 characters) is shared as plain
                        // text, so "…/sharer/sharer.php?u=abc" shares "abc". When u is not the
                        // first parameter, lastIndexOf gives -1 and the u query parameter is read
                        // instead.
                        int index = url.lastIndexOf("/sharer/sharer.php?u=");
                        String shareurl = index >= 0 ? url.substring(index+21, url.length())
                                : Uri.parse(url).getQueryParameter("u");
                        share.putExtra(Intent.EXTRA_TEXT, shareurl);

                        // The chooser lets the user pick the app; the sharer page itself is never
                        // loaded, and any failure is only logged.
                        startActivity(Intent.createChooser(share, "Share via"));

                    } catch (Exception e) {
                        Log.i(TAG, "Url Exception :  " + e);
                    }
                }else if (url.contains("social-plugins.line.me/lineit/share?url=")){
                    try{
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        int index = url.lastIndexOf("/lineit/share?url=");
                        // The outer check already guarantees "/lineit/share?url=" is present, so
                        // index is never -1; skipping its 18 characters leaves the target URL.
                        String shareurl = url.substring(index+18, url.length());
                        share.putExtra(Intent.EXTRA_TEXT, shareurl);

                        startActivity(Intent.createChooser(share, "Share via"));

                    } catch (Exception e) {
                        Log.i(TAG, "Url Exception :  " + e);
                    }

                }else if(url.contains("/config/login.php") && url.contains("/config/mystatus_upgrade.php")) {
                    Intent intent = new Intent(TelnotorTalksActivity.this, AccountUpdateActivity.class);
                    // The stored id and a deposit amount of "0" are passed as string extras.
                    intent.putExtra("id",id);
                    intent.putExtra("deposit_dollar","0");
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/login.php")){
                    Intent intent;
                    intent = new Intent(TelnotorTalksActivity.this, AccountLoginActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("help/index.php?page=279&utm_source=LINE"))  {
                    Intent intent = new Intent(TelnotorTalksActivity.this, ItemWebviewNoClickActivity.class);
                    // A fixed page URL built from the domain is opened, not the tapped URL, so any
                    // other query parameters on the tap are discarded.
                    String moreUrl = BaseConfig.getDomain()+"/help/index.php?page=279&utm_source=LINE%20lottery&utm_medium=MYPOPUP";
                    intent.putExtra("url",moreUrl);
                    startActivity(intent);
                    finish();
                }else if (url.contains("/events/tw/")) {
                    // Unlike the help branch above, the tapped event URL itself is handed to the
                    // no-click WebView screen.
                    Intent intent = new Intent(TelnotorTalksActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/reg.php")){
                    Intent intent;
                    intent = new Intent(TelnotorTalksActivity.this, AccountRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains(BaseConfig.getDomain()+"/jpselection/")){
                    // Both arms call finish(), so any jpselection URL just closes this screen
                    // whatever TAG_CLASS_IN holds.
                    if(MainActivity.TAG_CLASS_IN!=3){
                        finish();
                    } else {
                        finish();
                    }
                } else if(url.contains(BaseConfig.getDomain()+"/yahoojp/auctions/")){
                    // Within auctions, the notice list opens the native news screen, while a
                    // single notice stays in this WebView.
                    if(url.contains("notice/notice.php")){
                        Intent intent = new Intent(TelnotorTalksActivity.this,AccountNewsActivity.class);
                        startActivity(intent);
                        finish();
                    } else  if(url.contains("/notice/notice_content.php?id=")) {
                        view.loadUrl(url);
                    }else if(MainActivity.TAG_CLASS_IN!=0){
                        Intent intent = new Intent(TelnotorTalksActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                }else if(url.contains(BaseConfig.getDomain()+"/jpshopping/")){
                    // The order list opens function 2, and the cart opens function 0 without
                    // finishing, so this screen stays on the back stack behind the cart.
                    if(url.contains("/jpshopping/myrecheckorderlist.php")){
                        Intent intent = new Intent(TelnotorTalksActivity.this, JpItemFunctionActivity.class);
                        intent.putExtra("function", 2);
                        startActivity(intent);
                        finish();
                    } else if(url.contains("/jpshopping/cartlist.php")){
                        Intent intent = new Intent(TelnotorTalksActivity.this, JpItemFunctionActivity.class);
                        intent.putExtra("function", 0);
                        startActivity(intent);
                    } else if(MainActivity.TAG_CLASS_IN!=1){
                        Intent intent;
                        intent = new Intent(TelnotorTalksActivity.this,JpShoppingActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }

                }else if(url.contains(BaseConfig.getDomain()+ "/ebayus/")){
                    // The won list opens function 2, and the watchlist opens function 0 without
                    // finishing, leaving this screen open behind it.
                    if(url.contains("/ebayus/mywon.php")){
                        Intent intent = new Intent(TelnotorTalksActivity.this,EbayItemFunctionActivity.class);
                        intent.putExtra("function",2);
                        startActivity(intent);
                        finish();
                    } else if(url.contains("/ebayus/mywatchlist.php")){
                        Intent intent = new Intent(TelnotorTalksActivity.this,EbayItemFunctionActivity.class);
                        intent.putExtra("function", 0);
                        startActivity(intent);
                    } else if(MainActivity.TAG_CLASS_IN!=4) {
                        Intent intent = new Intent(TelnotorTalksActivity.this, EbayHomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }else if(url.contains("config/coupon_history.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,AccountNewCouponActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("config/mystatus.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,AccountDetailActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("config/mymsg.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,AccountMessageActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/won.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ItemFunctionActivity.class);
                    intent.putExtra("function", 2);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/buy/won-rcv.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ShipmentActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/jpsend/won-jprcv.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ShipmentSeaActivity.class);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/loc.php?state=2nd_PAY")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ShipmentSeaActivity.class);
                    intent.putExtra("function", 3);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/jpsend/ooc.php?state=2nd_PAY")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ShipmentSeaActivity.class);
                    intent.putExtra("function", 3);
                    startActivity(intent);
                    finish();
                }else if(url.contains("/config/watchlist.php")){
                    Intent intent = new Intent(TelnotorTalksActivity.this,ItemFunctionActivity.class);
                    intent.putExtra("function", 0);
                    startActivity(intent);
                } else if (!url.equals(BaseConfig.getDomain()+"/")) {
                    view.loadUrl(url);
                }

                /**是否跳轉頁面*/
                return true;
            }
        });
    }
}
