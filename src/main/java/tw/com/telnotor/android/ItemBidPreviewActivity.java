/*
 * Shows a bid preview for one auction item and submits a bid, buy-now or cart order to the server.
 * onCreate reads the item fields from the Intent extras, binds them in initData, and, when a user
 * ID is stored, posts them to the preview endpoint, whose reply parseBidJson turns into minimum
 * bid, exchange rate, quantity rules and buy-now price. Each button sets the shared bidtype,
 * maxbid and quantity fields, validates, may confirm, then calls setBidDataInfo.
 * parseLastBidResultJson picks a dialog from the returned error_code and sets static
 * ItemPageActivity flags. Handler messages 1 then 2 re-read the item and rerun the preview.
 */
package tw.com.telnotor.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.yahoo.AccountPersonalActivity;

/**
 * State lives in mutable String fields shared by the click handlers, the request builders and the
 * response parsers. Prices and counts stay as text and are parsed with Double.parseDouble when
 * needed. bidtype holds "1", "2", "4" or "6" depending on which button was pressed. It stays set
 * until the next press, because the bid result parser reads it after the network round trip.
 */
public class ItemBidPreviewActivity extends AppCompatActivity {
    //url
    private static String BID_PREVIEW_URL = BaseConfig.getDomain() + "/app/yahoo/bid_preview.php";
    /**
     * Only setBidDataInfo posts to this endpoint. Its request is sent with retries turned off.
     */
    private static String PLACE_BID_URL = BaseConfig.getDomain() + "/app/yahoo/placebid.php";
    /**
     * Read only by handler message 1, which re-fetches price, minimum bid, offer flag, quantity
     * and buy-now price after a bid reply with error_code "93" for bidtype "1".
     */
    private static String LIST_URL = BaseConfig.getDomain() + "/app/yahoo/item.php";
    //
    private double rate_jpy = 0.27;
    /**
     * Groups thousands and drops the fraction, rounding half-even. For example, 1234567 formats as
     * "1,234,567" and 12345.6 as "12,346".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###"); //幣值: 加 , 逗點
    /**
     * Read from the extras. When true, initData hides the bid and buy-now sections and shows the
     * cart section rl5.
     */
    private Boolean IsShoppingCartEnabled = false;
    //元件
    private TextView back, title, bid_buy_price, bid_buy_price_nt, bid_num_lave, bid_id, bid_seller, bid_rating, bid_max_nt,
            bid_buy_price_nt2, bid_num_lave2, bid_num_lave3, bid_min_nt, bid_buy_price2, bid_min, bid_max_num, bid_had;
    /**
     * btn_last sends bidtype "2" and btn_immediately sends "1"; both go through the same amount
     * checks. btn_buy_now sends "4" and btn_buy_shopping sends "6", both at the buy-now price.
     * btn_last starts hidden and is shown only when the preview reply says BidTypeLast is "true".
     */
    private AppCompatButton btn_last, btn_immediately, btn_buy_now, btn_buy_shopping;
    /**
     * rl3 and rl4 are the buy-now related sections hidden by initData or parseBidJson. rl5 is the
     * cart section shown only in cart mode.
     */
    private RelativeLayout rl3, rl4, rl5;
    /**
     * bid_num, bid_num2 and bid_num3 hold the quantity for the bid, buy-now and cart sections
     * respectively. bid_max holds the bid amount in yen typed by the user.
     */
    private EditText bid_num, bid_num2, bid_num3, bid_max;
    /**
     * centerLine3 is hidden together with rl3 every time rl3 is hidden.
     */
    private ImageView img, centerLine3;
    /**
     * The buy-now button refuses to proceed until this box is ticked. The cart button does not
     * check it.
     */
    private CheckBox cb;

    //variable
    private String item_title, item_id, endtime, seller_id, seller_rating_p, seller_rating_n, seller_rating,
            currentprice, bidorbuy, mintobid, isoffer, set_isoffer, set_isauto, quantity, isautoext, image1, bidtype, id, isstore;// 出價
    /**
     * These values are never shown on this screen. They are copied from the extras and forwarded
     * unchanged to both the preview and bid requests.
     */
    private String title_encode, item_condition, contactHour, categoryidpath, categorypath;// 其他
    /**
     * A copy of the first mintobid extra, which is never overwritten. The buy-now and cart
     * confirmations replace mintobid with the buy-now price, and this copy lets a failed order put
     * the old value back.
     */
    private String origin_mintobid;
    /**
     * Starts as the extra of the same name. parseBidJson replaces it whenever the preview reply
     * carries one, and every preview and bid request sends the latest value.
     */
    private String prevent_token;//預防手刀
    /**
     * Shared by getDataInfo and handler message 1, each of which replaces it with a new dialog.
     * setBidDataInfo uses its own local dialog instead, so a bid in flight does not overwrite this
     * one.
     */
    private TelnotorDialog progressDialog;

