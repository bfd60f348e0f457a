package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

public class CtbcWebviewActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private WebView webview;

    private TextView back;
    /**
     * These order values come from the intent extras in onCreate and are posted unchanged to the
     * payment page.
     */
    private String payable;
    private String orderId;
    private String token;
    private String checkCode;
    /**
     * Order source code: "0", "1" or "2" selects the jdirectitem, jpshopping or ebayus endpoints
     * and the screen that switchClassFrom flags. It defaults to "0" when the extra is absent.
     */
    private String isShoppingCart;
    /**
     * Sent as isApp=1 in every payment form.
     */
    private String isApp = "1";
    /**
     * These defaults match the "0" source. An isShoppingCart value other than "0", "1" or "2"
     * therefore still posts these URLs, while switchClassFrom flags nothing for it.
     */
    private String returnUrl = BaseConfig.getDomain() + "/app/mystatus/jdirectitem/payment_done.php";
    private String notifyUrl = BaseConfig.getDomain() + "/apis/mystatus/jdirectitem/create_order.php";

    /**
     * Payment page address, read from the telnotor.cardpay.url system property when it is set.
     * onCreate replaces it in test mode.
     */
    private String url = System.getProperty("telnotor.cardpay.url", "https://pay.storefront.example/payment.php");

    /**
     * SharedPreferences file and key that hold the logged-in user's ID, read by
     * getEzwayCheckDataInfo.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private String id;

    /**
     * Endpoint that getEzwayCheckDataInfo posts the check_ezway action to.
     */
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctbc_webview);

        if (BaseConfig.TEST_MODE == true) {
            HTTPSTrustManager.allowAllSSL();
            url = "https://paydev.storefront.example/payment.php";
        }

        // Expects the launching intent to carry an extras bundle. Each missing key falls back to
        // the default given here.
        Bundle b = getIntent().getExtras();
        payable = b.getString("payable", "");
        orderId = b.getString("orderId", "");
        token = b.getString("token", "");
        checkCode = b.getString("checkCode", "");
        isShoppingCart = b.getString("isShoppingCart", "0");
        // Re-derives both callback URLs from the source code. For example, "1" yields
        // .../jpshopping/payment_done.php and .../jpshopping/create_order.php.
        if (isShoppingCart.equals("0")) {
            returnUrl = BaseConfig.getDomain() + "/app/mystatus/jdirectitem/payment_done.php";
            notifyUrl = BaseConfig.getDomain() + "/apis/mystatus/jdirectitem/create_order.php";
        } else if (isShoppingCart.equals("1")) {
            returnUrl = BaseConfig.getDomain() + "/app/mystatus/jpshopping/payment_done.php";
            notifyUrl = BaseConfig.getDomain() + "/apis/mystatus/jpshopping/create_order.php";
        } else if (isShoppingCart.equals("2")) {
            returnUrl = BaseConfig.getDomain() + "/app/mystatus/ebayus/payment_done.php";
            notifyUrl = BaseConfig.getDomain() + "/apis/mystatus/ebayus/create_order.php";
        }

        webview = findViewById(R.id.webview);
        back = findViewById(R.id.back);
        // Going back only finishes; no reload flag is set on this path.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Fits the page to the screen width with pinch zoom, and switches on JavaScript and DOM
        // storage for the loaded pages.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Page console output is routed to logcat; returning true marks the message as handled.
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.i("debug", "WebView Console " + cm.message());
                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are passed, together with their handler, to
                // BaseConfig.receivedSslError, which receives the handler that proceeds with or
                // cancels the load.
                BaseConfig.receivedSslError(CtbcWebviewActivity.this, handler);
            }

            // Returning true tells the WebView that the app handled the navigation. Every branch
            // returns true unless an exception is thrown; then false lets the WebView load the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("debug", "shouldOverrideUrlLoading url  " + url);
                try {
                    // Wallet schemes go to whichever installed app handles ACTION_VIEW for them.
                    // If none does, startActivity throws and the catch below returns false.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent =new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } else {
                        if (url.contains("error_msg=")) {
                            Dialog dialog = new Dialog(CtbcWebviewActivity.this);
                            dialog.setContentView(R.layout.dialog_common);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            // The dialog is not cancelable, so it can only be left through
                            // sure_layout or close_rv, and both of those also finish this
                            // activity.
                            dialog.setCancelable(false);
                            TextView error_msg = dialog.findViewById(R.id.error_msg);
                            // Takes everything after the 10 characters of "error_msg=", including
                            // any later query fields. For example, ...?error_msg=Card%20declined
                            // gives "Card%20declined" before decoding.
                            String tmpStr = url.substring(url.indexOf("error_msg=") + 10);
                            // The URLDecoder.decode(String, Charset) overload is only available
                            // from API 33. Below that the String-named charset overload decodes
                            // it, so "Card%20declined" shows as "Card declined" on every level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                error_msg.setText(URLDecoder.decode(tmpStr, StandardCharsets.UTF_8));
                            } else {
                                error_msg.setText(URLDecoder.decode(tmpStr, "UTF-8"));
                            }
                            RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                            close_rv.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                        } else if (url.contains("letaoapp://")) {
                            getEzwayCheckDataInfo();
                        } else {
                            // Any other URL loads in this same WebView, so the payment flow stays
                            // inside it.
                            view.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    Log.i("debug", "Exception " + e);
                    return false;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("debug", "onPageStarted url  " + url);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.i("debug", "onPageFinished url  " + url);
                super.onPageFinished(view, url);
            }


        });

        // The form is built by joining the fields in this fixed order; returnUrl and notifyUrl
        // reflect the source chosen above.
        String postData = "payable=" + payable + "&isApp=" + isApp + "&orderId=" + orderId + "&token=" + token + "&checkCode=" + checkCode + "&returnUrl=" + returnUrl + "&notifyUrl=" + notifyUrl;
        // postData carries the payment token, so it is only logged in test mode
        if (BaseConfig.TEST_MODE == true) {
            Log.i("debug", "postData " + postData);
        }
        // Sends the bytes as the body of a POST to url. This is the first page load of the
        // activity.
        webview.postUrl(url, postData.getBytes());

    }

    private void getEzwayCheckDataInfo() {
        SharedPreferences shared = getSharedPreferences(DATA, MODE_PRIVATE);
        // id is null when no user is stored; getParams then sends the text "null", because "" +
        // null gives "null".
        id = (shared.getString(TELNOTOR_ID, null));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(CtbcWebviewActivity.this, response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // data arrives as a string and is parsed as a second JSON object;
                            // details below is read the same way.
                            JSONObject dataJSONObj = new JSONObject(jsonObj.getString("data"));
                            // Only code "200" leads to a dialog. Any other code leaves the
                            // activity open with nothing new shown.
                            if (dataJSONObj.getString("code").equals("200")) {
                                JSONObject detailsJSONObj = new JSONObject(dataJSONObj.getString("details"));
                                // An alert of "true" shows the ezway dialog; any other value shows
                                // the payment-complete dialog.
                                if (detailsJSONObj.getString("alert").equals("true")) {
                                    try {
                                        final Dialog dialog = new Dialog(CtbcWebviewActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        dialog.setCancelable(false);
                                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                        // Sure opens AccountPersonalActivity and cancel opens help
                                        // page 282 in ItemWebviewNoClickActivity. Both flag the
                                        // source list and close this screen.
                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Intent intent = new Intent(CtbcWebviewActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                                switchClassFrom();
                                                finish();
                                            }
                                        });
                                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                Intent intent = new Intent(CtbcWebviewActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                                switchClassFrom();
                                                finish();
                                            }
                                        });

                                    } catch (Exception e) {
                                        // If the ezway dialog cannot be built, the activity flags
                                        // the reload and closes as though the user had answered
                                        // it.
                                        Log.i(TAG, "ezway_dialog Exception :  " + e);
                                        switchClassFrom();
                                        finish();
                                    }
                                } else {
                                    final Dialog dialog = new Dialog(CtbcWebviewActivity.this);
                                    dialog.setContentView(R.layout.dialog_common);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    dialog.setCancelable(false);
                                    TextView error_msg = dialog.findViewById(R.id.error_msg);
                                    // The message reads "payment complete".
                                    error_msg.setText("付款完成");
                                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                    sure_layout.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            switchClassFrom();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    RelativeLayout close_rv = dialog.findViewById(R.id.close_rv);
                                    close_rv.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            switchClassFrom();
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            }


                        } catch (Exception e) {
                            // A malformed body or a missing key also flags the reload and closes.
                            Log.i(TAG, "JSONException :  " + e);
                            switchClassFrom();
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout, the activity flags the reload, closes, and
                // shows the error toast.
                switchClassFrom();
                finish();
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(CtbcWebviewActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("action", "check_ezway");
                params.put("id", "" + id);
                // The token field is filled from BaseConfig.getDate().
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }

                return params;
            }
        };
        // A new queue is created for every call and stopped once its request finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        int socketTimeout = 30000; // 30 seconds
        // The first attempt times out after 30 000 ms. The single retry's timeout grows by 30 000
        // × 1f to 60 000 ms, so an unresponsive server is given up after about 90 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Sets the static reload flag on the screen that matches isShoppingCart: "0" sets
     * ItemFunctionActivity, "1" sets JpItemFunctionActivity and "2" sets EbayItemFunctionActivity.
     * Any other value sets nothing.
     */
    private void switchClassFrom() {
        switch (isShoppingCart) {
            case "0":
                ItemFunctionActivity.reload_won = true;
                break;
            case "1":
                JpItemFunctionActivity.reload_cart = true;
                break;
            case "2":
                EbayItemFunctionActivity.reload_won = true;
                break;
        }
    }
}
