package tw.com.telnotor.jpshopping;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;

public class JpItemFunctionActivity extends AppCompatActivity {

    /**
     * Static, so the flag outlives this activity instance and is shared by every instance. Being a
     * boxed Boolean, it throws a NullPointerException if it is ever set to null and then tested in
     * a condition.
     */
    public static Boolean reload_cart = false;
    public static Boolean reload = false;
    public static Boolean reload_return = false;
    private ImageView imv_cart, imv_done, imv_order_track, imv_order_cancel, imv_order_check, imv_qna, imv_category, imv_seller, imv_watchlist, imv_compare;
    private LinearLayout layout_cart, layout_done, layout_order_track, layout_order_cancel, layout_order_check, layout_qna, layout_category, layout_seller, layout_watchlist, layout_compare;
    private TextView tv_cart, tv_done, tv_order_track, tv_order_cancel, tv_order_check, tv_qna, tv_category, tv_seller, tv_watchlist, tv_compare;

    private RelativeLayout function_cart, function_done, function_order_track, function_order_cancel, function_order_check, function_qna, function_category, function_seller, function_watchlist, function_compare;
    /**
     * Selects which page onCreate builds. It stays 0 (the cart) when the intent has no extras or
     * no "function" key.
     */
    private int function = 0, b_in = 0;
    private FrameLayout frameLayout;
    private List<View> pageList;
    private View item_view, favour_view;
    private TelnotorDialog progressDialog2;

    private TabLayout mTablayout;
    private ViewPager mViewPager;

    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";
    /**
     * Built once when the class loads, from whatever BaseConfig.getDomain() returns at that
     * moment. The other URL fields below work the same way.
     */
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/config/apis/class/zero_card/zero_card_display.php";

    private static String DONELIST_URL = BaseConfig.getDomain() + "/app/jpshopping/backup/order_list.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or the inflated views will not pick up its
        // attributes.
        setTheme(R.style.AppThemeRed);
        setContentView(R.layout.activity_jp_item_function);

        // Runs only when BaseConfig.TEST_MODE is set; otherwise the connection setup is left as it
        // is.
        if (BaseConfig.TEST_MODE) HTTPSTrustManager.allowAllSSL();

