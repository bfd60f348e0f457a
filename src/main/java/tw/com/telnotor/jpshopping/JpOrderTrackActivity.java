/*
 * Loads one order's details from the server with a POST and renders them: order and customs
 * fields, a fee breakdown, discount and coupon tags, one item list per parcel, a progress step, a
 * history log and an arrival log. Items in state 22 can also have their spec or comment edited.
 * onCreate builds the views, checks the stored login, creates the shared lists and sends the
 * request; parseJson then fills the lists and views and starts two follow-up requests. Item and
 * parcel data live in parallel lists indexed alike, which setDynamicRecyclerView slices into
 * per-parcel adapters and setUpdateInfo patches in place.
 */
package tw.com.telnotor.jpshopping;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.FriendRecommend;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NewFriendRecommend;
import tw.com.telnotor.library.OrderProcess;

/**
 * Holds the views found in initView plus the parallel string lists that parseJson fills. The lists
 * are created only after a successful login check, so any code that reads them must run after
 * initData.
 */
public class JpOrderTrackActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    /**
     * The three endpoint URLs are static and are built once, when the class is loaded, from
     * BaseConfig.getDomain(); they do not pick up a domain that changes later in the process.
     */
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String FRIEND_RECOMMEND_URL = BaseConfig.getDomain() + "/app/events/friend_recommend_reward/jpshopping/order_events_check_by_order_id.php";
    private static String ORDER_EVENT_ACTIVATED_URL = BaseConfig.getDomain() + "/app/events/2024/order_event_activated2024.php";
    /**
     * order_encode_id and isCancel come from the launching Intent and id from the stored login.
     * Requests send them as "" + value, so a missing one is posted as the text null rather than
     * left out.
     */
    private String order_encode_id, id, isCancel;
    private NestedScrollView nestedScrollView;
    private RecyclerView.Adapter recyclerAdapter_history, recyclerAdapter_transport;
    private LinearLayoutManager mLayoutManager_history, mLayoutManager_transport;
    private RecyclerView recyclerView_history, recyclerView_transport;
    private TextView back, order_exchange_rate, order_wonprice_jp, order_wonprice_tw, order_servicefee, jp_order_reward, jp_order_total2,
            jp_order_systemfee_tv, jp_order_systemfee, tax_tw, tax_jp, remittance_charge_tw, remittance_charge_jp, express_charge_tw, express_charge_jp, express_charge_oversea,
            orderlist_process, others_charge, jp_order_installment_tv, jp_order_installment, jp_order_interest, jp_order_installment_event, title3_event,
            order_servicefee_event, title5_event_link, title5_event_hint, title5_event, title3_event2,
            jp_member_day, jp_member_day_tv, title3_event3, title3_event_1, title7_event_link, title7_event_hint, title7_event,
            jp_preorder_tv, jp_preorder, jp_multipleShippingAgree, coupon_tag_tv, order_wonprice_event, order_wonprice_event2, process_hint1, process_hint2,
            order_total, order_couponFeePay2_tv, order_couponFeePay2;
    private TextView detail_state_title, detail_state_content, jp_info_verified_datetime, jp_info_order_encode_id, jp_info_host,
            jp_info_count, jp_info_goods_price, jp_info_partial, jp_info_volume, jp_info_repackage, jp_info_i_transport;
    private LinearLayout linearLayout, process_linear, linearLayout_content, linearLayout_friend, linearLayout9_event, linearLayout_total_discount_tv,
            linearLayout_discount_set, linearLayout_total_discount;
    private ImageView space_line1, space_line4_1;
    private RelativeLayout relativeLayout1, relativeLayout3_2, relativeLayout7_event2, relativeLayout7_event4, jp_mercari_alert, relativeLayout_jp_state;
    /**
     * Groups thousands and drops the decimals; for example 1234567.4 becomes 1,234,567. The
     * default rounding is half-even, so 12345.5 becomes 12,346 while 12344.5 becomes 12,344.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Stays empty until parseJson reads the order state. An empty value passed to setState matches
     * no case, so the progress text keeps whatever the layout set.
     */
    private String stateId = "";
    /**
     * Starts true, so initView first shows the progress panel open with its arrow turned 180
     * degrees; the click handler flips the flag on each toggle.
     */
    private boolean isExpanded1 = true;
    private RelativeLayout expand_img1, expand_title1;
    private ImageView expand_space_line;
    /**
     * Parallel lists. The items_* lists hold one entry per item, the parms_* lists one per parcel,
     * history_* one per log row and transport_* one per arrival row. Index n in one list of a
     * group must describe the same record as index n in every other list of that group.
     */
    private List<String> items_img_List, items_buy_id_List, items_url_List, items_title_List, items_unit_price_List,
            items_ori_price_List, items_new_quantity_List, items_quantity_List, items_modifiable_List, items_spec_List,
            items_comment_List, items_msg_List, items_memo_List, items_itemcode_List, items_state_List, items_transport_number_List,
            history_title_List, history_content_List, history_addtime_List, history_author_List, transport_state_List, transport_date_List,
            parms_transport_number_List, parms_transport_co_name_List, parms_transport_query_url_List, parms_state_List, parms_state_msg_List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so that the inflated layout picks up the theme's
        // attributes.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_order_track);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        // The caller must put order_encode_id and isCancel in the Intent extras. When the Intent
        // has no extras at all, getExtras() returns null and this line throws.
        Bundle bundle = getIntent().getExtras();
        order_encode_id = bundle.getString("order_encode_id");
        isCancel = bundle.getString("isCancel");

        initView();
        // Without a stored login only a toast is shown. initData and the request are both skipped,
        // so the lists stay null and the screen keeps its inflated defaults.
        if (checkLogin()) {   //是否為登入狀態
            initData();
            getDataInfo();
            track_id = order_encode_id;
        }

    }

    private String track_id = "0";

    /**
     * Looks up every view once and wires the back button and the collapsible progress panel. It
     * must run before parseJson, because that method writes into these fields.
     */
    private void initView() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        detail_state_title = findViewById(R.id.detail_state_title);
        detail_state_content = findViewById(R.id.detail_state_content);
        relativeLayout_jp_state = findViewById(R.id.relativeLayout_jp_state);
        //--日本通關訊息--//
        jp_mercari_alert = findViewById(R.id.jp_mercari_alert);
        jp_info_verified_datetime = findViewById(R.id.jp_info_verified_datetime);
        jp_info_order_encode_id = findViewById(R.id.jp_info_order_encode_id);
        jp_info_host = findViewById(R.id.jp_info_host);
        jp_info_count = findViewById(R.id.jp_info_count);
        jp_info_goods_price = findViewById(R.id.jp_info_goods_price);
        jp_info_partial = findViewById(R.id.jp_info_partial);
        jp_info_volume = findViewById(R.id.jp_info_volume);
        jp_info_repackage = findViewById(R.id.jp_info_repackage);
        jp_info_i_transport = findViewById(R.id.jp_info_i_transport);
        //--金額資訊--//
        order_exchange_rate = findViewById(R.id.order_exchange_rate);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_servicefee = findViewById(R.id.order_servicefee);
        jp_order_reward = findViewById(R.id.jp_order_reward);
        jp_order_total2 = findViewById(R.id.jp_order_total2);
        jp_order_systemfee_tv = findViewById(R.id.jp_order_systemfee_tv);
        jp_order_systemfee = findViewById(R.id.jp_order_systemfee);
        tax_tw = findViewById(R.id.tax_tw);
        tax_jp = findViewById(R.id.tax_jp);
        remittance_charge_tw = findViewById(R.id.remittance_charge_tw);
        remittance_charge_jp = findViewById(R.id.remittance_charge_jp);
        express_charge_tw = findViewById(R.id.express_charge_tw);
        express_charge_jp = findViewById(R.id.express_charge_jp);
        express_charge_oversea = findViewById(R.id.express_charge_oversea);
        others_charge = findViewById(R.id.others_charge);
        //--配送進度--//
        recyclerView_history = findViewById(R.id.recyclerView_history);
        recyclerView_transport = findViewById(R.id.recyclerView_transport);
        relativeLayout3_2 = findViewById(R.id.relativeLayout3_2);
        space_line4_1 = findViewById(R.id.space_line4_1);
        //--折價活動--//
        title3_event = findViewById(R.id.title3_event);
        title3_event_1 = findViewById(R.id.title3_event_1);
        order_servicefee_event = findViewById(R.id.order_servicefee_event);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        linearLayout_discount_set = findViewById(R.id.linearLayout_discount_set);
        order_wonprice_event2 = findViewById(R.id.order_wonprice_event2);
        coupon_tag_tv = findViewById(R.id.coupon_tag_tv);
        // Nested scrolling is turned off on both lists so that they move with the outer
        // NestedScrollView instead of scrolling on their own.
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_transport.setNestedScrollingEnabled(false);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //--訂單折扣活動主標--//
        relativeLayout7_event2 = findViewById(R.id.relativeLayout7_event2);
        title5_event_link = findViewById(R.id.title5_event_link);
        title5_event_hint = findViewById(R.id.title5_event_hint);
        title5_event = findViewById(R.id.title5_event);
        title3_event2 = findViewById(R.id.title3_event2);
        title3_event3 = findViewById(R.id.title3_event3);
        //--分期金額--//
        jp_order_installment_tv = findViewById(R.id.jp_order_installment_tv);
        jp_order_installment = findViewById(R.id.jp_order_installment);
        jp_order_interest = findViewById(R.id.jp_order_interest);
        jp_order_installment_event = findViewById(R.id.jp_order_installment_event);
        relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
        title7_event_link = findViewById(R.id.title7_event_link);
        title7_event_hint = findViewById(R.id.title7_event_hint);
        title7_event = findViewById(R.id.title7_event);
        //--預購商品--//
        jp_preorder_tv = findViewById(R.id.jp_preorder_tv);
        jp_preorder = findViewById(R.id.jp_preorder);
        jp_preorder_tv = findViewById(R.id.jp_preorder_tv);
        jp_preorder = findViewById(R.id.jp_preorder);
        //--合併運送--//
        jp_multipleShippingAgree = findViewById(R.id.jp_multipleShippingAgree);
        //--優惠券--//
        order_couponFeePay2_tv = findViewById(R.id.order_couponFeePay2_tv);
        order_couponFeePay2 = findViewById(R.id.order_couponFeePay2);
        order_total = findViewById(R.id.order_total);
        //--訂單提示--//
        linearLayout = findViewById(R.id.linearLayout);
        process_hint1 = findViewById(R.id.process_hint1);
        process_hint2 = findViewById(R.id.process_hint2);
        linearLayout_content = findViewById(R.id.linearLayout_content);
        space_line1 = findViewById(R.id.space_line1);
        process_linear = findViewById(R.id.process_linear);
        relativeLayout1 = findViewById(R.id.relativeLayout1);
        linearLayout_friend = findViewById(R.id.linearLayout_friend);
        linearLayout9_event = findViewById(R.id.linearLayout9_event);
        jp_member_day_tv = findViewById(R.id.jp_member_day_tv);
        jp_member_day = findViewById(R.id.jp_member_day);
        linearLayout_total_discount_tv = findViewById(R.id.linearLayout_total_discount_tv);
        linearLayout_total_discount = findViewById(R.id.linearLayout_total_discount);
        orderlist_process = findViewById(R.id.orderlist_process);
        /** 增加動畫 **/
        final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(300);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);
        // Applies the starting isExpanded1 state: true means visible with the arrow at 180
        // degrees, and false means gone with the arrow at 0.
        process_linear.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
        expand_img1.setRotation(isExpanded1 ? 180 : 0);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel's current visibility decides the direction, not isExpanded1. The two
                // stay consistent only because every branch updates both.
                if (process_linear.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is set again on the shared mHiddenAction at each collapse and
                    // replaces the previous one. The panel and its divider become GONE only when
                    // the slide ends, so the slide is visible before they disappear.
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
                    // On expand the views are made visible before the show animation starts, so
                    // the animation plays on a view that is laid out.
                    process_linear.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    process_linear.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });
    }

    /**
     * Reads the user ID saved under the key ID in the private TELNOTOR preferences. A non-null
     * value is kept in id for every later request and counts as logged in; null shows the login
     * toast and returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences pref = getSharedPreferences(DATA, Context.MODE_PRIVATE);
        String s = pref.getString(TELNOTOR_ID, null);
        if (s != null) {
            id = s;
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Creates fresh empty lists. Every parse step appends with add(), so this must run before
     * getDataInfo; otherwise the appends would hit null fields.
     */
    private void initData() {
        items_img_List = new ArrayList<>();
        items_buy_id_List = new ArrayList<>();
        items_url_List = new ArrayList<>();
        items_title_List = new ArrayList<>();
        items_unit_price_List = new ArrayList<>();
        items_ori_price_List = new ArrayList<>();
        items_new_quantity_List = new ArrayList<>();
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
     * Posts action order_detail for this order while a TelnotorDialog is shown. The dialog is
     * dismissed on both success and failure, and only a failure shows the error toast.
     */
    private void getDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Order :  " + response);
                        // checkNeedLogin sees the raw response before it is parsed. parseJson is
                        // still called right after it, whatever it decides.
                        BaseConfig.checkNeedLogin(JpOrderTrackActivity.this, response);
                        parseJson(response);
                        dialog.dismiss();
                        // Scrolls to the top once parsing ends. When the response had items,
                        // parseJson has already posted a scroll to relativeLayout1, which runs
                        // after this handler returns, so that later position is where the view
                        // ends up.
                        nestedScrollView.scrollTo(0, 0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(JpOrderTrackActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "order_detail");
                params.put("id", "" + id);
                params.put("order_encode_id", "" + order_encode_id);
                params.put("isCancel", "" + isCancel);
                // Every request in this class sends BaseConfig.getDate() under the key tokon.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // Each attempt waits up to 30 s. With Volley's default of one retry and a backoff
        // multiplier of 1.0, the timeout doubles, so the retry waits up to 60 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(postRequest);
    }

    /**
     * Reads the response section by section, all inside one outer try. A missing key or bad number
     * in an unguarded step, such as the order fields near the top, skips every later section,
     * including the parcel lists, the history and both follow-up requests. The inner try blocks
     * keep a failure inside their own section.
     */
    private void parseJson(String strget) {
        try {
            JSONObject obj = new JSONObject(strget);
            if (obj.has("JapanStateString")) {
                try {
                    JSONObject discountObject = obj.getJSONObject("JapanStateString");
                    // The server sends the text null for an absent title. In that case the
                    // layout's default title stays and only the content is set.
                    if (!discountObject.getString("title").equals("null")) {
                        detail_state_title.setText(discountObject.getString("title"));
                    }
                    detail_state_content.setText(discountObject.getString("content"));
                } catch (JSONException e) {
                    relativeLayout_jp_state.setVisibility(View.GONE);
                }
            }
            if (obj.has("order")) {
                JSONObject obj_order = obj.getJSONObject("order");
                //--日本通關訊息--//
                jp_info_verified_datetime.setText(obj_order.getString("verified_datetime"));
                jp_info_order_encode_id.setText(obj_order.getString("order_encode_id"));
                jp_info_host.setText(obj_order.getString("host"));
                jp_info_count.setText(obj_order.getString("count"));
                jp_info_goods_price.setText(obj_order.getString("goods_price"));
                jp_info_i_transport.setText(obj_order.getString("i_transport_msg"));
                //--金額資訊--//
                order_exchange_rate.setText(obj_order.getString("exchange_rate"));
                // Prices arrive as strings, are parsed as doubles and regrouped. For example,
                // goods_price_tw 12345.6 shows as 12,346 with the NT dollar suffix. A non-numeric
                // value throws into the outer catch.
                order_wonprice_tw.setText(getString(R.string.order_tw) + mDecimalFormat.format(Double.parseDouble(obj_order.getString("goods_price_tw"))) + getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(getString(R.string.order_jp) + mDecimalFormat.format(Double.parseDouble(obj_order.getString("goods_price"))) + getString(R.string.category_nt_dollar_jp));
                order_servicefee.setText(obj_order.getString("service_fee") + getString(R.string.category_nt_dollar));
                jp_order_reward.setText("-" + obj_order.getString("reward") + getString(R.string.category_nt_dollar));
                jp_order_total2.setText(obj_order.getString("TwPaid") + getString(R.string.category_nt_dollar));
                if (obj_order.has("system_fee")) {
                    // The system fee row appears only when the key exists and its value is neither
                    // 0 nor the text null; otherwise both views keep their layout visibility.
                    if (!obj_order.getString("system_fee").equals("0") && !obj_order.getString("system_fee").equals("null")) {
                        jp_order_systemfee_tv.setVisibility(View.VISIBLE);
                        jp_order_systemfee.setVisibility(View.VISIBLE);
                        jp_order_systemfee.setText(obj_order.getString("system_fee") + getString(R.string.category_nt_dollar));
                    }
                }
                // Only the JP value is tested. When it contains a minus sign, both currencies show
                // the hyphen placeholder, so the TW tax is never shown by itself.
                if (!obj_order.getString("tax_jp").contains("-")) {
                    tax_jp.setText(obj_order.getString("tax_jp") + " " + getString(R.string.category_nt_dollar_jp));
                    tax_tw.setText(obj_order.getString("tax") + " " + getString(R.string.category_nt_dollar));
                } else {
                    tax_jp.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar_jp));
                    tax_tw.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar));
                }
                // Follows the same rule as tax: a minus sign in the JP remittance charge replaces
                // both amounts with the placeholder. The express charge below is handled the same
                // way.
                if (!obj_order.getString("remittance_charge_jp").contains("-")) {
                    remittance_charge_tw.setText(obj_order.getString("remittance_charge") + getString(R.string.category_nt_dollar));
                    remittance_charge_jp.setText(obj_order.getString("remittance_charge_jp") + getString(R.string.category_nt_dollar_jp));
                } else {
                    remittance_charge_tw.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar));
                    remittance_charge_jp.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar_jp));
                }
                if (!obj_order.getString("express_charge_jp").contains("-")) {
                    express_charge_tw.setText(obj_order.getString("express_charge") + getString(R.string.category_nt_dollar));
                    express_charge_jp.setText(obj_order.getString("express_charge_jp") + getString(R.string.category_nt_dollar_jp));
                } else {
                    express_charge_tw.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar));
                    express_charge_jp.setText(getString(R.string.hyphen_one) + " " + getString(R.string.category_nt_dollar_jp));
                }
                // express_charge_oversea must be a whole number. A value of -1 shows a dash with
                // the currency, 0 and above show the value, and text such as 12.5 throws
                // NumberFormatException into the outer catch, which ends the parse here.
                if (Integer.valueOf(obj_order.getString("express_charge_oversea")) < 0) {
                    express_charge_oversea.setText("- " + getString(R.string.category_nt_dollar));
                } else {
                    express_charge_oversea.setText(obj_order.getString("express_charge_oversea") + getString(R.string.category_nt_dollar));
                }
                try {
                    // Other charges are shown only from state 35 upward, and a negative amount
                    // still shows as a dash. For example, state 30 gives the dash whatever the
                    // amount, and state 36 with 150 gives 150 plus the currency.
                    if (Integer.valueOf(obj_order.getString("state")) >= 35) {
                        if (Integer.valueOf(obj_order.getString("others_charge")) < 0) {
                            others_charge.setText("- " + getString(R.string.category_nt_dollar));
                        } else {
                            others_charge.setText(obj_order.getString("others_charge") + getString(R.string.category_nt_dollar));
                        }
                    } else {
                        others_charge.setText("- " + getString(R.string.category_nt_dollar));
                    }
                    // stateId is saved only after the numbers above parse. A non-numeric state, or
                    // a non-numeric others_charge when the state is 35 or more, leaves it empty,
                    // and the empty value later selects no progress text.
                    stateId = obj_order.getString("state");
                } catch (Exception ignored) {
                }

                // Only the exact values 0 and 1 map to the no and yes texts; any other value
                // leaves the field with its layout text. volume and repackage below follow the
                // same rule.
                if (obj_order.getString("partial").equals("0")) {
                    jp_info_partial.setText(getString(R.string.item_false));
                } else if (obj_order.getString("partial").equals("1")) {
                    jp_info_partial.setText(getString(R.string.item_true));
                }
                if (obj_order.getString("volume").equals("0")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                } else if (obj_order.getString("volume").equals("1")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }
                if (obj_order.getString("repackage").equals("0")) {
                    jp_info_repackage.setText(getString(R.string.item_false));
                } else if (obj_order.getString("repackage").equals("1")) {
                    jp_info_repackage.setText(getString(R.string.item_true));
                }
                //---- 是否使用分期 ----//
                if (obj_order.has("installment")) {
                    if (obj_order.getString("installment").equals("0")) {
                        jp_order_installment_tv.setVisibility(View.GONE);
                        jp_order_installment.setVisibility(View.GONE);
                        jp_order_interest.setVisibility(View.GONE);
                    } else {
                        jp_order_installment_tv.setVisibility(View.VISIBLE);
                        jp_order_installment.setVisibility(View.VISIBLE);
                        jp_order_interest.setVisibility(View.VISIBLE);
                        jp_order_installment.setText(obj_order.getString("installment") + getString(R.string.installment_fee2));
                        jp_order_interest.setText(obj_order.getString("interest") + getString(R.string.category_nt_dollar));
                    }
                }
                if (obj_order.has("TwPay2")) {
                    order_total.setText(obj_order.getString("TwPay2") + getString(R.string.category_nt_dollar));
                }
                // A non-empty finishTime shows the hint box with state_msg and the time. An empty
                // one hides both the box and the divider above it.
                if (obj_order.has("finishTime")) {
                    if (obj_order.getString("finishTime").length() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        process_hint1.setText(obj_order.getString("state_msg"));
                        process_hint2.setText(obj_order.getString("finishTime"));
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        space_line1.setVisibility(View.GONE);
                    }
                }

                // 刷卡優惠買日本商品 分期0利率
                try {
                    // The flags arrive as strings, so has_zero_card_discount must equal the text
                    // true. An event_alert of false or null keeps the notice hidden. The notice's
                    // link is relative and has the domain put in front of it when tapped.
                    if (obj_order.has("zero_card_set")) {
                        JSONObject discountObject = obj_order.getJSONObject("zero_card_set");
                        if (discountObject.getString("has_zero_card_discount").equals("true")) {
                            if (!discountObject.getString("event_alert").equals("false") && !discountObject.getString("event_alert").equals("null")) {
                                jp_order_installment_event.setVisibility(View.VISIBLE);
                                jp_order_installment_event.setText(discountObject.getString("event_alert"));
                                final String url = discountObject.getString("event_link");
                                jp_order_installment_event.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpOrderTrackActivity.this, ItemWebviewNoClickActivity.class);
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

                try {
                    if (obj_order.has("pre_order")) {
                        if (obj_order.getString("pre_order").equals("1")) {
                            jp_preorder_tv.setVisibility(View.VISIBLE);
                            jp_preorder.setVisibility(View.VISIBLE);
                        }
                    }
                    // multipleShippingAgree maps 1 to yes and 0 to no; other values leave the
                    // layout text.
                    if (obj_order.has("multipleShippingAgree")) {
                        if (obj_order.getString("multipleShippingAgree").equals("1")) {
                            jp_multipleShippingAgree.setText(getString(R.string.item_true));
                        } else {
                            if (obj_order.getString("multipleShippingAgree").equals("0")) {
                                jp_multipleShippingAgree.setText(getString(R.string.item_false));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "pre_order Exception " + e);
                }

                try {
                    if (obj_order.has("prizeDetail")) {
                        // A value longer than two characters means a non-empty array, since an
                        // empty one is written as []. Each prize then adds its title to the left
                        // column and its amount, with a minus in front, to the right column, 10 px
                        // below the previous row. An empty array falls back to the single
                        // DiscountMsg line.
                        if (obj_order.getString("prizeDetail").length() > 2) {
                            try {
                                JSONArray prizeDetailArray = new JSONArray(obj_order.getString("prizeDetail"));
                                for (int i = 0; i < prizeDetailArray.length(); i++) {
                                    TextView text_tv = new TextView(JpOrderTrackActivity.this);
                                    LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params_tv.setMargins(0, 10, 0, 0);
                                    text_tv.setLayoutParams(params_tv);
                                    text_tv.setText(prizeDetailArray.getJSONObject(i).getString("title"));
                                    text_tv.setTextColor(getResources().getColor(R.color.text_color2));
                                    text_tv.setTextSize(12);
                                    linearLayout_total_discount_tv.addView(text_tv);
                                    TextView text_tv2 = new TextView(JpOrderTrackActivity.this);
                                    text_tv2.setLayoutParams(params_tv);
                                    text_tv2.setText("-" + prizeDetailArray.getJSONObject(i).getString("prize") + getString(R.string.category_nt_dollar));
                                    text_tv2.setTextColor(getResources().getColor(R.color.red));
                                    text_tv2.setTextSize(12);
                                    linearLayout_total_discount.addView(text_tv2);
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "prizeDetail Exception :  " + e);
                            }
                        } else {
                            // The DiscountMsg line needs a non-empty message other than the text
                            // null, and it shows prize as a negative amount. The same block runs
                            // again below for the case where prizeDetail is absent.
                            if (obj_order.has("DiscountMsg")) {
                                if (!obj_order.getString("DiscountMsg").equals("") && !obj_order.getString("DiscountMsg").equals("null")) {
                                    jp_member_day_tv.setVisibility(View.VISIBLE);
                                    jp_member_day_tv.setText(obj_order.getString("DiscountMsg"));
                                    jp_member_day.setVisibility(View.VISIBLE);
                                    jp_member_day.setText("-" + obj_order.getString("prize") + getString(R.string.category_nt_dollar));
                                }
                            }
                        }
                    } else {
                        if (obj_order.has("DiscountMsg")) {
                            if (!obj_order.getString("DiscountMsg").equals("") && !obj_order.getString("DiscountMsg").equals("null")) {
                                jp_member_day_tv.setVisibility(View.VISIBLE);
                                jp_member_day_tv.setText(obj_order.getString("DiscountMsg"));
                                jp_member_day.setVisibility(View.VISIBLE);
                                jp_member_day.setText("-" + obj_order.getString("prize") + getString(R.string.category_nt_dollar));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "DiscountMsg Exception " + e);
                }
            }
            // Parcels (parms) are read before items are split, because setDynamicRecyclerView
            // matches each item to a parcel by transport number and state. The parcel blocks and
            // the progress step are built only when an items array exists.
            if (obj.has("items")) {
                JSONObject itemsObject = obj.getJSONObject("items");
                if (itemsObject.has("parms")) {
                    try {
                        JSONArray paramsArray = itemsObject.getJSONArray("parms");
                        // Appends five values per parcel into the parms lists. A missing key stops
                        // the loop at that key and keeps what was already appended; the catch lets
                        // item parsing go on.
                        for (int i = 0; i < paramsArray.length(); ++i) {
                            parms_transport_number_List.add(paramsArray.getJSONObject(i).getString("transport_number"));
                            parms_transport_co_name_List.add(paramsArray.getJSONObject(i).getString("transport_co_name"));
                            parms_transport_query_url_List.add(paramsArray.getJSONObject(i).getString("transport_query_url"));
                            parms_state_List.add(paramsArray.getJSONObject(i).getString("state"));
                            parms_state_msg_List.add(paramsArray.getJSONObject(i).getString("state_msg"));
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "obj_parms Exception " + e);
                    }
                }
                if (itemsObject.has("items")) {
                    JSONArray itemsArray = itemsObject.getJSONArray("items");
                    // Fills all sixteen items lists for item i, so when no key is missing each
                    // list ends with one entry per item. unit_price is kept as the original price,
                    // and the computed price goes into items_unit_price_List.
                    for (int i = 0; i < itemsArray.length(); ++i) {
                        items_buy_id_List.add(itemsArray.getJSONObject(i).getString("buy_id"));
                        items_url_List.add(itemsArray.getJSONObject(i).getString("url"));
                        items_title_List.add(itemsArray.getJSONObject(i).getString("title"));
                        items_quantity_List.add(itemsArray.getJSONObject(i).getString("quantity"));
                        items_modifiable_List.add(itemsArray.getJSONObject(i).getString("modifiable"));
                        items_spec_List.add(itemsArray.getJSONObject(i).getString("spec"));
                        items_comment_List.add(itemsArray.getJSONObject(i).getString("comment"));
                        items_msg_List.add(itemsArray.getJSONObject(i).getString("msg")); // 商品通知
                        items_memo_List.add(itemsArray.getJSONObject(i).getString("memo")); // 客戶備註
                        items_state_List.add(itemsArray.getJSONObject(i).getString("state"));
                        items_ori_price_List.add(itemsArray.getJSONObject(i).getString("unit_price"));
                        try {
                            // The shown price is the updated unit price minus the coupon. For
                            // example, updated_unit_price 1200 and coupon 200 give "1000". Both
                            // must be whole numbers; otherwise the exception is logged and the
                            // original unit price is added for this item.
                            int ori_price = Integer.valueOf(itemsArray.getJSONObject(i).getString("updated_unit_price"));
                            int cuponPrice = Integer.valueOf(itemsArray.getJSONObject(i).getString("coupon"));
                            items_unit_price_List.add("" + (ori_price - cuponPrice));
                        } catch (Exception ex) {
                            Log.i(TAG, "unit_price Exception " + ex);
                            items_unit_price_List.add(itemsArray.getJSONObject(i).getString("unit_price"));
                        }
                        // Without updated_quantity, the new quantity equals the old one, so the
                        // adapter does not strike the quantity through.
                        if (itemsArray.getJSONObject(i).has("updated_quantity")) {
                            items_new_quantity_List.add(itemsArray.getJSONObject(i).getString("updated_quantity"));
                        } else {
                            items_new_quantity_List.add(itemsArray.getJSONObject(i).getString("quantity"));
                        }
                        // A missing itemcode or transport_number becomes an empty string so the
                        // lists stay aligned. An item with an empty transport number appears only
                        // under a parcel whose number is also empty.
                        if (itemsArray.getJSONObject(i).has("itemcode")) {
                            items_itemcode_List.add(itemsArray.getJSONObject(i).getString("itemcode"));
                        } else {
                            items_itemcode_List.add("");
                        }
                        // Image paths without http are treated as protocol-relative and get https:
                        // put in front, so a value starting with two slashes becomes a full https
                        // address.
                        if (itemsArray.getJSONObject(i).getString("img").contains("http")) {
                            items_img_List.add(itemsArray.getJSONObject(i).getString("img"));
                        } else {
                            items_img_List.add("https:" + itemsArray.getJSONObject(i).getString("img"));
                        }
                        if (itemsArray.getJSONObject(i).has("transport_number")) {
                            items_transport_number_List.add(itemsArray.getJSONObject(i).getString("transport_number"));
                        } else {
                            items_transport_number_List.add("");
                        }
                    }

                    // Builds one block per parcel, in parcel order. Blocks with no matching items
                    // are skipped inside setDynamicRecyclerView.
                    for (int i = 0; i < parms_transport_number_List.size(); ++i) {
                        setDynamicRecyclerView(parms_transport_co_name_List.get(i), parms_transport_query_url_List.get(i), parms_transport_number_List.get(i), parms_state_List.get(i), parms_state_msg_List.get(i));
                    }
                    OrderProcess orderProcess = new OrderProcess(this, process_linear);
                    // Picks the step the progress bar shows. has21 is set by a package in state 21
                    // or 22, and has24 by a package in 27. has24_1 is set by a package in any
                    // other state that differs from the order's own stateId. A package in 29 does
                    // not set it while the order is in 30.
                    // Example: an order in 30 with packages 22 and 29 shows 30, and an order in 30
                    // with packages 22 and 31 shows 21.
                    Boolean has21 = false, has24 = false, has24_1 = false;
                    for (int i = 0; i < parms_state_List.size(); ++i) {
                        if (parms_state_List.get(i).equals("21")) {
                            has21 = true;
                        } else if (parms_state_List.get(i).equals("22")) {
                            has21 = true;
                        } else if (parms_state_List.get(i).equals("27")) {
                            has24 = true;
                        }
                        if (!parms_state_List.get(i).equals(stateId) &&
                                !parms_state_List.get(i).equals("21") &&
                                !parms_state_List.get(i).equals("22") &&
                                !parms_state_List.get(i).equals("27")) {
                            if (!(parms_state_List.get(i).equals("29") && stateId.equals("30"))) {
                                has24_1 = true;
                            }
                        }
                    }
                    // Checked case by case, these branches come down to one rule: whenever has24_1
                    // is true the step is 21; otherwise it is the order's own stateId, whatever
                    // has21 and has24 are. The panel and setState always receive the same value.
                    if (has21 && has24 && !has24_1) {
                        orderProcess.AddShoppingProcessView(stateId);
                        setState(stateId);
                    } else if (has21 && has24 && has24_1) {
                        orderProcess.AddShoppingProcessView("21");
                        setState("21");
                    } else if (has21 && !has24 && has24_1) {
                        orderProcess.AddShoppingProcessView("21");
                        setState("21");
                    } else if (!has21 && has24_1) {
                        orderProcess.AddShoppingProcessView("21");
                        setState("21");
                    } else {
                        orderProcess.AddShoppingProcessView(stateId);
                        setState(stateId);
                    }
                    // Posted so that it runs after layout, when relativeLayout1.getTop() has its
                    // final value. It also runs after the scroll to the top in getDataInfo, so the
                    // view ends at this section.
                    nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.scrollTo(0, relativeLayout1.getTop());
                        }
                    });
                }
            }

            // History rows fill four parallel lists that RecyclerViewAdapter_History reads
            // directly. A missing key throws into the outer catch before setHistoryRecyclerView
            // runs.
            if (obj.has("history")) {
                JSONArray historyArray = obj.getJSONArray("history");
                for (int i = 0; i < historyArray.length(); ++i) {
                    history_addtime_List.add(historyArray.getJSONObject(i).getString("addtime"));
                    history_author_List.add(historyArray.getJSONObject(i).getString("author"));
                    history_content_List.add(historyArray.getJSONObject(i).getString("content"));
                    history_title_List.add(historyArray.getJSONObject(i).getString("title"));
                }
                setHistoryRecyclerView();
            }

            // Only entries with a non-empty state are kept, and their date is read only then. When
            // none remain, or the key is absent, the arrival section and its divider are hidden.
            if (obj.has("ItemArraiveString")) {
                JSONArray transportArray = obj.getJSONArray("ItemArraiveString");
                for (int i = 0; i < transportArray.length(); ++i) {
                    if (transportArray.getJSONObject(i).has("state")) {
                        if (transportArray.getJSONObject(i).getString("state").length() > 0) {
                            transport_state_List.add(transportArray.getJSONObject(i).getString("state"));
                            transport_date_List.add(transportArray.getJSONObject(i).getString("date"));
                        }
                    }
                }
                if (transport_state_List.size() > 0) {
                    setTransportRecyclerView();
                } else {
                    relativeLayout3_2.setVisibility(View.GONE);
                    space_line4_1.setVisibility(View.GONE);
                }
            } else {
                relativeLayout3_2.setVisibility(View.GONE);
                space_line4_1.setVisibility(View.GONE);
            }

            // The alert panel is shown only when this flag is the text true; other values leave it
            // as laid out.
            if (obj.has("orderConfirmMercari")) {
                if (obj.getString("orderConfirmMercari").equals("true")) {
                    jp_mercari_alert.setVisibility(View.VISIBLE);
                }
            }

            if (obj.has("discount")) {
                // Reading the value with getString and parsing it again accepts discount either as
                // a nested object or as a string that holds JSON.
                JSONObject discountObject = new JSONObject(obj.getString("discount"));
                // service_msg shows under the service fee when it is non-empty and is not the text
                // false or null.
                if (discountObject.has("service_msg")) {
                    if (discountObject.getString("service_msg").length() > 0) {
                        if (!discountObject.getString("service_msg").equals("false") &&
                                !discountObject.getString("service_msg").equals("null")) {
                            order_servicefee_event.setVisibility(View.VISIBLE);
                            order_servicefee_event.setText(discountObject.getString("service_msg"));
                        }
                    }
                }

                if (discountObject.has("discount_set")) {
                    try {
                        JSONArray discountSetArray = new JSONArray(discountObject.getString("discount_set"));
                        if (discountSetArray.length() > 0) {
                            // Clearing first keeps a repeated parse from stacking a second set of
                            // chips. The container is shown only when the array has at least one
                            // entry.
                            linearLayout_discount_set.removeAllViews();
                            linearLayout_discount_set.setVisibility(View.VISIBLE);
                            for (int i = 0; i < discountSetArray.length(); ++i) {
                                TextView discountTV = new TextView(JpOrderTrackActivity.this);
                                LinearLayout.LayoutParams discountTV_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                discountTV_params.setMargins(0, 0, 5, 0);
                                discountTV.setLayoutParams(discountTV_params);
                                discountTV.setText(discountSetArray.getJSONObject(i).getString("discount_msg"));
                                discountTV.setTextColor(getResources().getColor(R.color.white));
                                discountTV.setBackgroundColor(getResources().getColor(R.color.red));
                                discountTV.setPadding(5, 0, 5, 0);
                                discountTV.setTextSize(12);
                                final String event_url = discountSetArray.getJSONObject(i).getString("discount_event_link");
                                // A chip is tappable only when its link is non-empty and not null.
                                // Unlike the installment notice, this link is opened as sent,
                                // without the domain.
                                if (event_url.length() > 0 && !event_url.equals("null")) {
                                    discountTV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(JpOrderTrackActivity.this, ItemWebviewNoClickActivity.class);
                                            intent.putExtra("url", event_url);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                linearLayout_discount_set.addView(discountTV);
                            }
                        }
                    } catch (JSONException e) {
                        Log.i(TAG, "discount_set Exception :  " + e);
                    }
                }
                // 商品折价讯息
                if (discountObject.has("discount_msg")) {
                    if (discountObject.getString("discount_msg").length() > 0) {
                        if (!discountObject.getString("discount_msg").equals("false") &&
                                !discountObject.getString("discount_msg").equals("null")) {
                            // The message is set and shown, then hidden again when it equals one
                            // of two fixed texts, so those two texts never appear here.
                            order_wonprice_event.setVisibility(View.VISIBLE);
                            order_wonprice_event.setText(discountObject.getString("discount_msg"));
                            if (discountObject.getString("discount_msg").equals("RAKUMA5%回饋")) {
                                order_wonprice_event.setVisibility(View.GONE);
                            } else if (discountObject.getString("discount_msg").equals("日本Yahoo購物5%回饋")) {
                                order_wonprice_event.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                //紅字日本宅配說明
                if (discountObject.has("express_charge_jp_msg")) {
                    // The red-on-yellow delivery note needs a value other than the text false or
                    // null; an empty string passes this test.
                    if (!discountObject.getString("express_charge_jp_msg").equals("false") &&
                            !discountObject.getString("express_charge_jp_msg").equals("null")) {
                        title3_event3.setVisibility(View.VISIBLE);
                        title3_event3.setText(discountObject.getString("express_charge_jp_msg"));
                        title3_event3.setTextColor(getResources().getColor(R.color.red2));
                        title3_event3.setBackgroundColor(getResources().getColor(R.color.yellow));
                    }
                }
            }

            if (obj.has("event_5pa_feedback_price_msg")) {
                if (obj.getString("event_5pa_feedback_price_msg").length() > 0) {
                    // The panel is shown before its JSON is parsed, so a parse failure leaves it
                    // visible with the layout's texts. The link view is hidden when event_link is
                    // missing.
                    relativeLayout7_event2.setVisibility(View.VISIBLE);
                    try {
                        final JSONObject event_5pa_feedback_price_msg_Obj = new JSONObject(obj.getString("event_5pa_feedback_price_msg"));
                        title5_event_hint.setText(event_5pa_feedback_price_msg_Obj.getString("msg"));
                        title5_event.setText(event_5pa_feedback_price_msg_Obj.getString("title"));
                        if (event_5pa_feedback_price_msg_Obj.has("event_link")) {
                            final String event_link = event_5pa_feedback_price_msg_Obj.getString("event_link");
                            title5_event_link.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(JpOrderTrackActivity.this, ItemWebviewNoClickActivity.class);
                                    i.putExtra("url", event_link);
                                    startActivity(i);
                                }
                            });
                        } else {
                            title5_event_link.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "JSONException :  " + e);
                    }
                }
            }

            /** 折價券 **/
            if (obj.has("coupon_flag")) {
                // A coupon flag that is neither null nor empty shows title3_event first. The
                // branches below decide whether it stays, and the later event_msg and
                // shippingDiscountUnit sections may change it again.
                if (!obj.getString("coupon_flag").equals("null") && obj.getString("coupon_flag").length() > 0) {
                    Boolean isPosterCoupon = false;
                    title3_event.setVisibility(View.VISIBLE);
                    title3_event.setText(obj.getString("coupon_flag"));
                    title3_event.setTextColor(getResources().getColor(R.color.white));
                    title3_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    if (obj.has("coupon_used")) {
                        try {
                            JSONObject couponObj = new JSONObject(obj.getString("coupon_used"));
                            // use_kind_id 7 marks a coupon that shows its own tag text instead of
                            // the generic coupon hint. A bad or missing coupon_used leaves
                            // isPosterCoupon false.
                            if (couponObj.getString("use_kind_id").equals("7")) {
                                isPosterCoupon = true;
                                coupon_tag_tv.setText(couponObj.getString("used_kind_msg"));
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // The order of checks matters. A flag containing the 2% text moves into the
                    // price area even when isPosterCoupon is true. The kind-7 coupon comes next,
                    // and every other coupon shows the hint plus the coupon-fee row.
                    if (obj.getString("coupon_flag").contains("2%滿額折價券")) {
                        title3_event.setVisibility(View.GONE);
                        order_wonprice_event2.setVisibility(View.VISIBLE);
                        order_wonprice_event2.setText(obj.getString("coupon_flag"));
                    } else if (isPosterCoupon) {
                        title3_event.setVisibility(View.GONE);
                        coupon_tag_tv.setVisibility(View.VISIBLE);
                    } else {
                        title3_event2.setVisibility(View.VISIBLE);
                        title3_event2.setText(getString(R.string.order_hint));
                        title3_event2.setTextColor(getResources().getColor(R.color.white));
                        title3_event2.setBackgroundColor(getResources().getColor(R.color.event_color2));
                        order_couponFeePay2_tv.setVisibility(View.VISIBLE);
                        order_couponFeePay2.setVisibility(View.VISIBLE);
                        if (obj.has("order")) {
                            JSONObject couponObject = obj.getJSONObject("order");
                            if (couponObject.has("couponFeePay2")) {
                                // A couponFeePay2 of 0, null or empty shows only the hyphen. A
                                // real amount shows as hyphen, amount and currency; for example
                                // 200 gives the hyphen, then 200, then the NT dollar suffix. A
                                // missing key shows a spaced dash with the currency.
                                if (!couponObject.getString("couponFeePay2").equals("0") && !couponObject.getString("couponFeePay2").equals("null") && couponObject.getString("couponFeePay2").length() > 0) {
                                    order_couponFeePay2.setText(getString(R.string.hyphen_one) + couponObject.getString("couponFeePay2") + getString(R.string.category_nt_dollar));
                                } else {
                                    order_couponFeePay2.setText(getString(R.string.hyphen_one));
                                }
                            } else {
                                order_couponFeePay2.setText(" - " + getString(R.string.category_nt_dollar));
                            }
                        }
                    }
                    // 空運免運TAG
                    if (obj.getString("coupon_flag").equals("空運一公斤免運券")) {
                        title3_event_1.setVisibility(View.VISIBLE);
                        title3_event_1.setText("空運一公斤免運券");
                        title3_event_1.setTextColor(getResources().getColor(R.color.white));
                        title3_event_1.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    } else {
                        if (obj.getString("coupon_flag").contains("一公斤免運券")) {
                            title3_event_1.setVisibility(View.VISIBLE);
                            title3_event_1.setText(obj.getString("coupon_flag"));
                            title3_event_1.setTextColor(getResources().getColor(R.color.black));
                            title3_event_1.setBackgroundColor(getResources().getColor(R.color.event_color36));
                        }
                    }
                    try {
                        // When the transport text is longer than 5 characters and the flag longer
                        // than 15, the layout is restacked. The coupon tag moves below the
                        // transport text, and the pre-order label and value move below the tag,
                        // each with a 5 dp top gap. The new params replace whatever rules the
                        // layout gave these views.
                        if (jp_info_i_transport.getText().toString().length() > 5) {
                            if (obj.getString("coupon_flag").length() > 15) {
                                // Converts 5 dp to pixels for the current screen; at density 3.0
                                // this is 15 px.
                                final int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                                RelativeLayout.LayoutParams CouponTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                CouponTvParams.addRule(RelativeLayout.BELOW, jp_info_i_transport.getId());
                                CouponTvParams.setMargins(0, pixel, 0, 0);
                                title3_event.setLayoutParams(CouponTvParams);
                                RelativeLayout.LayoutParams preorder_tv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                preorder_tv_params.addRule(RelativeLayout.BELOW, title3_event.getId());
                                preorder_tv_params.setMargins(0, pixel, 0, 0);
                                jp_preorder_tv.setLayoutParams(preorder_tv_params);
                                RelativeLayout.LayoutParams preorder_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                preorder_params.addRule(RelativeLayout.BELOW, title3_event.getId());
                                preorder_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                preorder_params.setMargins(0, pixel, 0, 0);
                                jp_preorder.setLayoutParams(preorder_params);
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "折價券tag e :  " + e);
                    }
                }
            }

            // This section runs after the coupon section, so its texts and colours replace any set
            // there for title3_event_1, title3_event2 and the coupon-fee row, whose amount becomes
            // a dash.
            if (obj.has("transportFeeDiscountMsg")) {
                if (!obj.getString("transportFeeDiscountMsg").equals("null") && obj.getString("transportFeeDiscountMsg").length() > 0) {
                    Log.i(TAG, "Msg :" + obj.getString("transportFeeDiscountMsg"));
                    title3_event_1.setVisibility(View.VISIBLE);
                    title3_event_1.setText(obj.getString("transportFeeDiscountMsg"));
                    title3_event_1.setTextColor(getResources().getColor(R.color.white));
                    title3_event_1.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    title3_event2.setVisibility(View.VISIBLE);
                    title3_event2.setText(getString(R.string.order_hint));
                    title3_event2.setTextColor(getResources().getColor(R.color.white));
                    title3_event2.setBackgroundColor(getResources().getColor(R.color.event_color2));
                    order_couponFeePay2_tv.setVisibility(View.VISIBLE);
                    order_couponFeePay2.setVisibility(View.VISIBLE);
                    order_couponFeePay2.setText("- " + getString(R.string.category_nt_dollar));
                }

            }
            if (obj.has("event_msg")) {
                // Any value except the text false is shown, including an empty string. It replaces
                // title3_event2 again, in red on yellow, and sets the coupon-fee row to a dash.
                if (!obj.getString("event_msg").equals("false")) {
                    title3_event2.setVisibility(View.VISIBLE);
                    title3_event2.setText(obj.getString("event_msg"));
                    title3_event2.setTextColor(getResources().getColor(R.color.red2));
                    title3_event2.setBackgroundColor(getResources().getColor(R.color.yellow));
                    order_couponFeePay2_tv.setVisibility(View.VISIBLE);
                    order_couponFeePay2.setVisibility(View.VISIBLE);
                    order_couponFeePay2.setText("- " + getString(R.string.category_nt_dollar));
                    if (obj.has("high_weight")) {
                        // When event_msg is the same text as high_weight, the coupon tag
                        // title3_event is hidden.
                        if (obj.getString("event_msg").equals(obj.getString("high_weight"))) {
                            title3_event.setVisibility(View.GONE);
                        }
                    }
                }
            }
            if (obj.has("membersday_feedback_price_msg")) {
                // Shown when the message is non-empty and does not contain false anywhere. The
                // title and URL keys must then exist, or the outer catch ends the parse.
                if (obj.getString("membersday_feedback_price_msg").length() > 0 && !obj.getString("membersday_feedback_price_msg").contains("false")) {
                    relativeLayout7_event4.setVisibility(View.VISIBLE);
                    title7_event_hint.setText(obj.getString("membersday_feedback_price_msg"));
                    title7_event.setText(obj.getString("membersday_feedback_price_msg_title"));
                    final String event_link = obj.getString("membersday_feedback_price_url");
                    title7_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(JpOrderTrackActivity.this, ItemWebviewNoClickActivity.class);
                            // A link without http is relative and has the domain put in front; a
                            // link containing http is opened as given.
                            if (!event_link.contains("http")) {
                                i.putExtra("url", BaseConfig.getDomain() + event_link);
                            } else {
                                i.putExtra("url", event_link);
                            }
                            startActivity(i);
                        }
                    });
                }
            }

            // Sends order_id and goods_price_tw to the friend-reward endpoint. Its own try keeps a
            // missing key from stopping the sections after it.
            try {
                if (obj.has("order")) {
                    JSONObject couponObject = obj.getJSONObject("order");
                    getFriendRecommendDataInfo(couponObject.getString("order_id"), couponObject.getString("goods_price_tw"));
                }
            } catch (Exception e) {
                Log.i(TAG, "好友推薦　Exception :  " + e);
            }

            try {
                // A unit other than empty, null or 0 makes title3_event visible again, even if a
                // coupon branch above hid it, and overwrites its text and colours.
                if (obj.has("shippingDiscountUnit")) {
                    if (obj.getString("shippingDiscountUnit").length() > 0 && !obj.getString("shippingDiscountUnit").equals("null") && !obj.getString("shippingDiscountUnit").equals("0")) {
                        title3_event.setVisibility(View.VISIBLE);
                        title3_event.setBackgroundColor(getResources().getColor(R.color.event_color2));
                        title3_event.setTextColor(getResources().getColor(R.color.white));
                        //優惠單價不是180時直接顯示單價
                        if (!obj.getString("shippingDiscountUnit").equals("180")) {
                            title3_event.setText("日本空運優惠" + obj.getString("shippingDiscountUnit") + "元/kg");
                        } else {
                            //舊用戶看舊的、新用戶看新的
                            if (obj.getString("shippingDiscountIs180Old").equals("true")) {
                                title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg\n3. 委託本公司代標或代購服務時，即同時委任本公司代為依照會員個人資料委託第三方貨運公司「華羿航空貨運承攬有限公司」、「運豐國際物流有限公司」進行報關流程與先行代墊各項稅費，若有任何報關問題需要與貨運公司進行聯絡時，須由消費者自行與貨運公司聯絡確認。");
                            } else {
                                title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠180元/kg\n2. 單一包裹3kg(含)以上優惠150元/kg\n3. 委託本公司代標或代購服務時，即同時委任本公司代為依照會員個人資料委託第三方貨運公司「華羿航空貨運承攬有限公司」、「運豐國際物流有限公司」進行報關流程與先行代墊各項稅費，若有任何報關問題需要與貨運公司進行聯絡時，須由消費者自行與貨運公司聯絡確認。");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "空運優惠 Exception :  " + e);
            }

            // Runs last, so the event request starts only if every unguarded step above succeeded.
            try {
                getEventActivatedDataInfo();
            } catch (Exception e) {
                Log.i(TAG, "2022.07月代標優惠賣家獨享回饋活動　Exception :  " + e);
            }
        } catch (Exception ex) {
            Log.i(TAG, "Exception :  " + ex);
        }
    }

    /**
     * A POST with no progress dialog; a network error is only logged and the friend section stays
     * empty. It uses the same 30 s timeout and retry policy as the main request.
     */
    private void getFriendRecommendDataInfo(final String orderId, final String goodsPrice) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, FRIEND_RECOMMEND_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseFriendRecommendJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", "" + id);
                params.put("orderId", "" + orderId);
                params.put("goodsPrice", "" + goodsPrice);
                params.put("tokon", BaseConfig.getDate());
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(postRequest);
    }

    /**
     * Reads through details, data and friendRecommendReward, each a string parsed again as JSON. A
     * status of true adds the monthly reward view; otherwise the 2024 variant is tried. Because
     * friendRecommendReward is read first, a response without it throws and never reaches the 2024
     * branch.
     */
    private void parseFriendRecommendJson(final String strget) {
        try {
            final JSONObject obj = new JSONObject(strget);
            final JSONObject detailsObj = new JSONObject(obj.getString("details"));
            JSONObject discountObj = new JSONObject(detailsObj.getString("data"));
            final JSONObject rewardMain = new JSONObject(discountObj.getString("friendRecommendReward"));
            if (rewardMain.getString("status").equals("true")) {
                final JSONObject orderEvents = new JSONObject(rewardMain.getString("data"));
                final String threshold = orderEvents.getString("threshold");
                final String price = orderEvents.getString("price");
                final String eventEndDate = orderEvents.getString("eventEndDate");
                final String rewardDate = orderEvents.getString("rewardDate");
                // eventLink is relative, so the domain is put in front before it is passed to the
                // view.
                final String eventLink = BaseConfig.getDomain() + orderEvents.getString("eventLink");
                final String month = orderEvents.getString("month");
                FriendRecommend friendRecommend = new FriendRecommend(this, linearLayout_friend);
                friendRecommend.AddContentView(month, eventLink, eventEndDate, rewardDate, threshold, price);
            } else if (discountObj.has("friendRecommendReward2024")) {
                final JSONObject orderEventsMain = new JSONObject(discountObj.getString("friendRecommendReward2024"));
                if (orderEventsMain.getString("status").equals("true")) {
                    final JSONObject orderEvents = new JSONObject(orderEventsMain.getString("data"));
                    final String threshold = orderEvents.getString("threshold");
                    final String price = orderEvents.getString("price");
                    final String eventEndDate = orderEvents.getString("eventEndDate");
                    final String rewardDate = orderEvents.getString("rewardDate");
                    final String eventLink = BaseConfig.getDomain() + orderEvents.getString("eventLink");
                    // Unlike the first branch, this variant receives no month, and setTextColor is
                    // applied after its content is added.
                    NewFriendRecommend friendRecommend = new NewFriendRecommend(this, linearLayout_friend);
                    friendRecommend.AddContentView(eventLink, eventEndDate, rewardDate, threshold, price);
                    friendRecommend.setTextColor();
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
        }
    }

    /**
     * Requests the order events with action order_events. packing_id is the same encoded order ID
     * the main request uses. Errors are only logged.
     */
    private void getEventActivatedDataInfo() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_EVENT_ACTIVATED_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseEventActivatedJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", "" + id);
                params.put("tokon", BaseConfig.getDate());
                params.put("action", "order_events");
                params.put("packing_id", order_encode_id);
                if (BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(ORDER_EVENT_ACTIVATED_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(postRequest);
    }

    /**
     * Builds the event cards. data must hold code 200, after which the container is shown even if
     * every entry is then skipped.
     */
    private void parseEventActivatedJson(final String strget) {

        try {
            final JSONObject obj = new JSONObject(strget);
            if (obj.has("data")) {
                final JSONObject dataObj = new JSONObject(obj.getString("data"));
                if (dataObj.getString("code").equals("200")) {
                    final JSONArray detailsArray = new JSONArray(dataObj.getString("details"));
                    linearLayout9_event.setVisibility(View.VISIBLE);
                    for (int i = 0; i < detailsArray.length(); ++i) {
                        // Entries with giveaway_reward 0 produce no card.
                        if (!detailsArray.getJSONObject(i).getString("giveaway_reward").equals("0")) {
                            String title = detailsArray.getJSONObject(i).getString("eventTitle");
                            String msg = detailsArray.getJSONObject(i).getString("msg");
                            String reminder = detailsArray.getJSONObject(i).getString("reminder");
                            String color = detailsArray.getJSONObject(i).getString("color");

                            final JSONArray eventLinkArray = new JSONArray(detailsArray.getJSONObject(i).getString("eventLink"));
                            // For each link, every occurrence of linkName in the field named by
                            // place (eventTitle, msg or reminder) is wrapped in an anchor pointing
                            // at the domain plus link. For example, linkName rules with link /r
                            // turns each "rules" in msg into an anchor to the domain followed by
                            // /r. Other place values are ignored.
                            for (int n = 0; n < eventLinkArray.length(); ++n) {
                                String lplace = eventLinkArray.getJSONObject(n).getString("place");
                                String linkName = eventLinkArray.getJSONObject(n).getString("linkName");
                                String link = eventLinkArray.getJSONObject(n).getString("link");
                                if (lplace.equals("eventTitle")) {
                                    title = title.replace(linkName, "<a href=\"" + BaseConfig.getDomain() + link + "\">" + linkName + "</a>");
                                }
                                if (lplace.equals("msg")) {
                                    msg = msg.replace(linkName, "<a href=\"" + BaseConfig.getDomain() + link + "\">" + linkName + "</a>");
                                }
                                if (lplace.equals("reminder")) {
                                    reminder = reminder.replace(linkName, "<a href=\"" + BaseConfig.getDomain() + link + "\">" + linkName + "</a>");
                                }
                            }

                            TextView title_tv = new TextView(JpOrderTrackActivity.this);
                            LinearLayout.LayoutParams title_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            title_params.setMargins(0, 0, 0, 0);
                            title_tv.setLayoutParams(title_params);
                            // Html.fromHtml turns the anchors into spans, and LinkMovementMethod
                            // makes them tappable; the link colour is forced to white to match the
                            // title.
                            title_tv.setText(Html.fromHtml(title));
                            title_tv.setMovementMethod(LinkMovementMethod.getInstance());
                            title_tv.setTextColor(getResources().getColor(R.color.white));
                            title_tv.setTypeface(null, Typeface.BOLD);
                            title_tv.setLinkTextColor(getResources().getColor(R.color.white));
                            // color must be a value Color.parseColor accepts, such as #RRGGBB.
                            // Anything else throws, and the outer catch drops this card and every
                            // later one.
                            title_tv.setBackgroundColor(Color.parseColor(color));
                            title_tv.setPadding(40, 20, 40, 20);
                            linearLayout9_event.addView(title_tv);

                            // The message and reminder are added only when both are non-empty;
                            // otherwise the card is the title alone, with no spacer after it.
                            if (msg.length() != 0 && reminder.length() != 0) {
                                TextView msg_tv = new TextView(JpOrderTrackActivity.this);
                                LinearLayout.LayoutParams msg_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                title_params.setMargins(0, 0, 0, 0);
                                msg_tv.setLayoutParams(msg_params);
                                msg_tv.setText(Html.fromHtml(msg));
                                msg_tv.setMovementMethod(LinkMovementMethod.getInstance());
                                msg_tv.setTextColor(getResources().getColor(R.color.text_color));
                                msg_tv.setBackgroundColor(getResources().getColor(R.color.white));
                                msg_tv.setPadding(40, 20, 40, 0);
                                linearLayout9_event.addView(msg_tv);

                                TextView reminder_tv = new TextView(JpOrderTrackActivity.this);
                                LinearLayout.LayoutParams reminder_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                title_params.setMargins(0, 0, 0, 0);
                                reminder_tv.setLayoutParams(reminder_params);
                                reminder_tv.setText(Html.fromHtml(reminder));
                                reminder_tv.setMovementMethod(LinkMovementMethod.getInstance());
                                reminder_tv.setTextColor(getResources().getColor(R.color.text_color2));
                                reminder_tv.setBackgroundColor(getResources().getColor(R.color.white));
                                reminder_tv.setPadding(0, 6, 40, 20);
                                reminder_tv.setGravity(Gravity.RIGHT);
                                // For one specific event_code, the reminder loses its link
                                // handling and shows the fixed event_detail text. Tapping it opens
                                // the first eventLink's link as sent, without the domain. An empty
                                // eventLink array throws here into the outer catch.
                                if (detailsArray.getJSONObject(i).has("event_code")) {
                                    if (detailsArray.getJSONObject(i).getString("event_code").equals("rakuten_member_day")) {
                                        final String memberDay_url = eventLinkArray.getJSONObject(0).getString("link");
                                        reminder_tv.setMovementMethod(null);
                                        reminder_tv.setText(R.string.event_detail);
                                        reminder_tv.setTextColor(getResources().getColor(R.color.text_color2));
                                        reminder_tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(JpOrderTrackActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", memberDay_url);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                                linearLayout9_event.addView(reminder_tv);

                                TextView space_tv = new TextView(JpOrderTrackActivity.this);
                                // A 10 dp background-coloured strip separates the cards; at
                                // density 2.0 it is 20 px high.
                                LinearLayout.LayoutParams space_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        (int) (10 * getResources().getDisplayMetrics().density));
                                title_params.setMargins(0, 0, 0, 0);
                                space_tv.setLayoutParams(space_params);
                                space_tv.setBackgroundColor(getResources().getColor(R.color.background));
                                linearLayout9_event.addView(space_tv);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "parseEventActivatedJson Exception :  " + e);
        }
    }

    /**
     * Holds the pending edit for setUpdateInfo. Each save clears the other field first, so only
     * one of spec or comment is sent; spec is checked first.
     */
    private String edit_spec = "", edit_comment = "";

    /**
     * Posts save=update with action buy_operate for one buy_id, carrying the pending spec or
     * comment. On error_code 0 the local lists are patched and the parcel blocks rebuilt; any
     * other code shows error_msg.
     */
    private void setUpdateInfo(final String buy_id, final int i) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response JpWatchlist :  " + response);
                        BaseConfig.checkNeedLogin(JpOrderTrackActivity.this, response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("error_code").equals("0")) {
                                Toast.makeText(JpOrderTrackActivity.this, getString(R.string.jpshopping_cart_hint11), Toast.LENGTH_LONG).show();
                                // Only items with this buy_id that are still in state 22 are
                                // patched, which matches the edit rule in the adapter.
                                if (edit_spec.length() > 0) {
                                    for (int n = 0; n < items_buy_id_List.size(); ++n) {
                                        if (items_buy_id_List.get(n).equals(buy_id)) {
                                            if (items_state_List.get(n).equals("22")) {
                                                items_spec_List.set(n, edit_spec);
                                            }
                                        }
                                    }
                                } else {
                                    if (edit_comment.length() > 0) {
                                        for (int n = 0; n < items_buy_id_List.size(); ++n) {
                                            if (items_buy_id_List.get(n).equals(buy_id)) {
                                                if (items_state_List.get(n).equals("22")) {
                                                    items_comment_List.set(n, edit_comment);
                                                }
                                            }
                                        }
                                    }
                                }

                                // setDynamicRecyclerView appends, so the old blocks are removed
                                // before being rebuilt from the patched lists; without this, each
                                // save would add a second copy of every parcel.
                                linearLayout_content.removeAllViews();
                                for (int n = 0; n < parms_transport_number_List.size(); ++n) {
                                    setDynamicRecyclerView(parms_transport_co_name_List.get(n), parms_transport_query_url_List.get(n),
                                            parms_transport_number_List.get(n), parms_state_List.get(n), parms_state_msg_List.get(n));
                                }
                            } else {
                                // Any other error_code shows the server's error_msg and leaves the
                                // lists unchanged.
                                Toast.makeText(JpOrderTrackActivity.this, obj.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error closes the dialog without a toast, so no message reaches
                        // the user.
                        Log.i(TAG, "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("save", "update");
                params.put("action", "buy_operate");
                params.put("id", id);
                params.put("buy_id", buy_id);
                params.put("order_encode_id", order_encode_id);
                if (edit_spec.length() > 0) {
                    params.put("spec", edit_spec);
                } else {
                    if (edit_comment.length() > 0) {
                        params.put("comment", edit_comment);
                    }
                }
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(postRequest);
    }


    /**
     * Maps an order or parcel state to the progress text; several states share one text, for
     * example 29 and 30 both give process4. State 21 and any unlisted value leave the current text
     * unchanged.
     */
    private void setState(String state) {
        switch (state) {
            case "21":
                break;
            case "22":
                orderlist_process.setText(getString(R.string.jpshopping_process1));
                break;
            case "26":
            case "27":
                orderlist_process.setText(getString(R.string.jpshopping_process2));
                break;
            case "28":
                orderlist_process.setText(getString(R.string.jpshopping_process3));
                break;
            case "29":
            case "30":
                orderlist_process.setText(getString(R.string.jpshopping_process4));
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
                orderlist_process.setText(getString(R.string.jpshopping_process6));
                break;
            case "34":
            case "39":
            case "45":
                orderlist_process.setText(getString(R.string.jpshopping_process7));
                break;
            case "48":
                orderlist_process.setText(getString(R.string.jpshopping_process8));
                break;
        }
    }

    /**
     * Builds one parcel block: a header with carrier and number, and an item list holding the
     * items whose transport number and state both match this parcel. The block is added to
     * linearLayout_content only when at least one item matches.
     */
    private void setDynamicRecyclerView(final String transport_co_name, final String transport_query_url, String transport_number, String transport_state, String transport_state_msg) {
        final View linearLayout = this.getLayoutInflater().inflate(R.layout.jp_track_content, null);
        TextView process = linearLayout.findViewById(R.id.orderlist_list_tv);
        process.setText(transport_state_msg);
        RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        RelativeLayout relativeLayout_to = linearLayout.findViewById(R.id.relativeLayout1);
        TextView transport_co_name_tv = linearLayout.findViewById(R.id.transport_co_name);
        TextView transport_number_tv = linearLayout.findViewById(R.id.transport_number);
        // The carrier header needs a name and a number that are non-empty and not null, plus a
        // non-empty query URL. It is tappable only when that URL contains http, and a tap opens it
        // through ACTION_VIEW outside the app.
        if (transport_co_name.length() > 0 && !transport_co_name.equals("null") && transport_number.length() > 0 && !transport_number.equals("null") && transport_query_url.length() > 0) {
            relativeLayout_to.setVisibility(View.VISIBLE);
            transport_co_name_tv.setText(transport_co_name);
            transport_number_tv.setText(getString(R.string.jp_transport_number1) + transport_number + getString(R.string.jp_transport_number2));
            if (transport_query_url.contains("http")) {
                transport_co_name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(transport_query_url));
                        startActivity(intent);
                    }
                });
            }
        } else {
            relativeLayout_to.setVisibility(View.GONE);
        }
        List<String> items_img_List2 = new ArrayList<>();
        List<String> items_buy_id_List2 = new ArrayList<>();
        List<String> items_url_List2 = new ArrayList<>();
        List<String> items_title_List2 = new ArrayList<>();
        List<String> items_unit_price_List2 = new ArrayList<>();
        List<String> items_ori_price_List2 = new ArrayList<>();
        List<String> items_quantity_List2 = new ArrayList<>();
        List<String> items_new_quantity_List2 = new ArrayList<>();
        List<String> items_modifiable_List2 = new ArrayList<>();
        List<String> items_spec_List2 = new ArrayList<>();
        List<String> items_comment_List2 = new ArrayList<>();
        List<String> items_msg_List2 = new ArrayList<>();
        List<String> items_memo_List2 = new ArrayList<>();
        List<String> items_itemcode_List2 = new ArrayList<>();
        List<String> items_state_List2 = new ArrayList<>();
        List<String> items_transport_number_List2 = new ArrayList<>();
        // Both keys must match: an item whose state differs from its parcel's state appears in no
        // block, even when its transport number is right.
        for (int i = 0; i < items_transport_number_List.size(); ++i) {
            if (items_transport_number_List.get(i).equals(transport_number)) {
                if (items_state_List.get(i).equals(transport_state)) {
                    items_img_List2.add(items_img_List.get(i));
                    items_buy_id_List2.add(items_buy_id_List.get(i));
                    items_url_List2.add(items_url_List.get(i));
                    items_title_List2.add(items_title_List.get(i));
                    items_unit_price_List2.add(items_unit_price_List.get(i));
                    items_ori_price_List2.add(items_ori_price_List.get(i));
                    items_quantity_List2.add(items_quantity_List.get(i));
                    items_new_quantity_List2.add(items_new_quantity_List.get(i));
                    items_modifiable_List2.add(items_modifiable_List.get(i));
                    items_spec_List2.add(items_spec_List.get(i));
                    items_comment_List2.add(items_comment_List.get(i));
                    items_msg_List2.add(items_msg_List.get(i));
                    items_memo_List2.add(items_memo_List.get(i));
                    items_itemcode_List2.add(items_itemcode_List.get(i));
                    items_state_List2.add(items_state_List.get(i));
                    items_transport_number_List2.add(items_transport_number_List.get(i));
                }
            }
        }
        // Each block gets its own adapter over fresh copies of the matching values, so changes to
        // the activity lists show only after the blocks are rebuilt.
        if (items_state_List2.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            RecyclerViewAdapter recyclerAdapter = new RecyclerViewAdapter(items_img_List2, items_buy_id_List2, items_url_List2, items_title_List2, items_unit_price_List2, items_ori_price_List2,
                    items_quantity_List2, items_new_quantity_List2, items_modifiable_List2, items_spec_List2, items_comment_List2, items_msg_List2,
                    items_memo_List2, items_itemcode_List2, items_state_List2, items_transport_number_List2);
            recyclerView.setAdapter(recyclerAdapter);
            linearLayout_content.addView(linearLayout);
        }
    }

    /**
     * Shows the items of one parcel from the sixteen lists passed in, all read at the same
     * position.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private List<String> items_img_list, items_buy_id_list, items_url_list, items_title_list, items_unit_price_list,
                items_ori_price_list, items_quantity_list, items_new_quantity_list, items_modifiable_list, items_spec_list,
                items_comment_list, items_msg_list, items_memo_list, items_itemcode_list, items_state_list, items_transport_number_list;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, jp_track_buy_id, jp_track_unit_price, jp_track_ori_price, jp_track_quantity, jp_track_new_quantity,
                    jp_track_spec, jp_track_comment;
            public RelativeLayout relativeLayout2;
            public ImageView jp_track_msg;
            public AppCompatImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                jp_track_buy_id = itemView.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price = itemView.findViewById(R.id.jp_track_unit_price);
                jp_track_ori_price = itemView.findViewById(R.id.jp_track_ori_price);
                jp_track_quantity = itemView.findViewById(R.id.jp_track_quantity);
                jp_track_new_quantity = itemView.findViewById(R.id.jp_track_new_quantity);
                jp_track_spec = itemView.findViewById(R.id.jp_track_spec);
                jp_track_comment = itemView.findViewById(R.id.jp_track_comment);
                jp_track_msg = itemView.findViewById(R.id.jp_track_msg);
                img = itemView.findViewById(R.id.img);
                relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
            }
        }

        /**
         * All lists must have the same length: getItemCount uses items_img_list, and
         * onBindViewHolder reads every list at that index.
         */
        public RecyclerViewAdapter(List<String> items_img_list, List<String> items_buy_id_list, List<String> items_url_list, List<String> items_title_list, List<String> items_unit_price_list,
                                   List<String> items_ori_price_list, List<String> items_quantity_list, List<String> items_new_quantity_list, List<String> items_modifiable_list, List<String> items_spec_list,
                                   List<String> items_comment_list, List<String> items_msg_list, List<String> items_memo_list, List<String> items_itemcode_list, List<String> items_state_list, List<String> items_transport_number_list) {
            this.items_img_list = items_img_list;
            this.items_buy_id_list = items_buy_id_list;
            this.items_url_list = items_url_list;
            this.items_title_list = items_title_list;
            this.items_unit_price_list = items_unit_price_list;
            this.items_ori_price_list = items_ori_price_list;
            this.items_quantity_list = items_quantity_list;
            this.items_new_quantity_list = items_new_quantity_list;
            this.items_modifiable_list = items_modifiable_list;
            this.items_spec_list = items_spec_list;
            this.items_comment_list = items_comment_list;
            this.items_msg_list = items_msg_list;
            this.items_memo_list = items_memo_list;
            this.items_itemcode_list = items_itemcode_list;
            this.items_state_list = items_state_list;
            this.items_transport_number_list = items_transport_number_list;
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_track_data_info, parent, false);
            return new RecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter.ViewHolder holder, final int i) {

            holder.title.setText(items_title_list.get(i));
            holder.jp_track_buy_id.setText(items_buy_id_list.get(i));
            // The price shown is the coupon-adjusted unit price with the JP currency suffix; the
            // original price beside it stays as the server sent it.
            holder.jp_track_unit_price.setText(items_unit_price_list.get(i) + getString(R.string.category_nt_dollar_jp));
            holder.jp_track_ori_price.setText(items_ori_price_list.get(i));
            holder.jp_track_quantity.setText(items_quantity_list.get(i));
            holder.jp_track_new_quantity.setText(items_new_quantity_list.get(i));
            holder.jp_track_spec.setText(items_spec_list.get(i));
            holder.jp_track_comment.setText(items_comment_list.get(i));
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by URL keyword. The first two host keywords open the in-app item
                    // page, with a domain extra naming the first of them found, unless a third
                    // sub-store keyword is present, which sends the item to the generic page. Two
                    // further hosts open another item page with jpCategoryClass 2 or 3. Any other
                    // non-empty URL uses the generic page, and an empty or null one does nothing.
                    if (items_url_list.get(i).contains("rakuten") || items_url_list.get(i).contains("yahoo")) {
                        Intent intent;

                        if (items_url_list.get(i).contains("paypaymall")) {
                            intent = new Intent(JpOrderTrackActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url", "" + items_url_list.get(i));
                        } else {
                            intent = new Intent(JpOrderTrackActivity.this, JpItemPageActivity.class);
                            if (items_url_list.get(i).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else {
                                if (items_url_list.get(i).contains("yahoo")) {
                                    intent.putExtra("domain", "yahoo");
                                }
                            }
                            intent.putExtra("url", items_url_list.get(i));
                            intent.putExtra("itemcode", items_itemcode_list.get(i));
                        }
                        startActivity(intent);
                    } else if (items_url_list.get(i).contains("item.fril.jp")) {
                        Intent intent = new Intent(JpOrderTrackActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_list.get(i));
                        intent.putExtra("itemcode", items_itemcode_list.get(i));
                        intent.putExtra("jpCategoryClass", "2");
                        startActivity(intent);
                    } else if (items_url_list.get(i).contains("jp.mercari.com")) {
                        Intent intent = new Intent(JpOrderTrackActivity.this, JpItemPageMercariActivity.class);
                        intent.putExtra("url", items_url_list.get(i));
                        intent.putExtra("itemcode", items_itemcode_list.get(i));
                        intent.putExtra("jpCategoryClass", "3");
                        startActivity(intent);
                    } else {
                        if (items_url_list.get(i).length() > 0 && !items_url_list.get(i).equals("null")) {
                            Intent intent = new Intent(JpOrderTrackActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url", "" + items_url_list.get(i));
                            startActivity(intent);
                        }
                    }
                }
            });

            // The message icon appears only for a non-empty msg other than null, and tapping it
            // shows the message in a toast.
            if (items_msg_list.get(i).length() > 0 && !items_msg_list.get(i).equals("null")) {
                holder.jp_track_msg.setVisibility(View.VISIBLE);
                holder.jp_track_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(JpOrderTrackActivity.this, items_msg_list.get(i), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                holder.jp_track_msg.setVisibility(View.GONE);
            }

            // The original price is struck through and shown when it differs from the adjusted
            // one, for example 1200 against an adjusted 1000. Equal values leave its visibility as
            // the layout set it.
            if (!items_ori_price_list.get(i).equals(items_unit_price_list.get(i))) {
                holder.jp_track_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.jp_track_ori_price.setVisibility(View.VISIBLE);
            }

            // In the same way, the old quantity is struck through when updated_quantity differs,
            // for example 2 changed to 1.
            if (!items_quantity_list.get(i).equals(items_new_quantity_list.get(i))) {
                holder.jp_track_quantity.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.jp_track_quantity.setVisibility(View.VISIBLE);
            }

            // Only state 22 items can be edited. Their spec and comment turn blue and become
            // tappable, and an empty value shows the placeholder word so there is something to
            // tap.
            if (items_state_list.get(i).equals("22")) {
                if (items_spec_list.get(i).length() > 0) {
                    holder.jp_track_spec.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    holder.jp_track_spec.setText("變更");
                    holder.jp_track_spec.setTextColor(getResources().getColor(R.color.blue));
                }

                holder.jp_track_spec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(JpOrderTrackActivity.this);
                        dialog.setContentView(R.layout.watchlist_edit_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        final EditText editText = dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                        // The stored value, not the shown text, fills the editor; an empty value,
                        // or one equal to the placeholder word, opens empty.
                        if (items_spec_list.get(i).length() == 0) {
                            editText.setText("");
                        } else {
                            if (items_spec_list.get(i).equals("變更")) {
                                editText.setText("");
                            } else {
                                editText.setText(items_spec_list.get(i));
                            }
                        }
                        RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                        save_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Whitespace-only input is rejected with a toast; other input is
                                // sent untrimmed. For example, three spaces are refused, while a
                                // value with a leading space is sent with that space.
                                if (editText.getText().toString().trim().length() == 0) {
                                    Toast.makeText(JpOrderTrackActivity.this, "修改內容不得為空白", Toast.LENGTH_LONG).show();
                                } else {
                                    // Clearing edit_comment makes setUpdateInfo send only the
                                    // spec.
                                    edit_comment = "";
                                    edit_spec = editText.getText().toString();
                                    setUpdateInfo(items_buy_id_list.get(i), i);
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                if (items_comment_list.get(i).length() > 0) {
                    holder.jp_track_comment.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    holder.jp_track_comment.setText("變更");
                    holder.jp_track_comment.setTextColor(getResources().getColor(R.color.blue));
                }

                holder.jp_track_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(JpOrderTrackActivity.this);
                        dialog.setContentView(R.layout.jp_cartlist_memo_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        final EditText editText = dialog.findViewById(R.id.item_memo_edittext);
                        TextView dialog_title = dialog.findViewById(R.id.item_title);
                        ImageView item_img = dialog.findViewById(R.id.item_img);
                        dialog_title.setText(items_title_list.get(i));
                        if (items_comment_list.get(i).length() == 0) {
                            editText.setText("");
                        } else {
                            if (items_comment_list.get(i).equals("變更")) {
                                editText.setText("");
                            } else {
                                editText.setText(items_comment_list.get(i));
                            }
                        }
                        RelativeLayout layout_no = dialog.findViewById(R.id.layout_no);
                        layout_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        RelativeLayout layout_yes = dialog.findViewById(R.id.layout_yes);
                        layout_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editText.getText().toString().trim().length() == 0) {
                                    Toast.makeText(JpOrderTrackActivity.this, "修改內容不得為空白", Toast.LENGTH_LONG).show();
                                } else {
                                    // edit_spec must be cleared here because setUpdateInfo checks
                                    // spec first; otherwise it would send the last spec instead of
                                    // this comment.
                                    edit_spec = "";
                                    edit_comment = editText.getText().toString();
                                    setUpdateInfo(items_buy_id_list.get(i), i);
                                    dialog.dismiss();
                                }
                            }
                        });
                        // The dialog shows the item's image, with icon_oops when loading fails.
                        Glide.with(JpOrderTrackActivity.this).load(items_img_list.get(i)).error(R.drawable.icon_oops).fitCenter().into(item_img);
                    }
                });
            }

            // The row image is loaded on every bind and falls back to icon_oops on failure.
            Glide.with(JpOrderTrackActivity.this).load(items_img_list.get(i)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
        }

        @Override
        public int getItemCount() {
            return items_img_list.size();
        }
    }

    /**
     * Lists the order history from the activity's four history lists, with each row collapsible to
     * hide its content.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {

        /**
         * Holds one expanded flag per row, indexed by adapter position, so a recycled view gets
         * the right state back when it is bound again.
         */
        private List<Boolean> isExpanded = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout expand_img, expand_layout, expand_title1;
            public TextView history_title, history_time, history_content;
            public ImageView history_author;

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

        /**
         * Sizes isExpanded from history_title_List when the adapter is built, so all rows start
         * collapsed. The history lists must be filled before setHistoryRecyclerView creates this
         * adapter.
         */
        public RecyclerViewAdapter_History() {
            for (int i = 0; i < history_title_List.size(); i++) {
                isExpanded.add(false);
            }
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_track_data_info2, parent, false);
            return new RecyclerViewAdapter_History.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.history_title.setText(history_title_List.get(position));
            holder.history_content.setText(history_content_List.get(position));
            holder.history_time.setText(history_addtime_List.get(position));
            // One fixed author name gets the store account icon; every other author, including an
            // empty one, gets the customer icon.
            if (history_author_List.get(position).equals("樂淘")) {
                holder.history_author.setBackgroundResource(R.drawable.icon_account_telnotor);
            } else {
                holder.history_author.setBackgroundResource(R.drawable.icon_account_customer);
            }

            final TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
            mHiddenAction.setDuration(300);
            final TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0f);
            mShowAction.setDuration(300);
            // Restores this row's saved state before the click handlers are set.
            holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
            holder.expand_img.setRotation(isExpanded.get(position) ? 180 : 0);
            holder.expand_title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title and the arrow run the same toggle. Collapse rotates the arrow
                    // back, slides the content up and hides it at the end; expand rotates the
                    // arrow, shows the content and slides it down. isExpanded is updated
                    // immediately in both cases.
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
            // Runs the same toggle as the title, so a tap on the arrow alone also works.
            holder.expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        }

        @Override
        public int getItemCount() {
            return history_title_List.size();
        }
    }

    /**
     * Called once the history lists are filled; the adapter's flag list is sized at this point.
     */
    private void setHistoryRecyclerView() {
        mLayoutManager_history = new LinearLayoutManager(this);
        recyclerView_history.setLayoutManager(mLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History();
        recyclerView_history.setAdapter(recyclerAdapter_history);
    }

    /**
     * Shows the arrival log from transport_date_List and transport_state_List, read directly from
     * the activity.
     */
    private class RecyclerViewAdapter_Transport extends RecyclerView.Adapter<RecyclerViewAdapter_Transport.ViewHolder> {

        public RecyclerViewAdapter_Transport() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView time, state;

            public ViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time);
                state = itemView.findViewById(R.id.state);
            }
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Transport.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_history_data_info, parent, false);
            return new RecyclerViewAdapter_Transport.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
            holder.time.setText(transport_date_List.get(i));
            holder.state.setText(transport_state_List.get(i));
        }

        @Override
        public int getItemCount() {
            // Sized by the state list. parseJson adds to the date list only together with a state,
            // so both lists have the same length.
            return transport_state_List.size();
        }
    }

    /**
     * Called only when at least one arrival row was kept.
     */
    private void setTransportRecyclerView() {
        mLayoutManager_transport = new LinearLayoutManager(this);
        recyclerView_transport.setLayoutManager(mLayoutManager_transport);
        recyclerAdapter_transport = new RecyclerViewAdapter_Transport();
        recyclerView_transport.setAdapter(recyclerAdapter_transport);
    }

    /**
     * Builds a 300 ms linear rotation between two angles. Callers use 180 for the open arrow and 0
     * for the closed one, and must call start() themselves.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

}
