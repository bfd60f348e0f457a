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

import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.HTTPSTrustManager;

/**
 * In-app browser for the "url" extra. Unlike ItemWebviewNoClickActivity, links tapped in the page
 * are followed in place; only links that are not web pages (line://, intent://, tel: ...) are
 * handed to the app that handles them.
 */
public class ItemWebviewActivity extends AppCompatActivity {

    private static final String TAG = "shop_debug";
    private WebView webview;
    private TextView back;
    private String url;
    private String id;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (MainActivity.TAG_CLASS_IN == 1) {
            setTheme(R.style.AppThemeRed);
        }

        setContentView(R.layout.activity_item_webview);

        if(BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // Callers always pass "url": absolute (http or https) or a path relative to
        // BaseConfig.getDomain().
        url = getIntent().getExtras().getString("url", null);

        Log.i(TAG, "url :  " + url);

        AppSignIn appSignIn =
                new AppSignIn(ItemWebviewActivity.this);
        appSignIn.SignIn();

        webview = findViewById(R.id.webview);

        WebSettings settings = webview.getSettings();
        settings.setMinimumFontSize(18);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        String userAgent = System.getProperty("http.agent");
        Log.i(TAG, "userAgent : " + userAgent);

        webview.getSettings().setUserAgentString(userAgent);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String java, final JsResult result) {
                Toast.makeText(ItemWebviewActivity.this.getApplicationContext(), java, Toast.LENGTH_LONG).show();
                result.confirm();
                return true;
            }
        };
        webview.setWebChromeClient(webChromeClient);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                BaseConfig.receivedSslError(ItemWebviewActivity.this, handler);
            }

            // Web pages load in this WebView. Any other scheme (for example the line:// or
            // intent:// a LINE page redirects to) opens in the app that handles it; when no app
            // does, the link is ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url  " + url);

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }

                try {
                    Intent intent;
                    if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e);
                }
                return true;
            }
        });

        if (url.contains("http://")) {
            url = url.replace("http://", "https://");
        } else if (!url.contains("https")) {
            url = BaseConfig.getDomain() + url;
        }

        // Pages on the site identify the signed-in user through the guid cookie; help pages also
        // get is_app=y, as in ItemWebviewNoClickActivity.
        if (isSiteUrl(url)) {
            SharedPreferences guid = getSharedPreferences(DATA, Context.MODE_PRIVATE);
            id = guid.getString(TELNOTOR_ID, null);

            CookieManager cookieManager = CookieManager.getInstance();
            if (id != null) {
                cookieManager.setCookie(url, "guid=" + id);
            }
            if (url.contains("help/index.php")) {
                cookieManager.setCookie(url, "is_app=y");
            }

            String newCookie = cookieManager.getCookie(url);
            Log.i(TAG,"newCookie " + newCookie);

            CookieManager.getInstance().flush();
        }

        Log.i(TAG, "webview.loadUrl " + url);
        showUrlDialog(url);
        webview.loadUrl(url);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the URL about to load, only when BaseConfig.TEST_MODE is set.
     */
    private void showUrlDialog(String url){

        if(BaseConfig.TEST_MODE){
            AlertDialog.Builder builder = new AlertDialog.Builder(ItemWebviewActivity.this);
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

    /**
     * True only when both URLs parse to a host and the hosts match, ignoring case.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String siteHost = Uri.parse(BaseConfig.getDomain()).getHost();
        return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
    }
}
