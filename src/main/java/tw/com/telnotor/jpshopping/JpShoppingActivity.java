/*
 * Drives a shop home screen whose content depends on the jpCategoryTree extra ("0" when absent, or
 * "1", "2", "3"), which picks the highlighted navigation icon, the search label, the icon image
 * set and the domain string sent with the home request. onCreate builds every view and listener in
 * initView, then fires independent Volley requests whose replies fill field lists and reveal
 * sections: home page content, the drawer's login state, the unread badge and two cached category
 * hierarchies. For tree "3" a further chain runs: a category list, then a shuffled list of seller
 * IDs per category, then seller details eight at a time. Most inner adapters read the activity's
 * list fields by position, so those lists must be filled before an adapter is created or notified.
 * A pull to refresh, or onResume while the static reload flag is set, clears the lists, recreates
 * them and fetches again.
 */
package tw.com.telnotor.jpshopping;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ContentFragment2;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.android.RepairActivity;
import tw.com.telnotor.ebay.EbayHomeActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.BannerImgAdapter;
import tw.com.telnotor.library.CouponWebview;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.library.NavigationDialog;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;

public class JpShoppingActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it refers to whichever instance was created last; being public and
     * static, other classes can reach the screen through it.
     */
    public static JpShoppingActivity activity;
    private final static String TELNOTOR_ID = "ID";
    private final static String TELNOTOR_PETNAME = "PETNAME";
    private final static String TELNOTOR_DATE_HOME = "DATE_HOME";
    /**
     * The endpoint URLs are concatenated once, when the class is loaded, from
     * BaseConfig.getDomain(); a domain that changes afterwards is not picked up by these fields,
     * although the help, brand-list and article links built in the click listeners read the domain
     * at click time.
     */
    private static String HOME_URL = BaseConfig.getDomain() + "/app/jpshopping/common/main_page.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
    private static String GET_PROFILE_NUM_URL = BaseConfig.getDomain() + "/app/config/get_profile_num.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String RAKUMA_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/get_category_list.php";
    private static String MERCARI_LIST_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/get_category_list.php";
    private static String MERCARI_SELLER_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/cooperative_seller.php";
    private static String USERINFO_URL = BaseConfig.getDomain() + "/app/config/userInfo.php";
    private static String RAKUMA_CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/rakuma/category.php";
    private static String MERCARI_CATEGORY_URL = BaseConfig.getDomain() + "/app/jpshopping/mercari/category.php";
    /**
     * Checked and cleared by onResume: while true, resuming the screen empties every home list,
     * signs in again and repeats the home, user and profile-count requests. Nothing in this class
     * sets it to true.
     */
    public static Boolean reload = false;
    private final static String TAG = "telnotor_debug";
    private SharedPreferences settings;
    /**
     * Name of the private SharedPreferences file used throughout: it holds the signed-in ID and
     * nickname, the floating-banner close date, the two cached category replies with their dates,
     * and the browsing histories.
     */
    private final static String DATA = "TELNOTOR";
    /**
     * Keys of the older per-shop history lists; setMyHistoryRecyclerView moves their entries into
     * the list under TELNOTOR_JPSHOPPING_HISTORY and then removes them.
     */
    private final static String TELNOTOR_YAHOO_HISTORY = "YAHOO_HISTORY";
    private final static String TELNOTOR_RAKUTEN_HISTORY = "RAKUTEN_HISTORY";
    private final static String TELNOTOR_JPSHOPPING_HISTORY = "TELNOTOR_JPSHOPPING_HISTORY";
    /**
     * Tracks whether fab3 and fab4 are showing; the fab click flips it and sets both buttons to
     * match, and it starts false because initView hides both.
     */
    private Boolean fab_open = false;
    private FloatingActionButton fab, fab2, fab3, fab4;
    /**
     * Groups thousands with commas and shows no fraction digits, so 123456.0 is shown as
     * "123,456". RecyclerViewAdapter4 uses it for both price lines.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");
    /**
     * Banner image URLs and their links, kept in step by parseHomeJson so that index i of one list
     * belongs to index i of the other.
     */
    private List<String> img_List;
    private List<String> url_List;
    /**
     * Counter values for the drawer's status lists. They come from Arrays.asList, which gives
     * fixed-size lists: getCountData can only overwrite entries with set, and an index past the
     * resource array's length throws.
     */
    private List<String> jpshopping_count_List, yahoo_count_List, ebay_count_List,
            shipment_count_List, shipmentsea_count_List, yahoo_count_List2, ebay_count_List2;
    /**
     * Parallel per-shop lists filled by parseHomeJson; hotShop_Item_List keeps each shop's raw
     * items JSON text, which addDynamicView parses later.
     */
    private List<String> hotShop_Img_List, hotShop_Title_List, hotShop_Item_List, hotShop_Url_List, hotShop_Describe_List;
    /**
     * Images and links of the cooperating-seller strip, read by position in
     * RecyclerViewAdapter_Seller and kept at equal length by parseHomeJson.
     */
    private List<String> seller_img_List, seller_event_url_List;
    /**
     * One loading dialog shared by the home request and the seller requests: each starts a new one
     * only if none is showing, and whichever reply dismisses it first closes it for every request
     * still waiting.
     */
    private TelnotorDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView dm, more, more_unread, search, home_class_down, home_class_up,
            home_layout_class_line3, home_layout_class_line4, home_layout_class_line5,
            home_layout_class_line6, home_jd_auction, home_ebay, home_rakuten, home_mercari,
            home_jd_shopping, home_rakuma, float_banner_imv, float_close_imv, service_phone, service_line,
            service_fb, service_ig;
    private RelativeLayout relativeLayout_search, relativeLayout_class, relativeLayout_class2,
            relativeLayout_class3, home_layout_class1, home_layout_class2, home_layout_class3,
            home_layout_class4, home_layout_class5, home_layout_class6, log_in_rl, log_out_rl, rl2,
            banner_layout, relativeLayout_seller, search_class_layout;
    private TextView log_in_tv, log_out_tv, services_line3, services_call, navigation_title_tv,
            exchange_rate_JPY, exchange_rate_USD, event_left_bottom, event_right_top, event_right_bottom,
            search_class_tv, hotshop_more, jp_seller_hint, hot_title1;
    private RecyclerView recyclerView_account, recyclerView_hotProduct, recyclerView_seller, recyclerView_icon_shop;
    private LinearLayout linearLayout_yahoo, linearLayout_ebay, linearLayout_jpshopping,
            linearLayout_shipment, linearLayout_shipmentsea, linearLayout_content;
    private RecyclerView.Adapter recyclerAdapter5, recyclerAdapter6, recyclerAdapter7, recyclerAdapter8,
            recyclerAdapter9, recyclerAdapter11, recyclerAdapter12, recyclerAdapter_seller,
            recyclerAdapter_hotProduct, recyclerAdapter_icon_shop;
    private ImageView search_class_img;
    private RelativeLayout search_bar2;
    /**
     * Cleared when the floating banner is closed, so the banner stays hidden for the rest of this
     * instance's life even across refreshes; the stored close date governs later instances.
     */
    private boolean float_show = true;
    private String id;
    private RelativeLayout relativeLayout1;
    private Banner banner1;
    private BannerImgAdapter bannerImgAdapter;
    private CoordinatorLayout coordinatorLayout;
    private DrawerLayout drawerLayout;
    private NestedScrollView nestedScrollView;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout2_0;
    /**
     * Width in pixels of one cell in the shop-icon grid: a quarter of the screen width after
     * taking away 80 pixels, e.g. (1080 - 80) / 4 = 250 on a 1080-pixel-wide screen.
     */
    private float width;

    /**
     * Hot-category data, reordered by parseHomeJson for the two-row grid and handed to
     * RecyclerAdapter_hotProduct; the three lists stay the same length.
     */
    private List<String> hotProduct_img_List;
    private List<String> hotProduct_category_id_List;
    private List<String> hotProduct_category_title_List;
    private GridLayoutManager mGridLayoutManager_hotProduct, mGridLayoutManager_icon_shop;
    private int hot_position = 0;
    /**
     * Which shop tree the screen shows. It is read from the intent once in onCreate and never
     * changed afterwards, so switching shop always starts a new instance.
     */
    private String jpCategoryTree = "0";
    private TextView  home_jd_shopping_tv, home_mercari_tv, home_rakuma_tv, home_rakuten_tv;
    /**
     * Domain string sent in the home request's data JSON; initHomeData derives it from
     * jpCategoryTree, with tree "0" and unrecognized values sharing the same default.
     */
    private String jpCategoryName = "rakuten";

    private ImageView event_imv;
    private RelativeLayout relativeLayout_history;
    private TextView history_more;
    private RecyclerView recyclerView_history;
    private RelativeLayout relativeLayout_unbox, relativeLayout_hot;
    private TextView unbox_more, mercari_seller_more;
    /**
     * Unboxing article lists, parallel by index, shown by RecyclerViewAdapter_Unbox.
     */
    private List<String> unbox_title_List, unbox_img_List, unbox_link_List, unbox_description_List;
    private RecyclerView recyclerView_unbox, recyclerView_mercari_category, recyclerView_mercari_seller;
    private RecyclerView.Adapter recyclerAdapter_unbox, recyclerAdapter_mercari_seller, recyclerAdapter_mercari_category;
    private GridLayoutManager mGridLayoutManager_seller, mGridLayoutManager_unbox, mGridLayoutManager_mercari_seller, mGridLayoutManager_mercari_category;
    private LinearLayout linearLayout_mercari_seller;
    private String rakuma_version;
    private String mercari_version;
    private String response_rakuma;
    private String response_mercari;
    /**
     * Seller category IDs and names, parallel by index. They are created empty only in
     * initMercariSeller, so they exist only for tree "3".
     */
    private List<String> mercari_category_id_List, mercari_category_name_List;
    /**
     * Cache from category ID to that category's shuffled seller IDs. A category is requested once;
     * later taps on it reuse the stored list and so keep the same order and paging.
     */
    private HashMap<String, List<String>> mercary_seller_List;
    /**
     * Details of the sellers loaded so far for the selected category, one entry per seller in each
     * list; later pages are appended here. Image entries hold a list's toString text, which the
     * seller adapter splits apart again.
     */
    private List<String> mercari_detail_id_List, mercari_detail_name_List, mercari_detail_featured_List,
            mercari_detail_img_List, mercari_detail_discount_List;
    /**
     * ID of the selected seller category. The starting value is replaced by the first ID of the
     * category list once that list loads.
     */
    private String mercari_category_now = "1";
    /**
     * Zero-based page of the seller list being shown, eight sellers per page; reset by
     * initMercariSellerDetailData and increased by the "more" button.
     */
    private int mercari_page = 0;
    /**
     * Selects both the action sent by getMercariSellerData and the parser its reply goes to. It
     * starts with the category-list action and switches for good to the seller-list action once
     * categories arrive.
     */
    private String mercari_action = "getCooperationCategoryList";

    /**
     * Order matters here: the tree extra must be read before initView, which styles the navigation
     * and picks icon images from it, and initHomeData must create the lists before any reply is
     * parsed into them. The requests at the end run in parallel, so their replies can arrive in
     * any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_jpshopping);
        // Set to 1 first; the branch below replaces it for trees "0" to "3", so only an
        // unrecognized tree keeps this value.
        MainActivity.TAG_CLASS_IN = 1;
        activity = this;

        if (BaseConfig.TEST_MODE) {
            HTTPSTrustManager.allowAllSSL();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default applies only when the key is missing; an extra present with any other
            // text passes through, and the tree checks below then match nothing.
            jpCategoryTree = extras.getString("jpCategoryTree","0");
        }
        initView();
        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        // A null ID means nobody is signed in; checkLogin2 refreshes this field before most
        // requests.
        id = settings.getString(TELNOTOR_ID, null);
        // The seller section's views, lists and request chain are set up only for tree "3"; for
        // other trees those fields stay null.
        if (jpCategoryTree.equals("3")) {
            initMercariSeller();
        }

        // Records the current shop in globals shared with other screens; onResume repeats the same
        // mapping so it is restored each time this screen comes back to the front.
        if(jpCategoryTree.equals("0")){
            MainActivity.TAG_CLASS_IN = 6;
            NavigationBarUtillity.location = 1;
        }else if(jpCategoryTree.equals("1")){
            MainActivity.TAG_CLASS_IN = 1;
            NavigationBarUtillity.location = 2;
        }else if(jpCategoryTree.equals("2")){
            MainActivity.TAG_CLASS_IN = 7;
            NavigationBarUtillity.location = 3;
        }else if(jpCategoryTree.equals("3")){
            MainActivity.TAG_CLASS_IN = 8;
            NavigationBarUtillity.location = 4;
        }
        // initHomeData must come before getDataInfo because parseHomeJson appends into the lists
        // it creates.
        initHomeData();
        getDataInfo();
        getUserDataInfo();
        getProfileNumDataInfo();
        // Both category hierarchies are fetched only when their cache is empty or
        // AppSignIn.GetGapCount reports 30 or more for the stored date; nothing in this class
        // reads the cached text back beyond that emptiness check.
        CreateRakumaCategory();
        CreateMercariCategory();
    }

    /**
     * Finds the views, attaches every click and scroll listener and builds the drawer lists. It
     * fetches nothing itself; the sections it prepares stay empty or hidden until the network
     * replies arrive.
     */
    private void initView() {

        search_bar2 = findViewById(R.id.search_bar2);
        relativeLayout1 = findViewById(R.id.relativeLayout1);
        search = findViewById(R.id.search);
        // Opens keyword search for the current tree; isRakuten is true only for tree "0" or an
        // empty tree value. The relativeLayout_search listener below builds the same intent.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpKeywordSearchActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryTree);
                if (jpCategoryTree.equals("0") || jpCategoryTree.equals("")) {
                    intent.putExtra("isRakuten", true);
                } else {
                    intent.putExtra("isRakuten", false);
                }
                startActivity(intent);
            }
        });
        search_class_img = findViewById(R.id.search_class_img);
        search_class_layout = findViewById(R.id.search_class_layout);
        // An empty listener still makes the view clickable, so taps on it are consumed and do
        // nothing.
        search_class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        search_class_tv = findViewById(R.id.search_class_tv);
        search_class_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Only the constructor's work is wanted; the instance is not stored anywhere.
        NavigationBarUtillity mNavigation = new NavigationBarUtillity(JpShoppingActivity.this, 0);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        dm = findViewById(R.id.dm);
        more = findViewById(R.id.more);
        more_unread = findViewById(R.id.more_unread);
        relativeLayout_search = findViewById(R.id.relativeLayout_search);
        banner1 = findViewById(R.id.banner1);

        relativeLayout_class = findViewById(R.id.relativeLayout_class);
        relativeLayout_class2 = findViewById(R.id.relativeLayout_class2);
        relativeLayout_class3 = findViewById(R.id.relativeLayout_class3);
        home_class_down = findViewById(R.id.home_class_down);
        home_class_up = findViewById(R.id.home_class_up);
        home_rakuten_tv = findViewById(R.id.home_rakuten_tv);
        home_mercari_tv = findViewById(R.id.home_mercari_tv);
        home_jd_shopping_tv = findViewById(R.id.home_jd_shopping_tv);
        home_rakuma_tv = findViewById(R.id.home_rakuma_tv);
        home_layout_class1 = findViewById(R.id.home_layout_class1);
        home_layout_class2 = findViewById(R.id.home_layout_class2);
        home_layout_class3 = findViewById(R.id.home_layout_class3);
        home_layout_class4 = findViewById(R.id.home_layout_class4);
        home_layout_class5 = findViewById(R.id.home_layout_class5);
        home_layout_class6 = findViewById(R.id.home_layout_class6);
        home_layout_class_line3 = findViewById(R.id.home_layout_class_line3);
        home_layout_class_line4 = findViewById(R.id.home_layout_class_line4);
        home_layout_class_line5 = findViewById(R.id.home_layout_class_line5);
        home_layout_class_line6 = findViewById(R.id.home_layout_class_line6);
        home_jd_auction = findViewById(R.id.home_jd_auction);
        home_ebay = findViewById(R.id.home_ebay);
        home_rakuten = findViewById(R.id.home_rakuten);
        home_mercari = findViewById(R.id.home_mercari);
        home_jd_shopping = findViewById(R.id.home_jd_shopping);
        home_rakuma = findViewById(R.id.home_rakuma);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);

        // Expands the shop bar: the one-row bar is swapped for the two rows of the full grid. It
        // does nothing unless the one-row bar is showing, and home_class_up below undoes it.
        home_class_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout_class.getVisibility() == View.VISIBLE ){
                    relativeLayout_class.setVisibility(View.GONE);
                    relativeLayout_class2.setVisibility(View.VISIBLE);
                    relativeLayout_class3.setVisibility(View.VISIBLE);
                }
            }
        });
        home_class_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout_class.getVisibility() == View.GONE ){
                    relativeLayout_class.setVisibility(View.VISIBLE);
                    relativeLayout_class2.setVisibility(View.GONE);
                    relativeLayout_class3.setVisibility(View.GONE);
                }
            }
        });

        // Marks the current shop in the navigation bar with its selected icon, the highlight
        // colour, bold text and the line under its cell; a tree value outside "0" to "3"
        // highlights nothing.
        if(jpCategoryTree.equals("0")){
            home_rakuten.setImageResource(R.drawable.home_rakuten_selected);
            home_rakuten_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            home_rakuten_tv.setTypeface(Typeface.DEFAULT_BOLD);
            home_layout_class_line3.setVisibility(View.VISIBLE);
        }else if(jpCategoryTree.equals("1")){
            home_jd_shopping.setImageResource(R.drawable.home_jd_shopping_selected);
            home_jd_shopping_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            home_jd_shopping_tv.setTypeface(Typeface.DEFAULT_BOLD);
            home_layout_class_line5.setVisibility(View.VISIBLE);
        }else if(jpCategoryTree.equals("2")){
            home_rakuma.setImageResource(R.drawable.home_rakuma_selected);
            home_rakuma_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            home_rakuma_tv.setTypeface(Typeface.DEFAULT_BOLD);
            home_layout_class_line6.setVisibility(View.VISIBLE);
        }else if(jpCategoryTree.equals("3")){
            home_mercari.setImageResource(R.drawable.home_mercari_selected);
            home_mercari_tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
            home_mercari_tv.setTypeface(Typeface.DEFAULT_BOLD);
            home_layout_class_line4.setVisibility(View.VISIBLE);
        }
        // A refresh repeats the start-up loading: the content is hidden until parseHomeJson shows
        // it again, the shop sections added by addDynamicView are removed so they are not
        // duplicated, and the lists are emptied and recreated before the home and user requests go
        // out. The profile count is not refreshed here. The spinner is stopped at once; the
        // loading dialog from getDataInfo covers the wait instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                coordinatorLayout.setVisibility(View.GONE);
                linearLayout_content.removeAllViews();
                clearHomeData();
                initHomeData();
                getDataInfo();
                getUserDataInfo();

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        linearLayout2_0 = findViewById(R.id.linearLayout2_0);
        linearLayout2_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/help/index.php?page=1265");
            }
        });
        // Opens the left drawer and asks ImportConfirm to fill the two exchange-rate views each
        // time it is opened.
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                ImportConfirm mConfirm = new ImportConfirm(JpShoppingActivity.this);
                mConfirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);
            }
        });
        relativeLayout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpKeywordSearchActivity.class);
                intent.putExtra("jpCategoryClass", jpCategoryTree);
                if (jpCategoryTree.equals("0") || jpCategoryTree.equals("")) {
                    intent.putExtra("isRakuten", true);
                } else {
                    intent.putExtra("isRakuten", false);
                }
                startActivity(intent);
            }
        });
        // Constructing the dialog is all the click does; nothing else is done with the instance.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDialog navigationDialog = new NavigationDialog(JpShoppingActivity.this);
            }
        });

        // Navigation cells: the first two open other home activities, the rest reopen this
        // activity with a tree value. Cell 3 and home_rakuten pass "0", cell 4 and home_mercari
        // "3", cell 5 and home_jd_shopping "1", cell 6 and home_rakuma "2". Each finishes this
        // screen, so the back stack holds one home screen instead of growing with every switch.
        home_layout_class1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_layout_class2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, EbayHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The screen is restarted rather than updated in place, because the tree is read once in
        // onCreate and every section depends on it.
        home_layout_class3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "0");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "3");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "1");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "2");
                startActivity(intent);
                finish();
            }
        });
        home_jd_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, EbayHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_rakuten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "0");
                startActivity(intent);
                finish();
            }
        });
        home_mercari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "3");
                startActivity(intent);
                finish();
            }
        });
        home_jd_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "1");
                startActivity(intent);
                finish();
            }
        });
        home_rakuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree", "2");
                startActivity(intent);
                finish();
            }
        });

        jp_seller_hint = findViewById(R.id.jp_seller_hint);
        // The string resource contains HTML markup, which is rendered into styled text here.
        jp_seller_hint.setText(Html.fromHtml(getString(R.string.jp_seller_hint)));

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Hidden until parseHomeJson has filled the sections, so the empty layout is never shown.
        coordinatorLayout.setVisibility(View.GONE);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        fab = findViewById(R.id.fab);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        // The two contact buttons start hidden; tapping fab shows or hides both at once.
        fab3.setVisibility(View.GONE);
        fab4.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fab_open) {
                    fab_open = false;
                    fab3.setVisibility(View.GONE);
                    fab4.setVisibility(View.GONE);
                } else {
                    fab_open = true;
                    fab3.setVisibility(View.VISIBLE);
                    fab4.setVisibility(View.VISIBLE);
                }
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewActivity.class);
                // Opens a fixed URL inside ItemWebviewActivity rather than handing it to another
                // app; services_line3 and service_line below do the same.
                intent.putExtra("url", "https://line.me/R/ti/p/%40example");
                startActivity(intent);
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed. The drawer and footer phone
                // buttons use the same intent.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Reacts to vertical scroll in three bands. Between 51 and 1139 pixels the second search
        // bar and all shop rows are hidden and the search icon shows. Above 1140 the rows follow
        // scroll direction: scrollY 2000 with oldScrollY 2030 gives -30, under -10, so the one-row
        // bar returns if both rows were hidden, while a difference above 10 hides them again. At
        // 50 or less the second search bar returns and the icon hides.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 50 && scrollY < 1140) {
                    if (search_bar2.getVisibility() == View.VISIBLE) {
                        search_bar2.setVisibility(View.GONE);
                    }
                    if (relativeLayout_class.getVisibility() == View.VISIBLE) {
                        relativeLayout_class.setVisibility(View.GONE);
                    }
                    if (relativeLayout_class2.getVisibility() == View.VISIBLE) {
                        relativeLayout_class2.setVisibility(View.GONE);
                    }
                    if (relativeLayout_class3.getVisibility() == View.VISIBLE) {
                        relativeLayout_class3.setVisibility(View.GONE);
                    }
                    search.setVisibility(View.VISIBLE);
                } else if (scrollY > 1140){
                    // Differences from -10 to 10 leave the rows as they are.
                    int scrollDiff = scrollY - oldScrollY;
                    if (scrollDiff < -10 && relativeLayout_class.getVisibility() == View.GONE && relativeLayout_class2.getVisibility() == View.GONE){
                        relativeLayout_class.setVisibility(View.VISIBLE);
                        if (jpCategoryTree.equals("2")) {//最後一個
                            // The scroll is posted so it runs after this callback, giving the bar
                            // that was just made visible a layout pass to place its cells; each
                            // tree scrolls to the same cell its navigation listener uses.
                            horizontalScrollView.post(new Runnable() {
                                public void run() {
                                    horizontalScrollView.scrollTo(home_layout_class6.getLeft(), 0);
                                }
                            });
                        }else if (jpCategoryTree.equals("0")){
                            horizontalScrollView.post(new Runnable() {
                                public void run() {
                                    horizontalScrollView.scrollTo(home_layout_class3.getLeft(), 0);
                                }
                            });
                        }else if (jpCategoryTree.equals("1")){
                            horizontalScrollView.post(new Runnable() {
                                public void run() {
                                    horizontalScrollView.scrollTo(home_layout_class5.getLeft(), 0);
                                }
                            });
                        }else if (jpCategoryTree.equals("3")){
                            horizontalScrollView.post(new Runnable() {
                                public void run() {
                                    horizontalScrollView.scrollTo(home_layout_class4.getLeft(), 0);
                                }
                            });
                        }
                    }

                    if (scrollDiff > 10) {
                        if (relativeLayout_class.getVisibility() == View.VISIBLE) {
                            relativeLayout_class.setVisibility(View.GONE);
                        }
                        if (relativeLayout_class2.getVisibility() == View.VISIBLE) {
                            relativeLayout_class2.setVisibility(View.GONE);
                        }
                        if (relativeLayout_class3.getVisibility() == View.VISIBLE) {
                            relativeLayout_class3.setVisibility(View.GONE);
                        }
                    }
                    if (search_bar2.getVisibility() == View.VISIBLE) {
                        search_bar2.setVisibility(View.GONE);
                    }
                    search.setVisibility(View.VISIBLE);
                }else{
                    search.setVisibility(View.GONE);
                    search_bar2.setVisibility(View.VISIBLE);
                }
            }
        });

        // Account entries in the left drawer; the title array and image array must line up, since
        // RecyclerViewAdapter_Account reads both by the same index and switches on it.
        recyclerView_account = findViewById(R.id.recyclerView_account);
        final List<String> account_titleInfo = Arrays.asList(getResources().getStringArray(R.array.account2));
        final TypedArray imageList = getResources().obtainTypedArray(R.array.account_image_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(layoutManager);
        RecyclerView.Adapter recyclerAdapter = new RecyclerViewAdapter_Account(account_titleInfo, imageList);
        recyclerView_account.setAdapter(recyclerAdapter);
        recyclerView_account.setNestedScrollingEnabled(false);

        // Service, help and about lists come from TelnotorSideBar adapters, each given a string
        // array and a matching image array; nested scrolling is off so the enclosing scroll view
        // moves them with the drawer.
        RecyclerView recyclerView_service = (RecyclerView) findViewById(R.id.recyclerView_service);
        recyclerView_service.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter recyclerAdapter_service = new TelnotorSideBar.RecyclerViewAdapter_Service(this, Arrays.asList(getResources().getStringArray(R.array.service)), getResources().obtainTypedArray(R.array.service_image_list));
        recyclerView_service.setAdapter(recyclerAdapter_service);
        recyclerView_service.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_help = findViewById(R.id.recyclerView_help);
        recyclerView_help.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter recyclerAdapter_help = new TelnotorSideBar.RecyclerViewAdapter_Help(this, Arrays.asList(getResources().getStringArray(R.array.help)), getResources().obtainTypedArray(R.array.help_image_list));
        recyclerView_help.setAdapter(recyclerAdapter_help);
        recyclerView_help.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_about = (RecyclerView) findViewById(R.id.recyclerView_about);
        recyclerView_about.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter recyclerAdapter_about = new TelnotorSideBar.RecyclerViewAdapter_About(this, Arrays.asList(getResources().getStringArray(R.array.about)), getResources().obtainTypedArray(R.array.about_image_list));
        recyclerView_about.setAdapter(recyclerAdapter_about);
        recyclerView_about.setNestedScrollingEnabled(false);

        log_in_tv = findViewById(R.id.log_in_tv);
        log_out_tv = findViewById(R.id.log_out_tv);
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        rl2 = findViewById(R.id.rl2);
        log_in_rl = findViewById(R.id.log_in_rl);
        log_out_rl = findViewById(R.id.log_out_rl);
        services_line3 = findViewById(R.id.services_line3);
        services_call = findViewById(R.id.services_call);
        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example");
                startActivity(intent);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });

        navigation_title_tv = findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = findViewById(R.id.linearLayout_shipmentsea);
        // Placeholder counters taken from resources; getCountData overwrites entries by index when
        // a status panel opens and the user is signed in.
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));

        // Status lists for the right drawer; each adapter is given its own count list, which
        // getCountData changes in place before notifying that adapter.
        RecyclerView recyclerView_yahoo1 = findViewById(R.id.recyclerView_yahoo1);
        recyclerView_yahoo1.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(this, Arrays.asList(getResources().getStringArray(R.array.home_yahoo1)), getResources().obtainTypedArray(R.array.home_yahoo_image_list1), yahoo_count_List);
        recyclerView_yahoo1.setAdapter(recyclerAdapter5);
        recyclerView_yahoo1.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_yahoo2 = (RecyclerView) findViewById(R.id.recyclerView_yahoo2);
        recyclerView_yahoo2.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(this, Arrays.asList(getResources().getStringArray(R.array.home_yahoo2)), getResources().obtainTypedArray(R.array.home_yahoo_image_list2), yahoo_count_List2);
        recyclerView_yahoo2.setAdapter(recyclerAdapter6);
        recyclerView_yahoo2.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_ebay1 = (RecyclerView) findViewById(R.id.recyclerView_ebay1);
        recyclerView_ebay1.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the first title and image arrays of the list above, but with its own counters;
        // the list after it does the same with the second arrays.
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(this, Arrays.asList(getResources().getStringArray(R.array.home_yahoo1)), getResources().obtainTypedArray(R.array.home_yahoo_image_list1), ebay_count_List);
        recyclerView_ebay1.setAdapter(recyclerAdapter7);
        recyclerView_ebay1.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_ebay2 = (RecyclerView) findViewById(R.id.recyclerView_ebay2);
        recyclerView_ebay2.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(this, Arrays.asList(getResources().getStringArray(R.array.home_yahoo2)), getResources().obtainTypedArray(R.array.home_yahoo_image_list2), ebay_count_List2);
        recyclerView_ebay2.setAdapter(recyclerAdapter8);
        recyclerView_ebay2.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_jpshopping = (RecyclerView) findViewById(R.id.recyclerView_jpshopping);
        recyclerView_jpshopping.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(this, Arrays.asList(getResources().getStringArray(R.array.home_jpshopping)), getResources().obtainTypedArray(R.array.home_jpshopping_image_list), jpshopping_count_List);
        recyclerView_jpshopping.setAdapter(recyclerAdapter9);
        recyclerView_jpshopping.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_shipment = (RecyclerView) findViewById(R.id.recyclerView_shipment);
        recyclerView_shipment.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(this, Arrays.asList(getResources().getStringArray(R.array.home_shipment)), getResources().obtainTypedArray(R.array.home_shipment_image_list), shipment_count_List);
        recyclerView_shipment.setAdapter(recyclerAdapter11);
        recyclerView_shipment.setNestedScrollingEnabled(false);

        RecyclerView recyclerView_shipmentsea = (RecyclerView) findViewById(R.id.recyclerView_shipmentsea);
        recyclerView_shipmentsea.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(this, Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea)), getResources().obtainTypedArray(R.array.home_shipmentsea_image_list), shipmentsea_count_List);
        recyclerView_shipmentsea.setAdapter(recyclerAdapter12);
        recyclerView_shipmentsea.setNestedScrollingEnabled(false);


        float_banner_imv = findViewById(R.id.float_banner_imv);
        float_close_imv = findViewById(R.id.float_close_imv);
        banner_layout = findViewById(R.id.banner_layout);

        recyclerView_seller = findViewById(R.id.recyclerView_seller);
        relativeLayout_seller = findViewById(R.id.relativeLayout_seller);

        hot_title1 = findViewById(R.id.hot_title1);
        recyclerView_hotProduct = findViewById(R.id.recyclerView_hotProduct);
        relativeLayout_hot = findViewById(R.id.relativeLayout_hot);

        // Computed here because RecyclerViewAdapter_HomeIcon reads the field each time it binds a
        // cell.
        width = (getResources().getDisplayMetrics().widthPixels - 80f) / 4f;
        recyclerView_icon_shop = findViewById(R.id.recyclerView_icon_shop);
        // The titles are fixed, but the image array follows the tree; "0" and unrecognized values
        // keep the first one. The adapter's click switch relies on this title order.
        List<String> titleInfo_icon = Arrays.asList(getResources().getStringArray(R.array.change_shop_list3));
        TypedArray imageList_icon = getResources().obtainTypedArray(R.array.change_rakuten_image_list);
        if (jpCategoryTree.equals("1")) {
            imageList_icon = getResources().obtainTypedArray(R.array.change_jpshopping_image_list);
        } else if (jpCategoryTree.equals("2")) {
            imageList_icon = getResources().obtainTypedArray(R.array.change_rakuma_image_list);
        } else if (jpCategoryTree.equals("3")) {
            imageList_icon = getResources().obtainTypedArray(R.array.change_mercari_image_list);
        }
        // Two rows laid out horizontally, so cells fill each column top to bottom and the grid
        // scrolls sideways.
        mGridLayoutManager_icon_shop = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView_icon_shop.setLayoutManager(mGridLayoutManager_icon_shop);
        recyclerAdapter_icon_shop = new RecyclerViewAdapter_HomeIcon(titleInfo_icon, imageList_icon);
        recyclerView_icon_shop.setAdapter(recyclerAdapter_icon_shop);
        recyclerView_icon_shop.setNestedScrollingEnabled(false);

        event_imv = findViewById(R.id.event_imv);
        // Image URL built from BaseConfig.getMonthUrl(), loaded asynchronously with Glide.
        Glide.with(this).load(BaseConfig.getMonthUrl() + "/monthly_discount-m.png").into(event_imv);
        event_left_bottom = findViewById(R.id.event_left_bottom);
        // Each event panel opens CouponWebview with its own ID string; event_right_top passes an
        // empty one.
        event_left_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponWebview couponWebview = new CouponWebview(JpShoppingActivity.this, "682");
            }
        });
        event_right_top = findViewById(R.id.event_right_top);
        event_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponWebview couponWebview = new CouponWebview(JpShoppingActivity.this, "");
            }
        });
        event_right_bottom = findViewById(R.id.event_right_bottom);
        event_right_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponWebview couponWebview = new CouponWebview(JpShoppingActivity.this, "680");
            }
        });
        relativeLayout_history = findViewById(R.id.relativeLayout_history);
        history_more = findViewById(R.id.history_more);
        // Opens the full history list; the strip on this screen only shows what
        // setMyHistoryRecyclerView loads.
        history_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, JpCookieListActivity.class);
                startActivity(intent);
            }
        });
        recyclerView_history = findViewById(R.id.recyclerView_history);

        // Container for the per-shop sections that addDynamicView appends; refresh and reload
        // empty it with removeAllViews.
        linearLayout_content = findViewById(R.id.linearLayout_content);

        hotshop_more = findViewById(R.id.hotshop_more);
        hotshop_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/jpshopping/brandlist.php");
            }
        });
        relativeLayout_unbox = findViewById(R.id.relativeLayout_unbox);
        unbox_more = findViewById(R.id.unbox_more);
        recyclerView_unbox = findViewById(R.id.recyclerView_unbox);
        unbox_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/letaotalks/");
            }
        });

        service_phone = findViewById(R.id.service_phone);
        service_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });

        service_line = findViewById(R.id.service_line);
        service_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example");
                startActivity(intent);
            }
        });

        service_fb = findViewById(R.id.service_fb);
        service_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try catches the exception startActivity throws when no installed app can
                // open the link, so the tap then does nothing instead of crashing; the next button
                // works the same way.
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page/?utm_source=FB&utm_medium=web&utm_campaign=20220513"));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                }
            }
        });

        service_ig = findViewById(R.id.service_ig);
        service_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent igIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_shop/#"));
                    startActivity(igIntent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Prepares the seller section for tree "3": binds its views, creates the empty category lists
     * and cache, and starts the request chain with the category-list action. The lists must exist
     * before the first reply, because the parsers append to them.
     */
    private void initMercariSeller() {
        linearLayout_mercari_seller = findViewById(R.id.linearLayout_mercari_seller);
        recyclerView_mercari_category = findViewById(R.id.recyclerView_mercari_category);
        recyclerView_mercari_seller = findViewById(R.id.recyclerView_mercari_seller);
        mercari_seller_more = findViewById(R.id.mercari_seller_more);
        mercari_seller_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is raised before the slice is taken, and because it is then
                // above 0 the detail parser appends to the existing adapter instead of replacing
                // it.
                mercari_page++;
                setMercariSellerDetailData();
            }
        });

        // Created before getMercariSellerData runs; parseMercariCategoryJson and
        // parseMercariSellerJson write into these without checking for null.
        mercari_category_id_List = new ArrayList<>();
        mercari_category_name_List = new ArrayList<>();
        mercary_seller_List = new HashMap<>();
        getMercariSellerData();
    }

    /**
     * Shows a custom toast naming the shop now displayed, with that shop's icon; it runs after
     * each successful home reply. The four branches differ only in icon and text, and the last
     * branch covers tree "0" and any unrecognized value.
     */
    private void changeIconToast(){
        if (jpCategoryTree.equals("1")) {
            View layout = getLayoutInflater().inflate(R.layout.toast_change_shop, (ViewGroup) findViewById(R.id.shop_toast_layout_id));
            ImageView toast_icon = layout.findViewById(R.id.imv);
            // 30 dp converted to pixels: with a density of 3.0 the icon becomes 90 by 90 pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density), (int) (30 * getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            toast_icon.setLayoutParams(params);
            toast_icon.setBackgroundResource(R.drawable.jdshopping_nobg);
            TextView toast_text = layout.findViewById(R.id.text);
            toast_text.setText("已切換至JDirectItems Shopping");

            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setView(layout);//setting the view of custom toast layout
            // Stretched across the width and lifted 150 pixels above the bottom edge.
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 150);
            toast.show();
        }else if (jpCategoryTree.equals("2")) {
            View layout = getLayoutInflater().inflate(R.layout.toast_change_shop, (ViewGroup) findViewById(R.id.shop_toast_layout_id));
            ImageView toast_icon = layout.findViewById(R.id.imv);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density), (int) (30 * getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            toast_icon.setLayoutParams(params);
            toast_icon.setBackgroundResource(R.drawable.jprakuma_nobg);
            TextView toast_text = layout.findViewById(R.id.text);
            toast_text.setText("已切換至Rakuma");

            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setView(layout);//setting the view of custom toast layout
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 150);
            toast.show();
        }else if (jpCategoryTree.equals("3")) {
            View layout = getLayoutInflater().inflate(R.layout.toast_change_shop, (ViewGroup) findViewById(R.id.shop_toast_layout_id));
            ImageView toast_icon = layout.findViewById(R.id.imv);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density), (int) (30 * getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            toast_icon.setLayoutParams(params);
            toast_icon.setBackgroundResource(R.drawable.jpmercari_nobg);
            TextView toast_text = layout.findViewById(R.id.text);
            toast_text.setText("已切換至mercari");

            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setView(layout);//setting the view of custom toast layout
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 150);
            toast.show();
        }else{
            View layout = getLayoutInflater().inflate(R.layout.toast_change_shop, (ViewGroup) findViewById(R.id.shop_toast_layout_id));
            ImageView toast_icon = layout.findViewById(R.id.imv);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (30 * getResources().getDisplayMetrics().density), (int) (30 * getResources().getDisplayMetrics().density));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            toast_icon.setLayoutParams(params);
            toast_icon.setBackgroundResource(R.drawable.jprakuten_nobg);
            TextView toast_text = layout.findViewById(R.id.text);
            toast_text.setText("已切換至日本樂天");

            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setView(layout);//setting the view of custom toast layout
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 150);
            toast.show();
        }
    }
    /**
     * Fades the view out over 500 ms and only then removes it from layout, so it keeps its space
     * while fading.
     */
    private void viewGoneAnimator(final View view) {
        view.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the view visible as the 500 ms fade-in starts so the rising alpha can be seen; the
     * fade starts from whatever alpha the view has.
     */
    private void viewVisibleAnimator(final View view) {
        view.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens a URL in ItemWebviewNoClickActivity; the help, brand-list and article links go through
     * here.
     */
    private void intentWebview(String url) {
        Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewNoClickActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Runs AppSignIn only when an ID is stored; without one nothing happens.
     */
    private void signIn() {
        if (checkLogin2()) {
            AppSignIn signIn = new AppSignIn(JpShoppingActivity.this);
            signIn.SignIn();
        }
    }

    /**
     * Reads the ID fresh from preferences and, as a side effect, stores it in the id field that
     * the request builders then send; returns whether an ID exists.
     */
    private Boolean checkLogin2() {
        SharedPreferences sharedPreferences = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        id = sharedPreferences.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates fresh home lists, replacing the old references, then signs in, reloads the history
     * strip and sets the search label, hot-category title and request domain for the tree. It runs
     * in onCreate, and after clearHomeData on refresh and reload.
     */
    private void initHomeData() {
        img_List = new ArrayList<>();
        url_List = new ArrayList<>();
        hotShop_Title_List = new ArrayList<>();
        hotShop_Url_List = new ArrayList<>();
        hotShop_Img_List = new ArrayList<>();
        hotShop_Describe_List = new ArrayList<>();
        hotShop_Item_List = new ArrayList<>();
        seller_img_List = new ArrayList<>();
        seller_event_url_List = new ArrayList<>();
        hotProduct_category_id_List = new ArrayList<>();
        hotProduct_img_List = new ArrayList<>();
        hotProduct_category_title_List = new ArrayList<>();
        unbox_title_List = new ArrayList<>();
        unbox_img_List = new ArrayList<>();
        unbox_link_List = new ArrayList<>();
        unbox_description_List = new ArrayList<>();
        // Signs in again on every reload, before the requests below read the ID.
        signIn();

        setMyHistoryRecyclerView();
        // Tree "0" and unrecognized values both fall to the last branch.
        if(jpCategoryTree.equals("1")){
            search_class_img.setImageResource(R.drawable.jdshopping_nobg);
            search_class_tv.setText("|   JDirectItems Shopping");
            hot_title1.setText("JDirectItems Shopping | 熱門類別");
            jpCategoryName = "yahoo";
        }else if(jpCategoryTree.equals("2")){
            search_class_img.setImageResource(R.drawable.jprakuma_nobg);
            search_class_tv.setText("|   Rakuma");
            hot_title1.setText("Rakuma | 熱門類別");
            jpCategoryName = "rakuma";
        }else if(jpCategoryTree.equals("3")){
            search_class_img.setImageResource(R.drawable.jpmercari_nobg);
            search_class_tv.setText("|   mercari");
            hot_title1.setText("mercari | 熱門類別");
            jpCategoryName = "mercari";
        }else{
            search_class_img.setImageResource(R.drawable.jprakuten_nobg);
            search_class_tv.setText("|   日本樂天");
            hot_title1.setText("日本樂天 | 熱門類別");
            jpCategoryName = "rakuten";
        }
    }

    /**
     * Empties the lists still held by the existing adapters and notifies them, before initHomeData
     * swaps in new lists. Each block checks for a non-empty list because its adapter is created
     * only when that section had data; without the check a section that never filled would notify
     * a null adapter. For example, 4 sellers lead to notifyItemRangeRemoved(0, 4).
     */
    private void clearHomeData() {
        // The size check also guarantees bannerImgAdapter exists, since images are only added
        // during a parse that then builds the adapter.
        if (img_List != null && img_List.size() > 0) {
            img_List.clear();
            url_List.clear();
            // The banner is stopped before it is told its rows are gone. The banner adapter counts
            // rows from its own copy of the images, so it is handed the emptied list.
            banner1.stop();
            bannerImgAdapter.setDatas(img_List);
        }
        // The shop lists have no adapter; their views are removed from linearLayout_content by the
        // caller before this runs.
        if (hotShop_Title_List != null && hotShop_Title_List.size() > 0) {
            int len = hotShop_Title_List.size();
            hotShop_Title_List.clear();
            hotShop_Url_List.clear();
            hotShop_Img_List.clear();
            hotShop_Describe_List.clear();
            hotShop_Item_List.clear();
        }
        if (seller_img_List != null && seller_img_List.size() > 0) {
            int len = seller_img_List.size();
            seller_img_List.clear();
            seller_event_url_List.clear();
            recyclerAdapter_seller.notifyItemRangeRemoved(0, len);
        }
        if (hotProduct_category_id_List != null && hotProduct_category_id_List.size() > 0) {
            int len = hotProduct_category_id_List.size();
            hotProduct_category_id_List.clear();
            hotProduct_img_List.clear();
            hotProduct_category_title_List.clear();
            recyclerAdapter_hotProduct.notifyItemRangeRemoved(0, len);
        }

        if (unbox_title_List != null && unbox_title_List.size() > 0) {
            int len = unbox_title_List.size();
            unbox_title_List.clear();
            unbox_img_List.clear();
            unbox_link_List.clear();
            unbox_description_List.clear();
            recyclerAdapter_unbox.notifyItemRangeRemoved(0, len);
        }
    }

    /**
     * Posts the home-page request and shows the loading dialog while it runs. The reply goes to
     * parseHomeJson, then the dialog closes and the shop toast appears; a network error shows an
     * error toast and closes the dialog instead.
     */
    private void getDataInfo() {
        // A dialog already showing is reused instead of stacking a second one; it cannot be
        // cancelled, so it blocks the screen until a reply dismisses it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new TelnotorDialog(JpShoppingActivity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, HOME_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Home:  " + response);

                        // Parsed before the dialog closes, so the sections are filled by the time
                        // it disappears.
                        parseHomeJson(response);

                        progressDialog.dismiss();
                        changeIconToast();
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(JpShoppingActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            // Volley calls getParams when it builds the request body, not when the request is
            // created, so checkLogin2 reads the ID stored at send time; a guest's request leaves
            // the id key out.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                if (checkLogin2()) {
                    //傳送 ID
                    parmas.put("id", id);
                }

                parmas.put("action", "getIndexInfo");
                // The data field carries a JSON object as text, e.g. {"domain":"..."} holding the
                // value of jpCategoryName.
                JSONObject jsonObject_data = new JSONObject();
                try {
                    jsonObject_data.put("domain", jpCategoryName);
                    parmas.put("data", jsonObject_data.toString());
                } catch (JSONException e) {
                    Log.i(TAG, "JSONException:" + e);
                }

                // In test mode BaseConfig.getPostManData is given the URL and the parameters.
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(HOME_URL, parmas.toString());
                }

                return parmas;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        // 30 000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Turns the home reply into the screen's sections. The path data, details and eventBanner must
     * parse, or the outer catch shows an error toast, reveals the content and opens
     * RepairActivity. The other sections each sit in their own try, so a malformed section affects
     * only itself; the seller, hot-category and unboxing sections hide themselves on failure.
     */
    private void parseHomeJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString returns a nested object's JSON text, which is parsed again, so this
            // accepts data sent either as an object or as a JSON-encoded string.
            JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
            JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));

            JSONArray banner_imgJSONArray = new JSONArray(jsonObject1.getString("eventBanner"));
            for (int i = 0; i < banner_imgJSONArray.length(); i++) {
                // Banners without a mobile image are skipped, and image and link are added
                // together so their indexes stay paired.
                if (!banner_imgJSONArray.getJSONObject(i).getString("mobileImg").equals("")) {
                    img_List.add(banner_imgJSONArray.getJSONObject(i).getString("mobileImg"));
                    url_List.add(banner_imgJSONArray.getJSONObject(i).getString("link"));
                }
            }

            banner1.setBannerGalleryEffect(5, 5, 10);
            // A new adapter is made for every parse; clearHomeData empties the previous one
            // through setDatas before the lists are replaced.
            bannerImgAdapter = new BannerImgAdapter(img_List, url_List, JpShoppingActivity.this);
            banner1.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(bannerImgAdapter)
                    .setIndicator(new CircleIndicator(this));
            banner1.setIndicatorSelectedWidth(30);
            banner1.setIndicatorSelectedColor(getResources().getColor(R.color.white));
            banner1.setIndicatorNormalColor(getResources().getColor(R.color.q_gray1));

            // When the key is absent the seller row is left in whatever state it was.
            if (jsonObject1.has("eventCooperationSeller")) {
                try {
                    JSONArray seller_imgJSONArray = new JSONArray(jsonObject1.getString("eventCooperationSeller"));
                    for (int i = 0; i < seller_imgJSONArray.length(); i++) {
                        String telnotor_taxnerima = "telnotor_taxnerima";
                        // Entries whose seller is "telnotor_taxnerima" are left out of both lists. An
                        // empty result hides the seller row.
                        if (!seller_imgJSONArray.getJSONObject(i).getString("seller").equals(telnotor_taxnerima)) {
                            seller_img_List.add(seller_imgJSONArray.getJSONObject(i).getString("mobileImg"));
                            seller_event_url_List.add(seller_imgJSONArray.getJSONObject(i).getString("link"));
                        }
                    }

                    // The seller adapter is created only for a non-empty list, which is what
                    // clearHomeData's size check relies on.
                    if (seller_img_List.size() > 0) {
                        setSellerRecyclerView();
                        relativeLayout_seller.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout_seller.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    relativeLayout_seller.setVisibility(View.GONE);
                    Log.i(TAG, "Seller JSONException :  " + e);
                }
            }

            // Hot categories; an absent key or a parse error hides the row.
            if (jsonObject1.has("hotCategory")) {
                try {
                    JSONArray hot_categoryJSONArray = new JSONArray(jsonObject1.getString("hotCategory"));
                    for (int i = 0; i < hot_categoryJSONArray.length(); i++) {
                        // interleave the two halves so the 2-row grid shows them in order
                        int add;
                        // The two halves are interleaved (the first is the larger for an odd
                        // count), so that in a two-row
                        // horizontal grid the first half fills the top row and the second half
                        // fills the bottom row. With 6 entries the source order becomes 0, 3, 1,
                        // 4, 2, 5. The grid fills each column top to bottom, so the top row shows
                        // 0, 1, 2 and the bottom row shows 3, 4, 5.
                        if (i % 2 == 0) {
                            add = i / 2;
                        } else {
                            // For an odd count the first half is one larger: with 5 entries (5 +
                            // 1) / 2 = 3, so i = 0..4 reads entries 0, 3, 1, 4, 2, giving a top
                            // row of 0, 1, 2 and a bottom row of 3, 4.
                            add = (i - 1) / 2 + (hot_categoryJSONArray.length() + 1) / 2;
                        }

                        hotProduct_category_id_List.add(hot_categoryJSONArray.getJSONObject(add).getString("categoryId"));
                        hotProduct_img_List.add(hot_categoryJSONArray.getJSONObject(add).getString("img"));
                        hotProduct_category_title_List.add(hot_categoryJSONArray.getJSONObject(add).getString("categoryName"));
                    }

                    // The row stays visible only with at least one category; the adapter keeps the
                    // lists passed to it, which clearHomeData empties in place on the next
                    // refresh.
                    if (hotProduct_category_id_List.size() > 0) {
                        relativeLayout_hot.setVisibility(View.VISIBLE);

                        // A new layout manager and adapter are built every time, bound to the
                        // lists created by the latest initHomeData.
                        mGridLayoutManager_hotProduct = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
                        recyclerView_hotProduct.setLayoutManager(mGridLayoutManager_hotProduct);
                        recyclerAdapter_hotProduct = new RecyclerAdapter_hotProduct(hotProduct_category_id_List, hotProduct_img_List, hotProduct_category_title_List);
                        recyclerView_hotProduct.setAdapter(recyclerAdapter_hotProduct);
                        recyclerView_hotProduct.setNestedScrollingEnabled(false);

                    }else{
                        relativeLayout_hot.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    relativeLayout_hot.setVisibility(View.GONE);
                    Log.i(TAG, "hotCategory JSONException :  " + e);
                }
            }else{
                relativeLayout_hot.setVisibility(View.GONE);
            }

            // Each shop entry holds shopInfo, itself JSON text, and hotItems, passed on raw.
            // Sections are only added after every shop has parsed, so one malformed shop leaves no
            // shop sections at all.
            if (jsonObject1.has("hotShop")) {
                try {
                    JSONArray hot_shopJSONArray = new JSONArray(jsonObject1.getString("hotShop"));
                    for (int i = 0; i < hot_shopJSONArray.length(); i++) {
                        // A shop missing title, link, description or mainImg throws here and ends
                        // the whole hot-shop block.
                        JSONObject shoploginfo = new JSONObject(hot_shopJSONArray.getJSONObject(i).getString("shopInfo"));
                        hotShop_Title_List.add(shoploginfo.getString("title"));
                        hotShop_Url_List.add(shoploginfo.getString("link"));
                        hotShop_Describe_List.add(shoploginfo.getString("description"));
                        hotShop_Item_List.add(hot_shopJSONArray.getJSONObject(i).getString("hotItems"));
                        if ((shoploginfo.getString("mainImg")).contains("http")) {
                            hotShop_Img_List.add(shoploginfo.getString("mainImg").replace("http://", "https://"));
                        } else {
                            hotShop_Img_List.add("https://" + shoploginfo.getString("mainImg"));
                        }
                    }

                    // One section per shop, in server order; addDynamicView drops a shop whose
                    // items yield no titled entry.
                    if (hotShop_Title_List.size() > 0) {
                        for (int i = 0; i < hotShop_Item_List.size(); i++) {
                            addDynamicView(hotShop_Item_List.get(i),hotShop_Title_List.get(i),hotShop_Img_List.get(i), hotShop_Url_List.get(i),hotShop_Describe_List.get(i));
                        }
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "hotShop JSONException :  " + e);
                }

            }

            // Unboxing articles; an empty or malformed list hides the section, and
            // setUnboxingRecyclerView makes a new adapter on each successful parse.
            if (jsonObject1.has("unboxing")) {
                try {
                    JSONArray unboxJSONArray = new JSONArray(jsonObject1.getString("unboxing"));
                    for (int i = 0; i < unboxJSONArray.length(); i++) {
                        unbox_title_List.add(unboxJSONArray.getJSONObject(i).getString("title"));
                        unbox_img_List.add(unboxJSONArray.getJSONObject(i).getString("img"));
                        unbox_link_List.add(unboxJSONArray.getJSONObject(i).getString("link"));
                        unbox_description_List.add(unboxJSONArray.getJSONObject(i).getString("description"));
                    }

                    if (unbox_title_List.size() > 0) {
                        setUnboxingRecyclerView();
                        relativeLayout_unbox.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout_unbox.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    relativeLayout_unbox.setVisibility(View.GONE);
                    Log.i(TAG, "unboxing JSONException :  " + e);
                }
            }

            // Reveals the content once the sections are filled; the floating event below is
            // handled after the content is already shown.
            coordinatorLayout.setVisibility(View.VISIBLE);

            //使用Glide加载图片
            try {
                // The floating reward banner; its whole handling is wrapped so that any failure
                // only logs.
                if (jsonObject1.has("get_reward_ticket_event")) {
                    try {
                        JSONObject event_jSONObject = new JSONObject(jsonObject1.getString("get_reward_ticket_event"));

                        // The banner is shown only while float_show is true and the stored
                        // TELNOTOR_DATE_HOME differs from BaseConfig.getDate(). Closing it saves the
                        // current getDate() value, so it stays hidden until getDate() returns
                        // something else.
                        if (float_show && !(getSharedPreferences(DATA, Activity.MODE_PRIVATE).getString(TELNOTOR_DATE_HOME, "").equals(BaseConfig.getDate()))) {
                            banner_layout.setVisibility(View.VISIBLE);
                        }
                        // The close button is wired whenever the event exists, even if the banner
                        // stayed hidden.
                        float_close_imv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                banner_layout.setVisibility(View.GONE);
                                float_show = false;
                                getSharedPreferences(DATA, Activity.MODE_PRIVATE).edit().putString(TELNOTOR_DATE_HOME, BaseConfig.getDate()).apply();
                            }
                        });

                        // An empty event_img hides the banner regardless of the date check; a
                        // missing key leaves the earlier decision in place.
                        if (event_jSONObject.has("event_img")) {
                            if (event_jSONObject.getString("event_img").length() > 0) {
                                try {
                                    // Glide shows icon_oops if the image fails to load; the try
                                    // only covers an exception thrown while starting the load.
                                    Glide.with(this).load(event_jSONObject.getString("event_img"))
                                            .error(R.drawable.icon_oops)
                                            .fitCenter()
                                            .into(float_banner_imv);
                                } catch (Exception e) {
                                    Log.i(TAG, "top_banner Exception " + e);
                                }
                            } else {
                                banner_layout.setVisibility(View.GONE);
                            }
                        }

                        if (event_jSONObject.has("event_url")) {
                            // The banner opens the event page in ItemWebviewNoClickActivity only
                            // when a non-empty event_url is present.
                            String event_page = event_jSONObject.getString("event_url");
                            if (event_page.length() > 0) {
                                float_banner_imv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewNoClickActivity.class);
                                        intent.putExtra("url", event_page);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        Log.i(TAG, "get_reward_ticket_event JSONException :  " + e);
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Glide Exception " + e);
            }

        } catch (JSONException e) {
            // Reached when the core path fails to parse: the error toast shows, the content is
            // revealed with whatever was filled so far, and RepairActivity is opened on top.
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(JpShoppingActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            coordinatorLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent(JpShoppingActivity.this, RepairActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts the date token and, for a signed-in user, the ID to the user-info endpoint;
     * parseUserInfoJson turns the reply into the drawer's signed-in or guest header. Errors are
     * only logged, leaving the header as it was.
     */
    private void getUserDataInfo() {
        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, USERINFO_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response111 :  " + response);
                        parseUserInfoJson(response);
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                // Parameter names are sent exactly as written; this endpoint gets the key "tokon",
                // and renaming it changes what the server receives.
                parmas.put("tokon", BaseConfig.getDate());
                if (id != null) {
                    parmas.put("id", id);
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(USERINFO_URL, parmas.toString());
                }

                return parmas;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * A profile_petname in the reply means a signed-in user: the header greets them, the second
     * row logs out and the account list shows. Without it the two rows open login and registration
     * and the account list hides. A reply that is not JSON changes nothing.
     */
    private void parseUserInfoJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("profile_petname")) {
                log_in_tv.setText(jsonObject.getString("profile_petname") + getString(R.string.hello));
                log_out_tv.setText(getString(R.string.logout));
                // The greeting row does nothing while signed in; any earlier listener is replaced
                // with an empty one.
                log_in_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                log_out_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                });
                // rl2 and the account list show only while signed in; the guest branch and a
                // successful logout hide them.
                rl2.setVisibility(View.VISIBLE);
                recyclerView_account.setVisibility(View.VISIBLE);
            } else {
                log_in_tv.setText(getString(R.string.login));
                log_out_tv.setText(getString(R.string.register));
                log_in_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpShoppingActivity.this, AccountLoginActivity.class);
                        startActivity(intent);
                    }
                });
                log_out_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JpShoppingActivity.this, AccountRegisterActivity.class);
                        startActivity(intent);
                    }
                });
                rl2.setVisibility(View.GONE);
                recyclerView_account.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
        }
    }

    /**
     * Posts to the seller endpoint with whichever action mercari_action holds. The dialog is left
     * open on success because the parsers continue the chain and dismiss it at its end or on
     * failure.
     */
    private void getMercariSellerData() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new TelnotorDialog(JpShoppingActivity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MERCARI_SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response MercariSeller:  " + response);
                        // The reply is routed by the action held when it arrives; the category
                        // parser changes the field only after handling its own reply.
                        if (mercari_action.equals("getCooperationCategoryList")) {
                            parseMercariCategoryJson(response);
                        } else if (mercari_action.equals("getCooperativeSellerList")) {
                            parseMercariSellerJson(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(JpShoppingActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("action", mercari_action);
                parmas.put("token", BaseConfig.getDate());

                // Only the seller-list action carries the selected category, as {"categoryId":
                // ...} text.
                if (mercari_action.equals("getCooperativeSellerList")) {
                    JSONObject jsonObject_data = new JSONObject();
                    try {
                        jsonObject_data.put("categoryId", mercari_category_now);
                        parmas.put("data", jsonObject_data.toString());
                    } catch (JSONException e) {
                        Log.i(TAG, "JSONException:" + e);
                    }
                }

                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MERCARI_SELLER_URL, parmas.toString());
                }

                return parmas;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Needs data.code "200" and a categoryList array. It fills the category lists, selects the
     * first category, builds the category strip and then requests that category's sellers, leaving
     * the dialog open for that request. Every failure path hides the section or logs, and
     * dismisses the dialog.
     */
    private void parseMercariCategoryJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("data")) {
                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                if (jsonObject_data.getString("code").equals("200")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));
                    JSONArray jsonArray_category = new JSONArray(jsonObject1.getString("categoryList"));
                    for (int i = 0; i < jsonArray_category.length(); i++) {
                        // Each category contributes its index_category as ID and its category_name
                        // as label, at the same index.
                        mercari_category_id_List.add(jsonArray_category.getJSONObject(i).getString("index_category"));
                        mercari_category_name_List.add(jsonArray_category.getJSONObject(i).getString("category_name"));
                    }

                    if (mercari_category_id_List.size() > 0) {
                        linearLayout_mercari_seller.setVisibility(View.VISIBLE);

                        // The first category is selected before the strip is built, so its tab
                        // binds highlighted.
                        mercari_category_now = mercari_category_id_List.get(0);

                        mGridLayoutManager_mercari_category = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                        recyclerView_mercari_category.setLayoutManager(mGridLayoutManager_mercari_category);
                        // false: taps in this strip neither scroll the page nor move the strip.
                        recyclerAdapter_mercari_category = new RecyclerViewAdapter_MercariCategory(false);
                        recyclerView_mercari_category.setAdapter(recyclerAdapter_mercari_category);

                        // The action must change before the call, because getParams and the reply
                        // handler both read it.
                        mercari_action = "getCooperativeSellerList";
                        getMercariSellerData();
                    } else {
                        linearLayout_mercari_seller.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }
                } else {
                    linearLayout_mercari_seller.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            } else {
                linearLayout_mercari_seller.setVisibility(View.GONE);
                progressDialog.dismiss();
            }

        } catch (JSONException e) {
            Log.i(TAG, "MercariCategory JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the seller-ID array for the selected category, shuffles it, stores it in the cache and
     * requests the first page of details. An empty list, a non-200 code or a missing data key
     * hides the seller row and closes the dialog.
     */
    private void parseMercariSellerJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("data")) {
                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                if (jsonObject_data.getString("code").equals("200")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));
                    JSONArray jSONArray_category_seller = new JSONArray(jsonObject1.getString("sellerList"));
                    List<String> category_sellerList = new ArrayList<>();
                    for (int i = 0; i < jSONArray_category_seller.length(); i++) {
                        category_sellerList.add(jSONArray_category_seller.getString(i));
                    }
                    // Shuffled with the default random source, so each fetch of a category lists
                    // its sellers in a new order.
                    Collections.shuffle(category_sellerList);

                    if (category_sellerList.size() > 0) {
                        // The cache keeps the shuffled order, so pages later sliced from it never
                        // overlap or repeat.
                        mercary_seller_List.put(mercari_category_now, category_sellerList);
                        initMercariSellerDetailData();
                        setMercariSellerDetailData();
                    } else {
                        recyclerView_mercari_seller.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    }

                } else {
                    recyclerView_mercari_seller.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            } else {
                recyclerView_mercari_seller.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        } catch (JSONException e) {
            Log.i(TAG, "MercariSeller JSONException :  " + e);
            progressDialog.dismiss();
        }
    }

    /**
     * Resets paging to the first page and empties the detail lists. The old lists are cleared and
     * the removal notified first, because the seller adapter reads these fields and must not keep
     * rows that no longer exist; fresh lists then replace them.
     */
    private void initMercariSellerDetailData() {
        mercari_page = 0;
        // On the first call the lists and adapter do not exist yet, so there is nothing to clear.
        if (mercari_detail_id_List != null && mercari_detail_id_List.size() > 0) {
            int len = mercari_detail_id_List.size();
            mercari_detail_id_List.clear();
            mercari_detail_name_List.clear();
            mercari_detail_featured_List.clear();
            mercari_detail_img_List.clear();
            mercari_detail_discount_List.clear();
            recyclerAdapter_mercari_seller.notifyItemRangeRemoved(0, len);
        }

        mercari_detail_id_List = new ArrayList<>();
        mercari_detail_name_List = new ArrayList<>();
        mercari_detail_featured_List = new ArrayList<>();
        mercari_detail_img_List = new ArrayList<>();
        mercari_detail_discount_List = new ArrayList<>();
    }

    /**
     * Worked example with 19 cached sellers: page 0 takes 0..8 and page 1 takes 8..16, both
     * leaving "more" visible; page 2 has end 24, not below 19, so it takes 16..19 and hides the
     * button. With exactly 16 sellers page 1 already hides it, because end equals the size.
     */
    private void setMercariSellerDetailData() {
        // sellers are requested 8 per page
        int start = mercari_page * 8;
        int end = (mercari_page + 1) * 8;
        // The cache must already hold the selected category; each caller stores or finds it there
        // first.
        List<String> sellerIdList = mercary_seller_List.get(mercari_category_now);
        int list_len = sellerIdList.size();
        if (list_len <= end) {
            mercari_seller_more.setVisibility(View.GONE);
            getMercariSellerDetailData(mercari_category_now, sellerIdList.subList(start, list_len));
        } else {
            mercari_seller_more.setVisibility(View.VISIBLE);
            getMercariSellerDetailData(mercari_category_now, sellerIdList.subList(start, end));
        }
    }

    /**
     * Requests details for one page of seller IDs, sent as {"categoryId": ..., "sellerId": [...]}
     * text. The ID list is a subList view of the cached list and is read only when Volley builds
     * the body; the cached list is not modified after it is stored, so the view stays valid. A
     * network error hides the seller row.
     */
    private void getMercariSellerDetailData(String categoryId, List<String> sellerIdList) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new TelnotorDialog(JpShoppingActivity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, MERCARI_SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response MercariSellerDetail:  " + response);
                        // The dialog closes after the parse, ending the chain started by
                        // initMercariSeller, a category tap or the "more" button.
                        parseMercariSellerDetailJson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(JpShoppingActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                recyclerView_mercari_seller.setVisibility(View.GONE);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("action", "getCooperativeSellerBySellerId");
                parmas.put("token", BaseConfig.getDate());
                JSONObject jsonObject_data = new JSONObject();
                try {
                    jsonObject_data.put("categoryId", categoryId);
                    JSONArray mJSONArray = new JSONArray();
                    // The page's IDs are copied into a JSON array in the same order as the slice.
                    for (int i = 0; i < sellerIdList.size(); i++) {
                        mJSONArray.put(sellerIdList.get(i));
                    }
                    jsonObject_data.put("sellerId", mJSONArray);
                    parmas.put("data", jsonObject_data.toString());
                } catch (JSONException e) {
                    Log.i(TAG, "JSONException:" + e);
                }
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MERCARI_SELLER_URL, parmas.toString());
                }

                return parmas;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Appends one entry per seller to every detail list, keeping them the same length: a missing
     * discountPercent becomes an empty string, and an unreadable items array gives an empty image
     * list instead of skipping the seller. Page 0 builds a new adapter; later pages refresh the
     * existing one.
     */
    private void parseMercariSellerDetailJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("data")) {
                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));
                if (jsonObject_data.getString("code").equals("200")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));
                    JSONArray jSONArray_sellerList = new JSONArray(jsonObject1.getString("sellerList"));
                    for (int i = 0; i < jSONArray_sellerList.length(); i++) {
                        mercari_detail_id_List.add(jSONArray_sellerList.getJSONObject(i).getString("sellerId"));
                        mercari_detail_name_List.add(jSONArray_sellerList.getJSONObject(i).getString("sellerName"));
                        mercari_detail_featured_List.add(jSONArray_sellerList.getJSONObject(i).getString("featuredProducts"));
                        if (jSONArray_sellerList.getJSONObject(i).has("discountPercent")) {
                            mercari_detail_discount_List.add(jSONArray_sellerList.getJSONObject(i).getString("discountPercent"));
                        } else {
                            mercari_detail_discount_List.add("");
                        }

                        List<String> mercari_img = new ArrayList<>();
                        try {
                            JSONArray mercari_itemList = new JSONArray(jSONArray_sellerList.getJSONObject(i).getString("items"));
                            for (int j = 0; j < mercari_itemList.length(); j++) {
                                mercari_img.add(mercari_itemList.getJSONObject(j).getString("thumbnail"));
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "MercariImgException :  " + e);
                        }
                        // List.toString joins the thumbnails as "[a, b, c]", the form
                        // RecyclerViewAdapter_MercariSeller takes apart again.
                        mercari_detail_img_List.add(mercari_img.toString());
                    }

                    if (mercari_detail_id_List.size() > 0) {
                        recyclerView_mercari_seller.setVisibility(View.VISIBLE);

                        // mercari_page is above 0 only after the "more" button, whose adapter
                        // already exists; page 0 follows a reset and gets a new adapter.
                        if (mercari_page > 0) {
                            addMercariSellerRecyclerView();
                        } else {
                            setMercariSellerRecyclerView();
                        }
                    } else {
                        recyclerView_mercari_seller.setVisibility(View.GONE);
                    }
                } else {
                    recyclerView_mercari_seller.setVisibility(View.GONE);
                }
            } else {
                recyclerView_mercari_seller.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            Log.i(TAG, "MercariDetailException :  " + e);
        }
    }

    /**
     * Single-row horizontal strip with a new adapter; the adapter reads the detail list fields, so
     * it also sees lists replaced later by initMercariSellerDetailData.
     */
    private void setMercariSellerRecyclerView() {
        mGridLayoutManager_mercari_seller = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_mercari_seller.setLayoutManager(mGridLayoutManager_mercari_seller);
        recyclerAdapter_mercari_seller = new RecyclerViewAdapter_MercariSeller();
        recyclerView_mercari_seller.setAdapter(recyclerAdapter_mercari_seller);
    }

    /**
     * A full refresh, since rows were appended after the existing ones.
     */
    private void addMercariSellerRecyclerView() {
        recyclerAdapter_mercari_seller.notifyDataSetChanged();
    }

    /**
     * Decides whether the cached category hierarchy needs fetching: an empty cached reply, or a
     * stored date for which GetGapCount reports 30 or more. A missing date is passed as an empty
     * string.
     */
    private void CreateRakumaCategory() {
        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        String response = settings.getString("RAKUMA_CATEGORY", "");
        String date = settings.getString("RAKUMA_CATEGORY_DATE", "");
        AppSignIn signIn = new AppSignIn(JpShoppingActivity.this);
        if (response.equals("") || signIn.GetGapCount(date) >= 30) {
            getRakumaCategoryDataInfo();
        }
    }

    private void getRakumaCategoryDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RAKUMA_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response);

                        parseRakumaCategoryJson(response, true);
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("action", "fetchCategoryHierarchy");
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(RAKUMA_CATEGORY_URL, parmas.toString());
                }
                return parmas;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Caches the raw reply with the current date, but only when save is true, code is "200" and
     * details.list parses as a JSON array; any other reply or exception leaves the old cache, so
     * the next check fetches again if it was empty.
     */
    private void parseRakumaCategoryJson(String response, Boolean save) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

                if (jsonObject_data.getString("code").equals("200")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));
                    // validates that the list parses before caching it
                    JSONArray jsonArray_category = new JSONArray(jsonObject1.getString("list"));
                    if (save) {
                        SharedPreferences sharedPreferences = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
                        // Two separate edits; each apply stores one key.
                        sharedPreferences.edit().putString("RAKUMA_CATEGORY", response).apply();
                        sharedPreferences.edit().putString("RAKUMA_CATEGORY_DATE", BaseConfig.getDate()).apply();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Same check as CreateRakumaCategory, except that a missing date defaults to the current
     * BaseConfig.getDate(), so without a stored date the empty-reply test alone triggers the
     * fetch.
     */
    private void CreateMercariCategory() {
        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        String response = settings.getString("MERCARI_CATEGORY", "");
        String date = settings.getString("MERCARI_CATEGORY_DATE", BaseConfig.getDate());
        AppSignIn signIn = new AppSignIn(JpShoppingActivity.this);
        if (response.equals("") || signIn.GetGapCount(date) >= 30) {
            getCategoryDataInfo();
        }
    }

    /**
     * Same request as getRakumaCategoryDataInfo, sent to the other category endpoint; failures are
     * ignored, so a later start tries again while the cache is still empty or stale.
     */
    private void getCategoryDataInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MERCARI_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response : " + response);

                        parseCategoryJson(response, true);
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("action", "fetchCategoryHierarchy");
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(MERCARI_CATEGORY_URL, parmas.toString());
                }
                return parmas;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Same validation and caching as parseRakumaCategoryJson, under the MERCARI_CATEGORY keys.
     */
    private void parseCategoryJson(String response, Boolean save) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject jsonObject_data = new JSONObject(jsonObject.getString("data"));

                if (jsonObject_data.getString("code").equals("200")) {
                    JSONObject jsonObject1 = new JSONObject(jsonObject_data.getString("details"));
                    // validates that the list parses before caching it
                    JSONArray jsonArray_category = new JSONArray(jsonObject1.getString("list"));
                    if (save) {
                        SharedPreferences sharedPreferences = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
                        sharedPreferences.edit().putString("MERCARI_CATEGORY", response).apply();
                        sharedPreferences.edit().putString("MERCARI_CATEGORY_DATE", BaseConfig.getDate()).apply();
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }

    /**
     * Only for a signed-in user: asks for profile counters and shows the unread dot unless
     * unreadMsgNum is exactly "0". Any other value, including an empty one, shows it; a reply
     * without code "200" leaves the dot as it was.
     */
    private void getProfileNumDataInfo() {
        if (checkLogin2()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, GET_PROFILE_NUM_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i(TAG, "response ProfileNum :  " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("data")) {

                                    JSONObject jsonDecode = new JSONObject(jsonObject.getString("data"));
                                    if (jsonDecode.getString("code").equals("200")) {
                                        JSONObject bodyContent = new JSONObject(jsonDecode.getString("details"));
                                        if (bodyContent.getString("unreadMsgNum").equals("0")) {
                                            more_unread.setVisibility(View.GONE);
                                        } else {
                                            more_unread.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "VolleyError :  " + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parmas = new HashMap<String, String>();
                    // Concatenation sends the text form of id as read when the body is built.
                    parmas.put("id", id + "");
                    parmas.put("tokon", BaseConfig.getDate());
                    parmas.put("action", "getProfileNum");

                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(GET_PROFILE_NUM_URL, parmas.toString());
                    }

                    return parmas;
                }
            };
            RequestQueue queue = BaseConfig.getRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    //預設1
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    //預設1
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );
            queue.add(stringRequest);
        }
    }

    /**
     * One horizontal row of seller banners; the adapter reads the seller list fields directly.
     */
    private void setSellerRecyclerView() {
        mGridLayoutManager_seller = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_seller.setLayoutManager(mGridLayoutManager_seller);
        recyclerAdapter_seller = new RecyclerViewAdapter_Seller();
        recyclerView_seller.setAdapter(recyclerAdapter_seller);
        recyclerView_seller.setNestedScrollingEnabled(false);
    }

    /**
     * A single-column vertical list with nested scrolling off, so the outer scroll view moves it
     * with the page.
     */
    private void setUnboxingRecyclerView() {
        mGridLayoutManager_unbox = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView_unbox.setLayoutManager(mGridLayoutManager_unbox);
        recyclerAdapter_unbox = new RecyclerViewAdapter_Unbox();
        recyclerView_unbox.setAdapter(recyclerAdapter_unbox);
        recyclerView_unbox.setNestedScrollingEnabled(false);
    }

    /**
     * Builds one shop section: a header with title, description and image, and up to three items
     * from the raw items JSON. The section is added to linearLayout_content only when at least one
     * item has a title; a malformed items array logs and adds nothing. Tapping the header image
     * hands the shop URL to any app that can view it.
     */
    private void addDynamicView(String Item_List_String ,String Title,String img, String url, String detail){
        LayoutInflater layoutInflater=getLayoutInflater();
        // Inflating with a null parent drops the root's layout_ attributes, so addView later gives
        // it the container's default layout parameters.
        View view = layoutInflater.inflate(R.layout.home_jpshopping_content2,null);
        TextView title = view.findViewById(R.id.title);
        TextView detail_tv = view.findViewById(R.id.detail);
        ImageView shop_img = view.findViewById(R.id.shop_img);

        title.setText(Title);
        detail_tv.setText(detail);
        //使用Glide加载图片
        try {
            Glide.with(this).load(img)
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(shop_img);
        }catch (Exception e){
            Log.i(TAG,"Exception :  " + e);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        List<String> Title_List = new ArrayList<>();
        List<String> Url_List = new ArrayList<>();
        List<String> Img_List = new ArrayList<>();
        List<String> PriceTw_List = new ArrayList<>();
        List<String> PriceJp_List = new ArrayList<>();
        List<String> Code_List = new ArrayList<>();
        try{
            JSONArray hotShop_Item_JSONArray = new JSONArray(Item_List_String);
            // The cap counts array positions, not kept items: with five entries where the second
            // has an empty title, entries 0 and 2 are shown and the rest are never read.
            for(int j=0; j<hotShop_Item_JSONArray.length() && j<3; j++){ //最多三筆
                if(!hotShop_Item_JSONArray.getJSONObject(j).getString("title").equals("")){
                    Title_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("title"));
                    Url_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("link"));
                    Img_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("img"));
                    PriceTw_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("priceTw"));
                    PriceJp_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("price"));
                    Code_List.add(hotShop_Item_JSONArray.getJSONObject(j).getString("itemcode"));
                }
            }

            if (Title_List.size() > 0){
                GridLayoutManager mGridLayoutManager4 = new GridLayoutManager(JpShoppingActivity.this, 1, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mGridLayoutManager4);
                RecyclerView.Adapter recyclerAdapter4 = new RecyclerViewAdapter4(Title_List, Url_List, Img_List, PriceTw_List, PriceJp_List, Code_List);
                recyclerView.setAdapter(recyclerAdapter4);
                recyclerView.setNestedScrollingEnabled(false);

                shop_img.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                });

                linearLayout_content.addView(view);
            }
        }catch (JSONException e){
            Log.i(TAG, "Adapter4 JSONException :  " + e);
        }
    }

    /**
     * Posts the ID to the logout endpoint under a dialog of its own, separate from the shared one.
     * On error_code "0" or "180" the stored ID and nickname are removed and the drawer header
     * returns to its guest state; any other code leaves the user signed in. The dialog closes on
     * every reply or error.
     */
    private void logout() {
        TelnotorDialog progressDialog = new TelnotorDialog(JpShoppingActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Logout:  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0") || jsonObject.getString("error_code").equals("180")) {
                                Toast.makeText(JpShoppingActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();

                                // Putting null removes each key, so checkLogin2 afterwards finds
                                // no ID; commit writes the change before returning.
                                settings.edit().putString(TELNOTOR_ID, null).putString(TELNOTOR_PETNAME, null).commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));
                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpShoppingActivity.this, AccountLoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(JpShoppingActivity.this, AccountRegisterActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
                Toast.makeText(JpShoppingActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("id", id);
                parmas.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + LOGOUT_URL);
                    Log.i(TAG, "params:" + parmas);
                }

                return parmas;
            }
        };
        RequestQueue queue = BaseConfig.getRequestQueue(this);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    /**
     * Loads the shared browsing history, first merging in any entries left under the two older
     * keys, and shows it with the last stored entry first. Entries from YAHOO_HISTORY are tagged
     * jpcategory_class "1" and those from RAKUTEN_HISTORY "0" before being appended. Any exception
     * only logs and leaves the section's visibility as it was.
     */
    private void setMyHistoryRecyclerView() {
        try{
            SharedPreferences sharedPreferences = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
            // A missing key reads as "[]", so each array is empty rather than absent.
            JSONArray jSONArray_history = new JSONArray(sharedPreferences.getString(TELNOTOR_JPSHOPPING_HISTORY, "[]"));
            JSONArray jSONArray_rakuten_history = new JSONArray(sharedPreferences.getString(TELNOTOR_RAKUTEN_HISTORY, "[]"));
            JSONArray jSONArray_yahoo_history = new JSONArray(sharedPreferences.getString(TELNOTOR_YAHOO_HISTORY, "[]"));

            // migrate the last 10 entries of the old per-shop histories into the shared one
            if(jSONArray_yahoo_history.length() >0 && jSONArray_yahoo_history.length() < 11){
                // Up to 10 old entries are copied whole; from 11 on only the last 10 are kept.
                for(int i =0; i < jSONArray_yahoo_history.length(); i++){
                    JSONObject jsonObject = jSONArray_yahoo_history.getJSONObject(i);
                    jsonObject.put("jpcategory_class", "1");
                    jSONArray_history.put(jsonObject);
                }
            }else if (jSONArray_yahoo_history.length() >= 11){
                // With 15 old entries the loop starts at 15 - 10 = 5 and copies indexes 5 to 14.
                for(int i =jSONArray_yahoo_history.length()-10; i < jSONArray_yahoo_history.length(); i++){
                    JSONObject jsonObject = jSONArray_yahoo_history.getJSONObject(i);
                    jsonObject.put("jpcategory_class", "1");
                    jSONArray_history.put(jsonObject);
                }
            }

            // The second old list follows the same rule, appended after the first.
            if(jSONArray_rakuten_history.length() >0 && jSONArray_rakuten_history.length() < 11){
                for(int i =0; i < jSONArray_rakuten_history.length(); i++){
                    JSONObject jsonObject = jSONArray_rakuten_history.getJSONObject(i);
                    jsonObject.put("jpcategory_class", "0");
                    jSONArray_history.put(jsonObject);
                }
            }else if (jSONArray_rakuten_history.length() >= 11){
                for(int i =jSONArray_rakuten_history.length()-10; i < jSONArray_rakuten_history.length(); i++){
                    JSONObject jsonObject = jSONArray_rakuten_history.getJSONObject(i);
                    jsonObject.put("jpcategory_class", "0");
                    jSONArray_history.put(jsonObject);
                }
            }

            // Writing null removes a SharedPreferences key, so the next read falls back to "[]"
            // and the migration runs at most once per old list. The literal keys are the same
            // strings as TELNOTOR_RAKUTEN_HISTORY, TELNOTOR_YAHOO_HISTORY and TELNOTOR_JPSHOPPING_HISTORY.
            if(jSONArray_rakuten_history.length() >0 || jSONArray_yahoo_history.length() >0 ){
                sharedPreferences.edit().putString("RAKUTEN_HISTORY", null).apply();
                sharedPreferences.edit().putString("YAHOO_HISTORY", null).apply();
                sharedPreferences.edit().putString("TELNOTOR_JPSHOPPING_HISTORY", jSONArray_history.toString()).apply();
            }

            // An empty merged history hides the strip.
            if (jSONArray_history.length() > 0){
                List<String> recycle_title_List = new ArrayList<>();
                List<String> recycle_img_List = new ArrayList<>();
                List<String> url_List = new ArrayList<>();
                List<String> category_id_List = new ArrayList<>();
                List<String> category_p_List = new ArrayList<>();
                List<String> itemcode_List = new ArrayList<>();
                List<String> href_List = new ArrayList<>();
                List<String> jpclass_List = new ArrayList<>();
                // Walks backwards so the entry stored last appears first; every entry must carry
                // all eight keys, or getString throws and nothing is shown.
                for (int i = jSONArray_history.length()-1; i>= 0; i--){
                    recycle_img_List.add(jSONArray_history.getJSONObject(i).getString("image"));
                    recycle_title_List.add(jSONArray_history.getJSONObject(i).getString("title"));
                    url_List.add(jSONArray_history.getJSONObject(i).getString("url"));
                    category_id_List.add(jSONArray_history.getJSONObject(i).getString("category_id"));
                    category_p_List.add(jSONArray_history.getJSONObject(i).getString("p"));
                    itemcode_List.add(jSONArray_history.getJSONObject(i).getString("itemcode"));
                    href_List.add(jSONArray_history.getJSONObject(i).getString("href"));
                    jpclass_List.add(jSONArray_history.getJSONObject(i).getString("jpcategory_class"));
                }
                // One horizontal row; each rebuild gives the strip a new adapter with its own
                // lists.
                GridLayoutManager mGridLayoutManager4 = new GridLayoutManager(JpShoppingActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                recyclerView_history.setLayoutManager(mGridLayoutManager4);
                RecyclerView.Adapter recyclerAdapter1 = new RecyclerViewAdapter_My_History(recycle_title_List ,recycle_img_List ,url_List ,category_id_List ,category_p_List ,itemcode_List ,href_List , jpclass_List);
                recyclerView_history.setAdapter(recyclerAdapter1);
                recyclerView_history.setNestedScrollingEnabled(false);

                relativeLayout_history.setVisibility(View.VISIBLE);
            }else{
                relativeLayout_history.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.i(TAG, "MyHistory JSONException :  " + e);
        }
    }

    /**
     * Fetches one group of status counters for the right drawer and writes them into the matching
     * count list by fixed index, then refreshes that list's adapters. A key missing from the reply
     * keeps the resource placeholder at that index. The action string both names the group on the
     * server and picks the branch here.
     */
    private void getCountData(final String action) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response count :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (action.equals("yahoojp")) {
                                if (jsonObject.has("watchlist")) {
                                    // Mapping for this group: watchlist 0, bidding 1, woned 2,
                                    // lose 3, compare 4, won_done 7; indexes 5 and 6 are never
                                    // written, and the resource array needs at least eight
                                    // entries. The four favourite and blocklist keys go to
                                    // yahoo_count_List2 at 0 to 3.
                                    yahoo_count_List.set(0, jsonObject.getString("watchlist"));
                                }
                                if (jsonObject.has("bidding")) {
                                    yahoo_count_List.set(1, jsonObject.getString("bidding"));
                                }
                                if (jsonObject.has("woned")) {
                                    yahoo_count_List.set(2, jsonObject.getString("woned"));
                                }
                                if (jsonObject.has("lose")) {
                                    yahoo_count_List.set(3, jsonObject.getString("lose"));
                                }
                                if (jsonObject.has("compare")) {
                                    yahoo_count_List.set(4, jsonObject.getString("compare"));
                                }
                                if (jsonObject.has("won_done")) {
                                    yahoo_count_List.set(7, jsonObject.getString("won_done"));
                                }
                                if (jsonObject.has("favorite_category")) {
                                    yahoo_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }
                                if (jsonObject.has("favorite_keyword")) {
                                    yahoo_count_List2.set(1, jsonObject.getString("favorite_keyword"));
                                }
                                if (jsonObject.has("favorite_seller")) {
                                    yahoo_count_List2.set(2, jsonObject.getString("favorite_seller"));
                                }
                                if (jsonObject.has("blocklist_seller")) {
                                    yahoo_count_List2.set(3, jsonObject.getString("blocklist_seller"));
                                }
                                recyclerAdapter5.notifyDataSetChanged();//意思是重新整理一遍
                                recyclerAdapter6.notifyDataSetChanged();
                            } else if (action.equals("ebayus")) {
                                // Same key-to-index mapping as the group above, written to the two
                                // ebay count lists.
                                if (jsonObject.has("watchlist")) {
                                    ebay_count_List.set(0, jsonObject.getString("watchlist"));
                                }
                                if (jsonObject.has("bidding")) {
                                    ebay_count_List.set(1, jsonObject.getString("bidding"));
                                }
                                if (jsonObject.has("woned")) {
                                    ebay_count_List.set(2, jsonObject.getString("woned"));
                                }
                                if (jsonObject.has("lose")) {
                                    ebay_count_List.set(3, jsonObject.getString("lose"));
                                }
                                if (jsonObject.has("compare")) {
                                    ebay_count_List.set(4, jsonObject.getString("compare"));
                                }
                                if (jsonObject.has("won_done")) {
                                    ebay_count_List.set(7, jsonObject.getString("won_done"));
                                }
                                if (jsonObject.has("favorite_category")) {
                                    ebay_count_List2.set(0, jsonObject.getString("favorite_category"));
                                }
                                if (jsonObject.has("favorite_keyword")) {
                                    ebay_count_List2.set(1, jsonObject.getString("favorite_keyword"));
                                }
                                if (jsonObject.has("favorite_seller")) {
                                    ebay_count_List2.set(2, jsonObject.getString("favorite_seller"));
                                }
                                if (jsonObject.has("blocklist_seller")) {
                                    ebay_count_List2.set(3, jsonObject.getString("blocklist_seller"));
                                }
                                recyclerAdapter7.notifyDataSetChanged();//意思是重新整理一遍
                                recyclerAdapter8.notifyDataSetChanged();
                            } else if (action.equals("jpshopping")) {
                                if (jsonObject.has("cartlist")) {
                                    // Mapping: cartlist 0, instate_order 1, recheck_order 2,
                                    // cancel_order 3, watchlist 4, compare 5, end_order 7; index 6
                                    // keeps its placeholder.
                                    jpshopping_count_List.set(0, jsonObject.getString("cartlist"));
                                }
                                if (jsonObject.has("instate_order")) {
                                    jpshopping_count_List.set(1, jsonObject.getString("instate_order"));
                                }
                                if (jsonObject.has("recheck_order")) {
                                    jpshopping_count_List.set(2, jsonObject.getString("recheck_order"));
                                }
                                if (jsonObject.has("cancel_order")) {
                                    jpshopping_count_List.set(3, jsonObject.getString("cancel_order"));
                                }
                                if (jsonObject.has("watchlist")) {
                                    jpshopping_count_List.set(4, jsonObject.getString("watchlist"));
                                }
                                if (jsonObject.has("compare")) {
                                    jpshopping_count_List.set(5, jsonObject.getString("compare"));
                                }
                                if (jsonObject.has("end_order")) {
                                    jpshopping_count_List.set(7, jsonObject.getString("end_order"));
                                }
                                recyclerAdapter9.notifyDataSetChanged();
                            } else if (action.equals("tw_rcv")) {
                                if (jsonObject.has("tw_rcv")) {
                                    // Eight keys fill indexes 0 to 7 in order.
                                    shipment_count_List.set(0, jsonObject.getString("tw_rcv"));
                                }
                                if (jsonObject.has("tw_loc")) {
                                    shipment_count_List.set(1, jsonObject.getString("tw_loc"));
                                }
                                if (jsonObject.has("tw_notfied")) {
                                    shipment_count_List.set(2, jsonObject.getString("tw_notfied"));
                                }
                                if (jsonObject.has("tw_member")) {
                                    shipment_count_List.set(3, jsonObject.getString("tw_member"));
                                }
                                if (jsonObject.has("tw_vefifed")) {
                                    shipment_count_List.set(4, jsonObject.getString("tw_vefifed"));
                                }
                                if (jsonObject.has("tw_ezship")) {
                                    shipment_count_List.set(5, jsonObject.getString("tw_ezship"));
                                }
                                if (jsonObject.has("tw_send")) {
                                    shipment_count_List.set(6, jsonObject.getString("tw_send"));
                                }
                                if (jsonObject.has("tw_done")) {
                                    shipment_count_List.set(7, jsonObject.getString("tw_done"));
                                }
                                recyclerAdapter11.notifyDataSetChanged();
                            } else if (action.equals("jp_rcv")) {
                                if (jsonObject.has("jp_rcv")) {
                                    // Seven keys fill indexes 0 to 6; any later entries keep their
                                    // placeholders.
                                    shipmentsea_count_List.set(0, jsonObject.getString("jp_rcv"));
                                }
                                if (jsonObject.has("jp_loc")) {
                                    shipmentsea_count_List.set(1, jsonObject.getString("jp_loc"));
                                }
                                if (jsonObject.has("jp_notfied")) {
                                    shipmentsea_count_List.set(2, jsonObject.getString("jp_notfied"));
                                }
                                if (jsonObject.has("jp_member")) {
                                    shipmentsea_count_List.set(3, jsonObject.getString("jp_member"));
                                }
                                if (jsonObject.has("jp_vefified")) {
                                    shipmentsea_count_List.set(4, jsonObject.getString("jp_vefified"));
                                }
                                if (jsonObject.has("jp_send")) {
                                    shipmentsea_count_List.set(5, jsonObject.getString("jp_send"));
                                }
                                if (jsonObject.has("jp_done")) {
                                    shipmentsea_count_List.set(6, jsonObject.getString("jp_done"));
                                }
                                recyclerAdapter12.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException : " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                // The same action string that selects the branch above is sent here, with the ID
                // and date token.
                parmas.put("action", action);//次數
                parmas.put("id", id);
                parmas.put("tokon", BaseConfig.getDate());

                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + INFO_COUNT_URL);
                    Log.i(TAG, "params:" + parmas);
                }

                return parmas;
            }
        };

        RequestQueue queue = BaseConfig.getRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                //預設1
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                //預設1
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        queue.add(stringRequest);
    }

    //8-4.---------------RecyclerView1--------------------
    private class RecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerViewAdapter1.ViewHolder> {

        /**
         * Reads the hot-shop list fields directly, so it shows whatever lists the activity
         * currently holds; its row count comes from hotShop_Img_List, so the title and URL lists
         * must be at least as long.
         */
        public RecyclerViewAdapter1() {
        }

        @Override
        public RecyclerViewAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_jpshopping_data_info3, parent, false);
            RecyclerViewAdapter1.ViewHolder viewHolder = new RecyclerViewAdapter1.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter1.ViewHolder holder, final int position) {
            //使用Glide加载图片
            Glide.with(JpShoppingActivity.this).load(hotShop_Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.tv.setText(hotShop_Title_List.get(position));

            // The tap hands the shop URL to any app that can view it.
            holder.relayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(hotShop_Url_List.get(position)));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return hotShop_Img_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            RelativeLayout relayout;
            TextView tv;

            ViewHolder(View v) {
                super(v);
                img = (ImageView) v.findViewById(R.id.img);
                tv = (TextView) v.findViewById(R.id.tv);
                relayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            }
        }
    }

    //8-5.---------------RecyclerView4--------------------
    private class RecyclerViewAdapter4 extends RecyclerView.Adapter<RecyclerViewAdapter4.ViewHolder> {
        private List<String> Title_List;
        private List<String> Url_List;
        private List<String> Img_List;
        private List<String> PriceTw_List;
        private List<String> PriceJp_List;
        private List<String> Code_List;

        /**
         * Keeps the lists built by addDynamicView for one section; each section has its own
         * adapter and lists.
         */
        public RecyclerViewAdapter4(List<String> Title_List, List<String> Url_List, List<String> Img_List, List<String> PriceTw_List, List<String> PriceJp_List, List<String> Code_List) {
            this.Title_List = Title_List;
            this.Url_List = Url_List;
            this.Img_List = Img_List;
            this.PriceTw_List = PriceTw_List;
            this.PriceJp_List = PriceJp_List;
            this.Code_List = Code_List;
        }

        @Override
        public RecyclerViewAdapter4.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_jpshopping_data_info4, parent, false);
            RecyclerViewAdapter4.ViewHolder viewHolder = new RecyclerViewAdapter4.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter4.ViewHolder holder, final int position) {
            //使用Glide加载图片
            Glide.with(JpShoppingActivity.this).load(Img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);

            holder.title.setText(Title_List.get(position));
            try {
                // Both prices must parse as numbers, e.g. "1234" shows as "1,234" followed by the
                // category_nt_dollar_jp string; if the first parse fails neither line is set, and
                // the catch leaves the views as they were.
                holder.price_jp.setText(mDecimalFormat.format(Double.parseDouble(PriceJp_List.get(position))) + getString(R.string.category_nt_dollar_jp));
                holder.price_tw.setText(getString(R.string.category_nt) + mDecimalFormat.format(Double.parseDouble(PriceTw_List.get(position))));
            } catch (Exception e) {
            }

            // Tapping the row opens the item link in an outside viewer, while tapping the image
            // opens it in JpItemPageOtherActivity.
            holder.relayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(Url_List.get(position)));
                    startActivity(intent);
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpShoppingActivity.this, JpItemPageOtherActivity.class);
                    intent.putExtra("item_url", Url_List.get(position));
                    startActivity(intent);
                }
            });

            // Rows past the third are hidden; addDynamicView already passes at most three.
            if (position == 0 || position == 1 || position == 2) {
                holder.relayout.setVisibility(View.VISIBLE);
            } else {
                holder.relayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return Title_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            RelativeLayout relayout;
            TextView title, price_jp, price_tw;

            ViewHolder(View v) {
                super(v);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                title = (TextView) v.findViewById(R.id.title);
                price_jp = (TextView) v.findViewById(R.id.price_jp);
                price_tw = (TextView) v.findViewById(R.id.price_tw);
            }
        }
    }

    //8-3.---------------Account list--------------------
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private TypedArray imageList;
        private List<String> titleInfo;

        public RecyclerViewAdapter_Account(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @Override
        public RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_account_data, parent, false);
            RecyclerViewAdapter_Account.ViewHolder viewHolder = new RecyclerViewAdapter_Account.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Account.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));

            // Row 0 hides the arrow; every other row shows it.
            if (position == 0) {
                holder.imv_right.setVisibility(View.GONE);
            } else {
                holder.imv_right.setVisibility(View.VISIBLE);
            }

            // Every tap first opens the right drawer and closes the left. Row 0 then closes both
            // and opens the login or account screen depending on whether an ID is stored. Rows 1
            // to 5 title the panel, show just one counter block and, if signed in, fetch its
            // counters; any later row reuses the bid_title_tv4 title and shows no block.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    if (position == 0) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        if (getSharedPreferences(DATA, Activity.MODE_PRIVATE).getString(TELNOTOR_ID, null) == null) {
                            Intent intent = new Intent(JpShoppingActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(JpShoppingActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    } else if (position == 1) {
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
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));

                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);

                        if (checkLogin2()) {
                            getCountData("jpshopping");
                        }
                    } else if (position == 4) {//運送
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

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv_right;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.title);
                imv_right = (ImageView) v.findViewById(R.id.imv_right);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                imv = (ImageView) v.findViewById(R.id.imv);
            }
        }
    }

    /**
     * Shop-icon grid cells. Taps switch screens by position: 0 opens MainActivity, 2 opens
     * EbayHomeActivity, and 1, 3, 4 and 6 reopen this screen with trees "1", "2", "0" and "3",
     * each finishing this one. The current tree's cell gets its own title colour; position 5 is
     * hidden and has no action.
     */
    private class RecyclerViewAdapter_HomeIcon extends RecyclerView.Adapter<RecyclerViewAdapter_HomeIcon.ViewHolder> {
        private List<String> titleInfo;
        private TypedArray imageList;

        public RecyclerViewAdapter_HomeIcon(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @Override
        public RecyclerViewAdapter_HomeIcon.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.change_shop_info, parent, false);
            RecyclerViewAdapter_HomeIcon.ViewHolder viewHolder = new RecyclerViewAdapter_HomeIcon.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_HomeIcon.ViewHolder holder, final int position) {
            // Reset to grey first because a recycled holder may still carry a highlight colour.
            holder.title.setTextColor(getResources().getColor(R.color.q_gray52));
            if (jpCategoryTree.equals("1") && position == 1) {
                holder.title.setTextColor(getResources().getColor(R.color.red21));
            }else if (jpCategoryTree.equals("2") && position == 3) {
                holder.title.setTextColor(getResources().getColor(R.color.blue16));
            }else if (jpCategoryTree.equals("3") && position == 6) {
                holder.title.setTextColor(getResources().getColor(R.color.red22));
            }else if (jpCategoryTree.equals("0") && position == 4) {
                holder.title.setTextColor(getResources().getColor(R.color.red23));
            }

            // The animated image shows only at position 5, whose cell is hidden; every other cell
            // hides it.
            if(position == 6){
                holder.self_imv.setVisibility(View.GONE);
            }else if(position == 5){
                holder.relativeLayout.setVisibility(View.GONE);
            }else{
                holder.self_imv.setVisibility(View.GONE);
            }

            // Each cell is width pixels wide and fills the row height, so about four cells fit
            // across.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.relativeLayout.setLayoutParams(params);
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position == 0){
                        Intent intent = new Intent(JpShoppingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(position == 1){
                        Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "1");
                        startActivity(intent);
                        finish();
                    }else if(position == 2){
                        Intent intent = new Intent(JpShoppingActivity.this, EbayHomeActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(position == 3){
                        Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "2");
                        startActivity(intent);
                        finish();
                    }else if(position == 4){
                        Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "0");
                        startActivity(intent);
                        finish();
                    }else if(position == 6){
                        Intent intent = new Intent(JpShoppingActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "3");
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            GifImageView self_imv;
            TextView title;
            ImageView imv;
            RelativeLayout relativeLayout;

            ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.home_icon_tv);
                self_imv = v.findViewById(R.id.self_imv);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.home_icon_rl);
                imv = (ImageView) v.findViewById(R.id.home_icon_imv);
            }
        }
    }

    /**
     * Hot-category cells from the reordered lists made in parseHomeJson. A tap opens
     * JpCategoryListActivity with the category ID and name, isHotProduct set and the current tree.
     */
    private class RecyclerAdapter_hotProduct extends RecyclerView.Adapter<RecyclerAdapter_hotProduct.ViewHolder> {
        private List<String> category_id_List;
        private List<String> img_List;
        private List<String> name_List;

        public RecyclerAdapter_hotProduct(List<String> category_id_List, List<String> img_List, List<String> name_List) {
            this.category_id_List = category_id_List;
            this.img_List = img_List;
            this.name_List = name_List;
        }

        @Override
        public RecyclerAdapter_hotProduct.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_jpshopping_data_info6, parent, false);
            RecyclerAdapter_hotProduct.ViewHolder viewHolder = new RecyclerAdapter_hotProduct.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter_hotProduct.ViewHolder holder, final int position) {
            Glide.with(JpShoppingActivity.this).load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.tv.setText(name_List.get(position));

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpShoppingActivity.this, JpCategoryListActivity.class);
                    intent.putExtra("category_id", category_id_List.get(position));
                    intent.putExtra("category_title", name_List.get(position));
                    intent.putExtra("isHotProduct", true);
                    intent.putExtra("jpCategoryClass", jpCategoryTree);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return category_id_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img;
            public RelativeLayout relayout;
            public TextView tv;

            ViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img);
                relayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                tv = (TextView) view.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Category tabs of the seller section, read from the shared category lists; the selected tab
     * is bold and highlighted. isTop controls whether a tap also scrolls the page to the section
     * and the strip to the tab; the only instance in this class is built with false.
     */
    private class RecyclerViewAdapter_MercariCategory extends RecyclerView.Adapter<RecyclerViewAdapter_MercariCategory.ViewHolder> {
        private Boolean isTop;

        public RecyclerViewAdapter_MercariCategory(Boolean isTop) {
            this.isTop = isTop;
        }

        @Override
        public RecyclerViewAdapter_MercariCategory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_mercari_seller_category, parent, false);
            RecyclerViewAdapter_MercariCategory.ViewHolder viewHolder = new RecyclerViewAdapter_MercariCategory.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_MercariCategory.ViewHolder holder, final int position) {
            holder.tv.setText(mercari_category_name_List.get(position));
            // Compared by ID on every bind, so notifyDataSetChanged after a tap moves the
            // highlight.
            if (mercari_category_now.equals(mercari_category_id_List.get(position))) {
                holder.tv.setSelected(true);
                holder.tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.tv.setSelected(false);
                holder.tv.setTextColor(getResources().getColor(R.color.q_gray1));
                holder.tv.setTypeface(Typeface.DEFAULT);
            }

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTop) {
                        nestedScrollView.smoothScrollTo(0, linearLayout_mercari_seller.getTop());
                    }
                    // Taps count only on tree "3" and on a tab other than the selected one. An
                    // uncached category starts a seller-list request; a cached one resets paging
                    // and reloads its first page from the cache. The tabs are then redrawn so the
                    // highlight moves.
                    if (jpCategoryTree.equals("3") && !mercari_category_now.equals(mercari_category_id_List.get(position))) {
                        mercari_category_now = mercari_category_id_List.get(position);
                        // sellers of a category are fetched once and then reused
                        if (mercary_seller_List.get(mercari_category_id_List.get(position)) == null) {
                            mercari_action = "getCooperativeSellerList";
                            getMercariSellerData();
                        } else {
                            initMercariSellerDetailData();
                            setMercariSellerDetailData();
                        }
                        recyclerAdapter_mercari_category.notifyDataSetChanged();
                        if (isTop) {
                            recyclerView_mercari_category.smoothScrollToPosition(position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mercari_category_id_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public TextView tv;

            ViewHolder(View v) {
                super(v);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                tv = (TextView) v.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Seller cards from the detail list fields, each with thumbnails, a discount badge and the
     * seller's name and featured text. A tap on tree "3" with a non-empty seller ID opens
     * JpCategoryListActivity filtered by that seller.
     */
    private class RecyclerViewAdapter_MercariSeller extends RecyclerView.Adapter<RecyclerViewAdapter_MercariSeller.ViewHolder> {

        public RecyclerViewAdapter_MercariSeller() {
        }

        @Override
        public RecyclerViewAdapter_MercariSeller.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_mercari_seller_data_info, parent, false);
            RecyclerViewAdapter_MercariSeller.ViewHolder viewHolder = new RecyclerViewAdapter_MercariSeller.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_MercariSeller.ViewHolder holder, final int position) {
            try {
                // thumbnails are stored as the string form of a list
                List<String> thumbnail_List = new ArrayList<>();
                // For example "[a, b, c, d]" loses its brackets and splits at commas into "a", "
                // b", " c", " d"; the trim when loading removes the spaces. This relies on no URL
                // containing a comma or bracket.
                String[] thumbnails = mercari_detail_img_List.get(position).replace("[", "").replace("]", "").split(",");
                for (int i = 0; i < thumbnails.length; i++) {
                    thumbnail_List.add(thumbnails[i]);
                }
                // More than two thumbnails fill the three small slots; one or two show only the
                // first, large.
                if (thumbnail_List.size() > 2) {
                    holder.img_large.setVisibility(View.GONE);
                    holder.linearLayout_img_small.setVisibility(View.VISIBLE);
                    Glide.with(JpShoppingActivity.this).load(thumbnail_List.get(0).trim())
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(holder.img_small_1);
                    Glide.with(JpShoppingActivity.this).load(thumbnail_List.get(1).trim())
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(holder.img_small_2);
                    Glide.with(JpShoppingActivity.this).load(thumbnail_List.get(2).trim())
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(holder.img_small_3);
                } else {
                    holder.img_large.setVisibility(View.VISIBLE);
                    holder.linearLayout_img_small.setVisibility(View.GONE);
                    Glide.with(JpShoppingActivity.this).load(thumbnail_List.get(0).trim())
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(holder.img_large);
                }
            } catch (Exception e) {
                Log.i(TAG, "mercari_img_Exception: " + e);
            }

            String discount = mercari_detail_discount_List.get(position);
            // An empty value, "0", or "null" (the text getString gives for JSON null) hides the
            // badge.
            if (!discount.equals("") && !discount.equals("0") && !discount.equals("null")) {
                holder.frameLayout1.setVisibility(View.VISIBLE);
                holder.top_icon_tv.setText(getString(R.string.mercari_tag_1) + discount + getString(R.string.mercari_tag_2));
            } else {
                holder.frameLayout1.setVisibility(View.GONE);
            }
            holder.tv_name.setText(mercari_detail_name_List.get(position));
            holder.tv_featured.setText(mercari_detail_featured_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jpCategoryTree.equals("3") && !mercari_detail_id_List.get(position).equals("")) {
                        Intent intent = new Intent(JpShoppingActivity.this, JpCategoryListActivity.class);
                        intent.putExtra("jpCategoryClass", jpCategoryTree);
                        intent.putExtra("seller", mercari_detail_id_List.get(position));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mercari_detail_id_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relativeLayout;
            public LinearLayout linearLayout_img_small;
            public RoundedImageView img_small_1, img_small_2, img_small_3;
            public ImageView img_large;
            public TextView tv_name, tv_featured;
            public FrameLayout frameLayout1;
            public TextView top_icon_tv;

            ViewHolder(View v) {
                super(v);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                linearLayout_img_small = (LinearLayout) v.findViewById(R.id.linearLayout_img_small);
                img_small_1 = (RoundedImageView) v.findViewById(R.id.img_small_1);
                img_small_2 = (RoundedImageView) v.findViewById(R.id.img_small_2);
                img_small_3 = (RoundedImageView) v.findViewById(R.id.img_small_3);
                img_large = (ImageView) v.findViewById(R.id.img_large);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_featured = (TextView) v.findViewById(R.id.tv_featured);
                frameLayout1 = (FrameLayout) v.findViewById(R.id.frameLayout1);
                top_icon_tv = (TextView) v.findViewById(R.id.top_icon_tv);
            }
        }
    }

    /**
     * Cooperating-seller banners, read from the seller list fields; a tap hands the banner link to
     * any app that can view it.
     */
    private class RecyclerViewAdapter_Seller extends RecyclerView.Adapter<RecyclerViewAdapter_Seller.ViewHolder> {

        public RecyclerViewAdapter_Seller() {
        }

        @Override
        public RecyclerViewAdapter_Seller.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_seller_data_info2, parent, false);
            RecyclerViewAdapter_Seller.ViewHolder viewHolder = new RecyclerViewAdapter_Seller.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Seller.ViewHolder holder, final int position) {
            Glide.with(JpShoppingActivity.this).load(seller_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(seller_event_url_List.get(position)));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return seller_img_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView img;
            public RelativeLayout relativeLayout;
            public RelativeLayout relativeLayout_over;

            ViewHolder(View v) {
                super(v);
                img = (RoundedImageView) v.findViewById(R.id.img);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                relativeLayout_over = (RelativeLayout) v.findViewById(R.id.relativeLayout_over);
            }
        }
    }

    /**
     * Unboxing article cards; each link is a path appended to the current domain and opened in
     * ItemWebviewNoClickActivity.
     */
    private class RecyclerViewAdapter_Unbox extends RecyclerView.Adapter<RecyclerViewAdapter_Unbox.ViewHolder> {

        public RecyclerViewAdapter_Unbox() {
        }

        @Override
        public RecyclerViewAdapter_Unbox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_unboxing_data_info, parent, false);
            RecyclerViewAdapter_Unbox.ViewHolder viewHolder = new RecyclerViewAdapter_Unbox.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_Unbox.ViewHolder holder, final int position) {
            Glide.with(JpShoppingActivity.this).load(unbox_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            holder.title.setText(unbox_title_List.get(position));
            holder.detail.setText(unbox_description_List.get(position));

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JpShoppingActivity.this, ItemWebviewNoClickActivity.class);
                    intent.putExtra("url", BaseConfig.getDomain() + unbox_link_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return unbox_img_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView img;
            public RelativeLayout relativeLayout;
            public TextView title, detail;

            ViewHolder(View v) {
                super(v);
                img = (RoundedImageView) v.findViewById(R.id.img);
                relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
                title = (TextView) v.findViewById(R.id.title);
                detail = (TextView) v.findViewById(R.id.detail);
            }
        }
    }

    /**
     * History cards in the order built by setMyHistoryRecyclerView. A tap opens JpItemPageActivity
     * with the stored URL, category, page, item code and href, choosing the domain extra from
     * jpcategory_class "0" or "1"; any other class does nothing.
     */
    private class RecyclerViewAdapter_My_History extends RecyclerView.Adapter<RecyclerViewAdapter_My_History.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> url_List;
        private List<String> category_id_List;
        private List<String> category_p_List;
        private List<String> itemcode_List;
        private List<String> href_List;
        private List<String> jpclass_List;

        public RecyclerViewAdapter_My_History(List<String> title_List, List<String> recycle_img_List,
                List<String> url_List, List<String> category_id_List, List<String> category_p_List,
                List<String> itemcode_List, List<String> href_List, List<String> jpclass_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.url_List = url_List;
            this.category_id_List = category_id_List;
            this.category_p_List = category_p_List;
            this.itemcode_List = itemcode_List;
            this.href_List = href_List;
            this.jpclass_List = jpclass_List;
        }

        @Override
        public RecyclerViewAdapter_My_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_history_data_info, parent, false);
            RecyclerViewAdapter_My_History.ViewHolder viewHolder = new RecyclerViewAdapter_My_History.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter_My_History.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            Glide.with(JpShoppingActivity.this).load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jpclass_List.get(position).equals("0")) {
                        Intent intent = new Intent(JpShoppingActivity.this, JpItemPageActivity.class);
                        intent.putExtra("domain", "rakuten");
                        intent.putExtra("url", url_List.get(position));
                        intent.putExtra("category_id", category_id_List.get(position));
                        intent.putExtra("category_p", category_p_List.get(position));
                        intent.putExtra("itemcode", itemcode_List.get(position));
                        intent.putExtra("href", href_List.get(position));
                        startActivity(intent);
                    } else if (jpclass_List.get(position).equals("1")) {
                        Intent intent = new Intent(JpShoppingActivity.this, JpItemPageActivity.class);
                        intent.putExtra("domain", "yahoo");
                        intent.putExtra("url", url_List.get(position));
                        intent.putExtra("category_id", category_id_List.get(position));
                        intent.putExtra("category_p", category_p_List.get(position));
                        intent.putExtra("itemcode", itemcode_List.get(position));
                        intent.putExtra("href", href_List.get(position));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;

            ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.title);
                img = (ImageView) v.findViewById(R.id.img);
                relayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            }
        }
    }

    /**
     * Pager adapter giving one ContentFragment2 per banner with its image and link as arguments.
     * The count comes from img_List, so url_List must be at least as long; the constructor takes
     * the URL list first.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> img_List;
        private List<String> url_List;

        public MyAdapter(FragmentManager fm, List<String> url_List, List<String> img_List) {
            super(fm);
            this.img_List = img_List;
            this.url_List = url_List;
        }

        @Override
        public Fragment getItem(int position) {

            ContentFragment2 mFragment = new ContentFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("img", img_List.get(position));
            bundle.putString("url", url_List.get(position));
            mFragment.setArguments(bundle);
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }

        @Override
        public int getCount() {

            return img_List.size();
        }
    }

    /**
     * Replaces the default back action with an exit prompt, after hiding any open keyboard. The
     * back_layout choice only closes the dialog; the cancel_layout choice closes this screen and
     * ends the whole app process. The superclass method is never called, so back never simply
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        if (view != null) {
            // Hides the keyboard of whichever view has focus before the dialog appears.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        //使用Dialog物件初始化景框
        final Dialog dialog = new Dialog(this);
        //把大標題關閉(有外置可以把他關閉)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A plain Dialog with the exit layout, shown without a title bar or the default window
        // background.
        dialog.setContentView(R.layout.jp_exit_dialog);
        //跟系統要求對話景框背景(自定義)
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView text = (TextView)dialog.findViewById(R.id.bid_cancel_alert1);
        text.setText(getString(R.string.app_exit));
        TextView text3 = (TextView)dialog.findViewById(R.id.bid_cancel_alert3);
        text3.setText(getString(R.string.sure));
        RelativeLayout back_layout = (RelativeLayout)dialog.findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RelativeLayout cancel_layout = (RelativeLayout)dialog.findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                // Killing the process ends every activity and pending request of the app at once.
                android.os.Process.killProcess(android.os.Process.myPid());//kill the application
            }
        });
    }

    /**
     * Runs after onCreate too, so on first start the history strip is built twice. Each resume
     * rebuilds the history, restores the shared navigation globals for this tree and, if reload
     * was set, re-reads the ID and repeats the full home loading before clearing the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume so the strip reflects the stored history every time the screen
        // returns.
        setMyHistoryRecyclerView();

        if(jpCategoryTree.equals("0")){
            MainActivity.TAG_CLASS_IN = 6;
            NavigationBarUtillity.location = 1;
        }else if(jpCategoryTree.equals("1")){
            MainActivity.TAG_CLASS_IN = 1;
            NavigationBarUtillity.location = 2;
        }else if(jpCategoryTree.equals("2")){
            MainActivity.TAG_CLASS_IN = 7;
            NavigationBarUtillity.location = 3;
        }else if(jpCategoryTree.equals("3")){
            MainActivity.TAG_CLASS_IN = 8;
            NavigationBarUtillity.location = 4;
        }

        if (reload) {
            settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
            id = settings.getString(TELNOTOR_ID, null);

            // Same steps as a pull to refresh, plus the profile-count request, using whatever ID
            // is stored now.
            coordinatorLayout.setVisibility(View.GONE);
            linearLayout_content.removeAllViews();
            clearHomeData();
            initHomeData();
            getDataInfo();
            getUserDataInfo();
            getProfileNumDataInfo();

            reload = false;
        }
    }
}
