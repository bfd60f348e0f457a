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
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayList;
import java.util.Collections;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.HashMap;
import java.util.Map;
import tw.com.telnotor.library.EPSoftKeyBoardListener;
import android.graphics.Paint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import java.util.Arrays;
import android.net.Uri;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import tw.com.telnotor.library.ReviewAsk;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import com.bumptech.glide.Glide;
import tw.com.telnotor.library.MinMaxFilter;
import androidx.annotation.NonNull;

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

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instances are reused for each page. destroyItem removes a view before
            // it can be added again, and isViewFromObject compares by identity.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initView() {
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1_2));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.theme_red));

        mViewPager = (ViewPager) findViewById(R.id.pager);

        expand_img1 = (RelativeLayout) findViewById(R.id.expand_img1);
        expand_title1 = (RelativeLayout) findViewById(R.id.expand_title1);
        expand_layout1 = (RelativeLayout) findViewById(R.id.expand_layout1);
        expand_ebay = (RelativeLayout) findViewById(R.id.expand_ebay);
        expand_yahoo = (RelativeLayout) findViewById(R.id.expand_yahoo);

        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        // isExpanded1 starts false, so the arrow begins rotated 180 degrees.
        expand_img1.setRotation(isExpanded1 ? 0 : 180);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the tab bar's visibility, not from isExpanded1.
                if (mTablayout.getVisibility() == View.VISIBLE) {
                    BaseConfig.createRotateAnimator(expand_img1, 0.0f, 180.0f).start();
                    // A fresh listener replaces the previous one on each collapse, so only one end
                    // callback runs per animation.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Visibility is changed only when the slide ends, so the pager stays
                            // drawn while it moves up 10% of its own height.
                            mTablayout.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            expand_layout1.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mViewPager.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {
                    BaseConfig.createRotateAnimator(expand_img1, 180.0f, 0.0f).start();
                    // Views are made visible before the show animation starts, because a GONE view
                    // would not draw it.
                    mTablayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    expand_layout1.setVisibility(View.GONE);
                    mViewPager.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });

        expand_ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemFunctionActivity.this, EbayItemFunctionActivity.class);
                startActivity(intent);
                // finish() only schedules destruction, so the static location assignment below
                // still runs. This activity is not left on the back stack.
                finish();
                NavigationBarUtillity.location = 5;
            }
        });

        expand_yahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpItemFunctionActivity.this, ItemFunctionActivity.class);
                startActivity(intent);
                finish();
                NavigationBarUtillity.location = 0;
            }
        });

        pageList = new ArrayList<>();
        // Inflated without a parent, so the root element's layout_ attributes are not applied. The
        // ViewPager supplies the layout params when the view is added.
        item_view = LayoutInflater.from(this).inflate(R.layout.jp_function_item_bar, null);
        pageList.add(item_view);
        favour_view = LayoutInflater.from(this).inflate(R.layout.jp_function_favour_bar, null);
        pageList.add(favour_view);
        mViewPager.setAdapter(new SamplePagerAdapter());

        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    // 122dp for the first page and 61dp for the second, converted to pixels at the
                    // current density, so 3.0 gives 366px and 183px. The cast truncates any
                    // fraction. The pager's height is reset on every tab switch, so each page gets
                    // its own fixed height.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122, getResources().getDisplayMetrics());
                    mViewPager.setLayoutParams(layoutParams);
                } else {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, getResources().getDisplayMetrics());
                    mViewPager.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the selected tab in step with swipes. A swipe selects the tab, which in turn
        // resets the pager height.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        layout_cart = (LinearLayout) findViewById(R.id.layout_cart);
        layout_order_track = (LinearLayout) findViewById(R.id.layout_order_track);
        layout_order_check = (LinearLayout) findViewById(R.id.layout_order_check);
        layout_order_cancel = (LinearLayout) findViewById(R.id.layout_order_cancel);
        layout_watchlist = (LinearLayout) findViewById(R.id.layout_watchlist);
        layout_compare = (LinearLayout) findViewById(R.id.layout_compare);
        layout_qna = (LinearLayout) findViewById(R.id.layout_qna);
        layout_done = (LinearLayout) findViewById(R.id.layout_done);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_seller = (LinearLayout) findViewById(R.id.layout_seller);

        // The function views live inside the pager pages, so they are looked up in item_view and
        // favour_view, not in the activity layout.
        function_cart = (RelativeLayout) item_view.findViewById(R.id.function_cart);
        function_order_track = (RelativeLayout) item_view.findViewById(R.id.function_order_track);
        function_order_check = (RelativeLayout) item_view.findViewById(R.id.function_order_check);
        function_order_cancel = (RelativeLayout) item_view.findViewById(R.id.function_order_cancel);
        function_watchlist = (RelativeLayout) item_view.findViewById(R.id.function_watchlist);
        function_compare = (RelativeLayout) item_view.findViewById(R.id.function_compare);
        function_qna = (RelativeLayout) item_view.findViewById(R.id.function_qna);
        function_done = (RelativeLayout) item_view.findViewById(R.id.function_done);
        function_category = (RelativeLayout) favour_view.findViewById(R.id.function_category);
        function_seller = (RelativeLayout) favour_view.findViewById(R.id.function_seller);

        imv_cart = (ImageView) item_view.findViewById(R.id.imv_cart);
        imv_order_track = (ImageView) item_view.findViewById(R.id.imv_order_track);
        imv_order_check = (ImageView) item_view.findViewById(R.id.imv_order_check);
        imv_order_cancel = (ImageView) item_view.findViewById(R.id.imv_order_cancel);
        imv_watchlist = (ImageView) item_view.findViewById(R.id.imv_watchlist);
        imv_compare = (ImageView) item_view.findViewById(R.id.imv_compare);
        imv_qna = (ImageView) item_view.findViewById(R.id.imv_qna);
        imv_done = (ImageView) item_view.findViewById(R.id.imv_done);
        imv_category = (ImageView) favour_view.findViewById(R.id.imv_category);
        imv_seller = (ImageView) favour_view.findViewById(R.id.imv_seller);

        tv_cart = (TextView) item_view.findViewById(R.id.tv_cart);
        tv_order_track = (TextView) item_view.findViewById(R.id.tv_order_track);
        tv_order_check = (TextView) item_view.findViewById(R.id.tv_order_check);
        tv_order_cancel = (TextView) item_view.findViewById(R.id.tv_order_cancel);
        tv_watchlist = (TextView) item_view.findViewById(R.id.tv_watchlist);
        tv_compare = (TextView) item_view.findViewById(R.id.tv_compare);
        tv_qna = (TextView) item_view.findViewById(R.id.tv_qna);
        tv_done = (TextView) item_view.findViewById(R.id.tv_done);
        tv_category = (TextView) favour_view.findViewById(R.id.tv_category);
        tv_seller = (TextView) favour_view.findViewById(R.id.tv_seller);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        cart_all = (TextView) findViewById(R.id.cart_all);
        cart_total_jp = (TextView) findViewById(R.id.cart_total_jp);
        cart_total_tw = (TextView) findViewById(R.id.cart_total_tw);
        layout_buy = (RelativeLayout) findViewById(R.id.layout_buy);
        cart_total_jp_ori = (TextView) findViewById(R.id.cart_total_jp_ori);
        cart_total_jp_ori2 = (TextView) findViewById(R.id.cart_total_jp_ori2);
        relativeLayout_cart_total = (RelativeLayout) findViewById(R.id.relativeLayout_cart_total);

        // Not clickable until a recomputation finds at least one checked item.
        cb_select_all.setClickable(false);
        cb_select_all.setChecked(false);

        // Totals start at zero, with the original-price labels hidden, until message 3 computes
        // them.
        cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
        cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
        cart_total_jp_ori.setVisibility(View.GONE);
        cart_total_jp_ori2.setVisibility(View.GONE);

        // function must be assigned before initView runs; with the default 0 it takes the first
        // branch. The codes match the click handlers below: 4 with the cart, 2 with the watchlist,
        // 5 otherwise.
        if (function == 0)
            new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
        else if (function == 4)
            new NavigationBarUtillity(JpItemFunctionActivity.this, 2);
        else
            new NavigationBarUtillity(JpItemFunctionActivity.this, 5);

        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JpItemFunctionActivity.this.finish();
            }
        });

        search_bar_title = (TextView) findViewById(R.id.search_bar_title);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        function_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCartView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
            }
        });
        function_order_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTrackView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_order_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initReturnView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCancelView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlistView();
                new NavigationBarUtillity(JpItemFunctionActivity.this, 2);
            }
        });
        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });
        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                new NavigationBarUtillity(JpItemFunctionActivity.this, 5);
            }
        });

        // The no-argument Handler binds to the looper of the thread that runs initView. Messages 0
        // to 3 touch views, so they must be handled on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // update recyclerView
                        // Only the row at cart_position is redrawn, and the totals are not
                        // recomputed here.
                        cart_recyclerAdapter.notifyItemChanged(cart_position);
                        break;
                    case 1: // update recyclerView
                        cart_recyclerAdapter.notifyDataSetChanged();
                        // Message 3 is queued, not run inline. The totals are recomputed on a
                        // later loop pass, after the adapter has been told to redraw.
                        mHandler.sendEmptyMessage(3);
                        break;
                    // cart_position must index cart_cart_id_List; its entry is the group key. An
                    // item belongs to the group when its cart_id_List entry contains that key as a
                    // substring. All cart lists are indexed in parallel, and this loop is bounded
                    // by cart_seller_List's size.
                    case 2:
                        // check header and item of the group at cart_position
                        String tmp_check = "";
                        for (int i = 0; i < cart_seller_List.size(); i++) {
                            if (cart_id_List.get(i).contains(cart_cart_id_List.get(cart_position))) {
                                if (!cart_item_check_List.get(i)) {
                                    // One "false" is appended per unchecked item in the group, so
                                    // an empty string means every item of the group is checked.
                                    tmp_check += "false";
                                }
                            } else {
                                // Items outside the group are always unchecked, so at most one
                                // group stays selected.
                                cart_item_check_List.set(i, false);
                                cart_header_check_List.set(i, false);
                            }
                        }
                        // When the whole group is checked, the group's headers are also set.
                        // Otherwise every header is cleared, because a partly checked group shows
                        // no header tick.
                        if (tmp_check.length() == 0) {
                            Collections.fill(cart_item_check_List, false);
                            Collections.fill(cart_header_check_List, false);
                            for (int i = 0; i < cart_header_check_List.size(); i++) {
                                if (cart_id_List.get(i).contains(cart_cart_id_List.get(cart_position))) {
                                    cart_header_check_List.set(i, true);
                                    cart_item_check_List.set(i, true);
                                }
                            }
                        } else {
                            Collections.fill(cart_header_check_List, false);
                        }
                        cart_recyclerAdapter.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(3);
                        break;
                    case 3:
                        // recalculate totals of the checked items
                        try {
                            Boolean have_wake_jp = false;
                            int jp_price = 0;
                            int tw_price = 0;
                            int total = 0;

                            // The two loops sum the same way. Only the second sets have_wake_jp,
                            // so with cart_event true the totals are always written directly below
                            // and setCartUpdatePrice is never reached.
                            if (cart_event) {
                                // cart event
                                for (int i = 0; i < cart_item_check_List.size(); i++) {
                                    if (cart_item_check_List.get(i)) {
                                        total++;
                                        // Yen total is unit price × quantity, e.g. "1200" × "2"
                                        // adds 2400. Any entry that is not an integer string
                                        // throws NumberFormatException and ends the whole pass.
                                        jp_price += Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i));
                                        String exchange_rate_jp = cart_exchange_rate_JPY_List.get(i);
                                        // The two ints multiply first, and only that product is
                                        // widened to float. It is floored per item before being
                                        // summed, so unit 150 × quantity 1 × rate "0.215" = 32.25
                                        // adds 32. Two items of 101.5 each give 202, not 203.
                                        tw_price += (int) Math.floor(Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i)) * Float.parseFloat(exchange_rate_jp));
                                    }
                                }
                            } else {
                                for (int i = 0; i < cart_item_check_List.size(); i++) {
                                    if (cart_item_check_List.get(i)) {
                                        have_wake_jp = true;
                                        total++;
                                        jp_price += Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i));
                                        String exchange_rate_jp = cart_exchange_rate_JPY_List.get(i);
                                        tw_price += (int) Math.floor(Integer.valueOf(cart_unit_price_List.get(i)) * Integer.valueOf(cart_quantity_List.get(i)) * Float.parseFloat(exchange_rate_jp));
                                    }
                                }
                            }
                            // have_wake_jp is true only when cart_event is false and at least one
                            // item is checked. With nothing checked, both branches fall through to
                            // zero totals and hidden original-price labels.
                            if (have_wake_jp) {
                                setCartUpdatePrice(jp_price);
                            } else {
                                cart_total_jp_ori.setVisibility(View.GONE);
                                cart_total_jp_ori2.setVisibility(View.GONE);
                                cart_total_tw.setText(getString(R.string.category_nt) + " " + mDecimalFormat.format(tw_price) + getString(R.string.category_nt_dollar));
                                cart_total_jp.setText(mDecimalFormat.format(jp_price) + getString(R.string.category_nt_dollar_jp));

                            }
                            cart_all.setText("" + total);
                            if (total > 0) {
                                layout_buy.setBackgroundColor(getResources().getColor(R.color.red9));
                                cb_select_all.setClickable(true);
                                // The select-all box becomes checked as soon as one item is
                                // checked, not only when all are. It is clickable only while total
                                // > 0.
                                cb_select_all.setChecked(true);
                            } else {
                                layout_buy.setBackgroundColor(getResources().getColor(R.color.q_gray30));
                                cb_select_all.setClickable(false);
                                cb_select_all.setChecked(false);
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Exception e : " + e);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };


    }

    /**
     * Shows the cart panel and hides every other panel, then marks the cart tab as selected. Cart
     * data is loaded only when a login id is stored.
     */
    private void initCartView() {
        search_bar_title.setText(getString(R.string.jp_function_title));
        cart_recyclerView = layout_cart.findViewById(R.id.recyclerView);
        cart_recyclerView.setNestedScrollingEnabled(false);

        // Only the cart panel is made visible. Every other panel is set to GONE so they cannot
        // overlap in the shared frame.
        frameLayout.setVisibility(View.VISIBLE);
        layout_cart.setVisibility(View.VISIBLE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        // The cart tab gets the "select" icon and highlight colour. Every other tab is reset to
        // its default icon and text colour.
        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart_select);
        tv_cart.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);//user
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        // Unchecking clears every row and header flag and makes the box unclickable. After that,
        // only a call that checks it makes it clickable again.
        cb_select_all.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_select_all.setClickable(true);
                } else {
                    cb_select_all.setClickable(false);
                    Collections.fill(cart_item_check_List, false);
                    Collections.fill(cart_header_check_List, false);
                    // Message 1 is sent after both flag lists are filled, so the handler sees
                    // every row unchecked.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

        layout_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart lists are parallel: index i in each list describes the same row. The
                // selected ids, prices and quantities are collected in one pass so the three
                // extras stay aligned.
                if (cart_item_check_List != null && cart_item_check_List.size() > 0) {
                    ArrayList<String> chosen_cart_id = new ArrayList<String>();
                    ArrayList<String> chosen_unit_price = new ArrayList<String>();
                    ArrayList<String> chosen_quantity = new ArrayList<String>();
                    for (int i = 0; i < cart_item_check_List.size(); i++) {
                        if (cart_item_check_List.get(i)) {
                            chosen_cart_id.add(cart_cart_id_List.get(i));
                            chosen_unit_price.add(cart_unit_price_List.get(i));
                            chosen_quantity.add(cart_quantity_List.get(i));
                        }
                    }
                    // The order screen opens only when at least one row is checked. With nothing
                    // selected, the tap does nothing.
                    if (chosen_cart_id.size() > 0) {
                        Intent intent = new Intent(JpItemFunctionActivity.this, JpItemOrderActivity.class);
                        intent.putStringArrayListExtra("cart_id", chosen_cart_id);
                        intent.putStringArrayListExtra("unit_price", chosen_unit_price);
                        intent.putStringArrayListExtra("quantity", chosen_quantity);
                        startActivity(intent);
                    }
                }
            }
        });

        // Drop focus from the current input when the soft keyboard is hidden
        EPSoftKeyBoardListener.setListener(JpItemFunctionActivity.this, new EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // getCurrentFocus() returns null when no view holds focus. The catch covers that
                // case without stopping the listener.
                try {
                    getCurrentFocus().clearFocus();
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Exception :  " + e);
                }
            }
        });

        // checkLogin() also sets id, which getParams() sends with the request. It must run before
        // getCartDataInfo().
        if (checkLogin()) {
            // The old rows are cleared before initCartData() replaces the lists. This way the
            // adapter is told how many rows were removed.
            clearCartData();
            initCartData();
            getCartDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Resets the select-all box and both totals to zero on every call. The lists are emptied only
     * when they already hold rows, so the first load skips that part.
     */
    @SuppressLint("SetTextI18n")
    private void clearCartData() {
        cb_select_all.setChecked(false);
        cart_total_jp_ori.setVisibility(View.GONE);
        cart_total_jp_ori2.setVisibility(View.GONE);
        cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
        cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));

        if (cart_title_List != null && cart_title_List.size() > 0) {
            // The size is captured before clearing, because notifyItemRangeRemoved needs the old
            // row count. For example, with 5 rows it reports positions 0 to 4 as removed.
            int size = cart_title_List.size();
            cart_host_List.clear();
            cart_seller_List.clear();
            cart_totallyJPY_List.clear();
            cart_totallyNTD_List.clear();
            cart_id_List.clear();
            cart_website_mms_memo_List.clear();
            cart_website_buy_List.clear();
            cart_exchange_rate_JPY_List.clear();
            cart_cart_id_List.clear();
            cart_href_List.clear();
            cart_url_List.clear();
            cart_img_List.clear();
            cart_spec_List.clear();
            cart_title_List.clear();
            cart_unit_price_List.clear();
            cart_quantity_List.clear();
            cart_subtotal_List.clear();
            cart_comment_List.clear();
            cart_categorypath_List.clear();
            cart_categoryidpath_List.clear();
            cart_itemcode_List.clear();
            cart_header_List.clear();
            cart_end_List.clear();
            cart_count_List.clear();
            cart_url_original_List.clear();
            cart_event_rakuten_url_List.clear();
            cart_event_rakuten_text_List.clear();
            cart_event_discount_set_List.clear();
            cart_event_mercari_boolean_List.clear();
            cart_event_mercari_limit_List.clear();
            cart_event_mercari_percent_List.clear();
            cart_event_mercari_threshold_List.clear();
            cart_event_rakuma_boolean_List.clear();
            cart_event_rakuma_url_List.clear();
            cart_event_rakuma_type_List.clear();
            cart_event_rakuma_title_List.clear();
            cart_mercari_discount_title_List.clear();
            cart_mercari_discount_url_List.clear();
            cart_mercari_discount_type_List.clear();
            cart_item_check_List.clear();
            cart_header_check_List.clear();
            cart_item_seller_List.clear();
            cart_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Allocates a fresh, empty list for every cart column. Every list must be filled with one
     * entry per row so that the same index matches across them.
     */
    private void initCartData() {
        cart_host_List = new ArrayList<>();
        cart_seller_List = new ArrayList<>();
        cart_totallyJPY_List = new ArrayList<>();
        cart_totallyNTD_List = new ArrayList<>();
        cart_id_List = new ArrayList<>();
        cart_website_mms_memo_List = new ArrayList<>();
        cart_website_buy_List = new ArrayList<>();
        cart_exchange_rate_JPY_List = new ArrayList<>();

        cart_cart_id_List = new ArrayList<>();
        cart_href_List = new ArrayList<>();
        cart_url_List = new ArrayList<>();
        cart_img_List = new ArrayList<>();
        cart_spec_List = new ArrayList<>();
        cart_title_List = new ArrayList<>();
        cart_unit_price_List = new ArrayList<>();
        cart_quantity_List = new ArrayList<>();
        cart_subtotal_List = new ArrayList<>();
        cart_comment_List = new ArrayList<>();
        cart_categorypath_List = new ArrayList<>();
        cart_categoryidpath_List = new ArrayList<>();
        cart_itemcode_List = new ArrayList<>();
        cart_url_original_List = new ArrayList<>();

        cart_header_List = new ArrayList<>();
        cart_end_List = new ArrayList<>();
        cart_count_List = new ArrayList<>();

        cart_item_check_List = new ArrayList<>();
        cart_header_check_List = new ArrayList<>();
        cart_item_seller_List = new ArrayList<>();
        cart_event_rakuten_url_List = new ArrayList<>();
        cart_event_rakuten_text_List = new ArrayList<>();
        cart_event_discount_percent_List = new ArrayList<>();
        cart_event_discount_set_List = new ArrayList<>();
        cart_event_mercari_boolean_List = new ArrayList<>();
        cart_event_mercari_limit_List = new ArrayList<>();
        cart_event_mercari_percent_List = new ArrayList<>();
        cart_event_mercari_threshold_List = new ArrayList<>();

        cart_event_rakuma_boolean_List = new ArrayList<>();
        cart_event_rakuma_url_List = new ArrayList<>();
        cart_event_rakuma_type_List = new ArrayList<>();
        cart_event_rakuma_title_List = new ArrayList<>();
        cart_mercari_discount_title_List = new ArrayList<>();
        cart_mercari_discount_url_List = new ArrayList<>();
        cart_mercari_discount_type_List = new ArrayList<>();
    }

    /**
     * Posts action "cart_list" to QNA_URL with the stored id. A progress dialog is shown until a
     * response or error arrives.
     */
    private void getCartDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Cart :  " + response);
                        // The login check runs on the raw response before it is parsed.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        parseCartJson(response);
                        // The dialog is dismissed in both the success and the error listener, so a
                        // failed request does not leave it on screen.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cart_list");
                params.put("id", id);
                // The value from BaseConfig.getDate() is sent under the key "tokon", spelled as
                // shown.
                params.put("tokon", BaseConfig.getDate());
                // The URL and parameters are logged only in test mode.
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // The first attempt may wait up to 30000 ms. Retries and backoff use Volley's defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Reads the stored "ID" into the id field. A null value means no login: the user gets a toast
     * and the method returns false.
     */
    private Boolean checkLogin() {
        SharedPreferences sp = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = sp.getString("ID", null);
        if (id != null) {//login
            return true;
        } else {
            Toast.makeText(JpItemFunctionActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The button shows only past 1000. A value of exactly 1000 still hides it.
     */
    private void setFabVisibility(int y) {
        if (y > 1000) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to the existing lists without clearing them, so callers clear and re-initialise
     * first, as the zero-card reload does. A JSONException stops parsing where it happens. Lists
     * keep whatever was appended before that point, and the adapter is not rebuilt.
     */
    private void parseCartJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.has("parms")) {
                JSONArray array = new JSONArray(json.getString("parms"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    // Each "parms" entry is one group whose rows are expanded "count" times.
                    // "count" must parse as an int, and a count of 0 adds no rows.
                    int count = Integer.valueOf(obj.getString("count"));

                    for(int a=0 ; a < count ;a++){
                        cart_host_List.add(obj.getString("host"));
                        cart_seller_List.add(obj.getString("seller"));
                        cart_totallyJPY_List.add(obj.getString("totallyJPY"));
                        cart_totallyNTD_List.add(obj.getString("totallyNTD"));
                        cart_id_List.add(obj.getString("id"));
                        cart_website_mms_memo_List.add(obj.getString("website_mms_memo"));
                        cart_website_buy_List.add(obj.getString("website_buy"));
                        cart_count_List.add(""+count);
                        cart_exchange_rate_JPY_List.add(obj.getString("exchange_rate_JPY"));
                        // Both check flags start false for every new row.
                        cart_item_check_List.add(false);
                        cart_header_check_List.add(false);

                        if(obj.has("event_link")){
                            cart_event_rakuten_url_List.add(obj.getString("event_link"));
                            cart_event_rakuten_text_List.add(obj.getString("discount_msg"));

                        }else{
                            cart_event_rakuten_url_List.add("");
                            cart_event_rakuten_text_List.add("");
                        }

                        if (obj.has("discount_percent")) {
                            cart_event_discount_percent_List.add(obj.getString("discount_percent"));
                        } else {
                            cart_event_discount_percent_List.add("");
                        }
                        if (obj.has("discount_set")) {
                            cart_event_discount_set_List.add(obj.getString("discount_set"));
                        } else {
                            cart_event_discount_set_List.add("");
                        }

                        //mercari
                        if (obj.has("cooperationSeller")) {
                            // getString returns the text "null" for a JSON null, so a null or
                            // empty cooperationSeller is treated as "no cooperation discount".
                            if (obj.getString("cooperationSeller").length() > 0 && !obj.getString("cooperationSeller").equals("null")) {
                                JSONObject cooperationSellerObj = new JSONObject(obj.getString("cooperationSeller"));
                                cart_event_mercari_boolean_List.add("true");
                                cart_event_mercari_limit_List.add(cooperationSellerObj.getString("maxDiscount"));
                                cart_event_mercari_percent_List.add(cooperationSellerObj.getString("discountPercent"));
                                // The threshold is always "0" when a cooperation seller is
                                // present.
                                cart_event_mercari_threshold_List.add("0");
                            }else {
                                cart_event_mercari_boolean_List.add("false");
                                cart_event_mercari_limit_List.add("");
                                cart_event_mercari_percent_List.add("");
                                cart_event_mercari_threshold_List.add("");
                            }
                        }else {
                            cart_event_mercari_boolean_List.add("false");
                            cart_event_mercari_limit_List.add("");
                            cart_event_mercari_percent_List.add("");
                            cart_event_mercari_threshold_List.add("");

                        }

                        if (obj.has("discountTagList")) {
                            // The raw text "[]" has length 2, so an empty tag array takes the same
                            // placeholder path as a missing one.
                            if (obj.getString("discountTagList").length() > 2) {

                                Boolean tmp_mercari_discount = false;
                                Boolean tmp_rakuma_discount = false;
                                JSONArray discountTagListArray = new JSONArray(obj.getString("discountTagList"));
                                for (int b = 0; b < discountTagListArray.length(); b++) {

                                    if (discountTagListArray.getJSONObject(b).getString("eventType").contains("cooperation")) {
                                        //rakuma
                                        cart_event_rakuma_boolean_List.add("true");
                                        cart_event_rakuma_title_List.add(discountTagListArray.getJSONObject(b).getString("title"));
                                        cart_event_rakuma_url_List.add(discountTagListArray.getJSONObject(b).getString("eventUrl"));
                                        cart_event_rakuma_type_List.add(discountTagListArray.getJSONObject(b).getString("eventType"));
                                        tmp_rakuma_discount = true;
                                    } else {
                                        //mercari
                                        cart_mercari_discount_title_List.add(discountTagListArray.getJSONObject(b).getString("title"));
                                        cart_mercari_discount_url_List.add(discountTagListArray.getJSONObject(b).getString("eventUrl"));
                                        cart_mercari_discount_type_List.add(discountTagListArray.getJSONObject(b).getString("eventType"));

                                        tmp_mercari_discount = true;
                                    }

                                }
                                // Placeholders keep the mercari discount lists row-aligned when no
                                // non-cooperation tag was seen.
                                if (!tmp_mercari_discount) {
                                    cart_mercari_discount_title_List.add("");
                                    cart_mercari_discount_url_List.add("");
                                    cart_mercari_discount_type_List.add("");
                                }

                                if (!tmp_rakuma_discount) {
                                    cart_event_rakuma_boolean_List.add("false");
                                    cart_event_rakuma_url_List.add("");
                                    cart_event_rakuma_type_List.add("");
                                    cart_event_rakuma_title_List.add("");
                                }
                            }else{
                                cart_mercari_discount_title_List.add("");
                                cart_mercari_discount_url_List.add("");
                                cart_mercari_discount_type_List.add("");
                                cart_event_rakuma_boolean_List.add("false");
                                cart_event_rakuma_url_List.add("");
                                cart_event_rakuma_type_List.add("");
                                cart_event_rakuma_title_List.add("");
                            }
                        }else {
                            cart_mercari_discount_title_List.add("");
                            cart_mercari_discount_url_List.add("");
                            cart_mercari_discount_type_List.add("");
                            cart_event_rakuma_boolean_List.add("false");
                            cart_event_rakuma_url_List.add("");
                            cart_event_rakuma_type_List.add("");
                            cart_event_rakuma_title_List.add("");
                        }


                        // Header flag marks the first row of a group and end flag marks the last.
                        // For count 3: header is 1,0,0 and end is 0,0,1. For count 1 the row is
                        // both header and end.
                        if (a == 0) {
                            cart_header_List.add("1");
                        } else {
                            cart_header_List.add("0");
                        }

                        int tmp = a + 1 ;

                        if(tmp==count){
                            cart_end_List.add("1");
                        }else {
                            cart_end_List.add("0");
                        }
                    }
                }
            }


            // "items" is an array of arrays, one inner array per group. Flattening them in order
            // must produce rows in the same order and number as the "parms" expansion above, or
            // the parallel lists pair rows with the wrong group.
            if (json.has("items")) {
                JSONArray array = new JSONArray(json.getString("items"));
                for (int i = 0; i < array.length(); i++) {
                    JSONArray array_2 = new JSONArray(array.getString(i));

                    for (int j = 0; j < array_2.length(); j++) {
                        JSONObject obj_2 = new JSONObject(array_2.get(j).toString());

                        cart_cart_id_List.add(obj_2.getString("cart_id"));
                        cart_href_List.add(obj_2.getString("href"));
                        cart_url_List.add(obj_2.getString("url"));
                        cart_spec_List.add(obj_2.getString("spec"));
                        cart_title_List.add(obj_2.getString("title"));
                        cart_unit_price_List.add(obj_2.getString("unit_price"));
                        cart_quantity_List.add(obj_2.getString("quantity"));
                        cart_subtotal_List.add(obj_2.getString("subtotal"));
                        cart_comment_List.add(obj_2.getString("comment"));
                        cart_item_seller_List.add(obj_2.getString("seller"));

                        if(obj_2.getString("img").contains("http")){
                            cart_img_List.add(obj_2.getString("img"));
                        }else{
                            cart_img_List.add("https://" + obj_2.getString("img"));
                        }

                        if (obj_2.has("categorypath")) {
                            cart_categorypath_List.add(obj_2.getString("categorypath"));
                        } else {
                            cart_categorypath_List.add("");
                        }

                        if (obj_2.has("categoryidpath")) {
                            cart_categoryidpath_List.add(obj_2.getString("categoryidpath"));
                        } else {
                            cart_categoryidpath_List.add("");
                        }

                        if (obj_2.has("itemcode")) {
                            cart_itemcode_List.add(obj_2.getString("itemcode"));
                        } else {
                            cart_itemcode_List.add("");
                        }

                        if (obj_2.has("url_original")) {
                            cart_url_original_List.add(obj_2.getString("url_original"));
                        } else {
                            cart_url_original_List.add("");
                        }

                    }
                }

                // The adapter is only built when "items" has at least one group. An empty cart
                // leaves the previous adapter in place.
                if(array.length()>0){
                    setCartRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * The adapter only receives the title list. The scroll listener updates FAB visibility on
     * every vertical scroll change.
     */
    private void setCartRecyclerView() {
        // use a linear layout manager
        cart_mLayoutManager = new LinearLayoutManager(this);
        cart_recyclerView.setLayoutManager(cart_mLayoutManager);

        // specify an adapter
        cart_recyclerAdapter = new RecyclerViewAdapter_Cart(cart_title_List);
        cart_recyclerView.setAdapter(cart_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
    }

    /**
     * original_price is the JPY total before discounts. The struck-through copy is shown only when
     * the server's totalJPY differs from it.
     */
    private void setCartUpdatePrice(int original_price) {
        // Reuses a loading dialog that is already showing instead of stacking a second one. The
        // dialog is not cancelable, so every response path must dismiss it.
        if (progressDialog2 == null || !progressDialog2.isShowing()) {
            progressDialog2 = new TelnotorDialog(this);
            progressDialog2.show();
            progressDialog2.setCancelable(false);
        }

        StringRequest sr = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Cart Amount :  " + response);

                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                try {
                    JSONObject json = new JSONObject(response);

                    if (json.has("totalNTD")) {
                        cart_total_tw.setText(getString(R.string.category_nt) + " " + mDecimalFormat.format(Double.parseDouble(json.getString("totalNTD"))) + getString(R.string.category_nt_dollar));
                    }
                    if (json.has("totalJPY")) {
                        cart_total_jp.setText(mDecimalFormat.format(Double.parseDouble(json.getString("totalJPY"))) + getString(R.string.category_nt_dollar_jp));

                        //original price
                        if(original_price != Integer.valueOf(json.getString("totalJPY"))){
                            cart_total_jp_ori.setText(""+mDecimalFormat.format(original_price) + getString(R.string.category_nt_dollar_jp));
                            // setFlags replaces all paint flags rather than adding strike-through
                            // to them.
                            cart_total_jp_ori.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            cart_total_jp_ori2.setText(""+mDecimalFormat.format(original_price) + getString(R.string.category_nt_dollar_jp));
                            cart_total_jp_ori2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            String tmp_1 = "" + original_price;

                            // These are raw digit counts, not formatted widths. For example,
                            // "10000000" has 8 characters, so the alternative view ori2 is used
                            // instead of ori.
                            if(json.getString("totalJPY").length()>7 || tmp_1.length()>7){
                                cart_total_jp_ori.setVisibility(View.GONE);
                                cart_total_jp_ori2.setVisibility(View.VISIBLE);
                            }else{
                                cart_total_jp_ori.setVisibility(View.VISIBLE);
                                cart_total_jp_ori2.setVisibility(View.GONE);
                            }

                            Log.i("telnotor_debug", "cart_total_jp_ori :" + cart_total_jp_ori.getWidth());
                            Log.i("telnotor_debug", "cart_total_jp_ori2 :" + cart_total_jp_ori2.getWidth());
                        }else{
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                }
                progressDialog2.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                progressDialog2.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "calOrderAmount");
                params.put("id", id);
                // The key "tokon" is what the endpoint receives and must stay spelled this way.
                params.put("tokon", BaseConfig.getDate());

                if (cart_item_check_List != null && cart_item_check_List.size() > 0) {
                    List<String> ord_cart_id_List = new ArrayList<String>();
                    List<String> order_id_List = new ArrayList<String>();
                    List<String> spec_List = new ArrayList<String>();

                    // collect the cart ids of the checked items
                    for (int a = 0; a < cart_item_check_List.size(); a++) {
                        if (cart_item_check_List.get(a)) {
                            // Relies on cart_item_check_List and cart_cart_id_List having the same
                            // row indices.
                            ord_cart_id_List.add(cart_cart_id_List.get(a));
                        }
                    }

                    if (ord_cart_id_List.size() > 0) {
                        for (int a = 0; a < ord_cart_id_List.size(); a++) {
                            // Checked ids are sent as form keys cart_id_arr[0], cart_id_arr[1] and
                            // so on, renumbered from 0 in row order. Unchecked rows leave no gaps.
                            params.put("cart_id_arr[" + a + "]", "" + ord_cart_id_List.get(a));
                        }
                    }

                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(QNA_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30-second timeout, Volley's default retry count, and a backoff multiplier of 1.0, so
        // retries keep the same timeout.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }

    /**
     * position indexes cart_cart_id_List. edit_price and edit_quantity must be non-null. An empty
     * string leaves that field out of the update, so only edited fields are sent.
     */
    private void setCartUpdateItem(final int position) {
        if (progressDialog2 == null || !progressDialog2.isShowing()) {
            progressDialog2 = new TelnotorDialog(this);
            progressDialog2.show();
            progressDialog2.setCancelable(false);
        }

        // The selection state is captured when the call is made, not when the response arrives.
        Boolean cart_select = false;
        for (int a = 0; a < cart_item_check_List.size(); a++) {
            if (cart_item_check_List.get(a))
                cart_select = true;
        }

        final Boolean finalCart_select = cart_select;
        StringRequest sr = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Item :  " + response);

                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                try {
                    JSONObject json = new JSONObject(response);
                    // An error_code of "0" means the update succeeded. Any other code shows the
                    // server's error_msg.
                    if (json.getString("error_code").equals("0")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(JpItemFunctionActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // When any row is checked, the non-cancelable dialog is not dismissed here. It
                // stays up until a later step dismisses it.
                if (!finalCart_select)
                    progressDialog2.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                Toast.makeText(JpItemFunctionActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                progressDialog2.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "cart_update");
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                params.put("cart_id", cart_cart_id_List.get(position));
                if (!edit_price.equals("")) {
                    params.put("unit_price", edit_price);
                }
                if (!edit_quantity.equals("")) {
                    params.put("quantity", edit_quantity);
                }

                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(QNA_URL, params.toString());

                return params;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }

    /**
     * Checks the result of a zero-card payment for order_id. The loading dialog is local to this
     * call and is dismissed on both success and error.
     */
    private void getZeroCardCheckDataInfo(String order_id) {
        //loading
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest r = new StringRequest(Request.Method.GET, ZERO_CARD_URL + "?order_id=" + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Zero Card Pay :  " + response);

                try {
                    JSONObject myResponse = new JSONObject(response);
                    // A code of "0" means the payment went through. Any other code shows the
                    // server's "msg" after the hint text.
                    if (myResponse.getString("code").equals("0")) {
                        Toast.makeText(JpItemFunctionActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();

                        if (checkLogin()) {
                            // The lists are cleared and re-initialised before refetching, because
                            // parseCartJson only appends.
                            clearCartData();
                            initCartData();
                            getCartDataInfo();
                            getCountDataInfo();

                            reload_cart = false;
                        }
                        // Runs after any successful payment, whether or not the user is logged in.
                        getEzwayCheckDataInfo();
                    } else {
                        Toast.makeText(JpItemFunctionActivity.this, getString(R.string.zero_card_hint5) + myResponse.get("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        r.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));
        queue.add(r);

        // The flag is cleared as soon as the request is queued, before any response. A failed
        // check therefore still leaves ZERO_CARD_CHECK false.
        SharedPreferences settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        settings.edit()
                .putBoolean("ZERO_CARD_CHECK", false)
                .apply();
    }


    /**
     * Posts the ezway check for id. When the server answers code "200" with alert "true", it shows
     * a dialog that leads either to AccountPersonalActivity or to a help page.
     */
    private void getEzwayCheckDataInfo(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("app_debug", "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this,response);

                        try {
                            JSONObject temp_data = new JSONObject(response);
                            // The "data" and "details" values are read as strings and parsed
                            // again, so they are accepted whether they arrive as nested objects or
                            // as JSON text.
                            JSONObject data = new JSONObject(temp_data.getString("data"));

                            // "code" and "alert" are compared as strings, so only the exact text
                            // "200" and "true" count.
                            if (data.getString("code").equals("200")) {

                                JSONObject details = new JSONObject(data.getString("details"));

                                if(details.getString("alert").equals("true")) {
                                    try {
                                        final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        // Back presses and outside taps do not close the dialog;
                                        // only the two buttons below do, and each one opens its
                                        // screen before dismissing.
                                        dialog.setCancelable(false);

                                        RelativeLayout sure_button = dialog.findViewById(R.id.sure_layout);
                                        sure_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(JpItemFunctionActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        RelativeLayout cancel_button = dialog.findViewById(R.id.cancel_layout);
                                        cancel_button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url",BaseConfig.getDomain()+"/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.i("app_debug", "ezway_dialog Exception :  " + e);
                                    }

                                }
                            }

                        } catch (Exception e) {
                            Log.i("app_debug", "JSONException :  " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("app_debug", "VolleyError :  " + error);
                Toast.makeText(JpItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "check_ezway");
                // String concatenation turns an unset id into the text "null" rather than omitting
                // the field.
                map.put("id",""+id);
                map.put("token", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(CHECK_EZWAY_URL,map.toString());
                }
                return map;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(JpItemFunctionActivity.this);

        // 30000 ms timeout with one retry. With the default backoff multiplier of 1, the retry
        // waits 60000 ms, so the error toast can take about 90 s to appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    /**
     * Shows the order-track tab: only layout_order_track stays visible, its icon and label are
     * drawn as selected and the others are reset. Its list is then reloaded from page 1 when
     * checkLogin() passes.
     */
    private void initTrackView(){
        search_bar_title.setText(getString(R.string.jp_function_title_2));
        // 0 marks the track tab here, and initReturnView sets 1.
        b_in = 0;

        track_recyclerView = (RecyclerView) layout_order_track.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. That is
        // why the bottom-of-list check watches nestedScrollView rather than this RecyclerView.
        track_recyclerView.setNestedScrollingEnabled(false);


        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.VISIBLE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        if(checkLogin()){
            // Clearing comes first so the current adapter is told about the removal while it still
            // holds the old lists. initTrackData then replaces them, and page 1 builds a fresh
            // adapter.
            clearTrackData();
            initTrackData();
            // The track list is requested with arguments 0,0 and the return list with 5,0; the
            // scroll listeners reuse these so each tab keeps paging its own list.
            setFunctionInfo("order_list",0,0);
            getCountDataInfo();
        }
    }

    private void clearTrackData(){
        if(track_order_id_List!=null && track_order_id_List.size()>0){
            // The count has to be read before clear(), because notifyItemRangeRemoved needs the
            // old size. The null check covers the first call, made before initTrackData has
            // created any lists.
            int trackDataCount = track_order_id_List.size();
            track_order_id_List.clear();
            track_order_encode_id_List.clear();
            track_img_List.clear();
            track_exchange_rate_List.clear();
            track_goods_price_List.clear();
            track_goods_price_tw_List.clear();
            track_count_List.clear();
            track_host_List.clear();
            track_seller_List.clear();
            track_state_List.clear();
            track_state_msg_List.clear();
            track_modifiable_List.clear();
            track_verified_datetime_List.clear();
            track_finishTime_List.clear();
            track_recyclerAdapter.notifyItemRangeRemoved(0,trackDataCount);
        }
    }

    private void initTrackData() {
        track_order_id_List = new ArrayList<>();
        track_order_encode_id_List = new ArrayList<>();
        track_img_List = new ArrayList<>();
        track_exchange_rate_List = new ArrayList<>();
        track_goods_price_List = new ArrayList<>();
        track_goods_price_tw_List = new ArrayList<>();
        track_count_List = new ArrayList<>();
        track_host_List = new ArrayList<>();
        track_seller_List = new ArrayList<>();
        track_state_List = new ArrayList<>();
        track_state_msg_List = new ArrayList<>();
        track_modifiable_List = new ArrayList<>();
        track_verified_datetime_List = new ArrayList<>();
        track_finishTime_List = new ArrayList<>();
        // Page 1 makes the first response go through setTrackRecyclerView, which creates the
        // adapter. Later pages only notify it of the new rows.
        track_page = 1;
        track_loading = true;
    }

    private void parseTrackJson(String response) {
        try {
            JSONObject o = new JSONObject(response);
            if (o.has("orders")) {
                JSONArray trackArray = new JSONArray(o.getString("orders"));
                // Every track_ list gets its entry in this same pass, so index i in each list
                // refers to the same order.
                for (int i = 0; i < trackArray.length(); i++) {

                    track_order_id_List.add(trackArray.getJSONObject(i).getString("order_id"));
                    track_order_encode_id_List.add(trackArray.getJSONObject(i).getString("order_encode_id"));
                    track_exchange_rate_List.add(trackArray.getJSONObject(i).getString("exchange_rate"));
                    track_goods_price_List.add(trackArray.getJSONObject(i).getString("goods_price"));
                    track_goods_price_tw_List.add(trackArray.getJSONObject(i).getString("goods_price_tw"));
                    track_count_List.add(trackArray.getJSONObject(i).getString("count"));
                    track_host_List.add(trackArray.getJSONObject(i).getString("host"));
                    track_seller_List.add(trackArray.getJSONObject(i).getString("seller"));
                    track_state_List.add(trackArray.getJSONObject(i).getString("state"));
                    track_state_msg_List.add(trackArray.getJSONObject(i).getString("state_msg"));
                    track_modifiable_List.add(trackArray.getJSONObject(i).getString("modifiable"));
                    track_verified_datetime_List.add(trackArray.getJSONObject(i).getString("verified_datetime"));

                    // finishTime is optional, so "" is added in its place. This keeps
                    // track_finishTime_List the same length as the other lists.
                    if(trackArray.getJSONObject(i).has("finishTime")){
                        track_finishTime_List.add(trackArray.getJSONObject(i).getString("finishTime"));
                    }else{
                        track_finishTime_List.add("");
                    }

                    if(trackArray.getJSONObject(i).has("items")){
                        JSONArray item_array = new JSONArray(trackArray.getJSONObject(i).getString("items"));
                        JSONObject item_object = item_array.getJSONObject(0);

                        if (item_object.has("img")) {
                            if (item_object.getString("img").contains("http")) {
                                track_img_List.add(item_object.getString("img"));
                            } else {
                                track_img_List.add("https:" + item_object.getString("img"));
                            }
                        }
                    }else{
                        // An order without "items" still gets an "" image entry, so it lines up
                        // with the other track lists.
                        track_img_List.add("");
                    }

                }
                // An empty page calls neither method, so no adapter is created or notified for it.
                if (trackArray.length() > 0) {
                    if (track_page > 1) {
                        addTrackRecyclerView();
                    } else {
                        setTrackRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("app_debug", "JSONException :  " + e);
        }

    }

    private void setTrackRecyclerView() {
        track_mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        track_recyclerView.setLayoutManager(track_mLayoutManager);
        track_recyclerAdapter = new  RecyclerViewAdapter_Track();
        track_recyclerView.setAdapter(track_recyclerAdapter);

        // NestedScrollView holds a single scroll listener, so this replaces whatever the other tab
        // or clearReturnData installed. Paging for the track list works only while this listener
        // is the current one.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                {
                    if(track_loading) {
                        track_loading = false;
                        track_page++;

                        // Uses the same arguments as initTrackView, so the next page is requested
                        // for the same list with track_page already incremented.
                        setFunctionInfo("order_list",0,0);
                    }
                }
            }
        });
    }

    private void addTrackRecyclerView() {
        track_recyclerAdapter.notifyDataSetChanged();
        // Clearing the flag in the scroll listener and setting it again only here means one page
        // request is in flight at a time. A page that comes back empty, or without "orders", never
        // reaches this line, so paging stops for this list until initTrackData resets it.
        track_loading = true;
    }

    /**
     * Redraws every row, for changes that are not a simple append.
     */
    private void deleteTrackRecyclerView() {
        track_recyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Same steps as initTrackView, but for layout_order_check and the return_ lists.
     */
    private void initReturnView(){
        search_bar_title.setText(getString(R.string.jp_function_title_3));
        // 1 marks this tab, and initTrackView sets 0.
        b_in = 1;

        return_recyclerView = (RecyclerView) layout_order_check.findViewById(R.id.recyclerView);
        return_recyclerView.setNestedScrollingEnabled(false);


        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.VISIBLE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        if(checkLogin()){
            // Must run before initReturnData, for the same reason as the track list: the old
            // adapter is notified before its lists are replaced.
            clearReturnData();
            initReturnData();
            setFunctionInfo("order_list",5,0);
            getCountDataInfo();
        }
    }

    private void clearReturnData(){
        if(return_order_id_List!=null && return_order_id_List.size()>0){
            int returnDataCount = return_order_id_List.size();
            return_order_id_List.clear();
            return_order_encode_id_List.clear();
            return_img_List.clear();
            return_exchange_rate_List.clear();
            return_goods_price_List.clear();
            return_goods_price_tw_List.clear();
            return_count_List.clear();
            return_host_List.clear();
            return_seller_List.clear();
            return_state_List.clear();
            return_state_msg_List.clear();
            return_modifiable_List.clear();
            return_verified_datetime_List.clear();
            return_recyclerAdapter.notifyItemRangeRemoved(0,returnDataCount);

            // Swaps the paging listener for one that only updates the FAB, so leftover
            // bottom-of-scroll events cannot request more return pages. setReturnRecyclerView
            // installs paging again once the first new page arrives.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setFabVisibility(scrollY);
                }
            });
        }
    }

    private void initReturnData() {

        return_order_id_List = new ArrayList<>();
        return_order_encode_id_List = new ArrayList<>();
        return_img_List = new ArrayList<>();
        return_exchange_rate_List = new ArrayList<>();
        return_goods_price_List = new ArrayList<>();
        return_goods_price_tw_List = new ArrayList<>();
        return_count_List = new ArrayList<>();
        return_host_List = new ArrayList<>();
        return_seller_List = new ArrayList<>();
        return_state_List = new ArrayList<>();
        return_state_msg_List = new ArrayList<>();
        return_modifiable_List = new ArrayList<>();
        return_verified_datetime_List = new ArrayList<>();
        // Page 1 routes the first response to setReturnRecyclerView, which creates the adapter;
        // later pages go to addReturnRecyclerView.
        return_page = 1;
        return_loading = true;
    }

    private void parseReturnJson(String response) {
        try {
            JSONObject o = new JSONObject(response);
            if (o.has("orders")) {
                JSONArray returnArray = new JSONArray(o.getString("orders"));
                // Fills the return_ lists in one pass per order, keeping their indexes aligned.
                for (int i = 0; i < returnArray.length(); i++) {

                    return_order_id_List.add(returnArray.getJSONObject(i).getString("order_id"));
                    return_order_encode_id_List.add(returnArray.getJSONObject(i).getString("order_encode_id"));
                    return_exchange_rate_List.add(returnArray.getJSONObject(i).getString("exchange_rate"));
                    return_goods_price_List.add(returnArray.getJSONObject(i).getString("goods_price"));
                    return_goods_price_tw_List.add(returnArray.getJSONObject(i).getString("goods_price_tw"));
                    return_count_List.add(returnArray.getJSONObject(i).getString("count"));
                    return_host_List.add(returnArray.getJSONObject(i).getString("host"));
                    return_seller_List.add(returnArray.getJSONObject(i).getString("seller"));
                    return_state_List.add(returnArray.getJSONObject(i).getString("state"));
                    return_state_msg_List.add(returnArray.getJSONObject(i).getString("state_msg"));
                    return_modifiable_List.add(returnArray.getJSONObject(i).getString("modifiable"));
                    return_verified_datetime_List.add(returnArray.getJSONObject(i).getString("verified_datetime"));

                    // Unlike the track parser, "items" is read without a has() check, so an order
                    // missing it throws and the rest of the page is skipped by the catch below.
                    JSONArray item_array = new JSONArray(returnArray.getJSONObject(i).getString("items"));
                    JSONObject item_object = item_array.getJSONObject(0);
                    if(item_object.has("img")){
                        if(item_object.getString("img").contains("http")) {
                            return_img_List.add(item_object.getString("img"));
                        }else{
                            return_img_List.add("https:"+item_object.getString("img"));
                        }
                    }
                }
                if (returnArray.length() > 0) {
                    if (return_page > 1) {
                        addReturnRecyclerView();
                    } else {
                        setReturnRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("app_debug", "JSONException :  " + e);
        }

    }

    private void setReturnRecyclerView() {
        return_mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        return_recyclerView.setLayoutManager(return_mLayoutManager);
        return_recyclerAdapter = new  RecyclerViewAdapter_Return();
        return_recyclerView.setAdapter(return_recyclerAdapter);

        // Replaces the single NestedScrollView listener, so the track list's paging listener stops
        // firing once this is set.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                {
                    if(return_loading) {
                        return_loading = false;
                        return_page++;

                        // Uses the same arguments as initReturnView, so the next page comes from
                        // the same list with return_page already incremented.
                        setFunctionInfo("order_list",5,0);
                    }
                }
            }
        });
    }

    private void addReturnRecyclerView() {
        return_recyclerAdapter.notifyDataSetChanged();

        return_recyclerAdapter.notifyItemInserted(return_order_id_List.size() - 1);
        // As with the track list, only a non-empty page sets this back to true; an empty or
        // missing "orders" page leaves it false and ends paging for the return list.
        return_loading = true;
    }

    private void deleteReturnRecyclerView() {
        return_recyclerAdapter.notifyDataSetChanged();
    }

    private void initCancelView() {
        search_bar_title.setText(getString(R.string.jp_function_title_4));

        cancel_recyclerView = layout_order_cancel.findViewById(R.id.recyclerView);
        cancel_recyclerView.setNestedScrollingEnabled(false);

        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.VISIBLE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard_select);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        // Data is only loaded for a logged-in user; otherwise the layout is shown empty.
        if (checkLogin()) {
            // Clear must run before init. Init replaces the list objects, and clearing first lets
            // the adapter hear about the removed rows while it still holds the old lists.
            clearCancelData();
            initCancelData();
            setFunctionInfo("order_list", 0, 1);
            getCountDataInfo();
        }
    }

    private void clearCancelData() {
        // The lists are null before the first initCancelData, and an empty list has nothing to
        // notify.
        if (null != cancel_order_id_List && cancel_order_id_List.size() > 0) {
            // The size is captured before clear(); afterwards it would be 0 and the removal notice
            // would cover no rows.
            int n = cancel_order_id_List.size();
            cancel_order_id_List.clear();
            cancel_order_encode_id_List.clear();
            cancel_img_List.clear();
            cancel_exchange_rate_List.clear();
            cancel_goods_price_List.clear();
            cancel_goods_price_tw_List.clear();
            cancel_count_List.clear();
            cancel_host_List.clear();
            cancel_seller_List.clear();
            cancel_state_List.clear();
            cancel_state_msg_List.clear();
            cancel_modifiable_List.clear();
            cancel_verified_datetime_List.clear();
            cancel_recyclerAdapter.notifyItemRangeRemoved(0, n);
        }
    }

    private void initCancelData() {
        cancel_order_id_List = new ArrayList<>();
        cancel_order_encode_id_List = new ArrayList<>();
        cancel_img_List = new ArrayList<>();
        cancel_exchange_rate_List = new ArrayList<>();
        cancel_goods_price_List = new ArrayList<>();
        cancel_goods_price_tw_List = new ArrayList<>();
        cancel_count_List = new ArrayList<>();
        cancel_host_List = new ArrayList<>();
        cancel_seller_List = new ArrayList<>();
        cancel_state_List = new ArrayList<>();
        cancel_state_msg_List = new ArrayList<>();
        cancel_modifiable_List = new ArrayList<>();
        cancel_verified_datetime_List = new ArrayList<>();

        // Restarting at page 1 makes the next parse build a fresh adapter instead of appending.
        cancel_page = 1;
        cancel_loading = true;
    }

    private void parseCancelJson(String responseData) {
        try {
            JSONObject jsonObject_0 = new JSONObject(responseData);
            if (jsonObject_0.has("orders")) {
                // The "orders" value is read as a string and parsed again, so both an embedded
                // JSON array and a string holding one are accepted.
                JSONArray orders_array = new JSONArray(jsonObject_0.getString("orders"));
                for (int i = 0; i < orders_array.length(); i++) {
                    cancel_order_id_List.add(orders_array.getJSONObject(i).getString("order_id"));
                    cancel_order_encode_id_List.add(orders_array.getJSONObject(i).getString("order_encode_id"));
                    cancel_exchange_rate_List.add(orders_array.getJSONObject(i).getString("exchange_rate"));
                    cancel_goods_price_List.add(orders_array.getJSONObject(i).getString("goods_price"));
                    cancel_goods_price_tw_List.add(orders_array.getJSONObject(i).getString("goods_price_tw"));
                    cancel_count_List.add(orders_array.getJSONObject(i).getString("count"));
                    cancel_host_List.add(orders_array.getJSONObject(i).getString("host"));
                    cancel_seller_List.add(orders_array.getJSONObject(i).getString("seller"));
                    cancel_state_List.add(orders_array.getJSONObject(i).getString("state"));
                    cancel_state_msg_List.add(orders_array.getJSONObject(i).getString("state_msg"));
                    cancel_modifiable_List.add(orders_array.getJSONObject(i).getString("modifiable"));
                    cancel_verified_datetime_List.add(orders_array.getJSONObject(i).getString("verified_datetime"));

                    // Only the first item of each order supplies the image. An empty items array
                    // makes getJSONObject(0) throw JSONException. The catch below only logs it, so
                    // parsing stops at that order and the adapter is not notified for this page.
                    JSONArray items_array = new JSONArray(orders_array.getJSONObject(i).getString("items"));
                    JSONObject object_0 = items_array.getJSONObject(0);
                    if (object_0.has("img")) {
                        String string = object_0.getString("img");
                        if (string.contains("http")) {
                            cancel_img_List.add(object_0.getString("img"));
                        } else {
                            cancel_img_List.add("https:" + object_0.getString("img"));
                        }
                    }
                }

                // An empty page leaves cancel_loading false, so scrolling to the bottom again
                // requests nothing more.
                if (orders_array.length() > 0) {
                    if (cancel_page > 1) {
                        addCancelRecyclerView();
                    } else {
                        setCancelRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCancelRecyclerView() {
        //layout manager
        cancel_mLayoutManager = new LinearLayoutManager(this);
        cancel_recyclerView.setLayoutManager(cancel_mLayoutManager);

        cancel_recyclerAdapter = new RecyclerViewAdapter_Cancel();
        cancel_recyclerView.setAdapter(cancel_recyclerAdapter);

        // 捲到底部時載入下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This is the bottom of the scroll range: the content height minus the viewport
                // height. For example, 3000 px of content in a 1200 px viewport reaches the bottom
                // at scrollY 1800. Exact equality is required, so the check only triggers when the
                // scroll stops exactly at the end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (cancel_loading) {
                        cancel_loading = false;
                        cancel_page++;
                        setFunctionInfo("order_list", 0, 1);
                    }
                }
            }
        });
    }

    private void addCancelRecyclerView() {
        cancel_recyclerAdapter.notifyDataSetChanged();
        // Re-arms paging once the new rows have been announced.
        cancel_loading = true;
    }

    private void deleteCancelRecyclerView() {
        // Full refresh, used when rows are removed at positions the adapter was not told about one
        // by one.
        cancel_recyclerAdapter.notifyDataSetChanged();
    }

    private void initDoneView() {
        search_bar_title.setText(getString(R.string.jp_function_title_8));
        // Fixed value set each time this tab opens.
        b_in = 3;
        done_recyclerView = layout_done.findViewById(R.id.recyclerView);
        done_recyclerView.setNestedScrollingEnabled(false);

        done_sort_layout = layout_done.findViewById(R.id.done_sort_layout);
        done_sort_layout.setVisibility(View.GONE);
        done_search = layout_done.findViewById(R.id.done_search);
        done_search.setHint(R.string.search_hint3);
        // Opening the tab always starts with an empty search field.
        done_search.setText("");
        done_count_tv = layout_done.findViewById(R.id.done_count_tv);
        done_count_tv.setVisibility(View.GONE);
        done_now = layout_done.findViewById(R.id.done_now);
        done_history = layout_done.findViewById(R.id.done_history);
        done_search_clear = layout_done.findViewById(R.id.done_search_clear);
        no_result = layout_done.findViewById(R.id.no_result);
        no_result_tv = layout_done.findViewById(R.id.no_result_tv);
        done_search_bar = layout_done.findViewById(R.id.linearLayout);

        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.VISIBLE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard_select);
        tv_done.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    // Acts only when switching away from history, so tapping the active tab does
                    // not reload.
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "order_list";
                        done_search.setText("");
                        // Live orders can be searched, so the search bar comes back; the history
                        // tab hides it.
                        done_search_bar.setVisibility(View.VISIBLE);

                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);

                        clearDoneData();
                        initDoneData();
                        // Live orders are loaded through setFunctionInfo, while history is loaded
                        // through getDoneDataInfo.
                        setFunctionInfo("order_list", 4, 0);
                    }
                }
            }
        });

        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    // Acts only when switching into history, so tapping the active tab does not
                    // reload.
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_search.setText("");
                        done_search_bar.setVisibility(View.GONE);
                        done_count_tv.setVisibility(View.GONE);

                        done_now.setTypeface(Typeface.DEFAULT);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left7);
                        done_history.setTypeface(Typeface.DEFAULT_BOLD);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right8);
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });

        if (checkLogin()) {
            // Reopening the tab keeps the mode that was chosen last, because isHistoryData is not
            // reset here.
            if (isHistoryData) {
                done_search_bar.setVisibility(View.GONE);
                done_count_tv.setVisibility(View.GONE);
                clearDoneData();
                initDoneData();
                getDoneDataInfo();
            } else {
                done_search_bar.setVisibility(View.VISIBLE);
                done_action = "order_list";
                clearDoneData();
                initDoneData();
                setFunctionInfo("order_list", 4, 0);
            }

            // Runs for both modes after the list request.
            getCountDataInfo();
        }

        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_search.setText("");
            }
        });

        //搜尋欄位focus判斷
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The clear button is hidden whenever the field loses focus and shown on focus
                // only if there is text. While typing, afterTextChanged controls it.
                if (!b) {
                    done_search_clear.setVisibility(View.GONE);
                } else {
                    if (!done_search.getText().toString().equals("")) {
                        done_search_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //搜尋欄位內容監聽
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (done_search.getText().toString().length() > 0) {
                    done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });

        //搜尋鍵監聽
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME "done" action starts a search. Other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done_search.clearFocus();
                    // An empty query on the live tab reloads the full order list. On the history
                    // tab it only clears the stored keyword and does not reload.
                    if (done_search.getText().toString().equals("")) {
                        done_search_keyword = "";
                        if (!isHistoryData) {
                            done_action = "order_list";
                            clearDoneData();
                            initDoneData();
                            setFunctionInfo("order_list", 4, 0);
                        }
                    } else {
                        // Queries are capped at 64 characters. The field is rewritten to the
                        // truncated text, so the field and the searched keyword stay the same.
                        // setText runs afterTextChanged, which would show the clear button again,
                        // so it is hidden afterwards.
                        if (done_search.getText().toString().length() > 64) {
                            String keyword = done_search.getText().toString();
                            done_search.setText(keyword.substring(0, 64));
                            done_search.clearFocus();
                            done_search_clear.setVisibility(View.GONE);
                        }

                        done_search_keyword = done_search.getText().toString();
                        done_action = "search";
                        clearDoneData();
                        initDoneData();
                        // A keyword rejected by keywordCanSearch sends no request and shows the
                        // no-result view directly over the already cleared list.
                        if (keywordCanSearch(done_search_keyword)) {
                            getSearchDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false leaves the IME's default handling of the action in place.
                return false;
            }
        });
    }

    private void clearDoneData() {
        // The lists are null before the first initDoneData, and an empty list has nothing to
        // notify.
        if (null != done_order_id_List && done_order_id_List.size() > 0) {
            // The size is read before clearing so the removal notice covers the old rows.
            int n = done_order_id_List.size();
            done_order_id_List.clear();
            done_order_encode_id_List.clear();
            done_img_List.clear();
            done_exchange_rate_List.clear();
            done_goods_price_List.clear();
            done_goods_price_tw_List.clear();
            done_count_List.clear();
            done_host_List.clear();
            done_seller_List.clear();
            done_state_List.clear();
            done_state_msg_List.clear();
            done_modifiable_List.clear();
            done_verified_datetime_List.clear();
            done_recyclerAdapter.notifyItemRangeRemoved(0, n);
        }
    }

    private void initDoneData() {
        done_order_id_List = new ArrayList<>();
        done_order_encode_id_List = new ArrayList<>();
        done_img_List = new ArrayList<>();
        done_exchange_rate_List = new ArrayList<>();
        done_goods_price_List = new ArrayList<>();
        done_goods_price_tw_List = new ArrayList<>();
        done_count_List = new ArrayList<>();
        done_host_List = new ArrayList<>();
        done_seller_List = new ArrayList<>();
        done_state_List = new ArrayList<>();
        done_state_msg_List = new ArrayList<>();
        done_modifiable_List = new ArrayList<>();
        done_verified_datetime_List = new ArrayList<>();

        done_page = 1;
        done_loading = true;
        // Every reload starts with the no-result view hidden; only a rejected keyword in this
        // class shows it again.
        no_result.setVisibility(View.GONE);
    }

    /**
     * Fetches one page of the history order list. The page is done_page and the parse step adds to
     * the existing lists.
     */
    private void getDoneDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DONELIST_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Done :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        parseHistoryDoneJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            // Volley calls getParams when the request is sent, so done_page and id are read then,
            // not when the request is built.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  "getOrderList");
                // The token value comes from BaseConfig.getDate().
                params.put("token", BaseConfig.getDate());
                JSONObject jsonParams = new JSONObject();
                try {
                    // In this form the page goes into the JSON "data" field as a number. The
                    // search request sends it as a plain form field.
                    jsonParams.put("page", done_page );
                    jsonParams.put("id", id );
                    params.put("data", jsonParams.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE)  {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL );
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // The timeout is 30 s with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout times multiplier, so the retry waits 60 s. The dialog can stay up for
        // about 90 s before the error listener dismisses it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of the done list for done_action. The keyword is sent only as
     * done_search_keyword, which may be empty or null.
     */
    private void getSearchDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLoginCancellable(JpItemFunctionActivity.this, response);
                        parseDoneJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  done_action);
                params.put("id", id );
                params.put("token", BaseConfig.getDate());
                params.put("page",  ""+ done_page);
                params.put("keyword",  done_search_keyword );

                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the history format, with fields nested under "details" and a "code" of "200". It
     * appends orders to the done lists. Any other code adds nothing and leaves done_loading
     * unchanged.
     */
    private void parseHistoryDoneJson(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("details")) {
                JSONObject response_data = new JSONObject(jsonResponse.getString("details"));
                if(response_data.getString("code").equals("200") ) {
                    JSONArray response_orders = new JSONArray(response_data.getString("data"));
                    for (int i = 0; i < response_orders.length(); i++) {
                        done_order_id_List.add(response_orders.getJSONObject(i).getString("orderID"));
                        // The history format has no separate encoded id, so orderID fills both id
                        // lists.
                        done_order_encode_id_List.add(response_orders.getJSONObject(i).getString("orderID"));
                        done_exchange_rate_List.add(response_orders.getJSONObject(i).getString("orderExchageRate"));
                        done_goods_price_List.add(response_orders.getJSONObject(i).getString("orderPriceJPY"));
                        done_goods_price_tw_List.add(response_orders.getJSONObject(i).getString("orderPriceTWD"));
                        done_count_List.add(response_orders.getJSONObject(i).getString("orderCount"));
                        done_host_List.add(response_orders.getJSONObject(i).getString("orderHost"));
                        done_seller_List.add(response_orders.getJSONObject(i).getString("orderSellerID"));
                        done_state_List.add(response_orders.getJSONObject(i).getString("orderStatus"));
                        done_state_msg_List.add(response_orders.getJSONObject(i).getString("orderStatusMessage"));
                        // History orders are always marked not modifiable.
                        done_modifiable_List.add("false");
                        done_verified_datetime_List.add(response_orders.getJSONObject(i).getString("orderPaidTime"));
                        if (response_orders.getJSONObject(i).has("orderItems")) {
                            JSONArray response_items = new JSONArray(response_orders.getJSONObject(i).getString("orderItems"));
                            // Only the first item's image stands for the whole order.
                            JSONObject jsonObj = response_items.getJSONObject(0);
                            if (jsonObj.has("itemImg")) {
                                if (jsonObj.getString("itemImg").contains("http")) {
                                    if (jsonObj.getString("itemImg").contains("http:")) {
                                        done_img_List.add(jsonObj.getString("itemImg").replace("http:", "https:"));
                                    } else {
                                        done_img_List.add(jsonObj.getString("itemImg"));
                                    }
                                } else {
                                    done_img_List.add("https:" + jsonObj.getString("itemImg"));
                                }
                            }
                        } else {
                            done_img_List.add("");
                        }
                    }
                    // An empty page adds nothing and leaves done_loading false. Later bottom
                    // scrolls then send no further requests, and this is what stops paging.
                    if (response_orders.length() > 0) {
                        // Page 1 builds the adapter and the scroll listener. Later pages only
                        // notify the existing adapter.
                        if (done_page > 1) {
                            addDoneRecyclerView();
                        } else {
                            setDoneRecyclerView();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  "+e);
        }
    }

    /**
     * Parses the search/list format, with "PageList" and "orders" at the top level.
     */
    private void parseDoneJson(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if(done_action.equals("search")) {
                if (jsonResponse.has("error_code")) {
                    // Only error codes "206" and "10" show the no-result panel, and only in search
                    // mode.
                    if (jsonResponse.getString("error_code").equals("206") || jsonResponse.getString("error_code").equals("10"))
                        no_result.setVisibility(View.VISIBLE);
                }
            }
            if (jsonResponse.has("PageList")) {
                JSONObject PageList = new JSONObject(jsonResponse.getString("PageList"));
                done_count_tv.setVisibility(View.VISIBLE);
                // Shows the server's own position strings, for example "1~20件 / 57件".
                done_count_tv.setText( PageList.getString("PageFirstPosition") + "~" + PageList.getString("ItemEndPosition") +"件 / " + PageList.getString("ItemCount") + "件");
            } else {
                done_count_tv.setVisibility(View.GONE);
            }

            if (jsonResponse.has("orders")) {
                JSONArray response_orders = new JSONArray(jsonResponse.getString("orders"));
                for (int i = 0; i < response_orders.length(); i++) {
                    done_order_id_List.add(response_orders.getJSONObject(i).getString("order_id"));
                    done_order_encode_id_List.add(response_orders.getJSONObject(i).getString("order_encode_id"));
                    done_exchange_rate_List.add(response_orders.getJSONObject(i).getString("exchange_rate"));
                    done_goods_price_List.add(response_orders.getJSONObject(i).getString("goods_price"));
                    done_goods_price_tw_List.add(response_orders.getJSONObject(i).getString("goods_price_tw"));
                    done_count_List.add(response_orders.getJSONObject(i).getString("count"));
                    done_host_List.add(response_orders.getJSONObject(i).getString("host"));
                    done_seller_List.add(response_orders.getJSONObject(i).getString("seller"));
                    done_state_List.add(response_orders.getJSONObject(i).getString("state"));
                    done_state_msg_List.add(response_orders.getJSONObject(i).getString("state_msg"));
                    done_modifiable_List.add(response_orders.getJSONObject(i).getString("modifiable"));
                    done_verified_datetime_List.add(response_orders.getJSONObject(i).getString("verified_datetime"));
                    if (response_orders.getJSONObject(i).has("items")) {
                        JSONArray response_items = new JSONArray(response_orders.getJSONObject(i).getString("items"));
                        JSONObject jsonObj = response_items.getJSONObject(0);
                        if (jsonObj.has("img")) {
                            if (jsonObj.getString("img").contains("http")) {
                                // Unlike the history format, an "http:" URL is kept as is here.
                                // Only scheme-less URLs get "https:" in front.
                                done_img_List.add(jsonObj.getString("img"));
                            } else {
                                done_img_List.add("https:" + jsonObj.getString("img"));
                            }
                        }
                    } else {
                        done_img_List.add("");
                    }
                }
                if (response_orders.length() > 0) {
                    if(done_page > 1) {
                        addDoneRecyclerView();
                    } else {
                        setDoneRecyclerView();
                    }
                }

            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  "+e);
        }
    }

    /**
     * Sets up a new adapter on the done lists and installs the scroll listener. It runs on page 1
     * of each load.
     */
    private void setDoneRecyclerView() {
        done_mLayoutManager = new LinearLayoutManager(this);
        done_recyclerView.setLayoutManager(done_mLayoutManager);
        done_recyclerAdapter = new RecyclerViewAdapter_Done();
        done_recyclerView.setAdapter(done_recyclerAdapter);

        // Load the next page once the scroll view reaches its bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,  int oldScrollY) {
                setFabVisibility(scrollY);
                // The bottom is reached when scrollY equals the child's measured height minus the
                // view's. For example, with a child of 3000 px and a view of 1200 px, the bottom
                // is at scrollY 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // done_loading lets one request through per bottom reach. It is cleared before
                    // the page advances and set again only after a non-empty page is appended.
                    if(done_loading) {
                        done_loading = false;
                        done_page = done_page + 1;
                        // The next page comes from the same source as the current one: history,
                        // search, or the order_list function.
                        if(isHistoryData) {
                            getDoneDataInfo();
                        } else {
                            if (done_action.equals("search")) {
                                getSearchDataInfo();
                            } else {
                                setFunctionInfo("order_list", 4, 0);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Called after a later page is appended. It notifies the adapter and allows the next bottom
     * scroll to load.
     */
    private void addDoneRecyclerView() {
        done_recyclerAdapter.notifyDataSetChanged();
        done_loading = true;
    }

    /**
     * str must not be null. The length check runs before trimming, so " a" passes while "  " fails
     * on the trim check.
     */
    private Boolean keywordCanSearch(String str) {
        if(str.length() >= 2) {
            if(!str.trim().equals("")) {
                // The no-result text is set on both outcomes, so it matches the most recent check.
                no_result_tv.setText("查無相符資料");
                return true;
            } else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
                return false;
            }
        } else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
            return false;
        }
    }

    /**
     * Switches the screen to the compare tab. It hides the other layouts, resets the other tab
     * icons and colours, highlights compare, and loads page 1 if logged in.
     */
    private void initCompareView() {
        search_bar_title.setText(getString(R.string.jp_function_title_6));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_select);
        tv_compare.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        compare_recyclerView = layout_compare.findViewById(R.id.recyclerView);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView.
        compare_recyclerView.setNestedScrollingEnabled(false);

        compare_sort_layout = layout_compare.findViewById(R.id.bid_sort_layout);

        compare_dialog=new Dialog(this);
        compare_dialog.setContentView(R.layout.category_sort);
        // The transparent window background lets the layout's own shape show around the sort
        // dialog.
        compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        compare_input_spinner = compare_dialog.findViewById(R.id.input_spinner);
        compare_btn_search1 =compare_dialog.findViewById(R.id.btn_search);
        compare_btn_reset1 =compare_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.compare_order_new, android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter);
        compare_input_spinner.setSelection(0);
        // The spinner position indexes this list. compare_order_new and compare_sort_order_new
        // must have the same length and order.
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);
        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                compare_sort = compare_sort_List.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // compare_sort is also set directly, because setSelection to the position already
                // selected does not call onItemSelected.
                compare_input_spinner.setSelection(0);
                compare_sort = compare_sort_List.get(0);
            }
        });
        // Search restarts from page 1. It clears the old rows, makes new lists, then fetches. The
        // dialog closes even when not logged in.
        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                compare_dialog.dismiss();
            }
        });
        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compare_dialog.show();
            }
        });

        // The order matters. clearCompareData needs the old lists and adapter, and initCompareData
        // then replaces them before the fetch reads compare_page.
        if (checkLogin()) {
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Empties the compare lists and tells the adapter how many rows went. The guard covers the
     * first entry, when the lists are still null.
     */
    private void clearCompareData() {
        if (compare_title_List != null && compare_title_List.size() > 0) {
            // The size is taken before clearing, since notifyItemRangeRemoved needs the old count.
            int size = compare_title_List.size();
            compare_img_List.clear();
            compare_price_List.clear();
            compare_tw_price_List.clear();
            compare_buy_List.clear();
            compare_tw_buy_List.clear();
            compare_bid_List.clear();
            compare_title_List.clear();
            compare_to_end_List.clear();
            compare_Memo_List.clear();
            compare_CompareId_List.clear();
            compare_url_List.clear();
            compare_itemcode_List.clear();
            compare_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces every compare list with a new one, resets paging to page 1 and allows loading.
     */
    private void initCompareData() {
        compare_img_List = new ArrayList();
        compare_price_List = new ArrayList();
        compare_tw_price_List = new ArrayList();
        compare_buy_List = new ArrayList();
        compare_tw_buy_List = new ArrayList();
        compare_bid_List = new ArrayList();
        compare_title_List = new ArrayList();
        compare_to_end_List = new ArrayList();
        compare_Memo_List = new ArrayList();
        compare_CompareId_List = new ArrayList();
        compare_url_List = new ArrayList();
        compare_itemcode_List = new ArrayList();
        compare_page = 1;
        compare_loading = true;
    }

    /**
     * Fetches one page of the compare list with the current sort. The same retry and queue rules
     * apply as for the done requests.
     */
    private void getCompareDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        parseCompareProcessingJson(response);
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action",  "getCompareList");
                params.put("token", BaseConfig.getDate());
                JSONObject jsonParams = new JSONObject();
                try {
                    // Unlike the history request, the compare page is sent as a string.
                    jsonParams.put("page", ""+compare_page);
                    jsonParams.put("id", id);
                    jsonParams.put("branchJpshopping", "1");
                    jsonParams.put("sort", compare_sort);
                    params.put("data", jsonParams.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


  /**
   * Refreshes the whole compare list. Used after a removal and after a memo edit.
   */
  private void deleteCompareRecyclerView(int position){
    compare_recyclerAdapter.notifyDataSetChanged();
  }


  /**
   * Each compare_ list is parallel to the others: index i in every list describes the same item,
   * so every item appends exactly one entry to each list, even when a field is empty.
   */
  private void parseCompareProcessingJson(String json_string){
    try {
      JSONObject jsonObject = new JSONObject(json_string);
      if (jsonObject.has("details")) {
        // Each nested level is read with getString and parsed again, so this works whether the
        // server sends details, data and items as objects or as JSON-encoded strings.
        JSONObject details = new JSONObject(jsonObject.getString("details"));
        JSONObject data = new JSONObject(details.getString("data"));
        JSONArray array = new JSONArray(data.getString("items"));
        for(int i = 0; i < array.length(); i++) {
          compare_price_List.add(array.getJSONObject(i).getString("itemPriceJPY"));
          compare_tw_price_List.add(array.getJSONObject(i).getString("itemPriceTWD"));
          compare_buy_List.add(array.getJSONObject(i).getString("itemBuyPriceJPY"));
          compare_tw_buy_List.add(array.getJSONObject(i).getString("itemBuyPriceTWD"));
          compare_bid_List.add(array.getJSONObject(i).getString("itemBid"));
          compare_title_List.add(array.getJSONObject(i).getString("itemTitle"));
          compare_to_end_List.add(array.getJSONObject(i).getString("TimeLeft"));
          // org.json returns the text "null" for a JSON null, which is shown as an empty memo.
          if (array.getJSONObject(i).getString("itemMemo").equals("null")) {
            compare_Memo_List.add("");
          } else {
            compare_Memo_List.add(array.getJSONObject(i).getString("itemMemo"));
          }
          compare_CompareId_List.add(array.getJSONObject(i).getString("itemCompareID"));

          if (array.getJSONObject(i).getString("itemImg").contains("http")) {
            compare_img_List.add(array.getJSONObject(i).getString("itemImg"));
          } else {
            compare_img_List.add("https://" + array.getJSONObject(i).getString("itemImg"));
          }

          if (array.getJSONObject(i).getString("itemUrl").contains("&itemcode=")) {
            if (array.getJSONObject(i).getString("itemUrl").contains("&p=")) {
              // The item code is the text between "&itemcode=" and "&p=", and 10 is the length of
              // "&itemcode=". For example, "...&itemcode=ab12&p=3" gives "ab12". "&p=" has to come
              // after the code, or substring throws an unchecked exception that the JSONException
              // handler does not catch.
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl").substring(array.getJSONObject(i).getString("itemUrl").indexOf("&itemcode=") + 10, array.getJSONObject(i).getString("itemUrl").indexOf("&p=")));
            } else if (array.getJSONObject(i).getString("itemUrl").contains("&category=")) {
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl").substring(array.getJSONObject(i).getString("itemUrl").indexOf("&itemcode=") + 10, array.getJSONObject(i).getString("itemUrl").indexOf("&category=")));
            } else {
              // When the URL has "&itemcode=" but neither end marker, the whole URL is stored as
              // the item code.
              compare_itemcode_List.add(array.getJSONObject(i).getString("itemUrl"));
            }
          } else {
            compare_itemcode_List.add("");
          }

          compare_url_List.add(array.getJSONObject(i).getString("itemUrl"));
        }

        // Page 1 builds the adapter and the scroll listener. Later pages only notify the existing
        // adapter. An empty page changes neither, which leaves the loading flag false.
        if (array.length() > 0) {
          if (compare_page > 1) {
            addCompareRecyclerView();
          } else {
            setCompareRecyclerView();
          }
        }
      }
    } catch (JSONException e) {
      Log.i("telnotor_debug", "JSONException :  " + e);
    }
  }


  private void setCompareRecyclerView(){
    compare_mLayoutManager = new LinearLayoutManager(this);
    compare_recyclerView.setLayoutManager(compare_mLayoutManager);
    compare_recyclerAdapter = new RecyclerViewAdapter_Compare();
    compare_recyclerView.setAdapter(compare_recyclerAdapter);

    // A NestedScrollView holds a single OnScrollChangeListener, so setting this one replaces the
    // Q&A paging listener, and the reverse.
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        setFabVisibility(scrollY);
        // This counts as the bottom only when scrollY exactly equals the content height minus the
        // viewport height.
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // bottom
          if (compare_loading) {
            // The flag is cleared before the request so repeated scroll events at the bottom don't
            // request the same page twice. It is set again only after a non-empty page is added,
            // so an empty page stops further paging.
            compare_loading = false;
            compare_page += 1;
            getCompareDataInfo();
          }
        }
      }
    });
  }


  private void addCompareRecyclerView() {
    compare_recyclerAdapter.notifyDataSetChanged();
    compare_loading = true;
  }


  private void setCompareDeleteDataInfo(final String compareID, final int position) {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response Processing :  " + response);
        // The login check runs on every response before it is parsed.
        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("data")) {
            JSONObject details = new JSONObject(jsonObject.getString("data"));
            // The lists change only after the server answers with code "200". On any other code, a
            // parse error or a network error, the item stays and only the dialog is dismissed.
            if (details.getString("code").equals("200")) {
              // All twelve compare lists lose the same index here to keep them parallel. position
              // must still point at this item when the response arrives.
              compare_img_List.remove(position);
              compare_price_List.remove(position);
              compare_buy_List.remove(position);
              compare_bid_List.remove(position);
              compare_title_List.remove(position);
              compare_to_end_List.remove(position);
              compare_tw_price_List.remove(position);
              compare_tw_buy_List.remove(position);
              compare_Memo_List.remove(position);
              compare_CompareId_List.remove(position);
              compare_url_List.remove(position);
              compare_itemcode_List.remove(position);
              deleteCompareRecyclerView(position);
              getCountDataInfo();
            }
          }
        } catch (JSONException e) {
          Log.i("telnotor_debug", "JSONException :  " + e);
        }
        progressDialog.dismiss();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i("telnotor_debug", "VolleyError :  " + error);
        progressDialog.dismiss();
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "delCompare");
        params.put("token", BaseConfig.getDate());
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("compareID", compareID);
          jsonObject.put("id", id);
          params.put("data", jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(COMPARE_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
    // 30000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry waits 30000 +
    // 30000 × 1.0 = 60000 ms. The POST can therefore reach the server twice.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  private void setCompareMemoDataInfo(final String compareID, final int position, final String memo) {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response Processing :  " + response);
        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
        try {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("data")) {
            JSONObject details = new JSONObject(jsonObject.getString("data"));
            if (details.getString("code").equals("200")) {
              // Only the memo at this index changes, so the list size stays the same.
              compare_Memo_List.set(position, memo);
              deleteCompareRecyclerView(position);
            }
          }
        } catch (JSONException e) {
          Log.i("telnotor_debug", "JSONException :  " + e);
        }
        progressDialog.dismiss();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i("telnotor_debug", "VolleyError :  " + error);
        progressDialog.dismiss();
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "updateCompareMemo");
        params.put("token", BaseConfig.getDate());
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("compareID", compareID);
          jsonObject.put("id", id);
          jsonObject.put("memo", memo);
          params.put("data", jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(COMPARE_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  /**
   * Shows only the Q&A section, highlights its tab and resets every other tab to the normal
   * colour, then reloads Q&A data from page 1.
   */
  private void initQnaView() {
    search_bar_title.setText(getString(R.string.jp_function_title_7));
    frameLayout.setVisibility(View.GONE);
    layout_cart.setVisibility(View.GONE);
    layout_order_track.setVisibility(View.GONE);
    layout_order_check.setVisibility(View.GONE);
    layout_order_cancel.setVisibility(View.GONE);
    layout_watchlist.setVisibility(View.GONE);
    layout_compare.setVisibility(View.GONE);
    layout_qna.setVisibility(View.VISIBLE);
    layout_done.setVisibility(View.GONE);
    layout_category.setVisibility(View.GONE);
    layout_seller.setVisibility(View.GONE);

    imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
    tv_cart.setTextColor(getResources().getColor(R.color.text_color));

    imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
    tv_order_track.setTextColor(getResources().getColor(R.color.text_color));

    imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
    tv_order_check.setTextColor(getResources().getColor(R.color.text_color));

    imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
    tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

    imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
    tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

    imv_compare.setBackgroundResource(R.drawable.svg_clone);
    tv_compare.setTextColor(getResources().getColor(R.color.text_color));

    imv_qna.setBackgroundResource(R.drawable.svg_comments_full_select);
    tv_qna.setTextColor(getResources().getColor(R.color.text_watchlist));

    imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
    tv_done.setTextColor(getResources().getColor(R.color.text_color));

    imv_category.setBackgroundResource(R.drawable.svg_class);
    tv_category.setTextColor(getResources().getColor(R.color.text_color));

    imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
    tv_seller.setTextColor(getResources().getColor(R.color.text_color));

    // The lookup is scoped to layout_qna, so it finds the list inside the Q&A section.
    qna_recyclerView = layout_qna.findViewById(R.id.recyclerView);
    // With nested scrolling off, the outer NestedScrollView does all the scrolling, and its
    // listener drives paging.
    qna_recyclerView.setNestedScrollingEnabled(false);

    // Data is requested only when checkLogin passes. Otherwise the section is shown with no data
    // request.
    if (checkLogin()) {
      // The old lists are cleared and the old adapter is notified before initQnaData swaps in new
      // lists. In the other order, the size check would only see the new empty lists.
      clearQnaData();
      initQnaData();
      getQnaDataInfo();
      getCountDataInfo();
    }
  }


  private void clearQnaData() {
    // The lists are null before the first load, and an empty list has nothing to remove, so both
    // cases skip notifying the adapter.
    if (qna_itemIdInfo != null && qna_itemIdInfo.size() > 0) {
      int qna_clear_size = qna_itemIdInfo.size();
      qna_itemIdInfo.clear();
      qna_titleInfo.clear();
      qna_imgInfo.clear();
      qna_addTimeInfo.clear();
      qna_replyTimeInfo.clear();
      qna_addCnQnaInfo.clear();
      qna_addJpQnaInfo.clear();
      qna_replyCnQnaInfo.clear();
      qna_replyJpQnaInfo.clear();
      qna_is_deleted.clear();
      qna_delete_time.clear();
      qna_evaluationInfo.clear();
      qna_evaluation_trueInfo.clear();
      qna_msg_idInfo.clear();
      qna_hrefInfo.clear();
      qna_recyclerAdapter.notifyItemRangeRemoved(0, qna_clear_size);
    }
  }


  private void initQnaData() {
    qna_itemIdInfo = new ArrayList<>();
    qna_titleInfo = new ArrayList<>();
    qna_imgInfo = new ArrayList<>();
    qna_addTimeInfo = new ArrayList<>();
    qna_replyTimeInfo = new ArrayList<>();
    qna_addCnQnaInfo = new ArrayList<>();
    qna_addJpQnaInfo = new ArrayList<>();
    qna_replyCnQnaInfo = new ArrayList<>();
    qna_replyJpQnaInfo = new ArrayList<>();
    qna_is_deleted = new ArrayList<>();
    qna_delete_time = new ArrayList<>();
    qna_evaluationInfo = new ArrayList<>();
    qna_evaluation_trueInfo = new ArrayList<>();
    qna_msg_idInfo = new ArrayList<>();
    qna_hrefInfo = new ArrayList<>();
    qna_itemcodeInfo = new ArrayList<>();
    qna_page = 1;
    qna_loading = true;
    // A new list starts at page 1, scrolled to the top.
    nestedScrollView.scrollTo(0,0);
  }


  private void getQnaDataInfo() {
    final TelnotorDialog progressDialog = new TelnotorDialog(this);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, ITEM_QNA_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.i("telnotor_debug", "response :  " + response);
        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
        parseQnaJson(response);
        progressDialog.dismiss();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i("telnotor_debug", "VolleyError :  " + error);
        progressDialog.dismiss();
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The page number is sent as a string, starting at 1.
        params.put("page", "" + qna_page);
        params.put("tokon", BaseConfig.getDate());
        params.put("type", "jpshopping");
        if (BaseConfig.TEST_MODE) {
          BaseConfig.getPostManData(ITEM_QNA_URL, params.toString());
        }
        return params;
      }
    };

    RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    requestQueue.add(stringRequest);
  }


  private void setQnaRecyclerView(){
    qna_mLayoutManager = new LinearLayoutManager(this);
    qna_recyclerView.setLayoutManager(qna_mLayoutManager);
    qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
    qna_recyclerView.setAdapter(qna_recyclerAdapter);

    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        setFabVisibility(scrollY);
        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
          // bottom
          if (qna_loading) {
            qna_loading = false;
            qna_page += 1;
            getQnaDataInfo();
          }
        }
      }
    });
  }


  private void addQnaRecyclerView() {
    qna_recyclerAdapter.notifyDataSetChanged();
    qna_loading = true;
  }


  private void parseQnaJson(String json_string){
    try {
      // The Q&A response is a top-level JSON array, unlike the compare response, which nests
      // details, data and items.
      JSONArray jsonarray = new JSONArray(json_string);
      for(int i = 0; i < jsonarray.length(); i++) {

        // Missing url, href and itemcode become the text "null" so the Q&A lists stay parallel.
        // title, add_time, reply_time, question, answer, is_deleted, delete_time, evaluation,
        // evaluation_true, sn and img are required, and a missing one throws JSONException.
        if (jsonarray.getJSONObject(i).has("url")) {
          qna_itemIdInfo.add(jsonarray.getJSONObject(i).getString("url"));
        } else {
          qna_itemIdInfo.add("null");
        }

        if (jsonarray.getJSONObject(i).has("href")) {
          qna_hrefInfo.add(jsonarray.getJSONObject(i).getString("href"));
        } else {
          qna_hrefInfo.add("null");
        }
        qna_titleInfo.add(jsonarray.getJSONObject(i).getString("title"));
        qna_addTimeInfo.add(jsonarray.getJSONObject(i).getString("add_time"));
        qna_replyTimeInfo.add(jsonarray.getJSONObject(i).getString("reply_time"));
        qna_addCnQnaInfo.add(jsonarray.getJSONObject(i).getString("question"));
        // The Jp question and reply fields are never in the response and are always stored as
        // "null".
        qna_addJpQnaInfo.add("null");
        qna_replyCnQnaInfo.add(jsonarray.getJSONObject(i).getString("answer"));
        qna_replyJpQnaInfo.add("null");
        qna_is_deleted.add(jsonarray.getJSONObject(i).getString("is_deleted"));
        qna_delete_time.add(jsonarray.getJSONObject(i).getString("delete_time"));
        qna_evaluationInfo.add(jsonarray.getJSONObject(i).getString("evaluation"));
        qna_evaluation_trueInfo.add(jsonarray.getJSONObject(i).getString("evaluation_true"));
        qna_msg_idInfo.add(jsonarray.getJSONObject(i).getString("sn"));

        if (jsonarray.getJSONObject(i).getString("img").contains("http")) {
          qna_imgInfo.add(jsonarray.getJSONObject(i).getString("img"));
        } else {
          qna_imgInfo.add("https://" + jsonarray.getJSONObject(i).getString("img"));
        }

        if (jsonarray.getJSONObject(i).has("itemcode")) {
          qna_itemcodeInfo.add(jsonarray.getJSONObject(i).getString("itemcode"));
        } else {
          qna_itemcodeInfo.add("null");
        }
      }

      if (jsonarray.length() > 0) {
        if (qna_page > 1) {
          addQnaRecyclerView();
        } else {
          setQnaRecyclerView();
        }
      } else {
        Log.i("telnotor_debug", "no QNA");
      }
    } catch (JSONException e) {
      Log.i("telnotor_debug", "JSONException :  " + e);
    }
  }

    /**
     * This posts a "cancel" action for the entry whose sn is given by position.
     */
    private void cancelQnaDateInfo(String position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The "error" field is itself a JSON string, so it is parsed a second time to
                    // read "code" and "message".
                    JSONObject c = new JSONObject(obj.getString("error"));
                    String code = c.getString("code");
                    // Only code "200" reloads the QnA view. Any other code shows the server's
                    // message, and parse or network failures are only logged.
                    if (code.equals("200")) {
                        initQnaView();
                    } else  {
                        Toast.makeText(JpItemFunctionActivity.this, c.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }){
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", position);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug","params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // The request times out after 30000 ms and is retried once. The backoff multiplier of 1.0
        // keeps the second attempt at 30000 ms as well, so one call can take about 60 s before the
        // error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f)); //設定timeout時間
        queue.add(stringRequest);
    }

    /**
     * This shows the watchlist panel, hides every other panel and highlights only the watchlist
     * tab. If the login check passes, it loads page 1.
     */
    private void initWatchlistView() {
        search_bar_title.setText(getString(R.string.jp_function_title_5));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        recyclerView = layout_watchlist.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        sort_layout = layout_watchlist.findViewById(R.id.bid_sort_layout);
        sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order));
        sort = sort_List.get(0);
        // A new sort dialog, with new listeners, is built each time this view is opened.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.category_sort);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        input_spinner = dialog.findViewById(R.id.input_spinner);
        btn_search1 = dialog.findViewById(R.id.btn_search);
        btn_reset1 = dialog.findViewById(R.id.btn_reset);
        // This replaces the list loaded a few lines above. Spinner positions index into it, so
        // R.array.jp_watchlist_sort_order needs at least as many entries as
        // R.array.jp_watchlist_order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.jp_watchlist_sort_order));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.jp_watchlist_order, android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        sort = sort_List.get(0);
        order = "0";
        input_spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> arg0, View view,
                                       int arg2, long id) {
                sort = sort_List.get(arg2);
                // Positions 0 and 2 send order "0" and every other position sends "1". Reordering
                // the spinner array changes which sort gets which direction.
                if (arg2 == 0 || arg2 == 2) {
                    order = "0";
                } else {
                    order = "1";
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
            }
        });
        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only changes the selection and the sort fields. Nothing reloads until
                // search is pressed.
                input_spinner.setSelection(0);
                sort = sort_List.get(0);
                order = "0";
            }
        });
        // The list reloads from page 1 only when the user is logged in. The dialog closes either
        // way.
        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // clearData has to run before initData. It reports the removal using the size
                    // of the current lists. If initData ran first, clearData would see new empty
                    // lists and report nothing to the adapter.
                    clearData();
                    initData();
                    setCartFunctionInfo("watch_list", 0);
                    getCountDataInfo();
                }
                dialog.dismiss();
            }
        });
        sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // This is the first load when the panel opens. It uses the default sort set above.
        if (checkLogin()) {
            clearData();
            initData();
            setCartFunctionInfo("watch_list", 0);
            getCountDataInfo();
        }
    }
    /**
     * This resets paging to page 1. Setting loading to true allows the first scroll-triggered
     * fetch.
     */
    private void initData() {
        href_List = new ArrayList<>();
        url_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        img_List = new ArrayList<>();
        spec_List = new ArrayList<>();
        title_List = new ArrayList<>();
        unit_price_List = new ArrayList<>();
        priceTw_List = new ArrayList<>();
        quantity_List = new ArrayList<>();
        host_List = new ArrayList<>();
        w_id_List = new ArrayList<>();
        categorypath_List = new ArrayList<>();
        categoryidpath_List = new ArrayList<>();
        itemcode_List = new ArrayList<>();
        url_original_List = new ArrayList<>();
        page = 1;
        loading = true;
    }

    private void clearData() {
        // The null check covers calls made before initData has ever created the lists. Non-empty
        // lists mean a first page was parsed, so setRecyclerView has already created
        // recyclerAdapter.
        if (title_List != null) {
            if (title_List.size() > 0) {
                int count = title_List.size();
                href_List.clear();
                url_List.clear();
                seller_List.clear();
                img_List.clear();
                spec_List.clear();
                title_List.clear();
                unit_price_List.clear();
                priceTw_List.clear();
                quantity_List.clear();
                host_List.clear();
                w_id_List.clear();
                categorypath_List.clear();
                categoryidpath_List.clear();
                itemcode_List.clear();
                url_original_List.clear();
                recyclerAdapter.notifyItemRangeRemoved(0, count);
            }
        }
    }

    /**
     * If "items" is missing or empty, nothing is added and the view is left as it was. On a later
     * page this also leaves loading false, because only addRecyclerView sets it back. So an empty
     * page ends scroll paging until initData runs again.
     */
    private void parseWatchlistJson(String json) {
        // A missing required key such as "title" throws JSONException. That ends the parse at that
        // point and is only logged.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("items")) {
                JSONArray jsonArray = new JSONArray(obj.getString("items"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    href_List.add(jsonArray.getJSONObject(i).getString("href"));
                    // The url is percent-decoded before it is stored.
                    url_List.add(Uri.decode(jsonArray.getJSONObject(i).getString("url")));
                    seller_List.add(jsonArray.getJSONObject(i).getString("seller"));
                    spec_List.add(jsonArray.getJSONObject(i).getString("spec"));
                    title_List.add(jsonArray.getJSONObject(i).getString("title"));
                    unit_price_List.add(jsonArray.getJSONObject(i).getString("unit_price"));
                    priceTw_List.add(jsonArray.getJSONObject(i).getString("priceTw"));
                    quantity_List.add(jsonArray.getJSONObject(i).getString("quantity"));
                    host_List.add(jsonArray.getJSONObject(i).getString("host"));
                    w_id_List.add(jsonArray.getJSONObject(i).getString("w_id"));

                    // protocol-relative image links get an https scheme
                    if (jsonArray.getJSONObject(i).getString("img").contains("http")) {
                        img_List.add(jsonArray.getJSONObject(i).getString("img"));
                    } else {
                        img_List.add("https:" + jsonArray.getJSONObject(i).getString("img"));
                    }
                    if (jsonArray.getJSONObject(i).has("categorypath")) {
                        categorypath_List.add(jsonArray.getJSONObject(i).getString("categorypath"));
                    } else {
                        categorypath_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("categoryidpath")) {
                        categoryidpath_List.add(jsonArray.getJSONObject(i).getString("categoryidpath"));
                    } else {
                        categoryidpath_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("itemcode")) {
                        itemcode_List.add(jsonArray.getJSONObject(i).getString("itemcode"));
                    } else {
                        itemcode_List.add("");
                    }
                    if (jsonArray.getJSONObject(i).has("url_original")) {
                        url_original_List.add(jsonArray.getJSONObject(i).getString("url_original"));
                    } else {
                        url_original_List.add("");
                    }
                }

                // Page 1 builds a new adapter. Later pages are appended to the existing one.
                if (jsonArray.length() > 0) {
                    if (page > 1) {
                        addRecyclerView();
                    } else {
                        setRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " + e);
        }
    }

    /**
     * This runs for each non-empty first page, so the adapter and the scroll listener are replaced
     * on every reload.
     */
    private void setRecyclerView() {
        mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The loading flag stops repeated scroll events at the bottom from requesting
                    // the same page more than once. It stays false until the next non-empty page
                    // has been appended.
                    if (loading) {
                        loading = false;
                        page = page + 1;
                        setCartFunctionInfo("watch_list", 0);
                    }
                }
            }
        });
    }

    private void addRecyclerView() {
        recyclerAdapter.notifyDataSetChanged();
        // This re-enables fetching the next page once the current one has been appended.
        loading = true;
    }

    /**
     * This redraws the whole list rather than notifying the changes one by one.
     */
    private void deleteRecyclerView() {
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * view is the panel that holds the seller list widgets. The count, sort and list views are
     * looked up inside it.
     */
    private void initSellerView(View view) {
        search_bar_title.setText(getString(R.string.jp_function_title_10));
        frameLayout.setVisibility(View.GONE);
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));
        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes_full_select);
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));

        seller_recyclerView = view.findViewById(R.id.recyclerView);
        seller_ry = view.findViewById(R.id.top_rl);

        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = view.findViewById(R.id.count_tv);
        seller_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final RelativeLayout time_sort_1 = dialog.findViewById(R.id.time_rl_1);
                time_sort_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sort "1" is sent as order "HTL". The list reloads from page 1 only when
                        // the user is logged in, and the dialog closes either way.
                        if (checkLogin()) {
                            seller_sort = "1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo(seller_page);
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
                final RelativeLayout time_sort_2 = dialog.findViewById(R.id.time_rl_2);
                time_sort_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLogin()) {
                            // Sort "2" is sent as order "LTH".
                            seller_sort = "2";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo(seller_page);
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        // Opening the panel always resets the sort to "1" before the first load.
        if (checkLogin()) {
            seller_sort = "1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo(seller_page);
            getCountDataInfo();
        }
    }

    /**
     * This follows the same pattern as clearData. It must run before initSellerData so that the
     * old count reaches seller_recyclerAdapter.
     */
    private void clearSellerData() {
        if (seller_sn_List != null) {
            if (seller_sn_List.size() > 0) {
                int count = seller_sn_List.size();
                seller_sn_List.clear();
                seller_sellerID_List.clear();
                seller_domain_List.clear();
                seller_memo_List.clear();
                seller_insertTime_List.clear();
                seller_recyclerAdapter.notifyItemRangeRemoved(0, count);
            }
        }
    }
    /**
     * This resets seller paging to page 1 and scrolls back to the top, so the reloaded list starts
     * at its first row.
     */
    private void initSellerData() {
        seller_sn_List = new ArrayList<>();
        seller_sellerID_List = new ArrayList<>();
        seller_domain_List = new ArrayList<>();
        seller_memo_List = new ArrayList<>();
        seller_insertTime_List = new ArrayList<>();
        seller_page = 1;
        seller_loading = true;
        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * position is the page number to request. seller_sort must already be set, because it is read
     * without a null check.
     */
    private void getSellerDataInfo(final int position) {
        try {
            final JSONObject data = new JSONObject();
            data.put("action","getBookmarkSellerList");
            data.put("page", position);
            data.put("tokon", BaseConfig.getDate());
            data.put("id",id);

            // Sort "0", or any value other than "1" or "2", sends no order field.
            if (!seller_sort.equals("0")) {
                if (seller_sort.equals("1"))
                    data.put("order","HTL");
                else if (seller_sort.equals("2"))
                    data.put("order","LTH");
            }

            // A progress dialog is shown for each request. It is dismissed in both the success and
            // the error listener.
            final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, SELLER_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response Seller :  " + response);
                    BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                    parseSellerJson(response);
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }
            }){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<>();
                    // All request fields travel as one JSON string under the single form key
                    // "data".
                    params.put("data", data.toString());
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(SELLER_LIST_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue queue = BaseConfig.getRequestQueue(JpItemFunctionActivity.this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f)); //設定timeout時間
            queue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*=============================================================================================== Sell ==*/
    private void parseSellerJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // getString on a nested object returns its JSON text, so this works whether "data" is
            // an object or a string holding JSON.
            JSONObject data = new JSONObject(jsonObject.getString("data"));

            if (data.has("details")) {

                // For the seller list, items sit under data.details. The category list nests them
                // the other way round, under details.data.
                JSONObject details = new JSONObject(data.getString("details"));
                JSONArray items = new JSONArray(details.getString("items"));

                for (int i = 0; i < items.length(); i++) {

                    seller_sn_List.add(items.getJSONObject(i).getString("sn"));
                    seller_sellerID_List.add(items.getJSONObject(i).getString("sellerID"));
                    seller_domain_List.add(items.getJSONObject(i).getString("domain"));

                    // org.json returns a JSON null as the four-character text "null", so that text
                    // is mapped to an empty memo. A memo whose real text is "null" is also shown
                    // as empty.
                    if(items.getJSONObject(i).getString("memo").equals("null")){
                        seller_memo_List.add("");
                    }else{
                        seller_memo_List.add(items.getJSONObject(i).getString("memo"));
                    }
                    seller_insertTime_List.add(items.getJSONObject(i).getString("insertTime"));
                }

                if (details.has("PageList")) {

                    JSONObject pageList = new JSONObject(details.getString("PageList"));

                    if (pageList.getString("ItemCount").equals("0")) {

                        seller_count_tv.setText("0-0件 / 0件");

                    } else {

                        // The list holds every page loaded so far, so the range always starts at
                        // 1. For example, ItemEndPosition 50 and ItemCount 120 give "1-50件 /
                        // 120件".
                        seller_count_tv.setText("1-" + pageList.getString("ItemEndPosition") + "件 / " + pageList.getString("ItemCount") + "件");
                    }
                }

                if (items.length() > 0) {

                    // Page 1 builds a new adapter and scroll listener, and later pages only notify
                    // the existing adapter. If page 1 has no items, no adapter or listener is
                    // created.
                    if (seller_page > 1) {

                        addSellerRecyclerView();

                    } else {

                        setSellerRecyclerView();

                    }
                }

            } else {

                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            // Only JSON errors are caught here. A malformed page leaves seller_loading false, so
            // paging stops.
            Log.i("telnotor_debug", "JSONException :  " + e);

        }
    }

    private void setSellerRecyclerView() {

        seller_mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        seller_recyclerView.setLayoutManager(seller_mLayoutManager);

        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        // Nested scrolling is turned off so that the outer NestedScrollView does all the
        // scrolling. That is why paging listens to nestedScrollView and not to the RecyclerView.
        seller_recyclerView.setNestedScrollingEnabled(false);

        // A NestedScrollView keeps only one scroll listener, so whichever list was set up last
        // drives paging and the FAB.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {

                    // This flag gates paging. It is cleared before the request and set back to
                    // true only in addSellerRecyclerView, which runs when a later page brings at
                    // least one item. After an empty page or a failed request no further page is
                    // requested.
                    if (seller_loading) {

                        seller_loading = false;
                        seller_page++;

                        getSellerDataInfo(seller_page);
                    }
                }
            }
        });
    }

    private void addSellerRecyclerView() {

        seller_recyclerAdapter.notifyDataSetChanged();

        seller_loading = true;
    }

    private void deleteSellerDataInfo(String jsonObject, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A successful seller delete is signalled by a top-level "code" of
                            // "200", with the message under "details". On any other code the
                            // message is read from "data".
                            if (jsonObject.has("code")) {

                                if (jsonObject.getString("code").equals("200")) {

                                    JSONObject details = new JSONObject(jsonObject.getString("details"));
                                    Toast.makeText(JpItemFunctionActivity.this, "" + details.getString("message"), Toast.LENGTH_SHORT).show();

                                    // The position indexes all five parallel seller lists. Each
                                    // one must lose the same entry so that the rows stay aligned.
                                    seller_sn_List.remove(position);
                                    seller_sellerID_List.remove(position);
                                    seller_domain_List.remove(position);
                                    seller_memo_List.remove(position);
                                    seller_insertTime_List.remove(position);

                                    deleteSellerRecyclerView();
                                    getCountDataInfo();

                                } else {

                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "deleteSellerDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        // The dialog is dismissed on every path, success, server error or
                        // exception, so it never stays open after a response.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        // On a network error the lists stay untouched, so the row remains visible.
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Volley's DefaultRetryPolicy gives a 30 s timeout, one retry and a multiplier of 1.0. The
        // retry therefore waits 60 s, and the error listener with its dismiss may fire only after
        // about 90 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void deleteSellerRecyclerView() {

        // A full refresh is used because both a removal and a memo edit can change any row.
        // editSellerDataInfo also calls this.
        seller_recyclerAdapter.notifyDataSetChanged();

    }

    private void editSellerDataInfo(String jsonObject, final int position, final String remarkText) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Any response with a "data" key is treated as success, and the new
                            // memo is written into the local list without reloading from the
                            // server.
                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                seller_memo_List.set(position, remarkText);
                                deleteSellerRecyclerView();

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "editSellerDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(SELLER_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /*============================================================================================ Category ==*/
    private void initCategoryView(View view) {

        search_bar_title.setText(getString(R.string.jp_function_title_9));

        frameLayout.setVisibility(View.GONE);

        // Entering the category view hides every other section's layout and shows only
        // layout_category.
        layout_cart.setVisibility(View.GONE);
        layout_order_track.setVisibility(View.GONE);
        layout_order_check.setVisibility(View.GONE);
        layout_order_cancel.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);

        layout_category.setVisibility(View.VISIBLE);
        layout_seller.setVisibility(View.GONE);

        imv_cart.setBackgroundResource(R.drawable.svg_shopping_cart2);
        tv_cart.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_track.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_track.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_check.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_check.setTextColor(getResources().getColor(R.color.text_color));

        imv_order_cancel.setBackgroundResource(R.drawable.svg_clipboard);
        tv_order_cancel.setTextColor(getResources().getColor(R.color.text_color));

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        // Only the category tab gets the selected icon and highlight colour. All the others are
        // reset to their normal look.
        imv_category.setBackgroundResource(R.drawable.svg_class_full_select);
        tv_category.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        category_recyclerView = view.findViewById(R.id.recyclerView);

        if (checkLogin()) {

            // The old rows are cleared and the adapter notified before the lists and page counter
            // are reset, then page 1 and the counts are fetched again. All of this happens only
            // when checkLogin passes.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo(category_page);
            getCountDataInfo();
        }
    }

    private void clearCategoryData() {

        if (category_sn_List != null && category_sn_List.size() > 0) {

            // The size is read before clear(), since the removed range must be given with the old
            // count.
            int listSize = category_sn_List.size();

            category_sn_List.clear();
            category_categoryID_List.clear();
            category_domain_List.clear();
            category_memo_List.clear();
            category_insertTime_List.clear();
            category_categoryTitle_List.clear();

            // The removal is reported with the old size before initCategoryData swaps in new
            // lists.
            category_recyclerAdapter.notifyItemRangeRemoved(0, listSize);
        }
    }

    private void initCategoryData() {

        category_sn_List = new ArrayList<>();
        category_categoryID_List = new ArrayList<>();
        category_domain_List = new ArrayList<>();
        category_memo_List = new ArrayList<>();
        category_insertTime_List = new ArrayList<>();
        category_categoryTitle_List = new ArrayList<>();

        // Resetting to page 1 makes the next parse build a fresh adapter through
        // setCategoryRecyclerView instead of appending.
        category_page = 1;
        // This starts as true so that the first scroll to the bottom after page 1 may request page
        // 2.
        category_loading = true;
    }

    private void getCategoryDataInfo(int page) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("action", "getBookmarkCategoryList");
            obj.put("page", page);
            // Each page asks for 25 entries. The page numbers sent here are counted in units of
            // this limit.
            obj.put("limit", 25);
            obj.put("tokon", BaseConfig.getDate());
            obj.put("id", id);

            final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
            progressDialog.show();

            StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_LIST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.i("telnotor_debug", "response Category :  " + response);
                            // The login check runs on the raw response before parsing. Parsing
                            // still proceeds afterwards.
                            BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                            parseCategoryJson(response);
                            progressDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("telnotor_debug", "VolleyError :  " + error);
                            progressDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // getParams runs when Volley sends the request, so it reads obj as it was
                    // built above.
                    params.put("data", obj.toString());

                    if (BaseConfig.TEST_MODE) {

                        BaseConfig.getPostManData(CATEGORY_LIST_URL, params.toString());
                    }

                    return params;
                }
            };

            RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(postRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCategoryJson(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // For categories, the status "details" holds "data" with the items. If "data" is
            // absent, "details" carries the message to show.
            JSONObject details = new JSONObject(jsonObject.getString("details"));

            if (details.has("data")) {

                JSONObject data = new JSONObject(details.getString("data"));
                JSONArray items = new JSONArray(data.getString("items"));

                for (int i = 0; i < items.length(); i++) {

                    category_sn_List.add(items.getJSONObject(i).getString("sn"));
                    category_categoryID_List.add(items.getJSONObject(i).getString("categoryID"));
                    category_domain_List.add(items.getJSONObject(i).getString("domain"));
                    category_categoryTitle_List.add(items.getJSONObject(i).getString("categoryTitle"));

                    // org.json returns a JSON null as the text "null", so that text is stored as
                    // an empty memo, the same rule the seller list uses.
                    if(items.getJSONObject(i).getString("memo").equals("null")){
                        category_memo_List.add("");
                    }else{
                        category_memo_List.add(items.getJSONObject(i).getString("memo"));
                    }
                    category_insertTime_List.add(items.getJSONObject(i).getString("insertTime"));
                }

                if (items.length() > 0) {

                    // Page 1 builds the adapter and scroll listener, and later pages only notify
                    // it. An empty page 1 leaves the list without an adapter.
                    if (category_page > 1) {

                        addCategoryRecyclerView();

                    } else {

                        setCategoryRecyclerView();

                    }
                }

            } else {

                Toast.makeText(JpItemFunctionActivity.this, "" + details.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            Log.i("telnotor_debug", "JSONException :  " + e);

        }
    }

    private void setCategoryRecyclerView() {

        category_mLayoutManager = new LinearLayoutManager(JpItemFunctionActivity.this);
        category_recyclerView.setLayoutManager(category_mLayoutManager);

        category_recyclerAdapter = new RecyclerViewAdapter_Cate();
        category_recyclerView.setAdapter(category_recyclerAdapter);
        category_recyclerView.setNestedScrollingEnabled(false);

        // This replaces any listener set by setSellerRecyclerView, so after this only the category
        // list pages on scroll.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {

                    // This flag works like seller_loading. It is cleared before the request and
                    // restored only when a page after the first returns items, so an empty or
                    // failed page stops paging.
                    if (category_loading) {

                        category_loading = false;
                        category_page++;

                        getCategoryDataInfo(category_page);
                    }
                }
            }
        });
    }

    private void addCategoryRecyclerView() {

        category_recyclerAdapter.notifyDataSetChanged();

        category_loading = true;

    }

    private void deleteCategoryDataInfo(String jsonObject, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                // A category delete reports its code inside "data", unlike the
                                // seller delete, which has it at top level.
                                if (data.getString("code").equals("200")) {

                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                    // All six category lists are parallel and must lose the same
                                    // index together, or rows would mix fields from different
                                    // entries.
                                    category_sn_List.remove(position);
                                    category_categoryID_List.remove(position);
                                    category_domain_List.remove(position);
                                    category_memo_List.remove(position);
                                    category_insertTime_List.remove(position);
                                    category_categoryTitle_List.remove(position);

                                    deleteCategoryRecyclerView();
                                    getCountDataInfo();

                                } else {

                                    Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "deleteCategoryDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void deleteCategoryRecyclerView() {

        category_recyclerAdapter.notifyDataSetChanged();

    }

    private void editCategoryDataInfo(String jsonObject, final int position, final String remarkText) {

        final TelnotorDialog progressDialog = new TelnotorDialog(JpItemFunctionActivity.this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response :  " + response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // Any "data" key counts as success, and the memo is updated locally to
                            // remarkText without reloading.
                            if (jsonObject.has("data")) {

                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + data.getString("message"), Toast.LENGTH_SHORT).show();

                                category_memo_List.set(position, remarkText);
                                deleteCategoryRecyclerView();

                            } else if (jsonObject.has("error")) {

                                JSONObject error = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(JpItemFunctionActivity.this, "" + error.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "editCategoryDataInfo Exception :  " + e);
                            Toast.makeText(JpItemFunctionActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("data", jsonObject);

                if (BaseConfig.TEST_MODE) {

                    BaseConfig.getPostManData(CATEGORY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /** Posts a watchlist or cart action to the Q&A endpoint and updates the lists on success. */
    private void setCartFunctionInfo(String functionName, final int position) {

        // Shown before the request and dismissed in both listeners. A caught JSONException falls
        // through to the dismiss at the end of onResponse.
        final TelnotorDialog progressDialog;
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                QNA_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response JpWatchlist :  " + response);
                        // Runs on every response before branching, including responses that later
                        // fail to parse.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                        if (functionName.equals("watch_list")) {
                            parseWatchlistJson(response);
                        } else if (functionName.equals("watchlist_delete")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // error_code is compared as a string. A missing key throws
                                // JSONException, which is only logged, so the user sees no message
                                // and the lists stay unchanged.
                                if (object.getString("error_code").equals("0")) {

                                    // The same index is removed from every watchlist list to keep
                                    // them aligned. The list view is refreshed only after all
                                    // removals.
                                    href_List.remove(position);
                                    url_List.remove(position);
                                    seller_List.remove(position);
                                    img_List.remove(position);
                                    spec_List.remove(position);
                                    title_List.remove(position);
                                    unit_price_List.remove(position);
                                    priceTw_List.remove(position);
                                    quantity_List.remove(position);
                                    host_List.remove(position);
                                    w_id_List.remove(position);
									categorypath_List.remove(position);
                                    categoryidpath_List.remove(position);
                                    itemcode_List.remove(position);
                                    url_original_List.remove(position);

                                    deleteRecyclerView();
                                    getCountDataInfo();
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_add")) {

                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    // A transparent window background, so only the layout's own
                                    // drawing shows around the dialog content.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(getString(R.string.jp_shopping_add_cart));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout bid_btn2 = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                    bid_btn2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // Counts and the navigation bar are refreshed only when the
                                    // add succeeded.
                                    getCountDataInfo();
                                    new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
                                } else {

                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.need_login_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    ((TextView) dialog.findViewById(R.id.login_alert)).setText(object.getString("error_msg"));
                                    ((TextView) dialog.findViewById(R.id.bid_alert5)).setText(getString(R.string.sure));
                                    dialog.show();
                                    RelativeLayout bid_btn2 = (RelativeLayout) dialog.findViewById(R.id.know_layout);
                                    bid_btn2.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("watchlist_update")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    Toast.makeText(JpItemFunctionActivity.this, getString(R.string.jpshopping_cart_hint11), Toast.LENGTH_LONG).show();
                                    // Only the local row is patched, so edit_spec must still hold
                                    // the value getParams sent when this response arrives.
                                    spec_List.set(position, edit_spec);
                                    recyclerAdapter.notifyItemChanged(position);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_delete")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    // The whole cart is reloaded from the server rather than
                                    // removing one index, so position does not touch the cart
                                    // lists here.
                                    clearCartData();
                                    initCartData();

                                    getCartDataInfo();
                                    getCountDataInfo();
                                    new NavigationBarUtillity(JpItemFunctionActivity.this, 4);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("cart_update")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    Toast.makeText(JpItemFunctionActivity.this, getString(R.string.jpshopping_cart_hint11), Toast.LENGTH_LONG).show();

                                    // Same precedence as getParams: spec wins when both are
                                    // non-empty, and the comment is then neither sent nor stored.
                                    // Both fields are read again at response time, so they must
                                    // not change while the request is in flight.
                                    if (cart_edit_spec.length() > 0) {
                                        cart_spec_List.set(position, cart_edit_spec);
                                    } else if (cart_edit_comment.length() > 0) {
                                        cart_comment_List.set(position, cart_edit_comment);
                                    }

                                    cart_recyclerAdapter.notifyItemChanged(position);
                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        } else if (functionName.equals("watchlist_add")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                // On success a second request starts for the same position. That
                                // request shows its own progress dialog, while this one is
                                // dismissed at the end of onResponse before the delete finishes.
                                if (object.getString("error_code").equals("0")) {

                                    // moved to the watchlist, so remove it from the cart
                                    setCartFunctionInfo("cart_delete", position);

                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        }

                        // Reached for every functionName, including unknown ones, which leave all
                        // lists untouched.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when the request is sent, so position, the edit fields
                // and the lists are read then, not when setCartFunctionInfo was called. A list
                // changed in between shifts which row is posted.
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", functionName);
                params.put("id", id);

                if (functionName.equals("watch_list")) {

                    params.put("page", "" + page);
                    // String concatenation turns a null sort or order into the text "null".
                    params.put("sort", "" + sort);
                    params.put("order", "" + order);
                } else if (functionName.equals("watchlist_delete")) {

                    params.put("watchlist_id", w_id_List.get(position));
                } else if (functionName.equals("cart_add")) {

                    // An empty url falls back to url_original for the same row.
                    if (url_List.get(position).length() > 0) {
                        params.put("url", url_List.get(position));
                    } else {
                        params.put("url", url_original_List.get(position));
                    }

                    params.put("title", title_List.get(position));
                    params.put("img", img_List.get(position));
                    params.put("href", href_List.get(position));
                    params.put("unit_price", unit_price_List.get(position));
                    params.put("quantity", quantity_List.get(position));
                    params.put("spec", spec_List.get(position));
                    params.put("seller", seller_List.get(position));
                    params.put("categorypath", categorypath_List.get(position));
                    params.put("categoryidpath", categoryidpath_List.get(position));

                } else if (functionName.equals("watchlist_update")) {

                    params.put("w_id", w_id_List.get(position));
                    params.put("spec", edit_spec);
                } else if (functionName.equals("cart_delete")) {

                    params.put("cart_id", cart_cart_id_List.get(position));
                } else if (functionName.equals("cart_update")) {

                    params.put("cart_id", cart_cart_id_List.get(position));

                    // Spec takes precedence. If both are empty, only action, id, cart_id and tokon
                    // are sent.
                    if (cart_edit_spec.length() > 0) {
                        params.put("spec", cart_edit_spec);
                    } else if (cart_edit_comment.length() > 0) {
                        params.put("comment", cart_edit_comment);
                    }
                } else if (functionName.equals("watchlist_add")) {

                    // Built from the cart group, so position must index the cart lists here, not
                    // the watchlist lists.
                    params.put("url", cart_url_original_List.get(position));
                    params.put("title", cart_title_List.get(position));
                    params.put("img", cart_img_List.get(position));
                    params.put("href", cart_href_List.get(position));
                    params.put("unit_price", cart_unit_price_List.get(position));
                    params.put("quantity", cart_quantity_List.get(position));
                    params.put("categorypath", cart_categorypath_List.get(position));
                    params.put("categoryidpath", cart_categoryidpath_List.get(position));
                }

                // tokon is taken from BaseConfig.getDate() each time the parameters are built.
                String mString = BaseConfig.getDate();
                params.put("tokon", mString);

                // In test mode the full parameter map is passed to getPostManData before it is
                // returned.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(QNA_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // A 30000 ms timeout with one retry and the default backoff multiplier of 1 gives the
        // retry up to 60000 ms. A request can therefore run about 90 seconds before
        // onErrorResponse. A POST that timed out is sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts an order action to the order endpoint. For "order_list" the state and isCancel values
     * pick the list; for "order_cancel" and "buy_operate" the state value is the row to remove.
     */
    private void setFunctionInfo(final String functionName, final int state, final int isCancel) {

        final TelnotorDialog progressDialog;
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ORDER_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);

                        // Branch order matters. State 5 and state 4 match whatever isCancel is.
                        // State 0 with an isCancel other than 0 or 1 reaches no parser, and that
                        // response is dropped.
                        if (functionName.equals("order_list")) {
                            if (state == 0 && isCancel == 0) {
                                parseTrackJson(response);
                            } else if (state == 5) {
                                parseReturnJson(response);
                            } else if (state == 0 && isCancel == 1) {
                                parseCancelJson(response);
                            } else if (state == 4) {
                                parseDoneJson(response);
                            }
                        }

                        if (functionName.equals("order_cancel")) {
                            // b_in is read when the response arrives, not when the request was
                            // made.
                            if (b_in == 0) {
                                try {
                                    JSONObject object = new JSONObject(response);

                                    if (object.getString("error_code").equals("0")) {

                                        // state is a row index in this branch, not an order state.
                                        // The same index is removed from all fourteen tracking
                                        // lists so they stay aligned. The view is refreshed only
                                        // after every removal.
                                        track_order_id_List.remove(state);
                                        track_order_encode_id_List.remove(state);
                                        track_img_List.remove(state);
                                        track_exchange_rate_List.remove(state);
                                        track_goods_price_List.remove(state);
                                        track_goods_price_tw_List.remove(state);
                                        track_count_List.remove(state);
                                        track_host_List.remove(state);
                                        track_seller_List.remove(state);
                                        track_state_List.remove(state);
                                        track_state_msg_List.remove(state);
                                        track_modifiable_List.remove(state);
                                        track_verified_datetime_List.remove(state);
                                        track_finishTime_List.remove(state);

                                        deleteTrackRecyclerView();

                                    } else {
                                        Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException j) {
                                    Log.i("telnotor_debug", "JSONException :  " + j);
                                }
                            } else if (b_in == 1) {
                                try {
                                    JSONObject object = new JSONObject(response);

                                    if (object.getString("error_code").equals("0")) {

                                        // The return group has thirteen lists and no finish-time
                                        // list. This block must stay in step with the return
                                        // fields declared above.
                                        return_order_id_List.remove(state);
                                        return_order_encode_id_List.remove(state);
                                        return_img_List.remove(state);
                                        return_exchange_rate_List.remove(state);
                                        return_goods_price_List.remove(state);
                                        return_goods_price_tw_List.remove(state);
                                        return_count_List.remove(state);
                                        return_host_List.remove(state);
                                        return_seller_List.remove(state);
                                        return_state_List.remove(state);
                                        return_state_msg_List.remove(state);
                                        return_modifiable_List.remove(state);
                                        return_verified_datetime_List.remove(state);

                                        deleteReturnRecyclerView();

                                    } else {
                                        Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException j) {
                                    Log.i("telnotor_debug", "JSONException :  " + j);
                                }
                            }

                        }

                        if (functionName.equals("buy_operate")) {
                            try {
                                JSONObject object = new JSONObject(response);

                                if (object.getString("error_code").equals("0")) {

                                    // buy_operate always removes from the cancel lists, whatever
                                    // b_in holds.
                                    cancel_order_id_List.remove(state);
                                    cancel_order_encode_id_List.remove(state);
                                    cancel_img_List.remove(state);
                                    cancel_exchange_rate_List.remove(state);
                                    cancel_goods_price_List.remove(state);
                                    cancel_goods_price_tw_List.remove(state);
                                    cancel_count_List.remove(state);
                                    cancel_host_List.remove(state);
                                    cancel_seller_List.remove(state);
                                    cancel_state_List.remove(state);
                                    cancel_state_msg_List.remove(state);
                                    cancel_modifiable_List.remove(state);
                                    cancel_verified_datetime_List.remove(state);

                                    deleteCancelRecyclerView();

                                } else {
                                    Toast.makeText(JpItemFunctionActivity.this, object.getString("error_msg"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException j) {
                                Log.i("telnotor_debug", "JSONException :  " + j);
                            }
                        }

                        // Dismissed after all three action checks, which can each run because they
                        // are separate if statements rather than one chain.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", functionName);
                params.put("id", id);
                // tokon is added before the action-specific keys for every action on this
                // endpoint.
                String mString = BaseConfig.getDate();
                params.put("tokon", mString);

                if (functionName.equals("order_list")) {

                    // track_page goes out under its own key on every order_list call, in addition
                    // to page.
                    params.put("track_page", "" + track_page);
                    params.put("state", "" + state);
                    params.put("isCancel", "" + isCancel);

                    // Same branch order as the response side, so the page sent matches the parser
                    // used. For example, state 4 with isCancel 1 sends done_page and is parsed as
                    // a done list.
                    if (state == 0 && isCancel == 0) {
                        params.put("page", "" + track_page);
                    } else if (state == 5) {
                        params.put("page", "" + return_page);
                    } else if (state == 0 && isCancel == 1) {
                        params.put("page", "" + cancel_page);
                    } else if (state == 4) {
                        params.put("page", "" + done_page);
                    }
                }

                if (functionName.equals("order_cancel")) {
                    // order_encode_id must already hold the value for the row at index state; the
                    // two are set separately.
                    params.put("order_encode_id", "" + order_encode_id);
                    Log.i("telnotor_debug", "order_encode_id :  " + order_encode_id);
                }

                if (functionName.equals("buy_operate")) {
                    params.put("order_encode_id", "" + order_encode_id);
                    // buy_operate always sends the same save value, with isCancel passed through
                    // from the caller.
                    params.put("save", "delete_cancel_order");
                    params.put("isCancel", "" + isCancel);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(ORDER_URL, params.toString());
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Same policy as the watchlist and cart requests: up to about 90 seconds, and a timed-out
        // POST is sent once more.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Each label shows its plain text when the count string is exactly "0" and appends "(n)"
     * otherwise, so cartlist "3" gives "cart(3)". The comparison is on strings, so "" would show
     * "()". getString throws on the first missing key, and every label after it keeps its previous
     * text.
     */
    private void getCountDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        // This runs on the raw response before parsing, so it runs even when the
                        // JSON is invalid.
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (!jsonObj.getString("cartlist").equals("0"))
                                tv_cart.setText(getString(R.string.telnotor_shopping_cart) + "(" + jsonObj.getString("cartlist") + ")");
                            else
                                tv_cart.setText(getString(R.string.telnotor_shopping_cart));
                            if (!jsonObj.getString("instate_order").equals("0"))
                                tv_order_track.setText(getString(R.string.jp_order_track) + "(" + jsonObj.getString("instate_order") + ")");
                            else
                                tv_order_track.setText(getString(R.string.jp_order_track));
                            if (!jsonObj.getString("recheck_order").equals("0"))
                                tv_order_check.setText(getString(R.string.jp_order_check) + "(" + jsonObj.getString("recheck_order") + ")");
                            else
                                tv_order_check.setText(getString(R.string.jp_order_check));
                            if (!jsonObj.getString("cancel_order").equals("0")) {
                                // Counts of four or more characters, from "1000" up, go on a
                                // second line. "999" stays on the same line.
                                if (jsonObj.getString("cancel_order").length() > 3)
                                    tv_order_cancel.setText(getString(R.string.jp_order_cancel2) + "\n(" + jsonObj.getString("cancel_order") + ")");
                                else
                                    tv_order_cancel.setText(getString(R.string.jp_order_cancel2) + "(" + jsonObj.getString("cancel_order") + ")");
                            }else
                                tv_order_cancel.setText(getString(R.string.jp_order_cancel2));
                            if (!jsonObj.getString("compare").equals("0"))
                                tv_compare.setText(getString(R.string.compare) + "(" + jsonObj.getString("compare") + ")");
                            else
                                tv_compare.setText(getString(R.string.compare));
                            if (!jsonObj.getString("end_order").equals("0"))
                                tv_done.setText(getString(R.string.bid_won_done) + "(" + jsonObj.getString("end_order") + ")");
                            else
                                tv_done.setText(getString(R.string.bid_won_done));
                            if (!jsonObj.getString("watchlist").equals("0"))
                                tv_watchlist.setText(getString(R.string.title_format_list) + "(" + jsonObj.getString("watchlist") + ")");
                            else
                                tv_watchlist.setText(getString(R.string.title_format_list));
                            if (!jsonObj.getString("bookmarkSeller").equals("0"))
                                tv_seller.setText(getString(R.string.function_seller) + "(" + jsonObj.getString("bookmarkSeller") + ")");
                            else
                                tv_seller.setText(getString(R.string.function_seller));
                            if (!jsonObj.getString("bookmarkCategory").equals("0"))
                                tv_category.setText(getString(R.string.function_class) + "(" + jsonObj.getString("bookmarkCategory") + ")");
                            else
                                tv_category.setText(getString(R.string.function_class));


                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            // Volley calls this when it builds the form body. The URL and parameters are logged
            // only in TEST_MODE.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "jpshopping");
                map.put("id",  id);
                // The count request sends the BaseConfig.getDate() value under the key "tokon",
                // while buyAgain sends it under "token". Each request keeps its own key.
                map.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };
        // Volley delivers both listeners on the main
        // thread, so they can touch views directly.
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Volley grows the timeout by timeout times multiplier on each retry, so this allows 30 s
        // and then one retry at 60 s, about 90 s at worst before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    private void getRepurchaseDataInfo(final String order_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REPURCHASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Repurchase :  " + response);
                        // This uses checkNeedLoginNewJson, unlike the other two requests, and this
                        // response uses the data/error envelope.
                        BaseConfig.checkNeedLoginNewJson(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.has("data")) {
                                // Nested values are read with getString and parsed again. This
                                // works whether the server sends a nested object or a string
                                // holding JSON, since getString on an object returns its JSON
                                // text.
                                JSONObject child_obj = new JSONObject(jsonObj.getString("data"));
                                // A data code other than "200" shows nothing.
                                if(child_obj.getString("code").equals("200")) {
                                    child_obj = new JSONObject(child_obj.getString("details"));
                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.repurchase_confirm);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    dialog.setCancelable(false);
                                    ((TextView) dialog.findViewById(R.id.title1)).setText(getString(R.string.jpshopping_buyagain1) +
                                            child_obj.getString("addedAmount") + getString(R.string.jpshopping_buyagain2));
                                    ((TextView) dialog.findViewById(R.id.title2)).setText(getString(R.string.jpshopping_buyagain3) +
                                            child_obj.getString("currentAmount") + getString(R.string.jpshopping_buyagain4));

                                    ((RelativeLayout) dialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Confirm starts a fresh instance with function 0 and
                                            // finishes this one instead of refreshing in place.
                                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemFunctionActivity.class);
                                            intent.putExtra("function", 0);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });

                                    ((RelativeLayout) dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel stays on this screen and only refetches the
                                            // badge counts.
                                            getCountDataInfo();
                                            dialog.dismiss();
                                        }
                                    });
                                }

                            } else if (jsonObj.has("error")) {
                                JSONObject child_obj = new JSONObject(jsonObj.getString("error"));
                                // For code "400", "message" must itself be JSON holding maxAmount.
                                // If it is plain text, parsing fails and no dialog appears.
                                if(child_obj.getString("code").equals("400")) {
                                    JSONObject child_obj2 = new JSONObject(child_obj.getString("message"));
                                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                                    dialog.setContentView(R.layout.repurchase_error);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCancelable(false);
                                    TextView title1_tv = (TextView) dialog.findViewById(R.id.title1);
                                    TextView title2_tv = (TextView) dialog.findViewById(R.id.title2);
                                    // Only the targets cartSellerMaxLimit and cartMaxLimit fill
                                    // the titles. Any other target shows the dialog with the
                                    // layout's own text.
                                    if(child_obj.getString("target").equals("cartSellerMaxLimit")){
                                        title1_tv.setText(getString(R.string.jpshopping_buyagain5) + child_obj2.getString("maxAmount") + getString(R.string.jpshopping_buyagain6));
                                        title2_tv.setText(getString(R.string.jpshopping_buyagain7));
                                    }else if(child_obj.getString("target").equals("cartMaxLimit")){
                                        title1_tv.setText(getString(R.string.jpshopping_buyagain8) + child_obj2.getString("maxAmount") + getString(R.string.jpshopping_buyagain9));
                                        title2_tv.setText(getString(R.string.jpshopping_buyagain7));
                                    }
                                    // Here the texts are set before show(), while the confirm
                                    // dialog sets them after showing.
                                    dialog.show();

                                    ((RelativeLayout) dialog.findViewById(R.id.sure_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemFunctionActivity.class);
                                            intent.putExtra("function", 0);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    });

                                    ((RelativeLayout) dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Unlike the confirm dialog's cancel, this does not
                                            // refetch counts.
                                            dialog.dismiss();
                                        }
                                    });
                                }else if(!child_obj.getString("code").equals("403")){
                                    Toast.makeText(JpItemFunctionActivity.this, child_obj.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", order_id);
                map.put("action", "buyAgain");
                map.put("id", id);
                map.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(REPURCHASE_URL, map.toString());
                }
                return map;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Precondition: star_position must be a valid index in qna_evaluationInfo. List.set throws
     * IndexOutOfBoundsException, which the JSONException catch does not handle, so the progress
     * dialog would then stay open.
     */
    private void sendRateToTelnotor(final String rateStar, final String qna_sn, final int star_position, final ImageView star1, final ImageView star2, final ImageView star3, final ImageView star4, final ImageView star5) {

        final TelnotorDialog dotProgressBar=new TelnotorDialog(this);
        dotProgressBar.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Rate :  " + response);
                        BaseConfig.checkNeedLogin(JpItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.getString("error_code").equals("0")) {
                                // The stored rating changes before the stars repaint, and only
                                // when error_code is "0". Any other code leaves both untouched and
                                // shows no message.
                                qna_evaluationInfo.set(star_position, rateStar);
                                // The first rateStar stars turn yellow and the rest gray. Any
                                // value outside "1" to "5" paints all five gray.
                                if (rateStar.equals("5")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star5.setBackgroundResource(R.drawable.svg_star_yellow);
                                } else if (rateStar.equals("4")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("3")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("2")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else if (rateStar.equals("1")) {
                                    star1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    star2.setBackgroundResource(R.drawable.svg_star_gray);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                } else {
                                    star1.setBackgroundResource(R.drawable.svg_star_gray);
                                    star2.setBackgroundResource(R.drawable.svg_star_gray);
                                    star3.setBackgroundResource(R.drawable.svg_star_gray);
                                    star4.setBackgroundResource(R.drawable.svg_star_gray);
                                    star5.setBackgroundResource(R.drawable.svg_star_gray);
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            // A parse failure here shows a generic error toast. The other two
                            // requests only log it.
                            Toast.makeText(JpItemFunctionActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                        // Kept after the try so the progress dialog closes on success, on a
                        // non-zero error_code and on a parse failure. The error listener closes it
                        // for network failures.
                        dotProgressBar.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dotProgressBar.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "reply_mms");
                map.put("sn", qna_sn);
                map.put("id", id);
                map.put("evaluation", rateStar);
                map.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Returns an unstarted 300 ms linear rotation from `from` to `to` degrees on target. The
     * caller starts it.
     */
    private ObjectAnimator createRotateAnimator(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


    @Override
    public void onResume() {
        super.onResume();
        // checkLogin runs only when reload_return is set. The flag is cleared only after a
        // logged-in reload, so it stays pending across resumes until then.
        if(reload_return && checkLogin()){
            clearReturnData();
            initReturnData();
            setFunctionInfo("order_list", 5,0);
            getCountDataInfo();
            reload_return = false;
        }
        // The ratings prompt runs on every resume while reload_cart is set, even when not logged
        // in, because the flag is cleared only inside the login branch.
        if(reload_cart) {
            ReviewAsk review = new ReviewAsk();
            review.askRatings(this);
            if(checkLogin()) {
                clearCartData();
                initCartData();
                getCartDataInfo();
                getCountDataInfo();
                reload_cart = false;
            }
        }

        // This reads the "TELNOTOR" preferences in private mode. With ZERO_CARD_CHECK set, the stored
        // order id is checked, defaulting to "". Any exception is logged so onResume still
        // completes.
        try{
            SharedPreferences settings = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            if(settings.getBoolean("ZERO_CARD_CHECK", false))
                getZeroCardCheckDataInfo(settings.getString("ZERO_CARD_ORDER_ID",""));
        }catch (Exception e){
            Log.i("telnotor_debug","zero card resume Exception " + e);
        }

    }

    /* RecyclerView */
    private class RecyclerViewAdapter_Cart extends RecyclerView.Adapter<RecyclerViewAdapter_Cart.ViewHolder> {
        private List<String> title_L;

        /**
         * The list is held by reference, so the item count follows later changes made by the
         * caller.
         */
        private RecyclerViewAdapter_Cart(List<String> list) {
            title_L = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartlist_jp_data_info2, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        /**
         * Binds one cart row from the parallel lists. Every listener captures the bound position
         * and acts on that index until the row is bound again.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Cart Header
            if (cart_header_List.get(position).equals("1")) {
                holder.header.setVisibility(View.VISIBLE);
                holder.header2.setVisibility(View.VISIBLE);
                holder.host.setText(cart_host_List.get(position) + "\n" + getString(R.string.jpshopping_cart_hint8) + " " + cart_seller_List.get(position));
                if (cart_header_check_List.get(position)) {
                    holder.header_cb.setChecked(true);
                } else {
                    holder.header_cb.setChecked(false);
                }
            } else {
                holder.header.setVisibility(View.GONE);
                holder.header2.setVisibility(View.GONE);
            }
            // Cart Item
            holder.title.setText(cart_title_List.get(position));
            holder.price.setText(cart_unit_price_List.get(position));
            holder.num.setText(cart_quantity_List.get(position));
            try {
                // Row total is unit price × quantity in yen, and the TWD figure is that total
                // times the row's JPY rate, floored. For example, 1200 × 3 = 3600 yen, and at a
                // rate of 0.25 that is 900. A non-numeric price, quantity or rate throws into the
                // empty catch and leaves whatever text the recycled view already had.
                int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                int item_price_twd = (int) Math.floor(item_price * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));
                holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));
            } catch (Exception ex) {
            }

            // Checkbox state is restored from the list on each bind, because recycled holders keep
            // their old state.
            if (cart_item_check_List.get(position)) {
                holder.item_cb.setChecked(true);
            } else {
                holder.item_cb.setChecked(false);
            }
            // Cart Header
            holder.header_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        boolean isChecked = ((CheckBox) v).isChecked();

                        // Selecting a header clears every item and header first, so at most one
                        // seller group is selected at a time.
                        Collections.fill(cart_item_check_List, false);
                        Collections.fill(cart_header_check_List, false);

                        if (isChecked) {
                            cart_header_check_List.set(position, true);
                            // cart_count_List at a header row gives the number of items in its
                            // group. That row and the following count − 1 rows are checked. A
                            // count reaching past the end of the lists throws into the outer catch
                            // after the fills above, leaving nothing selected and sending no
                            // message.
                            int cart_header_count = Integer.parseInt(cart_count_List.get(position));
                            for (int i = position; i < position + cart_header_count; i++) {
                                cart_item_check_List.set(i, isChecked);
                            }
                        } else {
                            cart_header_check_List.set(position, false);
                        }

                        try {
                            // A percent of "0" or "" means no event, with a multiplier of 1.0.
                            // Otherwise the text is parsed as a Double. A parse failure is
                            // swallowed and keeps the previous cart_event and
                            // cart_discount_percent.
                            if (cart_event_discount_percent_List.get(position).equals("0") || cart_event_discount_percent_List.get(position).length() == 0) {
                                cart_event = false;
                                cart_discount_percent = 1.0;

                            } else {
                                cart_event = true;
                                cart_discount_percent = Double.valueOf(cart_event_discount_percent_List.get(position));

                            }
                        } catch (Exception ex) {
                        }

                        try {
                            // A Rakuma event also sets cart_event_mercari, so both kinds share one
                            // flag.
                            if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                                cart_event_mercari = true;
                            } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                                cart_event_mercari = true;
                            } else {
                                cart_event_mercari = false;
                            }
                        } catch (Exception ex) {
                        }
                        // Sent only after the discount fields above are set for this row. Header
                        // clicks send 1 and item clicks send 2.
                        mHandler.sendEmptyMessage(1);


                    } catch (Exception ex) {
                    }
                }
            });
            // Cart Item
            holder.item_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                    if (((CheckBox) v).isChecked()) {
                        cart_item_check_List.set(position, true);
                    } else {
                        cart_item_check_List.set(position, false);
                    }

                    // Only item clicks update cart_position. Header clicks leave it unchanged.
                    cart_position = position;

                    try {
                        if (cart_event_discount_percent_List.get(position).equals("0") || cart_event_discount_percent_List.get(position).length() == 0) {
                            cart_event = false;
                            cart_discount_percent = 1.0;
                        } else {
                            cart_event = true;
                            cart_discount_percent = Double.valueOf(cart_event_discount_percent_List.get(position));
                        }
                    } catch (Exception ex) {}

                    try {
                        if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                            cart_event_mercari = true;
                        } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                            cart_event_mercari = true;
                        } else {
                            cart_event_mercari = false;
                        }
                    } catch (Exception ex) {}

                    mHandler.sendEmptyMessage(2);

                    } catch (Exception ex) {}
                }
            });
            // Cart All
            if (cart_event_discount_set_List.get(position).length() > 0) {
                try {
                    // A malformed array is logged. Badges added before the error stay visible.
                    JSONArray discount_set_json = new JSONArray(cart_event_discount_set_List.get(position));
                    holder.linearLayout_discount_set.removeAllViews();
                    holder.linearLayout_discount_set.setVisibility(View.VISIBLE);
                    TextView[] eventTextView = new TextView[discount_set_json.length()];
                    for (int j = 0; j < discount_set_json.length(); j++) {
                        eventTextView[j] = new TextView(JpItemFunctionActivity.this);
                        LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        num_param.setMargins(0, 0, 5, 0);
                        eventTextView[j].setLayoutParams(num_param);
                        eventTextView[j].setText(discount_set_json.getJSONObject(j).getString("discount_msg"));
                        eventTextView[j].setTextColor(getResources().getColor(R.color.white));
                        eventTextView[j].setBackgroundColor(getResources().getColor(R.color.red));
                        eventTextView[j].setPadding(5, 0, 5, 0);
                        eventTextView[j].setTextSize(12f);
                        final String event_url = discount_set_json.getJSONObject(j).getString("discount_event_link");
                        // A JSON null link comes back from getString as the text "null" and is
                        // treated as no link.
                        if (event_url.length() > 0 && !event_url.equals("null")) {
                            eventTextView[j].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickView) {
                                    Intent rakuten_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                    rakuten_event_intent.putExtra("url", event_url);
                                    startActivity(rakuten_event_intent);
                                }
                            });
                        }
                        holder.linearLayout_discount_set.addView(eventTextView[j]);
                    }
                } catch (JSONException ex) {
                    Log.i("telnotor_debug", "discount_set Exception :  " + ex);
                }
            }
            // Rakuten event text that is empty or "null" hides the event banner.
            if (cart_event_rakuten_text_List.get(position).length() > 0 && !cart_event_rakuten_text_List.get(position).equals("null")) {
                holder.order_wonprice_event.setVisibility(View.VISIBLE);
                final String event_url = cart_event_rakuten_url_List.get(position);
                holder.order_wonprice_event.setText(cart_event_rakuten_text_List.get(position));
                holder.order_wonprice_event.setBackgroundColor(getResources().getColor(R.color.theme_red));
                if (event_url.length() > 0 && !event_url.equals("null")) {
                    holder.order_wonprice_event.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent rakuten_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                            rakuten_event_intent.putExtra("url", event_url);
                            startActivity(rakuten_event_intent);
                        }
                    });
                }
            } else {
                holder.order_wonprice_event.setVisibility(View.GONE);
            }
            // Mercari takes priority over Rakuma. Both share linearLayout_discount_mercari, which
            // is cleared and hidden only when neither flag is "true".
            if (cart_event_mercari_boolean_List.get(position).equals("true")) {
                if (cart_event_mercari_percent_List.get(position).equals("") || cart_event_mercari_percent_List.get(position).equals("null")) {
                    // Do Nothing
                } else {
                    holder.linearLayout_discount_mercari.removeAllViews();
                    holder.linearLayout_discount_mercari.setVisibility(View.VISIBLE);
                    TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                    LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    num_param.setMargins(0, 0, 5, 0);
                    eventTextView.setLayoutParams(num_param);
                    eventTextView.setText(getString(R.string.mercari_tag_1) + cart_event_mercari_percent_List.get(position) + getString(R.string.mercari_tag_2));
                    eventTextView.setTextColor(getResources().getColor(R.color.white));
                    eventTextView.setBackgroundColor(getResources().getColor(R.color.red19));
                    eventTextView.setPadding(12, 0, 12, 0);
                    eventTextView.setTextSize(12f);
                    Drawable drawableImage = getResources().getDrawable(R.drawable.svg_tag_white);
                    // setCompoundDrawables uses the drawable's own bounds, so they must be set
                    // here or the icon will not be drawn.
                    drawableImage.setBounds(1, 1, 27, 28);
                    eventTextView.setCompoundDrawables(drawableImage, null, null, null);
                    eventTextView.setCompoundDrawablePadding(8);
                    holder.linearLayout_discount_mercari.addView(eventTextView);
                }

            } else if (cart_event_rakuma_boolean_List.get(position).equals("true")) {
                if (cart_event_rakuma_title_List.get(position).equals("") || cart_event_rakuma_title_List.get(position).equals("null")) {
                    // Do Nothing
                } else {
                    holder.linearLayout_discount_mercari.removeAllViews();
                    holder.linearLayout_discount_mercari.setVisibility(View.VISIBLE);
                    TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                    LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    num_param.setMargins(0, 0, 5, 0);
                    eventTextView.setLayoutParams(num_param);
                    eventTextView.setText(cart_event_rakuma_title_List.get(position));
                    eventTextView.setTextColor(getResources().getColor(R.color.white));
                    eventTextView.setBackgroundColor(getResources().getColor(R.color.theme_red));
                    eventTextView.setPadding(12, 0, 12, 0);
                    eventTextView.setTextSize(12f);
                    eventTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent rakuma_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                            // The Rakuma URL is joined onto BaseConfig.getDomain(), which means
                            // the list holds a path, not a full URL.
                            rakuma_event_intent.putExtra("url", BaseConfig.getDomain() + cart_event_rakuma_url_List.get(position));
                            startActivity(rakuma_event_intent);
                        }
                    });
                    holder.linearLayout_discount_mercari.addView(eventTextView);
                }

            } else {
                holder.linearLayout_discount_mercari.removeAllViews();
                holder.linearLayout_discount_mercari.setVisibility(View.GONE);
            }
            // The discount tag is rebuilt on each bind. Empty or "null" titles hide it.
            if (cart_mercari_discount_title_List.get(position).equals("") || cart_mercari_discount_title_List.get(position).equals("null")) {
                holder.linearLayout_discount_tag.removeAllViews();
                holder.linearLayout_discount_tag.setVisibility(View.GONE);
            } else {
                holder.linearLayout_discount_tag.removeAllViews();
                holder.linearLayout_discount_tag.setVisibility(View.VISIBLE);
                TextView eventTextView = new TextView(JpItemFunctionActivity.this);
                LinearLayout.LayoutParams num_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                num_param.setMargins(0, 0, 5, 0);
                eventTextView.setLayoutParams(num_param);
                eventTextView.setText(cart_mercari_discount_title_List.get(position));
                eventTextView.setTextColor(getResources().getColor(R.color.white));
                eventTextView.setBackgroundColor(getResources().getColor(R.color.theme_red));
                eventTextView.setPadding(12, 0, 12, 0);
                eventTextView.setTextSize(12f);
                eventTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent rakuma_event_intent = new Intent(JpItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                        rakuma_event_intent.putExtra("url", BaseConfig.getDomain() + cart_mercari_discount_url_List.get(position));
                        startActivity(rakuma_event_intent);
                    }
                });
                holder.linearLayout_discount_tag.addView(eventTextView);
            }
            // This runs after the Rakuten event block. For rows not buyable on the website, it
            // overrides order_wonprice_event with the gray hint9 text.
            if (cart_website_buy_List.get(position).equals("1")) {
                holder.relativeLayout_visable.setVisibility(View.GONE);
            } else {
                holder.relativeLayout_visable.setVisibility(View.VISIBLE);
                holder.order_wonprice_event.setVisibility(View.VISIBLE);
                holder.order_wonprice_event.setText(getString(R.string.jpshopping_cart_hint9));
                holder.order_wonprice_event.setBackgroundColor(getResources().getColor(R.color.q_gray9));
            }
            // The seller memo is shown only when cart_end is "1" and the memo is non-empty. Only
            // the exact "<BR>" and "<br>" forms are stripped.
            if (cart_end_List.get(position).equals("1") && cart_website_mms_memo_List.get(position).length() > 0) {
                holder.end.setVisibility(View.VISIBLE);
                holder.seller_hint.setText(cart_website_mms_memo_List.get(position).replace("<BR>", "").replace("<br>", ""));
            } else {
                holder.end.setVisibility(View.GONE);
            }
            // Empty text and the text "null" both show the no-spec placeholder.
            if (cart_spec_List.get(position).length() == 0) {
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            } else if (cart_spec_List.get(position).equals("null")) {
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            } else {
                holder.spec.setText(cart_spec_List.get(position));
            }

            // Failed image loads show icon_oops.
            Glide
                    .with(JpItemFunctionActivity.this)
                    .load(cart_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            /*( +  數量 - */
            holder.btn_num_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Focusing before setText attaches numTextWatcher, so totals update. Clearing
                    // focus afterwards detaches it and runs the blur path, which calls
                    // setCartUpdateItem.
                    holder.num.requestFocus();
                    holder.num.setText("" + (Integer.valueOf(holder.num.getText().toString()) + 1));
                    holder.num.clearFocus();
                }
            });
            holder.btn_num_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never goes below 1 through this button.
                    if (Integer.valueOf(holder.num.getText().toString()) > 1) {
                        holder.num.requestFocus();
                        holder.num.setText("" + (Integer.valueOf(holder.num.getText().toString()) - 1));
                        holder.num.clearFocus();
                    }
                }
            });

            // Filters are reset on every bind because the holder may be recycled from a row with a
            // different price length.
            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
            holder.price.setFilters(new InputFilter[]{new MinMaxFilter("1", "99999999")});

            // Price-length caps on quantity keep price × quantity inside int: 99,999,999 × 9 =
            // 899,999,991, 9,999,999 × 99 = 989,999,901 and 999,999 × 999 = 998,999,001, all below
            // 2,147,483,647. A price that is empty, "0" or has a leading zero is reset to "1".
            if (holder.price.getText().toString().length() > 0 && !holder.price.getText().toString().equals("0") && !holder.price.getText().toString().startsWith("0")) {
                if (holder.price.getText().toString().length() == 7) {
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "99")});
                    // A quantity with more digits than the new cap allows is cut to the cap and
                    // written back to cart_quantity_List, so the list matches the field.
                    if (holder.num.getText().toString().length() > 2) {
                        holder.num.setText("99");
                        cart_quantity_List.set(position, holder.num.getText().toString());
                    }
                } else if (holder.price.getText().toString().length() == 8) {
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "9")});
                    if (holder.num.getText().toString().length() > 1) {
                        holder.num.setText("9");
                        cart_quantity_List.set(position, holder.num.getText().toString());
                    }
                } else{
                    holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
                }
            } else {
                holder.price.setText("1");
            }
            TextWatcher numTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty, zero or leading-zero quantity becomes "1". That setText re-enters
                    // this watcher once with "1", which then passes the check.
                    if (holder.num.getText().toString().length() > 0 && !holder.num.getText().toString().equals("0") && !holder.num.getText().toString().startsWith("0")) {

                        // Do Nothing

                    }else{
                        holder.num.setText("1");
                    }
                    // The quantity is stored before the total is computed. The Integer.valueOf
                    // calls here sit outside the try.
                    cart_quantity_List.set(position, holder.num.getText().toString());
                    int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                    holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                    float item_price_twd_ori = (float) item_price;
                    try {
                        int item_price_twd = (int) Math.floor(item_price_twd_ori * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));
                        holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "textWatcher Exception :  " + e);
                    }
                }
            };
            // The watcher is attached only while the field has focus, so setText calls made during
            // binding do not trigger updates.
            holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.num.addTextChangedListener(numTextWatcher);
                    } else {
                        holder.num.removeTextChangedListener(numTextWatcher);
                        // edit_price is cleared so only the quantity carries a value into
                        // setCartUpdateItem. The price path at 515 does the reverse.
                        edit_price = "";
                        edit_quantity = holder.num.getText().toString();
                        setCartUpdateItem(position);


                    }
                }
            });
            TextWatcher price_TextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                    // Same price rules as at bind time, applied while the price is being typed.
                    if (holder.price.getText().toString().length() > 0 && !holder.price.getText().toString().equals("0") && !holder.price.getText().toString().startsWith("0")) {
                        if (holder.price.getText().toString().length() == 7) {
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "99")});
                            if (holder.num.getText().toString().length() > 2) {
                                holder.num.setText("99");
                                cart_quantity_List.set(position, holder.num.getText().toString());
                            }
                        } else if (holder.price.getText().toString().length() == 8) {
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "9")});
                            if (holder.num.getText().toString().length() > 1) {
                                holder.num.setText("9");
                                cart_quantity_List.set(position, holder.num.getText().toString());
                            }
                        } else{
                            holder.num.setFilters(new InputFilter[]{new MinMaxFilter("1", "999")});
                        }
                    } else {
                        holder.price.setText("1");
                    }

                    // The new price is saved before the product is computed, because the product
                    // reads it back from the list.
                    cart_unit_price_List.set(position, holder.price.getText().toString());
                    int item_price = Integer.valueOf(cart_unit_price_List.get(position)) * Integer.valueOf(holder.num.getText().toString());
                    holder.item_price_jp1.setText(item_price + getString(R.string.category_nt_dollar_jp));
                    float item_price_twd_ori = (float) item_price;
                    try {
                        int item_price_twd = (int) Math.floor(item_price_twd_ori * Float.parseFloat(cart_exchange_rate_JPY_List.get(position)));

                        holder.item_price_tw.setText(getString(R.string.category_nt) + " " + item_price_twd + getString(R.string.category_nt_dollar));

                    } catch (Exception e) {
                    }
                }
            };
            holder.price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.price.addTextChangedListener(price_TextWatcher);
                    } else {
                        holder.price.removeTextChangedListener(price_TextWatcher);
                        edit_price = holder.price.getText().toString();
                        edit_quantity = "";
                        setCartUpdateItem(position);

                    }
                }
            });

            holder.spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This local dialog hides the dialog field.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_edit_dialog);

                    // A transparent window background lets the layout's own background and corners
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    final EditText watchlist_jp_dialog_spec = (EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    if (cart_spec_List.get(position).length() == 0) {
                        watchlist_jp_dialog_spec.setText("");
                    } else if (cart_spec_List.get(position).equals("null")) {
                        watchlist_jp_dialog_spec.setText("");
                    } else{
                        watchlist_jp_dialog_spec.setText(cart_spec_List.get(position));
                    }

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.save_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Saving spec clears cart_edit_comment, and saving a comment clears
                            // cart_edit_spec, so each cart_update call carries one of the two.
                            cart_edit_comment = "";
                            cart_edit_spec = watchlist_jp_dialog_spec.getText().toString();
                            setCartFunctionInfo("cart_update", position);
                            dialog.dismiss();
                        }
                    });
                }

            });

            holder.relativeLayout_commemnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_cartlist_memo_dialog);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    final EditText item_memo_edittext = (EditText)dialog.findViewById(R.id.item_memo_edittext);
                    TextView item_title = dialog.findViewById(R.id.item_title);
                    ImageView item_img =  dialog.findViewById(R.id.item_img);
                    item_title.setText(cart_title_List.get(position));

                    if (cart_comment_List.get(position).length() == 0) {
                        item_memo_edittext.setText("");
                    } else if (cart_comment_List.get(position).equals("null")) {
                        item_memo_edittext.setText("");
                    } else{
                        item_memo_edittext.setText(cart_comment_List.get(position));
                    }

                    ((RelativeLayout)dialog.findViewById(R.id.layout_no)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.layout_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            cart_edit_spec = "";
                            cart_edit_comment = item_memo_edittext.getText().toString();
                            setCartFunctionInfo("cart_update", position);
                            dialog.dismiss();
                        }
                    });

                    Glide
                            .with(JpItemFunctionActivity.this)
                            .load(cart_img_List.get(position))
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(item_img);

                }
            });

            // Mercari rows lock spec, comment and quantity editing. The setClickable calls must
            // stay after the setOnClickListener calls above, because setting a click listener
            // makes the view clickable again.
            if (cart_url_List.get(position).contains("jp.mercari.com") || cart_href_List.get(position).contains("jp.mercari.com")) {
                holder.spec.setBackgroundResource(R.color.q_gray48);
                holder.spec.setEnabled(false);
                holder.relativeLayout_commemnt.setEnabled(false);
                holder.comment.setBackgroundResource(R.drawable.svg_sticky2);

                holder.num.setClickable(false);
                holder.num.setCursorVisible(false);
                holder.num.setLongClickable(false);
                holder.num.setFocusable(false);
                holder.btn_num_add.setClickable(false);
            } else {
                holder.spec.setBackgroundResource(R.drawable.img_outline1);
                holder.spec.setEnabled(true);
                holder.relativeLayout_commemnt.setEnabled(true);
                holder.comment.setBackgroundResource(R.drawable.svg_sticky);

                holder.num.setClickable(true);
                holder.num.setCursorVisible(true);
                holder.num.setLongClickable(true);
                holder.num.setFocusable(true);
                holder.btn_num_add.setClickable(true);
            }
            /* 刪除清單 Function */
            holder.relativeLayout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Select-all and the totals are zeroed before the delete request is
                            // sent.
                            cb_select_all.setChecked(false);
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                            cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
                            cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
                            dialog.dismiss();
                            setCartFunctionInfo("cart_delete", position);

                        }
                    });

                }
            });
            holder.relativeLayout_delete2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    ((RelativeLayout)dialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((RelativeLayout)dialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cb_select_all.setChecked(false);
                            cart_total_jp_ori.setVisibility(View.GONE);
                            cart_total_jp_ori2.setVisibility(View.GONE);
                            cart_total_tw.setText(getString(R.string.category_nt) + " 0" + getString(R.string.category_nt_dollar));
                            cart_total_jp.setText("0" + getString(R.string.category_nt_dollar_jp));
                            dialog.dismiss();
                            setCartFunctionInfo("cart_delete", position);
                        }
                    });

                }
            });

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items are routed by URL in this order: Rakuten/Yahoo url, Rakuma, Mercari,
                    // Rakuten/Yahoo href (excluding paypaymall), then any other item with an
                    // original URL.
                    if (cart_url_List.get(position).contains("rakuten") || cart_url_List.get(position).contains("yahoo")) {
                        Intent jpitempageintent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                        if (cart_url_List.get(position).contains("rakuten")) {
                            jpitempageintent.putExtra("domain", "rakuten");
                        } else if (cart_url_List.get(position).contains("yahoo")) {
                            jpitempageintent.putExtra("domain", "yahoo");
                        }
                        // paypaymall items open with the original URL instead of cart_url.
                        if (cart_url_List.get(position).contains("paypaymall")) {
                            jpitempageintent.putExtra("url", cart_url_original_List.get(position));
                        } else {
                            jpitempageintent.putExtra("url", cart_url_List.get(position));
                        }
                        jpitempageintent.putExtra("itemcode", cart_itemcode_List.get(position));
                        startActivity(jpitempageintent);
                    } else if (cart_url_List.get(position).contains("item.fril.jp") || cart_href_List.get(position).contains("item.fril.jp")) {
                        Intent jp_item_rakuma_website = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                        jp_item_rakuma_website.putExtra("url", cart_url_original_List.get(position));
                        jp_item_rakuma_website.putExtra("itemcode", cart_itemcode_List.get(position));
                        jp_item_rakuma_website.putExtra("jpCategoryClass", "2");
                        startActivity(jp_item_rakuma_website);
                    } else if (cart_url_List.get(position).contains("jp.mercari.com") || cart_href_List.get(position).contains("jp.mercari.com")) {
                        Intent jp_item_mercari_website = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                        jp_item_mercari_website.putExtra("url", cart_url_original_List.get(position));
                        jp_item_mercari_website.putExtra("itemcode", cart_itemcode_List.get(position));
                        jp_item_mercari_website.putExtra("jpCategoryClass", "3");
                        startActivity(jp_item_mercari_website);
                    } else if ((cart_href_List.get(position).contains("rakuten") || cart_href_List.get(position).contains("yahoo")) && !cart_href_List.get(position).contains("paypaymall")) { // 樂天 , 雅虎
                        Intent jpitempageintent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                        if (cart_href_List.get(position).contains("rakuten")) {
                            jpitempageintent.putExtra("domain", "rakuten");
                        } else if (cart_href_List.get(position).contains("yahoo")) {
                            jpitempageintent.putExtra("domain", "yahoo");
                        }
                        if (cart_href_List.get(position).contains("item.php?url=") && cart_href_List.get(position).contains("?itemcode=")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position).substring(cart_href_List.get(position).indexOf("item.php?url=") + 13)));
                        } else if (cart_url_original_List.get(position).contains("?itemcode=")) {
                            jpitempageintent.putExtra("url", cart_url_original_List.get(position));
                        } else if (cart_href_List.get(position).contains("item.php?url=")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position).substring(cart_href_List.get(position).indexOf("item.php?url=") + 13)));
                        } else if (cart_href_List.get(position).startsWith("https:")) {
                            jpitempageintent.putExtra("url", Uri.decode(cart_href_List.get(position)));
                        } else {
                            jpitempageintent.putExtra("url", "https:" + Uri.decode(cart_href_List.get(position)));
                        }
                        jpitempageintent.putExtra("itemcode", cart_itemcode_List.get(position));
                        startActivity(jpitempageintent);
                    } else {
                        // An empty original URL, or one that is "null", opens nothing.
                        if (cart_url_original_List.get(position).length() > 0 && !cart_url_original_List.get(position).equals("null")) {
                            Intent jp_item_other = new Intent(JpItemFunctionActivity.this, JpItemPageOtherActivity.class);
                            jp_item_other.putExtra("item_url", "" + cart_url_original_List.get(position));
                            startActivity(jp_item_other);
                        }
                    }

                }
            });

            /* 清單註記 */
            if (position == cart_title_List.size() - 1) {
                holder.relativeLayout_hint.setVisibility(View.VISIBLE);
            } else {
                holder.relativeLayout_hint.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return title_L.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout end, body, header, header2, relativeLayout_visable, relativeLayout_delete, relativeLayout_delete2, relativeLayout_hint, relativeLayout_commemnt;
            public LinearLayout linearLayout_discount_set, linearLayout_discount_mercari, linearLayout_discount_tag;
            public EditText price, num;
            public TextView title, host, spec, order_wonprice_event, seller_hint;
            public TextView item_price_jp1, item_price_jp2, item_price_tw, item_price_tv;

            public ImageView img, move, delete, hint_imv, comment;
            public AppCompatButton btn_num_minus, btn_num_add;
            public CheckBox header_cb,item_cb;

            public ViewHolder(View view) {
                super(view);
                host = (TextView) view.findViewById(R.id.host);
                // title and end are looked up with ids from com.facebook.R, so the item layout has
                // to declare those ids rather than app ones.
                title = (TextView) view.findViewById(com.facebook.R.id.title);
                spec = (TextView) view.findViewById(R.id.spec);
                header = (RelativeLayout) view.findViewById(R.id.header);
                end = (RelativeLayout) view.findViewById(com.facebook.R.id.end);
                price = (EditText) view.findViewById(R.id.price);
                num = (EditText) view.findViewById(R.id.num);
                body = (RelativeLayout) view.findViewById(R.id.body);
                img = (ImageView) view.findViewById(R.id.img);
                move = (ImageView) view.findViewById(R.id.move);
                delete = (ImageView) view.findViewById(R.id.delete);
                btn_num_minus = (AppCompatButton) view.findViewById(R.id.btn_num_minus);
                btn_num_add = (AppCompatButton) view.findViewById(R.id.btn_num_add);
                hint_imv = (ImageView) view.findViewById(R.id.hint_imv);
                relativeLayout_hint = (RelativeLayout) view.findViewById(R.id.relativeLayout_hint);
                order_wonprice_event = (TextView) view.findViewById(R.id.order_wonprice_event);
                linearLayout_discount_set = (LinearLayout) view.findViewById(R.id.linearLayout_discount_set);
                linearLayout_discount_mercari = (LinearLayout) view.findViewById(R.id.linearLayout_discount_mercari);
                linearLayout_discount_tag = (LinearLayout) view.findViewById(R.id.linearLayout_discount_tag);
                seller_hint = (TextView) view.findViewById(R.id.seller_hint);
                item_price_jp1 = (TextView) view.findViewById(R.id.item_price_jp1);
                item_price_jp2 = (TextView) view.findViewById(R.id.item_price_jp2);
                item_price_tw = (TextView) view.findViewById(R.id.item_price_tw);
                relativeLayout_delete = (RelativeLayout) view.findViewById(R.id.relativeLayout_delete);
                relativeLayout_visable = (RelativeLayout) view.findViewById(R.id.relativeLayout_visable);
                header_cb = (CheckBox) view.findViewById(R.id.header_cb);
                item_cb = (CheckBox) view.findViewById(R.id.item_cb);
                item_price_tv = (TextView) view.findViewById(R.id.item_price_tv);
                header2 = (RelativeLayout) view.findViewById(R.id.header2);
                relativeLayout_delete2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_delete2);
                relativeLayout_commemnt = (RelativeLayout) view.findViewById(R.id.relativeLayout_commemnt);
                comment = (ImageView) view.findViewById(R.id.comment);
            }
        }


    }

    private class RecyclerViewAdapter_Track extends RecyclerView.Adapter<RecyclerViewAdapter_Track.ViewHolder>
    {
        public RecyclerViewAdapter_Track()
        {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Track.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {//宣告布局畫面的"xml檔案"依format排版方式放置位置xml版面配置設定
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_orderlist_data_info3, parent, false);
            return new RecyclerViewAdapter_Track.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Track.ViewHolder holder, final int position)
        {//顯示對像超過屏幕大小時反復使用新增資料
            // Every view is set on each bind, in both branches, because a recycled holder still
            // shows the previous row's text and visibility.
            holder.quantity.setText(" " + track_count_List.get(position));
            holder.orderlist_id.setText(track_order_encode_id_List.get(position));
            holder.order_timer.setText(track_verified_datetime_List.get(position));
            // Prices arrive as strings and must parse as numbers. An empty or non-numeric value
            // throws NumberFormatException, and null throws NullPointerException; either one stops
            // the bind.
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(track_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(track_goods_price_tw_List.get(position))));
            // Host and seller are joined only when they differ. For example, "A" and "B" give "A /
            // B", while "A" and "A" give just "A". A null host throws here.
            if (track_host_List.get(position).equals(track_seller_List.get(position))) {
                holder.orderlist_website.setText(track_host_List.get(position));
            } else {
                holder.orderlist_website.setText(track_host_List.get(position) + " / " + track_seller_List.get(position));
            }
            // Only the exact lowercase string "true" shows the cancel button; "True" or "1" hides
            // it.
            if (track_modifiable_List.get(position).equals("true")) {
                holder.manage2.setVisibility(View.VISIBLE);
            } else {
                holder.manage2.setVisibility(View.GONE);
            }
            // When a finish time is present, the state message moves into bid_hint2 beside it and
            // now_process is blanked. An empty finish time keeps the message in now_process and
            // hides both hints.
            if (track_finishTime_List.get(position).length() > 0) {
                holder.now_process.setText("");
                holder.bid_hint2.setVisibility(View.VISIBLE);
                holder.bid_hint3.setVisibility(View.VISIBLE);
                holder.bid_hint2.setText(track_state_msg_List.get(position));
                holder.bid_hint3.setText(track_finishTime_List.get(position));
            } else {
                holder.now_process.setText(track_state_msg_List.get(position));
                holder.bid_hint2.setVisibility(View.GONE);
                holder.bid_hint3.setVisibility(View.GONE);
            }
            // A failed image load shows icon_oops instead.
            Glide.with(JpItemFunctionActivity.this).load(track_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.image1);
            // The listeners capture position at bind time, so the lists must not be reordered or
            // trimmed until the rows are rebound.
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderTrackActivity.class);
                    intent.putExtra("order_encode_id", track_order_encode_id_List.get(position));
                    // The button and the image both open the same tracking screen with isCancel
                    // "0".
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderTrackActivity.class);
                    intent.putExtra("order_encode_id", track_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.manage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog popdialog = new Dialog(JpItemFunctionActivity.this);
                    popdialog.setContentView(R.layout.watchlist_delete_dialog3);
                    // The transparent window background lets the dialog layout draw its own shape
                    // instead of the default dialog frame.
                    popdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView) popdialog.findViewById(R.id.tracklist_alert1)).setText(getString(R.string.bid_cancel_alert5));
                    ((TextView) popdialog.findViewById(R.id.tracklist_alert3)).setText(getString(R.string.bid_cancel_alert4));
                    ((RelativeLayout) popdialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                        }
                    });
                    ((RelativeLayout) popdialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                            // The encoded id is stored in the shared field just before
                            // setFunctionInfo runs. Each confirmed cancel overwrites the previous
                            // value.
                            order_encode_id = track_order_encode_id_List.get(position);
                            setFunctionInfo("order_cancel", position, 0);
                        }
                    });
                    popdialog.show();
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView orderlist_id, orderlist_website, orderlist_sum_jp,orderlist_sum_tw, quantity, now_process, bid_hint2, bid_hint3, order_timer;
            public AppCompatButton manage, manage2;
            public ImageView image1;

            public ViewHolder(View view)
            {
                super(view);
                quantity = (TextView) view.findViewById(R.id.quantity);
                now_process = (TextView) view.findViewById(R.id.bid_hint);
                // This uses the same com.facebook.R title id as the cart row, so this layout must
                // declare it too.
                orderlist_id = (TextView) view.findViewById(com.facebook.R.id.title);
                orderlist_website = (TextView) view.findViewById(R.id.seller);
                orderlist_sum_jp = (TextView) view.findViewById(R.id.price);
                orderlist_sum_tw = (TextView) view.findViewById(R.id.tw_price);
                manage = (AppCompatButton) view.findViewById(R.id.btn_again);
                manage2 = (AppCompatButton) view.findViewById(R.id.btn_cancel);
                image1 = (ImageView) view.findViewById(R.id.img);
                order_timer = (TextView) view.findViewById(R.id.order_timer);
                bid_hint2 = (TextView) view.findViewById(R.id.bid_hint2);
                bid_hint3 = (TextView) view.findViewById(R.id.bid_hint3);
            }
        }

        @Override
        public int getItemCount()
        {//取得資料數量
            // The row count is taken from the order id list, not from the encoded id list that is
            // displayed.
            return track_order_id_List.size();
        }
    }

    private class RecyclerViewAdapter_Return extends RecyclerView.Adapter<RecyclerViewAdapter_Return.ViewHolder>
    {
        public RecyclerViewAdapter_Return()
        {
        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Return.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {//宣告布局畫面的"xml檔案"依format排版方式放置位置xml版面配置設定
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp_orderlist_data_info3, parent, false);
            return new RecyclerViewAdapter_Return.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Return.ViewHolder holder, final int position)
        {//顯示對像超過屏幕大小時反復使用新增資料
            // relativeLayout4 is forced visible for return rows. The track adapter inflates the
            // same layout and never touches it, so there it keeps the layout's default.
            holder.relativeLayout4.setVisibility(View.VISIBLE);
            holder.quantity.setText(" " + return_count_List.get(position));
            // Unlike tracking rows, return rows always show the state message in now_process and
            // never use bid_hint2 or bid_hint3.
            holder.now_process.setText(return_state_msg_List.get(position));
            holder.orderlist_id.setText(return_order_encode_id_List.get(position));
            holder.order_timer.setText(return_verified_datetime_List.get(position));
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(return_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(return_goods_price_tw_List.get(position))));
            Glide.with(JpItemFunctionActivity.this).load(return_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.image1);
            if (return_host_List.get(position).equals(return_seller_List.get(position))) {
                holder.orderlist_website.setText(return_host_List.get(position));
            } else {
                holder.orderlist_website.setText(return_host_List.get(position) + " / " + return_seller_List.get(position));
            }
            // The cancel button's visibility is never set in this adapter, so it stays at the
            // layout default. Confirming stores the return order's encoded id and calls
            // setFunctionInfo, the same as for tracking rows.
            holder.manage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog popdialog= new Dialog(JpItemFunctionActivity.this);
                    popdialog.setContentView(R.layout.watchlist_delete_dialog3);
                    popdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView)popdialog.findViewById(R.id.tracklist_alert1)).setText(getString(R.string.bid_cancel_alert5));
                    ((TextView)popdialog.findViewById(R.id.tracklist_alert3)).setText(getString(R.string.bid_cancel_alert4));
                    ((RelativeLayout)popdialog.findViewById(R.id.back_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                        }
                    });
                    ((RelativeLayout)popdialog.findViewById(R.id.cancel_layout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popdialog.dismiss();
                            order_encode_id = return_order_encode_id_List.get(position);
                            setFunctionInfo("order_cancel",position,0);
                        }
                    });
                    popdialog.show();
                }
            });
            holder.manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Return rows open the return screen rather than the tracking screen, with the
                    // same extras.
                    intent.setClass(JpItemFunctionActivity.this, JpOrderReturnActivity.class);
                    intent.putExtra("order_encode_id", return_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderReturnActivity.class);
                    intent.putExtra("order_encode_id", return_order_encode_id_List.get(position));
                    intent.putExtra("isCancel","0");
                    startActivity(intent);
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView orderlist_id, orderlist_website, orderlist_sum_jp,orderlist_sum_tw, quantity, now_process, order_timer;
            public AppCompatButton manage, manage2;
            public ImageView image1;
            public RelativeLayout relativeLayout4;

            public ViewHolder(View view)
            {
                super(view);
                quantity = (TextView) view.findViewById(R.id.quantity);
                now_process = (TextView) view.findViewById(R.id.bid_hint);
                orderlist_id = (TextView) view.findViewById(com.facebook.R.id.title);
                orderlist_website = (TextView) view.findViewById(R.id.seller);
                orderlist_sum_jp = (TextView) view.findViewById(R.id.price);
                orderlist_sum_tw = (TextView) view.findViewById(R.id.tw_price);
                manage = (AppCompatButton) view.findViewById(R.id.btn_again);
                manage2 = (AppCompatButton) view.findViewById(R.id.btn_cancel);
                image1 = (ImageView) view.findViewById(R.id.img);
                order_timer = (TextView) view.findViewById(R.id.order_timer);
                relativeLayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
            }
        }

        @Override
        public int getItemCount()
        {//取得資料數量
            // Sized by return_order_id_List, so the other return lists must be at least this long.
            return return_order_id_List.size();
        }
    }

    /**
     * Rows for done orders. The detail button and the image both open JpOrderDoneActivity. The
     * second button adds the order back to the cart.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder>{

        public RecyclerViewAdapter_Done() {

        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView quantity;
            public TextView now_process;
            public TextView orderlist_id;
            public TextView orderlist_website;
            public TextView orderlist_sum_jp;
            public TextView orderlist_sum_tw;

            public AppCompatButton manage;

            public AppCompatButton manage2;
            public ImageView image1;
            public TextView order_timer;


            public ViewHolder(View v) {
                super(v);
                quantity=v.findViewById(R.id.quantity);
                now_process=v.findViewById(R.id.bid_hint);
                orderlist_id=v.findViewById(com.facebook.R.id.title);
                orderlist_website=v.findViewById(R.id.seller);
                orderlist_sum_jp=v.findViewById(R.id.price);
                orderlist_sum_tw=v.findViewById(R.id.tw_price);
                manage = v.findViewById(R.id.btn_again);
                manage2 = v.findViewById(R.id.btn_cancel);
                image1 = v.findViewById(R.id.img);
                order_timer=v.findViewById(R.id.order_timer);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.jp_orderlist_data_info3, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh; }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.quantity.setText(" " + done_count_List.get(position));
            holder.now_process.setText(done_state_msg_List.get(position));
            holder.orderlist_id.setText(done_order_encode_id_List.get(position));
            holder.order_timer.setText(done_verified_datetime_List.get(position));
            // History rows get no repurchase button. The visibility is set both ways because
            // recycled holders keep their last state.
            if(isHistoryData){
                holder.manage2.setVisibility(View.GONE);
            }else{
                holder.manage2.setVisibility(View.VISIBLE);
            }
            holder.manage2.setText(getString(R.string.telnotor_shopping_cart));
            holder.manage2.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // Repurchase runs only when checkLogin() returns true; otherwise the click
                    // does nothing.
                    if (checkLogin()) {
                        final String order_encode_id = done_order_encode_id_List.get(position);
                        getRepurchaseDataInfo(order_encode_id);

                    }
                }
            });
            // Prices come in as strings. A null or non-numeric value throws here and stops the
            // bind, so the lists must hold parseable numbers, for example "1200" or "265.5".
            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(done_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(done_goods_price_tw_List.get(position))));
            // Glide requests are tied to this activity's lifecycle. If a load fails, the oops icon
            // is shown.
            Glide.with(JpItemFunctionActivity.this)
                    .load(done_img_List.get(position))//圖片
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.image1);
            // When host and seller match, the name is shown once, e.g. "A". Otherwise both are
            // shown, e.g. "A / B". host must not be null.
            if(done_host_List.get(position).equals(done_seller_List.get(position))){
                holder.orderlist_website.setText(done_host_List.get(position));
            }else{
                holder.orderlist_website.setText(done_host_List.get(position)+" / "+done_seller_List.get(position));
            }

            holder.manage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderDoneActivity.class);
                    intent.putExtra("order_encode_id", done_order_encode_id_List.get(position));
                    // isCancel is passed as the string "0" or "1", not as a boolean; the receiving
                    // screen must read it as a String extra.
                    intent.putExtra("isCancel", "0");

                    if(isHistoryData){
                        intent.putExtra("isHistoryData", true);
                    }else{
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);
                }
            });


            holder.image1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderDoneActivity.class);
                    intent.putExtra("order_encode_id", done_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "0");

                    if(isHistoryData){
                        intent.putExtra("isHistoryData", true);
                    }else{
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            return done_order_id_List.size(); }
    }

    /**
     * Rows for cancelled orders. They use the same layout as the done rows. The detail button and
     * the image open JpOrderCancelActivity, and the second button is always visible, whatever
     * isHistoryData is.
     */
    private class RecyclerViewAdapter_Cancel extends RecyclerView.Adapter<RecyclerViewAdapter_Cancel.ViewHolder>{

        public RecyclerViewAdapter_Cancel() {

        }
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView quantity;
            public TextView now_process;
            public TextView orderlist_id;
            public TextView orderlist_website;
            public TextView orderlist_sum_jp;
            public TextView orderlist_sum_tw;

            public AppCompatButton manage;

            public AppCompatButton manage2;
            public ImageView image1;
            public TextView order_timer;


            public ViewHolder(View v) {
                super(v);
                quantity=v.findViewById(R.id.quantity);
                now_process=v.findViewById(R.id.bid_hint);
                orderlist_id=v.findViewById(com.facebook.R.id.title);
                orderlist_website=v.findViewById(R.id.seller);
                orderlist_sum_jp=v.findViewById(R.id.price);
                orderlist_sum_tw=v.findViewById(R.id.tw_price);
                manage = v.findViewById(R.id.btn_again);
                manage2 = v.findViewById(R.id.btn_cancel);
                image1 = v.findViewById(R.id.img);
                order_timer=v.findViewById(R.id.order_timer);
            }
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.jp_orderlist_data_info3, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh; }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.quantity.setText(" " + cancel_count_List.get(position));
            holder.now_process.setText(cancel_state_msg_List.get(position));
            holder.orderlist_id.setText(cancel_order_encode_id_List.get(position));
            holder.order_timer.setText(cancel_verified_datetime_List.get(position));


            holder.orderlist_sum_jp.setText(" " + mDecimalFormat.format(Double.parseDouble(cancel_goods_price_List.get(position))));
            holder.orderlist_sum_tw.setText(" " + mDecimalFormat.format(Double.parseDouble(cancel_goods_price_tw_List.get(position))));
            Glide.with(JpItemFunctionActivity.this)
                    .load(cancel_img_List.get(position))//圖片
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.image1);
            if(cancel_host_List.get(position).equals(cancel_seller_List.get(position))){
                holder.orderlist_website.setText(cancel_host_List.get(position));
            }else{
                holder.orderlist_website.setText(cancel_host_List.get(position)+" / "+cancel_seller_List.get(position));
            }
            holder.manage2.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    // This local dialog hides the activity's dialog field. Each click builds a
                    // fresh confirmation dialog.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    // With a transparent background, the window's default background does not
                    // show around the layout.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    back_layout.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    cancel_layout.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view) {
                            dialog.dismiss();

                            // The field is set before setFunctionInfo runs, so during that call it
                            // holds this row's encoded order id.
                            order_encode_id=cancel_order_encode_id_List.get(position);

                            // The dialog is dismissed first, so it is not left open while the
                            // operation runs.
                            setFunctionInfo("buy_operate", position,1);
                        }
                    });

                }
            });

            holder.manage.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderCancelActivity.class);
                    intent.putExtra("order_encode_id", cancel_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "1");

                    startActivity(intent);


                }
            });


            holder.image1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(JpItemFunctionActivity.this, JpOrderCancelActivity.class);
                    intent.putExtra("order_encode_id", cancel_order_encode_id_List.get(position));
                    intent.putExtra("isCancel", "1");

                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the id list alone. Any other cancel_ list that is shorter makes
            // onBindViewHolder throw IndexOutOfBoundsException.
            return cancel_order_id_List.size(); }
    }

    /**
     * Binds one row per compared item from the parallel lists and wires the open, delete and memo
     * actions.
     */
    private class RecyclerViewAdapter_Compare extends  RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder>{

        public RecyclerViewAdapter_Compare() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public AppCompatButton btn_delete;
            public AppCompatButton btn_memo;
            public RelativeLayout relativeLayout2;
            public TextView item_memo;


            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(com.facebook.R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                btn_memo = (AppCompatButton) itemView.findViewById(R.id.btn_memo);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
                item_memo = (TextView) itemView.findViewById(R.id.item_memo);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_data_info,parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final @NonNull ViewHolder holder,  final int position) {
            holder.title.setText(compare_title_List.get(position));
            // Price strings are parsed as numbers, so a non-numeric value throws
            // NumberFormatException. The leading space separates the value from its label.
            holder.price.setText(" "+ mDecimalFormat.format(Double.parseDouble(compare_price_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            // "0", "-1" and the literal "null" all mean no buy price: show a hyphen and hide
            // relativeLayout2. Any other value goes to Double.parseDouble and must be numeric, or
            // a NumberFormatException is thrown.
            if(compare_buy_List.get(position).equals("0")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.buy.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_buy_List.get(position))));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            // This check runs after the buy check, so its branch decides relativeLayout2's final
            // visibility.
            if(compare_tw_buy_List.get(position).equals("0")){
                holder.tw_buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.tw_buy.setText(" "+mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            // An empty memo hides the memo view, so an old memo from a recycled row is not shown.
            if(compare_Memo_List.get(position).length()>0){
                holder.item_memo.setVisibility(View.VISIBLE);

                holder.item_memo.setText(compare_Memo_List.get(position));
            }else{
                holder.item_memo.setVisibility(View.GONE);

            }
            // A missing bid arrives as the text "null" and is shown as a hyphen; any other bid is
            // shown unformatted.
            if(compare_bid_List.get(position).equals("null")){
                holder.bid.setText(" "+getString(R.string.hyphen));
            }else{
                holder.bid.setText(" "+compare_bid_List.get(position));
            }

            holder.to_end.setText(" "+compare_to_end_List.get(position));

            // Glide is tied to this activity, and icon_oops is shown when the image fails to load.
            Glide.with(JpItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A URL containing both "rakuten" and "yahoo" takes the rakuten branch,
                    // because that test comes first below.
                    if(compare_url_List.get(position).contains("rakuten") || compare_url_List.get(position).contains("yahoo")){
                        Intent intent = new Intent(JpItemFunctionActivity.this,JpItemPageActivity.class);
                        if(compare_url_List.get(position).contains("rakuten")){
                            intent.putExtra("domain","rakuten");
                            if(compare_url_List.get(position).contains("&p") && compare_url_List.get(position).contains("&url=")){
                                // Rakuten link with both "&url=" and "&p": takes the text after
                                // "&url=" (5 characters) up to the first "&p", then turns
                                // "&itemcode=" into "&itemcode:". For "x&url=A&itemcode=7&p=2" the
                                // extra is "A&itemcode:7".
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&p")).replace("&itemcode=","&itemcode:"));
                            } else if(compare_url_List.get(position).contains("&itemcode") && compare_url_List.get(position).contains("&url=")){
                                // Takes the text after "&url=" up to "&itemcode", so for
                                // "x&url=A&itemcode=7" the extra is "A".
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&itemcode")));
                            }else{
                                intent.putExtra("url",compare_url_List.get(position));
                            }
                        }else if(compare_url_List.get(position).contains("yahoo")){
                            intent.putExtra("domain","yahoo");
                            if(compare_url_List.get(position).contains("&itemcode")){
                                // Yahoo link: the target runs from after "&url=" to "&itemcode".
                                // The "&itemcode" test runs before the "&category" test.
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&itemcode")));
                            }else if(compare_url_List.get(position).contains("&category")){
                                if(compare_url_List.get(position).contains("&p=")){
                                    // With "&category", a "&p=" marker ends the target first when
                                    // present; otherwise "&category" ends it.
                                    intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&p=")));
                                }else{
                                    intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5,compare_url_List.get(position).indexOf("&category")));
                                }
                            }else{
                                // No end marker, so everything after "&url=" is passed on.
                                intent.putExtra("url",compare_url_List.get(position).substring(compare_url_List.get(position).indexOf("&url=")+5));
                            }
                        }

                        // The item code travels separately from the url extra for both domains.
                        intent.putExtra("itemcode",compare_itemcode_List.get(position));
                        startActivity(intent);
                    }else{
                        // Other stores open only when the URL is non-empty and not the literal
                        // text "null"; otherwise the tap does nothing.
                        if(compare_url_List.get(position).length()>0 && !compare_url_List.get(position).equals("null")){
                            Intent intent = new Intent(JpItemFunctionActivity.this,JpItemPageOtherActivity.class);
                            intent.putExtra("item_url","" + compare_url_List.get(position));
                            startActivity(intent);
                        }
                    }
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog hides the field of the same name.
                    Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog closes first, then the entry is removed using its compare
                            // id and row position.
                            setCompareDeleteDataInfo(compare_CompareId_List.get(position),position);
                        }
                    });

                }
            });

            holder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText)dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    final EditText favourute_dialog_memo = (EditText)dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = (RelativeLayout)dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);

                    RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                        }
                    });
                    RelativeLayout save_layout = (RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the memo text is saved; edits to the name field are not sent.
                            setCompareMemoDataInfo(compare_CompareId_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });



        }

        @Override
        public int getItemCount() {
            // The row count comes only from the title list.
            return compare_title_List.size();
        }
    }

    /**
     * Binds one Q&A row per index of the parallel lists. Every list must be at least as long as
     * qna_titleInfo, or binding throws IndexOutOfBoundsException.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {
        public RecyclerViewAdapter_Qna() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Qna.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.qna_data_info, parent, false);
            RecyclerViewAdapter_Qna.ViewHolder hvh = new RecyclerViewAdapter_Qna.ViewHolder(view);
            return hvh;
        }

        /**
         * The click listeners set here capture the bind-time position, which is why the
         * RecyclerView lint warning is suppressed. Any change to the lists must be followed by a
         * rebind so a click reads the right index.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Qna.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The item id view is never shown; the item id is only used to pick the page a row
            // click opens.
            holder.item_id.setVisibility(View.GONE);

            if(!qna_itemIdInfo.get(position).equals("null")) {
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("telnotor_debug", "qna_itemIdInfo.get(position) :  " + qna_itemIdInfo.get(position));
                        // Open the item page that matches the site the item link points to
                        if (qna_itemIdInfo.get(position).contains("telnotor.com.tw") ||
                                qna_itemIdInfo.get(position).contains("kakaku.com") ||
                                qna_itemIdInfo.get(position).contains("shopping.yahoo.co.jp") ||
                                qna_itemIdInfo.get(position).contains("rakuten.co.jp")) {
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageActivity.class);
                            // Only Rakuten and Yahoo links get a "domain" extra. Links to
                            // telnotor.com.tw or kakaku.com open the same page with no domain set.
                            if (qna_itemIdInfo.get(position).contains("rakuten")) {
                                intent.putExtra("domain", "rakuten");
                            } else if (qna_itemIdInfo.get(position).contains("yahoo")) {
                                intent.putExtra("domain", "yahoo");
                            }

                            // The item id string is passed as the url, so for these sites it is
                            // expected to hold a full link.
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            startActivity(intent);
                        } else if (qna_hrefInfo.get(position).contains("item.fril.jp") ||
                                qna_itemIdInfo.get(position).contains("item.fril.jp")) {
                            // Fril and Mercari links match on either the href or the item id, but
                            // the url passed on is always the item id.
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            intent.putExtra("jpCategoryClass", "2");
                            startActivity(intent);
                        } else if (qna_hrefInfo.get(position).contains("jp.mercari.com") ||
                                qna_itemIdInfo.get(position).contains("jp.mercari.com")) {
                            Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageMercariActivity.class);
                            intent.putExtra("url", qna_itemIdInfo.get(position));
                            intent.putExtra("itemcode", qna_itemcodeInfo.get(position));
                            intent.putExtra("jpCategoryClass", "3");
                            startActivity(intent);
                        } else {
                            // An empty item id that matches no known site opens nothing; it is
                            // only logged.
                            if (qna_itemIdInfo.get(position).length() > 0) {
                                Intent intent = new Intent(JpItemFunctionActivity.this, JpItemPageOtherActivity.class);
                                intent.putExtra("item_url", "" + qna_itemIdInfo.get(position));
                                startActivity(intent);
                            } else {
                                Log.i("telnotor_debug", "qna_itemIdInfo.get(position) ? website : " + qna_itemIdInfo.get(position));
                            }
                        }
                    }

                });
            }else{
                // A holder may be recycled from a row that had an item link. Setting an empty
                // listener stops this row from opening that earlier row's item.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }

                });
            }

            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            if(!qna_addCnQnaInfo.get(position).equals("null")) {
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
                holder.add_cn_qna.setVisibility(View.VISIBLE);
            } else
                holder.add_cn_qna.setVisibility(View.GONE);
            if(!qna_addJpQnaInfo.get(position).equals("null")) {
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
                holder.add_jp_qna.setVisibility(View.VISIBLE);
            } else
                holder.add_jp_qna.setVisibility(View.GONE);

            // A row counts as answered if it has either a reply time or a Chinese reply. Answered
            // rows never show the cancel or canceled labels.
            if(!qna_replyTimeInfo.get(position).equals("null") ||
               !qna_replyCnQnaInfo.get(position).equals("null")
               ){
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                if(!qna_replyTimeInfo.get(position).equals("null")) {
                    holder.reply_time.setText(qna_replyTimeInfo.get(position));
                    holder.reply_time.setVisibility(View.VISIBLE);
                } else
                    holder.reply_time.setVisibility(View.GONE);
            }else{
                // For unanswered rows, "0" means the question is still open and can be cancelled.
                // Any other value is treated as cancelled.
                if(qna_is_deleted.get(position).equals("0")) {
                    holder.cancel_qna.setVisibility(View.VISIBLE);
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel handler receives the message id, not the position.
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));
                        }
                    });
                }else{
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);
                    // reply_time is reused to show the cancel time, so a cancelled row shows that
                    // time where a reply time would appear.
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            }

            if(!qna_replyCnQnaInfo.get(position).equals("null")) {
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
            } else {
                // An unanswered, cancelled row (is_deleted "1") shows the item_qna4 text in place
                // of a reply. reply_time is made visible again so the cancel time set above stays
                // shown.
                if(qna_is_deleted.get(position).equals("1")) {
                    holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                    holder.reply_cn_qna.setVisibility(View.VISIBLE);
                    holder.reply_time.setVisibility(View.VISIBLE);
                }else{
                    holder.reply_cn_qna.setVisibility(View.GONE);
                }
            }
            if(qna_replyJpQnaInfo.get(position).equals("null"))
                holder.reply_jp_qna.setVisibility(View.GONE);
            else {
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));
                holder.reply_jp_qna.setVisibility(View.VISIBLE);
            }

            // If the image fails to load, icon_oops is shown instead.
            Glide.with(JpItemFunctionActivity.this).load(qna_imgInfo.get(position))
                    .error(R.drawable.icon_oops).centerCrop().into(holder.img);

            // Star n sends n as a string, "1" to "5", together with the message id and position.
            // All five star views are passed so the handler can recolor them.
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("1", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("2", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("3", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("4", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("5", qna_msg_idInfo.get(position), position,
                            holder.star_imv1,
                            holder.star_imv2,
                            holder.star_imv3,
                            holder.star_imv4,
                            holder.star_imv5
                    );
                }
            });

            // The rating bar is shown only when the evaluation flag is exactly "true". Any other
            // value, including "null", hides it.
            if(qna_evaluation_trueInfo.get(position).equals("true"))
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
            else
                holder.relativeLayout_rate.setVisibility(View.GONE);

            // The stored rating is a string from "1" to "5": star k turns yellow when k is at or
            // below the rating. For example, "3" gives three yellow stars and two gray ones. Any
            // other value leaves all five gray.
            if(qna_evaluation_trueInfo.get(position).equals("true")) {
                if (qna_evaluationInfo.get(position).equals("5")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                }else if (qna_evaluationInfo.get(position).equals("4")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("3")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("2")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else if (qna_evaluationInfo.get(position).equals("1")){
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }else{
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }
            }


        }

        @Override
        public int getItemCount() {
            // The row count comes from the title list alone, so the other lists must be at least
            // this long.
            return qna_titleInfo.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id;
            public TextView title;
            public TextView add_time;
            public TextView add_cn_qna;
            public TextView add_jp_qna;
            public TextView reply_time;
            public TextView reply_cn_qna;
            public TextView reply_jp_qna;
            public ImageView img;
            public TextView cancel_qna;
            public TextView canceled_qna;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_rate;
            public ImageView star_imv1;
            public ImageView star_imv2;
            public ImageView star_imv3;
            public ImageView star_imv4;
            public ImageView star_imv5;
            public ViewHolder(View v) {
                super(v);
                item_id = (TextView) v.findViewById(R.id.item_id);
                title = (TextView) v.findViewById(R.id.title);
                add_time = (TextView) v.findViewById(R.id.add_time);
                add_cn_qna = (TextView) v.findViewById(R.id.add_cn_qna);
                add_jp_qna = (TextView) v.findViewById(R.id.add_jp_qna);
                reply_time = (TextView) v.findViewById(R.id.reply_time);
                reply_cn_qna = (TextView) v.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = (TextView) v.findViewById(R.id.reply_jp_qna);
                img = (ImageView) v.findViewById(R.id.img);
                cancel_qna = (TextView) v.findViewById(R.id.cancel_qna);
                canceled_qna = (TextView) v.findViewById(R.id.canceled_qna);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                relativeLayout_rate = (RelativeLayout) v.findViewById(R.id.relativeLayout_rate);
                star_imv1 = (ImageView) v.findViewById(R.id.star_imv1);
                star_imv2 = (ImageView) v.findViewById(R.id.star_imv2);
                star_imv3 = (ImageView) v.findViewById(R.id.star_imv3);
                star_imv4 = (ImageView) v.findViewById(R.id.star_imv4);
                star_imv5 = (ImageView) v.findViewById(R.id.star_imv5);
            }
        }
    }

    /**
     * Binds watchlist rows; every click handler captures the bound position and reads all lists at
     * that index when clicked.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        public RecyclerViewAdapter() {
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_jp_data_info, parent, false);
            return new RecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // Both prices must be numeric strings; Double.parseDouble throws on empty text or the
            // literal "null", so such a value fails the whole bind.
            holder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(unit_price_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(priceTw_List.get(position))));
            holder.watchlist_hint.setText(host_List.get(position));
            // Empty text and the literal string "null" are both shown as the no-spec message.
            if(spec_List.get(position).length()==0){
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            }else if(spec_List.get(position).equals("null")){
                holder.spec.setText(getString(R.string.jp_watchlist_no_spec));
            }else {
                holder.spec.setText(spec_List.get(position));
            }
            holder.spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local dialog shadows the dialog field, so the handlers below close only
                    // this instance.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_edit_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText watchlist_jp_dialog_spec=(EditText)dialog.findViewById(R.id.watchlist_jp_dialog_spec);
                    // Same empty/"null" rule as the row, so saving an untouched empty spec sends
                    // "" instead of the text "null".
                    if(spec_List.get(position).length()==0){
                        watchlist_jp_dialog_spec.setText("");
                    }else if(spec_List.get(position).equals("null")){
                        watchlist_jp_dialog_spec.setText("");
                    }else {
                        watchlist_jp_dialog_spec.setText(spec_List.get(position));
                    }
                    RelativeLayout back_layout=(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=(RelativeLayout)dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The edited spec goes into the edit_spec field before the call,
                            // because setCartFunctionInfo receives only the action name and
                            // position.
                            edit_spec=watchlist_jp_dialog_spec.getText().toString();
                            setCartFunctionInfo("watchlist_update", position);
                            dialog.dismiss();
                        }
                    });
                }
            });
            Glide.with(JpItemFunctionActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分大類雅虎和樂天
                    if(url_List.get(position).contains("rakuten") || url_List.get(position).contains("yahoo")){

                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageActivity.class);
                        // "rakuten" wins when a url contains both words.
                        if(url_List.get(position).contains("rakuten")){
                            intent.putExtra("domain","rakuten");
                        }else if(url_List.get(position).contains("yahoo")){
                            intent.putExtra("domain","yahoo");
                        }
                        // This check runs only inside the rakuten/yahoo branch, so a paypaymall
                        // url reaches it only if it also contains one of those words. In that case
                        // the original url is sent instead.
                        if(url_List.get(position).contains("paypaymall")){
                            intent.putExtra("url",url_original_List.get(position));
                        }else{
                            intent.putExtra("url",url_List.get(position));
                        }
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        startActivity(intent);
                    }else if(url_List.get(position).contains("item.fril.jp") || href_List.get(position).contains("item.fril.jp")){

                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageMercariActivity.class);
                        intent.putExtra("url",url_original_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        // Rakuma pages are opened with jpCategoryClass "2" and the original url.
                        intent.putExtra("jpCategoryClass","2");
                        startActivity(intent);
                    }else if(url_List.get(position).contains("jp.mercari.com") || href_List.get(position).contains("jp.mercari.com")){
                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageMercariActivity.class);

                        intent.putExtra("url",url_original_List.get(position));
                        intent.putExtra("itemcode",itemcode_List.get(position));
                        // Mercari pages use jpCategoryClass "3".
                        intent.putExtra("jpCategoryClass","3");
                        startActivity(intent);
                    }else if(url_original_List.get(position).length()>0 && !url_original_List.get(position).equals("null")){
                        Intent intent=new Intent();
                        intent.setClass(JpItemFunctionActivity.this,JpItemPageOtherActivity.class);
                        intent.putExtra("item_url",""+url_original_List.get(position));
                        startActivity(intent);
                    }

                }
            });
            holder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCartFunctionInfo("cart_add", position);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog3);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=(RelativeLayout)dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // In this layout the cancel_layout view confirms the delete: it closes the
                    // dialog and then requests watchlist_delete. back_layout is the one that only
                    // closes.
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                            setCartFunctionInfo("watchlist_delete",position);
                        }
                    });
                }
            });
        }
        @Override
        public int getItemCount() {
            // The watchlist row count comes from title_List alone.
            return title_List.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title,price,tw_price,spec,watchlist_hint;
            private ImageView img,move,delete;
            private RelativeLayout relayout;
            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(com.facebook.R.id.title);
                img=(ImageView)view.findViewById(R.id.img);
                relayout=(RelativeLayout)view.findViewById(R.id.relativeLayout);
                price=(TextView)view.findViewById(R.id.price);
                tw_price=(TextView)view.findViewById(R.id.tw_price);
                spec=(TextView)view.findViewById(R.id.spec);
                watchlist_hint=(TextView)view.findViewById(R.id.watchlist_hint);
                move=(ImageView)view.findViewById(R.id.move);
                delete=(ImageView)view.findViewById(R.id.delete);
            }
        }
    }
    /**
     * Binds favourite-seller rows. Domain code "1" maps to yahoo and "2" to rakuten in every
     * request built here.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {
        public RecyclerViewAdapter_Sell() {
        }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info3, parent, false);
            return new RecyclerViewAdapter_Sell.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Sell.ViewHolder holder, final int position) {
            holder.seller.setText(seller_sellerID_List.get(position));
            holder.add_time.setText(seller_insertTime_List.get(position));
            // Newlines are flattened to spaces for the one-line row. The edit dialog still shows
            // the raw memo with its newlines.
            holder.memo.setText(seller_memo_List.get(position).replace("\n"," "));
            if(seller_domain_List.get(position).equals("1")){
                holder.web.setText(getString(R.string.jp_seller_web2));
            }else if(seller_domain_List.get(position).equals("2")){
                holder.web.setText(getString(R.string.jp_seller_web1));
            }else {
                // An unknown domain code shows the memo text in the web label.
                holder.web.setText(seller_memo_List.get(position));
            }
            holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(JpItemFunctionActivity.this,JpCategoryListActivity.class);
                    // The jpCategoryClass values differ from the domain codes: domain "1" opens
                    // class "1" and domain "2" opens class "0". Any other domain sends no class
                    // extra.
                    if(seller_domain_List.get(position).equals("1")){
                        intent.putExtra("jpCategoryClass","1");
                    }else if(seller_domain_List.get(position).equals("2")){
                        intent.putExtra("jpCategoryClass","0");
                    }
                    intent.putExtra("category_id","0");
                    intent.putExtra("category_title","");
                    intent.putExtra("seller",seller_sellerID_List.get(position));
                    startActivity(intent);
                    // This screen is closed after the list opens, so back does not return here.
                    finish();
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller2);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout sure_layout=(RelativeLayout)dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing is sent unless checkLogin() returns true. The dialog is
                            // dismissed either way.
                            if(checkLogin()){
                                try {
                                    JSONObject object=new JSONObject();
                                    object.put("action","delBookmarkSeller");
                                    object.put("sellerID",seller_sellerID_List.get(position));
                                    object.put("sn",seller_sn_List.get(position));
                                    // If the domain is neither "1" nor "2", the request carries no
                                    // domain key.
                                    if(seller_domain_List.get(position).equals("1")){
                                        object.put("domain","yahoo");
                                    }else if(seller_domain_List.get(position).equals("2")){
                                        object.put("domain","rakuten");
                                    }

                                    object.put("tokon",BaseConfig.getDate());
                                    object.put("id",id);

                                    deleteSellerDataInfo(object.toString(),position);
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView title1=(TextView)dialog.findViewById(R.id.title1);
                    title1.setText(getString(R.string.jp_seller_edit1));
                    TextView seller1=(TextView)dialog.findViewById(R.id.seller);
                    // The seller ID is shown read-only. Only the memo can be edited, and the ID
                    // and sn are sent back unchanged to identify the entry.
                    seller1.setText(seller_sellerID_List.get(position));
                    TextView web=(TextView)dialog.findViewById(R.id.web);
                    // An unknown domain code leaves the web label as set in the layout, unlike the
                    // row, which shows the memo.
                    if(seller_domain_List.get(position).equals("1")){
                        web.setText(getString(R.string.jp_seller_web2));
                    }else if(seller_domain_List.get(position).equals("2")){
                        web.setText(getString(R.string.jp_seller_web1));
                    }
                    EditText favourute_dialog_memo=(EditText)dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(seller_memo_List.get(position));

                    RelativeLayout sure_layout=(RelativeLayout)dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(checkLogin()){
                                try {
                                    JSONObject object=new JSONObject();
                                    object.put("action","updateBookmarkSeller");
                                    object.put("sellerID",seller_sellerID_List.get(position));
                                    object.put("sn",seller_sn_List.get(position));
                                    if(seller_domain_List.get(position).equals("1")){
                                        object.put("domain","yahoo");
                                    }else if(seller_domain_List.get(position).equals("2")){
                                        object.put("domain","rakuten");
                                    }
                                    object.put("memo",favourute_dialog_memo.getText().toString());
                                    object.put("tokon",BaseConfig.getDate());
                                    object.put("id",id);
                                    // The memo text goes into the JSON and is also passed
                                    // separately, read from the same field on the same click, so
                                    // both copies match.
                                    editSellerDataInfo(object.toString(),position,favourute_dialog_memo.getText().toString());
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout=(RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        @Override
        public int getItemCount() {
            // The seller row count comes from seller_sn_List, not seller_sellerID_List.
            return seller_sn_List.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,memo,add_time;
            public AppCompatButton delete,edit;
            public TextView web;
            public RelativeLayout relativeLayout1;
            public ViewHolder(View view) {
                super(view);
                seller=(TextView)view.findViewById(R.id.seller);
                memo=(TextView)view.findViewById(R.id.memo);
                add_time=(TextView)view.findViewById(R.id.add_time);
                delete=(AppCompatButton)view.findViewById(R.id.delete);
                edit=(AppCompatButton)view.findViewById(R.id.edit);
                web=(TextView)view.findViewById(R.id.web);
                relativeLayout1=(RelativeLayout)view.findViewById(R.id.relativeLayout1);
            }
        }
    }

    //saved category list adapter
    private class RecyclerViewAdapter_Cate extends RecyclerView.Adapter<RecyclerViewAdapter_Cate.ViewHolder> {
        //constructor
        public RecyclerViewAdapter_Cate() {
        }
        //Called when a new row view is needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only for layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info3, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        //When binding ViewHolder
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            // Every row gets the same fixed caption. Only the fields below vary per category.
            viewHolder.seller_tv.setText(getString(R.string.reward_class2));
            viewHolder.seller.setText(category_categoryTitle_List.get(position));
            viewHolder.add_time.setText(category_insertTime_List.get(position));
            // Newlines become spaces so the memo fits the row. The edit dialog still shows the raw
            // memo.
            viewHolder.memo.setText(category_memo_List.get(position).replace("\n", " "));
            // The domain code picks the site label. Calling equals on the entry means a null
            // domain would throw here.
            if (category_domain_List.get(position).equals("1")) {
                viewHolder.web.setText("JDirectItems Shopping");
            } else if (category_domain_List.get(position).equals("2")){
                viewHolder.web.setText(getString(R.string.jp_seller_web1));
            } else if (category_domain_List.get(position).equals("3")){
                viewHolder.web.setText("Rakuma");
            } else if (category_domain_List.get(position).equals("4")){
                viewHolder.web.setText("mercari");
            } else {
                // For an unknown domain code, the web label shows the memo text instead.
                viewHolder.web.setText(category_memo_List.get(position));
            }

            //open the category list
            viewHolder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the position captured at bind time, so it reads the
                    // parallel lists by that index.
                    Intent intent = new Intent(JpItemFunctionActivity.this, JpCategoryListActivity.class);
                    //map the domain code to the category class of the list screen
                    if (category_domain_List.get(position).equals("1")) {
                        intent.putExtra("jpCategoryClass","1");
                    } else if (category_domain_List.get(position).equals("2")){
                        intent.putExtra("jpCategoryClass","0");
                    } else if (category_domain_List.get(position).equals("3")){
                        intent.putExtra("jpCategoryClass","2");
                    } else if (category_domain_List.get(position).equals("4")){
                        intent.putExtra("jpCategoryClass","3");
                    }
                    intent.putExtra("category_id", category_categoryID_List.get(position));
                    intent.putExtra("category_title", category_categoryTitle_List.get(position));
                    startActivity(intent);
                    // This screen closes once the list screen is started, so going back does not
                    // return here.
                    finish();
                }
            });

            //delete
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog shadows the dialog field, and the buttons below dismiss
                    // only this one.
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller2);
                    // Clearing the window background leaves only the layout's own background
                    // visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JpItemFunctionActivity.this.checkLogin()) {
                                try {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("action", "delBookmarkCategory");
                                    jsonParams.put("categoryID", category_categoryID_List.get(position));
                                    jsonParams.put("sn", category_sn_List.get(position));
                                    // The domain code maps to the server's domain name. An unknown
                                    // code sends no "domain" key at all.
                                    if (category_domain_List.get(position).equals("1")) {
                                        jsonParams.put("domain", "yahoo");
                                    } else if (category_domain_List.get(position).equals("2")){
                                        jsonParams.put("domain", "rakuten");
                                    }else if (category_domain_List.get(position).equals("3")){
                                        jsonParams.put("domain", "rakuma");
                                    }else if (category_domain_List.get(position).equals("4")){
                                        jsonParams.put("domain", "mercari");
                                    }
                                    // The "tokon" key is sent as spelled, with the value from
                                    // BaseConfig.getDate().
                                    jsonParams.put("tokon", BaseConfig.getDate());
                                    jsonParams.put("id", id);
                                    // The position is passed along so the matching row can be
                                    // handled after the request.
                                    JpItemFunctionActivity.this.deleteCategoryDataInfo(jsonParams.toString(), position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes even when checkLogin fails or the JSON build
                            // throws, and in both cases no request is sent.
                            dialog.dismiss();
                        }
                    });

                    //cancel
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            //edit category
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(JpItemFunctionActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView title1 = dialog.findViewById(R.id.title1);
                    title1.setText(getString(R.string.jp_seller_edit1));
                    TextView seller = dialog.findViewById(R.id.seller);
                    seller.setText(category_categoryTitle_List.get(position));
                    TextView web = dialog.findViewById(R.id.web);
                    // Same label mapping as the row, except an unknown domain leaves the dialog's
                    // web text unchanged.
                    if (category_domain_List.get(position).equals("1")) {
                        web.setText("JDirectItems Shopping");
                    } else if (category_domain_List.get(position).equals("2")){
                        web.setText(getString(R.string.jp_seller_web1));
                    } else if (category_domain_List.get(position).equals("3")){
                        web.setText("Rakuma");
                    } else if (category_domain_List.get(position).equals("4")){
                        web.setText("mercari");
                    }
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(category_memo_List.get(position));

                    //sure
                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JpItemFunctionActivity.this.checkLogin()) {
                                try {
                                    JSONObject jsonParams = new JSONObject();
                                    jsonParams.put("action", "updateBookmarkCategory");
                                    jsonParams.put("categoryID", category_categoryID_List.get(position));
                                    jsonParams.put("sn", category_sn_List.get(position));
                                    if (category_domain_List.get(position).equals("1")) {
                                        jsonParams.put("domain", "yahoo");
                                    } else if (category_domain_List.get(position).equals("2")){
                                        jsonParams.put("domain", "rakuten");
                                    }else if (category_domain_List.get(position).equals("3")){
                                        jsonParams.put("domain", "rakuma");
                                    }else if (category_domain_List.get(position).equals("4")){
                                        jsonParams.put("domain", "mercari");
                                    }
                                    // An empty memo is left out of the request, yet the empty text
                                    // is still passed to editCategoryDataInfo below.
                                    if (memo.getText().toString().length() > 0) {
                                        jsonParams.put("memo", memo.getText().toString());
                                    }
                                    jsonParams.put("tokon", BaseConfig.getDate());
                                    jsonParams.put("id", id);
                                    // The position and the memo text are passed so the row can be
                                    // updated after the request.
                                    JpItemFunctionActivity.this.editCategoryDataInfo(jsonParams.toString(), position, memo.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    //cancel
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            });
        }

        //Get the number of rows
        @Override
        public int getItemCount() {
            // The row count follows category_sn_List, so the other parallel lists must be at least
            // this long.
            return category_sn_List.size();
        }

        //Custom ViewHolder extension class
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller_tv;
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public TextView web;
            public AppCompatButton delete;
            public AppCompatButton edit;
            public RelativeLayout relativeLayout1;

            public ViewHolder(View itemView) {
                super(itemView);
                //get item views

                seller_tv = itemView.findViewById(R.id.seller_tv);
                seller = itemView.findViewById(R.id.seller);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
                web = itemView.findViewById(R.id.web);
                relativeLayout1 = itemView.findViewById(R.id.relativeLayout1);

            }
        }
    }

}
