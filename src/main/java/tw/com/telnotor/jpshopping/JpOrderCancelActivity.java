/*
 * Shows the details of one order fetched from the server and lets the user send chosen items of it
 * to the cart or the watchlist. onCreate reads the order id and cancel flag from the intent
 * extras, binds the views and attaches listeners. Only when a login id is stored does it create
 * the data lists and post an "order_detail" request. parseJson fills the text views and a set of
 * index-aligned lists, then builds three RecyclerViews for items, history and transport. The item
 * adapter, the select-all box and the two buttons share items_check_List; the buttons collect the
 * checked buy ids and call setFunctionInfo, which posts "buy_operate" and shows the result in a
 * dialog.
 */
package tw.com.telnotor.jpshopping;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

/**
 * Holds all screen state in fields. The item lists are parallel: index i in each item list
 * describes the same item, and the adapters read them directly instead of copying them.
 */
public class JpOrderCancelActivity extends AppCompatActivity {

    /**
     * Login id from checkLogin, sent as "id" in both requests; it is null when no login is stored,
     * and then no request is ever made.
     */
    private String id;
    private static final String TELNOTOR_ID = "ID";
    private static final String DATA = "TELNOTOR";
    private static final String TAG = "telnotor_debug";

    /**
     * Built once when the class loads. Both requests post to this one endpoint and are told apart
     * by their "action" parameter.
     */
    private static String ORDER_URL = BaseConfig.getDomain()+"/app/jpshopping/order.php";

    private NestedScrollView nestedScrollView;
    private TextView detail_state_title, detail_state_content;
    private RelativeLayout relativeLayout_jp_state;

    //order_data_info
    private TextView jp_info_verified_datetime,jp_info_order_encode_id,jp_info_host,jp_info_count,jp_info_goods_price,jp_info_partial,jp_info_volume,jp_info_repackage,jp_info_i_transport,jp_order_reward,jp_order_bonus,jp_order_total2,order_exchange_rate,order_wonprice_jp,order_wonprice_tw,order_servicefee,tax_tw,tax_jp,remittance_charge_tw,remittance_charge_jp,express_charge_tw,express_charge_jp,express_charge_oversea,tw_express_charge,others_charge,transport_co_name,transport_number,jp_multipleShippingAgree;
    private RelativeLayout relativeLayout10,relativeLayout3_2,relativeLayout8_1;
    private ImageView space_line4_1;

    //item_info
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView.Adapter recyclerAdapter_history,recyclerAdapter_transport;
    private LinearLayoutManager mLayoutManager,mLayoutManager_history,mLayoutManager_transport;

    private RecyclerView recyclerView,recyclerView_history,recyclerView_transport;

    //display_finish
    private TextView back;

    //check_box_cart
    private CheckBox all_cb;

    private AppCompatButton cart,watchlist;

    //episode_event
    private TextView title3_event,order_servicefee_event,order_five_event,order_wonprice_event;

    //for_info
    private List<String> items_img_List,items_buy_id_List,items_url_List,items_title_List,items_unit_price_List,items_quantity_List,items_modifiable_List,history_author_List,history_title_List,history_content_List,history_addtime_List,items_spec_List,items_comment_List,items_msg_List,items_memo_List,items_itemcode_List,items_categoryidpath_List,items_categorypath_List,transport_date_List,transport_state_List;
    /**
     * One flag per item row, at the same index as items_buy_id_List. parseJson adds false for each
     * item; the row checkboxes and the select-all box write it, and the cart and watchlist buttons
     * read it.
     */
    private List<Boolean> items_check_List;

    //for_category
    private List<String> check_buy_id,Check_buy_categoryidpath,Check_buy_categorypath;

    /**
     * Intent extra; sent unchanged as "order_encode_id" in both the detail and the buy_operate
     * requests.
     */
    private String order_encode_id;

    private TextView order_servicefee_event4,order_trans_event;

    /**
     * Intent extra passed through to order_detail only; buy_operate sends the fixed "1" instead. A
     * missing extra is null, which the "+ \"\"" in getParams turns into the text "null".
     */
    private String isCancel;

    private String cancel_id="0";

    /**
     * Stays empty unless the order object has a "seller" key; it is only posted with "ms2cart",
     * and only when it is non-empty.
     */
    private String seller="";

    /**
     * Groups thousands and drops the fraction, rounding half-even: 12345.6 becomes "12,346" and
     * 1000 becomes "1,000".
     */
    final DecimalFormat mDecimalFormat =new DecimalFormat("#,###");

    /**
     * Filled from the order object in parseJson before the items are read; when the first item
     * carries a coupon, "5" or "10" here picks the hint text, and any other value leaves the
     * hint's layout text.
     */
    private String is_rakuten5pa10pa = "";

    /**
     * The order of steps matters: the theme must be set before the layout is inflated, views must
     * exist before listeners attach, and the lists must be created before getDataInfo, because
     * parseJson only appends to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated views pick up the theme's attributes.
        setTheme(R.style.AppThemeRed);

        setContentView(R.layout.activity_jp_order_cancel);

        // In test mode the helper is called before any request is queued, so it affects every
        // request this screen sends.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The launching intent must carry extras; getExtras returns null otherwise, and the next
        // getString call would throw.
        Bundle bundle = this.getIntent().getExtras();

        // 接收Bundle物件
        order_encode_id = bundle.getString("order_encode_id");

        isCancel = bundle.getString("isCancel");

        initView();

        initListener();

        // When no login is stored the lists stay null and nothing is requested, so the screen
        // keeps the layout's default texts; the button listeners check for the null list.
        if (checkLogin()){
            initData();
            getDataInfo();
            cancel_id = order_encode_id;
        }
    }

    /**
     * Looks up every view once and keeps it in a field; parseJson and the listeners use only these
     * fields.
     */
    private void initView(){
        nestedScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);

