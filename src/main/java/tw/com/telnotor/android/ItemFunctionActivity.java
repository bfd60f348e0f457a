package tw.com.telnotor.android;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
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
import tw.com.telnotor.library.HTTPSTrustManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import androidx.viewpager.widget.PagerAdapter;
import java.util.ArrayList;
import tw.com.telnotor.ebay.EbayItemFunctionActivity;
import tw.com.telnotor.jpshopping.JpItemFunctionActivity;
import tw.com.telnotor.library.NavigationBarUtillity;
import android.graphics.Color;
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
import java.util.concurrent.TimeUnit;
import android.widget.CompoundButton;
import java.util.Collections;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import androidx.annotation.NonNull;
import android.app.Activity;
import tw.com.telnotor.library.ReviewAsk;
import tw.com.telnotor.yahoo.AccountPersonalActivity;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Switch;

public class ItemFunctionActivity extends AppCompatActivity {

    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String WATCHLISTAPIS_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_apis.php";
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String BID_URL = BaseConfig.getDomain() + "/app/config/yahoo/bidlist.php";
    private static String CANCEL_BID_URL = BaseConfig.getDomain() + "/app/config/yahoo/cancel_bid.php";
    private static String LOSTLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/lostlist.php";
    private static String WONLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/won_list.php";
    private static String DONELIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/won_done.php";
    private static String SERVICE_URL = BaseConfig.getDomain() + "/app/config/yahoo/set_service.php";
    private static String HISTORY_URL = BaseConfig.getDomain() + "/app/config/yahoo/bid_history.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/config/user_qna.php";
    private static String RATE_URL = BaseConfig.getDomain() + "/app/yahoo/qna.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/config/compare_apis.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    private static String NEW_FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php";
    private static String ZERO_CARD_URL = BaseConfig.getDomain() + "/config/apis/class/zero_card/zero_card_display.php";
    private static String CHECK_EZWAY_URL = BaseConfig.getDomain() + "/app/config/ezway_check.php";

    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private final static String TAG = "telnotor_debug";
    private final static String TELNOTOR_ID = "ID";
    private final static String DATA = "TELNOTOR";
    private final static String ZERO_CARD_CHECK = "ZERO_CARD_CHECK";
    private final static String ZERO_CARD_ORDER_ID = "ZERO_CARD_ORDER_ID";

    private View favour_view;
    private View item_view;

    private NestedScrollView nestedScrollView;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private List<View> pageList;

    private int function = 0;

    private TextView search_bar_title;
    private TextView back, no_result_tv;
    private ImageView imv_watchlist, imv_bid, imv_won, imv_lost, imv_history,
            imv_compare, imv_done, imv_qna, imv_category, imv_keyword, imv_seller, imv_blocklist;
    private TextView tv_watchlist, tv_bid, tv_won, tv_lost, tv_history, tv_compare,
            tv_done, tv_qna, tv_category, tv_keyword, tv_seller, tv_blocklist;

    private LinearLayout layout_watchlist, layout_bid, layout_won, layout_lost,
            layout_history, layout_compare, layout_done, layout_qna, layout_category, layout_keyword,
            layout_seller, layout_blocklist, layout_watchlist_over;

    private RelativeLayout watchlist_sort;

    private RelativeLayout watchlist_ing;
    private RelativeLayout watchlist_end;
    private RelativeLayout over_watchlist_sort;
    private RelativeLayout over_watchlist_ing;
    private RelativeLayout over_watchlist_end;

    private RelativeLayout function_watchlist;
    private RelativeLayout function_keyword;
    private RelativeLayout function_category;
    private RelativeLayout function_seller;
    private RelativeLayout function_blocklist;
    private RelativeLayout function_bid;
    private RelativeLayout function_won;
    private RelativeLayout function_lost;
    private RelativeLayout function_history;
    private RelativeLayout function_compare;
    private RelativeLayout function_done;
    private RelativeLayout function_qna;

    private RelativeLayout no_result;
    private RelativeLayout abandon_layout;

    private boolean loading = true;
    private int page = 1;
    private int now_page = 1;

    private RecyclerView.Adapter recyclerAdapter_watchlist;
    private RecyclerView recyclerView_watchlist;
    private LinearLayoutManager mLayoutManager_watchlist;

    private Spinner input_spinner;
    private String sort;
    private List<String> sort_List;

    private FloatingActionButton fab;
    private Dialog dialog;
    private Dialog dialog_sort;
    public static Boolean reload_won = false;

    private RelativeLayout expand_ebay;
    private RelativeLayout expand_layout1, expand_img1, expand_jpshopping;
    private RelativeLayout expand_title1;
    private TextView time_left;
    private boolean isExpanded1 = true;

    private String watchlist_data;
    private String id;
    private CountDownTimer cdt;
    private String select_item_id = "";
    private String item_memo = "";

    private CheckBox cb1, cb2, cb3, cb4, cb5;

    private RecyclerView over_recyclerView;
    private LinearLayoutManager over_mLayoutManager;
    private List<String> over_to_end_List, over_img_List, over_title_List, over_tw_price_List, over_price_List,
            over_tw_buy_List, over_buy_List, over_source_List, over_seller_List, over_item_id_List, over_bid_List,
            over_memo_List, over_endtime_List;
    private RecyclerView.Adapter over_recyclerAdapter;
    private boolean over_loading = true;
    private int over_page = 1;

    private boolean bid_loading = true;
    private int bid_page = 1;
    private TextView bid_btn_reset1;
    private AppCompatButton bid_btn_search1;
    private Dialog bid_dialog;
    private Spinner bid_input_spinner;
    private LinearLayoutManager bid_mLayoutManager;
    private RecyclerView.Adapter bid_recyclerAdapter;
    private RecyclerView bid_recyclerView;
    private String bid_sort;
    private List<String> bid_sort_List;
    private RelativeLayout bid_sort_layout;
    private List<String> bid_BidOrBuyTw_List, bid_BidOrBuy_List, bid_Bid_List, bid_CurrentPriceTw_List,
            bid_CurrentPrice_List, bid_HighestBidderId_List, bid_Img_List, bid_IsCancelEnabled_List,
            bid_ItemId_List, bid_List, bid_MaxBidTw_List, bid_MaxBid_List, bid_SellerId_List,
            bid_StateMSg_List, bid_TimeLeft_List, bid_Title_List, bid_bGoingToEnd_List;

    private boolean wonlist_loading = true;
    private int wonlist_page = 1;
    private RelativeLayout wonlist_cancel_all, wonlist_change, wonlist_check, wonlist_delay, wonlist_select_all;
    private LinearLayoutManager wonlist_mLayoutManager;
    private RecyclerView.Adapter wonlist_recyclerAdapter;
    private RecyclerView wonlist_recyclerView;
    private List<String> won_AppraisalApply_List, won_BcaId_List, won_Img_List, won_ItemId_List,
            won_ItemQuantity_List, won_LeakApply_List, won_OverTransportMsg_List, won_PackingId_List,
            won_RePackage_List, won_SellerId_List, won_StateDetailMsg_List, won_StateMsg_List, won_State_List,
            won_TimeLeft_List, won_Title_List, won_VerifiedDate_List, won_VerifiedTime_List,
            won_WonPirceTw_List, won_WonPirce_List, won_isextend2pay_List;
    private List<Boolean> won_checkbox = new ArrayList<>();
    private TextView won_btn_reset1;
    private AppCompatButton won_btn_search1;
    private Dialog won_dialog;
    private Spinner won_input_spinner;
    private String won_sort1;
    private String won_sort2;
    private List<String> won_sort_List1;
    private List<String> won_sort_List2;
    private RelativeLayout won_sort_layout;
    private List<String> re_BcaId_List, re_Img_List, re_Title_List;

    private boolean lost_loading = true;
    private int lost_page = 1;
    private List<String> lost_SellerId_List, lost_bca_id_List, lost_bid_List, lost_endtime_List, lost_img_List,
            lost_item_id_List, lost_msg_List, lost_my_List, lost_price_List, lost_title_List, lost_tw_my_List,
            lost_tw_price_List;
    private TextView lost_btn_reset1;
    private AppCompatButton lost_btn_search1;
    private Dialog lost_dialog;
    private Spinner lost_input_spinner;
    private LinearLayoutManager lost_mLayoutManager;
    private RecyclerView.Adapter lost_recyclerAdapter;
    private RecyclerView lost_recyclerView;
    private String lost_sort;
    private List<String> lost_sort_List;
    private RelativeLayout lost_sort_layout;

    private boolean wondone_loading = true;
    private boolean isHistoryData = false;
    private int wondone_page = 1;

    private EditText done_search;
    private String done_action = "list";
    private TextView done_btn_reset1;
    private AppCompatButton done_btn_search1;
    private RelativeLayout done_search_layout, done_sort_layout, done_search_clear;
    private List<String> done_sort_List;
    private List<String> wondone_BcaId_List, wondone_Img_List, wondone_Title_List, wondone_WonPirce_List, wondone_WonPirceTw_List,
            wondone_LocId_List, wondone_OocId_List, wondone_PackingId_List, wondone_ItemId_List, wondone_WonTime_List,
            wondone_SellerId_List;
    private RecyclerView.Adapter wondone_recyclerAdapter;
    private RecyclerView wondone_recyclerView;
    private LinearLayoutManager wondone_mLayoutManager;
    private String done_sort;
    private String done_search_keyword = "";
    private Dialog done_dialog;
    private TextView done_count_tv, done_now, done_history;
    private Spinner done_input_spinner;

    private TextView btn_reset1;
    private AppCompatButton btn_search1;
    private List<String> img_List, title_List, price_List, item_id_List, buy_List,
            seller_List, to_end_List, tw_price_List, tw_buy_List, endtime_List, memo_List;

    private boolean history_loading = true;
    private int history_page = 1;
    private List<String> history_Abstract_List, history_DateTime_List, history_ItemId_List, history_ItemTitle_List,
            history_MaxBid_List, history_Plan_List;
    private LinearLayoutManager history_mLayoutManager;
    private RecyclerView.Adapter history_recyclerAdapter;
    private RecyclerView history_recyclerView;

    private boolean qna_loading = true;
    private int qna_page = 1;
    private LinearLayout history_linearLayout;
    private String type = "";
    private List<String> qna_addCnQnaInfo, qna_addJpQnaInfo, qna_addTimeInfo, qna_delete_time, qna_evaluationInfo,
            qna_evaluation_trueInfo, qna_imgInfo, qna_is_deleted, qna_itemIdInfo, qna_msg_idInfo,
            qna_replyCnQnaInfo, qna_replyJpQnaInfo, qna_replyTimeInfo, qna_titleInfo;
    private LinearLayoutManager qna_mLayoutManager;
    private RecyclerView.Adapter qna_recyclerAdapter;
    private RecyclerView qna_recyclerView;

    private boolean compare_loading = true;
    private int compare_page = 1;
    private List<String> compare_title_List, compare_bid_List, compare_buy_List, compare_tw_price_List,
            compare_tw_buy_List, compare_item_id_List, compare_img_List, compare_CompareId_List,
            compare_price_List, compare_to_end_List, compare_Memo_List;
    private Dialog compare_dialog;
    private TextView compare_btn_reset1;
    private AppCompatButton compare_btn_search1;
    private Spinner compare_input_spinner;
    private LinearLayoutManager compare_mLayoutManager;
    private RecyclerView.Adapter compare_recyclerAdapter;
    private RecyclerView compare_recyclerView;
    private String compare_sort;
    private List<String> compare_sort_List;
    private RelativeLayout compare_sort_layout;

    private boolean category_loading = true;
    private int category_page = 1;
    private List<String> category_CategoryId_List, category_CategoryName_List, category_ContentId_List,
            category_Content_List, category_ListId_List, category_Memo_List, category_UpdateTime_List;
    private LinearLayoutManager category_mLayoutManager;
    private RecyclerView.Adapter category_recyclerAdapter;
    private RecyclerView category_recyclerView;

    private boolean keyword_loading = true;
    private int keyword_page = 1;
    private List<String> keyword_CategoryId_List, keyword_CategoryName_List, keyword_KeyWordId_List,
            keyword_KeyWord_List, keyword_ListId_List, keyword_Memo_List, keyword_UpdateTime_List;
    private TextView keyword_count_tv;
    private LinearLayoutManager keyword_mLayoutManager;
    private RecyclerView.Adapter keyword_recyclerAdapter;
    private RecyclerView keyword_recyclerView;
    private RelativeLayout keyword_ry;
    private String keyword_sort;
    private RelativeLayout keyword_sort_ry;

    private boolean seller_loading = true;
    private int seller_page = 1;
    private String seller_sort = "0";
    private List<String> seller_ListId_List, seller_Memo_List, seller_SellerId_List, seller_SellerName_List,
            seller_UpdateTime_List, seller_adult_List, seller_notify_List;
    private TextView seller_count_tv;
    private LinearLayoutManager seller_mLayoutManager;
    private RecyclerView.Adapter seller_recyclerAdapter;
    private RecyclerView seller_recyclerView;
    private RelativeLayout seller_ry;
    private RelativeLayout seller_sort_ry;

