/*
 * Shows the full detail of one placed order: its info rows, charge breakdown, one card of
 * purchased items per shipment group, a message history, an arrival log and a progress strip.
 * onCreate reads the intent extras, binds every view, confirms a stored login id, then sends one
 * Volley POST to either the live order endpoint or the archived-order endpoint, chosen by the
 * isHistoryData extra. The matching parser writes text straight into the views and appends to
 * shared parallel lists that setDynamicRecyclerView and the three adapters read. initData must run
 * before either request, because both parsers only append to those lists.
 */
package tw.com.telnotor.jpshopping;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.OrderProcess;

/**
 * One instance owns every view and list below; the lists are created once in initData and only
 * appended to, so the screen reflects exactly one parsed response.
 */
public class JpOrderDoneActivity extends AppCompatActivity {
    private String done_id = "0";
    /**
     * SharedPreferences file name and key that checkLogin reads the logged-in user id from.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG = "telnotor_debug";
    /**
     * Static initialisers run once per class load, so both URLs capture whatever
     * BaseConfig.getDomain() returned at that moment rather than on each request.
     */
    private static String ORDER_URL = BaseConfig.getDomain()+"/app/jpshopping/order.php";
    /**
     * Endpoint for archived orders; used only when the isHistoryData extra is true.
     */
    private static String HISTORY_URL = BaseConfig.getDomain()+"/app/jpshopping/backup/order_detail.php";
    private TextView detail_state_title,detail_state_content;
    private RelativeLayout relativeLayout_jp_state;
    /**
     * Order info rows filled by parseJson from the "order" object, or by parseHistoryJson from the
     * first element of the archived "order" array.
     */
    private TextView jp_info_verified_datetime,jp_info_order_encode_id,jp_info_host,jp_info_count,jp_info_goods_price,jp_info_partial,jp_info_volume,jp_info_repackage,jp_info_i_transport;
    /**
     * Charge breakdown rows; several are optional and start hidden, becoming visible only when the
     * response carries the matching keys.
     */
    private TextView order_exchange_rate,order_wonprice_jp,order_wonprice_tw,order_trans_event,order_servicefee,jp_order_reward,jp_order_total2,order_total,order_servicefee_event,order_wonprice_event,order_servicefee_event4;
    private TextView tax_tw,tax_jp;
    private TextView remittance_charge_tw,remittance_charge_jp;
    private TextView express_charge_tw,express_charge_jp;
    private TextView express_charge_oversea;
    private TextView jp_order_systemfee_tv,jp_order_systemfee;
    private TextView jp_order_installment_tv,jp_order_installment,jp_order_interest;
    private TextView others_charge;
    private TextView jp_multipleShippingAgree;
    private TextView order_couponFeePay2_tv,order_couponFeePay2;


    /**
     * This row and the divider below it are hidden together whenever there are no arrival entries
     * to list.
     */
    private RelativeLayout relativeLayout3_2;
    private ImageView space_line4_1;
    /**
     * Shows the arrival log held in transport_state_List and transport_date_List.
     */
    private RecyclerView recyclerView_transport;
    private RecyclerView.Adapter recyclerAdapter_transport;
    private LinearLayoutManager mLayoutManager_transport;

    private RecyclerView recyclerView_history;
    private RecyclerView.Adapter recyclerAdapter_history;
    private LinearLayoutManager mLayoutManager_history;
    /**
     * linearLayout_content receives one inflated card per shipment group; process_linear holds the
     * progress steps and is the panel the header row collapses.
     */
    private LinearLayout linearLayout_content,process_linear;
    private TextView back,title3_event,title3_event2;
    /**
     * id comes from SharedPreferences in checkLogin; order_encode_id comes from the intent extras
     * and is sent to both endpoints.
     */
    private String id,order_encode_id;
    /**
     * Passed through to the live endpoint as text, unparsed.
     */
    private String isCancel;

    /**
     * Parallel lists: index i in every one of these describes the same purchased item, so each
     * parser appends exactly one value to each list per item, using placeholders when a field is
     * missing.
     */
    private List<String>
    items_img_List ,
            items_buy_id_List ,
            items_url_List ,
            items_title_List ,
            items_unit_price_List ,
            items_quantity_List ,
            items_modifiable_List ,
            items_spec_List ,
            items_comment_List ,
            items_msg_List ,
            items_memo_List ,
            items_itemcode_List ,
            items_state_List ,
            items_transport_number_List ;
    /**
     * One entry per shipment group, appended in step across the five lists; entry k is passed
     * whole to setDynamicRecyclerView.
     */
    private List<String>
            parms_transport_number_List,
            parms_transport_co_name_List,
            parms_transport_query_url_List,
            parms_state_List,
            parms_state_msg_List;

    /**
     * Parallel lists for the message history; RecyclerViewAdapter_History reads them by position.
     */
    private List<String>
            history_author_List ,
            history_title_List ,
            history_content_List ,
            history_addtime_List ;
    /**
     * Parallel lists for the arrival log; an entry is appended to both or to neither.
     */
    private List<String>
        transport_state_List,
        transport_date_List;
    /**
     * Header row, arrow and container of the collapsible progress panel.
     */
    private RelativeLayout expand_img1, expand_title1, relativeLayout1;
    private ImageView expand_space_line;
    private TextView orderlist_process;

    /**
     * Groups thousands and drops decimals, e.g. 1234567.0 becomes "1,234,567".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Set from the order's is_rakuten5pa10pa field before the items loop runs; only the values "5"
     * and "10" pick a coupon hint text.
     */
    private String is_rakuten5pa10pa ="";
    private NestedScrollView nestedScrollView;
    /**
     * Progress state taken from the order; stays empty when the live response has no "order"
     * object.
     */
    private String stateId="";

    /**
     * Starts true, so the progress panel is shown and its arrow rotated on first display.
     */
    private boolean isExpanded1 = true;
    /**
     * Chooses the endpoint and parser, hides the process label, and disables item-row taps in
     * RecyclerViewAdapter.
     */
    private boolean isHistoryData = false;
    /**
     * First index in the item lists that setDynamicRecyclerView scans; 0 unless a group sets it.
     */
    private int items_group_start = 0;