        detail_state_title = (TextView) findViewById(R.id.detail_state_title);

        detail_state_content = (TextView) findViewById(R.id.detail_state_content);

        relativeLayout_jp_state = (RelativeLayout) findViewById(R.id.relativeLayout_jp_state);

        jp_info_verified_datetime = (TextView)findViewById(R.id.jp_info_verified_datetime);

        jp_info_order_encode_id = (TextView)findViewById(R.id.jp_info_order_encode_id);

        jp_info_host = (TextView)findViewById(R.id.jp_info_host);

        jp_info_count = (TextView)findViewById(R.id.jp_info_count);

        jp_info_goods_price = (TextView)findViewById(R.id.jp_info_goods_price);

        jp_info_partial = (TextView)findViewById(R.id.jp_info_partial);

        jp_info_volume = (TextView)findViewById(R.id.jp_info_volume);

        jp_info_repackage = (TextView)findViewById(R.id.jp_info_repackage);

        jp_info_i_transport = (TextView)findViewById(R.id.jp_info_i_transport);

        transport_co_name = (TextView) findViewById(R.id.transport_co_name);

        transport_number = (TextView) findViewById(R.id.transport_number);

        order_exchange_rate = (TextView)findViewById(R.id.order_exchange_rate);

        order_wonprice_jp = (TextView)findViewById(R.id.order_wonprice_jp);

        order_wonprice_tw = (TextView)findViewById(R.id.order_wonprice_tw);

        order_servicefee = (TextView)findViewById(R.id.order_servicefee);

        jp_order_reward = (TextView)findViewById(R.id.jp_order_reward);

        jp_order_bonus = (TextView)findViewById(R.id.jp_order_bonus);

        jp_order_total2 = (TextView)findViewById(R.id.jp_order_total2);

        tax_tw = (TextView)findViewById(R.id.tax_tw);

        tax_jp = (TextView)findViewById(R.id.tax_jp);

        remittance_charge_tw = (TextView)findViewById(R.id.remittance_charge_tw);

        remittance_charge_jp = (TextView)findViewById(R.id.remittance_charge_jp);

        express_charge_tw = (TextView)findViewById(R.id.express_charge_tw);

        express_charge_jp = (TextView)findViewById(R.id.express_charge_jp);

        express_charge_oversea = (TextView)findViewById(R.id.express_charge_oversea);

        tw_express_charge = (TextView)findViewById(R.id.tw_express_charge);

        others_charge = (TextView)findViewById(R.id.others_charge);

        relativeLayout10 = (RelativeLayout) findViewById(R.id.relativeLayout10);

        // Hidden every time the screen opens; nothing below shows it again.
        relativeLayout10.setVisibility(View.GONE);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        recyclerView_history = (RecyclerView)findViewById(R.id.recyclerView_history);

        recyclerView_transport = (RecyclerView)findViewById(R.id.recyclerView_transport);

        relativeLayout3_2 = (RelativeLayout)findViewById(R.id.relativeLayout3_2);

        space_line4_1 = (ImageView)findViewById(R.id.space_line4_1);

        relativeLayout8_1 = (RelativeLayout)findViewById(R.id.relativeLayout8_1);

        all_cb = (CheckBox)findViewById(R.id.all_cb);

        cart = (AppCompatButton)findViewById(R.id.cart);

        watchlist = (AppCompatButton)findViewById(R.id.watchlist);

        title3_event = (TextView)findViewById(R.id.title3_event);

        order_servicefee_event = (TextView)findViewById(R.id.order_servicefee_event);

        order_five_event= (TextView)findViewById(R.id.order_five_event);

        order_wonprice_event= (TextView)findViewById(R.id.order_wonprice_event);

        // Turned off so a drag on any of the three lists scrolls the enclosing NestedScrollView
        // and the page moves as one piece.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_transport.setNestedScrollingEnabled(false);

        back = (TextView)findViewById(R.id.back);

        // The back text closes this screen with finish(), returning to whatever activity started
        // it.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        order_servicefee_event4 = (TextView)findViewById(R.id.order_servicefee_event4);

        order_trans_event =  (TextView)findViewById(R.id.order_trans_event);

