/*
 * Displays one order identified by order_encode_id and lets the user adjust it and pay. onCreate
 * reads the intent extras and checks the stored login id, then getDataInfo posts order_detail and
 * parseJson fills the header, item rows, history, transport states, balances, discount tags and
 * coupons. Item prices and quantities stay as parallel string lists in JPY. setMathTotalCost turns
 * them, the active discount flags and the chosen coupon into TWD amounts kept in fields, and
 * setTotalCost subtracts those fields and the typed reward from the subtotal plus service fee. The
 * option toggles behave as radio groups and rerun those calculations, so any change to prices,
 * transport or coupon must reach setMathTotalCost before the total is read. The pay button
 * validates the choices and posts recheck_pay, while the item rows edit, delete, re-cart or cancel
 * through their own POST requests.
 */
package tw.com.telnotor.jpshopping;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import android.content.Intent;
import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Toast;
import tw.com.telnotor.library.MinMaxFilter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.app.Activity;
import android.content.SharedPreferences;
import org.json.JSONException;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import tw.com.telnotor.library.TelnotorDialog;
import android.net.Uri;
import android.view.ViewGroup;
import org.json.JSONObject;
import android.widget.FrameLayout;
import com.bumptech.glide.Glide;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.NonNull;

/**
 * Besides the three RecyclerView adapters declared at the end, the class keeps all order, item,
 * discount and coupon state in fields. The parse, calculation and listener methods read and write
 * those fields directly; no method receives that state as an argument, so the order in which
 * methods run decides which values they see.
 */
