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
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import tw.com.telnotor.library.CalendarReminderUtils;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;
import tw.com.telnotor.yahoo.AccountUpdateActivity;
import org.json.JSONException;
import tw.com.telnotor.yahoo.ShipmentActivity;
import org.json.JSONArray;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import com.bumptech.glide.Glide;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import tw.com.telnotor.yahoo.AccountNewBankActivity;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.text.Editable;
import android.text.TextWatcher;
import tw.com.telnotor.library.CirclePageIndicator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import tw.com.telnotor.yahoo.AccountDetailActivity;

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
    private RequestQueue sharedRequestQueue;

    private RequestQueue getSharedRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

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

    /**
     * Binds every view and sets every listener. It runs again on pull-to-refresh, and each rerun
     * replaces the earlier listeners.
     */
    public void initData() {

        // Lists are replaced on every initData, so a refresh starts from empty image and category
        // lists.
        img_List = new ArrayList<>();
        img_alt_List = new ArrayList<>();
        category_id_List = new ArrayList<>();
        category_title_List = new ArrayList<>();

        relativeLayout = findViewById(R.id.relativeLayout);
        // The main content starts hidden on every init, including a refresh.
        relativeLayout.setVisibility(View.INVISIBLE);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        frameLayout2 = findViewById(R.id.frameLayout2);
        space_line6_1 = findViewById(R.id.space_line6_1);
        title = findViewById(R.id.title);
        price = findViewById(R.id.price);
        tw_price = findViewById(R.id.tw_price);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayout5 = findViewById(R.id.relativeLayout5);
        buy = findViewById(R.id.buy);
        tw_buy = findViewById(R.id.tw_buy);
        bid = findViewById(R.id.bid);
        to_end = findViewById(R.id.to_end);
        seller = findViewById(R.id.seller);
        rating = findViewById(R.id.rating);
        taxrate = findViewById(R.id.taxrate);
        taxrate_tv2 = findViewById(R.id.taxrate_tv2);
        location = findViewById(R.id.location);
        jp_fee = findViewById(R.id.jp_fee);
        send = findViewById(R.id.send);
        quantity = findViewById(R.id.quantity);
        initprice = findViewById(R.id.initprice);
        bidder = findViewById(R.id.bidder);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        auction_id = findViewById(R.id.auction_id);
        auto_extension = findViewById(R.id.auto_extension);
        early_closing = findViewById(R.id.early_closing);
        allowed = findViewById(R.id.allowed);
        condition = findViewById(R.id.condition);
        warning = findViewById(R.id.warning);
        layout_track = findViewById(R.id.layout_track);
        imv_track = findViewById(R.id.imv_track);
        imv_compare = findViewById(R.id.imv_compare);
        relativeLayout6_2 = findViewById(R.id.relativeLayout6_2);
        btn_offer_enabled = findViewById(R.id.btn_offer_enabled);
        btn_no_auto_extension = findViewById(R.id.btn_no_auto_extension);
        btn_collect = findViewById(R.id.btn_collect);
        btn_block = findViewById(R.id.btn_block);
        blacklistSeller_layout = findViewById(R.id.blacklistSeller_layout);
        btn_seller_all = findViewById(R.id.btn_seller_all);
        btn_open_url = findViewById(R.id.btn_open_url);
        layout_compare = findViewById(R.id.layout_compare);

        layout_memo = findViewById(R.id.layout_memo);
        layout_home = findViewById(R.id.layout_home);
        layout_bid = findViewById(R.id.layout_bid);
        layout_bid_tv = findViewById(R.id.layout_bid_tv);
        // The bid label and its plain typeface are reset on every init.
        layout_bid_tv.setText(getString(R.string.item_bid));
        layout_bid_tv.setTypeface(Typeface.DEFAULT);
        relativeLayout6_1 = findViewById(R.id.relativeLayout6_1);
        my_status = findViewById(R.id.my_status);
        btn_cancel_bid = findViewById(R.id.btn_cancel_bid);
        relativeLayout6_1.setVisibility(View.GONE);

        item_new = findViewById(R.id.item_new);
        linearLayout0 = findViewById(R.id.linearLayout0);
        top_image = findViewById(R.id.top_image);
        linearLayout1 = findViewById(R.id.linearLayout1);
        sub_image = findViewById(R.id.sub_image);
        float_banner_imv = findViewById(R.id.float_banner_imv);
        float_close_imv = findViewById(R.id.float_close_imv);
        banner_layout = findViewById(R.id.banner_layout);
        float_banner_tv = findViewById(R.id.float_banner_tv);
        float_banner_date_tv = findViewById(R.id.float_banner_date_tv);
        action_seller = findViewById(R.id.action_seller);
        fab = findViewById(R.id.fab);
        // Hidden until the scroll listener sees scrollY above 1000.
        fab.setVisibility(View.INVISIBLE);
        relativeLayout22 = findViewById(R.id.relativeLayout22);
        relativeLayout23 = findViewById(R.id.relativeLayout23);
        relativeLayout24 = findViewById(R.id.relativeLayout24);

        move_layout1 = findViewById(R.id.move_layout1);
        move_layout2 = findViewById(R.id.move_layout2);
        move_layout3 = findViewById(R.id.move_layout3);
        move_layout4 = findViewById(R.id.move_layout4);
        move_imv1 = findViewById(R.id.move_imv1);
        move_imv2 = findViewById(R.id.move_imv2);
        move_imv3 = findViewById(R.id.move_imv3);
        relativeLayout_right_list = findViewById(R.id.relativeLayout_right_list);
        recyclerView_item_category = findViewById(R.id.recyclerView_item_category);
        side_back = findViewById(R.id.side_back);
        linearLayout_tabs = findViewById(R.id.linearLayout_tabs);
        tabs_layout1 = findViewById(R.id.tabs_layout1);
        tabs_layout2 = findViewById(R.id.tabs_layout2);
        tabs_layout3 = findViewById(R.id.tabs_layout3);
        tabs_layout4 = findViewById(R.id.tabs_layout4);
        tab_tv1 = findViewById(R.id.tab_tv1);
        tab_tv2 = findViewById(R.id.tab_tv2);
        tab_tv3 = findViewById(R.id.tab_tv3);
        tab_tv4 = findViewById(R.id.tab_tv4);
        linearLayout_tabs2 = findViewById(R.id.linearLayout_tabs2);
        tabs2_layout1 = findViewById(R.id.tabs2_layout1);
        tabs2_layout2 = findViewById(R.id.tabs2_layout2);
        tabs2_layout3 = findViewById(R.id.tabs2_layout3);
        tab2_tv1 = findViewById(R.id.tab2_tv1);
        tab2_tv2 = findViewById(R.id.tab2_tv2);
        tab2_tv3 = findViewById(R.id.tab2_tv3);
        relativeLayout_coupon = findViewById(R.id.relativeLayout_coupon);
        coupon_count  = findViewById(R.id.coupon_count);
        coupon_link = findViewById(R.id.coupon_link);
        linearLayout4_event = findViewById(R.id.linearLayout4_event);
        linearLayout4_event2 = findViewById(R.id.linearLayout4_event2);
        linearLayout5_event = findViewById(R.id.linearLayout5_event);
        relativeLayout7_share = findViewById(R.id.relativeLayout7_share);
        relativeLayout7_bell = findViewById(R.id.relativeLayout7_bell);
        relativeLayout6_hint = findViewById(R.id.relativeLayout6_hint);
        pay_account = findViewById(R.id.pay_account);
        pay_zero_card = findViewById(R.id.pay_zero_card);
        pay_ecTransport = findViewById(R.id.pay_ecTransport);
        pay_aftee = findViewById(R.id.pay_aftee);
        relativeLayout6_3 = findViewById(R.id.relativeLayout6_3);
        discount_alert_hint = findViewById(R.id.discount_alert_hint);
        evaluation_good_tv = findViewById(R.id.evaluation_good_tv);
        evaluation_bad_tv = findViewById(R.id.evaluation_bad_tv);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds everything: clearData, then initData again (rebinding views
                // and replacing every click listener), then the loaders. setRefreshing(false) runs
                // as soon as these calls return, not when any response arrives.
                clearData();
                initData();
                getDataInfo();
                getLikeInfo();
                getSellerInfo();
                setHistoryRecyclerView();
                swipeRefreshLayout.setRefreshing(false);
                // Posted so the scroll runs after the rebuilt layout is measured;
                // relativeLayout.getTop() is not final before that.
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                    }
                });
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The back-to-top button appears only after scrolling more than 1000 px; at 1000
                // or less it is hidden but keeps its layout space.
                if (scrollY > 1000) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }

                // Bottom test: scrollY + viewport height reaches the height of the single child.
                // For example, scrollY 2200 + height 800 = 3000 against a child of 3000 counts as
                // the bottom.
                int scrollViewHeight = v.getScrollY() + v.getHeight();
                // A NestedScrollView holds exactly one direct child, so index 0 is the whole
                // scrollable content.
                int nestedScrollViewHeight = v.getChildAt(0).getMeasuredHeight();

                // The three arrow icons are mutually exclusive. The first branch requires that the
                // bottom is not yet reached, so at the bottom move_imv3 always wins, even when
                // scrollY is past the tabs. Otherwise, past the tabs shows move_imv2, and above
                // them shows move_imv1.
                if (scrollY >= linearLayout_tabs.getTop() && nestedScrollViewHeight > scrollViewHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.VISIBLE);
                    move_imv3.setVisibility(View.GONE);
                } else if (nestedScrollViewHeight <= scrollViewHeight) {
                    move_imv1.setVisibility(View.GONE);
                    move_imv2.setVisibility(View.GONE);
                    move_imv3.setVisibility(View.VISIBLE);
                } else {
                    move_imv1.setVisibility(View.VISIBLE);
                    move_imv2.setVisibility(View.GONE);
                    move_imv3.setVisibility(View.GONE);
                }
            }
        });


        move_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.scrollTo(0, 0);
                    }
                });
            }
        });

        move_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Lands one pixel past the tabs' top, so the scroll listener's "scrollY >=
                        // getTop()" test is met and move_imv2 is shown.
                        nestedScrollView.scrollTo(0, linearLayout_tabs.getTop() + 1);
                    }
                });
            }
        });
        move_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        move_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right drawer shows the category list panel and hides the home panel before
                // opening. The logged-in branch below sets the opposite pair at init.
                relativeLayout_right_list.setVisibility(View.VISIBLE);
                relativeLayout_right_home.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        side_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        tabs2_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv3.setTextColor(getResources().getColor(R.color.text_color2));
                relativeLayout22.setVisibility(View.VISIBLE);
                relativeLayout23.setVisibility(View.GONE);
                relativeLayout24.setVisibility(View.GONE);
            }
        });
        tabs2_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.red7));
                tab2_tv3.setTextColor(getResources().getColor(R.color.text_color2));
                relativeLayout22.setVisibility(View.GONE);
                relativeLayout23.setVisibility(View.VISIBLE);
                relativeLayout24.setVisibility(View.GONE);
            }
        });
        tabs2_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab2_tv1.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv2.setTextColor(getResources().getColor(R.color.text_color2));
                tab2_tv3.setTextColor(getResources().getColor(R.color.red7));
                relativeLayout22.setVisibility(View.GONE);
                relativeLayout23.setVisibility(View.GONE);
                relativeLayout24.setVisibility(View.VISIBLE);
                // The history list is rebuilt every time the third tab is selected.
                setHistoryRecyclerView();
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });

        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin1()) {
                    // isMyBookmarkSeller is a Boolean and is unboxed here. It must have been
                    // assigned before the button is tapped, or the unboxing throws.
                    if (!isMyBookmarkSeller) {
                        //收藏
                        final Dialog dialog = new Dialog(ItemPageActivity.this);
                        dialog.setContentView(R.layout.favourute_dialog_category2);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        TextView favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                        // Shows encodeId read-only; the field is disabled so it cannot be edited.
                        favourute_dialog_name.setText(encodeId);
                        favourute_dialog_name.setEnabled(false);
                        EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                        // A one-element final array lets the anonymous switch listener change the
                        // value. It stays "0" unless the switch is toggled on.
                        final String[] isNotify = {"0"};
                        Switch show_switch1 = dialog.findViewById(R.id.show_switch1);
                        show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    isNotify[0] = "1";
                                } else {
                                    isNotify[0] = "0";
                                }
                            }
                        });
                        RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                        relativeLayout3.setVisibility(View.GONE);
                        ImageView close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        AppCompatButton btn_save = dialog.findViewById(R.id.btn_save);
                        btn_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setNewBookFunctionInfo("create", favourute_dialog_memo.getText().toString(), isNotify[0]);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Removing a bookmark needs no dialog: empty memo and notify "0".
                        setNewBookFunctionInfo("delete", "", "0");
                    }
                }
            }
        });

        btn_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same unboxing rule applies to isMyBlacklistSeller. A blacklisted seller is
                // removed at once, without a dialog or a login check.
                if (!isMyBlacklistSeller) {
                    if (checkLogin1()) {
                        final Dialog dialog = new Dialog(ItemPageActivity.this);
                        dialog.setContentView(R.layout.favourute_dialog_black2);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        TextView favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                        favourute_dialog_name.setText(encodeId);
                        favourute_dialog_name.setEnabled(false);
                        EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                        final Switch show_switch1 = dialog.findViewById(R.id.show_switch1);
                        final TextView notice = dialog.findViewById(R.id.notice);
                        // The switch is checked before its listener is attached, so the listener
                        // does not fire. is_list_item and the notice are therefore set by hand to
                        // match the checked state.
                        show_switch1.setChecked(true);
                        is_list_item = "1";
                        notice.setText(getString(R.string.item_block_notice1));

                        show_switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    is_list_item = "1";
                                    notice.setText(getString(R.string.item_block_notice1));
                                } else {
                                    is_list_item = "0";
                                    notice.setText(getString(R.string.item_block_notice2));
                                }
                            }
                        });
                        ImageView close = dialog.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        AppCompatButton btn_save = dialog.findViewById(R.id.btn_save);
                        btn_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // An empty memo is sent as "" rather than skipped.
                                if (favourute_dialog_memo.getText().toString().length() > 0) {
                                    black_memo = favourute_dialog_memo.getText().toString();
                                } else {
                                    black_memo = "";
                                }
                                setBookFunctionInfo("SellerBlacklist");
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    deleBlackList();
                }
            }
        });
        blacklistSeller_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleBlackList();
            }
        });

        btn_seller_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                intent.putExtra("sellerId", SellerId);
                startActivity(intent);
            }
        });
        seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                intent.putExtra("sellerId", SellerId);
                startActivity(intent);
            }
        });

        btn_open_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentWebview(AuctionItemUrl);
            }
        });
        relativeLayout7_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Shared text is the title, a newline, then the site link built from item_id.
                share.putExtra(Intent.EXTRA_TEXT, bid_item_title + "\n" + BaseConfig.getDomain() + "/yahoojp/auctions/item.php?aID=" + item_id);
                share.setType("text/plain");
                Intent chooser = Intent.createChooser(share, null);
                startActivity(chooser);
            }
        });
        relativeLayout7_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two try levels catch different failures. A RuntimeException from the
                // calendar insert shows the item_bell_no toast. The checked ParseException from a
                // malformed EndTime2 skips the inner catch and is only logged by the outer one, so
                // the user sees nothing.
                try {
                    try {
                        int permissionCheck = ActivityCompat.checkSelfPermission(ItemPageActivity.this, Manifest.permission.WRITE_CALENDAR);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            // EndTime2 must be "yyyy-MM-dd HH:mm:ss", for example "2024-05-01
                            // 21:30:00". It is read in the device's default time zone, so the
                            // reminder time moves if the server means another zone.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormat.parse(EndTime2);
                            long milliseconds = date.getTime();
                            CalendarReminderUtils.addCalendarEvent(ItemPageActivity.this, bid_item_title, bid_item_title, milliseconds, 0);
                            Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();


                            // The calendar event is already added at this point whether or not the
                            // user is logged in. Only the watchlist add depends on the login
                            // check.
                            if (checkLogin2()) {
                                addWatchlist(false);
                            } else {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // If permission is missing, this tap only asks for it (request code
                            // 5566) and adds no event. The user has to tap the bell again once it
                            // is granted.
                            ActivityCompat.requestPermissions(ItemPageActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR
                            }, 5566);
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        Toast.makeText(ItemPageActivity.this, getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "D Exception " + e);
                }
            }
        });
        layout_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_track decides the action. An untracked item is added after a login check. A
                // tracked one asks for confirmation, then deleteWatchlist.
                if (!is_track) {

                    if (checkLogin()) {
                        addWatchlist(false);
                    }
                } else {

                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            deleteWatchlist();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        layout_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(ItemPageActivity.this, MainActivity.class);
                startActivity(main);
                // Going home finishes this page, so back does not return to the item.
                finish();
            }
        });

        layout_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adding to compare goes through setFunctionInfo. Removal is the inline request
                // below, sent to DELETE_URL with add = "0".
                if (!is_compare) {
                    if (checkLogin()) {
                        setFunctionInfo("Compare");
                    }
                } else {

                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.watchlist_delete_dialog);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                    cancel_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // This local dialog shadows the field of the same name, so each
                            // removal tap gets its own spinner.
                            final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
                            progressDialog.show();

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, DELETE_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            Log.i("telnotor_debug", "response delete :  " + response);

                                            try {
                                                JSONObject jsonObject = new JSONObject(response);

                                                // error_code "0" means removed: reset the icon and
                                                // flag. "300" shows the login message. Any other
                                                // code is shown raw in a toast.
                                                if (jsonObject.getString("error_code").equals("0")) {
                                                    imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                                    is_compare = false;
                                                } else if (jsonObject.getString("error_code").equals("300")) {
                                                    Toast.makeText(ItemPageActivity.this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_code"), Toast.LENGTH_LONG).show();
                                                }
                                            } catch (Exception e) {
                                                Log.i("telnotor_debug", "watchlist Exception :  " + e);
                                            }
                                            // Dismissed after the try block, so the spinner closes
                                            // even when the response is not valid JSON. The error
                                            // listener below does the same for network failures.
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.i("telnotor_debug", "VolleyError :  " + error);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("action", "Compare");
                                    params.put("id", id);
                                    params.put("item_id", item_id);
                                    params.put("add", "0");
                                    params.put("tokon", BaseConfig.getDate());

                                    // Request URL and params are logged only in TEST_MODE.
                                    if (BaseConfig.TEST_MODE) {
                                        Log.i("telnotor_debug", "URL:" + DELETE_URL);
                                        Log.i("telnotor_debug", "params:" + params);
                                    }
                                    return params;
                                }
                            };
                            //進行連線
                            RequestQueue queue = getSharedRequestQueue();
                            // Timeout 30000 ms, 1 retry, backoff multiplier 1.0. That gives at
                            // most two attempts of about 30 s each, so up to about 60 s before the
                            // error listener runs.
                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
                            queue.add(stringRequest);
                            // The confirm dialog closes as soon as the request is queued. The
                            // outcome shows only through the icon or a toast.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        layout_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.favourute_dialog_category);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    EditText favourute_dialog_name = dialog.findViewById(R.id.favourute_dialog_name);
                    favourute_dialog_name.setText(bid_item_title);
                    final EditText favourute_dialog_memo = dialog.findViewById(R.id.favourute_dialog_memo);
                    favourute_dialog_memo.setText(Bca_Watchlist_Memo);
                    RelativeLayout relativeLayout3 = dialog.findViewById(R.id.relativeLayout3);
                    relativeLayout3.setVisibility(View.GONE);
                    RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                    back_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    RelativeLayout save_layout = dialog.findViewById(R.id.save_layout);
                    save_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Login is checked again at save time, since the session can change
                            // while the dialog is open.
                            if (checkLogin()) {
                                item_memo = favourute_dialog_memo.getText().toString();

                                // A memo on a tracked item goes through refreshAndMemo. Otherwise
                                // the item is added with addWatchlist(true), the only caller shown
                                // passing true.
                                if (is_track) {
                                    refreshAndMemo();
                                } else {
                                    addWatchlist(true);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);

        item_more = findViewById(R.id.item_more);
        item_seller_more = findViewById(R.id.item_seller_more);

        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cl = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                cl.putExtra("category_id", CategoryID);
                startActivity(cl);
            }
        });
        item_seller_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cl = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                cl.putExtra("sellerId", SellerId);
                startActivity(cl);
            }
        });

        layout_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bid checks run in a fixed priority: Forbidden, then Shipping, then Confirm, then
                // bidding directly. Only the first true flag's message is shown.
                if (Forbidden) {
                    //顯示 Dialog
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView content = dialog.findViewById(R.id.content);
                    // The server text is rendered as HTML. LinkMovementMethod makes its links
                    // tappable inside the dialog.
                    content.setText(Html.fromHtml(Forbidden_String));
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else if (Shipping) {
                    //顯示 Dialog
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.jp_favourute_dialog_seller3);
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView content = dialog.findViewById(R.id.content);
                    content.setText(Html.fromHtml(Shipping_String));
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    RelativeLayout sure_layout = dialog.findViewById(R.id.sure_layout);
                    sure_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else if (Confirm) {
                    try {
                        final Dialog confirm_dialog = new Dialog(ItemPageActivity.this);
                        confirm_dialog.setContentView(R.layout.watchlist_delete_dialog2);
                        Window window = confirm_dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        confirm_dialog.show();

                        TextView tracklist_alert1 = confirm_dialog.findViewById(R.id.tracklist_alert1);
                        tracklist_alert1.setText(Html.fromHtml(Confirm_String));
                        tracklist_alert1.setMovementMethod(LinkMovementMethod.getInstance());
                        TextView tracklist_alert3 = confirm_dialog.findViewById(R.id.tracklist_alert3);
                        tracklist_alert3.setText(getString(R.string.sure));
                        RelativeLayout back_layout = confirm_dialog.findViewById(R.id.back_layout);
                        back_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm_dialog.dismiss();
                            }
                        });
                        RelativeLayout cancel_layout = confirm_dialog.findViewById(R.id.cancel_layout);
                        cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirm_dialog.dismiss();
                                // The confirm dialog is dismissed before the login check, so a
                                // failed check leaves no dialog open.
                                if (checkLogin1()) {
                                    // When unableToAbandon is set, the account update screen opens
                                    // instead of bidding, and reload_page is set for use on
                                    // return.
                                    if (unableToAbandon) {
                                        Intent update_intent = new Intent(ItemPageActivity.this, AccountUpdateActivity.class);
                                        update_intent.putExtra("id", id);
                                        startActivity(update_intent);
                                        reload_page = true;
                                    } else {
                                        intentBid();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception " + e);
                    }
                } else {
                    if (checkLogin1()) {
                        if (unableToAbandon) {
                            Intent update_intent = new Intent(ItemPageActivity.this, AccountUpdateActivity.class);
                            update_intent.putExtra("id", id);
                            startActivity(update_intent);
                            reload_page = true;
                        } else {
                            intentBid();
                        }
                    }
                }
            }
        });

        search_input = findViewById(R.id.search_input);
        search_input.clearFocus();
        // Focusing the field opens the search screen instead of typing here. Clearing focus lets
        // the next tap fire the listener again.
        search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    Intent intent = new Intent(ItemPageActivity.this, KeywordSearchActivity.class);
                    startActivity(intent);
                    search_input.clearFocus();
                }
            }
        });
        category_spinner = findViewById(R.id.category_spinner);
        // Labels and ids are matched by position. category_all and category_id_all must have the
        // same length and order, or get(i) picks the wrong id or throws.
        final ArrayAdapter sort_text_list = ArrayAdapter.createFromResource(this, R.array.category_all, android.R.layout.simple_spinner_dropdown_item);
        final List<String> idInfo = Arrays.asList(getResources().getStringArray(R.array.category_id_all));
        category_tv = findViewById(R.id.category_tv);

        category_spinner.setAdapter(sort_text_list);
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // the first callback comes from the initial selection, not from the user
                check++;
                // check is only ever incremented, never reset in this method. Only the first
                // callback over the field's life is skipped. After a pull-to-refresh reruns
                // initData, the new adapter's initial callback is counted as a user pick.
                if (check > 1) {
                    category_tv.setText((CharSequence) sort_text_list.getItem(i));
                    category_id = idInfo.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category_spinner.performClick();
            }
        });

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                keyword = search_input.getText().toString();
                // a keyword shaped like an auction id opens that item directly
                if (keyword.length() > 0 &&
                        keyword.substring(0, 1).matches("[a-z0-9]") && keyword.substring(1).length() >= 7 && keyword.substring(1).length() <= 11 && keyword.substring(1).matches("[0-9]+")) {
                    Intent intent1 = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    // The matched keyword becomes the item_id of a new item page stacked on this
                    // one.
                    intent1.putExtra("item_id", "" + keyword);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                    intent1.putExtra("category_id", category_id);
                    intent1.putExtra("category_title", category_title);
                    intent1.putExtra("keyword", keyword);
                    startActivity(intent1);
                }
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        dm = findViewById(R.id.dm);
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlocked again on each open, in case another path locked the drawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Exchange rates are fetched each time the left drawer opens. Until then the views
                // show MainActivity's static rate_JPY and rate_USD.
                ImportConfirm importconfirm = new ImportConfirm(ItemPageActivity.this);
                importconfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });

        recyclerView_account = findViewById(R.id.recyclerView_account);
        List<String> account_title_list = Arrays.asList(getResources().getStringArray(R.array.account2));
        TypedArray images_account = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(layoutManager);
        RecyclerView.Adapter recyclerViewAdapter = new RecyclerViewAdapter_Account(account_title_list, images_account);
        recyclerView_account.setAdapter(recyclerViewAdapter);
        recyclerView_account.setNestedScrollingEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.recyclerView_service);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        List<String> service_title_list = Arrays.asList(getResources().getStringArray(R.array.service));
        TypedArray images_service = getResources().obtainTypedArray(R.array.service_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Service(this, service_title_list, images_service);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_help);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> help_title_list = Arrays.asList(getResources().getStringArray(R.array.help));
        TypedArray images_help = getResources().obtainTypedArray(R.array.help_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_Help(this, help_title_list, images_help);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_about);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> about_title_list = Arrays.asList(getResources().getStringArray(R.array.about));
        TypedArray images_about = getResources().obtainTypedArray(R.array.about_image_list);
        recyclerViewAdapter = new TelnotorSideBar.RecyclerViewAdapter_About(this, about_title_list, images_about);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        log_in_tv = findViewById(R.id.log_in_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);
        exchange_rate_JPY.setText(MainActivity.rate_JPY);
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        exchange_rate_USD.setText(MainActivity.rate_USD);
        rl2 = findViewById(R.id.rl2);
        log_in_rl = findViewById(R.id.log_in_rl);
        log_out_rl = findViewById(R.id.log_out_rl);

        relativeLayout_right_home = findViewById(R.id.relativeLayout_right_home);

        settings = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        String petName = settings.getString("PETNAME", null);

        // PETNAME in the private "TELNOTOR" preferences decides which drawer state is
        // built. Its absence means logged out.
        if (petName != null) {
            log_in_tv.setText(petName + getString(R.string.hello));
            log_out_tv.setText(getString(R.string.logout));

            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout();
                }
            });


            rl2.setVisibility(View.VISIBLE);
            recyclerView_account.setVisibility(View.VISIBLE);

            relativeLayout_right_home.setVisibility(View.VISIBLE);
            relativeLayout_right_list.setVisibility(View.GONE);

        } else {
            log_in_tv.setText(getString(R.string.login));
            log_out_tv.setText(getString(R.string.register));

            log_in_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(intent);
                    // The item page is closed when leaving for login or register.
                    finish();
                }
            });

            log_out_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ItemPageActivity.this, AccountRegisterActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            rl2.setVisibility(View.GONE);
            recyclerView_account.setVisibility(View.GONE);

        }

        services_line3 = findViewById(R.id.services_line3);
        services_call = findViewById(R.id.services_call);

        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ItemPageActivity.this, ItemWebviewActivity.class);
                String url = "https://line.me/R/ti/p/%40example_account";
                intent1.putExtra("url", url);
                startActivity(intent1);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });
        navigation_title_tv = findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = findViewById(R.id.linearLayout_shipmentsea);
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));


        //Yahoo
        recyclerView = findViewById(R.id.recyclerView_yahoo1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> yahoo_list1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray image_list1 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(this, yahoo_list1, image_list1, yahoo_count_List);
        recyclerView.setAdapter(recyclerAdapter5);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_yahoo2);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> yahoo_list2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray image_list2 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(this, yahoo_list2, image_list2, yahoo_count_List2);
        recyclerView.setAdapter(recyclerAdapter6);
        recyclerView.setNestedScrollingEnabled(false);

        //Ebay
        recyclerView = findViewById(R.id.recyclerView_ebay1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> ebay_list1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray image_list3 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(this, ebay_list1, image_list3, ebay_count_List);
        recyclerView.setAdapter(recyclerAdapter7);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_ebay2);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> ebay_list2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray image_list4 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(this, ebay_list2, image_list4, ebay_count_List2);
        recyclerView.setAdapter(recyclerAdapter8);
        recyclerView.setNestedScrollingEnabled(false);


        recyclerView = findViewById(R.id.recyclerView_jpshopping);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> jpshopping_list = Arrays.asList(getResources().getStringArray(R.array.home_jpshopping));
        TypedArray image_list5 = getResources().obtainTypedArray(R.array.home_jpshopping_image_list);
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(this, jpshopping_list, image_list5, jpshopping_count_List);
        recyclerView.setAdapter(recyclerAdapter9);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_shipment);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> shipment_list = Arrays.asList(getResources().getStringArray(R.array.home_shipment));
        TypedArray image_list6 = getResources().obtainTypedArray(R.array.home_shipment_image_list);
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(this, shipment_list, image_list6, shipment_count_List);
        recyclerView.setAdapter(recyclerAdapter11);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.recyclerView_shipmentsea);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        List<String> shipmentsea_list = Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea));
        TypedArray image_list7 = getResources().obtainTypedArray(R.array.home_shipmentsea_image_list);
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(this, shipmentsea_list, image_list7, shipmentsea_count_List);
        recyclerView.setAdapter(recyclerAdapter12);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /* 立即下標 End */

    private void intentBid() {

        // Copies the bid_* fields into the preview screen's extras. The item_condition,
        // contactHour and category path values are passed without the bid_ prefix.
        Intent intent = new Intent(ItemPageActivity.this, ItemBidPreviewActivity.class);

        //bid_preview page
        intent.putExtra("item_title", bid_item_title);
        intent.putExtra("item_id", bid_item_id);
        intent.putExtra("endtime", bid_endtime);
        intent.putExtra("seller_id", bid_seller_id);
        intent.putExtra("seller_rating", bid_seller_rating);
        intent.putExtra("seller_rating_p", bid_seller_rating_p);
        intent.putExtra("seller_rating_n", bid_seller_rating_n);
        intent.putExtra("currentprice", bid_currentprice);
        intent.putExtra("bidorbuy", bid_bidorbuy);
        intent.putExtra("mintobid", bid_mintobid);
        intent.putExtra("isoffer", bid_isoffer);
        intent.putExtra("quantity", bid_quantity);
        intent.putExtra("isautoext", bid_isautoext);
        intent.putExtra("image1", bid_image1);
        intent.putExtra("isstore", bid_isstore);
        intent.putExtra("title_encode", bid_title_encode);
        intent.putExtra("prevent_token", prevent_token);
        intent.putExtra("item_condition", item_condition);
        intent.putExtra("contactHour", contactHour);
        intent.putExtra("categoryidpath", categoryidpath);
        intent.putExtra("categorypath", categorypath);
        // The Boolean object matches the Serializable overload of putExtra rather than the boolean
        // one, so a null value is stored as null instead of being unboxed.
        intent.putExtra("IsShoppingCartEnabled", IsShoppingCartEnabled);

        startActivity(intent);
    }

    /**
     * Fetches the item for item_id. On a network error it shows a "no item" dialog whose button
     * closes this page.
     */
    private void getDataInfo() {
        // show loading
        progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest yahooRequest = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item :  " + response);
                        parseItemJson(response);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Any failure while building the error dialog is only logged. The page then stays
                // open without a message.
                try {
                    final Dialog dialog= new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    TextView bid_alert3 = ((TextView) dialog.findViewById(R.id.bid_alert3));
                    bid_alert3.setText(getString(R.string.item_no_item));

                    TextView bid_alert4 = ((TextView) dialog.findViewById(R.id.bid_alert4));
                    bid_alert4.setVisibility(View.GONE);

                    ImageView if_tick = ((ImageView) dialog.findViewById(R.id.if_tick));
                    if_tick.setVisibility(View.GONE);

                    RelativeLayout know_layout = ((RelativeLayout) dialog.findViewById(R.id.know_layout));
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShipmentActivity.reload_arr = true;
                            dialog.dismiss();
                            finish();
                        }
                    });
                }catch (Exception e){
                    Log.i("telnotor_debug", "Response.ErrorListener Exception :  " + e);
                }

            }}) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                // checkLogin2 also reloads the id field from preferences. When no user is stored,
                // the id key is left out entirely instead of being sent as null.
                if(checkLogin2()){
                    params.put("id", id);
                }
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = getSharedRequestQueue();
        // 30 s timeout with one retry. Volley grows the timeout by timeout × 1.0 before retrying,
        // so the retry waits 60 s and the error listener can fire up to about 90 s after the
        // request is sent.
        yahooRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(yahooRequest);
    }

    private void clearData() {
        try {

            if (img_List != null && img_List.size() > 0) {
                img_List.clear();

                // The pager adapter is touched only when images were present, so it may still be
                // null while img_List is empty.
                adapter.notifyDataSetChanged();
            }

            if (img_alt_List != null && img_alt_List.size() > 0) {
                img_alt_List.clear();
            }

            if (category_id_List != null && category_id_List.size() > 0) {
                // The size has to be read before clear(), because afterwards it is 0. With 5
                // categories this calls notifyItemRangeRemoved(0, 5).
                int test_size = category_id_List.size();

                category_id_List.clear();
                // The title list is index-aligned with category_id_List and is cleared only when
                // that list is non-empty. The two must always change together.
                category_title_List.clear();

                recyclerAdapter_item_category.notifyItemRangeRemoved(0,test_size);
            }

            if (like_img_List != null && like_img_List.size() > 0) {

                // The like_* lists are parallel. The removed count comes from like_img_List alone,
                // so all four must hold the same number of items.
                int test_size = like_img_List.size();

                like_img_List.clear();
                like_title_List.clear();
                like_price_List.clear();
                like_id_List.clear();

                recyclerAdapter1.notifyItemRangeRemoved(0,test_size);
            }

            if (seller_img_List != null && seller_img_List.size() > 0) {

                int test_size = seller_img_List.size();

                seller_img_List.clear();
                seller_title_List.clear();
                seller_price_List.clear();
                seller_id_List.clear();

                recyclerAdapter2.notifyItemRangeRemoved(0,test_size);
            }

            if (history_img_List != null && history_img_List.size() > 0) {

                int test_size = history_img_List.size();

                history_img_List.clear();
                history_title_List.clear();
                history_id_List.clear();

                recyclerAdapter3.notifyItemRangeRemoved(0,test_size);
            }

            // This is the last step, so a null timer only throws after every list is cleared. If
            // any earlier step throws, the timer keeps running and CountDown30 is not reset.
            cdt.cancel();
            CountDown30 = 0;

        }catch (Exception e){
            Log.i("telnotor_debug", "clearData Exception :  " + e);
        }
    }
    /**
     * Asks for confirmation before removing block_list_id from the blacklist. Closing the dialog
     * does nothing else.
     */
    private void deleBlackList() {

        final Dialog dialog_del = new Dialog(ItemPageActivity.this);
        dialog_del.setContentView(R.layout.dialog_exclamation_confirm);
        dialog_del.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_del.show();

        TextView error_msg = ((TextView) dialog_del.findViewById(R.id.error_msg));
        error_msg.setText("您要從黑名單解除封鎖此賣家嗎？");

        TextView sure = ((TextView) dialog_del.findViewById(R.id.sure));
        sure.setText("確定");

        RelativeLayout sure_layout = ((RelativeLayout) dialog_del.findViewById(R.id.sure_layout));
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_del.dismiss();


                // The list always carries exactly one id, the current block_list_id.
                ArrayList<String> arrayList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject();
                try {

                    arrayList.add(block_list_id);
                    jsonObject.put("list_id", arrayList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // List<String> --> to Json String
                String list_string = jsonObject.toString().replace("\"[","[").replace("]\"","]");
                deleteBlocklistDataInfo(list_string);
            }
        });


        RelativeLayout close_rv = ((RelativeLayout) dialog_del.findViewById(R.id.close_rv));
        close_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_del.dismiss();
            }
        });
    }

    /**
     * Shown when the server answers error_code 300. Choosing login opens the login screen and
     * closes this page, so finishing login does not return here.
     */
    private void needLogin() {
        // Dialog
        final Dialog dialog_login = new Dialog(ItemPageActivity.this);
        dialog_login.setContentView(R.layout.dialog_exclamation_confirm);
        dialog_login.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_login.show();

        TextView error_msg = ((TextView) dialog_login.findViewById(R.id.error_msg));
        error_msg.setText(getString(R.string.item_login3));

        TextView sure = ((TextView) dialog_login.findViewById(R.id.sure));
        sure.setText(getString(R.string.item_login4));

        RelativeLayout sure_layout = ((RelativeLayout) dialog_login.findViewById(R.id.sure_layout));
        sure_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                startActivity(refresh_i);
                dialog_login.dismiss();
                finish();
            }
        });

        RelativeLayout close_rv = ((RelativeLayout) dialog_login.findViewById(R.id.close_rv));
        close_rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_login.dismiss();
            }
        });
    }

    /**
     * This is a silent login check with no UI. It returns true only when preferences hold an ID,
     * and it always overwrites the id field.
     */
    private Boolean checkLogin2() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as checkLogin2, but when logged out it shows a confirm dialog. The page closes
     * only if the user picks the login button; closing the dialog leaves the page open.
     */
    private Boolean checkLogin1() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            // Dialog
            final Dialog dialog_check = new Dialog(ItemPageActivity.this);
            dialog_check.setContentView(R.layout.dialog_exclamation_confirm);
            dialog_check.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_check.show();

            TextView error_msg = ((TextView) dialog_check.findViewById(R.id.error_msg));
            error_msg.setText(getString(R.string.item_login3));

            TextView sure = ((TextView) dialog_check.findViewById(R.id.sure));
            sure.setText(getString(R.string.item_login4));

            RelativeLayout sure_layout = ((RelativeLayout) dialog_check.findViewById(R.id.sure_layout));
            sure_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                    startActivity(refresh_i);
                    dialog_check.dismiss();
                    finish();
                }
            });

            RelativeLayout close_rv = ((RelativeLayout) dialog_check.findViewById(R.id.close_rv));
            close_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_check.dismiss();
                }
            });

            return false;
        }
    }

    /**
     * Same check, but when logged out it shows a toast and opens the login screen directly. This
     * page is not finished.
     */
    private Boolean checkLogin() {
        /* 登入處理 根據SharePreferences來做登入，如果id=null則代表非登入狀態 */
        SharedPreferences settings = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
        id = settings.getString("ID", null);
        if (id != null) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.item_login), Toast.LENGTH_LONG).show();
            Intent go_login_intent = new Intent(this, AccountLoginActivity.class);
            startActivity(go_login_intent);
            return false;
        }
    }

    private void logout() {

        // show loading
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();
        // The loading dialog cannot be cancelled, so the user cannot act while the logout request
        // is pending.
        progressDialog.setCancelable(false);

        // Request
        StringRequest logoutRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Logout:  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both codes 0 and 180 count as logged out on the device. A missing
                            // error_code throws JSONException, which is only logged, and the
                            // loading dialog is still dismissed below.
                            if (jsonObject.getString("error_code").equals("0") || jsonObject.getString("error_code").equals("180")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();
                                // putString(null) removes the key, so later checkLogin calls read
                                // null and report logged out. commit() writes synchronously before
                                // the UI is switched over.
                                settings.edit()
                                        .putString("ID", null)
                                        .putString("PETNAME", null)
                                        .commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));

                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent refresh_i = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                                        startActivity(refresh_i);
                                        finish();
                                    }
                                });

                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent refresh_i = new Intent(ItemPageActivity.this, AccountRegisterActivity.class);
                                        startActivity(refresh_i);
                                        finish();
                                    }
                                });
                                // These views are hidden only on a successful logout. On failure
                                // the account views stay as they were.
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);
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
                Toast.makeText(ItemPageActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the id left by the most recent checkLogin* call.
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:"+LOGOUT_URL);
                    Log.i("telnotor_debug", "params:"+params);
                }
                return params;
            }
        };
        RequestQueue mQueue = getSharedRequestQueue();
        logoutRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(logoutRequest);
    }

    /**
     * The function value is sent as the action. Only a successful "SellerBlacklist" reloads the
     * page; other actions just show the toast.
     */
    private void setBookFunctionInfo(final String function) {

        // Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest mitemRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();

                                if(function.equals("SellerBlacklist")){
                                    // Order matters: clearData uses the current lists and adapters
                                    // before initData runs, and getDataInfo then fetches fresh
                                    // data.
                                    clearData();
                                    initData();
                                    getDataInfo();
                                }

                            } else if (jsonObject.getString("error_code").equals("300")) {
                                needLogin();
                            } else {
                                Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", function);
                params.put("SellerId", SellerId);
                params.put("id", id);
                // Every call sends add=1. The memo and block-notice values are whatever black_memo
                // and is_list_item hold at send time.
                params.put("add", "1");
                params.put("Memo", black_memo);
                params.put("display_block_notice", is_list_item);

                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(BOOKMARK_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = getSharedRequestQueue();
        mitemRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(mitemRequest);

    }

    /**
     * list_id is the JSON text built in deleBlackList. A successful response reloads the whole
     * page, the same way adding to the blacklist does.
     */
    private void deleteBlocklistDataInfo(final String list_id) {

        // Dialog
        final TelnotorDialog progressDialog = new TelnotorDialog(this);
        progressDialog.show();

        // Request
        StringRequest mitemRequest = new StringRequest(Request.Method.POST, FAVOURUTE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Blocklist de :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {

                                clearData();
                                initData();
                                getDataInfo();

                            } else if (jsonObject.getString("error_code").equals("300")) {
                                needLogin();
                            } else {
                                Toast.makeText(ItemPageActivity.this, jsonObject.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        // This runs after the try, so the loading dialog is closed on both a
                        // parsed and an unparsable response.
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
                params.put("action", "blocklist_delete");
                params.put("id", id);
                params.put("list_id", list_id);
                params.put("tokon", BaseConfig.getDate());
                if(BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(FAVOURUTE_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue mQueue = getSharedRequestQueue();
        mitemRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        mQueue.add(mitemRequest);
    }

    /**
     * Creates or deletes the bookmark for SellerId, with function set to "create" or "delete".
     * comment must be non-null, and an empty comment is left out of the data. Any other function
     * sends "{}" and changes nothing on success.
     */
    private void setNewBookFunctionInfo( final String function,
                                         final String comment,
                                         final String isNotify
    ){
        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NEW_BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    // Volley delivers responses on the main thread, so views can be changed
                    // directly in these listeners.
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject error_mjson = new JSONObject(response);
                            if (error_mjson.has("data")) {
                                JSONObject jsonObject = new JSONObject(error_mjson.getString("data"));
                                // Only code "200" updates the button. Any other code under data
                                // gives no feedback beyond closing the dialog.
                                if (jsonObject.getString("code").equals("200")) {
                                    if (function.equals("create")) {
                                        Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller = true;

                                        btn_collect.setBackgroundResource(R.drawable.textview_border18);
                                        btn_collect.setText("已收藏此賣家");
                                        btn_collect.setTextColor(getResources().getColor(R.color.q_gray2));

                                    } else if (function.equals("delete")) {
                                        Toast.makeText(ItemPageActivity.this, getString(R.string.jp_return_del_done), Toast.LENGTH_LONG).show();
                                        isMyBookmarkSeller = false;

                                        btn_collect.setBackgroundResource(R.drawable.textview_border17);
                                        btn_collect.setText(R.string.item_collect);
                                        btn_collect.setTextColor(getResources().getColor(R.color.white));

                                    }
                                }
                            } else {
                                // A reply with neither data nor error makes getString throw, and
                                // that is only logged. An error with code 403 shows no toast, and
                                // any other code shows the server message.
                                JSONObject jsonObject = new JSONObject(error_mjson.getString("error"));
                                if (!jsonObject.getString("code").equals("403")) {
                                    Toast.makeText(ItemPageActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "NewBook JSONException : " + " " + e);
                        }

                        // The dismiss comes after the try, so a JSONException still closes the
                        // dialog.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                        Toast.makeText(ItemPageActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            // Volley calls getParams when the request is sent, on a network thread. The fields
            // read here hold the values they have at send time, not at the time
            // setNewBookFunctionInfo was called.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", function);
                params.put("token", BaseConfig.getDate());
                params.put("id", id);

                try {
                    JSONObject tmp_Data_JSON = new JSONObject();
                    if (function.equals("create")){
                        tmp_Data_JSON.put("seller", SellerId);
                        tmp_Data_JSON.put("adult", isAdult);
                        tmp_Data_JSON.put("isNotify", isNotify);
                        // comment.equals would throw on null, so callers must pass "" rather than
                        // null.
                        if (!comment.equals("")) {
                            tmp_Data_JSON.put("comment", comment);
                        }
                    }else if(function.equals("delete")){
                        tmp_Data_JSON.put("seller", SellerId);
                    }

                    params.put("data", tmp_Data_JSON.toString());

                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException:" + e);
                }
                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(NEW_BOOKMARK_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        // DefaultRetryPolicy(30000, 1, 1) sets a 30 s timeout with one retry and a backoff
        // multiplier of 1, so the retry waits 30 + 30 = 60 s. A silent server takes about 90 s to
        // reach the error listener, and the same POST can arrive twice.
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends function to the bookmark endpoint, which replies with error_code and error_msg, where
     * "0" means success. Every success shows the same item_sellect toast, but only "Compare"
     * changes an icon.
     */
    private void setFunctionInfo( final String function ){

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BOOKMARK_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        try {
                            JSONObject error_mjson = new JSONObject(response);

                            // SP的回傳值是error_code 不是code
                            if (error_mjson.getString("error_code").equals("0")) {

                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_sellect), Toast.LENGTH_LONG).show();

                                if(function.equals("Compare")){
                                    imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                                    is_compare = true;
                                }

                            }else{

                                // SP的回傳值是error_msg 不是message
                                Toast.makeText(ItemPageActivity.this, error_mjson.getString("error_msg"), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Log.i("telnotor_debug", "watchlist Exception : " + " " + e);

                            // Any exception, including a missing error_code, is shown to the user
                            // as its text, and the dialog is still dismissed below.
                            Toast.makeText(ItemPageActivity.this, "" + e, Toast.LENGTH_LONG).show();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        Toast.makeText(ItemPageActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", function);

                params.put("item_id", item_id);
                params.put("id", id);

                // "add" is always "1". item_memo is sent only when function is "watchlist".
                params.put("add", "1");
                params.put("tokon", BaseConfig.getDate());

                if(function.equals("watchlist")){
                    params.put("Memo", item_memo);
                }

                if(BaseConfig.TEST_MODE){
                    Log.i("telnotor_debug","URL:" + BOOKMARK_URL);
                    Log.i("telnotor_debug","params:" + params);
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Adds the current item and seller to the watchlist. On code "200" the heart turns red and
     * is_track becomes true. An error reply shows its message, while a network error is only
     * logged.
     */
    private void addWatchlist( final Boolean addMemo) {

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        watchlist_data ="";

        // watchlist_data is a shared field read by getParams at send time. An addWatchlist,
        // setWatchlistMemo or deleteWatchlist call made before this request goes out replaces its
        // payload.
        try {
            JSONObject tmp_watchlist = new JSONObject();
            tmp_watchlist.put("id", id);
            tmp_watchlist.put("itemID", item_id);
            tmp_watchlist.put("sellerID", SellerId);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_WATCHLIST_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response add : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {

                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;

                                    // With addMemo, the memo is sent only after the add has
                                    // succeeded. It goes through refreshAndMemo because the memo
                                    // action depends on the item's watchlist source.
                                    if (addMemo) {
                                        refreshAndMemo();
                                    } else {
                                        //如果沒有添加則重置清空memo
                                        item_memo = "";
                                    }
                                }
                            } else if(jsonObject.has("error")){
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", "addActionWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(ADD_WATCHLIST_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Re-fetches the item to read Result.Bca.Watchlist.source, then hands off to setWatchlistMemo.
     * It is reached only after addWatchlist(true) succeeds.
     */
    private void refreshAndMemo() {
        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Item : " + " " + response);

                        // Any parse failure is swallowed here. If source is absent, no memo
                        // request is sent and item_memo keeps its text.
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if(jsonObject.has("Result")) {
                                JSONObject jsonObject_Result = new JSONObject(jsonObject.getString("Result"));

                                if(jsonObject_Result.has("Bca")) {
                                    // 拿到規格後即可拿到BCA
                                    String tmp_Bca = jsonObject_Result.getString("Bca");

                                    // A Bca value of the string "false" means there is no Bca
                                    // object, and processing stops here.
                                    if(!tmp_Bca.equals("false")) {
                                        JSONObject jsonObject_Bca = new JSONObject(tmp_Bca);

                                        if(jsonObject_Bca.has("Watchlist")) {
                                            // 拿到BCA後即可拿到Watchlist
                                            String tmp_Watchlist = jsonObject_Bca.getString("Watchlist");
                                            // getString returns the JSON text of a nested object,
                                            // which is why each level is parsed again as a new
                                            // JSONObject.
                                            JSONObject jsonObject_Watchlist = new JSONObject(tmp_Watchlist);
                                            // 抓出Watchlist 之後把source 抓出來
                                            if(jsonObject_Watchlist.has("source")) {
                                                Bca_Watchlist_source = jsonObject_Watchlist.getString("source");

                                                setWatchlistMemo();
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e){ }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "list");
                // Without a login the item is fetched without id.
                if(checkLogin2()) {
                    params.put("id", id);
                }
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(LIST_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);

    }

    /**
     * Sends item_memo for an item already on the watchlist. Unlike the other calls it shows no
     * progress dialog, and a network error is only logged.
     */
    private void setWatchlistMemo( ) {

        // item_memo is copied into the payload here. Changing it after this call does not change
        // this request.
        watchlist_data ="";

        try {
            JSONObject tmp_watchlist = new JSONObject();
            tmp_watchlist.put("id", id);
            tmp_watchlist.put("itemID", item_id);
            tmp_watchlist.put("sellerID", SellerId);
            tmp_watchlist.put("memo", item_memo);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {
                                    // The memo moves to Bca_Watchlist_Memo and is cleared only on
                                    // code "200". Any other reply leaves item_memo unchanged.
                                    Bca_Watchlist_Memo = item_memo;
                                    item_memo = "";
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;
                                    Toast.makeText(ItemPageActivity.this, jsonObjectData.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else if(jsonObject.has("error")){

                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                // Bca_Watchlist_source is read at send time, so it must already be non-null.
                // refreshAndMemo assigns it just before calling setWatchlistMemo, which is the
                // only path shown.
                if (Bca_Watchlist_source.equals("end")){
                    params.put("action", "addEndWatchListMemo");
                } else {
                    params.put("action", "addActionWatchListMemo");
                }
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);

                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Removes the current item from the watchlist. On code "200" the heart returns to the outline
     * icon and is_track becomes false.
     */
    private void deleteWatchlist() {

        final TelnotorDialog progressDialog = new TelnotorDialog(ItemPageActivity.this);
        progressDialog.show();

        watchlist_data ="";

        try {
            JSONObject tmp_watchlist = new JSONObject();
            JSONArray tmp_itemID = new JSONArray();

            tmp_watchlist.put("id", id);
            // Concatenating with "" turns a null item_id into the string "null" instead of
            // throwing. itemID goes as a one-element array, unlike the single value addWatchlist
            // sends, and no sellerID is included.
            tmp_itemID.put(""+item_id);
            tmp_watchlist.put("itemID", tmp_itemID);

            watchlist_data = tmp_watchlist.toString();

        } catch (Exception e) {
            Log.i("telnotor_debug", "object Exception : " + " " + e);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WATCHLISTAPIS_UPDATE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Processing : " + " " + response);

                        // 判斷是否為多重登入
                        BaseConfig.checkNeedLoginNewJson(ItemPageActivity.this, response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("data")) {
                                JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));

                                if (jsonObjectData.getString("code").equals("200")) {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;
                                }
                            } else if(jsonObject.has("error")){
                                JSONObject jsonObject2 = new JSONObject(jsonObject.getString("error"));
                                Toast.makeText(ItemPageActivity.this, jsonObject2.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + " " + e);
                        }
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);

                        progressDialog.dismiss();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("action", "delActionWatchList");
                params.put("token", BaseConfig.getDate());
                params.put("data", watchlist_data);
                if(BaseConfig.TEST_MODE == true){
                    BaseConfig.getPostManData(WATCHLISTAPIS_UPDATE_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }
    private void getLikeInfo() {
        // The lists are replaced before the request is queued, so earlier results are dropped even
        // if this request fails. A failure is only logged.
        like_img_List = new ArrayList<>();
        like_title_List = new ArrayList<>();
        like_price_List = new ArrayList<>();
        like_id_List = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response Like : " + " " + response);

                        parseLikeJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search");
                // This search is filtered by CategoryID, while getSellerInfo runs the same search
                // by SellerId. id is added only when checkLogin2() returns true.
                params.put("category", CategoryID);
                params.put("tokon", BaseConfig.getDate());
                if(checkLogin2()) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);

    }

    private void getSellerInfo() {
        // The lists are replaced before the request, so a failed search leaves them empty rather
        // than stale.
        seller_img_List = new ArrayList<>();
        seller_title_List = new ArrayList<>();
        seller_price_List = new ArrayList<>();
        seller_id_List = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response SellerId: " + " " + response);

                        parseSellerJson(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError : " + " " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search");
                params.put("seller", SellerId);
                params.put("tokon", BaseConfig.getDate());
                if(checkLogin2()) {
                    params.put("id", id);
                }

                if (BaseConfig.TEST_MODE == true) {
                    BaseConfig.getPostManData(SEARCH_URL, params.toString());
                }
                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 1, 1);
        stringRequest.setRetryPolicy(mRetryPolicy);
        requestQueue.add(stringRequest);
    }

	private void parseLikeJson(String str){
    	try {

    		JSONObject jsonObject = new JSONObject(str);
    		// getString returns a nested object as JSON text, so "page" parses here whether it
    		// comes as an object or as an encoded string.
    		String page=jsonObject.getString("page");
    		
    		JSONObject pageObj = new JSONObject(page);
    		
    		 if(Integer.valueOf(pageObj.getString("total"))>0){
    			 JSONArray jArray = new JSONArray(jsonObject.getString("list"));
    			 // At most the first 10 entries are kept: 25 entries give 10, 4 give 4.
    			 if(jArray.length()>10){
     			  	for(int i=0;i<10;i++){
     			  		// These four lists are parallel, so index i in each must describe the same
     			  		// item. Append to all four in the same step, or the entries fall out of
     			  		// line.
     			  		like_img_List.add(jArray.getJSONObject(i).getString("img"));
         			  	like_id_List.add(jArray.getJSONObject(i).getString("item_id"));
         			  	like_price_List.add(jArray.getJSONObject(i).getString("price"));
         			  	like_title_List.add(jArray.getJSONObject(i).getString("title"));
     			  	}
     			  	
         			
     		     }else{
         			for(int i=0;i<jArray.length();i++){
         				like_img_List.add(jArray.getJSONObject(i).getString("img"));
         				like_id_List.add(jArray.getJSONObject(i).getString("item_id"));
     			  		like_price_List.add(jArray.getJSONObject(i).getString("price"));
     			  		like_title_List.add(jArray.getJSONObject(i).getString("title"));
         			}
         			
     		     }
    			 setRecyclerView1();
    			
    		 }
    		 
    		 // Even when total is 0, a page_count of 0 still sets the view with empty lists, which
    		 // dismisses the dialog.
    		 if(Integer.valueOf(pageObj.getString("page_count"))==0){
    			 
    			 setRecyclerView1();
    			 
    		 }	 
       }catch (Exception e) {
    	   Log.i("telnotor_debug","parseLikeJson Exception :  "+e);
    	   if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
		   }
       }
	}
	
	private void setRecyclerView1(){
		// Two rows, scrolling sideways.
		mGridLayoutManager1 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView1.setLayoutManager(mGridLayoutManager1);
		recyclerAdapter1 = new RecyclerViewAdapter(like_title_List,like_img_List,like_price_List,like_id_List);
		recyclerView1.setAdapter(recyclerAdapter1);
		recyclerView1.setNestedScrollingEnabled(false);
		
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	
	}
	
	private void parseSellerJson(String str){
    	try {

    		JSONObject jsonObject = new JSONObject(str);
    		String page=jsonObject.getString("page");
    		
    		JSONObject pageObj = new JSONObject(page);
    		
    		 if(Integer.valueOf(pageObj.getString("total"))>0){
    			 JSONArray jArray = new JSONArray(jsonObject.getString("list"));
    			 if(jArray.length()>10){
     			  	for(int i=0;i<10;i++){
     			  		seller_img_List.add(jArray.getJSONObject(i).getString("img"));
     			  		seller_title_List.add(jArray.getJSONObject(i).getString("title"));
     			  		seller_price_List.add(jArray.getJSONObject(i).getString("price"));
     			  		seller_id_List.add(jArray.getJSONObject(i).getString("item_id"));
     			  	}
         			
     		     }else{
         			for(int i=0;i<jArray.length();i++){
         				seller_img_List.add(jArray.getJSONObject(i).getString("img"));
         				seller_title_List.add(jArray.getJSONObject(i).getString("title"));
         				seller_price_List.add(jArray.getJSONObject(i).getString("price"));
         				seller_id_List.add(jArray.getJSONObject(i).getString("item_id"));
         			}
         			
     		     }
    			 setRecyclerView2();
    			
    		 }
    		 
    		 if(Integer.valueOf(pageObj.getString("page_count"))==0){
    			 
    			 setRecyclerView2();
    			 
    		 }	 
       }catch (Exception e) {
    	   Log.i("telnotor_debug","parseSellerJson Exception :  "+e);
    	   if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
		   }
       }
		
	}
	
	private void setRecyclerView2(){
		mGridLayoutManager2 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView2.setLayoutManager(mGridLayoutManager2);
		recyclerAdapter2 = new RecyclerViewAdapter(seller_title_List,seller_img_List,seller_price_List,seller_id_List);
		// Unlike setRecyclerView1, this does not dismiss the dialog.
		recyclerView2.setAdapter(recyclerAdapter2);
		recyclerView2.setNestedScrollingEnabled(false);
	}

	private void setHistoryRecyclerView(){
		try {
	        // The lists are rebuilt on every call, so the history is never appended twice. The
	        // like and seller lists are not cleared, so a second parse adds to them.
	        history_img_List =new ArrayList<String>();
			history_title_List=new ArrayList<String>();
			history_id_List=new ArrayList<String>();
	    	SharedPreferences settings = getSharedPreferences("TELNOTOR",Context.MODE_PRIVATE);
	    	// A missing history falls back to an empty array.
	    	JSONArray jArray =new JSONArray(settings.getString("HISTORY", "[]"));
	    	
	    	if(jArray.length()>0){
	    		// Walks backwards, so the entry stored last is shown first: a stored [A, B, C]
	    		// shows C, B, A.
	    		for(int i=jArray.length()-1;i>=0;i--){
	    		  	// History entries use the key "image", while the feeds use "img".
	    		  	history_img_List.add(jArray.getJSONObject(i).getString("image"));
	    		  	history_title_List.add(jArray.getJSONObject(i).getString("title"));
	    		    history_id_List.add(jArray.getJSONObject(i).getString("item_id"));
	    		}
	    	}
		} catch (Exception e) {
			Log.i("telnotor_debug","JSONException :  "+e);
		}
		
		mGridLayoutManager3 = new GridLayoutManager(ItemPageActivity.this, 2,
        		GridLayoutManager.HORIZONTAL, false);
		recyclerView3.setLayoutManager(mGridLayoutManager3);
		recyclerAdapter3 = new RecyclerViewAdapter2(history_title_List,history_img_List,history_id_List);
		recyclerView3.setAdapter(recyclerAdapter3);
		recyclerView3.setNestedScrollingEnabled(false);
	}

    private void parseItemJson(String item_info) {
        String imgNum;
        try {
            JSONObject obj = new JSONObject(item_info);
            if (obj.has("Result")) {
                String Result = obj.getString("Result");
                JSONObject myResult = new JSONObject(Result);
                try {
                    String imgs_str = myResult.getString("Img");
                    JSONObject imgs = new JSONObject(imgs_str);
                    Iterator<String> imgKeys = imgs.keys();
                    while (imgKeys.hasNext()) {
                        imgNum = imgKeys.next();
                        img_List.add(imgs.getString(imgNum));
                        img_alt_List.add("");
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                    img_List.add("android.resource://" + getPackageName() + "/drawable/icon_oops");
                    img_alt_List.add("");
                    e.printStackTrace();
                }
                try {
                    if (myResult.has("Imgs_alt")) {
                        String imgs_alt_str = myResult.getString("Imgs_alt");
                        JSONArray imgs_alt = new JSONArray(imgs_alt_str);
                        for (int i = 0; i < imgs_alt.length(); i++) {
                            img_alt_List.set(i, imgs_alt.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    Log.i("telnotor_debug", "Imgs_alt JSONException :  " + e);
                    e.printStackTrace();
                }
                initImgView();

                title.setText(myResult.getString("Title"));
                price.setText(" " + mDecimalFormat.format(
                        Double.valueOf(myResult.getString("Price"))));
                price_string = "" + Math.round(Float.parseFloat(myResult.getString("Price")));
                if (myResult.has("TaxinPrice")) {
                    TaxinPrice_string = " " + Math.round(
                            Float.parseFloat(myResult.getString("TaxinPrice")));
                } else {
                    TaxinPrice_string = "";
                }
                if (myResult.has("ShoppingItemCode")) {
                    shoppingItemCode_string = myResult.getString("ShoppingItemCode");
                } else {
                    shoppingItemCode_string = "";
                }
                tw_price.setText(" " + mDecimalFormat.format(
                        Double.valueOf(myResult.getString("PriceTw"))));
                if (myResult.has("Bidorbuy")) {
                    buy.setText(" " + mDecimalFormat.format(
                            Double.valueOf(myResult.getString("Bidorbuy"))));
                } else {
                    buy.setText(" " + getString(R.string.hyphen) + " ");
                    relativeLayout6.setVisibility(View.GONE);
                }
                if (myResult.getString("BidorbuyTw").equals("-1")) {
                    tw_buy.setText(" " + getString(R.string.hyphen) + " ");
                } else {
                    tw_buy.setText(" " + mDecimalFormat.format(
                            Double.valueOf(myResult.getString("BidorbuyTw"))));
                }
                if (myResult.has("Bids")) {
                    bid.setText(" " + myResult.getString("Bids"));
                    bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            Intent intent = new Intent(ItemPageActivity.this,
                                    ItemWebviewActivity.class);
                            intent.putExtra("url", BaseConfig.getDomain()
                                    + "/yahoojp/auctions/bid_history.php?aID=" + item_id);
                            startActivity(intent);
                        }
                    });
                }

                if (myResult.has("IsAdult")) {
                    if (myResult.getString("IsAdult").equals("true")) {
                        isAdult = "1";
                    } else {
                        isAdult = "0";
                    }
                }
                if (myResult.has("AnsweredQAndANum")) {
                    AnsweredQAndANum = myResult.getString("AnsweredQAndANum");
                }


                if (myResult.has("GoogleTarnUrl")) {
                    GoogleTarnUrl = myResult.getString("GoogleTarnUrl");

                }
                if (myResult.has("EndTime")) {
                    EndTime = myResult.getString("EndTime");

                }
                if (myResult.has("EndTime2")) {
                    EndTime2 = myResult.getString("EndTime2");

                }
                if (myResult.has("IsOffer")) {
                    if (myResult.getString("IsOffer").equals("true")) {
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_offer_enabled.setVisibility(View.VISIBLE);
                    }
                }
                if (myResult.has("ConditionString")) {
                    condition.setText(myResult.getString("ConditionString"));
                }

                final String total_millis = myResult.getString("TimeLeftCnt");
                try {
                    if (!total_millis.contains("-")) {
                        long MILLIS_TOTAL = Long.parseLong(total_millis) * 1000;
                        cdt = new CountDownTimer(MILLIS_TOTAL, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                                millisUntilFinished = millisUntilFinished - TimeUnit.DAYS.toMillis(
                                        days);
                                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                millisUntilFinished =
                                        millisUntilFinished - TimeUnit.HOURS.toMillis(hours);
                                long minutes =
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                millisUntilFinished =
                                        millisUntilFinished - TimeUnit.MINUTES.toMillis(minutes);
                                long second =
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                                to_end.setText(
                                        " " + days + getString(R.string.item_day) + "+" + hours + ":"
                                                + minutes + ":" + second);

                                // Near the end, reload the whole page after 30 ticks
                                if (Integer.valueOf(total_millis) <= 300) {
                                    CountDown30++;
                                    if (CountDown30 >= 30) {
                                        clearData();
                                        initData();
                                        getDataInfo();
                                        getLikeInfo();
                                        getSellerInfo();
                                        setHistoryRecyclerView();
                                        nestedScrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                nestedScrollView.scrollTo(0, relativeLayout.getTop());
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                to_end.setText(getString(R.string.item_has_end));
                                clearData();
                                initData();
                                getDataInfo();
                                getLikeInfo();
                                getSellerInfo();
                                setHistoryRecyclerView();
                                nestedScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.scrollTo(0, relativeLayout.getTop());
                                    }
                                });
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "CountDownTimer Exception : " + e);
                }
                if (myResult.has("TaxRate")) {
                    Log.i("telnotor_debug", "TaxRate :  " + myResult.getString("TaxRate"));
                    if (myResult.getString("TaxRate").equals("0")) {
                        if (myResult.has("IsStore")) {
                            if (myResult.getString("IsStore").equals("1")) {
                                taxrate.setText(getString(R.string.item_tax_other));
                                taxrate_tv2.setVisibility(View.GONE);
                            } else {
                                try {
                                    String Seller = myResult.getString("Seller");
                                    JSONObject myResult1 = new JSONObject(Seller);
                                    String Rating = myResult1.getString("Rating");
                                    JSONObject myResult2 = new JSONObject(Rating);
                                    if (myResult2.getString("IsSuspended").equals("true")
                                            || myResult2.getString("IsDeleted").equals("true")) {
                                        taxrate.setText("賣家帳號已停止或刪除，請進入原始頁面查看");
                                        taxrate_tv2.setVisibility(View.GONE);
                                    } else {
                                        taxrate.setText(getString(R.string.item_tax_no));
                                        taxrate_tv2.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            taxrate.setText(getString(R.string.item_tax_no));
                            taxrate_tv2.setVisibility(View.GONE);
                        }
                    } else {
                        if (myResult.getString("TaxRate").isEmpty()) {
                            taxrate.setText(getString(R.string.item_tax_other));
                             taxrate_tv2.setVisibility(View.GONE);
                        } else {
                            float tax = Float.valueOf(myResult.getString("TaxinPrice")) - Float.valueOf(myResult.getString("Price"));
                            if (myResult.has("TaxAmount")) {
                                taxrate.setText(
                                        myResult.getString("TaxAmount") + getString(R.string.item_taxrate2));
                            } else {
                                taxrate.setText(tax + getString(R.string.item_taxrate2));
                            }
                            taxrate_tv2.setVisibility(View.GONE);
                        }

                    }
                }
                location.setText(" " + myResult.getString("Location"));
                location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        Intent intent = new Intent(ItemPageActivity.this,
                                ItemWebviewActivity.class);
                        intent.putExtra("url", BaseConfig.getDomain()
                                + "/yahoojp/auctions/jp_map.php?name=" + location.getText());
                        startActivity(intent);
                    }
                });
                if (myResult.has("ChargeForShippingMsg")) {
                    if (myResult.getString("ChargeForShippingMsg").length() == 22) {
                        jp_fee.setText(" " + getString(R.string.item_shipping_fee));
                    } else {
                        if (myResult.getString("ChargeForShippingMsg").contains("樂淘獨家")) {

                            action_seller.setVisibility(View.VISIBLE);
                            action_seller.setText(myResult.getString("ChargeForShippingMsg"));
                            jp_fee.setText(" " + myResult.getString("ChargeForShippingMsg"));
                            jp_fee.setTextColor(getResources().getColor(R.color.white));
                            jp_fee.setBackgroundColor(getResources().getColor(R.color.event_color11));
                        } else {
                            jp_fee.setText(" " + myResult.getString("ChargeForShippingMsg"));
                        }


                    }
                }
                quantity.setText(" " + myResult.getString("Quantity"));
                initprice.setText(" " + Math.round(Float.parseFloat(myResult.getString("Initprice")))
                        + getString(R.string.category_nt_dollar_jp));
                start.setText(" " + myResult.getString("StartTime1"));
                end.setText(" " + myResult.getString("EndTime1"));
                auction_id.setText(" " + myResult.getString("AuctionID"));

                if (myResult.has("IsAutomaticExtension")) {
                    if (myResult.getString("IsAutomaticExtension").equals(
                            getString(R.string.item_true_json))) {
                        auto_extension.setText(" " + getString(R.string.item_true));
                    } else {
                        auto_extension.setText(" " + getString(R.string.item_false));
                        relativeLayout6_2.setVisibility(View.VISIBLE);
                        btn_no_auto_extension.setVisibility(View.VISIBLE);
                    }
                }
                if (myResult.has("IsEarlyClosing")) {
                    if (myResult.getString("IsEarlyClosing").equals(
                            getString(R.string.item_true_json))) {
                        early_closing.setText(" " + getString(R.string.item_true));
                    } else {
                        early_closing.setText(" " + getString(R.string.item_false));
                    }
                }

                if (myResult.has("Description")) {
                    Description = myResult.getString("Description");

                }

                if (myResult.has("IsShoppingCartEnabled")) {
                    try {
                        if (myResult.has("Bidorbuy")) {
                            has_Bidorbuy = true;
                        }

                        if (myResult.getString("IsShoppingCartEnabled").equals("true")
                                && has_Bidorbuy) {
                            IsShoppingCartEnabled = true;
                            layout_bid_tv.setText(getString(R.string.item_ishopping_cart));
                            relativeLayout5.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "IsShoppingCartEnabled Exception : " + e);
                    }
                }
                isMyBookmarkSeller = Boolean.valueOf(myResult.getString("isMyBookmarkSeller"));
                if (isMyBookmarkSeller) {
                    btn_collect.setBackgroundResource(R.drawable.textview_border18);
                    btn_collect.setText("已收藏此賣家");
                    btn_collect.setTextColor(getResources().getColor(R.color.q_gray2));
                } else {
                    btn_collect.setBackgroundResource(R.drawable.textview_border17);
                    btn_collect.setText(R.string.item_collect);
                    btn_collect.setTextColor(getResources().getColor(R.color.white));
                }
                isMyBlacklistSeller = Boolean.valueOf(myResult.getString("isMyBlacklistSeller"));
                if (isMyBlacklistSeller) {
                    btn_block.setBackgroundResource(R.drawable.textview_border18);
                    btn_block.setText("已加入黑名單");
                    btn_block.setTextColor(getResources().getColor(R.color.q_gray2));
                    blacklistSeller_layout.setVisibility(View.VISIBLE);
                    layout_bid_tv.setText(getString(R.string.item_bid));
                    layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                    layout_bid.setBackgroundResource(R.color.q_gray35);
                    layout_bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                            dialog1.setContentView(R.layout.dialog_exclamation_confirm);
                            dialog1.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog1.show();

                            TextView error_msg = dialog1.findViewById(R.id.error_msg);
                            error_msg.setText("此賣家已被你設為黑名單，請先解除封鎖再出價");

                            TextView sure = dialog1.findViewById(R.id.sure);
                            sure.setText("解除封鎖");
                            RelativeLayout sure_layout = dialog1.findViewById(R.id.sure_layout);
                            sure_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                    dialog1.dismiss();
                                    deleBlackList();
                                }
                            });
                            RelativeLayout close_rv = dialog1.findViewById(R.id.close_rv);
                            close_rv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                    dialog1.dismiss();
                                }
                            });
                        }
                    });
                    try {
                        String myBlackSeller = myResult.getString("myBlackSeller");
                        JSONObject myBlackSeller_obj = new JSONObject(myBlackSeller);
                        block_list_id = myBlackSeller_obj.getString("list_id");
                    } catch (JSONException e) {
                        block_list_id = "";
                    }
                } else {
                    btn_block.setBackgroundResource(R.drawable.textview_border17);
                    btn_block.setText(R.string.item_block2);
                    btn_block.setTextColor(getResources().getColor(R.color.white));
                    blacklistSeller_layout.setVisibility(View.GONE);
                    layout_bid.setBackgroundResource(R.color.red4);
                    block_list_id = "";
                }

                if (myResult.has("AuctionItemUrl")) {
                    AuctionItemUrl = myResult.getString("AuctionItemUrl");
                }

                CategoryID = myResult.getString("CategoryID");

                getLikeInfo();

                bid_currentprice = myResult.getString("Price");
                bid_item_title = myResult.getString("Title");
                bid_item_id = myResult.getString("AuctionID");
                bid_mintobid = myResult.getString("MinToBid");
                if (myResult.has("IsOffer")) {
                    bid_isoffer = myResult.getString("IsOffer");
                }
                bid_quantity = myResult.getString("Quantity");

                if (myResult.has("IsAutomaticExtension")) {
                    bid_isautoext = myResult.getString("IsAutomaticExtension");
                }
                if (myResult.has("Title_encode")) {
                    bid_title_encode = myResult.getString("Title_encode");
                } else {
                    bid_title_encode = "";
                }
                categoryidpath = myResult.getString("CategoryIdPath");
                categorypath = myResult.getString("CategoryPath");
                if (myResult.has("IsStore")) {
                    Log.i("telnotor_debug", "IsStore :  " + myResult.getString("IsStore"));
                    if (myResult.getString("IsStore").equals("1")) {
                        bid_isstore = "1";
                    } else {
                        bid_isstore = "0";
                    }
                } else {
                    bid_isstore = "0";
                }

                if (myResult.has("EndTime")) {
                    bid_endtime = myResult.getString("EndTime");
                } else {
                    bid_endtime = "0";
                }

                if (myResult.has("Bidorbuy")) {
                    bid_bidorbuy = myResult.getString("Bidorbuy");
                    has_Bidorbuy = true;
                } else {
                    bid_bidorbuy = "0";
                }

                if (img_List.size() > 0) {
                    bid_image1 = img_List.get(0);
                }

                setCookieHistory();

                if (myResult.has("Status")) {
                    if (!myResult.getString("Status").equals("open")) {
                        if (myResult.getString("Status").equals("closed")) {
                            layout_bid_tv.setText(getString(R.string.item_closed));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                            layout_bid.setBackgroundResource(R.color.q_gray35);
                            layout_bid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                }
                            });
                            try {
                                item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                                btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                                item_qna_et.setHint(getString(R.string.item_q_hint7));
                                btn_q_send.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "Exception :  " + e);
                            }
                        } else if (myResult.getString("Status").equals("cancelled")) {
                            layout_bid_tv.setText(getString(R.string.item_cancelled));
                            layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                            layout_bid.setBackgroundResource(R.color.q_gray35);
                            layout_bid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View p1) {
                                }
                            });
                            try {
                                item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                                btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                                item_qna_et.setHint(getString(R.string.item_q_hint7));
                                btn_q_send.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "Exception :  " + e);
                            }
                        }
                    }
                } else {
                    layout_bid_tv.setText(getString(R.string.item_closed));
                    layout_bid_tv.setTextColor(getResources().getColor(R.color.white));
                    layout_bid.setBackgroundResource(R.color.q_gray35);
                    layout_bid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                        }
                    });
                    try {
                        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
                        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
                        item_qna_et.setHint(getString(R.string.item_q_hint7));
                        btn_q_send.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "Exception :  " + e);
                    }
                }

                if (myResult.has("Bca")) {
                    String Bca = myResult.getString("Bca");
                    if (!Bca.equals("false")) {
                        JSONObject myBca = new JSONObject(Bca);
                        if (myBca.has("Watchlist")) {
                            String Watchlist = (myBca.getString("Watchlist"));
                            JSONObject myWatchlist = new JSONObject(Watchlist);
                            if (myWatchlist.has("bca_id")) {
                                if (myWatchlist.getString("bca_id").equals("null")) {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart);
                                    is_track = false;
                                } else {
                                    imv_track.setBackgroundResource(R.drawable.svg_heart_full_red);
                                    is_track = true;
                                }
                            }
                            if (myWatchlist.has("source")) {
                                Bca_Watchlist_source = (myWatchlist.getString("source"));
                            }
                            if (myWatchlist.has("Memo")) {
                                if (!myWatchlist.getString("Memo").equals("null")) {
                                    Bca_Watchlist_Memo = (myWatchlist.getString("Memo"));
                                }
                            }
                        }
                        if (myBca.has("Won")) {
                            String Won = myBca.getString("Won");
                            JSONObject myWon = new JSONObject(Won);
                            if (myWon.has("Msg")) {
                                relativeLayout6_1.setVisibility(View.VISIBLE);
                                my_status.setText(myWon.getString("Msg"));
                                btn_cancel_bid.setVisibility(View.INVISIBLE);
                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                my_status.setLayoutParams(layoutParams);
                            }
                        }
                        if (myBca.has("Active")) {
                            Unallowed = false;
                            String Active = myBca.getString("Active");
                            JSONObject myActive = new JSONObject(Active);

                            if (myActive.has("Msg")) {
                                if (myActive.getString("Msg").equals(getString(R.string.item_my_status1))) {
                                    relativeLayout6_1.setVisibility(View.VISIBLE);
                                    my_status.setText(myActive.getString("Msg"));
                                    btn_cancel_bid.setVisibility(View.INVISIBLE);
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) my_status.getLayoutParams();
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    my_status.setLayoutParams(layoutParams);
                                } else {
                                    if (myActive.getString("Msg").equals(getString(R.string.item_my_status2))) {
                                        relativeLayout6_1.setVisibility(View.VISIBLE);
                                        my_status.setText(
                                                myActive.getString("Msg") + getString(R.string.item_my_status_hint1) + myActive.getString(
                                                        "MaxBid") + getString(R.string.item_my_status_hint2));
                                        btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View p1) {
                                                final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                                                dialog1.setContentView(R.layout.bid_cancel_dialog);
                                                dialog1.getWindow().setBackgroundDrawable(
                                                        new ColorDrawable(Color.TRANSPARENT));
                                                dialog1.show();
                                                RelativeLayout back_layout =
                                                        dialog1.findViewById(R.id.back_layout);
                                                back_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                RelativeLayout cancel_layout =
                                                        dialog1.findViewById(R.id.cancel_layout);
                                                cancel_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                                setCancelBidData(item_id);
                                                            }
                                                        });
                                            }
                                        });
                                    } else if (myActive.getString("Msg").equals(getString(R.string.item_my_status3))) {
                                        relativeLayout6_1.setVisibility(View.VISIBLE);
                                        my_status.setText(myActive.getString("Msg"));
                                        btn_cancel_bid.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View p1) {
                                                final Dialog dialog1 = new Dialog(ItemPageActivity.this);
                                                dialog1.setContentView(R.layout.bid_cancel_dialog);
                                                dialog1.getWindow().setBackgroundDrawable(
                                                        new ColorDrawable(Color.TRANSPARENT));
                                                dialog1.show();
                                                RelativeLayout back_layout =
                                                        dialog1.findViewById(R.id.back_layout);
                                                back_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                RelativeLayout cancel_layout =
                                                        dialog1.findViewById(R.id.cancel_layout);
                                                cancel_layout.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View p1) {
                                                                dialog1.dismiss();
                                                                setCancelBidData(item_id);
                                                            }
                                                        });
                                            }
                                        });
                                    }

                                }
                            }
                        } else {
                            Unallowed = true;
                        }
                        try {
                            if (myBca.has("Compare")) {
                                String Compare = (myBca.getString("Compare"));
                                JSONObject myCompare = new JSONObject(Compare);
                                if (myCompare.has("sn")) {
                                    if (myCompare.getString("sn").equals("null")) {
                                        imv_compare.setBackgroundResource(R.drawable.svg_clone);
                                        is_compare = false;
                                    } else {
                                        imv_compare.setBackgroundResource(R.drawable.svg_clone_full_red);
                                        is_compare = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "Compare Exception : " + e);
                        }
                    }
                }
                if (myResult.has("ItemStatus")) {
                    String ItemStatus = myResult.getString("ItemStatus");
                    JSONObject myItemStatus = new JSONObject(ItemStatus);
                    item_condition = myItemStatus.getString("Condition");
                    if (myItemStatus.getString("Condition").contains(
                            getString(R.string.item_used_json))) {
                        item_new.setText(" " + getString(R.string.item_used));
                    } else {
                        item_new.setText(" " + getString(R.string.item_new));
                    }
                }
                String AucUserId, DisplayName, StoreName;
                String Seller = myResult.getString("Seller");
                JSONObject myResult1 = new JSONObject(Seller);
                if (myResult1.has("AucUserId")) {
                    AucUserId = myResult1.getString("AucUserId");
                    bid_seller_id = AucUserId;
                } else {
                    AucUserId = "";
                }
                if (myResult1.has("DisplayName")) {
                    DisplayName = myResult1.getString("DisplayName");
                } else {
                    DisplayName = "";
                }
                if (myResult1.has("StoreName")) {
                    StoreName = myResult1.getString("StoreName");
                } else {
                    StoreName = "";
                }
                if (!StoreName.equals("[]") && StoreName.length() > 0) {
                    seller.setText(" " + StoreName);
                } else {
                    if (DisplayName.length() > 0) {
                        seller.setText(" " + DisplayName);
                    } else {
                        seller.setText(" " + AucUserId);
                    }
                }
                if (myResult1.has("AucUserId")) {
                    SellerId = myResult1.getString("AucUserId");

                }
                if (myResult1.has("ShoppingSellerId")) {
                    shipment_SellerId = myResult1.getString("ShoppingSellerId");
                }
                if (myResult1.has("encodeId")) {
                    encodeId = myResult1.getString("encodeId");
                }
                getSellerInfo();
                String Rating = myResult1.getString("Rating");
                JSONObject myResult2 = new JSONObject(Rating);
                rating.setText(" " + Float.valueOf(myResult2.getString("Rate"))
                        + getString(R.string.item_percentage));
                final String finalAucUserId = AucUserId;
                rating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        Intent intent = new Intent(ItemPageActivity.this,
                                ItemWebviewActivity.class);
                        intent.putExtra("url", "https://auctions.yahoo.co.jp/jp/show/rating?auc_user_id="
                                + finalAucUserId);
                        startActivity(intent);
                    }
                });
                if (obj.has("shipmentToken")) {
                    shipmentToken = obj.getString("shipmentToken");
                }
                if (myResult.has("ShippingList")) {
                    String ShippingList = myResult.getString("ShippingList");
                    JSONArray myShippingList = new JSONArray(ShippingList);
                    String all = "";
                    for (int i = 0; i < myShippingList.length(); i++) {
                        if (myShippingList.getJSONObject(i).getString("Name").length() > 0) {
                            if (i > 0) {
                                all += ("\n");
                            }
                            all += myShippingList.getJSONObject(i).getString("Name");
                        }
                        if (!myShippingList.getJSONObject(i).getString("SinglePrice").equals("0")) {
                            all += " " + myShippingList.getJSONObject(i).getString("SinglePrice")
                                    + getString(R.string.category_nt_dollar_jp);
                            try {
                                if (Integer.valueOf(myShippingList.getJSONObject(i).getString("SinglePrice")
                                ) >= 5000 && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                            }
                        }
                        String ShipArrangeList = myShippingList.getJSONObject(i).getString(
                                "LongDistanceShipping");
                        JSONArray myShipArrangeList = new JSONArray(ShipArrangeList);
                        for (int j = 0; j < myShipArrangeList.length(); j++) {
                            if (!myShipArrangeList.getJSONObject(j).getString("Price").equals("0")) {
                                all += ("\n") + myShipArrangeList.getJSONObject(j).getString("Name")
                                        + " " + myShipArrangeList.getJSONObject(j).getString(
                                        "Price") + getString(R.string.category_nt_dollar_jp);
                            }
                        }

                    }
                    send.setText(all);
                }
                if (myResult.has("Shipping")) {
                    String Shipping_str = myResult.getString("Shipping");
                    JSONObject myShipping = new JSONObject(Shipping_str);
                    if (myShipping.has("Method")) {
                        try {
                            String Method = myShipping.getString("Method");
                            JSONObject myMethod = new JSONObject(Method);
                            if (!myMethod.getString("SinglePrice").equals("0")) {
                                if ((Integer.valueOf(myMethod.getString("SinglePrice"))
                                ) >= 5000 && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            }
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                        }
                    }
                    getShipmentInfo("getItemShipments");
                } else {
                    if (myResult.has("ShoppingItem")) {
                        String ShoppingItem = myResult.getString("ShoppingItem");
                        JSONObject myShoppingItem = new JSONObject(ShoppingItem);
                        if (myShoppingItem.has("PostageSetId")) {
                            shipment_PostageSetId = myShoppingItem.getString("PostageSetId");
                        }
                        if (myShoppingItem.has("ItemWeight")) {
                            shipment_ItemWeight = myShoppingItem.getString("ItemWeight");
                        }
                        getShipmentInfo("getShoppingInfoShipments");
                    } else {
                        getShipmentInfo("getCommonShipments");
                    }
                }
                if (myResult.has("ItemReturnable")) {
                    String ItemReturnable = myResult.getString("ItemReturnable");
                    JSONObject myItemReturnable = new JSONObject(ItemReturnable);
                    if (myItemReturnable.has("Allowed")) {
                        if (myItemReturnable.getString("Allowed").equals(
                                getString(R.string.item_true_json))) {
                            allowed.setText(" " + getString(R.string.item_true));
                        } else {
                            allowed.setText(" " + getString(R.string.item_false));
                        }
                    } else {
                        allowed.setText(getString(R.string.hyphen));
                    }
                }
                try {
                    String HighestBidders = "";
                    if (myResult.has("HighestBidders")) {
                        HighestBidders = myResult.getString("HighestBidders");
                    } else {
                        HighestBidders = "";
                    }
                    JSONObject myHighestBidders = new JSONObject(HighestBidders);
                    String Bidding_attributes = myHighestBidders.getString("@attributes");
                    JSONObject myBidding_attributes = new JSONObject(Bidding_attributes);
                    String totalHighestBidders = myBidding_attributes.getString(
                            "totalHighestBidders");
                    Iterator<String> HighestBiddersKeys = myHighestBidders.keys();
                    while (HighestBiddersKeys.hasNext()) {
                        String nextType = HighestBiddersKeys.next();
                        if (nextType.equals("Bidder")) {
                            // Several top bidders come as an array, a single one as an object
                            if ((Integer.valueOf(totalHighestBidders)) > 1) {
                                String Bidder = myHighestBidders.getString(nextType);
                                JSONArray myBidder = new JSONArray(Bidder);
                                bidder.setText(" " + myBidder.getJSONObject(0).getString("Id"));
                            } else {
                                String Bidder = myHighestBidders.getString(nextType);
                                JSONObject myBidder = new JSONObject(Bidder);
                                bidder.setText(" " + myBidder.getString("Id"));
                            }

                        }
                    }
                } catch (Exception e) {
                }
                String Warning = myResult.getString("Warning");
                JSONObject myWarning = new JSONObject(Warning);
                String H1 = myWarning.getString("H1");
                JSONObject myH1 = new JSONObject(H1);
                String H1_String = myH1.getString("String");
                if (myH1.has("Forbidden")) {
                    if (myH1.getString("Forbidden").equals("true")) {
                        Forbidden = true;
                        Forbidden_String = (myH1.getString("String"));
                    } else if (myH1.getString("Forbidden").equals("false")) {
                        Forbidden = false;
                        Forbidden_String = "";
                    }
                    Log.i("telnotor_debug", "Forbidden :  " + Forbidden);
                }
                try {
                    if (myH1.has("Confirm")) {
                        if (myH1.getString("Confirm").equals("true")) {
                            Confirm = true;
                            Confirm_String = (myH1.getString("String"));
                        } else {
                            Confirm = false;
                        }
                        Log.i("telnotor_debug", "Confirm :  " + Confirm);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Confirm Exception : " + e);
                }


                String H2 = myWarning.getString("H2");
                JSONObject myH2 = new JSONObject(H2);
                contactHour = myH2.getString("contactHour");
                String ItemNote = (myH2.getString("ItemNote"));
                ItemNote = ItemNote.replace(",", "\n");
                ItemNote = ItemNote.replace("[", "");
                ItemNote = ItemNote.replace("\"", "");
                ItemNote = ItemNote.replace("]", "");
                if (!myH2.getString("LocationAlarmMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("LocationAlarmMsg"));
                }
                if (!myH2.getString("LocationOverseasMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("LocationOverseasMsg"));
                }
                if (!myH2.getString("bundleNGMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("bundleNGMsg"));
                }
                if (!myH2.getString("SellerRatingAlarmMsg").equals("null")) {
                    ItemNote += ("\n" + myH2.getString("SellerRatingAlarmMsg"));
                }
                warning.setText(Html.fromHtml(H1_String + ("\n") + ItemNote));
                warning.setMovementMethod(LinkMovementMethod.getInstance());

                bid_seller_rating = myResult2.getString("Rate");
                bid_seller_rating_p = myResult2.getString("TotalGoodRating");
                bid_seller_rating_n = myResult2.getString("TotalBadRating");
                try {
                    evaluation_good_tv.setText(getString(R.string.item_evaluation1) + mDecimalFormat.format(
                            Double.valueOf(myResult2.getString("TotalGoodRating")))
                            + getString(R.string.item_qna2));
                    evaluation_bad_tv.setText(getString(R.string.item_evaluation2) + mDecimalFormat.format(
                            Double.valueOf(myResult2.getString("TotalBadRating")))
                            + getString(R.string.item_qna2));
                } catch (Exception e) {
                    Log.i("telnotor_debug", "evaluation_tv Exception " + e);
                }

                if (obj.has("top_banner")) {
                    String top_banner_str = obj.getString("top_banner");
                    JSONObject top_banner_obj = new JSONObject(top_banner_str);
                    if (top_banner_obj.has("img")) {
                        linearLayout0.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this).load(top_banner_obj.getString("img"))
                                    .error(R.drawable.icon_oops).fitCenter().into(top_image);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }
                    if (top_banner_obj.has("event_page")) {
                        final String event_page = top_banner_obj.getString("event_page");
                        if (event_page.length() > 0) {
                            linearLayout0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                if (obj.has("sub_banner")) {
                    String sub_banner_str = obj.getString("sub_banner");
                    JSONObject sub_banner_obj = new JSONObject(sub_banner_str);
                    if (sub_banner_obj.has("img")) {
                        if (sub_banner_obj.getString("img").length() > 0) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            try {
                                if (!sub_banner_obj.getString("img").equals("null")) {
                                    Glide.with(this).load(sub_banner_obj.getString("img"))
                                            .error(R.drawable.icon_oops).fitCenter().into(sub_image);
                                }
                            } catch (Exception e) {
                                Log.i("telnotor_debug", "sub_banner Exception " + e);
                            }
                        }
                    }
                    if (sub_banner_obj.has("event_url")) {
                        final String event_url = sub_banner_obj.getString("event_url");
                        if (event_url.length() > 0) {
                            linearLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_url);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                if (obj.has("get_reward_ticket_event")) {
                    String get_reward_ticket_event_str = obj.getString("get_reward_ticket_event");
                    JSONObject get_reward_ticket_event_obj = new JSONObject(
                            get_reward_ticket_event_str);
                    // The floating banner is shown at most once per day
                    if (float_show) {
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "TELNOTOR", Context.MODE_PRIVATE);
                        String DATE = sharedPreferences.getString("DATE", "");
                        if (!DATE.equals(BaseConfig.getDate())) {
                            banner_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    float_close_imv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            banner_layout.setVisibility(View.GONE);
                            float_show = false;
                            SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR",
                                    Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("DATE", BaseConfig.getDate()).apply();
                        }
                    });
                    if (get_reward_ticket_event_obj.has("event_img")) {
                        try {
                            Glide.with(this).load(get_reward_ticket_event_obj.getString(
                                    "event_img")).error(R.drawable.icon_oops).fitCenter().into(
                                    float_banner_imv);
                        } catch (Exception e) {
                            Log.i("telnotor_debug", "top_banner Exception " + e);
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_url")) {
                        final String event_page = get_reward_ticket_event_obj.getString(
                                "event_url");
                        if (event_page.length() > 0) {
                            float_banner_imv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ItemPageActivity.this,
                                            ItemWebviewNoClickActivity.class);
                                    intent.putExtra("url", event_page);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_reward")) {
                        String event_reward = get_reward_ticket_event_obj.getString("event_reward");
                        if (event_reward.length() > 0) {
                            float_banner_tv.setText(event_reward + getString(
                                    R.string.category_nt_dollar));
                        } else {
                            float_banner_tv.setVisibility(View.GONE);
                        }
                    }
                    if (get_reward_ticket_event_obj.has("event_expired")) {
                        String event_expired = "優惠至\n" + get_reward_ticket_event_obj.getString(
                                "event_expired") + "止";
                        if (get_reward_ticket_event_obj.getString("event_expired").length() > 0) {
                            float_banner_date_tv.setText(event_expired);
                        } else {
                            float_banner_date_tv.setVisibility(View.GONE);
                        }
                    }
                }

                if (myResult.has("Category")) {
                    try {
                        String Category = myResult.getString("Category");
                        JSONObject myCategory = new JSONObject(Category);
                        Iterator<String> CategoryKeys = myCategory.keys();
                        String CategoryNum;
                        while (CategoryKeys.hasNext()) {
                            CategoryNum = CategoryKeys.next();
                            if (!CategoryNum.equals("0")) {
                                category_title_List.add(myCategory.getString(CategoryNum));
                                category_id_List.add(CategoryNum);
                            }
                        }
                    } catch (JSONException e) {
                        Log.i("telnotor_debug", "JSONException :  " + e);
                        e.printStackTrace();
                    }
                    if (category_title_List.size() > 0) {
                        setCategoryRecyclerView();
                    }
                }
                if (obj.has("get_coupon_ticket")) {
                    try {
                        String get_coupon_ticket_str = obj.getString("get_coupon_ticket");
                        JSONObject get_coupon_ticket_obj = new JSONObject(get_coupon_ticket_str);
                        if (get_coupon_ticket_obj.has("check")) {
                            if (get_coupon_ticket_obj.getString("check").equals("1")) {
                                relativeLayout_coupon.setVisibility(View.VISIBLE);
                                coupon_count.setText(get_coupon_ticket_obj.getString("num"));
                                coupon_link.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", BaseConfig.getDomain()
                                                + "/events/tw/20200603_DailyCheckIn/index.php");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        relativeLayout_coupon.setVisibility(View.GONE);
                        Log.i("telnotor_debug", "get_coupon_ticket Exception :  " + e);
                        e.printStackTrace();
                    }
                }
                if (myResult.has("stakeholder")) {
                    try {
                        String stakeholder = myResult.getString("stakeholder");
                        JSONObject stakeholder_json = new JSONObject(stakeholder);
                        String discount_tag = stakeholder_json.getString("discount_tag");
                        JSONArray discount_tag_json = new JSONArray(discount_tag);
                        linearLayout4_event.removeAllViews();
                        linearLayout4_event2.removeAllViews();
                        linearLayout4_event.setVisibility(View.VISIBLE);
                        final ImageView imageView = new ImageView(this);
                        float density = getResources().getDisplayMetrics().density;
                        float logo_height = density * 18;
                        LinearLayout.LayoutParams imageView_params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, (int) logo_height);
                        imageView.setLayoutParams(imageView_params);
                        linearLayout4_event.addView(imageView);
                        Glide.with(this).load(
                                "https://images.example/yahoojp/index/exclusive_cooperation/tag_exclusive_s.png")
                                .fitCenter().into(imageView);

                        final TextView textView = new TextView(this);
                        LinearLayout.LayoutParams lineraLayout_params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lineraLayout_params.setMargins(10, 0, 0, 0);
                        textView.setLayoutParams(lineraLayout_params);
                        textView.setText("滿額回饋200日幣");
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundColor(getResources().getColor(R.color.red12));
                        textView.setPadding(5, 0, 5, 0);
                        textView.setTextSize(12);
                        linearLayout4_event.addView(textView);

                        // The first two tags go on the first row, the rest on the second
                        for (int c = 0; c < discount_tag_json.length(); c++) {
                            if (c > 1) {
                                final TextView textView1 = new TextView(this);
                                LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lineraLayout_params1.setMargins(0, 0, 10, 0);
                                textView1.setLayoutParams(lineraLayout_params1);
                                textView1.setText(discount_tag_json.getString(c));
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackgroundColor(getResources().getColor(
                                        R.color.event_color11));
                                textView1.setPadding(10, 0, 10, 0);
                                textView1.setTextSize(12);
                                linearLayout4_event2.addView(textView1);
                                linearLayout4_event2.setVisibility(View.VISIBLE);
                            } else {
                                final TextView textView1 = new TextView(this);
                                LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lineraLayout_params1.setMargins(10, 0, 0, 0);
                                textView1.setLayoutParams(lineraLayout_params1);
                                textView1.setText(discount_tag_json.getString(c));
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                textView1.setBackgroundColor(getResources().getColor(
                                        R.color.event_color11));
                                textView1.setPadding(10, 0, 10, 0);
                                textView1.setTextSize(12);
                                linearLayout4_event.addView(textView1);
                            }

                        }
                        if (myResult.has("SellerAlert")) {
                            String SellerAlert = myResult.getString("SellerAlert");
                            final TextView textView1 = new TextView(this);
                            LinearLayout.LayoutParams lineraLayout_params1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lineraLayout_params1.setMargins(10, 0, 0, 0);
                            textView1.setLayoutParams(lineraLayout_params1);
                            textView1.setText(SellerAlert);
                            textView1.setTextColor(getResources().getColor(R.color.red));
                            textView1.setTextSize(12);
                            linearLayout4_event.addView(textView1);
                        }
                    } catch (Exception e) {
                        Log.i("telnotor_debug", "stakeholder JSONException :  " + e);
                        e.printStackTrace();
                    }
                }
                if (obj.has("fishing_coupon_tag")) {
                    try {
                        String fishing_coupon_tag = obj.getString("fishing_coupon_tag");
                        JSONObject fishing_coupon_tag_json = new JSONObject(fishing_coupon_tag);

                        linearLayout5_event.removeAllViews();
                        linearLayout5_event.setVisibility(View.VISIBLE);
                        final TextView textView = new TextView(this);
                        LinearLayout.LayoutParams lineraLayout_params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lineraLayout_params2.setMargins(0, 0, 0, 0);
                        textView.setLayoutParams(lineraLayout_params2);
                        textView.setText(fishing_coupon_tag_json.getString("tagTitle"));
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setBackgroundColor(getResources().getColor(R.color.red2));
                        textView.setPadding(10, 0, 10, 0);
                        textView.setTextSize(12);
                        final String url = fishing_coupon_tag_json.getString("tagUrl");
                        linearLayout5_event.addView(textView);
                        linearLayout5_event.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View p1) {
                                Intent intent = new Intent(ItemPageActivity.this,
                                        ItemWebviewNoClickActivity.class);
                                intent.putExtra("url", BaseConfig.getDomain() + url);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        linearLayout5_event.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
                if (obj.has("paymentList")) {

                    try {
                        String paymentList = obj.getString("paymentList");
                        JSONObject paymentList_obj = new JSONObject(paymentList);
                        relativeLayout6_hint.setVisibility(View.VISIBLE);
                        if (paymentList_obj.has("account")) {
                            String account = paymentList_obj.getString("account");
                            JSONObject account_obj = new JSONObject(account);
                            if (account_obj.getString("use").equals("true")) {
                                pay_account.setText(account_obj.getString("text"));
                                pay_account.setPaintFlags(pay_account.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_account.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(ItemPageActivity.this,
                                                    AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("zero_card")) {
                            String zero_card = paymentList_obj.getString("zero_card");
                            JSONObject zero_card_obj = new JSONObject(zero_card);
                            if (zero_card_obj.getString("use").equals("true")) {
                                pay_zero_card.setText(zero_card_obj.getString("text"));
                                pay_zero_card.setPaintFlags(pay_zero_card.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                if (zero_card_obj.getString("link").startsWith("http")) {
                                    zingala_url = zero_card_obj.getString("link");
                                } else {
                                    zingala_url = BaseConfig.getDomain()
                                            + zero_card_obj.getString("link");
                                }
                                final String tag_url = zingala_url;
                                pay_zero_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", tag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("ecTransport")) {
                            String ecTransport = paymentList_obj.getString("ecTransport");
                            JSONObject ecTransport_obj = new JSONObject(ecTransport);
                            if (ecTransport_obj.getString("use").equals("true")) {
                                pay_ecTransport.setText(ecTransport_obj.getString("text"));
                                pay_ecTransport.setPaintFlags(pay_ecTransport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                pay_ecTransport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkLogin()) {
                                            Intent intent = new Intent(ItemPageActivity.this,
                                                    AccountNewBankActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        if (paymentList_obj.has("aftee")) {
                            String aftee = paymentList_obj.getString("aftee");
                            JSONObject aftee_obj = new JSONObject(aftee);
                            if (aftee_obj.getString("use").equals("true")) {
                                pay_aftee.setText(aftee_obj.getString("text"));
                                pay_aftee.setPaintFlags(pay_aftee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                String tag_url = "";
                                if (aftee_obj.getString("link").startsWith("http")) {
                                    tag_url = aftee_obj.getString("link");
                                } else {
                                    tag_url = BaseConfig.getDomain()
                                            + aftee_obj.getString("link");
                                }
                                final String finalTag_url = tag_url;
                                pay_aftee.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ItemPageActivity.this,
                                                ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", finalTag_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (myResult.has("discount_alert")) {
                        if (myResult.getString("discount_alert").length() > 0) {
                            relativeLayout6_3.setVisibility(View.VISIBLE);
                            discount_alert_hint.setVisibility(View.VISIBLE);
                            discount_alert_hint.setText(myResult.getString("discount_alert"));
                        }
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "discount_alert Exception " + e);
                }
                initFunctionTab();
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    final Dialog dialog = new Dialog(ItemPageActivity.this);
                    dialog.setContentView(R.layout.bid_preview_dialog_last);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView bid_alert3 = dialog.findViewById(R.id.bid_alert3);
                    if (obj.has("error_msg")) {
                        bid_alert3.setText(obj.getString("error_msg"));
                    } else {
                        bid_alert3.setText(getString(R.string.item_no_item));
                    }
                    TextView bid_alert4 = dialog.findViewById(R.id.bid_alert4);
                    bid_alert4.setVisibility(View.GONE);
                    ImageView if_tick = dialog.findViewById(R.id.if_tick);
                    if_tick.setVisibility(View.GONE);
                    RelativeLayout know_layout = dialog.findViewById(R.id.know_layout);
                    know_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            ShipmentActivity.reload_arr = true;
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {

                }
            }
            if (obj.has("unableToAbandon")) {
                try {
                    String Result = obj.getString("Result");
                    JSONObject myResult = new JSONObject(Result);
                    if (obj.getString("unableToAbandon").equals("true") && myResult.getString(
                            "Status").equals("open") && !isMyBlacklistSeller) {
                        unableToAbandon = true;
                        frameLayout2.setVisibility(View.VISIBLE);
                        layout_bid_tv.setText(getString(R.string.hint_update2));
                        layout_bid_tv.setTypeface(Typeface.DEFAULT_BOLD);
                        layout_bid.setBackgroundResource(R.color.red4);
                        final Resources resources = getResources();
                        int marginBottom = 0, marginTop = 0, marginSides = 0;
                        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                resources.getDisplayMetrics());
                        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                95, resources.getDisplayMetrics());
                        marginSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                20, resources.getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, space_line6_1.getId());
                        layoutParams.setMargins(marginSides, marginTop, marginSides, marginBottom);
                        relativeLayout22.setLayoutParams(layoutParams);
                        relativeLayout23.setLayoutParams(layoutParams);
                        relativeLayout24.setLayoutParams(layoutParams);
                    } else {
                        unableToAbandon = false;
                        frameLayout2.setVisibility(View.GONE);
                        final Resources resources = getResources();
                        int marginBottom = 0, marginTop = 0, marginSides = 0;
                        marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                resources.getDisplayMetrics());
                        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                65, resources.getDisplayMetrics());
                        marginSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                20, resources.getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, space_line6_1.getId());
                        layoutParams.setMargins(marginSides, marginTop, marginSides, marginBottom);
                        relativeLayout22.setLayoutParams(layoutParams);
                        relativeLayout23.setLayoutParams(layoutParams);
                        relativeLayout24.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "Exception :  " + e);
                }
            }
            if (obj.has("prevent_token")) {
                prevent_token = obj.getString("prevent_token");
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startActivity(new Intent(this, RepairActivity.class));
        }
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("telnotor_debug", "urlSpan :  " + urlSpan.getURL());
                if (urlSpan.getURL().contains("atm/esunbank/transfer.php")) {
                    Intent intent = new Intent(ItemPageActivity.this,
                            AccountNewBankActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ItemPageActivity.this,
                            ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", urlSpan.getURL());
                    startActivity(intent);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String htmlSpan) {
        Spanned spannedHtml =
                Html.fromHtml(htmlSpan.replaceAll("href=\"", "href=\"" + BaseConfig.getDomain()));
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls =
                clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Wires the tab panels, the purchase notice, the description WebView and the translate button.
     * Runs in source order, so fields read here must already be assigned when they are read.
     */
    private void initFunctionTab(){
        relativeLayout20_1 = findViewById(R.id.relativeLayout20_1);
        relativeLayout20_2 = findViewById(R.id.relativeLayout20_2);
        relativeLayout20_3 = findViewById(R.id.relativeLayout20_3);
        relativeLayout20_4 = findViewById(R.id.relativeLayout20_4);
        purchase_notice = findViewById(R.id.purchase_notice);
        // Without LinkMovementMethod the anchors in the notice render as links but do not respond
        // to taps.
        purchase_notice.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml only styles the tags it understands. The div classes and the HTML comments
        // inside this markup have no visible effect in the TextView.
        purchase_notice.setText(Html.fromHtml("" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "                    代標、代購服務越來越便利，但海外購物有一定的風險與問題，為了降低購物風險，提高購物的安全，請務必閱讀以下資訊：<br><br>" +
                "                    收到商品：盡快確認檢查，商品規格、數量、配件，商品敘述是否符合。<br><br>" +
                "假設不幸遇到問題，提供如何反應相關資訊：<br>" +
                "<a href=\"https://img.shop.example/res/商品缺少提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品缺少提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/商品不符提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品不符提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">商品破損提供資訊範例</a><br>" +
                "<a href=\"https://img.shop.example/res/7-11店取商品破損提供資訊範例.pdf\" target=\"_blank\" style=\"text-decoration:underline;\">7-11店取商品破損提供資訊範例</a><br><br><br>  " +
                "<font color=\"red\">提醒:</font><br>" +
                "                        <ol>" +
                "                            <li>因賣家不願寄送海外，且不清楚商品被寄送海外，所以退換貨產生的國際運費，是需要由會員自行支付，請參考郵局 " +
                "<a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> " +
                "費用查詢，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 <a href=\"https://mydhl.express.dhl/tw/zh/home.html#/getQuoteTab\">DHL</a> 寄送回日本。</li>" +
                "                            <li>請保持商品，外包裝完整性，包含託運單資訊，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，" +
                "或者空運商品抵台超過一周，及經海運商品，皆無法受理處理客訴案件。</li>" +
                "                            <li>若賣家同意退換處理，返品配達確認後，沒有異常或反應錯誤，商品會被退還，僅能協助寄送回台返還，會再產生往返海外當地運費，來回國際運費，及國內宅配費用。</li>" +
                "                            <li>日本與美國寄送返品費用不同，依照實際產生費用為主。</li>" +
                "                     <!--<span class=\"note\">註：酒類商品，因郵局 EMS 無法寄送，僅能使用 <a href=\"https://mydhl.express.dhl/tw/zh/home.html#/getQuoteTab\">DHL</a> 寄送回日本。</span>-->" +
                "                        </ol>" +
                "    </div>" +
                "        <a name=\"arrival_time_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">選擇國際運送</span>" +
                "\t\t<br />" +
                "\t\t<ol>" +
                "\t\t\t<li>空運：抵台通知超過<font color=\"red\">七天以上</font>未確認商品狀況，產生客訴案件，將無法與賣家反應 或 評價處理。</li>" +
                "                        <li>海運：抵台時間超過<font color=\"red\">一個月以上</font>，無法與賣家反應商品疑慮、功能異常、給予評價...等。</li>" +
                "                        <li>海運商品缺少 或 收到錯誤商品，可協助詢問賣家，但若有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。 </li>" +
                "                     <span class=\"note\">註：以上 有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。 </span>" +
                "                     <!--<span class=\"note\">註：海運商品缺少 或 收到錯誤商品，可協助詢問賣家，但若有其他因素(延遲領貨、認知不同、頁面相符...等)，均不接受任何問題及客訴處理。</span>-->" +
                "\t\t</ol>\t" +
                "       </div>" +
                "        <a name=\"often_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">常見問題與膺品處理方式</span>" +
                "\t\t<br />" +
                "\t\t<ol>" +
                "\t\t\t<li>古董、名牌類商品收到發現為膺品，需要舉證正規品(正品)與仿冒品的差異清晰照片。<br>" +
                "若無法提供相關證明(僅限精品名牌)，可協助尋找 日本當地第三方公正機關進行 <a href=\"https://www.shop.example/help/index.php?page=174\">精品鑑定服務</a> 會員需自行負擔鑑定費用 及 海內外宅配和往返國際運費。</li>" +
                "                        <li><font color=\"red\">商品若有日本第三方公正單位證明後，我們會協助反映，但決定權在賣家手上，我們無法保證退貨成功。</font></li>" +
                "                        <li>古董類鐵瓶漏水，需要將漏水的地方拍攝清晰照片。</li>" +
                "\t\t\t<li>商品若是於國際運送或台灣國內運送損壞，需要提供台灣運送的外箱與商品外箱損壞清晰照片。</li>" +
                "\t\t</ol>" +
                "                     <!--<span class=\"note\">註：提供給賣家照片請勿有中文相關資訊，委託貨運公司取貨 或 非本人領貨，提領後無法受理破損遺失案件處理。</span>-->" +
                "                     <span class=\"note\">註：<br>1. 提供給賣家照片請勿有中文相關資訊，委託貨運公司取貨 或 非本人領貨，提領後無法受理破損遺失案件處理。<br>2. 若提供非日本當地開立依據/證明，將無法協助反映。</span>" +
                "\t       </div>" +
                "        <a name=\"sel_issue\"></a>" +
                "               <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t            <span class=\"telnotor-help-main-text-mark2\">現場自取</span>" +
                "\t\t<br />" +
                "\t\t若選擇現場自取服務，請於現場取貨時檢查商品狀態、數量、配件等相關問題，若遇到商品有問題時，請與現場客服人員反映，客服人員會與您確認商品編號，並且將商品拍照並建立客訴案件，同時會透過客服留言給您，將您的問題與希望處理方式一併交由處理人員進行確認並與賣家反應。<br>" +
                "                若當下無法提供相關資訊時(僅限贗品)，請您於取貨後24小時內將照片拍照傳送至service@shop.example 服務信箱中，利於範例網明確與賣家反映。" +
                "                      <span class=\"note\">註：若離開後反映商品損壞、缺件等相關問題，範例網將無法協助處理。</span>" +
                "\t       </div>" +
                "        <a name=\"ica_issue\"></a>" +
                "\t        <div class=\"telnotor-help-main-text-top-title2\">" +
                "\t\t     <span class=\"telnotor-help-main-text-mark2\">黑貓宅配 / 7-11店取 / 大榮貨運</span>" +
                "\t\t<br />" +
                "                若選擇 黑貓宅配 / 7-11店取 / 大榮貨運 宅配服務，收到商品檢查商品後，有任何疑問需要協助處理，請盡快向範例網反映，於<font color=\"red\">2小時內</font>反映，超過時間將不受理，以下提醒事項：" +
                "\t\t<ol>" +
                "                        <li>請勿將收到商品拆封使用，自行送修，且務必保留原始外包裝，利於後續處理相關事宜，避免商品更動過賣家不願處理。</li>" +
                "\t\t\t<li>電話聯繫客服人員，客服人員會留言給您，並且請您提供以下資訊：</li>" +
                "\t\t</ol>" +
                "                您好<br>" +
                "                商品ID:___問題，會先幫您建立客訴案件，但需要請您提供商品問題2-3張清晰的照片，傳送至service@shop.example 服務信箱，並告知我們您想要的處理方式(若未提供，會造成無法處理後續事宜)，完成寄信後於客服留言訊息中告知，我們會盡快幫您與賣家確認，待處理人員處理後，若有相關疑問會再與您聯繫，感謝您的協助。<br>" +
                "                謝謝                <br>" +
                "                <br>" +
                "                重要提醒：<br>" +
                "\t\t<ol>" +
                "                <li>1.提供 (商品編號)</li>" +
                "                <li>2.如果有(納品書)也請拍攝</li>" +
                "                <li>3.外箱圖片(含內、外包裝)</li>" +
                "                <li>4.商品圖片 (由於我們對於商品並非專業，請於圖片外附上說明，以利我們與賣家確認）</li>" +
                "                <li>5.圖片背景切勿出現中文字樣及中文商品</li>" +
                "                <li>6.請保持商品，<font color=\"red\">外包裝完整性，包含託運單資訊</font>，並禁止自行維修或改變原始狀況，若是有異動，丟棄 亦或 轉寄/委託代領者，或者空運商品抵台超過一周，及經海運商品，皆無法受理處理客訴案件。</li>" +
                "                <li>7.相關資訊請您於48小時內提供，避免錯過反應的黃金時間，造成無法處理狀況</li>" +
                "                <li>8.由於99%的日本賣家不願意與不清楚商品寄送海外，若賣家願意處理時，商品必需寄送回日本，因此產生的國際運費必需由會員負擔，而範例網並無配合的貨運公司，會幫您使用郵局 EMS 國際快捷將商品寄送回日本，若是酒類 或 影響飛安商品 無法使用郵局寄送，僅能更改使用 DHL 寄送回日本。</li>" +
                "                <li>9.由於購買海外商品，當商品發生問題時處理的程序與過程結束，需要一至二週時間左右。 提醒您可以至郵局的 <a href=\"https://www.post.gov.tw/post/internet/SearchZone/index.jsp?ID=13010104\">EMS</a> 方式查詢約略的費用</li>" +
                "                <li>10.返品寄回海外賣家，經確認後，若是沒有異常，或者與賣家寄出時狀態有異動，賣家不受理處理，亦或買家反應錯誤的話，一般海外賣家會將商品退還給我們，會再產生往返的海外當地運費，以及商品返送回台的國際運費，抵台後會建立補寄案件，並於第二次付款內補收上述費用再加上當初寄回國外郵局ems國際運費，抵台後如需宅配，會再產生國內配費用</li>" +
                "\t\t</ol>" +
                "\t                </div>"));

        nestedScrollView = findViewById(R.id.nestedScrollView);

        // The label is QnaNum placed between two string resources. With the default "0" it reads
        // item_qna1 + "0" + item_qna2.
        tab_tv2.setText(getString(R.string.item_qna1) + QnaNum +getString(R.string.item_qna2));
        initQnaView();

        // All four tab handlers follow the same pattern: show one panel, hide the other three,
        // colour the chosen label red7 and the rest text_color. Adding a tab means updating every
        // handler.
        tabs_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout20_1.setVisibility(View.VISIBLE);
                relativeLayout20_2.setVisibility(View.GONE);
                relativeLayout20_3.setVisibility(View.GONE);
                relativeLayout20_4.setVisibility(View.GONE);
                tab_tv1.setTextColor(getResources().getColor(R.color.red7));
                tab_tv2.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv3.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv4.setTextColor(getResources().getColor(R.color.text_color));
                // Posted so the scroll runs after the layout pass that follows the visibility
                // change, when linearLayout_tabs.getTop() is current. Only tab 1 scrolls back to
                // the tab row.
                nestedScrollView.post(new Runnable() {
                    public void run() {
                        nestedScrollView.scrollTo(0, linearLayout_tabs.getTop());
                    }
                });
            }
        });

        tabs_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout20_1.setVisibility(View.GONE);
                relativeLayout20_2.setVisibility(View.VISIBLE);
                relativeLayout20_3.setVisibility(View.GONE);
                relativeLayout20_4.setVisibility(View.GONE);
                tab_tv1.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv2.setTextColor(getResources().getColor(R.color.red7));
                tab_tv3.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv4.setTextColor(getResources().getColor(R.color.text_color));
            }
        });

        tabs_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout20_1.setVisibility(View.GONE);
                relativeLayout20_2.setVisibility(View.GONE);
                relativeLayout20_3.setVisibility(View.VISIBLE);
                relativeLayout20_4.setVisibility(View.GONE);
                tab_tv1.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv2.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv3.setTextColor(getResources().getColor(R.color.red7));
                tab_tv4.setTextColor(getResources().getColor(R.color.text_color));
                // Later taps skip initCostView only after CostLoad has become true.
                if(!CostLoad){
                    initCostView();
                }
            }
        });

        tabs_layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout20_1.setVisibility(View.GONE);
                relativeLayout20_2.setVisibility(View.GONE);
                relativeLayout20_3.setVisibility(View.GONE);
                relativeLayout20_4.setVisibility(View.VISIBLE);
                tab_tv1.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv2.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv3.setTextColor(getResources().getColor(R.color.text_color));
                tab_tv4.setTextColor(getResources().getColor(R.color.red7));
            }
        });

        // Posted for the same reason: relativeLayout has no valid top until the first layout pass
        // completes.
        nestedScrollView.post(new Runnable() {
            public void run() {
                nestedScrollView.scrollTo(0, relativeLayout.getTop());
            }
        });

        btn_google = findViewById(R.id.btn_google);
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reads the description field at click time. Assigning it further
                // down this method works because a click cannot happen before the method returns.
                // JavaScript is switched on only here, so the first description render runs with
                // the WebView default of JavaScript off.
                description.getSettings().setJavaScriptEnabled(true);
                description.setWebViewClient(new WebViewClient() {
                    // Returning true after loadUrl keeps every followed link inside this WebView
                    // instead of handing it to another app.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    public void onPageFinished(WebView view, String url) {

                    }
                });
                // This replaces the description HTML in the same WebView. Returning to the
                // original content would require reloading it.
                description.loadUrl(GoogleTarnUrl);

            }
        });

        description = findViewById(R.id.description);
        WebSettings webSettings = description.getSettings();
        // Wide viewport with overview mode scales wide seller HTML down to screen width. The 18
        // floor keeps text readable after that scaling.
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // The viewport meta sets the layout width to the device width and allows user scaling.
        // Only the closing tags are appended around Description.
        String descriptionHead = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>";
        String descriptionFinish = "</body></html>";
        // If Description is null, string concatenation inserts the literal text "null" into the
        // page.
        String descriptionContent = descriptionHead + Description + descriptionFinish;
        description.loadDataWithBaseURL("", descriptionContent, "text/html",  "UTF-8", null);

        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With two fingers down, the NestedScrollView is told not to intercept, so the
                // pinch reaches the WebView's zoom. With one finger, interception is allowed again
                // so the page can scroll.
                if (motionEvent.getPointerCount() == 2) {
                    ((WebView) view).requestDisallowInterceptTouchEvent(true);
                } else {
                    ((WebView) view).requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the WebView handle the event itself as well, so touches
                // inside it still work.
                return false;
            }
        });


    }

    /**
     * Replaces every list with a new empty one before fetching, so calling this again after a post
     * reloads the Q&A instead of appending duplicates.
     */
    private void initQnaView() {

        qna_title_List = new ArrayList<String>();
        qna_q_comment_List = new ArrayList<String>();
        qna_q_time_List = new ArrayList<String>();
        qna_q_id_List = new ArrayList<String>();
        qna_q_rating_List = new ArrayList<String>();
        qna_a_comment_List = new ArrayList<String>();
        qna_a_time_List = new ArrayList<String>();
        qna_q_isDeleted_List = new ArrayList<String>();

        item_login2 = (TextView) findViewById(R.id.item_login2);
        btn_q_send = (AppCompatButton) findViewById(R.id.btn_q_send);
        item_qna_et = (EditText) findViewById(R.id.item_qna_et);
        item_qna_title = (TextView) findViewById(R.id.item_qna_title);
        item_qna_no = (TextView) findViewById(R.id.item_qna_no);
        btn_q_google = (AppCompatButton) findViewById(R.id.btn_q_google);
        relativeLayout20_2_q = (RelativeLayout) findViewById(R.id.relativeLayout20_2_q);

        // Title reads as the first resource string, then the answered count, then the second, e.g.
        // "…" + "3" + "…".
        item_qna_title.setText(getString(R.string.item_qna_title) + AnsweredQAndANum + getString(R.string.item_qna_title_2));

        // Without checkLogin2() passing, the question input area is hidden.
        if (checkLogin2()) {
            item_login2.setText(getString(R.string.item_qna_alert));

        } else {
            item_login2.setText(getString(R.string.item_login2));
            relativeLayout20_2_q.setVisibility(View.GONE);
        }

        // With no answered Q&A the translate button is hidden; otherwise the "no Q&A" text is
        // hidden. Exactly one of the two is shown.
        if (Integer.valueOf(AnsweredQAndANum) == 0) {
            btn_q_google.setVisibility(View.GONE);
        } else {
            item_qna_no.setVisibility(View.GONE);
        }
        btn_q_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(QnaGoogleTransUrl);
            }
        });

        btn_q_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Text is not trimmed, so whitespace alone is still sent.
                if (item_qna_et.getText().toString().length() > 0) {
                    sendQuestion(item_qna_et.getText().toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        getQnaInfo();
    }

    private void intentWebview(String tmpUrl) {
        Intent intent = new Intent(this, ItemWebviewActivity.class);

        intent.putExtra("url", tmpUrl);

        startActivity(intent);
    }

    /**
     * Posts a question with action "insert". The dialog is dismissed after a response, after a
     * JSON parse failure and after a network error.
     */
    private void sendQuestion(final String comment) {
        final TelnotorDialog dialog = new TelnotorDialog(this);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("error_code").equals("0")) {
                                Toast.makeText(ItemPageActivity.this, getString(R.string.item_toast1), Toast.LENGTH_LONG).show();
                                item_qna_et.setText("");
                                // Clears and refetches the whole list so the new question appears.
                                initQnaView();
                            } else {
                                Toast.makeText(ItemPageActivity.this, "" + json.getString("error_msg"), Toast.LENGTH_LONG).show();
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

                params.put("action", "insert");
                params.put("item_id", item_id);
                params.put("id", id);
                params.put("content", comment);
                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        // A 30000 ms initial timeout with Volley's default retry count and backoff. The
        // activity's shared RequestQueue is used.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches the list with action "list". The id is added only when checkLogin2() passes.
     */
    private void getQnaInfo() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, QNA_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response qna:  " + response);

                        parseQnaJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "list");
                params.put("item_id", item_id);
                params.put("Endtime", EndTime);

                if (checkLogin2()) {
                    params.put("id", id);
                }

                params.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + QNA_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Every entry appends exactly one value to each list, using "" where a field is absent. This
     * keeps the lists the same length and index-aligned.
     */
    private void parseQnaJson(String response) {
        JSONObject json = null;

        try {
            json = new JSONObject(response);

            // A JSON null Total reads back as the text "null". In that case nothing is added and
            // the recycler view is not set up.
            if (!json.getString("Total").equals("null")) {
                if (Integer.valueOf(json.getString("Total")) > 0) {
                    QnaNum = json.getString("Total");
                    tab_tv2.setText(getString(R.string.item_qna1) + QnaNum + getString(R.string.item_qna2));
                    QnaGoogleTransUrl = json.getString("GoogleTarnUrl");
                    if(json.has("MemberQnA")) {
                        // The array is read as text and parsed again. This accepts either a nested
                        // array or an array encoded as a string.
                        JSONArray jsonArray = new JSONArray(json.getString("MemberQnA"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            qna_title_List.add(jsonArray.getJSONObject(i).getString("Title"));
                            qna_q_comment_List.add(jsonArray.getJSONObject(i).getString("Content"));
                            qna_q_time_List.add(jsonArray.getJSONObject(i).getString("AddTime"));
                            // Members' own questions get a fixed label in place of an asker id,
                            // and no rating.
                            qna_q_id_List.add(getString(R.string.item_qna_my));
                            qna_q_rating_List.add("");
                            if(jsonArray.getJSONObject(i).has("IsDeleted")) {
                                qna_q_isDeleted_List.add(jsonArray.getJSONObject(i).getString("IsDeleted"));
                            }else{
                                qna_q_isDeleted_List.add("");
                            }
                            qna_a_comment_List.add(jsonArray.getJSONObject(i).getString("ReplyContent"));
                            qna_a_time_List.add(jsonArray.getJSONObject(i).getString("SellerReplyTime"));

                        }
                    }

                    if(json.has("ItemQnA")) {
                        JSONArray jsonArray_ItemQnA = new JSONArray(json.getString("ItemQnA"));
                        for (int i = 0; i < jsonArray_ItemQnA.length(); i++) {
                            qna_title_List.add(jsonArray_ItemQnA.getJSONObject(i).getString("Title"));
                            String questionArray = jsonArray_ItemQnA.getJSONObject(i).getString("Question");
                            // Question and Answer are read as text and parsed again, the same as
                            // the arrays above.
                            JSONObject jsonQuestion = new JSONObject(questionArray);
                            qna_q_comment_List.add(jsonQuestion.getString("Comment"));
                            qna_q_time_List.add(jsonQuestion.getString("Time"));
                            qna_q_id_List.add(jsonQuestion.getString("Id"));
                            qna_q_rating_List.add(jsonQuestion.getString("Rating"));
                            if(jsonQuestion.has("IsDeleted")) {
                                qna_q_isDeleted_List.add(jsonQuestion.getString("IsDeleted"));
                            }else{
                                qna_q_isDeleted_List.add("");
                            }
                            String answerArray = jsonArray_ItemQnA.getJSONObject(i).getString("Answer");
                            JSONObject jsonAnswer = new JSONObject(answerArray);
                            qna_a_comment_List.add(jsonAnswer.getString("Comment"));
                            qna_a_time_List.add(jsonAnswer.getString("Time"));
                        }
                    }

                    setQnaRecyclerView();
                }
                // A zero Total still sets up the recycler view, now over empty lists. A negative
                // Total skips both branches.
                if (Integer.valueOf(json.getString("Total")) == 0) {
                    setQnaRecyclerView();
                }
            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);

            // Guarded because the dialog may be null or already closed.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Creates a new layout manager and adapter on every call instead of notifying the old adapter.
     */
    private void setQnaRecyclerView() {

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerAdapter = new RecyclerViewAdapter_Qna();
        recyclerView.setAdapter(recyclerAdapter);

    }

    /**
     * Also re-run by the reset button. On re-entry, the old event rows are cleared and reported
     * removed from index 0 up to the old size before fresh lists replace them, so no rows from the
     * previous load stay listed.
     */
    private void initCostView(){
        CostLoad = true;
        if(all_event_key_List != null && all_event_key_List.size() > 0){
            int size = this.all_event_key_List.size();
            this.all_event_key_List.clear();
            this.all_event_link_List.clear();
            this.all_event_tag_List.clear();
            this.all_event_title_List.clear();
            this.recyclerAdapter_cost_event.notifyItemRangeRemoved(0, size);
        }
        all_event_key_List = new ArrayList<>();
        all_event_link_List = new ArrayList<>();
        all_event_tag_List = new ArrayList<>();
        all_event_title_List = new ArrayList<>();
        recyclerView_cost_event = (RecyclerView) findViewById(R.id.recyclerView_cost_event);
        linearLayout_event_list = (LinearLayout) findViewById(R.id.linearLayout_event_list);
        item_price = (EditText) findViewById(R.id.item_price);
        item_transport_fee = (EditText) findViewById(R.id.item_transport_fee);
        item_weight = (EditText) findViewById(R.id.item_weight);
        btn_calculation = (AppCompatButton) findViewById(R.id.btn_calculation);
        btn_reset = (AppCompatButton) findViewById(R.id.btn_reset);
        relativeLayout_result = (RelativeLayout) findViewById(R.id.relativeLayout_result);
        linearLayout_result = (LinearLayout)findViewById(R.id.linearLayout_result);
        exchange_rate = (TextView) findViewById(R.id.exchange_rate);
        //連接預設price
        item_price.setText(price_string);
        //不允許weight開頭為0
        item_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String txt = s.toString();
                    // Strips one leading zero per pass: "012" becomes "12". Editing inside
                    // afterTextChanged fires the watcher again, so "007" becomes "07" and then
                    // "7". A lone "0" and decimals such as "0.5" are left as typed.
                    if (s.toString().length() > 1 && txt.startsWith("0") && !txt.contains(".")) {
                        s.replace(0, 1, "");
                    }
                } catch (Exception e) {
                    Log.i("telnotor_debug", "afterTextChanged e : " + e);
                }
            }
        });
        cost_notice_tv = (TextView)findViewById(R.id.cost_notice_tv);
        cost_notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                i.putExtra("url", BaseConfig.getDomain()+"/help/index.php?page=201006");
                startActivity(i);
            }
        });
        //取得稅金
        relativeLayout_tax = (RelativeLayout)findViewById(R.id.relativeLayout_tax);
        tax_tv = (TextView)findViewById(R.id.tax_tv);
        relativeLayout_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tax_spinner.performClick();
            }
        });
        tax_spinner = (NDSpinner)findViewById(R.id.tax_spinner);
        // cost_tax is the spinner index as text: "0" for none, "1" for taxed. The default matches
        // index 0.
        cost_tax = "0";
        tax_tv.setText(R.string.item_no);
        final String[]  tax_string = new String[]{"無","有"};
        ArrayAdapter<String> tax_spinner_list = new ArrayAdapter<String>(ItemPageActivity.this,android.R.layout.simple_spinner_dropdown_item,tax_string);
        tax_spinner.setAdapter(tax_spinner_list);
        tax_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first onItemSelected call comes from the spinner's own initial selection,
                // not the user, so it is skipped. After that, cost_tax only changes when the
                // chosen label differs from the one shown.
                tax_check++;
                if (tax_check > 1) {
                    if (!tax_string[arg2].equals(tax_tv.getText())) {
                        tax_tv.setText(tax_string[arg2]);
                        cost_tax = arg2 + "";
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //取得日本運費及重量
        item_transport_fee.setText("640");
        item_weight.setText("");
        //取得台灣內運
        relativeLayout_transport_tw = (RelativeLayout)findViewById(R.id.relativeLayout_transport_tw);
        transport_tw_tv = (TextView)findViewById(R.id.transport_tw_tv);
        relativeLayout_transport_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transport_tw_spinner.performClick();
            }
        });
        transport_tw_spinner = (NDSpinner)findViewById(R.id.transport_tw_spinner);
        // Delivery codes sent to the server are index + 1: 0 gives "1" (self pickup), 1 gives "2",
        // and any other index gives "3".
        cost_transport_tw = "1";
        transport_tw_tv.setText(R.string.detail_tranport4);
        final String[]  transport_tw_string = new String[]{"自取","黑貓90cm以下","黑貓90cm~150cm"};
        ArrayAdapter<String> transport_tw_spinner_list = new ArrayAdapter<String>(ItemPageActivity.this,android.R.layout.simple_spinner_dropdown_item,transport_tw_string);
        transport_tw_spinner.setAdapter(transport_tw_spinner_list);
        transport_tw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if(arg2 ==0){
                    cost_transport_tw = "1";
                    transport_tw_tv.setText(transport_tw_string[0]);
                }else if(arg2 ==1){
                    cost_transport_tw = "2";
                    transport_tw_tv.setText(transport_tw_string[1]);
                }else{
                    cost_transport_tw = "3";
                    transport_tw_tv.setText(transport_tw_string[2]);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //取得金流方式
        relativeLayout_item_payment = (RelativeLayout)findViewById(R.id.relativeLayout_item_payment);
        item_payment_tv = (TextView)findViewById(R.id.item_payment_tv);
        relativeLayout_item_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_payment_spinner.performClick();
            }
        });
        item_payment_spinner = (NDSpinner)findViewById(R.id.item_payment_spinner);
        // Payment codes are index + 1 in the same way. Position 1 and position 2 can be disabled
        // later by the price limit and by the pay_method response.
        cost_payment = "1";
        item_payment_tv.setText(R.string.account_pay);
        mSpinnerArrayAdapter = new SpinnerArrayAdapter(R.array.yahoo_pay_method,ItemPageActivity.this);
        item_payment_spinner.setAdapter(mSpinnerArrayAdapter);
        item_payment_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    cost_payment = "1";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else if (arg2 == 1) {
                    cost_payment = "2";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                } else {
                    cost_payment = "3";
                    item_payment_tv.setText(item_payment_spinner.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //假如有適用分期 判斷金額
        if (item_price.getText().toString().length() > 0) {
            try {
                price_cost = Integer.valueOf(item_price.getText().toString().trim());
            } catch (Exception e) {
                Log.i("telnotor_debug", "item_priceRRRR : " + e);
            }
        }
        //判斷金額變化 設定是否能用分期
        item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets price_cost to 0; unparsable text keeps the previous value.
                // afteePriceLimitJP stays 0 until the pay_method response arrives, so before then
                // any price above 0 disables position 1.
                if (item_price.getText().toString().length() > 0) {
                    try {
                        price_cost = Integer.valueOf(item_price.getText().toString().trim());
                    } catch (Exception ignored) {
                    }
                }else{
                    price_cost = 0;
                }
                if (price_cost > afteePriceLimitJP){
                    mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                    mSpinnerArrayAdapter.notifyDataSetChanged();
                    // When position 1 is disabled while it is the chosen option, the payment code
                    // and label fall back to position 0.
                    if (cost_payment.equals("2")) {
                        cost_payment= "1";
                        item_payment_tv.setText(item_payment_spinner.getItemAtPosition(0).toString());
                    }

                }else{
                    // Position 1 is re-enabled only when afteeUsed holds, so a server-side ban is
                    // not undone by lowering the price.
                    if(afteeUsed) {
                        mSpinnerArrayAdapter.setItemPositionIsDisable(1, false);
                        mSpinnerArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout_result.setVisibility(View.GONE);
                initCostView();
            }
        });
        btn_calculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price and weight are required, each with its own toast. An empty Japanese fee
                // falls back to "640". All values are sent as the raw field text.
                if (item_price.getText().toString().length() > 0) {
                    cost_price = item_price.getText().toString();
                    if (item_transport_fee.getText().toString().length() == 0) {
                        cost_transport_fee = "640";
                    } else {
                        cost_transport_fee = item_transport_fee.getText().toString();
                    }
                    if (item_weight.getText().toString().length() > 0) {
                        cost_weight = item_weight.getText().toString();
                        getCostInfo();
                    } else {
                        Toast.makeText(v.getContext(), getString(R.string.item_table_alert2), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), getString(R.string.item_table_alert1), Toast.LENGTH_LONG).show();
                }
            }
        });
        //獲取運費計算相關活動
        getCostBeforeInfo("event_list");
        //獲取付款方式相關活動
        getCostBeforeInfo("pay_method");
    }

    /**
     * Fetches data needed before estimating. "event_list" fills the event rows and "pay_method"
     * sets which payment options are enabled. Any other action's response is ignored. Errors are
     * only logged, so the event list and payment options stay as they were.
     */
    private void getCostBeforeInfo(final String action){
        StringRequest postRequest = new StringRequest(Request.Method.POST,COST_NEW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response fee_estimation:  " + response);
                        if(action.equals("event_list")){
                            parseCostActivityJson(response);
                        }else if(action.equals("pay_method")){
                            parseCostPaymethodJson(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action",action);
                params.put("itemID",item_id);
                // The user id is added only when checkLogin2() holds; otherwise the key is left
                // out.
                if(checkLogin2()){
                    params.put("id", id);
                }
                params.put("token", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COST_NEW_URL, params.toString());
                return params;
            }
        };
        // The activity's shared queue is used. Timeout is 30000 ms with Volley's default retry
        // count and backoff, so a slow POST may be sent more than once.
        RequestQueue postRequestQueue = getSharedRequestQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequestQueue.add(postRequest);
    }

    /**
     * "data", "details" and "event_list" are read as strings and parsed again, so each must hold
     * JSON text or a JSON value. A missing key throws JSONException, which hides the event
     * section. Rows are appended in order, and each list gets one entry per event.
     */
    private void parseCostActivityJson(final String jsonResponse) {
        try {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            JSONObject data = new JSONObject(jsonObj.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray event_list = new JSONArray(details.getString("event_list"));
            for(int i = 0; i < event_list.length(); i++){
                all_event_key_List.add(event_list.getJSONObject(i).getString("eventKey"));
                all_event_link_List.add(event_list.getJSONObject(i).getString("link"));
                all_event_tag_List.add(event_list.getJSONObject(i).getString("eventTag"));
                all_event_title_List.add(event_list.getJSONObject(i).getString("title"));
            }
            // A new adapter is attached on every non-empty load. With no events, the section is
            // hidden.
            if(all_event_key_List.size() > 0){
                linearLayout_event_list.setVisibility(View.VISIBLE);
                mLayoutManager_cost_event = new LinearLayoutManager(this);
                recyclerView_cost_event.setLayoutManager(mLayoutManager_cost_event);
                recyclerAdapter_cost_event = new RecyclerViewAdapter_cost_event();
                recyclerView_cost_event.setAdapter(recyclerAdapter_cost_event);
            }else{
                linearLayout_event_list.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            linearLayout_event_list.setVisibility(View.GONE);
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Applies server flags to the payment spinner. afteeUsed is only ever set to false here: any
     * of the three flags equal to the string "false" disables position 1. zeroCardUsed false
     * disables position 2. Nothing in this method re-enables a position.
     */
    private void parseCostPaymethodJson(final String jsonResponse) {
        try {
            JSONObject jsonObj = new JSONObject(jsonResponse);
            JSONObject data = new JSONObject(jsonObj.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            zeroCardUsed = details.getBoolean("zeroCardUsed");
            if(details.getString("afteeCategoryUsed").equals("false") || details.getString("afteeTitleUsed").equals("false") || details.getString("afteeMmsBlockUsed").equals("false") ){
                afteeUsed = false;
            }
            // The limits are read before the price check below, so that check uses the server
            // value rather than the default 0. afteePriceLimit is stored separately as the Taiwan
            // limit.
            afteePriceLimitJP = details.getInt("afteePriceLimitJP");
            afteePriceLimitTW = details.getInt("afteePriceLimit");
            if(!afteeUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            if(!zeroCardUsed){
                mSpinnerArrayAdapter.setItemPositionIsDisable(2, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
            // Covers a price typed before this response arrived, since the price watcher only
            // re-checks on the next edit.
            if (price_cost > afteePriceLimitJP){
                mSpinnerArrayAdapter.setItemPositionIsDisable(1, true);
                mSpinnerArrayAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }

    /**
     * Runs the estimate. The progress dialog is shown before queuing and dismissed in both the
     * success and the error callback, so it never stays open after a response or a failure.
     */
    private void getCostInfo(){
        final TelnotorDialog dg = new TelnotorDialog(ItemPageActivity.this);
        dg.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,COST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("telnotor_debug", "response cost:  " + response);
                        parseCostJson(response);
                        dg.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("telnotor_debug", "VolleyError :  " + error);
                        dg.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","estimation");
                params.put("itemID",item_id);
                params.put("wonPrice",cost_price);
                params.put("localWayFeeJP",cost_transport_fee);
                params.put("localWay",cost_transport_tw);
                params.put("weight",cost_weight);
                params.put("wonTax",cost_tax);
                params.put("payment",cost_payment);
                params.put("token", BaseConfig.getDate());
                // Unlike the pre-info request, this one always sends an id: "0" when checkLogin2()
                // does not hold.
                if(checkLogin2()){
                    params.put("id", id);
                }else{
                    params.put("id", "0");
                }
                if (BaseConfig.TEST_MODE) BaseConfig.getPostManData(COST_URL, params.toString());
                return params;
            }
        };
        RequestQueue postRequestQueue = getSharedRequestQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequestQueue.add(postRequest);
    }

    /**
     * 調用運費試算 API的返回值
     * 解析, 設值, 動態產生 view
     */
    private void parseCostJson(String result) {

        try {

            // data, details, overseaWay and each way are read with getString and parsed again. A
            // nested object and a string holding JSON text both parse the same way here.
            JSONObject jsonObject = new JSONObject(result);

            // 解析資料
            JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

            // 解析details~data內
            JSONObject jsonObject_details = new JSONObject(jsonObject_data.getString("details"));

            // 取得匯率
            exchange_rate.setText(jsonObject_details.getString("exchangeRate"));

            // 清除result畫面
            linearLayout_result.removeAllViews();

            // overseaWay有五種可以解析
            JSONObject jsonObject_overseaWay = new JSONObject(jsonObject_details.getString("overseaWay"));

            // 固定五種
            List<String> method = new ArrayList<>();

            method.add("air");
            method.add("sea");
            method.add("jppost");
            method.add("EMS");
            method.add("JPToJP");

            // The order of the method list is the order of the cards on screen.
            for (int i = 0; i < method.size(); i++) {

                // 單一運送方式解析失敗時只記錄, 繼續處理下一種
                try {
                    JSONObject jsonObject_way = new JSONObject(jsonObject_overseaWay.getString(method.get(i)));

                    // Each method gets its own inflated card, which is added to
                    // linearLayout_result only after all its fields are set.
                    View result_view = getLayoutInflater().inflate(R.layout.item_page_cost_result, null);

                    LinearLayout available_layout = (LinearLayout) result_view.findViewById(R.id.linearLayout_available); // 可以使用時 顯示的layout
                    LinearLayout unavailable_layout = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable); // 不可以使用時 顯示的layout

                    // 設值
                    if (jsonObject_way.getString("use").equals("true")) {

                        // 可以用時
                        // 設定運送方式
                        TextView oversea_tv = (TextView) result_view.findViewById(R.id.oversea_tv);
                        switch (method.get(i)) {
                            case "air":
                                oversea_tv.setText("空運");
                                break;
                            case "sea":
                                oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                oversea_tv.setText("日本寄日本");
                                break;

                        }

                        TextView price_jp = (TextView) result_view.findViewById(R.id.price_jp);
                        TextView price_tw = (TextView) result_view.findViewById(R.id.price_tw);
                        price_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceJP"))));
                        price_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("wonPriceTW"))));

                        // coupon相關
                        if (jsonObject_way.has("couponJP")) {

                            // 如果有日幣折扣
                            if (!jsonObject_way.getString("couponJP").equals("0")) {
                                // Integer.valueOf is used here while the display above uses
                                // Double.parseDouble, so a price with decimals throws
                                // NumberFormatException. For example, wonPriceJP 5000 minus
                                // couponJP 500 shows 4500. couponTW must be present whenever
                                // couponJP is not "0", or getString throws and this card is
                                // skipped.
                                int discount_price_jp = (Integer.valueOf(jsonObject_details.getString("wonPriceJP")) - Integer.valueOf(jsonObject_way.getString("couponJP")));
                                int discount_price_tw = (Integer.valueOf(jsonObject_details.getString("wonPriceTW")) - Integer.valueOf(jsonObject_way.getString("couponTW")));

                                TextView discount_price_jp_tv = (TextView) result_view.findViewById(R.id.discount_price_jp);
                                TextView discount_price_tw_tv = (TextView) result_view.findViewById(R.id.discount_price_tw);
                                discount_price_jp_tv.setText("日幣 " + mDecimalFormat.format(discount_price_jp));
                                discount_price_tw_tv.setText("台幣 " + mDecimalFormat.format(discount_price_tw));

                                // 原日幣 台幣 打橫線
                                price_jp.setPaintFlags(price_jp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                price_tw.setPaintFlags(price_tw.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                // 顯示coupon tag
                                RelativeLayout amounts_tag = (RelativeLayout) result_view.findViewById(R.id.amounts_tag);
                                amounts_tag.setVisibility(View.VISIBLE);
                            } else {

                                // 隱藏
                                LinearLayout linearLayout_discount_price = (LinearLayout) result_view.findViewById(R.id.linearLayout_discount_price);
                                linearLayout_discount_price.setVisibility(View.INVISIBLE);
                            }
                        } else {

                            // 隱藏
                            LinearLayout linearLayout_discount_price = (LinearLayout) result_view.findViewById(R.id.linearLayout_discount_price);
                            linearLayout_discount_price.setVisibility(View.INVISIBLE);
                        }

                        // 設值service fee
                        TextView service_fee = (TextView) result_view.findViewById(R.id.service_fee_tw);
                        // The details value is the default; a per-way serviceFee replaces it and
                        // shows the service fee tag.
                        service_fee.setText(jsonObject_details.getString("serviceFee"));

                        if (jsonObject_way.has("serviceFee")) {
                            service_fee.setText(jsonObject_way.getString("serviceFee"));

                            RelativeLayout service_fee_tag = (RelativeLayout) result_view.findViewById(R.id.service_fee_tag);
                            service_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // 設值system fee

                        TextView system_fee1 = (TextView) result_view.findViewById(R.id.system_fee1_tw);
                        TextView system_fee2 = (TextView) result_view.findViewById(R.id.system_fee2_tw);

                        // interestFee1 takes precedence over systemFee1. Both branches write into
                        // the same system_fee1 and system_fee2 views that the pay sums read later.
                        if (!jsonObject_details.has("interestFee1")) {  // 沒有interestFee1 時設system Fee

                            // system Fee 有值時設值
                            if (jsonObject_details.has("systemFee1")) {

                                // 設值
                                system_fee1.setText(jsonObject_details.getString("systemFee1"));
                                // When systemFee1 is present, systemFee2 is required. A missing
                                // key throws JSONException, the inner catch logs it, and this
                                // method's card is never added.
                                system_fee2.setText(jsonObject_details.getString("systemFee2"));

                                // 如果有折抵則顯示折抵後的金額
                                if (jsonObject_way.has("systemFee1")) {
                                    system_fee1.setText(jsonObject_way.getString("systemFee1"));
                                }

                                // 如果有折抵則顯示折抵後的金額
                                if (jsonObject_way.has("systemFee2")) {
                                    system_fee2.setText(jsonObject_way.getString("systemFee2"));
                                }

                                // 日寄日 system Fee 皆為0
                                if (method.get(i).equals("JPToJP")) {
                                    system_fee1.setText("0");
                                    system_fee2.setText("0");

                                    system_fee1.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2.setTextColor(getResources().getColor(R.color.q_gray53));

                                    // 同步改變字體顏色
                                    TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                                    TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.system_fee2_tv);

                                    system_fee1_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                    system_fee2_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                                }

                            } else {    // 沒有systemFee1 時隱藏

                                TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                                LinearLayout linearLayout_system_fee2 = (LinearLayout) result_view.findViewById(R.id.linearLayout_system_fee2);

                                system_fee1.setVisibility(View.GONE);
                                system_fee1_tv.setVisibility(View.GONE);
                                linearLayout_system_fee2.setVisibility(View.GONE);

                            }
                        } else {

                            // 顯示interestFee

                            system_fee1.setText(jsonObject_details.getString("interestFee1"));
                            system_fee2.setText(jsonObject_details.getString("interestFee2"));

                            // 如果有折抵則顯示折抵後的金額
                            if (jsonObject_way.has("interestFee1")) {
                                system_fee1.setText(jsonObject_way.getString("interestFee1"));
                            }

                            // 如果有折抵則顯示折抵後的金額
                            if (jsonObject_way.has("interestFee2")) {
                                system_fee2.setText(jsonObject_way.getString("interestFee2"));
                            }

                            TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.system_fee1_tv);
                            TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.system_fee2_tv);

                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));

                            // 顯示提示圖示 改成連結提示

                            ImageView system_fee1_notice = (ImageView) result_view.findViewById(R.id.system_fee1_notice);
                            system_fee1_notice.setVisibility(View.VISIBLE);

                            final RelativeLayout system_fee1_notice_rv1 = (RelativeLayout) result_view.findViewById(R.id.system_fee1_notice_rv1); //系統手續費灰色段第一塊
                            final RelativeLayout system_fee1_notice_rv2 = (RelativeLayout) result_view.findViewById(R.id.system_fee1_notice_rv2); //系統手續費灰色段第二塊

                            // 設值連結提示
                            TextView system_fee1_notice_tv = (TextView) result_view.findViewById(R.id.system_fee1_notice_tv);
                            system_fee1_notice_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The notice link opens zingala_url as it is when clicked, not
                                    // as it was when the card was built.
                                    Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);

                                    webview.putExtra("url", zingala_url);
                                    startActivity(webview);

                                }
                            });

                            // 提示圖示打開關閉
                            system_fee1_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // rv1 visibility is the toggle state, and both grey blocks
                                    // always change together.
                                    if (system_fee1_notice_rv1.getVisibility() == View.VISIBLE) {

                                        system_fee1_notice_rv1.setVisibility(View.GONE);
                                        system_fee1_notice_rv2.setVisibility(View.GONE);

                                    } else {
                                        system_fee1_notice_rv1.setVisibility(View.VISIBLE);
                                        system_fee1_notice_rv2.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                        }


                        // 設值first pay | second pay
                        TextView first_pay_tw = (TextView) result_view.findViewById(R.id.first_pay_tw);

                        // first pay 台幣 輸出不應有小數點, 須將變數轉成int, 防止 string 空值

                        int costStrFirstPay = 0;
                        try {
                            costStrFirstPay = Integer.valueOf(jsonObject_details.getString("wonPriceTW"));
                            // Subtraction happens whenever couponTW is present. It does not depend
                            // on the couponJP "0" check used for the strike-through display.
                            if (jsonObject_way.has("couponTW")) { // 有coupon的情況下: 應該要換算coupon之後的台幣
                                costStrFirstPay = costStrFirstPay - Integer.valueOf((jsonObject_way.getString("couponTW")));
                            }

                            // Both fee values are read back from their text views, so the service
                            // and system fee overrides and the JPToJP zeroing must run before this
                            // line. For example, wonPriceTW 1000 minus couponTW 100, plus
                            // serviceFee 50 and systemFee1 30, gives 980. If either view text is
                            // not an integer, the sum is dropped and costStrFirstPay keeps the
                            // coupon-adjusted price.
                            costStrFirstPay = Integer.valueOf(service_fee.getText().toString())
                                    + costStrFirstPay + Integer.valueOf(system_fee1.getText().toString());  // 第一次支付金額 = (wonPriceTW折扣) + serviceFee + systemFee1
                        } catch (Exception e) {

                        }

                        first_pay_tw.setText("台幣 " + mDecimalFormat.format(costStrFirstPay));

                        TextView won_tax_tw = (TextView) result_view.findViewById(R.id.won_tax_tw);
                        // The details value is the default and a per-way wonTax overrides it.
                        won_tax_tw.setText(jsonObject_details.getString("wonTax"));

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("wonTax")) {

                            won_tax_tw.setText(jsonObject_way.getString("wonTax"));
                        }

                        // Integer.valueOf throws NumberFormatException on a non-integer wonTax; the
                        // loop's catch logs it and skips this method's card, while the remaining
                        // methods are still built. The value is read from the view, so the per-way
                        // override above is what gets summed.
                        int costStrWonTax = Integer.valueOf(won_tax_tw.getText().toString());
                        TextView remittance_fee_jp = (TextView) result_view.findViewById(R.id.remittance_fee_jp);
                        TextView remittance_fee_tw = (TextView) result_view.findViewById(R.id.remittance_fee_tw);
                        remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeJP"))));
                        remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("remittanceFeeTW"))));
                        int costStrRemittanceFeeTW = Integer.valueOf(jsonObject_details.getString("remittanceFeeTW"));

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("remittanceFeeTW")) {

                            // The override is triggered by remittanceFeeTW but also reads
                            // remittanceFeeJP. If that key is missing, the card is dropped.
                            remittance_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("remittanceFeeJP"))));
                            remittance_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("remittanceFeeTW"))));
                            costStrRemittanceFeeTW = Integer.valueOf(jsonObject_way.getString("remittanceFeeTW"));
                        }

                        // 日本國內運費 (折合台幣)
                        int costStrLocalway = 0;
                        TextView jplocalway_fee_jp = (TextView) result_view.findViewById(R.id.jplocalway_fee_jp);
                        TextView jplocalway_fee_tw = (TextView) result_view.findViewById(R.id.jplocalway_fee_tw);

                        jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeJP"))));
                        jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_details.getString("localwayFeeJPTW"))));
                        costStrLocalway = Integer.valueOf(jsonObject_details.getString("localwayFeeJPTW")); // 用TW

                        // 如果有折抵則顯示折抵後
                        if (jsonObject_way.has("localwayFeeJPTW")) {

                            // Same pattern as remittance: localwayFeeJPTW triggers the override,
                            // and localwayFeeJP must also be present.
                            jplocalway_fee_jp.setText("日幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("localwayFeeJP"))));
                            jplocalway_fee_tw.setText("台幣 " + mDecimalFormat.format(Double.parseDouble(jsonObject_way.getString("localwayFeeJPTW"))));
                            costStrLocalway = Integer.valueOf(jsonObject_way.getString("localwayFeeJPTW")); // 用TW
                        }

                        // 國際運費 (折合台幣)
                        TextView oversea_fee_tw = (TextView) result_view.findViewById(R.id.oversea_fee_tw);
                        // Without overseaFee, the sum uses 0 and the view keeps its inflated text.
                        int costStrOversea = 0;

                        // 有 overseaFee 時
                        if (jsonObject_way.has("overseaFee")) {
                            oversea_fee_tw.setText(jsonObject_way.getString("overseaFee"));
                            costStrOversea = Integer.valueOf(jsonObject_way.getString("overseaFee"));
                        }

                        // 國際運費 活動文字說明
                        if (jsonObject_way.has("overseaEventMessage")) {

                            RelativeLayout oversea_fee_tag = (RelativeLayout) result_view.findViewById(R.id.oversea_fee_tag);
                            oversea_fee_tag.setVisibility(View.VISIBLE);
                        }

                        // 日本寄日本
                        if (method.get(i).equals("JPToJP")) {

                            TextView oversea_fee_tv = (TextView) result_view.findViewById(R.id.oversea_fee_tv);
                            oversea_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));
                            oversea_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));
                        }

                        // 地方運費

                        TextView localway_fee_tw = (TextView) result_view.findViewById(R.id.localway_fee_tw);
                        // The local fee is a starting amount, so the suffix marks it as "from".
                        // The sum below uses the bare number.
                        localway_fee_tw.setText(jsonObject_details.getString("localwayFee") + " 起");

                        int costStrLocalwayFee = Integer.valueOf(jsonObject_details.getString("localwayFee"));

                        final ImageView localway_fee_notice = (ImageView) result_view.findViewById(R.id.localway_fee_notice);  // 地方的notice icon
                        final RelativeLayout localway_notice_rv1 = (RelativeLayout) result_view.findViewById(R.id.localway_notice_rv1);
                        final RelativeLayout localway_notice_rv2 = (RelativeLayout) result_view.findViewById(R.id.localway_notice_rv2);

                        TextView localway_notice_tv = (TextView) result_view.findViewById(R.id.localway_notice_tv);
                        localway_notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                webview.putExtra("url", BaseConfig.getDomain() + "/help/index.php?page=201006");
                                startActivity(webview);

                            }
                        });

                        // 地方提示圖示打開關閉
                        localway_fee_notice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same toggle as the system fee notice: rv1 decides and both
                                // blocks follow.
                                if (localway_notice_rv1.getVisibility() == View.VISIBLE) {

                                    localway_notice_rv1.setVisibility(View.GONE);
                                    localway_notice_rv2.setVisibility(View.GONE);

                                } else {
                                    localway_notice_rv1.setVisibility(View.VISIBLE);
                                    localway_notice_rv2.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                        // These three methods force the local fee to 0 for both the display and
                        // the sum. This must stay before the second-pay total is computed.
                        if (method.get(i).equals("jppost") || method.get(i).equals("EMS") || method.get(i).equals("JPToJP")) { // 郵局運送、EMS、和日寄日 地方運費為0
                            localway_fee_tw.setText("0");

                            localway_fee_notice.setVisibility(View.GONE);  // 如果有等於0的狀況, 隱藏 localway_fee_notice 這個icon

                            localway_fee_tw.setTextColor(getResources().getColor(R.color.q_gray53));

                            // 同步改變字體顏色
                            TextView localway_fee_tv = (TextView) result_view.findViewById(R.id.localway_fee_tv);
                            localway_fee_tv.setTextColor(getResources().getColor(R.color.q_gray53));

                            costStrLocalwayFee = 0;
                        }

                        TextView second_pay_tw = (TextView) result_view.findViewById(R.id.second_pay_tw);
                        // For example, wonTax 100 + remittance 30 + local 200 + oversea 500 +
                        // local fee 80 gives 910. systemFee2 is added separately below, and this
                        // subtotal alone is what gets compared against afteePriceLimitTW.
                        int costStrSecondPayFees = costStrWonTax + costStrRemittanceFeeTW + costStrLocalway + costStrOversea + costStrLocalwayFee;
                        int costStrSecondPay = 0;

                        // If system_fee2 text is not an integer, costStrSecondPay stays 0 and
                        // costStrSecondPayFees is set to 0. That also keeps the afteePriceLimitTW
                        // check below from switching to the unavailable layout.
                        try {

                            costStrSecondPay = Integer.valueOf(system_fee2.getText().toString()) + costStrSecondPayFees;   // 第二次支付金額 = (稅)+(匯費)+(國內運費)+(國際運費)+(地方運費)+systemFee2
                        } catch (Exception e) {
                            costStrSecondPayFees = 0;
                        }

                        // The trailing suffix marks the second pay as a minimum, since it includes
                        // the local fee.
                        second_pay_tw.setText("台幣 " + mDecimalFormat.format(costStrSecondPay) + " 起");

                        TextView total_tw = (TextView) result_view.findViewById(R.id.total_tw);
                        // This continues the examples above: a first pay of 980 plus a second pay
                        // of 930 shows 1910.
                        total_tw.setText("台幣 " + mDecimalFormat.format(costStrFirstPay + costStrSecondPay) + " 起");


                        // 活動
                        LinearLayout linearLayout_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_event);

                        // 條列部分

                        for (int f = 0; f < all_event_key_List.size(); f++) {

                            View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                            event_title.setText(all_event_title_List.get(f));

                            // 設定點擊
                            RelativeLayout relativeLayout_event = (RelativeLayout) event_view.findViewById(R.id.relativeLayout_event);
                            // The anonymous listener can only capture an effectively final copy of
                            // the loop index.
                            final int finalF = f;
                            relativeLayout_event.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent webview = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                                    // Event links are joined to BaseConfig.getDomain(), so the
                                    // list entries are expected to be paths.
                                    webview.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(finalF));
                                    startActivity(webview);
                                }
                            });

                            // 取得符合活動

                            JSONArray jsonArray_useEvent = new JSONArray(jsonObject_way.getString("useEvent"));

                            if (jsonArray_useEvent.length() > 0) {

                                for (int g = 0; g < jsonArray_useEvent.length(); g++) {

                                    // Only keys listed in useEvent switch an event from the
                                    // unconform row to the conform row.
                                    if (jsonArray_useEvent.getString(g).equals(all_event_key_List.get(f))) {

                                        LinearLayout event_unconform = (LinearLayout) event_view.findViewById(R.id.linearLayout_unconform); // 不符合的活動
                                        event_unconform.setVisibility(View.GONE);
                                        LinearLayout event_conform = (LinearLayout) event_view.findViewById(R.id.linearLayout_conform); // 符合的活動
                                        event_conform.setVisibility(View.VISIBLE);

                                        event_title.setTextColor(getResources().getColor(R.color.q_gray44));
                                    }
                                }
                            }

                            linearLayout_event.addView(event_view);
                        }

                        // 有systemFee1 且金額超過 afteePriceLimitTW 時, 改顯示無法使用的畫面
                        if (jsonObject_details.has("systemFee1") && costStrSecondPayFees > afteePriceLimitTW) {

                            TextView unavailable_title_hint_tv = (TextView) result_view.findViewById(R.id.unavailable_title_hint_tv);
                            unavailable_title_hint_tv.setText("(選擇的付款方式無法使用)");

                            TextView unavailable_oversea_tv = (TextView) result_view.findViewById(R.id.unavailable_oversea_tv);
                            switch (method.get(i)) {
                                case "air":
                                    unavailable_oversea_tv.setText("空運");
                                    break;
                                case "sea":
                                    unavailable_oversea_tv.setText("海運");
                                    break;
                                case "jppost":
                                    unavailable_oversea_tv.setText("郵局海運");
                                    break;
                                case "EMS":
                                    unavailable_oversea_tv.setText("EMS空運");
                                    break;
                                case "JPToJP":
                                    unavailable_oversea_tv.setText("日本寄日本");
                                    break;
                            }

                            if (jsonObject_details.has("interestFee1")) {

                                TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee1_tv);
                                TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee2_tv);

                                system_fee1_tv.setText(getString(R.string.account_zero_card));
                                system_fee2_tv.setText(getString(R.string.account_zero_card));
                            }

                            LinearLayout linearLayout_unavailable_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable_event);

                            for (int f = 0; f < all_event_key_List.size(); f++) {

                                View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                                TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                                event_title.setText(all_event_title_List.get(f));

                                linearLayout_unavailable_event.addView(event_view);
                                // INVISIBLE hides the titles while keeping the list's space in the
                                // layout.
                                linearLayout_unavailable_event.setVisibility(View.INVISIBLE);
                            }

                            available_layout.setVisibility(View.GONE);
                            unavailable_layout.setVisibility(View.VISIBLE);

                        } else {
                            available_layout.setVisibility(View.VISIBLE);
                            unavailable_layout.setVisibility(View.GONE);
                        }

                        linearLayout_result.addView(result_view);

                    } else {

                        // 無法用時

                        // 設定運送方式

                        TextView unavailable_oversea_tv = (TextView) result_view.findViewById(R.id.unavailable_oversea_tv);
                        switch (method.get(i)) {
                            case "air":
                                unavailable_oversea_tv.setText("空運");
                                break;
                            case "sea":
                                unavailable_oversea_tv.setText("海運");
                                break;
                            case "jppost":
                                unavailable_oversea_tv.setText("郵局海運");
                                break;
                            case "EMS":
                                unavailable_oversea_tv.setText("EMS空運");
                                break;
                            case "JPToJP":
                                unavailable_oversea_tv.setText("日本寄日本");
                                break;
                        }

                        // 設定文字提示
                        if (jsonObject_details.has("interestFee1")) {

                            TextView system_fee1_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee1_tv);
                            TextView system_fee2_tv = (TextView) result_view.findViewById(R.id.unavailable_systemfee2_tv);

                            system_fee1_tv.setText(getString(R.string.account_zero_card));
                            system_fee2_tv.setText(getString(R.string.account_zero_card));
                        } else if (cost_payment.equals("1")) {    // 一次付款

                            LinearLayout left_hint_layout1 = (LinearLayout) result_view.findViewById(R.id.unavailable_systemfee1_ly);
                            LinearLayout left_hint_layout2 = (LinearLayout) result_view.findViewById(R.id.unavailable_systemfee2_ly);

                            left_hint_layout1.setVisibility(View.GONE);
                            left_hint_layout2.setVisibility(View.GONE);
                        }

                        LinearLayout linearLayout_event = (LinearLayout) result_view.findViewById(R.id.linearLayout_unavailable_event);

                        for (int f = 0; f < all_event_key_List.size(); f++) {

                            View event_view = getLayoutInflater().inflate(R.layout.item_page_cost_event, null);

                            TextView event_title = (TextView) event_view.findViewById(R.id.title_tv);
                            event_title.setText(all_event_title_List.get(f));

                            linearLayout_event.addView(event_view);
                            linearLayout_event.setVisibility(View.INVISIBLE);
                        }

                        available_layout.setVisibility(View.GONE);
                        unavailable_layout.setVisibility(View.VISIBLE);

                        linearLayout_result.addView(result_view);

                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.i("telnotor_debug", "JSONException :  " + e);
                }
            }

            // Shown after the loop, even if every method failed and no card was added.
            relativeLayout_result.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            // Failure before the loop leaves the result container in its previous visibility.
            Log.i("telnotor_debug", "JSONException :  " + e);
        }
    }


    private void initImgView(){
        // img_List and img_alt_List must be filled before this runs.
        adapter = new MyAdapter(getSupportFragmentManager(), img_List, img_alt_List);
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.CirclePageindicator);
        indicator.setViewPager(pager);

        indicator.setPadding(15.0F);
        // Page changes are observed through the indicator's listener, and all three callbacks are
        // empty.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void setCategoryRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView_item_category.setLayoutManager(linearLayoutManager);

        // Both category lists and the RecyclerView must be set before this runs.
        recyclerAdapter_item_category = new RecyclerViewAdapter_Category(category_title_List,category_id_List);
        recyclerView_item_category.setAdapter(recyclerAdapter_item_category);

    }


    private void getShipmentInfo(final String action){

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,SHIPMENT_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response qna:  " + response);
                        parseShipmentJson(response,action);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs. There is no fallback to the common shipments, and
                // send keeps its previous text.
                Log.i("telnotor_debug", "VolleyError :  " + error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", action);
                params.put("token", BaseConfig.getDate());

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("itemId",item_id);
                    jsonObj.put("shipmentToken",shipmentToken);

                    if(action.equals("getShoppingInfoShipments")){
                        jsonObj.put("sellerId",shipment_SellerId);
                        jsonObj.put("postageSet",shipment_PostageSetId);
                        jsonObj.put("weight",shipment_ItemWeight);
                        jsonObj.put("shoppingItemCode",shoppingItemCode_string);

                        // The tax-inclusive price wins whenever it is non-empty. price_string is
                        // sent only when TaxinPrice_string is "".
                        if(TaxinPrice_string.length()>0){
                            jsonObj.put("price", TaxinPrice_string);
                        }else {
                            jsonObj.put("price", price_string);
                        }
                    }

                    // The whole JSON object goes as one string in the "data" form field. On
                    // JSONException that field is left out.
                    params.put("data", jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(BaseConfig.TEST_MODE){
                    BaseConfig.getPostManData(SHIPMENT_URL,params.toString());
                }

                return params;
            }
        };

        // Every call uses the activity's shared queue.
        RequestQueue requestQueue = getSharedRequestQueue();
        // Each attempt gets a 30-second timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void parseShipmentJson(String response,final String action) {
        try {
            final JSONObject jsonObject = new JSONObject(response);

            // A response with neither key changes nothing on screen.
            if(jsonObject.has("data")){
                // Each level is re-parsed from getString, which works whether the nested value
                // arrives as an object or as a JSON-encoded string. A missing data, details,
                // methods or Name key throws JSONException.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                JSONObject details= new JSONObject(data.getString("details"));
                JSONArray methodsArray = new JSONArray(details.getString("methods"));

                String Shipments = "";
                if(methodsArray.length()>0){

                    for (int i = 0; i < methodsArray.length(); i++) {
                        if (methodsArray.getJSONObject(i).getString("Name").length() > 0) {

                            if(i>0) {
                                Shipments += "\n";
                            }
                            Shipments += methodsArray.getJSONObject(i).getString("Name");
                        }
                        // Both "0" and the text "null", which getString returns for a JSON null,
                        // mean no price is appended, so only the name shows.
                        if (!methodsArray.getJSONObject(i).getString("SinglePrice").equals("0")
                                &&!methodsArray.getJSONObject(i).getString("SinglePrice").equals("null")) {
                            Shipments += "-" + methodsArray.getJSONObject(i).getString("SinglePrice")+getString(R.string.category_nt_dollar_jp);

                            try {
                                // Integer.valueOf throws on text that is not a whole number, such
                                // as a decimal, and a null Unallowed fails on unboxing. Both land
                                // in the catch and leave Shipping as it was. For example, "5000"
                                // with Unallowed true marks the fee as forbidden, and "4999" does
                                // not.
                                if (Integer.valueOf(methodsArray.getJSONObject(i).getString("SinglePrice")) >= 5000
                                        && Unallowed) {
                                    Shipping = true;
                                    Shipping_String = getString(R.string.forbidden_transfee);
                                }
                            }catch (Exception e){
                                Log.i("telnotor_debug", "SinglePrice Exception :  " + e);
                            }
                        }
                        if (methodsArray.getJSONObject(i).getString("IsPrivacyDeliveryAvailable").equals("true")) {
                            Shipments += "(匿名賣家)";
                        }
                    }

                    send.setText(Shipments);
                }else {
                    send.setText(getString(R.string.item_shipping_fee_no));
                }


            }else if(jsonObject.has("error")){

                // item-specific lookup failed: fall back to the common shipments
                if(action.equals("getItemShipments")||action.equals("getShoppingInfoShipments")){
                    // Item-level lookups fall back once. The common lookup never re-requests, so
                    // the chain ends after at most two calls.
                    getShipmentInfo("getCommonShipments");

                }else if(action.equals("getCommonShipments")){
                    // Only a failed common lookup clears Shipping.
                    Shipping = false;
                }

            }

        } catch (JSONException e) {
            Log.i("telnotor_debug", "JSONException :  " + e);

            // Only the parse-failure path dismisses the field dialog in this method. Success and
            // network errors leave it as it is.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    private void setCancelBidData(final String item_id){

        // This local dialog is distinct from the field of the same name. Both response paths below
        // dismiss it.
        final TelnotorDialog progressDialog=new TelnotorDialog(this);
        progressDialog.show();

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,CANCEL_BID_URL ,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response cancel :  " + response);

                        // This runs before parsing, so it sees the raw response even when that
                        // response is not valid JSON.
                        BaseConfig.checkNeedLogin(ItemPageActivity.this,response);

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String error_code = jsonObject.getString("error_code");

                            // Only error_code "0" counts as success and reloads the page. Any
                            // other code shows error_msg, and a missing key drops into the catch
                            // without a toast.
                            if(error_code.equals("0")){

                                clearData();
                                initData();
                                getDataInfo();

                            }else {
                                Toast.makeText(ItemPageActivity.this,""+ jsonObject.getString("error_msg") , Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException :  " + e);
                        }

                        if(progressDialog!=null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("telnotor_debug", "VolleyError :  " + error);

                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", "cancel");
                params.put("id", id);
                params.put("item_id", item_id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + CANCEL_BID_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void setCookieHistory() {
        try {

            // Upper bound on stored history entries. The trim below runs only when the size equals
            // this value.
            int maxlength = 20;

            SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR", MODE_PRIVATE);
            // A missing key defaults to "[]", so the first visit parses as an empty array. Any
            // parse failure lands in the catch and leaves the stored history unchanged.
            String history = sharedPreferences.getString("HISTORY", "[]");

            JSONArray jsonArray = new JSONArray(history);

            //檢測是否重複了
            for (int i = 0; i < jsonArray.length(); i++) {

                String itemId = jsonArray.getJSONObject(i).getString("item_id");

                if (itemId.equals(bid_item_id)) {
                    // Any stored entry with the same item_id is removed, so viewing an item again
                    // moves it to the end instead of listing it twice.
                    jsonArray.remove(i);
                }
            }

            if (jsonArray.length() == 0) {

                jsonArray = new JSONArray();

            } else if (jsonArray.length() == maxlength) {

                // history is full: drop the oldest entry
                JSONArray newerHistory = new JSONArray();

                // History is kept in view order with the oldest at index 0. At exactly 20 entries
                // index 0 is skipped, so after the append below the size stays 20 (20 entries, 19
                // copied, 1 appended, 20 again).
                for (int i = 1; i < jsonArray.length(); i++) {

                    newerHistory.put(jsonArray.getJSONObject(i));
                }

                jsonArray = new JSONArray();

                for (int i = 0; i < newerHistory.length(); i++) {

                    jsonArray.put(newerHistory.getJSONObject(i));

                }

            }

            JSONObject jSONObject = new JSONObject();
            // Concatenating with "" stores a null field as the text "null" rather than leaving the
            // key out.
            jSONObject.put("title", "" + bid_item_title);
            jSONObject.put("item_id", "" + bid_item_id);
            jSONObject.put("image", "" + bid_image1);

            jsonArray.put(jSONObject);

            Log.i("telnotor_debug", "jsonArray :  " + jsonArray.toString());

            // apply() writes to disk asynchronously. The in-memory preferences are updated at
            // once.
            sharedPreferences.edit().putString("HISTORY", jsonArray.toString()).apply();

        } catch (Exception e) {
            Log.i("telnotor_debug", "Exception :  " + e);
        }
    }

    private void getCountData(final String action) {

        //POST
        StringRequest stringRequest = new StringRequest( Request.Method.POST,INFO_COUNT_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("telnotor_debug", "response count :  " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The action decides which lists and adapters are touched. An
                            // unrecognised action parses the response and changes nothing.
                            if (action.equals("yahoojp")) {

                                if(jsonObject.has("watchlist")){
                                    // Each key writes one fixed slot, and absent keys keep the
                                    // previous count. The list must already hold at least 8
                                    // entries, because set() throws IndexOutOfBoundsException,
                                    // which the JSONException catch does not handle. Indices 5 and
                                    // 6 are never written here.
                                    yahoo_count_List.set(0, jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("bidding")){
                                    yahoo_count_List.set(1,  jsonObject.getString("bidding"));
                                }

                                if(jsonObject.has("woned")){
                                    yahoo_count_List.set(2,  jsonObject.getString("woned"));
                                }

                                if(jsonObject.has("lose")){
                                    yahoo_count_List.set(3,  jsonObject.getString("lose"));
                                }

                                if(jsonObject.has("compare")){
                                    yahoo_count_List.set(4,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("won_done")){
                                    yahoo_count_List.set(7,  jsonObject.getString("won_done"));
                                }

                                if(jsonObject.has("favorite_category")){
                                    // yahoo_count_List2 needs at least 4 entries for indices 0 to
                                    // 3. The same holds for ebay_count_List2 below.
                                    yahoo_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }

                                if(jsonObject.has("favorite_keyword")){
                                    yahoo_count_List2.set(1,  jsonObject.getString("favorite_keyword"));
                                }

                                if(jsonObject.has("favorite_seller")){
                                    yahoo_count_List2.set(2,  jsonObject.getString("favorite_seller"));
                                }

                                if(jsonObject.has("blocklist_seller")){
                                    yahoo_count_List2.set(3,  jsonObject.getString("blocklist_seller"));
                                }

                                recyclerAdapter5.notifyDataSetChanged();
                                recyclerAdapter6.notifyDataSetChanged();


                            } else if(action.equals("ebayus")){

                                if(jsonObject.has("watchlist")){
                                    ebay_count_List.set(0, jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("bidding")){
                                    ebay_count_List.set(1,  jsonObject.getString("bidding"));
                                }

                                if(jsonObject.has("woned")){
                                    ebay_count_List.set(2,  jsonObject.getString("woned"));
                                }

                                if(jsonObject.has("lose")){
                                    ebay_count_List.set(3,  jsonObject.getString("lose"));
                                }

                                if(jsonObject.has("compare")){
                                    ebay_count_List.set(4,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("won_done")){
                                    ebay_count_List.set(7,  jsonObject.getString("won_done"));
                                }

                                if(jsonObject.has("favorite_category")){
                                    ebay_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }

                                if(jsonObject.has("favorite_keyword")){
                                    ebay_count_List2.set(1,  jsonObject.getString("favorite_keyword"));
                                }

                                if(jsonObject.has("favorite_seller")){
                                    ebay_count_List2.set(2,  jsonObject.getString("favorite_seller"));
                                }

                                if(jsonObject.has("blocklist_seller")){
                                    ebay_count_List2.set(3,  jsonObject.getString("blocklist_seller"));
                                }

                                recyclerAdapter7.notifyDataSetChanged();
                                recyclerAdapter8.notifyDataSetChanged();


                            }else if(action.equals("jpshopping")){

                                if(jsonObject.has("cartlist")){
                                    // Index 6 is never written in this branch.
                                    jpshopping_count_List.set(0, jsonObject.getString("cartlist"));
                                }

                                if(jsonObject.has("instate_order")){
                                    jpshopping_count_List.set(1,  jsonObject.getString("instate_order"));
                                }

                                if(jsonObject.has("recheck_order")){
                                    jpshopping_count_List.set(2,  jsonObject.getString("recheck_order"));
                                }

                                if(jsonObject.has("cancel_order")){
                                    jpshopping_count_List.set(3,  jsonObject.getString("cancel_order"));
                                }

                                if(jsonObject.has("watchlist")){
                                    jpshopping_count_List.set(4,  jsonObject.getString("watchlist"));
                                }

                                if(jsonObject.has("compare")){
                                    jpshopping_count_List.set(5,  jsonObject.getString("compare"));
                                }

                                if(jsonObject.has("end_order")){
                                    jpshopping_count_List.set(7,  jsonObject.getString("end_order"));
                                }

                                recyclerAdapter9.notifyDataSetChanged();

                            }else if(action.equals("tw_rcv")){

                                if(jsonObject.has("tw_rcv")){
                                    shipment_count_List.set(0, jsonObject.getString("tw_rcv"));
                                }

                                if(jsonObject.has("tw_loc")){
                                    shipment_count_List.set(1,  jsonObject.getString("tw_loc"));
                                }

                                if(jsonObject.has("tw_notfied")){
                                    shipment_count_List.set(2,  jsonObject.getString("tw_notfied"));
                                }

                                if(jsonObject.has("tw_member")){
                                    shipment_count_List.set(3,  jsonObject.getString("tw_member"));
                                }

                                if(jsonObject.has("tw_vefifed")){
                                    shipment_count_List.set(4,  jsonObject.getString("tw_vefifed"));
                                }

                                if(jsonObject.has("tw_ezship")){
                                    shipment_count_List.set(5,  jsonObject.getString("tw_ezship"));
                                }

                                if(jsonObject.has("tw_send")){
                                    shipment_count_List.set(6,  jsonObject.getString("tw_send"));
                                }

                                if(jsonObject.has("tw_done")){
                                    shipment_count_List.set(7,  jsonObject.getString("tw_done"));
                                }

                                recyclerAdapter11.notifyDataSetChanged();

                            }else if(action.equals("jp_rcv")){

                                if(jsonObject.has("jp_rcv")){
                                    // This list uses seven slots, 0 to 6, unlike the eight used by
                                    // shipment_count_List.
                                    shipmentsea_count_List.set(0, jsonObject.getString("jp_rcv"));
                                }

                                if(jsonObject.has("jp_loc")){
                                    shipmentsea_count_List.set(1,  jsonObject.getString("jp_loc"));
                                }

                                if(jsonObject.has("jp_notfied")){
                                    shipmentsea_count_List.set(2,  jsonObject.getString("jp_notfied"));
                                }

                                if(jsonObject.has("jp_member")){
                                    shipmentsea_count_List.set(3,  jsonObject.getString("jp_member"));
                                }

                                if(jsonObject.has("jp_vefified")){
                                    shipmentsea_count_List.set(4,  jsonObject.getString("jp_vefified"));
                                }

                                if(jsonObject.has("jp_send")){
                                    shipmentsea_count_List.set(5,  jsonObject.getString("jp_send"));
                                }

                                if(jsonObject.has("jp_done")){
                                    shipmentsea_count_List.set(6,  jsonObject.getString("jp_done"));
                                }

                                recyclerAdapter12.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            Log.i("telnotor_debug", "JSONException : " + e);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only logs, and all counts keep their previous values.
                Log.i("telnotor_debug", "VolleyError :  " + error);


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                //在這裡設置需要post的參數
                Map<String, String> params = new HashMap<String, String>();

                params.put("action", action);
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());

                if(BaseConfig.TEST_MODE) {
                    Log.i("telnotor_debug", "URL:" + INFO_COUNT_URL);
                    Log.i("telnotor_debug", "params:" + params);
                }

                return params;
            }
        };

        RequestQueue requestQueue = getSharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("telnotor_debug", "onResume() reload_page :  " + reload_page );
        // reload_page is a Boolean, so it must be set before the first resume. A null value fails
        // on unboxing.
        if(reload_page){

            clearData();
            initData();
            getDataInfo();
            // These flags are static and outlive this instance, so each one is reset here after
            // use to stop the action repeating on the next resume.
            reload_page = false;

            // The page flags are checked only when a reload was requested. The intent extra is 1
            // under goto_bid_page and 2 under goto_won_page.
            if(goto_bid_page){
                goto_bid_page = false;

                Intent intent = new Intent();
                intent.setClass(ItemPageActivity.this, ItemFunctionActivity.class);
                intent.putExtra("function", 1);
                startActivity(intent);
                // finish() removes this page, so back does not return to it.
                finish();
            }

            if(goto_won_page){
                goto_won_page = false;

                Intent intent = new Intent();
                intent.setClass(ItemPageActivity.this, ItemFunctionActivity.class);
                intent.putExtra("function", 2);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only results for request code 5566 are handled here; any other code falls through
            // without action.
            case 5566: {
                // An empty grantResults array means the request was interrupted, so it is treated
                // the same as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //已允許
                    try {
                        // EndTime2 must be in "yyyy-MM-dd HH:mm:ss" form and is read in the
                        // device's default time zone; if it is null or does not parse, the
                        // calendar event, the toast and the watchlist step are all skipped, since
                        // they share this try block.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(EndTime2);
                        // The calendar event takes the end time as epoch milliseconds.
                        long millionSeconds = date.getTime();
                        CalendarReminderUtils.addCalendarEvent(this, bid_item_title,
                                bid_item_title,
                                millionSeconds, 0);
                        Toast.makeText(this, getString(R.string.item_bell_ok), Toast.LENGTH_SHORT).show();
                        // The calendar reminder is added whether or not the user is logged in;
                        // only the watchlist step needs a login.
                        if (checkLogin2()) {
                            addWatchlist(false);
                        } else {
                            Toast.makeText(this, getString(R.string.item_bell_no_login), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                } else {//已拒絕
                    // This toast appears only when the system says no rationale should be shown,
                    // which is the case once the user has chosen not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ItemPageActivity.this,
                            "android.permission.WRITE_CALENDAR")) {
                        Toast.makeText(this, getString(R.string.item_bell_no), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cdt stays null if the countdown was never started; cancelling it keeps ticks from
        // touching the views of a destroyed activity.
        if (cdt != null)
            cdt.cancel();
        if (sharedRequestQueue != null)
            sharedRequestQueue.stop();
    }

    /**
     * Drawer menu rows. The row count follows titleInfo, and imageList is read at the same
     * position, so it must hold at least as many entries.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private TypedArray imageList;
        private List<String> titleInfo;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv_right, imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                imv_right = view.findViewById(R.id.imv_right);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                imv = view.findViewById(R.id.imv);
            }
        }

        public RecyclerViewAdapter_Account(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_account_data, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));
            // Row 0 is the member entry and has no right-hand arrow; every other row shows one.
            if (position == 0) {
                holder.imv_right.setVisibility(View.GONE);
            } else {
                holder.imv_right.setVisibility(View.VISIBLE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap first opens the right drawer on its home panel. Row 0 then closes
                    // both drawers again because it leaves for another activity.
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    relativeLayout_right_home.setVisibility(View.VISIBLE);
                    relativeLayout_right_list.setVisibility(View.GONE);

                    // Rows 1 to 5 each set a title, show exactly one of the five panels and hide
                    // the other four. Each fetches its count under its own key, and only when
                    // checkLogin2() passes, so the order of titleInfo must match these positions.
                    if (position == 0) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        //會員資料&登入
                        SharedPreferences sharedPreferences = getSharedPreferences("TELNOTOR", Context.MODE_PRIVATE);
                        // A stored "ID" in the "TELNOTOR" preferences marks the user as logged in:
                        // with no ID the tap goes to login, otherwise to the account detail page.
                        if (sharedPreferences.getString("ID", null) == null) {
                            Intent intent = new Intent(ItemPageActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ItemPageActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    } else if (position == 1) {
                        //雅虎注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("yahoojp");
                        }
                    } else if (position == 2) {
                        //ebay注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("ebayus");
                        }
                    } else if (position == 3) {
                        //日亞注標
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("jpshopping");
                        }
                    } else if (position == 4) {
                        //可儲存空運包裹
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2()) {
                            getCountData("tw_rcv");
                        }
                    } else if (position == 5) {
                        //可儲存海運包裹
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);
                        if (checkLogin2()) {
                            getCountData("jp_rcv");
                        }
                    } else {
                        // Any position past 5 hides all five panels and reuses the title of row 3.
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }
    }

    /**
     * Product grid with prices. The four lists are parallel by position; title_List sets the row
     * count, so the others must be at least as long.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> price_List;
        private List<String> id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title, price;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
                price = view.findViewById(R.id.price);
            }
        }

        public RecyclerViewAdapter(List<String> title_List, List<String> recycle_img_List, List<String> price_List, List<String> id_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.price_List = price_List;
            this.id_List = id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // Each price string must parse as a double; a null or non-numeric entry throws while
            // the row is being bound.
            double price = Double.parseDouble(price_List.get(position));
            holder.price.setText(mDecimalFormat.format(price));
            // load
            Glide.with(ItemPageActivity.this).load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳轉所點選商品頁
                    Intent intent = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    // Uses the position captured when this row was bound.
                    intent.putExtra("item_id", id_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Product grid without prices. The three lists are parallel by position, and title_List sets
     * the row count.
     */
    private class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                relayout = view.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter2(List<String> title_List,
                                    List<String> recycle_img_List,
                                    List<String> id_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.id_List = id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_data_info5, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            // load
            Glide.with(ItemPageActivity.this).load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳轉所點選商品頁
                    Intent intent = new Intent(ItemPageActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", id_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * Category path rows. c_title_List and c_id_List are parallel by position, while the row count
     * comes from the activity's category_id_List, so that list must be the same length as
     * c_title_List.
     */
    private class RecyclerViewAdapter_Category extends RecyclerView.Adapter<RecyclerViewAdapter_Category.ViewHolder> {
        private List<String> c_title_List;
        private List<String> c_id_List;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title_tv;
            public ImageView title_imv;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title_tv = view.findViewById(R.id.title_tv);
                title_imv = view.findViewById(R.id.title_imv);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }

        public RecyclerViewAdapter_Category(List<String> c_title_List, List<String> c_id_List) {
            this.c_title_List = c_title_List;
            this.c_id_List = c_id_List;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_info6, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.title_tv.setText(c_title_List.get(position));
            // Only the last entry gets the highlight colour and the trailing icon.
            if (position == c_title_List.size() - 1) {
                holder.title_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.title_imv.setVisibility(View.VISIBLE);
            } else {
                holder.title_imv.setVisibility(View.GONE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category page receives both the id and the title of the tapped entry.
                    Intent intent = new Intent(ItemPageActivity.this, CategoryListActivity.class);
                    intent.putExtra("category_id", c_id_List.get(position));
                    intent.putExtra("category_title", c_title_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }
    }

    /**
     * Question and answer rows. The adapter reads the activity's qna_* lists directly; they are
     * parallel by position, and qna_title_List sets the row count.
     */
    private class RecyclerViewAdapter_Qna extends RecyclerView.Adapter<RecyclerViewAdapter_Qna.ViewHolder> {
        public RecyclerViewAdapter_Qna() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView qna_contributor, qna_rating, item_time1, q_comment,
                    item_time2, a_comment, canceled_qna;

            public ViewHolder(View view) {
                super(view);
                qna_contributor = view.findViewById(R.id.qna_contributor);
                qna_rating = view.findViewById(R.id.qna_rating);
                item_time1 = view.findViewById(R.id.item_time1);
                q_comment = view.findViewById(R.id.q_comment);
                item_time2 = view.findViewById(R.id.item_time2);
                a_comment = view.findViewById(R.id.a_comment);
                canceled_qna = view.findViewById(R.id.canceled_qna);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_qna_data_info, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.qna_contributor.setText(qna_q_id_List.get(position));
            holder.qna_rating.setText(qna_q_rating_List.get(position));
            holder.item_time1.setText(qna_q_time_List.get(position));
            holder.q_comment.setText(qna_q_comment_List.get(position));
            //有時出現null
            holder.item_time2.setText(qna_a_time_List.get(position).replace("null", ""));
            holder.a_comment.setText(qna_a_comment_List.get(position).replace("null", ""));
            // Only the exact string "1" marks a question as deleted; any other value hides the
            // notice.
            if (qna_q_isDeleted_List.get(position).equals("1")) {
                holder.canceled_qna.setVisibility(View.VISIBLE);
            } else {
                holder.canceled_qna.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return qna_title_List.size();
        }
    }

    /**
     * Event rows. These read the activity's all_event_* lists; all_event_key_List sets the row
     * count, so the tag, title and link lists must be at least as long.
     */
    private class RecyclerViewAdapter_cost_event extends RecyclerView.Adapter<RecyclerViewAdapter_cost_event.ViewHolder> {
        public RecyclerViewAdapter_cost_event() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tag, title;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                tag = view.findViewById(R.id.tag);
                title = view.findViewById(R.id.title);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_page_cost_activity, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tag.setText(all_event_tag_List.get(position));
            holder.title.setText(all_event_title_List.get(position));
            //活動作法
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //連至活動
                    Intent intent = new Intent(ItemPageActivity.this, ItemWebviewNoClickActivity.class);
                    // The link is appended to the domain string as is, with no separator added
                    // between them.
                    intent.putExtra("url", BaseConfig.getDomain() + all_event_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return all_event_key_List.size();
        }
    }

    /**
     * Image pager. It builds one ContentFragment6 per image, with img_List and iimgs_alt_List
     * parallel by position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;
        private List<String> iimgs_alt_List;

        public MyAdapter(FragmentManager fm, List<String> img_List, List<String> iimgs_alt_List) {
            super(fm);
            this.img_List = img_List;
            this.iimgs_alt_List = iimgs_alt_List;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment6();
            Bundle arguments = new Bundle();
            // Each page gets its own image and alt text, plus the full image list under
            // "image_array".
            arguments.putString("img", img_List.get(position));
            arguments.putString("alt", iimgs_alt_List.get(position));
            // img_List.get(position) above has already succeeded, so the list is not empty at this
            // point.
            if (img_List.size() > 0) {
                // A new ArrayList is built because putStringArrayList takes an ArrayList, while
                // img_List is typed only as a List.
                ArrayList<String> image_array = new ArrayList<String>();
                for (int i = 0; i < img_List.size(); i++) {
                    image_array.add(img_List.get(i));
                }
                arguments.putStringArrayList("image_array", image_array);
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return img_List.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }
    }



}
