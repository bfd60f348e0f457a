package tw.com.telnotor.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.List;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class ItemPageActivity extends FragmentActivity {
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_HISTORY = "HISTORY";
    private static final String TELNOTOR_DATE = "DATE";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_PETNAME = "PETNAME";
    private static final String TAG = "telnotor_debug";
    private static String LIST_URL = BaseConfig.getDomain() + "/app/yahoo/item.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String NEW_BOOKMARK_URL = BaseConfig.getDomain() + "/app/config/yahoo/mms_bookmark_seller_api.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/yahoo/qna.php";
    private static String COST_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_shipping_fee_estimation.php";
    private static String CANCEL_BID_URL = BaseConfig.getDomain() + "/app/config/yahoo/cancel_bid.php";
    private static String DELETE_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String SEARCH_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_search.php";
    private static String ADD_WATCHLIST_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static String WATCHLISTAPIS_UPDATE_URL = BaseConfig.getDomain() + "/app/config/yahoo/watchlist_update_apis.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String SHIPMENT_URL = BaseConfig.getDomain() + "/app/yahoo/shipment.php";
    private static String COST_NEW_URL = BaseConfig.getDomain() + "/app/yahoo/yahoo_shipping_fee_estimation.php";
    private static String FAVOURUTE_URL = BaseConfig.getDomain() + "/app/config/yahoo/bookmark.php";
    public static Boolean reload_page = false;
    public static Boolean goto_bid_page = false;
    public static Boolean goto_won_page = false;
    private SharedPreferences settings;
    private NestedScrollView nestedScrollView;
    private TelnotorDialog progressDialog;
    private List<String> img_List;
    private List<String> img_alt_List;
    private String AuctionItemUrl;
    private String GoogleTarnUrl;
    private String QnaGoogleTransUrl;
    private String SellerId = "";
    private String CategoryID = "";
    private String QnaNum = "0";
    private String AnsweredQAndANum = "0";
    private String isAdult = "0";
    private String encodeId = "";
    private String EndTime2;
    private String EndTime;
    private String Description;
    private String item_condition;
    private String item_id;
    private String id;
    private String zingala_url;
    private String bid_seller_id = "";
    private String bid_bidorbuy;
    private String bid_currentprice;
    private String bid_item_id;
    private String bid_item_title;
    private String bid_title_encode;
    private String bid_image1;
    private String bid_quantity;
    private String bid_mintobid;
    private String bid_endtime;
    private String bid_isautoext;
    private String bid_isoffer;
    private String bid_seller_rating, bid_seller_rating_p, bid_seller_rating_n;
    private String cost_price;
    private String cost_transport_fee;
    private String cost_payment;
    private String cost_transport_tw;
    private String cost_weight;
    private String cost_tax;
    private String categoryidpath;
    private String categorypath;
    private String shipmentToken = "";
    private String shipment_PostageSetId = "";
    private String shipment_ItemWeight = "";
    private String shipment_SellerId = "";
    private String TaxinPrice_string;
    private String price_string;
    private String bid_isstore;
    private String contactHour;
    private String prevent_token;
    private int tax_check = 0;
    private String shoppingItemCode_string;
    private Boolean zeroCardUsed = true;
    private Boolean afteeUsed = true;
    private int afteePriceLimitJP = 0;
    private int afteePriceLimitTW = 0;
    private int price_cost = 0;
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    private CountDownTimer cdt;
    private DrawerLayout drawerLayout;
    private FrameLayout frameLayout2;
    private RelativeLayout relativeLayout, relativeLayout6_hint, relativeLayout20_1, relativeLayout20_2, relativeLayout20_2_q, relativeLayout20_3, relativeLayout20_4, relativeLayout23, relativeLayout24, relativeLayout22, relativeLayout_transport_tw,
            layout_bid, move_layout1, move_layout2, move_layout3, move_layout4, relativeLayout_item_payment, relativeLayout6_1, relativeLayout6_2, relativeLayout_right_home, relativeLayout_right_list, layout_home, layout_memo, layout_compare, layout_track, rl2 ;

    private TextView seller, navigation_title_tv, evaluation_good_tv, evaluation_bad_tv, services_call, services_line3,tab_tv1, tab_tv2, tab_tv3, tab_tv4, tab2_tv1, tab2_tv2, tab2_tv3, layout_bid_tv,
            my_status, auction_id, send, buy, allowed, tw_buy, bidder,to_end, rating, tw_price, price, start, end, quantity, exchange_rate_USD, exchange_rate_JPY, coupon_count, cost_notice_tv,
            exchange_rate, taxrate, taxrate_tv2, back, side_back, coupon_link, pay_account, pay_aftee, pay_zero_card, pay_ecTransport,btn_seller_all,
            condition, bid, location, warning, auto_extension, purchase_notice, item_qna_title, item_qna_no, tax_tv, transport_tw_tv, item_new, item_more, item_payment_tv, item_seller_more, item_login2,
            initprice,discount_alert_hint,jp_fee,float_banner_tv,float_banner_date_tv;

    private WebView description;
    private ImageView sub_image, top_image,dm,space_line6_1,imv_compare,imv_track,float_close_imv,float_banner_imv;
    private TextView category_tv,log_in_tv,log_out_tv,early_closing,action_seller;

    private RelativeLayout tabs_layout1, tabs_layout2, tabs_layout3, tabs_layout4, tabs2_layout1, tabs2_layout2, tabs2_layout3,log_in_rl,log_out_rl,banner_layout;
    private NDSpinner item_payment_spinner, tax_spinner, transport_tw_spinner, category_spinner;
    private RecyclerView.Adapter recyclerAdapter1, recyclerAdapter2, recyclerAdapter3, recyclerAdapter, recyclerAdapter_item_category, recyclerAdapter5, recyclerAdapter6, recyclerAdapter7, recyclerAdapter8, recyclerAdapter9, recyclerAdapter10, recyclerAdapter11, recyclerAdapter12,recyclerAdapter_cost_event;
    private RecyclerView recyclerView, recyclerView1, recyclerView2, recyclerView3, recyclerView_item_category, recyclerView_account,recyclerView_cost_event;
    private LinearLayout linearLayout_yahoo, linearLayout_ebay, linearLayout_jpshopping, linearLayout_shipment, linearLayout_shipmentsea, linearLayout_result, linearLayout0, linearLayout1, linearLayout5_event,linearLayout_event_list,linearLayout4_event,linearLayout4_event2;
    private RelativeLayout blacklistSeller_layout;
    private RelativeLayout relativeLayout5, relativeLayout6, relativeLayout6_3, relativeLayout7_bell, relativeLayout7_share, relativeLayout_coupon, relativeLayout_tax, relativeLayout_result;
    private LinearLayout linearLayout_tabs, linearLayout_tabs2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView title;
    private EditText search_input, item_price, item_transport_fee, item_weight, item_qna_et;
    private GridLayoutManager mGridLayoutManager1;
    private GridLayoutManager mGridLayoutManager2;
    private GridLayoutManager mGridLayoutManager3;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager_cost_event;
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private ImageView move_imv1, move_imv2, move_imv3;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private FloatingActionButton fab;
    private Boolean Forbidden = false;
    private Boolean Shipping = false;
    private Boolean Unallowed = true;
    private String Forbidden_String = "";
    private String Shipping_String = "";
    private Boolean Confirm = false;
    private String Confirm_String = "";
    private Boolean IsShoppingCartEnabled = false;
    private Boolean has_Bidorbuy = false;
    private Boolean unableToAbandon = false;
    private Boolean is_track = false;
    private Boolean is_compare = false;
    private Boolean isMyBlacklistSeller;
    private Boolean isMyBookmarkSeller;
    private String item_memo = "";
    private String watchlist_data = "";
    private String black_memo = "";
    private String is_list_item = "1";
    private String block_list_id = "";
    private int check = 0;
    private String keyword = "", category_title = "";
    private String category_id = "0";
    private boolean float_show = true;
    private int CountDown30 = 0;
    private String Bca_Watchlist_source = "";
    private String Bca_Watchlist_Memo = "";
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private List<String> jpshopping_count_List;
    private List<String> shipment_count_List;
    private List<String> shipmentsea_count_List;
    private List<String> yahoo_count_List;
    private List<String> yahoo_count_List2;
    private List<String> seller_title_List;
    private List<String> seller_img_List;
    private List<String> seller_price_List;
    private List<String> seller_id_List;
    private List<String> like_title_List;
    private List<String> like_img_List;
    private List<String> like_price_List;
    private List<String> like_id_List;
    private List<String> category_title_List;
    private List<String> category_id_List;
    private List<String> history_title_List;
    private List<String> history_img_List;
    private List<String> history_id_List;
    private List<String> qna_title_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_time_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_isDeleted_List;
    private List<String> qna_a_comment_List;
    private List<String> qna_a_time_List;
    private AppCompatButton btn_send, btn_calculation, btn_offer_enabled, btn_cancel_bid, btn_reset, btn_google, btn_collect, btn_block, btn_open_url, btn_q_send, btn_q_google, btn_no_auto_extension;

    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_key_List;
    private List<String> all_event_tag_List;
    private Boolean QnaLoad = false;
    private Boolean CostLoad = QnaLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_page3);

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        item_id = this.getIntent().getExtras().getString("item_id", null);
        initData();
        getDataInfo();

    }



}