        // getExtras() returns null when the intent carries no extras, hence the check before
        // reading from it.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // The default of 0 also covers a missing or non-int "function" value, so those open
            // the cart page.
            function = extras.getInt("function", 0);
        }

        // Runs for every function value, before the page-specific setup in the switch.
        initView();
        // Values outside 0 to 7 match no case, so only initView has run and no page-specific view
        // is set up.
        switch (function){
            case 0:
                //購物車
                initCartView();
                break;
            case 1:
                //訂單追蹤
                initTrackView();
                break;
            case 2:
                //退貨中
                initReturnView();
                break;
            case 3:
                //訂單取消
                initCancelView();
                break;
            case 4:
                //我的關注
                initWatchlistView();
                break;
            case 5:
                //比價列表
                initCompareView();
                break;
            case 6:
                //QNA
                initQnaView();
                break;
            case 7:
                //已完成訂單
                initDoneView();
                break;
        }
    }

    private List<String> cart_totallyJPY_List;
    private List<String> cart_totallyNTD_List;
    private List<String> cart_id_List;
    private List<String> cart_website_buy_List;
    private List<String> cart_cart_id_List;

    private List<String> cart_href_List;
    private List<String> cart_img_List;
    private List<String> cart_title_List;
    private List<String> cart_seller_List;
    private List<String> cart_subtotal_List;
    private List<String> cart_host_List;
    private List<String> cart_categoryidpath_List;
    private List<String> cart_categorypath_List;
    private List<String> cart_itemcode_List;
    private List<String> cart_comment_List;
    private List<String> cart_url_List;
    private List<String> cart_url_original_List;
    private List<String> cart_event_mercari_boolean_List;
    private List<String> cart_event_mercari_percent_List;
    private List<String> cart_event_mercari_limit_List;
    private List<String> cart_event_mercari_threshold_List;
    private List<String> cart_mercari_discount_type_List;
    private List<String> cart_mercari_discount_title_List;
    private List<String> cart_mercari_discount_url_List;
    private List<String> cart_count_List;
    private List<String> cart_event_rakuma_boolean_List;
    private List<String> cart_event_rakuma_title_List;
    private List<String> cart_event_rakuma_url_List;
    private List<String> cart_event_rakuma_type_List;
    private List<String> cart_event_rakuten_text_List;
    private List<String> cart_event_rakuten_url_List;
    private List<String> cart_end_List;
    private List<String> cart_event_discount_set_List;
    private List<String> cart_event_discount_percent_List;

    private List<String> cart_header_List;
    private List<Boolean> cart_header_check_List;
    private List<Boolean> cart_item_check_List;
    private List<String> cart_spec_List;
    private List<String> cart_website_mms_memo_List;
    private List<String> cart_unit_price_List;
    private List<String> cart_quantity_List;
    private List<String> cart_item_seller_List;
    private List<String> cart_exchange_rate_JPY_List;

    private List<String> category_categoryTitle_List;
    private List<String> category_categoryID_List;
    private List<String> category_sn_List;
    private List<String> category_memo_List;
    private List<String> category_insertTime_List;
    private List<String> category_domain_List;
    private List<String> categoryidpath_List;
    private List<String> categorypath_List;

    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";
    private static String ORDER_URL = BaseConfig.getDomain() + "/app/jpshopping/order.php";
    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/jpshopping/mydoneorderlist.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
    private static String ITEM_QNA_URL = BaseConfig.getDomain() + "/app/config/user_qna.php";
    private static String SELLER_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/seller_list.php";
    private static String SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/seller.php";
    private static String CATEGORY_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/category_list.php";
    private static String CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/bookmark/category.php";
    private static String REPURCHASE_URL = BaseConfig.getDomain() + "/app/jpshopping/myorderlist.php";
    private static String RATE_URL = BaseConfig.getDomain() + "/app/jpshopping/qna.php";

    private RelativeLayout no_result;
    private TextView no_result_tv, cart_total_jp, cart_total_jp_ori, cart_total_jp_ori2, cart_total_tw, back, cart_all, search_bar_title, compare_btn_reset1, btn_reset1, done_now, done_history, done_count_tv, seller_count_tv;
    private AppCompatButton btn_search1, compare_btn_search1;
    private CheckBox cb_select_all;
    private NestedScrollView nestedScrollView;
    private String sort, compare_sort, seller_sort, done_sort,  id;
    private List<String> sort_List, compare_sort_List, done_sort_List;

    private RelativeLayout relativeLayout_cart_total, layout_buy;
    private RelativeLayout sort_layout, compare_sort_layout, seller_sort_ry, done_sort_layout;

    //cart
    private int cart_position;
    private RecyclerView cart_recyclerView;
    private RecyclerView.Adapter cart_recyclerAdapter;
    private LinearLayoutManager cart_mLayoutManager;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private LinearLayoutManager mLayoutManager;

    //历史记录
    private List<String> done_order_id_List,  done_goods_price_List, done_goods_price_tw_List,  done_state_List, done_state_msg_List, done_seller_List,  done_verified_datetime_List, done_img_List,  done_count_List, done_host_List,  done_exchange_rate_List,done_modifiable_List, done_order_encode_id_List;
    private EditText done_search;
    private LinearLayout done_search_bar;
    private RelativeLayout done_search_clear, done_search_layout;
    //compare
    private List<String> itemcode_List,  href_List, img_List, title_List, url_List, url_original_List, host_List, priceTw_List, w_id_List, quantity_List, unit_price_List, spec_List;
    private List<String> compare_CompareId_List, compare_Memo_List, compare_bid_List, compare_buy_List, compare_img_List, compare_itemcode_List, compare_price_List, compare_title_List, compare_to_end_List, compare_tw_buy_List, compare_tw_price_List, compare_url_List;
    //追蹤
    private List<String> track_order_id_List,  track_goods_price_List, track_goods_price_tw_List,  track_state_List, track_state_msg_List, track_seller_List,  track_verified_datetime_List, track_img_List,  track_count_List, track_host_List,  track_exchange_rate_List,track_modifiable_List, track_finishTime_List, track_order_encode_id_List;
    //退貨
    private List<String> return_order_id_List,  return_goods_price_List, return_goods_price_tw_List,  return_state_List, return_state_msg_List, return_seller_List,  return_verified_datetime_List, return_img_List,  return_count_List, return_host_List,  return_exchange_rate_List,return_modifiable_List, return_order_encode_id_List;
    //取消
    private List<String> cancel_order_id_List, cancel_goods_price_List, cancel_goods_price_tw_List, cancel_state_List, cancel_state_msg_List, cancel_modifiable_List, cancel_seller_List, cancel_verified_datetime_List, cancel_img_List, cancel_count_List, cancel_host_List, cancel_exchange_rate_List, cancel_order_encode_id_List;

    //QNA
    private List<String> qna_msg_idInfo, qna_titleInfo, qna_imgInfo, qna_itemIdInfo, qna_itemcodeInfo, qna_hrefInfo, qna_addTimeInfo, qna_replyTimeInfo, qna_replyJpQnaInfo, qna_evaluationInfo, qna_evaluation_trueInfo, qna_replyCnQnaInfo, qna_addJpQnaInfo, qna_addCnQnaInfo,  qna_is_deleted, qna_delete_time;
    //卖家
    private List<String> seller_sn_List,  seller_sellerID_List, seller_domain_List, seller_memo_List, seller_insertTime_List, seller_List;
    private RelativeLayout seller_ry;
    //分類
    private RelativeLayout expand_layout1, expand_title1, expand_img1, expand_yahoo, expand_ebay;
    private Spinner input_spinner, compare_input_spinner;

    private Handler mHandler;

    // These params are for bottom page
    private LinearLayoutManager  cancel_mLayoutManager, return_mLayoutManager, done_mLayoutManager, track_mLayoutManager, compare_mLayoutManager, qna_mLayoutManager, seller_mLayoutManager, category_mLayoutManager;
    private RecyclerView cancel_recyclerView, return_recyclerView, done_recyclerView, track_recyclerView, compare_recyclerView, qna_recyclerView, seller_recyclerView, category_recyclerView;
    private RecyclerView.Adapter cancel_recyclerAdapter, return_recyclerAdapter, done_recyclerAdapter, track_recyclerAdapter, compare_recyclerAdapter, qna_recyclerAdapter, seller_recyclerAdapter, category_recyclerAdapter;

    private Dialog dialog, compare_dialog;
    private FloatingActionButton fab;
    /**
     * Whole numbers with comma grouping, for example 1234567 becomes "1,234,567". Fractions are
     * rounded half-even, so 1234.5 becomes "1,234" and 1235.5 becomes "1,236". The grouping symbol
     * follows the default locale. DecimalFormat is not thread-safe, so this shared instance should
     * be used from one thread.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");

    private String order_encode_id = "", edit_spec = "", cart_edit_spec = "", cart_edit_comment = "", edit_price = "", edit_quantity = "";
    /**
     * cart_event copies the value cart_mercari_discount has at construction, which is false. Later
     * changes to cart_mercari_discount do not carry over to it.
     */
    private Boolean cart_event_mercari = false, cart_mercari_discount = false, cart_event = cart_mercari_discount;
    private int cart_mercari_seller_limit = 0, cart_mercari_seller_threshold = 0, cart_mercari_discount_limit = 0;
    /**
     * Fields are initialized in declaration order, so each chained field reads the one set just
     * before it, and all three start at 1.0. Only fields declared earlier can be read this way.
     */
    private Double cart_mercari_seller_percent = 1.0, cart_mercari_discount_percent = cart_mercari_seller_percent, cart_discount_percent = cart_mercari_discount_percent;

    // paging state of each list
    private boolean track_loading = true, return_loading = true, cancel_loading = true, done_loading = true, compare_loading = true, qna_loading = true, loading = true, seller_loading = true, category_loading = true;
    /**
     * Page counters start at 1, not 0. Each list keeps its own counter, so paging one list does
     * not move another.
     */
    private int track_page = 1, return_page = 1, cancel_page = 1, done_page = 1, compare_page = 1, qna_page = 1, page = 1, seller_page = 1, category_page = 1;
    private boolean isHistoryData = false;
    /**
     * order is held as the string "0", not a number.
     */
    private String done_action = "order_list", done_search_keyword = "", order = "0";
    private boolean isExpanded1 = true;

}
