/*
 * Shows a bid preview for one auction item and then places the bid. onCreate reads the item fields
 * from the launching Intent's extras and binds the views in initData; if an ID is stored, it posts
 * those fields to the preview endpoint, and parseBidJson fills the screen and sets mintobid,
 * rate_jpy, riQuantitySold and is_autopay. Each of the three buttons sets bidtype, maxbid and
 * quantity, checks the input and may ask for confirmation; setBidDataInfo then posts the bid, and
 * parseLastBidResultJson picks the outcome dialog. One outcome sends message 1 to the Handler,
 * which reloads item prices, and message 2 then repeats the preview. All requests share one lazily
 * created Volley queue.
 */
package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class EbayItemBidPreviewActivity extends AppCompatActivity {
    /**
     * Endpoint URLs are built once from BaseConfig.getDomain() when the class loads.
     * BID_PREVIEW_URL feeds getDataInfo, PLACE_BID_URL feeds setBidDataInfo, and LIST_URL feeds
     * the Handler's message 1.
     */
    private static String BID_PREVIEW_URL = BaseConfig.getDomain() + "/app/ebay/bid_preview.php";
    private static String PLACE_BID_URL = BaseConfig.getDomain() + "/app/ebay/place_bid.php";
    private static String LIST_URL = BaseConfig.getDomain() + "/app/ebay/item.php";
    /**
     * Shared by getDataInfo and the Handler's reload, and each call replaces it with a new dialog.
     * setBidDataInfo uses its own local dialog instead.
     */
    private TelnotorDialog progressDialog;
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * The stored user ID, reloaded by every checkLogin call and sent as "id" in each request. It
     * is null when none is stored.
     */
    private String id;
    /**
     * Message 1 reloads item prices from LIST_URL, and message 2 reruns the preview.
     */
    private Handler handler;
    /**
     * Remaining quantity from the preview reply, sent with the bid. It stays empty when a
     * single-quantity reply lacks it.
     */
    private String riQuantitySold = "";
    /**
     * Set to true only when the preview reply has autopay "1". In that case buy-now asks for an
     * extra confirmation through setAutopayAlert.
     */
    private Boolean is_autopay = false;
    /**
     * Multiplier for the converted amount shown under bid_max. 0.27 is used only until
     * parseBidJson replaces it with the reply's currency_exchange.
     */
    private double rate_jpy = 0.27;
    /**
     * Minimum bid from the preview reply, kept as text. It is null until parseBidJson reads an
     * item, and while it is null btn_last and btn_immediately can only show the minimum-bid hint.
     */
    private String mintobid;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    //商品細節資料
    private String item_id;
    /**
     * Copied from the Intent extras in onCreate and forwarded to the preview request. quantity can
     * later be replaced by a button, and price, bidorbuy, current_price and minimum_to_bid can be
     * replaced by parseItemJson.
     */
    private String isForbid;
    private String endtime;
    private String bidInfo;
    private String title_encode;
    private String img_encode;
    private String quantity;
    private String seller_user_id;
    private String feedback_score;
    private String positive_feedback_percent;
    private String high_bidder_user_id;
    private String condition;
    private String quantity_sold;
    private String reserve_met;
    private String autopay;
    private String currency_id;
    private String currency_exchange;
    private String currency_exchange_rate;
    private String current_price;
    private String is_clock_bid;
    private String local_pickup;
    private String shipping_type;
    private String price;
    private String bidorbuy;
    private String bid_count;
    /**
     * Bid amount as text, set by a button just before validation. Bid types 1 and 2 take it from
     * the bid_max input; type 3 takes the buy-now price.
     */
    private String maxbid;
    /**
     * "1" for btn_immediately, "2" for btn_last and "3" for btn_buy_now; setBidDataInfo and
     * parseLastBidResultJson branch on it.
     */
    private String bidtype;
    private String shipping_service_cost;
    private String minimum_to_bid;

    /**
     * Parallel lists of specification names and chosen values. Every index used in
     * spec_title_array must also exist in spec_choose_array, since both are read at the same
     * position.
     */
    private ArrayList<String> spec_title_array;
    private ArrayList<String> spec_choose_array;

    //UI
    private TextView back, bid_id, bid_seller, bid_rating, bid_max_nt, bid_max_num, bid_had, bid_min, bid_min_nt, bid_buy_price_nt, bid_num_lave, bid_num_lave2, bid_num2, bid_buy_price;
    private ImageView centerLine3;
    private AppCompatButton btn_last, btn_immediately, btn_buy_now;
    private ImageView img;
    private TextView title;
    private EditText bid_max;
    private EditText bid_num;
    private RelativeLayout rl3, rl4;
    private CheckBox cb;
    /**
     * Formats numbers with thousands separators, e.g. 37035 becomes 37,035. A fraction is rounded
     * to a whole number, half-even, so 325.5 becomes 326.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private LinearLayout relativeLayout_key;
    private RelativeLayout relativeLayout4_spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_item_bid_preview);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // Requires extras: getExtras returns null when the Intent carries none, and the next line
        // would then throw. Each missing key is stored as null.
        Bundle bundle = this.getIntent().getExtras();
        item_id = bundle.getString("item_id", null);
        isForbid = bundle.getString("isForbid", null);
        endtime = bundle.getString("endtime", null);
        bidInfo = bundle.getString("b", null);
        title_encode = bundle.getString("title_encode", null);
        img_encode = bundle.getString("img_encode", null);
        quantity = bundle.getString("quantity", null);
        seller_user_id = bundle.getString("seller_user_id", null);
        feedback_score = bundle.getString("feedback_score", null);
        positive_feedback_percent = bundle.getString("positive_feedback_percent", null);
        high_bidder_user_id = bundle.getString("high_bidder_user_id", null);
        condition = bundle.getString("condition", null);
        quantity_sold = bundle.getString("quantity_sold", null);
        reserve_met = bundle.getString("reserve_met", null);
        autopay = bundle.getString("autopay", null);
        currency_id = bundle.getString("currency_id", null);
        currency_exchange = bundle.getString("currency_exchange", null);
        currency_exchange_rate = bundle.getString("currency_exchange_rate", null);
        current_price = bundle.getString("current_price", null);
        is_clock_bid = bundle.getString("is_clock_bid", null);
        local_pickup = bundle.getString("local_pickup", null);
        shipping_type = bundle.getString("shipping_type", null);
        price = bundle.getString("price", null);
        bidorbuy = bundle.getString("bidorbuy", null);
        bid_count = bundle.getString("bid_count", null);
        shipping_service_cost = bundle.getString("shipping_service_cost", null);
        minimum_to_bid = bundle.getString("minimum_to_bid", null);
        // Only spec_title_array is checked for null before use; spec_choose_array is then indexed
        // by the same positions.
        spec_title_array = bundle.getStringArrayList("spec_title_array");
        spec_choose_array = bundle.getStringArrayList("spec_choose_array");
        // Views must be bound before the preview request is sent, because its reply writes into
        // them.
        initData();
        // Without a stored ID nothing is requested and a login toast appears. mintobid then stays
        // null, so btn_last and btn_immediately can only show a hint.
        if (checkLogin()) {
            getDataInfo();
        }

        // Built after the preview request is queued. That is in time, because its messages are
        // only sent from network replies and dialog taps, which run on the main thread after
        // onCreate returns.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 is sent by parseLastBidResultJson when a type "1" bid returns
                    // error_code "93". It reloads the item so the preview can be rebuilt with
                    // fresh prices.
                    case 1:
                        progressDialog = new TelnotorDialog(EbayItemBidPreviewActivity.this);
                        progressDialog.show();
                        // Posts item_id, tokon and, when an ID is stored, id to LIST_URL; the
                        // reply goes to parseItemJson.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // parseItemJson updates the price fields before message 2 resends
                                // them through getDataInfo.
                                BaseConfig.checkNeedLogin(EbayItemBidPreviewActivity.this, response);
                                parseItemJson(response);
                                progressDialog.dismiss();
                                handler.sendEmptyMessage(2);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure only the dialog is closed. Message 2 is not sent, so
                                // no new preview follows and the old one stays on screen.
                                Log.i(TAG, "error" + error);
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("item_id", item_id);
                                // tokon carries BaseConfig.getDate(). checkLogin refreshes id here
                                // and shows the login toast again if the ID is gone.
                                params.put("tokon", BaseConfig.getDate());
                                if (checkLogin()) {
                                    params.put("id", id);
                                }

                                if (BaseConfig.TEST_MODE) {
                                    Log.i(TAG, "URL:" + LIST_URL);
                                    Log.i(TAG, "params:" + params);
                                }
                                return params;
                            }
                        };
                        RequestQueue queue = getRequestQueue();
                        // 30-second timeout, one retry and a backoff multiplier of 1.0.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                30000,
                                1,
                                1.0f));
                        queue.add(stringRequest);

                        break;
                    // Rebuilds the preview from the values the reload just stored.
                    case 2:
                        getDataInfo();
                        break;


                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers. Clearing the field lets getRequestQueue build
        // a new queue if one is asked for again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily creates the single queue that the preview, reload and bid requests share.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EbayItemBidPreviewActivity.this);
        }
        return requestQueue;
    }

    /**
     * This returns true only when an ID is stored under the "ID" key in the "TELNOTOR" preferences.
     * As a side effect it stores that value in id, or null, and shows a toast when it is missing.
     */
    private Boolean checkLogin() {
        //check if user logged in
        id = getSharedPreferences(DATA, MODE_PRIVATE)
                .getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Binds every view, fills the seller fields from the extras, wires the bid-amount watcher and
     * the three buttons, and adds one row per selected specification. It runs before any reply
     * arrives, so values such as mintobid are only read when a button is tapped.
     */
    private void initData() {

        back = findViewById(R.id.back);
        img = findViewById(R.id.img);
        title = findViewById(R.id.title);
        bid_id = findViewById(R.id.bid_id);
        bid_seller = findViewById(R.id.bid_seller);
        bid_rating = findViewById(R.id.bid_rating);
        bid_max_num = findViewById(R.id.bid_max_num);
        bid_had = findViewById(R.id.bid_had);
        bid_min = findViewById(R.id.bid_min);
        bid_min_nt = findViewById(R.id.bid_min_nt);
        bid_max_nt = findViewById(R.id.bid_max_nt);
        bid_buy_price = findViewById(R.id.bid_buy_price);
        bid_buy_price_nt = findViewById(R.id.bid_buy_price_nt);
        bid_num2 = findViewById(R.id.bid_num2);
        bid_num_lave = findViewById(R.id.bid_num_lave);
        bid_num_lave2 = findViewById(R.id.bid_num_lave2);

        bid_num = findViewById(R.id.bid_num); //數量
        bid_max = findViewById(R.id.bid_max); //最高出價
        btn_last = findViewById(R.id.btn_last);
        btn_immediately = findViewById(R.id.btn_immediately);
        btn_buy_now = findViewById(R.id.btn_buy_now);
        rl4 = findViewById(R.id.rl4);
        rl3 = findViewById(R.id.rl3);
        cb = findViewById(R.id.cb);
        centerLine3 = findViewById(R.id.centerLine3);
        bid_id.setText(item_id);
        bid_seller.setText(seller_user_id);
        // With feedback_score "120" and positive_feedback_percent "99.5", this shows 120, then
        // 99.5 plus item_percentage in brackets, then a trailing space.
        bid_rating.setText(feedback_score + " (" + positive_feedback_percent + getString(R.string.item_percentage) + ") ");
        bid_max.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        bid_max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (bid_max.getText().toString().length() > 0 && !bid_max.getText().toString().equals(".")) {
                    double jpy = Double.parseDouble(bid_max.getText().toString()) * rate_jpy;
                    int jpy_int = (int) jpy;
                    bid_max_nt.setText(getString(R.string.category_nt) + mDecimalFormat.format(jpy_int) + getString(R.string.category_nt_dollar));
                } else if (bid_max.getText().toString().equals(".") || bid_max.getText().toString().length() == 0) {
                    bid_max_nt.setText(getString(R.string.category_nt) + getString(R.string.category_nt_dollar));
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bid type "2". The checks run in order: quantity present, amount at or above mintobid,
        // then two size bands that need confirmation. Anything else is posted at once.
        btn_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidtype = "2";
                // maxbid is read even when quantity is empty, but it is only used after the
                // quantity check passes.
                maxbid = bid_max.getText().toString();
                // An empty quantity field stops here with bid_alert6. quantity is overwritten only
                // once the field has text.
                if (bid_num.getText().toString().length() == 0) {
                    Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                } else {
                    // The typed quantity replaces the extras value, and getDataInfo and
                    // setBidDataInfo send it from now on.
                    quantity = bid_num.getText().toString();
                    // mintobid is only set once parseBidJson has read a preview response that has
                    // an "item". These comparisons need that value; an empty or lone-point maxbid,
                    // or a missing mintobid, gets the minimum-bid hint instead of being parsed.
                    if (maxbid.length() == 0 || maxbid.equals(".") || mintobid == null || Double.parseDouble(maxbid) < Double.parseDouble(mintobid)) {
                        // Shows the minimum, e.g. for mintobid "12.5" against a typed 10. A typed
                        // 12.5 passes, because an amount equal to the minimum is allowed.
                        Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.bid_alert) + mintobid + getString(R.string.ebay_dollar), Toast.LENGTH_LONG).show();
                    } else if (Double.parseDouble(mintobid) <= 5000 && Double.parseDouble(maxbid) > 45000) {
                        // Band one is a minimum of at most 5000 with an amount above 45000, e.g.
                        // 4000 and 50000. It opens a confirmation that repeats the amount. A
                        // minimum of exactly 5000 also lands here when the amount exceeds 45000.
                        final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                        dialog.setContentView(R.layout.watchlist_delete_dialog);
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3_ebay));

                        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));

                        // back_layout only closes the dialog; cancel_layout is the control that
                        // places the bid.
                        final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming places the bid with the bidtype, maxbid and quantity
                                // captured when the button was tapped.
                                setBidDataInfo();
                                dialog.dismiss();
                            }
                        });

                    } else if (Double.parseDouble(mintobid) >= 5000 && Double.parseDouble(maxbid) > Double.parseDouble(mintobid) * 7) {
                        // Band two is a minimum of at least 5000 with an amount above seven times
                        // it, e.g. 6000 and 43000, which is above 42000. Above 300000 a caution
                        // dialog only informs the user; otherwise the same confirmation as band
                        // one is shown.
                        if (Double.parseDouble(maxbid) > 300000) { //300000
                            final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                            // Reuses the result layout with a caution icon. Its single button only
                            // dismisses, so this path never calls setBidDataInfo.
                            dialog.setContentView(R.layout.bid_preview_dialog_last);
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            ImageView if_tick = dialog.findViewById(R.id.if_tick);
                            if_tick.setBackgroundResource(R.drawable.icon_popup_caution);

                            TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                            bid_alert3.setText(getString(R.string.bidpreview_dialog4));

                            TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                            bid_alert4.setVisibility(View.GONE);

                            RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                            tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3_ebay));

                            TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                            tracklist_alert3.setText(getString(R.string.sure));

                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setBidDataInfo();
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Amounts outside both bands, e.g. a minimum of 4000 and an amount of
                        // 30000, are posted without confirmation.
                        setBidDataInfo();
                    }
                }
            }
        });
        // Same checks and dialogs as btn_last; only bidtype differs. bidtype decides the result
        // dialog and whether error_code "93" reloads the item.
        btn_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidtype = "1";
                maxbid = bid_max.getText().toString();
                if (bid_num.getText().toString().length() == 0) {
                    Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                } else {
                    quantity = bid_num.getText().toString();
                    if (maxbid.length() == 0 || maxbid.equals(".") || mintobid == null || Double.parseDouble(maxbid) < Double.parseDouble(mintobid)) {
                        Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.bid_alert) + mintobid + getString(R.string.ebay_dollar), Toast.LENGTH_LONG).show();
                    } else if (Double.parseDouble(mintobid) <= 5000 && Double.parseDouble(maxbid) > 45000) {
                        final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                        dialog.setContentView(R.layout.watchlist_delete_dialog);
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3_ebay));

                        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));

                        final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setBidDataInfo();
                                dialog.dismiss();
                            }
                        });

                    } else if (Double.parseDouble(mintobid) >= 5000 && Double.parseDouble(maxbid) > Double.parseDouble(mintobid) * 7) {
                        // Amounts above 300000 in band two get the information-only caution
                        // dialog, so no bid is sent.
                        if (Double.parseDouble(maxbid) > 300000) { //300000
                            final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                            dialog.setContentView(R.layout.bid_preview_dialog_last);
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            ImageView if_tick = dialog.findViewById(R.id.if_tick);
                            if_tick.setBackgroundResource(R.drawable.icon_popup_caution);

                            TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                            bid_alert3.setText(getString(R.string.bidpreview_dialog4));

                            TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                            bid_alert4.setVisibility(View.GONE);

                            RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                            know_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                            dialog.setContentView(R.layout.watchlist_delete_dialog);
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                            tracklist_alert1.setText(getString(R.string.bidpreview_dialog2) + maxbid + getString(R.string.bidpreview_dialog3_ebay));

                            TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                            tracklist_alert3.setText(getString(R.string.sure));

                            RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                            back_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setBidDataInfo();
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {
                        // No confirmation is needed, so the bid is posted directly.
                        setBidDataInfo();
                    }
                }
            }
        });
        // Buy-now, bid type "3": the amount is the buy-now price, not the bid_max input, and the
        // quantity comes from bid_num2.
        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidtype = "3";
                // Re-formats bidorbuy as a double, e.g. "25" becomes "25.0". bidorbuy must be
                // numeric text, since null or other text throws here.
                maxbid = String.valueOf(Double.parseDouble(bidorbuy));

                // bid_num2 is checked rather than bid_num, because buy-now has its own quantity
                // field.
                if (bid_num2.getText().toString().length() == 0) {
                    Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.bid_alert6), Toast.LENGTH_LONG).show();
                } else {

                    // The cb checkbox must be ticked before buy-now proceeds. Otherwise
                    // yahoo_buy_now_hint2 is shown and nothing is posted.
                    if (cb.isChecked()) {
                        quantity = bid_num2.getText().toString();
                        final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                        dialog.setContentView(R.layout.watchlist_delete_dialog);
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(getString(R.string.bidpreview_dialog1));

                        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));

                        final RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An autopay item gets a second confirmation before the bid is
                                // posted.
                                if (is_autopay) {
                                    setAutopayAlert();
                                } else {
                                    setBidDataInfo();
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(EbayItemBidPreviewActivity.this, getString(R.string.yahoo_buy_now_hint2), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // These two views are bound here, just before they are filled, instead of with the other
        // views.
        relativeLayout4_spec = findViewById(R.id.relativeLayout4_spec);
        relativeLayout_key = findViewById(R.id.relativeLayout_key);
        // A null list adds nothing. An empty list also leaves relativeLayout4_spec at the
        // visibility its layout defines.
        if (spec_title_array != null) {
            if (spec_title_array.size() > 0) {
                relativeLayout4_spec.setVisibility(View.VISIBLE);
            }
            for (int x = 0; x < spec_title_array.size(); x++) {
                // Each row holds the name aligned left and the chosen value aligned right, with a
                // 10-pixel top margin. Rows are appended in list order.
                RelativeLayout relativeLayout1 = new RelativeLayout(this);

                TextView attr_key1 = new TextView(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(0, 10, 0, 0);
                attr_key1.setLayoutParams(layoutParams);
                attr_key1.setText(spec_title_array.get(x));
                attr_key1.setTextColor(getResources().getColor(R.color.text_color2));

                relativeLayout1.addView(attr_key1);
                TextView attr_value1 = new TextView(this);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams2.setMargins(0, 10, 0, 0);
                attr_value1.setLayoutParams(layoutParams2);
                attr_value1.setText(spec_choose_array.get(x));
                attr_value1.setTextColor(getResources().getColor(R.color.text_color2));

                relativeLayout1.addView(attr_value1);
                relativeLayout_key.addView(relativeLayout1);
            }
        }

    }

    /**
     * Second confirmation for an autopay buy-now. cancel_layout dismisses the dialog first and
     * then posts the bid; back_layout only dismisses.
     */
    private void setAutopayAlert() {
        final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
        dialog.setContentView(R.layout.watchlist_delete_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView tracklist_alert1 = dialog.findViewById(R.id.tracklist_alert1);
        tracklist_alert1.setText(getString(R.string.ebay_autopay_alert));

        TextView tracklist_alert2 = dialog.findViewById(R.id.tracklist_alert2);
        tracklist_alert2.setText(getString(R.string.jp_cancel));

        TextView tracklist_alert3 = dialog.findViewById(R.id.tracklist_alert3);
        tracklist_alert3.setText(getString(R.string.jp_sure));

        RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                setBidDataInfo();
            }
        });

    }

    /**
     * Posts every item field from the extras, plus the spec name and value pairs, to the preview
     * endpoint and hands the reply to parseBidJson. It reuses the progressDialog field, which the
     * Handler's reload also uses.
     */
    private void getDataInfo() {

        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_PREVIEW_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "response :  " + response);
                // checkNeedLogin sees the raw reply before parseBidJson. The progress dialog is
                // dismissed only after parsing has built the screen.
                BaseConfig.checkNeedLogin(EbayItemBidPreviewActivity.this, response);
                parseBidJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tokon", BaseConfig.getDate());
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("is_forbid", isForbid);
                params.put("endtime", endtime);
                params.put("b", bidInfo);
                params.put("title_encode", title_encode);
                params.put("img_encode", img_encode);
                // On the first load quantity still holds the extras value. After a reload through
                // message 2, it holds what the last button read.
                params.put("quantity", quantity);
                params.put("seller_user_id", seller_user_id);
                params.put("feedback_score", feedback_score);
                params.put("positive_feedback_percent", positive_feedback_percent);
                params.put("high_bidder_user_id", high_bidder_user_id);
                params.put("condition", condition);
                params.put("quantity_sold", quantity_sold);
                params.put("reserve_met", reserve_met);
                params.put("shipping_service_cost", shipping_service_cost);
                params.put("autopay", autopay);
                params.put("currency_id", currency_id);
                params.put("currency_exchange", currency_exchange);
                params.put("currency_exchange_rate", currency_exchange_rate);
                params.put("current_price", current_price);
                params.put("is_clock_bid", is_clock_bid);
                params.put("local_pickup", local_pickup);
                params.put("shipping_type", shipping_type);
                params.put("price", price);
                params.put("bidorbuy", bidorbuy);
                params.put("bid_count", bid_count);
                params.put("minimum_to_bid", minimum_to_bid);

                // Specs are sent under indexed keys, e.g. two specs give spec_name[0],
                // spec_value[0], spec_name[1] and spec_value[1].
                if (spec_title_array != null) {
                    if (spec_title_array.size() > 0) {
                        for (int i = 0; i < spec_title_array.size(); i++) {
                            params.put("spec_name[" + i + "]", spec_title_array.get(i) + "");
                            params.put("spec_value[" + i + "]", spec_choose_array.get(i) + "");
                            Log.i(TAG, "spec_name[" + i + "]:" + spec_title_array.get(i));
                            Log.i(TAG, "spec_value[" + i + "]:" + spec_choose_array.get(i));
                        }
                    }
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(BID_PREVIEW_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = getRequestQueue();
        // Same 30-second timeout and single retry as the reload request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(stringRequest);
    }

    /**
     * Fills the preview from the reply. A reply with "item" must also have "mms", both held as
     * JSON text that is parsed a second time. Without "item", it shows error_msg and closes the
     * screen on confirm. A missing required key throws JSONException, which is only logged, so
     * every step after the failing one is skipped.
     */
    private void parseBidJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("item")) {
                JSONObject item = new JSONObject(jsonObj.getString("item"));
                JSONObject mms = new JSONObject(jsonObj.getString("mms"));

                // mms supplies bid_num and bidden_num, shown in bid_max_num and bid_had.
                bid_max_num.setText(mms.getString("bid_num"));
                bid_had.setText(mms.getString("bidden_num"));

                // The minimum-bid row is hidden when there is no current price or when it equals
                // the buy-now price. Only the visible case prefills bid_max.
                if (item.getString("currentprice").length() == 0 || item.getString("currentprice").equals("0")) {
                    rl3.setVisibility(View.GONE);
                    centerLine3.setVisibility(View.GONE);

                } else if (item.getString("currentprice").equals(item.getString("bidorbuy"))) {
                    rl3.setVisibility(View.GONE);
                    centerLine3.setVisibility(View.GONE);

                } else {
                    // parseDouble normalises the text, so "10" shows as 10.0 before the
                    // ebay_dollar suffix.
                    bid_min.setText(Double.parseDouble(item.getString("mintobid")) + getString(R.string.ebay_dollar));
                    // Here format rounds instead of truncating: 10.5 at rate 31 is 325.5 and shows
                    // as 326, where the watcher would show 325.
                    bid_min_nt.setText(getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble((item.getString("mintobid"))) * Double.parseDouble(item.getString("currency_exchange")))
                            + getString(R.string.category_nt_dollar));
                    // Setting bid_max fires the watcher with the old rate_jpy. The next line then
                    // overwrites bid_max_nt using the reply's own rate.
                    bid_max.setText((item.getString("mintobid")));
                    bid_max_nt.setText(getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(item.getString("mintobid")) * Double.parseDouble(item.getString("currency_exchange")))
                            + getString(R.string.category_nt_dollar));
                }
                // Title and image come from the reply, not from the extras.
                title.setText(item.getString("title"));
                String imgUrl = item.getString("img");
                // The Glide load is skipped when BaseConfig.isDestroy returns true. Exceptions
                // from the load are logged, and parsing goes on.
                try {
                    if (!BaseConfig.isDestroy(EbayItemBidPreviewActivity.this)) {
                        Glide.with(this).load(imgUrl).error(R.drawable.icon_oops).fitCenter().into(img);

                    }
                } catch (Exception e) {
                    Log.i(TAG, "Glide Exception " + e);

                }
                // From here the watcher converts typed amounts with the reply's rate, and the bid
                // buttons can compare against mintobid.
                rate_jpy = Double.parseDouble(item.getString("currency_exchange"));
                mintobid = item.getString("mintobid");

                // A quantity of exactly "1" locks both quantity fields at 1, removes their input
                // background and moves them to the right edge. riQuantitySold is optional in this
                // case.
                if (item.getString("quantity").equals("1")) {// 如果是賣一件的
                    bid_num.setText(item.getString("quantity"));

                    bid_num.setClickable(false);
                    bid_num.setCursorVisible(false);
                    bid_num.setLongClickable(false);
                    bid_num.setFocusable(false);
                    bid_num.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

                    bid_num2.setText(item.getString("quantity"));

                    bid_num2.setClickable(false);
                    bid_num2.setCursorVisible(false);
                    bid_num2.setLongClickable(false);
                    bid_num2.setFocusable(false);
                    bid_num2.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                    // Adding ALIGN_PARENT_RIGHT and setting the params again is what moves the
                    // locked fields.
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) bid_num.getLayoutParams();
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bid_num2.getLayoutParams();
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    bid_num2.setLayoutParams(layoutParams2);
                    if (item.has("riQuantitySold")) {
                        riQuantitySold = item.getString("riQuantitySold");
                    }


                } else {
                    // Multi-quantity items start both fields at 1 and need riQuantitySold, which
                    // is shown in both remaining-count labels and sent with the bid. If it is
                    // missing, getString throws and the buy-now and autopay steps below are
                    // skipped.
                    bid_num.setText("1");
                    bid_num2.setText("1");


                    Log.i(TAG, "riQuantitySold :  " + item.getString("riQuantitySold"));
                    bid_num_lave.setText(getString(R.string.bid_lave) + item.getString("riQuantitySold"));
                    bid_num_lave2.setText(getString(R.string.bid_lave) + item.getString("riQuantitySold"));
                    riQuantitySold = item.getString("riQuantitySold");
                }

                // A buy-now price of "0" or empty hides rl4. Otherwise bidorbuy_nt must be present
                // and numeric.
                if (item.getString("bidorbuy").equals("0") || item.getString("bidorbuy").length() == 0) {
                    rl4.setVisibility(View.GONE);

                } else {
                    bid_buy_price.setText(item.getString("bidorbuy") + getString(R.string.ebay_dollar));
                    // The converted buy-now amount comes ready-made in bidorbuy_nt, unlike the
                    // minimum, which is converted here with currency_exchange.
                    bid_buy_price_nt.setText(getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(item.getString("bidorbuy_nt")))
                            + getString(R.string.category_nt_dollar));
                }

                // is_autopay is only raised here and never reset, so a later preview without
                // autopay leaves it as it was.
                if (item.has("autopay")) {
                    if (item.getString("autopay").equals("1")) {
                        is_autopay = true;
                    }
                }


            } else {
                // Without "item" the reply must carry error_msg. Confirming sets
                // EbayItemPageActivity.reload_page and closes this screen.
                final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObj.getString("error_msg"));

                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EbayItemPageActivity.reload_page = true;
                        finish();
                    }
                });
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Updates the price fields from the reload reply so message 2 can send them to the preview.
     * Only a reply with "items" changes anything, and such a reply must hold price_info and
     * minimum_to_bid.
     */
    private void parseItemJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("items")) {
                JSONObject items = new JSONObject(jsonObj.getString("items"));
                if (items.has("attention")) {
                    // A separate try block, so a bad or partial attention object is only logged.
                    // current_price then keeps its old value, and the prices below are still read.
                    try {
                        JSONObject attention = new JSONObject(items.getString("attention"));
                        current_price = attention.getString("current_price");
                    } catch (JSONException e) {
                        Log.i(TAG, "JSONException List :  " + e);
                    }
                }

                JSONArray content = new JSONArray(items.getString("price_info"));
                // Matches entries by their type text: "現在" supplies price from usd, and "直購"
                // supplies bidorbuy from bidorbuy_usd. If a type repeats, the last entry wins; if
                // a type is absent, the old value stays.
                for (int j = 0; j < content.length(); j++) {
                    if (content.getJSONObject(j).getString("type").equals("現在")) {
                        price = content.getJSONObject(j).getString("usd");
                    }
                    if (content.getJSONObject(j).getString("type").equals("直購")) {
                        bidorbuy = content.getJSONObject(j).getString("bidorbuy_usd");
                    }
                }

                minimum_to_bid = items.getString("minimum_to_bid");
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the bid with the bidtype, maxbid, quantity and mintobid set by the button handlers,
     * and passes the reply to parseLastBidResultJson. The progress dialog is local, so a preview
     * or reload that replaces the field cannot affect it.
     */
    private void setBidDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PLACE_BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // checkNeedLogin sees the raw reply first. The dialog closes after the result
                // dialog has been built.
                Log.i(TAG, "response Bid :  " + response);
                BaseConfig.checkNeedLogin(EbayItemBidPreviewActivity.this, response);
                parseLastBidResultJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tokon", BaseConfig.getDate());

                params.put("id", id);
                params.put("action", "place_bid");

                // Spec pairs are sent under different keys than in the preview request, e.g.
                // VariationSpecificsName[0] and VariationSpecificsValue[0].
                if (spec_title_array != null) {
                    if (spec_title_array.size() > 0) {
                        for (int i = 0; i < spec_title_array.size(); i++) {
                            params.put("VariationSpecificsName[" + i + "]", spec_title_array.get(i) + "");
                            params.put("VariationSpecificsValue[" + i + "]", spec_choose_array.get(i) + "");
                            Log.i(TAG, "VariationSpecificsName[" + i + "]" + spec_title_array.get(i)); //VariationSpecificsName[0]
                            Log.i(TAG, "VariationSpecificsValue[" + i + "]" + spec_choose_array.get(i));
                        }
                    }
                }
                params.put("item_id", item_id);
                params.put("is_forbid", isForbid);
                params.put("endtime", endtime);
                params.put("b", bidInfo);
                // Several keys differ from the preview request: title_encode goes as title,
                // img_encode as img, seller_user_id as seller_id, currency_id as currencyID and
                // shipping_service_cost as shipping_cost.
                params.put("title", title_encode);
                params.put("img", img_encode);
                params.put("quantity", quantity);
                params.put("seller_id", seller_user_id);
                params.put("currencyID", currency_id);
                params.put("bidtype", bidtype);
                params.put("maxbid", maxbid);
                params.put("mintobid", mintobid);
                params.put("shipping_cost", shipping_service_cost);
                params.put("riQuantitySold", riQuantitySold);

                // Buy-now also sends the price as bidorbuy, the same value as maxbid.
                if (bidtype.equals("3")) {
                    params.put("bidorbuy", maxbid);
                    Log.i(TAG, "bidorbuy:" + maxbid);
                    Log.i(TAG, "riQuantitySold:" + riQuantitySold);
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + PLACE_BID_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = getRequestQueue();
        // No retry, so the same bid is placed at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        queue.add(stringRequest);
    }

    /**
     * Chooses the result dialog by error_code and bidtype. Code "0" shows a success dialog per
     * type and closes the screen on confirm. Code "93" does the same, except that type "1" shows a
     * caution icon and reloads the item via message 1 instead of closing. Code "82" shows
     * error_msg and closes. Any other code shows error_msg and leaves the screen open. A reply
     * without error_code is only logged.
     */
    private void parseLastBidResultJson(String json) {

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.getString("error_code").equals("0")) {
                // Type "2" keeps the layout's default texts and only wires the close button.
                if (bidtype == "2") {
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            finish();
                        }
                    });
                } else if (bidtype == "1") {
                    // Type "1" replaces the first text with bidpreview_dialog5 and hides the
                    // second.
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    bid_alert3.setText(getString(R.string.bidpreview_dialog5));

                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            finish();
                        }
                    });
                } else if (bidtype == "3") {
                    // Type "3" uses bidpreview_dialog6, the same text as its "93" case.
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    bid_alert3.setText(getString(R.string.bidpreview_dialog6));

                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            finish();
                        }
                    });
                }
            } else if (jsonObj.getString("error_code").equals("93")) {
                if (bidtype == "2") {
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            finish();
                        }
                    });
                } else if (bidtype == "1") {
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    bid_alert3.setText(getString(R.string.bidpreview_dialog7));

                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);

                    // A caution icon replaces the layout's default icon.
                    ImageView if_tick = dialog.findViewById(R.id.if_tick);
                    if_tick.setBackgroundResource(R.drawable.icon_popup_caution);

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            // The screen stays open: message 1 reloads the prices and then reruns
                            // the preview, giving a new mintobid before the user bids again.
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else if (bidtype == "3") {
                    final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    bid_alert3.setText(getString(R.string.bidpreview_dialog6));

                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);

                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            EbayItemPageActivity.reload_page = true;
                            finish();
                        }
                    });
                }
            } else if (jsonObj.getString("error_code").equals("82")) {
                // error_msg must be present; otherwise JSONException is logged and no dialog
                // appears.
                final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObj.getString("error_msg"));

                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EbayItemPageActivity.reload_page = true;
                        finish();
                    }
                });
            } else {
                // Unlisted codes keep the screen open so the user can try again, and they leave
                // reload_page untouched.
                final Dialog dialog = new Dialog(EbayItemBidPreviewActivity.this);
                dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView content = dialog.findViewById(R.id.content);
                content.setText(jsonObj.getString("error_msg"));

                RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                sure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }
}
