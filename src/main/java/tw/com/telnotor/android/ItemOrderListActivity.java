/*
 * Shows the detail of one order package. onCreate reads the selected item id and a history flag
 * from the intent, binds every view, and, when a user id is stored in shared preferences, posts to
 * the order-list endpoint. parseOrderListJson fills the fee rows, the item list, the
 * payment-history list and several event banners from the reply. It then starts three follow-up
 * POSTs (friend-recommendation reward, activated order events, seller feedback) whose handlers add
 * further views. All four requests go through one lazily built Volley queue that onDestroy
 * cancels, and the item and history rows live in parallel string lists that two RecyclerView
 * adapters read by index.
 */
package tw.com.telnotor.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NewFriendRecommend;
import tw.com.telnotor.library.OrderProcess;

/**
 * Holds all parsed order data in fields, so the activity is usable only after parseOrderListJson
 * has filled them; the adapters and click listeners read those fields at bind or click time.
 */
public class ItemOrderListActivity extends FragmentActivity {
    private TextView orderlist_item_num, orderlist_item_packing_id, orderlist_item_repackage, orderlist_transport_jp, orderlist_transport_international,orderlist_item_seller;
    private TextView order_item, order_wonprice_tw, order_wonprice_jp, order_servicefee, order_first, order_second;
    private TextView orderlist_total_reward, order_systemfee, order_systemfee_tv, orderlist_total_discount_tv, orderlist_total_discount;
    private ImageView orderlist_hint1;
    private TextView orderlist_hint2,orderlist_item_is_extend2pay,orderlist_item_is_extend2pay_time;
    private LinearLayout linearLayout_total_discount_tv, linearLayout_total_discount,linearLayout9_event;
    private TextView coupon_tag_tv, order_interest, order_installment_event, order_installment_tv;
    private RelativeLayout relativeLayout5, relativeLayout2_1, relativeLayout7_event, relativeLayout7_event4, relativeLayout7_event5;
    private ImageView space_line5, space_line2_1;
    private TextView title3_event, title3_event2,title3_event3,title3_event_1, orderlist_event_hint_tv1, orderlist_event_hint_tv2;
    private TextView transport_title, transport_content;
    private TextView order_servicefee_event4;
    private TextView event_title, event_link, event_msg;
    private TextView title7_event_link, title7_event_hint, title7_event;
    private RecyclerView recyclerView, recyclerView2;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter2;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    /**
     * Parallel per-item lists: parseOrderListJson appends exactly one entry to each list for every
     * element of the Item array, in the same order, so index i in any list describes the same
     * item, and RecyclerViewAdapter relies on that when it reads them by position.
     */
    private List<String> order_BcaId_List,order_Title_List, order_ItemId_List, order_Quantity_List, order_Img_List, order_State_List, order_StateId_List, order_WonPrice_List, order_WonPriceTW_List, order_ExchangeRate_List, order_ExleadId_List, order_WonTime_List, order_PaidTime_List, order_OverSea_List, order_Repackage_List, order_TransportJP_List, order_MmsMemo_List, order_SellerId_List, order_TransportNumber_List;
    /**
     * Parallel payment-history lists, one entry per key of ItemPiadString; missing memo or state
     * entries are stored as empty strings so the three lists always grow together.
     */
    private List<String> order_history_Time_List, order_history_State_List, order_history_Memo_List;
    /**
     * AddEvent becomes true once any item carries Event "1" or "2"; isHistoryData comes from the
     * intent and switches both the request action and whether item rows open the item page.
     */
    private Boolean AddEvent =false, isHistoryData = false;
    /**
     * select_event keeps the Event value of the last item that had "1" or "2"; aid is the item id
     * passed in the intent and picks which item drives setState.
     */
    private String select_event = "", aid ;
    private RelativeLayout expand_img1, expand_title1;
    private ImageView expand_space_line;
    /**
     * Tracks whether the process section is expanded; it starts true, so setState shows the
     * section and rotates the arrow to 180 degrees on first display.
     */
    private boolean isExpanded1 = true;
    /**
     * id is the stored user id loaded by checkLogin and sent with every request; PackingId is
     * taken from the Total block and is needed by the follow-up requests; discount_msg is filled
     * from the discount block and later shown under the seller discount.
     */
    private String id, PackingId, TransportNumber, discount_msg = "";
    private Boolean shipping_discount = false;
    private static final String TAG = "telnotor_debug";


    private TextView back, orderlist_process, copy_tv;
    private LinearLayout process_linear, linearLayout_friend;
    private TextView order_jp_tax_jp, order_jp_tax_tw, order_bank_jp, order_bank_tw, order_jp_trans_jp, order_jp_trans_tw, order_international, order_international_weight, order_other, order_other_jp;
    private TextView order_seller_discount_event, order_seller_discount_tw, order_seller_discount_jp, order_couponFeePay2, order_couponFeePay2_tv;
    private RelativeLayout order_seller_discount_layout;

    private TelnotorDialog progressDialog;
    /**
     * Created on first use by getRequestQueue and shared by the order, friend, event and feedback
     * requests.
     */
    private RequestQueue mRequestQueue;

