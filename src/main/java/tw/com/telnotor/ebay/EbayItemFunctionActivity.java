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
    private List<Boolean> won_checkbox;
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

}
