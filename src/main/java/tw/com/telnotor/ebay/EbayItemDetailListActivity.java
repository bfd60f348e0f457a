/*
 * Shows the detail of one packing order. On launch it reads the order identifiers from the intent
 * extras and the member id from shared preferences. It then posts either to the live
 * packing-detail endpoint or, when the caller flags history data, to the archived-order endpoint.
 * Each response is parsed into fee and status TextViews and into parallel per-item lists that
 * RecyclerViewAdapter reads by position; RecyclerViewAdapter2 shows arrival history when the live
 * feed sends one. A live response with a friend-recommend block triggers a third request whose
 * result adds a promotion view to linearLayout_friend. All requests share one lazily created
 * Volley queue that is stopped in onDestroy, and checkLogin must load the member id before any
 * request body is built.
 */
package tw.com.telnotor.ebay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NewFriendRecommend;

public class EbayItemDetailListActivity extends AppCompatActivity {
    /**
     * DATA names the SharedPreferences file and TELNOTOR_ID the key under which checkLogin finds
     * the member id; TAG is used by every log call in this class.
     */
    private static final String TAG = "telnotor_debug", DATA = "TELNOTOR", TELNOTOR_ID = "ID";
    /**
     * id is filled by checkLogin and sent by every request; bca_id and packing_id come from the
     * launching intent and are null when the extra is absent.
     */
    private String id, bca_id, packing_id;
    /**
     * The endpoint URLs are built once, when the class is initialised, from the value
     * BaseConfig.getDomain() returns at that moment.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/ebay/packing_detail.php";
    /**
     * Queried only from getFriendRecommendPaidDataInfo, after a live response carries a
     * friendRecommendReward block.
     */
    private static String FRIEND_RECOMMEND_PAID_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/ebayus/order_events_check_with_packet.php";
    /**
     * Archived-order endpoint, used instead of DETAIL_URL when the intent sets isHistoryData.
     */
    private static String HISTORY_URL = BaseConfig.getDomain() + "/app/ebay/backup/order_detail.php";

    /**
     * Summary fields filled by either parser; the *_jp views receive the USD amounts and the *_tw
     * views the NTD amounts, as the keys and currency suffixes in the parsers show.
     */
    private TextView orderlist_process, orderlist_item_num, orderlist_item_packing_id, orderlist_item_is_extend2pay,
            orderlist_transport_jp, orderlist_transport_international,
            process_tv1, process_tv2, process_tv3,
            order_item, order_wonprice_tw, order_wonprice_jp, order_servicefee, order_systemfee, order_systemfee_tv, order_first, order_installment_tv, order_interest, order_installment_event,
            order_jp_tax_jp, order_jp_tax_tw, order_bank_jp, order_bank_tw, order_jp_trans_jp, order_jp_trans_tw, order_international, order_international_weight,
            order_other, order_other_jp, order_second, orderlist_total_reward, back, orderlist_item_partialBuy, orderlist_item_partialBuy_tv;
    /**
     * Three step indicators that only setState recolours.
     */
    private AppCompatImageView process_imv1, process_imv2, process_imv3;
    /**
     * expand_title1 toggles expand_layout1, and expand_img1 is the arrow rotated to match the open
     * or closed state.
     */
    private RelativeLayout expand_title1, expand_img1;
    /**
     * relativeLayout3 slides along with the collapsing section; relativeLayout5 and space_line5
     * frame the arrival history and are hidden when there is none.
     */
    private RelativeLayout expand_layout1, relativeLayout3, relativeLayout5;
    private ImageView space_line2, space_line5;
    /**
     * recyclerView shows one row per order item, recyclerView2 one row per arrival-history entry.
     */
    private RecyclerView recyclerView, recyclerView2;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter2;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    /**
     * Parallel per-item lists: index i of each holds a value of the same item, appended together
     * in one parser loop. RecyclerViewAdapter reads them by row position, so every list must be at
     * least as long as order_Title_List.
     */
    private List<String> order_Title_List;
    private List<String> order_ItemId_List;
    private List<String> order_Quantity_List;
    private List<String> order_Img_List;
    private List<String> order_WonPrice_List;
    private List<String> order_WonPriceTW_List;
    private List<String> order_ExchangeRate_List;
    private List<String> order_WonTime_List;
    private List<String> order_PaidTime_List;
    private List<String> order_Repackage_List;
    private List<String> order_Pic_List;
    private List<String> order_TransportJP_List;
    private List<String> order_MmsMemo_List;
    /**
     * Parallel lists for the arrival history, filled only from the live feed's arrive_list.
     */
    private List<String> order_history_Time_List;
    private List<String> order_history_State_List;
    private LinearLayout linearLayout_friend;
    /**
     * Taken from the friendRecommendReward block and sent by getFriendRecommendPaidDataInfo.
     */
    private String paid_PackingId;