    /**
     * Order matters here: the extras must be read before initView, which checks isHistoryData, and
     * initData must run before a request is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_order_done);

        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }

        // The starting intent must carry extras; order_encode_id and isCancel may be absent and
        // read as null, while isHistoryData falls back to false.
        Bundle bundle = getIntent().getExtras();
        order_encode_id = bundle.getString("order_encode_id");
        isCancel = bundle.getString("isCancel");
        isHistoryData = bundle.getBoolean("isHistoryData",false);

        initView();

        // When no login id is stored, only a toast appears and no request is sent, so every view
        // keeps its layout default.
        if(checkLogin()) {
            initData();
            if(isHistoryData){
                getHistoryDataInfo();
            }else {
                getDataInfo();
            }
            done_id = order_encode_id;
        }
    }

    /**
     * Binds every view once and wires the back button and the progress-panel toggle; parsers later
     * only set text and visibility.
     */
    private void initView(){
        nestedScrollView = findViewById(R.id.nestedScrollView);
        detail_state_title = findViewById(R.id.detail_state_title);
        detail_state_content = findViewById(R.id.detail_state_content);
        relativeLayout_jp_state = findViewById(R.id.relativeLayout_jp_state);
        //title 1
        jp_info_verified_datetime = findViewById(R.id.jp_info_verified_datetime);
        jp_info_order_encode_id = findViewById(R.id.jp_info_order_encode_id);
        jp_info_host = findViewById(R.id.jp_info_host);
        jp_info_count = findViewById(R.id.jp_info_count);
        jp_info_goods_price = findViewById(R.id.jp_info_goods_price);
        jp_info_partial = findViewById(R.id.jp_info_partial);
        jp_info_volume = findViewById(R.id.jp_info_volume);
        jp_info_repackage = findViewById(R.id.jp_info_repackage);
        jp_info_i_transport = findViewById(R.id.jp_info_i_transport);


        //title 2
        order_exchange_rate = findViewById(R.id.order_exchange_rate);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_servicefee = findViewById(R.id.order_servicefee);
        jp_order_reward = findViewById(R.id.jp_order_reward);
        jp_order_total2 = findViewById(R.id.jp_order_total2);
        tax_tw = findViewById(R.id.tax_tw);
        tax_jp = findViewById(R.id.tax_jp);
        remittance_charge_tw = findViewById(R.id.remittance_charge_tw);
        remittance_charge_jp = findViewById(R.id.remittance_charge_jp);
        express_charge_tw = findViewById(R.id.express_charge_tw);
        express_charge_jp = findViewById(R.id.express_charge_jp);
        express_charge_oversea =  findViewById(R.id.express_charge_oversea);
        others_charge =  findViewById(R.id.others_charge);
        order_total =  findViewById(R.id.order_total);


        //title 3
        recyclerView_history = findViewById(R.id.recyclerView_history);
        recyclerView_transport = findViewById(R.id.recyclerView_transport);
        relativeLayout3_2 = findViewById(R.id.relativeLayout3_2);
        space_line4_1 = findViewById(R.id.space_line4_1);
        title3_event = findViewById(R.id.title3_event);
        order_servicefee_event = findViewById(R.id.order_servicefee_event);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        title3_event2 = findViewById(R.id.title3_event2);

        // With nested scrolling off, the lists grow to full height and the outer NestedScrollView
        // does all the scrolling.
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_transport.setNestedScrollingEnabled(false);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        order_servicefee_event4 = findViewById(R.id.order_servicefee_event4);
        order_trans_event = findViewById(R.id.order_trans_event);
        jp_order_systemfee_tv = findViewById(R.id.jp_order_systemfee_tv);
        jp_order_systemfee =  findViewById(R.id.jp_order_systemfee);
        jp_order_installment_tv = findViewById(R.id.jp_order_installment_tv);
        jp_order_installment =  findViewById(R.id.jp_order_installment);
        jp_order_interest =  findViewById(R.id.jp_order_interest);
        jp_multipleShippingAgree = findViewById(R.id.jp_multipleShippingAgree);
        order_couponFeePay2_tv = findViewById(R.id.order_couponFeePay2_tv);
        order_couponFeePay2 = findViewById(R.id.order_couponFeePay2);

        linearLayout_content = findViewById(R.id.linearLayout_content);

        process_linear = findViewById(R.id.process_linear);
        relativeLayout1 = findViewById(R.id.relativeLayout1);
        orderlist_process = findViewById(R.id.orderlist_process);
        orderlist_process.setText(getString(R.string.jpshopping_process8));
        // The process label appears only for live orders.
        if(isHistoryData){
            orderlist_process.setVisibility(View.GONE);
        }else {
            orderlist_process.setVisibility(View.VISIBLE);
        }

        // Slides the panel up by a tenth of its own height over 300 ms; it is reused for every
        // collapse.
        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -0.1f);
        mHiddenAction.setDuration(300);
        // Mirror of the hide action: starts a tenth of the height above and slides into place.
        final TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -0.1f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f);
        mShowAction.setDuration(300);


        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);

        // Applies isExpanded1 once at startup: visible with the arrow at 180 degrees, or gone with
        // it at 0.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180.0F : 0.0F);
        // The toggle decides by the panel's current visibility, not by isExpanded1, and keeps
        // isExpanded1 in step afterwards.
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 180.0F, 0.0F).start();
                    // The panel is set GONE only when the slide ends, so the upward movement is
                    // seen before it disappears; the divider goes with it.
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
                    // Expanding sets the panel and divider visible first, since an animation on a
                    // GONE view would not be drawn.
                    BaseConfig.createRotateAnimator(expand_img1, 0.0F, 180.0F).start();
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);

                    isExpanded1 = true;
                }
            }
        });

    }

    /**
     * Stores the preference value into id as a side effect; any non-null value, even empty, counts
     * as logged in.
     */
    private Boolean checkLogin(){
        SharedPreferences prfs = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        id = prfs.getString(TELNOTOR_ID, null);

        if (id != null) {
            return true;
        }else {
            Toast.makeText(JpOrderDoneActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Creates every shared list empty; must run before a parser appends to them.
     */
    private void initData(){
        items_img_List = new ArrayList<>();
        items_buy_id_List = new ArrayList<>();
        items_url_List = new ArrayList<>();
        items_title_List = new ArrayList<>();
        items_unit_price_List = new ArrayList<>();
        items_quantity_List = new ArrayList<>();
        items_modifiable_List = new ArrayList<>();
        items_spec_List = new ArrayList<>();
        items_comment_List = new ArrayList<>();
        items_msg_List = new ArrayList<>();
        items_memo_List = new ArrayList<>();
        items_itemcode_List = new ArrayList<>();
        items_state_List = new ArrayList<>();
        items_transport_number_List = new ArrayList<>();
        parms_transport_number_List = new ArrayList<>();
        parms_transport_co_name_List = new ArrayList<>();
        parms_transport_query_url_List = new ArrayList<>();
        parms_state_List = new ArrayList<>();
        parms_state_msg_List = new ArrayList<>();

        history_author_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_content_List = new ArrayList<>();
        history_addtime_List = new ArrayList<>();

        transport_state_List = new ArrayList<>();
        transport_date_List = new ArrayList<>();
    }

    /**
     * Sends the live order_detail request; a progress dialog stays up until either callback runs.
     */
    private void getDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderDoneActivity.this);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "response Order :  "+ response);
                        // The response first goes to BaseConfig.checkNeedLogin, then is parsed
                        // regardless of what that call does.
                        BaseConfig.checkNeedLogin(JpOrderDoneActivity.this,response);
                        parseJson(response);

                        progressDialog.dismiss();
                        // This scroll runs at once, while parseJson has already posted a scroll to
                        // relativeLayout1; the posted runnable runs later on the main thread, so
                        // the view ends at relativeLayout1, not at the top.
                        nestedScrollView.scrollTo(0,0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or timeout failure: log, toast, dismiss; no view is changed.
                        Log.i(TAG, "VolleyError :  "+ error);
                        Toast.makeText(JpOrderDoneActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postMap = new HashMap<>();
                //for order_detail page
                postMap.put("action", "order_detail");
                // String concatenation turns a null into the text "null", so an absent isCancel
                // extra is sent as "null".
                postMap.put("id", ""+id);
                postMap.put("order_encode_id", ""+order_encode_id);
                postMap.put("isCancel", ""+isCancel);
                postMap.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ORDER_URL, postMap.toString());
                }
                return postMap;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue( this);
        // 30-second timeout with one retry, so a slow server gets at most two attempts before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }


    /**
     * Fills the screen from the live order response. Everything sits in one try: a missing
     * required key or a non-numeric amount stops the rest of the parse, leaving later sections as
     * inflated, and is logged and reported with an error toast.
     */
    private void parseJson(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            // A malformed state object only hides the banner, thanks to the inner catch; the outer
            // parse continues.
            if(obj.has("JapanStateString")){
                try {
                    JSONObject obj_japanStateString = obj.getJSONObject("JapanStateString");
                    detail_state_title.setText(obj_japanStateString.getString("title"));
                    detail_state_content.setText(obj_japanStateString.getString("content"));
                }catch (JSONException e){
                    relativeLayout_jp_state.setVisibility(View.GONE);
                }

            }

            // The getString calls in this block throw when a key is missing, which aborts the rest
            // of parseJson through the outer catch.
            if(obj.has("order")){
                JSONObject obj_order = obj.getJSONObject("order");

                //title 1
                jp_info_verified_datetime.setText(obj_order.getString("verified_datetime"));
                jp_info_order_encode_id.setText(obj_order.getString("order_encode_id"));
                jp_info_host.setText(obj_order.getString("host"));
                jp_info_count.setText(obj_order.getString("count"));
                jp_info_goods_price.setText(obj_order.getString("goods_price"));
                jp_info_i_transport.setText(obj_order.getString("i_transport_msg"));


                //title2
                order_exchange_rate.setText(obj_order.getString("exchange_rate"));
                // Amounts are parsed as doubles and regrouped, e.g. "12345.6" shows as "12,346"
                // between the currency prefix and suffix strings.
                order_wonprice_tw.setText(getString(R.string.order_tw)+mDecimalFormat.format(Double.parseDouble(obj_order.getString("goods_price_tw")))+ getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(getString(R.string.order_jp)+mDecimalFormat.format(Double.parseDouble(obj_order.getString("goods_price")))+ getString(R.string.category_nt_dollar_jp));
                order_servicefee.setText(obj_order.getString("service_fee")+ getString(R.string.category_nt_dollar));
                // The reward is shown as a deduction by prefixing a minus sign to the server's
                // value.
                jp_order_reward.setText("-"+obj_order.getString("reward")+ getString(R.string.category_nt_dollar));
                jp_order_total2.setText(obj_order.getString("TwPaid")+ getString(R.string.category_nt_dollar));
                // The system fee row stays hidden unless both keys exist and used_aftee is the
                // text "true".
                if(obj_order.has("system_fee") && obj_order.has("used_aftee")) {
                    if (obj_order.getString("used_aftee").equals("true")) {
                        jp_order_systemfee_tv.setVisibility(View.VISIBLE);
                        jp_order_systemfee.setVisibility(View.VISIBLE);
                        jp_order_systemfee.setText(obj_order.getString("system_fee") + getString(R.string.category_nt_dollar));
                    }
                }

                tax_tw.setText(obj_order.getString("tax")+ getString(R.string.category_nt_dollar));
                tax_jp.setText(obj_order.getString("tax_jp")+ getString(R.string.category_nt_dollar_jp));
                remittance_charge_tw.setText(obj_order.getString("remittance_charge")+ getString(R.string.category_nt_dollar));
                remittance_charge_jp.setText(obj_order.getString("remittance_charge_jp")+ getString(R.string.category_nt_dollar_jp));
                express_charge_tw.setText(obj_order.getString("express_charge")+ getString(R.string.category_nt_dollar));
                express_charge_jp.setText(obj_order.getString("express_charge_jp")+ getString(R.string.category_nt_dollar_jp));
                // A negative integer shows "-" instead of an amount; a non-integer value such as
                // "12.5" throws and ends the parse.
                if(Integer.valueOf(obj_order.getString("express_charge_oversea")) <0){
                    express_charge_oversea.setText("-");
                }else {
                    express_charge_oversea.setText(obj_order.getString("express_charge_oversea")+ getString(R.string.category_nt_dollar));
                }
                if(Integer.valueOf(obj_order.getString("others_charge")) <0){
                    others_charge.setText("-");
                }else {
                    others_charge.setText(obj_order.getString("others_charge")+ getString(R.string.category_nt_dollar));
                }


                // Values other than "0" and "1" leave the layout's default text in place; the same
                // rule holds for volume and repackage below.
                if(obj_order.getString("partial").equals("0")){
                    jp_info_partial.setText(getString(R.string.item_false));
                }else if(obj_order.getString("partial").equals("1")){
                    jp_info_partial.setText(getString(R.string.item_true));
                }
                if(obj_order.getString("volume").equals("0")){
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                }else if(obj_order.getString("volume").equals("1")){
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }
                if(obj_order.getString("repackage").equals("0")){
                    jp_info_repackage.setText(getString(R.string.item_false));
                }else if(obj_order.getString("repackage").equals("1")){
                    jp_info_repackage.setText(getString(R.string.item_true));
                }
                // Stored here because the items loop further down reads it to choose the coupon
                // hint.
                if(obj_order.has("is_rakuten5pa10pa")){
                    is_rakuten5pa10pa = obj_order.getString("is_rakuten5pa10pa");
                }

                // "0" hides the installment rows; any other value shows the count and the interest
                // amount, which then must be present.
                if(obj_order.has("installment")) {
                    if (obj_order.getString("installment").equals("0")) {
                        jp_order_installment_tv.setVisibility(View.GONE);
                        jp_order_installment.setVisibility(View.GONE);
                        jp_order_interest.setVisibility(View.GONE);
                    }else {
                        jp_order_installment_tv.setVisibility(View.VISIBLE);
                        jp_order_installment.setVisibility(View.VISIBLE);
                        jp_order_interest.setVisibility(View.VISIBLE);

                        jp_order_installment.setText(obj_order.getString("installment")+ getString(R.string.installment_fee2));
                        jp_order_interest.setText(obj_order.getString("interest")+ getString(R.string.category_nt_dollar));
                    }
                }


                if(obj_order.has("multipleShippingAgree")){
                    if(obj_order.getString("multipleShippingAgree").equals("1")){
                        jp_multipleShippingAgree.setText(getString(R.string.item_true));
                    }else if(obj_order.getString("multipleShippingAgree").equals("0")){
                        jp_multipleShippingAgree.setText(getString(R.string.item_false));
                    }
                }

                // Optional; without TwPay2 the total row keeps its layout text.
                if(obj_order.has("TwPay2")){
                    order_total.setText(obj_order.getString("TwPay2")+ getString(R.string.category_nt_dollar));
                }

                // Required: a missing "state" throws and skips the rest of parseJson, including
                // the progress view.
                stateId = obj_order.getString("state");
            }

            if(obj.has("items")){
                JSONObject obj_items = obj.getJSONObject("items");
                // Shipment groups are parsed in their own try, so a bad entry stops only this
                // loop; items, history and charges still load.
                if(obj_items.has("parms")){
                    try {
                        JSONArray obj_parms = obj_items.getJSONArray("parms");
                        for(int i=0 ; i< obj_parms.length();i++){
                            if(obj_parms.getJSONObject(i).getString("transport_co_name").equals("null")
                                    || obj_parms.getJSONObject(i).getString("transport_number").length() <= 0){

                            }else {
                                String transport="";
                                transport = obj_parms.getJSONObject(i).getString("transport_co_name");
                                transport = obj_parms.getJSONObject(i).getString("transport_number");
                                transport = obj_parms.getJSONObject(i).getString("transport_query_url");
                            }
                            // Every group is kept, whether or not it has tracking data;
                            // setDynamicRecyclerView decides later whether to show the tracking
                            // header.
                            parms_transport_co_name_List.add(obj_parms.getJSONObject(i).getString("transport_co_name"));
                            parms_transport_query_url_List.add(obj_parms.getJSONObject(i).getString("transport_query_url"));
                            parms_transport_number_List.add(obj_parms.getJSONObject(i).getString("transport_number"));
                            parms_state_List.add(obj_parms.getJSONObject(i).getString("state"));
                            parms_state_msg_List.add(obj_parms.getJSONObject(i).getString("state_msg"));
                        }
                    }catch (Exception e){
                        Log.i(TAG, "obj_parms Exception "+ e);
                    }
                }
                // Each item appends one value to all fourteen item lists, keeping their indexes
                // aligned.
                if(obj_items.has("items")){
                    JSONArray obj_items_list = obj_items.getJSONArray("items");
                    for(int i=0 ; i< obj_items_list.length();i++){
                        items_buy_id_List.add(obj_items_list.getJSONObject(i).getString("buy_id"));
                        items_url_List.add(obj_items_list.getJSONObject(i).getString("url"));
                        items_title_List.add(obj_items_list.getJSONObject(i).getString("title"));
                        items_unit_price_List.add(obj_items_list.getJSONObject(i).getString("unit_price"));
                        items_quantity_List.add(obj_items_list.getJSONObject(i).getString("quantity"));
                        items_modifiable_List.add(obj_items_list.getJSONObject(i).getString("modifiable"));
                        items_spec_List.add(obj_items_list.getJSONObject(i).getString("spec"));
                        items_comment_List.add(obj_items_list.getJSONObject(i).getString("comment"));
                        // A JSON null arrives from getString as the text "null"; it is stored as
                        // empty so the message icon test in the adapter sees no text.
                        if(obj_items_list.getJSONObject(i).getString("msg").equals("null")){
                            items_msg_List.add("");
                        }else {
                            items_msg_List.add(obj_items_list.getJSONObject(i).getString("msg"));
                        }
                        if(obj_items_list.getJSONObject(i).getString("memo").equals("null")){
                            items_memo_List.add("");
                        }else {
                            items_memo_List.add(obj_items_list.getJSONObject(i).getString("memo"));
                        }
                        items_state_List.add(obj_items_list.getJSONObject(i).getString("state"));
                        // Optional field; an empty placeholder keeps the list aligned with the
                        // others.
                        if(obj_items_list.getJSONObject(i).has("itemcode")){
                            items_itemcode_List.add(obj_items_list.getJSONObject(i).getString("itemcode"));
                        }else {
                            items_itemcode_List.add("");
                        }

                        if(obj_items_list.getJSONObject(i).getString("img").contains("http")){
                            items_img_List.add(obj_items_list.getJSONObject(i).getString("img"));
                        }else{
                            items_img_List.add("https:"+obj_items_list.getJSONObject(i).getString("img"));
                        }

                        // Items without a transport_number get "", which matches only a group
                        // whose transport_number is also "".
                        if(obj_items_list.getJSONObject(i).has("transport_number")){
                            items_transport_number_List.add(obj_items_list.getJSONObject(i).getString("transport_number"));
                        }else {
                            items_transport_number_List.add("");
                        }

                        //折價券標示
                        if(i == 0){
                            // Only the first item's coupon field is checked; any value other than
                            // "0" shows the label, with hint text picked by is_rakuten5pa10pa.
                            if(obj_items_list.getJSONObject(i).has("coupon")) {
                                if (!obj_items_list.getJSONObject(i).getString("coupon").equals("0")) {
                                    order_wonprice_event.setVisibility(View.VISIBLE);


                                        if(is_rakuten5pa10pa.equals("5")){
                                            order_wonprice_event.setText(getString(R.string.jp_order_event_hint));
                                        }else if(is_rakuten5pa10pa.equals("10")) {
                                            order_wonprice_event.setText(getString(R.string.jp_order_event_hint_10off));
                                        }
                                }
                            }
                        }


                    }
                    // Builds one card per group. Example: group k has transport_number "A1" and
                    // state "5", so the card collects every item whose own transport_number is
                    // "A1" and state is "5"; items_group_start stays 0 on this path, so all items
                    // are scanned.
                    for(int k=0; k<parms_transport_number_List.size();k++){
                        setDynamicRecyclerView(parms_transport_co_name_List.get(k),parms_transport_query_url_List.get(k),parms_transport_number_List.get(k),parms_state_List.get(k),parms_state_msg_List.get(k));
                    }
                }
            }

            // All four fields are required per entry; the adapter is attached after the lists are
            // full because its constructor sizes the expand flags from them.
            if(obj.has("history")){
                JSONArray history_obj = obj.getJSONArray("history");
                for (int i=0 ; i< history_obj.length() ; i++){
                    history_addtime_List.add(history_obj.getJSONObject(i).getString("addtime"));
                    history_author_List.add(history_obj.getJSONObject(i).getString("author"));
                    history_content_List.add(history_obj.getJSONObject(i).getString("content"));
                    history_title_List.add(history_obj.getJSONObject(i).getString("title"));
                }

                setHistoryRecyclerView();
            }

            // Entries missing a state, or with an empty one, are skipped; otherwise a date must
            // accompany it. No usable entry hides the arrival section.
            if(obj.has("ItemArraiveString")){
                JSONArray obj_arrive = obj.getJSONArray("ItemArraiveString");
                for (int i=0; i<obj_arrive.length(); i++){
                    if(obj_arrive.getJSONObject(i).has("state")) {
                        if(obj_arrive.getJSONObject(i).getString("state").length()>0) {
                            transport_state_List.add(obj_arrive.getJSONObject(i).getString("state"));
                            transport_date_List.add(obj_arrive.getJSONObject(i).getString("date"));
                        }
                        }
                }

                if(transport_state_List.size()>0) {
                    setTransportRecyclerView();

                }else{
                    relativeLayout3_2.setVisibility(View.GONE);
                    space_line4_1.setVisibility(View.GONE);
                }
            }else{
                relativeLayout3_2.setVisibility(View.GONE);
                space_line4_1.setVisibility(View.GONE);
            }


            // Reading the value as text and parsing it again accepts both a nested object and a
            // string holding JSON.
            if (obj.has("discount")) {
                String discount = obj.getString("discount");
                JSONObject discount_json = new JSONObject(discount);
                if(discount_json.has("service_msg")) {
                    // The label shows only for a non-empty message that is not the text "false" or
                    // "null"; the same test is used for discount_msg below.
                    if (discount_json.getString("service_msg").length()>0 &&!discount_json.getString("service_msg").equals("false") &&!discount_json.getString("service_msg").equals("null")) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        order_servicefee_event.setText(discount_json.getString("service_msg"));
                    }
                }

                if (discount_json.has("discount_msg")) {
                    if(discount_json.getString("discount_msg").length()>0 &&!discount_json.getString("discount_msg").equals("false") &&!discount_json.getString("discount_msg").equals("null")) {
                        order_wonprice_event.setVisibility(View.VISIBLE);
                        order_wonprice_event.setText(discount_json.getString("discount_msg"));
                        // Two specific message texts are written and then hidden again, so they
                        // never appear.
                        if(discount_json.getString("discount_msg").equals("RAKUMA5%回饋")){
                            order_wonprice_event.setVisibility(View.GONE);
                        }
                        else if(discount_json.getString("discount_msg").equals("日本Yahoo購物5%回饋")){
                            order_wonprice_event.setVisibility(View.GONE);
                        }
                    }
                }
            }




            // coupon_flag turns on the coupon styling, the order hint label and the coupon payment
            // row.
            if(obj.has("coupon_flag")){

                if(!obj.getString("coupon_flag").equals("null")
                        && obj.getString("coupon_flag").length()>0) {

                    title3_event.setVisibility(View.VISIBLE);
                    title3_event.setText(obj.getString("coupon_flag"));
                    title3_event.setTextColor(getResources().getColor(R.color.white));
                    title3_event.setBackgroundColor(getResources().getColor(R.color.event_color2));

                    try {
                        // With a long transport text and a coupon flag over 15 characters, the
                        // label is moved below the transport row with a 5 dp top margin; the new
                        // params replace every rule the layout gave it.
                        if(jp_info_i_transport.getText().toString().length() > 5) {
                            if (obj.getString("coupon_flag").length() > 15) {
                                int dp = 5;
                                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.BELOW, jp_info_i_transport.getId());
                                layoutParams.setMargins(0, px, 0, 0);
                                title3_event.setLayoutParams(layoutParams);
                            }
                        }
                    }catch (Exception e){
                        Log.i(TAG,"\u6298\u50f9\u5238tag e :  "+e);}


                    // The second label always gets the same hint resource; only its visibility
                    // depends on coupon_flag.
                    title3_event2.setVisibility(View.VISIBLE);
                    title3_event2.setText(getString(R.string.order_hint));
                    title3_event2.setTextColor(getResources().getColor(R.color.white));
                    title3_event2.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    order_couponFeePay2_tv.setVisibility(View.VISIBLE);
                    order_couponFeePay2.setVisibility(View.VISIBLE);

                    if(obj.has("order")) {
                        JSONObject obj_order = obj.getJSONObject("order");
                        if(obj_order.has("couponFeePay2")) {
                            // "0", "null" or empty shows the hyphen alone; e.g. "150" shows
                            // hyphen, 150, then the currency suffix. A missing key shows a hyphen
                            // with the suffix.
                            if (obj_order.getString("couponFeePay2").equals("0") || obj_order.getString("couponFeePay2").equals("null") || obj_order.getString("couponFeePay2").length() <= 0) {
                                order_couponFeePay2.setText(getString(R.string.hyphen_one));
                            } else {
                                order_couponFeePay2.setText(getString(R.string.hyphen_one) + obj_order.getString("couponFeePay2") + getString(R.string.category_nt_dollar));
                            }
                        }else{
                            order_couponFeePay2.setText(" - "+getString(R.string.category_nt_dollar));
                        }
                    }
                }
            }

            // Runs after the coupon block, so a non-empty high_weight replaces the coupon text on
            // title3_event.
            if(obj.has("high_weight")){
                if(!obj.getString("high_weight").equals("null") && obj.getString("high_weight").length()>0) {
                    title3_event.setVisibility(View.VISIBLE);
                    title3_event.setText(obj.getString("high_weight"));
                }
            }

            // Runs after the discount block, so a non-empty high_price replaces service_msg on the
            // same label.
            if(obj.has("high_price")){
                if(!obj.getString("high_price").equals("null") && obj.getString("high_price").length()>0) {
                    order_servicefee_event.setVisibility(View.VISIBLE);
                    order_servicefee_event.setText(obj.getString("high_price"));
                }
            }

            // When event_msg repeats high_weight, title3_event is hidden so the same text is not
            // shown in two places.
            if (obj.has("event_msg")) {
                if (!obj.getString("event_msg").equals("false")) {
                    order_trans_event.setVisibility(View.VISIBLE);
                    order_trans_event.setText(obj.getString("event_msg"));

                    if(obj.has("high_weight")) {
                        if (obj.getString("event_msg").equals(obj.getString("high_weight"))) {
                            title3_event.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Shown for any value except the text "false"; an empty string still makes the label
            // visible.
            if (obj.has("serviceFeeEventMsg")) {
                if (!obj.getString("serviceFeeEventMsg").equals("false")) {
                    order_servicefee_event4.setVisibility(View.VISIBLE);
                    order_servicefee_event4.setText(obj.getString("serviceFeeEventMsg"));
                }
            }

            // Renders the progress steps into process_linear from stateId; reached only when every
            // earlier step succeeded.
            OrderProcess orderProcess = new OrderProcess(this,process_linear);
            orderProcess.AddShoppingProcessView(stateId);

            // Posted so it runs after layout, when relativeLayout1.getTop() holds a real offset.
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.scrollTo(0,  relativeLayout1.getTop());
                }
            });

        }catch (Exception e){
            Log.i(TAG, "Exception :  "+ e);
            // Any failure above ends the parse here; views already set keep their values and later
            // sections stay as inflated.
            Toast.makeText(JpOrderDoneActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
        }
    }


    /********************** History  part  ***************************/
    private void getHistoryDataInfo() {

        // Archived-order counterpart of getDataInfo: same dialog, retry policy and callbacks, but
        // a different endpoint and request shape.
        final TelnotorDialog progressDialog = new TelnotorDialog(JpOrderDoneActivity.this);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, HISTORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i(TAG, "response Order :  "+ response);
                        // Uses the BaseConfig check that matches this endpoint's nested response
                        // shape.
                        BaseConfig.checkNeedLoginNewJson(JpOrderDoneActivity.this,response);
                        parseHistoryJson(response);

                        progressDialog.dismiss();
                        nestedScrollView.scrollTo(0,0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  "+ error);
                        Toast.makeText(JpOrderDoneActivity.this, getString(R.string.error),Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postMap = new HashMap<>();
                //for order_detail page

                postMap.put("action", "getOrderDetail");
                // Here the date goes under the key token, and the user and order ids travel
                // together as JSON text in the data field.
                postMap.put("token", BaseConfig.getDate());
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("orderID",""+order_encode_id);
                    postMap.put("data", jsonObject.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(HISTORY_URL, postMap.toString());
                }
                return postMap;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue( this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the same views and lists as parseJson from the archived format, in which most nested
     * values are JSON strings parsed a second time.
     */
    private void parseHistoryJson(String response) {

        try {

            // Expected shape: data, then a code, then details, then an order array; a missing data
            // key leaves the screen untouched.
            JSONObject objData = new JSONObject(response);
            if(objData.has("data")){
                JSONObject obj = new JSONObject(objData.getString("data"));
                // Any code but the text "200" skips everything, with no toast.
                if(obj.getString("code").equals("200")){
                    JSONObject details = new JSONObject(obj.getString("details"));

                    // Only the first order in the array is read.
                    JSONArray obj_order = new JSONArray(details.getString("order"));
                    // The archived format carries no state banner, so it is always hidden here.
                    relativeLayout_jp_state.setVisibility(View.GONE);

                    jp_info_verified_datetime.setText(obj_order.getJSONObject(0).getString("orderPaidTime"));
                    jp_info_order_encode_id.setText(obj_order.getJSONObject(0).getString("orderID"));
                    jp_info_host.setText(obj_order.getJSONObject(0).getString("orderHost"));
                    jp_info_count.setText(obj_order.getJSONObject(0).getString("orderCount"));
                    jp_info_goods_price.setText(obj_order.getJSONObject(0).getString("orderCouponPriceJPY"));
                    jp_info_i_transport.setText(obj_order.getJSONObject(0).getString("orderOversea"));

                    //title2
                    order_exchange_rate.setText(obj_order.getJSONObject(0).getString("orderExchageRate"));
                    order_wonprice_tw.setText(getString(R.string.order_tw)+mDecimalFormat.format(Double.parseDouble(obj_order.getJSONObject(0).getString("orderCouponPriceTWD")))+getString(R.string.category_nt_dollar));
                    order_wonprice_jp.setText(getString(R.string.order_jp)+mDecimalFormat.format(Double.parseDouble(obj_order.getJSONObject(0).getString("orderCouponPriceJPY"))) + getString(R.string.category_nt_dollar_jp));
                    order_servicefee.setText(obj_order.getJSONObject(0).getString("orderServicesFeeTWD")+ getString(R.string.category_nt_dollar));
                    jp_order_reward.setText("-"+obj_order.getJSONObject(0).getString("orderRewardTWD")+getString(R.string.category_nt_dollar));
                    jp_order_total2.setText(obj_order.getJSONObject(0).getString("orderPaidFristTWD") +getString(R.string.category_nt_dollar) );
                    // A negative TWD tax hides both currencies behind the hyphen string; the JPY
                    // value is read only when the TWD one is not negative. The same pattern holds
                    // for remittance and express charges.
                    if(Integer.valueOf(obj_order.getJSONObject(0).getString("orderJPTaxTWD")) < 0){
                        tax_tw.setText(getString(R.string.hyphen_one));
                        tax_jp.setText(getString(R.string.hyphen_one));
                    }else{
                        tax_tw.setText(obj_order.getJSONObject(0).getString("orderJPTaxTWD")+ getString(R.string.category_nt_dollar));
                        tax_jp.setText(obj_order.getJSONObject(0).getString("orderJPTaxJPY")+ getString(R.string.category_nt_dollar_jp));
                    }
                    if(Integer.valueOf(obj_order.getJSONObject(0).getString("orderJPRemittanceChargeTWD")) < 0){
                        remittance_charge_tw.setText(getString(R.string.hyphen_one));
                        remittance_charge_jp.setText(getString(R.string.hyphen_one));
                    }else{
                        remittance_charge_tw.setText(obj_order.getJSONObject(0).getString("orderJPRemittanceChargeTWD")+ getString(R.string.category_nt_dollar));
                        remittance_charge_jp.setText(obj_order.getJSONObject(0).getString("orderJPRemittanceChargeJPY")+ getString(R.string.category_nt_dollar_jp));
                    }
                    if(Integer.valueOf(obj_order.getJSONObject(0).getString("orderJPExpressChargeTWD")) < 0){
                        express_charge_tw.setText(getString(R.string.hyphen_one));
                        express_charge_jp.setText(getString(R.string.hyphen_one));
                    }else{
                        express_charge_tw.setText(obj_order.getJSONObject(0).getString("orderJPExpressChargeTWD")+ getString(R.string.category_nt_dollar));
                        express_charge_jp.setText(obj_order.getJSONObject(0).getString("orderJPExpressChargeJPY")+ getString(R.string.category_nt_dollar_jp));
                    }

                    // Read here, but the progress view below is built with an empty string
                    // instead.
                    stateId = obj_order.getJSONObject(0).getString("orderStatus");

                    if(Integer.valueOf(obj_order.getJSONObject(0).getString("orderOverseaFeeTWD")) < 0){
                        express_charge_oversea.setText("-");
                    }else {
                        express_charge_oversea.setText(obj_order.getJSONObject(0).getString("orderOverseaFeeTWD") + getString(R.string.category_nt_dollar));
                    }

                    try {
                        // Sums six charges as integers before appending the suffix, since Integer
                        // plus Integer adds. Example: "-1","100","0","50","-1","20" gives
                        // 0+100+0+50+0+20 = 170.
                        others_charge.setText(parseStringInt(obj_order.getJSONObject(0).getString("orderJPOthersChargeTWD"))
                                +parseStringInt(obj_order.getJSONObject(0).getString("orderTWOthersChargeTWD"))
                                +parseStringInt(obj_order.getJSONObject(0).getString("orderTWCustomsFeeTWD"))
                                +parseStringInt(obj_order.getJSONObject(0).getString("orderTWTicketFeeTWD"))
                                +parseStringInt(obj_order.getJSONObject(0).getString("orderTWWarehouseFeeTWD"))
                                +parseStringInt(obj_order.getJSONObject(0).getString("orderTWTaxTWD"))
                                +getString(R.string.category_nt_dollar));
                    }catch (Exception e){
                        Log.i(TAG,"others_charge Exception:"+e);
                    }

                    // The total row gets a fixed string resource, not an amount.
                    order_total.setText(getString(R.string.order_second_pay2));

                    if(obj_order.getJSONObject(0).getString("orderPartial").equals("0")){
                        jp_info_partial.setText(getString(R.string.item_false));
                    }else if(obj_order.getJSONObject(0).getString("orderPartial").equals("1")){
                        jp_info_partial.setText(getString(R.string.item_true));
                    }

                    // Optional; values other than "1" and "0" leave the default text.
                    if(obj_order.getJSONObject(0).has("orderMultipleFee")) {
                        if (obj_order.getJSONObject(0).getString("orderMultipleFee").equals("1")) {
                            jp_multipleShippingAgree.setText(getString(R.string.item_true));
                        } else if (obj_order.getJSONObject(0).getString("orderMultipleFee").equals("0")) {
                            jp_multipleShippingAgree.setText(getString(R.string.item_false));
                        }
                    }
                    if(obj_order.getJSONObject(0).getString("orderIsVolume").equals("0")){
                        jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                    }else if(obj_order.getJSONObject(0).getString("orderIsVolume").equals("1")){
                        jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                    }
                    if(obj_order.getJSONObject(0).getString("orderRepackage").equals("0")){
                        jp_info_repackage.setText(getString(R.string.item_false));
                    }else if(obj_order.getJSONObject(0).getString("orderRepackage").equals("1")){
                        jp_info_repackage.setText(getString(R.string.item_true));
                    }


                    // Each element is one shipment group carrying its own items array; a failure
                    // inside stops the remaining groups, the progress view and the scroll, but the
                    // history block below still runs.
                    if(obj_order.getJSONObject(0).has("orderItems")){
                        try {
                            JSONArray obj_orderItems = new JSONArray(obj_order.getJSONObject(0).getString("orderItems"));
                            // Archived orders have no arrival log, so that section is hidden up
                            // front.
                            relativeLayout3_2.setVisibility(View.GONE);
                            space_line4_1.setVisibility(View.GONE);
                            for (int i = 0; i < obj_orderItems.length(); i++) {
                                parms_transport_co_name_List.add(obj_orderItems.getJSONObject(i).getString("orderTransportName"));
                                parms_transport_query_url_List.add(obj_orderItems.getJSONObject(i).getString("orderTransportUrl"));
                                parms_transport_number_List.add(obj_orderItems.getJSONObject(i).getString("orderTransportNumber"));
                                parms_state_List.add(obj_orderItems.getJSONObject(i).getString("orderItemsStatus"));
                                parms_state_msg_List.add(obj_orderItems.getJSONObject(i).getString("orderItemsStatusMessage"));
                                // Records where this group's items will begin, before they are
                                // appended, so setDynamicRecyclerView scans only this group.
                                // Example: with 3 items already stored, the start is 3.
                                items_group_start = items_state_List.size();

                                JSONArray items = new JSONArray(obj_orderItems.getJSONObject(i).getString("items"));
                                for (int k = 0; k < items.length(); k++) {
                                    items_buy_id_List.add(items.getJSONObject(k).getString("itemID"));
                                    items_url_List.add(items.getJSONObject(k).getString("itemUrl"));
                                    items_title_List.add(items.getJSONObject(k).getString("itemTitle"));
                                    items_unit_price_List.add(items.getJSONObject(k).getString("itemPriceJPY"));
                                    items_quantity_List.add(items.getJSONObject(k).getString("itemQuanitity"));
                                    // Archived items are never editable, so a fixed "false" keeps
                                    // the list aligned.
                                    items_modifiable_List.add("false");
                                    items_spec_List.add(items.getJSONObject(k).getString("itemSpec"));
                                    // A null comment is shown with the item_null string instead of
                                    // empty text.
                                    if (items.getJSONObject(k).getString("itemCommon").equals("null")) {
                                        items_comment_List.add(getString(R.string.item_null));
                                    } else {
                                        items_comment_List.add(items.getJSONObject(k).getString("itemCommon"));
                                    }
                                    if (items.getJSONObject(k).getString("itemMessage").equals("null")) {
                                        items_msg_List.add("");
                                    } else {
                                        items_msg_List.add(items.getJSONObject(k).getString("itemMessage"));
                                    }
                                    if (items.getJSONObject(k).getString("itemMemo").equals("null")) {
                                        items_memo_List.add("");
                                    } else {
                                        items_memo_List.add(items.getJSONObject(k).getString("itemMemo"));
                                    }
                                    // Every archived item gets this same state, so a group's card
                                    // lists its items only when that group's orderItemsStatus
                                    // equals it.
                                    items_state_List.add("48");
                                    if (items.getJSONObject(k).has("itemCode")) {
                                        items_itemcode_List.add(items.getJSONObject(k).getString("itemCode"));
                                    } else {
                                        items_itemcode_List.add("");
                                    }
                                    if (items.getJSONObject(k).getString("itemImg").contains("http")) {
                                        if (items.getJSONObject(k).getString("itemImg").contains("http:")) {
                                            items_img_List.add(items.getJSONObject(k).getString("itemImg").replace("http:", "https:"));
                                        } else {
                                            items_img_List.add(items.getJSONObject(k).getString("itemImg"));
                                        }
                                    } else {
                                        items_img_List.add("https:" + items.getJSONObject(k).getString("itemImg"));
                                    }

                                    // Each item copies its group's tracking number, so the
                                    // transport-number test in setDynamicRecyclerView matches
                                    // every item of the group.
                                    items_transport_number_List.add(obj_orderItems.getJSONObject(i).getString("orderTransportNumber"));

                                    // Payment flags are read from the first item of each group
                                    // only; a later group's first item can turn the rows on as
                                    // well.
                                    if (k == 0) {
                                        if (items.getJSONObject(k).has("itemAfteeUsed")) {
                                            if (items.getJSONObject(k).getString("itemAfteeUsed").equals("true")) {
                                                jp_order_systemfee_tv.setVisibility(View.VISIBLE);
                                                jp_order_systemfee.setVisibility(View.VISIBLE);
                                                jp_order_systemfee.setText(obj_order.getJSONObject(0).getString("orderSystemFeeTWD") + getString(R.string.category_nt_dollar));
                                            }
                                        }
                                        if (items.getJSONObject(k).has("itemZeroCardUsed")) {
                                            if (items.getJSONObject(k).getString("itemZeroCardUsed").equals("true")) {
                                                jp_order_installment_tv.setVisibility(View.VISIBLE);
                                                // For this payment, the interest row shows while the
                                                // installment count stays hidden.
                                                jp_order_installment.setVisibility(View.GONE);
                                                jp_order_interest.setVisibility(View.VISIBLE);
                                                jp_order_interest.setText(obj_order.getJSONObject(0).getString("orderInterestTWD") + getString(R.string.category_nt_dollar));
                                            }
                                        }
                                    }
                                }
                                // Index i is valid because one parms entry is added per group in
                                // this loop and the lists started empty. The card scans only the
                                // items collected for this group.
                                setDynamicRecyclerView(parms_transport_co_name_List.get(i), parms_transport_query_url_List.get(i), parms_transport_number_List.get(i), parms_state_List.get(i), parms_state_msg_List.get(i));
                            }

                            // Built with an empty state rather than stateId.
                            OrderProcess orderProcess = new OrderProcess(this, process_linear);
                            orderProcess.AddShoppingProcessView("");

                            nestedScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    nestedScrollView.scrollTo(0, relativeLayout1.getTop());
                                }
                            });

                        } catch (Exception e) {
                            Log.i(TAG, "obj_orderItems Exception " + e);
                        }
                    }
                    // Sits outside the inner try, so the history still loads when the items loop
                    // fails.
                    if(obj_order.getJSONObject(0).has("orderHistory")){
                        JSONArray orderHistoryObj = new JSONArray(obj_order.getJSONObject(0).getString("orderHistory"));
                        for (int j=0; j < orderHistoryObj.length(); j++ ){
                            history_addtime_List.add(orderHistoryObj.getJSONObject(j).getString("orderHistoryTime"));
                            history_author_List.add(orderHistoryObj.getJSONObject(j).getString("orderHistoryAuthor"));
                            history_content_List.add(orderHistoryObj.getJSONObject(j).getString("orderHistoryConect"));
                            history_title_List.add(orderHistoryObj.getJSONObject(j).getString("orderHistoryTitle"));
                        }

                        setHistoryRecyclerView();
                    }



                }
            }


        }catch (Exception e){
            // Failures here are logged only; unlike the live parser, no toast is shown.
            Log.i(TAG, "Exception :  "+ e);
        }
    }

    /**
     * Treats "-1" as 0 and parses anything else; a non-integer throws NumberFormatException,
     * caught around the others_charge sum.
     */
    private Integer parseStringInt(String str){
        if(str.equals("-1")){
            return 0;
        }else {
            return Integer.valueOf(str);
        }
    }



    /****************************    recyclerview part *****************************/
    private void setDynamicRecyclerView(final String transport_co_name, final String transport_query_url, final String transport_number, final String state, final String state_msg){
        // Builds one shipment card: a tracking header from the group's values, then a list of the
        // items whose transport number and state both match, added to linearLayout_content only
        // when at least one item matches.
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent; it is attached to linearLayout_content at the end, if at all.
        View addView = layoutInflater.inflate(R.layout.jp_track_content, null);
        TextView title = addView.findViewById(R.id.orderlist_list_tv);
        title.setText(state_msg);

        RecyclerView recyclerView = addView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        RelativeLayout relativeLayout = addView.findViewById(R.id.relativeLayout1);
        TextView transport_co_name_tv = addView.findViewById(R.id.transport_co_name);
        TextView transport_number_tv = addView.findViewById(R.id.transport_number);

        // The tracking header is hidden when the company name or number is empty or "null", or
        // when the URL is empty.
        if(transport_co_name.length() <= 0 || transport_co_name.equals("null") || transport_number.length()<=0 || transport_number.equals("null") || transport_query_url.length()<=0) {
            relativeLayout.setVisibility(View.GONE);
        }else{
            relativeLayout.setVisibility(View.VISIBLE);
            transport_co_name_tv.setText(transport_co_name);
            transport_number_tv.setText(getString(R.string.jp_transport_number1)+transport_number+getString(R.string.jp_transport_number2));


            // A tap opens the tracking URL in a viewer only when it contains "http"; otherwise the
            // name is shown without a click action.
            if(transport_query_url.contains("http")) {
                transport_co_name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(transport_query_url));
                        startActivity(intent);
                    }
                });
            }
        }

        // Per-card copies, so each card's adapter indexes only its own items.
        List<String>
        items_img_List1 =  new ArrayList<>(),
                items_buy_id_List1 = new ArrayList<>(),
                items_url_List1 = new ArrayList<>(),
                items_title_List1 = new ArrayList<>(),
                items_unit_price_List1 = new ArrayList<>(),
                items_quantity_List1 = new ArrayList<>(),
                items_modifiable_List1 = new ArrayList<>(),
                items_spec_List1 = new ArrayList<>(),
                items_comment_List1 = new ArrayList<>(),
                items_msg_List1 = new ArrayList<>(),
                items_memo_List1 = new ArrayList<>(),
                items_itemcode_List1 = new ArrayList<>(),
                items_state_List1 = new ArrayList<>(),
                items_transport_number_List1 = new ArrayList<>();

        // Scans from items_group_start to the end. Example: items with numbers ["A1","B2","A1"]
        // and states ["5","5","7"], called with "A1" and "5", collect index 0 only.
        for(int i = items_group_start;i<items_transport_number_List.size();i++){
            if(items_transport_number_List.get(i).equals(transport_number) && items_state_List.get(i).equals(state)) {
                items_img_List1.add(items_img_List.get(i));
                items_buy_id_List1.add(items_buy_id_List.get(i));
                items_url_List1.add(items_url_List.get(i));
                items_title_List1.add(items_title_List.get(i));
                items_unit_price_List1.add(items_unit_price_List.get(i));
                items_quantity_List1.add(items_quantity_List.get(i));
                items_modifiable_List1.add(items_modifiable_List.get(i));
                items_spec_List1.add(items_spec_List.get(i));
                items_comment_List1.add(items_comment_List.get(i));
                items_msg_List1.add(items_msg_List.get(i));
                items_memo_List1.add(items_memo_List.get(i));
                items_itemcode_List1.add(items_itemcode_List.get(i));
                items_state_List1.add(items_state_List.get(i));
                items_transport_number_List1.add(items_transport_number_List.get(i));
            }
        }

        // Cards with no matching item are dropped, so a group with zero items leaves no trace on
        // screen.
        if(items_state_List1.size()>0) {

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Each card gets its own adapter over the copied lists built above.
            recyclerView.setAdapter(new RecyclerViewAdapter(
                    items_img_List1,
                    items_buy_id_List1,
                    items_url_List1,
                    items_title_List1,
                    items_unit_price_List1,
                    items_quantity_List1,
                    items_modifiable_List1,
                    items_spec_List1,
                    items_comment_List1,
                    items_msg_List1,
                    items_memo_List1,
                    items_itemcode_List1,
                    items_state_List1,
                    items_transport_number_List1));

            linearLayout_content.addView(addView);
        }
    }

    /**
     * Attached after the history lists are filled, since the adapter's constructor sizes its
     * expand flags from them.
     */
    private void setHistoryRecyclerView(){
        mLayoutManager_history = new LinearLayoutManager(this);
        recyclerView_history.setLayoutManager(mLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History();
        recyclerView_history.setAdapter(recyclerAdapter_history);
    }

    /**
     * Reads the activity's arrival lists directly; called only when they hold at least one entry.
     */
    private void setTransportRecyclerView(){
        mLayoutManager_transport = new LinearLayoutManager(this);
        recyclerView_transport.setLayoutManager(mLayoutManager_transport);
        recyclerAdapter_transport = new RecyclerViewAdapter_Transport();
        recyclerView_transport.setAdapter(recyclerAdapter_transport);
    }


    /**
     * Binds one card's item lists to rows showing title, id, price, quantity, spec, comment, image
     * and an optional message icon.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter <RecyclerViewAdapter.ViewHolder>{

        private List<String>
                items_img_list,
                items_buy_id_list,
                items_url_list,
                items_title_list,
                items_unit_price_list,
                items_quantity_list,
                items_modifiable_list,
                items_spec_list,
                items_comment_list,
                items_msg_list,
                items_memo_list,
                items_itemcode_list,
                items_state_list,
                items_transport_number_list;


        /**
         * Stores the given lists by reference; all fourteen must have the same length, read by
         * position.
         */
        public RecyclerViewAdapter(List<String>
                                           items_img_list,
                                   List<String>
                                           items_buy_id_list,
                                   List<String>
                                           items_url_list,
                                   List<String>
                                           items_title_list,
                                   List<String>
                                           items_unit_price_list,
                                   List<String>
                                           items_quantity_list,
                                   List<String>
                                           items_modifiable_list,
                                   List<String>
                                           items_spec_list,
                                   List<String>
                                           items_comment_list,
                                   List<String>
                                           items_msg_list,
                                   List<String>
                                           items_memo_list,
                                   List<String>
                                           items_itemcode_list,
                                   List<String>
                                           items_state_list,
                                   List<String>
                                           items_transport_number_list) {
            this.items_img_list = items_img_list;
            this.items_buy_id_list = items_buy_id_list;
            this.items_url_list = items_url_list;
            this.items_title_list = items_title_list;
            this.items_unit_price_list = items_unit_price_list;
            this.items_quantity_list = items_quantity_list;
            this.items_modifiable_list = items_modifiable_list;
            this.items_spec_list = items_spec_list;
            this.items_comment_list = items_comment_list;
            this.items_msg_list = items_msg_list;
            this.items_memo_list = items_memo_list;
            this.items_itemcode_list = items_itemcode_list;
            this.items_state_list = items_state_list;
            this.items_transport_number_list = items_transport_number_list;

        }

        /**
         * Inflated with the parent for layout params but not attached, as RecyclerView attaches
         * rows itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.jp_track_data_info, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Every field is set on each bind, so a recycled row shows none of the previous item's
            // values.
            viewHolder.title.setText(items_title_list.get(i));
            viewHolder.jp_track_buy_id.setText(items_buy_id_list.get(i));
            // Unit prices are shown with the _jp currency suffix resource.
            viewHolder.jp_track_unit_price.setText(items_unit_price_list.get(i)+getString(R.string.category_nt_dollar_jp));
            viewHolder.jp_track_quantity.setVisibility(View.VISIBLE);
            viewHolder.jp_track_quantity.setText(items_quantity_list.get(i));
            viewHolder.jp_track_spec.setText(items_spec_list.get(i));
            viewHolder.jp_track_comment.setText(items_comment_list.get(i));

            // Routes a tap to an in-app item page chosen by substrings in the item URL.
            viewHolder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Archived rows ignore taps.
                    if(isHistoryData){
                    }else {
                        // URLs containing either of the two first substrings go here; the third
                        // substring is tested first inside, so such URLs open the generic page.
                        if (items_url_list.get(i).contains("rakuten") || items_url_list.get(i).contains("yahoo")) {
                            Intent intent;
                            if (items_url_list.get(i).contains("paypaymall")) {
                                intent = new Intent(JpOrderDoneActivity.this, JpItemPageOtherActivity.class);
                                intent.putExtra("item_url", "" + items_url_list.get(i));
                            } else {
                                intent = new Intent(JpOrderDoneActivity.this, JpItemPageActivity.class);
                                // When both substrings appear, the first check wins and sets the
                                // domain extra.
                                if (items_url_list.get(i).contains("rakuten")) {
                                    intent.putExtra("domain", "rakuten");
                                } else if (items_url_list.get(i).contains("yahoo")) {
                                    intent.putExtra("domain", "yahoo");
                                }
                                intent.putExtra("url", items_url_list.get(i));
                                intent.putExtra("itemcode", items_itemcode_list.get(i));
                            }
                            startActivity(intent);

                        } else if (items_url_list.get(i).contains("item.fril.jp")) {
                            // Both hosts open the same activity, differing only in the
                            // jpCategoryClass extra, "2" here and "3" below.
                            Intent intent = new Intent(JpOrderDoneActivity.this, JpItemPageMercariActivity.class);
                            intent.putExtra("url", items_url_list.get(i));
                            intent.putExtra("itemcode", items_itemcode_list.get(i));
                            intent.putExtra("jpCategoryClass", "2");
                            startActivity(intent);
                        } else if (items_url_list.get(i).contains("jp.mercari.com")) {
                            Intent intent = new Intent(JpOrderDoneActivity.this, JpItemPageMercariActivity.class);
                            intent.putExtra("url", items_url_list.get(i));
                            intent.putExtra("itemcode", items_itemcode_list.get(i));
                            intent.putExtra("jpCategoryClass", "3");
                            startActivity(intent);
                        } else {
                            // Any other non-empty URL that is not "null" opens the generic page;
                            // otherwise the tap does nothing.
                            if (items_url_list.get(i).length() > 0 && !items_url_list.get(i).equals("null")) {
                                Intent intent = new Intent(JpOrderDoneActivity.this, JpItemPageOtherActivity.class);
                                intent.putExtra("item_url", "" + items_url_list.get(i));
                                startActivity(intent);
                            }
                        }
                    }

                }
            });

            // The icon shows when either text is non-empty, which is why the parsers turn "null"
            // into "".
            if(items_msg_list.get(i).length()>0 || items_memo_list.get(i).length()>0) {
                viewHolder.jp_track_msg.setVisibility(View.VISIBLE);

                viewHolder.jp_track_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both texts join with a newline; otherwise whichever one is non-empty is
                        // shown alone.
                        if(items_msg_list.get(i).length() > 0 && items_memo_list.get(i).length()>0) {
                            LayoutInflater inflater = getLayoutInflater();

                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText(items_msg_list.get(i)+"\n"+items_memo_list.get(i));

                            // The toast is created with empty text and then given the inflated
                            // layout, which carries the message.
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }else if(items_msg_list.get(i).length() > 0) {
                            LayoutInflater inflater = getLayoutInflater();

                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText(items_msg_list.get(i));

                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }else if(items_memo_list.get(i).length() >0){
                            LayoutInflater inflater = getLayoutInflater();

                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                            TextView text = layout.findViewById(R.id.text);
                            text.setText(items_memo_list.get(i));

                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                            toast.setView(layout);
                            toast.show();
                        }



                    }
                });
            }else {
                // Hidden explicitly so a recycled row doesn't keep a previous item's icon.
                viewHolder.jp_track_msg.setVisibility(View.GONE);
            }

            // Loads the normalised image URL, showing icon_oops on failure, scaled to fit.
            Glide.with(JpOrderDoneActivity.this)
                    .load(items_img_list.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

        }

        @Override
        public int getItemCount() {
            // The title list sets the row count; the other lists must be at least this long.
            return items_title_list.size();
        }

        /**
         * Caches the row's views so binding avoids repeated findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title ,
                    jp_track_buy_id ,
                    jp_track_unit_price ,
                    jp_track_quantity ,
                    jp_track_spec ,
                    jp_track_comment ;

            public ImageView jp_track_msg;

            public AppCompatImageView img;
            public RelativeLayout relativeLayout2;


            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                jp_track_buy_id = itemView.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price = itemView.findViewById(R.id.jp_track_unit_price);
                jp_track_quantity = itemView.findViewById(R.id.jp_track_quantity);
                jp_track_spec = itemView.findViewById(R.id.jp_track_spec);
                jp_track_comment = itemView.findViewById(R.id.jp_track_comment);
                jp_track_msg = itemView.findViewById(R.id.jp_track_msg);

                img = itemView.findViewById(R.id.img);
                relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
            }
        }

    }

    /**
     * Shows history entries as collapsible rows, keeping each row's open state by position.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter <RecyclerViewAdapter_History.ViewHolder>{
        /**
         * One flag per position; onBindViewHolder reads it so a recycled holder shows the right
         * state.
         */
        private List<Boolean> isExpanded = new ArrayList<>();

        /**
         * Sized from history_title_List when built, with every row closed, so the lists must be
         * filled first.
         */
        public RecyclerViewAdapter_History() {
            for (int i = 0; i < history_title_List.size(); i++){
                isExpanded.add(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.jp_track_data_info2, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


            viewHolder.history_title.setText(history_title_List.get(position));
            viewHolder.history_content.setText(history_content_List.get(position));
            viewHolder.history_time.setText(history_addtime_List.get(position));
            // Entries whose author equals this fixed text get the first icon; any other author
            // gets the customer icon.
            if(history_author_List.get(position).equals("樂淘")){
                viewHolder.history_author.setBackgroundResource(R.drawable.icon_account_telnotor);
            }else{
                viewHolder.history_author.setBackgroundResource(R.drawable.icon_account_customer);
            }

            // Fresh animations for each bind, so listeners set on one row cannot affect another.
            final TranslateAnimation mHiddenAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    -0.1f);
            mHiddenAction.setDuration(300);
            final TranslateAnimation mShowAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    -0.1f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f);
            mShowAction.setDuration(300);

            // Set the initial state of expand
            viewHolder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            // The arrow's rotation follows the stored flag: 180 degrees open, 0 closed.
            viewHolder.expand_img.setRotation(isExpanded.get(position) ? 180.0F : 0.0F);

            // The title row and the arrow share identical toggle logic: slide up, then GONE when
            // closing; VISIBLE, then slide down when opening.
            viewHolder.expand_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decides by current visibility and writes the result back to isExpanded for
                    // later rebinds.
                    if (viewHolder.expand_layout.getVisibility() == View.VISIBLE) {
                        createRotateAnimator(viewHolder.expand_img, 180.0F, 0.0F).start();
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        viewHolder.expand_layout.startAnimation(mHiddenAction);

                        // Update the state of expand
                        isExpanded.set(position, false);
                    } else {
                        createRotateAnimator(viewHolder.expand_img, 0.0F, 180.0F).start();
                        viewHolder.expand_layout.setVisibility(View.VISIBLE);
                        viewHolder.expand_layout.startAnimation(mShowAction);

                        // Update the state of expand
                        isExpanded.set(position, true);
                    }


                }
            });

            // Same toggle as the title row, so either target opens or closes the entry.
            viewHolder.expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewHolder.expand_layout.getVisibility() == View.VISIBLE) {
                        createRotateAnimator(viewHolder.expand_img, 180.0F, 0.0F).start();
                        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.expand_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        viewHolder.expand_layout.startAnimation(mHiddenAction);

                        // Update the state of expand
                        isExpanded.set(position, false);
                    } else {
                        createRotateAnimator(viewHolder.expand_img, 0.0F, 180.0F).start();
                        viewHolder.expand_layout.setVisibility(View.VISIBLE);
                        viewHolder.expand_layout.startAnimation(mShowAction);

                        // Update the state of expand
                        isExpanded.set(position, true);
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            // Row count follows the title list; the other three history lists are filled in step
            // with it.
            return history_title_List.size();
        }

        /**
         * Holds the header, arrow, body and author icon of one history row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout expand_img ,expand_layout;
            public TextView history_title ,history_time,history_content ;
            public ImageView history_author;
            public RelativeLayout expand_title1;


            public ViewHolder(View itemView) {
                super(itemView);
                expand_img = itemView.findViewById(R.id.expand_img);
                expand_layout = itemView.findViewById(R.id.expand_layout);
                history_title = itemView.findViewById(R.id.history_title);
                history_time = itemView.findViewById(R.id.history_time);
                history_content = itemView.findViewById(R.id.history_content);
                history_author = itemView.findViewById(R.id.history_author);

                expand_title1 = itemView.findViewById(R.id.expand_title1);


            }
        }

    }


    /**
     * Shows the arrival log as time and state pairs; it keeps no state of its own.
     */
    private class RecyclerViewAdapter_Transport extends RecyclerView.Adapter <RecyclerViewAdapter_Transport.ViewHolder>{

        public RecyclerViewAdapter_Transport() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.orderlist_history_data_info, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Index-aligned because the parser appends date and state together or not at all.
            viewHolder.time.setText(transport_date_List.get(position));
            viewHolder.state.setText(transport_state_List.get(position));
        }

        @Override
        public int getItemCount() {
            return transport_state_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView
                    time ,
                    state ;



            public ViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                state = itemView.findViewById(R.id.state);
            }
        }

    }

    /**
     * Local counterpart of BaseConfig.createRotateAnimator, used by the history rows: rotates the
     * view from one angle to another over 300 ms at a constant rate.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());

        return animator;
    }
}
