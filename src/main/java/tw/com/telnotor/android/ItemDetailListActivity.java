/*
 * Shows the costs, delivery and invoice details of one record that it fetches from the server.
 * onCreate reads the intent extras, binds the views and sets up the progress panel in initData,
 * then posts one request, but only when a saved ID exists. parseDetailJson splits the response
 * into per-item string lists and fills the summary views from the Total and Loc objects. The
 * per-item lists are indexed in parallel, and the nested adapter reads all of them by adapter
 * position. Expand and collapse state is kept in isExpanded1 for the progress panel and in the
 * adapter's own boolean list for each row.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.ebay.EbayItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageActivity;
import tw.com.telnotor.jpshopping.JpItemPageMercariActivity;
import tw.com.telnotor.jpshopping.JpItemPageOtherActivity;
import tw.com.telnotor.jpshopping.JpItemPageMercariActivity;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.OrderProcess;
import tw.com.telnotor.yahoo.AccountInvoiceActivity;
import tw.com.telnotor.yahoo.AccountMessageActivity;

/**
 * Detail screen for one record: per-item costs in a collapsible list, plus totals, delivery,
 * invoice and installment info, all from one POST to DETAIL_URL. It expects the extras "loc" and
 * "state", an optional "isHistoryData", and a saved ID under TELNOTOR_ID in the DATA preferences.
 */