    /**
     * Stays null until a friendRecommendReward block is parsed; the friend request reads it in
     * getParams.
     */
    private List<String> Paid_BcaId_List;
    /**
     * Starts false. initData reads it once to set the first state; afterwards the click handler
     * decides from the layout's actual visibility and only writes this flag.
     */
    private boolean isExpanded1 = false;
    /**
     * partialBuy starts false and have_autopay true. The parsers can only clear have_autopay, so a
     * single item with autopay "0" hides the partial-buy row for the whole order.
     */
    private Boolean partialBuy = false, have_autopay = true;
    /**
     * Replaced by each of the two main requests and dismissed on its response or error; the friend
     * request shows no dialog.
     */
    private TelnotorDialog progressDialog;
    /**
     * Chooses endpoint and parser in onCreate. In the item adapter it also decides what the bca-id
     * field shows and whether taps open the item page.
     */
    private boolean isHistoryData = false;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up its
        // attributes.
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_item_detail_list);

        // Runs only when BaseConfig.TEST_MODE is set, before any request is queued.
        if(BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The launching intent must carry extras; getExtras() returns null otherwise and the reads
        // below would throw.
        Bundle bundle = this.getIntent().getExtras();
        bca_id = bundle.getString("bca_id", null);
        packing_id  = bundle.getString("packing_id", null);
        // Without the flag the live endpoint and parser are used.
        isHistoryData = bundle.getBoolean("isHistoryData", false);
        Log.i(TAG, "bca_id :  " + bca_id);
        Log.i(TAG, "packing_id :  " + packing_id);
        // initData must run first: it binds the views and creates the lists the parsers fill.
        initData();
        // checkLogin also stores the member id in id, which both request builders read. Without a
        // stored id no request is sent and the screen keeps its layout defaults.
        if (checkLogin()) {
            if(isHistoryData)
                getHistoryDataInfo();
            else
                getDataInfo();
        }
    }

    /**
     * Binds views, creates the empty per-item lists, wires the back button and builds the expand
     * and collapse behaviour of the fee section.
     */
    private void initData() {
        orderlist_process = findViewById(R.id.orderlist_process);
        orderlist_item_num = findViewById(R.id.orderlist_item_num);
        orderlist_item_packing_id = findViewById(R.id.orderlist_item_packing_id);
        orderlist_item_is_extend2pay = findViewById(R.id.orderlist_item_is_extend2pay);
        orderlist_transport_jp = findViewById(R.id.orderlist_transport_jp);
        orderlist_transport_international = findViewById(R.id.orderlist_transport_international);

        process_tv1 = findViewById(R.id.process_tv1);
        process_tv2 = findViewById(R.id.process_tv2);
        process_tv3 = findViewById(R.id.process_tv3);
        process_imv1 = findViewById(R.id.process_imv1);
        process_imv2 = findViewById(R.id.process_imv2);
        process_imv3 = findViewById(R.id.process_imv3);

        order_item = findViewById(R.id.order_item);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_servicefee = findViewById(R.id.order_servicefee);
        order_first = findViewById(R.id.order_first);
        order_jp_tax_jp = findViewById(R.id.order_jp_tax_jp);
        order_jp_tax_tw = findViewById(R.id.order_jp_tax_tw);
        order_bank_jp = findViewById(R.id.order_bank_jp);
        order_bank_tw = findViewById(R.id.order_bank_tw);
        order_jp_trans_jp = findViewById(R.id.order_jp_trans_jp);
        order_jp_trans_tw = findViewById(R.id.order_jp_trans_tw);
        order_international = findViewById(R.id.order_international);
        order_international_weight = findViewById(R.id.order_international_weight);
        order_other = findViewById(R.id.order_other);
        order_other_jp = findViewById(R.id.order_other_jp);
        order_second = findViewById(R.id.order_second);
        orderlist_total_reward = findViewById(R.id.orderlist_total_reward);
        relativeLayout3 = findViewById(R.id.relativeLayout3);
        space_line2 = findViewById(R.id.space_line2);
        relativeLayout5 = findViewById(R.id.relativeLayout5);
        space_line5 = findViewById(R.id.space_line5);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setNestedScrollingEnabled(false);

        order_systemfee_tv = findViewById(R.id.order_systemfee_tv);
        order_systemfee = findViewById(R.id.order_systemfee);
        order_installment_tv = findViewById(R.id.order_installment_tv);
        order_interest = findViewById(R.id.order_interest);
        order_installment_event = findViewById(R.id.order_installment_event);

        // The lists start empty and the parsers only append to them; onCreate sends one detail
        // request per activity instance, so rows are not doubled.
        order_Title_List = new ArrayList<>();
        order_ItemId_List = new ArrayList<>();
        order_Quantity_List = new ArrayList<>();
        order_Img_List = new ArrayList<>();
        order_WonPrice_List = new ArrayList<>();
        order_WonPriceTW_List = new ArrayList<>();
        order_ExchangeRate_List = new ArrayList<>();
        order_WonTime_List = new ArrayList<>();
        order_PaidTime_List = new ArrayList<>();
        order_Repackage_List = new ArrayList<>();
        order_Pic_List = new ArrayList<>();
        order_TransportJP_List = new ArrayList<>();
        order_MmsMemo_List = new ArrayList<>();
        order_history_Time_List = new ArrayList<>();
        order_history_State_List = new ArrayList<>();

        // The back control simply finishes the activity.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearLayout_friend = findViewById(R.id.linearLayout_friend);
        orderlist_item_partialBuy_tv = findViewById(R.id.orderlist_item_partialBuy_tv);
        orderlist_item_partialBuy = findViewById(R.id.orderlist_item_partialBuy);

        // Collapse animation: moves the view from its place up by 10% of its own height over 300
        // ms. No fill-after is set, so the view snaps back to its place when it ends.
        final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        // Expand animation: the reverse, starting 10% of its height above and ending in place,
        // also over 300 ms to match the arrow rotation.
        final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        expand_img1 = findViewById(R.id.expand_img1);
        expand_layout1 = findViewById(R.id.expand_layout1);
        expand_title1 = findViewById(R.id.expand_title1);
        // Applies the initial collapsed state, since isExpanded1 starts false: layout hidden,
        // arrow unrotated.
        expand_layout1.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the layout's real visibility rather than isExpanded1, so the toggle
                // follows what is shown.
                if (expand_layout1.getVisibility() == View.VISIBLE) {
                    createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is set again on every collapse. The layout becomes GONE only
                    // when the slide ends, so it stays visible while it moves.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expand_layout1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The same animation object also runs on relativeLayout3 and space_line2 so
                    // they slide up with the section. Only expand_layout1 is set to GONE, so those
                    // two stay visible afterwards.
                    expand_layout1.startAnimation(mHiddenAction);
                    relativeLayout3.startAnimation(mHiddenAction);
                    space_line2.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    // Expanding makes the layout visible before starting the slide, since an
                    // animation on a GONE view would not be seen.
                    createRotateAnimator(expand_img1, 0f, 180f).start();
                    expand_layout1.setVisibility(View.VISIBLE);
                    expand_layout1.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });
    }

    /**
     * Posts the member id, bca_id and packing_id to DETAIL_URL behind a progress dialog. The
     * response goes through BaseConfig.checkNeedLogin and then parseOrderListJson.
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, DETAIL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Order_List :  " + response);
                // Called with the raw text before parsing; its result is not used, so parsing runs
                // whatever it finds.
                BaseConfig.checkNeedLogin(EbayItemDetailListActivity.this, response);
                parseOrderListJson(response);
                // The dialog closes only after parsing, so it stays up while the screen is filled;
                // parseOrderListJson also dismisses it on a JSONException.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                // On a network failure only the dialog is closed; the screen keeps its layout
                // defaults and no retry happens beyond the policy below.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                // String concatenation turns a null bca_id into the text "null", while id and
                // packing_id are put as they are.
                params.put("bca_id", "" + bca_id);
                params.put("packing_id", packing_id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(DETAIL_URL, params.toString());
                return params;
            }
        };
        // Uses the activity's single queue so onDestroy can stop this request together with the
        // others.
        RequestQueue requestQueue = getRequestQueue();
        int TIMEOUT = 30000;
        // DefaultRetryPolicy(30000, 1, 1) allows one retry, and Volley grows the timeout by
        // timeout × multiplier on a retry. The first attempt therefore waits 30 s and the retry 60
        // s, about 90 s before the error listener runs.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1));
        requestQueue.add(stringRequest2);
    }

    /**
     * Fills the summary from summarize, the header from first_item_info and the item lists from
     * items. It then handles the optional parts: arrival history, system fee, interest and
     * zero-card event, and the friend-recommend follow-up request. A missing required key throws
     * JSONException and skips everything after it.
     */
    private void parseOrderListJson(String response) {

        try {
            JSONObject orderlist_Object = new JSONObject(response);
            // summarize is read as a string and parsed again, which accepts either a nested object
            // or an object encoded as a JSON string.
            JSONObject orderlist_Object2 = new JSONObject(orderlist_Object.getString("summarize"));
            order_wonprice_tw.setText(orderlist_Object2.getString("won_price_NTD") + getString(R.string.category_nt_dollar));
            order_wonprice_jp.setText(orderlist_Object2.getString("won_price_USD") + getString(R.string.ebay_dollar));
            order_servicefee.setText(orderlist_Object2.getString("service_fee") + getString(R.string.category_nt_dollar));
            order_first.setText(orderlist_Object2.getString("first_pay") + getString(R.string.category_nt_dollar));

            // Each optional charge follows one pattern. An absent key leaves both currency fields
            // at their layout text, "-1" shows the hyphen_one placeholder in both, and any other
            // value shows the NTD and USD amounts with their suffixes.
            if(orderlist_Object2.has("tax_us_NTD")) {
                if (orderlist_Object2.getString("tax_us_NTD").equals("-1")) {
                    order_jp_tax_tw.setText(getString(R.string.hyphen_one));
                    order_jp_tax_jp.setText(getString(R.string.hyphen_one));
                } else {
                    order_jp_tax_tw.setText(orderlist_Object2.getString("tax_us_NTD") + getString(R.string.category_nt_dollar));
                    order_jp_tax_jp.setText(orderlist_Object2.getString("tax_us_USD") + getString(R.string.ebay_dollar));
                }
            }
            if(orderlist_Object2.has("remittance_charge_us_NTD")) {
                if (orderlist_Object2.getString("remittance_charge_us_NTD").equals("-1")) {
                    order_bank_tw.setText(getString(R.string.hyphen_one));
                    order_bank_jp.setText(getString(R.string.hyphen_one));
                } else {
                    order_bank_tw.setText(orderlist_Object2.getString("remittance_charge_us_NTD") + getString(R.string.category_nt_dollar));
                    order_bank_jp.setText(orderlist_Object2.getString("remittance_charge_us_USD") + getString(R.string.ebay_dollar));
                }
            }
            if(orderlist_Object2.has("express_charge_us_NTD")) {
                if (orderlist_Object2.getString("express_charge_us_NTD").equals("-1")) {
                    order_jp_trans_tw.setText(getString(R.string.hyphen_one));
                    order_jp_trans_jp.setText(getString(R.string.hyphen_one));
                } else {
                    order_jp_trans_tw.setText(orderlist_Object2.getString("express_charge_us_NTD") + getString(R.string.category_nt_dollar));
                    order_jp_trans_jp.setText(orderlist_Object2.getString("express_charge_us_USD") + getString(R.string.ebay_dollar));
                }
            }
            // Unlike the blocks above, "-1" here leaves order_international untouched. The weight
            // line is still written, so weight must be present whenever express_charge_oversea is.
            if(orderlist_Object2.has("express_charge_oversea")) {
                if (orderlist_Object2.getString("express_charge_oversea").equals("-1")) {
                } else {
                    order_international.setText(orderlist_Object2.getString("express_charge_oversea") + getString(R.string.category_nt_dollar));
                }
                order_international_weight.setText(getString(R.string.orderlist_total_weight) + orderlist_Object2.getString("weight") + getString(R.string.orderlist_total_kg));
            }

            // A "-1" total other charge also leaves order_other unchanged.
            if(orderlist_Object2.has("total_others_charge_NTD")) {
                if (orderlist_Object2.getString("total_others_charge_NTD").equals("-1")) {

                } else {
                    order_other.setText(orderlist_Object2.getString("total_others_charge_NTD") + getString(R.string.category_nt_dollar));
                }
            }


            // order_second shows a fixed label, not an amount.
            order_second.setText(getString(R.string.order_second_pay));
            orderlist_total_reward.setText(orderlist_Object2.getString("reward") + getString(R.string.category_nt_dollar));

            // first_item_info is parsed the same way as summarize and supplies the header fields
            // shown once for the whole order.
            JSONObject orderlist_first_item_info = new JSONObject(orderlist_Object.getString("first_item_info"));
            orderlist_item_num.setText(orderlist_Object.getString("items_count"));
            // org.json returns a JSON null through getString as the text "null", so this check
            // keeps that text out of the field.
            if (!orderlist_first_item_info.getString("packing_id").equals("null")) {
                orderlist_item_packing_id.setText(orderlist_first_item_info.getString("packing_id"));
            }
            orderlist_item_is_extend2pay.setText(orderlist_first_item_info.getString("isextend2pay"));
            orderlist_transport_jp.setText(orderlist_first_item_info.getString("est_arrive_us_msg"));
            // Without an overseas transport message, the field shows a four-line receiver block
            // instead: name, phone, zip code and address, each after its label and a run of
            // spaces.
            if(orderlist_first_item_info.has("transport_oversea_way_msg")) {
                orderlist_transport_international.setText(orderlist_first_item_info.getString("transport_oversea_way_msg"));
            }else {
                orderlist_transport_international.setText(getString(R.string.sea_detail_reciver1) + "        " + orderlist_first_item_info.getString("receiver_name") + "\n" +
                        getString(R.string.sea_detail_reciver3) + "        " + orderlist_first_item_info.getString("receiver_phone") + "\n" +
                        getString(R.string.sea_detail_reciver6) + "        " + orderlist_first_item_info.getString("receiver_zipcode") + "\n" +
                        getString(R.string.sea_detail_reciver5) + "        " + orderlist_first_item_info.getString("receiver_address") + "\n");
            }

            // Each pass appends one value to every per-item list, keeping their indices aligned.
            // order_TransportJP_List gets "" when transport_number is absent, so it keeps the same
            // length.
            JSONArray orderlist_Array = new JSONArray(orderlist_Object.getString("items"));
            for (int i = 0; i < orderlist_Array.length(); i++) {
                order_Title_List.add(orderlist_Array.getJSONObject(i).getString("title"));
                order_ItemId_List.add(orderlist_Array.getJSONObject(i).getString("item_id"));
                order_Quantity_List.add(orderlist_Array.getJSONObject(i).getString("quantity"));
                if(orderlist_Array.getJSONObject(i).getString("img").contains("http")) {
                    order_Img_List.add(orderlist_Array.getJSONObject(i).getString("img"));
                } else {
                    order_Img_List.add("https:"+orderlist_Array.getJSONObject(i).getString("img"));
                }
                order_WonPrice_List.add(orderlist_Array.getJSONObject(i).getString("won_price"));
                order_WonPriceTW_List.add(orderlist_Array.getJSONObject(i).getString("won_price_tw"));
                order_ExchangeRate_List.add(orderlist_Array.getJSONObject(i).getString("exchange_rate"));
                order_WonTime_List.add(orderlist_Array.getJSONObject(i).getString("won_time"));
                order_PaidTime_List.add(orderlist_Array.getJSONObject(i).getString("pay_time"));
                order_Repackage_List.add(orderlist_Array.getJSONObject(i).getString("repackage"));
                order_Pic_List.add(orderlist_Array.getJSONObject(i).getString("pic"));
                order_MmsMemo_List.add(orderlist_Array.getJSONObject(i).getString("mms_memo"));
                if(orderlist_Array.getJSONObject(i).has("transport_number"))
                    order_TransportJP_List.add(orderlist_Array.getJSONObject(i).getString("transport_number"));
                else
                    order_TransportJP_List.add("");
                // Only the last item's partialBuy decides the flag; for three items, only i == 2
                // is read. An absent key, or a value other than "0" or "1", keeps the previous
                // value, which is false at the start.
                if(orderlist_Array.getJSONObject(i).has("partialBuy") && i == (orderlist_Array.length() - 1)) {
                    if (orderlist_Array.getJSONObject(i).getString("partialBuy").equals("0"))
                        partialBuy = false;
                    else if (orderlist_Array.getJSONObject(i).getString("partialBuy").equals("1"))
                        partialBuy = true;
                }
                // Any item with autopay "0" clears have_autopay, while a missing key counts as
                // autopay.
                if(orderlist_Array.getJSONObject(i).has("autopay") && orderlist_Array.getJSONObject(i).getString("autopay").equals("0"))
                    have_autopay = false;
                // Only the first item's state_long_msg becomes the order's process text.
                switch (i) {
                    case 0:
                        orderlist_process.setText(orderlist_Array.getJSONObject(i).getString("state_long_msg"));
                        break;
                }
            }
            // order_item shows the length of the items array, while orderlist_item_num shows the
            // server's items_count.
            order_item.setText(""+orderlist_Array.length());

            // When have_autopay stays true the partial-buy row is revealed with the flag as yes or
            // no; otherwise the row keeps its layout visibility.
            if(have_autopay) {
                orderlist_item_partialBuy_tv.setVisibility(View.VISIBLE);
                orderlist_item_partialBuy.setVisibility(View.VISIBLE);
                if(partialBuy)
                    orderlist_item_partialBuy.setText(getString(R.string.item_true));
                else
                    orderlist_item_partialBuy.setText(getString(R.string.item_false));
            }
            // The adapter is attached only after the lists are complete, because it reads them
            // directly and keeps no copy.
            setRecyclerView();

            // Arrival history is optional; each entry adds one time and one state at the same
            // index.
            if(orderlist_Object.has("arrive_list")) {
                JSONArray orderlist_Array2 = new JSONArray(orderlist_Object.getString("arrive_list"));
                for (int i = 0; i < orderlist_Array2.length(); i++) {
                    order_history_Time_List.add(orderlist_Array2.getJSONObject(i).getString("time"));
                    order_history_State_List.add(orderlist_Array2.getJSONObject(i).getString("state"));
                }
                // An empty history hides its section just as a missing key does, so recyclerView2
                // gets an adapter only when it has rows.
                if (orderlist_Array2.length() > 0)
                    setRecyclerView2();
                else {
                    relativeLayout5.setVisibility(View.GONE);
                    space_line5.setVisibility(View.GONE);
                }
            } else {
                relativeLayout5.setVisibility(View.GONE);
                space_line5.setVisibility(View.GONE);
            }

            // The system-fee row is revealed only for a value other than "0" and the text "null";
            // otherwise it stays as the layout defines it.
            if(orderlist_Object2.has("system_fee")) {
                if(!orderlist_Object2.getString("system_fee").equals("0")
                        && !orderlist_Object2.getString("system_fee").equals("null")) {
                    order_systemfee_tv.setVisibility(View.VISIBLE);
                    order_systemfee.setVisibility(View.VISIBLE);
                    order_systemfee.setText(orderlist_Object2.getString("system_fee") + getString(R.string.category_nt_dollar));
                }

            }

            // Each optional block below has its own try. A failure in the installment data does
            // not stop the friend-recommend request, and neither failure undoes fields already
            // shown.
            try {
                if(orderlist_Object2.has("interest")) {
                    // An interest of "0" hides the installment row; any other value shows it with
                    // the NT dollar suffix.
                    if (orderlist_Object2.getString("interest").equals("0")) {
                        order_installment_tv.setVisibility(View.GONE);
                        order_interest.setVisibility(View.GONE);
                    } else {
                        order_installment_tv.setVisibility(View.VISIBLE);
                        order_interest.setVisibility(View.VISIBLE);
                        order_interest.setText(orderlist_Object2.getString("interest") + getString(R.string.category_nt_dollar));
                    }
                }
                if(orderlist_Object.has("zero_card_set")) {
                    JSONObject zero_card_set = orderlist_Object.getJSONObject("zero_card_set");
                    // The event is shown only when has_zero_card_discount is "true" and
                    // event_alert is not "false". It also forces the interest row visible, so
                    // summarize must then contain interest or the block drops into the catch
                    // below.
                    if(zero_card_set.getString("has_zero_card_discount").equals("true")
                            && !zero_card_set.getString("event_alert").equals("false")) {
                        order_installment_event.setVisibility(View.VISIBLE);
                        order_installment_event.setText(zero_card_set.getString("event_alert"));
                        order_installment_tv.setVisibility(View.VISIBLE);
                        order_interest.setVisibility(View.VISIBLE);
                        order_interest.setText(orderlist_Object2.getString("interest") + getString(R.string.category_nt_dollar));
                        // An event_alert of "null" still leaves the interest row shown but hides
                        // the event text again.
                        if(zero_card_set.getString("event_alert").equals("null"))
                            order_installment_event.setVisibility(View.GONE);
                        String url = zero_card_set.getString("event_link");
                        order_installment_event.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(EbayItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                                // event_link is relative and is appended to the domain before the
                                // web view opens it.
                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                startActivity(intent);
                            }
                        });
                    }

                }
            } catch (Exception e) {
                // Failures here are only logged; fields already set stay as they are.
                Log.i(TAG, "zingala銀角零卡 Exception :  " + e);
            }

           try {
                if(orderlist_Object.has("friendRecommendReward")) {
                    JSONObject friendRecommendReward = new JSONObject(orderlist_Object.getString("friendRecommendReward"));
                    // paid_PackingId and Paid_BcaId_List must both be set before
                    // getFriendRecommendPaidDataInfo runs, because its getParams reads them.
                    paid_PackingId = friendRecommendReward.getString("packingId");
                    // A new list is made on each parse and filled from paidArr in array order.
                    Paid_BcaId_List = new ArrayList<>();
                    JSONArray Paid_BcaId_Array = new JSONArray(friendRecommendReward.getString("paidArr"));
                    for(int i = 0; i < Paid_BcaId_Array.length(); i++) {
                        Paid_BcaId_List.add(Paid_BcaId_Array.getString(i));
                    }
                    getFriendRecommendPaidDataInfo();
                }
            }catch (Exception e) {
                Log.i(TAG, "好友推薦\u3000Exception :  " + e);
            }
        } catch (JSONException e) {
            // Reached when a required key is missing or malformed. Every step after the failing
            // one is skipped, so the item lists may be partly filled and left without an adapter
            // if the failure came before setRecyclerView.
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow as getDataInfo but against HISTORY_URL. The body holds action, token and a data
     * field containing a JSON object with id and orderID, and the response is checked with
     * checkNeedLoginNewJson before parseHistoryOrderListJson.
     */
    private void getHistoryDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, HISTORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Order_List :  " + response);
                BaseConfig.checkNeedLoginNewJson(EbayItemDetailListActivity.this, response);
                parseHistoryOrderListJson(response);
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
                params.put("action", "getOrderDetail");
                params.put("token", BaseConfig.getDate());

                // orderID takes packing_id. Concatenation with "" turns a null packing_id into
                // "null", and if building the object throws, data is left out of the body.
                JSONObject data = new JSONObject();
                try {
                    data.put("id",id);
                    data.put("orderID",""+ packing_id);
                    params.put("data",data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(HISTORY_URL, params.toString());

                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // Same policy as the live request: one retry, 30 s for the first attempt and 60 s for the
        // retry.
        int TIMEOUT = 30000;
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1));
        requestQueue.add(stringRequest2);
    }

    /**
     * Maps the archived order at data.details.order onto the same views and per-item lists the
     * live parser uses. Its field names differ from the live feed, and several values come from
     * the order rather than from each item.
     */
    private void parseHistoryOrderListJson(String response) {

        try {
            JSONObject JsonObject = new JSONObject(response);
            if (JsonObject.has("data")) {
                JSONObject dataJson = new JSONObject(JsonObject.getString("data"));
                // Nothing on screen changes unless data is present and its code is "200".
                if(dataJson.getString("code").equals("200")) {
                    JSONObject details = new JSONObject(dataJson.getString("details"));
                    JSONObject order = new JSONObject(details.getString("order"));

                    order_wonprice_tw.setText(order.getString("orderPriceTWD") + getString(R.string.category_nt_dollar));
                    order_wonprice_jp.setText(order.getString("orderPriceUSD") + getString(R.string.ebay_dollar));
                    order_servicefee.setText(order.getString("orderServicesFeeTWD") + getString(R.string.category_nt_dollar));
                    order_first.setText(order.getString("orderPaidFristTWD") + getString(R.string.category_nt_dollar));

                    // Optional charges follow the live parser's pattern: an absent key leaves the
                    // fields, "-1" shows hyphen_one in both currencies, and any other value shows
                    // the TWD and USD amounts.
                    if (order.has("orderUSTaxTWD")) {
                        if (order.getString("orderUSTaxTWD").equals("-1")) {
                            order_jp_tax_tw.setText(getString(R.string.hyphen_one));
                            order_jp_tax_jp.setText(getString(R.string.hyphen_one));
                        } else {
                            order_jp_tax_tw.setText(order.getString("orderUSTaxTWD") + getString(R.string.category_nt_dollar));
                            order_jp_tax_jp.setText(order.getString("orderUSTaxUSD") + getString(R.string.ebay_dollar));
                        }
                    }
                    if (order.has("orderUSRemittanceChargeTWD")) {
                        if (order.getString("orderUSRemittanceChargeTWD").equals("-1")) {
                            order_bank_tw.setText(getString(R.string.hyphen_one));
                            order_bank_jp.setText(getString(R.string.hyphen_one));
                        } else {
                            order_bank_tw.setText(order.getString("orderUSRemittanceChargeTWD") + getString(R.string.category_nt_dollar));
                            order_bank_jp.setText(order.getString("orderUSRemittanceChargeUSD") + getString(R.string.ebay_dollar));
                        }
                    }

                    if (order.has("orderUSExpressChargeTWD")) {
                        if (order.getString("orderUSExpressChargeTWD").equals("-1")) {
                            order_jp_trans_tw.setText(getString(R.string.hyphen_one));
                            order_jp_trans_jp.setText(getString(R.string.hyphen_one));
                        } else {
                            order_jp_trans_tw.setText(order.getString("orderUSExpressChargeTWD") + getString(R.string.category_nt_dollar));
                            order_jp_trans_jp.setText(order.getString("orderUSExpressChargeUSD") + getString(R.string.ebay_dollar));
                        }
                    }

                    // Unlike the live parser, a "-1" overseas fee here shows the hyphen_one
                    // placeholder.
                    if (order.has("orderOverseaFeeTWD")) {
                        if (order.getString("orderOverseaFeeTWD").equals("-1")) {
                            order_international.setText(getString(R.string.hyphen_one));
                        } else {
                            order_international.setText(order.getString("orderOverseaFeeTWD") + getString(R.string.category_nt_dollar));
                        }
                        order_international_weight.setText(getString(R.string.orderlist_total_weight) + order.getString("orderWeight") + getString(R.string.orderlist_total_kg));
                    }
                    // order_other is the sum of six TWD charges, formed before the currency text
                    // is joined. For 120, -1, 30, 0, 0 and 50 the field reads 200 followed by the
                    // NT dollar suffix. A non-integer value such as 12.5, or a missing key, lands
                    // in the catch and leaves the field as it was.
                    try {
                        order_other.setText(""+((parseStringInt(order.getString("orderUSOthersChargeTWD")))+
                                (parseStringInt(order.getString("orderTWOthersChargeTWD")))+
                                (parseStringInt(order.getString("orderTWCustomsFeeTWD")))+
                                (parseStringInt(order.getString("orderTWTicketFeeTWD")))+
                                (parseStringInt(order.getString("orderTWWarehouseFeeTWD")))+
                                (parseStringInt(order.getString("orderTWTaxTWD")))
                                + getString(R.string.category_nt_dollar)));
                    }catch (Exception e) {
                        Log.i(TAG, "order_other Exception:"+ e);
                    }

                    // A different fixed label than the live screen uses.
                    order_second.setText(getString(R.string.order_second_pay2));
                    orderlist_total_reward.setText(order.getString("orderRewardTWD") + getString(R.string.category_nt_dollar));

                    orderlist_item_num.setText(order.getString("orderCount"));
                    // The packing id shown is the one from the intent, not from the response.
                    orderlist_item_packing_id.setText(packing_id);
                    // "0" shows the no text; any other value shows yes.
                    if (order.getString("orderIsExtend2Pay").equals("0"))
                        orderlist_item_is_extend2pay.setText(getString(R.string.item_false));
                    else
                        orderlist_item_is_extend2pay.setText(getString(R.string.item_true));
                    // orderReceivedDate is parsed as yyyy-MM-dd and shown again in a year, month
                    // and day pattern with Chinese unit characters. A value that does not parse is
                    // only logged, and the field keeps its layout text.
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = simpleDateFormat.parse(order.getString("orderReceivedDate"));
                        SimpleDateFormat chinessDataFormat = new SimpleDateFormat("yyyy年MM月dd日");
                        String chinessDate = chinessDataFormat.format(date);
                        orderlist_transport_jp.setText(chinessDate);
                        Log.i(TAG, "orderlist_transport_jp :  " + chinessDate);
                    } catch (Exception e) {
                        Log.i(TAG, "DateFormatException :  " + e);
                    }
                    // When orderOversea equals the literal compared here, the receiver block is
                    // shown in the same layout as the live parser's fallback; otherwise the
                    // orderOversea text itself is displayed.
                    if (order.getString("orderOversea").equals("美國寄美國")) {
                        orderlist_transport_international.setText(getString(R.string.sea_detail_reciver1) + "        " + order.getString("orderReceiverName") + "\n" +
                                getString(R.string.sea_detail_reciver3) + "        " + order.getString("orderReceivedPhone") + "\n" +
                                getString(R.string.sea_detail_reciver6) + "        " + order.getString("orderReceivedZipcode") + "\n" +
                                getString(R.string.sea_detail_reciver5) + "        " + order.getString("orderReceivedAddress") + "\n");
                    } else {
                        orderlist_transport_international.setText(order.getString("orderOversea"));
                    }
                    // orderSystemFeeTWD is read without a has() check, so an order lacking it
                    // throws here and skips the item list.
                    if(!order.getString("orderSystemFeeTWD").equals("0")) {
                        order_systemfee_tv.setVisibility(View.VISIBLE);
                        order_systemfee.setVisibility(View.VISIBLE);
                        order_systemfee.setText(order.getString("orderSystemFeeTWD") + getString(R.string.category_nt_dollar));
                    }
                    if(order.has("orderInterestTWD")) {
                        if (order.getString("orderInterestTWD").equals("0")) {
                            order_installment_tv.setVisibility(View.GONE);
                            order_interest.setVisibility(View.GONE);
                        } else {
                            order_installment_tv.setVisibility(View.VISIBLE);
                            order_interest.setVisibility(View.VISIBLE);
                            order_interest.setText(order.getString("orderInterestTWD") + getString(R.string.category_nt_dollar));
                        }
                    }

                    // Same loop as the live parser: one value per list per item, with "" for a
                    // missing transport number so the lists stay aligned.
                    JSONArray orderlist_Array = new JSONArray(order.getString("items"));

                    for (int i = 0; i < orderlist_Array.length(); i++) {
                        order_Title_List.add(orderlist_Array.getJSONObject(i).getString("itemTitle"));
                        order_ItemId_List.add(orderlist_Array.getJSONObject(i).getString("itemID"));
                        order_Quantity_List.add(orderlist_Array.getJSONObject(i).getString("itemQuanitity"));
                        // A value containing "http:" has every "http:" replaced by "https:". One
                        // containing "http" but not "http:" is kept, and one without "http" gets
                        // "https:" in front.
                        if (orderlist_Array.getJSONObject(i).getString("itemImg").contains("http")) {
                            if(orderlist_Array.getJSONObject(i).getString("itemImg").contains("http:"))
                                order_Img_List.add(orderlist_Array.getJSONObject(i).getString("itemImg").replace("http:","https:"));
                            else
                                order_Img_List.add(orderlist_Array.getJSONObject(i).getString("itemImg"));
                        } else {
                            order_Img_List.add("https:" + orderlist_Array.getJSONObject(i).getString("itemImg"));
                        }
                        order_WonPrice_List.add(orderlist_Array.getJSONObject(i).getString("itemPriceUSD"));
                        order_WonPriceTW_List.add(orderlist_Array.getJSONObject(i).getString("itemPriceTWD"));
                        order_ExchangeRate_List.add(orderlist_Array.getJSONObject(i).getString("itemExchangeRate"));
                        order_WonTime_List.add(orderlist_Array.getJSONObject(i).getString("itemWonTime"));
                        order_PaidTime_List.add(orderlist_Array.getJSONObject(i).getString("itemPaidTime"));
                        // Repackage comes from the order-level orderRepackage, so every row shows
                        // the same shield state.
                        order_Repackage_List.add(order.getString("orderRepackage"));
                        order_Pic_List.add(orderlist_Array.getJSONObject(i).getString("itemPIC"));
                        order_MmsMemo_List.add(orderlist_Array.getJSONObject(i).getString("itemMemo"));
                        if(orderlist_Array.getJSONObject(i).has("itemTransportNumber"))
                            order_TransportJP_List.add(orderlist_Array.getJSONObject(i).getString("itemTransportNumber"));
                        else
                            order_TransportJP_List.add("");
                        if(orderlist_Array.getJSONObject(i).has("itemAutopay") && orderlist_Array.getJSONObject(i).getString("itemAutopay").equals("0"))
                            have_autopay = false;
                        // Only the first item's status message becomes the order's process text.
                        switch (i) {
                            case 0:
                                orderlist_process.setText(orderlist_Array.getJSONObject(i).getString("itemStatusMessage"));
                                break;
                        }
                    }
                    // Here partialBuy comes from the order-level orderPartial rather than from the
                    // last item; other values or an absent key keep false.
                    if(order.has("orderPartial")) {
                        if (order.getString("orderPartial").equals("0"))
                            partialBuy = false;
                        else if (order.getString("orderPartial").equals("1"))
                            partialBuy = true;
                    }
                    order_item.setText(""+orderlist_Array.length());
                    if(have_autopay) {
                        orderlist_item_partialBuy_tv.setVisibility(View.VISIBLE);
                        orderlist_item_partialBuy.setVisibility(View.VISIBLE);
                        if(partialBuy)
                            orderlist_item_partialBuy.setText(getString(R.string.item_true));
                        else
                            orderlist_item_partialBuy.setText(getString(R.string.item_false));
                    }
                    setRecyclerView();

                    // The archived feed carries no arrival history, so that section is hidden
                    // whenever this branch runs.
                    relativeLayout5.setVisibility(View.GONE);
                    space_line5.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A missing required key stops parsing here. Views already set keep their values, and
            // the item list gets no adapter if the failure came first.
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    // "-1" marks a missing amount and counts as zero
    private Integer parseStringInt(String value) {
        // Any other text goes through Integer.valueOf, so "35" gives 35, and a decimal or blank
        // throws NumberFormatException for the caller's catch.
        if(value.equals("-1"))
            return 0;
        else
            return Integer.valueOf(value);
    }

    /**
     * Posts id, paid_PackingId and every entry of Paid_BcaId_List without a progress dialog.
     * Failures are only logged, so the friend section stays empty.
     */
    private void getFriendRecommendPaidDataInfo() {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_PAID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Friend Recommend :  " + response);
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", "" + id);
                params.put("packingId", "" + paid_PackingId);
                params.put("tokon", BaseConfig.getDate());
                // Entries go out as indexed keys: a list holding A and B becomes paidArr[0]=A and
                // paidArr[1]=B.
                for(int i = 0; i < Paid_BcaId_List.size(); i++)
                    params.put("paidArr["+i+"]", "" + Paid_BcaId_List.get(i));
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        int TIMEOUT = 30000;
        // Same 30 s timeout with one retry as the other requests.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1));
        requestQueue.add(stringRequest2);
    }

    /**
     * Walks details.data.friendRecommendReward. With status "true" it builds a FriendRecommend
     * view that includes the month; otherwise it tries the alternate reward key and builds a
     * NewFriendRecommend view without a month. Both add their content to linearLayout_friend.
     */
    private void parseFriendRecommendJson(String response) {
        try {
            JSONObject Object = new JSONObject(response);
            JSONObject details = new JSONObject(Object.getString("details"));
            JSONObject data = new JSONObject(details.getString("data"));
            JSONObject friendRecommendReward = new JSONObject(data.getString("friendRecommendReward"));
            if(friendRecommendReward.getString("status").equals("true")) {
                JSONObject friendRecommendReward_Object = new JSONObject(friendRecommendReward.getString("data"));
                String threshold = friendRecommendReward_Object.getString("threshold");
                String price = friendRecommendReward_Object.getString("price");
                String eventEndDate = friendRecommendReward_Object.getString("eventEndDate");
                String rewardDate = friendRecommendReward_Object.getString("rewardDate");
                // eventLink is relative and is appended to the domain.
                String eventUrl = BaseConfig.getDomain() + friendRecommendReward_Object.getString("eventLink");
                String month = friendRecommendReward_Object.getString("month");

                FriendRecommend friendRecommend = new FriendRecommend(this, linearLayout_friend);
                friendRecommend.AddContentView(month, eventUrl, eventEndDate, rewardDate, threshold, price);
            }else{
                // The alternate key is tried only when the first reward's status is not "true"; if
                // its own status is not "true" either, nothing is shown.
                if (data.has("friendRecommendReward2024")) {
                    JSONObject friendRecommendReward2023 = new JSONObject(data.getString("friendRecommendReward2024"));
                    if(friendRecommendReward2023.getString("status").equals("true")) {
                        JSONObject friendRecommendReward2023_Object = new JSONObject(friendRecommendReward2023.getString("data"));
                        String threshold = friendRecommendReward2023_Object.getString("threshold");
                        String price = friendRecommendReward2023_Object.getString("price");
                        String eventEndDate = friendRecommendReward2023_Object.getString("eventEndDate");
                        String rewardDate = friendRecommendReward2023_Object.getString("rewardDate");
                        String eventUrl = BaseConfig.getDomain() + friendRecommendReward2023_Object.getString("eventLink");

                        NewFriendRecommend newFriendRecommend = new NewFriendRecommend(this, linearLayout_friend);
                        newFriendRecommend.AddContentView(eventUrl, eventEndDate, rewardDate, threshold, price);
                    }
                }
            }



        } catch (Exception e) {
            // Any missing key or parse failure is only logged, leaving linearLayout_friend as it
            // was.
            Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
        }
    }

    // Updates the progress indicators and fee fields for the given state code
    private void setState(String state_msg, String state) {
        orderlist_process.setText(state_msg);
        // Codes "22" and "26" mark step one done and step two active, and blank every later charge
        // with a dash. "27" marks steps one and two done and step three active, blanking only
        // transport and international. "28" and "30" mark all three steps done and blank
        // international, and "34" and "35" only mark all steps done. Any other code changes
        // nothing but the message.
        switch (state) {
            case "22":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_actived));
                // The _jp fields get the category_nt_dollar_jp suffix here, not the ebay_dollar
                // suffix the parsers use.
                order_jp_tax_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_jp_tax_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_bank_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_bank_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_jp_trans_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_jp_trans_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                order_other.setText(" - " + getString(R.string.category_nt_dollar));
                order_other_jp.setText("");
                break;

            case "26":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_actived));
                order_jp_tax_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_jp_tax_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_bank_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_bank_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_jp_trans_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_jp_trans_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                order_other.setText(" - " + getString(R.string.category_nt_dollar));
                order_other_jp.setText("");
                break;
            case "27":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.text_color));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv3.setTextColor(getResources().getColor(R.color.colorPrimary));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv3.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_actived));
                order_jp_trans_jp.setText(" - " + getString(R.string.category_nt_dollar_jp));
                order_jp_trans_tw.setText(" - " + getString(R.string.category_nt_dollar));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "28":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.text_color));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv3.setTextColor(getResources().getColor(R.color.text_color));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv3.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "30":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.text_color));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv3.setTextColor(getResources().getColor(R.color.text_color));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv3.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "34":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.text_color));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv3.setTextColor(getResources().getColor(R.color.text_color));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv3.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                break;
            case "35":
                process_tv1.setTextColor(getResources().getColor(R.color.text_color));
                process_tv1.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv1.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv2.setTextColor(getResources().getColor(R.color.text_color));
                process_tv2.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv2.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                process_tv3.setTextColor(getResources().getColor(R.color.text_color));
                process_tv3.setTypeface(Typeface.DEFAULT_BOLD);
                process_imv3.setBackground(getResources().getDrawable(R.drawable.icon_progressbar_past));
                break;
        }
    }

    /**
     * Each call installs a new layout manager and adapter. The adapter has no data of its own and
     * shows whatever the activity's lists hold when rows are bound.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Called only when the arrival history has at least one entry.
     */
    private void setRecyclerView2() {
        mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter2();
        recyclerView2.setAdapter(recyclerAdapter2);
    }


    /**
     * Animates the view's rotation property over 300 ms at constant speed, matching the slide
     * animations so arrow and section finish together. The caller must call start().
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Loads the member id from the TELNOTOR preferences into id as a side effect. It returns false
     * when no id is stored, and onCreate then sends no request.
     */
    private Boolean checkLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = sharedPreferences.getString(TELNOTOR_ID, null);
        return id != null;
    }

    /**
     * Creates the queue on first use and reuses it afterwards, so all three requests share one
     * queue and one stop call.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(EbayItemDetailListActivity.this);
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // once the activity is gone. The null check covers the case where no request was ever
        // made, as when checkLogin failed.
        if (mRequestQueue != null)
            mRequestQueue.stop();
    }

    /**
     * Binds one row per entry of order_Title_List, reading every per-item list at the row
     * position.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public RecyclerViewAdapter() {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_data_info, parent, false);//getting listviewitem layout
            RecyclerViewAdapter.ViewHolder viewHolder = new RecyclerViewAdapter.ViewHolder(listItemLayout);//getting viewholder object.
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, int position) {
            holder.title.setText(order_Title_List.get(position));
            holder.orderlist_list_wonprice_jp.setText(order_WonPrice_List.get(position) + getString(R.string.ebay_dollar));
            holder.orderlist_list_exchange_rate.setText(order_ExchangeRate_List.get(position));
            holder.orderlist_list_wonprice_tw.setText(order_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.orderlist_list_num.setText(order_Quantity_List.get(position));
            holder.orderlist_list_won_time.setText(order_WonTime_List.get(position));
            holder.orderlist_list_paid_time.setText(order_PaidTime_List.get(position));
            // In history mode the field shows that item's transport number; in live mode every row
            // shows the packing_id from the intent.
            if(isHistoryData)
                holder.orderlist_list_bcaid.setText(order_TransportJP_List.get(position));
            else
                holder.orderlist_list_bcaid.setText(packing_id);
            // The price label is set in code, overriding whatever text the row layout carries.
            holder.orderlist_list_wonprice_jp_tv.setText(getString(R.string.ebay_order_price));

            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps open the item page, with that row's item id, only for live orders;
                    // history rows ignore taps.
                    if(!isHistoryData) {
                        Intent intent = new Intent(EbayItemDetailListActivity.this, EbayItemPageActivity.class);
                        intent.putExtra("item_id", order_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isHistoryData) {
                        Intent intent = new Intent(EbayItemDetailListActivity.this, EbayItemPageActivity.class);
                        intent.putExtra("item_id", order_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            // The memo icon appears only for a memo longer than one character that is not the text
            // "null", and tapping it shows the memo in a long Toast. An empty or one-character
            // memo hides the icon.
            if(order_MmsMemo_List.get(position).length() > 1 && !order_MmsMemo_List.get(position).equals("null")) {
                holder.orderlist_list_message.setVisibility(View.VISIBLE);
                holder.orderlist_list_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(EbayItemDetailListActivity.this, order_MmsMemo_List.get(position), Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                holder.orderlist_list_message.setVisibility(View.GONE);
            }

            // A repackage value of "1" shows the shield; any other value hides it.
            if (order_Repackage_List.get(position).equals("1"))
                holder.shield.setVisibility(View.VISIBLE);
            else
                holder.shield.setVisibility(View.GONE);

            // A pic value of "1" shows the camera icon; any other value hides it.
            if (order_Pic_List.get(position).equals("1"))
                holder.camera.setVisibility(View.VISIBLE);
            else
                holder.camera.setVisibility(View.GONE);

            // Glide loads the normalised image URL, scales it to fit, and shows icon_oops when
            // loading fails.
            Glide.with(EbayItemDetailListActivity.this)
                    .load(order_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
        }

        @Override
        public int getItemCount() {
            // The row count follows the titles; the other per-item lists are appended in the same
            // loop, so they match it.
            return order_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, orderlist_list_wonprice_jp, orderlist_list_exchange_rate, orderlist_list_wonprice_tw, orderlist_list_num, orderlist_list_won_time, orderlist_list_paid_time, orderlist_list_bcaid, orderlist_list_wonprice_jp_tv;
            public AppCompatImageView img;
            public ImageView orderlist_list_message, space_line1, shield, camera;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                orderlist_list_wonprice_jp = itemView.findViewById(R.id.orderlist_list_wonprice_jp);
                orderlist_list_exchange_rate = itemView.findViewById(R.id.orderlist_list_exchange_rate);
                orderlist_list_wonprice_tw = itemView.findViewById(R.id.orderlist_list_wonprice_tw);
                orderlist_list_num = itemView.findViewById(R.id.orderlist_list_num);
                orderlist_list_won_time = itemView.findViewById(R.id.orderlist_list_won_time);
                orderlist_list_paid_time = itemView.findViewById(R.id.orderlist_list_paid_time);
                orderlist_list_bcaid = itemView.findViewById(R.id.orderlist_list_bcaid);
                orderlist_list_wonprice_jp_tv = itemView.findViewById(R.id.orderlist_list_wonprice_jp_tv);
                img = itemView.findViewById(R.id.img);
                orderlist_list_message = itemView.findViewById(R.id.orderlist_list_message);
                space_line1 = itemView.findViewById(R.id.space_line1);
                shield = itemView.findViewById(R.id.shield);
                camera = itemView.findViewById(R.id.camera);

                // With a single item the divider is hidden. The check runs when a holder is
                // created, which is after the lists are filled.
                if (order_Title_List.size() == 1)
                    space_line1.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds the arrival history, one row per time and state pair.
     */
    private class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder> {

        public RecyclerViewAdapter2() {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_history_data_info, parent, false);//getting listviewitem layout
            RecyclerViewAdapter2.ViewHolder viewHolder = new RecyclerViewAdapter2.ViewHolder(listItemLayout);//getting viewholder object.
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter2.ViewHolder holder, int position) {
            holder.time.setText(order_history_Time_List.get(position));
            holder.state.setText(order_history_State_List.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count follows the time list; the state list is filled in the same loop, so
            // both have the same length.
            return order_history_Time_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView time, state;

            public ViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                state = itemView.findViewById(R.id.state);
            }
        }
    }
}
