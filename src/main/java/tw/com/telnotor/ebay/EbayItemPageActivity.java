package tw.com.telnotor.ebay;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.List;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.R;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.NDSpinner;
import tw.com.telnotor.library.SpinnerArrayAdapter;

public class EbayItemPageActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";

    private String item_id;

    private Boolean isLowRating = false;

    private static String LIST_URL = BaseConfig.getDomain() + "/app/ebay/item.php";
    private static String QNA_URL = BaseConfig.getDomain() + "/app/ebay/qna.php";
    private static String COST_URL = BaseConfig.getDomain() + "/app/ebay/ebay_shipping_fee_estimation.php";
    private static String LIKE_URL = BaseConfig.getDomain() + "/app/ebay/item_support.php";

    private static String BLACK_URL = BaseConfig.getDomain() + "/app/ebay/my_black_list.php";
    private static String FAVORITE_URL = BaseConfig.getDomain() + "/app/ebay/my_favorite_list.php";
    private static String WATCHLIST_URL = BaseConfig.getDomain() + "/app/ebay/watchlist.php";
    private static String COMPARE_URL = BaseConfig.getDomain() + "/app/ebay/compare.php";
    private static String CANCEL_BID_URL = BaseConfig.getDomain() + "/app/ebay/place_bid.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String SHIPPING_COST_URL = BaseConfig.getDomain() + "/ebayus/fetch_shippingcosts2.php?item_id=";
    private static String NEW_SHIPPING_COST_URL = BaseConfig.getDomain() + "/app/ebay/fetch_shippingcosts.php";
    private String variations="";
    private String orginal_URL;
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private List<String> jpshopping_count_List;
    private List<String> shipment_count_List;
    private List<String> shipmentsea_count_List;
    private List<String> yahoo_count_List;
    private List<String> yahoo_count_List2;


    private TextView side_back;
    private LinearLayout linearLayout_result;
    private RelativeLayout relativeLayout_result;
    private GridLayoutManager mGridLayoutManager1, mGridLayoutManager2;
    private String collect_comment = " ";
    private String item_title = "";
    private String black_comment = " ";
    private List<String> qna_title_List;
    private List<String> qna_q_comment_List;
    private List<String> qna_a_comment_List;
    private List<String> qna_q_time_List;
    private List<String> qna_a_time_List;
    private List<String> qna_q_id_List;
    private List<String> qna_q_rating_List;
    private List<String> qna_q_isDeleted_List;
    private List<String> img_List;
    private String string_img = "";
    private List<String> all_event_title_List;
    private List<String> all_event_link_List;
    private List<String> all_event_key_List;
    private List<String> all_event_tag_List;
    private Boolean is_list_item = false;
    private List<String> seller_id_List, seller_img_List, seller_title_List, seller_price_List;
    private List<String> like_id_List, like_img_List, like_title_List, like_price_List;
    private ImageView dm;
    private NDSpinner category_spinner;
    private List<String> category_id_List;
    private List<String> category_title_List;
    private SpinnerArrayAdapter mSpinnerArrayAdapter;
    private int check = 0;
    private String keyword = "";
    private String category_title = "";
    private TextView navigation_title_tv, log_in_tv, log_out_tv;
    private RelativeLayout log_in_rl, log_out_rl;
    private ImageView imv_track, imv_compare;

    private String zingala_url;
    private String Description;
    private WebView description;
    private String conditionDescription = "";
    private TabLayout mTablayout;
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private DrawerLayout drawerLayout;
    private RelativeLayout layout_compare, layout_memo, layout_block, layout_track, layout_collect;
    private RelativeLayout relativeLayout_right_list, relativeLayout_right_home;
    private RelativeLayout layout_home;
    private ImageView imv_block;
    private RecyclerView.Adapter recyclerAdapter, recyclerAdapter1, recyclerAdapter2, recyclerAdapter5, recyclerAdapter6,
            recyclerAdapter7, recyclerAdapter8, recyclerAdapter9, recyclerAdapter10, recyclerAdapter11, recyclerAdapter12,
            recyclerAdapter_item_category,recyclerAdapter_cost_event;
    private LinearLayoutManager mLayoutManager,mLayoutManager_cost_event;
    private List<String> spec_title_List;
    private List<String> spec_choose_List;
    private List<List<String>> spec_content_List;

    private NDSpinner item_payment_spinner, transport_tw_spinner;
    private EditText item_price, item_weight, item_transport_fee, search_input;
    private AppCompatButton btn_calculation, btn_google, btn_open_url, btn_send, btn_cancel_bid, btn_q_send, btn_q_google, btn_autopay,btn_offer_enabled,btn_reset;
    private RelativeLayout relativeLayout_spec;
    private RelativeLayout relativeLayout5, relativeLayout19, relativeLayout20_1, relativeLayout20_2, relativeLayout20_3, relativeLayout20_4, relativeLayout20_2_q, relativeLayout22, relativeLayout_tax,
            relativeLayout_transport_tw, relativeLayout_item_payment, relativeLayout_black_msg, relativeLayout23, relativeLayout6, relativeLayout6_1, relativeLayout6_2,relativeLayout6_hint,rl2,relativeLayout7_share,relativeLayout7_bell;
    private ImageView move_imv1, move_imv2, move_imv3, item_new_imv, item_tax_notice;
    private RelativeLayout item_tax_notice_rv1, item_tax_notice_rv2;
    private TextView category_tv, buy, rating, bidder, price, bid, item_new, allowed, quantity, auction_id, exchange_rate, exchange_rate_JPY,
            exchange_rate_USD, jp_fee, item_more, item_seller_more, item_login2, warning, pay_account, tw_price, tw_buy,
            transport_tw_tv, item_payment_tv, services_call, services_line3,
            to_end, start, end, seller, myblacklist_seller_msg, btn_seller_all;
    private String cost_transport_tw, cost_transport_fee, cost_payment, cost_weight, cost_tax, cost_price;
    private String price_string;
    private String GoogleTarnUrl;
    private String QnaGoogleTransUrl;

    private EditText item_qna_et;
    private TextView item_qna_title, item_qna_no, back, title, my_status, pay_ecTransport, pay_zero_card, pay_aftee,purchase_notice;
    private RecyclerView recyclerView, recyclerView_account,recyclerView_cost_event,recyclerView_item_category, recyclerView1, recyclerView2;
    private RelativeLayout relativeLayout;
    private LinearLayout relativeLayout_key;
    private LinearLayout linearLayout_event_list,linearLayout_jpshopping,linearLayout_ebay,linearLayout_yahoo,linearLayout_shipment,
                         linearLayout_shipmentsea;
    private RelativeLayout layout_bid;
    private NestedScrollView nestedScrollView;
    private TextView location;
    private String str_end_time = "";
    private String is_clock_bid = "";
    private String isForbid = "false";
    private Boolean QnaLoad = false;
    private Boolean CostLoad = false;
    private Boolean zeroCardUsed=true;
    private Boolean afteeUsed=true;
    private int afteePriceLimitTW=0;
    private Double afteePriceLimitJP=0.0,price_cost=0.0;
    private String banned_item="";
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    final DecimalFormat nDecimalFormat = new DecimalFormat("#,###.##");
    private String ended = "0";
    private String string_seller = "";
    private String b = "";
    private String title_encode = "";
    private String img_encode = "";
    private String feedback_score = "";
    private String positive_feedback_percent = "";
    private String highbidder_id = "";
    private String condition = "";
    private String quantity_sold = "";
    private String reserve_met = "";
    private String autopay = "";
    private String currency_id = "";
    private String currency_exchange = "";
    private String currency_exchange_rate = "";
    private String current_price = "";
    private String local_pickup = "";
    private String str_price = "";
    private String bidorbuy = "";
    private String bid_count = "";
    private String shipping_type = "";
    private String shipping_service_cost = "";
    private String category_id = "0";
    private String str_quantity = "";
    private String minimum_to_bid = "";
    private String mmsBlockMsg = "";
    private String comparelist_id="";
    private String watchlist_id="";
    private Boolean is_compare=false,is_track=false;
    private Boolean no_spec = false, no_select_value_spec = false, no_quantity = false;
    private Boolean need_check = false;
    private Boolean is_bid = false,is_buy = false;
    private String id;
    private List<String> NameList;
    private List<String> ValueList;
    public static Boolean reload_page=false;
    private TelnotorDialog progressDialog;
    private SharedPreferences settings;
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_PETNAME = "PETNAME";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_EBAY_HISTORY = "EBAY_HISTORY";
    private RelativeLayout layout_banned;
    private TextView layout_banned_tv,layout_bid_tv;
    private RelativeLayout move_layout1,move_layout2,move_layout3,move_layout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_item_page);

        // test builds accept any server certificate
        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }
        Bundle data = getIntent().getExtras();
        item_id = data.getString("item_id", null);

        initDataAndView();
        getDataInfo();

    }

}
