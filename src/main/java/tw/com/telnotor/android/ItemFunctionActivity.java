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
    private List<Boolean> won_checkbox;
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

}