    /**
     * Created at the end of onCreate. Only the error_code "93" branch of parseLastBidResultJson
     * posts to it, so it always exists before it is first used.
     */
    private Handler handler;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    //
    private static final String TAG = "telnotor_debug";
    /**
     * Preference file and key where the logged-in user ID is stored. checkLogin reads them.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";


    /**
     * Order matters here. The extras must be read before initData, because initData compares
     * currentprice with bidorbuy and parses seller_rating. initData must bind the views before
     * getDataInfo starts, because the preview reply writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_bid_preview);
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL(); // 測試模式下允許所有憑證
        //取得其他頁面的傳值
        Bundle bundle = getIntent().getExtras();
        item_title = bundle.getString("item_title", null);//title
        item_id = bundle.getString("item_id", null);//編號
        endtime = bundle.getString("endtime", null);//日期
        seller_id = bundle.getString("seller_id", null);//賣家ID
        seller_rating = bundle.getString("seller_rating", null);//好評價百分比
        seller_rating_p = bundle.getString("seller_rating_p", null);//好評
        seller_rating_n = bundle.getString("seller_rating_n", null);//壞評

        currentprice = bundle.getString("currentprice", null);//現在出價
        bidorbuy = bundle.getString("bidorbuy", null);//現在一口價
        mintobid = bundle.getString("mintobid", null);//最低出價
        // Read from the same key as mintobid, but only this copy survives the overwrite done by
        // the buy-now and cart confirmations.
        origin_mintobid = bundle.getString("mintobid", null);//最低出價 保存最原始的
        isoffer = bundle.getString("isoffer", null);//是否開啟議價
        quantity = bundle.getString("quantity", null);//出價數量
        isautoext = bundle.getString("isautoext", null);//自動延長
        image1 = bundle.getString("image1", null);//商品圖片
        isstore = bundle.getString("isstore", null);//是否為商店
        title_encode = bundle.getString("title_encode", null);
        item_condition = bundle.getString("item_condition", null);
        contactHour = bundle.getString("contactHour", null);
        categoryidpath = bundle.getString("categoryidpath", null);
        categorypath = bundle.getString("categorypath", null);
        // Read with getBoolean, not getString, so the caller must put a boolean extra; otherwise
        // the default false applies.
        IsShoppingCartEnabled = bundle.getBoolean("IsShoppingCartEnabled", false);


        // Kept in a field so parseBidJson can replace it and setBidDataInfo can send the newest
        // value.
        prevent_token = bundle.getString("prevent_token", null);

        // Views are bound and filled from the extras first, so the screen shows the passed-in data
        // while the preview request is in flight.
        initData();

        // checkLogin also stores the user ID in id, which the preview request sends. When no ID is
        // stored, a toast is shown and no preview is requested, so the server-driven fields such
        // as set_isoffer and set_isauto stay null.
        if (checkLogin())
            getDataInfo();


        // A message with what == 1 re-fetches the item from LIST_URL; when that reply arrives,
        // what == 2 is sent, which reruns getDataInfo so the preview reflects the new figures.
        // Other values are ignored.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Replaces the shared progressDialog field, so the callbacks below dismiss
                    // this new instance.
                    case 1:
                        progressDialog = new TelnotorDialog(ItemBidPreviewActivity.this);
                        progressDialog.show();

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        BaseConfig.checkNeedLogin(ItemBidPreviewActivity.this, response);
                                        // parseItemJson overwrites currentprice, mintobid,
                                        // isoffer, quantity and bidorbuy before the preview is
                                        // requested again through message 2, so the rerun sends
                                        // the fresh figures.
                                        parseItemJson(response);
                                        progressDialog.dismiss();
                                        // Sent only after a successful HTTP reply, even if parsing
                                        // failed. A network error stops the chain, and the preview
                                        // is not rerun.
                                        handler.sendEmptyMessage(2);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On failure the spinner is closed and the screen keeps
                                        // its old figures.
                                        Log.i("telnotor_debug", "error" + error);
                                        progressDialog.dismiss();
                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley builds the form body from this map when it sends the
                                // request, so it reads item_id and id at send time, not at
                                // creation time.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("action", "list");
                                params.put("item_id", item_id);
                                params.put("tokon", BaseConfig.getDate());
                                // Calling checkLogin here refreshes id from preferences, and shows
                                // the login toast again if the user ID has been removed.
                                if (checkLogin())
                                    params.put("id", id);
                                //開測試模式
                                if (BaseConfig.TEST_MODE) {
                                    Log.i(TAG, "URL:" + LIST_URL);
                                    Log.i(TAG, "params:" + params);
                                }
                                return params;
                            }
                        };

                        RequestQueue queue = getRequestQueue();
                        // Allows a 30-second socket timeout with Volley's default retry count and
                        // backoff. Repeating this read request is harmless, unlike the bid
                        // request.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                30000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(stringRequest);

                        break;
                    // Arrives from the list reply above and rebuilds the preview with the updated
                    // fields.
                    case 2:
                        getDataInfo();
                        break;
                }

            }
        };


    }


    /**
     * Stopping the shared queue halts its dispatchers, so requests not yet handled are not
     * processed after the activity is gone. Late replies are therefore not parsed into destroyed
     * views.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * One queue per activity instance, created on first use and reused by every request in this
     * class.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Expects the reply to hold Result as a JSON string or object; getString returns either as
     * text, which is then parsed again. A reply without Result leaves every field unchanged.
     */
    private void parseItemJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("Result"))
            {
                String Result = jsonObject.getString("Result");
                JSONObject jsonResult = new JSONObject(Result);

                // getString throws on a missing key, so a Result lacking Price, MinToBid, IsOffer
                // or Quantity stops parsing at that key. Keys read before it keep their new
                // values.
                currentprice = jsonResult.getString("Price");
                mintobid = jsonResult.getString("MinToBid");
                isoffer = jsonResult.getString("IsOffer");
                quantity = jsonResult.getString("Quantity");
                // When Bidorbuy is absent, "0" is stored. The click handlers then skip the buy-now
                // limit check because 0 is not greater than 0.
                if (jsonResult.has("Bidorbuy"))
                    bidorbuy = jsonResult.getString("Bidorbuy");
                else
                    bidorbuy = "0";
            }
        } catch (
                JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            // The caller's onResponse also dismisses this same dialog right after this method
            // returns.
            progressDialog.dismiss();
        }
    }

    /**
     * Returns whether a user ID is stored, and as a side effect copies that ID, or null, into the
     * id field. Every call without a stored ID shows the login toast, including the call made
     * while building the list request.
     */
    private Boolean checkLogin() {
        SharedPreferences settings = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // The default null marks the logged-out case. An empty stored string still counts as
        // logged in.
        id = settings.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            // Shown with LENGTH_LONG; the activity stays open either way.
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Binds every view, applies the visibility rules that depend only on the extras, shows the
     * passed-in item data and registers the click and text listeners. It must run after the extras
     * are read and before any reply writes to the views.
     */
    private void initData() {
        //get path 按鈕
        back = findViewById(R.id.back);
        //get path 照片
        img = findViewById(R.id.img);
        //get path 標題text
        title = findViewById(R.id.title);
        bid_id = findViewById(R.id.bid_id);
        bid_seller = findViewById(R.id.bid_seller);
        bid_rating = findViewById(R.id.bid_rating);
        bid_max_num = findViewById(R.id.bid_max_num);
        bid_had = findViewById(R.id.bid_had);
        //get path 最低出價
        bid_min = findViewById(R.id.bid_min);
        bid_min_nt = findViewById(R.id.bid_min_nt);
        //get path 輸入出價欄
        bid_max = findViewById(R.id.bid_max);
        bid_max_nt = findViewById(R.id.bid_max_nt);
        //last按鈕
        btn_last = findViewById(R.id.btn_last);
        //立即出價按鈕
        btn_immediately = findViewById(R.id.btn_immediately);
        btn_buy_now = findViewById(R.id.btn_buy_now);
        rl4 = findViewById(R.id.rl4);
        bid_buy_price = findViewById(R.id.bid_buy_price);
        bid_buy_price_nt = findViewById(R.id.bid_buy_price_nt);
        bid_num_lave = findViewById(R.id.bid_num_lave);
        bid_num = findViewById(R.id.bid_num);
        bid_num2 = findViewById(R.id.bid_num2);
        rl3 = findViewById(R.id.rl3);
        cb = findViewById(R.id.cb);
        centerLine3 = findViewById(R.id.centerLine3);

        bid_buy_price2 = findViewById(R.id.bid_buy_price2);
        bid_buy_price_nt2 = findViewById(R.id.bid_buy_price_nt2);
        bid_num_lave2 = findViewById(R.id.bid_num_lave2);

        bid_num_lave3 = findViewById(R.id.bid_num_lave3);
        bid_num3 = findViewById(R.id.bid_num3);
        btn_buy_shopping = findViewById(R.id.btn_buy_shopping);
        rl5 = findViewById(R.id.rl5);

        //設定 立即購買 和立即出價 是否顯示
        if (currentprice.equals(bidorbuy)) {
            // When the current price equals the buy-now price as text, rl3 and its divider are
            // hidden. The match is exact: "1000" and "1000.0" differ.
            rl3.setVisibility(View.GONE);
            centerLine3.setVisibility(View.GONE);
        }
        // 購物車模式 顯示購物車相關出價
        if (IsShoppingCartEnabled) {
            // Cart mode hides rl3, its divider and rl4, and shows rl5, overriding the rule above
            // whatever the prices are.
            rl3.setVisibility(View.GONE);
            centerLine3.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
            rl5.setVisibility(View.VISIBLE);
        }

        // Hidden until parseBidJson sees BidTypeLast equal to "true".
        btn_last.setVisibility(View.GONE);

        //先取得 在其他頁面的傳值
        title.setText(item_title);
        // item_id, seller_id and the rating are shown as received, before the preview reply
        // arrives.
        bid_id.setText(item_id);
        bid_seller.setText(seller_id);
        // Float.valueOf normalises the rating text, so "98" is shown as "98.0". A null or
        // non-numeric rating extra throws here.
        bid_rating.setText(" " + Float.valueOf(seller_rating) + getString(R.string.item_percentage) + " ( " + seller_rating_p + " - " + seller_rating_n + " ) ");
        //load picture
        Glide.with(this).load(image1).error(R.drawable.icon_oops).fitCenter().into(img);

        // 輸入日幣 轉臺幣
        bid_max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is updated while the field is empty, so the last NT figure stays on
                // screen after the field is cleared.
                if (bid_max.getText().toString().length() > 0) {
                    // Multiplies the typed yen by rate_jpy and truncates toward zero. With the
                    // default rate 0.27, an input of 12345 gives 3333.15, so 3333 is shown as
                    // "3,333". The rate changes once parseBidJson reads ExchangeRateJPY.
                    int int_jp = (int) (Double.parseDouble(bid_max.getText().toString()) * rate_jpy);
                    bid_max_nt.setText(getString(R.string.category_nt) + mDecimalFormat.format(int_jp) + getString(R.string.category_nt_dollar));
                }

            }
        });
        // Closes the screen without setting any ItemPageActivity flag.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //返回上一頁按鈕
                finish();
            }
        });
        // Uses the same checks and confirmation flow as btn_immediately. Only bidtype differs,
        // which later changes how parseLastBidResultJson treats error_code "93".
        btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Written before validation, so the value stays set even when a toast rejects the
                // input.
                bidtype = "2";
                // maxbid is shared with setBidDataInfo, which sends the text exactly as typed.
                maxbid = bid_max.getText().toString();
                // An empty quantity field stops the bid with a toast before any amount check runs.
                if (bid_num.getText().toString().length() == 0) {
                    Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                } else {
                    // The typed quantity replaces the value from the extras and goes into the bid
                    // request.
                    quantity = bid_num.getText().toString();
                    // Checks run in this order and the first match wins. An empty or too-small
                    // amount shows a toast; an amount at or above a nonzero buy-now price shows
                    // another toast; large amounts ask for confirmation; any other amount is sent
                    // at once. For example, with mintobid 100 and bidorbuy 500, an amount of 80 or
                    // 600 is refused and 300 is sent.
                    if (maxbid.length() == 0 || Double.parseDouble(maxbid) < Double.parseDouble(mintobid))
                        Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert) + mintobid + getString(R.string.bid_dollar), Toast.LENGTH_LONG).show();
                    else if ((int) Double.parseDouble(bidorbuy) > 0 && (int) Double.parseDouble(maxbid) >= (int) Double.parseDouble(bidorbuy)) {
                        // Comparisons use whole yen: 499.9 against a buy-now price of 500 becomes
                        // 499 and passes.
                        Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert2), Toast.LENGTH_LONG).show();
                    } else if ((int) Double.parseDouble(mintobid) < 5000 && (int) Double.parseDouble(maxbid) > 45000) {
                        // Reached when mintobid is under 5000 and maxbid is over 45000. For
                        // example, mintobid 3000 and maxbid 50000 open this confirmation. The bid
                        // is sent only if the user taps its second button.
                        try {
                            final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                            // This layout's back_layout dismisses, and its cancel_layout is the
                            // confirming action that sends the bid.
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            // user content
                            TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                            // The message embeds the amount as typed, so the user confirms the
                            // exact text that will be sent.
                            tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3));
                            TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                            tracklist_alert3.setText(getString(R.string.sure));
                            //click event
                            //back
                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            // Dismissing sends nothing; maxbid and bidtype keep their values until
                            // the next press.
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v3) {
                                    dialog.dismiss();
                                }
                            });
                            //cancel
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            // Sends the bid first and then closes the dialog. The request runs on
                            // its own, so the close does not wait for the reply.
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v2) {
                                    // http post
                                    setBidDataInfo();
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            Log.i(TAG, "Exception " + e);
                        }

                    } else if ((int) Double.parseDouble(mintobid) >= 5000 && (int) Double.parseDouble(maxbid) > (int) Double.parseDouble(mintobid) * 7) {
                        // Reached when mintobid is at least 5000 and maxbid exceeds seven times
                        // mintobid. For example, with mintobid 6000 the limit is 42000. An amount
                        // of 400000 is over 300000 and gets this caution dialog, which offers no
                        // way to send. An amount of 50000 gets the confirm dialog below.
                        if ((int) Double.parseDouble(maxbid) > 300000) {
                            try {
                                final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                                // This layout has only the know_layout button, which just
                                // dismisses, so no bid is placed on this path.
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                // user content
                                ImageView if_tick = dialog.findViewById(R.id.if_tick);
                                if_tick.setBackgroundResource(R.drawable.icon_popup_caution);
                                TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(getString(R.string.bidpreview_dialog4));
                                // bid_alert4 爲非必要提示 可刪除
                                TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                bid_alert4.setVisibility(View.GONE);
                                //click event
                                //back
                                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                // Only closes the dialog; the user must lower the amount and press
                                // again.
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v3) {
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        } else {
                            try {
                                // Same confirmation as the low-minimum case above: sending happens
                                // only from cancel_layout.
                                final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                                dialog.setContentView(R.layout.watchlist_delete_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                // user content
                                TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                                tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3));
                                TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                                tracklist_alert3.setText(getString(R.string.sure));
                                //click event
                                //back
                                RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                                back_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v3) {
                                        dialog.dismiss();
                                    }
                                });
                                //cancel
                                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {
                                        // http post
                                        setBidDataInfo();
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        }

                    } else {
                        // http post
                        setBidDataInfo();
                    }

                }

            }
        });
        // Same flow as btn_last, reading the same bid_num and bid_max fields, but it sends bidtype
        // "1". For that type, error_code "93" triggers the refresh chain.
        btn_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Read by setBidDataInfo and by both result handlers after the reply.
                bidtype = "1";
                maxbid = bid_max.getText().toString();
                if (bid_num.getText().toString().length() == 0) {
                    Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                } else {
                    quantity = bid_num.getText().toString();
                    if (maxbid.length() == 0 || Double.parseDouble(maxbid) < Double.parseDouble(mintobid))
                        Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert) + mintobid + getString(R.string.bid_dollar), Toast.LENGTH_LONG).show();
                    else if ((int) Double.parseDouble(bidorbuy) > 0 && (int) Double.parseDouble(maxbid) >= (int) Double.parseDouble(bidorbuy)) {
                        Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert2), Toast.LENGTH_LONG).show();
                    } else if ((int) Double.parseDouble(mintobid) < 5000 && (int) Double.parseDouble(maxbid) > 45000) {
                        try {
                            final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            // user content
                            TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                            tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3));
                            TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                            tracklist_alert3.setText(getString(R.string.sure));
                            //click event
                            //back
                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v3) {
                                    dialog.dismiss();
                                }
                            });
                            //cancel
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v2) {
                                    // http post
                                    setBidDataInfo();
                                    dialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            Log.i(TAG, "Exception " + e);
                        }

                    } else if ((int) Double.parseDouble(mintobid) >= 5000 && (int) Double.parseDouble(maxbid) > (int) Double.parseDouble(mintobid) * 7) {
                        if ((int) Double.parseDouble(maxbid) > 300000) {
                            try {
                                final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                                dialog.setContentView(R.layout.bid_preview_dialog_last);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                // user content
                                ImageView if_tick = dialog.findViewById(R.id.if_tick);
                                if_tick.setBackgroundResource(R.drawable.icon_popup_caution);
                                TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                                bid_alert3.setText(getString(R.string.bidpreview_dialog4));
                                // bid_alert4 爲非必要提示 可刪除
                                TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                                bid_alert4.setVisibility(View.GONE);
                                //click event
                                //back
                                RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                know_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v3) {
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        } else {
                            try {
                                final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                                dialog.setContentView(R.layout.watchlist_delete_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.show();
                                // user content
                                TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                                tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3));
                                TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                                tracklist_alert3.setText(getString(R.string.sure));
                                //click event
                                //back
                                RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                                back_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v3) {
                                        dialog.dismiss();
                                    }
                                });
                                //cancel
                                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {
                                        // http post
                                        setBidDataInfo();
                                        dialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        }

                    } else {
                        // http post
                        setBidDataInfo();
                    }

                }

            }
        });
        // Buys at the buy-now price. It needs a quantity in bid_num2 and a ticked cb, then always
        // asks for confirmation before sending bidtype "4".
        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Set before validation, like the bid buttons.
                bidtype = "4";
                // Truncates the buy-now price to whole yen; "1500.0" becomes "1500". A bidorbuy
                // that is not numeric throws here, before any check.
                maxbid = String.valueOf((int) Double.parseDouble(bidorbuy));
                // A missing quantity is checked before the checkbox, so only one toast appears per
                // press.
                if (bid_num2.getText().toString().length() == 0)
                    Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                else if (!cb.isChecked())
                    Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.yahoo_buy_now_hint2), Toast.LENGTH_LONG).show();
                else {
                    // 按立即購買 顯示 confirm dialog
                    try {
                        // Taken from the buy-now section's own quantity field, not from bid_num.
                        quantity = bid_num2.getText().toString();
                        final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                        dialog.setContentView(R.layout.watchlist_delete_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // user content
                        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(getString(R.string.bidpreview_dialog1));
                        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));
                        //click event
                        //back
                        RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v3) {
                                dialog.dismiss();
                            }
                        });
                        //cancel
                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v2) {
                                // Just before sending, the minimum bid is set to the buy-now
                                // price, so mintobid and maxbid match in the request.
                                // origin_mintobid keeps the old value so a failed order can
                                // restore it.
                                mintobid = String.valueOf((int) Double.parseDouble(bidorbuy));
                                // http post
                                setBidDataInfo();
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e);
                    }
                }
            }
        });

        // Cart order at the buy-now price with bidtype "6". It needs only a quantity in bid_num3;
        // the checkbox is not consulted.
        btn_buy_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Besides choosing the request type, "6" makes the success dialog show the cart
                // wording.
                bidtype = "6";
                maxbid = String.valueOf((int) Double.parseDouble(bidorbuy));
                // An empty cart quantity shows the same toast as the other buttons and sends
                // nothing.
                if (bid_num3.getText().toString().length() == 0)
                    Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                else {
                    try {
                        quantity = bid_num3.getText().toString();
                        final Dialog dialog = new Dialog(ItemBidPreviewActivity.this);
                        dialog.setContentView(R.layout.watchlist_delete_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // user content
                        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(getString(R.string.bidpreview_dialog8));
                        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));
                        //click event
                        //back
                        RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v3) {
                                dialog.dismiss();
                            }
                        });
                        //cancel
                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v2) {
                                // Same temporary overwrite as buy-now: restored from
                                // origin_mintobid when the request or the order fails.
                                mintobid = String.valueOf((int) Double.parseDouble(bidorbuy));
                                // http post
                                setBidDataInfo();
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e);
                    }
                }
            }
        });
    }

    /**
     * Posts the current item fields to the preview endpoint and hands the reply to parseBidJson.
     * It runs from onCreate when a user ID exists and again from handler message 2. Each call
     * replaces the shared progressDialog.
     */
    private void getDataInfo() {
        // http post
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // The reply is handled on the main thread, so parseBidJson can write to the views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_PREVIEW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        // BaseConfig.checkNeedLogin sees the raw reply before parsing, and
                        // parseBidJson still runs afterwards.
                        BaseConfig.checkNeedLogin(ItemBidPreviewActivity.this, response);
                        //get Json data
                        parseBidJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley sends the request, so after a refresh it sends the
                // figures that parseItemJson just wrote.
                params.put("action", "list");
                // The encoded title is sent under item_title; the plain title is used only for
                // display.
                params.put("item_title", title_encode);
                params.put("item_id", item_id);
                params.put("endtime", endtime);
                params.put("seller_id", seller_id);
                params.put("seller_rating", seller_rating);
                params.put("seller_rating_p", seller_rating_p);
                params.put("seller_rating_n", seller_rating_n);

                params.put("currentprice", currentprice);
                params.put("bidorbuy", bidorbuy);
                params.put("mintobid", mintobid);
                params.put("isoffer", isoffer);
                params.put("quantity", quantity);
                params.put("isautoext", isautoext);

                // Holds whatever the latest checkLogin call stored, which may be null.
                params.put("id", id);
                params.put("contactHour", contactHour);
                params.put("condition", item_condition);
                params.put("categoryidpath", categoryidpath);
                params.put("categorypath", categorypath);
                params.put("prevent_token", prevent_token);//預防手刀
                // Both this key and the tokon spelling must match what the server reads.
                params.put("tokon", BaseConfig.getDate());
                //開測試模式
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(BID_PREVIEW_URL, params.toString());
                return params;
            }

        };

        // Same timeout and retry settings as the list request; retrying this read has no side
        // effect.
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Fills the bid screen from the preview reply. Item and Member carry the figures;
     * prevent_token and error_code are read at the top level whether or not Item is present. A
     * missing key or non-numeric price throws JSONException or NumberFormatException. Only the
     * first is caught, and it leaves the views half filled.
     */
    private void parseBidJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Member is read only when Item is present, and getString throws if Member is missing.
            if (jsonObject.has("Item"))
            {
                String Item = jsonObject.getString("Item");
                // Like Item, Member is read as text and parsed again into its own object.
                String Member = jsonObject.getString("Member");

                JSONObject jsonItem = new JSONObject(Item);
                JSONObject jsonMember = new JSONObject(Member);

                // Both counts are shown exactly as the server sends them.
                bid_max_num.setText(jsonMember.getString("MyMaxBidNum"));
                bid_had.setText(jsonMember.getString("MyBiddenNum"));
                // The yen and NT minimum figures come straight from the server; no local rate is
                // applied to them.
                bid_min.setText(
                        mDecimalFormat.format(Double.parseDouble(jsonItem.getString("MinToBid"))) + getString(R.string.bid_dollar));
                bid_min_nt.setText(
                        getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(jsonItem.getString("MinToBidTW"))) + getString(R.string.category_nt_dollar));
                // Setting bid_max fires the TextWatcher, which writes an NT value computed with
                // the old rate_jpy. The next statement then overwrites that label with the
                // server's MinToBidTW, so this order keeps the server figure on screen.
                bid_max.setText(jsonItem.getString("MinToBid"));
                bid_max_nt.setText(
                        getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(jsonItem.getString("MinToBidTW"))) + getString(R.string.category_nt_dollar));
                // Updated after the prefill above, so the new rate applies only to later typing in
                // bid_max.
                rate_jpy = Double.parseDouble(jsonItem.getString("ExchangeRateJPY"));
                //*** 數量相關
                set_isoffer = jsonItem.getString("IsOffer");
                // Only the exact text "false" maps to "0"; any other value, including a
                // missing-but-null text, maps to "1".
                if (jsonItem.getString("IsAutoExt").equals("false"))
                    set_isauto = "0";
                else
                    set_isauto = "1";
                // Values other than "true" or "false" leave the button as it was.
                if (jsonItem.getString("BidTypeLast").equals("true"))
                    btn_last.setVisibility(View.VISIBLE);
                else if (jsonItem.getString("BidTypeLast").equals("false"))
                    btn_last.setVisibility(View.GONE);
                // A quantity of exactly "1" fixes all three quantity fields to 1 and makes them
                // non-editable. They get a transparent background and are moved to the right edge
                // of their layout.
                if (jsonItem.getString("Quantity").equals("1")) {
                    bid_num.setText(jsonItem.getString("Quantity"));
                    bid_num.setClickable(false);
                    bid_num.setCursorVisible(false);
                    bid_num.setLongClickable(false);
                    bid_num.setFocusable(false);
                    bid_num.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    bid_num2.setText(jsonItem.getString("Quantity"));
                    bid_num2.setClickable(false);
                    bid_num2.setCursorVisible(false);
                    bid_num2.setLongClickable(false);
                    bid_num2.setFocusable(false);
                    bid_num2.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    bid_num3.setText(jsonItem.getString("Quantity"));
                    bid_num3.setClickable(false);
                    bid_num3.setCursorVisible(false);
                    bid_num3.setLongClickable(false);
                    bid_num3.setFocusable(false);
                    bid_num3.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    // The layout params are cast to RelativeLayout's type, so each field must sit
                    // directly inside a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bid_num.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num.setLayoutParams(params);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bid_num2.getLayoutParams();
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num2.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) bid_num3.getLayoutParams();
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num3.setLayoutParams(params3);

                } else {
                    // With more than one unit, the fields default to 1 and stay editable. Each
                    // section also shows the available quantity after the bid_lave label.
                    bid_num.setText("1");
                    bid_num2.setText("1");
                    bid_num3.setText("1");
                    // Shown only in this branch, so a single-unit item has no remaining-quantity
                    // label.
                    bid_num_lave.setText(getString(R.string.bid_lave) + jsonItem.getString("Quantity"));
                    bid_num_lave2.setText(getString(R.string.bid_lave) + jsonItem.getString("Quantity"));
                    bid_num_lave3.setText(getString(R.string.bid_lave) + jsonItem.getString("Quantity"));
                }
                // A present, non-empty ActionQuantity locks all three fields to that value,
                // overriding either branch above. org.json's getString returns a JSON null as the
                // text "null", which is why that text is excluded too.
                if (jsonItem.has("ActionQuantity") && jsonItem.getString("ActionQuantity").length() > 0 && !jsonItem.getString("ActionQuantity").equals("null")) {
                    bid_num.setText(jsonItem.getString("ActionQuantity"));
                    bid_num.setClickable(false);
                    bid_num.setCursorVisible(false);
                    bid_num.setLongClickable(false);
                    bid_num.setFocusable(false);
                    bid_num.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    bid_num2.setText(jsonItem.getString("ActionQuantity"));
                    bid_num2.setClickable(false);
                    bid_num2.setCursorVisible(false);
                    bid_num2.setLongClickable(false);
                    bid_num2.setFocusable(false);
                    bid_num2.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    bid_num3.setText(jsonItem.getString("ActionQuantity"));
                    bid_num3.setClickable(false);
                    bid_num3.setCursorVisible(false);
                    bid_num3.setLongClickable(false);
                    bid_num3.setFocusable(false);
                    bid_num3.setBackgroundColor(ContextCompat.getColor(ItemBidPreviewActivity.this, R.color.transparent));

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bid_num.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num.setLayoutParams(params);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bid_num2.getLayoutParams();
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num2.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) bid_num3.getLayoutParams();
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num3.setLayoutParams(params3);

                }
                // An exact "0" hides the buy-now section rl4; "0.0" would not. The buy-now and
                // cart price labels are filled only otherwise.
                if (jsonItem.getString("BidorBuy").equals("0"))
                    rl4.setVisibility(View.GONE);
                else {
                    // Both the buy-now section and the cart section get the same yen and NT
                    // figures.
                    bid_buy_price.setText(
                            mDecimalFormat.format(Double.parseDouble(jsonItem.getString("BidorBuy"))) + getString(R.string.bid_dollar));
                    bid_buy_price_nt.setText(
                            getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(jsonItem.getString("BidorBuyTW"))) + getString(R.string.category_nt_dollar));
                    bid_buy_price2.setText(
                            mDecimalFormat.format(Double.parseDouble(jsonItem.getString("BidorBuy"))) + getString(R.string.bid_dollar));
                    bid_buy_price_nt2.setText(
                            getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(jsonItem.getString("BidorBuyTW"))) + getString(R.string.category_nt_dollar));

                }
            }
            // Read even when Item is absent, so a reply carrying only a token still refreshes the
            // one the bid request sends.
            if (jsonObject.has("prevent_token"))
                prevent_token = jsonObject.getString("prevent_token");
            //有 error_code 時 顯示錯誤 dialog 並結束本頁 重新載入商品頁
            if (jsonObject.has("error_code")) {
                // An error_code key of any value shows the server's error_msg. On confirm,
                // ItemPageActivity.reload_page is set and this screen closes.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // user content
                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObject.getString("error_msg"));

                //click event
                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Setting the static flag before finishing lets ItemPageActivity see it
                        // when it comes back to the front.
                        ItemPageActivity.reload_page = true;
                        finish();

                    }
                });
            }


        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    //提供畫面使用
    private String maxbid;

    /**
     * Posts the bid, buy-now or cart order described by the shared fields to PLACE_BID_URL and
     * passes the reply to parseLastBidResultJson. maxbid, quantity and bidtype must be set by the
     * calling button first. For bidtype "4" or "6", mintobid must already hold the buy-now price.
     */
    private void setBidDataInfo() {
        // http post
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        // This local dialog shadows the field, so a refresh started later cannot replace the one
        // dismissed here.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, PLACE_BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bid :  " + response);
                        BaseConfig.checkNeedLogin(ItemBidPreviewActivity.this, response);
                        //get Json data
                        parseLastBidResultJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(ItemBidPreviewActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        // A transport error for a buy-now or cart order puts the original minimum
                        // bid back, so the next normal bid uses the right limit.
                        if (bidtype == "4" || bidtype == "6")
                            mintobid = origin_mintobid;
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The same param names as the preview request, plus maxbid, bidtype, item_img and
                // isstore. getParams runs at send time.
                params.put("action", "bid");
                // For bid types "1" and "2" this is the typed text; for "4" and "6" it is the
                // truncated buy-now price.
                params.put("maxbid", maxbid);
                //**** 其他頁面的傳值
                params.put("item_title", title_encode);
                params.put("item_id", item_id);
                params.put("endtime", endtime);
                params.put("seller_id", seller_id);
                params.put("seller_rating", seller_rating);
                params.put("seller_rating_p", seller_rating_p);
                params.put("seller_rating_n", seller_rating_n);
                //***初步篩選後的數值
                params.put("currentprice", String.valueOf((int) Double.parseDouble(currentprice)));
                params.put("bidorbuy", String.valueOf((int) Double.parseDouble(bidorbuy)));
                // Sent untruncated unless a buy-now or cart confirmation replaced it.
                params.put("mintobid", mintobid);
                // Uses the values parsed from the preview reply, not the raw extras, so they are
                // null if no preview reply arrived.
                params.put("isoffer", set_isoffer);
                // Holds the quantity typed in the section whose button was pressed.
                params.put("quantity", quantity);
                params.put("isautoext", set_isauto);
                //***圖片string

                params.put("item_img", image1);

                // Also read by both result handlers to choose dialogs after the reply.
                params.put("bidtype", bidtype);
                params.put("isstore", isstore);
                params.put("contactHour", contactHour);
                params.put("condition", item_condition);
                params.put("categoryidpath", categoryidpath);
                params.put("categorypath", categorypath);
                params.put("prevent_token", prevent_token);//預防手刀
                params.put("id", id);

                params.put("tokon", BaseConfig.getDate());
                //開測試模式
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(PLACE_BID_URL, params.toString());
                return params;
            }
        };

        // Reuses the activity's queue, so onDestroy stops this request too.
        RequestQueue queue = getRequestQueue();
        // No retry, so the same bid is placed at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Chooses the outcome dialog from the reply's error_code, compared as text. Codes "0" and "93"
     * lead to success views, except "93" for bidtype "1". Codes "400" and "82" close the screen
     * after a message. Code "81" offers to open AccountPersonalActivity. Any other code only shows
     * error_msg. Any exception, including a missing error_code, is only logged.
     */
    private void parseLastBidResultJson(String response) {
        try {
            //parse string to Json content
            JSONObject jsonObject = new JSONObject(response);
            // For code "0", bid types "1" and "2" get the bid-style success view; "4" and "6" get
            // the purchase-style view.
            if (jsonObject.getString("error_code").equals("0")) {
                if (bidtype == "2") {
                    setBidSuccessView(true);
                } else if (bidtype == "1") {
                    setBidSuccessView(true);
                } else if (bidtype == "4") {
                    setBidSuccessView(false);
                } else if (bidtype == "6") {
                    setBidSuccessView(false);
                }
            } else if (jsonObject.getString("error_code").equals("93")) {
                // Code "93" counts as success for bid types "2", "4" and "6". For "1", it shows
                // the server message instead.
                if (bidtype == "2") {
                    setBidSuccessView(true);
                } else if (bidtype == "1") {
                    // Shows error_msg with a caution icon. Dismissing it flags the item page for
                    // reload and refreshes this screen through handler message 1, without closing
                    // it.
                    try {
                        final Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.bid_preview_dialog_last);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // user content
                        TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                        bid_alert3.setText(jsonObject.getString("error_msg"));
                        // bid_alert4 爲非必要提示 可刪除
                        TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                        bid_alert4.setVisibility(View.GONE);
                        ImageView if_tick = dialog.findViewById(R.id.if_tick);
                        if_tick.setBackgroundResource(R.drawable.icon_popup_caution);
                        //click event
                        //back
                        RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                        know_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v3) {
                                dialog.dismiss();
                                ItemPageActivity.reload_page = true;
                                // This starts the list fetch; its reply sends message 2, which
                                // reruns the preview with the new figures.
                                handler.sendEmptyMessage(1);//重新取得商品資料
                            }
                        });
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e);
                    }
                } else if (bidtype == "4") {
                    setBidSuccessView(false);
                } else if (bidtype == "6") {
                    setBidSuccessView(false);
                }
            } else if (jsonObject.getString("error_code").equals("400") || jsonObject.getString("error_code").equals("82")) {
                // Codes "400" and "82" show error_msg. On confirm, the item page is flagged for
                // reload and this screen closes. mintobid is not restored on this path.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // user content
                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObject.getString("error_msg"));
                //click event
                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Set before finish so ItemPageActivity reloads when it comes back to the
                        // front.
                        ItemPageActivity.reload_page = true;
                        finish();

                    }
                });

            } else if (jsonObject.getString("error_code").equals("81")) {
                // Code "81": the confirm button opens AccountPersonalActivity on top of this
                // screen. This screen stays open underneath and mintobid keeps its value.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // user content
                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObject.getString("error_msg"));
                //click event
                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No flags or extras are passed to the opened activity.
                        Intent newIntent = new Intent(ItemBidPreviewActivity.this, AccountPersonalActivity.class);
                        startActivity(newIntent);
                        dialog.dismiss();
                    }
                });
            } else {
                // Any other code shows error_msg and keeps the user on this screen. For buy-now
                // and cart orders, the minimum bid is then reset to origin_mintobid so later bids
                // use the original limit.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // user content
                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObject.getString("error_msg"));
                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //立即購買/購物車 失敗時 還原最原始的最低出價
                if (bidtype == "4" || bidtype == "6")
                    mintobid = origin_mintobid;
            }

        } catch (Exception e) {
            // A reply that is not JSON, or lacks error_code or error_msg, ends up here, and no
            // dialog is shown.
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Shows the completion dialog. true gives the bid-style version, whose second button flags
     * ItemPageActivity to open the bid page. false relabels that button, shows purchase text and
     * image, and flags the won page. Every path that closes this dialog also sets reload_page and
     * finishes the activity.
     */
    private void setBidSuccessView(Boolean b) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.bid_preview_dialog_done);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Not cancelable, so back or an outside tap cannot leave the user on a screen whose
            // bid is already placed. One of the two buttons must be used.
            dialog.setCancelable(false);
            // 返回商品頁
            AppCompatButton btn_b = dialog.findViewById(R.id.btn_back);
            // Returns to the item page with only the reload flag set.
            btn_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ItemPageActivity.reload_page = true;
                    finish();
                }
            });
            // 前往出價/得標頁
            AppCompatButton btn_g = dialog.findViewById(R.id.btn_goto);
            // The flags are static fields on ItemPageActivity; they are set just before finish so
            // that screen can act on them when it resumes.
            if (b)
                btn_g.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ItemPageActivity.goto_bid_page = true;
                        ItemPageActivity.reload_page = true;
                        finish();
                    }
                });
            else {
                // Purchase-style button text for buy-now and cart orders, whose button leads to
                // the won page instead of the bid page.
                btn_g.setText(getString(R.string.bid_done_hint5));
                btn_g.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // goto_won_page is set together with reload_page, unlike the bid case,
                        // which sets goto_bid_page.
                        ItemPageActivity.goto_won_page = true;
                        ItemPageActivity.reload_page = true;

                        finish();
                    }
                });
                // bid name content
                TextView bid_tv1 = dialog.findViewById(R.id.bid_tv1);
                bid_tv1.setText(getString(R.string.bid_done_hint4));
                // bid image content
                ImageView bid_imv1 = dialog.findViewById(R.id.bid_imv1);
                // The text below is chosen by bidtype: "6" shows the cart message and every other
                // value the buy-now message.
                bid_imv1.setBackgroundResource(R.drawable.svg_success_purchase);
                // bid type
                if (bidtype == "6")
                    bid_tv1.setText(getString(R.string.bidpreview_dialog9));
                else
                    bid_tv1.setText(getString(R.string.bid_done_hint4));
            }
        } catch (
                Exception e) {
            // Any failure while building the dialog is only logged, and the activity stays open
            // with no dialog shown.
            Log.i(TAG, "Exception " + e);
        }
    }

}