        jp_multipleShippingAgree = (TextView)findViewById(R.id.jp_multipleShippingAgree);
    }

    /**
     * Wires the select-all checkbox and the two action buttons; all three depend on the lists that
     * parseJson fills.
     */
    private void initListener(){
        all_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before login or before any item is parsed, items_check_List or recyclerAdapter
                // is null and the fill or notify call throws; the empty catch lets the box toggle
                // without changing any rows.
                try {
                    CheckBox checkBox = (CheckBox) v;

                    if(checkBox.isChecked()){
                        // Collections.fill overwrites each entry but keeps the size, so the list
                        // stays aligned with the item lists; notifyDataSetChanged then rebinds
                        // every row so its checkbox matches the new value.
                        Collections.fill(items_check_List,Boolean.valueOf(true));
                    }else {
                        Collections.fill(items_check_List,Boolean.valueOf(false));
                    }

                    recyclerAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // items_check_List is created only by initData, which runs only when a login id is
                // stored; without it nothing can be selected.
                if (items_check_List == null || !items_check_List.contains(true)){
                    Toast.makeText(JpOrderCancelActivity.this,getString(R.string.jp_cancel_no_item),Toast.LENGTH_LONG).show();
                }else {
                    // New lists on each click, so an earlier selection never carries over. The
                    // three lists get one entry per checked row, in row order, so they stay
                    // index-aligned for the params loop: checks [false,true,true] give buy ids
                    // [id1,id2] with their two category paths.
                    check_buy_id = new ArrayList<>();
                    Check_buy_categoryidpath = new ArrayList<>();
                    Check_buy_categorypath = new ArrayList<>();
                    for (int i=0;i<items_check_List.size();i++){
                        if (items_check_List.get(i)){
                            check_buy_id.add(items_buy_id_List.get(i));
                            Check_buy_categoryidpath.add(items_categoryidpath_List.get(i));
                            Check_buy_categorypath.add(items_categorypath_List.get(i));
                        }
                    }
                    setFunctionInfo("ms2cart");
                }
            }
        });

        // Same selection check as the cart button, but only buy ids are collected, because the
        // "ms2wlist" params send nothing else.
        watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items_check_List == null || !items_check_List.contains(true)){
                    Toast.makeText(JpOrderCancelActivity.this,getString(R.string.jp_cancel_no_item),Toast.LENGTH_LONG).show();
                }else {
                    check_buy_id = new ArrayList<>();
                    for (int i=0;i<items_check_List.size();i++){
                        if (items_check_List.get(i)){
                            check_buy_id.add(items_buy_id_List.get(i));
                        }
                    }
                    setFunctionInfo("ms2wlist");
                }
            }
        });
    }

    /**
     * Reads the id from the private "TELNOTOR" preferences. A missing key gives null, which counts as
     * not logged in and shows a toast.
     */
    private Boolean checkLogin(){
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, MODE_PRIVATE);
        id = sharedPreferences.getString(TELNOTOR_ID, null);

        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Creates each list empty. parseJson appends without clearing, so this must run before the
     * detail response arrives or the rows would stack onto old ones.
     */
    private void initData(){
        items_img_List =new ArrayList<>();
        items_buy_id_List =new ArrayList<>();
        items_url_List =new ArrayList<>();
        items_title_List =new ArrayList<>();
        items_unit_price_List =new ArrayList<>();
        items_quantity_List =new ArrayList<>();
        items_modifiable_List =new ArrayList<>();
        items_spec_List=new ArrayList<>();
        items_comment_List=new ArrayList<>();
        items_msg_List=new ArrayList<>();
        items_memo_List=new ArrayList<>();
        items_check_List=new ArrayList<>();
        items_itemcode_List =new ArrayList<>();
        items_categoryidpath_List =new ArrayList<>();
        items_categorypath_List =new ArrayList<>();

        history_author_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_content_List = new ArrayList<>();
        history_addtime_List = new ArrayList<>();

        transport_state_List = new ArrayList<>();
        transport_date_List = new ArrayList<>();
    }

    /**
     * Shows a progress dialog and posts action "order_detail". On success the raw text goes first
     * to BaseConfig.checkNeedLogin and then to parseJson; on a network error a toast is shown.
     * Both paths dismiss the dialog.
     */
    private void getDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response Order :  "+response);

                        // Gets the unparsed response before parseJson; in the shown code parsing
                        // goes on whatever this call does.
                        BaseConfig.checkNeedLogin(JpOrderCancelActivity.this,response);

                        parseJson(response);
                        progressDialog.dismiss();
                        // Done after parseJson has added the rows, so the page is shown from its
                        // top once the content is in place.
                        nestedScrollView.scrollTo(0,0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                        Toast.makeText(JpOrderCancelActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "order_detail");
                // id is never null here because getDataInfo runs only after checkLogin succeeds;
                // the "+ \"\"" only matters for the other values.
                params.put("id", id + "");
                params.put("order_encode_id", order_encode_id + "");
                params.put("isCancel",isCancel + "");
                // BaseConfig.getDate() is read each time Volley builds the params, so a retried
                // request gets a fresh value.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + ORDER_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30000 ms timeout, one retry, multiplier 1.0: Volley grows the timeout by timeout times
        // multiplier, so the retry waits 60000 ms and an unanswered request fails after about 90
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * function is "ms2cart" or "ms2wlist", the values the two buttons pass. It posts action
     * "buy_operate" with save=function and the ids the button just collected in check_buy_id, then
     * expects JSON with "error_code". "0" shows a fixed success text, any other code shows the
     * server's "error_msg", both in the same one-button dialog layout.
     */
    private void setFunctionInfo(final String function){
        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"response :  "+response);

                        BaseConfig.checkNeedLogin(JpOrderCancelActivity.this,response);

                        // The two blocks for the two function values are separate if statements;
                        // since function holds one value, at most one of them runs.
                        if (function.equals("ms2cart")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);

                                // A missing "error_code" or "error_msg" key throws JSONException,
                                // which the catch below only logs, so no dialog appears; the
                                // progress dialog is still dismissed after both blocks.
                                if (jsonObject.getString("error_code").equals("0")) {

                                    final Dialog dialog = new Dialog(JpOrderCancelActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    // A transparent window background lets the layout's own
                                    // background show in place of the dialog's default frame.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_shopping_add_cart));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    // The know_layout view is the only close control set here;
                                    // tapping it dismisses the dialog.
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final Dialog dialog = new Dialog(JpOrderCancelActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    login_alert.setText(jsonObject.getString("error_msg"));
                                    dialog.show();
                                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                Log.i(TAG,"JSONException :  "+e);
                            }
                        }

                        // Same dialog flow as the cart branch, with the watchlist success text
                        // instead of the cart one.
                        if (function.equals("ms2wlist")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                if (jsonObject.getString("error_code").equals("0")) {
                                    final Dialog dialog = new Dialog(JpOrderCancelActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_cancel_move_watchlist));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final Dialog dialog = new Dialog(JpOrderCancelActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
                                    login_alert.setText(jsonObject.getString("error_msg"));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                                    know_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                Log.i(TAG,"JSONException :  "+e);
                            }
                        }

                        // Reached after either branch, including when JSON parsing failed, because
                        // those exceptions are caught inside the branches.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG,"VolleyError :  "+error);
                        // Unlike the detail request, a network error here is only logged; the user
                        // sees the progress dialog close with no message.
                        progressDialog.dismiss();
                    }
                }
        ) {
            // Builds the form fields for buy_operate. Common fields come first; the indexed fields
            // depend on function, and the map type returned depends on how many ids are selected.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action","buy_operate");
                params.put("save",function);
                params.put("id", id);
                params.put("order_encode_id",order_encode_id);
                params.put("tokon", BaseConfig.getDate());
                // Always the fixed "1" here, whatever the isCancel extra held.
                params.put("isCancel","1");

                if (function.equals("ms2cart") ){
                    for (int i=0;i<check_buy_id.size();i++){
                        // Bracketed keys such as "buy_ids[0]", "categoryidpath[0]" and
                        // "categorypath[0]" give one indexed field per selected item; the same i
                        // reads all three lists, which the cart button filled together.
                        params.put("buy_ids["+i+"]",check_buy_id.get(i)+"");
                        params.put("categoryidpath["+i+"]",Check_buy_categoryidpath.get(i)+"");
                        params.put("categorypath["+i+"]",Check_buy_categorypath.get(i)+"");
                    }
                    // seller is empty unless parseJson found a "seller" key; only then is the
                    // field posted, and only for the cart.
                    if (seller.length()>0){
                        params.put("seller",seller);
                    }
                }

                if (function.equals("ms2wlist") ){
                    for (int i=0;i<check_buy_id.size();i++){
                        params.put("buy_ids["+i+"]",check_buy_id.get(i)+"");
                    }
                }

                // TreeMap orders keys by string comparison: action, buy_ids[0], buy_ids[1],
                // buy_ids[2], categoryidpath[0]..., categorypath[0]..., id, isCancel,
                // order_encode_id, save, seller, tokon. Index text compares character by
                // character, so with eleven ids "buy_ids[10]" comes before "buy_ids[2]".
                TreeMap<String, String>  mapParams2 = new TreeMap<String, String>(params);

                // Three or more selected ids send the key-sorted TreeMap; one or two send the
                // HashMap, whose order is its own hashing order.
                if (check_buy_id.size()>2){
                    if (BaseConfig.TEST_MODE) {
                        Log.i(TAG, "URL:" + ORDER_URL);
                        Log.i(TAG, "params:" + mapParams2);
                    }
                    return mapParams2;
                }else {
                    if (BaseConfig.TEST_MODE) {
                        Log.i(TAG, "URL:" + ORDER_URL);
                        Log.i(TAG, "params:" + params);
                    }
                    return params;
                }
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Each top-level section is handled only if its key is present. All parsing shares one try
     * block, so the first JSONException ends the method, and any later section keeps its layout
     * defaults or stays hidden.
     */
    private void parseJson(String response) {
        JSONObject jsonObject, jsonObject2;
        JSONArray jsonArray1, jsonArray2;
        try {
            jsonObject = new JSONObject(response);

            // A present "JapanStateString" with a missing "title" or "content" hides the whole
            // state block; when the key is absent the block is left as the layout shows it.
            if (jsonObject.has("JapanStateString")) {
                try {
                    jsonObject2 = jsonObject.getJSONObject("JapanStateString");
                    detail_state_title.setText(jsonObject2.getString("title"));
                    detail_state_content.setText(jsonObject2.getString("content"));
                } catch (JSONException e) {
                    relativeLayout_jp_state.setVisibility(View.GONE);
                }
            }

            // Fills the summary fields. Most values are shown as the server sends them, with a
            // currency suffix; only the goods prices are formatted by mDecimalFormat.
            if (jsonObject.has("order")) {

                jsonObject2 = jsonObject.getJSONObject("order");

                jp_info_verified_datetime.setText(jsonObject2.getString("verified_datetime"));
                jp_info_order_encode_id.setText(jsonObject2.getString("order_encode_id"));
                jp_info_host.setText(jsonObject2.getString("host"));
                jp_info_count.setText(jsonObject2.getString("count"));
                jp_info_goods_price.setText(jsonObject2.getString("goods_price"));
                jp_info_i_transport.setText(jsonObject2.getString("i_transport_msg"));
                order_exchange_rate.setText(jsonObject2.getString("exchange_rate"));
                // goods_price_tw is parsed as a double and grouped: "12345" shows as the TW
                // prefix, "12,345" and the NT dollar suffix. The next line does the same with
                // goods_price and the yen suffix.
                order_wonprice_tw.setText(getString(R.string.order_tw)+mDecimalFormat.format(Double.parseDouble(jsonObject2.getString("goods_price_tw")))+""+getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(getString(R.string.order_jp)+mDecimalFormat.format(Double.parseDouble(jsonObject2.getString("goods_price")))+getString(R.string.category_nt_dollar_jp));
                order_servicefee.setText(jsonObject2.getString("service_fee")+getString(R.string.category_nt_dollar));
                // Reward and bonus are shown with a literal "-" put in front of the server value;
                // a value that is already negative would show two minus signs.
                jp_order_reward.setText("-"+jsonObject2.getString("reward")+getString(R.string.category_nt_dollar));
                jp_order_bonus.setText("-"+jsonObject2.getString("bonus")+getString(R.string.category_nt_dollar));
                jp_order_total2.setText(jsonObject2.getString("TwPaid")+getString(R.string.category_nt_dollar));
                tax_tw.setText(jsonObject2.getString("tax")+getString(R.string.category_nt_dollar));
                // The same "tax" value is shown twice, once with each currency suffix; no
                // conversion is applied.
                tax_jp.setText(jsonObject2.getString("tax")+getString(R.string.category_nt_dollar_jp));
                remittance_charge_tw.setText(jsonObject2.getString("remittance_charge")+getString(R.string.category_nt_dollar));
                remittance_charge_jp.setText(jsonObject2.getString("remittance_charge_jp")+getString(R.string.category_nt_dollar_jp));
                express_charge_tw.setText(jsonObject2.getString("express_charge")+getString(R.string.category_nt_dollar));
                express_charge_jp.setText(jsonObject2.getString("express_charge_jp")+getString(R.string.category_nt_dollar_jp));

                // The value is parsed as an int: a negative one such as "-1" shows the "-"
                // placeholder, and "350" shows "350" with the NT dollar suffix.
                if (Integer.valueOf(jsonObject2.getString("express_charge_oversea"))<0){
                    express_charge_oversea.setText("-");
                }else {
                    express_charge_oversea.setText(jsonObject2.getString("express_charge_oversea")+getString(R.string.category_nt_dollar));
                }

                // This field always shows "-"; the order data is never read for it.
                tw_express_charge.setText("-");

                if (Integer.valueOf(jsonObject2.getString("others_charge"))<0){
                    others_charge.setText("-");
                }else {
                    others_charge.setText(jsonObject2.getString("others_charge")+getString(R.string.category_nt_dollar));
                }

                // Only "0" and "1" are mapped for partial, volume and repackage; any other value
                // leaves the view's earlier text.
                if (jsonObject2.getString("partial").equals("0")){
                    jp_info_partial.setText(getString(R.string.item_false));
                }else if (jsonObject2.getString("partial").equals("1")){
                    jp_info_partial.setText(getString(R.string.item_true));
                }

                if (jsonObject2.getString("volume").equals("0")){
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                }else if (jsonObject2.getString("volume").equals("1")){
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }

                if (jsonObject2.getString("repackage").equals("0")){
                    jp_info_repackage.setText(getString(R.string.item_false));
                }else if (jsonObject2.getString("repackage").equals("1")){
                    jp_info_repackage.setText(getString(R.string.item_true));
                }

                // Stored here because the order section is handled before the items section, so
                // the flag is set when the first item's coupon is checked.
                if (jsonObject2.has("is_rakuten5pa10pa")){
                    is_rakuten5pa10pa = jsonObject2.getString("is_rakuten5pa10pa");
                }

                if (jsonObject2.has("seller")){
                    seller = jsonObject2.getString("seller");
                }

                //多出貨
                if (jsonObject2.has("multipleShippingAgree")){
                    // Only "1" and "0" set a text; another value, or an absent key, leaves the
                    // layout text.
                    if (jsonObject2.getString("multipleShippingAgree").equals("1")){
                        jp_multipleShippingAgree.setText(getString(R.string.item_true));
                    }else if (jsonObject2.getString("multipleShippingAgree").equals("0")){
                        jp_multipleShippingAgree.setText(getString(R.string.item_false));
                    }
                }

            }

            if (jsonObject.has("items")) {

                jsonObject2 = jsonObject.getJSONObject("items");

                // Only the first element of "parms" is read. An empty array makes getJSONObject(0)
                // throw, which ends parsing before the item rows.
                if (jsonObject2.has("parms")) {
                    jsonArray1 = jsonObject2.getJSONArray("parms");

                    transport_co_name.setText(jsonArray1.getJSONObject(0).getString("transport_co_name"));
                    transport_number.setText(jsonArray1.getJSONObject(0).getString("transport_number"));

                    // org.json returns JSON null as the text "null", which hides the shipping
                    // block; otherwise the same two values set just above are set again.
                    if (jsonArray1.getJSONObject(0).getString("transport_co_name").equals("null")){
                        relativeLayout8_1.setVisibility(View.GONE);
                    }else {
                        transport_co_name.setText(jsonArray1.getJSONObject(0).getString("transport_co_name"));
                        transport_number.setText(jsonArray1.getJSONObject(0).getString("transport_number"));
                    }
                }

                if (jsonObject2.has("items")) {
                    jsonArray1 = jsonObject2.getJSONArray("items");
                    // Each complete element adds exactly one entry to each of the fifteen item
                    // lists, defaulting the optional keys, so one index describes one item across
                    // all of them and getItemCount can use the titles list alone.
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        items_buy_id_List.add(jsonArray1.getJSONObject(i).getString("buy_id"));
                        items_url_List.add(jsonArray1.getJSONObject(i).getString("url"));
                        items_title_List.add(jsonArray1.getJSONObject(i).getString("title"));
                        items_unit_price_List.add(jsonArray1.getJSONObject(i).getString("unit_price"));
                        items_quantity_List.add(jsonArray1.getJSONObject(i).getString("quantity"));
                        items_modifiable_List.add(jsonArray1.getJSONObject(i).getString("modifiable"));
                        items_spec_List.add(jsonArray1.getJSONObject(i).getString("spec"));
                        items_comment_List.add(jsonArray1.getJSONObject(i).getString("comment"));
                        items_msg_List.add(jsonArray1.getJSONObject(i).getString("msg"));
                        items_memo_List.add(jsonArray1.getJSONObject(i).getString("memo"));
                        // Every item starts unchecked, so the select-all box and the buttons begin
                        // with nothing chosen.
                        items_check_List.add(Boolean.valueOf(false));

                        // A missing "categoryidpath" gives "" for both category paths, keeping the
                        // lists aligned; the cart request then posts empty category fields for
                        // that item.
                        if (jsonArray1.getJSONObject(i).has("categoryidpath")) {
                            items_categoryidpath_List.add(jsonArray1.getJSONObject(i).getString("categoryidpath"));
                            items_categorypath_List.add(jsonArray1.getJSONObject(i).getString("categorypath"));
                        }else {
                            items_categoryidpath_List.add("");
                            items_categorypath_List.add("");
                        }

                        if (jsonArray1.getJSONObject(i).has("itemcode")) {
                            items_itemcode_List.add(jsonArray1.getJSONObject(i).getString("itemcode"));
                        }else {
                            items_itemcode_List.add("");
                        }

                        // Any value without "http" gets "https:" put in front, so a
                        // protocol-relative image path that starts with two slashes becomes a full
                        // https address for Glide.
                        if (jsonArray1.getJSONObject(i).getString("img").contains("http")){
                            items_img_List.add(jsonArray1.getJSONObject(i).getString("img"));
                        }else {
                            items_img_List.add("https:"+jsonArray1.getJSONObject(i).getString("img"));
                        }

                        // Only the first item's coupon is checked; a missing key or "0" leaves the
                        // hint hidden.
                        if (i==0){
                            if (jsonArray1.getJSONObject(i).has("coupon") && !jsonArray1.getJSONObject(i).getString("coupon").equals("0")){
                                order_wonprice_event.setVisibility(View.VISIBLE);
                                if (is_rakuten5pa10pa.equals("5")){
                                    order_wonprice_event.setText(getString(R.string.jp_order_event_hint));
                                }else if (is_rakuten5pa10pa.equals("10")){
                                    order_wonprice_event.setText(getString(R.string.jp_order_event_hint_10off));
                                }
                            }
                        }
                    }
                    // Called once, after all items are added. An empty "items" array still
                    // installs an adapter, which shows no rows.
                    setRecyclerView();
                }
            }

            // History entries are copied into four parallel lists in server order; the adapter is
            // created afterwards, because its expanded-state list is sized from history_title_List
            // when it is built.
            if (jsonObject.has("history")) {
                jsonArray1 = jsonObject.getJSONArray("history");

                for (int i = 0; i < jsonArray1.length(); i++) {
                    history_addtime_List.add(jsonArray1.getJSONObject(i).getString("addtime"));
                    history_author_List.add(jsonArray1.getJSONObject(i).getString("author"));
                    history_content_List.add(jsonArray1.getJSONObject(i).getString("content"));
                    history_title_List.add(jsonArray1.getJSONObject(i).getString("title"));
                }

                setHistoryRecyclerView();
            }

            if (jsonObject.has("ItemArraiveString")) {

                jsonArray1 = jsonObject.getJSONArray("ItemArraiveString");

                for (int i = 0; i < jsonArray1.length(); i++) {

                    // Entries without a "state" key or with an empty state are skipped; a kept
                    // entry adds its state and its date together, so the two lists stay the same
                    // length.
                    if (jsonArray1.getJSONObject(i).has("state")) {
                        if (jsonArray1.getJSONObject(i).getString("state").length()>0){
                            transport_state_List.add(jsonArray1.getJSONObject(i).getString("state"));
                            transport_date_List.add(jsonArray1.getJSONObject(i).getString("date"));
                        }
                    }
                }

                // With no kept entries, or with no "ItemArraiveString" key at all, the transport
                // section and the divider under it are hidden.
                if (transport_state_List.size()>0){
                    setTransportRecyclerView();
                }else {
                    relativeLayout3_2.setVisibility(View.GONE);
                    space_line4_1.setVisibility(View.GONE);
                }
            }else {
                relativeLayout3_2.setVisibility(View.GONE);
                space_line4_1.setVisibility(View.GONE);
            }

            // Shown only when the key is present, is not the text "null" and is not empty; the
            // same test follows for "high_price".
            if (jsonObject.has("high_weight") && !jsonObject.getString("high_weight").equals("null") && jsonObject.getString("high_weight").length()>0){
                title3_event.setVisibility(View.VISIBLE);
                title3_event.setText(jsonObject.getString("high_weight"));
            }

            if (jsonObject.has("high_price") && !jsonObject.getString("high_price").equals("null") && jsonObject.getString("high_price").length()>0){
                order_servicefee_event.setVisibility(View.VISIBLE);
                order_servicefee_event.setText(jsonObject.getString("high_price"));
            }

            // Only the key's presence counts; its value is never read.
            if (jsonObject.has("is_use_event_20190101")){
                order_five_event.setVisibility(View.VISIBLE);
            }

            //運費活動
            if (jsonObject.has("event_msg") && !jsonObject.getString("event_msg").equals("false")){
                order_trans_event.setVisibility(View.VISIBLE);
                order_trans_event.setText(jsonObject.getString("event_msg"));
                if (jsonObject.has("high_weight") && jsonObject.getString("event_msg").equals(jsonObject.getString("high_weight"))){
                    title3_event.setVisibility(View.GONE);
                }
            }

            //服務費活動
            if (jsonObject.has("serviceFeeEventMsg") && !jsonObject.getString("serviceFeeEventMsg").equals("false")){
                order_servicefee_event4.setVisibility(View.VISIBLE);
                order_servicefee_event4.setText(jsonObject.getString("serviceFeeEventMsg"));
            }

        } catch (JSONException e) {
            Log.i(TAG,"JSONException :  "+e);
        }
    }

    /**
     * Installs a new adapter; the adapter reads the activity's lists directly, so rows reflect
     * what parseJson put there.
     */
    private void setRecyclerView(){
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Binds one row per parsed item, reading the activity's parallel lists by position. Each row
     * also links to an item page and carries a checkbox that writes items_check_List.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        public RecyclerViewAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_cancel_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position)
        {
            holder.title.setText(items_title_List.get(position));
            holder.jp_track_buy_id.setText(items_buy_id_List.get(position));
            // Unit price gets the yen suffix; quantity, spec and comment are shown as sent.
            holder.jp_track_unit_price.setText(items_unit_price_List.get(position)+getString(R.string.category_nt_dollar_jp));
            holder.jp_track_quantity.setText(items_quantity_List.get(position));
            holder.jp_track_spec.setText(items_spec_List.get(position));
            holder.jp_track_comment.setText(items_comment_List.get(position));

            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tests run in order and the first match wins. URLs with either of the first
                    // two host substrings open JpItemPageActivity with a matching "domain" extra,
                    // unless they also contain the third, which goes to JpItemPageOtherActivity.
                    // The next two hosts open the same page class with jpCategoryClass "2" or "3".
                    // Any other URL that is non-empty and not the text "null" opens the generic
                    // page, and anything else does nothing.
                    if (items_url_List.get(position).contains("rakuten") || items_url_List.get(position).contains("yahoo")) {
                        Intent intent;
                        if (items_url_List.get(position).contains("paypaymall")){
                            intent = new Intent(JpOrderCancelActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url",items_url_List.get(position)+"");
                        }else {
                            intent = new Intent(JpOrderCancelActivity.this, JpItemPageActivity.class);
                            if (items_url_List.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (items_url_List.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }
                            intent.putExtra("url", items_url_List.get(position));
                            // itemcode is "" when the item had none, because parseJson stores a
                            // placeholder to keep the lists aligned.
                            intent.putExtra("itemcode", items_itemcode_List.get(position) );
                        }
                        startActivity(intent);
                    } else if (items_url_List.get(position).contains("item.fril.jp")){
                        Intent intent = new Intent(JpOrderCancelActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "2");
                        startActivity(intent);
                    } else if (items_url_List.get(position).contains("jp.mercari.com")){
                        Intent intent = new Intent(JpOrderCancelActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "3");
                        startActivity(intent);
                    }else if (items_url_List.get(position).length()>0 && !items_url_List.get(position).equals("null")){
                        Intent intent = new Intent(JpOrderCancelActivity.this, JpItemPageOtherActivity.class);
                        intent.putExtra("item_url",""+items_url_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            // A non-empty message shows an icon that displays the message as a long toast when
            // tapped; an empty one hides the icon so a recycled row never keeps an old one.
            if (items_msg_List.get(position).length()>0){
                holder.jp_track_msg.setVisibility(View.VISIBLE);
                holder.jp_track_msg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Toast.makeText(JpOrderCancelActivity.this,items_msg_List.get(position),Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                holder.jp_track_msg.setVisibility(View.GONE);
            }

            // Rows take their checked state from items_check_List, so recycled views show each
            // item's own state rather than the previous row's. The old listener is detached
            // first so setChecked does not write into the position the holder showed before.
            holder.cb.setOnCheckedChangeListener(null);
            if (items_check_List.get(position)){
                holder.cb.setChecked(true);
            }else {
                holder.cb.setChecked(false);
            }

            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the one captured at bind time. After the write, all_cb is set
                    // checked only when no entry is false: [true,true] checks it, [true,false]
                    // clears it.
                    items_check_List.set(position,isChecked);

                    if (!items_check_List.contains(false)){
                        // setChecked does not fire all_cb's click listener, so syncing the box
                        // here does not refill items_check_List.
                        all_cb.setChecked(true);
                    }else {
                        all_cb.setChecked(false);
                    }
                }
            });

            // Glide loads the stored image address, shows icon_oops when loading fails and scales
            // with fitCenter.
            Glide.with(JpOrderCancelActivity.this).load(items_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
        }

        @Override
        public int getItemCount()
        {
            // The titles list gives the count; parseJson adds to every item list per element, so
            // the others are at least this long.
            return items_title_List.size();
        }

        /**
         * Keeps the row's views so binding does not search the layout each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView title,jp_track_buy_id,jp_track_unit_price,jp_track_quantity,jp_track_spec,jp_track_comment;
            public AppCompatImageView img;
            public ImageView jp_track_msg;
            public CheckBox cb;
            public RelativeLayout relativeLayout2;

            public ViewHolder(View view)
            {
                super(view);
                title = (TextView)view.findViewById(com.facebook.R.id.title);
                jp_track_buy_id =(TextView)view.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price =(TextView)view.findViewById(R.id.jp_track_unit_price);
                jp_track_quantity =(TextView)view.findViewById(R.id.jp_track_quantity);
                jp_track_spec =(TextView)view.findViewById(R.id.jp_track_spec);
                jp_track_comment =(TextView)view.findViewById(R.id.jp_track_comment);
                jp_track_msg =(ImageView) view.findViewById(R.id.jp_track_msg);
                img = (AppCompatImageView)view.findViewById(R.id.img);
                cb = (CheckBox)view.findViewById(R.id.cb);
                relativeLayout2 = (RelativeLayout)view.findViewById(R.id.relativeLayout2);
            }
        }
    }

    /**
     * Called once after the history lists are filled; the adapter's expanded-state list is sized
     * at construction, so it must not be built earlier.
     */
    private void setHistoryRecyclerView(){
        mLayoutManager_history = new LinearLayoutManager(this);
        recyclerView_history.setLayoutManager(mLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History();
        recyclerView_history.setAdapter(recyclerAdapter_history);
    }

    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder>
    {
        /**
         * One flag per history row, all false at first; it survives view recycling, so
         * onBindViewHolder can restore each row's open or closed state.
         */
        private List<Boolean> isExpanded = new ArrayList<>();

        {
            // Runs when the adapter is constructed, so the flag count equals the history entries
            // parsed by then.
            for (int i=0;i<history_title_List.size();i++){
                isExpanded.add(false);
            }
        }

        public RecyclerViewAdapter_History() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_track_data_info2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position)
        {
            holder.history_title.setText(history_title_List.get(position));
            holder.history_content.setText(history_content_List.get(position));
            holder.history_time.setText(history_addtime_List.get(position));

            // A fixed author name chooses the staff icon; every other author gets the customer
            // icon.
            if (history_author_List.get(position).equals("樂淘")){
                holder.history_author.setBackgroundResource(R.drawable.icon_account_telnotor);
            }else {
                holder.history_author.setBackgroundResource(R.drawable.icon_account_customer);
            }

            // Hide moves the detail area up by 10% of its own height in 300 ms; the show action
            // runs the same path in reverse, matching the 300 ms arrow rotation.
            final TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);

            final TranslateAnimation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);

            // Restores the stored state on every bind: an expanded row shows its details and an
            // arrow turned 180 degrees.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);
            // The title and the arrow share the same toggle. Collapsing sets GONE only in
            // onAnimationEnd, so the area stays visible while it slides; expanding sets VISIBLE
            // before starting, so the slide-in can be seen.
            holder.expand_title1.setOnClickListener(new View.OnClickListener() {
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
                        // The flag changes at once, not at animation end, so a row rebound
                        // mid-slide already shows the new state.
                        isExpanded.set(position, false);
                    } else {
                        createRotateAnimator(holder.expand_img, 0f, 180f).start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });
            // Same toggle as the title tap, so either target opens or closes the row.
            holder.expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.expand_layout.getVisibility()==View.VISIBLE){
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
                    }else {
                        createRotateAnimator(holder.expand_img, 0f, 180f).start();
                        holder.expand_layout.setVisibility(View.VISIBLE);
                        holder.expand_layout.startAnimation(mShowAction);
                        isExpanded.set(position, true);
                    }
                }
            });

        }

        @Override
        public int getItemCount()
        {
            // Count comes from the titles list; all four history lists receive one entry per
            // parsed entry.
            return history_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView history_author;
            public RelativeLayout expand_img, expand_layout,expand_title1;
            public TextView history_title, history_time,history_content;

            public ViewHolder(View view)
            {
                super(view);
                expand_img = (RelativeLayout) view.findViewById(R.id.expand_img);
                expand_layout = (RelativeLayout) view.findViewById(R.id.expand_layout);
                history_title = (TextView) view.findViewById(R.id.history_title);
                history_time = (TextView) view.findViewById(R.id.history_time);
                history_content = (TextView) view.findViewById(R.id.history_content);
                history_author = (ImageView) view.findViewById(R.id.history_author);
                expand_title1 = (RelativeLayout)view.findViewById(R.id.expand_title1);
            }
        }
    }

    /**
     * Runs only when at least one transport state was kept, so the adapter never shows an empty
     * section.
     */
    private void setTransportRecyclerView(){
        mLayoutManager_transport = new LinearLayoutManager(this);
        recyclerView_transport.setLayoutManager(mLayoutManager_transport);
        recyclerAdapter_transport = new RecyclerViewAdapter_Transport();
        recyclerView_transport.setAdapter(recyclerAdapter_transport);
    }

    /**
     * Shows the kept transport entries, pairing date and state by index; parseJson adds to both
     * lists together, so the indexes match.
     */
    private class RecyclerViewAdapter_Transport extends RecyclerView.Adapter<RecyclerViewAdapter_Transport.ViewHolder>
    {
        public RecyclerViewAdapter_Transport() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_history_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position)
        {
            holder.time.setText(transport_date_List.get(position));
            holder.state.setText(transport_state_List.get(position));
        }

        @Override
        public int getItemCount()
        {
            return transport_state_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView time,state;

            public ViewHolder(View view)
            {
                super(view);
                time = (TextView) view.findViewById(com.facebook.R.id.time);
                state = (TextView) view.findViewById(R.id.state);
            }
        }
    }

    /**
     * Makes a new 300 ms linear animator on the view's "rotation" property each call; the callers
     * pass 0 to 180 to open a row and 180 to 0 to close it, matching the translate animations'
     * length.
     */
    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }
}