public class ItemDetailListActivity extends FragmentActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * Built once, when the class loads, from whatever BaseConfig.getDomain returns at that moment;
     * the request later posts to this fixed string.
     */
    private static String DETAIL_URL = BaseConfig.getDomain() +"/app/config/tw_rcv/loc_detail.php";
    private TextView notice_total, notice_weight,order_wonprice_tw, order_wonprice_jp, order_servicefee,  notice_sea_tax_jp,
            notice_sea_tax_tw, notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw,
            order_international, order_international_weight, order_other,order_other_jp, notice_all, notice_reward,
            notice_systemfee, notice_systemfee_tv,
            order_systemfee, order_systemfee_tv, detail_transport_url, detail_transport_num, invoice_title_tv, invoice_title_tv2,
            invoice_title,
            total_wonPriceTW, total_serviceFeeTW, total_system_fee, total_interest, total_taxTW, total_expressTW, total_remittanceTW, total_otherTW, total_overSeaTW,total_coupon_fee_pay2,
            notice_reward2, order_coupon_fee_pay2, order_payable, order_payable_tv,
            notice_express_tv, notice_express, notice_remittance_tv, notice_remittance,order_interest_tv, order_interest, order_installment_event,
            notice_interest_tv, notice_interest, notice_interest_event, orderlist_process, back, order_seller_discount_tv, order_seller_discount,
            total_seller_discount_tv, total_seller_discount, total_reward ;
    private AppCompatButton btn_expand1, btn_expand2;
    private RelativeLayout relativeLayout5_expand1, relativeLayout5_expand2;
    private String id, state, loc;
    /**
     * Chooses between action "history" and "list" in the request, and when true it also stops the
     * row images from opening item pages.
     */
    private Boolean isHistoryData = false;
    private RecyclerView recyclerView;
    private ImageView expand_space_line, space_line10, space_line11;
    private TextView detail_pay, detail_should, detail_transport, detail_hint1, detail_hint2, detail_hint3, detail_hint4, detail_hint5, detail_hint6, detail_hint7,
            detail_hint9, detail_hint9_1, detail_hint9_2, detail_send_hint1, detail_send_hint2, detail_send_hint3, detail_send_hint4, detail_send_hint5, detail_send_hint7_1;
    private RelativeLayout relativeLayout7, relativeLayout8;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Parallel lists with one entry per JSON item, all at the same index. The adapter reads them
     * by position and sizes itself from notice_Title_List, so every list it reads must have an
     * entry for each title.
     */
    private List<String> notice_BcaId_List, notice_Title_List, notice_ItemId_List, notice_PackingId_List, notice_Img_List ,
            notice_domain_List, notice_item_url_List, notice_itemcode_List,
            notice_ExchangeRate_List, notice_WonPriceJP_List, notice_WonPriceTW_List, notice_Weight_List, notice_ServiceFeeTW_List ,
            notice_TaxJP_List, notice_TaxTW_List, notice_ExpressJP_List ,notice_ExpressTW_List, notice_OverSeaTW_List ,
            notice_RemittanceJP_List, notice_RemittanceTW_List, notice_OtherJP_List, notice_OtherTW_List, notice_Paid_List,
            notice_TotalTW_List, notice_Reward_List, notice_Memo_List,
            notice_system_fee_List,notice_coupon_fee_pay2_List, notice_interest_List, notice_seller_discount_List ;
    private RelativeLayout expand_img1, expand_title1;
    private LinearLayout process_linear;
    /**
     * Starts true, so setState shows the progress panel open with its arrow turned 180 degrees on
     * first display.
     */
    private boolean isExpanded1 = true;
    /**
     * Holds the unrounded sum of the item weights; only the rounded copy is shown on screen.
     */
    private Double weight ;
    /**
     * Created in getDataInfo and stopped in onDestroy; it stays null when no saved ID was found,
     * because the request is then never made.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_list);
        if(BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL(); // App Debug使用

        final Bundle extras = getIntent().getExtras();

        // The extras are read before initData because initData passes state on to OrderProcess and
        // setState; reversing this order would hand them a null state.
        loc =  extras.getString("loc", null);
        state =  extras.getString("state", null);
        isHistoryData = extras.getBoolean("isHistoryData", false);

        initData();

        // checkLogin also stores the saved ID in id, which getParams sends later, so it must run
        // before getDataInfo. Without an ID no request is made and every view keeps its layout
        // default.
        if(checkLogin())   getDataInfo();
    }

    @Override
    protected void onDestroy() {
        // Null only when getDataInfo never ran. cancelAll with a predicate that accepts every
        // request stops pending callbacks from being delivered to this finished activity, and stop
        // then ends the queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Binds every summary view, wires the static click handlers, builds the progress panel for the
     * current state and creates the empty per-item lists. It runs before any response arrives, so
     * the lists exist by the time parseDetailJson appends to them.
     */
    private void initData() {
        notice_total = findViewById(R.id.notice_total);
        notice_weight = findViewById(R.id.notice_weight);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_servicefee = findViewById(R.id.order_servicefee);
        notice_sea_tax_jp = findViewById(R.id.notice_sea_tax_jp);
        notice_sea_tax_tw = findViewById(R.id.notice_sea_tax_tw);
        notice_sea_bank_jp = findViewById(R.id.notice_sea_bank_jp);
        notice_sea_bank_tw = findViewById(R.id.notice_sea_bank_tw);
        notice_sea_trans_jp = findViewById(R.id.notice_sea_trans_jp);
        notice_sea_trans_tw = findViewById(R.id.notice_sea_trans_tw);
        order_international = findViewById(R.id.order_international);
        order_international_weight = findViewById(R.id.order_international_weight);
        order_other = findViewById(R.id.order_other);
        order_other_jp = findViewById(R.id.order_other_jp);
        notice_all = findViewById(R.id.notice_all);
        notice_reward = findViewById(R.id.notice_reward);
        notice_systemfee = findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = findViewById(R.id.notice_systemfee_tv);
        order_systemfee_tv = findViewById(R.id.order_systemfee_tv);
        order_systemfee = findViewById(R.id.order_systemfee);
        back = findViewById(R.id.back);
        // The back view simply finishes this activity; no result is returned to the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Turns off the list's own nested scrolling, so that it does not take part in nested
        // scrolling with its parent views.
        recyclerView.setNestedScrollingEnabled(false);
        notice_reward2 = findViewById(R.id.notice_reward2);
        order_coupon_fee_pay2 = findViewById(R.id.order_coupon_fee_pay2);
        order_payable = findViewById(R.id.order_payable);
        order_payable_tv = findViewById(R.id.order_payable_tv);
        notice_express_tv = findViewById(R.id.notice_express_tv);
        notice_express = findViewById(R.id.notice_express);
        notice_remittance_tv = findViewById(R.id.notice_remittance_tv);
        notice_remittance = findViewById(R.id.notice_remittance);
        order_interest_tv = findViewById(R.id.order_interest_tv);
        order_interest = findViewById(R.id.order_interest);
        order_installment_event = findViewById(R.id.order_installment_event);
        notice_interest_tv = findViewById(R.id.notice_interest_tv);
        notice_interest = findViewById(R.id.notice_interest);
        notice_interest_event= findViewById(R.id.notice_interest_event);

        order_seller_discount_tv = findViewById(R.id.order_seller_discount_tv);
        order_seller_discount = findViewById(R.id.order_seller_discount);
        total_seller_discount_tv = findViewById(R.id.total_seller_discount_tv);
        total_seller_discount = findViewById(R.id.total_seller_discount);

        process_linear = findViewById(R.id.process_linear);
        orderlist_process = findViewById(R.id.orderlist_process);

        // OrderProcess draws the progress steps into process_linear from state. setState then sets
        // the step label and the panel's collapse behaviour on that same container, so both calls
        // need process_linear to be bound first.
        new OrderProcess( ItemDetailListActivity.this, process_linear).AddBidProcessView(state);
        setState( state);

        // The lists start empty here and are only filled by parseDetailJson; setRecyclerView is
        // called after that, so the adapter never sees them half filled.
        notice_BcaId_List = new ArrayList<>();
        notice_Title_List = new ArrayList<>();
        notice_ItemId_List = new ArrayList<>();
        notice_PackingId_List = new ArrayList<>();
        notice_Img_List = new ArrayList<>();
        notice_domain_List = new ArrayList<>();
        notice_item_url_List = new ArrayList<>();
        notice_itemcode_List = new ArrayList<>();
        notice_ExchangeRate_List = new ArrayList<>();
        notice_WonPriceJP_List = new ArrayList<>();
        notice_WonPriceTW_List = new ArrayList<>();
        notice_Weight_List = new ArrayList<>();
        notice_ServiceFeeTW_List = new ArrayList<>();
        notice_TaxJP_List = new ArrayList<>();
        notice_TaxTW_List = new ArrayList<>();
        notice_ExpressJP_List = new ArrayList<>();
        notice_ExpressTW_List = new ArrayList<>();
        notice_OverSeaTW_List = new ArrayList<>();
        notice_RemittanceJP_List = new ArrayList<>();
        notice_RemittanceTW_List = new ArrayList<>();
        notice_OtherJP_List = new ArrayList<>();
        notice_OtherTW_List = new ArrayList<>();
        notice_Paid_List = new ArrayList<>();
        notice_Reward_List = new ArrayList<>();
        notice_Memo_List = new ArrayList<>();
        notice_TotalTW_List = new ArrayList<>();
        notice_system_fee_List = new ArrayList<>();
        notice_coupon_fee_pay2_List = new ArrayList<>();
        notice_interest_List = new ArrayList<>();
        notice_seller_discount_List = new ArrayList<>();

        detail_transport = findViewById(R.id.detail_transport);
        detail_hint1 = findViewById(R.id.detail_hint1);
        detail_hint2 = findViewById(R.id.detail_hint2);
        detail_hint3 = findViewById(R.id.detail_hint3);
        detail_hint4 = findViewById(R.id.detail_hint4);
        detail_hint5 = findViewById(R.id.detail_hint5);
        detail_hint6 = findViewById(R.id.detail_hint6);
        detail_hint7 = findViewById(R.id.detail_hint7);
        detail_send_hint1= findViewById(R.id.detail_send_hint1);
        detail_send_hint2= findViewById(R.id.detail_send_hint2);
        detail_send_hint3= findViewById(R.id.detail_send_hint3);
        detail_send_hint4= findViewById(R.id.detail_send_hint4);
        detail_send_hint5= findViewById(R.id.detail_send_hint5);
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        detail_pay = findViewById(R.id.detail_pay);
        detail_should = findViewById(R.id.detail_should);

        space_line10 = findViewById(R.id.space_line10);
        space_line11 = findViewById(R.id.space_line11);

        detail_hint9 = findViewById(R.id.detail_hint9);
        detail_hint9_1 = findViewById(R.id.detail_hint9_1);
        detail_hint9_2 = findViewById(R.id.detail_hint9_2);

        detail_send_hint7_1 = findViewById(R.id.detail_send_hint7_1);

        // The string resource holds HTML markup, which Html.fromHtml turns into styled text before
        // it is shown.
        detail_hint9_1.setText(Html.fromHtml(getString(R.string.detail_hint9_4)));
        detail_hint9_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemDetailListActivity.this, AccountMessageActivity.class);
                startActivity(intent);
            }
        });
        // This view and detail_send_hint7_1 below both open the same help page, on the configured
        // domain, inside ItemWebviewNoClickActivity.
        detail_hint9_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() +  "/help/index.php?page=201006" );
                startActivity(intent);
            }
        });

        detail_send_hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() +  "/help/index.php?page=201006" );
                startActivity(intent);
            }
        });

        detail_transport_url = findViewById(R.id.detail_transport_url);
        detail_transport_num = findViewById(R.id.detail_transport_num);
        invoice_title_tv = findViewById(R.id.invoice_title_tv);
        invoice_title_tv2 = findViewById(R.id.invoice_title_tv2);
        invoice_title = findViewById(R.id.invoice_title);

        total_wonPriceTW = findViewById(R.id.total_wonPriceTW);
        total_serviceFeeTW = findViewById(R.id.total_serviceFeeTW);
        total_system_fee = findViewById(R.id.total_system_fee);
        total_interest = findViewById(R.id.total_interest);
        total_reward = findViewById(R.id.total_reward);
        total_taxTW = findViewById(R.id.total_taxTW);
        total_expressTW = findViewById(R.id.total_expressTW);
        total_remittanceTW = findViewById(R.id.total_remittanceTW);
        total_otherTW = findViewById(R.id.total_otherTW);
        total_overSeaTW = findViewById(R.id.total_overSeaTW);
        total_coupon_fee_pay2 = findViewById(R.id.total_coupon_fee_pay2);


        // The two expand buttons toggle their sections on and off. Their labels switch between the
        // plus and hyphen_one strings, and the starting visibility comes from the layout.
        btn_expand1 = (AppCompatButton)findViewById(R.id.btn_expand1);
        btn_expand2 = (AppCompatButton)findViewById(R.id.btn_expand2);
        relativeLayout5_expand1 = (RelativeLayout)findViewById(R.id.relativeLayout5_expand1);
        relativeLayout5_expand2 = (RelativeLayout)findViewById(R.id.relativeLayout5_expand2);


        btn_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle decides from the section's current visibility rather than from a
                // flag, so whatever visibility the layout sets decides what the first click does.
                if (relativeLayout5_expand1.getVisibility() == View.VISIBLE){
                    relativeLayout5_expand1.setVisibility(View.GONE);
                    btn_expand1.setText( getString(R.string.plus));
                }else{
                    relativeLayout5_expand1.setVisibility(View.VISIBLE);
                    btn_expand1.setText( getString(R.string.hyphen_one));
                }
            }
        });
        btn_expand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout5_expand2.getVisibility() == View.VISIBLE){
                    relativeLayout5_expand2.setVisibility(View.GONE);
                    btn_expand2.setText( getString(R.string.plus));
                }else{
                    relativeLayout5_expand2.setVisibility(View.VISIBLE);
                    btn_expand2.setText( getString(R.string.hyphen_one));
                }
            }
        });

    }

    /**
     * Shows a progress dialog, then queues a single POST. The success path and the error path both
     * dismiss the dialog, so it never stays on screen after the request ends.
     */
    private void getDataInfo(){
        TelnotorDialog mTelnotorDialog = new TelnotorDialog(this);
        mTelnotorDialog.show();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, DETAIL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Detail :  " + response);
                // checkNeedLogin gets the raw response before parsing; parsing still runs
                // afterwards whatever that call does.
                BaseConfig.checkNeedLogin(ItemDetailListActivity.this, response);
                // parseDetailJson catches its own JSON errors, so the dismiss on the next line is
                // reached after a malformed body too.
                parseDetailJson(response);
                mTelnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; the screen keeps its layout defaults, and the
                // request is not repeated beyond the retry policy.
                Log.i(TAG, "VolleyError :  " + error);
                mTelnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if(isHistoryData){
                    params.put("action", "history");
                }else{
                    params.put("action", "list");
                }
                // id comes from checkLogin; getDataInfo is only called once that check has found a
                // non-null value.
                params.put("id", id);
                // Concatenating with an empty string turns a null extra into the text "null", so a
                // launch without "loc" sends loc=null rather than leaving the key out.
                params.put("loc", loc + "");
                params.put("state", state + "");
                // The key is spelled "tokon" here; its value comes from BaseConfig.getDate.
                params.put("tokon", BaseConfig.getDate());
                // In test mode the URL and the parameter map are also handed to
                // BaseConfig.getPostManData, after they have been built.
                if(BaseConfig.TEST_MODE) BaseConfig.getPostManData(DETAIL_URL, params.toString());
                return params;
            }
        };
        // A new queue is created on each call; getDataInfo runs once per onCreate, and onDestroy
        // stops the queue.
        requestQueue = Volley.newRequestQueue(this);
        // The timeout starts at 30000 ms. DefaultRetryPolicy adds the timeout times the multiplier
        // to itself on each retry, so a multiplier of 1.0 doubles it: 30000 ms, then 60000 ms for
        // the single default retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * The response is expected to hold an "Item" array and "Total" and "Loc" objects, with
     * "InvoiceInfo" and "zero_card_set" optional. The nested values are read with getString and
     * parsed again, which accepts both real JSON objects and JSON encoded as strings.
     */
    private void parseDetailJson(String json_data) {
        try {
            JSONObject jsonObject = new JSONObject(json_data);

            // A missing or malformed Item, Total or Loc throws a JSONException that goes to the
            // outer catch. Every view not yet filled then keeps its layout default.
            JSONArray Item = new JSONArray(jsonObject.getString("Item"));
            for (int i = 0; i < Item.length(); i++) {
                // The ID list takes the first of BcaId, BuyId and EbayId that is present on the
                // item.
                if(Item.getJSONObject(i).has("BcaId")) notice_BcaId_List.add(Item.getJSONObject(i).getString("BcaId"));
                else  if(Item.getJSONObject(i).has("BuyId")) notice_BcaId_List.add(Item.getJSONObject(i).getString("BuyId"));
                else  if(Item.getJSONObject(i).has("EbayId")) notice_BcaId_List.add(Item.getJSONObject(i).getString("EbayId"));
                // Optional text fields fall back to an empty string, so each of these lists grows
                // by exactly one entry per item and stays aligned with notice_Title_List.
                if(Item.getJSONObject(i).has("Title")) notice_Title_List.add(Item.getJSONObject(i).getString("Title"));
                else notice_Title_List.add("");
                if(Item.getJSONObject(i).has("ItemId")) notice_ItemId_List.add(Item.getJSONObject(i).getString("ItemId"));
                else notice_ItemId_List.add("");
                if(Item.getJSONObject(i).has("PackingId")) notice_PackingId_List.add(Item.getJSONObject(i).getString("PackingId"));
                else notice_PackingId_List.add("");
                if(Item.getJSONObject(i).has("domain")) notice_domain_List.add(Item.getJSONObject(i).getString("domain"));
                else notice_domain_List.add("");
                if(Item.getJSONObject(i).has("item_url")) notice_item_url_List.add(Item.getJSONObject(i).getString("item_url"));
                else notice_item_url_List.add("");
                if(Item.getJSONObject(i).has("itemcode")) notice_itemcode_List.add(Item.getJSONObject(i).getString("itemcode"));
                else notice_itemcode_List.add("");
                if(Item.getJSONObject(i).has("Img")) {
                    if(Item.getJSONObject(i).getString("Img").contains("http://")){
                        notice_Img_List.add(Item.getJSONObject(i).getString("Img").replace("http://", "https://"));
                    }else if(Item.getJSONObject(i).getString("Img").contains("https://")){
                        notice_Img_List.add(Item.getJSONObject(i).getString("Img"));
                    }else{
                        notice_Img_List.add("https://"+Item.getJSONObject(i).getString("Img"));
                    }
                }
                else notice_Img_List.add("");
                // Only the exact lowercase "<br>" is removed, so the memo shown in the toast has
                // no literal break tags. Other markup stays in the text.
                if(Item.getJSONObject(i).has("Memo"))  notice_Memo_List.add(Item.getJSONObject(i).getString("Memo").replace("<br>",""));
                else notice_Memo_List.add("");


                // These keys are required. If one is missing on any item, getString throws and the
                // whole parse stops before setRecyclerView, so no rows are shown at all.
                notice_ExchangeRate_List.add(Item.getJSONObject(i).getString("ExchangeRate"));
                notice_WonPriceJP_List.add(Item.getJSONObject(i).getString("WonPriceJP"));
                notice_WonPriceTW_List.add(Item.getJSONObject(i).getString("WonPriceTW"));
                notice_Weight_List.add(Item.getJSONObject(i).getString("Weight"));
                notice_ServiceFeeTW_List.add(Item.getJSONObject(i).getString("ServiceFeeTW"));
                notice_TaxJP_List.add(Item.getJSONObject(i).getString("TaxJP"));
                notice_TaxTW_List.add(Item.getJSONObject(i).getString("TaxTW"));
                notice_ExpressJP_List.add(Item.getJSONObject(i).getString("ExpressJP"));
                notice_ExpressTW_List.add(Item.getJSONObject(i).getString("ExpressTW"));
                notice_OverSeaTW_List.add(Item.getJSONObject(i).getString("OverSeaTW"));
                notice_RemittanceJP_List.add(Item.getJSONObject(i).getString("RemittanceJP"));
                notice_RemittanceTW_List.add(Item.getJSONObject(i).getString("RemittanceTW"));
                notice_OtherJP_List.add(Item.getJSONObject(i).getString("OtherJP"));
                notice_OtherTW_List.add(Item.getJSONObject(i).getString("OtherTW"));
                notice_Paid_List.add(Item.getJSONObject(i).getString("Paid"));
                notice_Reward_List.add(Item.getJSONObject(i).getString("Reward"));
                notice_TotalTW_List.add(Item.getJSONObject(i).getString("TotalTW"));

                // The optional fee fields default to "0", so the adapter can print every row
                // without looking for missing keys.
                if(Item.getJSONObject(i).has("system_fee")) notice_system_fee_List.add(Item.getJSONObject(i).getString("system_fee"));
                else notice_system_fee_List.add("0");

                if(Item.getJSONObject(i).has("coupon_fee_pay2")) notice_coupon_fee_pay2_List.add(Item.getJSONObject(i).getString("coupon_fee_pay2"));
                else notice_coupon_fee_pay2_List.add("0");

                if(Item.getJSONObject(i).has("interest")) notice_interest_List.add(Item.getJSONObject(i).getString("interest"));
                else notice_interest_List.add("0");

                // The seller discount is normalised to "0" when it is "0", when it contains "null"
                // or when it is empty; for example "null" becomes "0" and "150" is kept. The
                // adapter hides the discount row for exactly "0".
                if(Item.getJSONObject(i).has("seller_discount")){
                    if(!Item.getJSONObject(i).getString("seller_discount").equals("0") && !Item.getJSONObject(i).getString("seller_discount").contains("null") && Item.getJSONObject(i).getString("seller_discount").length() > 0) {
                        notice_seller_discount_List.add(Item.getJSONObject(i).getString("seller_discount"));
                    }else{
                        notice_seller_discount_List.add("0");
                    }
                }else{
                    notice_seller_discount_List.add("0");
                }
            }
            // The adapter is created only after every item has been appended, because it sizes its
            // expansion flags from the list at construction time.
            setRecyclerView();

            JSONObject Total_obj = new JSONObject(jsonObject.getString("Total"));
            // Quantity is shown exactly as the server sends it, with no unit suffix added.
            notice_total.setText(Total_obj.getString("Quantity"));

            // The weight is summed from the per-item strings and rounded half-up to three
            // decimals. For example, 0.1 and 0.2 add up to 0.30000000000000004, which shows as
            // 0.3. A weight that is not a number throws NumberFormatException, which is caught
            // here so the rest of the parse goes on.
            try{
                Double total_weight = 0.0;
                for(int i = 0;i< notice_Weight_List.size();i++) total_weight = total_weight + Double.valueOf(notice_Weight_List.get(i));
                double rounded_weight = new BigDecimal(total_weight).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText( rounded_weight + "");
                weight = total_weight;
            }catch (Exception e){
                Log.i(TAG, "weight Exception:" + e);
            }

            // Each total gets the category_nt_dollar resource appended. The values themselves are
            // the server's strings and are never parsed.
            order_wonprice_tw.setText(Total_obj.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
            order_servicefee.setText(Total_obj.getString("ServiceFeeTW") +  getString(R.string.category_nt_dollar) );
            notice_sea_tax_tw.setText(Total_obj.getString("TaxTW") +  getString(R.string.category_nt_dollar));
            notice_sea_bank_tw.setText(Total_obj.getString("RemittanceTW")+  getString(R.string.category_nt_dollar));
            notice_sea_trans_tw.setText( Total_obj.getString("ExpressTW") +  getString(R.string.category_nt_dollar));
            order_international.setText(Total_obj.getString("OverSeaTW")+  getString(R.string.category_nt_dollar));
            order_international_weight.setText(Total_obj.getString("Weight") + getString(R.string.item_kg));
            // The text is filled in first, but the view is hidden straight away, so the total
            // weight appears only through notice_weight.
            order_international_weight.setVisibility(View.GONE);
            order_other.setText(Total_obj.getString("OtherTW")+  getString(R.string.category_nt_dollar));
            notice_reward.setText(Total_obj.getString("Reward")+  getString(R.string.category_nt_dollar));

            // An exact "0" hides both the label and the amount, and any other value shows them. If
            // the key is absent, the layout's own visibility is left unchanged.
            if(Total_obj.has("system_fee")){
                if(Total_obj.getString("system_fee").equals("0")) {
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                }else{
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText( Total_obj.getString("system_fee") +  getString(R.string.category_nt_dollar));
                }
            }

            // Unlike system_fee, the interest row is shown whenever the key exists, even when its
            // value is "0".
            if(Total_obj.has("interest")){
                order_interest_tv.setVisibility(View.VISIBLE);
                order_interest.setVisibility(View.VISIBLE);
                order_interest.setText( Total_obj.getString("interest") +  getString(R.string.category_nt_dollar));
            }

            JSONObject Loc_obj = new JSONObject(jsonObject.getString("Loc"));
            notice_reward2.setText(Loc_obj.getString("Reward") +  getString(R.string.category_nt_dollar));

            // If coupon_fee_pay2 is missing, the exception skips payable as well, since both lines
            // share this try. Later sections still run.
            try{
                notice_reward2.setText(Loc_obj.getString("Reward") +  getString(R.string.category_nt_dollar));
                order_coupon_fee_pay2.setText(Total_obj.getString("coupon_fee_pay2") +  getString(R.string.category_nt_dollar));
                order_payable.setText(Total_obj.getString("payable") +  getString(R.string.category_nt_dollar));
            }catch (Exception e){
                Log.i(TAG, "notice_reward2 Exception :  " + e);
            }

            // The same rule as for the total system fee, but applied to the Loc object and to the
            // order_systemfee views.
            if(Loc_obj.has("system_fee")){
                if(Loc_obj.getString("system_fee").equals("0")) {
                    order_systemfee_tv.setVisibility(View.GONE);
                    order_systemfee.setVisibility(View.GONE);
                }else{
                    order_systemfee_tv.setVisibility(View.VISIBLE);
                    order_systemfee.setVisibility(View.VISIBLE);
                    order_systemfee.setText( Loc_obj.getString("system_fee") +  getString(R.string.category_nt_dollar));
                }
            }

            // An interest of "0" first hides the row. The row is shown again, still with the "0"
            // amount, only when zero_card_set.loc has has_zero_card_discount equal to "true"; that
            // path also shows the event alert and its link.
            if(Loc_obj.has("interest")){
                if(Loc_obj.getString("interest").equals("0")) {
                    notice_interest_tv.setVisibility(View.GONE);
                    notice_interest.setVisibility(View.GONE);

                    try{
                        JSONObject zero_card_set_ob =new JSONObject(jsonObject.getString("zero_card_set"));
                        JSONObject zero_card_set_loc_ob =new JSONObject(zero_card_set_ob.getString("loc"));
                        if(zero_card_set_loc_ob.getString("has_zero_card_discount").equals("true")){
                            notice_interest_tv.setVisibility(View.VISIBLE);
                            notice_interest.setVisibility(View.VISIBLE);
                            notice_interest_event.setVisibility(View.VISIBLE);
                            notice_interest.setText(Loc_obj.getString("interest") +  getString(R.string.category_nt_dollar));
                            notice_interest_event.setText( zero_card_set_loc_ob.getString("event_alert"));
                            // org.json returns the text "null" from getString when the value is
                            // JSON null, so this comparison catches a null alert and hides the
                            // event view.
                            if(zero_card_set_loc_ob.getString("event_alert").equals("null")) notice_interest_event.setVisibility(View.GONE);
                            String   temp_url =  zero_card_set_loc_ob.getString("event_link");
                            notice_interest_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                                    // event_link is treated as a path and appended to the
                                    // configured domain before it is opened in the in-app web
                                    // view.
                                    intent.putExtra("url", BaseConfig.getDomain() + temp_url );
                                    startActivity(intent);
                                }
                            });
                        }

                    }catch (Exception e){
                        Log.i(TAG,"zero_card_set Exception :  "  +e);
                    }

                }else{
                    notice_interest_tv.setVisibility(View.VISIBLE);
                    notice_interest.setVisibility(View.VISIBLE);
                    notice_interest.setText(Loc_obj.getString("interest") +  getString(R.string.category_nt_dollar));
                }
            }

            // These three share one try, so a missing Paid key also leaves pay2 and remainder
            // unfilled.
            try{
                notice_all.setText(Total_obj.getString("Paid") +  getString(R.string.category_nt_dollar));
                detail_pay.setText(Total_obj.getString("pay2") +  getString(R.string.category_nt_dollar));
                detail_should.setText(Total_obj.getString("remainder") +  getString(R.string.category_nt_dollar));
            }catch (Exception e){
                Log.i(TAG, "Exception :  " + e);
            }

            // LocalWay values 2, 5 and 7 use the recipient address panel in relativeLayout7 and
            // hide relativeLayout8 together with its divider. Values 6, 1 and 9 are handled below,
            // and any other value changes nothing in this section.
            if (Loc_obj.getString("LocalWay").equals("2") || Loc_obj.getString("LocalWay").equals("5") || Loc_obj.getString("LocalWay").equals("7")){
                relativeLayout8.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);

                String temp_url = "";
                // Without LocalWayNumber the value stays "", which fails the length check below,
                // so no tracking number is shown.
                if(Loc_obj.has("LocalWayNumber")) {
                    temp_url = Loc_obj.getString("LocalWayNumber");
                }
                if(Loc_obj.getString("LocalWay").equals("2")){
                    detail_transport.setText(getString(R.string.detail_tranport1));
                    detail_hint9.setText(getString(R.string.detail_hint9_32));
                    // The strings "null" and "false", and an empty value, all count as having no
                    // tracking number, and the tracking views keep their layout visibility.
                    if(!temp_url.equals("null") && !temp_url.equals("false") && temp_url.length() > 0){
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);

                        try{
                            // Several comma-separated numbers each become an anchor to the
                            // carrier's tracking query, with a comma after each one. For example,
                            // "A1,B2" renders as links A1 and B2 followed by "A1,B2,", trailing
                            // comma included.
                            if(temp_url.contains(",")){

                                String[] split = temp_url.split(",");
                                temp_url="";
                                for (int i = 0; i < split.length; i++) {
                                    temp_url = temp_url + "<a href=\"https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + split[i] + "\">" + split[i] + "</a>"+",";
                                }
                                detail_transport_url.setText(Html.fromHtml(temp_url));
                                detail_transport_url.setMovementMethod(LinkMovementMethod.getInstance()); // 支援html超連結
                            }else{
                                // A single number is shown as plain text; tapping it opens the
                                // tracking query for that number in the in-app web view.
                                detail_transport_url.setText(temp_url);
                                String finalTemp_url = temp_url;
                                detail_transport_url.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url",  "https://www.t-cat.com.tw/Inquire/Trace.aspx?no=" + finalTemp_url );
                                        startActivity(intent);
                                    }
                                });
                            }
                        }catch (Exception e){
                            Log.i(TAG, "LocalWayNumber Exception :  " + e);
                        }
                    }
                }else if(Loc_obj.getString("LocalWay").equals("5")){
                    // For value 5 the number is shown, but tapping opens a fixed tracking page
                    // without passing the number to it.
                    detail_transport.setText(getString(R.string.detail_tranport2));
                    if(!temp_url.equals("null") && !temp_url.equals("false") && temp_url.length() > 0){
                        detail_transport_url.setVisibility(View.VISIBLE);
                        detail_transport_num.setVisibility(View.VISIBLE);
                        detail_transport_url.setText(temp_url);
                        detail_transport_url.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", "https://www.kerrytj.com/zh/checking" );
                                startActivity(intent);
                            }
                        });
                    }
                }else if(Loc_obj.getString("LocalWay").equals("7")) {
                    // Value 7 only sets the labels; no tracking number is shown for it.
                    detail_transport.setText(getString(R.string.detail_tranport7));
                    detail_hint9.setText(getString(R.string.detail_hint9_33));
                }

                // Any city or area value that contains "null" is replaced with an empty string
                // before the three parts are joined. For example, city "X", area "null" and
                // address "Y" show as "XY".
                String city = "", area = "";
                if (Loc_obj.has("ReciverCity") && !Loc_obj.getString("ReciverCity").contains("null")) {
                    city =Loc_obj.getString("ReciverCity");
                }
                if (Loc_obj.has("ReciverArea") && !Loc_obj.getString("ReciverArea").contains("null")) {
                    area =Loc_obj.getString("ReciverArea");
                }

                // These keys are read without a has check, so a missing one throws and skips
                // everything after this point, including the invoice, installment and totals
                // sections.
                detail_hint1.setText(Loc_obj.getString("localway_selected"));
                detail_hint2.setText(Loc_obj.getString("ReciverName"));
                detail_hint3.setText(Loc_obj.getString("ReciverPhone"));
                detail_hint4.setText(Loc_obj.getString("ReciverMphone"));
                detail_hint5.setText( city + area + Loc_obj.getString("ReciverAdd"));
                detail_hint6.setText(Loc_obj.getString("ReciverZip"));
                // Only the values 1, 2 and 3 change the time text; any other value leaves what the
                // layout shows.
                if (Loc_obj.getString("ReciverTime").equals("1")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time1));
                } else if (Loc_obj.getString("ReciverTime").equals("2")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time2));
                } else if (Loc_obj.getString("ReciverTime").equals("3")) {
                    detail_hint7.setText(getString(R.string.notice_cat_time3));
                }
            }else if (Loc_obj.getString("LocalWay").equals("6")){//7-11
                // Value 6 hides the address panel and uses the store panel in relativeLayout8
                // instead.
                relativeLayout7.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);

                String temp_url = "";
                if(Loc_obj.has("LocalWayNumber")) temp_url = Loc_obj.getString("LocalWayNumber");

                detail_transport.setText(getString(R.string.detail_tranport3));
                // On top of the usual empty, "null" and "false" checks, the exact value 829 also
                // keeps the tracking views hidden.
                if(!temp_url.equals("null") && !temp_url.equals("false") && temp_url.length() > 0  && !temp_url.equals("829")){
                    detail_transport_url.setVisibility(View.VISIBLE);
                    detail_transport_num.setVisibility(View.VISIBLE);
                    detail_transport_url.setText(temp_url);
                    detail_transport_url.setClickable(true);
                    detail_transport_url.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the other tracking links, this one opens an external viewer
                            // through ACTION_VIEW, and the number is not passed along.
                            Uri uri = Uri.parse("https://eservice.7-11.com.tw/e-tracking/search.aspx");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }

                // EzStoreType 1 uses a fixed string and 3 uses localway_selected; any other value
                // leaves the layout text in place.
                if(Loc_obj.getString("EzStoreType").equals("1")) {
                    detail_send_hint1.setText(getString(R.string.detail_hint1_2));
                }else if(Loc_obj.getString("EzStoreType").equals("3")) {
                    detail_send_hint1.setText(Loc_obj.getString("localway_selected"));
                }


                detail_send_hint2.setText(Loc_obj.getString("EzStoreName"));
                detail_send_hint3.setText(Loc_obj.getString("EzStoreReciverName"));
                detail_send_hint4.setText(Loc_obj.getString("EzStoreReciverMphone"));
                detail_send_hint5.setText( Loc_obj.getString("EzStoreAdd"));
            }else if(Loc_obj.getString("LocalWay").equals("1")){

                // Value 1 hides both panels and their dividers, and sets only the transport label.
                relativeLayout7.setVisibility(View.GONE);
                relativeLayout8.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);
                detail_transport.setText(getString(R.string.detail_tranport4));

            }else if(Loc_obj.getString("LocalWay").equals("9")){

                relativeLayout7.setVisibility(View.GONE);
                relativeLayout8.setVisibility(View.GONE);
                space_line10.setVisibility(View.GONE);
                space_line11.setVisibility(View.GONE);
                detail_transport_url.setVisibility(View.VISIBLE);
                detail_transport_num.setVisibility(View.VISIBLE);
                // Value 9 shows the number after a resource prefix. Tapping opens LocalWayUrl
                // exactly as given, without adding the domain in front.
                String temp_link = Loc_obj.getString("LocalWayUrl");
                detail_transport_num.setText(getString(R.string.detail_tranport5_num)+ Loc_obj.getString("LocalWayNumber"));
                detail_transport_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                        intent.putExtra("url", temp_link );
                        startActivity(intent);
                    }
                });
                detail_transport.setText(getString(R.string.detail_tranport5));
            }



            // The local express fee is shown only when it is present, not empty, not "null" and
            // not "0"; otherwise the views keep their layout visibility.
            if(Loc_obj.has("LocalExpress") && Loc_obj.getString("LocalExpress").length() > 0 && !Loc_obj.getString("LocalExpress").equals("null") && !Loc_obj.getString("LocalExpress").equals("0")){
                notice_express.setText( Loc_obj.getString("LocalExpress") +  getString(R.string.category_nt_dollar));
                notice_express_tv.setVisibility(View.VISIBLE);
                notice_express.setVisibility(View.VISIBLE);
            }

            if(Loc_obj.has("LocalRemittance") && Loc_obj.getString("LocalRemittance").length() > 0 && !Loc_obj.getString("LocalRemittance").equals("null") && !Loc_obj.getString("LocalRemittance").equals("0")) {
                notice_remittance.setText( Loc_obj.getString("LocalRemittance") +  getString(R.string.category_nt_dollar));
                notice_remittance_tv.setVisibility(View.VISIBLE);
                notice_remittance.setVisibility(View.VISIBLE);
            }


            // 發票處理
            try{
                // A missing InvoiceInfo, or a missing key inside it, is caught below, and the
                // invoice views keep whatever had already been set. The branches pick their text
                // from invoice_op and then from device_op or buyerid.
                JSONObject InvoiceRelated = new JSONObject(jsonObject.getString("InvoiceInfo"));

                if (InvoiceRelated.getString("invoice_op").equals("2")) {
                    if (InvoiceRelated.getString("device_op").equals("2")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint3));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint4) + "/" + InvoiceRelated.getString("phone_pw"));
                    } else if (InvoiceRelated.getString("device_op").equals("3")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint1));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint2) + InvoiceRelated.getString("person_pw"));
                    } else if (InvoiceRelated.getString("device_op").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint4));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        // The resource text is rendered as HTML, and tapping it opens
                        // AccountInvoiceActivity.
                        invoice_title.setText(Html.fromHtml(getString(R.string.device_op_hint5)));

                        invoice_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemDetailListActivity.this, AccountInvoiceActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (InvoiceRelated.getString("invoice_op").equals("3")) {
                    if (InvoiceRelated.getString("buyerid").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint13));
                        invoice_title.setText(getString(R.string.device_op_hint14) + "：" + InvoiceRelated.getString("buyerid_num")
                                + "\n" + getString(R.string.device_op_hint16) + "：" + InvoiceRelated.getString("buyerid_name"));
                    } else {
                        invoice_title_tv.setText(getString(R.string.device_op_hint11));
                        invoice_title.setText(getString(R.string.device_op_hint12));
                    }
                } else if (InvoiceRelated.getString("invoice_op").equals("1")) {
                    invoice_title_tv.setText(getString(R.string.device_op_hint18));
                    invoice_title.setText(getString(R.string.device_op_hint19));
                }

                // This check runs after all the branches, so when invoicenumber equals this
                // literal it overrides whatever text they set and hides invoice_title_tv2.
                if(InvoiceRelated.getString("invoicenumber").equals("0000000000")){
                    invoice_title_tv.setText(getString(R.string.detail_invoice1));
                    invoice_title.setText(getString(R.string.detail_invoice2));
                    invoice_title_tv2.setVisibility(View.GONE);
                }
            }catch (Exception e){
                Log.i(TAG,"InvoiceRelated JSONException :  " +e);
            }

            // 零卡
            try{
                // The installment alert appears only when zero_card_set.total has
                // has_zero_card_discount "true" and an event_alert other than the string "false".
                // Its link is appended to the configured domain.
                if (jsonObject.has("zero_card_set")) {
                    JSONObject zero_card_set_ob =new JSONObject(jsonObject.getString("zero_card_set"));
                    if(zero_card_set_ob.has("total")) {
                        JSONObject zero_card_set_ob_total =new JSONObject(zero_card_set_ob.getString("total"));
                        if(zero_card_set_ob_total.getString("has_zero_card_discount").equals("true") && !zero_card_set_ob_total.getString("event_alert").equals("false")){
                            order_installment_event.setVisibility(View.VISIBLE);
                            order_installment_event.setText(zero_card_set_ob_total.getString("event_alert"));
                            String   temp_url =  zero_card_set_ob_total.getString("event_link");
                            order_installment_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemDetailListActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + temp_url );
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }catch (Exception e){
                Log.i(TAG,"zero_card_set Exception :  "  +e);
            }

            // These totals are shown as the raw numbers without a currency suffix; Reward and
            // coupon_fee_pay2 get the hyphen_one string in front. They share one try, so a missing
            // system_fee or interest skips every line after it, including the seller discount.
            try{
                total_wonPriceTW.setText(Total_obj.getString("WonPriceTW"));
                total_serviceFeeTW.setText(Total_obj.getString("ServiceFeeTW"));
                total_system_fee.setText(Total_obj.getString("system_fee"));
                total_interest.setText(Total_obj.getString("interest"));
                total_reward.setText(getString(R.string.hyphen_one)+Total_obj.getString("Reward"));
                total_taxTW.setText(Total_obj.getString("TaxTW"));
                total_expressTW.setText(Total_obj.getString("ExpressTW"));
                total_remittanceTW.setText(Total_obj.getString("RemittanceTW"));
                total_overSeaTW.setText(Total_obj.getString("OverSeaTW"));
                total_otherTW.setText(Total_obj.getString("OtherTW"));
                total_coupon_fee_pay2.setText(getString(R.string.hyphen_one)+Total_obj.getString("coupon_fee_pay2"));
                if(Total_obj.has("seller_discount")){
                    // This uses the same normalisation as the per-item discount. All four discount
                    // views are shown only for a real value; otherwise they keep their layout
                    // visibility.
                    if(!Total_obj.getString("seller_discount").equals("0") && !Total_obj.getString("seller_discount").contains("null") && Total_obj.getString("seller_discount").length() > 0){
                        order_seller_discount_tv.setVisibility(View.VISIBLE);
                        order_seller_discount.setVisibility(View.VISIBLE);
                        total_seller_discount_tv.setVisibility(View.VISIBLE);
                        total_seller_discount.setVisibility(View.VISIBLE);
                        order_seller_discount.setText(Total_obj.getString("seller_discount") +  getString(R.string.category_nt_dollar));
                        total_seller_discount.setText(getString(R.string.hyphen_one) + Total_obj.getString("seller_discount"));
                    }
                }

            }catch (Exception e){
                Log.i(TAG, "detail Exception :  " + e);
            }

        } catch (JSONException e) {
            // Only logged. The views already filled before the failure keep their new values, and
            // the rest keep their layout defaults.
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * The adapter reads the activity's lists directly by position; the title list passed in is
     * used only to size the expansion flags.
     */
    private void setRecyclerView(){
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter( notice_Title_List );
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void setState(final String state) {

        // Both animations last 300 ms and move the panel by 10% of its own height. Hiding slides
        // it from 0 to -0.1, and showing slides it from -0.1 back to 0.
        final TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);

        final TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);


        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);

        // The first display follows isExpanded1: true shows the panel with the arrow turned 180
        // degrees, false hides it with the arrow at 0.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE: View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On collapse the panel is hidden only in onAnimationEnd, so the slide stays
                // visible while it plays. On expand the panel is made visible before the animation
                // starts, because a hidden view would not show it.
                if(process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // setAnimationListener replaces any earlier listener, so setting it again on
                    // every collapse does not stack callbacks.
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
                }
                else {
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }


            }
        });


        // The state codes are grouped by which step label they show, and codes not listed leave
        // the layout text as it is. One group also hides the payable row; parseDetailJson later
        // sets only its text, so the row stays hidden.
        switch (state) {
            case "22":
            case "26":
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

            case "32":
            case "33":
            case "36":
            case "37":
            case "38":
            case "42":
            case "43":
            case "44":
                orderlist_process.setText(getString(R.string.yahoo_process7));
                order_payable_tv.setVisibility(View.GONE);
                order_payable.setVisibility(View.GONE);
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
     * Binds one collapsible row per parsed item from the activity's parallel lists.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * One flag per row, all false at first, so every row starts collapsed. The flags survive
         * view recycling because they belong to the adapter, not to the holders.
         */
        private List<Boolean> isExpanded;

        public RecyclerViewAdapter(List<String> list ) {
            isExpanded = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detaillist_data_info2, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // New animation objects are built on every bind, so each row animates on its own and
            // never shares a listener with another row.
            final TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);

            final TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                    0, TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
            mShowAction.setDuration(300);

            // Recycled holders keep the visibility of whatever row they showed before, so the
            // saved flag is applied again here on each bind.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE: View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);

            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.expand_layout.getVisibility() == View.VISIBLE) {
                        // This uses the activity's own createRotateAnimator rather than the
                        // BaseConfig version that setState uses; both rotate the arrow between 0
                        // and 180 degrees.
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
                    }
                    else {
                        createRotateAnimator(holder.expand_img, 0f, 180f).start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });

            // Every text is read from the list entry at this position and given the TWD or JPY
            // suffix resource to match its field.
            holder.notice_packing_id.setText(notice_PackingId_List.get(position));
            holder.notice_item_id.setText(notice_ItemId_List.get(position));
            holder.order_wonprice_tw.setText(notice_WonPriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_wonprice_jp.setText(notice_WonPriceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.order_servicefee.setText(notice_ServiceFeeTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_tax_jp.setText(notice_TaxJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_tax_tw.setText(notice_TaxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_bank_jp.setText(notice_RemittanceJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_bank_tw.setText(notice_RemittanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_sea_trans_jp.setText(notice_ExpressJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_sea_trans_tw.setText(notice_ExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_international.setText(notice_OverSeaTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_international_weight.setText( notice_Weight_List.get(position) + getString(R.string.item_kg));
            holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_TotalTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));

            holder.order_coupon_fee_pay2.setText(notice_coupon_fee_pay2_List.get(position) + getString(R.string.category_nt_dollar));
            // Per row, the system fee and the interest are always shown, even when they hold the
            // "0" default from parsing, unlike the summary rows above.
            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));

            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));

            // The memo icon appears only for memos longer than one character, so "" and a
            // one-character memo such as "x" both hide it.
            if(notice_Memo_List.get(position).length() > 1) {
                holder.notice_message.setVisibility(View.VISIBLE);
            }else{
                holder.notice_message.setVisibility(View.GONE);
            }
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows the memo with "<br>" already removed during parsing.
                    Toast.makeText(ItemDetailListActivity.this, notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
                }
            });

            // Glide loads the https-normalised URL, and both an empty string and a failed load
            // fall back to icon_oops.
            Glide.with(ItemDetailListActivity.this).load(notice_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Image taps navigate only outside history mode. The PackingId substring
                    // checks run in order "TA", then "TE", then "TJS" without "TJL", and the first
                    // match wins; IDs that match none of them do nothing.
                    if (!isHistoryData) {
                        if (notice_PackingId_List.get(position).contains("TA")) {
                            Intent intent = new Intent(ItemDetailListActivity.this, ItemPageActivity.class);
                            intent.putExtra("item_id", notice_ItemId_List.get(position));
                            startActivity(intent);

                        } else if (notice_PackingId_List.get(position).contains("TE")) {// ebay
                            Intent intent = new Intent(ItemDetailListActivity.this, EbayItemPageActivity.class);
                            intent.putExtra("item_id", notice_ItemId_List.get(position));
                            startActivity(intent);

                        } else if (!notice_PackingId_List.get(position).contains("TJL") && notice_PackingId_List.get(position).contains("TJS")) {
                            // Two domain values open JpItemPageMercariActivity, differing only in
                            // jpCategoryClass 2 or 3. Two others open JpItemPageActivity with
                            // their domain, but only when an item URL exists. "jpselection" does
                            // nothing, and any other domain opens JpItemPageOtherActivity when a
                            // URL exists.
                            switch (notice_domain_List.get(position)) {
                                case "rakuma":
                                    Intent intent2 = new Intent(ItemDetailListActivity.this, JpItemPageMercariActivity.class);
                                    intent2.putExtra("url", notice_item_url_List.get(position));
                                    intent2.putExtra("itemcode", notice_itemcode_List.get(position));
                                    intent2.putExtra("jpCategoryClass", "2");
                                    startActivity(intent2);
                                    break;

                                case "yahoo":
                                    if (notice_item_url_List.get(position).length() > 0) {
                                        Intent intent1 = new Intent(ItemDetailListActivity.this, JpItemPageActivity.class);
                                        intent1.putExtra("domain", "yahoo");
                                        intent1.putExtra("url", notice_item_url_List.get(position));
                                        startActivity(intent1);
                                    }
                                    break;

                                case "jpselection":
                                    break;
                                case "mercari":
                                    Intent intent3 = new Intent(ItemDetailListActivity.this, JpItemPageMercariActivity.class);
                                    intent3.putExtra("url", notice_item_url_List.get(position));
                                    intent3.putExtra("itemcode", notice_itemcode_List.get(position));
                                    intent3.putExtra("jpCategoryClass", "3");
                                    startActivity(intent3);
                                    break;

                                case "rakuten":
                                    if (notice_item_url_List.get(position).length() > 0) {
                                        Intent intent1 = new Intent(ItemDetailListActivity.this, JpItemPageActivity.class);
                                        intent1.putExtra("domain", "rakuten");
                                        intent1.putExtra("url", notice_item_url_List.get(position));
                                        startActivity(intent1);
                                    }
                                    break;

                                default:
                                    if (notice_item_url_List.get(position).length() > 0) {
                                        Intent intent1 = new Intent(ItemDetailListActivity.this, JpItemPageOtherActivity.class);
                                        intent1.putExtra("item_url", notice_item_url_List.get(position) + "");
                                        startActivity(intent1);
                                    }

                                    break;
                            }
                        }
                    }
                }
            });


            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));
            // The list holds "0" for missing, empty or null-like discounts, so only real values
            // reach the visible branch.
            if(notice_seller_discount_List.get(position).equals("0")){
                holder.order_seller_discount_tv.setVisibility(View.GONE);
                holder.order_seller_discount.setVisibility(View.GONE);
            }else{
                holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setText( notice_seller_discount_List.get(position) + getString(R.string.category_nt_dollar));
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the title list, which gets one entry for each parsed item.
            return notice_Title_List.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView notice_packing_id, notice_item_id, notice_all, order_international, order_international_weight, order_other,order_other_jp,
                    order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_sea_tax_jp, notice_sea_tax_tw,
                    notice_sea_bank_jp, notice_sea_bank_tw, notice_sea_trans_jp, notice_sea_trans_tw,
                    order_systemfee_tv, order_systemfee, order_coupon_fee_pay2, order_interest_tv, order_interest,
                    notice_reward, order_seller_discount_tv, order_seller_discount;
            public RelativeLayout expand_img, expand_layout, relativeLayout2;
            public AppCompatImageView img;
            public ImageView notice_message ,space_line_bottom;

            public ViewHolder(View v) {
                super(v);
                expand_img = (RelativeLayout)v.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout)v.findViewById(R.id.expand_layout);

                img = v.findViewById(R.id.img);
                notice_packing_id = (TextView) v.findViewById(R.id.notice_packing_id);
                notice_item_id = (TextView) v.findViewById(R.id.notice_item_id);
                order_wonprice_tw = (TextView) v.findViewById(R.id.order_wonprice_tw);
                order_wonprice_jp = (TextView) v.findViewById(R.id.order_wonprice_jp);
                order_servicefee = (TextView) v.findViewById(R.id.order_servicefee);
                notice_sea_tax_jp = (TextView) v.findViewById(R.id.notice_sea_tax_jp);
                notice_sea_tax_tw = (TextView) v.findViewById(R.id.notice_sea_tax_tw);
                notice_sea_bank_jp = (TextView) v.findViewById(R.id.notice_sea_bank_jp);
                notice_sea_bank_tw = (TextView) v.findViewById(R.id.notice_sea_bank_tw);
                notice_sea_trans_jp = (TextView) v.findViewById(R.id.notice_sea_trans_jp);
                notice_sea_trans_tw = (TextView) v.findViewById(R.id.notice_sea_trans_tw);
                order_international = (TextView) v.findViewById(R.id.order_international);
                order_international_weight = (TextView) v.findViewById(R.id.order_international_weight);
                order_other = (TextView) v.findViewById(R.id.order_other);
                order_other_jp = (TextView) v.findViewById(R.id.order_other_jp);
                notice_all = (TextView) v.findViewById(R.id.notice_all);
                notice_reward = (TextView) v.findViewById(R.id.notice_reward);
                notice_message = v.findViewById(R.id.notice_message);
                relativeLayout2 = (RelativeLayout)v.findViewById(R.id.relativeLayout2);
                space_line_bottom = (ImageView)v.findViewById(R.id.space_line_bottom);

                order_systemfee_tv = (TextView) v.findViewById(R.id.order_systemfee_tv);
                order_systemfee = (TextView) v.findViewById(R.id.order_systemfee);
                order_interest_tv = (TextView) v.findViewById(R.id.order_interest_tv);
                order_interest = (TextView) v.findViewById(R.id.order_interest);
                order_coupon_fee_pay2 = (TextView) v.findViewById(R.id.order_coupon_fee_pay2);
                order_seller_discount_tv = (TextView) v.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = (TextView) v.findViewById(R.id.order_seller_discount);

                // The bottom divider is hidden only when there is exactly one row. This is checked
                // when the holder is created, using the size of the full list.
                if(notice_Title_List.size() == 1) space_line_bottom.setVisibility(View.GONE);
            }
        }
    }

  /**
    * 檢查 ID key是否有值(true 有, false 無)
    */
    private Boolean checkLogin(){

        // This also sets id as a side effect; getDataInfo sends that value.
        SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        // Only a missing key gives null here, so an empty saved string still counts as logged in
        // and gets sent as the id.
        if (id == null ) {
            return false;
        }else{
            return true;
        }
    }

    /**
     * Builds a 300 ms linear rotation of the target's rotation property between the two angles.
     * The caller has to start it, as the adapter's toggle does.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