    private boolean blocklist_loading = true;
    private int blocklist_page = 1;
    private String blocklist_sort = "0";
    private List<String> blocklist_ListId_List, blocklist_Memo_List, blocklist_SellerId_List,
            blocklist_SellerName_List, blocklist_UpdateTime_List, blocklist_isListItem_List;
    private TextView blocklist_count_tv;
    private LinearLayoutManager blocklist_mLayoutManager;
    private RecyclerView.Adapter blocklist_recyclerAdapter;
    private RecyclerView blocklist_recyclerView;
    private RelativeLayout blocklist_ry;
    private RelativeLayout blocklist_sort_ry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_function);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            function = bundle.getInt("function", 0);

        initView();

        initListener();

        // Sections 8 to 11 live on the second tab
        switch (function) {
            case 0:
                initWatchlist();
                break;
            case 1:
                initBidView(layout_bid);
                break;
            case 2:
                initWonView(layout_won);
                break;
            case 3:
                initLostView(layout_lost);
                break;
            case 4:
                initCompareView(layout_compare);
                break;
            case 5:
                initQnaView(layout_qna);
                break;
            case 6:
                initHistoryView(layout_history);
                break;
            case 7:
                initDoneView(layout_done);
                break;
            case 8:
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);
                initCategoryView(layout_category);
                break;
            case 9:
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);
                initKeywordView(layout_keyword);
                break;
            case 10:
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);
                initSellerView(layout_seller);
                break;
            case 11:
                mTablayout.getTabAt(1).select();
                mViewPager.setCurrentItem(1);
                initBlocklistView(layout_blocklist);
                break;
        }
    }

    /**
     * The order matters here. The pages must be inflated and added before the adapter is set and
     * before their child views are looked up. nestedScrollView must be found before the fab
     * handler can run.
     */
    private void initView() {
        //init tab bar
        mTablayout = findViewById(R.id.tabs);
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title1));
        mTablayout.addTab(mTablayout.newTab().setText(R.string.function_title2));
        mTablayout.setTabTextColors(getResources().getColor(R.color.tab_no_select),getResources().getColor(R.color.tab_select));

        //init view page
        mViewPager = findViewById(R.id.pager);
        expand_img1 = findViewById(R.id.expand_img1);
        expand_title1 = findViewById(R.id.expand_title1);
        expand_layout1 = findViewById(R.id.expand_layout1);
        expand_ebay = findViewById(R.id.expand_ebay);
        expand_jpshopping = findViewById(R.id.expand_jpshopping);

        //close animation
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.1f);
        mHiddenAction.setDuration(300);
        //open animation
        final TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        //default rotate if tab is show
        expand_img1.setRotation(isExpanded1 ? 0f : 180f);

        expand_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open or closed is read from the tab bar's visibility, not from isExpanded1.
                // During a close, the tab bar stays visible until the 300 ms slide ends.
                if (mTablayout.getVisibility() == View.VISIBLE) {  //close
                    BaseConfig.createRotateAnimator(expand_img1, 0f, 180f).start();

                    // The listener is attached again on every close and replaces the previous one.
                    // Hiding the tab bar and pager waits until the slide ends, so the pager stays
                    // visible while it moves up.
                    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mTablayout.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            expand_layout1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    mViewPager.startAnimation(mHiddenAction);
                    isExpanded1 = false;
                } else {    //open
                    BaseConfig.createRotateAnimator(expand_img1, 180f, 0f).start();

                    // The views are made visible before the slide starts, because an animation on
                    // a GONE view is not drawn.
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
                Intent intent = new Intent(ItemFunctionActivity.this, EbayItemFunctionActivity.class);
                startActivity(intent);
                finish();
                // finish() only schedules this activity to close, so this static assignment still
                // runs after it.
                NavigationBarUtillity.location = 5;
            }
        });

        expand_jpshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemFunctionActivity.this, JpItemFunctionActivity.class);
                startActivity(intent);
                finish();
                // This is the same order as the eBay handler: start the next screen, finish this
                // one, then set the static location.
                NavigationBarUtillity.location = 1;
            }
        });

        pageList = new ArrayList<View>();
        // The page is inflated with no parent, so it stays detached until the pager adds it.
        // Layout attributes on the XML root are not applied against a parent here.
        item_view = LayoutInflater.from(this).inflate(R.layout.function_item_bar,null);
        pageList.add(item_view);

        favour_view = LayoutInflater.from(this).inflate(R.layout.function_favour_bar,null);
        pageList.add(favour_view);

        // The adapter is set only after both pages are in pageList, because getCount and
        // instantiateItem read that list.
        mViewPager.setAdapter(new SamplePagerAdapter());

        //init View
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layout_watchlist = findViewById(R.id.layout_watchlist);
        layout_watchlist_over = findViewById(R.id.layout_watchlist_over);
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

        watchlist_ing = findViewById(R.id.watchlist_ing);
        watchlist_end = findViewById(R.id.watchlist_end);
        watchlist_sort = findViewById(R.id.watchlist_sort);
        recyclerView_watchlist = findViewById(R.id.recyclerView_watchlist);

        // The index passed depends on function: 0 gives 2, 1 gives 3, and any other value gives 5.
        if ( function == 0) {
            new NavigationBarUtillity(this,2);
        } else if ( function == 1) {
            new NavigationBarUtillity(this, 3);
        } else {
            new NavigationBarUtillity(this, 5);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without starting another one, so the user returns to whatever
                // is below it on the back stack.
                finish();
            }
        });

        search_bar_title = findViewById(R.id.search_bar_title);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This jumps straight to the top with no smooth scroll.
                nestedScrollView.scrollTo(0,0);
            }
        });

        // These controls live inside the pager pages, so they are looked up in item_view and
        // favour_view, not the activity layout. This must come after the inflation above.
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

        // Each handler builds its section and then creates a NavigationBarUtillity with an index.
        // The instance is thrown away, so only the constructor's work takes effect.
        function_watchlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
                new NavigationBarUtillity(ItemFunctionActivity.this,2);
            }
        });

        function_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBidView(layout_bid);
                new NavigationBarUtillity(ItemFunctionActivity.this,3);
            }
        });

        function_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWonView(layout_won);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLostView(layout_lost);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDoneView(layout_done);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHistoryView(layout_history);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_qna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQnaView(layout_qna);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCompareView(layout_compare);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCategoryView(layout_category);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initKeywordView(layout_keyword);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSellerView(layout_seller);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

        function_blocklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBlocklistView(layout_blocklist);
                new NavigationBarUtillity(ItemFunctionActivity.this,5);
            }
        });

    }

    /**
     * Both pages are created once and kept in pageList. The pager adds and removes the same two
     * View objects instead of inflating new ones. The View itself is the key returned by
     * instantiateItem.
     */
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position must be 0 or 1 while pageList holds two pages. Any other value throws
            // IndexOutOfBoundsException.
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This detaches the view but keeps it in pageList, so a later instantiateItem can add
            // the same view again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This is a reference comparison. It works only because instantiateItem returns the
            // page View itself as its key.
            return object == view;
        }

    }

    /**
     * Also stores the saved ID in the id field as a side effect. The result is a boxed Boolean but
     * is never null; the user counts as logged in exactly when "ID" exists in the "TELNOTOR"
     * preferences.
     */
    private Boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
        id = preferences.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            // When no ID is saved, the user is told with a long toast and false is returned.
            // Nothing else is done here.
            Toast.makeText(this,getString(R.string.item_login),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void getCountDataInfo(){
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response count :  " + response);
                        try {
                            JSONObject json2 = new JSONObject(response);
                            // Counts are compared as strings. For example, "5" gives the label
                            // plus "(5)", and "0" gives the bare label. A missing key throws, and
                            // the labels after it keep their earlier text.
                            if (!json2.getString("watchlist").equals("0")) {
                                tv_watchlist.setText(getString(R.string.title_format_list)+"(" + json2.getString("watchlist") + ")");
                            } else {
                                tv_watchlist.setText(getString(R.string.title_format_list));
                            }
                            if (!json2.getString("bidding").equals("0")) {
                                tv_bid.setText(getString(R.string.title_bid)+"(" + json2.getString("bidding") + ")");
                            } else {
                                tv_bid.setText(getString(R.string.title_bid));
                            }

                            if (!json2.getString("woned").equals("0")) {
                                tv_won.setText(getString(R.string.bid_wonlist)+"(" + json2.getString("woned") + ")");
                            } else {
                                tv_won.setText(getString(R.string.bid_wonlist));
                            }
                            if (!json2.getString("lose").equals("0")) {
                                tv_lost.setText(getString(R.string.bid_lostlist)+"(" + json2.getString("lose") + ")");
                            } else {
                                tv_lost.setText(getString(R.string.bid_lostlist));
                            }
                            if (!json2.getString("compare").equals("0")) {
                                tv_compare.setText(getString(R.string.compare)+"(" + json2.getString("compare") + ")");
                            } else {
                                tv_compare.setText(getString(R.string.compare));
                            }
                            if (!json2.getString("won_done").equals("0")) {
                                tv_done.setText(getString(R.string.bid_won_done)+"(" + json2.getString("won_done") + ")");
                            } else {
                                tv_done.setText(getString(R.string.bid_won_done));
                            }
                            if (!json2.getString("favorite_category").equals("0")) {
                                tv_category.setText(getString(R.string.function_class)+"(" + json2.getString("favorite_category") + ")");
                            } else {
                                tv_category.setText(getString(R.string.function_class));
                            }
                            if (!json2.getString("favorite_keyword").equals("0")) {
                                tv_keyword.setText(getString(R.string.function_keyword)+"(" + json2.getString("favorite_keyword") + ")");
                            } else {
                                tv_keyword.setText(getString(R.string.function_keyword));
                            }
                            if (!json2.getString("favorite_seller").equals("0")) {
                                tv_seller.setText(getString(R.string.function_seller)+"(" + json2.getString("favorite_seller") + ")");
                            } else {
                                tv_seller.setText(getString(R.string.function_seller));
                            }
                            if (!json2.getString("blocklist_seller").equals("0")) {
                                tv_blocklist.setText(getString(R.string.function_block)+"(" + json2.getString("blocklist_seller") + ")");
                            } else {
                                tv_blocklist.setText(getString(R.string.function_block));
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " +  e);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " +  error);
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","yahoojp");
                params.put("id",id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+ INFO_COUNT_URL);
                    Log.i("telnotor_debug","params:"+ params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout with Volley's default retry count and backoff.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(mStringRequest);
    }

    private void setFabVisibility(int scrollY) {
        // The button appears only once the page is scrolled more than 1000 px from the top.
        if(scrollY > 1000) {
            fab.setVisibility(View.VISIBLE);
        }else{
            fab.setVisibility(View.GONE);
        }
    }
    //隱藏畫面顯示WatchList
    private void initWatchlist() {
        search_bar_title.setText(getString(R.string.function_title3));
        now_page = 1;
        layout_watchlist.setVisibility(View.VISIBLE);
        layout_watchlist_over.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        //關注/出價
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        //得標/落標
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        //問題反映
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
        //標籤
        watchlist_end.setBackgroundResource(R.color.q_gray6);
        watchlist_ing.setBackgroundResource(R.color.q_gray5);

        //Sort
        dialog_sort = new Dialog(this);
        dialog_sort.setContentView(R.layout.category_sort);
        dialog_sort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        input_spinner = (Spinner) dialog_sort.findViewById(R.id.input_spinner);
        btn_search1 = (AppCompatButton) dialog_sort.findViewById(R.id.btn_search);
        btn_reset1 = (TextView) dialog_sort.findViewById(R.id.btn_reset);
        // The spinner labels come from watchlist_order, but the sent value is looked up by
        // position in watchlist_sort_order. Both arrays must keep the same length and order.
        sort_List = Arrays.asList(getResources().getStringArray(R.array.watchlist_sort_order));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.watchlist_order, android.R.layout.simple_spinner_dropdown_item);
        input_spinner.setAdapter(adapter);
        input_spinner.setSelection(0);
        // Set directly, because the spinner callback may not have fired yet when the first request
        // reads sort.
        sort = sort_List.get(0);
        input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sort = sort_List.get(pos);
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
                // now_page selects which list the sort dialog reloads: 1 is this in-progress list,
                // 2 is the ended list. Any other value just closes the dialog.
                if(now_page == 1){
                    if(checkLogin()){
                        // clearWatchlistData must run before initWatchlistData. It clears the
                        // lists the current adapter still holds and reports the removal.
                        // initWatchlistData then replaces those lists with new ones that only a
                        // new adapter will see.
                        clearWatchlistData();
                        initWatchlistData();
                        getWatchlistDataInfo();
                        getCountDataInfo();
                    }
                }else if(now_page == 2){
                    if(checkLogin()){
                        clearOverData();
                        initOverData();
                        getOverDataInfo();
                        getCountDataInfo();
                    }
                }
                dialog_sort.dismiss();
            }
        });
        //返回執行中區塊
        watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWatchlist();
            }
        });
        //進入結標區塊
        watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOverView(layout_watchlist_over);
            }
        });
        //排序 dialog
        watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort.show();
            }
        });
        if(checkLogin()){
            clearWatchlistData();
            initWatchlistData();
            getWatchlistDataInfo();
            getCountDataInfo();
        }

    }

    private void clearWatchlistData() {
        // The null check covers the first call, before any list exists. A non-empty title_List
        // means a page-1 response added rows and setWatchlistRecyclerView has already created the
        // adapter.
        if(title_List != null && title_List.size() > 0) {
            // The size is taken before clearing because afterwards it is zero.
            int itemLount = title_List.size();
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
            memo_List.clear();
            recyclerAdapter_watchlist.notifyItemRangeRemoved(0, itemLount);
        }
    }
    private void initWatchlistData() {
        img_List = new ArrayList<String>();
        item_id_List = new ArrayList<String>();
        seller_List = new ArrayList<String>();
        price_List = new ArrayList<String>();
        tw_price_List = new ArrayList<String>();
        buy_List = new ArrayList<String>();
        tw_buy_List = new ArrayList<String>();
        bid_List = new ArrayList<String>();
        title_List = new ArrayList<String>();
        to_end_List = new ArrayList<String>();
        endtime_List = new ArrayList<String>();
        memo_List = new ArrayList<String>();
        page = 1;
        loading = true;
        // Returns to the top so a reloaded list starts from its first row.
        nestedScrollView.scrollTo(0, 0);
    }
    private void getWatchlistDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Reset first, so that if building the JSON fails the request sends an empty string rather
        // than the previous page's payload.
        watchlist_data = "";
        try{
            JSONObject object = new JSONObject();
            object.put("id",id);
            object.put("sort",sort);
            // page is read when the payload is built, so page++ in the scroll listener must happen
            // before this call.
            object.put("page",page);
            watchlist_data = object.toString();
        }catch(Exception e){
            Log.i("telnotor_debug", "object Exception :  " + e);
        }
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        parseWatchlistIngJson(response);
                        // Parse errors are caught inside parseWatchlistIngJson, so this dismiss
                        // always runs after a response. The error listener dismisses on failure.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " +  error);
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","getActionWatchlist");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WATCHLISTAPIS_URL,params.toString());
                }

                return params;
            }
        };
        RequestQueue rQueue = BaseConfig.getRequestQueue(this);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(mStringRequest);
    }

    private void parseWatchlistIngJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                // getString returns a nested object as its JSON text. Re-parsing works whether
                // "data" arrives as an object or as a string containing JSON.
                JSONObject json2 = new JSONObject(jsonObject.getString("data"));
                // Only code "200" adds rows. Any other code is ignored without a message, and the
                // progress dialog is still dismissed.
                if(json2.getString("code").equals("200")){
                    JSONObject json3 = new JSONObject(json2.getString("details"));
                    if(json3.has("items")){
                        JSONArray json = new JSONArray(json3.getString("items"));
                        for(int i = 0; i < json.length(); i++){
                            // Each item adds one entry to each of these lists, so index i refers
                            // to the same item in all of them. A missing field throws
                            // JSONException and ends the loop, and items added before it remain.
                            img_List.add(json.getJSONObject(i).getString("img"));
                            item_id_List.add(json.getJSONObject(i).getString("itemID"));
                            seller_List.add(json.getJSONObject(i).getString("sellerID"));
                            price_List.add(json.getJSONObject(i).getString("currentPrice"));
                            tw_price_List.add(json.getJSONObject(i).getString("currentPriceTW"));
                            buy_List.add(json.getJSONObject(i).getString("buyPrice"));
                            tw_buy_List.add(json.getJSONObject(i).getString("buyPriceTW"));
                            bid_List.add(json.getJSONObject(i).getString("bids"));
                            title_List.add(json.getJSONObject(i).getString("title"));
                            to_end_List.add(json.getJSONObject(i).getString("timeLeft"));
                            memo_List.add(json.getJSONObject(i).getString("memo"));
                        }
                        // No adapter is created or notified when a page has no items. An empty
                        // first page leaves whatever adapter was there before.
                        if(json.length() > 0){
                            // Later pages append to the adapter that already holds these lists.
                            // Page 1 needs a new adapter bound to the lists just created by
                            // initWatchlistData.
                            if(page > 1){
                                addWatchlistRecyclerView();
                            }else{
                                setWatchlistRecyclerView();
                            }
                        }
                    }
                }
            }else if(jsonObject.has("error")){
                JSONObject json = new JSONObject(jsonObject.getString("error"));
                Toast.makeText(this,json.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException : " +  e);
        }
    }
    private void setWatchlistRecyclerView() {
        mLayoutManager_watchlist= new LinearLayoutManager(this);
        recyclerView_watchlist.setLayoutManager(mLayoutManager_watchlist);

        recyclerAdapter_watchlist = new RecyclerViewAdapter_Watchlist (img_List, item_id_List, seller_List, price_List, tw_price_List, buy_List, tw_buy_List, bid_List,
                title_List, to_end_List, endtime_List,memo_List);
        recyclerView_watchlist.setAdapter(recyclerAdapter_watchlist);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls everything. Paging
        // is therefore driven by its scroll listener, not by the RecyclerView's.
        recyclerView_watchlist.setNestedScrollingEnabled(false);

        // Each page-1 load replaces the previous listener, so only one stays active.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The equality test fires only when scrollY lands exactly on the last scroll
                    // position. For example, with content 3000 px tall and a viewport of 1200 px,
                    // that position is 1800. The loading flag then lets only one page request
                    // start per arrival.
                    if (loading) {
                        // Cleared before the request so further scroll events cannot queue
                        // duplicate pages. It is set back to true only by
                        // addWatchlistRecyclerView, which needs a non-empty later page, or by
                        // initWatchlistData. An empty page, an error or a non-200 code therefore
                        // stops any further paging until the list is reloaded.
                        loading = false;
                        page++;
                        getWatchlistDataInfo();
                    }
                }
            }
        });
    }
    private void addWatchlistRecyclerView() {
        // Called after the new rows are already in the lists. It also re-enables paging for the
        // next bottom reach.
        recyclerAdapter_watchlist.notifyDataSetChanged();
        loading = true;
    }
    private void deleteWatchlistRecyclerView() {
        recyclerAdapter_watchlist.notifyDataSetChanged();
    }

    /**
     * Sends delActionWatchList with a payload like {"id":id,"itemID":["<ItemId>"]}. Only when the
     * server replies with code "200" is the row at position dropped from every active list.
     * position must still index those lists when the response arrives.
     */
    private void setDeleteDataInfo(String ItemId,int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        JSONArray jsonArray;
        // getParams reads watchlist_data when Volley sends the request, not when it is built, so
        // the field must hold this request's payload until then. It is reset first so that a
        // failed build sends an empty string.
        watchlist_data = "";
        try {
            object = new JSONObject();
            jsonArray = new JSONArray();
            object.put("id",id);
            // String concatenation turns a null ItemId into the text "null", and that text is what
            // gets sent.
            jsonArray.put(""+ItemId);
            object.put("itemID",jsonArray);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                // getString followed by a re-parse accepts "data" whether the
                                // server sends it as a nested object or as a JSON string.
                                JSONObject jsonData = new JSONObject(json.getString("data"));
                                if(jsonData.getString("code").equals("200")) {
                                    // The eleven active lists are parallel by index. The same
                                    // position must be removed from each one, or later rows would
                                    // pair the wrong image, price and memo.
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
                                    memo_List.remove(position);

                                    // The lists are trimmed before the adapter is refreshed and
                                    // the counts are reloaded.
                                    deleteWatchlistRecyclerView();
                                    getCountDataInfo();
                                }
                            }else if( json.has("error") ) {
                                JSONObject jsonError = new JSONObject(json.getString("error"));
                                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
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
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","delActionWatchList");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // Timeout is 30000 ms, with 1 retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier, so the retry waits 60000 ms, and the error listener can
        // fire about 90 s after sending.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts the bookmark for select_item_id with add=1. Success is error_code "0". For the
     * "watchlist" action it also writes item_memo into the memo list of the current page.
     * select_item_id and item_memo must be set before calling.
     */
    private void setFunctionInfo(final String action,final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                if(action.equals("watchlist")) {
                                    if( now_page == 1 ) {
                                        memo_List.set(position,item_memo);
                                        recyclerAdapter_watchlist.notifyDataSetChanged();
                                    }else if( now_page == 2 ) {
                                        over_memo_List.set(position,item_memo);
                                        over_recyclerAdapter.notifyDataSetChanged();
                                    }
                                    // item_memo is cleared only after a successful watchlist
                                    // action. On an error reply it keeps its value.
                                    item_memo = "";
                                }
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, json.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("action", action);
                params.put("item_id", select_item_id);
                params.put("id", id);
                params.put("add", "1");
                params.put("tokon",BaseConfig.getDate());
                // Memo is sent only for the watchlist action, and its value is item_memo as it
                // stands when the request is sent.
                if(action.equals("watchlist")) {
                    params.put("Memo",item_memo);
                }
                if(BaseConfig.TEST_MODE) { Log.i("telnotor_debug","URL:"+BOOKMARK_URL); Log.i("telnotor_debug","params:"+params); } // TEST
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Saves item_memo as the memo of select_item_id. The payload looks like
     * {"id":id,"itemID":select_item_id,"memo":item_memo}. On code "200" the memo at position is
     * updated in the list for the current page.
     */
    private void setWatchlistMemo(final int position) {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        watchlist_data = "";
        try {
            object = new JSONObject();
            object.put("id",id);
            object.put("itemID",select_item_id);
            object.put("memo",item_memo);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                JSONObject jsonData = new JSONObject(json.getString("data"));
                                if(jsonData.getString("code").equals("200")) {
                                    if( now_page == 1 ) {
                                        memo_List.set(position, item_memo);
                                        recyclerAdapter_watchlist.notifyDataSetChanged();
                                    }else if( now_page == 2 ) {
                                        over_memo_List.set(position, item_memo);
                                        over_recyclerAdapter.notifyDataSetChanged();
                                    }
                                    item_memo = "";
                                }
                            }else if( json.has("error") ) {
                                JSONObject jsonError = new JSONObject(json.getString("error"));
                                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                if (progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // addActionWatchListMemo is the default. On page 2 the row's source decides
                // instead: "active" keeps the active action, and any other source uses
                // addEndWatchListMemo. That branch needs position to be in range for
                // over_source_List.
                params.put("action","addActionWatchListMemo");
                if( now_page == 1 ) {
                    params.put("action","addActionWatchListMemo");
                }else if( now_page == 2 ) {
                    if( over_source_List.get(position).equals("active") ) {
                        params.put("action","addActionWatchListMemo");
                    }else {
                        params.put("action","addEndWatchListMemo");
                    }
                }
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Switches to the ended watchlist. It sets now_page to 2, shows only layout_watchlist_over,
     * hides the twelve other panels and highlights only the watchlist icon. The recycler and tab
     * views are looked up inside view.
     */
    private void initOverView(View view) {
        now_page = 2;
        layout_watchlist_over.setVisibility(View.VISIBLE);
        layout_watchlist.setVisibility(View.GONE);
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
        layout_blocklist.setVisibility(View.GONE);

        imv_watchlist.setBackgroundResource(R.drawable.svg_heart_full_select); tv_watchlist.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black); tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle); tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle); tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone); tv_compare.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments); tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_history.setBackgroundResource(R.drawable.svg_list_alt); tv_history.setTextColor(getResources().getColor(R.color.text_color));
        imv_done.setBackgroundResource(R.drawable.svg_check_clipboard); tv_done.setTextColor(getResources().getColor(R.color.text_color));
        imv_category.setBackgroundResource(R.drawable.svg_class); tv_category.setTextColor(getResources().getColor(R.color.text_color));
        imv_keyword.setBackgroundResource(R.drawable.svg_search_plus); tv_keyword.setTextColor(getResources().getColor(R.color.text_color));
        imv_seller.setBackgroundResource(R.drawable.svg_user_yes); tv_seller.setTextColor(getResources().getColor(R.color.text_color));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no); tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        over_recyclerView = view.findViewById(R.id.recyclerView_watchlist);

        over_watchlist_end = view.findViewById(R.id.watchlist_end);
        over_watchlist_ing = view.findViewById(R.id.watchlist_ing);
        over_watchlist_sort = view.findViewById(R.id.watchlist_sort);

        // The ended and active tabs get different gray backgrounds.
        over_watchlist_end.setBackgroundResource(R.color.q_gray5);
        over_watchlist_ing.setBackgroundResource(R.color.q_gray6);

        over_watchlist_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWatchlist();
            }
        });

        over_watchlist_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ended tab again reruns this whole setup. The listeners are rebound
                // and the list is reloaded from page 1.
                initOverView(layout_watchlist_over);
            }
        });

        over_watchlist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort.show();
            }
        });

        // Nothing is cleared or fetched unless the user is logged in.
        if( checkLogin() ) {
            // clearOverData must run before initOverData. It needs the old lists to tell the
            // adapter how many rows to remove. initOverData then swaps in fresh lists, and in the
            // reverse order there would be nothing to clear or notify.
            clearOverData();
            initOverData();
            getOverDataInfo();
            getCountDataInfo();
        }
    }

    private void clearOverData() {
        // On first entry the lists are still null, and an empty list has nothing to remove, so
        // both cases skip the notify.
        if( over_title_List != null && over_title_List.size() > 0 ) {
            // Size is captured before clear(), because afterwards it reads 0.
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
            over_memo_List.clear();
            over_source_List.clear();
            over_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initOverData() {
        over_img_List = new ArrayList<String>();
        over_item_id_List = new ArrayList<String>();
        over_seller_List = new ArrayList<String>();
        over_price_List = new ArrayList<String>();
        over_tw_price_List = new ArrayList<String>();
        over_buy_List = new ArrayList<String>();
        over_tw_buy_List = new ArrayList<String>();
        over_bid_List = new ArrayList<String>();
        over_title_List = new ArrayList<String>();
        over_to_end_List = new ArrayList<String>();
        over_endtime_List = new ArrayList<String>();
        over_memo_List = new ArrayList<String>();
        over_source_List = new ArrayList<String>();
        // Resetting to page 1 makes parseOverJson build the list with setOverRecyclerView instead
        // of appending to it.
        over_page = 1;
        over_loading = true;

        // Scrolls back to the top so the reloaded first page is shown from its start.
        nestedScrollView.scrollTo(0,0);
    }

    /**
     * Requests page over_page of the ended watchlist in the current sort order.
     */
    private void getOverDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        JSONObject object;
        watchlist_data = "";
        try {
            object = new JSONObject();
            object.put("id",id);
            // org.json removes a key when it is put with a null value, so a null sort leaves
            // "sort" out of the payload.
            object.put("sort",sort);
            object.put("page",over_page);
            watchlist_data = object.toString();
        }catch(Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest request = new StringRequest(Request.Method.POST, WATCHLISTAPIS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Over :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                        parseOverJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","getEndWatchlist");
                params.put("token",BaseConfig.getDate());
                params.put("data",watchlist_data);
                if(BaseConfig.TEST_MODE) { BaseConfig.getPostManData(WATCHLISTAPIS_URL,params.toString()); } // TEST 印出 request test
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Appends each returned item to the parallel over_* lists, in order. Each item must carry
     * every field read here. getString throws on a missing key, which stops the loop and leaves
     * the items already added in place.
     */
    private void parseOverJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if( json.has("data") ) {
                JSONObject jsonData = new JSONObject(json.getString("data"));
                if(jsonData.getString("code").equals("200")) {
                    JSONObject jsonDetails = new JSONObject(jsonData.getString("details"));
                    if( jsonDetails.has("items") ) {
                        JSONArray details = new JSONArray(jsonDetails.getString("items"));
                        for(int i=0; i<details.length(); i++ ) {
                            over_img_List.add(details.getJSONObject(i).getString("img"));
                            over_item_id_List.add(details.getJSONObject(i).getString("itemID"));
                            over_seller_List.add(details.getJSONObject(i).getString("sellerID"));
                            over_price_List.add(details.getJSONObject(i).getString("currentPrice"));
                            over_tw_price_List.add(details.getJSONObject(i).getString("currentPriceTW"));
                            over_buy_List.add(details.getJSONObject(i).getString("buyPrice"));
                            over_tw_buy_List.add(details.getJSONObject(i).getString("buyPriceTW"));
                            over_bid_List.add(details.getJSONObject(i).getString("bids"));
                            over_title_List.add(details.getJSONObject(i).getString("title"));
                            over_to_end_List.add(details.getJSONObject(i).getString("timeLeft"));
                            over_memo_List.add(details.getJSONObject(i).getString("memo"));
                            over_source_List.add(details.getJSONObject(i).getString("source"));
                        }
                        // An empty page makes no adapter call at all. A non-empty page is appended
                        // when over_page is above 1, and otherwise it builds the list fresh.
                        if(details.length() > 0) {
                            if( over_page > 1 ) { addOverRecyclerView(); }
                            else { setOverRecyclerView(); }
                        }
                    }
                }
            }else if( json.has("error") ) {
                JSONObject jsonError = new JSONObject(json.getString("error"));
                Toast.makeText(ItemFunctionActivity.this, jsonError.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setOverRecyclerView(){

        over_mLayoutManager = new LinearLayoutManager(this);
        over_recyclerView.setLayoutManager(over_mLayoutManager);

        over_recyclerAdapter = new RecyclerViewAdapter_Watchlist(over_img_List, over_item_id_List, over_seller_List,over_price_List,over_tw_price_List,over_buy_List,over_tw_buy_List, over_bid_List,over_title_List,over_to_end_List,over_endtime_List,over_memo_List);
        over_recyclerView.setAdapter(over_recyclerAdapter);

        over_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // Fires only when scrollY exactly equals the content height minus the viewport
                // height, which is the bottom edge. The over_loading flag blocks further page
                // requests until addOverRecyclerView sets it back to true.
                if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    if(over_loading) {
                        over_loading = false;
                        // The page number goes up before the request, so getOverDataInfo always
                        // asks for the next page rather than the one already shown.
                        over_page++;
                        getOverDataInfo();
                    }
                }
            }
        });
    }

    private void addOverRecyclerView(){
        // Refreshes the list with the appended rows, then reopens paging for the next
        // bottom-of-scroll event.
        over_recyclerAdapter.notifyDataSetChanged();
        over_loading = true;
    }

    /**
     * The rows after the removed one all shift, so the whole list is refreshed rather than a
     * single item.
     */
    private void deleteOverRecyclerView() {
        over_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a single-item delete, with a body shaped like {"id":"<member
     * id>","itemID":["<item_id>"]}. The position is used only after the response arrives, so it
     * must still point at the same row then.
     */
    private void setOverDeleteDataInfo(String item_id, int position) {

        TelnotorDialog progressDialog = new TelnotorDialog(ItemFunctionActivity.this);
        progressDialog.show();

        // Reset first, so a failure while building the JSON sends an empty payload instead of a
        // leftover one.
        watchlist_data = "";
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            object.put("id", id);
            // Concatenation makes the id a JSON string. A null item_id becomes "null".
            array.put("" + item_id);
            object.put("itemID", array);
            watchlist_data = object.toString();
        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception :  " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Processing :  " + response);

                // Runs on every response before parsing, so a login redirect happens even when the
                // body has no "data".
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("data")) {
                        // The "data" field holds JSON as a string and is parsed a second time.
                        // Success is the string "200", not a number.
                        if (new JSONObject(object.getString("data")).getString("code").equals("200")) {
                            // Every over_* list is indexed in parallel, so the same position must
                            // be removed from all twelve filled ones, including over_source_List, which the
                            // adapter does not receive. If one is left out, every later row is
                            // misaligned.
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
                            over_memo_List.remove(position);
                            over_source_List.remove(position);
                            deleteOverRecyclerView();
                            // The counts are fetched again so the badges match the shortened list.
                            getCountDataInfo();
                        }
                    } else if (object.has("error")) {
                        JSONObject error = new JSONObject(object.getString("error"));
                        Toast.makeText(ItemFunctionActivity.this, error.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // Only JSONException is caught, so the dialog is dismissed after parse errors as
                // well as successes.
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
                params.put("action", "delEndWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // 30 s timeout with Volley's default retry count, so a POST that times out can be sent to
        // the server again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Switches the screen to the bid tab and rebuilds its sort dialog. If logged in, it reloads
     * page 1 and the counts. It then starts a 30 s timer whose finish calls this method again, so
     * while the tab is visible it refreshes every 30 s.
     */
    private void initBidView(View v) {

        search_bar_title.setText(getString(R.string.function_title3_2));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.VISIBLE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);

        bid_recyclerView = v.findViewById(R.id.recyclerView);

        bid_sort_layout = v.findViewById(R.id.bid_sort_layout);

        time_left = v.findViewById(R.id.time_left);
        time_left.setVisibility(View.VISIBLE);

        //sub
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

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

        bid_dialog = new Dialog(this);
        bid_dialog.setContentView(R.layout.category_sort);
        bid_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        bid_input_spinner = bid_dialog.findViewById(R.id.input_spinner);
        bid_btn_search1 = bid_dialog.findViewById(R.id.btn_search);
        bid_btn_reset1 = bid_dialog.findViewById(R.id.btn_reset);

        // The spinner shows R.array.bid_order, and the selected position indexes this list of sort
        // values. Both arrays must have the same length and order.
        bid_sort_List = Arrays.asList(getResources().getStringArray(R.array.bid_sort_order));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.bid_order,android.R.layout.simple_spinner_dropdown_item);
        bid_input_spinner.setAdapter(adapter);
        bid_input_spinner.setSelection(0);
        // Sort starts at the first entry so the first request never sends a null sort.
        bid_sort = bid_sort_List.get(0);
        bid_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bid_sort = bid_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bid_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bid_input_spinner.setSelection(0);
                bid_sort = bid_sort_List.get(0);
            }
        });

        bid_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判斷是否已經登出
                //登出判斷
                if(checkLogin()) { //會員登錄狀態
                    // Clear must run before init. It tells the adapter how many rows the old lists
                    // held, and init then swaps in new empty lists.
                    clearBidData();
                    initBidData();
                    getBidDataInfo();
                }

                bid_dialog.dismiss();
            }
        });

        bid_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bid_dialog.show();
            }
        });

        //登出判斷
        if(checkLogin()) { //會員登錄狀態
            clearBidData();
            initBidData();
            getBidDataInfo();

            getCountDataInfo();
        }

        // Only one countdown may exist. Without this cancel, each refresh would stack another
        // timer and more reloads.
        if(cdt != null)
            cdt.cancel();

        //倒數顯示
        cdt = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                long timeLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                time_left.setText(timeLeft+" "+getString(R.string.second_update));
            }

            public void onFinish() {
                time_left.setText(getString(R.string.second_update2));

                // A new cycle starts only while the bid layout is still visible. Once another tab
                // is shown, the chain stops.
                if(layout_bid.getVisibility()==View.VISIBLE) {
                    initBidView(layout_bid);
                }
                else{
                    if(cdt != null)
                        cdt.cancel();
                }
            }
        }.start();
    }

    /**
     * Does nothing on the first visit, when the lists are still null, or when nothing is loaded
     * yet.
     */
    private void clearBidData() {

        if(bid_Title_List != null && bid_Title_List.size()>0) {

            // The count is taken before clearing, because it is needed for the removal notice.
            int count = bid_Title_List.size();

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
            bid_HighestBidderId_List.clear();
            bid_StateMSg_List.clear();
            bid_IsCancelEnabled_List.clear();
            bid_Img_List.clear();
            bid_ItemId_List.clear();

            bid_recyclerAdapter.notifyItemRangeRemoved(0,count);
        }
    }

    /**
     * Makes new list instances rather than clearing the old ones, and restarts paging at page 1
     * with loading allowed.
     */
    private void initBidData(){

        bid_TimeLeft_List = new ArrayList<String>();
        bid_bGoingToEnd_List = new ArrayList<String>();
        bid_Title_List = new ArrayList<String>();
        bid_SellerId_List = new ArrayList<String>();
        bid_CurrentPrice_List = new ArrayList<String>();
        bid_CurrentPriceTw_List = new ArrayList<String>();
        bid_BidOrBuy_List = new ArrayList<String>();
        bid_BidOrBuyTw_List = new ArrayList<String>();
        bid_MaxBid_List = new ArrayList<String>();
        bid_MaxBidTw_List = new ArrayList<String>();
        bid_Bid_List = new ArrayList<String>();
        bid_HighestBidderId_List = new ArrayList<String>();
        bid_StateMSg_List = new ArrayList<String>();
        bid_IsCancelEnabled_List = new ArrayList<String>();
        bid_Img_List = new ArrayList<String>();
        bid_ItemId_List = new ArrayList<String>();

        bid_page = 1;
        bid_loading = true;
    }

    private void getBidDataInfo() {

        TelnotorDialog progressDialog = new TelnotorDialog(ItemFunctionActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BID_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Bid :  " + response);

                // Login check runs before parsing, so an expired session is handled even if
                // parsing fails.
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);

                parseBidJson(response);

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
                params.put("action", "list");
                params.put("id", id);
                params.put("page", ""+bid_page);
                params.put("sort", ""+bid_sort);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    /**
     * Appends one row per element of "Item" to every bid_ list. The lists are parallel: index n in
     * each one describes the same bid, so each field adds exactly one entry, or "" when the key is
     * absent.
     */
    private void parseBidJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // "Item" may be a JSON array or a string holding one. getString returns its text
            // either way, and it is parsed again here.
            JSONArray array = new JSONArray(jsonObject.getString("Item"));

            for(int i = 0; i< array.length(); i++) {

                    if(array.getJSONObject(i).has("TimeLeft")) {
                        bid_TimeLeft_List.add(array.getJSONObject(i).getString("TimeLeft"));
                    }
                    else
                    { bid_TimeLeft_List.add(""); }
                    if(array.getJSONObject(i).has("bGoingToEnd"))
                    { bid_bGoingToEnd_List.add(array.getJSONObject(i).getString("bGoingToEnd")); }
                    else { bid_bGoingToEnd_List.add("");
                    }
                    if(array.getJSONObject(i).has("Title"))
                    { bid_Title_List.add(array.getJSONObject(i).getString("Title")); }
                    else { bid_Title_List.add("");
                    }
                    if(array.getJSONObject(i).has("SellerId"))
                    { bid_SellerId_List.add(array.getJSONObject(i).getString("SellerId")); }
                    else { bid_SellerId_List.add("");
                    }
                    if(array.getJSONObject(i).has("CurrentPrice"))
                    { bid_CurrentPrice_List.add(array.getJSONObject(i).getString("CurrentPrice")); }
                    else { bid_CurrentPrice_List.add("");
                    }
                    if(array.getJSONObject(i).has("CurrentPriceTw"))
                    { bid_CurrentPriceTw_List.add(array.getJSONObject(i).getString("CurrentPriceTw")); }
                    else { bid_CurrentPriceTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("BidOrBuy"))
                    { bid_BidOrBuy_List.add(array.getJSONObject(i).getString("BidOrBuy")); }
                    else { bid_BidOrBuy_List.add("");
                    }
                    if(array.getJSONObject(i).has("BidOrBuyTw"))
                    { bid_BidOrBuyTw_List.add(array.getJSONObject(i).getString("BidOrBuyTw")); }
                    else { bid_BidOrBuyTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("MaxBid"))
                    { bid_MaxBid_List.add(array.getJSONObject(i).getString("MaxBid")); }
                    else { bid_MaxBid_List.add("");
                    }
                    if(array.getJSONObject(i).has("MaxBidTw"))
                    { bid_MaxBidTw_List.add(array.getJSONObject(i).getString("MaxBidTw")); }
                    else { bid_MaxBidTw_List.add("");
                    }
                    if(array.getJSONObject(i).has("Bid"))
                    { bid_Bid_List.add(array.getJSONObject(i).getString("Bid")); }
                    else { bid_Bid_List.add("");
                    }
                    if(array.getJSONObject(i).has("HighestBidderId"))
                    { bid_HighestBidderId_List.add(array.getJSONObject(i).getString("HighestBidderId")); }
                    else { bid_HighestBidderId_List.add("");
                    }
                    if(array.getJSONObject(i).has("IsCancelEnabled"))
                    { bid_IsCancelEnabled_List.add(array.getJSONObject(i).getString("IsCancelEnabled")); }
                    else { bid_IsCancelEnabled_List.add("");
                    }
                    if(array.getJSONObject(i).has("Img"))
                    { bid_Img_List.add(array.getJSONObject(i).getString("Img")); }
                    else {
                        bid_Img_List.add("");
                    }
                    if(array.getJSONObject(i).has("ItemId"))
                    { bid_ItemId_List.add(array.getJSONObject(i).getString("ItemId")); }
                    else { bid_ItemId_List.add("");
                    }
                    // StateMsg has no has() check and must hold JSON object text. Otherwise the
                    // JSONException jumps to the catch, and no view update runs for this page.
                    JSONObject jsonObject_StateMsg = new JSONObject(array.getJSONObject(i).getString("StateMsg"));
                    if(jsonObject_StateMsg.has("msg"))
                    { bid_StateMSg_List.add(jsonObject_StateMsg.getString("msg")); }
                    else { bid_StateMSg_List.add("");
                    }

            }

            // On an empty page nothing is notified and bid_loading stays false, so scrolling to
            // the bottom requests no further pages.
            if(array.length()>0)
            { if(bid_page>1)
                addBidRecyclerView();
            else
                setBidRecyclerView();
            }
        }
        catch (JSONException e) {
            // On a parse failure the page's rows are not shown.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setBidRecyclerView() {
        bid_mLayoutManager = new LinearLayoutManager(this);
        bid_recyclerView.setLayoutManager(bid_mLayoutManager);
        bid_recyclerAdapter = new RecyclerViewAdapter_Bid();
        bid_recyclerView.setAdapter(bid_recyclerAdapter);
        // The outer NestedScrollView does the scrolling, so its listener is where the bottom is
        // detected.
        bid_recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // load the next page once scrolled to the bottom
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Clearing the flag before the request stops repeated bottom events from
                    // fetching the same page twice. Only a non-empty page sets it back.
                    if(bid_loading) {
                        bid_loading = false;
                        bid_page++;
                        getBidDataInfo();
                    }
                }

            }
        });
    }

    private void addBidRecyclerView() {
        bid_recyclerAdapter.notifyDataSetChanged();
        // Re-arms paging after a page that added rows.
        bid_loading = true;
    }

    private void deleteBidRecyclerView() {
        // Rows after the removed position shift up, so the whole list is redrawn.
        bid_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * position is the row index into the parallel lists at the time the request is sent.
     */
    private void setCancelBidData(final String item_id , final int position) {
        final TelnotorDialog mTelnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        mTelnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CANCEL_BID_URL,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("telnotor_debug", "response cancel :  " + response);
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error_code=jsonObject.getString("error_code");

                        // Only the string "0" counts as success. Any other code shows error_msg.
                        if(error_code.equals("0")) {

                            // Removes the same index from every list so the rows stay aligned.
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
                            bid_HighestBidderId_List.remove(position);
                            bid_IsCancelEnabled_List.remove(position);
                            bid_Img_List.remove(position);
                            bid_ItemId_List.remove(position);
                            bid_StateMSg_List.remove(position);

                            deleteBidRecyclerView();
                            new NavigationBarUtillity(ItemFunctionActivity.this, 5);
                        }
                        else
                        { Toast.makeText(ItemFunctionActivity.this, ""+jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show(); }
                    }
                    catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                    // Reached after success, a server error code, or a caught exception, so the
                    // dialog always closes when a response arrives.
                    mTelnotorDialog.dismiss();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    // On a network error the lists are left unchanged.
                    mTelnotorDialog.dismiss();
                }
            }){
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:"+CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }

                return params;
            }
        };

        // execute the request
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        //0 no retry, 1 retry but just 1 time
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With a 30 s timeout and one retry at the default backoff multiplier, the error listener
        // can fire about 60 s after sending.
        requestQueue.add(stringRequest);
    }

    /**
     * Sets up the won panel: shows only layout_won, highlights the won tab, wires the batch
     * buttons and loads the data only for a logged-in user. The view passed in must contain every
     * id looked up below, or the later listener calls fail on null.
     */
    private void initWonView(View view) {

        search_bar_title.setText(getString(R.string.function_title3_3));

        // Exactly one panel stays visible. A new panel added to the screen must be hidden here
        // too.
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.VISIBLE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

        // Every tab is reset to its plain icon and text_color. Only won gets the filled check icon
        // and the text_watchlist color, marking it as the active tab.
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

        wonlist_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        wonlist_recyclerView.setNestedScrollingEnabled(false);

        won_sort_layout = (RelativeLayout) view.findViewById(R.id.bid_sort_layout);

        wonlist_select_all = (RelativeLayout) view.findViewById(R.id.wonlist_select_all);
        wonlist_cancel_all = (RelativeLayout) view.findViewById(R.id.wonlist_cancel_all);
        wonlist_delay = (RelativeLayout) view.findViewById(R.id.wonlist_delay);
        wonlist_check = (RelativeLayout) view.findViewById(R.id.wonlist_check);
        wonlist_change = (RelativeLayout) view.findViewById(R.id.wonlist_change);

        abandon_layout = (RelativeLayout) view.findViewById(R.id.abandon_layout);

        wonlist_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list does nothing and skips the adapter refresh.
                if (won_checkbox.size() > 0) {
                    // abandoned items cannot be selected
                    for (int i = 0; i < won_checkbox.size(); i++) {
                        // Abandoned rows are detected by comparing the state message to the
                        // localized abandon string. The server text must match that resource
                        // exactly, or those rows become selectable. won_StateMsg_List must be at
                        // least as long as won_checkbox.
                        if (won_StateMsg_List.get(i).equals(getString(R.string.abandon))) {
                            won_checkbox.set(i, false);
                        } else {
                            won_checkbox.set(i, true);
                        }
                    }
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }

            }
        });

        wonlist_cancel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (won_checkbox.size() > 0) {
                    // Collections.fill keeps the list size, so row positions still line up with
                    // the data lists.
                    Collections.fill(won_checkbox, Boolean.FALSE);
                    wonlist_recyclerAdapter.notifyDataSetChanged();
                }

            }
        });

        wonlist_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from scratch on every press so earlier picks do not
                // carry over. The three lists grow together and stay index-aligned for the dialog
                // adapter.
                re_Img_List = new ArrayList<String>();
                re_Title_List = new ArrayList<String>();
                re_BcaId_List = new ArrayList<String>();

                // Index i reads four parallel lists. Each data list must be at least as long as
                // won_checkbox, or get throws IndexOutOfBoundsException.
                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_Img_List.add(won_Img_List.get(i));
                        re_Title_List.add(won_Title_List.get(i));
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                // With nothing checked, the user only sees a toast and no dialog opens.
                if (re_Img_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    // The field is replaced on each open. back_layout dismisses whatever dialog
                    // the field holds when it is clicked.
                    dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_wonlist_dialog_repackage);
                    // A transparent window background lets the layout's own background show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RecyclerView re_recyclerView = (RecyclerView) dialog.findViewById(R.id.re_recyclerView);
                    LinearLayoutManager Re_layoutManager = new LinearLayoutManager(ItemFunctionActivity.this);
                    re_recyclerView.setLayoutManager(Re_layoutManager);
                    re_recyclerView.setNestedScrollingEnabled(false);
                    re_recyclerView.setAdapter(new RecyclerViewAdapter_Re());

                    final CheckBox cb_change = (CheckBox) dialog.findViewById(R.id.cb_change);

                    // the repackage option must stay checked
                    cb_change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Re-checking fires this listener again with true, which does nothing,
                            // so there is no loop.
                            if (!isChecked) {
                                cb_change.setChecked(true);
                            }
                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            List<String> bcaId = new ArrayList<String>();
                            JSONObject list = new JSONObject();
                            try {
                                for (int i = 0; i < re_BcaId_List.size(); i++) {
                                    bcaId.add(re_BcaId_List.get(i));
                                }
                                list.put("bca_id", bcaId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The replace strips quotes that wrap a bracketed value. For example,
                            // if the ids 12 and 34 are written as {"bca_id":"[12, 34]"}, the
                            // result is {"bca_id":[12, 34]}. Ids end up unquoted, so the output is
                            // valid JSON only when each id is a bare number.
                            String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                            setWonRepackageDataInfo(re_bcaID);

                        }

                    });

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        // Extend needs no dialog. The checked ids are sent as soon as at least one is selected.
        wonlist_delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                re_BcaId_List = new ArrayList<String>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                if (re_BcaId_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    List<String> bcaId = new ArrayList<String>();
                    JSONObject list = new JSONObject();
                    try {
                        for (int i = 0; i < re_BcaId_List.size(); i++) {
                            bcaId.add(re_BcaId_List.get(i));
                        }
                        list.put("bca_id", bcaId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same quote stripping as in the repackage save, e.g. "[12, 34]" becomes [12,
                    // 34].
                    String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                    setWonExtendDataInfo(re_bcaID);
                }

            }
        });

        wonlist_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                re_Img_List = new ArrayList<String>();
                re_Title_List = new ArrayList<String>();
                re_BcaId_List = new ArrayList<String>();

                for (int i = 0; i < won_checkbox.size(); i++) {
                    if (won_checkbox.get(i)) {
                        re_Img_List.add(won_Img_List.get(i));
                        re_Title_List.add(won_Title_List.get(i));
                        re_BcaId_List.add(won_BcaId_List.get(i));
                    }
                }

                if (re_Img_List.size()==0){
                    Toast.makeText(ItemFunctionActivity.this,getString(R.string.jp_cancel_no_item), Toast.LENGTH_LONG).show();
                }else {

                    dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.bid_wonlist_dialog_services);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    RecyclerView re_recyclerView = (RecyclerView) dialog.findViewById(R.id.re_recyclerView);
                    LinearLayoutManager Re_layoutManager = new LinearLayoutManager(ItemFunctionActivity.this);
                    re_recyclerView.setLayoutManager(Re_layoutManager);
                    re_recyclerView.setNestedScrollingEnabled(false);
                    re_recyclerView.setAdapter(new RecyclerViewAdapter_Se());

                    cb1 = (CheckBox) dialog.findViewById(R.id.cb1);
                    cb2 = (CheckBox) dialog.findViewById(R.id.cb2);
                    cb3 = (CheckBox) dialog.findViewById(R.id.cb3);
                    cb4 = (CheckBox) dialog.findViewById(R.id.cb4);
                    cb5 = (CheckBox) dialog.findViewById(R.id.cb5);

                    final TextView dollar = (TextView) dialog.findViewById(R.id.dollar);
                    final TextView title5 = (TextView) dialog.findViewById(R.id.title5);
                    final TextView title5_2 = (TextView) dialog.findViewById(R.id.title5_2);

                    // title5 shows the count of selected items followed by the hint text.
                    title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));

                    //set default
                    if (cb1.isChecked()) {
                        // The price is the per-item rate times the item count, e.g. 3 items at 300
                        // gives 900.
                        dollar.setText(" " + re_Img_List.size() * 300);
                        title5_2.setVisibility(View.GONE);
                    }

                    // the five service options act as a radio group: exactly one stays checked
                    cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unchecking the others fires their listeners with false. By then this
                            // box is already checked, so none of them re-checks itself.
                            if (isChecked) {
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb2.isChecked() & !cb3.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb1.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            // Only the listener of the box that ends up checked updates the price.
                            // Per-item rates: cb1 300, cb2 3150, cb3 5250, cb4 6300, cb5 8400. For
                            // example, 2 items with cb3 gives 10500.
                            if (cb1.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 300);
                                // title5_2 is hidden only for the first option and shown for the
                                // other four.
                                title5_2.setVisibility(View.GONE);
                            }
                        }
                    });

                    cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb3.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb2.setChecked(true);
                                title5_2.setVisibility(View.VISIBLE);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb2.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 3150);
                                title5_2.setVisibility(View.VISIBLE);

                            }
                        }
                    });

                    cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb4.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb4.isChecked() & !cb5.isChecked()) {
                                cb3.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb3.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 5250);
                                title5_2.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb5.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb3.isChecked() & !cb5.isChecked()) {
                                cb4.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb4.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 6300);
                                title5_2.setVisibility(View.VISIBLE);
                            }
                        }
                    });


                    cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                cb1.setChecked(false);
                                cb2.setChecked(false);
                                cb3.setChecked(false);
                                cb4.setChecked(false);
                            } else if (!cb1.isChecked() & !cb2.isChecked() & !cb3.isChecked() & !cb4.isChecked()) {
                                cb5.setChecked(true);
                            }

                            title5.setText(re_Img_List.size() + getString(R.string.bid_wonlist_hint10));
                            if (cb5.isChecked()) {
                                dollar.setText("" + re_Img_List.size() * 8400);
                                title5_2.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            // The ids are read again from won_checkbox at save time, not taken
                            // from the list built when the dialog opened.
                            re_BcaId_List = new ArrayList<String>();

                            for (int i = 0; i < won_checkbox.size(); i++) {
                                if (won_checkbox.get(i)) {
                                    re_BcaId_List.add(won_BcaId_List.get(i));
                                }
                            }
                            List<String> bcaId = new ArrayList<String>();
                            JSONObject list = new JSONObject();
                            try {
                                for (int i = 0; i < re_BcaId_List.size(); i++) {
                                    bcaId.add(re_BcaId_List.get(i));
                                }
                                list.put("bca_id", bcaId);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same quote stripping as the other saves: a bracketed value loses its
                            // surrounding quotes.
                            String re_bcaID = list.toString().replace("\"[", "[").replace("]\"", "]");
                            // Mapping: cb1 sends "leak" with code "1". cb2 to cb5 send "appraisal"
                            // with codes "2" to "5". The third argument is always "1". If no box
                            // is checked, nothing is sent.
                            if (cb1.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "leak", "1", "1");
                            } else if (cb2.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "2");
                            } else if (cb3.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "3");
                            } else if (cb4.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "4");
                            } else if (cb5.isChecked()) {
                                setWonServiceDataInfo(re_bcaID, "appraisal", "1", "5");
                            }

                        }

                    });

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        initWonNavigation();

        // The won list and the counts are requested only when checkLogin returns true. Otherwise
        // the panel keeps whatever it already holds.
        if (checkLogin()) {
            // clearWonData runs before initWonData, and both run before the requests.
            clearWonData();
            initWonData();
            /**
             * Won
             */
            getWonDataInfo();

            /**
             * count
             */
            getCountDataInfo();
        }

    }

    private void initWonNavigation() {
        //Won競標紀錄 排序的Spinner
        won_sort_List2 = Arrays.asList(getResources().getStringArray(R.array.won_sort_order2));
        // The first entry is the default sort until the user picks another.
        won_sort2 = won_sort_List2.get(0);
        won_dialog = new Dialog(this);
        won_dialog.setContentView(R.layout.category_sort);
        won_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        won_input_spinner = won_dialog.findViewById(R.id.input_spinner);
        won_btn_search1 = won_dialog.findViewById(R.id.btn_search);
        won_btn_reset1 = won_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.won_order2, android.R.layout.simple_spinner_dropdown_item);
        won_input_spinner.setAdapter(adapter);
        won_input_spinner.setSelection(0);
        won_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //取得目前選取的物件在哪一個位置
                won_sort2 = won_sort_List2.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        won_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                won_input_spinner.setSelection(0);
                won_sort2 = won_sort_List2.get(0);
            }
        });
        won_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first tells the adapter how many rows went away. initWonData then swaps
                // in new lists and resets paging to page 1 before the fetch. The dialog closes
                // even when not logged in.
                if(checkLogin()) {
                    clearWonData();
                    initWonData();
                    getWonDataInfo();
                }
                won_dialog.dismiss();
            }
        });
        // won_sort_layout must already be assigned when this method runs.
        won_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                won_dialog.show();
            }
        });
    }

    private void clearWonData(){
        // This does nothing before the first load or when no rows exist, so the adapter is touched
        // only after a load has created it.
        if (won_Title_List!=null && won_Title_List.size()>0) {
            // The size is taken before clearing because notifyItemRangeRemoved needs the old
            // count.
            int item_size = won_Title_List.size();
            won_Title_List.clear();
            won_Img_List.clear();
            won_BcaId_List.clear();
            won_ItemId_List.clear();
            won_ItemQuantity_List.clear();
            won_PackingId_List.clear();
            won_WonPirce_List.clear();
            won_WonPirceTw_List.clear();
            won_TimeLeft_List.clear();
            won_StateMsg_List.clear();
            won_StateDetailMsg_List.clear();
            won_VerifiedDate_List.clear();
            won_VerifiedTime_List.clear();
            won_RePackage_List.clear();
            won_OverTransportMsg_List.clear();
            won_LeakApply_List.clear();
            won_AppraisalApply_List.clear();
            won_checkbox.clear();
            won_State_List.clear();
            won_isextend2pay_List.clear();
            won_SellerId_List.clear();
            wonlist_recyclerAdapter.notifyItemRangeRemoved(0, item_size);
        }
    }

    private void initWonData(){
        won_Title_List = new ArrayList<>();
        won_Img_List = new ArrayList<>();
        won_BcaId_List = new ArrayList<>();
        won_ItemId_List = new ArrayList<>();
        won_ItemQuantity_List = new ArrayList<>();
        won_PackingId_List = new ArrayList<>();
        won_WonPirce_List = new ArrayList<>();
        won_WonPirceTw_List = new ArrayList<>();
        won_TimeLeft_List = new ArrayList<>();
        won_StateMsg_List = new ArrayList<>();
        won_StateDetailMsg_List = new ArrayList<>();
        won_VerifiedDate_List = new ArrayList<>();
        won_VerifiedTime_List = new ArrayList<>();
        won_RePackage_List = new ArrayList<>();
        won_OverTransportMsg_List = new ArrayList<>();
        won_LeakApply_List = new ArrayList<>();
        won_AppraisalApply_List = new ArrayList<>();
        won_checkbox = new ArrayList<>();
        won_State_List = new ArrayList<>();
        won_isextend2pay_List = new ArrayList<>();
        won_SellerId_List = new ArrayList<>();
        // A new search starts again from page 1 with loading enabled.
        wonlist_page = 1;
        wonlist_loading = true;
    }

    //Won Data
    private void getWonDataInfo() {
        Log.i("telnotor_debug", "Won Won Won");
        // The progress dialog is dismissed in both listeners. JSON errors are caught inside
        // parseWonJson, so it also closes when the reply is malformed.
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Won = new StringRequest(Request.Method.POST, WONLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Won :  " + response);
                        parseWonJson(response);
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                JSONObject data_json = new JSONObject();
                params.put("action", "getWonList");
                params.put("token", BaseConfig.getDate());
                try {
                    data_json.put("id", id);
                    data_json.put("sort", "" + won_sort2);
                    data_json.put("page", "" + wonlist_page);
                    data_json.put("showStatus", "all");
                    params.put("data", data_json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE)
                    BaseConfig.getPostManData(WONLIST_URL, params.toString());

                return params;
            }
        };
        RequestQueue requestQueue_Won = BaseConfig.getRequestQueue(this);
        // The timeout is 30 s with one retry and multiplier 1.0. Volley grows the retry timeout to
        // 60 s, so the error listener can be reached only after about 90 s.
        stringRequest_Won.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Won.add(stringRequest_Won);
    }
    private void parseWonJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The "data" value is itself a JSON string, hence the second parse. "details" and
            // "items" below are nested the same way.
            jsonObject = new JSONObject(jsonObject.getString("data"));
            if (jsonObject.getString("code").equals("200")) {
                jsonObject = new JSONObject(jsonObject.getString("details"));
                JSONObject json = new JSONObject(jsonObject.getString("items"));
                // Abandoned rows are appended before won rows, so they take the lower indices in
                // every list.
                if(json.has("abandon")){
                    JSONArray jsonArray = new JSONArray(json.getString("abandon"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        won_Title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                        // replace changes every "http:" in the string, not just the scheme.
                        if(jsonArray.getJSONObject(i).getString("itemImg").contains("http:"))
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg").replace("http:","https:"));
                        else
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                        won_BcaId_List.add(jsonArray.getJSONObject(i).getString("itemWonID"));
                        won_ItemId_List.add(jsonArray.getJSONObject(i).getString("itemID"));
                        won_ItemQuantity_List.add(jsonArray.getJSONObject(i).getString("itemQuantity"));
                        won_WonPirce_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceJPY"));
                        won_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceTWD"));
                        won_StateMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusMessage"));
                        won_State_List.add(jsonArray.getJSONObject(i).getString("itemStatus"));

                        if(jsonArray.getJSONObject(i).has("itemTimeLeft"))
                            won_TimeLeft_List.add(jsonArray.getJSONObject(i).getString("itemTimeLeft"));
                        else
                            won_TimeLeft_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemPackingID"))
                            won_PackingId_List.add(jsonArray.getJSONObject(i).getString("itemPackingID"));
                        else
                            won_PackingId_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemStatusDescribe"))
                            won_StateDetailMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusDescribe"));
                        else
                            won_StateDetailMsg_List.add("");

                        // When itemVerifiedDate is present, the five keys that follow are required
                        // too. Otherwise all six lists get "".
                        if(jsonArray.getJSONObject(i).has("itemVerifiedDate")) {
                            won_VerifiedDate_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedDate"));
                            won_VerifiedTime_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedTime"));
                            won_RePackage_List.add(jsonArray.getJSONObject(i).getString("itemRepackage"));
                            won_OverTransportMsg_List.add(jsonArray.getJSONObject(i).getString("itemOverseaTransportMessage"));
                            won_LeakApply_List.add(jsonArray.getJSONObject(i).getString("itemLeakApply"));
                            won_AppraisalApply_List.add(jsonArray.getJSONObject(i).getString("itemAppraisalApply"));
                        }else{
                            won_VerifiedDate_List.add("");
                            won_VerifiedTime_List.add("");
                            won_RePackage_List.add("");
                            won_OverTransportMsg_List.add("");
                            won_LeakApply_List.add("");
                            won_AppraisalApply_List.add("");
                        }
                        if(jsonArray.getJSONObject(i).has("itemIsextend"))
                            won_isextend2pay_List.add(jsonArray.getJSONObject(i).getString("itemIsextend"));
                        else
                            won_isextend2pay_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemSellerID"))
                            won_SellerId_List.add(jsonArray.getJSONObject(i).getString("itemSellerID"));
                        else
                            won_SellerId_List.add("");

                        // Each row starts unchecked. The repackage request later acts on the
                        // checked rows.
                        won_checkbox.add(false);
                    }
                    // This counts rows collected on all pages, not only this page's abandoned
                    // rows. The layout is left unchanged when the reply has no "abandon" key.
                    if (won_BcaId_List.size() > 0)
                        abandon_layout.setVisibility(View.VISIBLE);
                    else
                        abandon_layout.setVisibility(View.GONE);
                }
                if(json.has("won")){
                    JSONArray jsonArray = new JSONArray(json.getString("won"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        won_Title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                        if(jsonArray.getJSONObject(i).getString("itemImg").contains("http:"))
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg").replace("http:","https:"));
                        else
                            won_Img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                        won_BcaId_List.add(jsonArray.getJSONObject(i).getString("itemWonID"));
                        won_ItemId_List.add(jsonArray.getJSONObject(i).getString("itemID"));
                        won_ItemQuantity_List.add(jsonArray.getJSONObject(i).getString("itemQuantity"));
                        // Unlike the abandon branch, itemPackingID, itemTimeLeft and
                        // itemStatusDescribe are required here. A missing key throws
                        // JSONException, which ends parsing and is only logged.
                        won_PackingId_List.add(jsonArray.getJSONObject(i).getString("itemPackingID"));
                        won_WonPirce_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceJPY"));
                        won_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("itemWonPriceTWD"));
                        won_TimeLeft_List.add(jsonArray.getJSONObject(i).getString("itemTimeLeft"));
                        won_StateMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusMessage"));
                        won_StateDetailMsg_List.add(jsonArray.getJSONObject(i).getString("itemStatusDescribe"));
                        won_State_List.add(jsonArray.getJSONObject(i).getString("itemStatus"));

                        // Same rule as the abandon branch: itemVerifiedDate makes the next five
                        // keys required.
                        if(jsonArray.getJSONObject(i).has("itemVerifiedDate")) {
                            won_VerifiedDate_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedDate"));
                            won_VerifiedTime_List.add(jsonArray.getJSONObject(i).getString("itemVerifiedTime"));
                            won_RePackage_List.add(jsonArray.getJSONObject(i).getString("itemRepackage"));
                            won_OverTransportMsg_List.add(jsonArray.getJSONObject(i).getString("itemOverseaTransportMessage"));
                            won_LeakApply_List.add(jsonArray.getJSONObject(i).getString("itemLeakApply"));
                            won_AppraisalApply_List.add(jsonArray.getJSONObject(i).getString("itemAppraisalApply"));
                        }else{
                            won_VerifiedDate_List.add("");
                            won_VerifiedTime_List.add("");
                            won_RePackage_List.add("");
                            won_OverTransportMsg_List.add("");
                            won_LeakApply_List.add("");
                            won_AppraisalApply_List.add("");
                        }

                        if(jsonArray.getJSONObject(i).has("itemIsextend"))
                            won_isextend2pay_List.add(jsonArray.getJSONObject(i).getString("itemIsextend"));
                        else
                            won_isextend2pay_List.add("");

                        if(jsonArray.getJSONObject(i).has("itemSellerID"))
                            won_SellerId_List.add(jsonArray.getJSONObject(i).getString("itemSellerID"));
                        else
                            won_SellerId_List.add("");

                        won_checkbox.add(false);
                    }
                }
                // The size counts rows from every page loaded so far. After a non-empty first page
                // this holds for each later page, even one that adds no rows. An empty first page
                // sets up no adapter and no scroll listener.
                if (won_BcaId_List.size() > 0) {
                    if (wonlist_page > 1) {
                        addWonRecyclerView();
                    } else {
                        setWonRecyclerView();
                    }
                }
            } else {
                // A non-200 reply shows the server's message and leaves the lists as they were.
                Toast.makeText(ItemFunctionActivity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }
    private void setWonRecyclerView() {
        wonlist_mLayoutManager = new LinearLayoutManager(this);
        wonlist_recyclerView.setLayoutManager(wonlist_mLayoutManager);
        wonlist_recyclerAdapter = new RecyclerViewAdapter_Won();
        wonlist_recyclerView.setAdapter(wonlist_recyclerAdapter);
        // The listener is replaced each time page 1 loads, so only one is active.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This fires only when scrolled exactly to the bottom. For example, with content
                // 3000 px tall in an 1800 px view, it fires at scrollY 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The flag is cleared before the request so that repeated scroll events at the
                    // bottom start only one fetch. addWonRecyclerView sets it again. If the
                    // request fails or the reply's code is not 200, it stays false, and no further
                    // page loads until a new search resets it.
                    if(wonlist_loading) {
                        wonlist_loading = false;
                        wonlist_page = wonlist_page + 1;
                        getWonDataInfo();
                    }
                }
            }
        });
    }
    private void addWonRecyclerView() {
        wonlist_recyclerAdapter.notifyDataSetChanged();
        // notifyDataSetChanged already rebinds every row. Setting wonlist_loading again lets the
        // next bottom scroll fetch another page.
        wonlist_recyclerAdapter.notifyItemInserted(won_Title_List.size() - 1);
        wonlist_loading = true;
    }
    //重新包裝
    private void setWonRepackageDataInfo(final String key) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Repackage = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");
                            if (error_code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this,getString(R.string.bid_wonlist_hint13),Toast.LENGTH_LONG).show();
                                // On success every checked row is marked "1", not only the row for
                                // key. The selection dialog is closed only on success, and a
                                // non-zero error_code shows nothing.
                                for(int i = 0; i < won_checkbox.size(); i++){
                                    if(won_checkbox.get(i)){
                                        won_RePackage_List.set(i,"1");
                                        wonlist_recyclerAdapter.notifyItemChanged(i);
                                    }
                                }
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // This is outside the try so the dialog also closes when the reply is not
                        // valid JSON.
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","repackage");
                params.put("id",id);
                params.put("bca_id",key);
                params.put("set","1");
                params.put("tokon",BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+SERVICE_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue_Repackage = BaseConfig.getRequestQueue(this);
        stringRequest_Repackage.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Repackage.add(stringRequest_Repackage);
    }
    private void deleWonRepackageDataInfo(final String bca_id, final String set, final int position ) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest stringRequest_Repackage = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");
                            if (error_code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this,getString(R.string.bid_wonlist_hint5),Toast.LENGTH_LONG).show();
                                // position is fixed when the call is made. On success the row is
                                // set to "0" whatever set was sent.
                                won_RePackage_List.set(position,"0");
                                wonlist_recyclerAdapter.notifyItemChanged(position);
                            }else{
                                Toast.makeText(ItemFunctionActivity.this,jsonObject.getString("error_msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action","repackage");
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set",set);
                params.put("tokon",BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug","URL:"+SERVICE_URL);
                    Log.i("telnotor_debug","params:"+params);
                }
                return params;
            }
        };
        RequestQueue requestQueue_Repackage = BaseConfig.getRequestQueue(this);
        stringRequest_Repackage.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue_Repackage.add(stringRequest_Repackage);
    }

    /**
     * Posts action "extend" with set "1" for one bca_id. Success shows bid_wonlist_hint14;
     * otherwise the server's error_msg is shown.
     */
    private void setWonExtendDataInfo(final String bca_id){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Extend :  " + response);
                        // checkNeedLogin runs on the raw body before any parsing, so it also sees
                        // non-JSON bodies and responses with a non-zero error_code.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // error_code is compared as the string "0". A missing error_code or
                            // error_msg throws JSONException, which is only logged, so no toast
                            // appears.
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint14), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // dismiss sits after the try/catch, so the dialog closes even when the
                        // body is not valid JSON.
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
                params.put("action", "extend");
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set","1");
                // The key is spelled "tokon". Its value is taken from BaseConfig.getDate() when
                // Volley builds the body, not when this method is called.
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // The timeout is 30000 ms, with Volley's default single retry and backoff multiplier 1.
        // The retry waits 60000 ms, so the progress dialog can stay up about 90 s before
        // onErrorResponse dismisses it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * This uses the same request shape as the extend call, but the caller chooses action, set and
     * select. It changes no local list or adapter.
     */
    private void setWonServiceDataInfo(final String bca_id, final String action, final String set,final String select){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Service :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint15), Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action",action);
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set",set);
                params.put("select",select);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the given action with set fixed at "0". On success it marks the row's LeakApply flag
     * "0" locally and redraws only that row.
     */
    private void deleWonServiceDataInfo(final String bca_id, final String action, final String select, final int position){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        Log.i("telnotor_debug", "response Repackage :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("error_code").equals("0")){
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.bid_wonlist_hint16), Toast.LENGTH_LONG).show();
                                // This runs only when error_code is "0". position must still point
                                // at the same row of won_LeakApply_List when the response arrives,
                                // and that list and wonlist_recyclerAdapter must already be set. A
                                // non-zero code shows nothing.
                                won_LeakApply_List.set(position,"0");
                                wonlist_recyclerAdapter.notifyItemChanged(position);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("id",id);
                params.put("bca_id",bca_id);
                params.put("set","0");
                params.put("select",select);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + SERVICE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Opens ItemBidWoneOrderActivity. The extra keys "aid" and "PackingId" are case-sensitive.
     */
    private void intentWoneOrder(String aid, String packingId){
        Intent intent = new Intent(this, ItemBidWoneOrderActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("PackingId", packingId);
        startActivity(intent);
    }

    /***** Lost List *****/
    private void initLostView(View view){
        search_bar_title.setText(getString(R.string.function_title3_4));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.VISIBLE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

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

        lost_recyclerView = view.findViewById(R.id.recyclerView);
        lost_recyclerView.setNestedScrollingEnabled(false);
        lost_sort_layout = view.findViewById(R.id.bid_sort_layout);

        // This must run before the first getLostDataInfo, because it sets lost_sort, which
        // getParams sends. It also needs lost_sort_layout, found just above.
        initLostDialog();
        // Without a login nothing is fetched, and the lists keep whatever they held.
        if(checkLogin()){
            // clearLostData must run before initLostData. It empties the old lists and tells the
            // old adapter how many rows went away, and then initLostData swaps in new lists. If
            // the order were reversed, the new empty lists would be checked and no removal notice
            // would be sent.
            clearLostData();
            initLostData();
            getLostDataInfo();
            getCountDataInfo();
        }
    }

    private void initLostDialog(){
        // lost_sort_List comes from R.array.lost_sort_order, but the spinner shows
        // R.array.lost_order, and a spinner position indexes straight into this list. Both arrays
        // must keep the same order, and this one must be at least as long, or a selection sends
        // the wrong sort or throws IndexOutOfBoundsException. Index 1 is the default here, so both
        // arrays need at least two entries.
        lost_sort_List = Arrays.asList(getResources().getStringArray(R.array.lost_sort_order));
        lost_sort = lost_sort_List.get(1);

        lost_dialog = new Dialog(this);
        lost_dialog.setContentView(R.layout.category_sort);
        lost_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lost_input_spinner = lost_dialog.findViewById(R.id.input_spinner);
        lost_btn_search1 = lost_dialog.findViewById(R.id.btn_search);
        lost_btn_reset1 = lost_dialog.findViewById(R.id.btn_reset);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.lost_order,
                android.R.layout.simple_spinner_dropdown_item);
        lost_input_spinner.setAdapter(adapter);
        // The selection is set before the listener is attached. If the listener then fires for
        // position 1, it writes the same default already set above.
        lost_input_spinner.setSelection(1); //default
        lost_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lost_sort = lost_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lost_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only restores the default sort; nothing reloads until search is pressed.
                lost_input_spinner.setSelection(1); //reset
                lost_sort = lost_sort_List.get(1); //default
            }
        });
        lost_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts from page 1 with the chosen sort.
                if(checkLogin()){
                    clearLostData();
                    initLostData();
                    getLostDataInfo();
                }
                lost_dialog.dismiss();
            }
        });
        lost_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lost_dialog.show();
            }
        });
    }

    private void clearLostData(){
        // The lists stay null until the first initLostData, hence the null check.
        // lost_title_List's size stands for every list, so all twelve must stay the same length.
        if (lost_title_List != null && lost_title_List.size() > 0) {
            int size = lost_title_List.size();
            lost_img_List.clear();
            lost_msg_List.clear();
            lost_bca_id_List.clear();
            lost_price_List.clear();
            lost_tw_price_List.clear();
            lost_my_List.clear();
            lost_tw_my_List.clear();
            lost_bid_List.clear();
            lost_title_List.clear();
            lost_endtime_List.clear();
            lost_item_id_List.clear();
            lost_SellerId_List.clear();
            lost_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Creates fresh lists, sets page 1 and re-enables paging. On every reload it is called after
     * clearLostData.
     */
    private void initLostData(){
        lost_img_List = new ArrayList<>();
        lost_msg_List = new ArrayList<>();
        lost_bca_id_List = new ArrayList<>();
        lost_price_List = new ArrayList<>();
        lost_tw_price_List = new ArrayList<>();
        lost_my_List = new ArrayList<>();
        lost_tw_my_List = new ArrayList<>();
        lost_bid_List = new ArrayList<>();
        lost_title_List = new ArrayList<>();
        lost_endtime_List = new ArrayList<>();
        lost_item_id_List = new ArrayList<>();
        lost_SellerId_List = new ArrayList<>();

        lost_page = 1;
        lost_loading = true;
    }

    private void getLostDataInfo(){
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOSTLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Lost :  " + response);
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                        parseLostJson(response);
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
                params.put("action", "list");
                params.put("id",id);
                params.put("sort",lost_sort);
                // The page number is sent as a decimal string, starting at 1.
                params.put("page","" + lost_page);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + LOSTLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseLostJson(String json) {
        try {
            JSONObject jsonobject = new JSONObject(json);
            // Using getString followed by new JSONArray accepts "Item" either as a nested array or
            // as a string holding JSON text, and the same holds for "StateMsg" below. Any missing
            // key throws and ends parsing of this page.
            JSONArray itemArr = new JSONArray(jsonobject.getString("Item"));

            // Rows are appended, not replaced, so successive pages build up in the same lists.
            for (int i = 0; i < itemArr.length(); i++) {
                lost_img_List.add(itemArr.getJSONObject(i).getString("Img"));
                lost_bca_id_List.add(itemArr.getJSONObject(i).getString("BcaId"));
                lost_price_List.add(itemArr.getJSONObject(i).getString("CurrentPrice"));
                lost_tw_price_List.add(itemArr.getJSONObject(i).getString("CurrentPriceTw"));
                lost_my_List.add(itemArr.getJSONObject(i).getString("MaxBid"));
                lost_tw_my_List.add(itemArr.getJSONObject(i).getString("MaxBidTw"));
                lost_bid_List.add(itemArr.getJSONObject(i).getString("Bid"));
                lost_title_List.add(itemArr.getJSONObject(i).getString("Title"));
                lost_endtime_List.add(itemArr.getJSONObject(i).getString("EndTime"));
                lost_item_id_List.add(itemArr.getJSONObject(i).getString("ItemId"));
                lost_SellerId_List.add(itemArr.getJSONObject(i).getString("SellerId"));

                JSONObject jsSubObj = new JSONObject(itemArr.getJSONObject(i).getString("StateMsg"));
                lost_msg_List.add(jsSubObj.getString("msg"));
            }

            // An empty page calls no adapter method and leaves lost_loading false, so
            // bottom-scroll paging stops until initLostData resets it. A failed or unparsable page
            // also leaves it false.
            if(itemArr.length() > 0){
                // Page 1 builds a fresh adapter and scroll listener, while later pages only
                // announce rows added to the shared lists.
                if(lost_page > 1) {
                    addLostRecyclerView();
                }else{
                    setLostRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setLostRecyclerView(){
        // This is called only for page 1. Each call replaces the adapter and the scroll listener,
        // so only one paging listener is ever active.
        lost_mLayoutManager = new LinearLayoutManager(this);
        lost_recyclerView.setLayoutManager(lost_mLayoutManager);
        lost_recyclerAdapter= new RecyclerViewAdapter_Lost();
        lost_recyclerView.setAdapter(lost_recyclerAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // This fires only when the scroll reaches the exact bottom. With a 2400 px content
                // child and a 1600 px viewport, that is scrollY 800. lost_loading is cleared
                // before the request, so more scroll events at the bottom do not start a second
                // load of the same page.
                if(scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                    if(lost_loading){
                        lost_loading = false;
                        lost_page = lost_page + 1;
                        getLostDataInfo();
                    }
                }
            }
        });
    }

    private void addLostRecyclerView(){
        // 通知 Adapter 有新資料插入
        lost_recyclerAdapter.notifyDataSetChanged();
        // Re-arms bottom-scroll paging for the next page.
        lost_loading = true;
    }

    private void deleteLostRecyclerView(int position){
        lost_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * This asks the server to delete the lost entry bca_id. Only on error_code "0" is the row at
     * position removed locally.
     */
    private void setDeleteLostDataInfo(final String bca_id, final int position) {
        // 顯示等待畫面.
        // Show the waiting screen.
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, LOSTLIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        Log.i("telnotor_debug", "response Lost de :  " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String error_code = obj.getString("error_code");
                            if (error_code.equals("0")) {
                                // All twelve lost lists are parallel and must shrink at the same
                                // index, so every one is trimmed before deleteLostRecyclerView
                                // runs. A non-zero error_code leaves all lists and rows untouched.
                                lost_img_List.remove(position);
                                lost_bca_id_List.remove(position);
                                lost_msg_List.remove(position);
                                lost_price_List.remove(position);
                                lost_tw_price_List.remove(position);
                                lost_my_List.remove(position);
                                lost_tw_my_List.remove(position);
                                lost_bid_List.remove(position);
                                lost_title_List.remove(position);
                                lost_endtime_List.remove(position);
                                lost_item_id_List.remove(position);
                                lost_SellerId_List.remove(position);
                                deleteLostRecyclerView(position);
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // The dismiss call sits after the try/catch, so the waiting dialog also
                        // closes when the reply is not JSON or lacks error_code.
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
                params.put("action", "delete");
                params.put("id", id);
                params.put("bca_id", bca_id);
                // The key is sent exactly as spelled.
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + LOSTLIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // This gives a 30 s first timeout and one retry. Volley grows the timeout by timeout ×
        // 1.0, so the retry waits 60 s. That makes about 90 s in the worst case before the error
        // listener closes the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        requestQueue.add(request);
    }

    /**
     * This shows only the done section, highlights its tab, and loads the first page plus the
     * count when logged in.
     */
    private void initDoneView(View v) {
        search_bar_title.setText(getString(R.string.function_title3_8));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.VISIBLE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
        imv_watchlist.setBackgroundResource(R.drawable.svg_heart);
        tv_watchlist.setTextColor(getResources().getColor(R.color.text_color));
        imv_bid.setBackgroundResource(R.drawable.svg_gavel_black);
        tv_bid.setTextColor(getResources().getColor(R.color.text_color));
        imv_won.setBackgroundResource(R.drawable.svg_check_circle);
        tv_won.setTextColor(getResources().getColor(R.color.text_color));
        imv_lost.setBackgroundResource(R.drawable.svg_times_circle);
        tv_lost.setTextColor(getResources().getColor(R.color.text_color));
        imv_qna.setBackgroundResource(R.drawable.svg_comments);
        tv_qna.setTextColor(getResources().getColor(R.color.text_color));
        imv_compare.setBackgroundResource(R.drawable.svg_clone);
        tv_compare.setTextColor(getResources().getColor(R.color.text_color));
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

        wondone_recyclerView = v.findViewById(R.id.recyclerView);
        wondone_recyclerView.setNestedScrollingEnabled(false);

        done_sort_layout = v.findViewById(R.id.done_sort_layout);
        done_count_tv = v.findViewById(R.id.done_count_tv);
        done_now = v.findViewById(R.id.done_now);
        done_history = v.findViewById(R.id.done_history);
        done_search = v.findViewById(R.id.done_search);
        // Re-entering the view clears the box, and done_action is reset from isHistoryData just
        // below, so search mode is not carried over.
        done_search.setText("");
        done_search_layout = v.findViewById(R.id.done_search_layout);
        done_search_clear = v.findViewById(R.id.done_search_clear);
        no_result = v.findViewById(R.id.no_result);
        no_result_tv = v.findViewById(R.id.no_result_tv);
        if (isHistoryData) {
            done_action = "history";
        } else {
            done_action = "list";
        }
        // initDoneDialog runs first because it sets done_sort and the listeners that
        // getDoneDataInfo depends on. clearDoneData must come before initDoneData, since it clears
        // the old lists and tells the adapter the old row count before new lists replace them.
        initDoneDialog();
        if (checkLogin()) {
            clearDoneData();
            initDoneData();
            getDoneDataInfo();
            getCountDataInfo();
        }
    }

    private void initDoneDialog() {
        // The spinner shows R.array.done_order, but the value sent is taken from
        // R.array.done_sort_order by the same position. The two arrays must keep the same length
        // and order. Index 1 is the default here, at setSelection and in the reset button, so all
        // three must agree.
        done_sort_List = Arrays.asList(getResources().getStringArray(R.array.done_sort_order));
        done_sort = done_sort_List.get(1);

        done_dialog = new Dialog(this);
        done_dialog.setContentView(R.layout.category_sort);
        done_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        done_input_spinner = done_dialog.findViewById(R.id.input_spinner);
        done_btn_search1 = done_dialog.findViewById(R.id.btn_search);
        done_btn_reset1 = done_dialog.findViewById(R.id.btn_reset);
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.done_order, android.R.layout.simple_spinner_dropdown_item);
        done_input_spinner.setAdapter(arrayAdapter);
        done_input_spinner.setSelection(1);
        done_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes done_sort_List directly. A spinner entry with no
                // matching sort value would throw.
                done_sort = done_sort_List.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 沒選任何一個時的動作.
            }
        });
        done_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置篩選器.
                done_input_spinner.setSelection(1);
                done_sort = done_sort_List.get(1);
            }
        });
        done_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying a new sort restarts from page 1. In search mode the last submitted
                // keyword is put back in the box, replacing any unsent text. The dialog closes
                // even when checkLogin fails.
                if (checkLogin()) {
                    clearDoneData();
                    initDoneData();
                    if (done_action.equals("search")) {
                        done_search.setText(done_search_keyword);
                        done_search.clearFocus();
                        // The setText above fires afterTextChanged, which shows the clear button
                        // for non-empty text. It is hidden again because the field has just lost
                        // focus.
                        done_search_clear.setVisibility(View.GONE);
                        // A keyword that keywordCanSearch rejects shows the empty-result view
                        // without sending any request.
                        if (keywordCanSearch(done_search_keyword)) {
                            getDoneDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    } else {
                        done_search.setText("");
                        getDoneDataInfo();
                    }
                }
                done_dialog.dismiss();
            }
        });
        done_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_dialog.show();
            }
        });

        // This switches only when history is showing, so tapping the current tab does nothing.
        // Showing the current list clears the box and brings the search field back.
        done_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (isHistoryData) {
                        isHistoryData = false;
                        done_action = "list";
                        done_search.setText("");
                        done_search_layout.setVisibility(View.VISIBLE);
                        done_now.setTypeface(Typeface.DEFAULT_BOLD);
                        done_now.setBackgroundResource(R.drawable.dialog_rounded_left6);
                        done_history.setTypeface(Typeface.DEFAULT);
                        done_history.setBackgroundResource(R.drawable.dialog_rounded_right7);
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    }
                }
            }
        });
        // This switches only from the current list. History hides the search field and clears its
        // text.
        done_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    if (!isHistoryData) {
                        isHistoryData = true;
                        done_action = "history";
                        done_search.setText("");
                        done_search_layout.setVisibility(View.GONE);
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

        done_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done_search.setText("");
            }
        });
        done_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the clear button appears only if the box already holds text. Losing
                // focus always hides it.
                if (hasFocus) {
                    if (!done_search.getText().toString().equals(""))
                        done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });
        done_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (done_search.getText().toString().length() > 0) {
                    done_search_clear.setVisibility(View.VISIBLE);
                } else {
                    done_search_clear.setVisibility(View.GONE);
                }
            }
        });
        done_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers a search. Returning false leaves the event
                // unconsumed, so the IME still applies its own handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    done_search.clearFocus();
                    // An empty box drops search mode and goes back to the current tab's list or
                    // history.
                    if (done_search.getText().toString().equals("")) {
                        done_search_keyword = "";
                        if (isHistoryData) done_action = "history";
                        else done_action = "list";
                        clearDoneData();
                        initDoneData();
                        getDoneDataInfo();
                    } else {
                        if (done_search.getText().toString().length() > 64) {
                            String get_done_search = done_search.getText().toString();
                            done_search.setText(get_done_search.substring(0, 64));
                            done_search.clearFocus();
                            // The truncating setText re-fires afterTextChanged, which would show
                            // the clear button, so it is hidden again here. For example, a
                            // 70-character entry keeps only its first 64 characters, and those are
                            // what gets searched.
                            done_search_clear.setVisibility(View.GONE);
                        }
                        done_search_keyword = done_search.getText().toString();
                        done_action = "search";
                        clearDoneData();
                        initDoneData();
                        if (keywordCanSearch(done_search_keyword)) {
                            getDoneDataInfo();
                        } else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The lists are parallel, so one size stands for all. It is read before clear() because
     * notifyItemRangeRemoved needs the old count; for example, 20 rows give (0, 20). The null
     * check covers the first call, before initDoneData has created any list.
     */
    private void clearDoneData() {
        if (wondone_Title_List != null && wondone_Title_List.size() > 0) {
            int wondone_Title_List_Size = wondone_Title_List.size();
            wondone_Title_List.clear();
            wondone_SellerId_List.clear();
            wondone_Img_List.clear();
            wondone_BcaId_List.clear();
            wondone_ItemId_List.clear();
            wondone_PackingId_List.clear();
            wondone_WonPirce_List.clear();
            wondone_WonPirceTw_List.clear();
            wondone_WonTime_List.clear();
            wondone_LocId_List.clear();
            wondone_OocId_List.clear();
            wondone_recyclerAdapter.notifyItemRangeRemoved(0, wondone_Title_List_Size);
        }
    }

    /**
     * This creates fresh list instances, so it must follow clearDoneData. The page returns to 1
     * and any earlier empty-result view is hidden.
     */
    private void initDoneData() {
        // 宣告已結標資料變數.
        // Declare done data variables.
        wondone_Title_List = new ArrayList<>();
        wondone_SellerId_List = new ArrayList<>();
        wondone_Img_List = new ArrayList<>();
        wondone_BcaId_List = new ArrayList<>();
        wondone_ItemId_List = new ArrayList<>();
        wondone_PackingId_List = new ArrayList<>();
        wondone_WonPirce_List = new ArrayList<>();
        wondone_WonPirceTw_List = new ArrayList<>();
        wondone_WonTime_List = new ArrayList<>();
        wondone_LocId_List = new ArrayList<>();
        wondone_OocId_List = new ArrayList<>();

        // 將頁面初始到第一頁.
        // setting page to one.
        wondone_page = 1;
        wondone_loading = true;

        no_result.setVisibility(View.GONE);
    }

    /**
     * This posts one page request. The result goes to parseDoneJson, and the waiting dialog closes
     * on both success and network error.
     */
    private void getDoneDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, DONELIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Done :  " + response);
                        // Search replies use the cancellable login check. Every other action uses
                        // checkNeedLogin.
                        if (done_action.equals("search")) {
                            BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);
                        } else {
                            BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        }
                        // The reply is parsed whatever the login check does.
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
                }
        ) {
            // Volley calls getParams when it builds the request body, not when the request is
            // created. So done_action, wondone_page, done_sort and done_search_keyword are read at
            // send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", done_action);
                params.put("id", id);
                params.put("page", "" + wondone_page);
                params.put("sort", "" + done_sort);
                params.put("tokon", BaseConfig.getDate());
                // The keyword is sent only for the search action. List and history requests carry
                // no keyword.
                if (done_action.equals("search")) {
                    params.put("keyword", done_search_keyword);
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + DONELIST_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // This uses the same retry policy as the delete call: a 30 s first attempt, then one retry
        // at 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        requestQueue.add(request);
    }


    /**
     * Appends one page of rows to the wondone lists. Page 1 builds the adapter, and later pages
     * only notify it.
     */
    private void parseDoneJson(String jsondata) {
        try {
            JSONObject object = new JSONObject(jsondata);
            // In search mode, error code "255" shows the no-result view. Parsing then goes on, and
            // a missing "Item" ends in the logged JSONException.
            if(done_action.equals("search")){
                if(object.has("error_code")){
                    if(object.getString("error_code").equals("255")){
                        no_result.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(object.has("PageList")){
                JSONObject PageList = new JSONObject(object.getString("PageList"));
                // Example: positions 1 and 20 of 57 give "1~20件 / 57件".
                done_count_tv.setText(PageList.getString("PageFirstPosition") + "~" +PageList.getString("ItemEndPosition") + "件 / " +PageList.getString("ItemCount") +"件");
            }
            // Android's getString coerces a non-string value to its JSON text, so "Item" may be an
            // array or a string holding one.
            JSONArray jsonArray = new JSONArray(object.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++){
                wondone_Title_List.add(jsonArray.getJSONObject(i).getString("Title"));
                wondone_SellerId_List.add(jsonArray.getJSONObject(i).getString("SellerId"));
                wondone_BcaId_List.add(jsonArray.getJSONObject(i).getString("BcaId"));
                wondone_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
                wondone_PackingId_List.add(jsonArray.getJSONObject(i).getString("PackingId"));
                wondone_WonPirce_List.add(jsonArray.getJSONObject(i).getString("WonPirce"));
                wondone_WonPirceTw_List.add(jsonArray.getJSONObject(i).getString("WonPirceTw"));
                wondone_WonTime_List.add(jsonArray.getJSONObject(i).getString("WonTime"));
                wondone_LocId_List.add(jsonArray.getJSONObject(i).getString("LocId"));
                wondone_OocId_List.add(jsonArray.getJSONObject(i).getString("OocId"));
                if(jsonArray.getJSONObject(i).getString("Img").contains("http:")){
                    wondone_Img_List.add(jsonArray.getJSONObject(i).getString("Img").replace("http:", "https:"));
                }else {
                    wondone_Img_List.add(jsonArray.getJSONObject(i).getString("Img"));
                }
            }
            // An empty page touches no view and leaves the loading flag false, so no later page is
            // requested. A JSONException does the same.
            if(jsonArray.length() > 0){
                if(wondone_page > 1){
                    addDoneRecyclerView();
                }else{
                    setDoneRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Setting a new listener replaces any earlier one on nestedScrollView, so only the list set up
     * last pages on scroll.
     */
    private void setDoneRecyclerView() {
        wondone_mLayoutManager = new LinearLayoutManager(this);
        wondone_recyclerView.setLayoutManager(wondone_mLayoutManager);
        wondone_recyclerAdapter = new RecyclerViewAdapter_Done();
        wondone_recyclerView.setAdapter(wondone_recyclerAdapter);

        // Load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                setFabVisibility(y);
                // Bottom of the content. Example: content 2400 px high in a 1600 px view is at the
                // bottom when y is exactly 800.
                if (y == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    // Guard so repeated scroll events at the bottom send only one request per
                    // page.
                    if(wondone_loading){
                        wondone_loading = false;
                        wondone_page++;
                        getDoneDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Used for page 2 onward, after rows were appended. It re-arms paging for the next page.
     */
    private void addDoneRecyclerView() {
        wondone_recyclerAdapter.notifyDataSetChanged();
        wondone_loading = true;
    }

    /**
     * Needs a length of 2 or more before trimming and some non-blank text. Example: "  " is
     * rejected, while " a" passes. The no-result message is set on both outcomes, and a null
     * keyword throws.
     */
    private Boolean keywordCanSearch(String keyword){
        if(keyword.length() >= 2){
            if(!keyword.trim().equals("")){
                no_result_tv.setText("查無相符資料");
                return true;
            }else {
                no_result_tv.setText("請確保關鍵字為兩個字元以上");
                return false;
            }
        }else {
            no_result_tv.setText("請確保關鍵字為兩個字元以上");
            return false;
        }
    }

    /**
     * Shows the history section. Its data is reset and fetched only when logged in, together with
     * the counts.
     */
    private void initHistoryView(View views){
        search_bar_title.setText(getString(R.string.function_title3_7));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.VISIBLE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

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

        // Nested scrolling is off, so nestedScrollView does the scrolling and its listener drives
        // paging.
        history_recyclerView = views.findViewById(R.id.recyclerView);
        history_recyclerView.setNestedScrollingEnabled(false);

        history_linearLayout = views.findViewById(R.id.linearLayout);
        history_linearLayout.setVisibility(View.GONE);

        if(checkLogin()){
            // Order matters: clear notifies the adapter about the old rows, init then swaps in new
            // lists and resets page 1, and only then is the first page requested.
            clearHistoryData();
            initHistoryData();
            getHistoryDataInfo();
            getCountDataInfo();
        }
    }

    private void clearHistoryData(){
        // Null before the first load. The adapter exists whenever the lists hold rows, because
        // rows are kept only after page 1 created it.
        if(history_ItemTitle_List != null) {
            if (history_ItemTitle_List.size() > 0) {
                // Read before clear() so the adapter is told how many rows were removed.
                int itemCountNo = history_ItemTitle_List.size();
                history_ItemTitle_List.clear();
                history_Abstract_List.clear();
                history_DateTime_List.clear();
                history_ItemId_List.clear();
                history_MaxBid_List.clear();
                history_Plan_List.clear();
                history_recyclerAdapter.notifyItemRangeRemoved(0, itemCountNo);
            }
        }
    }

    private void initHistoryData(){
        history_ItemTitle_List = new ArrayList<>();
        history_Abstract_List = new ArrayList<>();
        history_DateTime_List = new ArrayList<>();
        history_ItemId_List = new ArrayList<>();
        history_MaxBid_List = new ArrayList<>();
        history_Plan_List = new ArrayList<>();
        // Page 1 makes parseHistoryJson create the adapter and scroll listener instead of
        // notifying.
        history_page = 1;
        history_loading = true;
    }

    /**
     * Posts one history page request. The progress dialog stays up until either the response or
     * the error handler dismisses it.
     */
    private void getHistoryDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Request
        StringRequest request = new StringRequest(Request.Method.POST, HISTORY_URL,
                response -> {
                    Log.i("telnotor_debug", "response History :  " + response);
                    // Runs before parsing on every response.
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    parseHistoryJson(response);
                    progressDialog.dismiss();
                },
                error -> {
                    // On failure no rows are added and history_loading stays false, so scrolling
                    // does not retry the page.
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("id", id);
                // Page number sent as text. Example: "3" for the third page.
                params.put("page", history_page + "");
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + HISTORY_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        // 3000 * 10 = 30000 ms timeout per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 10, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same paging rules as parseDoneJson: rows are appended in parallel, an empty page stops
     * paging, and page 1 builds the adapter.
     */
    private void parseHistoryJson(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray jsonArray = new JSONArray(object.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                history_ItemTitle_List.add(jsonArray.getJSONObject(i).getString("ItemTitle"));
                history_Abstract_List.add(jsonArray.getJSONObject(i).getString("Abstract"));
                history_DateTime_List.add(jsonArray.getJSONObject(i).getString("DateTime"));
                history_ItemId_List.add(jsonArray.getJSONObject(i).getString("ItemId"));
                history_MaxBid_List.add(jsonArray.getJSONObject(i).getString("MaxBid"));
                history_Plan_List.add(jsonArray.getJSONObject(i).getString("Plan"));
            }
            if(jsonArray.length() > 0){
                if(history_page > 1){
                    addHistoryRecyclerView();
                }else {
                    setHistoryRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Page 1 only. This takes over the scroll listener from any list set up before.
     */
    private void setHistoryRecyclerView() {
        history_mLayoutManager = new LinearLayoutManager(this);
        history_recyclerView.setLayoutManager(history_mLayoutManager);
        history_recyclerAdapter = new RecyclerViewAdapter_His();
        history_recyclerView.setAdapter(history_recyclerAdapter);

        // Load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                setFabVisibility(y);
                if (y == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    if(history_loading){
                        history_loading = false;
                        history_page++;
                        getHistoryDataInfo();
                    }
                }
            }
        });
    }

    private void addHistoryRecyclerView() {
        history_recyclerAdapter.notifyDataSetChanged();
        history_loading = true;
    }

    /**
     * Shows the Q&A section. Its data is reset and fetched only when logged in.
     */
    private void initQnaView(View views){
        search_bar_title.setText(getString(R.string.function_title3_6));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.VISIBLE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);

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

        qna_recyclerView = views.findViewById(R.id.recyclerView);
        qna_recyclerView.setNestedScrollingEnabled(false);

        if(checkLogin()){
            clearQnaData();
            initQnaData();
            getQnaDataInfo();
            getCountDataInfo();
        }
    }

    private void clearQnaData(){
        // Null before the first load. The size is captured before clearing so the removed range is
        // reported correctly.
        if(qna_itemIdInfo != null) {
            if (qna_itemIdInfo.size() > 0) {
                int itemCountNo = qna_itemIdInfo.size();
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
                qna_recyclerAdapter.notifyItemRangeRemoved(0, itemCountNo);
            }
        }
    }

    private void initQnaData(){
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
        qna_page = 1;
        qna_loading = true;
        // Unlike history, Q&A returns the scroll view to the top, so a fresh list does not open at
        // the old offset.
        nestedScrollView.scrollTo(0,0);
    }

    /**
     * Posts one Q&A page request for the current qna_page, with the same dialog, queue and 30 s
     * retry policy as history.
     */
    private void getQnaDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // Request
        StringRequest request = new StringRequest(Request.Method.POST, QNA_URL,
                response -> {
                    Log.i("telnotor_debug", "response :  " + response);
                    BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                    parseQnaJson(response);
                    progressDialog.dismiss();
               },
                error -> {
                    Log.i("telnotor_debug", "VolleyError :  " + error);
                    progressDialog.dismiss();
                }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", qna_page + "");
                params.put("tokon", BaseConfig.getDate());
                // TAG_CLASS_IN 1 selects "jpshopping", and every other value, not just 0, sends
                // "yahoojp".
                if (MainActivity.TAG_CLASS_IN == 0) {
                    params.put("type", "yahoojp");
                } else if (MainActivity.TAG_CLASS_IN == 1) {
                    params.put("type", "jpshopping");
                } else {
                    params.put("type", "yahoojp");
                }
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 10, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private void setQnaRecyclerView() {
        qna_mLayoutManager = new LinearLayoutManager(this);
        qna_recyclerView.setLayoutManager(qna_mLayoutManager);
        qna_recyclerAdapter = new RecyclerViewAdapter_Qna();
        qna_recyclerView.setAdapter(qna_recyclerAdapter);

        // load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // qna_loading blocks duplicate page requests while one is in flight. Only
                    // addQnaRecyclerView sets it back to true, so an empty page, a JSON failure or
                    // a network error stops further paging.
                    if (qna_loading) {
                        qna_loading = false;
                        qna_page++;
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

    private void parseQnaJson(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            for(int i=0;i<jsonArray.length();i++) {
                qna_itemIdInfo.add(jsonArray.getJSONObject(i).getString("item_id"));
                qna_titleInfo.add(jsonArray.getJSONObject(i).getString("title"));
                qna_imgInfo.add(jsonArray.getJSONObject(i).getString("img"));
                qna_addTimeInfo.add(jsonArray.getJSONObject(i).getString("add_time"));
                qna_replyTimeInfo.add(jsonArray.getJSONObject(i).getString("reply_time"));
                qna_addCnQnaInfo.add(jsonArray.getJSONObject(i).getString("add_cn_qna"));
                qna_addJpQnaInfo.add(jsonArray.getJSONObject(i).getString("add_jp_qna"));
                qna_replyCnQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_cn_qna"));
                qna_replyJpQnaInfo.add(jsonArray.getJSONObject(i).getString("reply_jp_qna"));
                qna_is_deleted.add(jsonArray.getJSONObject(i).getString("is_deleted"));
                qna_delete_time.add(jsonArray.getJSONObject(i).getString("delete_time"));
                qna_evaluationInfo.add(jsonArray.getJSONObject(i).getString("evaluation"));
                qna_evaluation_trueInfo.add(jsonArray.getJSONObject(i).getString("evaluation_true"));
                qna_msg_idInfo.add(jsonArray.getJSONObject(i).getString("sn"));
            }
            // An empty page changes nothing on screen. Page 1 builds the adapter and scroll
            // listener, and later pages only announce the appended rows.
            if(jsonArray.length() > 0){
                if(qna_page >1) {
                    addQnaRecyclerView();
                }else {
                    setQnaRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Sends a cancel request for the entry with the given serial number, then reloads the qna view
     * on success.
     */
    private void cancelQnaDateInfo(final String serial_number){
        StringRequest postRequest = new StringRequest(Request.Method.POST,RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);
                        // This runs on every reply, before any parsing.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // The error value is read as text and parsed again. Code is compared
                            // as the string "200", and any other code shows the server message.
                            JSONObject errorObject = new JSONObject(responseObject.getString("error"));
                            if(errorObject.getString("code").equals("200") ){
                                // A successful cancel reloads the whole qna view rather than
                                // editing the rows in place.
                                initQnaView(layout_qna);
                            }else {
                                Toast.makeText(ItemFunctionActivity.this, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("action", "cancel");
                params.put("tokon", BaseConfig.getDate());
                params.put("sn", serial_number);
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        // The timeout is 30 s with one retry and a backoff multiplier of 1, so the retry also
        // waits 30 s. That makes about 60 s in the worst case before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }

    /**
     * Shows only the compare layout and marks the compare tab as selected. It then builds the sort
     * dialog and, if logged in, loads page 1 and the counts.
     */
    private void initCompareView(View v) {
        search_bar_title.setText(getString(R.string.function_title3_5));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.VISIBLE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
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

        compare_recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling. Its
        // listener is what requests further pages.
        compare_recyclerView.setNestedScrollingEnabled(false);

        compare_sort_layout = (RelativeLayout) v.findViewById(R.id.compare_sort_layout);

        compare_dialog = new Dialog(this);
        compare_dialog.setContentView(R.layout.category_sort);
        compare_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        compare_input_spinner = (Spinner) compare_dialog.findViewById(R.id.input_spinner);
        compare_btn_search1 = (AppCompatButton) compare_dialog.findViewById(R.id.btn_search);
        compare_btn_reset1 = (TextView) compare_dialog.findViewById(R.id.btn_reset);

        // The spinner labels and compare_sort_order_new are matched by index. Position i in the
        // dropdown selects sort value i, so both arrays must stay the same length and order.
        ArrayAdapter<CharSequence> adapter_spinner = ArrayAdapter.createFromResource(this, R.array.compare_order_new,android.R.layout.simple_spinner_dropdown_item);
        compare_input_spinner.setAdapter(adapter_spinner);
        compare_input_spinner.setSelection(0);
        compare_sort_List = Arrays.asList(getResources().getStringArray(R.array.compare_sort_order_new));
        compare_sort = compare_sort_List.get(0);

        compare_input_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                compare_sort = compare_sort_List.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        compare_btn_reset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting only restores the first sort choice. Nothing reloads until the search
                // button is pressed.
                compare_input_spinner.setSelection(0);
                compare_sort = compare_sort_List.get(0);
            }
        });

        compare_btn_search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    // The order matters. clearCompareData notifies removals against the old lists
                    // and adapter. initCompareData then swaps in new lists and resets the page to
                    // 1, so the response goes through setCompareRecyclerView and builds a fresh
                    // adapter over them.
                    clearCompareData();
                    initCompareData();
                    getCompareDataInfo();
                }
                // The dialog closes whether or not the user is logged in. Data is reloaded only
                // when logged in.
                compare_dialog.dismiss();
            }
        });

        compare_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compare_dialog.show();
            }
        });
        if(checkLogin()){
            clearCompareData();
            initCompareData();
            getCompareDataInfo();
            getCountDataInfo();
        }
    }

    private void clearCompareData() {
        // The lists are null before the first load and non-empty only after a page was parsed.
        // Parsing a page also created compare_recyclerAdapter, so the adapter is never touched
        // while still unset.
        if(compare_title_List != null && compare_title_List.size()>0) {
            int size = compare_title_List.size();
            compare_img_List.clear();
            compare_item_id_List.clear();
            compare_price_List.clear();
            compare_tw_price_List.clear();
            compare_buy_List.clear();
            compare_tw_buy_List.clear();
            compare_bid_List.clear();
            compare_title_List.clear();
            compare_to_end_List.clear();
            compare_Memo_List.clear();
            compare_CompareId_List.clear();
            // The size is taken before the clears, because the adapter has to be told how many
            // rows were removed.
            compare_recyclerAdapter.notifyItemRangeRemoved(0, size);
        }
    }

    private void initCompareData() {
        compare_img_List = new ArrayList<>();
        compare_item_id_List = new ArrayList<>();
        compare_price_List = new ArrayList<>();
        compare_tw_price_List = new ArrayList<>();
        compare_buy_List = new ArrayList<>();
        compare_tw_buy_List = new ArrayList<>();
        compare_bid_List = new ArrayList<>();
        compare_title_List = new ArrayList<>();
        compare_to_end_List = new ArrayList<>();
        compare_Memo_List = new ArrayList<>();
        compare_CompareId_List = new ArrayList<>();
        compare_page = 1;
        compare_loading = true;
    }

    private void getCompareDataInfo(){
        // The progress dialog is dismissed in both the success and error listeners, so it never
        // stays on screen after a reply.
        final TelnotorDialog proglessDialog = new TelnotorDialog(ItemFunctionActivity.this);
        proglessDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                        parseCompareProcessingJson(response);
                        proglessDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        proglessDialog.dismiss();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getCompareList");
                params.put("token", BaseConfig.getDate());
                try {
                    JSONObject jdata = new JSONObject();
                    // Volley calls getParams when it builds the body, not when the request is
                    // created. So this reads compare_page and compare_sort as they are at send
                    // time, which lets the scroll listener increment the page first.
                    jdata.put("page", String.valueOf(compare_page));
                    jdata.put("id", id);
                    jdata.put("branchYahoo", "1");
                    jdata.put("sort", compare_sort);
                    params.put("data", jdata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        // The timeout is 30 s with one retry and no backoff growth, about 60 s in the worst case
        // before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }

    private void parseCompareProcessingJson(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Each nesting level is read as text and parsed again: details, then data, then items.
            JSONObject detailsObject = new JSONObject(jsonObject.getString("details"));
            JSONObject dataObject = new JSONObject(detailsObject.getString("data"));
            JSONArray jsonArray = new JSONArray(dataObject.getString("items"));
            // All eleven compare lists are parallel, and index i describes the same item in each.
            // Every append and remove must touch all of them together.
            for(int i=0;i<jsonArray.length();i++) {
                compare_img_List.add(jsonArray.getJSONObject(i).getString("itemImg"));
                // The item id is everything after the first "ID=" in itemUrl. For example,
                // ".../auction?ID=ab12" gives "ab12", and any parameters after it stay in the id.
                // Without "ID=", an empty string is added so every list keeps the same length.
                if(jsonArray.getJSONObject(i).getString("itemUrl").contains("ID=")) {
                    compare_item_id_List.add(jsonArray.getJSONObject(i).getString("itemUrl").substring(jsonArray.getJSONObject(i).getString("itemUrl").indexOf("ID=")+3));
                }else {
                    compare_item_id_List.add("");
                }
                compare_price_List.add(jsonArray.getJSONObject(i).getString("itemPriceJPY"));
                compare_tw_price_List.add(jsonArray.getJSONObject(i).getString("itemPriceTWD"));
                compare_buy_List.add(jsonArray.getJSONObject(i).getString("itemBuyPriceJPY"));
                compare_tw_buy_List.add(jsonArray.getJSONObject(i).getString("itemBuyPriceTWD"));
                compare_bid_List.add(jsonArray.getJSONObject(i).getString("itemBid"));
                compare_title_List.add(jsonArray.getJSONObject(i).getString("itemTitle"));
                compare_to_end_List.add(jsonArray.getJSONObject(i).getString("TimeLeft"));
                compare_Memo_List.add(jsonArray.getJSONObject(i).getString("itemMemo"));
                compare_CompareId_List.add(jsonArray.getJSONObject(i).getString("itemCompareID"));
            }
            // Page 1 builds the adapter and scroll listener, and later pages only announce the
            // appended rows. An empty page leaves the view as it is.
            if(jsonArray.length() > 0){
                if(compare_page >1) {
                    addCompareRecyclerView();
                }else {
                    setCompareRecyclerView();
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setCompareRecyclerView() {
        compare_mLayoutManager = new LinearLayoutManager(this);
        compare_recyclerView.setLayoutManager(compare_mLayoutManager);
        compare_recyclerAdapter = new RecyclerViewAdapter_Compare();
        compare_recyclerView.setAdapter(compare_recyclerAdapter);

        // load the next page once the scroll view reaches the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                // The bottom has been reached when scrollY equals content height minus viewport
                // height. For example, with 2400 px of content in a 1600 px viewport, that happens
                // at scrollY 800. The check needs an exact match, so it does not fire a pixel
                // short of the end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // compare_loading blocks duplicate page requests while one is in flight. Only
                    // addCompareRecyclerView and initCompareData set it back to true, so an empty
                    // page, a JSON failure or a network error leaves it false and stops further
                    // paging until the next search.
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
        compare_recyclerAdapter.notifyDataSetChanged();
        compare_loading = true;
    }

    /**
     * The position is not used. The whole list is rebound, so every row reflects the shifted data.
     */
    private void deleteCompareRecyclerView(int position) {
        compare_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes one compare entry on the server, and on success removes it locally at the given
     * position.
     */
    private void setCompareDeleteDataInfo(final String compareID, final int position){
        final TelnotorDialog proglessDialog = new TelnotorDialog(ItemFunctionActivity.this);
        proglessDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Rows are removed only when the reply has a data object whose code is
                            // the string "200". Any other reply leaves the local lists unchanged.
                            if(object.has("data")) {
                                JSONObject jsonObject = new JSONObject(object.getString("data"));
                                if(jsonObject.getString("code").equals("200")) {
                                    // The same position comes out of every parallel list, so later
                                    // indices stay aligned. The position is the one the caller
                                    // held when the request started and is used unchanged when the
                                    // reply arrives.
                                    compare_img_List.remove(position);
                                    compare_item_id_List.remove(position);
                                    compare_price_List.remove(position);
                                    compare_buy_List.remove(position);
                                    compare_bid_List.remove(position);
                                    compare_title_List.remove(position);
                                    compare_to_end_List.remove(position);
                                    compare_tw_price_List.remove(position);
                                    compare_tw_buy_List.remove(position);
                                    compare_Memo_List.remove(position);
                                    compare_CompareId_List.remove(position);
                                    deleteCompareRecyclerView(position);
                                    // Counts are requested again after a delete so they match the
                                    // shortened list.
                                    getCountDataInfo();
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // This runs after the try block, so the dialog also closes when the reply
                        // is not valid JSON.
                        proglessDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        proglessDialog.dismiss();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "delCompare");
                params.put("token", BaseConfig.getDate());
                try {
                    JSONObject jdata = new JSONObject();
                    jdata.put("compareID", compareID);
                    jdata.put("id", id);
                    params.put("data", jdata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL, params.toString());
                }
                return params;
            }

        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(postRequest);
    }
    /*** Compare end***/

    //region 比價收藏 view

    private void setCompareMemoDataInfo(String compareID, int compare_position,String Memo){
        // Shown before the request and dismissed in both the success listener and the error
        // listener.
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                COMPARE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing :  "+response);

                        //檢查是否要重新登入
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);

                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if(responseObj.has("data")){
                                // "data" is read as a string and parsed again as its own object.
                                // code is compared as the string "200", not as a number.
                                JSONObject dataObj = new JSONObject(responseObj.getString("data"));
                                if(dataObj.getString("code").equals("200")){
                                    // The memo list is updated only after the server reports code
                                    // "200".
                                    compare_Memo_List.set(compare_position,Memo);
                                    deleteCompareRecyclerView(compare_position);
                                }
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // The progress dialog is dismissed on both paths. A JSONException is
                        // caught above, so execution still reaches this line.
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
                params.put("action", "updateCompareMemo");
                params.put("token", BaseConfig.getDate());


                // The compare fields travel as one JSON string inside the form field "data", next
                // to action and token.
                JSONObject object = new JSONObject();
                try {
                    object.put("compareID", compareID);
                    object.put("id", id);
                    object.put("memo", Memo);

                    params.put("data", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //PostMan 專用LOG
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COMPARE_URL,params.toString());
                }
                return params;
            }
        };


        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        // The first attempt has a 30 s timeout, with one retry allowed. With the default backoff
        // multiplier of 1, the retry waits up to 60 s (30000 + 30000 × 1 ms), so the same POST can
        // be sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding said request to the request queue
        requestQueue.add(stringRequest);
    }
    /**
     * Shows only the category layout and resets every tab icon and label colour, highlighting only
     * the category tab. initKeywordView repeats the same pattern, so a new tab has to be added in
     * both places.
     */
    private void initCategoryView(View v){
        search_bar_title.setText(getString(R.string.function_title3_9));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.VISIBLE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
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

        category_recyclerView = v.findViewById(R.id.recyclerView);
        // Nothing is cleared or loaded when checkLogin() is false.
        if(checkLogin()){

            // Order matters here. The old rows are removed and notified first, then
            // initCategoryData replaces the lists and resets paging to page 1 before the first
            // request goes out.
            clearCategoryData();
            initCategoryData();
            getCategoryDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * The row count is taken before clearing so the adapter can be told how many rows went away.
     * The null and size checks skip this before the first load and after an empty first page, when
     * no adapter has been set yet.
     */
    private void clearCategoryData() {
        if (category_Content_List != null && category_Content_List.size() > 0) {
            int size=category_Content_List.size();
            category_ListId_List.clear();
            category_ContentId_List.clear();
            category_Content_List.clear();
            category_CategoryName_List.clear();
            category_CategoryId_List.clear();
            category_Memo_List.clear();
            category_UpdateTime_List.clear();
            category_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    private void initCategoryData() {
        category_ListId_List = new ArrayList<>();
        category_ContentId_List = new ArrayList<>();
        category_Content_List = new ArrayList<>();
        category_CategoryName_List = new ArrayList<>();
        category_CategoryId_List = new ArrayList<>();
        category_Memo_List = new ArrayList<>();
        category_UpdateTime_List = new ArrayList<>();

        category_page = 1;
        category_loading = true;
    }

    private void getCategoryDataInfo() {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);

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
                params.put("action", "category");
                params.put("id", id);
                // Read when the body is built, so the increment made before this method is called
                // selects the next page.
                params.put("page", category_page + "");
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseCategoryJson(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            // The item array arrives as a string and is parsed a second time. A missing "Item" key
            // or any missing field throws; the exception is logged and the remaining rows are not
            // read.
            JSONArray jitem = new JSONArray(jobj.getString("Item"));

            for (int i = 0; i < jitem.length(); i++) {
                category_ListId_List.add(jitem.getJSONObject(i).getString("ListId"));
                category_ContentId_List.add(jitem.getJSONObject(i).getString("ContentId"));
                category_Content_List.add(jitem.getJSONObject(i).getString("Content"));
                category_CategoryName_List.add(jitem.getJSONObject(i).getString("CategoryName"));
                category_CategoryId_List.add(jitem.getJSONObject(i).getString("CategoryId"));
                category_Memo_List.add(jitem.getJSONObject(i).getString("Memo"));
                category_UpdateTime_List.add(jitem.getJSONObject(i).getString("UpdateTime"));
            }

            // Only a non-empty page touches the recycler view. Page 1 builds the adapter and
            // scroll listener, and later pages only notify the existing adapter.
            if (jitem.length() > 0) {
                if (category_page > 1) {//滑動刷新
                    addCategoryRecyclerView();

                } else {
                    //初始化版面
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

        // A new adapter, layout manager and scroll listener are created each time page 1 arrives
        // with rows.
        category_recyclerAdapter = new RecyclerViewAdapter_Ca();
        category_recyclerView.setAdapter(category_recyclerAdapter);
        category_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);
                //滑動至底部，再次呼叫補資料function
                if (
                        (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                                && category_loading) {
                    // Cleared before the next page is requested so further scroll events at the
                    // bottom do not start a second request. It is set back to true only in
                    // addCategoryRecyclerView, which runs only when a later page brings at least
                    // one row. An empty page, a parse error or a network error leaves paging
                    // stopped until initCategoryData resets it.
                    category_loading = false;
                    category_page += 1;
                    getCategoryDataInfo();
                }
            }
        });
    }

    private void addCategoryRecyclerView() {
        // Re-enables paging once a non-empty page has been appended to the lists.
        category_recyclerAdapter.notifyDataSetChanged();
        category_loading = true;
    }

    private void deleteCategoryDataInfo(String list_id,int pc) {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category de :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);


                        try {
                            JSONObject obj=new JSONObject(response);
                            if(obj.getString("error_code").equals("0")){

                                // List.remove(int) removes by position here, not by value. pc must
                                // be a valid index in all seven lists, and the lists change only
                                // when error_code is "0".
                                category_ListId_List.remove(pc);
                                category_ContentId_List.remove(pc);
                                category_Content_List.remove(pc);
                                category_CategoryName_List.remove(pc);
                                category_CategoryId_List.remove(pc);
                                category_Memo_List.remove(pc);
                                category_UpdateTime_List.remove(pc);

                                deleteCategoryRecyclerView();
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "category_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void deleteCategoryRecyclerView() {
        category_recyclerAdapter.notifyDataSetChanged();
    }

    private void editCategoryDataInfo(int pc,String memo) {
        TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Category ed :  " + response);

                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);


                        try {
                            JSONObject obj=new JSONObject(response);
                            if(obj.getString("error_code").equals("0")){

                                // Only the memo changes locally. The other fields sent with this
                                // update are read back from the lists at the same position.
                                category_Memo_List.set(pc,memo);

                                deleteCategoryRecyclerView();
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
                Map<String, String> params = new HashMap<>();
                params.put("action", "category_update");
                params.put("id", id);
                // getParams runs when Volley builds the request body, so these reads use the lists
                // as they are at send time, and pc must still be in range then.
                params.put("CategoryId", category_CategoryId_List.get(pc));
                params.put("CategoryName", category_CategoryName_List.get(pc));
                params.put("ContentId", category_ContentId_List.get(pc));
                params.put("Content", category_Content_List.get(pc));
                params.put("memo", memo);
                params.put("tokon", BaseConfig.getDate());

                //LOG
                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:"+FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:"+ params);
                }

                return params;
            }
        };
        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    //endregion

    //region 搜尋關鍵字view
    private void initKeywordView(View v){
        search_bar_title.setText(getString(R.string.function_title3_10));

        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.VISIBLE);
        layout_seller.setVisibility(View.GONE);
        layout_blocklist.setVisibility(View.GONE);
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

        keyword_recyclerView = v.findViewById(R.id.recyclerView);
        keyword_ry=v.findViewById(R.id.top_rl);
        keyword_ry.setVisibility(View.VISIBLE);

        keyword_count_tv = v.findViewById(R.id.count_tv);


        keyword_sort_ry=v.findViewById(R.id.keyword_sort_layout);
        keyword_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(ItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                // A transparent window background, so only the dialog layout itself is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                //取消 btn
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                //1
                RelativeLayout rl_1 = dialog.findViewById(R.id.time_rl_1);
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both sort options reload the keyword list from scratch in the same way;
                        // only the sort value differs ("1" or "2"). The dialog closes even when
                        // checkLogin() fails.
                        if(checkLogin()){
                            keyword_sort="1";
                            clearKeywordData();
                            initKeywordData();
                            getKeywordDataInfo();
                            getCountDataInfo();
                        }

                        dialog.dismiss();
                    }
                });


                //2
                RelativeLayout rl_2 = dialog.findViewById(R.id.time_rl_2);
                rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(checkLogin()){
                            keyword_sort="2";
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

        // Opening the keyword view always starts with sort "1".
        if(checkLogin()){
            keyword_sort="1";
            clearKeywordData();
            initKeywordData();
            getKeywordDataInfo();
            getCountDataInfo();
        }
    }

    private void clearKeywordData() {
        // Same guard as clearCategoryData: skipped before the first load and when the list is
        // empty.
        if (keyword_KeyWord_List != null && keyword_KeyWord_List.size() > 0) {
            int size=keyword_KeyWord_List.size();
            keyword_ListId_List.clear();
            keyword_KeyWordId_List.clear();
            keyword_KeyWord_List.clear();
            keyword_CategoryName_List.clear();
            keyword_CategoryId_List.clear();
            keyword_Memo_List.clear();
            keyword_UpdateTime_List.clear();
            keyword_recyclerAdapter.notifyItemRangeRemoved(0,size);
        }
    }

    /**
     * Starts a fresh keyword listing at page 1 with new, empty lists, and scrolls back to the top.
     */
    private void initKeywordData() {

        keyword_ListId_List = new ArrayList<>();
        keyword_KeyWordId_List = new ArrayList<>();
        keyword_KeyWord_List = new ArrayList<>();
        keyword_CategoryName_List = new ArrayList<>();
        keyword_CategoryId_List = new ArrayList<>();
        keyword_Memo_List = new ArrayList<>();
        keyword_UpdateTime_List = new ArrayList<>();
        keyword_page = 1;
        keyword_loading = true;

        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Posts for the current keyword_page. The response is appended to the keyword lists, and the
     * progress dialog closes on success and on error.
     */
    private void getKeywordDataInfo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Keyword :  " + response);
                // The login check runs before parsing, on the raw response text.
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                parseKeywordJson(response);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            // Volley calls this when it builds the body, so keyword_page and keyword_sort are read
            // at send time, not when the request object was made.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("page", "" + keyword_page);
                params.put("tokon", BaseConfig.getDate());
                // keyword_sort must be non-null before any keyword request, because equals is
                // called on it. "0" sends a plain keyword list, "1" sorts HTL and "2" sorts LTH.
                // Any other value sends no action at all.
                if (keyword_sort.equals("0")) {
                    params.put("action", "keyword");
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
        // Each attempt waits up to 30 000 ms, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Appends one page of keyword items and updates the count label. Any JSONException is logged
     * and the page is dropped from that point on.
     */
    private void parseKeywordJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("PageList")) {
                JSONObject j = new JSONObject(jsonObject.getString("PageList"));
                if (j.getString("ItemCount").equals("0")) {
                    keyword_count_tv.setText("0-0件 / 0件");
                } else {
                    // The lower bound is always 1. ItemEndPosition 50 with ItemCount 120 shows
                    // "1-50件 / 120件".
                    keyword_count_tv.setText("1-" + j.getString("ItemEndPosition") + "件 / " + j.getString("ItemCount") + "件");
                }
            }

            JSONArray jsonArray = new JSONArray(jsonObject.getString("Item"));
            for (int i = 0; i < jsonArray.length(); i++) {
                keyword_ListId_List.add(jsonArray.getJSONObject(i).getString("ListId"));
                keyword_KeyWordId_List.add(jsonArray.getJSONObject(i).getString("KeyWordId"));
                keyword_KeyWord_List.add(jsonArray.getJSONObject(i).getString("KeyWord"));
                keyword_CategoryName_List.add(jsonArray.getJSONObject(i).getString("CategoryName"));
                keyword_CategoryId_List.add(jsonArray.getJSONObject(i).getString("CategoryId"));
                keyword_Memo_List.add(jsonArray.getJSONObject(i).getString("Memo"));
                keyword_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("UpdateTime"));
            }

            // The adapter is created on page 1 only. Later pages depend on that adapter already
            // existing, and an empty page changes no view.
            if (jsonArray.length() > 0) {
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
        // With its own scrolling off, the list scrolls inside nestedScrollView. The outer scroll
        // position is then what the bottom check below measures.
        keyword_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setFabVisibility(scrollY);

                // Load the next page once the bottom is reached
                if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    // The flag is cleared before the page number is bumped. Scroll events keep
                    // firing while the view sits at the bottom, and this way only one request goes
                    // out.
                    if (keyword_loading) {
                        keyword_loading = false;
                        keyword_page++;
                        getKeywordDataInfo();
                    }
                }
            }
        });
    }

    /**
     * Paging is re-armed here and nowhere else on the keyword side, so it happens only after a
     * non-empty page beyond the first.
     */
    private void addKeywordRecyclerView() {
        keyword_recyclerAdapter.notifyDataSetChanged();
        keyword_loading = true;
    }

    /**
     * Deletes one keyword bookmark on the server. The local row goes only after the server
     * confirms.
     */
    private void deleteKeywordDataInfo(final String list_id, final int position) {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Keyword de :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // Entries are removed only after the server reports error_code "0", and at
                        // the index captured when the delete began. All seven lists drop that
                        // index so they stay aligned.
                        keyword_ListId_List.remove(position);
                        keyword_KeyWordId_List.remove(position);
                        keyword_KeyWord_List.remove(position);
                        keyword_CategoryName_List.remove(position);
                        keyword_CategoryId_List.remove(position);
                        keyword_Memo_List.remove(position);
                        keyword_UpdateTime_List.remove(position);
                        deleteKeywordRecyclerView();
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }

                // This sits after the try block, so the progress dialog closes even when the
                // response is not valid JSON.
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
                params.put("action", "keyword_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    private void deleteKeywordRecyclerView() {
        // This refreshes every row. Both the delete path and the edit path rely on it.
        keyword_recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Updates one keyword bookmark on the server and mirrors the three edited fields locally on
     * success.
     */
    private void editKeywordDataInfo(final String list_id, final int position, final String keyword, final String category_name, final String memo) {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Keyword ed :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // Only the keyword, category name and memo are changed locally. The list
                        // id, keyword id, category id and update time keep their old values until
                        // the next reload.
                        keyword_KeyWord_List.set(position, keyword);
                        keyword_CategoryName_List.set(position, category_name);
                        keyword_Memo_List.set(position, memo);
                        deleteKeywordRecyclerView();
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
                params.put("action", "keyword_update");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("keyword", keyword);
                params.put("category_name", category_name);
                params.put("memo", memo);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    private void initSellerView(View view) {

        // Every section except the seller one is hidden. Every tab icon and label goes back to its
        // normal look, and only the seller tab gets the selected icon and the text_watchlist
        // colour.
        search_bar_title.setText(getString(R.string.function_title3_11));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
        layout_bid.setVisibility(View.GONE);
        layout_won.setVisibility(View.GONE);
        layout_lost.setVisibility(View.GONE);
        layout_done.setVisibility(View.GONE);
        layout_history.setVisibility(View.GONE);
        layout_qna.setVisibility(View.GONE);
        layout_compare.setVisibility(View.GONE);
        layout_category.setVisibility(View.GONE);
        layout_keyword.setVisibility(View.GONE);
        layout_seller.setVisibility(View.VISIBLE);
        layout_blocklist.setVisibility(View.GONE);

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
        tv_seller.setTextColor(getResources().getColor(R.color.text_watchlist));
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_color));

        seller_recyclerView = view.findViewById(R.id.recyclerView);
        seller_ry = view.findViewById(R.id.top_rl);
        seller_ry.setVisibility(View.VISIBLE);
        seller_count_tv = view.findViewById(R.id.count_tv);
        seller_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        seller_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RelativeLayout time_rl_1 = dialog.findViewById(R.id.time_rl_1);
                time_rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sort is applied and the list reloaded only when checkLogin passes.
                        // The dialog closes either way.
                        if (checkLogin()) {
                            seller_sort = "1";
                            clearSellerData();
                            initSellerData();
                            getSellerDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });
                RelativeLayout time_rl_2 = dialog.findViewById(R.id.time_rl_2);
                time_rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            seller_sort = "2";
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
        // Entering the seller view always starts at sort "1", whatever seller_sort held before.
        if (checkLogin()) {
            seller_sort = "1";
            clearSellerData();
            initSellerData();
            getSellerDataInfo();
            getCountDataInfo();
        }
    }

    /**
     * Must run before initSellerData. It empties the lists the adapter is showing now and reports
     * the removed range while the old size is still known. Run after initSellerData, it would only
     * see the new empty lists and skip the notification. The null check covers the first entry,
     * when the seller lists have not been created yet.
     */
    private void clearSellerData() {

        if (seller_SellerName_List != null && seller_SellerName_List.size() > 0) {
            //清除舊資料
            int seller_go = seller_SellerName_List.size();
            // The size is saved in seller_go first, because clearing makes it 0 and
            // notifyItemRangeRemoved needs the old count. For example, 25 rows shown gives a
            // removal of positions 0 to 24.
            seller_ListId_List.clear();
            seller_SellerId_List.clear();
            seller_SellerName_List.clear();
            seller_Memo_List.clear();
            seller_UpdateTime_List.clear();
            seller_notify_List.clear();
            seller_adult_List.clear();
            seller_recyclerAdapter.notifyItemRangeRemoved(0, seller_go);
        }
    }

    private void initSellerData() {

        seller_ListId_List = new ArrayList<>();
        seller_SellerId_List = new ArrayList<>();
        seller_SellerName_List = new ArrayList<>();
        seller_Memo_List = new ArrayList<>();
        seller_UpdateTime_List = new ArrayList<>();
        seller_notify_List = new ArrayList<>();
        seller_adult_List = new ArrayList<>();
        seller_page = 1;
        seller_loading = true;

        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * Asks for up to 25 sellers per page, sorted by update time in the direction set by
     * seller_sort.
     */
    private void getSellerDataInfo() {

        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, NEW_FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("telnotor_debug", "response Seller :  " + response);
                // Seller responses go through checkNeedLoginNewJson rather than checkNeedLogin,
                // matching this endpoint's JSON layout.
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);
                parseSellerJson(response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                progressDialog.dismiss();
            }
        }) {

            // The paging and sort settings travel as one JSON string in "data", unlike the keyword
            // endpoint's flat form fields. If building that JSON fails, "data" is left out.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "select");
                // This endpoint gets "token", while the keyword requests send "tokon". Renaming
                // either one changes the field the server receives.
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                try {
                    JSONObject j = new JSONObject();
                    j.put("sortColumn", "b_updatetime");
                    j.put("page", seller_page);
                    j.put("max", "25");// 每頁顯示數量
                    // "0" and "1" both ask for DESC on b_updatetime, and "2" asks for ASC. Any
                    // other value leaves sort out of the data JSON.
                    if (seller_sort.equals("0")) {
                        j.put("sort", "DESC");
                    } else if (seller_sort.equals("1")) {
                        j.put("sort", "DESC");
                    } else if (seller_sort.equals("2")) {
                        j.put("sort", "ASC");
                    }
                    params.put("data", j.toString());
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_FAVOURUTE_URL, params.toString());
                }
                return params;
            }

        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Appends one page of sellers to the parallel lists. The first page with items sets up the
     * list view, and later ones are appended to it.
     */
    private void parseSellerJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Both the count and the items sit under "details". A response without it changes
            // neither the label nor the lists.
            if (jsonObject.has("details")) {
                JSONObject j = new JSONObject(jsonObject.getString("details"));
                if (j.getString("itemCount").equals("0")) {
                    seller_count_tv.setText("0-0件 / 0件");
                } else {
                    // This uses the lower-case keys of the seller endpoint. itemEndPosition 25
                    // with itemCount 40 shows "1-25件 / 40件".
                    seller_count_tv.setText("1-" + j.getString("itemEndPosition") + "件 / " + j.getString("itemCount") + "件");
                }

                JSONArray jsonArray = new JSONArray(j.getString("data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    seller_ListId_List.add(jsonArray.getJSONObject(i).getString("sn"));
                    seller_SellerId_List.add(jsonArray.getJSONObject(i).getString("b_content_id"));
                    seller_SellerName_List.add(jsonArray.getJSONObject(i).getString("b_content"));
                    seller_Memo_List.add(jsonArray.getJSONObject(i).getString("b_remarks"));
                    seller_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("b_updatetime"));
                    seller_notify_List.add(jsonArray.getJSONObject(i).getString("is_notify"));
                    seller_adult_List.add(jsonArray.getJSONObject(i).getString("b_adult"));
                }

                if (jsonArray.length() > 0) {
                    if (seller_page > 1) {
                        addSellerRecyclerView();
                    } else {
                        setSellerRecyclerView();
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    private void setSellerRecyclerView(){
        seller_mLayoutManager = new LinearLayoutManager(this);

        seller_recyclerView.setLayoutManager(seller_mLayoutManager);
        seller_recyclerAdapter = new RecyclerViewAdapter_Sell();
        seller_recyclerView.setAdapter(seller_recyclerAdapter);
        // The outer NestedScrollView does the scrolling, which is why paging is driven from its
        // scroll listener.
        seller_recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v,
                                       int scrollX,
                                       int scrollY,
                                       int oldScrollX,
                                       int oldScrollY) {
                setFabVisibility(scrollY);
                //判斷是否滑到底部（僅判斷y軸）
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (seller_loading) {
                        seller_loading = false;
                        seller_page++;
                        getSellerDataInfo();
                    }
                }
            }
        });
    }
    private void addSellerRecyclerView(){
        seller_recyclerAdapter.notifyDataSetChanged();
        seller_loading = true;
    }

    private void deleteSellerDataInfo(String
                                              list_id,int position){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller de :  " + response);
                BaseConfig.checkNeedLogin(ItemFunctionActivity.this,response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString turns a numeric 0 into "0" as well, so either form counts as
                    // success.
                    String error_code = jsonObject.getString("error_code");
                    if (error_code.equals("0")) {
                        // The seven seller lists are parallel, so the same index must be removed
                        // from each or the rows stop lining up. position is the index captured
                        // when the request was made.
                        seller_ListId_List.remove(position);
                        seller_SellerId_List.remove(position);
                        seller_SellerName_List.remove(position);
                        seller_Memo_List.remove(position);
                        seller_UpdateTime_List.remove(position);
                        seller_notify_List.remove(position);
                        seller_adult_List.remove(position);
                        deleteSellerRecyclerView();
                    }



                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                // Placed after the try/catch so the dialog closes even when the JSON fails to
                // parse.
                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "seller_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                // This endpoint receives the key "tokon", while editSellerDataInfo sends "token"
                // to NEW_FAVOURUTE_URL.
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30000 ms timeout and one retry. With backoff multiplier 1 the retry's timeout becomes
        // 60000 ms (30000 + 30000 × 1).
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    private void deleteSellerRecyclerView(){
        // Full refresh, used after both removals and in-place memo or notify updates.
        seller_recyclerAdapter.notifyDataSetChanged();
    }

    private void editSellerDataInfo(String action,
                                    int position,
                                    String memo,
                                    String isNotify){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, NEW_FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Seller ed :  " + response);
                BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this,response);
                try {
                    JSONObject pageJsonObject = new JSONObject(response);
                    // "data" is read with getString and reparsed, which accepts either a nested
                    // object or a string holding JSON. Success is a "code" of "200" inside it.
                    JSONObject jsonObject = new JSONObject(pageJsonObject.getString("data"));
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        // Only "update" and "delete" change local state. Any other action sends an
                        // empty data object and leaves the lists untouched.
                        if(action.equals("update")){
                            seller_notify_List.set(position,isNotify);
                            seller_Memo_List.set(position,memo);
                            deleteSellerRecyclerView();
                        }else if(action.equals("delete")){
                            seller_ListId_List.remove(position);
                            seller_SellerId_List.remove(position);
                            seller_SellerName_List.remove(position);
                            seller_Memo_List.remove(position);
                            seller_UpdateTime_List.remove(position);
                            seller_notify_List.remove(position);
                            seller_adult_List.remove(position);
                            deleteSellerRecyclerView();
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", action);
                params.put("token", BaseConfig.getDate());
                params.put("id", id);
                try {
                    JSONObject jsonObj = new JSONObject();
                    if(action.equals("update")){
                        // getParams runs when the request is sent, so position must still index
                        // seller_SellerId_List and seller_adult_List at that time.
                        jsonObj.put("seller", seller_SellerId_List.get(position));
                        jsonObj.put("adult", seller_adult_List.get(position));
                        jsonObj.put("isNotify", isNotify);
                        // memo must be non-null. An empty memo omits "comment", but the local list
                        // still stores the empty string on success.
                        if(!memo.equals("")){
                            jsonObj.put("comment", memo);
                        }
                    }else if(action.equals("delete")){
                        jsonObj.put("seller", seller_SellerId_List.get(position));
                    }

                    params.put("data", jsonObj.toString());
                }catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(NEW_FAVOURUTE_URL,params.toString());
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }


    /**
     * Shows only the blocklist section and highlights only its icon and label. All other tabs go
     * back to their plain icon and text color.
     */
    private void initBlocklistView(View view){
        search_bar_title.setText(getString(R.string.function_title3_12));
        layout_watchlist_over.setVisibility(View.GONE);
        layout_watchlist.setVisibility(View.GONE);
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
        imv_blocklist.setBackgroundResource(R.drawable.svg_user_no_full_select);
        tv_blocklist.setTextColor(getResources().getColor(R.color.text_watchlist));

        blocklist_recyclerView = view.findViewById(R.id.recyclerView);
        blocklist_ry = view.findViewById(R.id.top_rl);
        blocklist_ry.setVisibility(View.VISIBLE);
        blocklist_count_tv = view.findViewById(R.id.count_tv);
        
        blocklist_sort_ry = view.findViewById(R.id.keyword_sort_layout);
        blocklist_sort_ry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(ItemFunctionActivity.this);

                // Reuses the time-sort dialog layout. Both options get blocklist texts and their
                // second lines are hidden.
                dialog.setContentView(R.layout.dialog_time_sort);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                ((TextView)dialog.findViewById(R.id.time_1_1)).setText(R.string.favourute_add_time3);
                ((TextView)dialog.findViewById(R.id.time_1_2)).setVisibility(View.GONE);
                ((TextView)dialog.findViewById(R.id.time_2_1)).setText(R.string.favourute_add_time4);
                ((TextView)dialog.findViewById(R.id.time_2_2)).setVisibility(View.GONE);
                TextView close_tv = dialog.findViewById(R.id.close_tv);
                RelativeLayout time_sort_1 = dialog.findViewById(R.id.time_rl_1);
                RelativeLayout time_sort_2 = dialog.findViewById(R.id.time_rl_2);


                close_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                time_sort_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each option reloads from page 1 with the chosen sort. The dialog closes
                        // whether or not the login check passes.
                        if (checkLogin()){
                            blocklist_sort ="1";
                            // clearBlocklistData must run before initBlocklistData. It needs the
                            // old lists to know how many rows to report removed, and
                            // initBlocklistData then swaps in new empty lists.
                            clearBlocklistData();
                            initBlocklistData();
                            getBlocklistDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });

                time_sort_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkLogin()) {
                            blocklist_sort = "2";
                            clearBlocklistData();
                            initBlocklistData();
                            getBlocklistDataInfo();
                            getCountDataInfo();
                        }
                        dialog.dismiss();
                    }
                });

            }
        });

        // Initial load uses sort "1", newest first.
        if (checkLogin()) {
            blocklist_sort = "1";
            clearBlocklistData();
            initBlocklistData();
            getBlocklistDataInfo();
            getCountDataInfo();
        }
    }
    private void clearBlocklistData(){
        // Null until initBlocklistData first runs. The size is read before clearing because
        // clear() makes it 0, and that count is what the adapter is told was removed.
        if(blocklist_SellerName_List!=null && blocklist_SellerName_List.size()>0){
            int len = blocklist_SellerName_List.size();
            blocklist_ListId_List.clear();
            blocklist_SellerId_List.clear();
            blocklist_SellerName_List.clear();
            blocklist_Memo_List.clear();
            blocklist_UpdateTime_List.clear();
            blocklist_isListItem_List.clear();
            blocklist_recyclerAdapter.notifyItemRangeRemoved(0, len);
        }
    }
    /**
     * Resets paging to page 1 with the gate open. Scrolling to the top starts the new list away
     * from the bottom trigger.
     */
    private void initBlocklistData() {
        blocklist_ListId_List = new ArrayList<>();
        blocklist_SellerId_List = new ArrayList<>();
        blocklist_SellerName_List = new ArrayList<>();
        blocklist_Memo_List = new ArrayList<>();
        blocklist_UpdateTime_List = new ArrayList<>();
        blocklist_isListItem_List = new ArrayList<>();

        blocklist_page = 1;
        blocklist_loading = true;
        nestedScrollView.scrollTo(0, 0);
    }

    private  void getBlocklistDataInfo(){
        TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();
        // The list is parsed after the login check whatever it returns, and the dialog closes on
        // both success and error.
        StringRequest request = new StringRequest(Request.Method.POST, FAVOURUTE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("telnotor_debug", "response Blocklist :  " + response);
                BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this,response);
                parseBlocklistJson(response);

                telnotorDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist");
                params.put("id", id);
                // blocklist_page is read at send time. The scroll listener increments it before
                // calling here, so the request asks for the next page.
                params.put("page", "" + blocklist_page);
                params.put("tokon", BaseConfig.getDate());
                params.put("sortColumn", "b_updatetime");
                // "0" and "1" both sort newest first by b_updatetime and "2" sorts oldest first.
                // Any other value sends no "sort" key.
                if (blocklist_sort.equals("0")) {
                    params.put("sort", "DESC");
                } else if (blocklist_sort.equals("1")) {
                    params.put("sort", "DESC");
                } else if (blocklist_sort.equals("2")) {
                    params.put("sort", "ASC");
                }
                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(request);
    }

    /**
     * "Item" is read with getString and reparsed, so it may arrive as an array or as a string
     * holding one. Rows are appended to all six lists in step. A page with no rows changes no view
     * and leaves blocklist_loading as it was.
     */
    private void parseBlocklistJson(String json){

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = new JSONArray(jsonObj.getString("Item"));

            for(int i=0;i<jsonArray.length();i++){
                blocklist_ListId_List.add(jsonArray.getJSONObject(i).getString("ListId"));
                blocklist_SellerId_List.add(jsonArray.getJSONObject(i).getString("SellerId"));
                blocklist_SellerName_List.add(jsonArray.getJSONObject(i).getString("SellerName"));
                blocklist_Memo_List.add(jsonArray.getJSONObject(i).getString("Memo"));
                blocklist_UpdateTime_List.add(jsonArray.getJSONObject(i).getString("UpdateTime"));

                // Both keys fill the same list, and displayBlockNotice wins when both are present.
                if (jsonArray.getJSONObject(i).has("displayBlockNotice")) {
                    // displayBlockNotice 欄位存在
                    blocklist_isListItem_List.add(jsonArray.getJSONObject(i).getString("displayBlockNotice"));
                } else {
                    // displayBlockNotice 欄位不存在
                    blocklist_isListItem_List.add(jsonArray.getJSONObject(i).getString("isListItem"));
                }


            }

            if(jsonArray.length()>0) {
                // Page 1 builds a new adapter and scroll listener. Later pages only notify the
                // adapter that already exists.
                if (blocklist_page > 1) {
                    addBlocklistRecyclerView();
                } else {
                    setBlocklistRecyclerView();
                }
            }
        } catch ( JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }


    }

    private void setBlocklistRecyclerView() {
        blocklist_mLayoutManager = new LinearLayoutManager(this);
        blocklist_recyclerView.setLayoutManager(blocklist_mLayoutManager);
        blocklist_recyclerAdapter = new RecyclerViewAdapter_Block();
        blocklist_recyclerView.setAdapter(blocklist_recyclerAdapter);
        blocklist_recyclerView.setNestedScrollingEnabled(false);


        // setOnScrollChangeListener keeps a single listener, so this replaces the seller listener
        // and only the blocklist pages on scroll from now on.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v,
                                       int scrollX,
                                       int scrollY,
                                       int oldScrollX,
                                       int oldScrollY) {
                //判斷是否滑到底部（僅判斷y軸）
                setFabVisibility(scrollY);
                // Same exact bottom test as the seller list. blocklist_loading goes back to true
                // only in addBlocklistRecyclerView, so after an empty or failed page it stays
                // false and paging stops until initBlocklistData resets it.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (blocklist_loading) {
                        blocklist_loading = false;
                        blocklist_page++;

                        getBlocklistDataInfo();
                    }
                }
            }
        });
    }

    private void addBlocklistRecyclerView(){
        blocklist_recyclerAdapter.notifyDataSetChanged();

        blocklist_loading = true;

    }

    // 刪除黑名單
    private void deleteBlocklistDataInfo(String listId, final int clickPos) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist de :  " + response);
                        BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // remove Data
                                blocklist_ListId_List.remove(clickPos);
                                blocklist_SellerId_List.remove(clickPos);
                                blocklist_SellerName_List.remove(clickPos);
                                blocklist_Memo_List.remove(clickPos);
                                blocklist_UpdateTime_List.remove(clickPos);
                                blocklist_isListItem_List.remove(clickPos);

                                // The adapter is refreshed only when error_code is "0". Otherwise
                                // the lists are left untouched.
                                deleteBlocklistRecyclerView();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        // Dismissed after the try block, so the progress dialog closes on success,
                        // on a non-zero error code and on a parse failure alike.
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist_delete");
                params.put("id", id);
                params.put("list_id", listId);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        // 30000 ms timeout with Volley's default of one retry at multiplier 1. The retry waits
        // 30000 + 30000 × 1 = 60000 ms, and for a POST it sends the same parameters again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Refreshes the whole list. It is used after both delete and edit.
     */
    private void deleteBlocklistRecyclerView(){
        blocklist_recyclerAdapter.notifyDataSetChanged();
    }

    // 編輯黑名單
    private void editBlocklistDataInfo(String listId, final int clickPos, final String sellerName, final String memo, final String isListItem) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist ed :  " + response);
                        BaseConfig.checkNeedLoginCancellable(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // An edit changes only the name, memo and display flag. The list
                                // id, seller id and update time lists keep their old values at
                                // clickPos.
                                blocklist_SellerName_List.set(clickPos,sellerName);
                                blocklist_Memo_List.set(clickPos,memo);
                                blocklist_isListItem_List.set(clickPos,isListItem);

                                deleteBlocklistRecyclerView();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blocklist_update");
                params.put("id", id);
                params.put("list_id", listId);
                params.put("seller_name", sellerName);
                params.put("memo", memo);
                params.put("display_block_notice", isListItem);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + FAVOURUTE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // 送出評價
    private void sendRateToTelnotor(String evaluation, final String sn, final int clickPos, final ImageView imv1, final ImageView imv2, final ImageView imv3, final ImageView imv4, final ImageView imv5) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(ItemFunctionActivity.this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, RATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Rate :  " + response);
                        // Login is checked on the raw response before parsing, whatever the error
                        // code.
                        BaseConfig.checkNeedLogin(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            String error_code = jsobRes.getString("error_code");

                            if (error_code.equals("0")){
                                // The stored evaluation is updated before the stars, so the list
                                // and the view agree once a success code is seen.
                                qna_evaluationInfo.set(clickPos,evaluation);

                                // The rating string picks how many stars turn yellow, counting
                                // from imv1. For example, "3" gives three yellow and two gray. Any
                                // value other than "1" to "5", including "0", leaves all five
                                // gray.
                                if(evaluation.equals("5")) {// 1-5

                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv5.setBackgroundResource(R.drawable.svg_star_yellow);

                                } else if(evaluation.equals("4")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("3")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("2")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else if(evaluation.equals("1")) {
                                    imv1.setBackgroundResource(R.drawable.svg_star_yellow);
                                    imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);

                                } else { // all gray
                                    imv1.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv2.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv3.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv4.setBackgroundResource(R.drawable.svg_star_gray);
                                    imv5.setBackgroundResource(R.drawable.svg_star_gray);
                                }

                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                            // Only a response that fails to parse shows the error toast. A network
                            // error in this call is only logged.
                            Toast.makeText(ItemFunctionActivity.this, "" + getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                telnotorDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "reply_mms");
                params.put("sn", sn);
                params.put("id", id);
                params.put("evaluation", evaluation);
                params.put("tokon", BaseConfig.getDate());

                Log.i("telnotor_debug", "action :  reply_mms");
                Log.i("telnotor_debug", "sn :  " + sn);
                Log.i("telnotor_debug", "id :  " + id);
                Log.i("telnotor_debug", "evaluation :  " + evaluation);

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + RATE_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the zero-card result for order_id. On code "0" it refreshes the won list and then
     * asks whether the e-way popup is needed. Otherwise it shows the server message.
     */
    private void getZeroCardCheckDataInfo(String order_id) {
        final TelnotorDialog telnotorDialog = new TelnotorDialog(this);
        telnotorDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ZERO_CARD_URL+"?order_id="+order_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "ZERO_CARD_URL : " + ZERO_CARD_URL+"?order_id="+order_id + " \nresponse Zero Card Pay :  " + response);

                        try {
                            JSONObject result = new JSONObject(response);
                            String code = result.getString("code");
                            if(code.equals("0")) {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.zero_card_hint10) + "", Toast.LENGTH_LONG).show();

                                // The won list is rebuilt only for a logged-in user, in this
                                // order: clear, set up, reload items, then badge counts.
                                // reload_won is reset so onResume does not rebuild it a second
                                // time.
                                if(checkLogin()) {

                                    // 清除「已得標」畫面
                                    clearWonData();
                                    // 重新設定「已得標」畫面
                                    initWonData();
                                    // 重新載入「已得標」旗下商品列表
                                    getWonDataInfo();
                                    // 獲取徽章數量
                                    getCountDataInfo();
                                    reload_won = false;
                                }

                                // 判斷是否要顯示e-way彈窗
                                getEzwayCheckDataInfo();

                            } else {
                                Toast.makeText(ItemFunctionActivity.this, getString(R.string.zero_card_hint5) + "" + result.get("msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                        telnotorDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemFunctionActivity.this, getString(R.string.error) + "", Toast.LENGTH_SHORT).show();
                telnotorDialog.dismiss();
            }
        });

        RequestQueue requestQueue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

        // The flag is cleared as soon as the request is queued, not when it answers, so a failed
        // or slow check is not repeated on the next onResume.
        SharedPreferences sp = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
        sp.edit().putBoolean("ZERO_CARD_CHECK", false).apply();

    }

    // 判斷是否要顯示e-way彈窗
    private void getEzwayCheckDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_EZWAY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response ezway :  " + response);
                        BaseConfig.checkNeedLoginNewJson(ItemFunctionActivity.this, response);

                        try {
                            JSONObject jsobRes = new JSONObject(response);
                            // "data" and "details" arrive as JSON strings inside the outer object
                            // and are parsed again. The popup needs code "200" and the string
                            // "true" in alert.
                            JSONObject data = new JSONObject(jsobRes.getString("data"));
                            String code = data.getString("code");

                            if(code.equals("200")) {
                                JSONObject details = new JSONObject(data.getString("details"));
                                String alert = details.getString("alert");

                                if(alert.equals("true")) {

                                    final Dialog dialog;
                                    // Any exception while building or showing the popup is logged,
                                    // and the popup is skipped.
                                    try {
                                        dialog = new Dialog(ItemFunctionActivity.this);
                                        dialog.setContentView(R.layout.ezway_dialog);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.show();
                                        // Not cancelable, so only the two buttons below can close
                                        // the popup.
                                        dialog.setCancelable(false);

                                        RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                                        RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);

                                        sure_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 前往 會員中心->帳戶管理
                                                Intent intent = new Intent(ItemFunctionActivity.this, AccountPersonalActivity.class);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent intent = new Intent(ItemFunctionActivity.this, ItemWebviewNoClickActivity.class);
                                                intent.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=282");
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                    } catch (Exception e) {
                                        Log.i("telnotor_debug", "ezway_dialog Exception :  " + e );
                                    }

                                }
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                Toast.makeText(ItemFunctionActivity.this, getString(R.string.error)+"", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "check_ezway");
                // If id is null, the concatenation sends the text "null".
                params.put("id", ""+id);
                // This endpoint gets the date value under "token". The other requests in this
                // class send it under "tokon".
                params.put("token", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(CHECK_EZWAY_URL, params.toString());
                }

                return params;
            }
        };

        RequestQueue requestQueue = BaseConfig.getRequestQueue(ItemFunctionActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps tabs and pages in step both ways: selecting a tab moves the pager, and swiping the
     * pager selects the tab.
     */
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

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTablayout));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("telnotor_debug", "onResume() reload_won :  " + reload_won);

        if(reload_won) {
            new ReviewAsk().askRatings(this);

            try {
                // Both flags are reset before the rebuild, so an exception in the rebuild still
                // leaves them reset.
                wonlist_loading = false;
                reload_won = false;

                // The scroll listener is set again on every reload, replacing the earlier one.
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        setFabVisibility(scrollY);
                    }
                });

                initWonView(layout_won);
            } catch (Exception e) {
                Log.i("telnotor_debug", "onResume() Exception :  " + e );
            }
        }

        try {
            SharedPreferences sp = getSharedPreferences("TELNOTOR", Activity.MODE_PRIVATE);
            boolean isZeroCardCheck = sp.getBoolean("ZERO_CARD_CHECK", false);
            if(isZeroCardCheck) {
                // An order id is expected whenever the check flag is true. A missing one is sent
                // as an empty string.
                String zeroCardOrderId = sp.getString("ZERO_CARD_ORDER_ID", "");
                getZeroCardCheckDataInfo(zeroCardOrderId);
            }

        } catch (Exception e){
            Log.i("telnotor_debug", "zero card resume Exception " + e );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cdt stays null unless a timer was started, so it is cancelled only when present.
        if(cdt != null) {
            cdt.cancel();
        }

    }



    /**
     * Binds twelve parallel lists by the same index. getItemCount uses title.size(), so every
     * other list must hold at least that many entries or get() throws during binding.
     */
    private class RecyclerViewAdapter_Watchlist extends RecyclerView.Adapter<RecyclerViewAdapter_Watchlist.ViewHolder> {

        private List<String> img;
        private List<String> item_id;
        private List<String> seller;
        private List<String> price;
        private List<String> tw_price;
        private List<String> buy;
        private List<String> tw_buy;
        private List<String> bid;
        private List<String> title;
        private List<String> endtime;
        private List<String> to_end;


        private List<String> memo;

        public RecyclerViewAdapter_Watchlist(List<String> img, List<String> item_id, List<String> seller, List<String> price,
                                             List<String> tw_price, List<String> buy, List<String> tw_buy,
                                             List<String> bid, List<String> title, List<String> to_end, List<String> endtime, List<String> memo) {
            this.img = img;
            this.item_id = item_id;
            this.seller = seller;
            this.price = price;
            this.tw_price = tw_price;
            this.buy = buy;
            this.tw_buy = tw_buy;
            this.bid = bid;
            this.title = title;
            this.to_end = to_end;
            this.endtime = endtime;
            this.memo = memo;

        }

        /**
         * Looks each view up once per holder so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView tw_price;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public TextView seller;
            public TextView item_id;
            public TextView item_memo;
            public RelativeLayout relativeLayout2;
            public AppCompatButton btn_delete;
            public AppCompatButton btn_memo;
            public AppCompatButton btn_compare;


            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                relativeLayout2 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout2);

                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                btn_memo = (AppCompatButton) itemView.findViewById(R.id.btn_memo);
                btn_compare = (AppCompatButton)  itemView.findViewById(R.id.btn_compare);

                seller = (TextView)  itemView.findViewById(R.id.seller);
                item_id = (TextView)  itemView.findViewById(R.id.item_id);
                item_memo =  itemView.findViewById(R.id.item_memo);

            }
        }

        @Override
        public RecyclerViewAdapter_Watchlist.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed so the layout params from the row's XML still apply.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.watchlist_data_info2, viewGroup, false);

            RecyclerViewAdapter_Watchlist.ViewHolder vh = new RecyclerViewAdapter_Watchlist.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Watchlist.ViewHolder viewHolder, int i) {
            // The click handlers below keep this bind-time index. They read the lists at that
            // index when clicked, not the row's current adapter position.
            final int position = i;
            viewHolder.title.setText(title.get(i));


            // Double.parseDouble throws on a null or non-numeric price, and this adapter has no
            // try block, so every price and tw_price entry must be numeric text. The "#,###"
            // pattern drops decimals, so "1234567.8" shows as " 1,234,568".
            viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(price.get(i))));
            viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(tw_price.get(i))));

            // The buy value may be "0", "-1" or the literal text "null", and all three show a
            // hyphen and hide relativeLayout2. Every branch sets the visibility because a recycled
            // row may still carry the previous item's state.
            if (buy.get(i).equals("0")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else if (buy.get(i).equals("-1")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else if (buy.get(i).equals("null")) {
                viewHolder.buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }
            else {
                viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(buy.get(i))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }



            // Only "0" gets the hyphen here. Any other tw_buy value is parsed, so "-1" prints as a
            // number and "null" throws.
            if (tw_buy.get(i).equals("0")) {
                viewHolder.tw_buy.setText(" " + ItemFunctionActivity.this.getString(R.string.hyphen));
            }
            else {
                viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(tw_buy.get(i))));
            }


            viewHolder.bid.setText(" " + bid.get(i));
            viewHolder.to_end.setText(" " + to_end.get(i));

            viewHolder.seller.setText(" " + seller.get(i));
            viewHolder.item_id.setText(" " + item_id.get(i));

            // An empty memo hides the memo view. Memo entries must be non-null because length() is
            // called on them.
            if (memo.get(i).length() > 0) {
                viewHolder.item_memo.setText(" " + memo.get(i));
                viewHolder.item_memo.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.item_memo.setVisibility(View.GONE);
            }

            // The icon_oops drawable replaces the image when the load fails, so a bad or empty URL
            // still fills the view.
            Glide
                    .with(ItemFunctionActivity.this)
                    .load(img.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", item_id.get(position));
                    startActivity(intent);
                }
            });


            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });


                    RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The confirm button is cancel_layout. now_page decides which delete
                            // call runs: 1 for the current list, 2 for the ended list. Any other
                            // value dismisses the dialog without deleting.
                            if (now_page == 1)
                                setDeleteDataInfo(item_id.get(position), position);
                            else if (now_page == 2)
                                setOverDeleteDataInfo(item_id.get(position), position);
                        }
                    });

                }
            });


            viewHolder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = (EditText) dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(title.get(position));
                    // The item name is shown read-only. Only the memo field can be edited in this
                    // dialog.
                    favourute_dialog_name.setEnabled(false);


                    final EditText favourute_dialog_memo = (EditText) dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(memo.get(position));


                    RelativeLayout relativeLayout3 = (RelativeLayout) dialog.findViewById(R.id.relativeLayout3);

                    // relativeLayout3 is hidden, so this shared dialog layout shows only the name
                    // and memo.
                    relativeLayout3.setVisibility(View.GONE);

                    RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    RelativeLayout save_layout = (RelativeLayout) dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The memo is saved only when checkLogin() is true. The dialog is
                            // dismissed either way, so text typed while logged out is lost.
                            if (checkLogin()) {

                                // These activity fields are set before setWatchlistMemo runs, so
                                // they hold this row's item id and memo at that point.
                                select_item_id = item_id.get(position);
                                item_memo = favourute_dialog_memo.getText().toString();
                                setWatchlistMemo(position);

                            }
                            dialog.dismiss();

                        }
                    });

                }
            });

            viewHolder.btn_compare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // select_item_id is set before setFunctionInfo so the field names this
                        // row's item when the compare runs.
                        select_item_id = item_id.get(position);
                        setFunctionInfo("Compare", position);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return title.size();
        }



    }

    /**
     * Reads the activity's bid_ lists directly rather than copies. getItemCount uses
     * bid_Title_List, so every other bid_ list must be at least as long and must be non-null
     * before the list is shown.
     */
    private class RecyclerViewAdapter_Bid extends RecyclerView.Adapter<RecyclerViewAdapter_Bid.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView bid_hint;
            public TextView price;
            public TextView tw_price;
            public TextView my;
            public TextView tw_my;
            public TextView buy;
            public TextView tw_buy;
            public TextView bid;
            public TextView to_end;
            public RelativeLayout relayout;
            public AppCompatButton btn_again;
            public AppCompatButton btn_cancel;
            public ImageView img;

            public TextView seller;
            public TextView item_id;

            public RelativeLayout relativeLayout3;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                bid_hint = (TextView) itemView.findViewById(R.id.bid_hint);

                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                my = (TextView) itemView.findViewById(R.id.my);
                tw_my = (TextView) itemView.findViewById(R.id.tw_my);
                buy = (TextView) itemView.findViewById(R.id.buy);
                tw_buy = (TextView) itemView.findViewById(R.id.tw_buy);
                bid = (TextView) itemView.findViewById(R.id.bid);
                to_end = (TextView) itemView.findViewById(R.id.to_end);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

                img = (ImageView) itemView.findViewById(R.id.img);


                btn_again = (AppCompatButton) itemView.findViewById(R.id.btn_again);
                btn_cancel = (AppCompatButton) itemView.findViewById(R.id.btn_cancel);

                seller = (TextView) itemView.findViewById(R.id.seller);
                item_id = (TextView) itemView.findViewById(R.id.item_id);


                relativeLayout3 = (RelativeLayout) itemView.findViewById(R.id.relativeLayout3);
            }
        }

        public RecyclerViewAdapter_Bid() {

        }

        @Override
        public RecyclerViewAdapter_Bid.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.bid_data_info2, viewGroup, false);




            RecyclerViewAdapter_Bid.ViewHolder vh = new RecyclerViewAdapter_Bid.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Bid.ViewHolder viewHolder, int i) {
            final int position = i;

            viewHolder.title.setText(bid_Title_List.get(i));
            viewHolder.bid_hint.setText(bid_StateMSg_List.get(i));
            // If one value fails to parse, the remaining setText calls in this block are skipped.
            // Those views keep whatever text they had before.
            try{
                viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_CurrentPrice_List.get(i))));
                viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_CurrentPriceTw_List.get(i))));
                viewHolder.my.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_MaxBid_List.get(i))));
                viewHolder.tw_my.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_MaxBidTw_List.get(i))));
            }
            catch (Exception e) {
            }

            // Only the literal text "null" counts as having no buy-now price. Here the hyphen is
            // set without the leading space used elsewhere.
            if (bid_BidOrBuy_List.get(i).equals("null")) {
                viewHolder.buy.setText(getResources().getString(R.string.hyphen));
                viewHolder.tw_buy.setText(getResources().getString(R.string.hyphen));
                viewHolder.relativeLayout3.setVisibility(View.GONE);
            }
            else {
                // recycled views may have hidden the buy-now row for an earlier item
                viewHolder.relativeLayout3.setVisibility(View.VISIBLE);

                // A non-numeric buy price leaves both buy views with their previous text while the
                // row stays visible.
                try {
                    viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuy_List.get(i))));
                    viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(bid_BidOrBuyTw_List.get(i))));
                } catch (Exception e) {
                }
            }
            viewHolder.bid.setText(" " + bid_Bid_List.get(i));
            viewHolder.to_end.setText(" " + bid_TimeLeft_List.get(i));


            viewHolder.seller.setText(" " + bid_SellerId_List.get(i));
            viewHolder.item_id.setText(" " + bid_ItemId_List.get(i));


            Glide
                    .with(ItemFunctionActivity.this)
                    .load(bid_Img_List.get(i))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An index no longer in the list is caught and logged instead of opening the
                    // page.
                    try{
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", bid_ItemId_List.get(position));
                        startActivity(intent);
                    }catch (Exception e){
                        Log.i("telnotor_debug", "bid_ItemId_List Exception");
                    }

                }
            });


            //return to item page
            viewHolder.btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", bid_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            // Cancel is hidden only for "0". Any other value, including an empty string, shows it.
            if (bid_IsCancelEnabled_List.get(i).equals("0")){
                viewHolder.btn_cancel.setVisibility(View.GONE);
            }
            else{
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
            }

            //cancel mybid
            viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(ItemFunctionActivity.this);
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


                    RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is dismissed first, then the cancel request is made with
                            // the item id and position captured at bind time.
                            setCancelBidData(bid_ItemId_List.get(position), position);
                        }
                    });
                }
            });
        }


        @Override
        public int getItemCount() {
            return bid_Title_List.size();
        }
    }

    /**
     * Binds won items. Row count and every field come from the won_* lists at the same index.
     */
    private class RecyclerViewAdapter_Won extends RecyclerView.Adapter<RecyclerViewAdapter_Won.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, price,tw_price,time,transport,item_id,wonlist_hint,
                    item_quantity ,seller,time_tv, tv_isextend2pay;
            public RelativeLayout relayout,relativeLayout2,relativeLayout3,
                    relativeLayout4,relativeLayout2_1,relativeLayout2_2,relativeLayout2_3;
            public ImageView img,img_leak, img_bag,img_bottom,img_left,img_right;
            public AppCompatButton btn_detail,btn_write;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.title);
                wonlist_hint = (TextView)itemView.findViewById(R.id.wonlist_hint);
                price = (TextView)itemView.findViewById(R.id.price);
                tw_price = (TextView)itemView.findViewById(R.id.tw_price);
                time = (TextView)itemView.findViewById(R.id.time);
                time_tv = (TextView)itemView.findViewById(R.id.time_tv);
                transport = (TextView)itemView.findViewById(R.id.transport);
                seller = (TextView)itemView.findViewById(R.id.seller);
                relayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                img = (ImageView)itemView.findViewById(R.id.img);
                btn_detail = (AppCompatButton) itemView.findViewById(R.id.btn_detail);
                btn_write = (AppCompatButton) itemView.findViewById(R.id.btn_write);
                cb = (CheckBox)itemView.findViewById(R.id.cb);
                img_bag = (ImageView) itemView.findViewById(R.id.img_bag);
                img_leak = (ImageView) itemView.findViewById(R.id.img_leak);
                item_id = (TextView)itemView.findViewById(R.id.item_id);
                item_quantity = (TextView)itemView.findViewById(R.id.item_quantity);
                tv_isextend2pay = (TextView)itemView.findViewById(R.id.tv_isextend2pay);

                relativeLayout2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2);
                relativeLayout3 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout3);
                relativeLayout4 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout4);
                relativeLayout2_1 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_1);
                relativeLayout2_2 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_2);
                relativeLayout2_3 = (RelativeLayout)itemView.findViewById(R.id.relativeLayout2_3);
                img_bottom = (ImageView) itemView.findViewById(R.id.img_bottom);
                img_left = (ImageView) itemView.findViewById(R.id.img_left);
                img_right = (ImageView) itemView.findViewById(R.id.img_right);

            }
        }

        public RecyclerViewAdapter_Won() {

        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Won.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_data_info2, parent,false);
            return new RecyclerViewAdapter_Won.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Won.ViewHolder holder, final int position) {

            holder.title.setText(won_Title_List.get(position));
            holder.wonlist_hint.setText(won_StateMsg_List.get(position));

            // The state message is compared with the localized abandon string. Abandoned rows show
            // the three marker images and hide the checkbox and both buttons.
            if(won_StateMsg_List.get(position).equals(getString(R.string.abandon))){
                holder.wonlist_hint.setTextColor(getResources().getColor(R.color.red2));
                holder.img_bottom.setVisibility(View.VISIBLE);
                holder.img_left.setVisibility(View.VISIBLE);
                holder.img_right.setVisibility(View.VISIBLE);
                holder.cb.setVisibility(View.GONE);
                holder.btn_detail.setVisibility(View.GONE);
                holder.btn_write.setVisibility(View.GONE);
            }else{
                holder.wonlist_hint.setTextColor(getResources().getColor(R.color.text_watchlist2));
                holder.img_bottom.setVisibility(View.GONE);
                holder.img_left.setVisibility(View.GONE);
                holder.img_right.setVisibility(View.GONE);
                holder.cb.setVisibility(View.VISIBLE);
                holder.btn_detail.setVisibility(View.VISIBLE);
                holder.btn_write.setVisibility(View.VISIBLE);

            }

            // Prices must be numeric strings, or parseDouble throws NumberFormatException. "#,###"
            // keeps no decimals: "12345.6" shows as " 12,346".
            holder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(won_WonPirce_List.get(position))));
            holder.tw_price.setText(" "+mDecimalFormat.format(Double.parseDouble(won_WonPirceTw_List.get(position))));
            // Every ':' in the message becomes a space, not only the first.
            holder.transport.setText(won_OverTransportMsg_List.get(position).replace(":"," "));
            holder.item_id.setText(" "+won_ItemId_List.get(position));
            holder.item_quantity.setText(" "+won_ItemQuantity_List.get(position));
            holder.seller.setText(won_SellerId_List.get(position));

            // Detach the listener before restoring the checkbox. A recycled holder still carries
            // the listener bound to its previous row, so setChecked below would otherwise write
            // into won_checkbox at that old position.
            holder.cb.setOnCheckedChangeListener(null);

            if (won_checkbox.get(position)){
                holder.cb.setChecked(true);
            }
            else {
                holder.cb.setChecked(false);
            }

            holder.cb.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {

                public void onCheckedChanged (CompoundButton buttonView,
                                              boolean isChecked) {

                    // The stored flag, not the view, is the source of truth, so the checked state
                    // survives recycling.
                    won_checkbox.set(position , isChecked);

                    if (isChecked == false) {
                        Boolean new_choice = false;
                        for (int i = 0; i < won_checkbox.size(); i++) {
                            if (won_checkbox.get(i)) {
                                new_choice = true;
                                break;
                            }
                        }

                    }
                }

            });

            // Glide.with the activity ties the load to the activity's lifecycle. A failed load
            // shows icon_oops.
            Glide.with(ItemFunctionActivity.this)
                    .load(won_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // A flag counts as set only when it equals "1". Any other value, including an empty
            // string, hides the icon, and a null entry throws.
            if(won_RePackage_List.get(position).equals("1")){
                holder.img_bag.setVisibility(View.VISIBLE);
            }else holder.img_bag.setVisibility(View.GONE);

            if(won_LeakApply_List.get(position).equals("1")) {
                holder.img_leak.setVisibility(View.VISIBLE);
            }else holder.img_leak.setVisibility(View.GONE);

            if(won_isextend2pay_List.get(position).equals("1")) {
                holder.tv_isextend2pay.setVisibility(View.VISIBLE);
            }else holder.tv_isextend2pay.setVisibility(View.GONE);

            if(won_isextend2pay_List.get(position).equals("1")) {
                holder.tv_isextend2pay.setVisibility(View.VISIBLE);
            }else holder.tv_isextend2pay.setVisibility(View.GONE);

            if(won_AppraisalApply_List.get(position).equals("1")) {
                holder.relativeLayout2_3.setVisibility(View.VISIBLE);
                // The click listener is set only while the area is shown. On a recycled holder an
                // older listener may remain, but the area is GONE, so it cannot be reached.
                holder.relativeLayout2_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemAppraisalActivity.class);
                        intent.putExtra("bca_id",won_BcaId_List.get(position));
                        startActivity(intent);

                    }
                });
            }else holder.relativeLayout2_3.setVisibility(View.GONE);

            // Tapping the bag icon sends a request for this row's bca_id alone, with the flag "0"
            // and the row position.
            holder.img_bag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<String>();
                    JSONObject json = new JSONObject();
                    try {
                        list.add(won_BcaId_List.get(position));
                        json.put("bca_id", list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the List is written as its toString text inside quotes, for example
                    // {"bca_id":"[123]"}, these two replaces turn it into {"bca_id":[123]}, so the
                    // bca_id value is sent as a bare array.
                    deleWonRepackageDataInfo(json.toString().replace("\"[","[").replace("]\"","]"),"0" ,position);
                }
            });

            holder.img_leak.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // This local Dialog hides the field of the same name. Showing or dismissing it
                    // leaves the field untouched.
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    // A transparent window background lets only the layout's own drawing show,
                    // without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView textView = dialog.findViewById(R.id.tracklist_alert1);
                    TextView textView2 = dialog.findViewById(R.id.tracklist_alert3);
                    // Reuses the delete-dialog layout with its texts replaced. The lost-row dialog
                    // keeps that layout's own texts.
                    textView.setText(getString(R.string.cancel_leak_dialog));
                    textView2.setText(getString(R.string.sure));
                    RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);

                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    RelativeLayout layout2 = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);

                    layout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            List<String> list = new ArrayList<String>();
                            JSONObject json = new JSONObject();
                            try {
                                list.add(won_BcaId_List.get(position));
                                json.put("bca_id", list);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The body is built the same way as the repackage request: one bca_id,
                            // wrapped as an array by the replaces.
                            deleWonServiceDataInfo(json.toString().replace("\"[","[").replace("]\"","]"),"leak" ,"1",position);

                            // The dialog closes after the request is started, whatever the
                            // request's outcome.
                            dialog.dismiss();
                        }
                    });

                }
            });

            // This runs after the abandon check and sets btn_detail and btn_write again, so their
            // final visibility comes from here. Only the non-"21" branch hides btn_detail again
            // for abandoned rows.
            if(won_State_List.get(position).equals("21")){
                holder.btn_detail.setVisibility(View.GONE);
                holder.btn_write.setVisibility(View.VISIBLE);
                holder.relativeLayout2_2.setVisibility(View.GONE);

                // For state "21", relativeLayout3 is moved below relativeLayout2_3, and
                // relativeLayout2_3 below relativeLayout2_1. This fills the gap left by hiding
                // relativeLayout2_2.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.addRule(RelativeLayout.BELOW, holder.relativeLayout2_3.getId());
                holder.relativeLayout3.setLayoutParams(layoutParam);

                RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParam2.addRule(RelativeLayout.BELOW, holder.relativeLayout2_1.getId());
                // setMargins takes raw pixels, so this offset looks different on screens of
                // different density.
                layoutParam2.setMargins(15, 10, 0,0);

                holder.relativeLayout2_3.setLayoutParams(layoutParam2);

                // Any exception while filling the time views is swallowed. The views then keep
                // whatever text and colour they had before.
                try{
                    // The end test matches the localized item_has_end text inside the time-left
                    // string. The list values must therefore be in the same language as the app
                    // resources.
                    if(won_TimeLeft_List.get(position).contains(getString(R.string.item_has_end))) {
                        holder.time_tv.setText(getString(R.string.bid_wonlist_time2));
                        holder.time.setText(getString(R.string.bid_wonlist_time_left_over));
                        holder.time.setTextColor(getResources().getColor(R.color.red2));

                    }else{
                        holder.time_tv.setText(getString(R.string.bid_wonlist_time_left2));
                        holder.time.setText(won_TimeLeft_List.get(position));
                        holder.time.setTextColor(getResources().getColor(R.color.text_color));
                    }

                }catch(Exception e){ }

            }else{
                try{
                    holder.time_tv.setText(getString(R.string.bid_wonlist_time2));
                    holder.time.setText(won_VerifiedDate_List.get(position));
                    holder.time.setTextColor(getResources().getColor(R.color.text_color));
                    holder.btn_detail.setVisibility(View.VISIBLE);
                    holder.btn_write.setVisibility(View.GONE);
                    holder.relativeLayout2_2.setVisibility(View.VISIBLE);

                    // This must come after the btn_detail VISIBLE call above. The call above
                    // re-shows the button on every bind.
                    if(won_StateMsg_List.get(position).equals(getString(R.string.abandon))) {
                        holder.btn_detail.setVisibility(View.GONE);
                    }

                }catch(Exception e){ }
            }

            // Opens the order list for this row, passing its item id as "aid".
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemOrderListActivity.class);
                    intent.putExtra("aid",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_write.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Passes the row's item id and packing id, taken from the same index of their
                    // lists.
                    intentWoneOrder(won_ItemId_List.get(position), won_PackingId_List.get(position));

                }
            });

            holder.relayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id",won_ItemId_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only won_Title_List is counted. The other won lists and won_checkbox must be at
            // least this long.
            return won_Title_List.size();
        }
    }

    /**
     * Binds lost items from the lost_* lists. The only actions are opening the item page and
     * confirming a delete.
     */
    private class RecyclerViewAdapter_Lost extends RecyclerView.Adapter<RecyclerViewAdapter_Lost.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, price, tw_price,tw_my,my,bid, endtime,bid_hint,seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_delete;

            public ViewHolder(View itemView) {
                super(itemView);

                title = (TextView)itemView.findViewById(R.id.title);
                img = (ImageView)itemView.findViewById(R.id.img);
                relayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                tw_price = (TextView) itemView.findViewById(R.id.tw_price);
                bid_hint = (TextView)itemView.findViewById(R.id.bid_hint);
                my = (TextView) itemView.findViewById(R.id.buy);
                tw_my = (TextView)itemView.findViewById(R.id.tw_buy);
                bid = (TextView)itemView.findViewById(R.id.bid);
                endtime = (TextView)itemView.findViewById(R.id.to_end);
                btn_delete = (AppCompatButton) itemView.findViewById(R.id.btn_delete);
                seller = (TextView)itemView.findViewById(R.id.seller);
            }
        }

        public RecyclerViewAdapter_Lost() {

        }

        @NonNull
        @Override
        public RecyclerViewAdapter_Lost.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_lostlist_data_info2, parent,false);
            return new RecyclerViewAdapter_Lost.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Lost.ViewHolder holder,  final int position) {

            holder.title.setText(lost_title_List.get(position));
            // Lost-row amounts, like won prices, must parse as doubles and are shown as whole
            // numbers with grouping.
            holder.price.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_price_List.get(position))));
            holder.tw_price.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_tw_price_List.get(position))));
            holder.my.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_my_List.get(position))));
            holder.tw_my.setText(" "+ mDecimalFormat.format(Double.parseDouble(lost_tw_my_List.get(position))));
            holder.bid.setText(" "+lost_bid_List.get(position));
            holder.endtime.setText(" "+lost_endtime_List.get(position));
            holder.bid_hint.setText(lost_msg_List.get(position));
            holder.seller.setText(lost_SellerId_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(lost_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id",lost_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();


                    RelativeLayout layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);

                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    RelativeLayout layout2 = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);

                    layout2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The dialog is dismissed before the delete call, so it is gone even
                            // if that call throws.
                            dialog.dismiss();
                            setDeleteLostDataInfo(lost_bca_id_List.get(position), position);

                        }
                    });

                }
            });


        }

        @Override
        public int getItemCount() {
            // Only lost_title_List is counted. The other lost lists must be at least this long.
            return lost_title_List.size();
        }
    }

    /**
     * Lists won items from the wondone lists; each row links to the order list, the item page, and
     * a detail screen chosen by LocId.
     */
    private class RecyclerViewAdapter_Done extends RecyclerView.Adapter<RecyclerViewAdapter_Done.ViewHolder> {
        public RecyclerViewAdapter_Done() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wondone_data_info2, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(wondone_Title_List.get(position));
            // The price strings must parse as numbers; a null or non-numeric value throws and
            // stops the bind.
            double bid_value = Double.parseDouble(wondone_WonPirce_List.get(position));
            holder.price.setText(" " + mDecimalFormat.format(bid_value));
            double bid_tw_value = Double.parseDouble(wondone_WonPirceTw_List.get(position));
            holder.tw_price.setText(" " + mDecimalFormat.format(bid_tw_value));
            holder.time.setText(" " + wondone_WonTime_List.get(position));
            holder.order.setText(" " + wondone_PackingId_List.get(position));
            holder.seller.setText(" " + wondone_SellerId_List.get(position));
            // A failed image load shows icon_oops instead of leaving the previous row's image.
            Glide.with(ItemFunctionActivity.this)
                    .load(wondone_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            // The lists and isHistoryData are read when the button is clicked, using the position
            // from bind time.
            holder.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemOrderListActivity.class);
                    intent.putExtra("aid", wondone_ItemId_List.get(position));
                    if (isHistoryData) {
                        intent.putExtra("isHistoryData", true);
                    } else {
                        intent.putExtra("isHistoryData", false);
                    }
                    startActivity(intent);
                }
            });

            // A LocId of "false" means the item has no local id; the OocId is shown instead
            if (wondone_LocId_List.get(position).equals("false")) {
                holder.btn_sel.setText(wondone_OocId_List.get(position));
                holder.btn_sel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemSeaDetailActivity.class);
                        intent.putExtra("loc", wondone_OocId_List.get(position));
                        // Both selection branches pass the same state string; only the target
                        // screen and the id differ.
                        intent.putExtra("state", "48");
                        if (isHistoryData) {
                            intent.putExtra("isHistoryData", true);
                        } else {
                            intent.putExtra("isHistoryData", false);
                        }
                        startActivity(intent);
                    }
                });
            } else {
                // Any LocId other than exactly "false" (the check is case-sensitive, and an empty
                // string also lands here) opens the detail list keyed by LocId.
                holder.btn_sel.setText(wondone_LocId_List.get(position));
                holder.btn_sel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ItemFunctionActivity.this, ItemDetailListActivity.class);
                        intent.putExtra("loc", wondone_LocId_List.get(position));
                        intent.putExtra("state", "48");
                        if (isHistoryData) {
                            intent.putExtra("isHistoryData", true);
                        } else {
                            intent.putExtra("isHistoryData", false);
                        }
                        startActivity(intent);
                    }
                });
            }

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", wondone_ItemId_List.get(position));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Only the title list sets the row count, so every other wondone list must be at least
            // this long or binding throws IndexOutOfBoundsException.
            return wondone_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price, tw_price, time, order, seller;
            public RelativeLayout relayout;
            public ImageView img;
            public AppCompatButton btn_detail, btn_sel;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                price = view.findViewById(R.id.price);
                tw_price = view.findViewById(R.id.tw_price);
                time = view.findViewById(R.id.time);
                relayout = view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
                btn_detail = view.findViewById(R.id.btn_detail);
                btn_sel = view.findViewById(R.id.btn_sel);
                order = view.findViewById(R.id.order);
                seller = view.findViewById(R.id.seller);
            }
        }
    }

    /**
     * Lists bid history rows from the history lists, which are parallel and sized by
     * history_ItemTitle_List.
     */
    private class RecyclerViewAdapter_His extends RecyclerView.Adapter<RecyclerViewAdapter_His.ViewHolder> {
        public RecyclerViewAdapter_His() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_history_data_info, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.title.setText(history_ItemTitle_List.get(position));
            holder.status.setText(" " + history_Abstract_List.get(position));
            holder.time.setText(" " + history_DateTime_List.get(position));
            // Same grouping as the won prices, with the currency label appended, e.g. "3500" shows
            // as " 3,500" followed by bid_dollar; a non-numeric max bid throws.
            double bid_value = Double.parseDouble(history_MaxBid_List.get(position));
            holder.bid.setText(" " + mDecimalFormat.format(bid_value) + getString(R.string.bid_dollar));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", history_ItemId_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The other history lists must be at least as long as the title list, or binding
            // throws IndexOutOfBoundsException.
            return history_ItemTitle_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, status, time, bid;
            public RelativeLayout relativeLayout;
            public ImageView img;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                status = view.findViewById(R.id.status);
                time = view.findViewById(R.id.time);
                bid = view.findViewById(R.id.bid);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                img = (ImageView) view.findViewById(R.id.img);
            }
        }
    }

    // Q&A list adapter: binds each Q&A entry to its row views, wires the cancel and
    // star-rating click handlers, and chooses which rating stars and labels to display.
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {

        public RecyclerViewAdapter_Qna() {}

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the layout params are resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qna_data_info, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A value of 1 hides the item id; 0 and every other value show it.
            if(MainActivity.TAG_CLASS_IN == 0){
                holder.item_id.setText(qna_itemIdInfo.get(position));
            }else if (MainActivity.TAG_CLASS_IN == 1){
                holder.item_id.setVisibility(View.GONE);
            }else{
                holder.item_id.setText(qna_itemIdInfo.get(position));
            }

            // Missing values arrive as the literal text "null", not a Java null, so every optional
            // field is compared against that string.
            if(!"null".equals(qna_itemIdInfo.get(position))){
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent itemIntent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                        itemIntent.putExtra("item_id", qna_itemIdInfo.get(position));
                        startActivity(itemIntent);
                    }
                });
            }else{
                // A no-op listener replaces any listener left on a recycled row, so a row without
                // an item id never opens another row's item.
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            holder.title.setText(qna_titleInfo.get(position));
            holder.add_time.setText(qna_addTimeInfo.get(position));
            if (qna_addCnQnaInfo.get(position).equals("null") == false) {
                holder.add_cn_qna.setText(qna_addCnQnaInfo.get(position));
                holder.add_cn_qna.setVisibility(View.VISIBLE);
            }else{
                holder.add_cn_qna.setVisibility(View.GONE);
            }
            if (qna_addJpQnaInfo.get(position).equals("null") == false) {
                holder.add_jp_qna.setText(qna_addJpQnaInfo.get(position));
                holder.add_jp_qna.setVisibility(View.VISIBLE);
            }else{
                holder.add_jp_qna.setVisibility(View.GONE);
            }

            // No reply means both the reply time and the Chinese reply are "null"; only then can
            // the entry be canceled or shown as canceled.
            if(qna_replyTimeInfo.get(position).equals("null") && qna_replyCnQnaInfo.get(position).equals("null")){ //無回覆
                // "0" marks an entry that is still open, so the cancel button is shown and wired
                // to its message id; any other value takes the canceled branch.
                if(qna_is_deleted.get(position).equals("0")){ //可取消
                    holder.cancel_qna.setVisibility(View.VISIBLE);
                    holder.canceled_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                    holder.cancel_qna.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelQnaDateInfo(qna_msg_idInfo.get(position));
                        }
                    });
                }else{ //已取消
                    holder.cancel_qna.setVisibility(View.GONE);
                    holder.canceled_qna.setVisibility(View.VISIBLE);
                    // reply_time is reused here to show the cancel time rather than a reply time;
                    // the cancel branch below relies on that text when it reveals the view.
                    holder.reply_time.setText(qna_delete_time.get(position));
                }
            }else {
                holder.cancel_qna.setVisibility(View.GONE);
                holder.canceled_qna.setVisibility(View.GONE);
                if(qna_replyTimeInfo.get(position).equals("null") == false){
                    holder.reply_time.setText(qna_replyTimeInfo.get(position));
                }else{
                    holder.reply_time.setVisibility(View.GONE);
                }
            }
            if (qna_replyJpQnaInfo.get(position).equals("null")) {
                holder.reply_jp_qna.setVisibility(View.GONE);
                holder.reply_time.setVisibility(View.GONE);
            } else {
                holder.reply_jp_qna.setText(qna_replyJpQnaInfo.get(position));
                holder.reply_jp_qna.setVisibility(View.VISIBLE);
            }
            // This runs after the Japanese-reply check on purpose: a Chinese reply or a canceled
            // entry makes reply_time visible again, even when it was hidden just above for lacking
            // a Japanese reply.
            if (qna_replyCnQnaInfo.get(position).equals("null") == false) {
                holder.reply_cn_qna.setText(qna_replyCnQnaInfo.get(position));
                holder.reply_cn_qna.setVisibility(View.VISIBLE);
                holder.reply_time.setVisibility(View.VISIBLE);
            } else {
                // A canceled entry with no Chinese reply shows the item_qna4 string in the reply
                // slot, with reply_time still carrying the cancel time set above.
                if(qna_is_deleted.get(position).equals("1")){ //已取消
                    holder.reply_cn_qna.setText(getString(R.string.item_qna4));
                    holder.reply_cn_qna.setVisibility(View.VISIBLE);
                    holder.reply_time.setVisibility(View.VISIBLE);
                }else{
                    holder.reply_cn_qna.setVisibility(View.GONE);
                    holder.reply_time.setVisibility(View.GONE);
                }
            }

            // A failed or missing image URL falls back to the icon_oops drawable.
            Glide
                    .with(ItemFunctionActivity.this)
                    .load(qna_imgInfo.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);

            // Each star always gets a listener, but it sends a rating only while evaluation_true
            // is "true"; the star number is passed as text from "1" to "5" together with all five
            // star views.
            holder.star_imv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("1", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("2", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("3", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("4", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            holder.star_imv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(qna_evaluation_trueInfo.get(position).equals("true")){
                        sendRateToTelnotor("5", qna_msg_idInfo.get(position), position, holder.star_imv1, holder.star_imv2, holder.star_imv3, holder.star_imv4, holder.star_imv5);
                    }
                }
            });
            // A rating "N" paints the first N stars yellow and the rest gray; for example "3"
            // gives stars 1 to 3 yellow and 4 to 5 gray. Any other value, including "null", leaves
            // all five gray.
            if(qna_evaluation_trueInfo.get(position).equals("true")) {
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
            }else {
                // When rating is not allowed, rate_tv switches to the message_rating2 label and an
                // existing rating is shown read-only; a value outside "1" to "5" hides the whole
                // rating block.
                holder.relativeLayout_rate.setVisibility(View.VISIBLE);
                holder.rate_tv.setText(getString(R.string.message_rating2));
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
                    holder.relativeLayout_rate.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // The row count comes from the title list alone, so every other list is read at the
            // same positions.
            return qna_titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item_id, title, add_time, add_cn_qna, add_jp_qna, reply_time, reply_cn_qna, reply_jp_qna, cancel_qna, canceled_qna, rate_tv;
            public ImageView img, star_imv1, star_imv2, star_imv3, star_imv4, star_imv5;
            public RelativeLayout relativeLayout, relativeLayout_rate;

            /**
             * The views are looked up once per holder, so binding a recycled row needs no further
             * lookups.
             */
            public ViewHolder(View view) {
                super(view);
                item_id = (TextView) view.findViewById(R.id.item_id);
                title = (TextView) view.findViewById(R.id.title);
                add_time = (TextView) view.findViewById(R.id.add_time);
                add_cn_qna = (TextView) view.findViewById(R.id.add_cn_qna);
                add_jp_qna = (TextView) view.findViewById(R.id.add_jp_qna);
                reply_time = (TextView) view.findViewById(R.id.reply_time);
                reply_cn_qna = (TextView) view.findViewById(R.id.reply_cn_qna);
                reply_jp_qna = (TextView) view.findViewById(R.id.reply_jp_qna);
                cancel_qna = (TextView) view.findViewById(R.id.cancel_qna);
                canceled_qna = (TextView) view.findViewById(R.id.canceled_qna);
                img = (ImageView) view.findViewById(R.id.img);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                relativeLayout_rate = (RelativeLayout) view.findViewById(R.id.relativeLayout_rate);
                star_imv1 = (ImageView) view.findViewById(R.id.star_imv1);
                star_imv2 = (ImageView) view.findViewById(R.id.star_imv2);
                star_imv3 = (ImageView) view.findViewById(R.id.star_imv3);
                star_imv4 = (ImageView) view.findViewById(R.id.star_imv4);
                star_imv5 = (ImageView) view.findViewById(R.id.star_imv5);
                rate_tv = (TextView) view.findViewById(R.id.rate_tv);
            }
        }
    }

    /***
     * 商品比較Adapter
     * */
    private class RecyclerViewAdapter_Compare extends RecyclerView.Adapter<RecyclerViewAdapter_Compare.ViewHolder> {

        /**
         * Binds the compare lists by position into compare_data_info rows. A compare list shorter
         * than compare_title_List throws IndexOutOfBoundsException on bind.
         */
        public RecyclerViewAdapter_Compare() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Compare.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.compare_data_info, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Compare.ViewHolder viewHolder, final int position) {
            viewHolder.title.setText(compare_title_List.get(position));
            // Prices arrive as text and are parsed here, so a non-numeric value such as "null"
            // throws NumberFormatException. mDecimalFormat drops the fraction and groups
            // thousands, e.g. "12345.6" shows as " 12,346".
            viewHolder.price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_price_List.get(position))));
            viewHolder.tw_price.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_price_List.get(position))));
            // Only the exact text "結束" switches the label to the bid-price string. Every other
            // to-end value gets the category-price label.
            if (compare_to_end_List.get(position).equals("結束")){
                viewHolder.price_tv.setText(getString(R.string.bid_price));
            }else {
                viewHolder.price_tv.setText(getString(R.string.category_price));
            }

            // "0", "-1" and the literal text "null" all mean no buy price, so a hyphen is shown
            // instead of parsing. Any other value must parse as a number.
            if(compare_buy_List.get(position).equals("0")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("-1")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else if(compare_buy_List.get(position).equals("null")){
                viewHolder.buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else {
                viewHolder.buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_buy_List.get(position))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // Only "0" skips parsing here, so every other tw_buy value must be numeric.
            if(compare_tw_buy_List.get(position).equals("0")){
                viewHolder.tw_buy.setText(" " + getString(R.string.hyphen));
                viewHolder.relativeLayout2.setVisibility(View.GONE);
            }else {
                viewHolder.tw_buy.setText(" " + mDecimalFormat.format(Double.parseDouble(compare_tw_buy_List.get(position))));
                viewHolder.relativeLayout2.setVisibility(View.VISIBLE);
            }

            // A null memo would throw here, and an empty one hides the memo view.
            if(compare_Memo_List.get(position).length() > 0){
                viewHolder.item_memo.setVisibility(View.VISIBLE);
                viewHolder.item_memo.setText(compare_Memo_List.get(position));
            }else {
                viewHolder.item_memo.setVisibility(View.GONE);
            }

            // Compares against the four-character text "null", not a null reference. Any other bid
            // value is shown as given, without number formatting.
            if(compare_bid_List.get(position).equals("null")){
                viewHolder.bid.setText(" " + getString(R.string.hyphen));
            }else {
                viewHolder.bid.setText(" " + compare_bid_List.get(position));
            }

            viewHolder.to_end.setText(" " + compare_to_end_List.get(position));

            // Glide is bound to the activity so the load follows its lifecycle. icon_oops is shown
            // when loading fails.
            Glide.with(ItemFunctionActivity.this)
                    .load(compare_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(viewHolder.img);

            // position is fixed when the row is bound, and every click handler below indexes the
            // lists with it. The lists must not shift under bound rows unless the adapter is told
            // about it.
            viewHolder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", compare_item_id_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds its own Dialog, which shadows the dialog field.
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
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

                    // In this dialog cancel_layout is the confirming action: it closes the dialog
                    // and then deletes the compare entry. back_layout only closes it.
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            setCompareDeleteDataInfo(compare_CompareId_List.get(position), position);
                        }
                    });
                }
            });

            viewHolder.btn_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // The title is shown read-only, so only the memo can be changed in this
                    // dialog.
                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(compare_title_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(compare_Memo_List.get(position));

                    // This dialog layout is shared with the category and keyword editors, and the
                    // relativeLayout3 part is hidden for compare memos.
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
                            // The memo is read when save is tapped, so whatever is in the field is
                            // sent, even an empty string.
                            String memo = favourute_dialog_memo.getText().toString();
                            setCompareMemoDataInfo(compare_CompareId_List.get(position), position, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows compare_title_List only.
            return compare_title_List.size();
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
            public TextView price_tv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                img = itemView.findViewById(R.id.img);
                relayout = itemView.findViewById(R.id.relativeLayout);
                price = itemView.findViewById(R.id.price);
                tw_price = itemView.findViewById(R.id.tw_price);
                buy = itemView.findViewById(R.id.buy);
                tw_buy = itemView.findViewById(R.id.tw_buy);
                bid = itemView.findViewById(R.id.bid);
                to_end = itemView.findViewById(R.id.to_end);
                btn_delete = itemView.findViewById(R.id.btn_delete);
                btn_memo = itemView.findViewById(R.id.btn_memo);
                relativeLayout2 = itemView.findViewById(R.id.relativeLayout2);
                item_memo = itemView.findViewById(R.id.item_memo);
                price_tv = itemView.findViewById(R.id.price_tv);
            }
        }
    }

    /***
     * 分類管理Adapter
     * */
    private class RecyclerViewAdapter_Ca extends RecyclerView.Adapter<RecyclerViewAdapter_Ca.ViewHolder>{

        /**
         * Binds the category lists by position into favourute_data_info2 rows. Row count comes
         * from category_Content_List.
         */
        public RecyclerViewAdapter_Ca() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Ca.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.favourute_data_info2, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Ca.ViewHolder viewHolder, final int position) {
            viewHolder.dm.setText(category_Content_List.get(position));

            viewHolder.path.setText(category_CategoryName_List.get(position));
            viewHolder.path.setTextColor(getResources().getColor(R.color.blue));

            viewHolder.add_time.setText(category_UpdateTime_List.get(position));

            viewHolder.memo.setText(category_Memo_List.get(position));

            // The content text and the path both open CategoryListActivity but pass different ids:
            // the content id here, the category id below.
            viewHolder.dm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", category_ContentId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", category_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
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

                            // Builds a body holding a single id under "list_id". A JSONException
                            // is only logged, and the request still goes out with whatever the
                            // object holds by then.
                            List<String> list_id = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                list_id.add(category_ListId_List.get(position));
                                jsonObject.put("list_id", list_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Android's org.json writes a plain List as its toString text in
                            // quotes, e.g. {"list_id":"[12]"}. The two replaces strip those quotes
                            // to give {"list_id":[12]}, and the id inside stays unquoted.
                            String result = jsonObject.toString();
                            String result2 = result.replace("\"[", "[");
                            String result3 = result2.replace("]\"", "]");

                            deleteCategoryDataInfo(result3, position);
                        }
                    });
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // Name and path are shown read-only. editCategoryDataInfo receives only the
                    // row position and the new memo.
                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(category_Content_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_path = dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(category_CategoryName_List.get(position));
                    favourute_dialog_path.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(category_Memo_List.get(position));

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
                            String memo = favourute_dialog_memo.getText().toString();
                            editCategoryDataInfo(position, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return category_Content_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView dm;
            public TextView path;
            public TextView add_time;
            public TextView memo;
            public AppCompatButton delete;
            public AppCompatButton edit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                dm = itemView.findViewById(R.id.dm);
                path = itemView.findViewById(R.id.path);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
            }
        }
    }

    /***
     * 關鍵字管理Adapter
     * */
    private class RecyclerViewAdapter_Key extends RecyclerView.Adapter<RecyclerViewAdapter_Key.ViewHolder> {

        /**
         * Binds the keyword lists by position into favourute_keyword_data_info2 rows. Row count
         * comes from keyword_KeyWord_List.
         */
        public RecyclerViewAdapter_Key() {}

        @NonNull
        @Override
        public RecyclerViewAdapter_Key.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.favourute_keyword_data_info2, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Key.ViewHolder viewHolder, final int position) {
            viewHolder.keyword.setText(keyword_KeyWord_List.get(position));

            viewHolder.category.setText(keyword_CategoryName_List.get(position));
            viewHolder.category.setTextColor(getResources().getColor(R.color.blue));

            viewHolder.add_time.setText(keyword_UpdateTime_List.get(position));

            viewHolder.memo.setText(keyword_Memo_List.get(position));

            // Tapping the keyword passes the category id, the category name and the keyword.
            // Tapping the category below passes only the category id.
            viewHolder.keyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", keyword_CategoryId_List.get(position));
                    intent.putExtra("category_title", keyword_CategoryName_List.get(position));
                    intent.putExtra("keyword", keyword_KeyWord_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", keyword_CategoryId_List.get(position));
                    startActivity(intent);
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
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

                            // Same single-id body and quote stripping as the category delete, e.g.
                            // {"list_id":"[7]"} becomes {"list_id":[7]}.
                            List<String> list_id = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                list_id.add(keyword_ListId_List.get(position));
                                jsonObject.put("list_id", list_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String result = jsonObject.toString();
                            String result2 = result.replace("\"[", "[");
                            String result3 = result2.replace("]\"", "]");

                            deleteKeywordDataInfo(result3, position);
                        }
                    });
                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ItemFunctionActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(keyword_KeyWord_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    EditText favourute_dialog_path = dialog.findViewById(R.id.favourute_dialog_path);
                    favourute_dialog_path.setText(keyword_CategoryName_List.get(position));
                    favourute_dialog_path.setEnabled(false);

                    EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(keyword_Memo_List.get(position));

                    // Reuses the category dialog layout, so only the heading text is changed for
                    // keywords.
                    TextView title_tv = dialog.findViewById(R.id.title3);
                    title_tv.setText(getString(R.string.favourute_dialog_class));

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
                            // keyword and category are read from the disabled fields, so they
                            // still hold the values set when the dialog opened. Only memo can
                            // differ.
                            String list_id = keyword_ListId_List.get(position);
                            String keyword = favourute_dialog_name.getText().toString();
                            String category = favourute_dialog_path.getText().toString();
                            String memo = favourute_dialog_memo.getText().toString();
                            editKeywordDataInfo(list_id, position, keyword, category, memo);
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return keyword_KeyWord_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView keyword;
            public TextView category;
            public TextView memo;
            public TextView add_time;
            public AppCompatButton delete;
            public AppCompatButton edit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                keyword = itemView.findViewById(R.id.keyword);
                category = itemView.findViewById(R.id.category);
                memo = itemView.findViewById(R.id.memo);
                add_time = itemView.findViewById(R.id.add_time);
                delete = itemView.findViewById(R.id.delete);
                edit = itemView.findViewById(R.id.edit);
            }
        }
    }

    /**
     * Lists the re_ entries; deleting a row also unchecks the matching won row.
     */
    private class RecyclerViewAdapter_Re extends RecyclerView.Adapter<RecyclerViewAdapter_Re.ViewHolder> {

        public RecyclerViewAdapter_Re() {


        }

        @Override
        public RecyclerViewAdapter_Re.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_repackage_data_info, parent, false);
            RecyclerViewAdapter_Re.ViewHolder viewHolder = new RecyclerViewAdapter_Re.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Re.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //set value
            holder.title.setText(re_Title_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(re_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter() // scaleType
                    .into(holder.img);


            //Click function
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Must run before the removals below, since it reads re_Title_List at
                    // position. It matches by title, so every won row with an equal title is
                    // unchecked, not just the first.
                    for(int i=0;i<won_Title_List.size();i++){
                        if(won_Title_List.get(i).equals(re_Title_List.get(position))){
                            won_checkbox.set(i,false);
                            wonlist_recyclerAdapter.notifyItemChanged(i);
                        }
                    }

                    // The three re_ lists are removed at the same index to stay aligned; dropping
                    // one would shift the titles against the images and BcaIds.
                    re_Img_List.remove(position);
                    re_Title_List.remove(position);
                    re_BcaId_List.remove(position);

                    // A full refresh rebinds every row, so each click listener captures its row's
                    // new position after the shift.
                    RecyclerViewAdapter_Re.this.notifyDataSetChanged();

                    // With no rows left the dialog has nothing to show, so it closes itself.
                    if(re_Title_List.size()==0){
                        dialog.dismiss();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count comes from titles only; re_Img_List and re_BcaId_List must be at least
            // this long or binding throws.
            return re_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView title;
            public ImageView delete;
            public ImageView img;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                title=view.findViewById(R.id.title);
                delete=view.findViewById(R.id.delete);
                img=view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Same rows and delete behaviour as RecyclerViewAdapter_Re, but a delete that leaves rows also
     * re-fires the checked filter boxes.
     */
    private class RecyclerViewAdapter_Se extends RecyclerView.Adapter<RecyclerViewAdapter_Se.ViewHolder> {

        public RecyclerViewAdapter_Se() {


        }

        @Override
        public RecyclerViewAdapter_Se.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bid_wonlist_repackage_data_info, parent, false);
            RecyclerViewAdapter_Se.ViewHolder viewHolder = new RecyclerViewAdapter_Se.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Se.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //set value
            holder.title.setText(re_Title_List.get(position));

            Glide.with(ItemFunctionActivity.this)
                    .load(re_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter() // scaleType
                    .into(holder.img);


            //Click function
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs before the removals for the same reason as in RecyclerViewAdapter_Re:
                    // it reads the title still at position.
                    for(int i=0;i<won_Title_List.size();i++){
                        if(won_Title_List.get(i).equals(re_Title_List.get(position))){
                            won_checkbox.set(i,false);
                            wonlist_recyclerAdapter.notifyItemChanged(i);
                        }

                    }

                    re_Img_List.remove(position);
                    re_Title_List.remove(position);
                    re_BcaId_List.remove(position);

                    RecyclerViewAdapter_Se.this.notifyDataSetChanged();

                    if(re_Title_List.size()==0){
                        dialog.dismiss();
                    }else {
                        // toggle checked boxes off and on again so their listeners run once more
                        if(cb1.isChecked()){
                            // setChecked only notifies its listener when the state actually
                            // changes, so setting true on a checked box would do nothing; turning
                            // it off first makes the true call fire. The false call fires the
                            // listener as well.
                            cb1.setChecked(false);
                            cb1.setChecked(true);
                        }
                        if(cb2.isChecked()){
                            cb2.setChecked(false);
                            cb2.setChecked(true);
                        }
                        if(cb3.isChecked()){
                            cb3.setChecked(false);
                            cb3.setChecked(true);
                        }
                        if(cb4.isChecked()){
                            cb4.setChecked(false);
                            cb4.setChecked(true);
                        }
                        if(cb5.isChecked()){
                            cb5.setChecked(false);
                            cb5.setChecked(true);
                        }

                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return re_Title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView title;
            public ImageView delete;
            public ImageView img;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                title=view.findViewById(R.id.title);
                delete=view.findViewById(R.id.delete);
                img=view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Lists the seller_ entries, with edit, delete and open-seller actions per row.
     */
    private class RecyclerViewAdapter_Sell extends RecyclerView.Adapter<RecyclerViewAdapter_Sell.ViewHolder> {

        public RecyclerViewAdapter_Sell() {


        }

        @Override
        public RecyclerViewAdapter_Sell.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info4, parent, false);
            RecyclerViewAdapter_Sell.ViewHolder viewHolder = new RecyclerViewAdapter_Sell.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Sell.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //condition
            if(position==0){
                holder.seller_imv1.setVisibility(View.GONE);
                holder.seller_imv2.setVisibility(View.GONE);
            }else{
                holder.seller_imv1.setVisibility(View.VISIBLE);
                holder.seller_imv2.setVisibility(View.VISIBLE);
            }

            //set value
            holder.seller.setText(seller_SellerName_List.get(position));
            holder.add_time.setText(seller_UpdateTime_List.get(position));

            holder.memo.setText(seller_Memo_List.get(position));

            // The literal text "null" is treated like an empty memo, so such rows show no memo
            // block.
            if(seller_Memo_List.get(position).equals("")||seller_Memo_List.get(position).equals("null")) {
                holder.memo_rl.setVisibility(View.GONE);
            }else{
                holder.memo_rl.setVisibility(View.VISIBLE);
            }

            //Click function
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    // The seller name, not the list id, is what CategoryListActivity receives as
                    // "sellerId".
                    intent.putExtra("sellerId",seller_SellerName_List.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_delete=new Dialog(ItemFunctionActivity.this);
                    dialog_delete.setContentView(R.layout.watchlist_delete_dialog);
                    dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_delete.show();

                    RelativeLayout back_layout=dialog_delete.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });

                    RelativeLayout cancel_layout=dialog_delete.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();

                            List<String> list_id_out = new ArrayList<>();
                            JSONObject jsonObject_out = new JSONObject();
                            try {
                                list_id_out.add(seller_ListId_List.get(position));
                                jsonObject_out.put("list_id", list_id_out);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Deletion is passed to editSellerDataInfo as action "delete" with an
                            // empty memo and notify "0".
                            editSellerDataInfo("delete",position,"","0");

                        }
                    });


                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_favourute=new Dialog(ItemFunctionActivity.this);
                    dialog_favourute.setContentView(R.layout.favourute_dialog_category2);
                    dialog_favourute.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_favourute.show();

                    TextView title=dialog_favourute.findViewById(R.id.title);
                    title.setText(R.string.jp_seller_add2);

                    final TextView favourute_dialog_name=dialog_favourute.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(seller_SellerName_List.get(position));
                    // The name is shown read-only; only memo and notification can change here.
                    favourute_dialog_name.setEnabled(false);

                    final EditText favourute_dialog_memo=dialog_favourute.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(seller_Memo_List.get(position));

                    // A one-element array because the anonymous listener below cannot assign to a
                    // captured local.
                    final String[] isNotify = {"0"};
                    Switch show_switch1=dialog_favourute.findViewById(R.id.show_switch1);
                    // The listener is attached before the switch is set, so a switch that starts
                    // checked fires it and sets isNotify to "1". A switch set to false was already
                    // unchecked, fires nothing, and isNotify keeps its "0" default; moving this
                    // after the setChecked calls would save "0" for sellers that had notifications
                    // on.
                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                isNotify[0] ="1";
                            }else{
                                isNotify[0] ="0";
                            }
                        }
                    });

                    if(seller_notify_List.get(position).equals("1")){
                        show_switch1.setChecked(true);
                    }else{
                        show_switch1.setChecked(false);
                    }

                    RelativeLayout relativeLayout3=dialog_favourute.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);

                    ImageView close=dialog_favourute.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_favourute.dismiss();
                        }
                    });

                    AppCompatButton btn_save=dialog_favourute.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Saves what the memo field and switch hold at click time; the name
                            // field is not sent.
                            editSellerDataInfo("update",position,favourute_dialog_memo.getText().toString(),isNotify[0]);

                            dialog_favourute.dismiss();
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // Sized by seller_SellerName_List; the other seller_ lists must be at least this long.
            return seller_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public RelativeLayout delete;
            public RelativeLayout edit;
            public RelativeLayout memo_rl;
            public ImageView seller_imv1;
            public ImageView seller_imv2;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                seller=view.findViewById(R.id.seller);
                memo=view.findViewById(R.id.memo);
                add_time=view.findViewById(R.id.add_time);
                delete=view.findViewById(R.id.relativeLayout_delete);
                edit=view.findViewById(R.id.relativeLayout_edit);
                memo_rl=view.findViewById(R.id.relativeLayout_memo);
                seller_imv1=view.findViewById(R.id.seller_imv1);
                seller_imv2=view.findViewById(R.id.seller_imv2);
            }
        }
    }

    /**
     * Lists the blocklist_ entries with delete, edit and open-seller actions plus a bell icon per
     * row.
     */
    private class RecyclerViewAdapter_Block extends RecyclerView.Adapter<RecyclerViewAdapter_Block.ViewHolder> {

        public RecyclerViewAdapter_Block() {


        }

        @Override
        public RecyclerViewAdapter_Block.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourute_seller_data_info5, parent, false);
            RecyclerViewAdapter_Block.ViewHolder viewHolder = new RecyclerViewAdapter_Block.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter_Block.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            //condition
            if(position==0){
                holder.seller_imv1.setVisibility(View.GONE);
                holder.seller_imv2.setVisibility(View.GONE);
            }else{
                holder.seller_imv1.setVisibility(View.VISIBLE);
                holder.seller_imv2.setVisibility(View.VISIBLE);
            }

            //set value
            holder.seller.setText(blocklist_SellerName_List.get(position));
            holder.add_time.setText(blocklist_UpdateTime_List.get(position));

            holder.memo.setText(blocklist_Memo_List.get(position));

            // As with the seller rows, "" and the text "null" both hide the memo block.
            if(blocklist_Memo_List.get(position).equals("")||blocklist_Memo_List.get(position).equals("null")) {
                holder.memo_rl.setVisibility(View.GONE);
            }else{
                holder.memo_rl.setVisibility(View.VISIBLE);
            }

            //Click function
            holder.seller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ItemFunctionActivity.this, CategoryListActivity.class);
                    intent.putExtra("sellerId",blocklist_SellerName_List.get(position));
                    startActivity(intent);
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_delete=new Dialog(ItemFunctionActivity.this);
                    dialog_delete.setContentView(R.layout.dialog_exclamation_confirm);
                    dialog_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_delete.show();

                    ((TextView)dialog_delete.findViewById(R.id.error_msg)).setText("確定要刪除嗎？");

                    ((TextView)dialog_delete.findViewById(R.id.sure)).setText("確定");

                    RelativeLayout close_rv=dialog_delete.findViewById(R.id.close_rv);
                    close_rv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();
                        }
                    });

                    RelativeLayout sure_layout=dialog_delete.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_delete.dismiss();

                            // Android's org.json writes a plain List through its toString() as a
                            // quoted string, so the put gives {"list_id":"[42]"} for id 42.
                            List<String> list_id_out = new ArrayList<>();
                            JSONObject jsonObject_out = new JSONObject();
                            try {
                                list_id_out.add(blocklist_ListId_List.get(position));
                                jsonObject_out.put("list_id", list_id_out);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Stripping the quote beside each bracket turns that into
                            // {"list_id":[42]}. Ids go into the array unquoted, so ids with text
                            // in them come out as bare words.
                            deleteBlocklistDataInfo(jsonObject_out.toString().replace("\"[","[").replace("]\"","]"), position);

                        }
                    });


                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog_black=new Dialog(ItemFunctionActivity.this);
                    dialog_black.setContentView(R.layout.favourute_dialog_black2);
                    dialog_black.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog_black.show();

                    TextView title=dialog_black.findViewById(R.id.title);
                    title.setText(getString(R.string.item_block5));

                    final TextView favourute_dialog_name=dialog_black.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(blocklist_SellerName_List.get(position));
                    favourute_dialog_name.setEnabled(false);

                    final EditText favourute_dialog_memo=dialog_black.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(blocklist_Memo_List.get(position));


                    Switch show_switch1=dialog_black.findViewById(R.id.show_switch1);
                    TextView notice=dialog_black.findViewById(R.id.notice);

                    // The switch is set before its listener is attached, so this does not fire it;
                    // the notice text is therefore set here by hand for both states.
                    if(blocklist_isListItem_List.get(position).equals("1")){
                        show_switch1.setChecked(true);
                        notice.setText(getString(R.string.item_block_notice1));
                    }else{
                        show_switch1.setChecked(false);
                        notice.setText(getString(R.string.item_block_notice2));
                    }

                    // Keeps the notice in step with later toggles by the user.
                    show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                notice.setText(getString(R.string.item_block_notice1));
                            }else{
                                notice.setText(getString(R.string.item_block_notice2));
                            }
                        }
                    });

                    ImageView close=dialog_black.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog_black.dismiss();
                        }
                    });

                    AppCompatButton btn_save=dialog_black.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String isNotify;
                            // Read straight from the switch at save time, so no captured state is
                            // needed, unlike the seller dialog.
                            if(show_switch1.isChecked()){
                                isNotify="1";
                            }else{
                                isNotify="0";
                            }
                            // Sends the row's list id with the name, memo and switch state;
                            // position is passed as well.
                            editBlocklistDataInfo(blocklist_ListId_List.get(position),position,favourute_dialog_name.getText().toString(),favourute_dialog_memo.getText().toString(),isNotify);

                            dialog_black.dismiss();

                        }
                    });

                }
            });


            //condition
            if(blocklist_isListItem_List.get(position).equals("1")){
                holder.bell.setVisibility(View.VISIBLE);
                holder.bell_slash.setVisibility(View.GONE);
            }else{
                holder.bell.setVisibility(View.GONE);
                holder.bell_slash.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Sized by blocklist_SellerName_List; every other blocklist_ list is indexed by the
            // same position and must be at least this long.
            return blocklist_SellerName_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            //宣告物件
            public TextView seller;
            public TextView memo;
            public TextView add_time;
            public RelativeLayout delete;
            public RelativeLayout edit;
            public RelativeLayout memo_rl;
            public ImageView seller_imv1;
            public ImageView seller_imv2;
            public RelativeLayout bell;
            public RelativeLayout bell_slash;

            //繫結物件
            public ViewHolder(View view) {
                super(view);
                seller=view.findViewById(R.id.seller);
                memo=view.findViewById(R.id.memo);
                add_time=view.findViewById(R.id.add_time);
                delete=view.findViewById(R.id.relativeLayout_delete);
                edit=view.findViewById(R.id.relativeLayout_edit);
                memo_rl=view.findViewById(R.id.relativeLayout_memo);
                seller_imv1=view.findViewById(R.id.seller_imv1);
                seller_imv2=view.findViewById(R.id.seller_imv2);
                bell=view.findViewById(R.id.bell);
                bell_slash=view.findViewById(R.id.bell_slash);
            }
        }
    }

}
