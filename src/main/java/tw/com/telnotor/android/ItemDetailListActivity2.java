/*
 * Fetches and displays one detail record for the `loc` value passed in the launching intent, and
 * lays the parsed data out as a summary, a per-item expandable list, a delivery section and an
 * invoice section. onCreate reads the `loc` and `state` extras and runs initData, which binds the
 * views, builds the progress header through OrderProcess and setState, and creates the per-item
 * lists. Only if checkLogin finds a stored user id does getDataInfo post the request. Its response
 * handler passes the body to parseDetailJson, which fills the parallel per-item lists, calls
 * setRecyclerView and then writes the summary, delivery and invoice views. The adapter reads every
 * list at the same position, so those lists must stay index-aligned. onDestroy cancels and stops
 * the request queue so that no callback runs after the screen is gone.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountInvoiceActivity;
import tw.com.telnotor.yahoo.AccountMessageActivity;

public class ItemDetailListActivity2 extends FragmentActivity {
    /**
     * Summary-level views, filled from the totals in the `details` object. They are separate from
     * the views of the same names in the row ViewHolder, which show one item each.
     */
    private TextView notice_total, order_interest_tv, order_interest, notice_interest_tv, notice_interest, order_payable,
            notice_sea_tax_tw, notice_sea_bank_tw, notice_sea_trans_tw, total_taxTW, total_expressTW, total_remittanceTW, total_otherTW, total_overSeaTW, total_coupon_fee_pay2, total_serviceFeeTW, total_reward,
            total_wonPriceTW, total_system_fee, total_interest, total_seller_discount, total_seller_discount_tv;
    private TextView order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_jp, notice_sea_bank_jp, notice_sea_trans_jp, order_other_jp;
    private TextView notice_reward2, order_coupon_fee_pay2;
    private TextView order_international, order_international_weight, order_other, notice_all, notice_reward, order_systemfee, notice_systemfee, notice_interest_event;
    private TextView back, orderlist_process;
    private TextView order_installment_event;
    private TextView notice_weight;
    private TextView notice_express, notice_express_tv, notice_remittance, notice_remittance_tv;
    private TextView order_systemfee_tv, notice_systemfee_tv;
    private RecyclerView recyclerView;
    private TextView detail_hint1, detail_hint2, detail_hint3, detail_hint4, detail_hint5, detail_hint6, detail_hint7,detail_transport;
    private TextView detail_send_hint1, detail_send_hint2, detail_send_hint3, detail_send_hint4, detail_send_hint5,detail_send_hint7_1;
    private TextView detail_pay, detail_should, detail_transport_url, detail_transport_num;
    private ImageView space_line10, space_line11;

    private TextView detail_hint9, detail_hint9_1, detail_hint9_2;
    private TextView invoice_title, invoice_title_tv, invoice_title_tv2;

    /**
     * Header row and arrow of the collapsible progress panel that setState wires up.
     */
    private RelativeLayout expand_title1, expand_img1;
    private ImageView expand_space_line;
    /**
     * Tracks whether the progress panel is open. Because it starts as true, setState shows
     * process_linear and turns the arrow 180 degrees on first display.
     */
    private boolean isExpanded1 = true;
    private LinearLayout process_linear;
    private RelativeLayout relativeLayout5_expand1, relativeLayout7, relativeLayout8;
    private RelativeLayout relativeLayout5_expand2;
    private AppCompatButton btn_expand1, btn_expand2;

    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Parallel per-item lists. parseDetailJson appends exactly one entry per JSON item to each
     * list it fills, in the same order, so index i in every list describes the same item and the
     * adapter can read them all by position.
     */
    private List<String> notice_BcaId_List, notice_Title_List, notice_ItemId_List, notice_PackingId_List, notice_Img_List, notice_item_branch;
    private List<String> notice_ExchangeRate_List;
    private List<String> notice_WonPriceJP_List, notice_WonPriceTW_List, notice_Weight_List, notice_ServiceFeeTW_List;
    private List<String> notice_TaxJP_List, notice_TaxTW_List, notice_ExpressJP_List, notice_ExpressTW_List, notice_OverSeaTW_List;
    private List<String> notice_RemittanceJP_List, notice_RemittanceTW_List, notice_OtherTW_List;
    private List<String> notice_Paid_List, notice_Reward_List, notice_Memo_List, notice_TotalTW_List;
    private List<String> notice_system_fee_List, notice_coupon_fee_pay2_List;
    private List<String> notice_interest_List;
    private List<String> notice_seller_discount_List;

    /**
     * `loc` and `state` come from the intent extras. `id` is filled by checkLogin from shared
     * preferences and is later sent in the request body.
     */
    private String loc, state, id;
    private Double weight;
    private RequestQueue requestQueue;

    /**
     * Built once when the class loads, from the domain that BaseConfig returns at that time.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() + "/app/config/tw_rcv/backup/loc_detail.php";
    /**
     * Preference key, read from the DATA preferences file, under which the user id is stored.
     */
    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    private static final String TAG = "telnotor_debug";

    /**
     * initData has to run before getDataInfo because the response callback writes into views and
     * lists that initData creates. Both extras are read with a null default, so a missing key
     * leaves the field null rather than failing here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_list2);
        Bundle bundle = this.getIntent().getExtras();
        loc = bundle.getString("loc", null);
        state = bundle.getString("state", null);
        initData();
        if (checkLogin()) {
            getDataInfo();
        }
    }

    /**
     * cancelAll with an always-true filter drops every pending request, so Volley does not deliver
     * a late response into this activity's views after it is destroyed. stop then shuts down the
     * queue's threads.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Binds every summary view, then builds the progress header and the per-item lists.
     * process_linear and orderlist_process are bound before OrderProcess and setState use them.
     * The lists are created here because parseDetailJson only appends to them and never creates
     * them.
     */
    private void initData() {
        notice_total = (TextView) findViewById(R.id.notice_total);
        notice_weight = (TextView) findViewById(R.id.notice_weight);
        order_wonprice_tw = (TextView) findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = (TextView) findViewById(R.id.order_wonprice_jp);
        order_servicefee = (TextView) findViewById(R.id.order_servicefee);
        notice_sea_tax_jp = (TextView) findViewById(R.id.notice_sea_tax_jp);
        notice_sea_tax_tw = (TextView) findViewById(R.id.notice_sea_tax_tw);
        notice_sea_bank_jp = (TextView) findViewById(R.id.notice_sea_bank_jp);
        notice_sea_bank_tw = (TextView) findViewById(R.id.notice_sea_bank_tw);
        notice_sea_trans_jp = (TextView) findViewById(R.id.notice_sea_trans_jp);
        notice_sea_trans_tw = (TextView) findViewById(R.id.notice_sea_trans_tw);
        order_international = (TextView) findViewById(R.id.order_international);
        order_international_weight = (TextView) findViewById(R.id.order_international_weight);
        order_other = (TextView) findViewById(R.id.order_other);
        order_other_jp = (TextView) findViewById(R.id.order_other_jp);
        notice_all = (TextView) findViewById(R.id.notice_all);
        notice_reward = (TextView) findViewById(R.id.notice_reward);
        notice_systemfee = (TextView) findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = (TextView) findViewById(R.id.notice_systemfee_tv);
        order_systemfee_tv = (TextView) findViewById(R.id.order_systemfee_tv);
        order_systemfee = (TextView) findViewById(R.id.order_systemfee);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Turning nested scrolling off keeps the item list from taking scroll gestures for itself,
        // so it moves with the surrounding scrolling layout.
        recyclerView.setNestedScrollingEnabled(false);
        notice_reward2 = (TextView) findViewById(R.id.notice_reward2);
        order_coupon_fee_pay2 = (TextView) findViewById(R.id.order_coupon_fee_pay2);
        order_payable = (TextView) findViewById(R.id.order_payable);
        notice_express_tv = (TextView) findViewById(R.id.notice_express_tv);
        notice_express = (TextView) findViewById(R.id.notice_express);
        notice_remittance_tv = (TextView) findViewById(R.id.notice_remittance_tv);
        notice_remittance = (TextView) findViewById(R.id.notice_remittance);
        order_interest_tv = (TextView) findViewById(R.id.order_interest_tv);
        order_interest = (TextView) findViewById(R.id.order_interest);
        notice_interest_tv = (TextView) findViewById(R.id.notice_interest_tv);
        notice_interest = (TextView) findViewById(R.id.notice_interest);

        process_linear = (LinearLayout) findViewById(R.id.process_linear);
        orderlist_process = (TextView) findViewById(R.id.orderlist_process);
        // OrderProcess adds the progress rows for the current state into process_linear. setState
        // then attaches the collapse behaviour to that same container and sets the status caption.
        OrderProcess orderProcess = new OrderProcess(ItemDetailListActivity2.this, process_linear);
        orderProcess.AddBidProcessView(state);
        setState(state);

        notice_BcaId_List = new ArrayList<String>();
        notice_Title_List = new ArrayList<String>();
        notice_ItemId_List = new ArrayList<String>();
        notice_PackingId_List = new ArrayList<String>();
        notice_Img_List = new ArrayList<String>();
        notice_item_branch = new ArrayList<String>();
        notice_ExchangeRate_List = new ArrayList<String>();
        notice_WonPriceJP_List = new ArrayList<String>();
        notice_WonPriceTW_List = new ArrayList<String>();
        notice_Weight_List = new ArrayList<String>();
        notice_ServiceFeeTW_List = new ArrayList<String>();
        notice_TaxJP_List = new ArrayList<String>();
        notice_TaxTW_List = new ArrayList<String>();
        notice_ExpressJP_List = new ArrayList<String>();
        notice_ExpressTW_List = new ArrayList<String>();
        notice_OverSeaTW_List = new ArrayList<String>();
        notice_RemittanceJP_List = new ArrayList<String>();
        notice_RemittanceTW_List = new ArrayList<String>();
        notice_OtherTW_List = new ArrayList<String>();
        notice_Paid_List = new ArrayList<String>();
        notice_Reward_List = new ArrayList<String>();
        notice_Memo_List = new ArrayList<String>();
        notice_TotalTW_List = new ArrayList<String>();
        notice_system_fee_List = new ArrayList<String>();
        notice_coupon_fee_pay2_List = new ArrayList<String>();
        notice_interest_List = new ArrayList<String>();

        detail_transport = findViewById(R.id.detail_transport);
        detail_hint1 = (TextView) findViewById(R.id.detail_hint1);
        detail_hint2 = (TextView) findViewById(R.id.detail_hint2);
        detail_hint3 = (TextView) findViewById(R.id.detail_hint3);
        detail_hint4 = (TextView) findViewById(R.id.detail_hint4);
        detail_hint5 = (TextView) findViewById(R.id.detail_hint5);
        detail_hint6 = (TextView) findViewById(R.id.detail_hint6);
        detail_hint7 = (TextView) findViewById(R.id.detail_hint7);
        detail_send_hint1 = (TextView) findViewById(R.id.detail_send_hint1);
        detail_send_hint2 = (TextView) findViewById(R.id.detail_send_hint2);
        detail_send_hint3 = (TextView) findViewById(R.id.detail_send_hint3);
        detail_send_hint4 = (TextView) findViewById(R.id.detail_send_hint4);
        detail_send_hint5 = (TextView) findViewById(R.id.detail_send_hint5);
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout7);
        relativeLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout8);
        detail_pay = (TextView) findViewById(R.id.detail_pay);
        detail_should = (TextView) findViewById(R.id.detail_should);
        space_line10 = (ImageView) findViewById(R.id.space_line10);
        space_line11 = (ImageView) findViewById(R.id.space_line11);

        detail_hint9 = (TextView) findViewById(R.id.detail_hint9);
        detail_hint9_1 = (TextView) findViewById(R.id.detail_hint9_1);
        detail_hint9_2 = (TextView) findViewById(R.id.detail_hint9_2);
        detail_send_hint7_1 = (TextView) findViewById(R.id.detail_send_hint7_1);
        // The text comes from a string resource parsed as HTML. Tapping it opens
        // AccountMessageActivity.
        detail_hint9_1.setText(Html.fromHtml(this.getString(R.string.detail_hint9_4)));
        detail_hint9_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemDetailListActivity2.this, AccountMessageActivity.class);
                startActivity(intent);
            }
        });
        // Opens a fixed help page of the configured domain in ItemWebviewNoClickActivity.
        // detail_send_hint7_1 below opens the same page.
        detail_hint9_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemDetailListActivity2.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(intent);
            }
        });
        detail_send_hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemDetailListActivity2.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url",  BaseConfig.getDomain() + "/help/index.php?page=201006");
                startActivity(intent);
            }
        });

        detail_transport_url = (TextView) findViewById(R.id.detail_transport_url);
        detail_transport_num = (TextView) findViewById(R.id.detail_transport_num);

        invoice_title_tv = (TextView) findViewById(R.id.invoice_title_tv);
        invoice_title_tv2 = (TextView) findViewById(R.id.invoice_title_tv2);
        invoice_title = (TextView) findViewById(R.id.invoice_title);
        total_wonPriceTW = (TextView) findViewById(R.id.total_wonPriceTW);
        total_serviceFeeTW = (TextView) findViewById(R.id.total_serviceFeeTW);
        total_system_fee = (TextView) findViewById(R.id.total_system_fee);
        total_interest = (TextView) findViewById(R.id.total_interest);
        total_reward = (TextView) findViewById(R.id.total_reward);
        total_taxTW = (TextView) findViewById(R.id.total_taxTW);
        total_expressTW = (TextView) findViewById(R.id.total_expressTW);
        total_remittanceTW = (TextView) findViewById(R.id.total_remittanceTW);
        total_otherTW = (TextView) findViewById(R.id.total_otherTW);
        total_overSeaTW = (TextView) findViewById(R.id.total_overSeaTW);
        total_coupon_fee_pay2 = (TextView) findViewById(R.id.total_coupon_fee_pay2);
        btn_expand1 = (AppCompatButton) findViewById(R.id.btn_expand1);
        btn_expand2 = (AppCompatButton) findViewById(R.id.btn_expand2);
        relativeLayout5_expand1 = (RelativeLayout) findViewById(R.id.relativeLayout5_expand1);
        relativeLayout5_expand2 = (RelativeLayout) findViewById(R.id.relativeLayout5_expand2);

        // The section's own visibility is the toggle state, so nothing else is stored. Hiding
        // switches the label to the `plus` string and showing switches it to `hyphen_one`, with no
        // animation. The second button uses the same pattern.
        btn_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(relativeLayout5_expand1.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand1.setVisibility(View.GONE);
                    btn_expand1.setText(getString(R.string.plus));
                }else{
                    relativeLayout5_expand1.setVisibility(View.VISIBLE);
                    btn_expand1.setText(getString(R.string.hyphen_one));
                }
            }
        });
        btn_expand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(relativeLayout5_expand2.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand2.setVisibility(View.GONE);
                    btn_expand2.setText(getString(R.string.plus));
                }else{
                    relativeLayout5_expand2.setVisibility(View.VISIBLE);
                    btn_expand2.setText(getString(R.string.hyphen_one));
                }
            }
        });
    }

    /**
     * Shows a TelnotorDialog while the POST is in flight and dismisses it on both success and
     * error. On success the body first goes to BaseConfig.checkNeedLoginNewJson and then to
     * parseDetailJson, and the dialog is dismissed only after parsing returns. On error the
     * request is only logged, so the screen keeps its layout defaults.
     */
    private void getDataInfo() {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemDetailListActivity2.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, DETAIL_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Detail :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemDetailListActivity2.this, response);
                        parseDetailJson(response);
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "getLocBackupDetail");
                map.put("token", BaseConfig.getDate());

                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("id", id);
                    jsonBody.put("locID", loc + "");
                    map.put("data", jsonBody.toString());
                } catch (Exception e) {
                }
                // In test mode the URL and the parameter map are also passed to
                // BaseConfig.getPostManData.
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(DETAIL_URL, map.toString());
                }
                return map;
            }
        };

        // A new request queue is created on every call; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        // Each attempt may wait 30000 ms. Volley's default retry count and backoff multiplier
        // apply on top of that.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * The body is read in three levels: top-level `data`, then `details`, then the `items` array.
     * Each level is fetched with getString and parsed again, which works whether the server sends
     * nested objects or JSON-encoded strings. Only JSONException is caught at this level; the
     * narrower try blocks inside it keep one missing field from stopping the rest.
     */
    private void parseDetailJson(String json) {
        try {
            JSONObject jsondata = new JSONObject(json);
            JSONObject jsondata2 = new JSONObject(jsondata.getString("data"));
            JSONObject jsondata3 = new JSONObject(jsondata2.getString("details"));

            JSONArray jsondata4 = new JSONArray(jsondata3.getString("items"));
            // The branch pair is reset for every item. An `itemBranch` of "ebayus" selects US/USD,
            // and anything else, including a missing branch (stored as "yahoo"), selects JP/JPY.
            // The pair is spliced into key names: for an ebayus item the code reads orderPriceUSD,
            // orderUSTaxUSD and orderUSTaxTWD, and for any other item it reads orderPriceJPY,
            // orderJPTaxJPY and orderJPTaxTWD.
            String itemBranch = "JP", currencyBranch = "JPY";
            for (int i = 0; i < jsondata4.length(); i++) {
                if (jsondata4.getJSONObject(i).has("itemBranch")) {
                    notice_item_branch.add(jsondata4.getJSONObject(i).getString("itemBranch"));
                } else {
                    notice_item_branch.add("yahoo");
                }

                if (notice_item_branch.get(i).equals("ebayus")) {
                    itemBranch = "US";
                    currencyBranch = "USD";
                }
                else{
                    itemBranch = "JP";
                    currencyBranch = "JPY";
                }

                // Missing identifier, memo, exchange-rate and weight fields default to an empty
                // string. Missing money fields default to "0". Every branch appends exactly once,
                // which keeps the lists aligned.
                if (jsondata4.getJSONObject(i).has("itemID")) {
                    notice_ItemId_List.add(jsondata4.getJSONObject(i).getString("itemID"));
                } else {
                    notice_ItemId_List.add("");
                }

                if (jsondata4.getJSONObject(i).has("orderID")) {
                    notice_PackingId_List.add(jsondata4.getJSONObject(i).getString("orderID"));
                } else {
                    notice_PackingId_List.add("");
                }

                if (jsondata4.getJSONObject(i).has("itemImg")) {
                    if(jsondata4.getJSONObject(i).getString("itemImg").contains("http://"))
                        notice_Img_List.add(jsondata4.getJSONObject(i).getString("itemImg").replace("http://", "https://"));
                    else if(jsondata4.getJSONObject(i).getString("itemImg").contains("https://"))
                        notice_Img_List.add(jsondata4.getJSONObject(i).getString("itemImg"));
                    else
                        notice_Img_List.add("https://" + jsondata4.getJSONObject(i).getString("itemImg"));
                } else {
                    notice_Img_List.add("");
                }

                // Memos have "<br>" markers removed because they are shown as plain toast text.
                if (jsondata4.getJSONObject(i).has("orderMemo")) {
                    notice_Memo_List.add(jsondata4.getJSONObject(i).getString("orderMemo").replace("<br>", ""));
                } else {
                    notice_Memo_List.add("");
                }

                if (jsondata4.getJSONObject(i).has("orderExchangeRate")) {
                    notice_ExchangeRate_List.add(jsondata4.getJSONObject(i).getString("orderExchangeRate"));
                } else {
                    notice_ExchangeRate_List.add("");
                }

                // Despite the JP names, these lists hold the amount in the item's source currency:
                // USD for ebayus items and JPY for all others. The adapter later picks the
                // currency label from the branch list.
                if (jsondata4.getJSONObject(i).has("orderPrice" + currencyBranch)) {
                    notice_WonPriceJP_List.add(jsondata4.getJSONObject(i).getString("orderPrice" + currencyBranch));
                } else {
                    notice_WonPriceJP_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderPriceTWD")) {
                    notice_WonPriceTW_List.add(jsondata4.getJSONObject(i).getString("orderPriceTWD"));
                } else {
                    notice_WonPriceTW_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderWeight")) {
                    notice_Weight_List.add(jsondata4.getJSONObject(i).getString("orderWeight"));
                } else {
                    notice_Weight_List.add("");
                }

                if (jsondata4.getJSONObject(i).has("orderServicesFeeTWD")) {
                    notice_ServiceFeeTW_List.add(jsondata4.getJSONObject(i).getString("orderServicesFeeTWD"));
                } else {
                    notice_ServiceFeeTW_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderSystemFeeTWD")) {
                    notice_system_fee_List.add(jsondata4.getJSONObject(i).getString("orderSystemFeeTWD"));
                } else {
                    notice_system_fee_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderInterestTWD")) {
                    notice_interest_List.add(jsondata4.getJSONObject(i).getString("orderInterestTWD"));
                } else {
                    notice_interest_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderRewardTWD")) {
                    notice_Reward_List.add(jsondata4.getJSONObject(i).getString("orderRewardTWD"));
                } else {
                    notice_Reward_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"Tax" + currencyBranch)) {
                    notice_TaxJP_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"Tax" + currencyBranch));
                } else {
                    notice_TaxJP_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"TaxTWD")) {
                    notice_TaxTW_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"TaxTWD"));
                } else {
                    notice_TaxTW_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"RemittanceCharge" + currencyBranch)) {
                    notice_RemittanceJP_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"RemittanceCharge" + currencyBranch));
                } else {
                    notice_RemittanceJP_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"RemittanceChargeTWD")) {
                    notice_RemittanceTW_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"RemittanceChargeTWD"));
                } else {
                    notice_RemittanceTW_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"ExpressCharge" + currencyBranch)) {
                    notice_ExpressJP_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"ExpressCharge" + currencyBranch));
                } else {
                    notice_ExpressJP_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("order"+itemBranch+"ExpressChargeTWD")) {
                    notice_ExpressTW_List.add(jsondata4.getJSONObject(i).getString("order"+itemBranch+"ExpressChargeTWD"));
                } else {
                    notice_ExpressTW_List.add("0");
                }

                if (jsondata4.getJSONObject(i).has("orderOverseaFeeTWD")) {
                    notice_OverSeaTW_List.add(jsondata4.getJSONObject(i).getString("orderOverseaFeeTWD"));
                } else {
                    notice_OverSeaTW_List.add("0");
                }

                // Adds six charge fields into one "other" amount for the item. getString throws if
                // any of the keys is absent, and parseStringInt throws on a non-integer. Either
                // case makes the whole item fall back to "0", even if some parts were present. For
                // example, "100", "-1", "30", "0", "0" and "-2" sum to 130, because -1 and -2
                // count as zero.
                int otherTW = 0;
                try {
                    otherTW = parseStringInt(jsondata4.getJSONObject(i).getString("order"+itemBranch+"OthersChargeTWD"));
                    otherTW = otherTW + parseStringInt(jsondata4.getJSONObject(i).getString("orderTWOthersChargeTWD"));
                    otherTW = otherTW + parseStringInt(jsondata4.getJSONObject(i).getString("orderTWCustomsFeeTWD"));
                    otherTW = otherTW + parseStringInt(jsondata4.getJSONObject(i).getString("orderTWTicketFeeTWD"));
                    otherTW = otherTW + parseStringInt(jsondata4.getJSONObject(i).getString("orderTWWarehouseFeeTWD"));
                    otherTW = otherTW + parseStringInt(jsondata4.getJSONObject(i).getString("orderTWTaxTWD"));
                    notice_OtherTW_List.add(otherTW+"");
                } catch (Exception e) {
                    notice_OtherTW_List.add("0");
                    Log.i(TAG, "others_charge Exception:" + e);
                }
                if (jsondata4.getJSONObject(i).has("orderTWCouponFeePay2TWD")) {
                    notice_coupon_fee_pay2_List.add(jsondata4.getJSONObject(i).getString("orderTWCouponFeePay2TWD"));
                } else {
                    notice_coupon_fee_pay2_List.add("0");
                }
                if (jsondata4.getJSONObject(i).has("orderTotalTWD")) {
                    notice_TotalTW_List.add(jsondata4.getJSONObject(i).getString("orderTotalTWD"));
                } else {
                    notice_TotalTW_List.add("0");
                }
            }
            // Called once all items are appended, so the adapter sees complete, aligned lists. It
            // also runs before the summary fields are read, so a missing total below still leaves
            // the item list visible.
            setRecyclerView();

            // These totals are fetched with getString and no has() check. A missing key throws
            // JSONException straight to the outer catch, and every view after it keeps its layout
            // text.
            notice_total.setText(jsondata3.getString("totalCount"));
            notice_weight.setText(jsondata3.getString("totalOrderWeight"));
            order_wonprice_tw.setText(jsondata3.getString("totalOrderPriceTWD") + getString(R.string.category_nt_dollar));
            order_servicefee.setText(jsondata3.getString("totalOrderServicesFeeTWD") + getString(R.string.category_nt_dollar));
            notice_systemfee.setText(jsondata3.getString("totalOrderSystemFeeTWD") + getString(R.string.category_nt_dollar));

            // The row is hidden only for the exact string "0"; a value such as "0.0" would still
            // show. If the key is absent, the row keeps whatever visibility the layout gives it.
            if (jsondata3.has("totalOrderInterestTWD")) {
                if (jsondata3.getString("totalOrderInterestTWD").equals("0")) {
                    order_interest_tv.setVisibility(View.GONE);
                    order_interest.setVisibility(View.GONE);
                } else {
                    order_interest_tv.setVisibility(View.VISIBLE);
                    order_interest.setVisibility(View.VISIBLE);
                    order_interest.setText(jsondata3.getString("totalOrderInterestTWD") + getString(R.string.category_nt_dollar));
                }
            }
            notice_reward.setText(jsondata3.getString("totalOrderRewardTWD") + getString(R.string.category_nt_dollar));
            // Region totals are summed from their JP and US parts, and an absent part counts as 0.
            // For example, a JP tax of 120 with no US tax gives "120" plus the NT unit in the
            // summary and a bare "120" in the totals column. A non-integer part aborts this whole
            // block, leaving all six views unset.
            try {
                int totalOrderJPTaxTWD = 0;
                int totalOrderUSTaxTWD = 0;
                int totalOrderJPExpressChargeTWD = 0;
                int totalOrderUSExpressChargeTWD = 0;
                int totalOrderJPRemittanceChargeTWD = 0;
                int totalOrderUSRemittanceChargeTWD = 0;

                if(jsondata3.has("totalOrderJPTaxTWD")) {
                    totalOrderJPTaxTWD = parseStringInt(jsondata3.getString("totalOrderJPTaxTWD"));
                }
                if(jsondata3.has("totalOrderUSTaxTWD")) {
                    totalOrderUSTaxTWD = parseStringInt(jsondata3.getString("totalOrderUSTaxTWD"));
                }
                if(jsondata3.has("totalOrderJPExpressChargeTWD")) {
                    totalOrderJPExpressChargeTWD = parseStringInt(jsondata3.getString("totalOrderJPExpressChargeTWD"));
                }
                if(jsondata3.has("totalOrderUSExpressChargeTWD")) {
                    totalOrderUSExpressChargeTWD = parseStringInt(jsondata3.getString("totalOrderUSExpressChargeTWD"));
                }
                if(jsondata3.has("totalOrderJPRemittanceChargeTWD")) {
                    totalOrderJPRemittanceChargeTWD = parseStringInt(jsondata3.getString("totalOrderJPRemittanceChargeTWD"));
                }                if(jsondata3.has("totalOrderUSRemittanceChargeTWD")) {
                    totalOrderUSRemittanceChargeTWD = parseStringInt(jsondata3.getString("totalOrderUSRemittanceChargeTWD"));
                }
                notice_sea_tax_tw.setText((totalOrderJPTaxTWD+totalOrderUSTaxTWD) + getString(R.string.category_nt_dollar));
                notice_sea_trans_tw.setText((totalOrderJPExpressChargeTWD+totalOrderUSExpressChargeTWD) + getString(R.string.category_nt_dollar));
                notice_sea_bank_tw.setText((totalOrderJPRemittanceChargeTWD + totalOrderUSRemittanceChargeTWD) + getString(R.string.category_nt_dollar));

                total_taxTW.setText((totalOrderJPTaxTWD+totalOrderUSTaxTWD) + "");
                total_expressTW.setText((totalOrderJPExpressChargeTWD+totalOrderUSExpressChargeTWD) + "");
                total_remittanceTW.setText((totalOrderJPRemittanceChargeTWD + totalOrderUSRemittanceChargeTWD) + "");
            } catch (Exception e) {
                Log.i(TAG, "totalOrderJP Exception:" + e);
            }

            order_international.setText(jsondata3.getString("totalOrderOverseaFeeTWD") + getString(R.string.category_nt_dollar));
            order_international_weight.setText(jsondata3.getString("totalOrderWeight") + getString(R.string.item_kg));
            order_international_weight.setVisibility(View.GONE);
            // Sums seven "other" totals. Unlike the block above, it uses getString without has()
            // checks, so one missing key skips the block and order_other keeps its layout text.
            try {
                int others_charge = parseStringInt(jsondata3.getString("totalOrderJPOthersChargeTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderUSOthersChargeTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderTWCustomsFeeTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderTWOthersChargeTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderTWTaxTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderTWTicketFeeTWD"));
                others_charge = others_charge + parseStringInt(jsondata3.getString("totalOrderTWWarehouseFeeTWD"));
                order_other.setText(others_charge + getString(R.string.category_nt_dollar));
            } catch (Exception e) {
                Log.i(TAG, "others_charge2 Exception:" + e);
            }
            order_coupon_fee_pay2.setText(jsondata3.getString("totalOrderTWCouponFeePay2TWD") + getString(R.string.category_nt_dollar));
            order_payable.setText(jsondata3.getString("totalOrderTotalTWD") + getString(R.string.category_nt_dollar));


            // Bare-number totals column. Reward and coupon are prefixed with the hyphen_one
            // string. total_otherTW copies order_other's displayed text minus the character
            // removed here, so it reflects whatever order_other holds at this point.
            try {
                total_wonPriceTW.setText(jsondata3.getString("totalOrderPriceTWD"));
                total_serviceFeeTW.setText(jsondata3.getString("totalOrderServicesFeeTWD"));
                total_system_fee.setText(jsondata3.getString("totalOrderSystemFeeTWD"));
                total_interest.setText(jsondata3.getString("totalOrderInterestTWD"));
                total_reward.setText(getString(R.string.hyphen_one) + jsondata3.getString("totalOrderRewardTWD"));
                total_overSeaTW.setText(jsondata3.getString("totalOrderOverseaFeeTWD"));
                total_otherTW.setText(order_other.getText().toString().replace("元", ""));
                total_coupon_fee_pay2.setText(getString(R.string.hyphen_one) + jsondata3.getString("totalOrderTWCouponFeePay2TWD"));
            } catch (Exception e) {
                Log.i(TAG, "detail Exception :  " + e);
            }

            // Both fields always get this fixed literal message, whatever the response contains.
            notice_all.setText("因活動已結束, 無資訊");
            detail_pay.setText("因活動已結束, 無資訊");

            // The interest row is shown with its amount unless the value is exactly "0".
            if (jsondata3.getString("locInterestTWD").equals("0")) {
                notice_interest_tv.setVisibility(View.GONE);
                notice_interest.setVisibility(View.GONE);
            } else {
                notice_interest_tv.setVisibility(View.VISIBLE);
                notice_interest.setVisibility(View.VISIBLE);
                notice_interest.setText(jsondata3.getString("locInterestTWD") + getString(R.string.category_nt_dollar));
            }

            // The empty branch skips the row when the value is empty, the text "null" (what
            // getString yields for a JSON null) or "0". Otherwise the amount is set and the label
            // and value are made visible.
            if (!(jsondata3.getString("locExpressChargeTWD").length() > 0) || jsondata3.getString("locExpressChargeTWD").equals("null") || jsondata3.getString("locExpressChargeTWD").equals("0")) {
            } else {
                notice_express.setText(jsondata3.getString("locExpressChargeTWD") + getString(R.string.category_nt_dollar));
                notice_express_tv.setVisibility(View.VISIBLE);
                notice_express.setVisibility(View.VISIBLE);
            }

            // Same rule as the express row, except that "-1" is also treated as nothing to show.
            if (!(jsondata3.getString("locRemittanceTWD").length() > 0) || jsondata3.getString("locRemittanceTWD").equals("null")
                    || jsondata3.getString("locRemittanceTWD").equals("0") || jsondata3.getString("locRemittanceTWD").equals("-1")) {
            } else {
                notice_remittance.setText(jsondata3.getString("locRemittanceTWD") + getString(R.string.category_nt_dollar));
                notice_remittance_tv.setVisibility(View.VISIBLE);
                notice_remittance.setVisibility(View.VISIBLE);
            }

            if (jsondata3.getString("locSystemFeeTWD").equals("0")) {
                order_systemfee_tv.setVisibility(View.GONE);
                order_systemfee.setVisibility(View.GONE);
            } else {
                order_systemfee_tv.setVisibility(View.VISIBLE);
                order_systemfee.setVisibility(View.VISIBLE);
                order_systemfee.setText(jsondata3.getString("locSystemFeeTWD") + getString(R.string.category_nt_dollar));
            }

            // Optional fields. The presence of totalPay only switches detail_should to the fixed
            // message; its value is not used.
            if (jsondata3.has("locReward")) {
                notice_reward2.setText(jsondata3.getString("locReward") + getString(R.string.category_nt_dollar));
            }
            if (jsondata3.has("totalPay")) {
                detail_should.setText("因活動已結束, 無資訊");
            }

            // Delivery layout is chosen by the locLocalWay code. Codes 2, 5 and 7 fill the
            // receiver block (detail_hint1 to detail_hint7) and hide relativeLayout8. Code 6 fills
            // the detail_send_hint block and hides relativeLayout7. Codes 9 and 1 hide both
            // blocks. Any other code leaves the layout as it is.
            if (jsondata3.getString("locLocalWay").equals("2") || jsondata3.getString("locLocalWay").equals("5") || jsondata3.getString("locLocalWay").equals("7")) {
                relativeLayout8.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);
                String number = "";
                if (jsondata3.has("locLocalWayNumber")) {
                    number = jsondata3.getString("locLocalWayNumber");
                }
                if (jsondata3.getString("locLocalWay").equals("2")) {
                    detail_transport.setText(getString(R.string.detail_tranport1));
                    detail_hint9.setText(getString(R.string.detail_hint9_32));
                    // A tracking number counts only if it is non-empty and is neither the text
                    // "null" nor "false". Only then do the number views appear.
                    if (!number.equals("null") && !number.equals("false") && number.length() > 0) {
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        try {
                            // Several comma-separated numbers become one HTML link each, with a
                            // <br> between links but none after the last. For example, "A1,B2"
                            // yields two anchors on two lines. LinkMovementMethod makes the
                            // anchors tappable. A single number is shown as plain text and opens
                            // its tracking page in the in-app web view when tapped.
                            if (number.contains(",")) {
                                String[] split = number.split(",");
                                String newNumber = "";
                                for (int kk = 0; kk < split.length; kk++) {
                                    if (kk == split.length - 1) {
                                        newNumber = newNumber + "<a href=\"https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + split[kk] + "\">" + split[kk] + "</a>";
                                    } else {
                                        newNumber = newNumber + "<a href=\"https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + split[kk] + "\">" + split[kk] + "</a><br>";
                                    }
                                }
                                detail_transport_url.setText(Html.fromHtml(newNumber));
                                detail_transport_url.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                detail_transport_url.setText(number);
                                final String finalNumber2 = number;
                                detail_transport_url.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemDetailListActivity2.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", "https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + finalNumber2);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "LocalWayNumber Exception :  " + e);
                        }
                    }
                } else if (jsondata3.getString("locLocalWay").equals("5")) { //嘉里大榮
                    detail_transport.setText(getString(R.string.detail_tranport2));
                    if (!number.equals("null") && !number.equals("false") && number.length() > 0) {
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        detail_transport_url.setText(number);
                        detail_transport_url.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ItemDetailListActivity2.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", "http://www.kerrytj.com/zh/search/search_track.aspx");
                                startActivity(intent);
                            }
                        });
                    }
                } else if (jsondata3.getString("locLocalWay").equals("7")) {
                    // Only the transport label and hint change for code 7; no tracking link is
                    // set.
                    detail_transport.setText(getString(R.string.detail_tranport7));
                    detail_hint9.setText(getString(R.string.detail_hint9_33));
                }
                detail_hint1.setText(jsondata3.getString("locLocalwaySelected"));
                detail_hint2.setText(jsondata3.getString("locReceiverName"));
                detail_hint3.setText(jsondata3.getString("locReceiverPhone"));
                detail_hint4.setText(jsondata3.getString("locReceiverMphone"));
                detail_hint5.setText(jsondata3.getString("locReceiverAddress"));
                detail_hint6.setText(jsondata3.getString("locReceiverZipcode"));
                // Arrival-time codes 1, 2 and 3 each pick a string resource. Any other value
                // leaves detail_hint7 unchanged.
                String locArriverTime = jsondata3.getString("locArriverTime");
                if (locArriverTime.equals("1")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time1));
                } else if (locArriverTime.equals("2")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time2));
                } else if (locArriverTime.equals("3")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time3));
                }
            } else if (jsondata3.getString("locLocalWay").equals("6")) {
                relativeLayout7.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);
                String number = "";
                if (jsondata3.has("locLocalWayNumber")) {
                    number = jsondata3.getString("locLocalWayNumber");
                }
                detail_transport.setText(getString(R.string.detail_tranport3));
                if (!number.equals("null") && !number.equals("false") && number.length() > 0) {
                    if (!number.equals("829")) {
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        detail_transport_url.setText(number);
                        detail_transport_url.setClickable(true);
                        detail_transport_url.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Uri uri = Uri.parse("https://eservice.7-11.com.tw/e-tracking/search.aspx");
                                Intent intent = new Intent("android.intent.action.VIEW", uri);
                                startActivity(intent);
                            }
                        });
                    }
                }

                // Service type 1 shows a fixed string, and 3 shows the selected-way text from the
                // response. Other values leave detail_send_hint1 as laid out.
                if(jsondata3.getString("locEzshipServicetype").equals("1")){
                    detail_send_hint1.setText(getString(R.string.detail_hint1_2));
                }else if(jsondata3.getString("locEzshipServicetype").equals("3")) {
                    detail_send_hint1.setText(jsondata3.getString("locLocalwaySelected"));
                }
                detail_send_hint2.setText(jsondata3.getString("locEzshipStorename"));
                detail_send_hint3.setText(jsondata3.getString("locEzshipName"));
                detail_send_hint4.setText(jsondata3.getString("locEzStoreReciverMphone"));
                detail_send_hint5.setText(jsondata3.getString("locEzshipAddress"));

            } else if (jsondata3.getString("locLocalWay").equals("9")) {
                relativeLayout7.setVisibility(View.GONE);
                relativeLayout8.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);
                detail_transport_url.setVisibility(View.VISIBLE);
                detail_transport_num.setVisibility(View.VISIBLE);
                final String LocalWayUrl = jsondata3.getString("locTransportQueryUrl");
                detail_transport_num.setText(getString(R.string.detail_tranport5_num) + jsondata3.getString("locLocalWayNumber"));
                detail_transport_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ItemDetailListActivity2.this, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url", LocalWayUrl);
                        startActivity(intent);
                    }
                });
                detail_transport.setText(getString(R.string.detail_tranport5));
            } else if (jsondata3.getString("locLocalWay").equals("1")) {
                relativeLayout7.setVisibility(View.GONE);
                relativeLayout8.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);
                detail_transport.setText(getString(R.string.detail_tranport4));
            }
            // Invoice texts depend on invoiceOP, and for option 2 also on invoiceDeviceOP. The try
            // block confines a missing invoice key to this section, so it only logs. Combinations
            // not listed leave the invoice views as laid out.
            try {
                if (jsondata3.getString("invoiceOP").equals("2")) {
                    if (jsondata3.getString("invoiceDeviceOP").equals("2")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint3));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint4) + "/" + jsondata3.getString("invoicePhonePW"));
                    } else if (jsondata3.getString("invoiceDeviceOP").equals("3")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint1));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint2) + jsondata3.getString("invoicePersonPW"));
                    } else if (jsondata3.getString("invoiceDeviceOP").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint4));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(Html.fromHtml(getString(R.string.device_op_hint5)));
                        invoice_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemDetailListActivity2.this, AccountInvoiceActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (jsondata3.getString("invoiceOP").equals("3")) {
                    if (jsondata3.getString("invoiceBuyerIDUsed").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint13));
                        invoice_title.setText(getString(R.string.device_op_hint14)+"："+jsondata3.getString("invoiceBuyerIDNum")+"\n"+ getString(R.string.device_op_hint16)+"："+jsondata3.getString("invoiceBuyerIDName"));
                    } else {
                        invoice_title_tv.setText(getString(R.string.device_op_hint11));
                        invoice_title.setText(getString(R.string.device_op_hint12));
                    }
                } else if (jsondata3.getString("invoiceOP").equals("1")) {
                    invoice_title_tv.setText(getString(R.string.device_op_hint18));
                    invoice_title.setText(getString(R.string.device_op_hint19));
                }
                // When invoiceNumber equals this literal, whatever texts were chosen above are
                // replaced by detail_invoice1 and detail_invoice2, and invoice_title_tv2 is hidden
                // again.
                if(jsondata3.getString("invoiceNumber").equals("0000000000")){
                    invoice_title_tv.setText(getString(R.string.detail_invoice1));
                    invoice_title.setText(getString(R.string.detail_invoice2));
                    invoice_title_tv2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.i(TAG, "InvoiceRelated JSONException :  " + e);
            }

        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Creates a new layout manager and adapter on each call. The adapter receives the item-id list
     * only to size its expanded flags; it reads the other per-item data from the activity's lists
     * by position.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(ItemDetailListActivity2.this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerAdapter = new RecyclerViewAdapter(notice_ItemId_List);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * isExpanded keeps one open/closed flag per position, all false at first. A recycled
     * ViewHolder therefore shows the saved state of its new position rather than the state of the
     * row it last displayed.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<Boolean> isExpanded = new ArrayList<>();

        public RecyclerViewAdapter(List<String> listData) {
            for (int i = 0; i < listData.size(); i++) {
                isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.detaillist_data_info2, parent, false);

            return new ViewHolder(item);
        }

        /**
         * Visibility and arrow rotation are restored from the flag before the click handler is
         * attached. Both slide animations move the panel by 10% of its own height over 300 ms.
         * When collapsing, the flag is cleared at once but the panel is set GONE only when the
         * hide animation ends. When expanding, the panel is made visible first so the show
         * animation has something to draw.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);

            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.expand_layout.getVisibility() == View.VISIBLE) {
                        createRotateAnimator(holder.expand_img, 180f, 0f).start();
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.expand_layout.startAnimation(mHiddenAction);
                        isExpanded.set(position, false);
                    } else {
                        createRotateAnimator(holder.expand_img, 0f, 180f).start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });

            // ebayus items get the ebay_dollar prefix on their source-currency amounts. All other
            // items get the category_nt_dollar_jp suffix. The TWD fields below are formatted the
            // same way for every branch.
            if(notice_item_branch.get(position).equals("ebayus")) {
                holder.order_wonprice_jp.setText(getString(R.string.ebay_dollar)+notice_WonPriceJP_List.get(position));
                holder.notice_sea_tax_jp.setText(getString(R.string.ebay_dollar)+notice_TaxJP_List.get(position));
                holder.notice_sea_bank_jp.setText(getString(R.string.ebay_dollar)+notice_RemittanceJP_List.get(position));
                holder.notice_sea_trans_jp.setText(getString(R.string.ebay_dollar)+notice_ExpressJP_List.get(position));
            }else {
                holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
                holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
                holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
                holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            }
            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));
            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_international.setText(notice_OverSeaTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_international_weight.setText(notice_Weight_List.get(position)+ getString(R.string.item_kg));
            holder.order_other.setText(notice_OtherTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_all.setText(notice_TotalTW_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position)+ getString(R.string.category_nt_dollar));
            holder.order_coupon_fee_pay2.setText(notice_coupon_fee_pay2_List.get(position)+ getString(R.string.category_nt_dollar));

            // Unlike the summary, the per-item system-fee and interest rows are always made
            // visible, even when the amount is "0".
            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));

            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));


            // The memo icon appears only for memos longer than one character, so a one-character
            // memo stays hidden. Tapping the icon shows the full memo in a long toast.
            if (notice_Memo_List.get(position).length() > 1) {
                holder.notice_message.setVisibility(View.VISIBLE);
            } else {
                holder.notice_message.setVisibility(View.GONE);
            }
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ItemDetailListActivity2.this, notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
                }
            });

            // Glide fits the image inside the view and shows icon_oops if loading fails, which
            // also covers the empty URL stored for items without an image.
            Glide.with(ItemDetailListActivity2.this).load(notice_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));
        }

        @Override
        public int getItemCount() {
            // The row count follows the item-id list, which has the same length as every other
            // list filled per item.
            return notice_ItemId_List.size();
        }

        /**
         * Holds one row's views. The bottom divider is hidden when the list has exactly one item;
         * this is checked when the holder is created, not on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView notice_packing_id, notice_item_id;
            public TextView order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_jp, notice_sea_tax_tw, notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw, order_other_jp;
            public TextView order_international, order_international_weight, order_other, order_systemfee_tv, notice_all, notice_reward, order_systemfee, order_interest_tv, order_interest;
            public TextView order_coupon_fee_pay2;
            public AppCompatImageView img;
            public ImageView notice_message, space_line_bottom;
            public RelativeLayout relativeLayout2, expand_img, expand_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                expand_img = (RelativeLayout) itemView.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout) itemView.findViewById(R.id.expand_layout);

                img = (AppCompatImageView) itemView.findViewById(R.id.img);
                notice_packing_id = (TextView) itemView.findViewById(R.id.notice_packing_id);
                notice_item_id = (TextView) itemView.findViewById(R.id.notice_item_id);
                order_wonprice_tw = (TextView) itemView.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = (TextView) itemView.findViewById(R.id.order_wonprice_jp);
                order_servicefee = (TextView) itemView.findViewById(R.id.order_servicefee);
                notice_sea_tax_jp = (TextView) itemView.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_tax_tw = (TextView) itemView.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_bank_jp = (TextView) itemView.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_bank_tw = (TextView) itemView.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_trans_jp = (TextView) itemView.findViewById(R.id.notice_sea_trans_jp);
                notice_sea_trans_tw = (TextView) itemView.findViewById(R.id.notice_sea_trans_tw);
                order_international = (TextView) itemView.findViewById(R.id.order_international);
                order_international_weight = (TextView) itemView.findViewById(R.id.order_international_weight);
                order_other = (TextView) itemView.findViewById(R.id.order_other);
                order_other_jp = (TextView) itemView.findViewById(R.id.order_other_jp);
                notice_all = (TextView) itemView.findViewById(R.id.notice_all);
                notice_reward = (TextView) itemView.findViewById(R.id.notice_reward);
                notice_message = (ImageView) itemView.findViewById(R.id.notice_message);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);

                space_line_bottom = (ImageView) itemView.findViewById(R.id.space_line_bottom);

                order_systemfee_tv = (TextView) itemView.findViewById(R.id.order_systemfee_tv);
                order_systemfee = (TextView) itemView.findViewById(R.id.order_systemfee);
                order_interest_tv = (TextView) itemView.findViewById(R.id.order_interest_tv);
                order_interest = (TextView) itemView.findViewById(R.id.order_interest);
                order_coupon_fee_pay2 = (TextView) itemView.findViewById(R.id.order_coupon_fee_pay2);

                if (notice_ItemId_List.size() == 1) {
                    space_line_bottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wires the collapsible progress panel, following the same pattern as the list rows and using
     * BaseConfig.createRotateAnimator. Collapsing also hides expand_space_line when the animation
     * ends, and expanding shows it again. The method then picks the status caption from the state
     * code.
     */
    private void setState(String state) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_space_line = (ImageView) findViewById(R.id.expand_space_line);
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180f : 0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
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
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        // Several state codes share one caption each. A code not listed here leaves
        // orderlist_process with its layout text.
        switch (state) {
            case "26":
            case "22":
                orderlist_process.setText(getString(R.string.yahoo_process2));
                break;
            case "27":
                orderlist_process.setText(getString(R.string.yahoo_process3));
                break;
            case "28":
                orderlist_process.setText(getString(R.string.yahoo_process4));
                break;
            case "29":
            case "30":
                orderlist_process.setText(getString(R.string.yahoo_process5));
                break;
            case "31":
            case "35":
                orderlist_process.setText(getString(R.string.jpshopping_process5_2));
                break;
            case "43":
            case "44":
            case "32":
            case "33":
            case "36":
            case "37":
            case "38":
            case "42":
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
            default:
                break;
        }
    }

    /**
     * Stores the preference value into the `id` field as a side effect, and that field is what
     * getParams later sends. Returns false when no id is saved, in which case onCreate never
     * starts the request.
     */
    private Boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        id = preferences.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * "-1" and "-2" both become 0 so they add nothing to a sum. Anything else goes through
     * Integer.valueOf, so "-3" stays -3, while "", "null" or "12.5" throw NumberFormatException,
     * which the callers' catch blocks absorb.
     */
    private Integer parseStringInt(String s) {
        if (s.equals("-1") || s.equals("-2")) {
            return 0;
        } else {
            return Integer.valueOf(s);
        }
    }

    /**
     * Builds a 300 ms linear animation of the view's rotation property from start to end degrees.
     * The caller must call start().
     */
    private ObjectAnimator createRotateAnimator(View animView, float start, float end) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(animView, "rotation", start, end);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
