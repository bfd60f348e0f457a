/*
 * Opens a store-selection page in a WebView by POSTing form parameters to it, then hands the
 * chosen store back to the caller as an activity result with code 711 and finishes. Two routes can
 * carry the selection: the WebChromeClient parses a JSON console message that mentions
 * ezship_storeid, and the FormDataInterface bridge, exposed to page script as FORMOUT, parses an
 * ampersand-joined form string posted to paymentReturnUrl. Both routes write the same six string
 * fields and pack them into a Bundle under the same keys. In test mode
 * HTTPSTrustManager.allowAllSSL is called before anything loads.
 */
package tw.com.telnotor.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tw.com.telnotor.library.HTTPSTrustManager;

public class SevenServiceActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    /**
     * Sent as the url parameter of the POST and compared with String.equals in processFormData, so
     * both uses must produce the identical string.
     */
    private static final  String paymentReturnUrl = BaseConfig.getDomain() + "/app/config/ezship_post.php";
    private WebView webview;
    private TextView back;
    private String ez_servicetype;
    private String url;
    /**
     * These six fields hold the selected store and start as "", so a key the page never sends
     * comes back as an empty string. Values persist across callbacks, so a later message
     * overwrites only the keys it carries.
     */
    private String storeid = "";
    private String storename = "";
    private String address = "";
    private String servicetype = "";
    private String Outside = "";
    private String ship = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_webview);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the launching intent has no extras, so callers must always
        // put at least one extra. A missing ez_servicetype becomes "3".
        ez_servicetype = extras.getString("ez_servicetype", "3");

        // A JVM system property named telnotor.sevenmap.url replaces the built-in page address
        // when it is set.
        url = System.getProperty("telnotor.sevenmap.url", "https://ec.shopping7.com.tw/ec3gmap/emap/eServiceMap.php");

        webview = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        // Overview mode with a wide viewport scales the page to the screen width, and the zoom
        // controls let the user enlarge it again.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        webview.getSettings().setJavaScriptEnabled(true);


        // The store-map page reports the chosen store as a JSON console message
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {

                Log.i(TAG,"WebView Console " + cmsg.message());

                try {
                    // The substring test is a cheap filter, so ordinary console output is only
                    // logged. A message that contains the key but is not valid JSON throws, is
                    // caught below, and leaves the activity open.
                    if (cmsg.message().contains("ezship_storeid")) {
                        JSONObject jsonObject = new JSONObject(cmsg.message());
                        if (jsonObject.has("ezship_storeid")){
                            storeid = jsonObject.getString("ezship_storeid");
                        }

                        if (jsonObject.has("ezship_storename")){
                            storename = jsonObject.getString("ezship_storename");
                        }

                        if (jsonObject.has("ezship_address")){
                            address = jsonObject.getString("ezship_address");
                        }

                        if (jsonObject.has("ezship_servicetype")){
                            servicetype = jsonObject.getString("ezship_servicetype");
                        }

                        if (jsonObject.has("ezship_outside")){
                            Outside = jsonObject.getString("ezship_outside");
                        }

                        if (jsonObject.has("ezship_ship")){
                            ship = jsonObject.getString("ezship_ship");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("storeid", storeid);
                        bundle.putString("storename", storename);
                        bundle.putString("address", address);
                        bundle.putString("servicetype", servicetype);
                        bundle.putString("Outside", Outside);
                        bundle.putString("ship", ship);
                        // The result reuses the launching intent with the store extras added, so
                        // any extras the caller sent come back alongside them.
                        setResult(711,getIntent().putExtras(bundle));

                        finish();
                    }
                } catch (Exception e){
                    Log.d(TAG,"711 Exception e : "+e);
                }

                // Returning true marks every console message as handled, including those that were
                // not parsed.
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Cancelling on every SSL error means a page whose certificate fails to verify is
                // not loaded, and the user sees no prompt.
                handler.cancel();
            }
        });

        // The POST body pairs the caller's service type with paymentReturnUrl. Those two values
        // are placed into the string as they are, and getBytes uses the platform default charset.
        String postDataString = "uid=YOUR_UID&eshopid=YOUR_ESHOP_ID&servicetype=" + ez_servicetype + "&url=" + paymentReturnUrl + "&display=page&charset=utf-8&hasoutside=y";

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // The name FORMOUT must match the window.FORMOUT calls in jsCode, or page script cannot
        // reach processFormData and noPostData.
        webview.addJavascriptInterface(new FormDataInterface(),"FORMOUT");
        webview.postUrl(url, postDataString.getBytes());

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * WebViewClient variant that sends SSL errors to BaseConfig.receivedSslError and logs each
     * finished page URL.
     */
    private class CustomWebViewClient extends WebViewClient {
        private static final String DEBUG_TAG = "CustomWebClient";
        /**
         * For each form in the document, the script joins name=value& pairs from its elements and
         * passes them with form.action to FORMOUT.processFormData. When the page has no forms it
         * calls FORMOUT.noPostData instead.
         */
        private final String jsCode = "function parseForm(form){var values='';for(var i=0 ; i< form.elements.length; i++){   values+=form.elements[i].name+'='+form.elements[i].value+'&'}var url=form.action;console.log('parse form fired');window.FORMOUT.processFormData(url,values);   }for(var i=0 ; i< document.forms.length ; i++){   parseForm(document.forms[i]);};if(document.forms.length == 0){ window.FORMOUT.noPostData() }";

        @Override
        @JavascriptInterface
        public void onPageStarted (WebView view, String url, Bitmap favicon){
            super.onPageStarted(view,url,favicon);

        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            BaseConfig.receivedSslError(SevenServiceActivity.this,handler);
        }

        @Override
        @JavascriptInterface
        public void onPageFinished ( WebView view, String url){
            Log.d(TAG, "onPageFinished - Url: " + url);
            super.onPageFinished(view, url);
        }
    }

    public class FormDataInterface {

        @JavascriptInterface
        public void processFormData(String url, final String formData) {
            Log.d(TAG, "processFormData Url: " + url + " form data " + formData);
            // Only forms posted to paymentReturnUrl are accepted. Any other action URL is logged
            // and ignored, and the activity stays open.
            if(url.equals(paymentReturnUrl)){
                Map<String, String> values = new HashMap<String, String>();

                // String.split drops trailing empty strings, so "storeid=12&storename=A&" yields
                // two pairs. A pair with an empty value such as "address=" splits to one element,
                // and one such as "a=b=c" splits to three. Both fail the length-2 check and are
                // skipped.
                String[] params = formData.split("&");
                for (String param: params) {
                    String[] paramSplit = param.split("=");
                    if (paramSplit.length == 2) {
                        Log.d(TAG, "Name: " + paramSplit[0] + " value: " + paramSplit[1]);

                        if (paramSplit[0].equals("storeid")){
                            storeid = paramSplit[1];
                        }

                        if (paramSplit[0].equals("storename")){
                            storename = paramSplit[1];
                        }

                        if (paramSplit[0].equals("address")){
                            address = paramSplit[1];
                        }

                        if (paramSplit[0].equals("servicetype")){
                            servicetype = paramSplit[1];
                        }

                        if (paramSplit[0].equals("Outside")){
                            Outside = paramSplit[1];
                        }

                        if (paramSplit[0].equals("ship")){
                            ship = paramSplit[1];
                        }

                        values.put(paramSplit[0],paramSplit[1]);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("storeid", storeid);
                bundle.putString("storename", storename);
                bundle.putString("address", address);
                bundle.putString("servicetype", servicetype);
                bundle.putString("Outside", Outside);
                bundle.putString("ship", ship);
                setResult(711,getIntent().putExtras(bundle));

                finish();
            }

        }

        /**
         * Shows a dialog saying no data was found. back_layout only dismisses it, while
         * cancel_layout dismisses it and opens a fixed status page in an external browser through
         * ACTION_VIEW.
         */
        @JavascriptInterface
        public void noPostData(){
            Log.d(TAG, "noPostData ");
            final Dialog mDialog = new Dialog(SevenServiceActivity.this);
            mDialog.setContentView(R.layout.watchlist_delete_dialog);
            mDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            RelativeLayout cancel_layout = mDialog.findViewById(R.id.back_layout);
            cancel_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            TextView tracklist_alert1 = mDialog.findViewById(R.id.tracklist_alert1);
            tracklist_alert1.setText(getString(R.string.seven_no_data));
            TextView tracklist_alert3 = mDialog.findViewById(R.id.tracklist_alert3);
            tracklist_alert3.setText(getString(R.string.sure));
            RelativeLayout ok_layout = mDialog.findViewById(R.id.cancel_layout);
            ok_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/config/mystatus.php"));
                    startActivity(browserIntent);
                }
            });

        }
    }


}
