/*
 * Shows the detail screen for one sea-shipping order and fills it from a single server request.
 * onCreate reads the loc and state extras and runs initData to bind views and create empty lists.
 * When an ID is stored in preferences, it then builds the progress panel for the state and posts
 * the request. The JSON reply is parsed into parallel per-item and per-package lists, read by
 * position by the two RecyclerView adapters, and into summary totals written straight into text
 * views. initData must run first because setState and parseDetailJson use the views it finds, and
 * the lists must be fully filled before the adapters are created.
 */
package tw.com.telnotor.android;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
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

public class ItemSeaDetailActivity extends FragmentActivity {
    /**
     * Static, so it is built once when the class is first loaded, from whatever
     * BaseConfig.getDomain() returns at that moment.
     */
    private static String DETAIL_URL = BaseConfig.getDomain()+"/app/config/jp_rcv/ooc_detail.php";
    /**
     * id comes from checkLogin; loc and state come from the intent extras. All three are sent as
     * POST parameters in getDataInfo, and state also selects the progress text in setState.
     */
    private String id, state, loc;
    /**
     * Name of the private preferences file and the key under which the logged-in ID is stored,
     * both read by checkLogin.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG = "telnotor_debug";
    /**
     * Per-item lists filled in one loop in parseDetailJson. Title, ItemId, PackingId, Img and the
     * cost lists each get one entry per element of the Item array, so index i means the same item
     * in every list, which is how RecyclerViewAdapter reads them.
     */
    private List<String> notice_ItemId_List, notice_PackingId_List, notice_BcaId_List, notice_Img_List;
    private List<String> notice_ExchangeRate_List, notice_WonPriceJP_List, notice_WonPriceTW_List, notice_Weight_List, notice_ServiceFeeTW_List;
    private List<String> notice_TaxJP_List, notice_TaxTW_List, notice_OverSeaTW_List, notice_ExpressJP_List, notice_ExpressTW_List, notice_RemittanceJP_List, notice_RemittanceTW_List;
    private List<String> notice_OtherJP_List, notice_OtherTW_List, notice_Memo_List, notice_TotalTW_List;
    private List<String> notice_Paid_List, notice_Reward_List, notice_Title_List, notice_system_fee_List, notice_interest_List, notice_seller_discount_List;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    private RecyclerView recyclerView, recyclerView2;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter2;
    private TextView notice_total, notice_weight, notice_sea_tax_jp, notice_sea_tax_tw, notice_sea_bank_jp, notice_sea_bank_tw,
            notice_sea_trans_jp, notice_sea_trans_tw, order_other, order_other_jp, notice_reward, detail_Paid, detail_pay2, detail_Pay, detail_package_payable;
    private TextView notice_systemfee, notice_systemfee_tv, order_wonprice_tw, order_wonprice_jp, order_servicefee, invoice_title_tv, invoice_title_tv2;
    private TextView notice_interest_tv, notice_interest, notice_interest_event, order_installment_event;
    private TextView invoice_title;
    private TextView back, sea_detail_package, sea_detail_reciver1, sea_detail_reciver3, sea_detail_reciver4, sea_detail_reciver5, sea_detail_reciver6, orderlist_process, order_payable, order_payable_tv;
    private TextView total_interest, total_reward, total_reward2, total_system_fee, total_system_fee2, order_interest_tv, order_interest;
    private TextView total_taxTW, total_expressTW, total_remittanceTW, total_otherTW, total_packageBoxTW, total_packageExpressTW, total_packageCostTW, total_packageEnhanceTW, total_packagePostFeeTW;
    private TextView total_wonPriceTW, total_serviceFeeTW, sea_detail_package14_tv, notice_reward2;
    private RelativeLayout relativeLayout5, relativeLayout6, expand_img1;
    private ImageView space_line6, space_line9, expand_space_line;
    private LinearLayout process_linear;
    private TextView order_seller_discount_tv, order_seller_discount, total_seller_discount_tv, total_seller_discount;
    //代付
    private TextView total_coupon_fee_pay2_tv, total_coupon_fee_pay2;
    private RelativeLayout expand_title1, relativeLayout5_expand1, relativeLayout5_expand2, relativeLayout5_expand3;
    //展開
    private AppCompatButton btn_expand1, btn_expand2, btn_expand3;
    /**
     * Copied from the Ooc object when present and otherwise left empty; the package adapter
     * compares it with "9" to pick which rows and tracking label a package shows.
     */
    private String Oversea = "";
    /**
     * Copied from Ooc.LocalWayNumber when present; the package adapter writes it into the
     * tracking-number view before the transport number replaces it.
     */
    private String LocalWayNumber = "";
    //海運包裹
    private List<String> PackageId_List, PackagePriceTW_List, PackageDeclareTW_List, PackageBoxTW_List, PackageExpressTW_List;
    private List<String> PackageCostTW_List, PackageEnhanceTW_List, PackagePostFeeTW_List, PackageWeight_List, payable_List, BoxPackingId_List;
    private List<String> notice_domain_List, notice_item_url_List, notice_itemcode_List;
    //包裹運送單號and網址
    private List<String> transport_number_List, transport_url_List;
    /**
     * Holds the unrounded weight sum; the display uses a copy rounded to three decimals.
     */
    private Double weight;
    /**
     * Starting state of the progress panel: setState shows it open and the arrow turned 180
     * degrees because this starts true.
     */
    private boolean isExpanded1 = true;//default為展開
    /**
     * Created in getDataInfo and stopped in onDestroy; it stays null when no login was found,
     * which is why onDestroy checks it.
     */
    private RequestQueue queue_sweet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, and the layout must be set before
        // initData looks up any view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_sea_detail);
        // Only in test mode is HTTPSTrustManager.allowAllSSL called, before any request is made.
        if (BaseConfig.TEST_MODE)
            HTTPSTrustManager.allowAllSSL();
        Bundle bundle = getIntent().getExtras();
        // getString with a default returns null when the extra is missing; a null loc is later
        // sent as the text "null" because getParams concatenates it with "".
        loc = bundle.getString("loc", null);
        state = bundle.getString("state", null);
        // Must precede setState and getDataInfo: both use views and lists created here, such as
        // process_linear, relativeLayout6 and every notice_* list.
        initData();
        // With no stored ID, neither the progress panel nor the request runs, so the screen keeps
        // the layout's initial contents.
        if (checkLogin()) {
            setState(state);
            getDataInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // queue_sweet is only created inside getDataInfo, so it is null when login failed; stop()
        // halts the queue's dispatchers before the activity goes away.
        if (queue_sweet != null)
            queue_sweet.stop();
        super.onDestroy();
    }

