package tw.com.telnotor.ebay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayList;
import tw.com.telnotor.android.ItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tw.com.telnotor.library.TelnotorDialog;
import android.graphics.Color;
import java.util.Collections;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.content.Context;
import android.content.SharedPreferences;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import com.bumptech.glide.Glide;
import tw.com.telnotor.library.ReviewAsk;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.annotation.SuppressLint;
import android.widget.Switch;

/**
 * One activity that hosts many list screens. The int extra "function" decides which screen is
 * built when the activity starts.
 */
public class EbayItemFunctionActivity extends AppCompatActivity{
    private ViewPager mViewPager;
    private List<View> pageList;
    private TabLayout mTablayout;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TAG = "telnotor_debug";

    private RecyclerView over_recyclerView,all_recyclerView;
    private RelativeLayout over_watchlist_sort,all_watchlist_sort,over_watchlist_end,all_watchlist_end,over_watchlist_all,all_watchlist_all;
    private RelativeLayout over_watchlist_ing,all_watchlist_ing;
    private RelativeLayout watchlist_sort,watchlist_end,watchlist_all,watchlist_ing;
    private RecyclerView.Adapter over_recyclerAdapter,all_recyclerAdapter;
    private LinearLayoutManager over_mLayoutManager,all_mLayoutManager;
    private List<String> over_img_List,over_title_List,over_item_id_List,over_price_List,over_tw_price_List,over_seller_List,over_bca_id_List,over_endtime_List,over_to_end_List,over_buy_List,over_tw_buy_List,over_bid_List;
    private List<String> all_img_List,all_title_List,all_item_id_List,all_price_List,all_tw_price_List,all_seller_List,all_bca_id_List,all_endtime_List,all_to_end_List,all_buy_List,all_tw_buy_List,all_bid_List;
    private List<String> buy_List,tw_buy_List,bid_List,bca_id_List,img_List,title_List,item_id_List,price_List,tw_price_List,seller_List,endtime_List,to_end_List,sort_List;

    private LinearLayout layout_watchlist_over,layout_watchlist_all,layout_watchlist;
    private View item_view,favour_view;

    /**
     * Each list keeps its own page counter, starting at 1, and its own loading flag, starting
     * true. Paging or loading in one list therefore does not move another.
     */
    private boolean loading = true;
    private int page = 1;
    private int now_page = 1;
    private boolean over_loading = true;
    private int over_page = 1;
    private boolean all_loading = true;
    private int all_page = 1;
    private boolean bid_loading = true;
    private int bid_page = 1;
    private boolean wonlist_loading = true;
    private int wonlist_page = 1;
    private boolean lost_loading = true;
    private int lost_page = 1;
    private boolean wondone_loading = true;
    private int wondone_page = 1;
    private String done_search_keyword = "";
    private boolean history_loading = true;
    private int history_page = 1;
    private boolean compare_loading = true;
    private int compare_page = 1;
    private boolean category_loading = true;
    private int category_page = 1;
    private boolean keyword_loading = true;
    private int keyword_page = 1;
    private boolean seller_loading = true;
    private int seller_page = 1;
    private boolean blocklist_loading = true;
    private int blocklist_page = 1;
    private int qna_page = 1;
    private boolean qna_loading = true;

    private RecyclerView recyclerView_watchlist,bid_recyclerView,wonlist_recyclerView,lost_recyclerView,wondone_recyclerView,compare_recyclerView,category_recyclerView,keyword_recyclerView,seller_recyclerView,blocklist_recyclerView,history_recyclerView,qna_recyclerView;
    private RecyclerView.Adapter recyclerAdapter_watchlist,bid_recyclerAdapter,wonlist_recyclerAdapter,lost_recyclerAdapter,wondone_recyclerAdapter,compare_recyclerAdapter,category_recyclerAdapter,keyword_recyclerAdapter,seller_recyclerAdapter,blocklist_recyclerAdapter,history_recyclerAdapter,qna_recyclerAdapter;
    private LinearLayoutManager mLayoutManager_watchlist,bid_mLayoutManager,wonlist_mLayoutManager,lost_mLayoutManager,wondone_mLayoutManager,compare_mLayoutManager,category_mLayoutManager,keyword_mLayoutManager,seller_mLayoutManager,blocklist_mLayoutManager,history_mLayoutManager,qna_mLayoutManager;
    private String bid_sort;
    private List<String>
            bid_ItemId_List,
            bid_Bid_List,
            bid_BidOrBuy_List,
            bid_BidOrBuyTw_List,
            bid_bGoingToEnd_List,
            bid_Img_List,
            bid_CurrentPrice_List,
            bid_MaxBid_List,
            bid_MaxBidTw_List,
            bid_StateMSg_List,
            bid_TimeLeft_List,
            bid_Title_List,
            bid_SellerId_List,
            bid_IsCancelEnabled_List,
            bid_sort_List,
            bid_CurrentPriceTw_List;

    private TextView back,no_result_tv,done_history,done_now;

    private RelativeLayout wonlist_check,wonlist_camera,done_search_clear,no_result,bid_sort_layout,lost_sort_layout,won_sort_layout,compare_sort_layout;

    private List<String>
        won_BcaId_List,
        won_Img_List,
        won_ItemId_List,
        won_PackingId_List,
        won_State_List,
        won_StateMsg_List,
        won_TimeLeft_List,
        won_Title_List,
        won_WonPirce_List,
        won_WonPirceTw_List,
        won_sort_List1,
        won_sort_List2,
        won_repackage_List,
        re_repackage_List,
        re_BcaId_List,
        won_pay_time_List,
        won_state_number_List,
        won_pic_List,
        re_pic_List,
        lost_title_List,
        lost_seller_List,
        lost_msg_List,
        lost_item_id_List,
        lost_bca_id_List,
        lost_img_List,
        lost_price_List,
        lost_endtime_List,
        lost_sort_List,
        lost_my_List,
        category_CategoryId_List,
        category_CategoryName_List,
        category_Content_List,
        category_UpdateTime_List,
        category_sn_List,
        category_Memo_List,
        wondone_ItemId_List,
        wondone_WonPirceTw_List,
        wondone_WonPirce_List,
        wondone_BcaId_List,
        wondone_PackingId_List,
        wondone_WonTime_List,
        wondone_Title_List,
        wondone_Img_List,
        wondone_SellerId_List,
        done_sort_List,
        compare_title_List,
        compare_item_id_List,
        compare_bid_List,
        compare_buy_List,
        compare_tw_buy_List,
        compare_bGoingToEnd_List,
        compare_tw_price_List,
        compare_img_List,
        compare_price_List,
        compare_endtime_List,
        compare_to_end_List,
        compare_sort_List,
        compare_Memo_List,
        CompareId_List,
        history_ItemTitle_List,
        history_DateTime_List,
        history_Abstract_List,
        history_ItemId_List,
        history_MaxBid_List,
        keyword_KeyWord_List,
        keyword_sn_List,
        keyword_Memo_List,
        keyword_UpdateTime_List,
        keyword_category_path_List,
        keyword_CategoryId_List,
        seller_SellerName_List,
        seller_Memo_List,
        seller_UpdateTime_List,
        seller_sn_List,
        blocklist_ListId_List,
        blocklist_UpdateTime_List,
        blocklist_Memo_List,
        blocklist_sn_List,
        blocklist_SellerName_List,
        qna_titleInfo,
        qna_msg_idInfo,
        qna_itemIdInfo,
        qna_addCnQnaInfo,
        qna_addTimeInfo,
        qna_imgInfo,
        qna_addJpQnaInfo,
        qna_replyCnQnaInfo,
        qna_replyTimeInfo,
        qna_replyJpQnaInfo,
        qna_evaluationInfo,
        qna_evaluation_trueInfo,
        qna_delete_time,
        qna_is_deleted;

