/*
 * Opens the site's notice list in a JavaScript-enabled WebView whose client keeps notice pages in
 * place and passes every other clicked URL to a separate screen. The read time is written right
 * after loading starts, so it is stamped even when the page fails to load.
 */
package tw.com.telnotor.yahoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;

/**
 * Site news (最新消息): shows the site's notice list page in a WebView. Notice pages (list and
 * notice_content.php?id=) open in place; any other link opens in ItemWebviewNoClickActivity.
 * Opening this screen stores the read time under NEWS, which NavigationBarUtillity sends to
 * navigate.php as noticeReadTime.
 */
public class AccountNewsActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_NEWS = "NEWS";   //最後閱讀公告的時間
    /**
     * Built once, when the class is initialised, from whatever domain BaseConfig returns at that
     * moment.
     */
    private static final String NEWS_URL = BaseConfig.getDomain() + "/yahoojp/auctions/notice/notice.php?page=1";
    private WebView webview;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_news);

        if(BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        //回上頁
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        // Wide viewport plus overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                BaseConfig.receivedSslError(AccountNewsActivity.this, handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "news url " + url);
                // A substring test, so any URL containing this path stays here, whatever its host
                // or query string.
                if(url.contains("/yahoojp/auctions/notice/")) {
                    //公告列表及內容頁留在本頁
                    view.loadUrl(url);
                } else {
                    // Each outside link starts a new screen with the URL in the extra "url"; the
                    // notice page stays where it was underneath.
                    Intent intent = new Intent(AccountNewsActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                // True in both branches means WebView does no navigation of its own, which is why
                // the in-place case must load the URL itself.
                return true;
            }
        });

        webview.loadUrl(NEWS_URL);

        // The notices count as read once the list is opened. Taipei time, like BaseConfig.getDate.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateformat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        SharedPreferences preferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // onCreate runs again on each recreation, such as a rotation, so every run overwrites the
        // previous read time.
        preferences.edit().putString(TELNOTOR_NEWS, dateformat.format(new Date())).apply();
    }
}
