/*
 * Shows a payment page in a dialog and reports the outcome back through callbacks. The constructor
 * sets up the WebView and builds a GET URL to "/config/aftee_pay.php". The URL carries the fee
 * values, the stored user id as guid and one indexed aid parameter per list entry. The page's
 * console output is the only result channel: marker strings in a message pick which listener to
 * call, and the dialog then closes itself. All the setup happens once, in the constructor, before
 * the page loads.
 */
package tw.com.telnotor.library;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.ArrayList;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;

public class AfteeWebview extends Dialog {
    private static final String TAG = "telnotor_debug";
    /**
     * SharedPreferences file name and key under which the user id is stored; the id is read once
     * in the constructor and sent as guid.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";

    private SucceededListener listener;
    private Error401Listener listener401;
    private Error402Listener listener402;

    private ImageView close_imv;
    private WebView webview;
    private String url = BaseConfig.getDomain();
    private String id;

    /**
     * Every text value except paid is URL-encoded, and aids must be non-null. The three listeners
     * are called without null checks whenever the page logs a matching marker, so each one that
     * can be reached must be supplied.
     */
    public AfteeWebview(Context context, String action, String from, String service_fee, String local_fee,
                        String reward, String system_fee, String paid, ArrayList<String> aids,
                        SucceededListener listener, Error401Listener listener401, Error402Listener listener402) {
        super(context);

        this.listener = listener;
        this.listener401 = listener401;
        this.listener402 = listener402;

        setContentView(R.layout.aftee_webview_dialog);
        if (BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        // Removes the default dialog window background so that only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        webview = (WebView) findViewById(R.id.webview);
        close_imv = (ImageView) findViewById(R.id.close_imv);
        // Closing by hand dismisses the dialog without calling any listener, so callers get no
        // result in this case.
        close_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // Console messages come from page script, so if JavaScript is turned off onConsoleMessage
        // never sees the result markers.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i(TAG , "WebView Console " + consoleMessage.message());

                // These are plain substring tests, checked in this order, and the first match
                // wins. For example, a message holding "error_code:402" calls setAfteeUsed(false),
                // then show402Dialog(true), then dismisses. A message with no marker is only
                // logged, and returning true marks every message as handled.
                if(consoleMessage.message().contains("succeeded:0")){
                    listener.setAfteeUsed(true);
                    dismiss();
                }
                else if (consoleMessage.message().contains("Aftee_close")){
                    listener.setAfteeUsed(false);
                    dismiss();
                }
                else if(consoleMessage.message().contains("error_code:401") || consoleMessage.message().contains("error:401")){
                    listener.setAfteeUsed(false);
                    listener401.showNeedLoginDialog(true);
                    dismiss();
                }
                else if(consoleMessage.message().contains("error_code:402")){
                    listener.setAfteeUsed(false);
                    listener402.show402Dialog(true);
                    dismiss();
                }

                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.i(TAG , "WebView close" );
            }
        });
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are left to BaseConfig.receivedSslError, which gets the handler that
                // decides whether loading goes on.
                BaseConfig.receivedSslError(context, handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading url  " + url);

                // Keeps every navigation inside this WebView; returning true stops the system from
                // passing the link to another app.
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted - Url: " + url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished - Url: " + url);

                super.onPageFinished(view, url);
            }
        });

        String myUrl = BaseConfig.getDomain() + "/config/aftee_pay.php";

        SharedPreferences preferences = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // Null when no user id has been saved yet.
        id = preferences.getString(TELNOTOR_ID, null);

        // paid goes in as it is: callers append "&seller_discount=..." to it.
        String postData1 = "action=" + Uri.encode(action) + "&from=" + Uri.encode(from) + "&service_fee=" + Uri.encode(service_fee) +
                "&local_fee=" + Uri.encode(local_fee) + "&reward=" + Uri.encode(reward)  + "&system_fee=" + Uri.encode(system_fee) +
                "&paid=" + paid + "&guid=" + Uri.encode(id);

        String postData2 = "";
        // Indexes start at 0, so aids ["A", "B"] give "&aid[0]=A&aid[1]=B"; an empty list adds
        // nothing.
        for (int i=0; i < aids.size(); i++){
            String aid = "&aid[" + i + "]=" + Uri.encode(aids.get(i));
            postData2 += aid;
        }

        String postData = postData1 + postData2;

        Log.i(TAG, "postData " +  postData);
        Log.i(TAG, "get url : " + myUrl + "?" + postData);

        // Uses the system http.agent property in place of the WebView's own user agent string.
        String userAgent = System.getProperty("http.agent");
        Log.i(TAG , "userAgent : " + userAgent);

        webview.getSettings().setUserAgentString(userAgent);
        // The parameters travel in the query string of a GET load, not as a POST body.
        webview.loadUrl(myUrl + "?" + postData);
    }

    public interface SucceededListener {
        void setAfteeUsed(Boolean status);
    }

    public interface Error401Listener {
        void showNeedLoginDialog(Boolean needMustLogin);
    }

    public interface Error402Listener {
        void show402Dialog(Boolean need402Dialog);
    }

}
