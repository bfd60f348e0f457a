/*
 * Shows one web page in a WebView, given by the "url" extra, and turns taps on that page into
 * either in-place loads or native screens. onCreate reads the stored user id and sets up the
 * WebView. It then installs a client whose shouldOverrideUrlLoading tests each tapped URL against
 * substrings and exact addresses. Next it seeds guid and is_app cookies for event start pages and
 * may jump straight to a native screen for some start URLs. Last, it loads the start URL with its
 * scheme or domain fixed up. isSiteUrl limits the guid cookie to the configured domain's host, and
 * intentSearch is the shared way to open the category list.
 */
package tw.com.telnotor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.telnotor.jpshopping.JpCategoryListActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountNewCouponActivity;
import tw.com.telnotor.yahoo.AccountNewRewardActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;

public class ItemWebviewNoClickActivity extends AppCompatActivity {

    private static final String TAG = "shop_debug";
    private WebView webview;
    private TextView back;
    /**
     * Start URL from the intent. onCreate rewrites it for event pages before any tap can arrive,
     * and the WebViewClient reads the field at tap time, so taps are compared with the rewritten
     * value.
     */
    private String no_click_url, function;
    /**
     * Stored user id, or null when none is stored; string concatenation then turns it into the
     * cookie value "guid=null".
     */
    private String id;
    /**
     * Name of the private preferences file holding the id under TELNOTOR_ID and, after an
     * intercepted event login, the start page under TELNOTOR_CHRISTMAS.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_CHRISTMAS = "CHRISTMAS_EVENT";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The theme has to be applied before setContentView so the layout inflates with it; only
        // TAG_CLASS_IN value 1 switches to the red theme.
        if (MainActivity.TAG_CLASS_IN == 1) {
            setTheme(R.style.AppThemeRed);
        }

        setContentView(R.layout.activity_item_webview);

        if(BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The caller must supply the "url" extra, because almost every later step calls contains
        // on this value.
        no_click_url = getIntent().getExtras().getString("url", null);

        Log.i(TAG, "url No Click:  " + no_click_url);
        // Read once here for tap-time cookies; each start-page cookie block below reads it again
        // from the same preferences.
        id = getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(TELNOTOR_ID, null);

        AppSignIn appSignIn =
                new AppSignIn(ItemWebviewNoClickActivity.this);
        appSignIn.SignIn();

        webview = findViewById(R.id.webview);

        // Overview mode with a wide viewport fits the page to the screen width, and built-in zoom
        // with hidden controls gives pinch zoom without buttons; JavaScript and DOM storage let
        // page scripts run and use localStorage.
        WebSettings settings = webview.getSettings();
        settings.setMinimumFontSize(18);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        // The system http.agent property, the default agent of Java's own HTTP stack, replaces the
        // WebView's default user agent string.
        String userAgent = System.getProperty("http.agent");
        Log.i(TAG, "userAgent : " + userAgent);

        webview.getSettings().setUserAgentString(userAgent);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String java, final JsResult result) {
                Toast.makeText(ItemWebviewNoClickActivity.this.getApplicationContext(), java, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            }
        };
        webview.setWebChromeClient(webChromeClient);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The decision to proceed or cancel on a certificate error is left to BaseConfig,
                // which receives the handler.
                BaseConfig.receivedSslError(ItemWebviewNoClickActivity.this, handler);
            }

            // Always returns true, so the WebView never follows a tap by itself: a URL loads only
            // where a branch calls view.loadUrl, and a URL no branch matches is dropped. The
            // checks run one after another with no early return, so a URL matching several of them
            // gets every matching action.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url  " + url);

                // Checked first, so a tapped event URL that contains the start URL is loaded
                // without the guid cookie step below.
                if (url.contains(no_click_url)) {
                    view.loadUrl(url);
                }else if (url.contains("events/tw")) {
                    if (isSiteUrl(url)) {
                        // The guid cookie is only sent to the site's own host, and flushed
                        // before loading.
                        CookieManager.getInstance().setCookie(url, "guid=" + id);
                        CookieManager.getInstance().flush();
                    }
                    view.loadUrl(url);
                } else if (url.contains("unboxing.php")) {
                    if (isSiteUrl(url)) {
                        CookieManager.getInstance().setCookie(url, "guid=" + id);
                        CookieManager.getInstance().flush();
                    }
                    view.loadUrl(url);
                }

                // Opens the other web screen with this fixed address instead of the tapped one;
                // this screen stays open under it.
                if (url.contains("www.facebook.com/ShopPage")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,
                            ItemWebviewActivity.class);
                    intent.putExtra("url", "https://www.facebook.com/ShopPage/");
                    startActivity(intent);
                }

                // Further pages that stay inside this WebView; some of them also match earlier
                // branches and are loaded again here.
                if (url.contains("shoptalks/list_category.php?cagetory=4")) {
                    view.loadUrl(url);
                }

                if (url.contains("events/tw/20190225_unboxing/index.php#video")) {
                    view.loadUrl(url);
                }

                if (url.contains("help/index.php?")) {
                    view.loadUrl(url);
                }

                if (url.equals("https://www.shop.example/events/tw/20160601_shipment/")) {
                    view.loadUrl(url);
                }

                if (url.equals("https://www.shop.example/events/tw/20180221_work/")) {
                    view.loadUrl(url);
                }

                // Each short link must match exactly, so a trailing slash or extra query string
                // misses it. A match opens the native category list with a keyword and category
                // id, and an empty keyword opens the category with no search text.
                if (url.equals("https://goo.gl/RxzfJQ")) {
                    intentSearch("ntn","26318");
                }else if (url.equals("https://goo.gl/Jssljv")) {
                    intentSearch("takata","26318");
                }else if (url.equals("https://goo.gl/xyt0hv")) {
                    intentSearch("yazaki","26318");
                }else if (url.equals("https://goo.gl/BGCe1I")) {
                    intentSearch("denso","26318");
                }else if (url.equals("https://goo.gl/SKCruR")) {
                    intentSearch("posh","26318");
                }else if (url.equals("https://goo.gl/UlQGbi")) {
                    intentSearch("mikuni","26318");
                }else if (url.equals("https://goo.gl/QSLbvn")) {
                    intentSearch("KEIHIN","26318");
                }else if (url.equals("https://goo.gl/6Sk5I8")) {
                    intentSearch("yuasa","26318");
                }else if (url.equals("https://goo.gl/TKY1nr")) {
                    intentSearch("ヘッドライト","26318");
                }else if (url.equals("https://goo.gl/2fIOR5")) {
                    intentSearch("","23852");
                }else if (url.equals("https://goo.gl/iP7P69")) {
                    intentSearch("ブレーキ","26318");
                }else if (url.equals("https://goo.gl/9Izrdv")) {
                    intentSearch("セキュリティ","26318");
                }else if (url.equals("https://goo.gl/rfm2dC")) {
                    intentSearch("","2084008427");
                }else if (url.equals("https://goo.gl/Eq1TE1")) {
                    intentSearch("バックミラー","26318");
                }else if (url.equals("https://goo.gl/qEvaOp")) {
                    intentSearch("排気管","26318");
                }else if (url.equals("https://goo.gl/vruSV8")) {
                    intentSearch("タイヤ","26318");
                }else if (url.equals("https://www.shop.example/yahoojp/auctions/category.php?category=26322")) {
                    intentSearch("","26322");
                }

                // Tapping this exact notice page just closes the screen.
                if (url.equals("https://www.shop.example/yahoojp/auctions/notice/notice.php?page=1")) {
                    finish();
                }

                // A login URL clears the stored id unless it also contains mystatus, and then
                // always opens account details and closes this screen. commit() writes
                // synchronously, so the id is gone before the next screen starts.
                if (url.contains("config/login.php")) {
                    if (!url.contains("config/mystatus.php")) {
                        SharedPreferences spf = getSharedPreferences(DATA, Context.MODE_PRIVATE);
                        // Putting null removes the key in SharedPreferences, so later reads of
                        // TELNOTOR_ID return their null default.
                        spf.edit().putString(TELNOTOR_ID, null).commit();

                        // Remember the event page so it can be reopened after logging in
                        if (url.contains("events/tw/20231225_christmas/tue1723/index.php")) {
                            // Stores the page this screen was opened with, not the login URL,
                            // under TELNOTOR_CHRISTMAS.
                            spf.edit().putString(TELNOTOR_CHRISTMAS, no_click_url).apply();
                        }
                    }

                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountDetailActivity.class);
                    startActivity(intent);
                    finish();
                }

                // Note that a URL containing both login.php and mystatus.php passes this check as
                // well as the one above.
                if (url.contains("config/mystatus.php")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountDetailActivity.class);
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/20200304_jpshopping/index_m.html")) {
                    view.loadUrl(url);
                }

                // These are substring matches, so a longer id with the same prefix also matches:
                // "category.php?category=250421" opens category 25042. Each one opens the list
                // with an empty title and closes this screen.
                if (url.contains("/yahoojp/auctions/category.php?category=25042")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","25042");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/yahoojp/auctions/category.php?category=25336")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","25336");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/yahoojp/auctions/category.php?category=25180")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","25180");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/yahoojp/auctions/category.php?category=24702")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","24702");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/yahoojp/auctions/category.php?category=25294")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","25294");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                if (url.contains("/yahoojp/auctions/category.php?category=26222")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("category_id","26222");
                    intent.putExtra("category_title","");
                    startActivity(intent);
                    finish();
                }

                // Records whether one of the branches below opened the JP category list, so the
                // general jpshopping branch further down does not also run. These branches don't
                // call finish, so this screen stays under the list.
                boolean jpCategoryOpened = false;
                if (url.contains("/jpshopping/category.php?category=3059&domain=yahoo")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","3059");
                    jpCategoryOpened = true;
                    // jpCategoryClass is "1" or "0" according to the domain parameter in the
                    // matched URL, as the pairs below show.
                    intent.putExtra("jpCategoryClass", "1");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/search.php?category=101077&domain=rakuten")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","101077");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "0");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/search.php?category=3336&domain=yahoo")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","3336");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "1");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/category.php?category=200168&domain=rakuten")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","200168");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "0");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/category.php?category=2660&domain=yahoo")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","2660");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "1");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/category.php?category=111961&domain=rakuten")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","111961");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "0");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/category.php?category=2522&domain=yahoo")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","2522");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "1");
                    startActivity(intent);
                }

                if (url.contains("/jpshopping/search.php?category=101975&domain=rakuten")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpCategoryListActivity.class);
                    intent.putExtra("category_id","101975");
                    jpCategoryOpened = true;
                    intent.putExtra("jpCategoryClass", "0");
                    startActivity(intent);
                }

                // Reward and coupon history taps go to their native screens and close this one.
                if (url.contains("config/reward-history.php")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountNewRewardActivity.class);
                    startActivity(intent);
                    finish();
                }

                if (url.contains("config/coupon_history.php")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountNewCouponActivity.class);
                    startActivity(intent);
                    finish();
                }

                // The friend code is everything after "code=" to the end of the URL, so
                // "reg.php?code=AB12&x=1" passes "AB12&x=1".
                if (url.contains("config/reg.php")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountRegisterActivity.class);

                    if (url.contains("code=")) {
                        String friend_id = url.substring(url.indexOf("code=") + 5);
                        intent.putExtra("code", friend_id);
                    }

                    startActivity(intent);
                    finish();
                }

                // The auctions home matches only exactly, under the configured domain with or
                // without the slash, or under the fixed site address. With TAG_CLASS_IN 0 the
                // screen just closes; otherwise MainActivity is started first.
                if (url.equals(BaseConfig.getDomain() + "/yahoojp/auctions/") ||
                        url.equals(BaseConfig.getDomain() + "/yahoojp/auctions") ||
                        url.equals("https://www.shop.example/yahoojp/auctions/")) {

                    if (MainActivity.TAG_CLASS_IN == 0) {
                        finish();
                    } else {
                        Intent intent = new Intent(ItemWebviewNoClickActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }

                // Catches any jpshopping page the category branches above did not open; the second
                // domain test also covers the first. With TAG_CLASS_IN 1 the screen only closes;
                // otherwise JpShoppingActivity is started first.
                if (!jpCategoryOpened && (url.contains(BaseConfig.getDomain() + "/jpshopping/")
                        || url.contains(BaseConfig.getDomain() + "/jpshopping")
                        || url.contains("https://www.shop.example/jpshopping/"))) {

                    if (MainActivity.TAG_CLASS_IN == 1) {
                        finish();
                    } else {
                        Intent intent = new Intent(ItemWebviewNoClickActivity.this,JpShoppingActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }

                // Handed to the system with ACTION_VIEW so an outside app shows it; this screen
                // stays open.
                if (url.contains("www.chailease.com.tw/0card/")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

                if (url.contains("config/edit_profile.php")) {
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this, AccountPersonalActivity.class);
                    startActivity(intent);
                    finish();
                }

                // The seller id starts after "seller=" (7 characters). It ends at "&category="
                // when both are present: "search.php?seller=abc&category=1" gives "abc". If
                // "&category=" comes before "seller=", the end index is lower than the start, and
                // the exception is caught and logged. An empty id opens nothing, and the screen
                // stays open.
                if (url.contains("/yahoojp/auctions/search.php")) {
                    try{
                        String sellerId = "";

                        if(url.contains("&category=") && url.contains("seller=")){
                            sellerId = url.substring(url.indexOf("seller=")+7, url.indexOf("&category="));
                        } else if(url.contains("seller=")){
                            sellerId = url.substring(url.indexOf("seller=")+7);
                        }

                        Log.i(TAG, "seller " + sellerId);
                        if(sellerId.length() > 0 ){
                            Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                            intent.putExtra("sellerId",sellerId);
                            startActivity(intent);
                        }
                    }catch (Exception e){
                        Log.i(TAG, "Exception " + e);
                    }

                }
                // true keeps the tapped URL from loading unless a branch above loaded it.
                return true;
            }
        });

        // Event pages identify the signed-in user through the guid cookie
        if (no_click_url.contains("events/tw/20190225_unboxing")) {
            // The id is read again and set as guid only when the start URL's host matches the
            // domain, so a relative start URL gets no cookie here. Because this URL also contains
            // "events/tw", the block further down sets guid again after the URL is made absolute.
            // flush() writes the cookie store before the page loads.
            SharedPreferences guid = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            id = guid.getString(TELNOTOR_ID, null);

            CookieManager cookieManager = CookieManager.getInstance();
            if (isSiteUrl(no_click_url)) {
                cookieManager.setCookie(no_click_url, "guid=" + id);
            }

            String newCookie = cookieManager.getCookie(no_click_url);
            Log.i(TAG,"newCookie " + newCookie);

            CookieManager.getInstance().flush();
        }


        // Unlike guid, is_app=y is set for these start pages whatever their host.
        if (no_click_url.contains("unboxing.php") || no_click_url.contains("help/index.php")) {
            SharedPreferences guid = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            id = guid.getString(TELNOTOR_ID, null);

            CookieManager cookieManager = CookieManager.getInstance();

            if (isSiteUrl(no_click_url)) {
                cookieManager.setCookie(no_click_url, "guid=" + id);
            }
            cookieManager.setCookie(no_click_url, "is_app=y");

            String newCookie = cookieManager.getCookie(no_click_url);
            Log.i(TAG,"newCookie " + newCookie);

            CookieManager.getInstance().flush();
        }

        if (no_click_url.contains("events/tw")) {
            Log.i(TAG,"events url " + no_click_url);
            if(no_click_url.contains("http")){
                no_click_url = no_click_url.replace("http://", "https://");
            }else{
                no_click_url = BaseConfig.getDomain() + no_click_url ;
            }

            SharedPreferences guid = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            id = guid.getString(TELNOTOR_ID, null);

            CookieManager cookieManager = CookieManager.getInstance();

            if (isSiteUrl(no_click_url)) {
                // For this event the guid cookie is set on the domain root instead of the page
                // URL.
                if(no_click_url.contains("20230501_Fishing")){
                    cookieManager.setCookie(BaseConfig.getDomain(), "guid=" + id);
                }else{
                    cookieManager.setCookie(no_click_url, "guid=" + id);
                }
            }

            if(no_click_url.contains("/events/tw/20200829_transport/")) {
                cookieManager.setCookie(no_click_url, "is_app=y");
            }

            String newCookie = cookieManager.getCookie(no_click_url);
            Log.i(TAG,"no_click_url newCookie " + newCookie);

            CookieManager.getInstance().flush();
        }

        // Only when "?seller" directly follows search.php. The +8 skips "?seller=". The id ends at
        // "&utm_source", "&source" or the first "&", in that order:
        // "search.php?seller=abc&utm_source=x" gives "abc". An index error is caught and logged.
        if(no_click_url.contains("search.php?seller")){
            try{
                String sellerId = "";
                if(no_click_url.contains("&utm_source")){
                    sellerId = no_click_url.substring(no_click_url.indexOf("?seller=")+8, no_click_url.indexOf("&utm_source"));
                }else if(no_click_url.contains("&source")){
                    sellerId = no_click_url.substring(no_click_url.indexOf("?seller=")+8, no_click_url.indexOf("&source"));
                }else if(no_click_url.contains("?seller=") && no_click_url.contains("&")) {
                    sellerId = no_click_url.substring(no_click_url.indexOf("?seller=")+8, no_click_url.indexOf("&"));
                }else if(no_click_url.contains("?seller=")){
                    sellerId = no_click_url.substring(no_click_url.indexOf("?seller=")+8);
                }

                Log.i(TAG, "seller " + sellerId);
                if(sellerId.length() > 0 ){
                    Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
                    intent.putExtra("sellerId",sellerId);
                    startActivity(intent);
                    // finish() does not end onCreate, so the remaining checks still run and the
                    // WebView still starts loading until the activity is torn down.
                    finish();
                }
            }catch (Exception e){
                Log.i(TAG, "Exception " + e);
            }

        }

        if (no_click_url.contains("config/reward-history.php")) {
            Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountNewRewardActivity.class);
            startActivity(intent);
            finish();
        }

        // Opens the category list for this start URL; intentSearch does not close the screen, so
        // finish() follows.
        if (no_click_url.contains("category=23764")) {
            intentSearch("","23764");
            finish();
        }

        if (no_click_url.contains("config/coupon_history.php")) {
            Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountNewCouponActivity.class);
            startActivity(intent);
            finish();
        }


        if (no_click_url.contains("config/edit_profile.php")) {
            Intent intent = new Intent(ItemWebviewNoClickActivity.this,AccountPersonalActivity.class);
            startActivity(intent);
            finish();
        }


        if (no_click_url.contains("http://")) {
            Log.i(TAG, "webview.loadUrl 1 "+no_click_url.replace("http://", "https://"));
            showUrlDialog(no_click_url.replace("http://", "https://"));
            webview.loadUrl(no_click_url.replace("http://", "https://"));
        } else {

            if(no_click_url.contains("https")){
                Log.i(TAG, "webview.loadUrl 2 "+no_click_url);
                showUrlDialog(no_click_url);
                webview.loadUrl("" + no_click_url);
            }else{
                Log.i(TAG, "webview.loadUrl 3" + BaseConfig.getDomain() + no_click_url);
                showUrlDialog(BaseConfig.getDomain() + no_click_url);
                webview.loadUrl(BaseConfig.getDomain() + no_click_url);
            }
        }

        // The back view closes the screen rather than stepping back through the WebView history.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only in test mode: a dialog that can't be cancelled, titled with the URL. Its button
     * listener is empty, and the button still closes the dialog because AlertDialog buttons close
     * it by default.
     */
    private void showUrlDialog(String url){

        if(BaseConfig.TEST_MODE){
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemWebviewNoClickActivity.this);
            builder.setTitle(url);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {}
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String siteHost = Uri.parse(BaseConfig.getDomain()).getHost();
        return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
    }

    /**
     * Opens the category list with the keyword and category id and leaves this screen open;
     * callers that want to close it call finish() themselves.
     */
    public void intentSearch(String keyword,String categoryId){
        Intent intent = new Intent(ItemWebviewNoClickActivity.this,CategoryListActivity.class);
        intent.putExtra("keyword",keyword);
        intent.putExtra("category_id",categoryId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
