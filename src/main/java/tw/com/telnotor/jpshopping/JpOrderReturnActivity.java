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

/**
 * Screen for a single order, identified by the "order_encode_id" intent extra. Its views and
 * listeners are always set up, but order data is loaded only after checkLogin() passes.
 */
public class JpOrderReturnActivity extends AppCompatActivity {
    private final static String DATA = "TELNOTOR";
    private final static String TELNOTOR_ID = "ID";
    private final static String TAG = "telnotor_debug";
    /**
     * These endpoint URLs are built once, when the class is first loaded, from
     * BaseConfig.getDomain(). A domain that changes afterwards is not picked up unless these
     * fields are reassigned.
     */
    private static String ORDER_URL = BaseConfig.getDomain()+"/app/jpshopping/order.php";
    private static String MMS_CASHBACK_URL = BaseConfig.getDomain()+"/app/events/2023/mms_cashback2023.php";
    private static String QNA_URL = BaseConfig.getDomain()+"/app/jpshopping/qna.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain()+"/app/config/ezway_check.php";
    private String Reward;
    private int all_total;
    private JSONArray array_rules, array_seller_rules;
    private TextView back;
    private AppCompatButton btn_first_pay;
    private CheckBox cb_alert, cb_mercari_alert;
    private TextView detail_state_content, detail_state_title;
    private List<String> discount_event_link_list, discount_limit_price_jpy, discount_max_limit_price_jpy, discount_msg_list, discount_percent_list, discount_use_jptojp_list;
    private RelativeLayout expand_img1, expand_layout2;
    private ImageView expand_space_line;
    private RelativeLayout expand_title1;
    private int first_total, goods_price_tw;
    private TextView hint1_1, hint1_2, hint1_3;
    private TextView hint2_1, hint2_2;
    private TextView hint4_1, hint5_1, hint6_1;
    private TextView hint7_1, hint7_2, hint7_3;
    private TextView hint8_1, hint8_2;
    private List<String> history_addtime_List, history_author_List, history_content_List, history_title_List;
    private String id;
    private String isCancel;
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
    private List<String> use_coupon_end_time, use_coupon_i_transport, use_coupon_id, use_coupon_img, use_coupon_limit_price, use_coupon_memo, use_coupon_percent, use_coupon_state, use_coupon_string;
    private List<View> use_coupon_view;
    private List<String> use_kind_id, use_limit_price, use_price_ceiling;
    /**
     * Formats whole numbers with comma grouping and no decimal places. For example, 1234567
     * becomes "1,234,567" and 1234.6 rounds to "1,235".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * These start as empty strings rather than null, so they can be compared or concatenated
     * before any order data has been filled in.
     */
    private String jp_info_seller = "", partial = "", i_transport = "", repackage = "", volume = "", multipleShippingAgree = "", i_transport_default = "", volume_default = "";
    private int use_reward = 0;
    private String edit_spec = "", edit_comment = "";
    private Boolean discount_event = false;
    private Double discount_percent = 1.0;
    private Boolean have_mercari_discount = false;
    private int mercari_discount = 0, mercari_discount_limit = 0, mercari_thresholdJPY = 0;
    private Double mercari_discount_percent = 0.0;
    private Boolean have_threshold_discount = false;
    private int threshold_discount = 0, threshold_thresholdJPY = 0;
    private String discountType = "percentOff";
    private Boolean have_mercari_cooperationSeller = false;
    private int mercari_seller_discount = 0, mercari_seller_limit = 0;
    private Double mercari_seller_percent = 0.0;
    private Boolean have_rakuma_cooperationSeller = false;
    private int rakuma_seller_discount = 0, rakuma_seller_limit = 0, rakuma_thresholdJPY = 0;
    private Double rakuma_seller_percent = 0.0;
    private Boolean have_seller_threshold_discount = false;
    private int seller_threshold_discount = 0, seller_threshold_thresholdJPY = 0;
    private String seller_discountType = "percentOff";
    private Boolean have_limit_price = false;
    private double limit_price_jpy = 0.0;
    private Boolean discount_event_rakuten = false;
    private Double discount_percent_rakuten = 1.0;
    private String discount_rakuten_msg = "";
    private int discount_limit_price = 0;
    private Double exchange_rate = 0.0;
    private Boolean event_service = false;
    private String coupon_id = "";
    private Boolean have_coupon = false;
    /**
     * Coupon percent, limit and ceiling are held as numeric strings starting at "0", not as
     * numbers, so they must be parsed before any arithmetic.
     */
    private String coupon_percent = "0";
    private String coupon_limit_price = "0";
    private int coupon_price = 0;
    private Boolean have_coupon_discount = false;
    private String coupon_kind_id = "";
    private String coupon_price_ceiling = "0";
    private Boolean membersday_feedback_price_msg = false;
    private String membersday_reward_5000 = "";
    private String membersday_reward_10000 = "";
    private String membersday_reward_20000 = "";
    private String mmsGrade = "";
    private Boolean month_reward = false;
    private String title = "";
    private String msg_less = "";
    private String msg_pass = "";
    private String reward_set_20000 = "", reward_set_10000 = "", reward_set_5000 = "";
    private String month_date = "";
    private Boolean jpShoppingPreorder = false;
    private String pre_order = "";
    private Boolean have_mms = false;
    private String paymentToken = "";
    private boolean isExpanded1 = true;
    private boolean isMercari = false;
    private boolean mercariNeedCheck = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme must be applied before setContentView(), because the inflated views resolve
        // their styled attributes from the theme that is current at inflation time.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_order_return);
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        // The launching intent must carry extras. Without any, getExtras() returns null and the
        // next line throws a NullPointerException. A missing "order_encode_id" or "isCancel" key
        // leaves that field null instead.
        Bundle extras = getIntent().getExtras();
        order_encode_id = extras.getString("order_encode_id");
        isCancel = extras.getString("isCancel");
        Log.i(TAG, "order_encode_id:" + order_encode_id);
        // initView() runs before initListener(), and both run regardless of login state. Only the
        // data steps below depend on checkLogin().
        initView();
        initListener();
        if (checkLogin()) {
            // initData() runs before getDataInfo(), and both are skipped entirely when
            // checkLogin() returns false.
            initData();
            getDataInfo();
        }
    }

}