    /**
     * Finds every activity-level view, creates the empty lists parseDetailJson appends to, and
     * wires the back, expand and FAQ clicks; it does no network work.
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
        order_other = (TextView) findViewById(R.id.order_other);
        order_other_jp = (TextView) findViewById(R.id.order_other_jp);
        notice_reward = (TextView) findViewById(R.id.notice_reward);
        notice_systemfee = (TextView) findViewById(R.id.notice_systemfee);
        notice_systemfee_tv = (TextView) findViewById(R.id.notice_systemfee_tv);
        detail_Paid = (TextView) findViewById(R.id.detail_Paid);
        detail_pay2 = (TextView) findViewById(R.id.detail_pay2);
        detail_package_payable = (TextView) findViewById(R.id.detail_package_payable);
        detail_Pay = (TextView) findViewById(R.id.detail_Pay);
        order_payable = (TextView) findViewById(R.id.order_payable);
        order_payable_tv = (TextView) findViewById(R.id.order_payable_tv);
        //return
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity returns to whichever screen started it.
                ItemSeaDetailActivity.this.finish();
            }
        });
        //recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the list scrolls together with its outer container
        // instead of taking the gesture itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setNestedScrollingEnabled(false);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayout5 = findViewById(R.id.relativeLayout5);
        space_line9 = findViewById(R.id.space_line9);
        notice_reward2 = (TextView) findViewById(R.id.notice_reward2);
        order_interest_tv = (TextView) findViewById(R.id.order_interest_tv);
        order_interest = (TextView) findViewById(R.id.order_interest);
        order_installment_event = (TextView) findViewById(R.id.order_installment_event);
        notice_interest_tv = (TextView) findViewById(R.id.notice_interest_tv);
        notice_interest = (TextView) findViewById(R.id.notice_interest);
        notice_interest_event = (TextView) findViewById(R.id.notice_interest_event);
        order_seller_discount_tv = (TextView) findViewById(R.id.order_seller_discount_tv);
        order_seller_discount = (TextView) findViewById(R.id.order_seller_discount);
        total_seller_discount_tv = (TextView) findViewById(R.id.total_seller_discount_tv);
        total_seller_discount = (TextView) findViewById(R.id.total_seller_discount);
        process_linear = (LinearLayout) findViewById(R.id.process_linear);
        //array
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
        BoxPackingId_List = new ArrayList<>();
        notice_system_fee_List = new ArrayList<>();
        notice_interest_List = new ArrayList<>();
        notice_seller_discount_List = new ArrayList<>();
        invoice_title_tv = (TextView) findViewById(R.id.invoice_title_tv);
        invoice_title_tv2 = (TextView) findViewById(R.id.invoice_title_tv2);
        invoice_title = (TextView) findViewById(R.id.invoice_title);
        PackagePriceTW_List = new ArrayList<>();
        PackageDeclareTW_List = new ArrayList<>();
        PackageBoxTW_List = new ArrayList<>();
        PackageExpressTW_List = new ArrayList<>();
        PackageCostTW_List = new ArrayList<>();
        PackageEnhanceTW_List = new ArrayList<>();
        PackagePostFeeTW_List = new ArrayList<>();
        PackageWeight_List = new ArrayList<>();
        PackageId_List = new ArrayList<>();
        transport_number_List = new ArrayList<>();
        transport_url_List = new ArrayList<>();
        payable_List = new ArrayList<>();
        sea_detail_package14_tv = (TextView) findViewById(R.id.sea_detail_package14_tv);
        sea_detail_package = (TextView) findViewById(R.id.sea_detail_package);
        sea_detail_reciver1 = (TextView) findViewById(R.id.sea_detail_reciver1);
        sea_detail_reciver3 = (TextView) findViewById(R.id.sea_detail_reciver3);
        sea_detail_reciver4 = (TextView) findViewById(R.id.sea_detail_reciver4);
        sea_detail_reciver5 = (TextView) findViewById(R.id.sea_detail_reciver5);
        sea_detail_reciver6 = (TextView) findViewById(R.id.sea_detail_reciver6);
        space_line6 = (ImageView) findViewById(R.id.space_line6);
        //Total
        total_wonPriceTW = (TextView) findViewById(R.id.total_wonPriceTW);
        total_serviceFeeTW = (TextView) findViewById(R.id.total_serviceFeeTW);
        total_system_fee = (TextView) findViewById(R.id.total_system_fee);
        total_interest = (TextView) findViewById(R.id.total_interest);
        total_reward = (TextView) findViewById(R.id.total_reward);
        total_system_fee2 = (TextView) findViewById(R.id.total_system_fee2);
        total_reward2 = (TextView) findViewById(R.id.total_reward2);
        total_taxTW = (TextView) findViewById(R.id.total_taxTW);
        total_expressTW = (TextView) findViewById(R.id.total_expressTW);
        total_remittanceTW = (TextView) findViewById(R.id.total_remittanceTW);
        total_otherTW = (TextView) findViewById(R.id.total_otherTW);
        total_packageBoxTW = (TextView) findViewById(R.id.total_packageBoxTW);
        total_packageExpressTW = (TextView) findViewById(R.id.total_packageExpressTW);
        total_packageCostTW = (TextView) findViewById(R.id.total_packageCostTW);
        total_packageEnhanceTW = (TextView) findViewById(R.id.total_packageEnhanceTW);
        total_packagePostFeeTW = (TextView) findViewById(R.id.total_packagePostFeeTW);
        //代付
        total_coupon_fee_pay2_tv = (TextView) findViewById(R.id.total_coupon_fee_pay2_tv);
        total_coupon_fee_pay2 = (TextView) findViewById(R.id.total_coupon_fee_pay2);
        btn_expand1 = (AppCompatButton) findViewById(R.id.btn_expand1);
        btn_expand2 = (AppCompatButton) findViewById(R.id.btn_expand2);
        btn_expand3 = (AppCompatButton) findViewById(R.id.btn_expand3);
        relativeLayout5_expand1 = (RelativeLayout) findViewById(R.id.relativeLayout5_expand1);
        relativeLayout5_expand2 = (RelativeLayout) findViewById(R.id.relativeLayout5_expand2);
        relativeLayout5_expand3 = (RelativeLayout) findViewById(R.id.relativeLayout5_expand3);
        //展開1
        btn_expand1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relativeLayout5_expand1.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand1.setVisibility(View.GONE);
                    btn_expand1.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand1.setVisibility(View.VISIBLE);
                    btn_expand1.setText(getString(R.string.hyphen_one));
                }
            }
        });
        //展開2
        btn_expand2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relativeLayout5_expand2.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand2.setVisibility(View.GONE);
                    btn_expand2.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand2.setVisibility(View.VISIBLE);
                    btn_expand2.setText(getString(R.string.hyphen_one));
                }
            }
        });
        //展開3
        btn_expand3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (relativeLayout5_expand3.getVisibility() == View.VISIBLE) {
                    relativeLayout5_expand3.setVisibility(View.GONE);
                    btn_expand3.setText(getString(R.string.plus));
                } else {
                    relativeLayout5_expand3.setVisibility(View.VISIBLE);
                    btn_expand3.setText(getString(R.string.hyphen_one));
                }
            }
        });
        //FAQ
        sea_detail_package14_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemSeaDetailActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=184");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a blocking progress dialog and posts the detail request; the success path parses the
     * reply, and the dialog is dismissed on both success and error.
     */
    private void getDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(ItemSeaDetailActivity.this);
        dialog.show();
        StringRequest request_sweet = new StringRequest(Request.Method.POST, DETAIL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response Detail :  " + response);
                // checkNeedLogin sees the raw response first, and parseDetailJson runs right after
                // it whatever that call does.
                BaseConfig.checkNeedLogin(ItemSeaDetailActivity.this, response);
                parseDetailJson(response);
                // Dismissed only after parsing, so the dialog stays up while the lists and
                // adapters are being filled.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "VolleyError :  " + volleyError);
                // On a network or HTTP error nothing is parsed; the screen keeps its initial
                // layout apart from the progress panel.
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST body. Concatenating with "" turns a null into text, for
                // example a missing loc is sent as ooc=null.
                Map<String, String> map = new HashMap<>();
                map.put("action", "list");
                map.put("id", id);
                map.put("ooc", loc + "");
                map.put("state", state + "");
                map.put("tokon", BaseConfig.getDate());
                // In test mode the URL and parameter map are handed to BaseConfig.getPostManData
                // as well.
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(DETAIL_URL, map.toString());
                return map;
            }
        };
        // A new queue is created on each call and kept in queue_sweet so onDestroy can stop it.
        queue_sweet = Volley.newRequestQueue(ItemSeaDetailActivity.this);
        // 30000 ms timeout with the library's default retry count; a backoff multiplier of 1.0
        // keeps every retry at the same 30 s timeout instead of growing it.
        request_sweet.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue_sweet.add(request_sweet);
    }

    /**
     * Fills the lists and summary views from the reply. The outer catch only covers JSONException,
     * so a missing required key such as Item, Title, Total or Ooc stops everything after it, while
     * the package, detail, invoice, installment and totals sections each have their own try so a
     * failure there only skips that section.
     */
    private void parseDetailJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString on a nested array returns its JSON text, so re-parsing it works whether
            // the server sends Item as an array or as a string that holds one.
            JSONArray Item = new JSONArray(jsonObject.getString("Item"));
            for (int i = 0; i < Item.length(); i++) {
                //BcaId & PackingId
                if (Item.getJSONObject(i).has("BcaId")) {
                    notice_BcaId_List.add(Item.getJSONObject(i).getString("BcaId"));
                } else if (Item.getJSONObject(i).has("BuyId")) {
                    notice_BcaId_List.add(Item.getJSONObject(i).getString("BuyId"));
                }
                notice_Title_List.add(Item.getJSONObject(i).getString("Title"));
                notice_ItemId_List.add(Item.getJSONObject(i).getString("ItemId"));
                notice_PackingId_List.add(Item.getJSONObject(i).getString("PackingId"));
                //notice_domain_List && notice_item_url_List
                if (Item.getJSONObject(i).has("domain"))
                {
                    notice_domain_List.add(Item.getJSONObject(i).getString("domain"));
                } else {
                    notice_domain_List.add("");
                }
                if (Item.getJSONObject(i).has("item_url"))
                {
                    notice_item_url_List.add(Item.getJSONObject(i).getString("item_url"));
                } else {
                    notice_item_url_List.add("");
                }
                //notice_itemcode_List
                if (Item.getJSONObject(i).has("itemcode"))
                {
                    notice_itemcode_List.add(Item.getJSONObject(i).getString("itemcode"));
                } else {
                    notice_itemcode_List.add("");
                }

                //http to https
                if (Item.getJSONObject(i).getString("Img").contains("http://")) {
                    notice_Img_List.add(Item.getJSONObject(i).getString("Img").replace("http://", "https://"));
                } else if (Item.getJSONObject(i).getString("Img").contains("https://")) {
                    notice_Img_List.add(Item.getJSONObject(i).getString("Img"));
                } else {
                    notice_Img_List.add("https://" + Item.getJSONObject(i).getString("Img"));
                }
                // These keys are required: getString throws JSONException when one is missing,
                // which ends the whole parse before setRecyclerView runs.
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
                // Removes "<br>" tags from the memo; the adapter shows the memo icon only when the
                // remaining text is longer than one character.
                notice_Memo_List.add(Item.getJSONObject(i).getString("Memo").replace("<br>", ""));
                // The per-item payable is optional; "" makes the row show only the currency
                // suffix.
                if (Item.getJSONObject(i).has("ooc_payable_detail"))
                {
                    notice_TotalTW_List.add(Item.getJSONObject(i).getString("ooc_payable_detail"));
                } else {
                    notice_TotalTW_List.add("");
                }
                // system_fee and interest default to "0" so the adapter always has a value to show
                // for each row.
                if (Item.getJSONObject(i).has("system_fee"))
                    notice_system_fee_List.add(Item.getJSONObject(i).getString("system_fee"));
                else
                    notice_system_fee_List.add("0");
                if (Item.getJSONObject(i).has("interest"))
                    notice_interest_List.add(Item.getJSONObject(i).getString("interest"));
                else
                    notice_interest_List.add("0");
                //交易折讓
                if (Item.getJSONObject(i).has("seller_discount")) {
                    if (Item.getJSONObject(i).getString("seller_discount").equals("0") || Item.getJSONObject(i).getString("seller_discount").contains("null") || Item.getJSONObject(i).getString("seller_discount").length() <= 0) {
                        notice_seller_discount_List.add("0");
                    } else {
                        notice_seller_discount_List.add(Item.getJSONObject(i).getString("seller_discount"));
                    }
                } else {
                    notice_seller_discount_List.add("0");
                }
            }
            // Created only after the loop, so the adapter's isExpanded flags match the final
            // length of notice_Title_List.
            setRecyclerView();
            ////////////////////////////// Total //////////////////////////////
            JSONObject Total = new JSONObject(jsonObject.getString("Total"));
            notice_total.setText(Total.getString("Quantity"));
            // Adds every weight that is not the text "null". A non-numeric value throws, the
            // exception is logged, and notice_weight keeps its layout text.
            Double weight_total = 0.0;
            try {
                for (int i = 0; i < notice_Weight_List.size(); i++) {
                    if (!notice_Weight_List.get(i).equals("null"))
                        weight_total += Double.valueOf(notice_Weight_List.get(i));
                }
                // Rounds the sum half-up to three decimals; for example 1.2 + 0.3456 = 1.5456 is
                // shown as 1.546, and 0.1 + 0.2 = 0.30000000000000004 is shown as 0.3.
                BigDecimal bigDecimal = new BigDecimal(weight_total);
                double d = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                notice_weight.setText(d + "");
                weight = weight_total;
            } catch (Exception e) {
                Log.i(TAG, "weight Exception :" + e);
            }
            // TW amounts get the category_nt_dollar suffix and JP amounts get
            // category_nt_dollar_jp; the same pairing is used in the item rows.
            order_wonprice_tw.setText(Total.getString("WonPriceTW") + getString(R.string.category_nt_dollar));
            order_servicefee.setText(Total.getString("ServiceFeeTW") + getString(R.string.category_nt_dollar));
            notice_sea_tax_tw.setText(Total.getString("TaxTW") + getString(R.string.category_nt_dollar));
            notice_sea_tax_jp.setText(Total.getString("TaxJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_jp.setText(Total.getString("RemittanceJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_bank_tw.setText(Total.getString("RemittanceTW") + getString(R.string.category_nt_dollar));
            notice_sea_trans_jp.setText(Total.getString("ExpressJP") + getString(R.string.category_nt_dollar_jp));
            notice_sea_trans_tw.setText(Total.getString("ExpressTW") + getString(R.string.category_nt_dollar));
            order_other.setText(Total.getString("OtherTW") + getString(R.string.category_nt_dollar));
            order_other_jp.setText(Total.getString("OtherJP") + getString(R.string.category_nt_dollar_jp));
            notice_reward.setText(Total.getString("Reward") + getString(R.string.category_nt_dollar));
            //系統手續費
            if (Total.has("system_fee")) {
                if (Total.getString("system_fee").equals("0")) {
                    notice_systemfee.setVisibility(View.GONE);
                    notice_systemfee_tv.setVisibility(View.GONE);
                } else {
                    notice_systemfee.setVisibility(View.VISIBLE);
                    notice_systemfee_tv.setVisibility(View.VISIBLE);
                    notice_systemfee.setText(Total.getString("system_fee") + getString(R.string.category_nt_dollar));
                }
            }
            //分期利息
            if (Total.has("interest")) {
                order_interest_tv.setVisibility(View.VISIBLE);
                order_interest.setVisibility(View.VISIBLE);
                order_interest.setText(Total.getString("interest") + getString(R.string.category_nt_dollar));
            }
            // The package section has its own try, so any failure here is silently ignored. If it
            // fails part-way, setRecyclerView2 is skipped but the entries already appended stay in
            // the lists and are still summed in the totals section.
            try {
                if (jsonObject.has("Package")) {
                    JSONArray Package = new JSONArray(jsonObject.getString("Package"));
                    for (int i = 0; i < Package.length(); i++) {
                        PackageId_List.add(Package.getJSONObject(i).getString("PackageId"));
                        PackagePriceTW_List.add(Package.getJSONObject(i).getString("PackagePriceTW"));
                        PackageDeclareTW_List.add(Package.getJSONObject(i).getString("PackageDeclareTW"));
                        PackageBoxTW_List.add(Package.getJSONObject(i).getString("PackageBoxTW"));
                        PackageExpressTW_List.add(Package.getJSONObject(i).getString("PackageExpressTW"));
                        PackageCostTW_List.add(Package.getJSONObject(i).getString("PackageCostTW"));
                        PackageEnhanceTW_List.add(Package.getJSONObject(i).getString("PackageEnhanceTW"));
                        PackagePostFeeTW_List.add(Package.getJSONObject(i).getString("PackagePostFeeTW"));
                        PackageWeight_List.add(Package.getJSONObject(i).getString("PackageWeight"));
                        if (Package.getJSONObject(i).has("transport_number")) {
                            transport_number_List.add(Package.getJSONObject(i).getString("transport_number"));
                        } else {
                            transport_number_List.add("");
                        }
                        if (Package.getJSONObject(i).has("transport_url")) {
                            transport_url_List.add(Package.getJSONObject(i).getString("transport_url"));
                        } else {
                            transport_url_List.add("");
                        }
                        // payable is optional and stored as "" when missing; that empty string
                        // later fails Integer.valueOf in the payable sum.
                        if (Package.getJSONObject(i).has("payable")) {
                            payable_List.add(Package.getJSONObject(i).getString("payable"));
                        } else {
                            payable_List.add("");
                        }
                    }
                    // The package adapter is bound only after every package list is complete.
                    setRecyclerView2();
                } else {
                    // With no Package key the package section and its separator line are hidden.
                    relativeLayout6.setVisibility(View.GONE);
                    space_line6.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // package errors are ignored
            }
            ////////////////////////////// detail //////////////////////////////
            JSONObject detail = new JSONObject(jsonObject.getString("Ooc"));
            try {
                // These three texts are set before the payable sum, so they remain even when the
                // sum below throws.
                detail_Paid.setText(Total.getString("Paid") + getString(R.string.category_nt_dollar));
                detail_pay2.setText(Total.getString("pay2_ooc") + getString(R.string.category_nt_dollar));
                detail_Pay.setText(detail.getString("Pay") + getString(R.string.category_nt_dollar));
                // Payable = sum of each package's payable + Ooc system_fee + Ooc interest - Total
                // coupon_fee_pay2. For example payables 120 and 80, system_fee 15, interest 0 and
                // coupon 30 give 120 + 80 + 15 + 0 - 30 = 185. An empty or decimal payable makes
                // Integer.valueOf throw; the exception is logged and neither payable text is set.
                int package_payable = 0;
                for (int i = 0; i < payable_List.size(); i++) {
                    package_payable += Integer.valueOf(payable_List.get(i));
                }
                // Each optional term is added only when it is present, non-empty and not the text
                // "null", so those cases count as 0 instead of throwing.
                if (detail.has("system_fee") && detail.getString("system_fee").length() > 0 && !detail.getString("system_fee").equals("null")) {
                    package_payable += Integer.valueOf(detail.getString("system_fee"));
                }
                if (detail.has("interest") && detail.getString("interest").length() > 0 && !detail.getString("interest").equals("null")) {
                    package_payable += Integer.valueOf(detail.getString("interest"));
                }
                //代付總金額
                if (Total.has("coupon_fee_pay2") && Total.getString("coupon_fee_pay2").length() > 0 && !Total.getString("coupon_fee_pay2").equals("null")) {
                    package_payable -= Integer.valueOf(Total.getString("coupon_fee_pay2"));
                }
                detail_package_payable.setText(package_payable + getString(R.string.category_nt_dollar));
                // Without an order-level payable, order_payable shows only the currency suffix.
                if (Total.has("ooc_payable_detail"))//有代辦費
                {
                    order_payable.setText(Total.getString("ooc_payable_detail") + getString(R.string.category_nt_dollar));
                } else {
                    order_payable.setText("" + getString(R.string.category_nt_dollar));
                }
            } catch (Exception e) {
                Log.i(TAG, "detail Exception :  " + e);
            }
            // Only overwritten when present, so LocalWayNumber keeps its initial "" otherwise.
            if (detail.has("LocalWayNumber"))
            {
                LocalWayNumber = detail.getString("LocalWayNumber");
            }
            // Unlike the keys above, these Ooc keys are required: a missing one throws
            // JSONException and skips everything below, including the invoice and totals sections.
            notice_reward2.setText(detail.getString("Reward") + getString(R.string.category_nt_dollar));
            sea_detail_reciver1.setText(detail.getString("ReciverName"));
            sea_detail_reciver3.setText(detail.getString("ReciverPhone"));
            sea_detail_reciver4.setText(detail.getString("ReciverMphone"));
            sea_detail_reciver5.setText(detail.getString("ReciverAdd"));
            sea_detail_reciver6.setText(detail.getString("ReciverZip"));
            // Only "0" and "1" set a text; any other Repackage value leaves the layout's text.
            if (detail.getString("Repackage").equals("0")) {
                sea_detail_package.setText(getString(R.string.sea_pay2_package0));
            } else if (detail.getString("Repackage").equals("1")) {
                sea_detail_package.setText(getString(R.string.sea_pay2_package1));
            }
            if (detail.has("Oversea"))
            {
                Oversea = detail.getString("Oversea");
            }
            // Declared outside the try so the sums exist for the totals section further down.
            int total_Box = 0, total_Express = 0, total_Cost = 0, total_Enhance = 0, total_PostFee = 0;
            try {
                // invoiceInfo picks which invoice label and value pair to show. Any missing key
                // throws, the exception is logged, and texts already set in this block remain.
                JSONObject invoiceRelated = new JSONObject(jsonObject.getString("invoiceInfo"));
                if (invoiceRelated.getString("invoice_op").equals("2"))
                {
                    // Within invoice_op 2, device_op decides whether phone_pw or person_pw is
                    // appended to the value, or, for device_op 1, shows HTML-formatted text that
                    // opens AccountInvoiceActivity when tapped.
                    if (invoiceRelated.getString("device_op").equals("2")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint3));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint4) + "/" + invoiceRelated.getString("phone_pw"));
                    } else if (invoiceRelated.getString("device_op").equals("3")) {
                        invoice_title_tv.setText(getString(R.string.detail_invoice_hint1));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(getString(R.string.detail_invoice_hint2) + invoiceRelated.getString("person_pw"));
                    } else if (invoiceRelated.getString("device_op").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint4));
                        invoice_title_tv2.setVisibility(View.VISIBLE);
                        invoice_title.setText(Html.fromHtml(getString(R.string.device_op_hint5)));
                        invoice_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ItemSeaDetailActivity.this, AccountInvoiceActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else if (invoiceRelated.getString("invoice_op").equals("3")) //統一編號
                {
                    // A buyerid of "1" shows the stored number and name on two lines; any other
                    // value shows a fixed text.
                    if (invoiceRelated.getString("buyerid").equals("1")) {
                        invoice_title_tv.setText(getString(R.string.device_op_hint13));
                        invoice_title.setText(getString(R.string.device_op_hint14) + "：" + invoiceRelated.getString("buyerid_num") + "\n" + getString(R.string.device_op_hint16) + "：" + invoiceRelated.getString("buyerid_name"));
                    } else {
                        invoice_title_tv.setText(getString(R.string.device_op_hint11));
                        invoice_title.setText(getString(R.string.device_op_hint12));
                    }
                } else if (invoiceRelated.getString("invoice_op").equals("1")) //捐贈
                {
                    invoice_title_tv.setText(getString(R.string.device_op_hint18));
                    invoice_title.setText(getString(R.string.device_op_hint19));
                }
                //字軌用0000000000 表示
                if (invoiceRelated.getString("invoicenumber").equals("0000000000")) {
                    invoice_title_tv.setText(getString(R.string.detail_invoice1));
                    invoice_title.setText(getString(R.string.detail_invoice2));
                    invoice_title_tv2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.i(TAG, "InvoiceRelated JSONException :  " + e);
            }
            //分期優惠通知
            try {
                if (jsonObject.has("zero_card_set")) {
                    JSONObject zero_card_set = new JSONObject(jsonObject.getString("zero_card_set"));
                    if (zero_card_set.has("total")) {
                        JSONObject total2 = new JSONObject(zero_card_set.getString("total"));
                        if (total2.getString("has_zero_card_discount").equals("true") && !total2.getString("event_alert").equals("false")) {
                            order_installment_event.setVisibility(View.VISIBLE);
                            order_installment_event.setText(total2.getString("event_alert"));
                            final String url = total2.getString("event_link");
                            order_installment_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemSeaDetailActivity.this, ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", BaseConfig.getDomain() + url);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "zero_card_set Exception :  " + e);
            }
            // A missing Total.system_fee or Total.interest throws here and skips the rest of this
            // block, including the package sums, seller discount, coupon and per-order interest
            // rows.
            try {
                // Total Data
                total_wonPriceTW.setText(Total.getString("WonPriceTW"));
                total_serviceFeeTW.setText(Total.getString("ServiceFeeTW"));
                total_system_fee.setText(Total.getString("system_fee"));
                total_interest.setText(Total.getString("interest"));
                total_reward.setText(getString(R.string.hyphen_one) + Total.getString("Reward"));
                total_taxTW.setText(Total.getString("TaxTW"));
                total_expressTW.setText(Total.getString("ExpressTW"));
                total_remittanceTW.setText(Total.getString("RemittanceTW"));
                total_otherTW.setText(Total.getString("OtherTW"));
                // Loops over PackageBoxTW_List's size and indexes the other fee lists in step,
                // which works because they are appended together. For example box fees 50 and 30
                // give total_Box 80; a non-integer fee throws and ends the block.
                for (int a = 0; a < PackageBoxTW_List.size(); a++) {
                    total_Box += Integer.valueOf(PackageBoxTW_List.get(a));
                    total_Express += Integer.valueOf(PackageExpressTW_List.get(a));
                    total_Cost += Integer.valueOf(PackageCostTW_List.get(a));
                    total_Enhance += Integer.valueOf(PackageEnhanceTW_List.get(a));
                    total_PostFee += Integer.valueOf(PackagePostFeeTW_List.get(a));
                }

                total_packageBoxTW.setText(total_Box + "");
                total_packageExpressTW.setText(total_Express + "");
                total_packageCostTW.setText(total_Cost + "");
                total_packageEnhanceTW.setText(total_Enhance + "");
                total_packagePostFeeTW.setText(total_PostFee + "");
                // Ooc.system_fee is required at this point; if it is missing, the reward and every
                // row below are left as they were.
                total_system_fee2.setText(detail.getString("system_fee"));
                total_reward2.setText(getString(R.string.hyphen_one) + detail.getString("Reward") + getString(R.string.category_nt_dollar));
                //全部商品賣家議價
                if (Total.has("seller_discount")) {
                    // The same three-way test as for each item: "0", anything containing "null",
                    // or an empty value keeps both seller-discount rows hidden.
                    if (!Total.getString("seller_discount").equals("0") && !Total.getString("seller_discount").contains("null") && Total.getString("seller_discount").length() > 0) {
                        order_seller_discount_tv.setVisibility(View.VISIBLE);
                        order_seller_discount.setVisibility(View.VISIBLE);
                        total_seller_discount_tv.setVisibility(View.VISIBLE);
                        total_seller_discount.setVisibility(View.VISIBLE);
                        order_seller_discount.setText(Total.getString("seller_discount") + getString(R.string.category_nt_dollar));
                        total_seller_discount.setText(getString(R.string.hyphen_one) + Total.getString("seller_discount"));
                    }
                }
                //代付
                if (Total.has("coupon_fee_pay2")) {
                    if (!Total.getString("coupon_fee_pay2").equals("0")) {
                        total_coupon_fee_pay2_tv.setVisibility(View.VISIBLE);
                        total_coupon_fee_pay2.setVisibility(View.VISIBLE);
                        total_coupon_fee_pay2.setText(Total.getString("coupon_fee_pay2") + getString(R.string.category_nt_dollar));
                        total_coupon_fee_pay2.setText(getString(R.string.hyphen_one) + Total.getString("coupon_fee_pay2"));
                    }
                }
                //分期利息
                if (detail.has("interest")) {
                    if (detail.getString("interest").equals("0")) {
                        notice_interest_tv.setVisibility(View.GONE);
                        notice_interest.setVisibility(View.GONE);
                        try {
                            // Re-reads zero_card_set here; if it or its ooc part is missing, the
                            // exception is logged and the interest rows stay hidden.
                            JSONObject zero_card_set = new JSONObject(jsonObject.getString("zero_card_set"));
                            JSONObject total3 = new JSONObject(zero_card_set.getString("ooc"));
                            if (total3.getString("has_zero_card_discount").equals("true")) {
                                notice_interest_tv.setVisibility(View.VISIBLE);
                                notice_interest.setVisibility(View.VISIBLE);
                                notice_interest_event.setVisibility(View.VISIBLE);
                                notice_interest.setText(detail.getString("interest"));
                                notice_interest_event.setText(total3.getString("event_alert"));
                                if (total3.getString("event_alert").equals("null")) {
                                    notice_interest_event.setVisibility(View.GONE);
                                }
                                final String url = total3.getString("event_link");
                                notice_interest_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemSeaDetailActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", BaseConfig.getDomain() + url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "zero_card_set Exception :  " + e);
                        }
                    } else {
                        notice_interest_tv.setVisibility(View.VISIBLE);
                        notice_interest.setVisibility(View.VISIBLE);
                        notice_interest.setText(detail.getString("interest"));
                    }
                }


            } catch (Exception e) {
                Log.i(TAG, "detail Exception :  " + e);
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * The adapter is created once per parse and reads the activity's lists by position; it is
     * given the title list only to size its expansion flags.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter(notice_Title_List);
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * The package adapter has no arguments and reads the package lists directly. The divider is
     * added on each call, so this is expected to run once per parse.
     */
    private void setRecyclerView2() {
        mLayoutManager2 = new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerAdapter2 = new RecyclerViewAdapter_Package();
        DividerItemDecoration dividerItemDecoration;
        dividerItemDecoration = new DividerItemDecoration(recyclerView2.getContext(), mLayoutManager2.getOrientation());
        recyclerView2.addItemDecoration(dividerItemDecoration);
        recyclerView2.setAdapter(recyclerAdapter2);
        recyclerView2.setNestedScrollingEnabled(false);
    }

    /**
     * Adapter
     **/
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * One expansion flag per row, all false at start; kept here because view holders are
         * recycled and cannot hold that state.
         */
        private List<Boolean> isExpanded;

        /**
         * The flag count is fixed from the list size at this point, which is why the adapter is
         * only created after the item loop finishes.
         */
        public RecyclerViewAdapter(List<String> a_list) {
            this.isExpanded = new ArrayList<>();
            for (int i = 0; i < a_list.size(); i++) {
                this.isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sea_detaillist_data_info, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Binds one item row. The expand animations are built on every bind, and all per-item
         * values come from the activity's lists at the same position.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The hide animation moves the panel from its place to 10% of its own height upward,
            // and the show animation moves it back from there, each over 300 ms.
            final TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);
            final TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);

            //動畫初始狀態
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180F : 0F);
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When collapsing, the arrow rotates 180 to 0 and the panel is set GONE only
                    // when the slide ends, so the slide stays visible. When expanding, the panel
                    // is made visible first so the show animation can be seen.
                    if (holder.expand_layout.getVisibility() == View.VISIBLE) {//展開狀態要收合,要旋轉為0度
                        ObjectAnimator rotateAnimator = createRotateAnimator(holder.expand_img, 180F, 0F);
                        rotateAnimator.start();
                        //動畫結束後
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //設置為隱藏
                                holder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.expand_layout.startAnimation(mHiddenAction);
                        // The flag is updated at once, before the animation ends, so a rebind
                        // during the slide already uses the new state.
                        isExpanded.set(position, false);
                    } else {
                        ObjectAnimator rotateAnimator = createRotateAnimator(holder.expand_img, 0F, 180F);
                        rotateAnimator.start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });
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
            holder.order_other.setText(notice_OtherTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.order_other_jp.setText(notice_OtherJP_List.get(position) + getString(R.string.category_nt_dollar_jp));
            holder.notice_all.setText(notice_TotalTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.notice_reward.setText(notice_Reward_List.get(position) + getString(R.string.category_nt_dollar));
            // A weight stored as the text "null" is shown as the hyphen string.
            if (notice_Weight_List.get(position).equals("null")) {
                holder.notice_weight.setText(getString(R.string.hyphen));
            } else {
                holder.notice_weight.setText(notice_Weight_List.get(position));
            }
            //手續費
            holder.order_systemfee_tv.setVisibility(View.VISIBLE);
            holder.order_systemfee.setVisibility(View.VISIBLE);
            holder.order_systemfee.setText(notice_system_fee_List.get(position) + getString(R.string.category_nt_dollar));

            //分期利息
            holder.order_interest_tv.setVisibility(View.VISIBLE);
            holder.order_interest.setVisibility(View.VISIBLE);
            holder.order_interest.setText(notice_interest_List.get(position) + getString(R.string.category_nt_dollar));
            //賣家备注
            if (notice_Memo_List.get(position).length() > 1) {
                holder.notice_message.setVisibility(View.VISIBLE);
            } else {
                holder.notice_message.setVisibility(View.GONE);
            }
            holder.notice_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ItemSeaDetailActivity.this, notice_Memo_List.get(position), Toast.LENGTH_LONG).show();
                }
            });
            //glide
            Glide.with(ItemSeaDetailActivity.this).load(notice_Img_List.get(position))
                    .error(R.drawable.icon_oops).fitCenter().into(holder.img);
            //商品連結
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing depends on substrings of the packing ID, checked in order. "TA" is
                    // tested first, so an ID with both "TA" and "TE" opens ItemPageActivity. An ID
                    // containing "TJS" but not "TJL" is dispatched on its domain value, and any
                    // other ID does nothing when tapped.
                    if (notice_PackingId_List.get(position).contains("TA")) {
                        Intent intent = new Intent(ItemSeaDetailActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", notice_ItemId_List.get(position));
                        startActivity(intent);
                    } else if (notice_PackingId_List.get(position).contains("TE")) {
                        Intent intent = new Intent(ItemSeaDetailActivity.this, EbayItemPageActivity.class);
                        intent.putExtra("item_id", notice_ItemId_List.get(position));
                        startActivity(intent);
                    } else if (!notice_PackingId_List.get(position).contains("TJL") && notice_PackingId_List.get(position).contains("TJS")) {
                        // Two of the domain cases open JpItemPageMercariActivity with the URL, the
                        // item code and jpCategoryClass "3" or "2". Two cases open
                        // JpItemPageActivity only when the URL is non-empty, one case does
                        // nothing, and unknown domains open JpItemPageOtherActivity when a URL
                        // exists.
                        switch (notice_domain_List.get(position)) {
                            case "mercari":
                                Intent intent_Mercari = new Intent(ItemSeaDetailActivity.this, JpItemPageMercariActivity.class);
                                intent_Mercari.putExtra("url", notice_item_url_List.get(position));
                                intent_Mercari.putExtra("itemcode", notice_itemcode_List.get(position));
                                intent_Mercari.putExtra("jpCategoryClass", "3");
                                startActivity(intent_Mercari);
                                break;
                            case "yahoo":
                                if (notice_item_url_List.get(position).length() > 0) {
                                    Intent intent = new Intent(ItemSeaDetailActivity.this, JpItemPageActivity.class);
                                    intent.putExtra("domain", "yahoo");
                                    intent.putExtra("url", notice_item_url_List.get(position));
                                    startActivity(intent);
                                }
                                break;
                            case "rakuten":
                                if (notice_item_url_List.get(position).length() > 0) {
                                    Intent intent = new Intent(ItemSeaDetailActivity.this, JpItemPageActivity.class);
                                    intent.putExtra("domain", "rakuten");
                                    intent.putExtra("url", notice_item_url_List.get(position));
                                    startActivity(intent);
                                }
                                break;
                            case "jpselection":
                                break;
                            case "rakuma":
                                Intent intent_Rakuma = new Intent(ItemSeaDetailActivity.this, JpItemPageMercariActivity.class);
                                intent_Rakuma.putExtra("url", notice_item_url_List.get(position));
                                intent_Rakuma.putExtra("itemcode", notice_itemcode_List.get(position));
                                intent_Rakuma.putExtra("jpCategoryClass", "2");
                                startActivity(intent_Rakuma);
                                break;
                            default://預設
                                if (notice_item_url_List.get(position).length() > 0) {
                                    Intent intent = new Intent(ItemSeaDetailActivity.this, JpItemPageOtherActivity.class);
                                    intent.putExtra("item_url", "" + notice_item_url_List.get(position));
                                    startActivity(intent);
                                }
                                break;
                        }
                    }
                }
            });
            //交易折讓(只判斷是否為0,其他狀態直接給值)
            if (notice_seller_discount_List.get(position).equals("0")) {
                holder.order_seller_discount_tv.setVisibility(View.GONE);
                holder.order_seller_discount.setVisibility(View.GONE);
            } else {
                holder.order_seller_discount_tv.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setVisibility(View.VISIBLE);
                holder.order_seller_discount.setText(notice_seller_discount_List.get(position) + getString(R.string.category_nt_dollar));
            }
        }

        @Override
        public int getItemCount() {
            // Uses the same list the flags were sized from, so every bound position has a flag.
            return notice_Title_List.size();
        }

        /**
         * Holds one item row's views; it also reads notice_Title_List when it is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView img;
            public TextView notice_packing_id, notice_item_id;
            public TextView order_wonprice_tw, order_wonprice_jp, order_servicefee, notice_weight;
            public TextView notice_sea_tax_jp, notice_sea_tax_tw, notice_sea_bank_jp, notice_sea_bank_tw;
            public TextView notice_sea_trans_jp, notice_sea_trans_tw, order_other, order_other_jp, notice_all;
            public TextView order_seller_discount_tv, order_seller_discount;
            public TextView notice_reward, order_systemfee_tv, order_systemfee, order_interest_tv, order_interest;
            public ImageView notice_message, space_line_bottom;
            public RelativeLayout expand_img, expand_layout, relativeLayout2;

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
                notice_weight = (TextView) itemView.findViewById(R.id.notice_weight);
                order_seller_discount_tv = (TextView) itemView.findViewById(R.id.order_seller_discount_tv);
                order_seller_discount = (TextView) itemView.findViewById(R.id.order_seller_discount);
                //空白線
                if (notice_Title_List.size() == 1) {
                    space_line_bottom.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns false only when no ID is stored, and in that case nothing is loaded.
     */
    private Boolean checkLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, MODE_PRIVATE); //Obtain a reference to the SharedPreferences file
        // The stored ID is kept in the id field because getDataInfo sends it as the "id"
        // parameter.
        id = sharedPreferences.getString(TELNOTOR_ID, null);
        if (id == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the collapsible progress panel for the given state and sets the process label. It
     * needs initData to have run, since it uses process_linear, relativeLayout5, relativeLayout6,
     * space_line6, space_line9 and the payable views found there.
     */
    private void setState(String state) {

        //自定义垂直移动Animation
        final TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        final TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.1f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_space_line = (ImageView) findViewById(R.id.expand_space_line);

        orderlist_process = (TextView) findViewById(R.id.orderlist_process);
        //動畫初始狀態
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180F : 0F);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (process_linear.getVisibility() == View.VISIBLE) {
                    // Uses BaseConfig.createRotateAnimator, not the activity's own
                    // createRotateAnimator.
                    ObjectAnimator rotateAnimator = BaseConfig.createRotateAnimator(expand_img1, 180F, 0F);
                    rotateAnimator.start();
                    //動畫結束後
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //設置為隱藏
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
                    ObjectAnimator rotateAnimator = BaseConfig.createRotateAnimator(expand_img1, 0F, 180F);
                    rotateAnimator.start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        // OrderProcess adds the step views for this state into process_linear, and setSeaState is
        // then applied to that same instance.
        OrderProcess bidProcess = new OrderProcess(ItemSeaDetailActivity.this, process_linear);
        bidProcess.AddBidProcessView(state);
        //海運
        bidProcess.setSeaState();
        // States not listed here keep the layout's label. State "31" also hides both the package
        // section and relativeLayout5 with their separators, and parse never shows them again. The
        // states that share yahoo_process7 hide the payable row.
        switch (state) {
            case "22":
                orderlist_process.setText(getString(R.string.yahoo_process2));
                break;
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
                relativeLayout6.setVisibility(View.GONE);
                relativeLayout5.setVisibility(View.GONE);
                space_line6.setVisibility(View.GONE);
                space_line9.setVisibility(View.GONE);
                orderlist_process.setText(getString(R.string.sea_process6));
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
            case "35":
                orderlist_process.setText(getString(R.string.sea_process6));
                break;
            case "34":
            case "39":
            case "45":
                orderlist_process.setText(getString(R.string.sea_process8));
                break;
            case "48":
                orderlist_process.setText(getString(R.string.yahoo_process9));
                break;
        }
    }

    /**
     * Returns an unstarted 300 ms linear animator on the view's rotation property; the caller must
     * call start().
     */
    private ObjectAnimator createRotateAnimator(View view, float from, float to) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        rotateAnimator.setDuration(300);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        return rotateAnimator;
    }

    /**
     * Adapter
     **/
    private class RecyclerViewAdapter_Package extends RecyclerView.Adapter<RecyclerViewAdapter_Package.ViewHolder> {

        /**
         * Takes no data; every bind reads the activity's package lists and the Oversea and
         * LocalWayNumber fields directly.
         */
        public RecyclerViewAdapter_Package() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detaillist_seapay2_package_data_info, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Binds one package row. Because all package lists were appended together, the same
         * position indexes every list.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.sea_detail_package1.setText(PackageId_List.get(position));
            // The text set here is replaced by the transport-number block further down, which runs
            // on every bind.
            if (LocalWayNumber.equals("null")) {
                holder.sea_detail_package2.setText("");
            } else {
                holder.sea_detail_package2.setText(LocalWayNumber);
            }
            holder.sea_detail_package4.setText(PackagePriceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package_declare_tw.setText(PackageDeclareTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package6.setText(PackageWeight_List.get(position));
            // The declaration input and its JP field are always hidden on this screen.
            holder.sea_detail_package_declare.setVisibility(View.GONE);
            holder.sea_detail_package_declare_jp.setVisibility(View.GONE);
            holder.sea_detail_package7.setText(PackageBoxTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package8.setText(PackageExpressTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package9.setText(PackageCostTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package10.setText(PackageEnhanceTW_List.get(position) + getString(R.string.category_nt_dollar));
            holder.sea_detail_package11.setText(PackagePostFeeTW_List.get(position) + getString(R.string.category_nt_dollar));
            // An Oversea of "9" hides the declaration, its label and the fee rows, and uses the
            // sea_detail_package16 label for tracking. Any other value, including "", shows those
            // rows and uses sea_detail_package3. Each case opens its own external tracking page in
            // the browser through ACTION_VIEW.
            if (Oversea.equals("9")) {
                holder.sea_detail_package5_tv.setVisibility(View.GONE);
                //沒有重量申報
                holder.sea_detail_package_declare_tw.setVisibility(View.GONE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package16));
                //沒有手續費
                holder.sea_detail_package11_tv.setVisibility(View.GONE);
                holder.sea_detail_package11.setVisibility(View.GONE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://trackings.post.japanpost.jp/services/srv/search/input"));
                        startActivity(intent);
                    }
                });
            } else {
                holder.sea_detail_package5_tv.setVisibility(View.VISIBLE);
                //有重量申報
                holder.sea_detail_package_declare_tw.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setText(getString(R.string.sea_detail_package3));
                //有手續費
                holder.sea_detail_package11_tv.setVisibility(View.VISIBLE);
                holder.sea_detail_package11.setVisibility(View.VISIBLE);
                holder.sea_detail_package3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://postserv.post.gov.tw/pstmail/main_mail.html?targetTxn=EB500200"));
                        startActivity(intent);
                    }
                });
            }
            //包裹單號連結
            if (transport_number_List.get(position).equals("null")) {
                holder.sea_detail_package2.setText("");
            } else {
                holder.sea_detail_package2.setText(transport_number_List.get(position));
                //有網址會另外連結
                holder.sea_detail_package2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemSeaDetailActivity.this, ItemWebviewActivity.class);
                        intent.putExtra("url", transport_url_List.get(position));
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Sized by PackageId_List, which is appended together with the other package lists.
            return PackageId_List.size();
        }

        /**
         * Holds one package row's views. Its sea_detail_package14_tv is looked up inside the row
         * and is separate from the activity field of the same name.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView sea_detail_package1, sea_detail_package2, sea_detail_package3, sea_detail_package4, sea_detail_package5_tv, sea_detail_package6, sea_detail_package_declare_jp, sea_detail_package7, sea_detail_package8, sea_detail_package9, sea_detail_package10, sea_detail_package11, sea_detail_package11_tv, sea_detail_package14_tv, sea_detail_package_declare_tw;
            public EditText sea_detail_package_declare;

            public ViewHolder(View itemView) {
                super(itemView);
                sea_detail_package1 = (TextView) itemView.findViewById(R.id.sea_detail_package1);
                sea_detail_package2 = (TextView) itemView.findViewById(R.id.sea_detail_package2);
                sea_detail_package3 = (TextView) itemView.findViewById(R.id.sea_detail_package3);
                sea_detail_package4 = (TextView) itemView.findViewById(R.id.sea_detail_package4);
                sea_detail_package6 = (TextView) itemView.findViewById(R.id.sea_detail_package6);
                sea_detail_package7 = (TextView) itemView.findViewById(R.id.sea_detail_package7);
                sea_detail_package8 = (TextView) itemView.findViewById(R.id.sea_detail_package8);
                sea_detail_package9 = (TextView) itemView.findViewById(R.id.sea_detail_package9);
                sea_detail_package10 = (TextView) itemView.findViewById(R.id.sea_detail_package10);
                sea_detail_package11 = (TextView) itemView.findViewById(R.id.sea_detail_package11);
                sea_detail_package14_tv = (TextView) itemView.findViewById(R.id.sea_detail_package14_tv);
                sea_detail_package_declare_tw = (TextView) itemView.findViewById(R.id.sea_detail_package_declare_tw);
                sea_detail_package_declare = (EditText) itemView.findViewById(R.id.sea_detail_package_declare);
                sea_detail_package5_tv = (TextView) itemView.findViewById(R.id.sea_detail_package5_tv);
                sea_detail_package_declare_jp = (TextView) itemView.findViewById(R.id.sea_detail_package_declare_jp);
                sea_detail_package11_tv = (TextView) itemView.findViewById(R.id.sea_detail_package11_tv);
            }
        }
    }
}