    private Spinner input_spinner,won_input_spinner,done_input_spinner,compare_input_spinner,bid_input_spinner,lost_input_spinner;
    private LinearLayout layout_bid,layout_won,layout_compare,layout_lost,layout_history,layout_category,layout_keyword,layout_seller,layout_blocklist,layout_done,layout_qna;
    private EditText done_search;
    private RelativeLayout done_search_layout;
    private NestedScrollView nestedScrollView;
    private FloatingActionButton fab;
    private Dialog dialog,won_dialog,bid_dialog,done_dialog,lost_dialog,compare_dialog,dialog_sort;
    private ImageView imv_history,imv_watchlist,imv_lost,imv_won,imv_compare,imv_qna,imv_category,imv_keyword,imv_seller,imv_blocklist,imv_bid,imv_done;
    private TextView tv_watchlist,tv_won,tv_compare,tv_lost,tv_history,tv_qna,tv_category,tv_keyword,tv_seller,tv_blocklist,tv_bid,tv_done;
    private RelativeLayout function_watchlist,function_history,function_bid,function_won,function_compare,function_qna,function_lost,function_category,function_keyword,function_seller,function_blocklist,function_done,expand_layout1;
    private RelativeLayout wonlist_select_all,wonlist_cancel_all,keyword_ry,seller_ry,keyword_sort_ry,seller_sort_ry,expand_jpshopping,expand_yahoo,abandon_layout,expand_img1,expand_title1;
    /**
     * 0 is the watchlist screen, which opens when no other value is passed in.
     */
    private int function = 0;
    private String id,sort,won_sort1,won_sort2,lost_sort,keyword_sort,seller_sort,compare_sort,done_sort;
    /**
     * Groups the whole part in threes with no decimal places. In a locale that uses commas,
     * 1234567 becomes "1,234,567" and 1234.6 becomes "1,235".
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private TextView keyword_count_tv,seller_count_tv,search_bar_title;
    private TextView btn_reset1,bid_btn_reset1,won_btn_reset1,lost_btn_reset1,compare_btn_reset1,done_btn_reset1;
    private AppCompatButton btn_search1,bid_btn_search1,won_btn_search1,lost_btn_search1,compare_btn_search1,done_btn_search1;
    /**
     * This flag is static and public, so it is shared by every instance and by other classes, and
     * it keeps its value for the life of the process rather than the life of this activity.
     */
    public static Boolean reload_won = false;
    private LinearLayout history_linearLayout,done_search_bar;
    private RelativeLayout done_sort_layout;
    /**
     * The done list starts on the "won_done" action.
     */
    private String done_action = "won_done";
    private boolean isHistoryData = false;
    private TextView done_count_tv;
    private List<Boolean> won_checkbox = new ArrayList<>();
    /**
     * The first expandable section starts open.
     */
    private boolean isExpanded1 = true;
    /**
     * These URLs are built once, when the class loads, from BaseConfig.getDomain(). A later change
     * to the domain does not reach them unless they are reassigned.
     */
    private static String INFO_COUNT_URL = BaseConfig.getDomain()+"/app/config/info_count.php";
    private static String WATCHLIST_URL = BaseConfig.getDomain()+"/app/ebay/watchlist.php";
    private static String BID_URL = BaseConfig.getDomain()+"/app/ebay/my_bidding.php";
    private static String PLACE_BID_URL = BaseConfig.getDomain()+"/app/ebay/place_bid.php";
    private static String REPACKAGE_URL = BaseConfig.getDomain()+"/app/ebay/order_repackage.php";
    private static String PIC_URL = BaseConfig.getDomain()+"/app/ebay/order_pic.php";
    private static String COMPARE_URL = BaseConfig.getDomain()+"/app/config/compare_apis.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain()+"/app/ebay/my_favorite_list.php";
    private static String BLACK_URL = BaseConfig.getDomain()+"/app/ebay/my_black_list.php";
    private static String QNA_URL = BaseConfig.getDomain()+"/app/ebay/qna.php";
    /**
     * RATE_URL points to the same endpoint as QNA_URL.
     */
    private static String RATE_URL = BaseConfig.getDomain()+"/app/ebay/qna.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain()+"/config/apis/class/zero_card/zero_card_display.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain()+"/app/config/ezway_check.php";
    private static String DONELIST_URL = BaseConfig.getDomain()+"/app/ebay/backup/won_list.php";
    private static final String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private static final String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views pick up this theme.
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_item_function);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        //接收參數
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When there are no extras or no "function" key, function stays 0 and the watchlist
            // opens.
            function = extras.getInt("function",0);
        }

        // The switch below dereferences mTablayout, mViewPager and the layout_ fields, so they
        // must be assigned before it runs, which puts initView ahead of it.
        initView();
        initListener();

        // Only values 0 to 11 pick a screen. Any other value falls to default, where no list is
        // built and the activity shows only what initView and initListener set up.
        switch (function){
            case 0:
            //Watchlist
                initWatchlist();
                break;
            case 1:
            //競標記錄
                initBidView(layout_bid);
                break;
            case 2:
            //已得標
                initWonView(layout_won);
                break;
            case 3:
            //未得標
                initLostView(layout_lost);
                break;
            case 4:
            //比價小計
                initCompareView(layout_compare);
                break;
            case 5:
            //客服訊息歷史
                initQnaView(layout_qna);
                break;
            case 6:
            //比價歷史記錄
                initHistoryView(layout_history);
                break;
            case 7:
            //下單歷史訂單
                initDoneView(layout_done);
                break;
            case 8:
            //熱門分類
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);

                initCategoryView(layout_category);
                break;
            case 9:
            //商品關鍵字
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);

                initKeywordView(layout_keyword);
                break;
            case 10:
            //特定賣家
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);

                initSellerView(layout_seller);
                break;
            case 11:
            //黑名單
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);

                initBlocklistView(layout_blocklist);
                break;
            default:
                break;
        }
    }

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same pre-inflated page view is attached every time, so it must already have been
            // removed from any previous container (destroyItem does that), or addView will throw.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object from instantiateItem is the page view itself, so an identity check is
            // enough.
            return object == view;
        }
    }

    private void initView() {
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select), getResources().getColor(R.color.theme_blue));

        mViewPager = findViewById(R.id.pager);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_layout1 = findViewById(R.id.expand_layout1);
        expand_yahoo = findViewById(R.id.expand_yahoo);
        expand_jpshopping = findViewById(R.id.expand_jpshopping);

        // Moves the pager up by 10% of its own height over 300 ms, e.g. a 400 px tall pager slides
        // 40 px. The Y values are RELATIVE_TO_SELF fractions, not pixels.
        final TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        // Reverse of the hide move: starts 10% of the pager's height above its place and slides
        // back down.
        final TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,-0.1f,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
        mShowAction.setDuration(300);

        // Arrow angle follows isExpanded1: 0 degrees when expanded, 180 when collapsed. It starts
        // expanded.
        expand_img1.setRotation(isExpanded1?0.0f:180.0f);
        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the tab bar's actual visibility, not by isExpanded1.
                // During the 300 ms hide animation the bar is still VISIBLE, so a second tap
                // starts the hide again.
                if (mTablayout.getVisibility() == View.VISIBLE){
                    BaseConfig.createRotateAnimator(expand_img1, 0.0f, 180.0f).start();
                    // The listener is set again on each collapse and replaces the previous one, so
                    // only one end callback runs per animation.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Views are hidden only when the animation ends. Hiding them before it
                            // starts would cut the slide off, because a GONE view is not drawn.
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
                    // Views are made visible before the show animation starts. An animation on a
                    // GONE view is not drawn.
                    mTablayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    expand_layout1.setVisibility(View.GONE);
                    mViewPager.startAnimation(mShowAction);
                    isExpanded1 = true;
                }
            }
        });
        expand_yahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayItemFunctionActivity.this,ItemFunctionActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so Back from the new screen does
                // not return here.
                finish();
                // The new activity is created only after this click handler returns, so it already
                // sees the updated static location value.
                NavigationBarUtillity.location = 0;
            }
        });
        expand_jpshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayItemFunctionActivity.this, JpItemFunctionActivity.class);
                startActivity(intent);
                finish();
                NavigationBarUtillity.location = 1;
            }
        });

        // pageList must be filled before setAdapter, because getCount and instantiateItem read it
        // directly.
        pageList = new ArrayList<>();
        // Inflated with no parent, so the root's layout params are not applied until the adapter
        // adds the page to the pager.
        item_view = LayoutInflater.from(this).inflate(R.layout.function_item_bar, null);
        pageList.add(item_view);
        favour_view = LayoutInflater.from(this).inflate(R.layout.function_favour_bar, null);
        pageList.add(favour_view);
        mViewPager.setAdapter(new SamplePagerAdapter());

        nestedScrollView = findViewById(R.id.nestedScrollView);

        layout_watchlist = findViewById(R.id.layout_watchlist);
        layout_watchlist_over = findViewById(R.id.layout_watchlist_over);
        layout_watchlist_all = findViewById(R.id.layout_watchlist_all);
        layout_bid = findViewById(R.id.layout_bid);
        layout_won = findViewById(R.id.layout_won);
        layout_lost = findViewById(R.id.layout_lost);
        layout_done = findViewById(R.id.layout_done);
        layout_history = findViewById(R.id.layout_history);
        layout_qna = findViewById(R.id.layout_qna);
        layout_compare = findViewById(R.id.layout_compare);

        layout_category = findViewById(R.id.layout_category);
        layout_keyword = findViewById(R.id.layout_keyword);
        layout_seller = findViewById(R.id.layout_seller);
        layout_blocklist = findViewById(R.id.layout_blocklist);

        watchlist_ing= findViewById(R.id.watchlist_ing);
        watchlist_end= findViewById(R.id.watchlist_end);
        watchlist_all= findViewById(R.id.watchlist_all);
        watchlist_sort= findViewById(R.id.watchlist_sort);
        recyclerView_watchlist = findViewById(R.id.recyclerView_watchlist);

        // Picks the navigation bar index from function: 0 gives 2, 1 gives 3, any other value
        // gives 5.
        if(function == 0) {
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 2);
        } else if(function == 1){
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 3);
        } else {
            new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_bar_title = findViewById(R.id.search_bar_title);

        //返回頂部
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top with no smooth scrolling.
                nestedScrollView.scrollTo(0,0);
            }
        });

        // Page controls are looked up on the inflated page views, not on the activity. The pages
        // are not yet attached to the activity's view tree, so the activity's findViewById would
        // not find them.
        function_watchlist = item_view.findViewById(R.id.function_watchlist);
        function_bid = item_view.findViewById(R.id.function_bid);
        function_won = item_view.findViewById(R.id.function_won);
        function_lost = item_view.findViewById(R.id.function_lost);
        function_compare = item_view.findViewById(R.id.function_compare);
        function_qna = item_view.findViewById(R.id.function_qna);
        function_history = item_view.findViewById(R.id.function_history);
        function_done = item_view.findViewById(R.id.function_done);

        function_category = favour_view.findViewById(R.id.function_category);
        function_keyword = favour_view.findViewById(R.id.function_keyword);
        function_seller = favour_view.findViewById(R.id.function_seller);
        function_blocklist = favour_view.findViewById(R.id.function_blocklist);

        imv_watchlist = item_view.findViewById(R.id.imv_watchlist);
        imv_bid = item_view.findViewById(R.id.imv_bid);
        imv_won = item_view.findViewById(R.id.imv_won);
        imv_lost = item_view.findViewById(R.id.imv_lost);
        imv_compare = item_view.findViewById(R.id.imv_compare);
        imv_qna = item_view.findViewById(R.id.imv_qna);
        imv_history = item_view.findViewById(R.id.imv_history);
        imv_done = item_view.findViewById(R.id.imv_done);

        imv_category = favour_view.findViewById(R.id.imv_category);
        imv_keyword = favour_view.findViewById(R.id.imv_keyword);
        imv_seller = favour_view.findViewById(R.id.imv_seller);
        imv_blocklist = favour_view.findViewById(R.id.imv_blocklist);

        tv_watchlist = item_view.findViewById(R.id.tv_watchlist);
        tv_bid = item_view.findViewById(R.id.tv_bid);
        tv_won = item_view.findViewById(R.id.tv_won);
        tv_lost = item_view.findViewById(R.id.tv_lost);
        tv_compare = item_view.findViewById(R.id.tv_compare);
        tv_qna = item_view.findViewById(R.id.tv_qna);
        tv_history = item_view.findViewById(R.id.tv_history);
        tv_done = item_view.findViewById(R.id.tv_done);

        tv_category = favour_view.findViewById(R.id.tv_category);
        tv_keyword = favour_view.findViewById(R.id.tv_keyword);
        tv_seller = favour_view.findViewById(R.id.tv_seller);
        tv_blocklist = favour_view.findViewById(R.id.tv_blocklist);

        // Each handler first runs its init method, then builds a NavigationBarUtillity. Watchlist
        // uses index 2, bid uses 3, and every other function uses 5.
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 2);
            }
        });

        function_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBidView(layout_bid);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 3);
            }
        });

        function_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWonView(layout_won);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLostView(layout_lost);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView(layout_done);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHistoryView(layout_history);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView(layout_qna);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView(layout_compare);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initKeywordView(layout_keyword);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });

        function_blocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBlocklistView(layout_blocklist);
                new NavigationBarUtillity(EbayItemFunctionActivity.this, 5);
            }
        });
    }

    /**
     * Reads the stored ID under key "ID" in the private "TELNOTOR" preferences and keeps it in the id
     * field as a side effect. Any non-null value counts as logged in. When the value is missing, a
     * long toast is shown and false is returned.
     */
    private Boolean checkLogin() {
        id = getSharedPreferences("TELNOTOR", MODE_PRIVATE).getString("ID", null);
        if (id != null) {
            return true;
        }
        Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
        return false;
    }

    // show the back-to-top button only after scrolling far enough
    private void setFabVisibility(int scrollY) {
        // The threshold is strict: at exactly 1000 px of scroll the button is still hidden.
        if (scrollY > 1000) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the per-list counts and appends each non-zero count to its tab label, for example a
     * count of 3 gives the title followed by (3).
     */
    private void getCountDataInfo() {
        StringRequest CountRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        // Receives the raw response before any parsing, whatever its content.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // A zero count leaves the label as it was, except compare, which falls
                            // back to its bare title. A count that drops to zero therefore keeps
                            // its old number on screen. getString throws on a missing key, which
                            // skips every label after it.
                            if (!jsonObject.getString("watchlist").equals("0")) {
                                tv_watchlist.setText(getString(R.string.title_format_list) + "(" + jsonObject.getString("watchlist") + ")");
                            }
                            if (!jsonObject.getString("bidding").equals("0")) {
                                tv_bid.setText(getString(R.string.title_bid) + "(" + jsonObject.getString("bidding") + ")");
                            }
                            if (!jsonObject.getString("woned").equals("0")) {
                                tv_won.setText(getString(R.string.bid_wonlist) + "(" + jsonObject.getString("woned") + ")");
                            }
                            if (!jsonObject.getString("lose").equals("0")) {
                                tv_lost.setText(getString(R.string.bid_lostlist) + "(" + jsonObject.getString("lose") + ")");
                            }
                            if (!jsonObject.getString("compare").equals("0")) {
                                tv_compare.setText(getString(R.string.compare) + "(" + jsonObject.getString("compare") + ")");
                            } else {
                                tv_compare.setText(getString(R.string.compare));
                            }
                            if (!jsonObject.getString("won_done").equals("0")) {
                                tv_done.setText(getString(R.string.bid_won_done) + "(" + jsonObject.getString("won_done") + ")");
                            }

                            if (!jsonObject.getString("favorite_category").equals("0")) {
                                tv_category.setText(getString(R.string.function_class) + "(" + jsonObject.getString("favorite_category") + ")");
                            }

                            if (!jsonObject.getString("favorite_keyword").equals("0")) {
                                tv_keyword.setText(getString(R.string.function_keyword) + "(" + jsonObject.getString("favorite_keyword") + ")");
                            }
                            if (!jsonObject.getString("favorite_seller").equals("0")) {
                                tv_seller.setText(getString(R.string.function_seller) + "(" + jsonObject.getString("favorite_seller") + ")");
                            }

                            if (!jsonObject.getString("blocklist_seller").equals("0")) {
                                tv_blocklist.setText(getString(R.string.function_block) + "(" + jsonObject.getString("blocklist_seller") + ")");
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
                Map<String, String> parms = new HashMap<>();

                parms.put("action", "ebayus");
                parms.put("id", id);
                parms.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "params:" + parms);

                return parms;

            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // 30 s timeout per attempt, with Volley's default retry count and backoff multiplier.
        CountRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(CountRequest);
    }

    /**
     * Switches to the active watchlist tab. It resets tab colours and icons, rebuilds the sort
     * dialog, and, if logged in, loads page 1 together with the counters.
     */
    private void initWatchlist() {

        search_bar_title.setText(getString(R.string.ebay_function_title));
        now_page = 1;
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);

        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);

        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));


        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        function_category.setBackgroundResource(R.color.white);
        function_keyword.setBackgroundResource(R.color.white);
        function_seller.setBackgroundResource(R.color.white);
        function_blocklist.setBackgroundResource(R.color.white);
        watchlist_end.setBackgroundResource(R.color.q_gray6);
        watchlist_ing.setBackgroundResource(R.color.q_gray5);
        watchlist_all.setBackgroundResource(R.color.q_gray6);


        // The dialog and its listeners are rebuilt every time initWatchlist runs, so returning to
        // this tab resets the chosen sort to the first entry.
        dialog_sort = new Dialog(this);


        dialog_sort.setContentView(R.layout.category_sort);


        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        input_spinner = (Spinner) dialog_sort.findViewById(R.id.input_spinner);

        btn_search1 = (AppCompatButton) dialog_sort.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) dialog_sort.findViewById(R.id.btn_reset);


        // The spinner labels come from a different array than the sort values, but the spinner
        // position is used to index sort_List. Both arrays must have the same length and order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_watchlist_sort_order));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(EbayItemFunctionActivity.this, R.array.watchlist_order,
                android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        // Set here so sort already has a value even before the spinner reports a selection.
        sort = sort_List.get(0);

        input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sort = sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_spinner.setSelection(0);
                sort = sort_List.get(0);
            }
        });

        btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // now_page decides which list the search reloads, and any other value only closes
                // the dialog. Each branch clears the old rows, resets paging, and fetches page 1
                // plus the counters.
                if (now_page == 1) {
                    if (checkLogin()) {
                        clearWatchlistData();
                        initWatchlistData();
                        getWatchlistDataInfo();
                        getCountDataInfo();
                    }
                }  else if (now_page == 2) {
                    if (checkLogin()) {
                        clearOverData();
                        initOverData();
                        getOverDataInfo();
                        getCountDataInfo();
                    }

                }
                else if (now_page == 3) {
                    if (checkLogin()) {
                        clearAllData();
                        initAllData();
                        getAllDataInfo();
                        getCountDataInfo();
                    }

                }



                dialog_sort.dismiss();
            }
        });
        watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
            }
        });
        watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOverView(layout_watchlist_over);
            }
        });

        watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAllView(layout_watchlist_all);
            }
        });
        watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();

            }
        });
        // 當捲動事件發生時，會呼叫這個
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        if (checkLogin()) {
            clearWatchlistData();
            initWatchlistData();
            getWatchlistDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The adapter is only notified when rows were loaded, because an adapter exists only after a
     * non-empty first page. The size is read before clearing since notifyItemRangeRemoved needs
     * the old count.
     */
    private void clearWatchlistData() {
        if (title_List != null && title_List.size() > 0) {
            int limit = title_List.size();
            img_List.clear();
            item_id_List.clear();
            seller_List.clear();
            price_List.clear();
            tw_price_List.clear();
            buy_List.clear();
            tw_buy_List.clear();
            bid_List.clear();
            title_List.clear();
            to_end_List.clear();
            endtime_List.clear();
            bca_id_List.clear();


            recyclerAdapter_watchlist.notifyItemRangeRemoved(0, limit);
        }
    }
    /**
     * Must run after clearWatchlistData. It installs new lists and resets page to 1 and loading to
     * true, so the next response is handled as a first page.
     */
    private void initWatchlistData() {

        img_List = new ArrayList<>();
        item_id_List = new ArrayList<>();
        seller_List = new ArrayList<>();
        price_List = new ArrayList<>();
        tw_price_List = new ArrayList<>();
        buy_List = new ArrayList<>();
        tw_buy_List = new ArrayList<>();
        bid_List = new ArrayList<>();
        title_List = new ArrayList<>();
        to_end_List = new ArrayList<>();
        endtime_List = new ArrayList<>();
        bca_id_List = new ArrayList<>();


        page = 1;
        loading = true;
    }
    /**
     * Requests the current page of active watchlist items in the chosen sort order, showing a
     * progress dialog until the response or error arrives.
     */
    private void getWatchlistDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest ItemListRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);


                        parseWatchlistIngJson(response);
                        // The progress dialog is dismissed here on success and in the error
                        // listener on failure.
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
                // Volley calls getParams when the request is actually sent, so page and sort are
                // read at that moment, not when the request is queued.
                Map<String, String> parms = new HashMap<>();

                parms.put("action", "list");
                parms.put("id", id);

                parms.put("page", page + "");
                parms.put("show", "active");
                parms.put("sortorder", sort);
                parms.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                if (BaseConfig.TEST_MODE) Log.i("telnotor_debug", "params:" + parms);

                return parms;

            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        ItemListRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(ItemListRequest);
    }

    /**
     * Any missing key in an item throws JSONException, which is only logged, so the rest of that
     * page is dropped. A response carrying error_code shows error_msg as a toast instead.
     */
    private void parseWatchlistIngJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("items")) {

                // items is read back as JSON text and parsed again as an array.
                JSONArray Array = new JSONArray(jsonObject.getString("items"));
                for (int i = 0; i < Array.length(); i++) {

                    img_List.add(Array.getJSONObject(i).getString("img"));
                    item_id_List.add(Array.getJSONObject(i).getString("item_id"));
                    seller_List.add(Array.getJSONObject(i).getString("seller"));
                    price_List.add(Array.getJSONObject(i).getString("currentprice_us"));
                    tw_price_List.add(Array.getJSONObject(i).getString("currentprice_tw"));
                    buy_List.add(Array.getJSONObject(i).getString("bidorbuy_us"));
                    tw_buy_List.add(Array.getJSONObject(i).getString("bidorbuy_tw"));
                    bid_List.add(Array.getJSONObject(i).getString("bids"));
                    title_List.add(Array.getJSONObject(i).getString("title"));
                    to_end_List.add(Array.getJSONObject(i).getString("timeleft"));
                    bca_id_List.add(Array.getJSONObject(i).getString("bca_id"));

                }
                // An empty items array changes nothing on screen. Above page 1, rows are appended
                // to the adapter built for page 1. Otherwise a new adapter is created over the
                // current list instances.
                if (Array.length() > 0) {
                    if (page > 1) {
                        addWatchlistRecyclerView();
                    } else {
                        setWatchlistRecyclerView();
                    }
                }
            } else if (jsonObject.has("error_code")) {
                Toast.makeText(EbayItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " + e);
        }
    }
    private void setWatchlistRecyclerView() {

        mLayoutManager_watchlist = new LinearLayoutManager(EbayItemFunctionActivity.this);
        recyclerView_watchlist.setLayoutManager(mLayoutManager_watchlist);


        recyclerAdapter_watchlist = new RecyclerViewAdapter_Watchlist(img_List, item_id_List, seller_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List, title_List, to_end_List, endtime_List, bca_id_List);
        recyclerView_watchlist.setAdapter(recyclerAdapter_watchlist);
        recyclerView_watchlist.setNestedScrollingEnabled(false);
        // This replaces the listener set in initWatchlist. It keeps the button visibility update
        // and adds next-page loading. It is installed only once a first page has returned items.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // Reached the bottom: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // loading lets one bottom hit request exactly one page. Only
                    // addWatchlistRecyclerView sets it back to true. An empty page, an error
                    // response or a network failure therefore leaves it false, and no more pages
                    // are requested until initWatchlistData resets it.
                    if (loading) {
                        loading = false;
                        page++;
                        getWatchlistDataInfo();

                    }
                }
            }
        });
    }
    private void addWatchlistRecyclerView() {
        // Re-arms paging once a later page has been appended.
        recyclerAdapter_watchlist.notifyDataSetChanged();
        loading = true;
    }
    private void deleteWatchlistRecyclerView() {
        recyclerAdapter_watchlist.notifyDataSetChanged();
    }

    private void setDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        // Every response is passed to the login check before it is parsed.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only after the server reports error_code "0". The
                            // same position is removed from each row list so the lists stay
                            // index-aligned. position must still be a valid index when the
                            // response arrives.
                            if (object.getString("error_code").equals("0")) {
                                img_List.remove(position);
                                item_id_List.remove(position);
                                seller_List.remove(position);
                                price_List.remove(position);
                                buy_List.remove(position);
                                bid_List.remove(position);
                                title_List.remove(position);
                                to_end_List.remove(position);
                                tw_price_List.remove(position);
                                tw_buy_List.remove(position);
                                bca_id_List.remove(position);
                                deleteWatchlistRecyclerView();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // The dialog is dismissed on success, on a non-zero error_code and after a
                        // JSONException, since the parse error is caught above.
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","del");
                params.put("id",id);
                // The argument is sent under the bca_id key.
                params.put("bca_id", item_id);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // A 30 s timeout with one retry and multiplier 1.0: the retry gets 30000 + 30000 × 1.0 =
        // 60000 ms, so the error listener can take about 90 s to run.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the ended-items watchlist view: hides the other sections, resets every tab icon and
     * text color, and reloads page 1 if the user is logged in.
     */
    private void initOverView(final View v) {
        now_page = 2;
        layout_watchlist_over.setVisibility(View.VISIBLE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        function_category.setBackgroundResource(R.color.white);
        function_keyword.setBackgroundResource(R.color.white);
        function_seller.setBackgroundResource(R.color.white);
        function_blocklist.setBackgroundResource(R.color.white);

        over_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_watchlist);
        over_watchlist_end = (RelativeLayout) v.findViewById(R.id.watchlist_end);
        over_watchlist_ing = (RelativeLayout) v.findViewById(R.id.watchlist_ing);
        over_watchlist_all = (RelativeLayout) v.findViewById(R.id.watchlist_all);
        over_watchlist_sort = (RelativeLayout) v.findViewById(R.id.watchlist_sort);

        // The ended tab gets its own shade and the other two share one, marking which filter is
        // active.
        over_watchlist_end.setBackgroundResource(R.color.q_gray5);
        over_watchlist_ing.setBackgroundResource(R.color.q_gray6);
        over_watchlist_all.setBackgroundResource(R.color.q_gray6);

        over_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });
        over_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the ended tab again reruns this whole setup, which resets paging and
                // reloads from page 1.
                initOverView(layout_watchlist_over);
            }
        });
        over_watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAllView(layout_watchlist_all);
            }
        });
        over_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });

        // Until the first page arrives, scrolling only toggles the FAB. setOverRecyclerView
        // replaces this listener with one that also pages.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        // Lists, paging state and requests are touched only after checkLogin passes, so the over_
        // lists stay null until a logged-in visit.
        if(checkLogin()) {
            // The old lists are cleared and the adapter notified before initOverData swaps in new
            // empty lists, so the adapter never holds rows it was not told were removed.
            clearOverData();
            initOverData();
            getOverDataInfo();
            getCountDataInfo();
        }
    }

    private void clearOverData(){
        if (over_title_List != null && over_title_List.size() > 0) {
            // The size is taken before clearing because clear() drops it to 0, and the adapter
            // must be told how many rows went away.
            int size = over_title_List.size();
            over_img_List.clear();
            over_item_id_List.clear();
            over_seller_List.clear();
            over_price_List.clear();
            over_tw_price_List.clear();
            over_buy_List.clear();
            over_tw_buy_List.clear();
            over_bid_List.clear();
            over_title_List.clear();
            over_to_end_List.clear();
            over_endtime_List.clear();
            over_bca_id_List.clear();
            over_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Starts a fresh paging run: new empty lists, page 1, loading allowed.
     */
    private void initOverData() {
        over_img_List = new ArrayList<>();
        over_item_id_List = new ArrayList<>();
        over_seller_List = new ArrayList<>();
        over_price_List = new ArrayList<>();
        over_tw_price_List = new ArrayList<>();
        over_buy_List = new ArrayList<>();
        over_tw_buy_List = new ArrayList<>();
        over_bid_List = new ArrayList<>();
        over_title_List = new ArrayList<>();
        over_to_end_List = new ArrayList<>();
        over_endtime_List = new ArrayList<>();
        over_bca_id_List = new ArrayList<>();
        over_page = 1;
        over_loading = true;
    }

    /**
     * Requests one page of ended watchlist items, page number over_page, in the current sort
     * order.
     */
    private void getOverDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Over :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        // parseOverJson catches its own JSONException, so the dismiss below always
                        // runs after a response.
                        parseOverJson(response);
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","list");
                params.put("id",id);
                params.put("page",""+over_page);
                // "end" limits the list to ended items, matching this view.
                params.put("show","end");
                params.put("sortorder",sort);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void parseOverJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.has("items")) {

                // The items value is read back as JSON text and parsed again into an array.
                JSONArray jsonarray = new JSONArray(object.getString("items"));
                for (int i = 0; i < jsonarray.length(); i++) {
                    over_img_List.add(jsonarray.getJSONObject(i).getString("img"));
                    over_item_id_List.add(jsonarray.getJSONObject(i).getString("item_id"));
                    over_seller_List.add(jsonarray.getJSONObject(i).getString("seller"));
                    // org.json returns the text "null" for a JSON null, so a null price is stored
                    // as "0" rather than shown as "null".
                    if (jsonarray.getJSONObject(i).getString("currentprice_us").equals("null")) {
                        over_price_List.add("0");
                    } else {
                        over_price_List.add(jsonarray.getJSONObject(i).getString("currentprice_us"));
                    }
                    over_tw_price_List.add(jsonarray.getJSONObject(i).getString("currentprice_tw"));
                    if (jsonarray.getJSONObject(i).getString("bidorbuy_us").equals("null")) {
                        over_buy_List.add("0");
                    } else {
                        over_buy_List.add(jsonarray.getJSONObject(i).getString("bidorbuy_us"));
                    }
                    if (jsonarray.getJSONObject(i).getString("bids").equals("null")) {
                        over_bid_List.add("0");
                    } else {
                        over_bid_List.add(jsonarray.getJSONObject(i).getString("bids"));
                    }
                    over_tw_buy_List.add(jsonarray.getJSONObject(i).getString("bidorbuy_tw"));
                    over_title_List.add(jsonarray.getJSONObject(i).getString("title"));
                    over_to_end_List.add(jsonarray.getJSONObject(i).getString("timeleft"));
                    over_bca_id_List.add(jsonarray.getJSONObject(i).getString("bca_id"));
                }
                // An empty items array changes no view, so the previous page's rows stay on
                // screen.
                if (jsonarray.length() > 0) {
                    // Page 1 builds a fresh adapter over the current lists. Later pages only
                    // notify the existing adapter, which already holds these same list objects.
                    if (over_page > 1) {
                        addOverRecyclerView();
                    } else {
                        setOverRecyclerView();
                    }
                }
            } else if(object.has("error_code")){
                Toast.makeText(EbayItemFunctionActivity.this,object.getString("error_msg"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setOverRecyclerView() {
        over_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        over_recyclerView.setLayoutManager(over_mLayoutManager);
        over_recyclerAdapter = new RecyclerViewAdapter_Watchlist(over_img_List,
                over_item_id_List,
                over_seller_List,
                over_price_List,
                over_tw_price_List,
                over_buy_List,
                over_tw_buy_List,
                over_bid_List,
                over_title_List,
                over_to_end_List,
                over_endtime_List,
                over_bca_id_List);
        over_recyclerView.setAdapter(over_recyclerAdapter);
        // With its own nested scrolling off, the RecyclerView scrolls with the outer
        // NestedScrollView, so that view's scrollY is what the paging check above sees.
        over_recyclerView.setNestedScrollingEnabled(false);

        // This replaces the listener set in initOverView, because a NestedScrollView keeps one
        // scroll listener. From now on scrolling both toggles the FAB and drives paging.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once scrolled to the bottom
                View view = v.getChildAt(0);
                int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                // scrollY equals diff only at the exact bottom: with a 3000 px child in an 1800 px
                // viewport, diff is 1200 and paging fires only at scrollY 1200.
                if (scrollY == diff) {
                    // over_loading stops repeated bottom events from requesting the same page
                    // twice. It becomes true again only in addOverRecyclerView, so an empty later
                    // page or a failed request leaves it false and no further pages are requested
                    // until initOverData resets it.
                    if (over_loading) {
                        over_loading = false;
                        // The page is incremented before the request because getParams reads
                        // over_page when the request is built for sending, so the new value is
                        // what goes to the server.
                        over_page++;
                        getOverDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Called only for pages after the first, once rows were appended. It re-opens paging by
     * setting over_loading.
     */
    private void addOverRecyclerView() {
        over_recyclerAdapter.notifyDataSetChanged();
        over_loading = true;
    }

    /**
     * A full refresh, since a row was removed from the middle of the lists.
     */
    private void deleteOverRecyclerView() {
        over_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes one ended item on the server, then drops its row locally at position.
     */
    private void setOverDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only after the server reports error_code "0".
                            // position must still index the same row in every over_ list when the
                            // response arrives, or the lists fall out of step.
                            if (object.getString("error_code").equals("0")) {
                                over_img_List.remove(position);
                                over_item_id_List.remove(position);
                                over_seller_List.remove(position);
                                over_price_List.remove(position);
                                over_buy_List.remove(position);
                                over_bid_List.remove(position);
                                over_title_List.remove(position);
                                over_to_end_List.remove(position);
                                over_tw_price_List.remove(position);
                                over_tw_buy_List.remove(position);
                                over_bca_id_List.remove(position);
                                deleteOverRecyclerView();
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
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("action","del");
                params.put("id",id);
                params.put("bca_id", item_id);
                params.put("tokon",BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+WATCHLIST_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the "all" watchlist tab and resets the icon and text colours of every other function.
     * The passed view must contain the tab buttons and recyclerView_watchlist, because they are
     * looked up inside it.
     */
    private void initAllView(View view) {
        now_page = 3;
        layout_watchlist_over.setVisibility(view.GONE);
        layout_watchlist.setVisibility(view.GONE);
        layout_watchlist_all.setVisibility(view.VISIBLE);
        layout_bid.setVisibility(view.GONE);
        layout_won.setVisibility(view.GONE);
        layout_lost.setVisibility(view.GONE);
        layout_done.setVisibility(view.GONE);
        layout_history.setVisibility(view.GONE);
        layout_qna.setVisibility(view.GONE);
        layout_compare.setVisibility(view.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);


        all_recyclerView = view.findViewById(R.id.recyclerView_watchlist);
        all_watchlist_all = view.findViewById(R.id.watchlist_all);
        all_watchlist_end = view.findViewById(R.id.watchlist_end);
        all_watchlist_ing = view.findViewById(R.id.watchlist_ing);
        all_watchlist_sort = view.findViewById(R.id.watchlist_sort);

        all_watchlist_end.setBackgroundResource(R.color.q_gray6);
        all_watchlist_ing.setBackgroundResource(R.color.q_gray6);
        all_watchlist_all.setBackgroundResource(R.color.q_gray5);

        all_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });

        all_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOverView(layout_watchlist_over);
            }
        });

        all_watchlist_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAllView(layout_watchlist_all);
            }
        });

        all_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });

        // Replaces any paging scroll listener left by an earlier load with one that only toggles
        // the FAB. setAllRecyclerView installs the paging listener again once page 1 arrives.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });


        // Keep this order. clearAllData still needs the old lists and adapter to report the
        // removal before initAllData swaps in new empty lists and resets paging to page 1.
        if (checkLogin()) {

            clearAllData();
            initAllData();

            getAllDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Does nothing on the first entry, while the lists are still null, or when nothing is loaded.
     */
    private void clearAllData() {
        if (all_title_List != null && all_title_List.size() > 0) {
            // The size is captured before clearing, because afterwards it is 0 and the removal
            // range would be empty.
            int listSize = all_title_List.size();
            all_img_List.clear();
            all_item_id_List.clear();
            all_seller_List.clear();
            all_price_List.clear();
            all_tw_price_List.clear();
            all_buy_List.clear();
            all_tw_buy_List.clear();
            all_bid_List.clear();
            all_title_List.clear();
            all_to_end_List.clear();
            all_endtime_List.clear();
            all_bca_id_List.clear();
            all_recyclerAdapter.notifyItemRangeRemoved(0, listSize);
        }
    }

    /**
     * Fresh lists mean a new adapter is built when page 1 arrives. Page and loading flag go back
     * to their start values.
     */
    private void initAllData() {
        all_img_List = new ArrayList<>();
        all_item_id_List = new ArrayList<>();
        all_seller_List = new ArrayList<>();
        all_price_List = new ArrayList<>();
        all_tw_price_List = new ArrayList<>();
        all_buy_List = new ArrayList<>();
        all_tw_buy_List = new ArrayList<>();
        all_bid_List = new ArrayList<>();
        all_title_List = new ArrayList<>();
        all_to_end_List = new ArrayList<>();
        all_endtime_List = new ArrayList<>();
        all_bca_id_List = new ArrayList<>();
        all_page = 1;
        all_loading = true;
    }

    /**
     * Requests the page held in all_page. The progress dialog is dismissed on both success and
     * error.
     */
    private void getAllDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response All : " + " " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        parseAllJson(response);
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
                // getParams runs when the request is sent, so all_page and sort are read at that
                // moment, not when this method is called.
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                params.put("page", "" + all_page);
                params.put("show", "all");
                params.put("sortorder", sort);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 000 ms timeout per attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Appends one page of items to the parallel lists. The lists filled here grow by the same
     * count, so one index refers to the same item in each.
     */
    private void parseAllJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("items")) {
                // "items" is read as a string and parsed again as an array.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("items"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A missing key throws JSONException. This stops the loop, and the recycler
                    // update below is skipped, while items already appended stay in the lists.
                    all_img_List.add(jsonArray.getJSONObject(i).getString("img"));
                    all_item_id_List.add(jsonArray.getJSONObject(i).getString("item_id"));
                    all_seller_List.add(jsonArray.getJSONObject(i).getString("seller"));
                    all_tw_price_List.add(jsonArray.getJSONObject(i).getString("currentprice_tw"));
                    all_tw_buy_List.add(jsonArray.getJSONObject(i).getString("bidorbuy_tw"));
                    all_title_List.add(jsonArray.getJSONObject(i).getString("title"));
                    all_to_end_List.add(jsonArray.getJSONObject(i).getString("timeleft"));
                    all_bca_id_List.add(jsonArray.getJSONObject(i).getString("bca_id"));

                    // org.json returns JSON null as the text "null" from getString. US price, buy
                    // price and bid count then fall back to "0".
                    if (jsonArray.getJSONObject(i).getString("currentprice_us").equals("null")) {
                        all_price_List.add("0");
                    } else {
                        all_price_List.add(jsonArray.getJSONObject(i).getString("currentprice_us"));
                    }

                    if (jsonArray.getJSONObject(i).getString("bidorbuy_us").equals("null")) {
                        all_buy_List.add("0");
                    } else {
                        all_buy_List.add(jsonArray.getJSONObject(i).getString("bidorbuy_us"));
                    }

                    if (jsonArray.getJSONObject(i).getString("bids").equals("null")) {
                        all_bid_List.add("0");
                    } else {
                        all_bid_List.add(jsonArray.getJSONObject(i).getString("bids"));
                    }

                }
                // An empty page leaves all_loading false, so no further page is requested. An
                // empty page 1 never creates the adapter.
                if (jsonArray.length() > 0) {
                    // Page 1 builds the adapter. Later pages only notify the existing one.
                    if (all_page > 1) {
                        addAllRecyclerView();
                    } else {
                        setAllRecyclerView();
                    }
                }
            } else if (jsonObject.has("error_code")) {
                Toast.makeText(this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Builds the adapter over the current list objects, so later appends and removals show up
     * through notify calls alone.
     */
    private void setAllRecyclerView() {
        all_mLayoutManager = new LinearLayoutManager(this);
        all_recyclerView.setLayoutManager(all_mLayoutManager);


        all_recyclerAdapter = new RecyclerViewAdapter_Watchlist(all_img_List, all_item_id_List, all_seller_List, all_price_List, all_tw_price_List, all_buy_List, all_tw_buy_List, all_bid_List, all_title_List, all_to_end_List, all_endtime_List, all_bca_id_List);
        all_recyclerView.setAdapter(all_recyclerAdapter);
        // With its own nested scrolling off, the list scrolls with the NestedScrollView, so the
        // bottom check below sees the whole content height.
        all_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (all_loading) {
                        all_loading = false;
                        // The page advances before the request, because getParams reads all_page
                        // when the request is sent.
                        all_page++;
                        getAllDataInfo();
                    }
                }
            }
        });

    }

    /**
     * Re-opens paging once a later page has been added.
     */
    private void addAllRecyclerView() {
        all_recyclerAdapter.notifyDataSetChanged();
        all_loading = true;
    }

    private void deleteAllRecyclerView() {
        all_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * item_id is sent as the server's bca_id. position must index the lists as they are when the
     * reply arrives. Nothing is removed unless error_code is "0", and a reply without error_code
     * throws and removes nothing.
     */
    private void setAllDeleteDataInfo(String item_id, int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                all_img_List.remove(position);
                                all_item_id_List.remove(position);
                                all_seller_List.remove(position);
                                all_price_List.remove(position);
                                all_buy_List.remove(position);
                                all_bid_List.remove(position);
                                all_title_List.remove(position);
                                all_to_end_List.remove(position);
                                all_tw_price_List.remove(position);
                                all_tw_buy_List.remove(position);
                                all_bca_id_List.remove(position);

                                // Every item after the removed index shifts, so the whole list is
                                // rebound.
                                deleteAllRecyclerView();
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
                params.put("action", "del");
                params.put("id", id);
                params.put("bca_id", item_id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + WATCHLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // This method sets Bidding view and item
    private void initBidView(final View view){
        // Set the title for search bar as Bidding
        search_bar_title.setText(this.getString(R.string.ebay_function_title_2));

        // Set visibility of item of bottom bar
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.VISIBLE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        // Set the background and text color of item of bottom bar
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_full_select);
        tv_bid.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        // Initialize the variable of RecyclerView and sort layout widget
        bid_recyclerView = view.findViewById(R.id.recyclerView);
        bid_sort_layout = view.findViewById(R.id.bid_sort_layout);

        // Set visibility of sort layout
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // Set the Dialog object show the sort layout
        bid_dialog = new Dialog(this);
        bid_dialog.setContentView(R.layout.category_sort);
        // The transparent window background lets the category_sort layout's own shape show instead
        // of the default dialog frame.
        bid_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize the variable of Spinner, AppCompatButton and TextView widget
        bid_input_spinner = (Spinner) bid_dialog.findViewById(R.id.input_spinner);
        bid_btn_search1 = bid_dialog.findViewById(R.id.btn_search);
        bid_btn_reset1 = bid_dialog.findViewById(R.id.btn_reset);

        // Set the sort text to array
        bid_sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_bid_sort_order));

        // Set drop down view and adapter for Spinner
        ArrayAdapter<CharSequence> bButtonAdapter = ArrayAdapter
                .createFromResource(this,R.array.ebay_bid_order, android.R.layout.simple_spinner_dropdown_item);

        bid_input_spinner.setAdapter(bButtonAdapter);

        // Set default sort to the first option
        bid_input_spinner.setSelection(0);
        // Spinner labels come from ebay_bid_order and sort values from ebay_bid_sort_order,
        // matched by position. Both arrays must keep the same order and length.
        bid_sort = bid_sort_List.get(0);


        // Set when click object in the spinner
        bid_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set the sort for Bidding items
                bid_sort = bid_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Set when click on Reset button
        bid_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset to the first sort option
                bid_input_spinner.setSelection(0);
                bid_sort = bid_sort_List.get(0);
            }
        });

        // set when click on Search button
        bid_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is reloaded only when checkLogin passes. The dialog closes either way.
                if (checkLogin()) {
                    // Initialize and show all the Bidding data
                    clearBidData();
                    initBidData();
                    getBidDataInfo();
                }

                // Dismiss the bid_dialog object that show a sort layout
                bid_dialog.dismiss();
            }
        });

        // Set when click object in the sort layout
        bid_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bid_dialog.show();
            }
        });

        // When scrolling this layout
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // Counts are fetched only when the view is first set up, not when Search is pressed in the
        // sort dialog.
        if (checkLogin()) {
            // Initialize the Bidding data and show the related information
            clearBidData();
            initBidData();
            getBidDataInfo();
            getCountDataInfo();
        }
    }

    // This method clears all the Bidding data
    private void clearBidData(){

        // Get the count for all the items of Bidding list and clear all the data
        if(bid_Title_List!=null && bid_Title_List.size()>0) {
            // The old count is kept before clearing, because notifyItemRangeRemoved needs the
            // number of rows that were shown.
            int size = bid_Title_List.size();

            bid_TimeLeft_List.clear();
            bid_bGoingToEnd_List.clear();
            bid_Title_List.clear();
            bid_SellerId_List.clear();
            bid_CurrentPrice_List.clear();
            bid_CurrentPriceTw_List.clear();
            bid_BidOrBuy_List.clear();
            bid_BidOrBuyTw_List.clear();
            bid_MaxBid_List.clear();
            bid_MaxBidTw_List.clear();
            bid_Bid_List.clear();
            bid_StateMSg_List.clear();
            bid_IsCancelEnabled_List.clear();
            bid_Img_List.clear();
            bid_ItemId_List.clear();

            // Notify change in data set of RecyclerView
            bid_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    // This method initializes the Bidding data
    private void initBidData(){
        // Create list object for Bidding data
        bid_TimeLeft_List = new ArrayList<>();
        bid_bGoingToEnd_List = new ArrayList<>();
        bid_Title_List = new ArrayList<>();
        bid_SellerId_List = new ArrayList<>();
        bid_CurrentPrice_List = new ArrayList<>();
        bid_CurrentPriceTw_List = new ArrayList<>();
        bid_BidOrBuy_List = new ArrayList<>();
        bid_BidOrBuyTw_List = new ArrayList<>();
        bid_MaxBid_List = new ArrayList<>();
        bid_MaxBidTw_List = new ArrayList<>();
        bid_Bid_List = new ArrayList<>();
        bid_StateMSg_List = new ArrayList<>();
        bid_IsCancelEnabled_List = new ArrayList<>();
        bid_Img_List = new ArrayList<>();
        bid_ItemId_List = new ArrayList<>();

        // Set default page is 1
        bid_page = 1;
        // Reopens paging for the fresh list.
        bid_loading = true;
    }

    // This method gets the Bidding data from server
    private void getBidDataInfo(){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        // Create a StringRequest call the Bidding URL
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Bid :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        // Parse the all the Bidding data
                        parseBidJson(response);

                        // JSONException is caught inside parseBidJson, so the progress dialog is
                        // dismissed after any successful HTTP response.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                })
        {
            // Set the parameters for Bidding URL
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The same my_bidding endpoint is selected by action, and the list is chosen by
                // page and sortorder.
                params.put("action","bidding");
                params.put("id",id);
                // page and sortorder are read when the request is sent, not when it is created.
                params.put("page",""+bid_page);
                params.put("sortorder",""+bid_sort);

                // Current date
                params.put("tokon",BaseConfig.getDate());

                // Show all the parameters if testing is active
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);

        // Set a retry in case of not getting response from server yet
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        // Add the requests to the RequestQueue
        requestQueue.add(stringRequest);
    }

    // This method parses all the Bidding data
    private void parseBidJson(String response) {
        try {
            //Creating a json Object for the current information
            JSONObject jsonObj0 = new JSONObject(response);
            // The response must hold an "items" key, or the whole response is dropped in the catch
            // below.
            JSONArray jsonArr = new JSONArray(jsonObj0.getString("items"));

            // The fifteen lists are parallel: index i in each belongs to the same item. Every key
            // below is required, so a missing one throws and stops parsing at that item.
            for (int i = 0; i < jsonArr.length(); i++) {
                // Create a list of Bidding information from the JSONArray
                String timeLeft = jsonArr.getJSONObject(i).getString("timeleft");
                bid_TimeLeft_List.add(timeLeft);
                String bGoingToEnd = jsonArr.getJSONObject(i).getString("endtime");
                bid_bGoingToEnd_List.add(bGoingToEnd);
                String title = jsonArr.getJSONObject(i).getString("title");
                bid_Title_List.add(title);
                String seller = jsonArr.getJSONObject(i).getString("seller");
                bid_SellerId_List.add(seller);
                String currentPrice = jsonArr.getJSONObject(i).getString("currentprice");
                bid_CurrentPrice_List.add(currentPrice);
                String currentPriceTw = jsonArr.getJSONObject(i).getString("currentprice_tw");
                bid_CurrentPriceTw_List.add(currentPriceTw);
                String bidOrBuy = jsonArr.getJSONObject(i).getString("bidorbuy");
                bid_BidOrBuy_List.add(bidOrBuy);
                String bidOrBuyTw = jsonArr.getJSONObject(i).getString("bidorbuy_tw");
                bid_BidOrBuyTw_List.add(bidOrBuyTw);
                String maxBid = jsonArr.getJSONObject(i).getString("maxbid");
                bid_MaxBid_List.add(maxBid);
                String maxBidTw = jsonArr.getJSONObject(i).getString("maxbid_tw");
                bid_MaxBidTw_List.add(maxBidTw);
                String bid = jsonArr.getJSONObject(i).getString("bids");
                bid_Bid_List.add(bid);
                String isCancelEnabled = jsonArr.getJSONObject(i).getString("cancelEnabled");
                bid_IsCancelEnabled_List.add(isCancelEnabled);
                String img = jsonArr.getJSONObject(i).getString("img");
                bid_Img_List.add(img);
                String item_Id = jsonArr.getJSONObject(i).getString("item_id");
                bid_ItemId_List.add(item_Id);
                String stateMsg = jsonArr.getJSONObject(i).getString("state_long_msg");
                bid_StateMSg_List.add(stateMsg);
            }

            // An empty items array changes nothing on screen. On page 1 no adapter is created, so
            // a RecyclerView that was already set keeps its old adapter over the cleared lists.
            if (jsonArr.length() > 0) {
                // Page 1 builds a new layout manager and adapter. Later pages only notify the
                // existing adapter, so bid_page must be back at 1 whenever the lists have been
                // reset.
                if (bid_page > 1) {
                    // Add all the data to existing list of Bidding data
                    addBidRecyclerView();
                } else {
                    // Set the Bidding data to RecyclerView
                    setBidRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    // This method set the Bidding information to RecyclerView
    private void setBidRecyclerView() {
        // Initialize bid_mLayoutManager with context
        bid_mLayoutManager = new LinearLayoutManager(this);
        bid_recyclerView.setLayoutManager(bid_mLayoutManager);

        // Create the RecyclerViewAdapter_Bid object and set it as the adapter of bid_recyclerView
        bid_recyclerAdapter = new RecyclerViewAdapter_Bid();
        bid_recyclerView.setAdapter(bid_recyclerAdapter);

        // Set false for setNestedScrollingEnabled method
        bid_recyclerView.setNestedScrollingEnabled(false);

        // When scrolling the activity
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // If reach at the end of the page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // bid_loading blocks a second page request while one is in flight.
                    // addBidRecyclerView sets it back to true only when a page brings items, so an
                    // empty page or a failed request leaves it false and scrolling asks for no
                    // more pages until initBidData runs again.
                    if (bid_loading) {
                        bid_loading = false;

                        // Show the next page
                        bid_page++;

                        // Add the Bidding information of next page to existing list
                        getBidDataInfo();
                    }
                }
            }
        });
    }

    // This method adds all the Bidding information of the next page to existing Bidding information
    private void addBidRecyclerView() {
        // Notify change in data set of RecyclerView
        bid_recyclerAdapter.notifyDataSetChanged();
        // Paging is reopened only after a non-empty page has been appended.
        bid_loading = true;
    }

    // This method cancels the bid on the given item
    private void setCancelBidData(final String item_id, final int position){
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        // Create a StringRequest call the PLACE_BID URL
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PLACE_BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cancel :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        try {
                            // Create the JSONObject of the given response
                            JSONObject jsonObj0 = new JSONObject(response);

                            // If there is no error of cancelling
                            if (jsonObj0.getString("error_code").equals("0")) {
                                // Removing the same position from every list keeps them aligned.
                                // position is the index the row had when the cancel was started.
                                bid_TimeLeft_List.remove(position);
                                bid_bGoingToEnd_List.remove(position);
                                bid_Title_List.remove(position);
                                bid_SellerId_List.remove(position);
                                bid_CurrentPrice_List.remove(position);
                                bid_CurrentPriceTw_List.remove(position);
                                bid_BidOrBuy_List.remove(position);
                                bid_BidOrBuyTw_List.remove(position);
                                bid_MaxBid_List.remove(position);
                                bid_MaxBidTw_List.remove(position);
                                bid_Bid_List.remove(position);
                                bid_IsCancelEnabled_List.remove(position);
                                bid_Img_List.remove(position);
                                bid_ItemId_List.remove(position);
                                bid_StateMSg_List.remove(position);

                                // Refresh the RecyclerView
                                deleteBidRecyclerView();
                            } else {
                                // error_msg is required here too. If it is missing, no toast is
                                // shown and the exception is only logged.
                                Toast.makeText(EbayItemFunctionActivity.this,""+jsonObj0.getString("error_msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // This is reached after the try/catch, so the dialog closes whether or not
                        // the response parsed.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        progressDialog.dismiss();
                    }
                })
        {
            // Set the parameters for PLACE_BID URL
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // PLACE_BID_URL is shared with bidding, so action "cancel" selects the cancel
                // operation.
                params.put("action","cancel");
                params.put("id",id);
                params.put("item_id",item_id);
                // Current date
                params.put("tokon",BaseConfig.getDate());

                // Show all the parameter if testing is active
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + PLACE_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);

        // Set a retry in case of not getting response from server yet
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));

        // Add the requests to the RequestQueue
        requestQueue.add(stringRequest);
    }

    // Refresh all the data of RecyclerView after a removal
    private void deleteBidRecyclerView() {
        // Notify change in data set of RecyclerView
        bid_recyclerAdapter.notifyDataSetChanged();
    }


    /**
     * Switches the screen to the won tab: shows only layout_won, highlights its icon and text,
     * wires the won-list buttons and loads the first page when checkLogin() passes.
     */
    private void initWonView(View view) {

        search_bar_title.setText(getString(R.string.ebay_function_title_3));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.VISIBLE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);


        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle_full_check);
        tv_won.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);


        wonlist_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        wonlist_recyclerView.setNestedScrollingEnabled(false);

        // The won tab reuses the bid_sort_layout id for its sort button.
        won_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        wonlist_check = (RelativeLayout) view.findViewById(R.id.wonlist_check);
        wonlist_camera = (RelativeLayout) view.findViewById(R.id.wonlist_camera);
        wonlist_select_all = (RelativeLayout) view.findViewById(R.id.wonlist_select_all);
        wonlist_cancel_all = (RelativeLayout) view.findViewById(R.id.wonlist_cancel_all);

        abandon_layout = (RelativeLayout) view.findViewById(R.id.abandon_layout);


        // Selects only the items whose state number is between 201 and 205
        wonlist_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty list does nothing, not even an adapter refresh.
                if (won_checkbox.size() > 0) {

                    // A state number that does not parse as an integer ends the loop at that row.
                    // Earlier rows keep their new check state and later rows keep their old one.
                    try {
                        for (int i = 0; i < won_checkbox.size(); i++) {
                            if (Integer.valueOf(won_state_number_List.get(i)) > 200 && Integer.valueOf(won_state_number_List.get(i)) < 206) {
                                won_checkbox.set(i, true);
                            } else {
                                won_checkbox.set(i, false);
                            }
                        }
                    } catch (Exception e) {
                    }

                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }
            }
        });


        wonlist_cancel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (won_checkbox.size() > 0) {
                    // Fill keeps the size, so checkbox indices stay aligned with the other lists.
                    Collections.fill(won_checkbox, false);
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }
            }
        });


        wonlist_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                re_BcaId_List = new ArrayList<>();
                re_repackage_List = new ArrayList<>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    // Rows whose state is "true" are left out even when checked.
                    if (won_checkbox.get(i) && !won_State_List.get(i).equals("true")) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                        re_repackage_List.add(won_repackage_List.get(i));
                    }
                }

                if (re_BcaId_List.size() == 0) {
                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                } else {

                    // A local dialog that shadows the field of the same name, so each tap builds
                    // its own dialog.
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    final TextView alertText = (TextView) dialog.findViewById(R.id.bid_cancel_alert1);
                    final RelativeLayout backLayout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    final RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    // A transparent window background lets only the dialog layout's own background
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Three cases by repackage flag: mixed "1" and "0" sends only the non-"1" rows
                    // to create, all "1" offers cancel for all of them, and no "1" offers create
                    // for all of them.
                    if (re_repackage_List.contains("1")) {

                        if (re_repackage_List.contains("0")) {

                            re_BcaId_List = new ArrayList<>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                // This rebuild tests only the checkbox and the repackage flag, not
                                // won_State_List.
                                if (won_checkbox.get(i) && !won_repackage_List.get(i).equals("1")) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint1);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCheckDataInfo("create");
                                    dialog.dismiss();
                                }
                            });

                        } else {

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint3);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCheckDataInfo("cancel");
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {

                        alertText.setText(R.string.ebay_bid_wonlist_check_hint1);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setWonCheckDataInfo("create");
                                dialog.dismiss();
                            }
                        });

                    }


                }


            }
        });

        // Same flow as wonlist_check, but it splits on won_pic_List and calls
        // setWonCameraDataInfo.
        wonlist_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                re_BcaId_List = new ArrayList<>();
                re_pic_List = new ArrayList<>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i) && !won_State_List.get(i).equals("true")) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                        re_pic_List.add(won_pic_List.get(i));
                    }
                }

                if (re_BcaId_List.size() == 0) {
                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                } else {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    final TextView alertText = (TextView) dialog.findViewById(R.id.bid_cancel_alert1);
                    final RelativeLayout backLayout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    final RelativeLayout cancelLayout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Mixed "1" and "0" sends only the non-"1" rows to create, all "1" offers
                    // cancel, and no "1" offers create for the full selection.
                    if (re_pic_List.contains("1")) {

                        if (re_pic_List.contains("0")) {

                            re_BcaId_List = new ArrayList<>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                if (won_checkbox.get(i) && !won_pic_List.get(i).equals("1")) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint2);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCameraDataInfo("create");
                                    dialog.dismiss();
                                }
                            });

                        } else {

                            alertText.setText(R.string.ebay_bid_wonlist_check_hint5);
                            cancelLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setWonCameraDataInfo("cancel");
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {

                        alertText.setText(R.string.ebay_bid_wonlist_check_hint2);
                        cancelLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setWonCameraDataInfo("create");
                                dialog.dismiss();
                            }
                        });
                    }


                }


            }
        });


        initWonNavigation();

        // Order matters: clearWonData needs the old lists to tell the adapter how many rows
        // vanished, initWonData then replaces them, and the fetch fills the fresh ones.
        if (checkLogin()) {
            clearWonData();
            initWonData();
            getWonDataInfo();
            getCountDataInfo();
        }


    }


    /**
     * Builds the sort dialog. The spinner shows labels from ebay_won_order, while the value sent
     * is the entry at the same position in ebay_won_sort_order, so both arrays must keep the same
     * length and order.
     */
    private void initWonNavigation() {


        won_sort_List2 = Arrays.asList(getResources().getStringArray(R.array.ebay_won_sort_order));

        // Until the user picks another entry, the first sort value is the default.
        won_sort2 = won_sort_List2.get(0);

        won_dialog = new Dialog(EbayItemFunctionActivity.this);
        won_dialog.setContentView(R.layout.category_sort);
        won_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        won_input_spinner = (Spinner) won_dialog.findViewById(R.id.input_spinner);

        won_btn_search1 = (AppCompatButton) won_dialog.findViewById(R.id.btn_search);

        won_btn_reset1 = (TextView) won_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> WON_typeAdapter = ArrayAdapter.createFromResource(
                this, R.array.ebay_won_order,
                android.R.layout.simple_spinner_dropdown_item);
        won_input_spinner.setAdapter(WON_typeAdapter);
        won_input_spinner.setSelection(0);
        won_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes straight into won_sort_List2.
                won_sort2 = won_sort_List2.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        won_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                won_input_spinner.setSelection(0);
                // Set directly as well, so the value is right even before the spinner's selection
                // callback runs.
                won_sort2 = won_sort_List2.get(0);
            }
        });

        won_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Search restarts from page 1 with the chosen sort. The dialog closes even when
                // the login check fails.
                if (checkLogin()) {
                    clearWonData();
                    initWonData();
                    getWonDataInfo();
                }

                won_dialog.dismiss();
            }
        });

        won_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                won_dialog.show();
            }
        });
    }


    /**
     * Clears the won list in place and notifies the adapter. It does nothing when the lists are
     * still null or already empty.
     */
    private void clearWonData() {

        if (won_Title_List != null && won_Title_List.size() > 0) {

            // The count is taken before clearing because notifyItemRangeRemoved needs the old
            // size, e.g. 20 rows gives notifyItemRangeRemoved(0, 20).
            int wonMessageList_size = won_Title_List.size();
            won_Title_List.clear();
            won_Img_List.clear();
            won_BcaId_List.clear();
            won_ItemId_List.clear();
            won_PackingId_List.clear();
            won_WonPirce_List.clear();
            won_WonPirceTw_List.clear();
            won_TimeLeft_List.clear();
            won_StateMsg_List.clear();
            won_State_List.clear();
            won_pay_time_List.clear();
            won_pic_List.clear();
            won_repackage_List.clear();
            won_checkbox.clear();

            won_state_number_List.clear();


            wonlist_recyclerAdapter.notifyItemRangeRemoved(0, wonMessageList_size);

        }

    }

    /**
     * Replaces every list with a new empty instance and resets paging to page 1 with loading on.
     */
    private void initWonData() {


        won_Title_List = new ArrayList<>();
        won_Img_List = new ArrayList<>();
        won_BcaId_List = new ArrayList<>();
        won_ItemId_List = new ArrayList<>();
        won_PackingId_List = new ArrayList<>();
        won_WonPirce_List = new ArrayList<>();
        won_WonPirceTw_List = new ArrayList<>();
        won_TimeLeft_List = new ArrayList<>();
        won_StateMsg_List = new ArrayList<>();
        won_State_List = new ArrayList<>();
        won_pay_time_List = new ArrayList<>();
        won_pic_List = new ArrayList<>();
        won_repackage_List = new ArrayList<>();
        won_checkbox = new ArrayList<>();
        won_state_number_List = new ArrayList<>();


        wonlist_page = 1;
        wonlist_loading = true;
    }

    /**
     * Posts the won-list query for the current page and sort, shows a loading dialog, and hands
     * the reply to parseWonJson.
     */
    private void getWonDataInfo() {

        final TelnotorDialog dialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        dialog.show();


        StringRequest request = new StringRequest(Request.Method.POST, BID_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Won :  " + response);

                        // The login check runs on the raw reply before any parsing.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        parseWonJson(response);
                        // The loading dialog closes only after parsing. On error it just closes
                        // and the lists stay as they were.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "won");
                params.put("id", id);
                params.put("page", "" + wonlist_page);
                params.put("sortorder", "" + won_sort2);
                // The key is spelled "tokon" exactly as written here.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        final RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // Timeout 30000 ms, one retry, multiplier 1.0: the retry's timeout grows to 30000 + 30000
        // × 1.0 = 60000 ms, so a dead connection can take about 90 s to reach the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }

    //--- Won 功能 ------------------------------------------------------------------------------------------------------------------------------------
    //解析得標資料
    private void parseWonJson(String response) {
        try {
            // The argument is parsed as JSON text, not fetched. "items" is read with getString and
            // parsed again, so it is accepted either as a nested object or as a string holding
            // JSON.
            JSONObject parameterObject = new JSONObject(response);
            JSONObject itemsObject = new JSONObject(parameterObject.getString("items"));

            if (itemsObject.has("abandon")) {
                JSONArray ItemsArray = new JSONArray(itemsObject.getString("abandon"));

                // All won_* lists and won_checkbox are parallel: row i of every list describes the
                // same item. Each pass must add exactly one entry to every list, which is why
                // every optional key gets a fallback instead of being skipped.
                for (int i = 0; i < ItemsArray.length(); i++) {
                    won_Title_List.add(ItemsArray.getJSONObject(i).getString("title"));
                    won_Img_List.add(ItemsArray.getJSONObject(i).getString("img"));
                    won_BcaId_List.add(ItemsArray.getJSONObject(i).getString("bca_id"));
                    won_ItemId_List.add(ItemsArray.getJSONObject(i).getString("item_id"));
                    won_WonPirce_List.add(ItemsArray.getJSONObject(i).getString("won_price"));
                    won_WonPirceTw_List.add(ItemsArray.getJSONObject(i).getString("won_price_tw"));
                    // Abandoned rows default fill_order to "false", so they are not treated as
                    // filled orders by the "true" checks in the repackage and camera callbacks.
                    if (ItemsArray.getJSONObject(i).has("fill_order")) {
                        won_State_List.add(ItemsArray.getJSONObject(i).getString("fill_order"));
                    } else {
                        won_State_List.add("false");
                    }

                    if (ItemsArray.getJSONObject(i).has("state_long_msg")) {
                        won_StateMsg_List.add(ItemsArray.getJSONObject(i).getString("state_long_msg"));
                    } else {
                        won_StateMsg_List.add(getString(R.string.abandon));
                    }

                    if (ItemsArray.getJSONObject(i).has("packing_id")) {
                        won_PackingId_List.add(ItemsArray.getJSONObject(i).getString("packing_id"));
                    } else {
                        // A missing packing_id is stored as the text "null", not a Java null, so
                        // the list never holds null.
                        won_PackingId_List.add("null");
                    }

                    if (ItemsArray.getJSONObject(i).has("left_time")) {
                        won_TimeLeft_List.add(ItemsArray.getJSONObject(i).getString("left_time"));
                    } else {
                        won_TimeLeft_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pay_time")) {
                        won_pay_time_List.add(ItemsArray.getJSONObject(i).getString("pay_time"));
                    } else {
                        // Abandoned rows without pay_time get "-", while won rows get "0" in the
                        // same case.
                        won_pay_time_List.add("-");
                    }

                    if (ItemsArray.getJSONObject(i).has("pic")) {
                        won_pic_List.add(ItemsArray.getJSONObject(i).getString("pic"));
                    } else {
                        won_pic_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("repackage")) {
                        won_repackage_List.add(ItemsArray.getJSONObject(i).getString("repackage"));
                    } else {
                        won_repackage_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("state")) {
                        won_state_number_List.add(ItemsArray.getJSONObject(i).getString("state"));
                    } else {
                        won_state_number_List.add("0");
                    }

                    won_checkbox.add(false);
                }

                // The lists keep every page loaded so far, so this size counts all rows. It also
                // counts won rows from earlier pages, not just abandoned ones. It is only checked
                // when the response has an "abandon" key.
                if (won_BcaId_List.size() > 0) {
                    abandon_layout.setVisibility(View.VISIBLE);
                } else {
                    abandon_layout.setVisibility(View.GONE);
                }
            }

            if (itemsObject.has("won")) {
                JSONArray ItemsArray = new JSONArray(itemsObject.getString("won"));

                // Won entries are appended after abandoned ones, so abandoned rows always come
                // first within a page. Here state_long_msg and fill_order are required: a missing
                // key throws JSONException, which ends the whole parse at the catch below.
                for (int i = 0; i < ItemsArray.length(); i++) {
                    won_Title_List.add(ItemsArray.getJSONObject(i).getString("title"));
                    won_Img_List.add(ItemsArray.getJSONObject(i).getString("img"));
                    won_BcaId_List.add(ItemsArray.getJSONObject(i).getString("bca_id"));
                    won_ItemId_List.add(ItemsArray.getJSONObject(i).getString("item_id"));
                    won_WonPirce_List.add(ItemsArray.getJSONObject(i).getString("won_price"));
                    won_WonPirceTw_List.add(ItemsArray.getJSONObject(i).getString("won_price_tw"));

                    won_StateMsg_List.add(ItemsArray.getJSONObject(i).getString("state_long_msg"));
                    won_State_List.add(ItemsArray.getJSONObject(i).getString("fill_order"));

                    if (ItemsArray.getJSONObject(i).has("packing_id")) {
                        won_PackingId_List.add(ItemsArray.getJSONObject(i).getString("packing_id"));
                    } else {
                        won_PackingId_List.add("null");
                    }

                    if (ItemsArray.getJSONObject(i).has("left_time")) {
                        won_TimeLeft_List.add(ItemsArray.getJSONObject(i).getString("left_time"));
                    } else {
                        won_TimeLeft_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pay_time")) {
                        won_pay_time_List.add(ItemsArray.getJSONObject(i).getString("pay_time"));
                    } else {
                        won_pay_time_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("pic")) {
                        won_pic_List.add(ItemsArray.getJSONObject(i).getString("pic"));
                    } else {
                        won_pic_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("repackage")) {
                        won_repackage_List.add(ItemsArray.getJSONObject(i).getString("repackage"));
                    } else {
                        won_repackage_List.add("0");
                    }

                    if (ItemsArray.getJSONObject(i).has("state")) {
                        won_state_number_List.add(ItemsArray.getJSONObject(i).getString("state"));
                    } else {
                        won_state_number_List.add("0");
                    }

                    won_checkbox.add(false);
                }
            }

            // Page 1 builds the adapter and scroll listener; later pages only notify the existing
            // adapter. If no rows exist at all, nothing is bound and wonlist_loading is not reset.
            if ((won_BcaId_List.size() > 0)) {
                if (wonlist_page > 1) {
                    addWonRecyclerView();
                } else {
                    setWonRecyclerView();
                }
            }
        } catch (JSONException parameterError) {
            Log.i("telnotor_debug", "JSONException :  " + parameterError);
        }
    }

    //顯示得標資料
    private void setWonRecyclerView() {
        //使用此函數，可將 RecyclerView 裡的「項目」進行「線型排列」【直式】。
        //此為在LinearLayoutManager設定中，內定為 VERTICAL 【直式】，所以此處定義後，並無變更 預設值【直式】，
        // 僅便於閱讀與理清，所以在這裡加入程式碼。
        // 要「橫式排列」，則在LinearLayoutManager(this)內加入 "LinearLayoutManager.HORIZONTAL" 字眼
        wonlist_mLayoutManager = new LinearLayoutManager(this);
        // Each call replaces the layout manager, the adapter and the scroll listener. Only page 1
        // should reach here, otherwise the adapter would be rebuilt.
        wonlist_recyclerView.setLayoutManager(wonlist_mLayoutManager);

        wonlist_recyclerAdapter = new RecyclerViewAdapter_Won();
        wonlist_recyclerView.setAdapter(wonlist_recyclerAdapter);

        //監聽滑動
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            /**
             * @param v ：目前滑動到的View
             * @param scrollX ：目前View滑動到的X
             * @param scrollY ：目前View滑動到的Y
             * @param oldScrollX ：目前View滑動前的X
             * @param oldScrollY ：目前View滑動前的Y
             */

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The FAB visibility is updated on every scroll event, before the bottom check.
                setFabVisibility(scrollY);

                //加入 getMeasuredHeight() 為了定位滑到底部
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && wonlist_loading) {
                    wonlist_loading = false;
                    wonlist_page++;
                    getWonDataInfo();
                }
            }
        });

    }

    private void addWonRecyclerView() {
        wonlist_recyclerAdapter.notifyDataSetChanged();
        // notifyDataSetChanged already rebinds every row. This call then marks the last index, for
        // example 19 when 20 rows exist.
        wonlist_recyclerAdapter.notifyItemInserted(won_Title_List.size() - 1);
        wonlist_loading = true;
    }

    //複選後傳送重新包裝狀態
    private void setWonCheckDataInfo(String action) {
        TelnotorDialog loading = new TelnotorDialog(EbayItemFunctionActivity.this);
        loading.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, REPACKAGE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);

                        Log.i("telnotor_debug", "response Repackage :  " + response);

                        try {
                            JSONObject parameterObject = new JSONObject(response);
                            // The "error" value is parsed as its own JSON object. Its code is
                            // compared as the string "200", so a numeric 200 only matches through
                            // getString's conversion.
                            JSONObject errorObject = new JSONObject(parameterObject.getString("error"));
                            if (errorObject.getString("code").equals("200")) {
                                // Any action other than "create" or "cancel" gets no toast and no
                                // row change, even when the code is 200.
                                if (action.equals("create")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();

                                    // Success only updates rows ticked in won_checkbox. The
                                    // request body is built from re_BcaId_List, so the two must
                                    // name the same items. Rows whose fill_order is "true" are
                                    // skipped and keep their repackage flag.
                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_repackage_List.set(i, "1");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                } else if (action.equals("cancel")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint4), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_repackage_List.set(i, "0");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(EbayItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException parameterError) {
                            Log.i("telnotor_debug", "JSONException :  " + parameterError);
                        }

                        // This sits after the try/catch, so the dialog closes even when the
                        // response is not valid JSON. Network failures close it in onErrorResponse
                        // instead.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", action);
                parameters.put("id", id);
                // The server expects the key spelled "tokon". Its value comes from
                // BaseConfig.getDate() and is computed each time getParams runs.
                parameters.put("tokon", BaseConfig.getDate());

                for (int i=0; i < re_BcaId_List.size(); i++) {
                    // Items are sent as indexed keys bca_id[0], bca_id[1], and so on. The "" +
                    // concatenation turns a null entry into the text "null" rather than failing.
                    parameters.put("bca_id["+ i +"]", ""+ re_BcaId_List.get(i));
                }

                // In TEST_MODE the outgoing parameters are also handed to
                // BaseConfig.getPostManData before sending.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(REPACKAGE_URL, parameters.toString());
                }

                return parameters;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Volley's DefaultRetryPolicy with 30000 ms, 1 retry and multiplier 1.0f gives the first
        // try 30 s. The retry then gets 30000 + 30000 × 1.0 = 60 s. Because this is a POST, the
        // server may receive it twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 連線30秒 重試1次
        requestQueue.add(postRequest);
    }

    //複選後傳送Camera狀態
    private void setWonCameraDataInfo(String action) {
        TelnotorDialog loading = new TelnotorDialog(EbayItemFunctionActivity.this);
        loading.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, PIC_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This callback uses checkNeedLogin, while the repackage callback uses
                        // checkNeedLoginNewJson.
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);

                        Log.i("telnotor_debug", "response Camera :  " + response);

                        try {
                            JSONObject parameterObject = new JSONObject(response);
                            JSONObject errorObject = new JSONObject(parameterObject.getString("error"));
                            if (errorObject.getString("code").equals("200")) {
                                if (action.equals("create")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            // Same rule as repackage: only ticked rows that are
                                            // not filled orders change their pic flag, to "1" on
                                            // create and "0" on cancel.
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_pic_List.set(i, "1");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                } else if (action.equals("cancel")) {
                                    Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint6), Toast.LENGTH_LONG).show();

                                    for (int i=0; i<won_checkbox.size(); i++) {
                                        if (won_checkbox.get(i)) {
                                            if (!won_State_List.get(i).equals("true")) {
                                                won_pic_List.set(i, "0");
                                                wonlist_recyclerAdapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(EbayItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException parameterError) {
                            Log.i("telnotor_debug", "JSONException :  " + parameterError);
                        }

                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        loading.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", action);
                parameters.put("id", id);
                parameters.put("tokon", BaseConfig.getDate());

                for (int i=0; i < re_BcaId_List.size(); i++) {
                    parameters.put("bca_id["+ i +"]", ""+ re_BcaId_List.get(i));
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(PIC_URL, parameters.toString());
                }

                return parameters;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 連線30秒 重試1次
        requestQueue.add(postRequest);
    }

    //--- Lost 功能 -----------------------------------------------------------------------------------------------------------------------------------
    //物件設定
    private void initLostView(View view) {
        // Switches the menu to the Lost tab. Only layout_lost stays visible, and only the lost
        // icon uses its selected drawable with the text_watchlist colour; every other entry is
        // reset to its default icon and text_color.
        search_bar_title.setText(getString(R.string.ebay_function_title_4));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.VISIBLE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));

        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));

        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));

        imv_lost.setBackgroundResource(R.drawable.svg_times_circle_full_select);
        tv_lost.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));

        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));

        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));

        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));

        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));

        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        lost_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the enclosing NestedScrollView handles the scrolling,
        // which is what the bottom check relies on.
        lost_recyclerView.setNestedScrollingEnabled(false);
        lost_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        initLostDialog();

        // Lost data is only loaded after checkLogin passes. Data is cleared and initialised before
        // getLostDataInfo and getCountDataInfo are called.
        if (checkLogin()) {
            clearLostData();
            initLostData();
            getLostDataInfo();
            getCountDataInfo();
        }
    }

    // 開啟視窗，設定排序
    private void initLostDialog() {
        lost_sort_List = Arrays.asList(getResources().getStringArray(
                R.array.ebay_lost_sort_order));
        lost_sort = lost_sort_List.get(0);

        lost_dialog = new Dialog(this);
        lost_dialog.setContentView(R.layout.category_sort);
        lost_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        lost_input_spinner = (Spinner) lost_dialog
                .findViewById(R.id.input_spinner);
        lost_btn_search1 = (AppCompatButton) lost_dialog
                .findViewById(R.id.btn_search);
        lost_btn_reset1 = (TextView) lost_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> arrayAdapter1 = ArrayAdapter
                .createFromResource(this, R.array.ebay_lost_order,
                        android.R.layout.simple_spinner_dropdown_item);
        lost_input_spinner.setAdapter(arrayAdapter1);
        lost_input_spinner.setSelection(0);
        lost_input_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position indexes the sort-value array, so ebay_lost_order
                        // and ebay_lost_sort_order must have the same length and order.
                        lost_sort = lost_sort_List.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // 重設
        lost_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lost_sort is set here as well, because selecting the position already shown does
                // not call onItemSelected.
                lost_input_spinner.setSelection(0);
                lost_sort = lost_sort_List.get(0);
            }
        });

        // 送出
        lost_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are cleared and announced to the adapter before the lists are replaced
                // and paging restarts at page 1. The dialog closes whether or not the search runs.
                if (checkLogin()) {
                    clearLostData();
                    initLostData();
                    getLostDataInfo();
                }
                lost_dialog.dismiss();
            }
        });

        // lost_sort_layout must be assigned before this method runs.
        lost_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lost_dialog.show();
            }
        });
    }

    private void clearLostData() {
        // Skips the clear when the lists have not been created yet or are already empty. The count
        // is taken before clearing so the removal notice covers every old row.
        if (null != lost_title_List && lost_title_List.size() > 0) {
            int tatal = lost_title_List.size();
            lost_img_List.clear();
            lost_msg_List.clear();
            lost_bca_id_List.clear();
            lost_price_List.clear();
            lost_my_List.clear();
            lost_title_List.clear();
            lost_endtime_List.clear();
            lost_item_id_List.clear();
            lost_seller_List.clear();
            lost_recyclerAdapter.notifyItemRangeRemoved(0, tatal);
        }
    }

    // 初始化資料
    private void initLostData() {
        lost_img_List = new ArrayList<>();
        lost_msg_List = new ArrayList<>();
        lost_bca_id_List = new ArrayList<>();
        lost_price_List = new ArrayList<>();
        lost_my_List = new ArrayList<>();
        lost_title_List = new ArrayList<>();
        lost_endtime_List = new ArrayList<>();
        lost_item_id_List = new ArrayList<>();
        lost_seller_List = new ArrayList<>();

        lost_page = 1;
        lost_loading = true;
    }

    // 以volley取得資料
    private void getLostDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Lost :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseLostJson(response);
                // parseLostJson catches its own JSON errors, so this dismiss is always reached
                // after a response.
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
                params.put("action", "lost");
                params.put("id", id);
                params.put("sortorder", lost_sort);
                params.put("page", lost_page + "");
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };
        RequestQueue mQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout with one retry and a backoff multiplier of 1.0, so up to two attempts of 30
        // s each.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(request);
    }
    // 解讀json
    private void parseLostJson(String json) {
        try {
            JSONObject object = new JSONObject(json);

            // "items" is read as a string and then parsed as an array. A missing key or bad JSON
            // jumps to the catch, and rows added before the failure stay in the lists.
            JSONArray jArray_items = new JSONArray((object.getString("items")));
            // The nine lists grow together, one entry per item. The same index in each list
            // describes the same row.
            for (int i1 = 0; i1 < jArray_items.length(); i1++) {
                lost_img_List.add(jArray_items.getJSONObject(i1)
                        .getString("img"));
                lost_bca_id_List.add(jArray_items.getJSONObject(i1)
                        .getString("bca_id"));
                lost_title_List.add(jArray_items.getJSONObject(i1)
                        .getString("title"));
                lost_endtime_List.add(jArray_items.getJSONObject(i1)
                        .getString("endtime"));
                lost_item_id_List.add(jArray_items.getJSONObject(i1)
                        .getString("item_id"));
                lost_msg_List.add(jArray_items.getJSONObject(i1)
                        .getString("state_long_msg"));
                lost_seller_List.add(jArray_items.getJSONObject(i1)
                        .getString("seller"));

                // The string "null" stands for a JSON null here and is stored as an empty string
                // so the row shows blank. The same applies to maxbid below.
                if (jArray_items.getJSONObject(i1).getString("currentprice").equals("null")) {
                    lost_price_List.add("");
                } else {
                    lost_price_List.add(jArray_items.getJSONObject(i1).getString("currentprice"));
                }
                if (jArray_items.getJSONObject(i1).getString("maxbid").equals("null")) {
                    lost_my_List.add("");
                } else {
                    lost_my_List.add(jArray_items.getJSONObject(i1).getString("maxbid"));
                }
            }

            // An empty page leaves the list and the paging flag as they are. Page 1 builds a new
            // adapter, and later pages only announce the rows appended to the existing lists.
            if (jArray_items.length() > 0) {
                if (lost_page > 1) {
                    addLostRecyclerView();
                } else {
                    setLostRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    // 設定recyclerview
    private void setLostRecyclerView() {
        lost_mLayoutManager = new LinearLayoutManager(this);
        lost_recyclerView.setLayoutManager(lost_mLayoutManager);

        lost_recyclerAdapter = new RecyclerViewAdapter_Lost();
        lost_recyclerView.setAdapter(lost_recyclerAdapter);


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                setFabVisibility(scrollY);
                // 滑動到最後，開始動作
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The flag lets only one page request run at a time. It is set back to true
                    // only in addLostRecyclerView, so paging stops once a later page returns no
                    // items or its request fails.
                    if (lost_loading) {
                        lost_loading = false;
                        lost_page++;
                        getLostDataInfo();
                    }
                }
            }
        });
    }

    private void addLostRecyclerView() {
        // Redraws the list with the appended rows and reopens paging for the next time the list
        // reaches the bottom.
        lost_recyclerAdapter.notifyDataSetChanged();
        lost_loading = true;
    }

    private void deleteLostRecyclerView() {
        lost_recyclerAdapter.notifyDataSetChanged();
    }


    private void setDeleteLostDataInfo(final String bca_id, final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Lost de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject object = new JSONObject(response);
                    String error_code = object.getString("error_code");
                    // Rows are dropped only when error_code is "0". The same position is removed
                    // from all nine lists so the rows stay aligned.
                    if (error_code.equals("0")) {
                        lost_img_List.remove(position);
                        lost_bca_id_List.remove(position);
                        lost_msg_List.remove(position);
                        lost_price_List.remove(position);
                        lost_my_List.remove(position);
                        lost_title_List.remove(position);
                        lost_endtime_List.remove(position);
                        lost_item_id_List.remove(position);
                        lost_seller_List.remove(position);

                        // Redraws every row, because each row after the removed one moves up one
                        // position.
                        deleteLostRecyclerView();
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
                params.put("action", "lost_del");
                params.put("id", id);
                params.put("bca_id", bca_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };
        RequestQueue mQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(request);
    }

    /**
     * Highlights the "done" tab, hides every other panel, wires the now/history toggle and the
     * search box, and loads the first page only when logged in.
     */
    private void initDoneView(View view) {
        search_bar_title.setText(getString(R.string.ebay_function_title_8));
        layout_watchlist_over.setVisibility(LinearLayout.GONE);
        layout_watchlist.setVisibility(LinearLayout.GONE);
        layout_watchlist_all.setVisibility(LinearLayout.GONE);
        layout_bid.setVisibility(LinearLayout.GONE);
        layout_won.setVisibility(LinearLayout.GONE);
        layout_lost.setVisibility(LinearLayout.GONE);
        layout_done.setVisibility(LinearLayout.VISIBLE);
        layout_history.setVisibility(LinearLayout.GONE);
        layout_qna.setVisibility(LinearLayout.GONE);
        layout_compare.setVisibility(LinearLayout.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard_full_select);
        tv_done.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));
        layout_category.setVisibility(LinearLayout.GONE);
        layout_keyword.setVisibility(LinearLayout.GONE);
        layout_seller.setVisibility(LinearLayout.GONE);
        layout_blocklist.setVisibility(LinearLayout.GONE);
        function_category.setBackgroundResource(R.color.white);
        function_keyword.setBackgroundResource(R.color.white);
        function_seller.setBackgroundResource(R.color.white);
        function_blocklist.setBackgroundResource(R.color.white);

        wondone_recyclerView = view.findViewById(R.id.recyclerView);
        wondone_recyclerView.setNestedScrollingEnabled(false);
        done_sort_layout = view.findViewById(R.id.done_sort_layout);
        done_count_tv = view.findViewById(R.id.done_count_tv);
        done_count_tv.setVisibility(View.GONE);
        done_now = view.findViewById(R.id.done_now);
        done_history = view.findViewById(R.id.done_history);
        done_search = view.findViewById(R.id.done_search);
        done_search.setText("");
        done_search_layout = view.findViewById(R.id.done_search_layout);
        done_search_clear = view.findViewById(R.id.done_search_clear);
        no_result = view.findViewById(R.id.no_result);
        no_result_tv = view.findViewById(R.id.no_result_tv);
        done_search_bar = view.findViewById(R.id.linearLayout);

        // Acts only when switching away from history, so tapping the tab that is already active
        // does not reload.
        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkLogin()) {
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "won_done";
                        done_search.setText("");
                        done_search_bar.setVisibility(View.VISIBLE);
                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);
                        done_sort_layout.setVisibility(View.VISIBLE);
                        // Must run before initDoneData: it reads the size of the current lists to
                        // tell the adapter how many rows went away. Once initDoneData has run the
                        // lists are empty, and that notification would be skipped.
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });

        // The history view has no search or sort, so both are hidden and any typed keyword is
        // dropped.
        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_search.setText("");
                        done_search_bar.setVisibility(View.GONE);
                        done_count_tv.setVisibility(View.GONE);
                        done_now.setTypeface(Typeface.DEFAULT);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left7);
                        done_history.setTypeface(Typeface.DEFAULT_BOLD);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right8);
                        done_sort_layout.setVisibility(View.GONE);
                        clearDoneData();
                        initDoneData();
                        getHistoryDoneDataInfo();
                    }
                }
            }
        });


        // Must come after done_sort_layout is looked up, because initDoneDialog attaches a click
        // listener to it. It also sets the default done_sort before the first load below.
        initDoneDialog();

        // isHistoryData survives between calls, so the tab chosen last is reloaded. The count is
        // fetched only when logged in.
        if (checkLogin()) {
            if (isHistoryData) {
                done_search_bar.setVisibility(View.GONE);
                done_count_tv.setVisibility(View.GONE);
                clearDoneData();
                initDoneData();
                getHistoryDoneDataInfo();
            } else {
                done_search_bar.setVisibility(View.VISIBLE);
                done_action = "won_done";
                clearDoneData();//清空資料
                initDoneData();//初始化
                getDoneDataInfo();
            }

            getCountDataInfo();
        }
        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_search.setText("");
            }
        });
        // The clear button shows only while the box has focus and holds text.
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    done_search_clear.setVisibility(View.GONE);
                } else {
                    if (!done_search.getText().toString().equals("")) {
                        done_search_clear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // This runs on every setText too, so code that sets text and wants the clear button hidden
        // must hide it afterwards.
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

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
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    done_search.clearFocus();//關閉游標
                    // An empty keyword in the history view only resets the keyword and does not
                    // reload.
                    if (done_search.getText().toString().equals("")) {
                        // 字串為空白
                        done_search_keyword = "";
                        if (!isHistoryData){
                            done_action = "won_done";
                            clearDoneData();
                            initDoneData();
                            getDoneDataInfo();
                        }
                    } else {
                        // Keywords are capped at 64 characters; a 70-character entry is cut to its
                        // first 64.
                        if (done_search.getText().toString().length() > 64) {
                            // 截斷字串至64字
                            String keyword = done_search.getText().toString();
                            done_search.setText(keyword.substring(0, 64));
                            done_search.clearFocus();
                            // Comes after setText because the text watcher has just made the
                            // button visible again.
                            done_search_clear.setVisibility(View.GONE);
                        }
                        // Read after truncation, so the stored keyword is at most 64 characters.
                        done_search_keyword = done_search.getText().toString();
                        done_action = "won_done_search";
                        clearDoneData();
                        initDoneData();
                        // The lists are already cleared here, so a rejected keyword leaves an
                        // empty list with the no-result view shown.
                        if (keywordCanSearch(done_search_keyword)) {
                            // 字串不為空白
                            // 進行搜尋
                            getDoneDataInfo();
                        } else {
                            // 顯示搜尋字串不合規定
                            no_result.setVisibility(RelativeLayout.VISIBLE);
                        }
                    }
                }
                // Not consumed, so the default handling of the editor action still runs.
                return false;
            }
        });
    }

    private void initDoneDialog() {
        // Index i here must match index i of R.array.ebay_done_order shown in the spinner. Both
        // arrays need the same length and order, and the default is index 1 in both.
        done_sort_List = Arrays.asList(getResources().getStringArray(R.array.ebay_done_sort_order));
        done_sort = done_sort_List.get(1);

        done_dialog = new Dialog(this);
        done_dialog.setContentView(R.layout.category_sort);
        // A transparent window background lets the dialog layout's own background show instead of
        // the default window frame.
        done_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        done_input_spinner = done_dialog.findViewById(R.id.input_spinner);
        done_btn_search1 = done_dialog.findViewById(R.id.btn_search);
        done_btn_reset1 = done_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.ebay_done_order, android.R.layout.simple_spinner_dropdown_item);
        done_input_spinner.setAdapter(adapter);
        done_input_spinner.setSelection(1);
        done_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                done_sort = done_sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Reset only restores the default choice; it neither reloads nor closes the dialog.
        done_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_input_spinner.setSelection(1);
                done_sort = done_sort_List.get(1);
            }
        });
        // In the history view, or when not logged in, nothing reloads, but the dialog still
        // closes.
        done_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        clearDoneData();
                        initDoneData();
                        if (done_action.equals("won_done_search")) {
                            // Puts back the last submitted keyword and discards unsubmitted edits
                            // in the box. The clear button is hidden after setText for the same
                            // reason as above.
                            done_search.setText(done_search_keyword);
                            done_search.clearFocus();
                            done_search_clear.setVisibility(View.GONE);
                            if (keywordCanSearch(done_search_keyword)) {
                                // 字串不為空白
                                // 進行搜尋
                                getDoneDataInfo();
                            } else {
                                // 顯示搜尋字串不合規定
                                no_result.setVisibility(RelativeLayout.VISIBLE);
                            }
                        } else {
                            done_search.setText("");
                            getDoneDataInfo();
                        }
                    }
                }
                done_dialog.dismiss();
            }
        });

        done_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done_dialog.show();
            }
        });
    }

    /**
     * Does nothing while the lists are null (before the first initDoneData) or empty. Otherwise
     * the adapter must already exist.
     */
    private void clearDoneData() {
        if (wondone_Title_List != null && wondone_Title_List.size() > 0) {
            int size = wondone_Title_List.size();
            wondone_Title_List.clear();
            wondone_SellerId_List.clear();
            wondone_Img_List.clear();
            wondone_BcaId_List.clear();
            wondone_ItemId_List.clear();
            wondone_PackingId_List.clear();
            wondone_WonPirce_List.clear();
            wondone_WonPirceTw_List.clear();
            wondone_WonTime_List.clear();
            wondone_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Replaces the lists with new instances, restarts paging at page 1 and hides the no-result
     * view.
     */
    private void initDoneData() {
        wondone_Title_List = new ArrayList<>();
        wondone_SellerId_List = new ArrayList<>();
        wondone_Img_List = new ArrayList<>();
        wondone_BcaId_List = new ArrayList<>();
        wondone_ItemId_List = new ArrayList<>();
        wondone_PackingId_List = new ArrayList<>();
        wondone_WonPirce_List = new ArrayList<>();
        wondone_WonPirceTw_List = new ArrayList<>();
        wondone_WonTime_List = new ArrayList<>();
        wondone_page = 1;
        wondone_loading = true;
        no_result.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Posts action getOrderList with a JSON data field holding page and id. The progress dialog is
     * dismissed on both success and error.
     */
    private void getHistoryDoneDataInfo(){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DONELIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Done :  " + response);
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                parseHistoryDoneJson(response);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "getOrderList");
                map.put("token", BaseConfig.getDate());
                try {
                    JSONObject original = new JSONObject();
                    // getParams runs when Volley sends the request, so it uses wondone_page as it
                    // is at send time.
                    original.put("page", wondone_page);
                    // org.json removes a key put with a null value, so a null id leaves "id" out
                    // of data.
                    original.put("id", id);
                    map.put("data", original.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL);
                    Log.i("telnotor_debug", "params:" + map);
                }
                return map;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects details → code and data → items. Each level is read with getString and parsed again,
     * so it accepts both nested objects and JSON-encoded strings.
     */
    private void parseHistoryDoneJson(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            if (jsonObj.has("details")) {
                JSONObject details = new JSONObject(jsonObj.getString("details"));

                String code = details.getString("code");
                // Compared as text, so a numeric 200 also matches once it passes through
                // getString.
                if (code.equals("200")) {

                    JSONObject data = new JSONObject(details.getString("data"));
                    JSONArray items = new JSONArray(data.getString("items"));

                    for (int i = 0; i < items.length(); i++) {
                        wondone_Title_List.add(items.getJSONObject(i).getString("itemTitle"));
                        wondone_SellerId_List.add(items.getJSONObject(i).getString("itemSellerID"));
                        wondone_Img_List.add(items.getJSONObject(i).getString("itemImg"));
                        wondone_BcaId_List.add(items.getJSONObject(i).getString("itemOrderID"));
                        wondone_ItemId_List.add(items.getJSONObject(i).getString("itemID"));
                        wondone_PackingId_List.add(items.getJSONObject(i).getString("itemOrderIDEncode"));
                        wondone_WonPirce_List.add(items.getJSONObject(i).getString("itemPriceUSD"));
                        wondone_WonPirceTw_List.add(items.getJSONObject(i).getString("itemPriceTWD"));
                        wondone_WonTime_List.add(items.getJSONObject(i).getString("itemWonTime"));
                    }

                    // An empty page changes nothing on screen. A later page is appended, and page
                    // 1 builds the list fresh.
                    if (items.length() > 0) {
                        if (wondone_page > 1) {
                            addDoneRecyclerView();
                        } else {
                            setDoneRecyclerView();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the list keeps whatever rows it already had.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void getDoneDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Done :  " + response);

                // A keyword search uses the cancellable login check. The response is still parsed
                // after either check.
                if (done_action.equals("won_done_search")) {
                    BaseConfig.checkNeedLoginCancellable(EbayItemFunctionActivity.this, response);
                } else {
                    BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                }

                parseDoneJson(response);
                // The dialog is dismissed on both the success and error paths.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the request body. The fields below are read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", done_action);
                params.put("id", id);
                params.put("page", "" + wondone_page);
                // If done_sort was never set, string concatenation sends the text "null".
                params.put("sort", "" + done_sort);
                params.put("tokon", BaseConfig.getDate());
                // The keyword is sent only for the search action.
                if (done_action.equals("won_done_search")) params.put("keyword", done_search_keyword);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // A 30000 ms timeout with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    private void parseDoneJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            if (json.has("PageList")) {
                // PageList is read as a string and parsed again, so it may arrive either as a
                // nested object or as a JSON-encoded string.
                JSONObject PageList = new JSONObject(json.getString("PageList"));
                done_count_tv.setVisibility(View.VISIBLE);
                // Shows a range and a total, e.g. "1~20件 / 57件" for PageFirstPosition 1,
                // ItemEndPosition 20 and ItemCount 57.
                done_count_tv.setText(PageList.getString("PageFirstPosition") + "~" + PageList.getString("ItemEndPosition") + "件" + " / " + PageList.getString("ItemCount") + "件");
                // The empty-result panel is shown only for a keyword search with a count of "0".
                // Nothing here hides it again.
                if (PageList.getString("ItemCount").equals("0") && done_action.equals("won_done_search")) {
                    no_result.setVisibility(View.VISIBLE);
                }
            } else {
                done_count_tv.setVisibility(View.GONE);
            }

            JSONArray itemArray = new JSONArray(json.getString("items"));

            // The nine lists are index-aligned: position i in each one describes the same item, so
            // every item appends to all of them in the same order.
            for (int i = 0; i < itemArray.length(); i++) {
                wondone_Title_List.add(itemArray.getJSONObject(i).getString("title"));
                wondone_SellerId_List.add(itemArray.getJSONObject(i).getString("seller"));
                wondone_Img_List.add(itemArray.getJSONObject(i).getString("img"));
                wondone_BcaId_List.add(itemArray.getJSONObject(i).getString("bca_id"));
                wondone_ItemId_List.add(itemArray.getJSONObject(i).getString("item_id"));
                wondone_PackingId_List.add(itemArray.getJSONObject(i).getString("packing_id"));
                wondone_WonPirce_List.add(itemArray.getJSONObject(i).getString("won_price"));
                wondone_WonPirceTw_List.add(itemArray.getJSONObject(i).getString("won_price_tw"));
                wondone_WonTime_List.add(itemArray.getJSONObject(i).getString("won_time"));
            }

            // An empty page changes no view, and on page 2+ it also leaves wondone_loading false.
            if (itemArray.length() > 0) {
                // Page 1 builds the adapter and the paging listener, and later pages only notify
                // the existing adapter.
                if (wondone_page > 1) {
                    addDoneRecyclerView();
                } else {
                    setDoneRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setDoneRecyclerView() {
        wondone_mLayoutManager = new LinearLayoutManager(this);
        wondone_recyclerView.setLayoutManager(wondone_mLayoutManager);
        wondone_recyclerAdapter = new RecyclerViewAdapter_Done();
        wondone_recyclerView.setAdapter(wondone_recyclerAdapter);

        //監聽捲動到最底部會有動畫顯示下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires only when the scroll sits exactly at the bottom, that is, child height
                // minus viewport height. For example, 3000 - 1800 fires at scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // This flag allows one page request at a time. It is re-armed only in
                    // addDoneRecyclerView, so a later page that returns no items, or a failed
                    // request, leaves it false and stops further paging.
                    if (wondone_loading) {
                        wondone_loading = false;
                        wondone_page = wondone_page + 1;
                        // The same done list pages through either the history-done or the plain
                        // done request, depending on which source filled it.
                        if (isHistoryData) {
                            getHistoryDoneDataInfo();
                        } else {
                            getDoneDataInfo();
                        }
                    }
                }
            }
        });
    }

    /**
     * Called for page 2 and later, after parseDoneJson has already appended the new rows to the
     * lists. Re-arming wondone_loading lets the next bottom-of-scroll fetch another page.
     */
    private void addDoneRecyclerView() {
        wondone_recyclerAdapter.notifyDataSetChanged();
        wondone_loading = true;
    }

    /**
     * The length test counts whitespace, and the trim test then rejects all-blank input. "  "
     * fails and " a" passes. Both outcomes also set the no-result message text.
     */
    private Boolean keywordCanSearch(String keyword) {
        if(keyword.length() >=2 ){
            if (!keyword.trim().equals("")) {
                no_result_tv.setText("查無相符資料");
                return true;
            } else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
            }
        } else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
        }
        return false;
    }

    /**
     * Shows only the history panel and marks only the history tab as selected, with the
     * full_select icon and the text_watchlist color. Every other tab is reset to its plain icon
     * and text_color.
     */
    private void initHistoryView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_7));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.VISIBLE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt_full_select);
        tv_history.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // The view is looked up inside v. The QnA view uses the same R.id.recyclerView id.
        history_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        history_recyclerView.setNestedScrollingEnabled(false);
        history_linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
        history_linearLayout.setVisibility(View.GONE);

        if (checkLogin()) {
            // Order matters: clearHistoryData works on the old lists and adapter before
            // initHistoryData replaces them with new empty lists and resets paging.
            clearHistoryData();
            initHistoryData();
            getHistoryDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The lists are null before the first visit, hence the null check. A non-empty list implies
     * the adapter exists, because page 1 with items always creates it.
     */
    private void clearHistoryData() {
        if (history_ItemTitle_List != null && history_ItemTitle_List.size() > 0) {
            // The old size is kept before clearing so the adapter can be told how many rows were
            // removed.
            int loop_size = history_ItemTitle_List.size();

            history_ItemTitle_List.clear();
            history_Abstract_List.clear();
            history_DateTime_List.clear();
            history_ItemId_List.clear();
            history_MaxBid_List.clear();

            history_recyclerAdapter.notifyItemRangeRemoved(0, loop_size);
        }
    }

    /**
     * Restarts paging at page 1 with loading allowed.
     */
    private void initHistoryData() {
        history_ItemTitle_List = new ArrayList<>();
        history_Abstract_List = new ArrayList<>();
        history_DateTime_List = new ArrayList<>();
        history_ItemId_List = new ArrayList<>();
        history_MaxBid_List = new ArrayList<>();
        history_page = 1;
        history_loading = true;
    }

    /**
     * The request reads history_page when Volley builds the body, so the page number must be set
     * before the request is sent.
     */
    private void getHistoryDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response History :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseHistoryJson(response);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "bid_history");
                params.put("id", id);
                params.put("page", "" + history_page);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }

    private void parseHistoryJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray itemArray = new JSONArray(json.getString("items"));

            for (int i = 0; i < itemArray.length(); i++) {
                history_ItemTitle_List.add(itemArray.getJSONObject(i).getString("title"));
                history_Abstract_List.add(itemArray.getJSONObject(i).getString("abstract"));
                history_DateTime_List.add(itemArray.getJSONObject(i).getString("datetime"));
                history_ItemId_List.add(itemArray.getJSONObject(i).getString("item_id"));
                history_MaxBid_List.add(itemArray.getJSONObject(i).getString("maxbid"));
            }

            // As with the done list, an empty page leaves history_loading false and ends paging.
            if (itemArray.length() > 0) {
                if (history_page > 1) {
                    addHistoryRecyclerView();
                } else {
                    setHistoryRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Replaces whatever scroll listener is currently set, so only history pages load while this
     * tab is shown.
     */
    private void setHistoryRecyclerView() {
        history_mLayoutManager = new LinearLayoutManager(this);
        history_recyclerView.setLayoutManager(history_mLayoutManager);
        history_recyclerAdapter = new RecyclerViewAdapter_His();
        history_recyclerView.setAdapter(history_recyclerAdapter);

        //監聽捲動到最底部會有動畫顯示下一頁
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires at the exact bottom position, gated by history_loading so one bottom hit
                // sends only one request.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (history_loading) {
                        history_loading = false;
                        history_page = history_page + 1;
                        getHistoryDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Runs after the new rows are appended, then re-arms paging for the next page.
     */
    private void addHistoryRecyclerView() {
        history_recyclerAdapter.notifyDataSetChanged();
        history_loading = true;
    }

    private void initQnaView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_6));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.VISIBLE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments_full_select);
        tv_qna.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));

        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));

        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // The QnA list is not paged, so nested scrolling is turned off and the outer
        // NestedScrollView does the scrolling.
        qna_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        qna_recyclerView.setNestedScrollingEnabled(false);

        // 捲動時只更新浮動按鈕的顯示
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // Data is cleared, reset and fetched only for a logged-in user. Otherwise the previous
        // lists stay as they are.
        if (checkLogin()) {
            clearQnaData();
            initQnaData();
            getQnaDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Same rule as clearHistoryData: the size is captured before the index-aligned QnA lists are
     * cleared together.
     */
    private void clearQnaData() {
        if (qna_itemIdInfo != null && qna_itemIdInfo.size() > 0) {
            int loop_size = qna_itemIdInfo.size();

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

            qna_recyclerAdapter.notifyItemRangeRemoved(0, loop_size);
        }
    }

    private void initQnaData(){
        this.qna_itemIdInfo = new ArrayList<>();
        this.qna_titleInfo = new ArrayList<>();
        this.qna_imgInfo = new ArrayList<>();
        this.qna_addTimeInfo = new ArrayList<>();
        this.qna_replyTimeInfo = new ArrayList<>();
        this.qna_addCnQnaInfo = new ArrayList<>();
        this.qna_addJpQnaInfo = new ArrayList<>();
        this.qna_replyCnQnaInfo = new ArrayList<>();
        this.qna_replyJpQnaInfo = new ArrayList<>();
        this.qna_is_deleted = new ArrayList<>();
        this.qna_delete_time = new ArrayList<>();
        this.qna_evaluationInfo = new ArrayList<>();
        this.qna_evaluation_trueInfo = new ArrayList<>();
        this.qna_msg_idInfo = new ArrayList<>();
        // Going back to page 1 with loading enabled lets the scroll listener fetch page 2 once the
        // first page has filled the view.
        this.qna_page = 1;
        this.qna_loading = true;
        // The view returns to the top so that a previous scroll position at the bottom does not
        // fire the next-page load at once.
        nestedScrollView.scrollTo(0,0);
    }
    private void getQnaDataInfo() {
        // 產生一個Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                // The login check runs first, but parsing still follows whatever it does.
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                parseQnaJson(response);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", qna_page+ "");
                // Keys are sent exactly as written. This endpoint uses "tokon", while the compare
                // endpoint uses "token".
                params.put("tokon", BaseConfig.getDate());
                params.put("action","all_qna");
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // Thirty-second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void setQnaRecyclerView() {
        this.qna_mLayoutManager = new LinearLayoutManager(this);
        this.qna_recyclerView.setLayoutManager(qna_mLayoutManager);
        this.qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
        this.qna_recyclerView.setAdapter(qna_recyclerAdapter);
        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Bottom detection uses exact equality: with a content height of 2400 and a
                // viewport of 800, the next page loads only when scrollY is exactly 1600.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //滑到底部，載入下一頁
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
    private void parseQnaJson(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "qna" is read as a string and parsed again, so this works whether the server sends
            // an array or a JSON-encoded string of one.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("qna"));
            // Each row appends exactly one entry to every qna_* list, and the lists are read by
            // index. Any new field must be added here for every row, or the positions drift apart.
            for (int i = 0; i < jsonArray.length(); ++i) {
                qna_itemIdInfo.add(jsonArray.getJSONObject(i).getString("item_id"));
                qna_titleInfo.add(jsonArray.getJSONObject(i).getString("title"));
                qna_addTimeInfo.add(jsonArray.getJSONObject(i).getString("query_time_cn"));
                if(jsonArray.getJSONObject(i).getString("img").contains("http"))
                    qna_imgInfo.add(jsonArray.getJSONObject(i).getString("img"));
                else qna_imgInfo.add("https://"+jsonArray.getJSONObject(i).getString("img"));
                // getString returns the text "null" for a JSON null, so unanswered questions are
                // stored as "" rather than the word null.
                if(jsonArray.getJSONObject(i).getString("reply_time_en").equals("null"))
                    qna_replyTimeInfo.add("");
                else qna_replyTimeInfo.add(jsonArray.getJSONObject(i).getString("reply_time_en"));
                qna_is_deleted.add(jsonArray.getJSONObject(i).getString("is_deleted"));
                qna_delete_time.add(jsonArray.getJSONObject(i).getString("delete_time"));
                qna_addCnQnaInfo.add(jsonArray.getJSONObject(i).getString("query_str_cn"));
                qna_addJpQnaInfo.add(jsonArray.getJSONObject(i).getString("query_str_en"));
                if(jsonArray.getJSONObject(i).getString("reply_str_cn").equals("null"))
                    qna_replyCnQnaInfo.add("");
                else qna_replyCnQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_str_cn"));
                if(jsonArray.getJSONObject(i).getString("reply_str_en").equals("null"))
                    qna_replyJpQnaInfo.add("");
                else qna_replyJpQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_str_en"));
                qna_evaluationInfo.add(jsonArray.getJSONObject(i).getString("evaluation"));
                qna_evaluation_trueInfo.add(jsonArray.getJSONObject(i).getString("evaluation_true"));
                qna_msg_idInfo.add(jsonArray.getJSONObject(i).getString("sn"));
            }
            // The first page creates the layout manager, adapter and scroll listener; later pages
            // only notify the existing adapter. An empty response leaves the view as it was.
            if(jsonArray.length()>0){
                if(qna_page>1)addQnaRecyclerView();
                else setQnaRecyclerView();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
    private void cancelQnaDateInfo(String sn){
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "error" is itself a JSON object encoded as a string. Success is the string
                    // "200", which reloads the QnA tab; any other code shows the server's message.
                    JSONObject error = new JSONObject(jsonObject.getString("error"));
                    if(error.getString("code").equals("200"))
                        initQnaView(layout_qna);
                    else{
                        Toast.makeText(EbayItemFunctionActivity.this, error.getString("message")
                                , Toast.LENGTH_SHORT).show();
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
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", sn);
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void initCompareView(View v){
        search_bar_title.setText(getString(R.string.ebay_function_title_5));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_select);
        tv_compare.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        // These views are looked up inside v, the compare layout, not the whole activity.
        this.compare_recyclerView = v.findViewById(R.id.recyclerView);
        this.compare_recyclerView.setNestedScrollingEnabled(false);
        this.compare_sort_layout = v.findViewById(R.id.compare_sort_layout);
        // 排序對話框
        this.compare_dialog = new Dialog(this);
        this.compare_dialog.setContentView(R.layout.category_sort);
        // A transparent window background shows only the layout's own drawing, without the default
        // dialog frame.
        this.compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.compare_input_spinner = compare_dialog.findViewById(R.id.input_spinner);
        this.compare_btn_search1 = compare_dialog.findViewById(R.id.btn_search);
        this.compare_btn_reset1 = compare_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.compare_order_new,
                android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter);
        // Each time the view opens it starts from the first sort option, both in the spinner and
        // in compare_sort.
        compare_input_spinner.setSelection(0);
        // Spinner labels (compare_order_new) and sort values (compare_sort_order_new) are matched
        // by position, so both arrays need the same length and order.
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);
        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
                compare_sort = compare_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compare_input_spinner.setSelection(0);
                // Reset changes only the choice in the dialog. The list reloads only when search
                // is pressed.
                compare_sort = compare_sort_List.get(0);
            }
        });
        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                // The dialog closes whether or not the user is logged in; a new search runs only
                // when checkLogin passes.
                compare_dialog.dismiss();
            }
        });
        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compare_dialog.show();
            }
        });
        // This replaces the QnA listener, since a NestedScrollView keeps only one. The compare
        // view therefore does not load more pages on scroll.
        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        if (checkLogin()) {
            // clearCompareData must run before initCompareData. It clears the old lists and tells
            // the adapter how many rows went away; swapping the order would clear the new empty
            // lists and leave the adapter counting stale rows.
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            // Counts are fetched only when the view is opened, not when a sort is applied from the
            // dialog.
            getCountDataInfo();
        }
    }
    private void clearCompareData(){
        // Skipped on first entry, when the lists are still null, and when nothing was loaded, so
        // the adapter is only notified for rows it actually shows.
        if(this.compare_title_List!=null&&this.compare_title_List.size()>0){
            // The size is taken before clearing, because notifyItemRangeRemoved needs the old
            // count, e.g. 20 rows removed from position 0.
            int size = this.compare_title_List.size();
            this.compare_img_List.clear();
            this.compare_item_id_List.clear();
            this.compare_price_List.clear();
            this.compare_tw_price_List.clear();
            this.compare_buy_List.clear();
            this.compare_tw_buy_List.clear();
            this.compare_bid_List.clear();
            this.compare_title_List.clear();
            this.compare_to_end_List.clear();
            this.compare_endtime_List.clear();
            this.CompareId_List.clear();
            this.compare_bGoingToEnd_List.clear();
            this.compare_Memo_List.clear();
            compare_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    private void initCompareData(){
        this.compare_img_List = new ArrayList<>();
        this.compare_item_id_List = new ArrayList<>();
        this.compare_price_List = new ArrayList<>();
        this.compare_tw_price_List = new ArrayList<>();
        this.compare_buy_List = new ArrayList<>();
        this.compare_tw_buy_List = new ArrayList<>();
        this.compare_bid_List = new ArrayList<>();
        this.compare_title_List = new ArrayList<>();
        this.compare_to_end_List = new ArrayList<>();
        this.compare_endtime_List = new ArrayList<>();
        this.CompareId_List = new ArrayList<>();
        this.compare_bGoingToEnd_List = new ArrayList<>();
        this.compare_Memo_List = new ArrayList<>();
        this.compare_page = 1;
        this.compare_loading = true;
    }

    private void getCompareDataInfo() {
        // 產生一個Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();
        // 建立一個stringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Processing :  " + response);
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                parseCompareProcessingJson(response);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            //攜帶參數
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getCompareList");
                params.put("token", BaseConfig.getDate());
                // This endpoint takes its arguments as one JSON string in "data". If building it
                // fails, "data" is left out and only action and token are sent.
                JSONObject request = new JSONObject();
                try {
                    // The page is sent as a string, e.g. "2", not a number.
                    request.put("page", "" + compare_page);
                    request.put("id", id);
                    request.put("branchEbayus", "1");
                    request.put("sort", compare_sort);
                    params.put("data", request.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(COMPARE_URL,params.toString());
                return params;
            }
        };

        // Add the request to the RequestQueue.
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseCompareProcessingJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("details")) {
                // "details", "data" and "items" each arrive as strings holding JSON, so each level
                // is parsed again. Without "details" nothing is added and the view is left as it
                // was.
                JSONObject resultData = new JSONObject(jsonObject.getString("details"));
                JSONObject listData = new JSONObject(resultData.getString("data"));
                JSONArray itemArray = new JSONArray(listData.getString("items"));
                // Index j of every compare_ list refers to the same item. The deletion handler
                // removes the same position from each list and relies on that alignment.
                for (int j = 0; j < itemArray.length(); j++) {
                    compare_img_List.add(itemArray.getJSONObject(j).getString("itemImg"));
                    // The item id is taken from whichever form the item URL has
                    if (itemArray.getJSONObject(j).getString("itemUrl").contains("ID=")
                            && itemArray.getJSONObject(j).getString("itemUrl").contains("&_t=")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring(
                                (itemArray.getJSONObject(j).getString("itemUrl").indexOf("ID=") + 3),
                                itemArray.getJSONObject(j).getString("itemUrl").indexOf("&_t=")
                        ));
                    } else if (itemArray.getJSONObject(j).getString("itemUrl").contains("item_id=")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring((itemArray.getJSONObject(j).getString("itemUrl").indexOf("item_id=") + 8)));

                    } else if (itemArray.getJSONObject(j).getString("itemUrl").contains("/")) {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl").substring((itemArray.getJSONObject(j).getString("itemUrl").lastIndexOf("/") + 1)));
                    } else {
                        compare_item_id_List.add(itemArray.getJSONObject(j).getString("itemUrl"));
                    }
                    compare_price_List.add(itemArray.getJSONObject(j).getString("itemPriceUSD"));
                    compare_tw_price_List.add(itemArray.getJSONObject(j).getString("itemPriceTWD"));
                    compare_buy_List.add(itemArray.getJSONObject(j).getString("itemBuyPriceUSD"));
                    compare_tw_buy_List.add(itemArray.getJSONObject(j).getString("itemBuyPriceTWD"));
                    compare_bid_List.add(itemArray.getJSONObject(j).getString("itemBid"));
                    compare_title_List.add(itemArray.getJSONObject(j).getString("itemTitle"));
                    compare_to_end_List.add(itemArray.getJSONObject(j).getString("TimeLeft"));
                    CompareId_List.add(itemArray.getJSONObject(j).getString("itemCompareID"));
                    compare_Memo_List.add(itemArray.getJSONObject(j).getString("itemMemo"));
                    // The flag is stored as a string. It is "true" only when TimeLeft exactly
                    // equals this fixed marker.
                    if (itemArray.getJSONObject(j).getString("TimeLeft").equals("\u7d50\u675f")) {
                        compare_bGoingToEnd_List.add("true");
                    } else {
                        compare_bGoingToEnd_List.add("false");
                    }
                }
                // Page 1 builds the adapter and installs the paging listener. Later pages only
                // notify the existing adapter. A page with no items changes nothing on screen.
                if (itemArray.length() > 0) {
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

    private void setCompareRecyclerView() {
        compare_mLayoutManager = new LinearLayoutManager(this);
        compare_recyclerView.setLayoutManager(compare_mLayoutManager);

        RecyclerViewAdapter_Compare adapter;
        compare_recyclerAdapter = adapter = new RecyclerViewAdapter_Compare();
        compare_recyclerView.setAdapter(adapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The flag is cleared before the request so repeated scroll callbacks at the
                    // bottom do not fire duplicate page loads. It is set true again only when a
                    // later page comes back with items. An empty page or an error leaves it false,
                    // and no further pages are requested.
                    if (compare_loading) {
                        compare_loading = false;
                        compare_page++;
                        getCompareDataInfo();
                    }
                }
            }
        });
    }

    private void addCompareRecyclerView() {
        // Paging is re-enabled only after a later page has added rows.
        compare_recyclerAdapter.notifyDataSetChanged();
        compare_loading = true;
    }

    private void deleteCompareRecyclerView() {
        compare_recyclerAdapter.notifyDataSetChanged();
    }

    private void setCompareDeleteDataInfo(final String item_id, final int position) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        // The response is passed to the login check before parsing. Parsing still
                        // runs whatever that check does.
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));

                                // Local rows are removed only after the server answers with code
                                // "200". Until then the list and the screen keep the item. The
                                // position is the one captured when the delete was requested.
                                if (dataJson.getString("code").equals("200")) {
                                    compare_img_List.remove(position);
                                    compare_item_id_List.remove(position);
                                    compare_price_List.remove(position);
                                    compare_buy_List.remove(position);
                                    compare_bid_List.remove(position);
                                    compare_title_List.remove(position);
                                    compare_to_end_List.remove(position);
                                    compare_tw_price_List.remove(position);
                                    compare_tw_buy_List.remove(position);
                                    CompareId_List.remove(position);
                                    compare_Memo_List.remove(position);
                                    // This list alone gets a bounds check before removal. The
                                    // other lists are removed at the position directly.
                                    if (compare_bGoingToEnd_List != null && position < compare_bGoingToEnd_List.size()) {
                                        compare_bGoingToEnd_List.remove(position);
                                    }
                                    // Every list has shifted after the removal, so the whole
                                    // adapter is refreshed instead of one row.
                                    deleteCompareRecyclerView();
                                    // The item counts are reloaded after a successful delete.
                                    getCountDataInfo();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // The dialog is closed on every outcome: success, a non-200 code, a JSON
                        // error, or a network error.
                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("action", "delCompare");
                param.put("token", BaseConfig.getDate());
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("compareID", item_id);
                    dataJson.put("id", id);
                    // The action's arguments travel as one JSON string in the "data" form field,
                    // next to "action" and "token".
                    param.put("data", dataJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, param.toString());
                }
                return param;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // Volley's default retry policy is used with a 30-second timeout. A POST that times out
        // can be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void setCompareMemoDataInfo(final String item_id, final int position, final String memo) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                JSONObject dataJson = new JSONObject(jsonObject.getString("data"));

                                if (dataJson.getString("code").equals("200")) {
                                    // The memo shown changes only after the server confirms with
                                    // code "200". The whole list is then refreshed.
                                    compare_Memo_List.set(position, memo);
                                    deleteCompareRecyclerView();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("action", "updateCompareMemo");
                param.put("token", BaseConfig.getDate());
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("compareID", item_id);
                    dataJson.put("id", id);
                    dataJson.put("memo", memo);
                    param.put("data", dataJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, param.toString());
                }
                return param;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This switches the screen to the category section. It hides the other sections, resets their
     * icons and text to the plain style, and highlights only the category entry.
     */
    private void initCategoryView(View view) {
        search_bar_title.setText(getString(R.string.ebay_function_title_9));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class_full_select);
        tv_category.setTextColor(getResources().getColor(R.color.text_watchlist));

        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.VISIBLE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        category_recyclerView = view.findViewById(R.id.recyclerView);
        // This listener only drives the FAB and has no paging. The paging listener replaces it
        // once the first category page has been shown.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });
        // Data is loaded only when checkLogin() returns true. Otherwise the category section shows
        // whatever it already holds.
        if (checkLogin()) {
            // Clear must run before init. clearCategoryData reads the old lists and the old
            // adapter to report the removed range. Running init first would leave the new empty
            // lists and skip that notification.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo();
            getCountDataInfo();
        }
    }

    private void clearCategoryData() {
        // The lists are null on the first visit, so nothing is cleared then. The size is read
        // before the clears because clear() drops it to zero, and the removal range needs the old
        // count.
        if (category_CategoryId_List != null && category_CategoryId_List.size() > 0) {
            int size = category_CategoryId_List.size();
            category_sn_List.clear();
            category_Content_List.clear();
            category_CategoryName_List.clear();
            category_CategoryId_List.clear();
            category_Memo_List.clear();
            category_UpdateTime_List.clear();
            // The adapter exists whenever the lists hold data. Rows are only added after a page-1
            // parse, and that parse also creates the adapter.
            category_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * This starts a fresh list set. Paging restarts at page 1 and loading is allowed again.
     */
    private void initCategoryData() {
        category_sn_List = new ArrayList<>();
        category_Content_List = new ArrayList<>();
        category_CategoryName_List = new ArrayList<>();
        category_CategoryId_List = new ArrayList<>();
        category_Memo_List = new ArrayList<>();
        category_UpdateTime_List = new ArrayList<>();
        category_page = 1;
        category_loading = true;
    }

    private void getCategoryDataInfo() {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category :  " + response);
                        BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                        parseCategoryJson(response);
                        telnotorDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        telnotorDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "category_list");
                params.put("id", id);
                // category_page is read when Volley builds the body. Paging increments it before
                // this request is queued.
                params.put("page", "" + category_page);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseCategoryJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "list" key throws. It is caught below, so the screen is left unchanged and
            // the caller still closes the dialog.
            JSONArray listArray = new JSONArray(jsonObject.getString("list"));
            for (int t = 0; t < listArray.length(); t++) {
                category_sn_List.add(listArray.getJSONObject(t).getString("sn"));
                category_Content_List.add(listArray.getJSONObject(t).getString("category_path"));
                category_CategoryName_List.add(listArray.getJSONObject(t).getString("category_name"));
                category_CategoryId_List.add(listArray.getJSONObject(t).getString("category_id"));
                category_Memo_List.add(listArray.getJSONObject(t).getString("comment"));
                category_UpdateTime_List.add(listArray.getJSONObject(t).getString("updatetime"));
            }
            // Page 1 creates the adapter. Later pages notify the existing one and re-enable
            // paging.
            if (listArray.length() > 0) {
                if (category_page > 1) {
                    addCategoryRecyclerView();
                } else {
                    setCategoryRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCategoryRecyclerView() {
        category_mLayoutManager = new LinearLayoutManager(this);
        category_recyclerView.setLayoutManager(category_mLayoutManager);
        RecyclerViewAdapter_Ca adapter;
        category_recyclerAdapter = adapter = new RecyclerViewAdapter_Ca();
        category_recyclerView.setAdapter(adapter);
        // This leaves scrolling to the enclosing NestedScrollView. The bottom-of-scroll check on
        // that view drives category paging.
        category_recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (category_loading) {
                        category_loading = false;
                        category_page++;
                        getCategoryDataInfo();
                    }
                }
            }
        });
    }

    private void addCategoryRecyclerView() {
        category_recyclerAdapter.notifyDataSetChanged();
        category_loading = true;
    }

	/**
	 * Deletes one category row on the server. Position must index the category lists as they were
	 * when the request was made.
	 */
	private void deleteCategoryDataInfo(final String sn, final int position) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Category de :  " + response);
						// This runs before parsing, so a reply that needs a login is handled even
						// when it has no error_code. A JSONException still reaches the dismiss
						// below, because the catch does not rethrow.
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								// All six lists drop the same index so the rows stay aligned. This
								// only happens after the server returns error_code "0", so a
								// failed delete leaves the row shown.
								category_sn_List.remove(position);
								category_Content_List.remove(position);
								category_CategoryName_List.remove(position);
								category_CategoryId_List.remove(position);
								category_Memo_List.remove(position);
								category_UpdateTime_List.remove(position);
								deleteCategoryRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "category_del");
				params.put("id", id);
				params.put("sn", sn);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		// 30000 ms timeout with 1 retry. With a backoff of 1.0, Volley doubles the timeout for the
		// retry, so it waits up to 60000 ms, or about 90 s in total.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Rebinds every row. The memo edit uses it too, not only deletes.
	 */
	private void deleteCategoryRecyclerView(){
		category_recyclerAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates a category memo on the server. The local memo is changed only when the server
	 * reports error_code "0".
	 */
	private void editCategoryDataInfo(final String sn, final int position,final String memo) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Category ed :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								category_Memo_List.set(position,memo);
								deleteCategoryRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "category_update_memo");
				params.put("id", id);
				params.put("sn", sn);
				params.put("comment", memo);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Switches the screen to the keyword section: hides the other panels, highlights only the
	 * keyword tab, and loads page 1 sorted with "1" if the user is logged in.
	 */
	private void initKeywordView(View view) {
		search_bar_title.setText(getString(R.string.ebay_function_title_10));
		layout_watchlist_over.setVisibility(View.GONE);
		layout_watchlist.setVisibility(View.GONE);
		layout_watchlist_all.setVisibility(View.GONE);
		layout_bid.setVisibility(View.GONE);
		layout_won.setVisibility(View.GONE);
		layout_lost.setVisibility(View.GONE);
		layout_done.setVisibility(View.GONE);
		layout_history.setVisibility(View.GONE);
		layout_qna.setVisibility(View.GONE);
		layout_compare.setVisibility(View.GONE);

		imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
		tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
		imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
		tv_bid.setTextColor(getResources().getColor(R.color.text_color));
		imv_won.setBackgroundResource(R.drawable.svg_check_circle);
		tv_won.setTextColor(getResources().getColor(R.color.text_color));
		imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
		tv_lost.setTextColor(getResources().getColor(R.color.text_color));
		imv_compare.setBackgroundResource(R.drawable.svg_clone);
		tv_compare.setTextColor(getResources().getColor(R.color.text_color));
		imv_qna.setBackgroundResource(R.drawable.svg_comments);
		tv_qna.setTextColor(getResources().getColor(R.color.text_color));
		imv_history.setBackgroundResource(R.drawable.svg_list_alt);
		tv_history.setTextColor(getResources().getColor(R.color.text_color));
		imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
		tv_done.setTextColor(getResources().getColor(R.color.text_color));
		imv_category.setBackgroundResource(R.drawable.svg_class);
		tv_category.setTextColor(getResources().getColor(R.color.text_color));
		imv_keyword.setBackgroundResource(R.drawable.svg_search_plus_full_select);
		tv_keyword.setTextColor(getResources().getColor(R.color.text_watchlist));
		imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
		tv_seller.setTextColor(getResources().getColor(R.color.text_color));
		imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
		tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

		layout_category.setVisibility(View.GONE);
		layout_keyword.setVisibility(View.VISIBLE);
		layout_seller.setVisibility(View.GONE);
		layout_blocklist.setVisibility(View.GONE);

		keyword_recyclerView = view.findViewById(R.id.recyclerView);
		keyword_ry = view.findViewById(R.id.top_rl);
		keyword_ry.setVisibility(View.VISIBLE);
		keyword_count_tv = view.findViewById(R.id.count_tv);

		keyword_sort_ry = view.findViewById(R.id.keyword_sort_layout);
		keyword_sort_ry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
				dialog.setContentView(R.layout.dialog_time_sort);
				// A transparent window background lets the dialog layout's own shape show.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();

				TextView close_tv =dialog.findViewById(R.id.close_tv);
				close_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				RelativeLayout time1_rl = dialog.findViewById(R.id.time_rl_1);
				time1_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed whether or not the login check passes. Without a
						// login, no reload happens.
						if (checkLogin()) {
							keyword_sort = "1";
							clearKeywordData();
							initKeywordData();
							getKeywordDataInfo();
							getCountDataInfo();
						}

						dialog.dismiss();
					}
				});
				RelativeLayout time2_rl = dialog.findViewById(R.id.time_rl_2);
				time2_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkLogin()) {
							keyword_sort = "2";
							clearKeywordData();
							initKeywordData();
							getKeywordDataInfo();
							getCountDataInfo();
						}
						dialog.dismiss();
					}
				});
			}
		});

		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				setFabVisibility(scrollY);
			}
		});

		if (checkLogin()) {
			keyword_sort = "1";
			// Clear has to run before initKeywordData, because it reports removals against the old
			// lists before they are replaced.
			clearKeywordData();
			initKeywordData();
			getKeywordDataInfo();
			getCountDataInfo();
		}
	}

	/**
	 * The lists are null before the first load. When they are empty, the adapter is not touched,
	 * since it may not exist yet.
	 */
	private void clearKeywordData() {
		if (keyword_KeyWord_List != null) {
			if (keyword_KeyWord_List.size() > 0) {
				// The size is taken before clear() so the removed range can still be reported.
				// Example: 25 rows clear as notifyItemRangeRemoved(0, 25).
				int size = keyword_KeyWord_List.size();
				keyword_KeyWord_List.clear();
				keyword_CategoryId_List.clear();
				keyword_Memo_List.clear();
				keyword_UpdateTime_List.clear();
				keyword_sn_List.clear();
				keyword_category_path_List.clear();
				keyword_recyclerAdapter.notifyItemRangeRemoved(0, size);
			}

		}
	}

	private void initKeywordData() {
		keyword_KeyWord_List = new ArrayList<>();
		keyword_CategoryId_List = new ArrayList<>();
		keyword_Memo_List = new ArrayList<>();
		keyword_UpdateTime_List = new ArrayList<>();
		keyword_sn_List = new ArrayList<>();
		keyword_category_path_List = new ArrayList<>();
		keyword_page = 1;
		keyword_loading = true;
		// Scrolling back to the top keeps the bottom check from firing at once on the reset list.
		nestedScrollView.scrollTo(0, 0);
	}

	private void getKeywordDataInfo() {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Keyword :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						parseKeywordJson(response);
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
				// Volley calls this when it builds the request body, so keyword_page and
				// keyword_sort are read at send time, not when getKeywordDataInfo was called.
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				params.put("page", keyword_page + "");
				params.put("tokon", BaseConfig.getDate());
				// Only "0", "1" and "2" map to an action; any other value sends no action. A null
				// keyword_sort throws here, so it must be set before getKeywordDataInfo runs.
				if (keyword_sort.equals("0")) {
					params.put("action", "keyword_list");
				} else if (keyword_sort.equals("1")) {
					params.put("action", "keyword_sort");
					params.put("order", "HTL");
				} else if (keyword_sort.equals("2")) {
					params.put("action", "keyword_sort");
					params.put("order", "LTH");
				}
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	private void parseKeywordJson(String response) {
		try {

			JSONObject jsonObject = new JSONObject(response);
			// Reading "list" with getString and parsing it again accepts both a JSON array and a
			// string holding array text. If "list" is missing, the catch below runs, so no rows
			// are added and the count text is left as it was.
			JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
			for (int i = 0; i < jsonArray.length(); i++) {
				keyword_KeyWord_List.add(jsonArray.getJSONObject(i).getString("keyword"));
				keyword_CategoryId_List.add(jsonArray.getJSONObject(i).getString("category_id"));
				keyword_Memo_List.add(jsonArray.getJSONObject(i).getString("comment"));
				keyword_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("updatetime"));
				keyword_sn_List.add(jsonArray.getJSONObject(i).getString("sn"));
				keyword_category_path_List.add(jsonArray.getJSONObject(i).getString("category_path"));
			}
			if (jsonObject.has("PageList")) {
				JSONObject jsonObjectPage = new JSONObject(jsonObject.getString("PageList"));
				if (jsonObjectPage.getString("ItemCount").equals("0")) {
					keyword_count_tv.setText("0-0" + "件 / " + "0" + "件");
				} else {
					// Example: ItemEndPosition 20 and ItemCount 57 show "1-20件 / 57件".
					keyword_count_tv.setText("1-" + jsonObjectPage.getString("ItemEndPosition") + "件 / " + jsonObjectPage.getString("ItemCount") + "件");
				}
			}

			// An empty page leaves keyword_loading false, which stops further page loads until
			// initKeywordData resets it.
			if (jsonArray.length() > 0) {

				// Page 1 builds a new adapter and installs the paging scroll listener. Later pages
				// only notify the adapter that exists already.
				if (keyword_page > 1) {
					addKeywordRecyclerView();
				} else {
					setKeywordRecyclerView();
				}
			}
		} catch (JSONException e) {
			Log.i("telnotor_debug", "JSONException :  " + e);
		}
	}

	private void setKeywordRecyclerView() {
		keyword_mLayoutManager = new LinearLayoutManager(this);
		keyword_recyclerView.setLayoutManager(keyword_mLayoutManager);
		keyword_recyclerAdapter = new RecyclerViewAdapter_Key();
		keyword_recyclerView.setAdapter(keyword_recyclerAdapter);
		// With nested scrolling off, the RecyclerView lays out at full height and the
		// NestedScrollView does all the scrolling, which the bottom check below relies on.
		keyword_recyclerView.setNestedScrollingEnabled(false);

		// This replaces the listener set in initKeywordView, which only handled the FAB, with one
		// that also pages. For example, with content 3000 px tall and a viewport of 1200 px, the
		// next page loads when scrollY is 1800.
		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				setFabVisibility(scrollY);
				View contentView = v.getChildAt(0);
				// Load the next page once scrolled to the bottom
				if (scrollY == contentView.getMeasuredHeight() - v.getMeasuredHeight()) {
					// This flag allows one page request at a time. It is set back to true only in
					// addKeywordRecyclerView, so a failed or empty page ends paging.
					if (keyword_loading) {
						keyword_loading = false;
						keyword_page++;
						getKeywordDataInfo();
					}
				}
			}
		});
	}

	private void addKeywordRecyclerView() {
		keyword_recyclerAdapter.notifyDataSetChanged();
		keyword_loading = true;
	}


	/**
	 * Deletes one keyword row on the server by sn. Position must still match the keyword lists
	 * when the reply arrives.
	 */
	private void deleteKeywordDataInfo(final String sn, final int position) {

		final TelnotorDialog progressDialog = new TelnotorDialog(this);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("telnotor_debug", "response Keyword de :  " + response);
						BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String error_code = jsonObject.getString("error_code");
							if (error_code.equals("0")){
								// Same rule as the category delete: remove one index from every
								// keyword list, and only after error_code "0".
								keyword_KeyWord_List.remove(position);
								keyword_CategoryId_List.remove(position);
								keyword_Memo_List.remove(position);
								keyword_UpdateTime_List.remove(position);
								keyword_sn_List.remove(position);
								keyword_category_path_List.remove(position);
								deleteKeywordRecyclerView();
							}
						}catch (JSONException e){
							Log.i("telnotor_debug" ,"JSONException :  " + e);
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
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "keyword_del");
				params.put("id", id);
				params.put("sn", sn);
				params.put("tokon", BaseConfig.getDate());
				if (BaseConfig.TEST_MODE) {
					Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
					Log.i("telnotor_debug", "params:" + params);
				}
				return params;
			}
		};

		RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0f));
		requestQueue.add(stringRequest);
	}

	private void deleteKeywordRecyclerView(){
		keyword_recyclerAdapter.notifyDataSetChanged();
	}

    /**
     * The memo at position is replaced only when error_code is "0". On any other code, a parse
     * error or a network error, keyword_Memo_List stays as it was.
     */
    private void editKeywordDataInfo(final String sn, final int position, final String comment){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Keyword ed :  " + response);
                // checkNeedLogin sees every response before it is parsed, including ones that are
                // not JSON.
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        keyword_Memo_List.set(position, comment);
                        deleteKeywordRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // This runs after the catch, so the dialog closes on both good and unparseable
                // responses.
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "keyword_update_memo");
                params.put("id", id);
                params.put("sn", sn);
                params.put("comment", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // This is the same 30000 ms and one-retry policy as the other calls, so an edit can be
        // sent twice.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /**
     * Switches the screen to the seller section. It hides the other sections, resets every tab
     * icon and colour, and marks only the seller tab as selected.
     */
    private void initSellerView(View v) {
        search_bar_title.setText(getString(R.string.ebay_function_title_11));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes_full_select);
        // Only the seller tab gets the full_select icon and the text_watchlist colour. The other
        // tabs are reset in case another section was selected before.
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
        layout_blocklist.setVisibility(View.GONE);

        seller_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        seller_ry = (RelativeLayout) v.findViewById(R.id.top_rl);
        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = (TextView) v.findViewById(R.id.count_tv);

        seller_sort_ry = (RelativeLayout) v.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(EbayItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                // A transparent window background, so only the dialog layout's
                // own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                RelativeLayout time_rl_1 = dialog.findViewById(R.id.time_rl_1);
                time_rl_1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Both sort choices reload from page 1 with the same clear, init and fetch
                        // steps as the first load. They differ only in seller_sort.
                        if(checkLogin()) {
                            seller_sort="1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }

                        // The dialog closes whether or not the login check passed.
                        dialog.dismiss();
                    }
                });

                RelativeLayout time_rl_2 = dialog.findViewById(R.id.time_rl_2);
                time_rl_2.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(checkLogin()) {
                            seller_sort="2";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }

                        dialog.dismiss();
                    }
                });
            }
        });

        // Until the first non-empty page arrives, scrolling only toggles the FAB and never
        // requests more pages.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
            }
        });

        // The first load always uses sort "1". It runs only when checkLogin passes, so otherwise
        // the lists stay null and the view stays empty.
        if(checkLogin()) {
            seller_sort="1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Lists are null before the first load and are skipped then. The count is taken before clear()
     * because the adapter must be told how many rows were removed. For example, 25 old rows give
     * notifyItemRangeRemoved(0, 25).
     */
    private void clearSellerData(){
        if(seller_SellerName_List!=null) {
            if (seller_SellerName_List.size() > 0) {
                int old_List_Cnt = seller_SellerName_List.size();
                seller_SellerName_List.clear();
                seller_Memo_List.clear();
                seller_UpdateTime_List.clear();
                seller_sn_List.clear();
                seller_recyclerAdapter.notifyItemRangeRemoved(0, old_List_Cnt);
            }
        }
    }

    /**
     * This must run after clearSellerData, because it replaces the list objects the old adapter
     * was notified about.
     */
    private void initSellerData(){
        seller_SellerName_List = new ArrayList<>();
        seller_Memo_List = new ArrayList<>();
        seller_UpdateTime_List = new ArrayList<>();
        seller_sn_List = new ArrayList<>();

        seller_page=1;
        seller_loading=true;

        // Returns to the top so the new first page starts there instead of at the old scroll
        // offset.
        nestedScrollView.scrollTo(0, 0);

    }

    /**
     * Loads the page named by seller_page in the order named by seller_sort. The response goes to
     * parseSellerJson.
     */
    private void getSellerDataInfo(){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseSellerJson(response);
                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the params when the request is sent, so seller_page and
                // seller_sort are read at that moment. Sort "0" lists without order, "1" sends HTL
                // and "2" sends LTH. Any other value sends no action.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", ""+seller_page);
                params.put("tokon", BaseConfig.getDate());
                if(seller_sort.equals("0")){
                    params.put("action", "seller_list");
                }else if(seller_sort.equals("1")){
                    params.put("action", "seller_sort");
                    params.put("order", "HTL");
                }else if(seller_sort.equals("2")){
                    params.put("action", "seller_sort");
                    params.put("order", "LTH");
                }

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        // The timeout is 30000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 30000 ms, up to about 60 s in all. A retry sends the same POST again.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /**
     * Appends one page of seller rows, updates the count label and then refreshes the list view.
     * Any JSONException is logged and swallowed, so the progress dialog in the caller is still
     * dismissed.
     */
    private void parseSellerJson(String json){
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
            // The value is read as a string and parsed again, so "list" must hold JSON array text.
            // Anything else throws and is only logged.
            JSONArray jArray =  new JSONArray(obj.getString("list"));
            // The four lists are parallel, and one index is one row. Each row must carry seller,
            // comment, updatetime and sn. A missing key throws partway through the row.
            for(int i=0;i<jArray.length();i++){
                seller_SellerName_List.add(jArray.getJSONObject(i).getString("seller"));
                seller_Memo_List.add(jArray.getJSONObject(i).getString("comment"));
                seller_UpdateTime_List.add(jArray.getJSONObject(i).getString("updatetime"));
                seller_sn_List.add(jArray.getJSONObject(i).getString("sn"));
            }

            // If PageList is absent, the count text keeps its earlier value.
            if(obj.has("PageList")) {
                JSONObject pageList = new JSONObject(obj.getString("PageList"));
                // ItemCount is compared as a string, so only the exact text "0" takes this branch.
                if (pageList.getString("ItemCount").equals("0")) {
                    seller_count_tv.setText("0-0件 / 0件");
                } else {
                    // The range always starts at 1 because pages accumulate in one list. For
                    // example, ItemEndPosition "20" and ItemCount "57" give "1-20件 / 57件".
                    seller_count_tv.setText("1-" + pageList.getString("ItemEndPosition") + "件 / " + pageList.getString("ItemCount") + "件");
                }
            }

            // An empty "list" changes no adapter. On page 1 the old rows were already cleared and
            // nothing is shown. On a later page seller_loading stays false, which ends paging.
            if(jArray.length()>0) {
                // Page 1 builds a fresh adapter over the lists just created by initSellerData.
                // Later pages only append to the lists the current adapter already holds.
                if (seller_page > 1) {
                    addSellerRecyclerView();
                } else {
                    setSellerRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setSellerRecyclerView() {
        seller_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        seller_recyclerView.setLayoutManager(seller_mLayoutManager);
        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        seller_recyclerView.setNestedScrollingEnabled(false);

        // This replaces the listener set in initSellerView, because a NestedScrollView holds only
        // one scroll listener. It keeps the setFabVisibility call and adds paging, so paging
        // starts only after the first non-empty page has been shown.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // This flag allows only one next-page request at a time. It is cleared before
                    // the request goes out and set back to true only in addSellerRecyclerView,
                    // after a later page brings at least one row. If a page comes back empty or
                    // the request fails, the flag stays false and scrolling loads nothing more
                    // until initSellerData resets it.
                    if(seller_loading){
                        seller_loading=false;
                        seller_page++;
                        getSellerDataInfo();
                    }
                }
            }
        });
    }

    private void addSellerRecyclerView() {
        // The new rows are already in the four lists at this point, so the adapter is notified and
        // paging is re-armed for the next page.
        seller_recyclerAdapter.notifyDataSetChanged();
        seller_loading=true;
    }

    /**
     * The rows are removed locally only after the server returns error_code "0". Any other code or
     * unparseable text leaves the list unchanged.
     */
    private void deleteSellerDataInfo(final String sn, final int position){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        // The same index is removed from all four lists so they stay aligned. The
                        // position must still point at the same row when the response arrives.
                        seller_SellerName_List.remove(position);
                        seller_Memo_List.remove(position);
                        seller_UpdateTime_List.remove(position);
                        seller_sn_List.remove(position);

                        // notifyDataSetChanged redraws every row, so the shifted indexes after the
                        // removal are picked up.
                        deleteSellerRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_del");
                params.put("id", id);
                params.put("sn", sn);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    private void deleteSellerRecyclerView(){
        seller_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the memo of one seller row after the server accepts it. The change is sent as action
     * seller_update_memo for that sn.
     */
    private void editSellerDataInfo(final String sn, final int position, final String comment){
        final TelnotorDialog progressDialog=new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new com.android.volley.Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller ed :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("error_code").equals("0")){
                        // Only the memo at this position changes. The refresh reuses the delete
                        // method because it only calls notifyDataSetChanged.
                        seller_Memo_List.set(position, comment);
                        deleteSellerRecyclerView();
                    }

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                progressDialog.dismiss();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_update_memo");
                params.put("id", id);
                params.put("sn", sn);
                params.put("comment", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue rq = BaseConfig.getRequestQueue(EbayItemFunctionActivity.this);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        rq.add(sr);
    }

    /* 防誤 */
    private void initBlocklistView(View v) {
        // Switches the screen to the blocklist section, with the same hide, reset and highlight
        // pattern as initSellerView.
        search_bar_title.setText(getString(R.string.ebay_function_title_12));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_watchlist_all.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.VISIBLE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt);
        tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard);
        tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class);
        tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus);
        tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes);
        tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        // Here the blocklist tab is the selected one, and the seller icon goes back to its plain
        // svg_user_yes.
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no_full_select);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_watchlist));

        // This reads the same R.id.recyclerView as the seller section, through the view passed in.
        blocklist_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        // Data loads only when checkLogin passes. Otherwise the section stays empty.
        if(checkLogin()) {
            clearBlocklistData();
            initBlocklistData();
            getBlocklistDataInfo();
            getCountDataInfo();
        }
    }

    private void clearBlocklistData() {
        // The seller list stands in for all five lists. A null list (before initBlocklistData) or
        // an empty one skips clearing and notifying.
        if (blocklist_SellerName_List != null && blocklist_SellerName_List.size() > 0) {
            int size = blocklist_SellerName_List.size();
            blocklist_ListId_List.clear();
            blocklist_SellerName_List.clear();
            blocklist_Memo_List.clear();
            blocklist_UpdateTime_List.clear();
            blocklist_sn_List.clear();
            // size is read before the clears because the removal notice needs the old row count;
            // after clear() it would be 0. The lists only become non-empty after
            // parseBlocklistJson has built the adapter on page 1.
            blocklist_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Starts fresh empty lists and resets paging to page 1 with loading allowed. It must run
     * before getBlocklistDataInfo, since parsing appends to these lists.
     */
    private void initBlocklistData() {
        //保存到陣列中
        blocklist_ListId_List = new ArrayList<String>();
        blocklist_SellerName_List = new ArrayList<String>();
        blocklist_Memo_List = new ArrayList<String>();
        blocklist_UpdateTime_List = new ArrayList<String>();
        blocklist_sn_List = new ArrayList<String>();
        blocklist_page = 1;
        blocklist_loading = true;
    }

    /*
     *
     * seller 黑名單
     * Blocklist
     *
     */
    private void getBlocklistDataInfo() {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                parseBlocklistJson(response);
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
                params.put("action", "list");
                // id is read when the body is built, so it must be set before any request is
                // queued.
                params.put("id", id);
                params.put("page", "" + blocklist_page); //取得的頁面
                // The key is spelled "tokon" here, as in the delete, edit and rating requests.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void parseBlocklistJson(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            // A missing or malformed "list" throws JSONException. In that case nothing is added
            // and the view is left as it was.
            JSONArray list = new JSONArray(jObject.getString("list"));

            for (int i = 0; i < list.length(); i++) {
                blocklist_ListId_List.add(list.getJSONObject(i).getString("is_list_item"));
                blocklist_SellerName_List.add(list.getJSONObject(i).getString("seller"));
                blocklist_Memo_List.add(list.getJSONObject(i).getString("comment"));
                blocklist_UpdateTime_List.add(list.getJSONObject(i).getString("updatetime"));
                blocklist_sn_List.add(list.getJSONObject(i).getString("sn"));
            }
            // Page 1 builds the adapter and the scroll listener, and later pages only notify the
            // adapter. An empty page changes nothing on screen.
            if (list.length() > 0) {
                if (blocklist_page > 1) {
                    // 更新
                    addBlocklistRecyclerView();
                } else {
                    // 新增
                    setBlocklistRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setBlocklistRecyclerView() {
        blocklist_mLayoutManager = new LinearLayoutManager(EbayItemFunctionActivity.this);
        blocklist_recyclerView.setLayoutManager(blocklist_mLayoutManager);
        blocklist_recyclerAdapter = new RecyclerViewAdapter_Block();
        //將配接器與RecyclerView連接上。
        blocklist_recyclerView.setAdapter(blocklist_recyclerAdapter);
        // The RecyclerView is laid out inside the NestedScrollView and does not scroll on its own.
        // That is why paging listens to nestedScrollView and not to the RecyclerView.
        blocklist_recyclerView.setNestedScrollingEnabled(false);

        // setOnScrollChangeListener replaces any earlier listener, so rebuilding page 1 does not
        // stack listeners.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Bottom-of-content test: the child's height minus the viewport height is the
                // largest scrollY. For example, with a 3000 px child and a 1200 px viewport,
                // paging fires only when scrollY is exactly 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (blocklist_loading) {
                        // The flag is set back to true only in addBlocklistRecyclerView, which
                        // runs for a non-empty page after the first. An empty page, a JSON failure
                        // or a network error leaves it false, so no more pages are requested until
                        // initBlocklistData resets it.
                        blocklist_loading = false;//這個會管控不要讓ＡＰＩ重複去抓資料
                        // The page is bumped before the request is queued. getParams reads
                        // blocklist_page when Volley builds the POST body, so the request carries
                        // the new number.
                        blocklist_page = blocklist_page + 1;
                        getBlocklistDataInfo();
                    }
                }
            }
        });
    }

    //取得新資料後，更新 RecyclerView 的東西。
    private void addBlocklistRecyclerView() {
        blocklist_recyclerAdapter.notifyDataSetChanged();
        //表示不讀取資料，並且繼續聽nested來決定要不要再動作
        blocklist_loading = true;
    }

    /*
     *
     * delete 刪除 黑名單資料
     *
     */
    private void deleteBlocklistDataInfo(final String sn, final int position) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist de :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // The five lists are parallel, so row position must be removed from every
                        // one of them. position is the index captured when the delete started, and
                        // it must still point at the same row when the response arrives.
                        blocklist_ListId_List.remove(position);
                        blocklist_sn_List.remove(position);
                        blocklist_SellerName_List.remove(position);
                        blocklist_Memo_List.remove(position);
                        blocklist_UpdateTime_List.remove(position);
                        deleteBlocklistRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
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
                params.put("action", "del");
                params.put("id", id);
                //block list id
                params.put("sn", sn);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //更新view 清單
    private void deleteBlocklistRecyclerView() {
        // Rebinds every row. It is used both after a removal and after an in-place edit.
        blocklist_recyclerAdapter.notifyDataSetChanged();
    }

    /*
     *
     * edit 編輯Blocklist
     *
     */
    private void editBlocklistDataInfo(final String sn, final int position, final String memo,
                                       final String is_list_item, final String seller_name) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BLACK_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist ed :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // Only the memo and item fields are written back locally. seller and sn
                        // are sent to the server, but their lists keep their current values.
                        blocklist_Memo_List.set(position, memo);
                        blocklist_ListId_List.set(position, is_list_item);
                        deleteBlocklistRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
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
                params.put("action", "add_update");
                params.put("id", id);
                //block list id
                params.put("sn", sn);
                params.put("comment", memo);
                params.put("is_list_item", is_list_item);
                params.put("seller", seller_name);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + BLACK_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a star rating for sn. On success it stores rate at position in qna_evaluationInfo and
     * repaints the five given star views.
     */
    private void sendRateToTelnotor(final String rate, final String sn, final int position, final ImageView star_imv1,
                                 final ImageView star_imv2, final ImageView star_imv3, final ImageView star_imv4, final ImageView star_imv5) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(EbayItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Rate :  " + response);
                BaseConfig.checkNeedLogin(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");

                    if (error_code.equals("0")) {
                        // The stored rating changes only when error_code is "0". On any other code
                        // the stars keep their previous look.
                        qna_evaluationInfo.set(position, rate);

                        // Ratings "1" to "5" light that many stars from the left. Any other
                        // string, "0" included, leaves all five gray.
                        if (rate.equals("5")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                        } else if (rate.equals("4")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("3")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("2")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else if (rate.equals("1")) {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        } else {
                            star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                            star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                        }

                    }
                } catch (JSONException e) {
                    // Only this request toasts on a JSON failure. The blocklist requests just log.
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    Toast.makeText(EbayItemFunctionActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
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
                params.put("action", "reply_mms");
                params.put("sn", sn);
                params.put("id", id);
                //評價星數
                params.put("evaluation", rate);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        //逾時 30 秒，重試 1 次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /*
     *
     * zero_card 零卡付款
     *
     */
    private void getZeroCardCheckDataInfo(final String order_id) {
        //先顯示讀取中的對話框，讓使用者知道正在讀取資料。
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // GET request: order_id is sent in the query string, not as form parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ZERO_CARD_URL + "?order_id=" + order_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "ZERO_CARD_URL : " + ZERO_CARD_URL +  "?order_id=" + order_id +
                        " \nresponse Zero Card Pay :  " + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // The won-data reload and the reset of reload_won happen only when
                    // checkLogin() returns true. The ezway check below runs either way.
                    if (jsonObj.getString("code").equals("0")) {
                        Toast.makeText(EbayItemFunctionActivity.this, "" + getString(R.string.zero_card_hint10), Toast.LENGTH_LONG).show();
                        if (checkLogin()) {
                            clearWonData();
                            initWonData();
                            getWonDataInfo();
                            getCountDataInfo();
                            reload_won = false;
                        }
                        //重新進行ezway判斷
                        getEzwayCheckDataInfo();
                    } else {
                        // Any code other than "0" shows the server's msg after the hint text.
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.zero_card_hint5) + jsonObj.get("msg") + "", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                progressDialog.dismiss();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
        );
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
        //重設零卡檢查旗標
        SharedPreferences sp = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        // The flag is cleared as soon as the request is queued, not when it returns. A failed or
        // timed-out check still resets it.
        sp.edit().putBoolean("ZERO_CARD_CHECK", false).apply();
    }

    /*
     * ezway 檢查 START
     * */

    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response ezway :  " + response);
                // This endpoint nests its result under "data", so it goes through
                // checkNeedLoginNewJson rather than checkNeedLogin.
                BaseConfig.checkNeedLoginNewJson(EbayItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject json_Data = new JSONObject(jsonObject.getString("data"));

                    // The dialog appears only when data.code is "200" and details.alert reads as
                    // the string "true". Any other shape is caught below and only logged.
                    if (json_Data.getString("code").equals("200")) {

                        JSONObject json_Details = new JSONObject(json_Data.getString("details"));

                        String alert = json_Details.getString("alert");

                        if (alert.equals("true")) {
                            try {
                                // This local dialog shadows the field of the same name. The field
                                // is not set here.
                                final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                                dialog.setContentView(R.layout.ezway_dialog);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.show();
                                //不能用返回鍵取消
                                dialog.setCancelable(false);

                                RelativeLayout sure_layout = (RelativeLayout) dialog.findViewById(R.id.sure_layout);

                                sure_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemFunctionActivity.this, AccountPersonalActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);

                                cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=282");
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                            } catch (Exception e) {
                                Log.i("telnotor_debug", "ezway_dialog Exception :  " + e);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches any failure from parsing or from the dialog, not only JSONException,
                    // and shows nothing to the user.
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        // The ezway check shows no progress dialog, so this listener has nothing
                        // to dismiss.
                        Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "check_ezway");
                params.put("id", "" + id);
                // This endpoint receives the value under "token", while the blocklist, rating and
                // zero-card requests use "tokon".
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /*
     * ezway 檢查 END
     * */

    private void initListener() {
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Together with onTabSelected this keeps the two in step both ways: a tab tap moves the
        // pager, and a swipe selects the tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }

    //End 出價紀錄

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_won :  " + reload_won);
        //得標項目
        if (reload_won) {
            ReviewAsk reviewAsk = new ReviewAsk();
            reviewAsk.askRatings(EbayItemFunctionActivity.this);
            wonlist_loading = false;
            reload_won = false;
            initWonView(layout_won);
        }
        // Wrapped so that a failure in the zero-card check is only logged and does not stop the
        // rest of onResume.
        try {
            SharedPreferences preferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            if (preferences.getBoolean("ZERO_CARD_CHECK", false)) {
                // A missing order id falls back to "", which is passed on as is.
                getZeroCardCheckDataInfo(preferences.getString("ZERO_CARD_ORDER_ID", ""));
            }
        } catch (Exception e) {
            Log.i("telnotor_debug", "zero card resume Exception " + e);
        }

    }

    /**
     * All twelve lists are parallel and indexed by adapter position; each must be at least as long
     * as title, since title sets the item count.
     */
    private class RecyclerViewAdapter_Watchlist extends RecyclerView.Adapter<RecyclerViewAdapter_Watchlist.ViewHolder> {

        private List<String> img,item_id,seller,price,tw_price,buy,tw_buy,bid,title,to_end,endtime,bca_id;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, bid, to_end, seller;
            public TextView price, tw_price, buy, tw_buy;
            public ImageView img, delete;
            public RelativeLayout relayout,relativeLayout2,relativeLayout2_1,relativeLayout4;
            public TextView price_tv2,buy_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);

                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView) itemView.findViewById(R.id.seller);

                delete = (ImageView) itemView.findViewById(R.id.delete);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);


                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);
                relativeLayout2_1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2_1);
                relativeLayout4 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout4);

                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                buy_tv2 = (TextView) itemView.findViewById(R.id.buy_tv2);

            }
        }

        /**
         * The lists are kept by reference, so later changes to them show up after the adapter is
         * notified.
         */
        public RecyclerViewAdapter_Watchlist(List<String> img, List<String>item_id, List<String>seller,
                                             List<String>price, List<String> tw_price, List<String>buy,List<String> tw_buy,List<String>bid, List<String>title,
                                             List<String>to_end,List<String>endtime, List<String>bca_id) {
            this.img = img;
            this.item_id=item_id;
            this.seller=seller;
            this.price = price;
            this.tw_price=tw_price;
            this.buy = buy;
            this.tw_buy=tw_buy;
            this.bid=bid;
            this.title = title;
            this.to_end=to_end;
            this.endtime=endtime;
            this.bca_id=bca_id;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_data_info, parent,
                    false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {




            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));

            holder.title.setText(title.get(position));

            holder.price.setText(price.get(position));
            holder.tw_price.setText(tw_price.get(position));
            // "0", "-1" and the literal text "null" all mean no buy-it-now price: show a hyphen
            // and hide the price row.
            if (buy.get(position).equals("0")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if (buy.get(position).equals("-1")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if (buy.get(position).equals("null")){
                holder.buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else {
                holder.buy.setText(buy.get(position));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // Only "0" hides the converted buy-it-now row; any other value, including "null", is
            // shown as text.
            if (tw_buy.get(position).equals("0")){
                holder.tw_buy.setText(" "+getString(R.string.hyphen));
                holder.relativeLayout2_1.setVisibility(View.GONE);
            }else {
                holder.tw_buy.setText(tw_buy.get(position));
                holder.relativeLayout2_1.setVisibility(View.VISIBLE);
            }

            holder.bid.setText(bid.get(position));
            holder.to_end.setText(to_end.get(position));
            // Set on every bind because holders are recycled and must not keep another row's
            // visibility.
            holder.relativeLayout4.setVisibility(View.VISIBLE);

            holder.seller.setText(seller.get(position));

            Glide.with(EbayItemFunctionActivity.this)
                    .load(img.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // Listeners capture the position at bind time, so they act on the row as it was when
            // last bound.
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", item_id.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the dialog layout's own shape
                    // show, without the default frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout =  dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // now_page picks which list the deletion belongs to; a value other
                            // than 1, 2 or 3 dismisses the dialog without deleting anything.
                            if (now_page==1){
                                // bca_id, not item_id, is the key sent for deletion; the position
                                // is passed along as well.
                                setDeleteDataInfo(bca_id.get(position), position);
                            }else if (now_page ==2) {
                                setOverDeleteDataInfo(bca_id.get(position), position);
                            }else if (now_page ==3) {
                                setAllDeleteDataInfo(bca_id.get(position), position);
                            }
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            return title.size();
        }
    }

    //Start 出價紀錄
    private class RecyclerViewAdapter_Bid extends RecyclerView.Adapter<RecyclerViewAdapter_Bid.ViewHolder> {


        public RecyclerViewAdapter_Bid() {

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, bid_hint, price, tw_price, my, tw_my, buy, tw_buy, bid, to_end, seller;
            public RelativeLayout relayout,relativeLayout3,relativeLayout3_1;
            public ImageView img, more;
            public TextView btn_again, btn_cancel;
            public TextView price_tv2,buy_tv2,my_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                bid_hint = (TextView) itemView.findViewById(R.id.bid_hint);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                my = (TextView) itemView.findViewById(R.id.my);
                tw_my = (TextView) itemView.findViewById(R.id.tw_my);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                seller = (TextView) itemView.findViewById(R.id.seller);

                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                btn_again = (TextView) itemView.findViewById(R.id.btn_again);
                btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
                more = (ImageView) itemView.findViewById(R.id.more);
                relativeLayout3 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3);
                relativeLayout3_1 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3_1);
                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                buy_tv2 = (TextView) itemView.findViewById(R.id.buy_tv2);
                my_tv2 = (TextView) itemView.findViewById(R.id.my_tv2);

            }
        }

        @Override
        public RecyclerViewAdapter_Bid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_data_info, parent,
                    false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {


            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));
            holder.my_tv2.setText(getString(R.string.ebay_dollar));

            holder.title.setText(bid_Title_List.get(position));
            holder.bid_hint.setText(bid_StateMSg_List.get(position));
            holder.price.setText(bid_CurrentPrice_List.get(position));

            // Converted amounts must be numeric strings; Double.parseDouble throws for text such
            // as "null".
            holder.tw_price.setText(mDecimalFormat.format(Double.parseDouble(bid_CurrentPriceTw_List.get(position))));

            holder.my.setText(bid_MaxBid_List.get(position));

            holder.tw_my.setText(mDecimalFormat.format(Double.parseDouble(bid_MaxBidTw_List.get(position))));

            holder.seller.setText(bid_SellerId_List.get(position));

            // A buy-it-now price of "null" or "0" means none, so both price rows are hidden and
            // show hyphens.
            if (!bid_BidOrBuy_List.get(position).equals("null") && !bid_BidOrBuy_List.get(position).equals("0")) {
                holder.buy.setText(" " + bid_BidOrBuy_List.get(position));

                // This path parses bid_BidOrBuyTw_List too, so it must also be numeric whenever
                // the original price is shown.
                holder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuyTw_List.get(position))));
                holder.relativeLayout3.setVisibility(View.VISIBLE);
                holder.relativeLayout3_1.setVisibility(View.VISIBLE);
            } else {
                holder.buy.setText(getResources().getString(R.string.hyphen));
                holder.tw_buy.setText(getResources().getString(R.string.hyphen));
                holder.relativeLayout3.setVisibility(View.GONE);
                holder.relativeLayout3_1.setVisibility(View.GONE);
            }


            holder.bid.setText(bid_Bid_List.get(position));
            holder.to_end.setText(bid_TimeLeft_List.get(position));


            Glide.with(EbayItemFunctionActivity.this)
                    .load(bid_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            // Bidding again opens the same item page as tapping the row.
            holder.btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_cancel_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    final RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // 取消出價
                            setCancelBidData(bid_ItemId_List.get(position), position);
                        }
                    });

                }
            });

            //按鈕預設隱藏
            holder.btn_cancel.setVisibility(View.INVISIBLE);
            // Reset on every bind because a recycled holder could still show the buttons expanded
            // for a different row.
            holder.btn_again.setVisibility(View.INVISIBLE);
            holder.more.setImageResource(R.drawable.btn_more_n);

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility of btn_again serves as the toggle state; isShown also needs
                    // the view and its parents to be visible.
                    if (holder.btn_again.isShown()) {
                        holder.btn_cancel.setVisibility(View.INVISIBLE);
                        holder.btn_again.setVisibility(View.INVISIBLE);
                        holder.more.setImageResource(R.drawable.btn_more_n);
                    }else {
                        holder.btn_cancel.setVisibility(View.VISIBLE);
                        holder.btn_again.setVisibility(View.VISIBLE);
                        holder.more.setImageResource(R.drawable.btn_more_pressed);

                        // Only the exact text "false" hides the cancel button; any other value
                        // leaves it shown.
                        if (bid_IsCancelEnabled_List.get(position).equals("false")) {
                            // GONE rather than INVISIBLE, so the cancel button takes up no space
                            // when it cannot be used.
                            holder.btn_cancel.setVisibility(View.GONE);
                        } else {
                            holder.btn_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bid_Title_List.size();
        }
    }

    /**
     * Shows won items from the won_ lists. Each row's hint, buttons, checkbox and notice layouts
     * depend on that row's state strings.
     */
    private class RecyclerViewAdapter_Won extends RecyclerView.Adapter<RecyclerViewAdapter_Won.ViewHolder> {

        public RecyclerViewAdapter_Won() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_wonlist_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(won_Title_List.get(position));
            vh.wonlist_hint.setText(won_StateMsg_List.get(position));

            // cancel orders
            if (won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                vh.wonlist_hint.setTextColor(getResources().getColor(R.color.red2));
                vh.img_bottom.setVisibility(View.VISIBLE);
                vh.img_left.setVisibility(View.VISIBLE);
                vh.img_right.setVisibility(View.VISIBLE);
                vh.cb.setVisibility(View.GONE);
                vh.btn_detail.setVisibility(View.GONE);
                vh.btn_write.setVisibility(View.GONE);
            }else {
                vh.wonlist_hint.setTextColor(getResources().getColor(R.color.text_watchlist2));
                vh.img_bottom.setVisibility(View.GONE);
                vh.img_left.setVisibility(View.GONE);
                vh.img_right.setVisibility(View.GONE);
                vh.cb.setVisibility(View.VISIBLE);
                vh.btn_detail.setVisibility(View.VISIBLE);
                vh.btn_write.setVisibility(View.VISIBLE);
            }

            vh.price.setText(won_WonPirce_List.get(position));
            // Parsed as a double and grouped with no decimals, so "12345.6" shows as "12,346". A
            // non-numeric string throws out of onBindViewHolder because nothing here catches it.
            vh.tw_price.setText(mDecimalFormat.format(Double.parseDouble(won_WonPirceTw_List.get(position))));

            vh.btn_detail.setText(won_PackingId_List.get(position));

            // A time left of "0" switches the label and shows the payment time instead of a
            // countdown.
            if (won_TimeLeft_List.get(position).equals("0")){
                vh.time_tv.setText(getString(R.string.bid_wonlist_time));
                vh.time.setText(won_pay_time_List.get(position));
            }else {
                vh.time_tv.setText(getString(R.string.ebay_time_left));
                vh.time.setText(won_TimeLeft_List.get(position));
            }

            // An absent packing id arrives as the literal text "null", not a Java null. Only that
            // exact string hides relativeLayout2_1.
            if (won_PackingId_List.get(position).equals("null")){
                vh.relativeLayout2_1.setVisibility(View.GONE);
            }else {
                vh.relativeLayout2_1.setVisibility(View.VISIBLE);
                vh.packing_id.setText(won_PackingId_List.get(position));
            }

            // Clear the old listener before setChecked. A recycled holder still carries the
            // listener from its previous row, and setChecked would otherwise write this row's
            // state into won_checkbox at that old position.
            vh.cb.setOnCheckedChangeListener(null);
            if (won_checkbox.get(position)){
                vh.cb.setChecked(true);
            }else {
                vh.cb.setChecked(false);
            }

            vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured at bind time, so this writes the flag for the row as it
                    // was bound, not the holder's current adapter position.
                    won_checkbox.set(position,isChecked);
                }
            });

            // A value of "1" marks a repackaged item. Any other value, including empty, hides the
            // mark.
            if (won_repackage_List.get(position).equals("1")){
                vh.imv_check.setVisibility(View.VISIBLE);
            }else {
                vh.imv_check.setVisibility(View.GONE);
            }

            // A value of "1" enables the appraisal entry, which opens the appraisal screen for
            // this row's item id.
            if (won_pic_List.get(position).equals("1")){
                vh.imv_camera.setVisibility(View.VISIBLE);
                vh.appraisalApply.setVisibility(View.VISIBLE);
                vh.appraisalApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemAppraisalActivity.class);
                        intent.putExtra("item_id",won_ItemId_List.get(position));
                        startActivity(intent);
                    }
                });
            }else {
                vh.imv_camera.setVisibility(View.GONE);
                vh.appraisalApply.setVisibility(View.GONE);
            }

            // 判斷是否隱藏分裝驗貨須知
            if (won_repackage_List.get(position).equals("1") || won_pic_List.get(position).equals("1")){
                vh.relativeLayout2_2.setVisibility(View.VISIBLE);
            }else {
                vh.relativeLayout2_2.setVisibility(View.GONE);
            }

            // If the image fails to load, icon_oops is shown in its place.
            Glide.with(EbayItemFunctionActivity.this)
                    .load(won_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            // This runs after the abandon block, so it sets the final visibility of btn_detail and
            // btn_write. The nested check keeps btn_detail hidden for abandoned rows.
            if (won_State_List.get(position).equals("true")){
                vh.btn_detail.setVisibility(View.GONE);
                vh.btn_write.setVisibility(View.VISIBLE);
            }else {
                vh.btn_detail.setVisibility(View.VISIBLE);
                vh.btn_write.setVisibility(View.GONE);
                if (won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                    vh.btn_detail.setVisibility(View.GONE);
                }
            }

            try {
                // Only state numbers 201 to 205 make the row selectable and hide
                // relativeLayout2_3. A non-numeric or null value throws here and is swallowed, so
                // neither cb nor relativeLayout2_3 is touched for this binding.
                if (Integer.valueOf(won_state_number_List.get(position)) > 200 && Integer.valueOf(won_state_number_List.get(position)) < 206 ){
                    vh.cb.setEnabled(true);
                    vh.relativeLayout2_3.setVisibility(View.GONE);
                }else {
                    vh.cb.setEnabled(false);
                    vh.relativeLayout2_3.setVisibility(View.VISIBLE);
                    vh.relativeLayout2_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The hint toast appears only for 206 and above. A disabled row at 200
                            // or below shows relativeLayout2_3, but clicking it does nothing.
                            if (Integer.valueOf(won_state_number_List.get(position)) >= 206){
                                Toast.makeText(EbayItemFunctionActivity.this, getString(R.string.ebay_bid_wonlist_check_hint7), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }catch (Exception e){
            }


            // btn_detail and btn_write are given listeners on every row, even when hidden. Only
            // the visible one can be tapped.
            vh.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemDetailListActivity.class);
                    intent.putExtra("bca_id",won_BcaId_List.get(position));
                    intent.putExtra("packing_id",won_PackingId_List.get(position));
                    startActivity(intent);
                }
            });

            vh.btn_write.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemBidWoneOrderActivity.class);
                    intent.putExtra("bca_id",won_BcaId_List.get(position));
                    intent.putExtra("PackingId",won_PackingId_List.get(position));
                    startActivity(intent);
                }
            });

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The won_ title list alone decides the row count. Every other won_ list is read at
            // the same positions.
            return won_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,wonlist_hint,price,tw_price,time,transport,space,time_tv,packing_id,appraisalApply;
            public RelativeLayout relayout,relativeLayout2,relativeLayout2_1,relativeLayout2_2,relativeLayout2_3,relativeLayout3,relativeLayout4;
            public ImageView img,imv_check,imv_camera,img_left,img_right,img_bottom;
            public AppCompatButton btn_detail,btn_write;
            public CheckBox cb;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                wonlist_hint = (TextView) view.findViewById(R.id.wonlist_hint);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                time = (TextView) view.findViewById(R.id.time);
                transport = (TextView) view.findViewById(R.id.transport);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_detail = (AppCompatButton) view.findViewById(R.id.btn_detail);
                btn_write = (AppCompatButton) view.findViewById(R.id.btn_write);
                imv_check = (ImageView) view.findViewById(R.id.imv_check);
                imv_camera = (ImageView) view.findViewById(R.id.imv_camera);
                relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
                relativeLayout2_1 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_1);
                relativeLayout3 = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
                relativeLayout4 = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
                space = (TextView) view.findViewById(R.id.space);
                time_tv = (TextView) view.findViewById(R.id.time_tv);
                packing_id = (TextView) view.findViewById(R.id.packing_id);
                appraisalApply = (TextView) view.findViewById(R.id.appraisalApply);
                relativeLayout2_2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_2);
                relativeLayout2_3 = (RelativeLayout) view.findViewById(R.id.relativeLayout2_3);
                cb = (CheckBox) view.findViewById(R.id.cb);
                img_bottom = (ImageView) view.findViewById(R.id.img_bottom);
                img_left = (ImageView) view.findViewById(R.id.img_left);
                img_right = (ImageView) view.findViewById(R.id.img_right);
            }
        }
    }

    /**
     * Shows lost bids from the lost_ lists. Each row can be removed after confirming in a dialog.
     */
    private class RecyclerViewAdapter_Lost extends RecyclerView.Adapter<RecyclerViewAdapter_Lost.ViewHolder> {

        public RecyclerViewAdapter_Lost() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_lostlist_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(lost_title_List.get(position));
            vh.price.setText(lost_price_List.get(position));
            vh.my.setText(lost_my_List.get(position));
            vh.seller.setText(lost_seller_List.get(position));
            vh.endtime.setText(lost_endtime_List.get(position));
            vh.bid_hint.setText(lost_msg_List.get(position));
            Glide.with(EbayItemFunctionActivity.this)
                    .load(lost_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",lost_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This local dialog hides the field of the same name. It is final so the inner
                    // listeners can dismiss it.
                    final Dialog dialog;
                    dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets the dialog layout supply its own shape
                    // instead of the default frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // back_layout only closes the dialog.
                    RelativeLayout backLayout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Despite its id, cancel_layout confirms the deletion.
                    RelativeLayout cancelLayout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // delete
                            dialog.dismiss();

                            // Passes both the bca id and the row position captured at bind time.
                            setDeleteLostDataInfo(lost_bca_id_List.get(position),position);
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // The lost title list sets the row count. The other lost_ lists are read at the same
            // positions.
            return lost_title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,price,bid_hint,my,bid,endtime,seller;
            public RelativeLayout relayout;
            public ImageView img,delete;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                img = (ImageView) view.findViewById(R.id.img);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                price = (TextView) view.findViewById(R.id.price);
                bid_hint = (TextView) view.findViewById(R.id.bid_hint);
                my = (TextView) view.findViewById(R.id.buy);
                bid = (TextView) view.findViewById(R.id.bid);
                endtime = (TextView) view.findViewById(R.id.to_end);
                delete = (ImageView) view.findViewById(R.id.delete);
                seller = (TextView) view.findViewById(R.id.seller);
            }
        }
    }

    /**
     * Shows finished won items from the wondone_ lists. Navigation depends on isHistoryData.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder> {

        public RecyclerViewAdapter_Done() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebay_bid_wondone_data_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, final int position) {

            vh.title.setText(wondone_Title_List.get(position));
            vh.seller.setText(wondone_SellerId_List.get(position));
            vh.price.setText(wondone_WonPirce_List.get(position));
            // Same formatting as the won list: "12345.6" becomes "12,346". Non-numeric text
            // throws.
            vh.tw_price.setText(mDecimalFormat.format(Double.parseDouble(wondone_WonPirceTw_List.get(position))));
            vh.time.setText(wondone_WonTime_List.get(position));
            Glide.with(EbayItemFunctionActivity.this)
                    .load(wondone_Img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(vh.img);

            vh.btn_sel.setText(wondone_PackingId_List.get(position));
            vh.btn_sel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemDetailListActivity.class);
                    intent.putExtra("bca_id",wondone_BcaId_List.get(position));
                    intent.putExtra("packing_id",wondone_PackingId_List.get(position));

                    // The flag is always put, as true or false, so the detail screen receives an
                    // explicit value either way.
                    if (isHistoryData){
                        intent.putExtra("isHistoryData",true);
                    }else {
                        intent.putExtra("isHistoryData",false);
                    }
                    startActivity(intent);
                }
            });

            vh.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History rows have no item page to open, so a tap does nothing.
                    if (!isHistoryData){
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                        intent.putExtra("item_id",wondone_ItemId_List.get(position));
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The wondone title list sets the row count for all wondone_ lists.
            return wondone_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title,price,tw_price,time,seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_sel;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                price = (TextView) view.findViewById(R.id.price);
                tw_price = (TextView) view.findViewById(R.id.tw_price);
                time = (TextView) view.findViewById(R.id.time);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_sel = (AppCompatButton) view.findViewById(R.id.btn_sel);
                seller = (TextView) view.findViewById(R.id.seller);
            }
        }
    }

    /**
     * Adapter for bid history rows. Tapping a row opens the item page for that row's item id.
     */
    private class RecyclerViewAdapter_His extends RecyclerView.Adapter<RecyclerViewAdapter_His.ViewHolder> {

        public RecyclerViewAdapter_His() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The parent is passed so the row's layout params apply. It is not attached here,
            // because the RecyclerView adds the row itself.
            View view = inflater.inflate(R.layout.bid_history_data_info, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.title.setText(history_ItemTitle_List.get(position));
            holder.status.setText(" " + history_Abstract_List.get(position));
            holder.time.setText(" " + history_DateTime_List.get(position));
            // The max bid must parse as a number. A string that is not numeric throws
            // NumberFormatException while the row binds.
            holder.bid.setText(" " + mDecimalFormat.format(Double.parseDouble(history_MaxBid_List.get(position))) + getString(R.string.ebay_dollar));
            // 明細顯示
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);// 回到頁面
                    intent.putExtra("item_id", history_ItemId_List.get(position));// 值
                    EbayItemFunctionActivity.this.startActivity(intent);// 執行
                }
            });
        }

        @Override
        public int getItemCount() {
            // The title list sets the row count. Every other history list needs an entry at each
            // index below it, or binding throws IndexOutOfBoundsException.
            return history_ItemTitle_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView status;
            public TextView time;
            public TextView bid;
            public RelativeLayout relativeLayout;
            public ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                status = itemView.findViewById(R.id.status);
                time = itemView.findViewById(R.id.time);
                bid = itemView.findViewById(R.id.bid);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                img = itemView.findViewById(R.id.img);
            }
        }
    }

    /**
     * Adapter for Q&A rows: the question, an optional reply, the cancel state and the rating.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.qna_data_info, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * The click handlers keep the position from bind time. The lists must not be reordered or
         * shortened unless the adapter is notified and rebinds.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.item_id.setText(qna_itemIdInfo.get(position));
            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            // 明細顯示
            if (!"null".equals(qna_itemIdInfo.get(position))) {
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);// 回到頁面
                        intent.putExtra("item_id", qna_itemIdInfo.get(position));// 值
                        EbayItemFunctionActivity.this.startActivity(intent);// 執行
                    }
                });
            } else {
                // This empty listener replaces any handler left on a recycled holder. Without it,
                // tapping a row with no item id could open the page of a row bound earlier.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // 買家提問
            if (!qna_addCnQnaInfo.get(position).equals("null")) {
                holder.add_cn_qna.setVisibility(View.VISIBLE);
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
            } else {
                holder.add_cn_qna.setVisibility(View.GONE);
            }
            if (!qna_addJpQnaInfo.get(position).equals("null")) {
                holder.add_jp_qna.setVisibility(View.VISIBLE);
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
            } else {
                holder.add_jp_qna.setVisibility(View.GONE);
            }
            // 賣家回覆
            if (qna_replyTimeInfo.get(position).equals("") && qna_replyCnQnaInfo.get(position).equals("")) {
                if (qna_is_deleted.get(position).equals("0")) {
                    // Holders are recycled, so every branch sets both cancel views and reply_time.
                    // If a branch leaves one out, the row keeps the state of an earlier row.
                    holder.cancel_qna.setVisibility(View.VISIBLE);// 取消問題
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setText("");
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 消除紀錄
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));// msg_id
                        }
                    });
                } else {
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);// 已取消
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            } else {
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                holder.reply_time.setText(qna_replyTimeInfo.get(position));
            }
            if (!qna_replyCnQnaInfo.get(position).equals("")) {
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
            } else if (qna_is_deleted.get(position).equals("1")) {
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
                holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                holder.reply_time.setVisibility(View.VISIBLE);
            } else {
                // No reply text and not deleted hides the reply field.
                holder.reply_cn_qna.setVisibility(View.GONE);
            }
            if (!qna_replyJpQnaInfo.get(position).equals("")) {
                holder.reply_jp_qna.setVisibility(View.VISIBLE);
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));
            } else {
                holder.reply_jp_qna.setVisibility(View.GONE);
            }
            // 圖片
            Glide.with(EbayItemFunctionActivity.this).load(qna_imgInfo.get(position)).error(R.drawable.icon_oops).centerCrop().into(holder.img);
            // 評論
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("1", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("2", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("3", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("4", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRateToTelnotor("5", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                }
            });
            // 評論
            if (qna_evaluation_trueInfo.get(position).equals("true") ) {// 回覆為true
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
                if (qna_evaluationInfo.get(position).equals("5")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_yellow);
                } else if (qna_evaluationInfo.get(position).equals("4")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("3")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("2")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else if (qna_evaluationInfo.get(position).equals("1")) {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                } else {
                    holder.star_imv1.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv2.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv3.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv4.setBackgroundResource(R.drawable.svg_star_gray);
                    holder.star_imv5.setBackgroundResource(R.drawable.svg_star_gray);
                }
            } else {
                holder.relativeLayout_rate.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // qna_titleInfo sets the row count. Every other qna list needs an entry at each index
            // below it.
            return qna_titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id;
            public TextView title;
            public TextView add_time;
            public TextView add_cn_qna;
            public TextView add_jp_qna;
            public TextView reply_time;
            public TextView reply_cn_qna;
            public TextView reply_jp_qna;
            public TextView cancel_qna;
            public TextView canceled_qna;
            public ImageView img;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_rate;
            public ImageView star_imv1;
            public ImageView star_imv2;
            public ImageView star_imv3;
            public ImageView star_imv4;
            public ImageView star_imv5;

            public ViewHolder(View itemView) {
                super(itemView);
                item_id = itemView.findViewById(R.id.item_id);
                title = itemView.findViewById(R.id.title);
                add_time = itemView.findViewById(R.id.add_time);
                add_cn_qna = itemView.findViewById(R.id.add_cn_qna);
                add_jp_qna = itemView.findViewById(R.id.add_jp_qna);
                reply_time = itemView.findViewById(R.id.reply_time);
                reply_cn_qna = itemView.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = itemView.findViewById(R.id.reply_jp_qna);
                cancel_qna = itemView.findViewById(R.id.cancel_qna);
                canceled_qna = itemView.findViewById(R.id.canceled_qna);
                img = itemView.findViewById(R.id.img);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                relativeLayout_rate = itemView.findViewById(R.id.relativeLayout_rate);
                star_imv1 = itemView.findViewById(R.id.star_imv1);
                star_imv2 = itemView.findViewById(R.id.star_imv2);
                star_imv3 = itemView.findViewById(R.id.star_imv3);
                star_imv4 = itemView.findViewById(R.id.star_imv4);
                star_imv5 = itemView.findViewById(R.id.star_imv5);
            }
        }
    }


    /**
     * Row count comes from compare_title_List. Every other compare list and CompareId_List must
     * have at least that many entries, or binding throws IndexOutOfBoundsException.
     */
    private class RecyclerViewAdapter_Compare extends RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder> {

        public RecyclerViewAdapter_Compare() {}

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView  title, item_memo,price_tv,price_tv2,buy_tv2,price, tw_price, buy,tw_buy,bid,to_end;
            public ImageView img;
            public AppCompatButton  btn_delete,btn_memo;
            public RelativeLayout relayout,relativeLayout1,relativeLayout2;


            public ViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);

                price = view.findViewById(R.id.price);
                tw_price = view.findViewById(R.id.tw_price);
                buy = view.findViewById(R.id.buy);
                tw_buy = view.findViewById(R.id.tw_buy);
                bid = view.findViewById(R.id.bid);
                to_end = view.findViewById(R.id.to_end);
                btn_delete = view.findViewById(R.id.btn_delete);
                btn_memo = view.findViewById(R.id.btn_memo);
                relativeLayout2 =view.findViewById(R.id.relativeLayout2);
                price_tv2 = view.findViewById(R.id.price_tv2);
                buy_tv2 = view.findViewById(R.id.buy_tv2);
                relativeLayout1 = view.findViewById(R.id.relativeLayout1);
                price_tv = view.findViewById(R.id.price_tv);
                item_memo = view.findViewById(R.id.item_memo);


            }
        }

        @Override
        public RecyclerViewAdapter_Compare.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.compare_data_info, parent, false);
            return new RecyclerViewAdapter_Compare.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Compare.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
            holder.price_tv2.setText(getString(R.string.ebay_dollar));
            holder.buy_tv2.setText(getString(R.string.ebay_dollar));
            holder.title.setText(compare_title_List.get(position));
            // Only "true" and "false" set the label. Any other value leaves whatever text a
            // recycled view already had.
            if(compare_bGoingToEnd_List.get(position).equals("true")){
                holder.price_tv.setText(getString(R.string.bid_price));
            }else if(compare_bGoingToEnd_List.get(position).equals("false")){
                holder.price_tv.setText(getString(R.string.category_price));
            }

            // "0", "-1" and "null" all mean no price: a hyphen is shown and the price row is
            // hidden. Every branch sets visibility because recycled views keep the state of their
            // last row.
            if(compare_price_List.get(position).equals("0")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else if(compare_price_List.get(position).equals("-1")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else if(compare_price_List.get(position).equals("null")){
                holder.price.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout1.setVisibility(View.GONE);
            }else{
                holder.price.setText(" " + compare_price_List.get(position));
                holder.relativeLayout1.setVisibility(View.VISIBLE);
            }
            // Only "0" is caught here. Any other text must parse as a double, or parseDouble
            // throws NumberFormatException during binding.
            if(compare_tw_price_List.get(position).equals("0")){
                holder.tw_price.setText(" " +getString(R.string.hyphen));
            }else {
                holder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            }

            // Same markers and hiding rule as the price above, applied to the buy price and
            // relativeLayout2.
            if(compare_buy_List.get(position).equals("0")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                holder.buy.setText(" " +getString(R.string.hyphen));
                holder.relativeLayout2.setVisibility(View.GONE);
            }else{
                holder.buy.setText(" " + compare_buy_List.get(position));
                holder.relativeLayout2.setVisibility(View.VISIBLE);
            }
            if(compare_tw_buy_List.get(position).equals("0")){
                holder.tw_buy.setText(" " +getString(R.string.hyphen));
            }else{
                holder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
            }
            // Only the literal text "null" becomes a hyphen; any other bid text is shown as it is.
            if(compare_bid_List.get(position).equals("null")){
                holder.bid.setText(" " +getString(R.string.hyphen));
            }else {
                holder.bid.setText(" " + compare_bid_List.get(position));
            }
            holder.to_end.setText(" " + compare_to_end_List.get(position));
            // If loading fails, icon_oops is shown, so the row never keeps the previous row's
            // image.
            Glide.with(EbayItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("telnotor_debug" , " compare_item_id_List.get(position) :  "+compare_item_id_List.get(position));

                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id",compare_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            // In watchlist_delete_dialog, cancel_layout is the control that goes ahead: it
            // dismisses the dialog and calls setCompareDeleteDataInfo with this row's CompareId.
            // back_layout only dismisses.
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            setCompareDeleteDataInfo(CompareId_List.get(position),position);
                        }
                    });

                }
            });

            // A null memo would throw here, so rows without a memo must hold an empty string. An
            // empty memo hides the view so the row collapses.
            if(compare_Memo_List.get(position).length()>0){
                holder.item_memo.setVisibility(View.VISIBLE);
                holder.item_memo.setText(compare_Memo_List.get(position));
            }else{
                holder.item_memo.setVisibility(View.GONE);
            }
            // The title is shown but disabled, and relativeLayout3 is hidden. Saving passes only
            // the memo text along with this row's CompareId and position.
            holder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));


                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCompareMemoDataInfo(CompareId_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });

                }
            });

        }
        @Override
        public int getItemCount() {
            return compare_title_List.size();
        }

    }


    /**
     * Row count comes from category_CategoryName_List. The other category lists must be at least
     * as long, in the same order.
     */
    private class RecyclerViewAdapter_Ca extends RecyclerView.Adapter<RecyclerViewAdapter_Ca.ViewHolder> {

        public RecyclerViewAdapter_Ca() {}

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView  dm, path, memo ,add_time;
            public ImageView delete, edit,more;

            public ViewHolder(View view) {
                super(view);

                dm = view.findViewById(R.id.dm);
                path = view.findViewById(R.id.path);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);

            }
        }

        @Override
        public RecyclerViewAdapter_Ca.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourute_data_info, parent, false);
            return new RecyclerViewAdapter_Ca.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Ca.ViewHolder holder,@SuppressLint("RecyclerView") final int position) {
            holder.dm.setText(category_Content_List.get(position));
            holder.path.setText(category_CategoryName_List.get(position));
            holder.add_time.setText(category_UpdateTime_List.get(position));
            holder.memo.setText(category_Memo_List.get(position));

            // Every bind resets the row to collapsed, so a recycled row never shows another row's
            // delete and edit buttons.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);

            holder.dm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    intent.putExtra("category_id",category_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is also false when an ancestor is not visible, so in that case a tap
                    // expands the row rather than collapsing it.
                    if(holder.delete.isShown()) {
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }else {
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });

            // Deleting and editing use category_sn_List as the key, while opening a category uses
            // category_CategoryId_List.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // As in the compare list, cancel_layout carries out the delete. The dialog is
                    // dismissed before and after the call.
                    RelativeLayout cancel_layout=dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteCategoryDataInfo(category_sn_List.get(position),position);
                            dialog.dismiss();
                        }
                    });

                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();

                    // The dialog hides relativeLayout2 and shows the category path only for
                    // reading.
                    RelativeLayout relativeLayout2 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout2);
                    relativeLayout2.setVisibility(View.GONE);

                    // With its key listener removed below, the path text can't be typed into but
                    // still displays.
                    EditText favourute_dialog_path = (EditText) dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(category_CategoryName_List.get(position));
                    // keep the key listener in the tag so the field can be made editable again
                    favourute_dialog_path.setTag(favourute_dialog_path.getKeyListener());
                    favourute_dialog_path.setKeyListener(null);

                    EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(category_Memo_List.get(position));

                    RelativeLayout back_layout=dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout=dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only the memo is sent on save; the path field is for display only.
                            editCategoryDataInfo(category_sn_List.get(position),position,favourute_dialog_memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });

        }
        @Override
        public int getItemCount() {
            return category_CategoryName_List.size();
        }

    }

    /**
     * Adapter for saved keywords. Tapping a keyword opens a search for it, and the more button
     * reveals edit and delete.
     */
    private class RecyclerViewAdapter_Key extends RecyclerView.Adapter<RecyclerViewAdapter_Key.ViewHolder> {

        public RecyclerViewAdapter_Key() { }

        @Override
        public RecyclerViewAdapter_Key.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_keyword_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Key.ViewHolder holder, final int position) {
            holder.keyword.setText(keyword_KeyWord_List.get(position));
            holder.add_time.setText(keyword_UpdateTime_List.get(position));
            holder.memo.setText(keyword_Memo_List.get(position));
            holder.category.setText(keyword_category_path_List.get(position));
            // Holders are recycled, so the revealed state of a previous row must be reset on every
            // bind.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            // Click handlers read the lists at click time using the bound position. The lists must
            // still hold this row at that index when the click happens.
            holder.keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    intent.putExtra("keyword",keyword_KeyWord_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The visibility of delete serves as the toggle state. edit and the more icon
                    // are always switched together with it.
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the layout's own drawn shape show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // In this dialog, cancel_layout is the control that confirms the delete.
                    // back_layout is the one that only closes.
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed before the delete call. The edit dialogs
                            // instead call first and dismiss after.
                            deleteKeywordDataInfo(keyword_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(keyword_KeyWord_List.get(position));
                    // The original key listener is kept in the tag so the field can be made
                    // editable again. Clearing it makes the name read-only while it still displays
                    // the text.
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(keyword_Memo_List.get(position));
                    TextView title2 = dialog.findViewById(R.id.title2);
                    title2.setText(getString(R.string.favourute_keyword));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    // The dialog layout is shared by all three lists, and this section is hidden
                    // for every one of them.
                    relativeLayout3.setVisibility(View.GONE);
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
                            // The memo text is read at save time, so the edit made in the dialog
                            // is what gets sent. The name field is not sent.
                            editKeywordDataInfo(keyword_sn_List.get(position), position, memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // If the other keyword lists are shorter than this one, binding a row throws
            // IndexOutOfBoundsException.
            return keyword_KeyWord_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView keyword,add_time,memo,category;
            public ImageView delete,edit,more;
            public ViewHolder (View view) {
                super(view);
                keyword = view.findViewById(R.id.keyword);
                category = view.findViewById(R.id.category);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
            }
        }
    }

    /**
     * Adapter for saved sellers. It matches the keyword adapter except that tapping a name
     * searches by seller and there is no category.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {

        public RecyclerViewAdapter_Sell() { }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_seller_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Sell.ViewHolder holder, final int position) {
            holder.seller.setText(seller_SellerName_List.get(position));
            holder.add_time.setText(seller_UpdateTime_List.get(position));
            holder.memo.setText(seller_Memo_List.get(position));
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    // The seller name is sent as "search_seller", whereas the keyword adapter
                    // sends "keyword".
                    intent.putExtra("search_seller",seller_SellerName_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteSellerDataInfo(seller_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(seller_SellerName_List.get(position));
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(seller_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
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
                            // Only the memo from the dialog is sent. The seller name field is
                            // shown read-only.
                            editSellerDataInfo(seller_sn_List.get(position), position, memo.getText().toString());
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the seller name list, so the sn, memo and time lists must be at
            // least this long.
            return seller_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,add_time,memo;
            public ImageView delete,edit,more;
            public ViewHolder (View view) {
                super(view);
                seller = view.findViewById(R.id.seller);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
            }
        }
    }

    /**
     * Adapter for blocked sellers. On top of the seller behaviour, each row has a switch whose
     * state is stored in ListId.
     */
    private class RecyclerViewAdapter_Block extends RecyclerView.Adapter<RecyclerViewAdapter_Block.ViewHolder> {
        public RecyclerViewAdapter_Block() { }

        @Override
        public RecyclerViewAdapter_Block.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourute_seller_black_data_info,viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Block.ViewHolder holder, final int position) {
            holder.seller.setText(blocklist_SellerName_List.get(position));
            holder.add_time.setText(blocklist_UpdateTime_List.get(position));
            holder.memo.setText(blocklist_Memo_List.get(position));
            holder.delete.setVisibility(View.INVISIBLE);
            holder.edit.setVisibility(View.INVISIBLE);
            holder.more.setBackgroundResource(R.drawable.btn_more_n);
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayItemFunctionActivity.this, EbayCategoryListActivity.class);
                    // Tapping a blocked seller still opens a search by that seller.
                    intent.putExtra("search_seller",blocklist_SellerName_List.get(position));
                    startActivity(intent);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(holder.delete.isShown()){
                        holder.delete.setVisibility(View.INVISIBLE);
                        holder.edit.setVisibility(View.INVISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_n);
                    }
                    else{
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.edit.setVisibility(View.VISIBLE);
                        holder.more.setBackgroundResource(R.drawable.btn_more_pressed);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleteBlocklistDataInfo(blocklist_sn_List.get(position), position);
                        }
                    });
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(EbayItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    EditText name = dialog.findViewById(R.id.favourute_dialog_name);
                    name.setText(blocklist_SellerName_List.get(position));
                    name.setTag(name.getKeyListener());
                    name.setKeyListener(null);
                    final EditText memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    memo.setText(blocklist_Memo_List.get(position));
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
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
                            // The current ListId and seller name are passed back unchanged, so
                            // saving from this dialog alters only the memo.
                            editBlocklistDataInfo(blocklist_sn_List.get(position), position, memo.getText().toString(),
                                    blocklist_ListId_List.get(position), blocklist_SellerName_List.get(position));
                            dialog.dismiss();
                        }
                    });

                }
            });

            // a recycled holder still carries the listener of its previous row
            holder.black_show_switch.setOnCheckedChangeListener(null);
            // A ListId of "0" shows the switch off and any other value shows it on. The listener
            // was cleared above, so this setChecked does not write anything back.
            if(blocklist_ListId_List.get(position).equals("0")){
                holder.black_show_switch.setChecked(false);
            }
            else
                holder.black_show_switch.setChecked(true);

            // This is attached only after the checked state is set, so it fires only on user
            // toggles. Each toggle sends one edit for this row.
            holder.black_show_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String comment;
                    // The switch writes only "0" or "1" into the ListId slot. The memo and seller
                    // name are resent unchanged from the lists.
                    if (!isChecked) {
                        comment = "0";
                    }
                    else{
                        comment = "1";
                    }
                    // This goes through the same edit path as the memo dialog, with the ListId
                    // argument swapped for the switch state.
                    editBlocklistDataInfo(blocklist_sn_List.get(position), position, blocklist_Memo_List.get(position),comment,
                            blocklist_SellerName_List.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes from the blocklist name list. sn, memo, time and ListId must all
            // cover every index.
            return blocklist_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView seller,add_time,memo;
            public ImageView delete,edit,more;
            public Switch black_show_switch;

            public ViewHolder (View view) {
                super(view);
                seller = view.findViewById(R.id.seller);
                memo = view.findViewById(R.id.memo);
                add_time = view.findViewById(R.id.add_time);
                delete = view.findViewById(R.id.delete);
                edit = view.findViewById(R.id.edit);
                more = view.findViewById(R.id.more);
                black_show_switch = view.findViewById(R.id.black_show_switch);
            }
        }
    }

}