public class JpOrderReturnActivity extends AppCompatActivity {
    private final static String DATA = "TELNOTOR";
    private final static String TELNOTOR_ID = "ID";
    private final static String TAG = "telnotor_debug";
    /**
     * One endpoint serves order_detail, recheck_pay, buy_operate and order_cancel; the action
     * parameter selects the operation. As a static initializer it is built once from
     * BaseConfig.getDomain() when the class loads.
     */
    private static String ORDER_URL = BaseConfig.getDomain()+"/app/jpshopping/order.php";
    private static String MMS_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2023/mms_cashback2023.php";
    private static String QNA_URL = BaseConfig.getDomain()+"/app/jpshopping/qna.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain()+"/app/config/ezway_check.php";
    /**
     * Reward balance as received from the mms block, kept as text. The focus handler parses it as
     * a double and passes the raw text to MinMaxFilter, and the discount blocks parse it with
     * Integer.parseInt. It stays null when the response has no reward_balance, so those readers
     * need parseJson's mms branch to have set it first.
     */
    private String Reward;
    /**
     * Amount posted as total_pay. It is set only in the pay click, just before getPayDataInfo:
     * subtotal plus service fee, minus the reward, the coupon and the five discount fields.
     */
    private int all_total;
    /**
     * Threshold rule arrays copied from discountTagList entry 0 (array_rules) and from a later
     * entry (array_seller_rules). Each element needs thresholdJPY and may carry discountJPY or
     * discountPercentOff. setMathTotalCost walks them in stored order and takes the first rule
     * that matches.
     */
    private JSONArray array_rules, array_seller_rules;
    private TextView back;
    private AppCompatButton btn_first_pay;
    private CheckBox cb_alert, cb_mercari_alert;
    private TextView detail_state_content, detail_state_title;
    /**
     * Parallel lists built from discount_set, one entry per tier in server order. Index i also
     * matches child i of linearLayout_discount_set. discount_max_limit_price_jpy starts as "",
     * meaning no upper bound, and only the link pairing in parseJson fills it.
     * discount_use_jptojp_list holds "true" or "false" as text.
     */
    private List<String> discount_event_link_list, discount_limit_price_jpy, discount_max_limit_price_jpy, discount_msg_list, discount_percent_list, discount_use_jptojp_list;
    private RelativeLayout expand_img1, expand_layout2;
    private ImageView expand_space_line;
    private RelativeLayout expand_title1;
    /**
     * first_total is subtotal plus service fee from the order block and only seeds the displayed
     * total. goods_price_tw starts as the server's goods_price_tw, and each setMathTotalCost
     * overwrites it with the discounted TWD subtotal that setTotalCost and the reward checks
     * subtract from.
     */
    private int first_total, goods_price_tw;
    private TextView hint1_1, hint1_2, hint1_3;
    private TextView hint2_1, hint2_2;
    private TextView hint4_1, hint5_1, hint6_1;
    private TextView hint7_1, hint7_2, hint7_3;
    private TextView hint8_1, hint8_2;
    /**
     * Order history entries in four lists that parseJson keeps the same length;
     * RecyclerViewAdapter_History reads them by position.
     */
    private List<String> history_addtime_List, history_author_List, history_content_List, history_title_List;
    private String id;
    private String isCancel;
    /**
     * Per-item data from the items array. parseJson appends to all of these together, so index i
     * is the same item in every list. Prices and quantities stay as text: the row watchers edit
     * the unit price and quantity lists in place, every recalculation parses them again, and the
     * same indices are posted as buy_id[i], quantity[i] and unit_price[i].
     */
    private List<String> items_buy_id_List, items_categoryidpath_List, items_categorypath_List, items_comment_List, items_img_List, items_itemcode_List, items_memo_List, items_modifiable_List, items_msg_List, items_ori_price_List, items_quantity_List, items_spec_List, items_title_List, items_unit_price_List, items_update_price_List, items_url_List;
    private TextView jp_info_count, jp_info_goods_price, jp_info_host, jp_info_i_transport, jp_info_order_encode_id, jp_info_partial, jp_info_repackage, jp_info_verified_datetime, jp_info_volume;
    private TextView jp_multipleShippingAgree, jp_order_alert;
    private TextView jp_order_coupon, jp_order_coupon_tv;
    private TextView jp_order_hint2_1, jp_order_hint2_2, jp_order_hint2_3;
    private TextView jp_order_mercari, jp_order_mercari_discount, jp_order_mercari_discount_tv, jp_order_mercari_discount_tv2, jp_order_mercari_tv, jp_order_mercari_tv2;
    private TextView jp_order_rakuma, jp_order_rakuma_tv, jp_order_rakuma_tv2;
    private TextView jp_order_reward;
    private TextView jp_order_threshold_discount, jp_order_threshold_discount_tv;
    private TextView jp_order_total2;
    private ToggleButton jp_order_volume1, jp_order_volume2;
    /**
     * TWD total before any typed reward. It is refreshed when the reward field gains focus, when
     * transport switches to "9", and when the membership or monthly events are parsed. The reward
     * watcher shows last minus the typed reward, so a stale last shows a stale total until
     * setTotalCost rewrites it.
     */
    private int last;
    private LinearLayout linearLayout_coupon, linearLayout_discount_set;
    // recyclerView
    private LinearLayoutManager mLayoutManager, mLayoutManager_history, mLayoutManager_transport;
    private NestedScrollView nestedScrollView;
    private TextView order_account;
    private RelativeLayout order_coupon_layout;
    private String order_encode_id;
    private TextView order_exchange_rate;
    private RelativeLayout order_mercari_discount_layout, order_mercari_layout;
    private ToggleButton order_multipleShipping1, order_multipleShipping2, order_oversea1, order_oversea2, order_oversea3, order_oversea4, order_partial1, order_partial2;
    private RelativeLayout order_rakuma_layout;
    private ToggleButton order_repackage1, order_repackage2;
    private TextView order_reward1;
    private EditText order_reward2;
    private TextView order_servicefee, order_servicefee_event;
    private RelativeLayout order_threshold_discount_layout;
    private TextView order_wonprice_event, order_wonprice_jp, order_wonprice_tw;
    private TextView orderlist_process;
    private LinearLayout process_layout1, process_layout2, process_layout3, process_layout4, process_layout5, process_layout6, process_layout7, process_layout8;
    private RelativeLayout process_long_line_layout2, process_long_line_layout3, process_long_line_layout4, process_long_line_layout5, process_long_line_layout6, process_long_line_layout7, process_long_line_layout8;
    private TextView process_tv1, process_tv2, process_tv3, process_tv4, process_tv5, process_tv6, process_tv7, process_tv8;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter_history, recyclerAdapter_transport;
    private RecyclerView recyclerView, recyclerView_history, recyclerView_transport;
    private RelativeLayout relativeLayout14, relativeLayout3_2, relativeLayout5_1, relativeLayout7_alert;
    private LinearLayout relativeLayout7_coupon;
    private RelativeLayout relativeLayout7_event2, relativeLayout7_event2_top, relativeLayout7_event4;
    private RelativeLayout relativeLayout9_event, relativeLayout9_event_bottom, relativeLayout9_event_top;
    private RelativeLayout relativeLayout_coupon_show_more, relativeLayout_jp_state, relativeLayout_mercari_alert;
    private RelativeLayout seller_threshold_discount_layout;
    private TextView seller_threshold_discount_tv, seller_threshold_discount_tv2;
    private String serviceFee;
    private ImageView space_line4_1;
    private TextView title3_event, title3_event2, title5_event, title5_event_hint, title5_event_link, title7_event_hint, title7_event_link, title9_event, title9_event_hint, title9_event_link;
    private TextView transport_co_name;
    private List<String> transport_date_List;
    private TextView transport_number;
    private List<String> transport_state_List;
    private List<RadioButton> use_coupon;
    /**
     * Coupon choices in parallel lists. Index 0 is a sentinel row that parseJson inserts before
     * the first server coupon (id "0", percent "0", kind ""), so server coupon n sits at index n.
     * use_coupon and use_coupon_view hold the RadioButton and row view that setCouponView builds
     * for each index.
     */
    private List<String> use_coupon_end_time, use_coupon_i_transport, use_coupon_id, use_coupon_img, use_coupon_limit_price, use_coupon_memo, use_coupon_percent, use_coupon_state, use_coupon_string;
    private List<View> use_coupon_view;
    private List<String> use_kind_id, use_limit_price, use_price_ceiling;
    /**
     * Groups thousands and prints no decimals. For example 12345.6 formats as 12,346 with
     * DecimalFormat's default HALF_EVEN rounding, in a locale that groups with commas.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Choices posted with the payment. Each starts as "" and only its toggle listener writes it,
     * so the pay click treats an empty value as not chosen. i_transport takes "1", "2", "6" or
     * "9". The *_default values hold the server's previous choice and are read once at the end of
     * parseJson to pick the starting toggles.
     */
    private String jp_info_seller = "", partial = "", i_transport = "", repackage = "", volume = "", multipleShippingAgree = "", i_transport_default = "", volume_default = "";
    private int use_reward = 0;
    private String edit_spec = "", edit_comment = "";
    /**
     * discount_event turns on the tiered JPY discounts. discount_percent is the multiplier applied
     * to each unit price, where 1.0 means no discount. setMathTotalCost recomputes it from the
     * tier lists on every call; the legacy discount_percent value can also set it directly.
     */
    private Boolean discount_event = false;
    private Double discount_percent = 1.0;
    private Boolean have_mercari_discount = false;
    /**
     * mercari_discount is the TWD amount from discountTagList entry 0 when that entry is a percent
     * discount. It is floor(JPY total × percent / 100), capped at mercari_discount_limit JPY when
     * that limit is positive, then converted. It is zero below mercari_thresholdJPY and for
     * transport "9".
     */
    private int mercari_discount = 0, mercari_discount_limit = 0, mercari_thresholdJPY = 0;
    private Double mercari_discount_percent = 0.0;
    private Boolean have_threshold_discount = false;
    /**
     * threshold_discount holds the TWD value of the first matching rule in array_rules.
     * threshold_thresholdJPY is the entry-level minimum JPY total; below it the amount is zero.
     */
    private int threshold_discount = 0, threshold_thresholdJPY = 0;
    /**
     * Type of discountTagList entry 0. Any value other than "thresholdDiscount" takes the percent
     * path, and a missing key keeps this starting value. seller_discountType plays the same role
     * for the later entries.
     */
    private String discountType = "percentOff";
    private Boolean have_mercari_cooperationSeller = false;
    /**
     * Percent discount read from the cooperationSeller object. setMathTotalCost recomputes
     * mercari_seller_discount from the JPY total on every call, so the server's orderDiscount
     * shown at parse time is replaced at once.
     */
    private int mercari_seller_discount = 0, mercari_seller_limit = 0;
    private Double mercari_seller_percent = 0.0;
    private Boolean have_rakuma_cooperationSeller = false;
    /**
     * Percent discount from a later discountTagList entry whose type is not thresholdDiscount. It
     * uses the same JPY cap, threshold and transport rules as mercari_discount.
     */
    private int rakuma_seller_discount = 0, rakuma_seller_limit = 0, rakuma_thresholdJPY = 0;
    private Double rakuma_seller_percent = 0.0;
    private Boolean have_seller_threshold_discount = false;
    private int seller_threshold_discount = 0, seller_threshold_thresholdJPY = 0;
    private String seller_discountType = "percentOff";
    private Boolean have_limit_price = false;
    /**
     * Set when the legacy discount block carries a price_jpy other than "0". The legacy event text
     * is hidden while the JPY item total is below limit_price_jpy.
     */
    private double limit_price_jpy = 0.0;
    private Boolean discount_event_rakuten = false;
    private Double discount_percent_rakuten = 1.0;
    private String discount_rakuten_msg = "";
    private int discount_limit_price = 0;
    /**
     * JPY-to-TWD multiplier from the order block. Every TWD amount here is the JPY amount times
     * this value, rounded down: 2000 JPY at 0.25 gives 500 TWD. While it is still 0.0, every
     * converted discount comes out as 0.
     */
    private Double exchange_rate = 0.0;
    /**
     * Set when the discount block has a usable service_msg. The transport toggles then set
     * serviceFee to "0" for codes 1, 2 and 6 and to "200" for code 9, replacing the server's
     * service_fee.
     */
    private Boolean event_service = false;
    /**
     * The selected coupon, copied from the use_* lists by the row listeners. coupon_id "" means
     * nothing has been picked and the pay click refuses; "0" means the no-coupon row. Percent,
     * limit and ceiling stay as text and setMathTotalCost parses them.
     */
    private String coupon_id = "";
    private Boolean have_coupon = false;
    private String coupon_percent = "0";
    private String coupon_limit_price = "0";
    private int coupon_price = 0;
    /**
     * Becomes true the first time a coupon with a usable percent is checked; nothing here sets it
     * back to false. While it is true, changeCouponUse resets the typed reward to 0 and reruns the
     * totals on every coupon change.
     */
    private Boolean have_coupon_discount = false;
    private String coupon_kind_id = "";
    private String coupon_price_ceiling = "0";
    /**
     * Membership-day feedback event: the flag, plus the reward amounts that
     * setEvent_membersday_feedback_price_msg shows for totals of at least 5000, 10000 and 20000
     * TWD.
     */
    private Boolean membersday_feedback_price_msg = false;
    private String membersday_reward_5000 = "";
    private String membersday_reward_10000 = "";
    private String membersday_reward_20000 = "";
    private String mmsGrade = "";
    /**
     * Monthly reward event. msg_less and msg_pass are templates whose :price, :reward and :date
     * placeholders set_month_msg fills.
     */
    private Boolean month_reward = false;
    private String title = "";
    private String msg_less = "";
    private String msg_pass = "";
    private String reward_set_20000 = "", reward_set_10000 = "", reward_set_5000 = "";
    private String month_date = "";
    private Boolean jpShoppingPreorder = false;
    /**
     * Answer from the pre-order dialog, "1" or "0". It stays "" until a dialog button is tapped,
     * and it is posted only when jpShoppingPreorder is true and the value is non-empty.
     */
    private String pre_order = "";
    private Boolean have_mms = false;
    private String paymentToken = "";
    /**
     * Open state of the collapsible expand_layout2 section. It starts open, and each toggle tap
     * flips it as the animation starts.
     */
    private boolean isExpanded1 = true;
    private boolean isMercari = false;
    /**
     * Blocks payment while true. The pay click recomputes it from cb_mercari_alert only when
     * isMercari is true, so for other orders it stays false.
     */
    private boolean mercariNeedCheck = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme has to be applied before setContentView inflates the layout; otherwise the
        // views would take the theme declared for the activity instead.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_order_return);
        // Runs only when BaseConfig.TEST_MODE is set, and before any request below is queued.
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        // The caller must pass extras carrying order_encode_id and isCancel; without extras
        // getExtras() returns null and the next line throws. order_encode_id is later sent with
        // every order request, and isCancel only with order_detail.
        Bundle extras = getIntent().getExtras();
        order_encode_id = extras.getString("order_encode_id");
        isCancel = extras.getString("isCancel");
        Log.i(TAG, "order_encode_id:" + order_encode_id);
        // Views are looked up before listeners are attached because initListener dereferences
        // them. Data loads last so that parseJson can fire those listeners when it sets the
        // default toggles.
        initView();
        initListener();
        // Without a stored login id the screen stays up with empty views: no list is created and
        // no request is made.
        if (checkLogin()) {
            initData();
            getDataInfo();
        }
    }

    private void initView() {
        nestedScrollView = findViewById(R.id.nestedScrollView);
        detail_state_title = findViewById(R.id.detail_state_title);
        detail_state_content = findViewById(R.id.detail_state_content);

        relativeLayout_jp_state = findViewById(R.id.relativeLayout_jp_state);
        jp_info_verified_datetime = findViewById(R.id.jp_info_verified_datetime);
        jp_info_order_encode_id = findViewById(R.id.jp_info_order_encode_id);
        jp_info_host = findViewById(R.id.jp_info_host);
        jp_info_count = findViewById(R.id.jp_info_count);
        jp_info_goods_price = findViewById(R.id.jp_info_goods_price);
        jp_info_partial = findViewById(R.id.jp_info_partial);
        jp_info_volume = findViewById(R.id.jp_info_volume);
        jp_info_repackage = findViewById(R.id.jp_info_repackage);
        jp_info_i_transport = findViewById(R.id.jp_info_i_transport);
        transport_co_name = findViewById(R.id.transport_co_name);
        transport_number = findViewById(R.id.transport_number);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView_history = findViewById(R.id.recyclerView_history);
        recyclerView_transport = findViewById(R.id.recyclerView_transport);
        relativeLayout3_2 = findViewById(R.id.relativeLayout3_2);
        space_line4_1 = findViewById(R.id.space_line4_1);
        relativeLayout5_1 = findViewById(R.id.relativeLayout5_1);

        // Inside the NestedScrollView the three lists leave scrolling to the outer view, so they
        // lay out all their rows and move with the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView_history.setNestedScrollingEnabled(false);
        recyclerView_transport.setNestedScrollingEnabled(false);

        order_reward1 = findViewById(R.id.order_reward1);
        order_reward2 = findViewById(R.id.order_reward2);
        order_account = findViewById(R.id.order_account);
        order_exchange_rate = findViewById(R.id.order_exchange_rate);
        order_wonprice_tw = findViewById(R.id.order_wonprice_tw);
        order_wonprice_jp = findViewById(R.id.order_wonprice_jp);
        order_servicefee = findViewById(R.id.order_servicefee);
        jp_order_reward = findViewById(R.id.jp_order_reward);
        jp_order_total2 = findViewById(R.id.jp_order_total2);
        order_partial1 = findViewById(R.id.order_partial1);
        order_partial2 = findViewById(R.id.order_partial2);
        jp_order_volume1 = findViewById(R.id.jp_order_volume1);
        jp_order_volume2 = findViewById(R.id.jp_order_volume2);
        order_oversea1 = findViewById(R.id.order_oversea1);
        order_oversea2 = findViewById(R.id.order_oversea2);
        order_oversea3 = findViewById(R.id.order_oversea3);
        order_oversea4 = findViewById(R.id.order_oversea4);
        order_repackage1 = findViewById(R.id.order_repackage1);
        order_repackage2 = findViewById(R.id.order_repackage2);
        btn_first_pay = findViewById(R.id.btn_first_pay);

        jp_order_hint2_1 = findViewById(R.id.jp_order_hint2_1);
        jp_order_hint2_2 = findViewById(R.id.jp_order_hint2_2);
        jp_order_hint2_3 = findViewById(R.id.jp_order_hint2_3);

        order_servicefee_event = findViewById(R.id.order_servicefee_event);
        order_wonprice_event = findViewById(R.id.order_wonprice_event);
        linearLayout_discount_set = findViewById(R.id.linearLayout_discount_set);

        //折扣
        order_mercari_layout = findViewById(R.id.order_mercari_layout);
        jp_order_mercari_tv = findViewById(R.id.jp_order_mercari_tv);
        jp_order_mercari_tv2 = findViewById(R.id.jp_order_mercari_tv2);
        jp_order_mercari = findViewById(R.id.jp_order_mercari);
        order_rakuma_layout = findViewById(R.id.order_rakuma_layout);
        jp_order_rakuma_tv = findViewById(R.id.jp_order_rakuma_tv);
        jp_order_rakuma_tv2 = findViewById(R.id.jp_order_rakuma_tv2);
        jp_order_rakuma = findViewById(R.id.jp_order_rakuma);
        seller_threshold_discount_layout = findViewById(R.id.seller_threshold_discount_layout);
        seller_threshold_discount_tv = findViewById(R.id.seller_threshold_discount_tv);
        seller_threshold_discount_tv2 = findViewById(R.id.seller_threshold_discount_tv2);
        order_mercari_discount_layout = findViewById(R.id.order_mercari_discount_layout);
        jp_order_mercari_discount_tv = findViewById(R.id.jp_order_mercari_discount_tv);
        jp_order_mercari_discount_tv2 = findViewById(R.id.jp_order_mercari_discount_tv2);
        jp_order_mercari_discount = findViewById(R.id.jp_order_mercari_discount);

        order_threshold_discount_layout = findViewById(R.id.order_threshold_discount_layout);
        jp_order_threshold_discount_tv = findViewById(R.id.jp_order_threshold_discount_tv);

        jp_order_threshold_discount = findViewById(R.id.jp_order_threshold_discount);

        cb_mercari_alert = findViewById(R.id.cb_mercari_alert);
        relativeLayout_mercari_alert = findViewById(R.id.relativeLayout_mercari_alert);


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //折扣EVENT5
        relativeLayout14 = findViewById(R.id.relativeLayout14);
        //餐車5
        relativeLayout7_event2 = findViewById(R.id.relativeLayout7_event2);
        relativeLayout7_event2_top = findViewById(R.id.relativeLayout7_event2_top);
        title5_event_link = findViewById(R.id.title5_event_link);
        title5_event_hint = findViewById(R.id.title5_event_hint);
        title5_event = findViewById(R.id.title5_event);
        relativeLayout7_coupon = findViewById(R.id.relativeLayout7_coupon);
        linearLayout_coupon = findViewById(R.id.linearLayout_coupon);
        relativeLayout_coupon_show_more = findViewById(R.id.relativeLayout_coupon_show_more);
        order_coupon_layout = findViewById(R.id.order_coupon_layout);
        jp_order_coupon = findViewById(R.id.jp_order_coupon);
        jp_order_coupon_tv = findViewById(R.id.jp_order_coupon_tv);
        //折扣EVENT7

        relativeLayout7_event4 = findViewById(R.id.relativeLayout7_event4);
        title7_event_link = findViewById(R.id.title7_event_link);
        title7_event_hint = findViewById(R.id.title7_event_hint);

        relativeLayout7_alert = findViewById(R.id.relativeLayout7_alert);
        cb_alert = findViewById(R.id.cb_alert);
        jp_order_alert = findViewById(R.id.jp_order_alert);

        jp_multipleShippingAgree = findViewById(R.id.jp_multipleShippingAgree);
        order_multipleShipping1 = findViewById(R.id.order_multipleShipping1);
        order_multipleShipping2 = findViewById(R.id.order_multipleShipping2);


        //折扣EVENT3
        title3_event = findViewById(R.id.title3_event);
        title3_event2 = findViewById(R.id.title3_event2);
        //餐車9
        relativeLayout9_event = findViewById(R.id.relativeLayout9_event);
        relativeLayout9_event_top = findViewById(R.id.relativeLayout9_event_top);
        relativeLayout9_event_bottom = findViewById(R.id.relativeLayout9_event_bottom);
        title9_event = findViewById(R.id.title9_event);
        title9_event_hint = findViewById(R.id.title9_event_hint);
        title9_event_link = findViewById(R.id.title9_event_link);


        process_tv1 = findViewById(R.id.process_tv1);
        process_tv2 = findViewById(R.id.process_tv2);
        process_tv3 = findViewById(R.id.process_tv3);
        process_tv4 = findViewById(R.id.process_tv4);
        process_tv5 = findViewById(R.id.process_tv5);
        process_tv6 = findViewById(R.id.process_tv6);
        process_tv7 = findViewById(R.id.process_tv7);
        process_tv8 = findViewById(R.id.process_tv8);
        hint1_1 = findViewById(R.id.hint1_1);
        hint1_2 = findViewById(R.id.hint1_2);
        hint1_3 = findViewById(R.id.hint1_3);
        hint2_1 = findViewById(R.id.hint2_1);
        hint2_2 = findViewById(R.id.hint2_2);
        hint4_1 = findViewById(R.id.hint4_1);
        hint5_1 = findViewById(R.id.hint5_1);
        hint6_1 = findViewById(R.id.hint6_1);
        hint7_1 = findViewById(R.id.hint7_1);
        hint7_2 = findViewById(R.id.hint7_2);
        hint7_3 = findViewById(R.id.hint7_3);
        hint8_1 = findViewById(R.id.hint8_1);
        hint8_2 = findViewById(R.id.hint8_2);
        // Paint.setFlags replaces the whole flag set, so each underline call also drops
        // anti-aliasing. The setAntiAlias(true) calls that follow put it back and must stay after
        // these lines.
        hint1_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint1_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint1_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint2_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint2_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint4_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint5_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint6_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint7_3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint8_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線
        hint8_2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下底線

        hint1_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint1_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint1_3.getPaint().setAntiAlias(true); //抗鋸齒
        hint2_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint2_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint4_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint5_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint6_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_2.getPaint().setAntiAlias(true); //抗鋸齒
        hint7_3.getPaint().setAntiAlias(true); //抗鋸齒
        hint8_1.getPaint().setAntiAlias(true); //抗鋸齒
        hint8_2.getPaint().setAntiAlias(true); //抗鋸齒

        process_layout1 = findViewById(R.id.process_layout1);
        process_layout2 = findViewById(R.id.process_layout2);
        process_long_line_layout2 = findViewById(R.id.process_long_line_layout2);
        process_layout3 = findViewById(R.id.process_layout3);
        process_long_line_layout3 = findViewById(R.id.process_long_line_layout3);
        process_layout4 = findViewById(R.id.process_layout4);
        process_long_line_layout4 = findViewById(R.id.process_long_line_layout4);
        process_layout5 = findViewById(R.id.process_layout5);
        process_long_line_layout5 = findViewById(R.id.process_long_line_layout5);
        process_layout6 = findViewById(R.id.process_layout6);
        process_long_line_layout6 = findViewById(R.id.process_long_line_layout6);
        process_layout7 = findViewById(R.id.process_layout7);
        process_long_line_layout7 = findViewById(R.id.process_long_line_layout7);
        process_layout8 = findViewById(R.id.process_layout8);
        process_long_line_layout8 = findViewById(R.id.process_long_line_layout8);

        // The eight process tabs form an accordion. Tapping a tab whose panel is open closes it;
        // tapping a closed one opens it and hides every other panel. Panels 2 to 8 each have a
        // long connector line that is shown and hidden with them; panel 1 has none, so only its
        // own panel toggles here.
        process_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout1.getVisibility() == View.VISIBLE) {
                    process_layout1.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.VISIBLE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        // Same accordion rule as tab 1, with this tab's connector line following its panel.
        process_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout2.getVisibility() == View.VISIBLE) {
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.VISIBLE);
                    process_long_line_layout2.setVisibility(View.VISIBLE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        // Same accordion rule; only panel 3 and its line stay open.
        process_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout3.getVisibility() == View.VISIBLE) {
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.VISIBLE);
                    process_long_line_layout3.setVisibility(View.VISIBLE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout4.getVisibility() == View.VISIBLE) {
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.VISIBLE);
                    process_long_line_layout4.setVisibility(View.VISIBLE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout5.getVisibility() == View.VISIBLE) {
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.VISIBLE);
                    process_long_line_layout5.setVisibility(View.VISIBLE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });

        process_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout6.getVisibility() == View.VISIBLE) {
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.VISIBLE);
                    process_long_line_layout6.setVisibility(View.VISIBLE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout7.getVisibility() == View.VISIBLE) {
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.VISIBLE);
                    process_long_line_layout7.setVisibility(View.VISIBLE);
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                }
            }
        });
        process_tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (process_layout8.getVisibility() == View.VISIBLE) {
                    process_layout8.setVisibility(View.GONE);
                    process_long_line_layout8.setVisibility(View.GONE);
                } else {
                    process_layout1.setVisibility(View.GONE);
                    process_layout2.setVisibility(View.GONE);
                    process_long_line_layout2.setVisibility(View.GONE);
                    process_layout3.setVisibility(View.GONE);
                    process_long_line_layout3.setVisibility(View.GONE);
                    process_layout4.setVisibility(View.GONE);
                    process_long_line_layout4.setVisibility(View.GONE);
                    process_layout5.setVisibility(View.GONE);
                    process_long_line_layout5.setVisibility(View.GONE);
                    process_layout6.setVisibility(View.GONE);
                    process_long_line_layout6.setVisibility(View.GONE);
                    process_layout7.setVisibility(View.GONE);
                    process_long_line_layout7.setVisibility(View.GONE);
                    process_layout8.setVisibility(View.VISIBLE);
                    process_long_line_layout8.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each underlined hint opens a fixed help page under BaseConfig.getDomain() in
        // ItemWebviewNoClickActivity; only the page parameter differs between the hints.
        hint1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202001");
                startActivity(intent);
            }
        });
        hint1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103006");
                startActivity(intent);
            }
        });
        hint1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302006");
                startActivity(intent);
            }
        });
        hint2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103007");
                startActivity(intent);
            }
        });
        hint2_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        hint4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202008");
                startActivity(intent);
            }
        });
        hint5_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103008");
                startActivity(intent);
            }
        });
        hint6_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=103009");
                startActivity(intent);
            }
        });
        hint7_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=202004");
                startActivity(intent);
            }
        });
        hint7_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=200");
                startActivity(intent);
            }
        });
        hint7_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=305006");
                startActivity(intent);
            }
        });
        hint8_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302018");
                startActivity(intent);
            }
        });
        hint8_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=402000");
                startActivity(intent);
            }
        });
        // Collapse animation: slides the section up by a tenth of its own height over 300 ms. The
        // view is set GONE only when the animation ends, so the slide stays visible.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);

        // Expand animation, the mirror of the collapse: from a tenth of the height above back to
        // rest, over the same 300 ms.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_space_line = findViewById(R.id.expand_space_line);

        expand_layout2 = findViewById(R.id.expand_layout2);
        // Visibility and arrow angle are initialised from isExpanded1 so that the view state and
        // the flag agree before the first tap.
        expand_layout2.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);

        expand_img1.setRotation(isExpanded1 ? 180 : 0);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction comes from the view's visibility, not from isExpanded1. Collapsing
                // starts the animation and hides the view and divider in onAnimationEnd. Expanding
                // makes them visible first and then animates, because a GONE view would not draw
                // the animation.
                if(expand_layout2.getVisibility() == View.VISIBLE){
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();
                    // The listener is set on the shared mHiddenAction on every collapse, replacing
                    // the previous one.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expand_layout2.setVisibility(View.GONE);
                            expand_space_line.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    expand_layout2.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                }else{
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();
                    expand_layout2.setVisibility(View.VISIBLE);
                    expand_space_line.setVisibility(View.VISIBLE);
                    expand_layout2.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

    }

    /*
     * Listener setup for the order form: toggle groups for shipping options, focus and text
     * handling for the reward field, the pay button validation, and the alert touch handlers.
     */
    private void initListener() {
        // Each option pair behaves like a radio group. Checking one records its code and unchecks
        // its partner; the partner's listener then sees isChecked false with this one checked and
        // does nothing. Unchecking the only checked button re-checks it, so a chosen pair never
        // ends with neither checked. parseJson never sets multipleShippingAgree, so it stays ""
        // until the user taps one of these two.
        order_multipleShipping1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    multipleShippingAgree = "0";
                    order_multipleShipping2.setChecked(false);
                } else {
                    if (!order_multipleShipping2.isChecked()) {
                        order_multipleShipping1.setChecked(true);
                    }
                }
            }
        });
        order_multipleShipping2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    multipleShippingAgree = "1";
                    order_multipleShipping1.setChecked(false);
                } else {
                    if (!order_multipleShipping1.isChecked()) {
                        order_multipleShipping2.setChecked(true);
                    }
                }
            }
        });
        // Repackage pair under the same radio rule; repackage becomes "0" or "1".
        order_repackage1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    repackage = "0";
                    order_repackage2.setChecked(false);
                } else {
                    if (!order_repackage2.isChecked()) {
                        order_repackage1.setChecked(true);
                    }
                }
            }
        });
        order_repackage2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    repackage = "1";
                    order_repackage1.setChecked(false);
                } else {
                    if (!order_repackage1.isChecked()) {
                        order_repackage2.setChecked(true);
                    }
                }
            }
        });
        // Transport code "1". The four transport toggles form one radio group with the same
        // re-check rule. Codes 1, 2 and 6 show the reward row and the event rows, and each flagged
        // discount reruns setMathTotalCost, which applies or drops it by the JPY thresholds.
        // Because each branch calls it on its own, one switch can run setMathTotalCost several
        // times.
        order_oversea1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "1";
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint1));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setVisibility(View.GONE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    // With a service event the fee is waived for this transport. setTotalCost only
                    // reads the stored discount fields, so it is enough here.
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }

                    // Rebuilding the coupon rows filters them by the new transport code and also
                    // clears the current coupon choice, so a coupon must be picked again before
                    // paying.
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    // The membership message is recomputed from the total text with the currency
                    // suffix removed; that text must still be a plain integer for the parse to
                    // succeed.
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);

                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea2.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea1.setChecked(true);
                    }
                }
            }
        });
        // Transport code "2": the same steps as code "1", with a second hint line shown.
        order_oversea2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "2";
                    order_oversea1.setChecked(false);
                    order_oversea3.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint2));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_hint1));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }

                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea3.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea2.setChecked(true);
                    }
                }
            }
        });
        // Transport code "6": the same steps as code "1", with its own hint text.
        order_oversea3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "6";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea4.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint3));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setVisibility(View.GONE);
                    jp_order_hint2_3.setVisibility(View.GONE);
                    relativeLayout14.setVisibility(View.VISIBLE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        serviceFee = "0";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.VISIBLE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea4.isChecked()) {
                        order_oversea3.setChecked(true);
                    }
                }
            }
        });
        // Transport code "9". Unlike the other codes it hides the reward row and the event rows,
        // and setMathTotalCost skips every discount and the coupon for this code. With a service
        // event, the fee "200" replaces the waiver.
        order_oversea4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    i_transport = "9";
                    order_oversea1.setChecked(false);
                    order_oversea2.setChecked(false);
                    order_oversea3.setChecked(false);
                    jp_order_hint2_1.setText(getString(R.string.order_hint4));
                    jp_order_hint2_1.setVisibility(View.VISIBLE);
                    jp_order_hint2_2.setText(getString(R.string.order_hint5));
                    jp_order_hint2_2.setVisibility(View.VISIBLE);
                    jp_order_hint2_3.setText(getString(R.string.order_hint6));
                    jp_order_hint2_3.setVisibility(View.VISIBLE);
                    // The reward is cleared first. last becomes the current total plus the typed
                    // reward: a total of 9300 with 500 typed gives 9800. Setting the field to "0"
                    // then fires its watcher, which writes last minus 0 back as the total, so last
                    // must be computed before the setText.
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    } else {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                    }
                    order_reward2.setText("0");
                    relativeLayout14.setVisibility(View.GONE);
                    if (event_service) {
                        order_servicefee_event.setVisibility(View.GONE);
                        serviceFee = "200";
                        setTotalCost();
                    }
                    if (have_mercari_discount) {
                        order_mercari_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_threshold_discount) {
                        order_threshold_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_rakuma_cooperationSeller) {
                        order_rakuma_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (have_seller_threshold_discount) {
                        seller_threshold_discount_layout.setVisibility(View.GONE);
                        setMathTotalCost();
                    }
                    if (discount_event) {
                        setMathTotalCost();
                    }
                    if (have_coupon) {
                        setCouponView(i_transport);
                        setTotalCost();
                    }
                    if (membersday_feedback_price_msg) {
                        relativeLayout7_event4.setVisibility(View.GONE);
                    }
                    if (month_reward) {
                        relativeLayout7_event2.setVisibility(View.GONE);
                    }
                    if (discount_event_rakuten) {
                        setMathTotalCost();
                    }
                    if (have_mms) {
                        relativeLayout9_event.setVisibility(View.GONE);
                    }
                } else {
                    if (!order_oversea1.isChecked() && !order_oversea2.isChecked() && !order_oversea3.isChecked()) {
                        order_oversea4.setChecked(true);
                    }
                }
            }
        });
        // Partial-shipment pair under the same radio rule; partial becomes "0" or "1".
        order_partial1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partial = "0";
                    order_partial2.setChecked(false);
                } else {
                    if (!order_partial2.isChecked()) {
                        order_partial1.setChecked(true);
                    }
                }
            }
        });
        order_partial2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partial = "1";
                    order_partial1.setChecked(false);
                } else {
                    if (!order_partial1.isChecked()) {
                        order_partial2.setChecked(true);
                    }
                }
            }
        });
        // Volume pair under the same radio rule; volume becomes "0" or "1".
        jp_order_volume1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    volume = "0";
                    jp_order_volume2.setChecked(false);
                } else {
                    if (!jp_order_volume2.isChecked()) {
                        jp_order_volume1.setChecked(true);
                    }
                }
            }
        });
        jp_order_volume2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    volume = "1";
                    jp_order_volume1.setChecked(false);
                } else {
                    if (!jp_order_volume1.isChecked()) {
                        jp_order_volume2.setChecked(true);
                    }
                }
            }
        });
        // On focus the reward ceiling is fixed. last becomes the payable total before reward, and
        // the filter's upper bound becomes the smaller of last and the reward balance. Example:
        // the total shows 9300 with 500 typed, so last is 9800; a balance of 12000 caps input at
        // 9800, and a balance of 3000 caps it at 3000. Reward must be non-null here.
        order_reward2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (order_reward2.getText().toString().length() == 0) {
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                        // With a coupon applied, the pre-reward total is also recomputed from the
                        // stored fields and the smaller value is kept, so an out-of-date displayed
                        // total cannot raise the ceiling.
                        if (have_coupon_discount && coupon_price > 0) {
                            int temp2 = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            if (temp2 < last) {
                                last = temp2;
                            }
                        }
                        // Reward is compared as a double but handed to the filter as its original
                        // text.
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    } else {
                        // With text already typed, that amount is added back to the shown total,
                        // so the ceiling comes from the pre-reward amount and not from the already
                        // reduced one.
                        last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), "")) + Integer.parseInt(order_reward2.getText().toString());
                        if (have_coupon_discount && coupon_price > 0) {
                            int temp2 = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            if (temp2 < last) {
                                last = temp2;
                            }
                        }
                        if (Double.parseDouble(Reward) > last) {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", last + "")});
                        } else {
                            order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", Reward)});
                        }
                    }
                }
            }
        });
        order_reward2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rewrites the displayed total as last minus the typed reward: last
                // 9800 with 500 typed shows 9300. Clearing the field shows last. Both event
                // messages then follow the new total.
                if (order_reward2.getText().toString().length() > 0) {
                    jp_order_reward.setText("- " + order_reward2.getText().toString() + getString(R.string.category_nt_dollar));
                    // Parsing as a double and casting to int truncates any fraction toward zero.
                    int temp2 = (int) (last - Double.parseDouble(order_reward2.getText().toString()));
                    jp_order_total2.setText(temp2 + getString(R.string.category_nt_dollar));
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);

                    }
                } else {
                    jp_order_reward.setText("");
                    jp_order_total2.setText(last + getString(R.string.category_nt_dollar));
                    if (membersday_feedback_price_msg) {
                        setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    }
                    if (month_reward) {
                        set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);

                    }
                }
            }
        });
        // Pay flow: the checks run in a fixed order, and the first failure shows its hint and
        // stops. Only when all pass is the reward read, the field unfocused, all_total computed
        // from the same terms as setTotalCost, and the recheck_pay request sent.
        btn_first_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox decides the block only for orders flagged isMercari.
                if (isMercari) {
                    if (cb_mercari_alert.isChecked()) {
                        mercariNeedCheck = false;
                    } else {
                        mercariNeedCheck = true;
                    }
                }
                if (mercariNeedCheck) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title9_hint), Toast.LENGTH_LONG).show();
                } else if (multipleShippingAgree.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title5_hint), Toast.LENGTH_LONG).show();
                } else if (i_transport.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title1_hint), Toast.LENGTH_LONG).show();
                } else if (partial.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title2_hint), Toast.LENGTH_LONG).show();
                } else if (volume.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title3_hint), Toast.LENGTH_LONG).show();
                } else if (repackage.length() == 0) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_order_title4_hint), Toast.LENGTH_LONG).show();
                } else if (have_coupon && coupon_id.equals("")) {
                    Toast.makeText(JpOrderReturnActivity.this, getString(R.string.order_title7_hint), Toast.LENGTH_LONG).show();
                } else {
                    if (order_reward2.getText().toString().length() > 0) {
                        // Integer.valueOf needs whole-number reward text; an empty field counts as
                        // 0.
                        use_reward = Integer.valueOf(order_reward2.getText().toString());
                    } else {
                        use_reward = 0;
                    }
                    // Clearing focus ends editing of the reward field; any exception it raises is
                    // ignored so the payment still proceeds.
                    try {
                        if (order_reward2.hasFocus()) {
                            order_reward2.clearFocus();
                        }
                    } catch (Exception e) {
                    }
                    // Example: goods 10000, fee 100, reward 500 and coupon 300 with no other
                    // discounts give total_pay 9300, the same value setTotalCost displays.
                    all_total = goods_price_tw + Integer.valueOf(serviceFee) - use_reward - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                    getPayDataInfo();
                }
            }
        });
        // The touch listeners open a dialog on finger-up and return false, so the view still
        // handles the tap normally. The dialog's yes and no buttons then set the checkbox
        // explicitly, overriding whatever the tap did.
        jp_order_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) showAlert();
                return false;
            }
        });
        cb_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) showAlert();
                return false;
            }
        });
        cb_mercari_alert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) showMercariAlert();
                return false;
            }
        });
    }

    //the main dialog for the japan alerts
    private void showAlert(){
        // Pre-order confirmation. Yes records pre_order "1" and checks cb_alert; no records "0"
        // and unchecks it. If the dialog is dismissed without a button, cb_alert keeps the state
        // the tap gave it and pre_order is unchanged.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        // The help link inside the dialog opens a help page without closing the dialog.
        TextView alert3_1 = dialog.findViewById(R.id.alert3_1);
        alert3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=302001");
                startActivity(intent);
            }
        });

        RelativeLayout layout_no = dialog.findViewById(R.id.layout_no);
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_order = "0";
                cb_alert.setChecked(false);
                dialog.dismiss();
            }
        });
        RelativeLayout layout_yes = dialog.findViewById(R.id.layout_yes);
        layout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pre_order = "1";
                cb_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }
    //the japan alert for mercari
    private void showMercariAlert(){
        // Agreement dialog for isMercari orders. Its buttons only set cb_mercari_alert, which the
        // pay click reads.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.jp_order_mercari_hint_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();


        RelativeLayout layout_no = dialog.findViewById(R.id.layout_no);
        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cb_mercari_alert.setChecked(false);
                dialog.dismiss();
            }
        });
        RelativeLayout layout_yes = dialog.findViewById(R.id.layout_yes);
        layout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cb_mercari_alert.setChecked(true);
                dialog.dismiss();
            }
        });
    }
    //Set the final calculation for the order price and service fees.
    private void setTotalCost() {
        // Display-only total from stored fields. Nothing is recomputed here, so callers that
        // change prices, transport or coupon must run setMathTotalCost first. An empty reward
        // field counts as 0, and non-integer text throws NumberFormatException.
        if(order_reward2.getText().toString().length()>0){
            use_reward = Integer.valueOf(order_reward2.getText().toString());
        }else
            use_reward =0;

        // The fee label is rewritten on every call because transport switches can change
        // serviceFee.
        order_servicefee.setText(serviceFee + " " + getString(R.string.category_nt_dollar));

        //Calculate the order total by adding item price and service fee,
        //then subtracting the reward points, coupon, seller, mercari and threshold discount amounts.
        jp_order_total2.setText(goods_price_tw+Integer.valueOf(serviceFee)
                -use_reward-coupon_price
                - mercari_seller_discount-mercari_discount-threshold_discount
                - rakuma_seller_discount-seller_threshold_discount+ getString(R.string.category_nt_dollar));

        }


    /**
     * Recomputes every price-dependent amount from the item lists and current selections. It
     * writes mercari_seller_discount, rakuma_seller_discount, seller_threshold_discount,
     * mercari_discount, threshold_discount, discount_percent, coupon_price and goods_price_tw,
     * updates each discount row and both subtotal labels, then calls setTotalCost and refreshes
     * the event messages. Threshold and limit checks compare the undiscounted JPY total, while the
     * displayed subtotal uses the tier multiplier.
     */
    private void setMathTotalCost() {

        Double total = Double.valueOf("0"); //日圓價格
        Double total_tw = Double.valueOf("0"); //台幣價格
        Double total_coupon_tw = Double.valueOf("0"); //優惠券 台幣
        Double total_coupon_jp = Double.valueOf("0"); //優惠券 日圓

        // The coupon percent is stored as a whole number, so "10" becomes 0.1. Limit and ceiling
        // are JPY amounts; on the kind "10"/"11" path a ceiling of 0 means no cap.
        Double double_coupon_percent = Double.valueOf(coupon_percent) / 100;
        Double double_coupon_limit = Double.valueOf(coupon_limit_price);
        Double double_coupon_ceiling = Double.valueOf(coupon_price_ceiling);
        Log.i("telnotor_debug", "double_coupon_percent :" + double_coupon_percent);
        Log.i("telnotor_debug", "double_coupon_limit :" + double_coupon_limit);
        Log.i("telnotor_debug", "coupon_kind_id :" + coupon_kind_id);
        Log.i("telnotor_debug", "double_coupon_ceiling :" + double_coupon_ceiling);

        // total is the undiscounted JPY sum, and total_tw sums per-item TWD values that are each
        // rounded down. One item at 1000 JPY × 2 with rate 0.25 gives total 2000 and total_tw 500.
        // Two items at 3 JPY each with rate 0.5 give 1 + 1 = 2 TWD, not 3.
        for (int i = 0; i < items_unit_price_List.size(); i++) {
            total = total + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
            total_tw = total_tw + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);
        }

        //賣場合作賣家優惠
        if (have_mercari_cooperationSeller) {
            // Percent of the JPY total, rounded down, capped at mercari_seller_limit JPY when that
            // limit is positive, then converted. Example: a total of 2000 at 5% is 100 JPY; a
            // limit of 80 makes it 80, which at rate 0.25 is 20 TWD. This discount has no
            // threshold or transport check.
            Double mercari_seller_total_a = Math.floor(total * (mercari_seller_percent / 100));
            if (mercari_seller_limit > 0 && mercari_seller_total_a > mercari_seller_limit) {
                mercari_seller_total_a = Double.valueOf(mercari_seller_limit);
            }
            mercari_seller_discount = (int) Math.floor(mercari_seller_total_a * exchange_rate);
            //賣場折扣活動
            jp_order_mercari.setText("台幣-" + mercari_seller_discount + "元");
        }
        //樂瑪合作賣家優惠
        if (have_rakuma_cooperationSeller && total >= rakuma_thresholdJPY && !i_transport.equals("9")) {
            // Same cap rule as above, applied only when the JPY total reaches rakuma_thresholdJPY
            // and transport is not "9". Otherwise the discount resets to 0 and its row is hidden,
            // so switching transport back and forth toggles it.
            Double rakuma_seller_total_a = Math.floor(total * (rakuma_seller_percent / 100));
            if (rakuma_seller_limit > 0 && rakuma_seller_total_a > rakuma_seller_limit) {
                rakuma_seller_total_a = Double.valueOf(rakuma_seller_limit);
            }
            rakuma_seller_discount = (int) Math.floor(rakuma_seller_total_a * exchange_rate);
            jp_order_rakuma.setText("台幣-" + rakuma_seller_discount + "元");
            order_rakuma_layout.setVisibility(View.VISIBLE);
        }else{ rakuma_seller_discount = 0; order_rakuma_layout.setVisibility(View.GONE);}
        //賣家滿額折扣 (取第一個符合的規則)
        if (have_seller_threshold_discount && total >= seller_threshold_thresholdJPY && !i_transport.equals("9")) {

            // Rules are checked in stored order, and the first one whose thresholdJPY the total
            // reaches wins; a matching rule with neither discountJPY nor discountPercentOff is
            // skipped. Example: rules [5000 → 500 JPY, 2000 → 10%] with a total of 3000 pick the
            // second rule, 300 JPY, which at rate 0.25 is 75 TWD. When no rule matches, the
            // discount becomes 0 but the row stays visible.
            Double seller_rules_a = 0.0;
            try {
                for (int i = 0; i < array_seller_rules.length(); i++) {
                    if (total >= Double.valueOf(array_seller_rules.getJSONObject(i).getString("thresholdJPY"))) {
                        if (array_seller_rules.getJSONObject(i).has("discountJPY")) {
                            seller_rules_a = Double.valueOf(array_seller_rules.getJSONObject(i).getString("discountJPY"));
                            break;
                        } else if (array_seller_rules.getJSONObject(i).has("discountPercentOff")) {
                            seller_rules_a = Math.floor(total * (Double.valueOf(array_seller_rules.getJSONObject(i).getString("discountPercentOff")) / 100));
                            break;
                        }

                    }

                }
                // A malformed rule throws JSONException before this line, which leaves the
                // previous discount value and row state in place.
                seller_threshold_discount = (int) Math.floor(seller_rules_a * exchange_rate);
                seller_threshold_discount_tv2.setText("台幣-" + seller_threshold_discount + "元");
                seller_threshold_discount_layout.setVisibility(View.VISIBLE);

            } catch (JSONException e) {
            }
        }else{seller_threshold_discount = 0;seller_threshold_discount_layout.setVisibility(View.GONE);}
        //賣場滿額折扣
        if (have_mercari_discount) {
            // Percent discount from discountTagList entry 0, with the same rounding and JPY cap as
            // the cooperation-seller discount. It applies only at or above mercari_thresholdJPY
            // and not for transport "9".
            if (total >= mercari_thresholdJPY && !i_transport.equals("9")) {
                Double mercari_discount_a = Math.floor(total * (mercari_discount_percent / 100));
                if (mercari_discount_limit > 0 && mercari_discount_a > mercari_discount_limit) {
                    mercari_discount_a = Double.valueOf(mercari_discount_limit);
                }
                mercari_discount = (int) Math.floor(mercari_discount_a * exchange_rate);
                jp_order_mercari_discount.setText("台幣-" + mercari_discount + "元");
                order_mercari_discount_layout.setVisibility(View.VISIBLE);
            }else{mercari_discount=0;order_mercari_discount_layout.setVisibility(View.GONE);}
        }
        //滿額折扣
        if (have_threshold_discount) {
            //滿器日幣 台幣動態計算
            if (total >= threshold_thresholdJPY && !i_transport.equals("9")) {
                // Same first-match walk as the seller threshold, over array_rules. Here a total
                // below the threshold or transport "9" resets the amount to 0 and hides the row.
                Double threshold_rules_a = 0.0;
                try {
                    for (int i = 0; i < array_rules.length(); i++) {
                        if(total >= Double.valueOf(array_rules.getJSONObject(i).getString("thresholdJPY"))){

                            if(array_rules.getJSONObject(i).has("discountJPY")){
                                threshold_rules_a = Double.valueOf(array_rules.getJSONObject(i).getString("discountJPY"));
                                break;
                            }else if(array_rules.getJSONObject(i).has("discountPercentOff")){
                                threshold_rules_a = Math.floor(total * (Double.valueOf(array_rules.getJSONObject(i).getString("discountPercentOff")) / 100));
                                break;
                            }

                        }

                    }
                    threshold_discount = (int) Math.floor(threshold_rules_a * exchange_rate);
                    jp_order_threshold_discount.setText("台幣-" + threshold_discount + "元");
                    order_threshold_discount_layout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                }

            } else {
                threshold_discount = 0;
                order_threshold_discount_layout.setVisibility(View.GONE);
            }

        }
        //優惠券折扣
        if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && (coupon_kind_id.equals("10") || coupon_kind_id.equals("11"))) {
            // Coupon kinds "10" and "11" take a percent of the whole JPY total, capped at the
            // ceiling when it is non-zero. Example: a total of 2000 at 10% is 200 JPY; a ceiling
            // of 150 makes it 150, which at rate 0.25 is floor(37.5) = 37 TWD.
            Double a = Double.valueOf(0);
            a = Math.floor(total * double_coupon_percent);
            if (double_coupon_ceiling != 0 && a > double_coupon_ceiling) {
                a = double_coupon_ceiling;
            }
            total_coupon_jp = a;
            total_coupon_tw = Math.floor(total_coupon_jp * exchange_rate);

        }
        //台幣門檻 未滿台幣門檻 不顯示
        if (discount_event_rakuten) {
            if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                order_wonprice_event.setVisibility(View.VISIBLE);
                order_wonprice_event.setText(discount_rakuten_msg);
            } else {
                order_wonprice_event.setVisibility(View.GONE);
            }

        }
        //日圓門檻
        if (discount_event) {
            //台灣
            if (!i_transport.equals("9")) {
                // Tiers add up. For each tier whose JPY range contains the total, its discount (1
                // minus the tier multiplier) is added to c and its tag is shown; the final
                // multiplier is 1 − c. Example: tier 0.95 from 0 JPY and tier 0.9 from 3000 JPY
                // with a total of 5000 give c = 0.05 + 0.1 = 0.15 and a multiplier of 0.85. If the
                // link pairing set the 0.95 tier's upper bound to 3000, only 0.9 applies.
                linearLayout_discount_set.setVisibility(View.VISIBLE);
                Double c = Double.valueOf("0");
                for (int i = 0; i < discount_limit_price_jpy.size(); i++) {
                    if (discount_max_limit_price_jpy.get(i).length() > 0) {
                        if (total >= Double.valueOf(discount_limit_price_jpy.get(i)) && total < Double.valueOf(discount_max_limit_price_jpy.get(i))) {
                            c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                        }
                    } else {
                        if (total >= Double.valueOf(discount_limit_price_jpy.get(i))) {
                            c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                }
                // Truncating c to four decimals removes binary noise from the sum: 0.05 + 0.1
                // evaluates to 0.15000000000000002 and becomes 0.15.
                c = Math.floor((c * 10000)) / 10000;
                discount_percent = 1 - c;
            } else {
                //日本
                Boolean jp_dis = true;
                // For transport "9" the tiers apply only if every tier's discount_use_jptojp_list
                // entry is "true". A single "false" hides all tags and resets the multiplier to 1.
                for (int i = 0; i < discount_use_jptojp_list.size(); i++) {
                    if (discount_use_jptojp_list.get(i).equals("false")) {
                        jp_dis = false;
                    }
                }
                if (!jp_dis) {
                    linearLayout_discount_set.setVisibility(View.GONE);
                    discount_percent = Double.valueOf("1");
                } else {
                    linearLayout_discount_set.setVisibility(View.VISIBLE);
                    Double c = Double.valueOf("0");

                    for (int i = 0; i < discount_limit_price_jpy.size(); i++) {
                        if (discount_max_limit_price_jpy.get(i).length() > 0) {
                            if (total >= Double.valueOf(discount_limit_price_jpy.get(i)) && total < Double.valueOf(discount_max_limit_price_jpy.get(i))) {
                                c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                            }
                        } else {
                            if (total >= Double.valueOf(discount_limit_price_jpy.get(i))) {
                                c = c + (100 - Double.valueOf(discount_percent_list.get(i)) * 100) / 100;
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.VISIBLE);
                            } else {
                                linearLayout_discount_set.getChildAt(i).setVisibility(View.GONE);
                            }
                        }

                    }
                    c = Math.floor((c * 10000)) / 10000;
                    discount_percent = 1 - c;
                }

            }
            Log.i("telnotor_debug", "discount_percent:" + discount_percent);
        }
        //商品小計
        Double subtotal = Double.valueOf("0");
        Double subtotal_tw = Double.valueOf("0");
        // Displayed subtotal. With discount_event, each unit price is multiplied and rounded down
        // before the quantity is applied, then the result is converted and rounded down again.
        // Example: 1000 JPY × 2 at 0.85 is floor(850) × 2 = 1700 JPY and floor(1700 × 0.25) = 425
        // TWD. Without discount_event, the raw sum is used as in total.
        for (int i = 0; i < items_unit_price_List.size(); i++) {
            if (discount_event_rakuten) {

                if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                    subtotal = subtotal + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent_rakuten) * Double.valueOf(items_quantity_List.get(i))));
                    subtotal_tw = subtotal_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent_rakuten) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));
                } else {
                    subtotal = subtotal + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                    subtotal_tw = subtotal_tw + (Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate));
                }

            } else if (discount_event) {
                subtotal = subtotal + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent) * Double.valueOf(items_quantity_List.get(i))));
                subtotal_tw = subtotal_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * discount_percent) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));
            } else {
                subtotal = subtotal + Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                subtotal_tw = subtotal_tw + (Math.floor(Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate));
            }

            //優惠券
            if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && coupon_kind_id.equals("5")) {

                // Kind "5" coupons accumulate the coupon-adjusted price rather than the saving:
                // for each item, floor(unit × (multiplier − coupon)) × quantity. coupon_price is
                // later the subtotal minus this sum.
                if (discount_event_rakuten) {
                    if (total_tw >= discount_limit_price && !i_transport.equals("9")) {
                        total_coupon_jp = total_coupon_jp + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent_rakuten - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))));
                        total_coupon_tw = total_coupon_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent_rakuten - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));

                    } else {
                        total_coupon_jp = total_coupon_jp + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i));
                        total_coupon_tw = total_coupon_tw + Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);
                    }

                } else if (discount_event) {
                    total_coupon_jp = total_coupon_jp + (Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))));
                    total_coupon_tw = total_coupon_tw + (Math.floor(Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * ((discount_percent - double_coupon_percent) * 100 / 100)) * Double.valueOf(items_quantity_List.get(i))) * exchange_rate));

                } else {


                    // Example: 1000 JPY × 2 with a 10% coupon gives floor(900) × 2 = 1800 JPY and
                    // floor(1800 × 0.25) = 450 TWD; against a 500 TWD subtotal the coupon is worth
                    // 50.
                    total_coupon_jp = total_coupon_jp + Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i));
                    total_coupon_tw = total_coupon_tw + Math.floor(Math.floor(Double.valueOf(items_unit_price_List.get(i)) * (1 - double_coupon_percent)) * Double.valueOf(items_quantity_List.get(i)) * exchange_rate);

                }
                Log.i("telnotor_debug", "total_coupon_jp:" + total_coupon_jp);
                Log.i("telnotor_debug", "total_coupon_tw:" + total_coupon_tw);
            } else if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit && (coupon_kind_id.equals("6") || coupon_kind_id.equals("8"))) {

                // Kinds "6" and "8" take the percent item by item, in list order, until the
                // running JPY saving reaches the ceiling. The item that crosses it is trimmed to
                // fit, and later items add nothing; a ceiling of 0 gives no saving. Example: with
                // ceiling 300 at 10%, 1000 × 2 gives 200, then 1500 × 1 would give 150 and is
                // trimmed to 100.
                if (total_coupon_jp < double_coupon_ceiling && double_coupon_ceiling != 0) {
                    Double c = Double.valueOf("0");
                    c = Double.valueOf(items_unit_price_List.get(i)) * Double.valueOf(items_quantity_List.get(i));
                    Double b = Math.floor((c * double_coupon_percent));
                    if (b + total_coupon_jp >= double_coupon_ceiling) {
                        b = double_coupon_ceiling - total_coupon_jp;
                    }
                    total_coupon_jp = total_coupon_jp + b;

                    // The TWD share is converted per unit and multiplied back: floor(floor(b /
                    // qty) × rate) × qty. Continuing the example at rate 0.25, 200 over 2 units
                    // gives floor(100 × 0.25) × 2 = 50 and the trimmed 100 gives 25, so the coupon
                    // is worth 75 TWD.
                    total_coupon_tw = total_coupon_tw + Math.floor(Math.floor((Math.floor((b / Double.valueOf(items_quantity_List.get(i)))) * exchange_rate)) * Double.valueOf(items_quantity_List.get(i)));
                }

            }

        }
        // The coupon counts only when it has a percent, transport is not "9", and the JPY total
        // reaches its limit; otherwise coupon_price is 0. A kind outside those listed keeps its
        // previous coupon_price even when these conditions hold.
        if (double_coupon_percent > 0 && !i_transport.equals("9") && total >= double_coupon_limit) {

            if (coupon_kind_id.equals("6") || coupon_kind_id.equals("8") || coupon_kind_id.equals("10") || coupon_kind_id.equals("11")) {
                coupon_price = total_coupon_tw.intValue();
            } else if (coupon_kind_id.equals("5")) {
                coupon_price = subtotal_tw.intValue() - total_coupon_tw.intValue();
            }
        } else {
            coupon_price = 0;
        }

        order_wonprice_tw.setText(getString(R.string.order_tw) + mDecimalFormat.format(subtotal_tw) + getString(R.string.category_nt_dollar));
        order_wonprice_jp.setText(getString(R.string.order_jp) + mDecimalFormat.format(subtotal) + getString(R.string.category_nt_dollar_jp));
        // goods_price_tw becomes the discounted TWD subtotal, and setTotalCost then subtracts the
        // coupon and the other discount fields from it.
        goods_price_tw = subtotal_tw.intValue();

        // Both event messages are refreshed from the total text that setTotalCost has just
        // written.
        setTotalCost();

        if(membersday_feedback_price_msg){
            setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
        }

        if(month_reward){
            set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""),true);
        }


    }
    /**
     * Reads the login id from the private "TELNOTOR" preferences into the id field that every
     * request sends. Returns false and shows a login toast when no id is stored; the activity is
     * not finished in that case.
     */
    private Boolean checkLogin() {
        SharedPreferences shareinfo = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
        id = shareinfo.getString("ID", null);


        if (id == null) {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();

            return false;
        }


        return true;
    }


    /**
     * Creates every list that parseJson appends to. It runs once per activity, and parseJson only
     * appends, so index alignment across the lists depends on a single parse; the delete flow
     * starts a fresh activity instead of parsing again.
     */
    private void initData() {
        items_img_List = new ArrayList<>();
        items_buy_id_List = new ArrayList<>();
        items_url_List = new ArrayList<>();
        items_title_List = new ArrayList<>();
        items_unit_price_List = new ArrayList<>();
        items_ori_price_List = new ArrayList<>();
        items_update_price_List = new ArrayList<>();
        items_quantity_List = new ArrayList<>();
        items_modifiable_List = new ArrayList<>();
        items_spec_List = new ArrayList<>();
        items_comment_List = new ArrayList<>();
        items_msg_List = new ArrayList<>();
        items_memo_List = new ArrayList<>();
        items_itemcode_List = new ArrayList<>();
        items_categoryidpath_List = new ArrayList<>();
        items_categorypath_List = new ArrayList<>();

        history_author_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_content_List = new ArrayList<>();
        history_addtime_List = new ArrayList<>();

        transport_state_List = new ArrayList<>();
        transport_date_List = new ArrayList<>();

        use_coupon_id = new ArrayList<>();
        use_coupon_string = new ArrayList<>();
        use_coupon_i_transport = new ArrayList<>();
        use_coupon_percent = new ArrayList<>();
        use_limit_price = new ArrayList<>();
        use_kind_id = new ArrayList<>();
        use_price_ceiling = new ArrayList<>();
        use_coupon_end_time = new ArrayList<>();
        use_coupon_memo = new ArrayList<>();
        use_coupon_img = new ArrayList<>();
        use_coupon = new ArrayList<>();
        use_coupon_view = new ArrayList<>();
        use_coupon_limit_price = new ArrayList<>();
        use_coupon_state = new ArrayList<>();

        discount_msg_list = new ArrayList<>();
        discount_event_link_list = new ArrayList<>();
        discount_percent_list = new ArrayList<>();
        discount_use_jptojp_list = new ArrayList<>();
        discount_limit_price_jpy = new ArrayList<>();
        discount_max_limit_price_jpy = new ArrayList<>();

    }

    /**
     * Loads the order by posting action order_detail with the login id, the order id, the isCancel
     * flag and BaseConfig.getDate() under "tokon". The response goes through
     * BaseConfig.checkNeedLogin and then parseJson; afterwards the progress dialog closes and the
     * page scrolls to the top. A network error only shows a toast.
     */
    private void getDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Order :  " + response);
                BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);
                parseJson(response);
                progressDialog.dismiss();
                nestedScrollView.scrollTo(0, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> localHashMap = new HashMap<String, String>();
                localHashMap.put("action", "order_detail");
                localHashMap.put("id", "" + id);
                localHashMap.put("order_encode_id", "" + order_encode_id);
                localHashMap.put("isCancel", "" + isCancel);
                localHashMap.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(ORDER_URL, localHashMap.toString());
                }

                return localHashMap;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(JpOrderReturnActivity.this);
        // With Volley's DefaultRetryPolicy this is a 30 s timeout with one retry, so this read
        // request may reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(stringRequest);

    }



    /**
     * Fills the screen from one order_detail response. The sections have to run in this order.
     * Items come before discount and discountTagList, which sum item prices. mms comes before
     * cooperationSeller and discountTagList, which parse Reward. All discount flags come before
     * the default toggles at the end, whose listeners recalculate with them. Any exception not
     * caught inside a section jumps to the final catch and skips every later section, including
     * the default choices.
     */
    private void parseJson(String jsonObj) {


        JSONObject json;
        try {
            json = new JSONObject(jsonObj);

            // 國外狀態
            if (json.has("JapanStateString")) {
                // A malformed state object hides the state section; a missing key leaves it as
                // laid out.
                try {
                    JSONObject japanStateString = json.getJSONObject("JapanStateString");
                    detail_state_title.setText(japanStateString.getString("title"));
                    detail_state_content.setText(japanStateString.getString("content"));
                } catch (JSONException e) {
                    relativeLayout_jp_state.setVisibility(View.GONE);
                }
            }

            // --------------- orders 訂單資訊 -----------------
            if (json.has("order")) {
                JSONObject order = json.getJSONObject("order");
                jp_info_verified_datetime.setText(order.getString("verified_datetime"));
                jp_info_order_encode_id.setText(order.getString("order_encode_id"));
                jp_info_host.setText(order.getString("host"));
                jp_info_seller = order.getString("seller");
                jp_info_count.setText(order.getString("count"));
                jp_info_i_transport.setText(order.getString("i_transport_msg"));
                order_exchange_rate.setText(order.getString("exchange_rate"));
                // exchange_rate must be set before any setMathTotalCost call below, since every
                // TWD amount is derived from it.
                exchange_rate = Double.valueOf(order.getString("exchange_rate"));
                order_wonprice_tw.setText(getString(R.string.order_tw) + mDecimalFormat.format(Double.parseDouble(order.getString("goods_price_tw"))) + getString(R.string.category_nt_dollar));
                order_wonprice_jp.setText(getString(R.string.order_jp) + mDecimalFormat.format(Double.parseDouble(order.getString("goods_price"))) + getString(R.string.category_nt_dollar_jp));
                // 總計的部份
                order_servicefee.setText(order.getString("service_fee") + getString(R.string.category_nt_dollar));
                jp_order_total2.setText(order.getString("goods_price_tw") + getString(R.string.category_nt_dollar));
                serviceFee = order.getString("service_fee");
                goods_price_tw = Integer.valueOf(order.getString("goods_price_tw"));
                // Seed total: goods price plus service fee, e.g. 10000 + 100 shows 10100, until
                // setMathTotalCost recalculates it from the items.
                first_total = goods_price_tw + Integer.valueOf(serviceFee);
                jp_order_total2.setText(first_total + getString(R.string.category_nt_dollar));

                // Values other than "0" and "1" for partial, volume or repackage leave the label
                // as laid out.
                if (order.getString("partial").equals("0")) {
                    jp_info_partial.setText(getString(R.string.item_false));
                } else if (order.getString("partial").equals("1")) {
                    jp_info_partial.setText(getString(R.string.item_true));
                }
                if (order.getString("volume").equals("0")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_false));
                } else if (order.getString("volume").equals("1")) {
                    jp_info_volume.setText(getString(R.string.jp_order_volume_true));
                }
                if (order.getString("repackage").equals("0")) {
                    jp_info_repackage.setText(getString(R.string.item_false));
                } else if (order.getString("repackage").equals("1")) {
                    jp_info_repackage.setText(getString(R.string.item_true));
                }
                if (order.has("multipleShippingAgree")) {
                    if (order.getString("multipleShippingAgree").equals("1")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_true));
                    } else if (order.getString("multipleShippingAgree").equals("0")) {
                        jp_multipleShippingAgree.setText(getString(R.string.item_false));
                    }
                }

                if (order.has("i_transport")) {
                    // Previous transport and volume choices, applied once when the defaults are
                    // set at the end.
                    i_transport_default = order.getString("i_transport");
                }
                if (order.has("volume")) {
                    volume_default = order.getString("volume");
                }
            }

            if (json.has("items")) {
                JSONObject items = json.getJSONObject("items");
                if(items.has("parms")) {
                    JSONArray parms = items.getJSONArray("parms");
                    // Only the first element of parms is read. A transport company sent as the
                    // text "null" hides the shipping row; otherwise the same values are written
                    // again.
                    transport_co_name.setText(parms.getJSONObject(0).getString("transport_co_name"));
                    transport_number.setText(parms.getJSONObject(0).getString("transport_number"));

                    if(parms.getJSONObject(0).getString("transport_co_name").equals("null")){
                        relativeLayout5_1.setVisibility(View.GONE);
                    }else{
                        transport_co_name.setText(parms.getJSONObject(0).getString("transport_co_name"));
                        transport_number.setText(parms.getJSONObject(0).getString("transport_number"));
                    }
                }

                if(items.has("items")) {
                    JSONArray itemArray = items.getJSONArray("items");
                    // Each item appends one entry to every items_* list, keeping them
                    // index-aligned. A missing required key throws and aborts the rest of the
                    // parse. The optional keys categoryidpath, categorypath and itemcode add ""
                    // when absent, so alignment still holds.
                    for (int k = 0; k < itemArray.length(); k++) {
                        items_buy_id_List.add(itemArray.getJSONObject(k).getString("buy_id"));
                        // URLs are stored after Uri.decode. The decoded form is what cart_add
                        // posts and what the row's routing matches against.
                        items_url_List.add(Uri.decode(itemArray.getJSONObject(k).getString("url")));
                        items_title_List.add(itemArray.getJSONObject(k).getString("title"));
                        // The editable price list starts from updated_unit_price, while
                        // items_ori_price_List keeps unit_price for the strike-through comparison
                        // in the row.
                        items_unit_price_List.add(itemArray.getJSONObject(k).getString("updated_unit_price"));
                        items_ori_price_List.add(itemArray.getJSONObject(k).getString("unit_price"));

                        items_quantity_List.add(itemArray.getJSONObject(k).getString("quantity"));
                        items_modifiable_List.add(itemArray.getJSONObject(k).getString("modifiable"));
                        items_spec_List.add(itemArray.getJSONObject(k).getString("spec"));
                        items_comment_List.add(itemArray.getJSONObject(k).getString("comment"));
                        items_msg_List.add(itemArray.getJSONObject(k).getString("msg"));
                        items_memo_List.add(itemArray.getJSONObject(k).getString("memo"));

                        try {
                            // The displayed unit price is updated_unit_price minus coupon, e.g.
                            // 3000 - 200 = 2800. If either value is missing or not an integer,
                            // the exception is logged and the original unit price is added.
                            int update_price = Integer.valueOf(itemArray.getJSONObject(k).getString("updated_unit_price")) - Integer.valueOf(itemArray.getJSONObject(k).getString("coupon"));
                            items_update_price_List.add(update_price + "");
                        }catch (Exception e){
                            Log.i("telnotor_debug","unit_price Exception "+e);
                            items_update_price_List.add(itemArray.getJSONObject(k).getString("unit_price"));
                        }

                        if (itemArray.getJSONObject(k).has("categoryidpath")) {
                            items_categoryidpath_List.add(itemArray.getJSONObject(k).getString("categoryidpath"));
                            items_categorypath_List.add(itemArray.getJSONObject(k).getString("categorypath"));
                        }else{
                            items_categoryidpath_List.add("");
                            items_categorypath_List.add("");
                        }
                        // An image path without "http" is treated as protocol-relative and gets
                        // "https:" prefixed.
                        if (itemArray.getJSONObject(k).getString("img").contains("http")) {
                            items_img_List.add(itemArray.getJSONObject(k).getString("img"));
                        } else {
                            items_img_List.add("https:" + itemArray.getJSONObject(k).getString("img"));
                        }
                        if (itemArray.getJSONObject(k).has("itemcode")) {
                            items_itemcode_List.add(itemArray.getJSONObject(k).getString("itemcode"));
                        }else{
                            items_itemcode_List.add("");
                        }
                    }
                    // The adapter is created after every item is appended and reads the lists
                    // directly.
                    setRecyclerView();
                }
            }

            //----------------訂單歷程----------------
            if (json.has("history")) {

                // History entries are stored and shown in response order.
                JSONArray historyArray = json.getJSONArray("history");
                for (int m = 0; m < historyArray.length(); m++) {
                    history_addtime_List.add(historyArray.getJSONObject(m).getString("addtime"));
                    history_author_List.add(historyArray.getJSONObject(m).getString("author"));
                    history_content_List.add(historyArray.getJSONObject(m).getString("content"));
                    history_title_List.add(historyArray.getJSONObject(m).getString("title"));

                }
                setHistoryRecyclerView();
            }

            //--------------- 國內轉運狀態 ----------------
            if (!json.has("ItemArraiveString")) {
                relativeLayout3_2.setVisibility(View.GONE);
                space_line4_1.setVisibility(View.GONE);
            } else {
                 JSONArray transportArray = json.getJSONArray("ItemArraiveString");
                 for (int i = 0; i < transportArray.length(); i++) {
                     // Only entries with a non-empty state are kept. If none remain, the section
                     // and its divider are hidden, exactly as when the key is absent.
                     if (transportArray.getJSONObject(i).has("state") && transportArray.getJSONObject(i).getString("state").length()>0) {
                         transport_state_List.add(transportArray.getJSONObject(i).getString("state"));
                         transport_date_List.add(transportArray.getJSONObject(i).getString("date"));
                    }
                }

                if(transport_state_List.size()>0) {
                    setTransportRecyclerView();
                }else{
                    relativeLayout3_2.setVisibility(View.GONE);
                    space_line4_1.setVisibility(View.GONE);
                }
            }



            // ------------------會員帳戶--------------------
            if (json.has("mms")) {

                // mms is parsed from its string form, which works whether the server sends an
                // object or an escaped string. A reward_balance of the text "null" hides the
                // reward row and sets Reward to "0"; any other value becomes both the displayed
                // balance and the filter's upper bound.
                JSONObject mms = new JSONObject(json.getString("mms"));
                order_account.setText(mms.getString("account_balance") + " " + getString(R.string.category_nt_dollar));
                if (mms.has("reward_balance")) {
                    if (mms.getString("reward_balance").equals("null")) {
                        relativeLayout14.setVisibility(View.GONE);
                        order_reward1.setText("0" + " " + getString(R.string.category_nt_dollar));
                        Reward = "0";
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", 0 + "")});
                    } else {
                        order_reward1.setText(mms.getString("reward_balance") + " " + getString(R.string.category_nt_dollar));
                        Reward = mms.getString("reward_balance");
                        order_reward2.setFilters(new InputFilter[]{new MinMaxFilter("0", mms.getString("reward_balance") + "")});
                    }
                }
            }




            // ------------------------事件引用以下----------------------
            // 空運文字 / 服務費文字 /運費文字
            if (json.has("discount")) {
                JSONObject discount = new JSONObject(json.getString("discount"));
                //----------------文字部分 start---------------
                if (discount.has("service_msg")) {
                    // A service_msg that is empty, "false" or "null" leaves event_service off.
                    if (discount.getString("service_msg").length() > 0 && ! discount.getString("service_msg").equals("false") && ! discount.getString("service_msg").equals("null")) {
                        order_servicefee_event.setVisibility(View.VISIBLE);
                        order_servicefee_event.setText(discount.getString("service_msg"));
                        event_service = true;
                    }
                }

                //  有discount_set 或 向下兼容 --> 有discount_msg
                if (discount.has("discount_set")) {
                    // Each discount_set tier adds one entry to each of the six discount lists and
                    // one red tag to linearLayout_discount_set. Its children are cleared first so
                    // that child i matches list index i, which setMathTotalCost relies on when it
                    // shows or hides tags.
                    try {
                        JSONArray event_array = new JSONArray(discount.getString("discount_set"));
                        if (event_array.length() > 0) {
                            linearLayout_discount_set.removeAllViews();
                            linearLayout_discount_set.setVisibility(View.VISIBLE);

                            for (int z = 0; z < event_array.length(); z++) {
                                discount_msg_list.add(event_array.getJSONObject(z).getString("discount_msg"));
                                discount_event_link_list.add(event_array.getJSONObject(z).getString("discount_event_link"));
                                discount_percent_list.add(event_array.getJSONObject(z).getString("discount_percent"));
                                discount_limit_price_jpy.add(event_array.getJSONObject(z).getString("discount_price_jpy"));
                                // No upper bound yet; the link pairing below may fill it.
                                discount_max_limit_price_jpy.add("");

                                //判斷 例外賣場
                                Boolean flag_use_flag = true;
                                // A tier whose message appears in discountMsgCheck is marked
                                // "false", and one such tier turns off all tiers for transport "9"
                                // in setMathTotalCost.
                                if (json.has("discountMsgCheck")) {

                                    // String 轉 Json
                                    JSONArray discountMsgCheck = new JSONArray(json.getString("discountMsgCheck"));
                                    for (int Q = 0; Q < discountMsgCheck.length(); Q++) {
                                        if(discount_msg_list.get(z).equals(discountMsgCheck.get(Q) )){
                                            flag_use_flag =false;
                                        }
                                    }
                                }
                                discount_use_jptojp_list.add(flag_use_flag + "");
                                discount_event = true;

                                // 加入標籤 stat
                                TextView msg = new TextView(JpOrderReturnActivity.this);
                                LinearLayout.LayoutParams newPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                newPara.setMargins(0, 0, 5, 0);

                                msg.setLayoutParams(newPara);
                                msg.setText(event_array.getJSONObject(z).getString("discount_msg"));
                                msg.setTextColor(getResources().getColor(R.color.white));
                                msg.setBackgroundColor(getResources().getColor(R.color.red));
                                msg.setPadding(5, 0, 5, 0);
                                msg.setTextSize(12);

                                final String event_url = event_array.getJSONObject(z).getString("discount_event_link");
                                // A tag gets a click target only when its link is non-empty and
                                // not the text "null".
                                if (event_url.length() > 0 && !event_url.equals("null")) {
                                    msg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                                            powerPVP.putExtra("url", event_url);
                                            startActivity(powerPVP);
                                        }
                                    });
                                }

                                linearLayout_discount_set.addView(msg);
                                // 加入標籤 end
                            }

                            // mercari 連結 : 同連結中較低折扣的門檻價, 設為較高折扣的上限
                            for (int y = 0; y < discount_event_link_list.size(); y++) {
                                // Pairs tiers that share a link containing the tested substring.
                                // If tier y has a smaller multiplier, which is a bigger discount,
                                // than tier x, then x's upper bound becomes y's threshold.
                                // Example: x = 0.95 from 0 JPY and y = 0.9 from 3000 JPY on one
                                // link; x now stops below 3000, so the two no longer add up past
                                // that point. A non-numeric percent is logged and that pair is
                                // skipped.
                                if (discount_event_link_list.get(y).contains("mercari")) {
                                    for (int x = 0; x < discount_event_link_list.size(); x++) {
                                        if (x != y && discount_event_link_list.get(y).equals(discount_event_link_list.get(x))) {
                                            try {
                                                if (Double.valueOf(discount_percent_list.get(y)) < Double.valueOf(discount_percent_list.get(x))) {
                                                    discount_max_limit_price_jpy.set(x, discount_limit_price_jpy.get(y));
                                                }
                                            } catch (Exception e) {
                                                Log.i("telnotor_debug", "discount_percent Exception : " + e);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "discount_set Exception :  " + e);

                    }
                }

                // Legacy single discount. A non-empty discount_msg shows the event text, which is
                // hidden again for two fixed messages or when a non-"0" price_jpy exceeds the JPY
                // item total. A usable discount_percent switches on discount_event with that
                // multiplier.
                if (discount.has("discount_msg") && discount.getString("discount_msg").length() > 0) {
                    if (!discount.getString("price_jpy").equals("0")) {
                        have_limit_price = true;
                        limit_price_jpy = Double.valueOf(discount.getString("price_jpy"));
                    }
                    order_wonprice_event.setVisibility(View.VISIBLE);
                    order_wonprice_event.setText(discount.getString("discount_msg"));

                    if( discount.getString("discount_msg").equals("RAKUMA5%回饋")){ order_wonprice_event.setVisibility(View.GONE);
                    }else if( discount.getString("discount_msg").equals("日本Yahoo購物5%回饋")){ order_wonprice_event.setVisibility(View.GONE);
                    }else if(have_limit_price) {
                        Double first_total_discount = 0.0;
                        Double first_total_jp = 0.0;
                        for (int t = 0; t < items_unit_price_List.size(); t++) {
                            first_total_jp += Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t));
                            first_total_discount += Math.floor(Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t)) * exchange_rate);
                        }if(first_total_jp < limit_price_jpy){
                            order_wonprice_event.setVisibility(View.GONE);
                        }
                    }
                    // An empty or "null" legacy percent is ignored. A non-numeric one is logged,
                    // leaving discount_event true with the earlier multiplier.
                    if (discount.has("discount_percent") && discount.getString("discount_percent").length() > 0 && !discount.getString("discount_percent").equals("null")) {
                        try {
                            discount_event = true;
                            discount_percent = Double.valueOf(discount.getString("discount_percent"));
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "discount_percent Exception : " + e);
                        }
                    }
                }

                //----------------文字部分 end---------------
                if (discount.has("service_event_link")) {
                    // The service link is bound to title5_event_link; a month_reward block parsed
                    // later binds the same view again and replaces this listener.
                    final String event_link = discount.getString("service_event_link");
                    title5_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                            powerPVP.putExtra("url", event_link);
                            startActivity(powerPVP);
                        }
                    });
                }
            }

            // 賣場合作
            if (json.has("cooperationSeller") && json.getString("cooperationSeller").length() > 0 && !json.getString("cooperationSeller").equals("null")) {
                try {
                    JSONObject cooperationSeller = new JSONObject(json.getString("cooperationSeller"));
                    // The cooperation-seller discount is enabled only by a discountPercent that is
                    // present, non-empty, not "0" and not "null".
                    if (cooperationSeller.has("discountPercent") && cooperationSeller.getString("discountPercent").length() > 0 && !cooperationSeller.getString("discountPercent").equals("0") && !cooperationSeller.getString("discountPercent").equals("null")) {
                        have_mercari_cooperationSeller = true;
                        order_mercari_layout.setVisibility(View.VISIBLE);
                        jp_order_mercari_tv.setText(getString(R.string.mercari_tag_1) + cooperationSeller.getString("discountPercent") + getString(R.string.mercari_tag_2));
                        mercari_seller_percent = Double.valueOf(cooperationSeller.getString("discountPercent"));

                        if (cooperationSeller.has("maxDiscount")) {
                            try {
                                mercari_seller_limit = Integer.valueOf(cooperationSeller.getString("maxDiscount"));
                                // 算合作優惠
                                if (mercari_seller_limit > 0) {
                                    jp_order_mercari_tv2.setVisibility(View.VISIBLE);
                                    jp_order_mercari_tv2.setText("(上限￥" + mDecimalFormat.format(mercari_seller_limit) + "日幣)");
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "maxDiscount Exception : " + e);
                            }
                        }
                        if (cooperationSeller.has("orderDiscount")) {
                            jp_order_mercari.setText("台幣-" + cooperationSeller.getString("orderDiscount") + "元");
                            mercari_seller_discount = cooperationSeller.getInt("orderDiscount");
                            // The server's orderDiscount is shown first, then setMathTotalCost
                            // recomputes it from the percent and the JPY total.
                            setMathTotalCost();
                        } else {
                            mercari_seller_discount = 0;
                        }
                        // The displayed usable reward is capped at the payable total: a 12000
                        // balance with 9800 payable shows 9800, and a 3000 balance shows 3000.
                        // Reward must already be set; a null Reward throws NumberFormatException,
                        // which this section's JSONException handler does not catch, so the rest
                        // of the parse is skipped.
                        int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount;
                        int reward_old = Integer.parseInt(Reward);

                        Log.i("debug", "reward_new : " + reward_new);
                        Log.i("debug", "reward_old : " + reward_old);
                        if (reward_old >= reward_new) {
                            order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                        } else {
                            order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "cooperationSeller Exception :  " + e);
                }
            }

            // An empty array is skipped, since its text "[]" has length 2. Entry 0 is either an
            // order threshold (thresholdDiscount) or a percent discount; entries 1 and later are
            // either a seller threshold or a second percent discount. Later entries of the same
            // kind overwrite the earlier ones.
            if (json.has("discountTagList") && json.getString("discountTagList").length() > 2) {
                try {
                    // 算賣家合作折扣
                    Double first_total_discount = 0.0;
                    // JPY and TWD item totals, computed once for the threshold checks below; only
                    // the JPY total is read.
                    Double first_total_jp = 0.0;
                    for (int t = 0; t < items_unit_price_List.size(); t++) {
                        first_total_jp += Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t));
                        first_total_discount += Math.floor(Double.valueOf(items_unit_price_List.get(t)) * Double.valueOf(items_quantity_List.get(t)) * exchange_rate);
                    }

                    JSONArray cooperationSellerSet = new JSONArray(json.getString("discountTagList"));

                    for (int k = 0; k < cooperationSellerSet.length(); k++) {
                        // 會員歷程折扣= > 只抓一個
                        if (k == 0) {
                            // Only entry 0 sets discountType here; a missing key keeps the field's
                            // previous value, which starts as "percentOff".
                            if (cooperationSellerSet.getJSONObject(k).has("discountType")) {
                                discountType = cooperationSellerSet.getJSONObject(k).getString("discountType");
                            }
                            if (discountType.equals("thresholdDiscount")) {
                                have_threshold_discount = true;
                                order_threshold_discount_layout.setVisibility(View.VISIBLE);
                                jp_order_threshold_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                // The rule array is kept for setMathTotalCost, and the first-match
                                // walk here mirrors the one there: a total of 3000 against rules
                                // [5000 → 500 JPY, 2000 → 10%] gives 300 JPY.
                                array_rules = new JSONArray(cooperationSellerSet.getJSONObject(k).getString("discountRules"));
                                // 算門檻折扣 stat
                                Double a = 0.0;
                                for (int j = 0; j < array_rules.length(); j++) {
                                    Double thresholdJPY = Double.valueOf(array_rules.getJSONObject(j).getString("thresholdJPY"));
                                    if (first_total_jp >= thresholdJPY) {
                                        if (array_rules.getJSONObject(j).has("discountJPY")) {
                                            a = Double.valueOf(array_rules.getJSONObject(j).getString("discountJPY"));
                                            Log.i("telnotor_debug", "threshold_discount_jp :" + a);
                                            break;
                                        } else if (array_rules.getJSONObject(j).has("discountPercentOff")) {
                                            Double _discountPercentOff = Double.valueOf(array_rules.getJSONObject(j).getString("discountPercentOff")) / 100;
                                            a = Math.floor(first_total_jp * _discountPercentOff);
                                            Log.i("telnotor_debug", "threshold_discount_jp :" + a);
                                            break;
                                        }
                                    }
                                }
                                // Converted like every JPY amount: 300 JPY at rate 0.25 is 75 TWD.
                                threshold_discount = (int) Math.floor(a * exchange_rate);
                                jp_order_threshold_discount.setText("台幣-" + threshold_discount + "元");

                                // An entry-level thresholdJPY above the JPY total hides the row
                                // and zeroes the amount; setMathTotalCost then recalculates with
                                // the same limit.
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    // Integer.valueOf needs a whole-number thresholdJPY. Decimal
                                    // text throws NumberFormatException, which escapes this
                                    // section's JSONException handler and ends the parse in the
                                    // final catch.
                                    threshold_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    if (threshold_thresholdJPY > 0 && first_total_jp < threshold_thresholdJPY) {
                                        order_threshold_discount_layout.setVisibility(View.GONE);
                                        threshold_discount = 0;
                                    }
                                }

                                setMathTotalCost();

                                // 算門檻折扣 end
                            } else{

                                have_mercari_discount = true;
                                order_mercari_discount_layout.setVisibility(View.VISIBLE);
                                jp_order_mercari_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                // discountPercentOff is required on this path. Without it
                                // getString throws JSONException, and this section's handler skips
                                // the remaining tags.
                                mercari_discount_percent = Double.valueOf(cooperationSellerSet.getJSONObject(k).getString("discountPercentOff"));

                                Boolean maxDiscountJPYBoolean = cooperationSellerSet.getJSONObject(k).has("maxDiscountJPY");
                                // 設定上限
                                if (maxDiscountJPYBoolean) {
                                    try {
                                        mercari_discount_limit = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("maxDiscountJPY"));
                                        if (mercari_discount_limit > 0) {
                                            jp_order_mercari_discount_tv2.setVisibility(View.VISIBLE);
                                            jp_order_mercari_discount_tv2.setText("(上限￥" + mDecimalFormat.format(mercari_discount_limit) + "日幣)");
                                        }
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "maxDiscountJPY Exception : " + e);
                                    }
                                }
                                // set threshold
                                Boolean flag = true;
                                // flag records whether the entry-level thresholdJPY is met. When
                                // it is not, the row is hidden and the server's orderDiscount is
                                // ignored.
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    mercari_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    if (mercari_thresholdJPY > 0 && first_total_jp < mercari_thresholdJPY) {
                                        flag = false;
                                        order_mercari_discount_layout.setVisibility(View.GONE);
                                    }
                                }

                                // Only entries carrying orderDiscount recalculate here; the final
                                // setMathTotalCost in parseJson covers the others.
                                if (cooperationSellerSet.getJSONObject(k).has("orderDiscount")) {
                                    jp_order_mercari_discount.setText("台幣-" + cooperationSellerSet.getJSONObject(k).getString("orderDiscount") + "元");
                                    mercari_discount = cooperationSellerSet.getJSONObject(k).getInt("orderDiscount");
                                    if (!flag) {
                                        mercari_discount = 0;
                                    }
                                    setMathTotalCost();
                                }else {
                                    mercari_discount = 0;
                                }
                            }

                            // Same reward-display cap as in the cooperationSeller block, now also
                            // net of the discount from entry 0.
                            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount;
                            int reward_old = Integer.parseInt(Reward);

                            Log.i("debug", "reward_new : " + reward_new);
                            Log.i("debug", "reward_old : " + reward_old);
                            if (reward_old >= reward_new) {
                                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                            } else {
                                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                            }
                        } else {
                            // Entries after the first: "thresholdDiscount" goes to the seller
                            // threshold fields and any other type to the second percent discount.
                            if (cooperationSellerSet.getJSONObject(k).has("discountType")) {
                                seller_discountType = cooperationSellerSet.getJSONObject(k).getString("discountType");
                            }
                            if (seller_discountType.equals("thresholdDiscount")) {
                                have_seller_threshold_discount = true;
                                seller_threshold_discount_layout.setVisibility(View.VISIBLE);
                                seller_threshold_discount_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                // The seller rule array is kept for setMathTotalCost, and the
                                // first-match walk here mirrors the one there.
                                array_seller_rules = new JSONArray(cooperationSellerSet.getJSONObject(k).getString("discountRules"));
                                // 算聘會門檻折扣 stat
                                Double a = 0.0;
                                for (int j = 0; j < array_seller_rules.length(); j++) {
                                    Double thresholdJPY = Double.valueOf(array_seller_rules.getJSONObject(j).getString("thresholdJPY"));
                                    if (first_total_jp >= thresholdJPY) {
                                        if (array_seller_rules.getJSONObject(j).has("discountJPY")) {
                                            a = Double.valueOf(array_seller_rules.getJSONObject(j).getString("discountJPY"));
                                            Log.i("telnotor_debug", "seller_threshold_discount_jp :" + a);
                                            break;
                                        } else if (array_seller_rules.getJSONObject(j).has("discountPercentOff")) {
                                            Double _discountPercentOff = Double.valueOf(array_seller_rules.getJSONObject(j).getString("discountPercentOff")) / 100;
                                            a = Math.floor(first_total_jp * _discountPercentOff);
                                            Log.i("telnotor_debug", "seller_threshold_discount_jp :" + a);
                                            break;
                                        }
                                    }
                                }
                                seller_threshold_discount = (int) Math.floor(a * exchange_rate);
                                seller_threshold_discount_tv2.setText("台幣-" + seller_threshold_discount + "元");

                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    seller_threshold_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    if (seller_threshold_thresholdJPY > 0 && first_total_jp < seller_threshold_thresholdJPY) {
                                        seller_threshold_discount_layout.setVisibility(View.GONE);
                                        seller_threshold_discount = 0;
                                    }
                                }

                                setMathTotalCost();
                            } else{

                                // Second percent discount, with the same parsing, cap and
                                // threshold steps as entry 0's percent path.
                                have_rakuma_cooperationSeller = true;
                                order_rakuma_layout.setVisibility(View.VISIBLE);
                                jp_order_rakuma_tv.setText(cooperationSellerSet.getJSONObject(k).getString("title"));
                                rakuma_seller_percent = Double.valueOf(cooperationSellerSet.getJSONObject(k).getString("discountPercentOff"));
                                // 算合作優惠
                                Boolean maxDiscountJPYBoolean = cooperationSellerSet.getJSONObject(k).has("maxDiscountJPY");
                                // 設定上限
                                if (maxDiscountJPYBoolean) {
                                    try {
                                        rakuma_seller_limit = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("maxDiscountJPY"));
                                        if (rakuma_seller_limit > 0) {
                                            jp_order_rakuma_tv2.setVisibility(View.VISIBLE);
                                            jp_order_rakuma_tv2.setText("(上限￥" + mDecimalFormat.format(rakuma_seller_limit) + "日幣)");
                                        }
                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "maxDiscountJPY Exception : " + e);
                                    }
                                }
                                // set threshold
                                Boolean flag = true;
                                if (cooperationSellerSet.getJSONObject(k).has("thresholdJPY")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("null")
                                        && !cooperationSellerSet.getJSONObject(k).getString("thresholdJPY").equals("")) {
                                    rakuma_thresholdJPY = Integer.valueOf(cooperationSellerSet.getJSONObject(k).getString("thresholdJPY"));
                                    if (rakuma_thresholdJPY > 0 && first_total_jp < rakuma_thresholdJPY) {
                                        flag = false;
                                        order_rakuma_layout.setVisibility(View.GONE);
                                    }
                                }

                                if (cooperationSellerSet.getJSONObject(k).has("orderDiscount")) {
                                    jp_order_rakuma.setText("台幣-" + cooperationSellerSet.getJSONObject(k).getString("orderDiscount") + "元");
                                    rakuma_seller_discount = cooperationSellerSet.getJSONObject(k).getInt("orderDiscount");
                                    if (!flag) {
                                        rakuma_seller_discount = 0;
                                    }
                                    setMathTotalCost();
                                }else {
                                    rakuma_seller_discount = 0;
                                }
                            }

                            // Reward-display cap net of every discount known so far.
                            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
                            int reward_old = Integer.parseInt(Reward);

                            Log.i("debug", "reward_new : " + reward_new);
                            Log.i("debug", "reward_old : " + reward_old);
                            if (reward_old >= reward_new) {
                                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
                            } else {
                                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "discountTagList Exception :  " + e);
                }
            }

            //----------------優惠券----------------
            try {
                // The list is built only when coupon_list is present, not the text "null", and
                // non-empty. The sentinel row is added while the first coupon is read, so an empty
                // array leaves have_coupon false.
                if (json.has("coupon_list") && !json.getString("coupon_list").equals("null") ) {

                    JSONArray discount_json_array = new JSONArray(json.getString("coupon_list"));

                    for (int l = 0; l < discount_json_array.length(); l++) {
                        if (l == 0) {
                            use_coupon_id.add("0");
                            use_coupon_string.add(getString(R.string.coupon_hint4));
                            use_coupon_i_transport.add("0");
                            use_coupon_percent.add("0");
                            use_limit_price.add("0");
                            use_kind_id.add("");
                            use_price_ceiling.add("0");
                            use_coupon_end_time.add("0");
                            use_coupon_limit_price.add("0");
                            use_coupon_state.add("0");
                            use_coupon_memo.add("0");
                            use_coupon_img.add("0");
                        }
                        use_coupon_id.add(discount_json_array.getJSONObject(l).getString("coupon_id"));
                        use_coupon_string.add(discount_json_array.getJSONObject(l).getString("coupon_string"));
                        use_coupon_i_transport.add(discount_json_array.getJSONObject(l).getString("coupon_i_transport"));
                        use_coupon_percent.add(discount_json_array.getJSONObject(l).getString("use_percent"));
                        use_limit_price.add(discount_json_array.getJSONObject(l).getString("limit_price"));
                        use_kind_id.add(discount_json_array.getJSONObject(l).getString("use_kind_id"));
                        use_price_ceiling.add(discount_json_array.getJSONObject(l).getString("use_price_ceiling"));
                        use_coupon_end_time.add(discount_json_array.getJSONObject(l).getString("end_time"));
                        use_coupon_limit_price.add(discount_json_array.getJSONObject(l).getString("limit_price"));
                        use_coupon_state.add(discount_json_array.getJSONObject(l).getString("use_state"));
                        use_coupon_memo.add(discount_json_array.getJSONObject(l).getString("use_kind"));
                        use_coupon_img.add(discount_json_array.getJSONObject(l).getString("mobile_img"));

                    }

                    // 有可使用的優惠券
                    if (use_coupon_id.size() > 0) {
                        have_coupon = true;

                        // The default transport toggles are only set near the end of parseJson, so
                        // on first load this builds the rows with "-1". When the default toggle is
                        // checked there, its listener rebuilds them with the real code.
                        if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked() ) {
                            setCouponView(i_transport);
                        } else {
                            setCouponView("-1");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "Exception " + e);
            }

            // Membership-day event, enabled only by the exact text "true". last is seeded from the
            // current total so the reward watcher starts from the right value, and the message is
            // shown at once.
            if (json.has("membersday_feedback_price_msg") && json.getString("membersday_feedback_price_msg").length() > 0 && json.getString("membersday_feedback_price_msg").equals("true")) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                membersday_feedback_price_msg = true;

                try {
                    if (json.has("membersday_feedback_reward_set")) {
                        JSONObject membersday_feedback_reward_set = new JSONObject(json.getString("membersday_feedback_reward_set"));
                        membersday_reward_5000 = membersday_feedback_reward_set.getString("5000");
                        membersday_reward_10000 = membersday_feedback_reward_set.getString("10000");
                        membersday_reward_20000 = membersday_feedback_reward_set.getString("20000");
                    }
                }catch (Exception e) {
                    Log.i("telnotor_debug", "membersday Exception "+e);
                }
                last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                setEvent_membersday_feedback_price_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));

                // A link without "http" is prefixed with BaseConfig.getDomain(); one containing
                // "http" is used as given.
                final String event_link = json.getString("membersday_feedback_price_url");
                title7_event_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                        if(!event_link.contains("http")){
                            powerPVP.putExtra("url", BaseConfig.getDomain() + event_link);
                        }else {
                            powerPVP.putExtra("url", event_link);
                        }
                        startActivity(powerPVP);
                    }
                });
            }

            if (json.has("mmsGrade")) {
                mmsGrade = json.getString("mmsGrade");
            }

            try {
                // Any month_reward value other than "false" enables the event. The value must then
                // parse as an object with the keys read below; otherwise the local catch logs the
                // error, with month_reward already true and the row visible.
                if (json.has("month_reward") && !json.getString("month_reward").equals("false")) {
                    month_reward = true;
                    relativeLayout7_event2.setVisibility(View.VISIBLE);

                    JSONObject activity_month_reward = new JSONObject(json.getString("month_reward"));
                    title = activity_month_reward.getString("title");
                    msg_less = activity_month_reward.getString("msg_less");
                    msg_pass = activity_month_reward.getString("msg_pass");
                    JSONObject reward_set = new JSONObject(activity_month_reward.getString("reward_set"));
                    reward_set_20000 = reward_set.getString("20000");
                    reward_set_10000 = reward_set.getString("10000");
                    reward_set_5000 = reward_set.getString("5000");
                    month_date = activity_month_reward.getString("date");
                    final String event_link2 = activity_month_reward.getString("event_link");

                    title5_event_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                            powerPVP.putExtra("url", event_link2);
                            startActivity(powerPVP);
                        }
                    });
                    // Seeds last from the current total and shows the monthly message for that
                    // amount.
                    last = Integer.parseInt(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""));
                    set_month_msg(jp_order_total2.getText().toString().replace(getString(R.string.category_nt_dollar), ""), true);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "month_reward Exception " + e);
            }

            try {
                if (json.has("JpShoppingPreorder") && json.getString("JpShoppingPreorder").equals("true")) {
                    jpShoppingPreorder = true;
                    relativeLayout7_alert.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "JpShoppingPreorder Exception " + e);
            }

            try {
                // Shipping discount text. A unit other than "180" is shown per kg. "180" uses one
                // of two fixed two-tier texts chosen by shippingDiscountIs180Old. If that key is
                // missing, the local catch leaves the row visible with its earlier text.
                if (json.has("shippingDiscountUnit") && json.getString("shippingDiscountUnit").length() > 0 && !json.getString("shippingDiscountUnit").equals("null") && !json.getString("shippingDiscountUnit").equals("0") ) {
                    title3_event.setVisibility(View.VISIBLE);
                    if(!json.getString("shippingDiscountUnit").equals("180")) {
                        title3_event.setText("日本空運優惠" + json.getString("shippingDiscountUnit") + "元/kg");
                    }else{

                        if(json.getString("shippingDiscountIs180Old").equals("true")) {
                            title3_event.setText("日本空運優惠\n1. 單一包裹5kg以下優惠180元/kg\n2. 單一包裹5kg(含)以上優惠150元/kg");
                        }else{
                            title3_event.setText("日本空運優惠\n1. 單一包裹3kg以下優惠" + "180" + "元/kg\n2. 單一包裹3kg(含)以上優惠" + "150" + "元/kg");
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("telnotor_debug", "空運優惠 Exception :  " + e);
            }

            //useTelnotorAir --> 空運
            //useTelnotorSea --> 海運
            //isVolumeItem --> 是否為特大件
            //MercariSea --> 只能海運

            if (json.has("useTelnotorAir") && json.getString("useTelnotorAir").equals("false")) {
                // Turning air off stops the toggle responding to taps, greys it, and swaps the
                // shipping-discount text for a help link. setChecked still works on it, which is
                // why the default choice below checks isClickable first.
                order_oversea1.setClickable(false);
                order_oversea1.setBackgroundResource(R.color.q_gray35);
                order_oversea1.setTextColor(getResources().getColor(R.color.white));

                title3_event.setVisibility(View.GONE);
                title3_event2.setVisibility(View.VISIBLE);
                title3_event2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent powerPVP = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
                        String url = BaseConfig.getDomain() + "/help/index.php?page=282";
                        powerPVP.putExtra("url", url);
                        startActivity(powerPVP);
                    }
                });
            }

            if (json.has("useTelnotorSea") && json.getString("useTelnotorSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }

            // A full recalculation now that every flag is known. jp_info_goods_price is then
            // copied from the JPY subtotal text this call wrote, with every "日幣" and comma
            // removed, so that copy must stay after this call.
            setMathTotalCost();
            // 設定合併集運用的日幣商品總價用
            jp_info_goods_price.setText(order_wonprice_jp.getText().toString().replace("日幣", "").replace(",", ""));

            //超大商品
            if (json.has("isVolumeItem") && json.getString("isVolumeItem").equals("true")) {
                jp_order_volume1.setClickable(false);
                jp_order_volume1.setBackgroundResource(R.color.q_gray35);
                jp_order_volume1.setTextColor(getResources().getColor(R.color.white));
            }

            if (json.has("useMercariSea") && json.getString("useMercariSea").equals("false")) {
                order_oversea2.setClickable(false);
                order_oversea2.setBackgroundResource(R.color.q_gray35);
                order_oversea2.setTextColor(getResources().getColor(R.color.white));
            }

            // set
            if (order_oversea1.isClickable() && i_transport_default.equals("1")) {
                // The previous transport code is restored when its toggle is usable. Codes "6" and
                // "9" are restored without a clickable check. Anything else, including "1" or "2"
                // on a disabled toggle, falls back to code "6": previous "1" with air disabled
                // selects "6". Checking a toggle runs its listener, which recalculates totals and
                // rebuilds the coupon rows.
                order_oversea1.setChecked(true);
            } else if (order_oversea2.isClickable() && i_transport_default.equals("2")) {
                order_oversea2.setChecked(true);
            } else if (i_transport_default.equals("6")) {
                order_oversea3.setChecked(true);
            } else if (i_transport_default.equals("9")) {
                order_oversea4.setChecked(true);
            } else {
                order_oversea3.setChecked(true);
            }

            // Partial and repackage default to the first option unless that option is not
            // clickable.
            if (order_partial1.isClickable()) {
                order_partial1.setChecked(true);
            } else {
                order_partial2.setChecked(true);
            }

            // Volume "0" is restored only while its toggle is usable. Everything else selects "1",
            // including an oversized item that disabled the first toggle.
            if (jp_order_volume1.isClickable() && volume_default.equals("0")) {
                jp_order_volume1.setChecked(true);
            } else if (jp_order_volume2.isClickable() && volume_default.equals("1")) {
                jp_order_volume2.setChecked(true);
            } else {
                jp_order_volume2.setChecked(true);
            }

            if (order_repackage1.isClickable()) {
                order_repackage1.setChecked(true);
            } else {
                order_repackage2.setChecked(true);
            }

            // isMercari shows the agreement row that the pay click requires, and the item rows
            // lock quantity editing.
            if (json.has("isMercari")) {
                if (json.getString("isMercari").equals("true")) {
                    isMercari = true;
                    relativeLayout_mercari_alert.setVisibility(View.VISIBLE);
                } else {
                    isMercari = false;
                }
            }

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    /**
     * Fills the monthly reward row for a TWD amount given as text. Below 5000, msg_less gets the
     * shortfall as :price: 3200 gives 1800. From 5000 up, msg_pass gets the amount, the reward of
     * the reached tier (5000, 10000 or 20000) and the date. Passing false hides the row.
     * Non-integer text throws NumberFormatException, which is logged and leaves the hint text as
     * it was.
     */
    private void set_month_msg(String event_price,Boolean event){
        Log.i("telnotor_debug", "event_price month : " + " " + event_price);

        try {
            if(event){
                relativeLayout7_event2.setVisibility(View.VISIBLE);

                title5_event.setText(title);
                if(Integer.valueOf(event_price) < 5000){
                    String msg_price = "" + (5000 - Integer.valueOf(event_price));
                    title5_event_hint.setText(msg_less.replace(":price",msg_price));
                }else if(Integer.valueOf(event_price) >= 5000 && Integer.valueOf(event_price) < 10000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_5000).replace(":date", month_date));
                }else if(Integer.valueOf(event_price) >= 10000 && Integer.valueOf(event_price) < 20000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_10000).replace(":date", month_date));
                }else if( Integer.valueOf(event_price) >= 20000){
                    title5_event_hint.setText(msg_pass.replace(":price",event_price).replace(":reward", reward_set_20000).replace(":date", month_date));
                }
            }else{
                relativeLayout7_event2.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.i("telnotor_debug", "month Exception : " + " " + e);
        }
    }

    /**
     * Shows the membership-day feedback row for a TWD amount given as text. The row is hidden
     * below 5000; otherwise it shows one of three fixed messages with the amount grouped by
     * mDecimalFormat, the tier's reward and a deposit date. Non-integer input is logged and the
     * row is left unchanged.
     */
    private void setEvent_membersday_feedback_price_msg(String event_price) {

        Log.i("telnotor_debug", "membersday_feedback_price_msg : " + " " + event_price);
        try {

            // The date is four days after BaseConfig.getDate() parsed as day/month/year, formatted
            // as month/day. If that parse fails, the parentheses in the message stay empty.
            SimpleDateFormat mFormat1 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar mC = Calendar.getInstance();
            String mNowDay = "";
            try {
                mC.setTime(mFormat1.parse(BaseConfig.getDate()));
                mC.add(Calendar.DAY_OF_MONTH, 4);
                Date mThreeDayAgo = mC.getTime();
                mNowDay = new SimpleDateFormat("MM/dd").format(mThreeDayAgo);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            if (Integer.valueOf(event_price) < 5000) {
                relativeLayout7_event4.setVisibility(View.GONE);
            } else if (Integer.valueOf(event_price) >= 5000 && Integer.valueOf(event_price) < 10000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_5000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            } else if (Integer.valueOf(event_price) >= 10000 && Integer.valueOf(event_price) < 20000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_10000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            } else if (Integer.valueOf(event_price) >= 20000) {
                relativeLayout7_event4.setVisibility(View.VISIBLE);
                title7_event_hint.setText("恭喜您！您的第一次付款金額" + mDecimalFormat.format(Double.parseDouble(event_price)) + "元，" + "已獲得" + membersday_reward_20000 + "元回饋金。回饋金將於(" + mNowDay + ")" + "午夜12點存入您的帳戶。");
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception : " + " " + e);
        }
    }

    /**
     * Rebuilds the coupon radio list for one transport code and clears the selection. The coupon
     * fields return to neutral values and coupon_id to "", so the pay click asks for a choice
     * again. Row 0 is the no-coupon row, and rows 1 to n mirror use_coupon_id. The rows act as one
     * radio group through their listeners.
     */
    private void setCouponView(String transport){
        order_coupon_layout.setVisibility(View.GONE);
        coupon_id = "";
        coupon_percent = "0";
        coupon_price = 0;
        coupon_limit_price = "0";
        coupon_kind_id = "";
        coupon_price_ceiling = "0";


        View coupon_no_use = getLayoutInflater().inflate(R.layout.coupon_no_use, null);
        RadioButton rb_default = coupon_no_use.findViewById(R.id.rb);
        rb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing no coupon unchecks rows 1 to n and copies the sentinel values. That
                // leaves coupon_id "0", which the pay click accepts and getPayDataInfo does not
                // send.
                if (isChecked) {
                    for (int i = 1; i < use_coupon.size(); i++) {
                        use_coupon.get(i).setChecked(false);
                    }

                    coupon_id = use_coupon_id.get(0);
                    coupon_percent = use_coupon_percent.get(0);
                    coupon_limit_price = use_limit_price.get(0);
                    coupon_kind_id = use_kind_id.get(0);
                    coupon_price_ceiling = use_price_ceiling.get(0);
                    coupon_price = 0;

                    order_coupon_layout.setVisibility(View.GONE);
                    changeCouponUse();
                }
            }
        });

        // Old rows and RadioButtons are dropped before rebuilding, so index i in use_coupon and
        // use_coupon_view matches index i in the coupon lists.
        linearLayout_coupon.removeAllViews();
        use_coupon.clear();
        use_coupon_view.clear();
        linearLayout_coupon.addView(coupon_no_use);
        use_coupon.add(rb_default);
        use_coupon_view.add(coupon_no_use);

        for (int i = 1; i < use_coupon_id.size(); i++) {

            //依照查詢到的優惠券筆數，逐筆建立優惠券選項
            View coupon_use = getLayoutInflater().inflate(R.layout.coupon_use, null);
            RadioButton rb = coupon_use.findViewById(R.id.rb);
            FrameLayout frameLayout = coupon_use.findViewById(R.id.frameLayout);
            final int finalI = i;

            TextView coupon_abstract = coupon_use.findViewById(R.id.coupon_abstract);
            TextView coupon_deadline = coupon_use.findViewById(R.id.coupon_deadline);
            TextView coupon_memo = coupon_use.findViewById(R.id.coupon_memo);
            ImageView coupon_use_image = coupon_use.findViewById(R.id.coupon_use);

            coupon_abstract.setText(use_coupon_string.get(i));
            coupon_deadline.setText(use_coupon_end_time.get(i));
            coupon_memo.setText(use_coupon_memo.get(i));
            Glide.with(this)
                    .load(use_coupon_img.get(i))
                    .into(coupon_use_image);

            // Integer.valueOf needs whole-number price and quantity text here; the limit check
            // uses the same undiscounted JPY total as setMathTotalCost.
            int total = 0;
            for (int m = 0; m < items_unit_price_List.size(); m++) {
                total = total + (Integer.valueOf(items_unit_price_List.get(m)) * Integer.valueOf(items_quantity_List.get(m)));
            }
            if (total < Double.valueOf(use_coupon_limit_price.get(i))) {
                rb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            // A row is disabled and overlaid when its transport text does not contain the code.
            // With "-1", only coupons whose text contains "-1" stay enabled.
            if (!use_coupon_i_transport.get(i).contains(transport)) {
                rb.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            }

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a coupon unchecks every other row, including row 0, and copies that
                    // coupon's values by its captured index finalI.
                    if (isChecked) {
                        for (int i = 0; i < use_coupon.size(); i++) {
                            if (finalI != i) {
                                use_coupon.get(i).setChecked(false);
                            }
                        }

                        coupon_id = use_coupon_id.get(finalI);
                        coupon_percent = use_coupon_percent.get(finalI);
                        coupon_limit_price = use_limit_price.get(finalI);
                        coupon_kind_id = use_kind_id.get(finalI);
                        coupon_price_ceiling = use_price_ceiling.get(finalI);
                        // A coupon with a usable percent shows the coupon row and sets
                        // have_coupon_discount; one without keeps coupon_price at 0 and hides the
                        // row.
                        if (coupon_percent.length() > 0 && !coupon_percent.equals("0") && !coupon_percent.equals("null")) {
                            jp_order_coupon_tv.setText(use_coupon_string.get(finalI));
                            order_coupon_layout.setVisibility(View.VISIBLE);
                            have_coupon_discount=true;
                        } else {
                            coupon_price = 0;
                            order_coupon_layout.setVisibility(View.GONE);
                        }

                        changeCouponUse();
                    }
                }
            });
            linearLayout_coupon.addView(coupon_use);
            use_coupon.add(rb);
            use_coupon_view.add(coupon_use);
        }
        // With more than five entries, sentinel included, the rows from index 5 on are hidden
        // behind the show-more row, which reveals them and hides itself. Seven coupons give eight
        // entries, so rows 5 to 7 start hidden.
        if(use_coupon_id.size() > 5){
            for (int i=5 ; i< use_coupon_view.size() ; i++){
                use_coupon_view.get(i).setVisibility(View.GONE);
            }
            relativeLayout_coupon_show_more.setVisibility(View.VISIBLE);

            relativeLayout_coupon_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i=5 ;i < use_coupon_view.size() ; i++){
                        use_coupon_view.get(i).setVisibility(View.VISIBLE);
                        relativeLayout_coupon_show_more.setVisibility(View.GONE);
                    }

                }
            });
        }
        relativeLayout7_coupon.setVisibility(View.VISIBLE);

        // Recalculates with the cleared selection whenever a coupon discount was active earlier.
        changeCouponUse();
    }
    /**
     * Applies a coupon change to the totals, but only once have_coupon_discount is set. The typed
     * reward is reset to "0" and unfocused first, because the reward ceiling depends on the
     * coupon. The watcher that this fires writes last as the total, and setMathTotalCost then
     * replaces it with the recalculated value.
     */
    private void changeCouponUse(){

        if(have_coupon_discount){
            order_reward2.setText("0");
            order_reward2.clearFocus();
        }

        if (have_coupon_discount) {
            setMathTotalCost();

            // The coupon row shows the TWD coupon_price just computed, and the displayed usable
            // reward is capped at the new payable total.
            jp_order_coupon.setText("- " + "" + coupon_price + "" + getString(R.string.category_nt_dollar));
            int reward_new = goods_price_tw + Integer.valueOf(serviceFee) - coupon_price - mercari_seller_discount - mercari_discount - threshold_discount - rakuma_seller_discount - seller_threshold_discount;
            int reward_old = Integer.parseInt(Reward);
            Log.i("debug", "reward_new : " + reward_new);
            Log.i("debug", "reward_old : " + reward_old);
            if (reward_old >= reward_new) {
                //使用商品總價作為回饋金上限
                order_reward1.setText(reward_new + " " + getString(R.string.category_nt_dollar));
            } else {
                order_reward1.setText(reward_old + " " + getString(R.string.category_nt_dollar));
            }
        }
    }

    /**
     * Posts recheck_pay with the chosen options, the reward, total_pay, and every item's buy_id,
     * quantity and unit price under indexed keys. error_code "0" shows a success toast and
     * continues to getEzwayCheckDataInfo. "153" opens a non-cancelable dialog whose confirm opens
     * AccountNewBankActivity, and the screen stays open. Any other code shows error_msg.
     */
    private void getPayDataInfo() {
        final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
        dialog.show();
        // The progress dialog cannot be cancelled while the request is in flight; it closes after
        // any response, parse failure or network error.
        dialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDER_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Pay : " + " " + response);

                BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

                try {
                    JSONObject resp_json = new JSONObject(response);
                    // error_code is compared as text. A missing key throws JSONException, which is
                    // logged, and only the progress dialog closes.
                    if (resp_json.getString("error_code").equals("0")) {

                        Toast.makeText(JpOrderReturnActivity.this, "" + getString(R.string.write_ok), Toast.LENGTH_LONG).show();
                        getEzwayCheckDataInfo();

                    } else if (resp_json.getString("error_code").equals("153")) {

                        final Dialog yah_ottification = new Dialog(JpOrderReturnActivity.this);
                        yah_ottification.setContentView(R.layout.insufficient_balance_1);
                        yah_ottification.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        yah_ottification.show();
                        yah_ottification.setCancelable(false);

                        RelativeLayout sure_layout = (RelativeLayout) yah_ottification.findViewById(R.id.sure_layout);
                        sure_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(JpOrderReturnActivity.this, AccountNewBankActivity.class);
                                startActivity(i);
                                yah_ottification.dismiss();
                            }
                        });

                        RelativeLayout cancel_layout = (RelativeLayout) yah_ottification.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                yah_ottification.dismiss();
                            }
                        });

                    } else {

                        Toast.makeText(JpOrderReturnActivity.this, "" +resp_json.get("error_msg"), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException : " + " " + e);
                }
                dialog.dismiss();


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError : " + " " + error);
                Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // use_reward and all_total were computed by the pay click just before this request
                // was queued.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "recheck_pay");
                params.put("id", id + "");
                params.put("i_transport", i_transport + "");
                params.put("order_encode_id", order_encode_id + "");
                params.put("partial", partial + "");
                params.put("volume", volume + "");
                params.put("repackage", repackage + "");
                params.put("reward", "" + use_reward);
                params.put("total_pay", "" + all_total);
                params.put("multipleShippingAgree", "" + multipleShippingAgree);
                params.put("tokon", BaseConfig.getDate());
                // Indexed keys such as buy_id[0], quantity[0] and unit_price[0] follow the item
                // list order. The prices and quantities are the current values, possibly edited in
                // the item rows.
                for (int i = 0; i < items_buy_id_List.size(); i++) {
                    params.put("buy_id[" + i + "]", "" + items_buy_id_List.get(i));
                    params.put("quantity[" + i + "]", "" + items_quantity_List.get(i));
                    params.put("unit_price[" + i + "]", "" + items_unit_price_List.get(i));
                }

                //coupon
                if (coupon_id.length() > 0 && !coupon_id.equals("0")) {
                    // The sentinel "0" and an unset "" both mean no coupon, and neither is sent.
                    Log.i("telnotor_debug", "coupon_id:" + coupon_id);
                    params.put("coupon_id", "" + coupon_id);
                }
                // pre_order is sent only for pre-order orders, and only after the dialog has set
                // it.
                if(jpShoppingPreorder){
                    if(pre_order.length()>0){
                        params.put("pre_order", pre_order + "");
                    }
                }

                // Set only for isMercari orders, which the pay click reached only with the
                // agreement checkbox checked.
                if(isMercari){
                    params.put("mercari_agree", "1");
                }

                // Sorted copy of the parameters, sent when there is more than one item
                Map TreeMap;
                // TreeMap orders keys by string comparison, so with many items buy_id[10] sorts
                // before buy_id[2]. Only the order of the map changes, not its content.
                TreeMap = new TreeMap(params);


                if (items_buy_id_List.size() > 1) {

                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(ORDER_URL, TreeMap.toString());
                    }
                    return TreeMap;
                } else {
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(ORDER_URL, params.toString());
                    }
                    return params;
                }

            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout with no retry, so the same payment POST is sent at most once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, 1.0f));
        requestQueue.add(stringRequest);
    }

	/**
	 * Runs after a successful payment to ask the server whether to show an alert. The response
	 * path is data, then code "200", then details, then alert. alert "true" shows a non-cancelable
	 * dialog whose two buttons open AccountPersonalActivity or a help page. Any other alert value,
	 * a parse error or a network error closes the screen after setting
	 * JpItemFunctionActivity.reload_return. A code other than "200" does nothing, and the screen
	 * stays open.
	 */
	private void getEzwayCheckDataInfo()
	{
		StringRequest postRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response ezway :  " + response);
					BaseConfig.checkNeedLoginNewJson(JpOrderReturnActivity.this, response);
					try {
						JSONObject json = new JSONObject(response);
						JSONObject local = new JSONObject(json.getString("data"));
						if (local.getString("code").equals("200")) {
							JSONObject local_url = new JSONObject(local.getString("details"));
							String alert = local_url.getString("alert");
							if (alert.equals("true")) {
								try {
									Dialog dialog = new Dialog(JpOrderReturnActivity.this);
									dialog.setContentView(R.layout.ezway_dialog);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									dialog.show();
									dialog.setCancelable(false);

									RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);
									sure_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(JpOrderReturnActivity.this, AccountPersonalActivity.class);
											startActivity(intent);
											dialog.dismiss();

											JpItemFunctionActivity.reload_return = true;
											JpOrderReturnActivity.this.finish();
										}
									});

									RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
									cancel_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(JpOrderReturnActivity.this, ItemWebviewNoClickActivity.class);
											intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
											startActivity(intent);
											dialog.dismiss();

											JpItemFunctionActivity.reload_return = true;
											JpOrderReturnActivity.this.finish();
										}
									});
								} catch (Exception e) {
									Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
									JpItemFunctionActivity.reload_return = true;
									JpOrderReturnActivity.this.finish();
								}
							} else {
								JpItemFunctionActivity.reload_return = true;
								JpOrderReturnActivity.this.finish();
							}
						}
					} catch (Exception e) {
						Log.i("telnotor_debug", "JSONException :  " + e);
						JpItemFunctionActivity.reload_return = true;
						JpOrderReturnActivity.this.finish();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					JpItemFunctionActivity.reload_return = true;
					JpOrderReturnActivity.this.finish();
					Log.i("telnotor_debug", "VolleyError :  " + error);
					Toast.makeText(JpOrderReturnActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "check_ezway");
				params.put("id", "" + id);
				params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		// Unlike the payment request itself, this check allows one retry.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Runs a buy_operate action on one item: "update" saves edit_spec and edit_comment, "del"
	 * removes the item, and "m2wlist" moves it. After a successful update the item's lists are
	 * patched and only that row is redrawn. After a successful delete the screen is replaced by a
	 * fresh instance for the same order, which reloads every list.
	 */
	private void setFunctionInfo(String save, String buy_id, int adapter_position)
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

					try {
						JSONObject json = new JSONObject(response);
						String error_code = json.getString("error_code");

						if (error_code.equals("0"))
						{
							// edit_spec and edit_comment are fields that the edit dialog sets just
							// before this call; they must still hold the values that were sent.
							if (save.equals("update")) { // 編輯成功
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
								items_spec_List.set(adapter_position, edit_spec);
								items_comment_List.set(adapter_position, edit_comment);
								recyclerAdapter.notifyItemChanged(adapter_position);
							}
							else
							if (save.equals("del")) { // 刪除成功
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
								// The fresh instance reloads the order with isCancel "0", and this
								// one finishes.
								Intent intent = new Intent(JpOrderReturnActivity.this, JpOrderReturnActivity.class);
								intent.putExtra("order_encode_id", order_encode_id);
								intent.putExtra("isCancel", "0");
								startActivity(intent);
								JpOrderReturnActivity.this.finish();
							}
							else
							if (save.equals("m2wlist")) { // 移動到 Wishlist
								Toast.makeText(JpOrderReturnActivity.this, getString(R.string.jp_return_move_done), Toast.LENGTH_LONG).show();

								// With one item left, a confirm dialog offers cancelling the whole
								// order, and its confirm button calls setCancelOrderInfo.
								if (items_img_List.size() == 1) {
									final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
									dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									TextView tracklist_alert1 = (TextView) dialog.findViewById(R.id.tracklist_alert1);
									RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
									TextView tracklist_alert2 = (TextView) dialog.findViewById(R.id.tracklist_alert2);
									RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
									TextView tracklist_alert3 = (TextView) dialog.findViewById(R.id.tracklist_alert3);

									back_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									tracklist_alert1.setText(getString(R.string.jp_return_delete2));
									tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
									tracklist_alert3.setText(getString(R.string.sure));

									cancel_layout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
											setCancelOrderInfo();
										}
									});
									dialog.show();
								} else {
									// With more items, the moved item is then deleted from this
									// order by a nested "del" request, which restarts the screen
									// on success.
									setFunctionInfo("del", items_buy_id_List.get(adapter_position), adapter_position);
								}
							}
						} else if (error_code.equals("207") && save.equals("m2wlist")) {
							// Error 207 on a move still offers cancelling a single-item order;
							// with more items only the message is shown.
							Toast.makeText(JpOrderReturnActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();

							if (items_img_List.size() == 1) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								TextView tracklist_alert1 = (TextView) dialog.findViewById(R.id.tracklist_alert1);
								RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
								TextView tracklist_alert2 = (TextView) dialog.findViewById(R.id.tracklist_alert2);
								RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
								TextView tracklist_alert3 = (TextView) dialog.findViewById(R.id.tracklist_alert3);

								back_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});

								tracklist_alert1.setText(getString(R.string.jp_return_delete));
								tracklist_alert2.setText(getString(R.string.bid_wonlist_no));
								tracklist_alert3.setText(getString(R.string.sure));

								cancel_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										setCancelOrderInfo();
									}
								});
								dialog.show();
							}
						} else {
							Toast.makeText(JpOrderReturnActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
						}
					}
					catch (JSONException e)
					{
						Log.i("telnotor_debug", "JSONException :  " + e);
					}
					// This is the loading TelnotorDialog. The Dialog variables declared inside the
					// branches above go out of scope before this line.
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "buy_operate");
				params.put("id", id);
				params.put("order_encode_id", order_encode_id);
				params.put("tokon", BaseConfig.getDate());
				params.put("buy_id", buy_id);
				params.put("save", save);
				// Both fields are sent on an update, so editing one resends the other at its
				// current value.
				if (save.equals("update")) { // 編輯
					params.put("spec", edit_spec);
					params.put("comment", edit_comment);
				}
                if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + ORDER_URL);
					Log.i("telnotor_debug", "params:" + params);
                }
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Posts an action to QNA_URL. For "cart_add" it sends the item's URL, title, image, current
	 * unit price, quantity, spec and category paths plus the order's seller. Success shows a
	 * confirmation dialog, error "300" shows nothing, and any other code shows error_msg.
	 */
	private void setCartFunctionInfo(String function, String buy_id, int adapter_position)
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, QNA_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response JpWatchlist :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);

					// Only cart_add responses are inspected; responses to other actions just close
					// the progress dialog.
					if (function.equals("cart_add")) {
						try {
							// add to Cart
							JSONObject json = new JSONObject(response);
							if (json.getString("error_code").equals("0")) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.need_login_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
								TextView bid_alert5 = (TextView) dialog.findViewById(R.id.bid_alert5);

								login_alert.setText(getString(R.string.jp_shopping_add_cart));
								bid_alert5.setText(getString(R.string.sure));
								dialog.show();

								RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
								know_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
							} else if (!json.getString("error_code").equals("300")) {
								final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
								dialog.setContentView(R.layout.need_login_dialog);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								TextView login_alert = (TextView) dialog.findViewById(R.id.login_alert);
								TextView bid_alert5 = (TextView) dialog.findViewById(R.id.bid_alert5);

								login_alert.setText(json.getString("error_msg"));
								bid_alert5.setText(getString(R.string.sure));
								dialog.show();

								RelativeLayout know_layout = (RelativeLayout) dialog.findViewById(R.id.know_layout);
								know_layout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										dialog.dismiss();
									}
								});
							}
						} catch (JSONException e) {
							Log.i("telnotor_debug", "JSONException :  " + e);
						}
					}
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", function);
				params.put("id", id);
				if (function.equals("cart_add")) { // add to Cart
					params.put("url", items_url_List.get(adapter_position));
					params.put("title", items_title_List.get(adapter_position));
					params.put("img", items_img_List.get(adapter_position));
					params.put("unit_price", items_unit_price_List.get(adapter_position));
					params.put("quantity", items_quantity_List.get(adapter_position));
					params.put("spec", items_spec_List.get(adapter_position));
					params.put("seller", jp_info_seller);
					params.put("categoryidpath", items_categoryidpath_List.get(adapter_position));
					params.put("categorypath", items_categorypath_List.get(adapter_position));
				}
				params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(QNA_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Cancels the whole order with order_cancel. On success it shows a toast, sets
	 * JpItemFunctionActivity.reload_return and finishes; otherwise it shows error_msg and the
	 * screen stays open.
	 */
	private void setCancelOrderInfo()
	{
		final TelnotorDialog dialog = new TelnotorDialog(JpOrderReturnActivity.this);
		dialog.show();

		StringRequest postRequest = new StringRequest(Request.Method.POST, ORDER_URL,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response) {
					Log.i("telnotor_debug", "response :  " + response);
					BaseConfig.checkNeedLogin(JpOrderReturnActivity.this, response);
					try {
						JSONObject json = new JSONObject(response);
						if (json.getString("error_code").equals("0")) {
							Toast.makeText(JpOrderReturnActivity.this, "訂單 " + order_encode_id + " 已取消", Toast.LENGTH_LONG).show();
							JpItemFunctionActivity.reload_return = true;
							JpOrderReturnActivity.this.finish();
						} else {
							Toast.makeText(JpOrderReturnActivity.this, "" + json.getString("error_msg"), Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e)
					{
						Log.i("telnotor_debug", "Exception :  " + e);
					}
					dialog.dismiss();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("telnotor_debug", "VolleyError :  " + error);
					dialog.dismiss();
				}
			}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				params.put("action", "order_cancel");
				params.put("id", id);
				params.put("tokon", BaseConfig.getDate());
				params.put("order_encode_id", "" + order_encode_id);
                if (BaseConfig.TEST_MODE) {
					BaseConfig.getPostManData(ORDER_URL, params.toString());
                }
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(postRequest);
	}

	/**
	 * Each of these setters creates a new LinearLayoutManager and adapter. The adapters read the
	 * activity lists directly, so later list changes need a notify call or a new adapter.
	 */
	private void setRecyclerView() {
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerAdapter = new RecyclerViewAdapter();
		recyclerView.setAdapter(recyclerAdapter);
	}
	private void setHistoryRecyclerView() {
		mLayoutManager_history = new LinearLayoutManager(this);
		recyclerView_history.setLayoutManager(mLayoutManager_history);
		recyclerAdapter_history = new RecyclerViewAdapter_History();
		recyclerView_history.setAdapter(recyclerAdapter_history);
	}
	private void setTransportRecyclerView() {
		mLayoutManager_transport = new LinearLayoutManager(this);
		recyclerView_transport.setLayoutManager(mLayoutManager_transport);
		recyclerAdapter_transport = new RecyclerViewAdapter_Transport();
		recyclerView_transport.setAdapter(recyclerAdapter_transport);
	}

	/**
	 * 300 ms linear rotation of the given view between two angles; the history rows use it for
	 * their arrow.
	 */
	private ObjectAnimator createRotateAnimator(View target, float from, float to)
	{
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
		animator.setDuration(300);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}

    /**
     * Item rows backed directly by the items_* lists. Each row edits its unit price and quantity
     * in place, which reruns setMathTotalCost and rebuilds the coupon list. Rows also offer spec
     * and comment editing, delete, add-to-cart, and a tap through to the item page.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        public RecyclerViewAdapter() {
        }

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.jp_return_data_info, parent, false);
            return new ViewHolder(view);
        }


        @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A rebound holder still carries the watchers of its last position; they are removed
            // so the setText calls below do not write into that position's slots.
            holder.jp_return_unit_price.removeTextChangedListener(holder.priceWatcher);
            holder.jp_track_quantity.removeTextChangedListener(holder.quantityWatcher);
            holder.title.setText(items_title_List.get(position));
            holder.jp_track_buy_id.setText(items_buy_id_List.get(position));
            holder.jp_return_unit_price.setText(items_unit_price_List.get(position));
            holder.jp_track_ori_price.setText(items_ori_price_List.get(position));
            holder.jp_track_quantity.setText(items_quantity_List.get(position));
            // The original price is struck through when it differs from the coupon-adjusted price.
            // setFlags replaces the paint's flags, so this also drops anti-aliasing on that view.
            if (!items_ori_price_List.get(position).equals(items_update_price_List.get(position))) {
                holder.jp_track_ori_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
                holder.jp_track_ori_price.setVisibility(View.VISIBLE);
            }

            // An empty spec or comment shows the literal 變更 as a tappable placeholder.
            if (items_spec_List.get(position).length() == 0) {
                holder.jp_track_spec.setText("變更");
            } else {
                holder.jp_track_spec.setText(items_spec_List.get(position));
            }

            if (items_comment_List.get(position).length() == 0) {
                holder.jp_track_comment.setText("變更");
            } else {
                holder.jp_track_comment.setText(items_comment_List.get(position));
            }

            //           當客人點回到商品頁
            holder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                // Listeners capture the position bound here and read the lists at that index when
                // tapped.
                @Override
                public void onClick(View view) {

                    // Routes by substrings of the item URL. The first two host names open
                    // JpItemPageActivity with a domain extra, unless the URL also contains the
                    // third substring, which opens JpItemPageOtherActivity. The two later hosts
                    // open JpItemPageMercariActivity with jpCategoryClass "2" or "3". Any other
                    // non-empty URL that is not the text "null" opens JpItemPageOtherActivity.
                    if (items_url_List.get(position).contains("rakuten") || items_url_List.get(position).contains("yahoo"))
                    {
                        Intent intent;
                        if (items_url_List.get(position).contains("paypaymall")) {
                            intent = new Intent(JpOrderReturnActivity.this, JpItemPageOtherActivity.class);
                            intent.putExtra("item_url","" + items_url_List.get(position));
                        } else {
                            intent = new Intent(JpOrderReturnActivity.this, JpItemPageActivity.class);

                            if (items_url_List.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (items_url_List.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }

                            intent.putExtra("url", items_url_List.get(position));
                            intent.putExtra("itemcode", items_itemcode_List.get(position));
                        }
                        startActivity(intent);

                    } else if (items_url_List.get(position).contains("item.fril.jp")) {

                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageMercariActivity.class);

                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "2");
                        startActivity(intent);

                    } else if (items_url_List.get(position).contains("jp.mercari.com")) {
                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageMercariActivity.class);

                        intent.putExtra("url", items_url_List.get(position));
                        intent.putExtra("itemcode", items_itemcode_List.get(position));
                        intent.putExtra("jpCategoryClass", "3");
                        startActivity(intent);

                    } else if (items_url_List.get(position).length() > 0 && !items_url_List.get(position).equals("null")){
                        Intent intent = new Intent(JpOrderReturnActivity.this, JpItemPageOtherActivity.class);
                        intent.putExtra("item_url","" + items_url_List.get(position));
                        startActivity(intent);
                    }
                }
            });

            //           改規格
            holder.jp_track_spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText watchlist_jp_dialog_spec =(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);

                    // The dialog starts blank for an empty or "null" spec.
                    if (items_spec_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_spec_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_spec_List.get(position));
                    }

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout =(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry just closes the dialog, so a spec cannot be cleared
                            // here. Saving sends the new spec with the current comment unchanged.
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                edit_spec = watchlist_jp_dialog_spec.getText().toString();
                                edit_comment = items_comment_List.get(position);
                                setFunctionInfo("update", items_buy_id_List.get(position),position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });

            //           備註
            holder.jp_track_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    dialog.setContentView(R.layout.watchlist_jp_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText watchlist_jp_dialog_spec =(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);

                    if (items_comment_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (items_comment_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else {
                        watchlist_jp_dialog_spec.setText(items_comment_List.get(position));
                    }

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout =(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Comment editing mirrors spec editing and reuses the same dialog
                            // layout: the current spec is resent with the new comment.
                            if (watchlist_jp_dialog_spec.getText().toString().length() > 0) {
                                edit_spec = items_spec_List.get(position);
                                edit_comment = watchlist_jp_dialog_spec.getText().toString();
                                setFunctionInfo("update", items_buy_id_List.get(position),position);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });

            //           刪除
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpOrderReturnActivity.this);
                    dialog.setContentView(R.layout.jp_watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView alert1 = (TextView)dialog.findViewById(R.id.tracklist_alert1);

                    RelativeLayout back_layout =(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout =(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    TextView alert3 = (TextView)dialog.findViewById(R.id.tracklist_alert3);
                    // Deleting the last item cancels the whole order instead of deleting one line.
                    if (items_img_List.size() == 1) {
                        // 最後一件商品：刪除即取消整筆退貨
                        alert1.setText(getString(R.string.jp_return_delete));
                        alert3.setText(getString(R.string.sure));
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setCancelOrderInfo();
                            }
                        });
                    } else {
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                setFunctionInfo("del", items_buy_id_List.get(position), position);
                            }
                        });
                    }
                    dialog.show();
                }
            });

            //         加回購物車
            holder.watchlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds this item back to the cart with its current, possibly edited, price and
                    // quantity.
                    setCartFunctionInfo("cart_add", items_buy_id_List.get(position),position);
                }
            });

            //           動態回覆
            if (items_msg_List.get(position).length() > 0) {
                // The item message is rendered as HTML with tappable links, and the message icon
                // also shows it in a long custom toast.
                holder.msg_tv.setVisibility(View.VISIBLE);
                holder.msg_tv.setText(Html.fromHtml(items_msg_List.get(position)));
                holder.msg_tv.setMovementMethod(LinkMovementMethod.getInstance());

                holder.jp_track_msg.setVisibility(View.VISIBLE);
                holder.jp_track_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        LayoutInflater inflater = getLayoutInflater();
                        View toastView = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout_id));

                        // set a message
                        TextView text = (TextView) toastView.findViewById(com.facebook.R.id.text);
                        text.setText(Html.fromHtml(items_msg_List.get(position)));

                        // Toast...
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                        toast.setView(toastView);
                        toast.show();
                    }
                });

            } else {
                holder.jp_track_msg.setVisibility(View.GONE);
                holder.msg_tv.setVisibility(View.GONE);
            }

            // A failed image load falls back to icon_oops.
            Glide.with(JpOrderReturnActivity.this)
                    .load(items_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // Price edits write straight into items_unit_price_List at this row's position and
            // recalculate everything. Clearing the field puts "1" back; that setText fires this
            // watcher again with "1", so an empty edit recalculates twice. Coupon rows are rebuilt
            // because coupon limits depend on the JPY total, and the rebuild also clears the
            // chosen coupon.
            holder.priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if ( holder.jp_return_unit_price.getText().toString().length() >0){
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    } else {
                        holder.jp_return_unit_price.setText("1");
                        items_unit_price_List.set(position, holder.jp_return_unit_price.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    }
                }
            };
            holder.jp_return_unit_price.addTextChangedListener(holder.priceWatcher);

            // Quantity edits follow the same rules as the price watcher, writing into
            // items_quantity_List.
            holder.quantityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if ( holder.jp_track_quantity.getText().toString().length() >0){
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    } else {
                        holder.jp_track_quantity.setText("1");
                        items_quantity_List.set(position, holder.jp_track_quantity.getText().toString());
                        setMathTotalCost();
                        if (have_coupon) {
                            //                          與coupon 變化有關 與 運送類別有關
                            if (order_oversea1.isChecked() || order_oversea2.isChecked() || order_oversea3.isChecked() || order_oversea4.isChecked()) {
                                setCouponView(i_transport);
                            } else {
                                setCouponView("-1");
                            }
                        }
                    }
                }
            };
            holder.jp_track_quantity.addTextChangedListener(holder.quantityWatcher);

            // For isMercari orders the quantity field cannot be focused or edited.
            if (isMercari) {
                holder.jp_track_quantity.setClickable(false);
                holder.jp_track_quantity.setCursorVisible(false);
                holder.jp_track_quantity.setLongClickable(false);
                holder.jp_track_quantity.setFocusable(false);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the title list; all items_* lists have the same length.
            return items_title_List.size();
        }

        /**
         * Holds one row's views plus the two watchers currently attached, so that onBindViewHolder
         * can detach them before rebinding.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, jp_track_buy_id, jp_track_unit_price, jp_track_spec,jp_track_comment, msg_tv, jp_track_ori_price;
            public ImageView jp_track_msg;
            public AppCompatImageView img;
            public AppCompatButton delete, watchlist;
            public RelativeLayout relativeLayout2;
            public EditText jp_return_unit_price, jp_track_quantity;
            public TextWatcher priceWatcher, quantityWatcher;

            public ViewHolder(View v) {
                super(v);
                title = (TextView)v.findViewById(com.facebook.R.id.title);
                jp_track_buy_id = (TextView)v.findViewById(R.id.jp_track_buy_id);
                jp_track_unit_price = (TextView)v.findViewById(R.id.jp_track_unit_price);
                jp_track_spec = (TextView)v.findViewById(R.id.jp_track_spec);
                jp_track_comment = (TextView)v.findViewById(R.id.jp_track_comment);
                jp_track_msg = (ImageView)v.findViewById(R.id.jp_track_msg);
                img = (AppCompatImageView)v.findViewById(R.id.img);
                msg_tv = (TextView)v.findViewById(R.id.msg_tv);
                relativeLayout2 = (RelativeLayout)v.findViewById(R.id.relativeLayout2);

                jp_track_quantity = (EditText)v.findViewById(R.id.jp_track_quantity);
                jp_return_unit_price = (EditText)v.findViewById(R.id.jp_return_unit_price);
                delete = (AppCompatButton)v.findViewById(R.id.delete);
                watchlist = (AppCompatButton)v.findViewById(R.id.watchlist);
                jp_track_ori_price = (TextView)v.findViewById(R.id.jp_track_ori_price);
            }
        }
    }


	/**
	 * History rows with a collapsible content panel. Open state is kept per position in
	 * isExpanded, so a recycled row shows the right state when it is rebound.
	 */
	private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {


		private List<Boolean> isExpanded;


		/**
		 * isExpanded is sized once from history_title_List. The adapter is created after parseJson
		 * fills the history lists, and every row starts collapsed.
		 */
		public RecyclerViewAdapter_History() {
			isExpanded = new ArrayList<>();
			for(int i = 0; i < JpOrderReturnActivity.this.history_title_List.size(); i++) {
				isExpanded.add(false);
			}
		}


		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_track_data_info2, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}


		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.history_title.setText(JpOrderReturnActivity.this.history_title_List.get(position));
			holder.history_content.setText(JpOrderReturnActivity.this.history_content_List.get(position));
			holder.history_time.setText(JpOrderReturnActivity.this.history_addtime_List.get(position));
			// Only an author exactly equal to "樂淘" gets the telnotor icon; any other value gets the
			// customer icon, and a null entry throws.
			if(JpOrderReturnActivity.this.history_author_List.get(position).equals("樂淘")) {
				holder.history_author.setBackgroundResource(R.drawable.icon_account_telnotor);
			} else {
				holder.history_author.setBackgroundResource(R.drawable.icon_account_customer);
			}
			// Fresh animations are built on each bind. Collapse slides the panel up by a tenth of
			// the row height and sets it GONE when done; expand makes the panel visible first and
			// slides it down.
			TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
			mHiddenAction.setDuration(300);
			TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
			mShowAction.setDuration(300);
			// Visibility and arrow angle come from isExpanded rather than from the recycled view's
			// old state.
			holder.expand_layout.setVisibility(isExpanded.get(position) ? View.VISIBLE : View.GONE);
			holder.expand_img.setRotation(isExpanded.get(position) ? 180f : 0f);
			holder.expand_title1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Direction is decided by the panel's current visibility; isExpanded only
					// records the result for later binds.
					if(holder.expand_layout.getVisibility() == View.VISIBLE) {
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
			// Same toggle as the title tap, so either target opens or closes the panel.
			holder.expand_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder.expand_layout.getVisibility() == View.VISIBLE) {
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
			return JpOrderReturnActivity.this.history_title_List.size();
		}


		public class ViewHolder extends RecyclerView.ViewHolder {


			public TextView history_title;

			public TextView history_time;

			public TextView history_content;

			public ImageView history_author;

			public RelativeLayout expand_img;

			public RelativeLayout expand_layout;

			public RelativeLayout expand_title1;


			public ViewHolder(View view) {
				super(view);
				expand_img = view.findViewById(R.id.expand_img);
				expand_layout = view.findViewById(R.id.expand_layout);
				history_title = view.findViewById(R.id.history_title);
				history_time = view.findViewById(R.id.history_time);
				history_content = view.findViewById(R.id.history_content);
				history_author = view.findViewById(R.id.history_author);
				expand_title1 = view.findViewById(R.id.expand_title1);
			}


		}


	}


	/**
	 * Read-only list of transport states, each shown with the date stored at the same index.
	 */
	private class RecyclerViewAdapter_Transport extends RecyclerView.Adapter<RecyclerViewAdapter_Transport.ViewHolder> {


		public RecyclerViewAdapter_Transport() {

		}


		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderlist_history_data_info, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}


		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// transport_date_List and transport_state_List are appended together in parseJson, so
			// any position valid for one is valid for the other.
			holder.time.setText(JpOrderReturnActivity.this.transport_date_List.get(position));
			holder.state.setText(JpOrderReturnActivity.this.transport_state_List.get(position));
		}


		@Override
		public int getItemCount() {
			return JpOrderReturnActivity.this.transport_state_List.size();
		}


		public class ViewHolder extends RecyclerView.ViewHolder {


			public TextView time;

			public TextView state;


			public ViewHolder(View view) {
				super(view);
				time = view.findViewById(com.facebook.R.id.time);
				state = view.findViewById(R.id.state);
			}


		}


	}

}