    /**
     * Name of the shared-preferences file and the key inside it where the logged-in user id is
     * kept.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Each endpoint is computed once when the class is initialised from BaseConfig.getDomain(), so
     * the domain in effect at that moment is the one all requests use.
     */
    private static String ORDER_LIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/order_list.php";
    private static String FRIEND_RECOMMEND_PAID_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/yahoo/order_events_check_with_packet.php";
    private static String ORDER_EVENT_ACTIVATED_URL = BaseConfig.getDomain() + "/app/events/2024/order_event_activated2024.php";
    private static String FEEDBACK_SELLER_CHECK_URL = BaseConfig.getDomain() + "/app/config/yahoo/feedback_seller_check.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras must return a bundle here; aid defaults to null and isHistoryData to false
        // when the keys are absent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_order_list);
        Bundle bundle = getIntent().getExtras();
        aid = bundle.getString("aid", null);
        isHistoryData = bundle.getBoolean("isHistoryData",false);
        // Views and lists must be bound before the request is sent, because the response handler
        // writes straight into them.
        initData();
        // checkLogin also stores the user id in the id field, which getParams reads; with no
        // stored id no request is made and the screen keeps its layout defaults.
        if (checkLogin()) {
            getDataInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is null when no request was ever made, such as when checkLogin failed.
        if (mRequestQueue != null) {
            // The filter accepts every request, so all pending order, friend, event and feedback
            // calls are cancelled and their listeners will not run against a destroyed activity;
            // stop then halts the queue's dispatcher threads.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue.stop();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Lazily creates one queue per activity instance so every request shares it and onDestroy can
     * cancel them together.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    /**
     * Looks up every fixed view once and creates the empty lists; parseOrderListJson only appends
     * to these lists and never clears them.
     */
    private void initData() {
        orderlist_item_num = (TextView) findViewById(R.id.orderlist_item_num);
        orderlist_item_packing_id = (TextView) findViewById(R.id.orderlist_item_packing_id);
        orderlist_item_is_extend2pay = (TextView) findViewById(R.id.orderlist_item_is_extend2pay);
        orderlist_item_is_extend2pay_time = (TextView) findViewById(R.id.orderlist_item_is_extend2pay_time);
        orderlist_item_repackage = (TextView) findViewById(R.id.orderlist_item_repackage);
        orderlist_transport_jp = (TextView) findViewById(R.id.orderlist_transport_jp);
        orderlist_transport_international = (TextView) findViewById(R.id.orderlist_transport_international);
        orderlist_item_seller = (TextView) findViewById(R.id.orderlist_item_seller);
        order_item = (TextView) findViewById(R.id.order_item);
        order_wonprice_tw = (TextView) findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = (TextView) findViewById(R.id.order_wonprice_jp);
        order_servicefee = (TextView) findViewById(R.id.order_servicefee);
        order_first = (TextView) findViewById(R.id.order_first);

        order_jp_tax_jp = (TextView) findViewById(R.id.order_jp_tax_jp);
        order_jp_tax_tw = (TextView) findViewById(R.id.order_jp_tax_tw);
        order_bank_jp = (TextView) findViewById(R.id.order_bank_jp);
        order_bank_tw = (TextView) findViewById(R.id.order_bank_tw);
        order_jp_trans_jp = (TextView) findViewById(R.id.order_jp_trans_jp);
        order_jp_trans_tw = (TextView) findViewById(R.id.order_jp_trans_tw);
        order_international = (TextView) findViewById(R.id.order_international);
        order_international_weight = (TextView) findViewById(R.id.order_international_weight);
        order_other = (TextView) findViewById(R.id.order_other);
        order_other_jp = (TextView) findViewById(R.id.order_other_jp);

        order_second = (TextView) findViewById(R.id.order_second);
        orderlist_total_reward = (TextView) findViewById(R.id.orderlist_total_reward);
        order_systemfee_tv = (TextView) findViewById(R.id.order_systemfee_tv);
        order_systemfee = (TextView) findViewById(R.id.order_systemfee);
        orderlist_total_discount_tv = (TextView) findViewById(R.id.orderlist_total_discount_tv);
        orderlist_total_discount = (TextView) findViewById(R.id.orderlist_total_discount);
        linearLayout_total_discount_tv = (LinearLayout) findViewById(R.id.linearLayout_total_discount_tv);
        linearLayout_total_discount = (LinearLayout) findViewById(R.id.linearLayout_total_discount);
        coupon_tag_tv = (TextView) findViewById(R.id.coupon_tag_tv);
        order_installment_tv = (TextView) findViewById(R.id.order_installment_tv);
        order_interest = (TextView) findViewById(R.id.order_interest);
        order_installment_event = (TextView) findViewById(R.id.order_installment_event);

        relativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
        space_line5 = (ImageView) findViewById(R.id.space_line5);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is turned off on both lists so they do not take part in nested-scroll
        // dispatch with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView2.setNestedScrollingEnabled(false);
        relativeLayout7_event = (RelativeLayout) findViewById(R.id.relativeLayout7_event);
        orderlist_event_hint_tv1 = (TextView) findViewById(R.id.orderlist_event_hint_tv1);
        orderlist_event_hint_tv2 = (TextView) findViewById(R.id.orderlist_event_hint_tv2);
        orderlist_hint1 = (ImageView) findViewById(R.id.orderlist_hint1);
        orderlist_hint2 = (TextView) findViewById(R.id.orderlist_hint2);
        title3_event = (TextView) findViewById(R.id.title3_event);
        title3_event2 = (TextView) findViewById(R.id.title3_event2);
        title3_event3 = (TextView) findViewById(R.id.title3_event3);
        title3_event_1 = (TextView) findViewById(R.id.title3_event_1);
        transport_title = (TextView) findViewById(R.id.transport_title);
        transport_content = (TextView) findViewById(R.id.transport_content);
        relativeLayout2_1 = (RelativeLayout) findViewById(R.id.relativeLayout2_1);
        space_line2_1 = (ImageView) findViewById(R.id.space_line2_1);
        order_servicefee_event4 = (TextView) findViewById(R.id.order_servicefee_event4);
        relativeLayout7_event4 = (RelativeLayout) findViewById(R.id.relativeLayout7_event4);
        event_title = (TextView) findViewById(R.id.event_title);
        event_link = (TextView) findViewById(R.id.event_link);
        event_msg = (TextView) findViewById(R.id.event_msg);
        relativeLayout7_event5 = (RelativeLayout) findViewById(R.id.relativeLayout7_event5);
        title7_event_link = (TextView) findViewById(R.id.title7_event_link);
        title7_event_hint = (TextView) findViewById(R.id.title7_event_hint);
        title7_event = (TextView) findViewById(R.id.title7_event);

        // All lists start empty, so each adapter reports zero rows until the response has been
        // parsed.
        order_BcaId_List = new ArrayList<String>();
        order_Title_List = new ArrayList<String>();
        order_ItemId_List = new ArrayList<String>();
        order_Quantity_List = new ArrayList<String>();
        order_Img_List = new ArrayList<String>();
        order_State_List = new ArrayList<String>();
        order_StateId_List = new ArrayList<String>();
        order_WonPrice_List = new ArrayList<String>();
        order_WonPriceTW_List = new ArrayList<String>();
        order_ExchangeRate_List = new ArrayList<String>();
        order_ExleadId_List = new ArrayList<String>();
        order_WonTime_List = new ArrayList<String>();
        order_PaidTime_List = new ArrayList<String>();
        order_OverSea_List = new ArrayList<String>();
        order_Repackage_List = new ArrayList<String>();
        order_TransportJP_List = new ArrayList<String>();
        order_MmsMemo_List = new ArrayList<String>();
        order_SellerId_List = new ArrayList<String>();
        order_TransportNumber_List = new ArrayList<String>();

        order_history_Time_List = new ArrayList<String>();
        order_history_State_List = new ArrayList<String>();
        order_history_Memo_List = new ArrayList<String>();


        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        order_seller_discount_layout = (RelativeLayout) findViewById(R.id.order_seller_discount_layout);
        order_seller_discount_event = (TextView) findViewById(R.id.order_seller_discount_event);
        order_seller_discount_tw = (TextView) findViewById(R.id.order_seller_discount_tw);
        order_seller_discount_jp = (TextView) findViewById(R.id.order_seller_discount_jp);
        order_couponFeePay2_tv = (TextView) findViewById(R.id.order_couponFeePay2_tv);
        order_couponFeePay2 = (TextView) findViewById(R.id.order_couponFeePay2);

        process_linear = (LinearLayout) findViewById(R.id.process_linear);
        linearLayout_friend = (LinearLayout) findViewById(R.id.linearLayout_friend);
        linearLayout9_event = (LinearLayout) findViewById(R.id.linearLayout9_event);
        orderlist_process = (TextView) findViewById(R.id.orderlist_process);

        // Copies the packing id shown on screen; nothing happens while that text is empty, which
        // is the case before the Total block has been parsed if the layout leaves it blank.
        copy_tv = (TextView) findViewById(R.id.copy_tv);
        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderlist_item_packing_id.getText().length() > 0) {
                    ClipData clip = ClipData.newPlainText(null, orderlist_item_packing_id.getText().toString());
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ItemOrderListActivity.this, "複製成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows a blocking progress dialog, posts the order-list request and hands the body to
     * parseOrderListJson; the dialog is dismissed in both the success and error listeners so it
     * cannot stay up after a network failure.
     */
    private void getDataInfo() {
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ORDER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug","response Order_List :  "+response);
                // BaseConfig.checkNeedLogin sees the raw body before parsing, so any login
                // handling it does happens even when the body is not the expected JSON.
                BaseConfig.checkNeedLogin(ItemOrderListActivity.this,response);
                parseOrderListJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("telnotor_debug", "VolleyError :  " + volleyError);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // The same endpoint serves both current and history orders; the action field
                // chooses which data set the server looks up.
                if(isHistoryData){
                    map.put("action", "history");
                }else{
                    map.put("action", "order");
                }

                // id comes from checkLogin and aid from the intent; either may be null, in which
                // case the map holds a null value for that key.
                map.put("id", id);
                map.put("aid", aid);
                map.put("tokon", BaseConfig.getDate());

                Log.i("telnotor_debug", "id :  " + id);
                Log.i("telnotor_debug", "aid :  " + aid);
                // In test mode the endpoint and parameters are passed to BaseConfig.getPostManData
                // before the request is sent.
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ORDER_LIST_URL,map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // 30000 ms timeout with one retry and a backoff multiplier of 1.0: Volley adds timeout
        // times multiplier on retry, so the first attempt waits 30 s and the retry 60 s before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the order reply top to bottom: fee totals, prize rows, payments, package flags, the
     * item loop (which also calls setState), both lists, then optional banners and finally the
     * three follow-up requests. Inner try blocks let optional sections fail alone, but a
     * JSONException from a required key jumps to the outer catch and skips everything after it.
     */
    private void parseOrderListJson(String mResult) {
        try {
            JSONObject jsonObject = new JSONObject(mResult);

            // Total is read with getString and reparsed, which works whether the server sends it
            // as a nested object or as a JSON-encoded string.
            JSONObject json_total = new JSONObject(jsonObject.getString("Total"));
            order_wonprice_tw.setText(json_total.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
            order_wonprice_jp.setText(json_total.getString("WonPriceJP") + getString(R.string.category_nt_dollar_jp));
            order_servicefee.setText(json_total.getString("ServiceFeeTW") + getString(R.string.category_nt_dollar));
            order_first.setText(json_total.getString("Pay1TW") + getString(R.string.category_nt_dollar));

            // Each optional fee pair is filled only when its TW key is present; the matching JP
            // key is then required, and when the TW key is absent the row keeps the layout's text
            // unless setState later replaces it with dashes.
            if (json_total.has("TaxTW")) {
                order_jp_tax_tw.setText(json_total.getString("TaxTW") + getString(R.string.category_nt_dollar));
                order_jp_tax_jp.setText(json_total.getString("TaxJP") + getString(R.string.category_nt_dollar_jp));
            }
            if (json_total.has("RemittanceTW")) {
                order_bank_tw.setText(json_total.getString("RemittanceTW") + getString(R.string.category_nt_dollar));
                order_bank_jp.setText(json_total.getString("RemittanceJP") + getString(R.string.category_nt_dollar_jp));
            }
            if (json_total.has("ExpressTW")) {
                order_jp_trans_tw.setText(json_total.getString("ExpressTW") + getString(R.string.category_nt_dollar));
                order_jp_trans_jp.setText(json_total.getString("ExpressJP") + getString(R.string.category_nt_dollar_jp));
            }
            if (json_total.has("OverSeaTW")) {
                order_international.setText(json_total.getString("OverSeaTW") + getString(R.string.category_nt_dollar));
                order_international_weight.setText(getString(R.string.orderlist_total_weight) + json_total.getString("Weight") + getString(R.string.orderlist_total_kg));
            }
            if (json_total.has("OtherTW")) {
                order_other.setText(json_total.getString("OtherTW") + getString(R.string.category_nt_dollar));
                order_other_jp.setText(json_total.getString("OtherJP") + getString(R.string.category_nt_dollar_jp));
            }


            // 資料集獎
            if (jsonObject.has("prizeDetail")) {
                // A prizeDetail string of two characters or fewer, such as the empty array "[]",
                // counts as empty and falls back to the single PrizeMsg/Prize row.
                if (jsonObject.getString("prizeDetail").length() > 2) {
                    try {
                        JSONArray jsonArray_prizeDetail = new JSONArray(jsonObject.getString("prizeDetail"));

                        // Each prize adds a title view to the left column and an amount view to
                        // the right column, so row k of one column lines up with row k of the
                        // other; both views share one LayoutParams object.
                        for (int i = 0; i < jsonArray_prizeDetail.length(); i++) {
                            // TextView 左邊
                            TextView textView = new TextView(this);
                            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixels, so the 10 px top gap looks smaller on
                            // denser screens.
                            newParams.setMargins(0, 10, 0, 0);

                            textView.setLayoutParams(newParams);
                            textView.setText(jsonArray_prizeDetail.getJSONObject(i).getString("title"));
                            textView.setTextColor(getResources().getColor(R.color.text_color2));
                            // setTextSize with a bare float is in scaled pixels, so 12 means 12
                            // sp.
                            textView.setTextSize(12);

                            linearLayout_total_discount_tv.addView(textView);

                            // TextView 右邊
                            TextView textView2 = new TextView(this);
                            textView2.setLayoutParams(newParams);
                            textView2.setText(jsonArray_prizeDetail.getJSONObject(i).getString("prize") + getString(R.string.category_nt_dollar));
                            textView2.setTextColor(getResources().getColor(R.color.red));
                            textView2.setTextSize(12);

                            linearLayout_total_discount.addView(textView2);
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "prizeDetail Exception :  " + e);
                    }
                } else {
                    if (json_total.has("PrizeMsg")) {
                        // getString returns the text "null" for a JSON null, so both the empty
                        // string and "null" hide the prize row.
                        if (json_total.getString("PrizeMsg").length() > 0 && !json_total.getString("PrizeMsg").equals("null")) {
                            orderlist_total_discount_tv.setVisibility(View.VISIBLE);
                            orderlist_total_discount.setVisibility(View.VISIBLE);
                            orderlist_total_discount_tv.setText(json_total.getString("PrizeMsg"));
                            orderlist_total_discount.setText(json_total.getString("Prize") + getString(R.string.category_nt_dollar));
                        } else {
                            orderlist_total_discount_tv.setVisibility(View.GONE);
                            orderlist_total_discount.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Same PrizeMsg fallback as above, used when the reply has no prizeDetail at all.
                if (json_total.has("PrizeMsg")) {
                    if (json_total.getString("PrizeMsg").length() > 0 && !json_total.getString("PrizeMsg").equals("null")) {
                        orderlist_total_discount_tv.setVisibility(View.VISIBLE);
                        orderlist_total_discount.setVisibility(View.VISIBLE);
                        orderlist_total_discount_tv.setText(json_total.getString("PrizeMsg"));
                        orderlist_total_discount.setText(json_total.getString("Prize") + getString(R.string.category_nt_dollar));
                    } else {
                        orderlist_total_discount_tv.setVisibility(View.GONE);
                        orderlist_total_discount.setVisibility(View.GONE);
                    }
                }
            }

            orderlist_total_reward.setText(json_total.getString("Reward") + getString(R.string.category_nt_dollar));

            // Rewrites the first-payment text with Pay1TW read through getInt, which truncates a
            // decimal such as 12.7 to 12 and throws for non-numeric text, ending the parse at the
            // outer catch.
            order_first.setText(json_total.getInt("Pay1TW") + getString(R.string.category_nt_dollar));
            // Without TwPay2 the second-payment row shows a fixed placeholder string instead of an
            // amount.
            if (json_total.has("TwPay2")) {
                order_second.setText(json_total.getString("TwPay2") + getString(R.string.category_nt_dollar));
            } else {
                order_second.setText(getString(R.string.order_second_pay));
            }

            // The system-fee row is revealed only for a present value other than "0" or "null";
            // otherwise both views keep their layout visibility.
            if (json_total.has("system_fee")
                    && !json_total.getString("system_fee").equals("0")
                    && !json_total.getString("system_fee").equals("null")) {
                order_systemfee_tv.setVisibility(View.VISIBLE);
                order_systemfee.setVisibility(View.VISIBLE);
                order_systemfee.setText(json_total.getString("system_fee") + getString(R.string.category_nt_dollar));
            }

            // 分期付款資訊
            try {
                // Interest "0" hides the installment row; any other value shows it with the
                // amount. Failures anywhere in this installment block are logged and parsing
                // continues.
                if (json_total.has("interest")) {
                    if (json_total.getString("interest").equals("0")) {
                        order_installment_tv.setVisibility(View.GONE);
                        order_interest.setVisibility(View.GONE);
                    } else {
                        order_installment_tv.setVisibility(View.VISIBLE);
                        order_interest.setVisibility(View.VISIBLE);
                        order_interest.setText(json_total.getString("interest") + getString(R.string.category_nt_dollar));
                    }
                }

                // zingala零卡
                if (jsonObject.has("zero_card_set")) {
                    // When has_zero_card_discount is "true" and event_alert is not "false", the
                    // banner and the interest row are both shown, even if interest "0" hid them
                    // just above.
                    JSONObject json_zero_card_set = jsonObject.getJSONObject("zero_card_set");
                    // 活動公告
                    if (json_zero_card_set.getString("has_zero_card_discount").equals("true")) {
                        if (!json_zero_card_set.getString("event_alert").equals("false")) {
                            order_installment_event.setVisibility(View.VISIBLE);
                            order_installment_event.setText(json_zero_card_set.getString("event_alert"));

                            order_installment_tv.setVisibility(View.VISIBLE);
                            order_interest.setVisibility(View.VISIBLE);
                            order_interest.setText(json_total.getString("interest") + getString(R.string.category_nt_dollar));

                            // An event_alert of "null" hides the banner again, but the interest
                            // row made visible above stays shown.
                            if (json_zero_card_set.getString("event_alert").equals("null")) {
                                order_installment_event.setVisibility(View.GONE);
                            }

                            // 連link詳細說明
                            final String url = json_zero_card_set.getString("event_link");
                            // event_link is treated as a path and appended to the domain when the
                            // banner is clicked.
                            order_installment_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemOrderListActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + url);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

            } catch (Exception e) {
                Log.i(TAG, "zingala銀角零卡 Exception :  " + e);
            }


            orderlist_item_num.setText(json_total.getString("Quantity"));
            // PackingId must be set here, before the follow-up requests at the end of this method,
            // because all three send it.
            orderlist_item_packing_id.setText(json_total.getString("PackingId"));
            PackingId = json_total.getString("PackingId");


            // With no payment extension the label moves to the parent's right edge, since no
            // deadline text will sit beside it.
            if (json_total.getString("IsExtend2Pay").equals("0")) {
                orderlist_item_is_extend2pay.setText(getString(R.string.item_false));

                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) orderlist_item_is_extend2pay.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                orderlist_item_is_extend2pay.setLayoutParams(params);
            } else {
                orderlist_item_is_extend2pay.setText(getString(R.string.item_true));
                // The deadline comes from the top-level packingEndTime, not from Total, and is
                // shown only when it is present, not "null" and non-empty; setState may hide it
                // again for state ids of 27 and above.
                if(jsonObject.has("packingEndTime") && !jsonObject.getString("packingEndTime").equals("null")){
                    if(jsonObject.getString("packingEndTime").length()>0){
                        orderlist_item_is_extend2pay_time.setVisibility(View.VISIBLE);
                        orderlist_item_is_extend2pay_time.setText("("+ jsonObject.getString("packingEndTime")+"截止) ");
                    }
                }

            }

            if (json_total.getString("Repackage").equals("0")) {
                orderlist_item_repackage.setText(getString(R.string.item_false));
            } else {
                orderlist_item_repackage.setText(getString(R.string.item_true));
            }
            orderlist_transport_jp.setText(json_total.getString("TransportJPMsg"));
            // OverSeaMsg may contain HTML markup, which is rendered rather than shown as raw tags.
            orderlist_transport_international.setText(Html.fromHtml(json_total.getString("OverSeaMsg")));

            // Every field below except TransportNumber and Event is required; a missing key throws
            // and stops the loop, leaving the lists partly filled.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                order_BcaId_List.add(jsonArray.getJSONObject(i).getString("BcaId"));
                order_Title_List.add(jsonArray.getJSONObject(i).getString("Title"));
                order_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
                order_Quantity_List.add(jsonArray.getJSONObject(i).getString("Quantity"));
                if(jsonArray.getJSONObject(i).getString("Img").contains("http://")){
                    order_Img_List.add(jsonArray.getJSONObject(i).getString("Img").replace("http://","https://"));
                }else if(jsonArray.getJSONObject(i).getString("Img").contains("https://")){
                    order_Img_List.add(jsonArray.getJSONObject(i).getString("Img"));
                }else{
                    order_Img_List.add("https://"+ jsonArray.getJSONObject(i).getString("Img"));
                }
                order_State_List.add(jsonArray.getJSONObject(i).getString("State"));
                order_StateId_List.add(jsonArray.getJSONObject(i).getString("StateId"));
                order_WonPrice_List.add(jsonArray.getJSONObject(i).getString("WonPrice"));
                order_WonPriceTW_List.add(jsonArray.getJSONObject(i).getString("WonPriceTW"));
                order_ExchangeRate_List.add(jsonArray.getJSONObject(i).getString("ExchangeRate"));
                order_ExleadId_List.add(jsonArray.getJSONObject(i).getString("ExleadId"));
                order_WonTime_List.add(jsonArray.getJSONObject(i).getString("WonTime"));
                order_PaidTime_List.add(jsonArray.getJSONObject(i).getString("PaidTime"));
                order_OverSea_List.add(jsonArray.getJSONObject(i).getString("OverSea"));
                order_Repackage_List.add(jsonArray.getJSONObject(i).getString("Repackage"));
                order_TransportJP_List.add(jsonArray.getJSONObject(i).getString("TransportJP"));
                order_MmsMemo_List.add(jsonArray.getJSONObject(i).getString("MmsMemo"));
                order_SellerId_List.add(jsonArray.getJSONObject(i).getString("SellerId"));
                // A missing TransportNumber is stored as the literal "null" so the list length
                // stays in step; the adapter turns that marker into a hyphen.
                if(jsonArray.getJSONObject(i).has("TransportNumber")) {
                    order_TransportNumber_List.add(jsonArray.getJSONObject(i).getString("TransportNumber"));
                }else {
                    order_TransportNumber_List.add("null");
                }

                // Only Event values "1" and "2" change the banner choice; later items override
                // earlier ones, so with items marked "1" then "2" the banner uses the "2" texts.
                if(jsonArray.getJSONObject(i).has("Event")) {
                    if (jsonArray.getJSONObject(i).getString("Event").equals("1")) {
                        AddEvent = true;
                        select_event = "1";
                    } else if (jsonArray.getJSONObject(i).getString("Event").equals("2")) {
                        AddEvent = true;
                        select_event = "2";
                    }
                }

                // setState and the process view run only for the item whose id equals the intent's
                // aid; if no item matches, the process text keeps its layout default, and if
                // several match each one runs in turn.
                if (jsonArray.getJSONObject(i).getString("ItemId").equals(aid)) {
                    setState(jsonArray.getJSONObject(i).getString("State"), jsonArray.getJSONObject(i).getString("StateId"));
                    // The process layout and the matching item's state id are handed to
                    // OrderProcess.
                    OrderProcess mOrderProcess = new OrderProcess(this,process_linear);
                    mOrderProcess.AddBidProcessView(jsonArray.getJSONObject(i).getString("StateId"));
                }
            }

            if (AddEvent) {
                relativeLayout7_event.setVisibility(View.VISIBLE);
                if (select_event.equals("1")) {
                    orderlist_event_hint_tv1.setText(getString(R.string.order_title6_event1));
                    orderlist_event_hint_tv2.setText(getString(R.string.order_title6_hint1));
                } else if (select_event.equals("2")) {
                    orderlist_event_hint_tv1.setText(getString(R.string.order_title6_event2));
                    orderlist_event_hint_tv2.setText(getString(R.string.order_title6_hint2));
                }
            } else {
                relativeLayout7_event.setVisibility(View.GONE);
            }

            // The item count shown is the number of Item elements, not the sum of their
            // quantities.
            order_item.setText(jsonArray.length() + "");



            // The seller shown and the seller link both use the first item, so Item must have at
            // least one element here.
            orderlist_item_seller.setText(order_SellerId_List.get(0));
            orderlist_item_seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemOrderListActivity.this, CategoryListActivity.class);
                    intent.putExtra("sellerId",order_SellerId_List.get(0));
                    startActivity(intent);
                }
            });



            // The adapter is attached only after the item loop, so it sees every list at full
            // length.
            setRecyclerView();

            // 處理Paid訊息
            if (jsonObject.has("ItemPiadString")) {
                // Each key of ItemPiadString is a time label and its value an object with optional
                // memo and state; when the key is missing the whole history section and its
                // divider are hidden.
                JSONObject jsonObject_history = new JSONObject(jsonObject.getString("ItemPiadString"));
                Iterator<String> keysItr = jsonObject_history.keys(); // 取得keys
                // 遍歷key
                while (keysItr.hasNext()) {
                    String key = keysItr.next(); // 取得key
                    JSONObject jsonObject_history_ = new JSONObject(jsonObject_history.getString(key)); // 取得key值
                    order_history_Time_List.add(key);
                    if (jsonObject_history_.has("memo"))
                        order_history_Memo_List.add(jsonObject_history_.getString("memo"));
                    else
                        order_history_Memo_List.add("");
                    if (jsonObject_history_.has("state"))
                        order_history_State_List.add(jsonObject_history_.getString("state"));
                    else
                        order_history_State_List.add("");
                }
                setRecyclerView2();

            }else{
                relativeLayout5.setVisibility(View.GONE);
                space_line5.setVisibility(View.GONE);
            }

            // A title containing the text "null" anywhere keeps the Japan-transport section
            // hidden; otherwise its title and content are shown.
            if(jsonObject.has("TransportJPList")){
                JSONObject jsonObject_TransportJPList = new JSONObject(jsonObject.getString("TransportJPList"));
                // 確認title不是null
                if(!jsonObject_TransportJPList.getString("Title").contains("null")) {
                    relativeLayout2_1.setVisibility(View.VISIBLE);
                    space_line2_1.setVisibility(View.VISIBLE);
                    transport_title.setText(jsonObject_TransportJPList.getString("Title"));
                    transport_content.setText(jsonObject_TransportJPList.getString("Content"));
                }
            }

            //服務費與抵用金
            if (jsonObject.has("discount")) {
                // service_msg is shown only when non-empty and not "false"; failures in this
                // discount block are logged without stopping the parse.
                try {
                    JSONObject jsonObject_discount = new JSONObject(jsonObject.getString("discount"));
                    if (jsonObject_discount.has("service_msg") && jsonObject_discount.getString("service_msg").length() > 0 && !jsonObject_discount.getString("service_msg").equals("false")) {
                        order_servicefee_event4.setVisibility(View.VISIBLE);
                        order_servicefee_event4.setText(jsonObject_discount.getString("service_msg"));
                        order_servicefee_event4.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    }
                    if (jsonObject_discount.has("oversea_msg") && !jsonObject_discount.getString("oversea_msg").equals("false")) {
                        // Nothing earlier in this method touches title3_event, so this choice
                        // follows the layout's initial visibility: a visible tag gets the message
                        // in white on event_color2, otherwise the message goes to title3_event2 in
                        // red on yellow.
                        if(title3_event.getVisibility()==View.VISIBLE) {
                            title3_event.setText(jsonObject_discount.getString("oversea_msg"));
                            title3_event.setTextColor(getResources().getColor(R.color.white));
                            title3_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                        }else {
                            title3_event2.setVisibility(View.VISIBLE);
                            title3_event2.setText(jsonObject_discount.getString("oversea_msg"));
                            title3_event2.setTextColor(getResources().getColor(R.color.red2));
                            title3_event2.setBackgroundColor(getResources().getColor(R.color.yellow));
                        }
                    }
                    // discount_msg is only stored here; the seller-discount block further down
                    // shows it, so this block must run first.
                    if (jsonObject_discount.has("discount_msg") && jsonObject_discount.getString("discount_msg").length() > 0 && !jsonObject_discount.getString("discount_msg").equals("null") && !jsonObject_discount.getString("discount_msg").equals("false")) {
                        discount_msg = jsonObject_discount.getString("discount_msg");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "discount Exception :  " + e);
                }

            }

            // A non-empty coupon_flag other than "null" shows title3_event with the flag text;
            // this replaces any overseas message written into it above.
            if(jsonObject.has("coupon_flag")&& !jsonObject.getString("coupon_flag").equals("null") && jsonObject.getString("coupon_flag").length()>0){
                    title3_event.setVisibility(View.VISIBLE);
                    title3_event.setText(jsonObject.getString("coupon_flag"));
                    title3_event.setTextColor(getResources().getColor(R.color.white));
                    title3_event.setBackgroundColor(getResources().getColor(R.color.event_color23));
                // The exact free-shipping text gets white on event_color2, while any other flag
                // that merely contains that phrase gets black on event_color36; the order matters
                // because the exact string also contains the phrase.
                if(jsonObject.getString("coupon_flag").equals("空運一公斤免運券")){
                    title3_event_1.setVisibility(View.VISIBLE);
                    title3_event_1.setText("空運一公斤免運券");
                    title3_event_1.setTextColor(getResources().getColor(R.color.white));
                    title3_event_1.setBackgroundColor(getResources().getColor(R.color.event_color2));
                }else if(jsonObject.getString("coupon_flag").contains("一公斤免運券")){
                    title3_event_1.setVisibility(View.VISIBLE);
                    title3_event_1.setText(jsonObject.getString("coupon_flag"));
                    title3_event_1.setTextColor(getResources().getColor(R.color.black));
                    title3_event_1.setBackgroundColor(getResources().getColor(R.color.event_color36));
                }else if(jsonObject.getString("coupon_flag").equals("雙11 11%回饋券")){
                    title3_event.setVisibility(View.GONE);
                    coupon_tag_tv.setVisibility(View.VISIBLE);
                }else if(jsonObject.getString("coupon_flag").equals("耶誕12%回饋券")){
                    title3_event.setVisibility(View.GONE);
                    coupon_tag_tv.setVisibility(View.VISIBLE);
                    coupon_tag_tv.setText("耶誕12%回饋券");
                }
                try {
                    // With a long overseas message (over 5 chars) and a long flag (over 15 chars)
                    // the tag and hints are restacked vertically. The dp values become pixels
                    // through the display density, so at density 2.0 the margins are 10, 20 and 30
                    // px.
                    if (orderlist_transport_international.getText().toString().length() > 5 && jsonObject.getString("coupon_flag").length() > 15) {
                        Resources r = getResources();
                        int dp = 5;
                        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
                        dp = 10;
                    int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
                        dp = 15;
                        int px3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // title3_event goes below the overseas message, the hint icon below the
                        // tag, and the second hint below the tag and to the right of the icon.
                        params.addRule(RelativeLayout.BELOW, orderlist_transport_international.getId());

                        params.setMargins(0, px1, 0, 0);
                        title3_event.setLayoutParams(params);

                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.addRule(RelativeLayout.BELOW, title3_event.getId());

                        params2.setMargins(0, px2, 0, 0);
                        orderlist_hint1.setLayoutParams(params2);

                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params3.addRule(RelativeLayout.BELOW, title3_event.getId());
                        params3.addRule(RelativeLayout.RIGHT_OF, orderlist_hint1.getId());

                        params3.setMargins(0, px3, 0, 0);
                        orderlist_hint2.setLayoutParams(params3);
                    }
                }catch (Exception e){
                    Log.i(TAG,"折價券tag e :  "+e);
                }



                    // Whenever a coupon flag is present, title3_event2 is shown with the fixed
                    // order hint, replacing any overseas message placed there by the discount
                    // block.
                    title3_event2.setVisibility(View.VISIBLE);
                    title3_event2.setText(getString(R.string.order_hint));
                    title3_event2.setTextColor(getResources().getColor(R.color.white));
                    title3_event2.setBackgroundColor(getResources().getColor(R.color.event_color2));
                order_couponFeePay2_tv.setVisibility(View.VISIBLE);
                order_couponFeePay2.setVisibility(View.VISIBLE);

                if(json_total.has("CouponFeePay2")){
                    // The coupon amount is shown with a leading hyphen only for a value that is
                    // non-empty, not "0" and not "null"; otherwise the row shows " - " plus the
                    // currency unit.
                    if(!json_total.getString("CouponFeePay2").equals("0") && !json_total.getString("CouponFeePay2").equals("null") && json_total.getString("CouponFeePay2").length()>0){
                        order_couponFeePay2.setText(getString(R.string.hyphen_one) + json_total.getString("CouponFeePay2") + getString(R.string.category_nt_dollar));
                    }else{
                        order_couponFeePay2.setText(" - "+getString(R.string.category_nt_dollar));
                    }
                }else{
                    order_couponFeePay2.setText(" - "+getString(R.string.category_nt_dollar));
                }
            }

            // 會員日活動
            if (jsonObject.has("members_day")) {
                // The member-day banner appears only for a non-empty msg; a missing key inside
                // throws and leaves it hidden.
                try {
                    final JSONObject obj_members_day = new JSONObject(jsonObject.getString("members_day"));
                    if (obj_members_day.getString("msg").length() > 0) {
                        relativeLayout7_event5.setVisibility(View.VISIBLE);
                        title7_event_hint.setText(obj_members_day.getString("msg"));
                        final String memberDayLink = obj_members_day.getString("event_link");
                        title7_event_link.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemOrderListActivity.this, ItemWebviewNoClickActivity.class);
                                // A link without "http" is treated as a path on the app's domain;
                                // a full URL is passed through unchanged.
                                if(!memberDayLink.contains("http")){
                                    intent.putExtra("url", BaseConfig.getDomain() + memberDayLink);
                                }else{
                                    intent.putExtra("url", memberDayLink);
                                }
                                startActivity(intent);
                            }
                        });
                        title7_event.setText(obj_members_day.getString("event_title"));
                    }

                } catch (Exception e) {
                    Log.i(TAG, "members_day Exception :  " + e);
                }
            }

            // month_reward always shows its banner when the key exists; the link text is hidden
            // when event_link is empty, and the click handler reads event_link again at click time
            // and ignores any error.
            if (jsonObject.has("month_reward")) {
                try {
                    final JSONObject obj_month_reward = new JSONObject(jsonObject.getString("month_reward"));
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    event_title.setText(obj_month_reward.getString("title"));
                    event_msg.setText(obj_month_reward.getString("detail_message"));
                    event_title.setTextColor(getResources().getColor(R.color.event_color2));
                    event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(ItemOrderListActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", obj_month_reward.getString("event_link"));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    if (obj_month_reward.getString("event_link").length() == 0) {
                        event_link.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "month_reward Exception :  " + e);
                }
            }

            // 商家優惠
            try{
                // The seller-discount row needs a SellerDiscountJP that is non-empty, not "null"
                // and not "0"; SellerDiscount is then required for the TW amount, and the row
                // shows the discount_msg saved earlier.
                if(json_total.has("SellerDiscountJP") && (json_total.getString("SellerDiscountJP").length()>0 ) && !json_total.getString("SellerDiscountJP").equals("null") && !json_total.getString("SellerDiscountJP").equals("0") ){
                    order_seller_discount_layout.setVisibility(View.VISIBLE);
                    order_seller_discount_jp.setText("-" + json_total.getString("SellerDiscountJP") + getString(R.string.category_nt_dollar_jp));
                    order_seller_discount_tw.setText("-" + json_total.getString("SellerDiscount") + getString(R.string.order_dollar_tw));
                    if(discount_msg.length()>0){
                        order_seller_discount_event.setVisibility(View.VISIBLE);
                        order_seller_discount_event.setText(discount_msg);
                    }

                }
            } catch (Exception e){
                Log.i(TAG, "SellerDiscountJP Exception "+ e);
            }

            // 好友推薦
            try {
                // Must run after the item loop, because the request sends PackingId and every
                // collected BcaId.
                getFriendRecommendPaidDataInfo();
            } catch (Exception e) {
                Log.i(TAG, "好友推薦　Exception :  " + e);
            }

            // 空運優惠
            try {
                // A usable shippingDiscountUnit takes over title3_event, overriding the text and
                // colours set by the coupon block. For a value like "160" the text becomes one
                // line with that rate per kg; "180" selects one of two fixed multi-line notices,
                // chosen by shippingDiscountIs180Old being "true".
                if(jsonObject.has("shippingDiscountUnit")
                        && (jsonObject.getString("shippingDiscountUnit").length()>0 )
                        && !jsonObject.getString("shippingDiscountUnit").equals("null")
                        && !jsonObject.getString("shippingDiscountUnit").equals("0") ){
                    title3_event.setVisibility(View.VISIBLE);
                    title3_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    title3_event.setTextColor(getResources().getColor(R.color.white));
                    if(!jsonObject.getString("shippingDiscountUnit").equals("180")){
                        title3_event.setText("日本空運優惠"+jsonObject.getString("shippingDiscountUnit")+"元/kg");
                    } else {
                        // With unit "180" the key shippingDiscountIs180Old is required; if it is
                        // missing the exception is logged and the tag keeps the colours just set
                        // with its earlier text.
                        if(jsonObject.getString("shippingDiscountIs180Old").equals("true")){
                            title3_event.setText("日本空運優惠\n" +
                                    "1. 單一包裹5kg以下優惠180元/kg\n" +
                                    "2. 單一包裹5kg(含)以上優惠150元/kg\n" +
                                    "3. 委託本公司代標或代購服務時，即同時委任本公司代為依照會員個人資料委託第三方貨運公司「華羿航空貨運承攬有限公司」、「運豐國際物流有限公司」進行報關流程與先行代墊各項稅費，若有任何報關問題需要與貨運公司進行聯絡時，須由消費者自行與貨運公司聯絡確認。");
                        }else{
                            title3_event.setText(""+
                                    "日本空運優惠\n" +
                                    "1. 單一包裹3kg以下優惠180元/kg\n" +
                                    "2. 單一包裹3kg(含)以上優惠150元/kg\n" +
                                    "3. 委託本公司代標或代購服務時，即同時委任本公司代為依照會員個人資料委託第三方貨運公司「華羿航空貨運承攬有限公司」、「運豐國際物流有限公司」進行報關流程與先行代墊各項稅費，若有任何報關問題需要與貨運公司進行聯絡時，須由消費者自行與貨運公司聯絡確認。");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "空運優惠 Exception :  " + e);
            }

            try {
                // Starts the activated-events request; its reply adds banner views to
                // linearLayout9_event asynchronously.
                getEventActivatedDataInfo();
            } catch (Exception e) {
                Log.i(TAG, "2022.07月代標優惠賣家獨享回饋活動　Exception :  " + e);
            }

            try {
                // The feedback check sends one JSON object as a string, holding the action, the
                // first item's seller, the packing id as orderId, the token value and the user id;
                // getFeedBackSellerDataInfo wraps it in a single data form field.
                JSONObject obj  = new JSONObject();
                obj.put("action", "getFeedbackSeller");
                obj.put("sellerId", order_SellerId_List.get(0));
                obj.put("orderId", PackingId);
                obj.put("tokon", BaseConfig.getDate());
                obj.put("id", id);
                getFeedBackSellerDataInfo(obj.toString());
            } catch (Exception e) {
                Log.i(TAG, "2022.07月 優惠賣家運費提示　Exception :  " + e);
            }


        } catch (JSONException e) {
            // Any JSONException not handled by an inner block ends the parse here, so every later
            // section keeps its layout defaults.
            Log.i(TAG, "JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the user id, packing id and one paidArr entry per BcaId; the reply goes to
     * parseFriendRecommendJson, and errors are only logged.
     */
    private void getFriendRecommendPaidDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FRIEND_RECOMMEND_PAID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,"response Friend Recommend :  "+response);
                parseFriendRecommendJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Concatenating with an empty string turns a null id or packing id into the text
                // "null" instead of leaving a null value in the map.
                map.put("id", id + "");
                map.put("packingId", PackingId+"");

                map.put("tokon", BaseConfig.getDate());

                // Indexed keys send the BcaIds as an array: with two items the form carries
                // paidArr[0] and paidArr[1] in item order.
                for (int i = 0; i < order_BcaId_List.size(); i++) {
                    map.put("paidArr[" + i + "]", "" + order_BcaId_List.get(i));
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Walks details, then data, then friendRecommendReward; when its status is "true"
     * FriendRecommend receives the month and event fields, otherwise the friendRecommendReward2024
     * block, if present with status "true", feeds NewFriendRecommend without a month. A missing
     * key anywhere is logged and no view is added.
     */
    private void parseFriendRecommendJson(String mResult) {
        try {
            JSONObject jsonObject = new JSONObject(mResult);

            JSONObject json_details = new JSONObject(jsonObject.getString("details"));
            JSONObject json_data = new JSONObject(json_details.getString("data"));
            JSONObject json_friendRecommendReward = new JSONObject(json_data.getString("friendRecommendReward"));

            if(json_friendRecommendReward.getString("status").equals("true")){
                JSONObject json_data2 = new JSONObject(json_friendRecommendReward.getString("data"));

                String threshold = json_data2.getString("threshold");//滿額金額
                String price = json_data2.getString("price");//回饋金額
                String eventEndDate = json_data2.getString("eventEndDate");
                String rewardDate = json_data2.getString("rewardDate");//轉入日期說明
                // eventLink is a path and is prefixed with the domain before being handed to the
                // view helper.
                String eventLink = BaseConfig.getDomain() + json_data2.getString("eventLink");
                String month = json_data2.getString("month");
                FriendRecommend friendRecommend = new FriendRecommend(this,linearLayout_friend);
                friendRecommend.AddContentView(month,eventLink,eventEndDate,rewardDate,threshold,price);
            }else{

                if(json_data.has("friendRecommendReward2024")){
                    JSONObject json_data3 = new JSONObject(json_data.getString("friendRecommendReward2024"));

                    if(json_data3.getString("status").equals("true")) {

                        JSONObject json_data4 = new JSONObject(json_data3.getString("data"));

                        String threshold = json_data4.getString("threshold");//滿額金額
                        String price = json_data4.getString("price");//回饋金額
                        String eventEndDate = json_data4.getString("eventEndDate");
                        String rewardDate = json_data4.getString("rewardDate");//轉入日期說明
                        String eventLink = BaseConfig.getDomain() + json_data4.getString("eventLink");

                        NewFriendRecommend newFriendRecommend = new NewFriendRecommend(this,linearLayout_friend);
                        newFriendRecommend.AddContentView(eventLink,eventEndDate,rewardDate,threshold,price);
                    }


                }

            }

        } catch (Exception e) {
            Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);

        }
    }

    /**
     * Asks which order events apply to this package; the reply is parsed by
     * parseEventActivatedJson and errors are only logged.
     */
    private void getEventActivatedDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ORDER_EVENT_ACTIVATED_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseEventActivatedJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", id + "");
                map.put("tokon", BaseConfig.getDate());
                map.put("action", "order_events");
                map.put("packing_id", PackingId);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ORDER_EVENT_ACTIVATED_URL,map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * For data.code "200" it shows the event container and, for each event in details, adds a
     * coloured title view and, when available, message, reminder and spacer views. A failure
     * mid-way stops later events, but views already added stay.
     */
    private void parseEventActivatedJson(String mResult) {
        try {
            JSONObject json_data = new JSONObject(mResult);

            if(json_data.has("data")){
                JSONObject json_details = new JSONObject(json_data.getString("data"));
                if(json_details.getString("code").equals("200")){
                    JSONArray details2 =  new JSONArray(json_details.getString("details"));

                    linearLayout9_event.setVisibility(View.VISIBLE);

                    for(int i=0;i<details2.length();i++){
                        String title = details2.getJSONObject(i).getString("eventTitle");
                        String msg = details2.getJSONObject(i).getString("msg");
                        String reminder = details2.getJSONObject(i).getString("reminder");
                        String color = details2.getJSONObject(i).getString("color");
                        JSONArray eventlink = new JSONArray(details2.getJSONObject(i).getString("eventLink"));

                        // Each eventLink entry turns its linkName inside the chosen field into an
                        // HTML anchor to domain plus link; String.replace swaps every occurrence,
                        // so a linkName appearing twice in a message becomes two anchors.
                        for(int k=0;k<eventlink.length();k++){
                            String place = eventlink.getJSONObject(k).getString("place");
                            String linkName = eventlink.getJSONObject(k).getString("linkName");
                            String link = eventlink.getJSONObject(k).getString("link");

                            if(place.equals("eventTitle")) {
                                String replace = "<a href=\""+BaseConfig.getDomain()+link+"\">"+linkName+"</a>";
                                title = title.replace(linkName, replace);
                            }
                            if(place.equals("msg")) {
                                String replace = "<a href=\""+BaseConfig.getDomain()+link+"\">"+linkName+"</a>";
                                msg = msg.replace(linkName, replace);
                            }
                            if(place.equals("reminder")) {
                                String replace = "<a href=\""+BaseConfig.getDomain()+link+"\">"+linkName+"</a>";
                                reminder = reminder.replace(linkName, replace);
                            }
                        }

                        // title
                        TextView textview_title = new TextView(this);
                        LinearLayout.LayoutParams textview_title_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textview_title_params.setMargins(0, 0, 0, 0);
                        textview_title.setLayoutParams(textview_title_params);
                        // Titles are rendered as HTML and given LinkMovementMethod so the inserted
                        // anchors can be tapped.
                        textview_title.setText(Html.fromHtml(title));
                        textview_title.setMovementMethod(LinkMovementMethod.getInstance());
                        textview_title.setTextColor(getResources().getColor(R.color.white));
                        textview_title.setTypeface(null, Typeface.BOLD);
                        textview_title.setLinkTextColor(getResources().getColor(R.color.white));
                        // color must be a string Color.parseColor accepts, such as a hex value
                        // with a leading hash; anything else throws and ends the loop in the outer
                        // catch.
                        textview_title.setBackgroundColor(Color.parseColor(color));
                        textview_title.setPadding(40, 20,40,20);
                        linearLayout9_event.addView(textview_title);

                        // msg reminder
                        if(msg.length()!=0 && reminder.length()!=0){
                            // msg
                            TextView textview_msg = new TextView(this);
                            // The message, reminder and spacer are added only when both msg and
                            // reminder are non-empty; otherwise the event shows its title alone.
                            LinearLayout.LayoutParams textview_msg_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textview_title_params.setMargins(0, 0, 0, 0);
                            textview_msg.setLayoutParams(textview_msg_params);
                            textview_msg.setText(Html.fromHtml(msg));
                            textview_msg.setMovementMethod(LinkMovementMethod.getInstance());
                            textview_msg.setTextColor(getResources().getColor(R.color.text_color));
                            textview_msg.setBackgroundColor(getResources().getColor(R.color.white));
                            textview_msg.setPadding(40, 20,40,0);
                            linearLayout9_event.addView(textview_msg);

                            // reminder
                            TextView textview_reminder = new TextView(this);
                            LinearLayout.LayoutParams textview_reminder_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textview_title_params.setMargins(0, 0, 0, 0);
                            textview_reminder.setLayoutParams(textview_reminder_params);
                            textview_reminder.setText(Html.fromHtml(reminder));
                            textview_reminder.setMovementMethod(LinkMovementMethod.getInstance());
                            textview_reminder.setTextColor(getResources().getColor(R.color.text_color2));
                            textview_reminder.setBackgroundColor(getResources().getColor(R.color.white));
                            // The reminder is right-aligned with no left padding so it reads as a
                            // trailing note under the message.
                            textview_reminder.setPadding(0, 6,40,20);
                            textview_reminder.setGravity(Gravity.RIGHT);

                            // For one specific event_code the reminder's links are dropped and it
                            // shows a fixed detail label that opens the first eventLink's link in
                            // the web view, used as given without the domain prefix; this requires
                            // eventLink to have at least one entry.
                            if(details2.getJSONObject(i).has("event_code")){
                                if(details2.getJSONObject(i).getString("event_code").equals("rakuten_member_day")){
                                    final String memberDay_url = eventlink.getJSONObject(0).getString("link");
                                    textview_reminder.setMovementMethod(null);
                                    textview_reminder.setText(R.string.event_detail);
                                    textview_reminder.setTextColor(getResources().getColor(R.color.text_color2));
                                    textview_reminder.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ItemOrderListActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", memberDay_url);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }

                            linearLayout9_event.addView(textview_reminder);

                            // space
                            TextView textview_space = new TextView(this);
                            // The spacer is 10 dp tall converted to pixels, for example 30 px at
                            // density 3.0, and uses the background colour to separate event cards.
                            LinearLayout.LayoutParams textview_space_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (10 * getResources().getDisplayMetrics().density));
                            textview_title_params.setMargins(0, 0, 0, 0);
                            textview_space.setLayoutParams(textview_space_params);
                            textview_space.setBackgroundColor(getResources().getColor(R.color.background));
                            linearLayout9_event.addView(textview_space);
                        }

                    }


                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parseEventActivatedJson Exception :  " + e);

        }
    }


    /**
     * Posts the prepared JSON string and, when data.code is "200", shows the seller-feedback tag
     * in red on yellow; parse failures and network errors are only logged.
     */
    private void getFeedBackSellerDataInfo(final String jsonObject) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FEEDBACK_SELLER_CHECK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json_data = new JSONObject(response);
                    if(json_data.has("data")){
                        JSONObject json_data2 = new JSONObject(json_data.getString("data"));
                        if(json_data2.getString("code").equals("200")){
                            title3_event3.setVisibility(View.VISIBLE);
                            title3_event3.setText(getString(R.string.seller_feedback_event));
                            title3_event3.setTextColor(getResources().getColor(R.color.red2));
                            title3_event3.setBackgroundColor(getResources().getColor(R.color.yellow));
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("data", jsonObject);
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(FEEDBACK_SELLER_CHECK_URL,map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void setState(String state, String StateId) {

        try {
            // For state ids of 27 and above the extension deadline is hidden and the label moves
            // to the right edge; a non-numeric StateId makes Integer.valueOf throw, which is
            // ignored so the rest of setState still runs.
            if(Integer.valueOf(StateId) >= 27) {
                orderlist_item_is_extend2pay_time.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderlist_item_is_extend2pay
                        .getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                orderlist_item_is_extend2pay.setLayoutParams(params);
            }
        }catch (Exception e){}

        // 建立移動效果
        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        // The hide animation slides the process section up by 10% of its own height over 300 ms;
        // the show animation slides it back from that offset.
        mHiddenAction.setDuration(300);

        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f,Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        // These views are looked up here rather than in initData, so they exist only once setState
        // has been called for the matching item.
        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_space_line = (ImageView) findViewById(R.id.expand_space_line);
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing sets the section to GONE only when the slide finishes, so it stays
                // visible while it animates; expanding makes it visible first so the slide-in can
                // be seen.
                if (process_linear.getVisibility() == View.VISIBLE) {
                    // 創建並開始動畫
                    BaseConfig.createRotateAnimator(expand_img1,180,0).start();

                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            process_linear.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    process_linear.startAnimation(mHiddenAction);

                    isExpanded1 = false;
                } else {
                    // 創建並開始動畫
                    BaseConfig.createRotateAnimator(expand_img1,0,180).start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });


        // Unlisted state ids leave the process text at its layout default. States 22 and 26
        // replace every fee row except the first payment with dashes, overwriting values parsed
        // earlier; 27 to 30 blank only the international row, and 29 also the other-fee row.
        switch (StateId) {
            case "22":
            case "26":
                orderlist_process.setText(getString(R.string.yahoo_process2));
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
                orderlist_process.setText(getString(R.string.yahoo_process3));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "28":
                orderlist_process.setText(getString(R.string.yahoo_process4));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "29":
                orderlist_process.setText(getString(R.string.yahoo_process5));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                order_other.setText(" - " + getString(R.string.category_nt_dollar));
                order_other_jp.setText("");
                break;
            // States 29 and 30 show the same process text, but only 29 also clears the other-fee
            // row.
            case "30":
                orderlist_process.setText(getString(R.string.yahoo_process5));
                order_international.setText(" - " + getString(R.string.category_nt_dollar));
                order_international_weight.setText("");
                break;
            case "31":
            case "35":
                orderlist_process.setText(getString(R.string.jpshopping_process5_2));
                break;
            case "32":
            case "33":
            case "36":
            case "37":
            case "38":
            case "42":
            case "43":
            case "44":
                orderlist_process.setText(getString(R.string.yahoo_process7));

                break;
            case "34":
            case "39":
            case "45":
                orderlist_process.setText(getString(R.string.yahoo_process8));

                break;
            case "48":
                orderlist_process.setText(getString(R.string.yahoo_process9));

                break;
        }
    }


    /**
     * Builds the item list adapter after the item lists are filled; it reads the lists directly
     * rather than copies.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Binds one row per Item element by reading the parallel lists at the same position; the row
     * count comes from order_Title_List.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        // 表示一個項目的View
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,copy_tv;
            public AppCompatImageView img;
            public TextView orderlist_list_wonprice_jp,orderlist_list_exchange_rate,orderlist_list_wonprice_tw,orderlist_list_num,orderlist_list_won_time,orderlist_list_paid_time,orderlist_list_bcaid,orderlist_list_state;
            public ImageView orderlist_list_message ,space_line1;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                orderlist_list_wonprice_jp = (TextView) itemView.findViewById(R.id.orderlist_list_wonprice_jp);
                orderlist_list_exchange_rate = (TextView) itemView.findViewById(R.id.orderlist_list_exchange_rate);
                orderlist_list_wonprice_tw = (TextView) itemView.findViewById(R.id.orderlist_list_wonprice_tw);
                orderlist_list_num = (TextView) itemView.findViewById(R.id.orderlist_list_num);
                orderlist_list_won_time = (TextView) itemView.findViewById(R.id.orderlist_list_won_time);
                orderlist_list_paid_time = (TextView) itemView.findViewById(R.id.orderlist_list_paid_time);
                orderlist_list_bcaid = (TextView) itemView.findViewById(R.id.orderlist_list_bcaid);
                orderlist_list_state = (TextView) itemView.findViewById(R.id.orderlist_list_state);
                img = (AppCompatImageView) itemView.findViewById(R.id.img);
                orderlist_list_message = (ImageView) itemView.findViewById(R.id.orderlist_list_message);
                space_line1 = (ImageView) itemView.findViewById(R.id.space_line1);
                copy_tv = (TextView) itemView.findViewById(R.id.copy_tv);

            }
        }


        /**
         * Every row inflates the same item layout, since there is a single view type.
         */
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 將自訂的項目佈局載入進來
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.orderlist_data_info2, parent, false);

            return new RecyclerViewAdapter.ViewHolder(v);
        }

        // 將資料與項目View進行繫結
        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
            // 資料繫結
            holder.title.setText(order_Title_List.get(position));
            // Prices get their currency units appended here; the exchange rate, quantity and times
            // are shown as received.
            holder.orderlist_list_wonprice_jp.setText(order_WonPrice_List.get(position)+getString(R.string.category_nt_dollar_jp));
            holder.orderlist_list_exchange_rate.setText(order_ExchangeRate_List.get(position));
            holder.orderlist_list_wonprice_tw.setText(getString(R.string.category_nt)+order_WonPriceTW_List.get(position)+getString(R.string.category_nt_dollar));
            holder.orderlist_list_num.setText(order_Quantity_List.get(position));
            holder.orderlist_list_won_time.setText(order_WonTime_List.get(position));
            holder.orderlist_list_paid_time.setText(order_PaidTime_List.get(position));
            holder.orderlist_list_state.setText(order_State_List.get(position));
            holder.copy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies an auction-page link built from the domain and the row's item id; an
                    // empty item id copies nothing.
                    if (order_ItemId_List.get(position).length() > 0) {
                        ClipData clip = ClipData.newPlainText(null,BaseConfig.getDomain()+"/yahoojp/auctions/item.php?aID=" +  order_ItemId_List.get(position));
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(ItemOrderListActivity.this, "複製成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In history mode tapping the title or image does nothing; otherwise both open
                    // the item page for this row's item id.
                    if(!isHistoryData) {
                        Intent intent = new Intent(ItemOrderListActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", order_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isHistoryData) {
                        Intent intent = new Intent(ItemOrderListActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", order_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });


            // The memo icon appears only for a memo longer than one character that is not "null";
            // tapping it shows the whole memo in a long toast.
            if(order_MmsMemo_List.get(position).length()>1&&!order_MmsMemo_List.get(position).equals("null")){
                holder.orderlist_list_message.setVisibility(View.VISIBLE);
                holder.orderlist_list_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(ItemOrderListActivity.this, order_MmsMemo_List.get(position), Toast.LENGTH_LONG).show();
                    }
                });
            }else{
                holder.orderlist_list_message.setVisibility(View.GONE);
            }

            // The "null" marker stored for a missing transport number shows as a hyphen; a real
            // number makes the field visible and shows it.
            if(order_TransportNumber_List.get(position).equals("null")){
                holder.orderlist_list_bcaid.setText(getString(R.string.hyphen));
            }else{

                holder.orderlist_list_bcaid.setVisibility(View.VISIBLE);
                holder.orderlist_list_bcaid.setText(order_TransportNumber_List.get(position));

            }


            // Glide loads the https-normalised image and shows the oops icon if loading fails.
            Glide.with(ItemOrderListActivity.this)
                    .load(order_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // The divider is hidden on the last row and set back to visible on every other row,
            // because recycled holders may carry the hidden state from an earlier bind.
            if(position == order_Title_List.size()-1){
                holder.space_line1.setVisibility(View.GONE);
            }else{
                holder.space_line1.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Uses the title list size; all item lists have this length because the parse loop appends
         * to each of them once per element.
         */
        @Override
        public int getItemCount() {
            // 回傳項目的數量
            return order_Title_List.size();
        }
    }

    /**
     * Attached only when ItemPiadString exists, after the three history lists are filled.
     */
    private void setRecyclerView2() {
        mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter2();
        recyclerView2.setAdapter(recyclerAdapter2);
    }

    /**
     * Shows one payment-history row per ItemPiadString key with its time, state and memo; all
     * three lists have the same length.
     */
    private class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder> {
        // 表示一個項目的View
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView time, state,memo;


            public ViewHolder(View itemView) {
                super(itemView);
                time = (TextView) itemView.findViewById(R.id.time);
                state = (TextView) itemView.findViewById(R.id.state);
                memo = (TextView) itemView.findViewById(R.id.memo);

            }
        }


        @Override
        public RecyclerViewAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 將自訂的項目佈局載入進來
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.orderlist_history_data_info2, parent, false);

            return new RecyclerViewAdapter2.ViewHolder(v);
        }

        // 將資料與項目View進行繫結
        @Override
        public void onBindViewHolder(RecyclerViewAdapter2.ViewHolder holder, final int position) {
            // 資料繫結
            holder.time.setText(order_history_Time_List.get(position));
            // Missing state and memo entries were stored as empty strings, so these fields show
            // blank rather than failing.
            holder.state.setText(order_history_State_List.get(position));
            holder.memo.setText(order_history_Memo_List.get(position));


        }

        /**
         * Uses the time list size; one time key was added per history entry.
         */
        @Override
        public int getItemCount() {
            // 回傳項目的數量
            return order_history_Time_List.size();
        }
    }





    /**
     * Loads the stored user id into the id field as a side effect; any stored value, including an
     * empty string, counts as logged in and only a missing key returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences(DATA, MODE_PRIVATE);

        id = preferences.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }

        return false;
    }
}
