/*
 * Runs a shopping home screen that fetches its content from the backend with Volley POST requests
 * and lays it out as an auto-rotating banner pager, a horizontal list of linked articles, one
 * product row per category, and a browsing-history row read from SharedPreferences. initView binds
 * views and static side-drawer lists, initHomeData allocates fresh list fields, and getDataInfo
 * posts the home request whose response parseHomeJson spreads into those lists and their adapters.
 * Pull-to-refresh and onResume (when the static reload flag is set) rerun the same clear, init,
 * fetch sequence, and clearHomeData must come first so old adapters and dynamic rows are emptied
 * before new lists replace them. A left drawer holds the account header, exchange rates and
 * service links, and picking an account entry opens a right drawer panel whose counters
 * getCountData fills for a signed-in user. The banner timer, the Handler it posts to, and the
 * shared request queue all live in fields that onDestroy tears down.
 */
package tw.com.telnotor.ebay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tw.com.telnotor.android.BaseConfig;
import tw.com.telnotor.android.ContentFragment2;
import tw.com.telnotor.android.ItemWebviewActivity;
import tw.com.telnotor.android.ItemWebviewNoClickActivity;
import tw.com.telnotor.android.KeywordSearchActivity;
import tw.com.telnotor.android.MainActivity;
import tw.com.telnotor.android.R;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.CirclePageIndicator;
import tw.com.telnotor.library.CouponWebview;
import tw.com.telnotor.library.HTTPSTrustManager;
import tw.com.telnotor.library.ImportConfirm;
import tw.com.telnotor.library.TelnotorDialog;
import tw.com.telnotor.library.TelnotorSideBar;
import tw.com.telnotor.library.NavigationBarUtillity;
import tw.com.telnotor.library.NavigationDialog;
import tw.com.telnotor.talks.TelnotorTalksActivity;
import tw.com.telnotor.yahoo.AccountDetailActivity;
import tw.com.telnotor.yahoo.AccountLoginActivity;
import tw.com.telnotor.yahoo.AccountRegisterActivity;

/**
 * The activity keeps almost all of its state in fields: the parallel data lists filled from the
 * home response, the adapters bound to them, the member ID read from SharedPreferences, one lazily
 * built Volley queue and one Timer, so most methods communicate through these fields rather than
 * through parameters or return values.
 */
public class EbayHomeActivity extends AppCompatActivity {
    private static final String TAG = "telnotor_debug";
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_PETNAME = "PETNAME";
    private static final String TELNOTOR_EBAY_HISTORY = "EBAY_HISTORY";
    /**
     * These URLs are built from BaseConfig.getDomain() once, when the class is initialized, so
     * every request made by any instance of this activity uses the domain as it was at that
     * moment.
     */
    private static String HOME_URL = BaseConfig.getDomain() + "/app/ebay/index.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
    private static String GET_PROFILE_NUM_URL = BaseConfig.getDomain() + "/app/config/get_profile_num.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    /**
     * Member ID read from the "TELNOTOR" preferences; null means signed out. checkLogin, onRefresh
     * and onResume overwrite it, and the request getParams methods send its value at the time
     * Volley builds the body.
     */
    private String id;
    /**
     * Preference handle assigned by checkLogin, onRefresh and onResume; logout writes through it,
     * which works because logout is reachable only from a listener installed after checkLogin
     * returned true and set this field.
     */
    private SharedPreferences settings;
    private CirclePageIndicator circlePageIndicator;
    private RecyclerView recyclerView_openbox;
    private RecyclerView.Adapter recyclerAdapter_openbox;
    private GridLayoutManager mGridLayoutManager_openbox;
    private GridLayoutManager mGridLayoutManager_history;
    /**
     * Banner image URLs. volatile because the TimerTask in initImgView reads the field on the
     * timer thread while initHomeData replaces it on the main thread; the list contents themselves
     * are written on the main thread.
     */
    private volatile List<String> img_List;
    /**
     * Banner target pages, parallel to img_List: index i in both lists describes the same banner,
     * which parseHomeJson keeps true by adding to both or to neither.
     */
    private List<String> url_List;
    /**
     * Three parallel lists for the article row: image, title and link at the same index belong to
     * one entry, and RecyclerViewAdapter_Openbox reads all three by position.
     */
    private List<String> openbox_img_List;
    private List<String> openbox_title_List;
    private List<String> openbox_url_List;
    /**
     * Three parallel lists for the history row, loaded from preferences in parseHomeJson;
     * history_item_id_List is passed to RecyclerViewAdapter_History in its url_List slot.
     */
    private List<String> history_img_List;
    private List<String> history_title_List;
    private List<String> history_item_id_List;
    private ImageView dm, more, top_image, more_unread;
    private ImageView icon_bar1, icon_bar2, imv_shop_flow;
    private RecyclerView recyclerView_icon_shop;
    private RecyclerView.Adapter recyclerAdapter_icon_shop;
    private GridLayoutManager mGridLayoutManager_icon_shop;
    private RelativeLayout log_in_rl, log_out_rl, rl2, relativeLayout_search, relativeLayout7_history;
    private TextView log_in_tv, log_out_tv, exchange_rate_JPY, exchange_rate_USD, services_call, services_line3, navigation_title_tv,delete_history,services_line3_1;
    private TelnotorDialog progressDialog;

    /**
     * Number of icon cells that should fit across the screen width; used as the divisor when
     * initView computes width.
     */
    private static final int CELL_SIZE_IN_ICON_ROW = 4;
    /**
     * Pixel width of one icon cell, set once in initView and applied by
     * RecyclerViewAdapter_HomeIcon to every cell it binds.
     */
    private float width;
    private LinearLayout linearLayout0, linearLayout_content, linearLayout1, linearLayout2;
    private RelativeLayout home_layout_class1, home_layout_class3, home_layout_class5;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView_account;
    private TextView event_left_top, event_left_bottom, event_center, event_right_top, event_right_bottom, home_openbox_more;
    private NestedScrollView nestedScrollView;
    private FloatingActionButton fab, fab2, fab3, fab4;
    private RecyclerView.Adapter recyclerAdapter5, recyclerAdapter6, recyclerAdapter7, recyclerAdapter8, recyclerAdapter9;
    private RecyclerView.Adapter recyclerAdapter10, recyclerAdapter11, recyclerAdapter12, recyclerAdapter_history;
    /**
     * Counter lists come from Arrays.asList over string-array resources, so they are fixed-size:
     * set() works but add() or remove() would throw UnsupportedOperationException. The same
     * instances are handed to the side-bar adapters, so getCountData can overwrite an entry and
     * then just notify the adapter.
     */
    private List<String> yahoo_count_List;
    private List<String> yahoo_count_List2;
    private List<String> ebay_count_List;
    private List<String> ebay_count_List2;
    private List<String> jpshopping_count_List;
    private List<String> shipment_count_List;
    private List<String> shipmentsea_count_List;
    private LinearLayout linearLayout_yahoo, linearLayout_ebay, linearLayout_jpshopping, linearLayout_shipment, linearLayout_shipmentsea;
    private RecyclerView recyclerView_history;
    /**
     * Static pointer to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points at the instance being destroyed.
     */
    public static EbayHomeActivity activity;
    /**
     * Drives banner auto-rotation; initImgView cancels and replaces it on every reload so at most
     * one rotation task runs per instance, and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Created on first use by getRequestQueue and shared by all requests of this instance;
     * onDestroy stops it and nulls it.
     */
    private RequestQueue requestQueue;
    private RelativeLayout relativeLayout_event_all;
    /**
     * When true, the next onResume reloads everything and resets it to false. The home request's
     * error listener sets it, and being public static it can also be set from outside this class.
     */
    public static Boolean reload = false;
    /**
     * Index of the banner currently shown. The indicator's page listener writes it on the main
     * thread and the TimerTask reads and may reset it on the timer thread, hence volatile.
     */
    private volatile int autoCurrIndex = 0;
    /**
     * Whether the two contact buttons fab3 and fab4 are expanded; the fab click handler flips it
     * together with their visibility.
     */
    private Boolean fab_open = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the layout
        // inflates with AppThemeBlue styling.
        setTheme(R.style.AppThemeBlue);
        setContentView(R.layout.activity_ebay_home);
        // Writes 4 into a static on MainActivity; onResume writes the same value again, so it is
        // restored whenever this screen returns to the foreground.
        MainActivity.TAG_CLASS_IN = 4;
        activity = this;
        if(BaseConfig.TEST_MODE){
            HTTPSTrustManager.allowAllSSL();
        }
        // initView must run first because the later steps write into views it looks up;
        // initHomeData must precede getDataInfo because the response handler appends to the lists
        // it allocates.
        initView();
        initHomeData();
        // The two requests go through the same queue and finish independently; the unread badge
        // update does not wait for the home content.
        getDataInfo();
        getProfileNumDataInfo();
    }

    /**
     * Looks up views, installs click and scroll listeners, and fills the side drawer and icon bar
     * from resources; it issues no network requests, so every adapter built here shows static
     * resource data until getCountData updates the counters.
     */
    private void initView() {
        /* swipeRefreshLayout */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView_openbox = (RecyclerView) findViewById(R.id.recyclerView_openbox);

        pager = (ViewPager) findViewById(R.id.pager);
        dm = (ImageView) findViewById(R.id.dm);
        more = (ImageView) findViewById(R.id.more);
        more_unread = (ImageView) findViewById(R.id.more_unread);
        relativeLayout_search = (RelativeLayout) findViewById(R.id.relativeLayout_search);
        home_openbox_more = (TextView) findViewById(R.id.home_openbox_more);

        /* refresh */
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the stored ID first, so a sign-in or sign-out done on another
                        // screen is reflected in the requests that follow.
                        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
                        id = settings.getString(TELNOTOR_ID, null);
                        // Clearing happens before initHomeData replaces the list fields:
                        // clearHomeData empties the lists the current adapters still hold and
                        // removes the category rows, so nothing from the previous load lingers or
                        // is duplicated.
                        clearHomeData();
                        initHomeData();
                        getDataInfo();
                        getProfileNumDataInfo();
                        // The spinner is stopped as soon as the requests are queued, not when they
                        // finish; the progress dialog opened by getDataInfo covers the wait.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        imv_shop_flow = (ImageView) findViewById(R.id.imv_shop_flow);
        services_line3_1 = (TextView) findViewById(R.id.services_line3_1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/help/index.php?page=402000");
            }
        });
        try {
            // A failure thrown while setting up the Glide request is logged and the screen carries
            // on; a failed download instead shows the icon_oops drawable.
            Glide.with(EbayHomeActivity.this)
                    .load("https://images.example/common/shopping-flow01.jpg")
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(imv_shop_flow);
        } catch (Exception e) {
            Log.i(TAG, "imv_shop_flow Exception " + e);
        }
        imv_shop_flow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/help/index.php?page=104001");
            }
        });
        services_line3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This chat link opens in ItemWebviewActivity, whereas intentWebview uses
                // ItemWebviewNoClickActivity; services_line3 and fab3 open the same link the same
                // way.
                Intent intent = new Intent(EbayHomeActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example0");
                startActivity(intent);
            }
        });

		/* dm:side menu */
        dm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // drawerLayout is assigned later in initView; that is fine here because this code
                // runs on a click, after initView has finished.
                drawerLayout.setDrawerLockMode(drawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(Gravity.LEFT);
                // Passes the two exchange-rate text views to ImportConfirm each time the drawer
                // opens; parseHomeJson also writes these views from the home response.
                new ImportConfirm(EbayHomeActivity.this).getExchangeRate(exchange_rate_JPY,exchange_rate_USD);
            }
        });

		/* search */
        relativeLayout_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, KeywordSearchActivity.class);
                startActivity(intent);
            }
        });

		/* more */
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new NavigationDialog(EbayHomeActivity.this);
            }
        });

        /* side bar slide */
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Unlocked here and again before each open from the dm button.
        drawerLayout.setDrawerLockMode(drawerLayout.LOCK_MODE_UNLOCKED);
        linearLayout_content = (LinearLayout) findViewById(R.id.linearLayout_content);
        relativeLayout7_history = (RelativeLayout) findViewById(R.id.relativeLayout7_history);
        recyclerView_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        delete_history = (TextView) findViewById(R.id.delete_history);
        new NavigationBarUtillity(EbayHomeActivity.this, 0);
        NavigationBarUtillity.location = 5;
        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout0);
        top_image = (ImageView)findViewById(R.id.top_image);
        home_layout_class1 = (RelativeLayout) findViewById(R.id.home_layout_class1);
        home_layout_class3 = (RelativeLayout) findViewById(R.id.home_layout_class3);
        home_layout_class5 = (RelativeLayout) findViewById(R.id.home_layout_class5);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        // Jumping to another top-level screen finishes this activity, so Back from the new screen
        // does not return here.
        home_layout_class1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, MainActivity.class);
                startActivity(intent);
                EbayHomeActivity.this.finish();
            }
        });
        home_layout_class3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, JpShoppingActivity.class);
                startActivity(intent);
                EbayHomeActivity.this.finish();
            }
        });
        home_layout_class5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CouponWebview is constructed with an empty string here and with "592" or "513"
                // by other buttons; the icon bar reuses the same three values.
                new CouponWebview(EbayHomeActivity.this, "");
            }
        });

		/* icon */
        Resources res_icon_recyclerView = getResources();
        // Worked example: on a 1080 px wide screen, (1080 - 80) / 4 = 250 px per icon cell.
        width = ((float) res_icon_recyclerView.getDisplayMetrics().widthPixels - 80) / CELL_SIZE_IN_ICON_ROW;
        icon_bar1 = (ImageView) findViewById(R.id.icon_bar1);
        icon_bar2 = (ImageView) findViewById(R.id.icon_bar2);
        recyclerView_icon_shop = (RecyclerView) findViewById(R.id.recyclerView_icon_shop);
        List<String> title_icon_shop = Arrays.asList(getResources().getStringArray(R.array.change_shop_list));
        TypedArray imageList_icon_shop = getResources().obtainTypedArray(R.array.change_ebay_image_list);
        // Two rows laid out horizontally: positions fill columns top to bottom, so column k holds
        // positions 2k and 2k+1, and four visible columns show eight cells.
        mGridLayoutManager_icon_shop = new GridLayoutManager(EbayHomeActivity.this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView_icon_shop.setLayoutManager(mGridLayoutManager_icon_shop);
        recyclerAdapter_icon_shop = new RecyclerViewAdapter_HomeIcon(title_icon_shop, imageList_icon_shop);
        recyclerView_icon_shop.setAdapter(recyclerAdapter_icon_shop);
        recyclerView_icon_shop.setNestedScrollingEnabled(false);
        recyclerView_icon_shop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swaps the two indicator bars as the icon strip scrolls. A first visible position
                // of 4 means the third column is at the left edge; a first position of 0 with
                // eight children laid out means the strip is back at its start. Between those
                // states the bars keep their last look.
                int visibleItemCount = mGridLayoutManager_icon_shop.getChildCount();
                int totalItemCount = mGridLayoutManager_icon_shop.getItemCount();
                int pastVisiblesItems = mGridLayoutManager_icon_shop.findFirstVisibleItemPosition();
                if (pastVisiblesItems == 4) {
                    icon_bar1.setBackgroundResource(R.drawable.dialog_rounded_bottom_all7);
                    icon_bar2.setBackgroundResource(R.drawable.dialog_rounded_bottom_all6);
                } else if (pastVisiblesItems == 0 && visibleItemCount == 8) {
                    icon_bar1.setBackgroundResource(R.drawable.dialog_rounded_bottom_all6);
                    icon_bar2.setBackgroundResource(R.drawable.dialog_rounded_bottom_all7);
                }
            }
        });

        // event
        event_left_top = (TextView) findViewById(R.id.event_left_top);
        event_left_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponWebview(EbayHomeActivity.this, "592");
            }
        });
        event_left_bottom = (TextView) findViewById(R.id.event_left_bottom);
        event_left_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/events/tw/howtobuy/yahoojp/index.html");
            }
        });
        event_center = (TextView) findViewById(R.id.event_center);
        event_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponWebview(EbayHomeActivity.this, "");
            }
        });
        event_right_top = (TextView) findViewById(R.id.event_right_top);
        event_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponWebview(EbayHomeActivity.this, "513");
            }
        });
        event_right_bottom = (TextView) findViewById(R.id.event_right_bottom);
        event_right_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, TelnotorTalksActivity.class);
                startActivity(intent);
            }
        });

        // letaotalks more
        home_openbox_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/letaotalks/");
            }
        });

        // The indicator is attached to the pager later, in initImgView, after the banner adapter
        // exists.
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.CirclePageindicator);
        circlePageIndicator.setPadding(15);
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the timer in step with swipes, so automatic rotation continues from the
                // banner the user chose instead of jumping back.
                autoCurrIndex = position;
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected() :: position: " + position);
                // When page 119 becomes selected the pager snaps to page 0 without animation;
                // since getCount is the banner count, this needs at least 120 banners.
                if (position == 119) {
                    pager.setCurrentItem(0, false);
                }
            }
        });

        /* account */
        recyclerView_account = (RecyclerView) findViewById(R.id.recyclerView_account);
        // Entry list for the account section of the drawer; RecyclerViewAdapter_Account handles
        // its clicks by switching the right-drawer panel.
        List<String> titleArr = Arrays.asList(getResources().getStringArray(R.array.account2));
        TypedArray imageList = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager layoutManager_account = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_account.setLayoutManager(layoutManager_account);
        RecyclerView.Adapter recyclerAdapter_account = new EbayHomeActivity.RecyclerViewAdapter_Account(titleArr, imageList);
        recyclerView_account.setAdapter(recyclerAdapter_account);
        recyclerView_account.setNestedScrollingEnabled(false);

        /* service */
        RecyclerView recyclerView_service = (RecyclerView) findViewById(R.id.recyclerView_service);
        List<String> titleArr_service = Arrays.asList(getResources().getStringArray(R.array.service));
        TypedArray imageList_service = getResources().obtainTypedArray(R.array.service_image_list);
        LinearLayoutManager layoutManager_service = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_service.setLayoutManager(layoutManager_service);
        // The service, help and about lists use adapters from TelnotorSideBar, which receive this
        // activity as their context.
        RecyclerView.Adapter recyclerAdapter_service = new TelnotorSideBar.RecyclerViewAdapter_Service(EbayHomeActivity.this, titleArr_service, imageList_service);
        recyclerView_service.setAdapter(recyclerAdapter_service);
        recyclerView_service.setNestedScrollingEnabled(false);

        /* help */
        RecyclerView recyclerView_help = (RecyclerView) findViewById(R.id.recyclerView_help);
        List<String> titleArr_help = Arrays.asList(getResources().getStringArray(R.array.help));
        TypedArray imageList_help = getResources().obtainTypedArray(R.array.help_image_list);
        LinearLayoutManager layoutManager_help = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_help.setLayoutManager(layoutManager_help);
        RecyclerView.Adapter recyclerAdapter_help = new TelnotorSideBar.RecyclerViewAdapter_Help(EbayHomeActivity.this, titleArr_help, imageList_help);
        recyclerView_help.setAdapter(recyclerAdapter_help);
        recyclerView_help.setNestedScrollingEnabled(false);

        /* about */
        RecyclerView recyclerView_about = (RecyclerView) findViewById(R.id.recyclerView_about);
        List<String> titleArr_about = Arrays.asList(getResources().getStringArray(R.array.about));
        TypedArray imageList_about = getResources().obtainTypedArray(R.array.about_image_list);
        LinearLayoutManager layoutManager_about = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_about.setLayoutManager(layoutManager_about);
        RecyclerView.Adapter recyclerAdapter_about = new TelnotorSideBar.RecyclerViewAdapter_About(EbayHomeActivity.this, titleArr_about, imageList_about);
        recyclerView_about.setAdapter(recyclerAdapter_about);
        recyclerView_about.setNestedScrollingEnabled(false);

        /* exchange */
        exchange_rate_JPY = (TextView) findViewById(R.id.exchange_rate_JPY);
        exchange_rate_USD = (TextView) findViewById(R.id.exchange_rate_USD);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        log_in_rl = (RelativeLayout) findViewById(R.id.log_in_rl);
        log_out_rl = (RelativeLayout) findViewById(R.id.log_out_rl);
        log_in_tv = (TextView) findViewById(R.id.log_in_tv);
        log_out_tv = (TextView) findViewById(R.id.log_out_tv);

        /* service  info*/
        services_line3 = (TextView) findViewById(R.id.services_line3);
        services_call = (TextView) findViewById(R.id.services_call);
        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example0");
                startActivity(intent);
            }
        });
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:0200000000"));
                startActivity(intent);
            }
        });

        /* to transaction center */
        navigation_title_tv = (TextView) findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = (LinearLayout) findViewById(R.id.linearLayout_yahoo);
        linearLayout_ebay = (LinearLayout) findViewById(R.id.linearLayout_ebay);
        linearLayout_jpshopping = (LinearLayout) findViewById(R.id.linearLayout_jpshopping);
        linearLayout_shipment = (LinearLayout) findViewById(R.id.linearLayout_shipment);
        linearLayout_shipmentsea = (LinearLayout) findViewById(R.id.linearLayout_shipmentsea);
        // count
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));
        // yahoo1
        RecyclerView recyclerView_yahoo1 = (RecyclerView) findViewById(R.id.recyclerView_yahoo1);
        List<String> titleArr_yahoo1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray imageList_yahoo1 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        LinearLayoutManager layoutManager_yahoo1 = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_yahoo1.setLayoutManager(layoutManager_yahoo1);
        // recyclerAdapter5 to recyclerAdapter12 are kept in fields so getCountData can notify them
        // after writing new counts.
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(EbayHomeActivity.this, titleArr_yahoo1, imageList_yahoo1, yahoo_count_List);
        recyclerView_yahoo1.setAdapter(recyclerAdapter5);
        recyclerView_yahoo1.setNestedScrollingEnabled(false);
        // yahoo2
        RecyclerView recyclerView_yahoo2 = (RecyclerView) findViewById(R.id.recyclerView_yahoo2);
        List<String> titleArr_yahoo2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray imageList_yahoo2 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        LinearLayoutManager layoutManager_yahoo2 = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_yahoo2.setLayoutManager(layoutManager_yahoo2);
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(EbayHomeActivity.this, titleArr_yahoo2, imageList_yahoo2, yahoo_count_List2);
        recyclerView_yahoo2.setAdapter(recyclerAdapter6);
        recyclerView_yahoo2.setNestedScrollingEnabled(false);

        // ebay1
        RecyclerView recyclerView_ebay1 = (RecyclerView) findViewById(R.id.recyclerView_ebay1);
        // The ebay1 panel reuses the home_yahoo1 title and image arrays; only its counter list
        // differs from the yahoo1 panel.
        List<String> titleArr_ebay1 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo1));
        TypedArray imageList_ebay1 = getResources().obtainTypedArray(R.array.home_yahoo_image_list1);
        LinearLayoutManager layoutManager_ebay1 = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_ebay1.setLayoutManager(layoutManager_ebay1);
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(EbayHomeActivity.this, titleArr_ebay1, imageList_ebay1, ebay_count_List);
        recyclerView_ebay1.setAdapter(recyclerAdapter7);
        recyclerView_ebay1.setNestedScrollingEnabled(false);

        // ebay2
        RecyclerView recyclerView_ebay2 = (RecyclerView) findViewById(R.id.recyclerView_ebay2);
        // Likewise the ebay2 panel reuses the home_yahoo2 arrays, paired with ebay_count_List2.
        List<String> titleArr_ebay2 = Arrays.asList(getResources().getStringArray(R.array.home_yahoo2));
        TypedArray imageList_ebay2 = getResources().obtainTypedArray(R.array.home_yahoo_image_list2);
        LinearLayoutManager layoutManager_ebay2 = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_ebay2.setLayoutManager(layoutManager_ebay2);
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(EbayHomeActivity.this, titleArr_ebay2, imageList_ebay2, ebay_count_List2);
        recyclerView_ebay2.setAdapter(recyclerAdapter8);
        recyclerView_ebay2.setNestedScrollingEnabled(false);

        // jpshopping
        RecyclerView recyclerView_jpshopping = (RecyclerView) findViewById(R.id.recyclerView_jpshopping);
        List<String> titleArr_jpshopping = Arrays.asList(getResources().getStringArray(R.array.home_jpshopping));
        TypedArray imageList_jpshopping = getResources().obtainTypedArray(R.array.home_jpshopping_image_list);
        LinearLayoutManager layoutManager_jpshopping = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_jpshopping.setLayoutManager(layoutManager_jpshopping);
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(EbayHomeActivity.this, titleArr_jpshopping, imageList_jpshopping, jpshopping_count_List);
        recyclerView_jpshopping.setAdapter(recyclerAdapter9);
        recyclerView_jpshopping.setNestedScrollingEnabled(false);

        // shipment
        RecyclerView recyclerView_shipment = (RecyclerView) findViewById(R.id.recyclerView_shipment);
        List<String> titleArr_shipment = Arrays.asList(getResources().getStringArray(R.array.home_shipment));
        TypedArray imageList_shipment = getResources().obtainTypedArray(R.array.home_shipment_image_list);
        LinearLayoutManager layoutManager_shipment = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_shipment.setLayoutManager(layoutManager_shipment);
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(EbayHomeActivity.this, titleArr_shipment, imageList_shipment, shipment_count_List);
        recyclerView_shipment.setAdapter(recyclerAdapter11);
        recyclerView_shipment.setNestedScrollingEnabled(false);

        // shipmentsea
        RecyclerView recyclerView_shipmentsea = (RecyclerView) findViewById(R.id.recyclerView_shipmentsea);
        List<String> titleArr_shipmentsea = Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea));
        TypedArray imageList_shipmentsea = getResources().obtainTypedArray(R.array.home_shipmentsea_image_list);
        LinearLayoutManager layoutManager_shipmentsea = new LinearLayoutManager(EbayHomeActivity.this);
        recyclerView_shipmentsea.setLayoutManager(layoutManager_shipmentsea);
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(EbayHomeActivity.this, titleArr_shipmentsea, imageList_shipmentsea, shipmentsea_count_List);
        recyclerView_shipmentsea.setAdapter(recyclerAdapter12);
        recyclerView_shipmentsea.setNestedScrollingEnabled(false);

        // others
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        // fab2 starts INVISIBLE and then switches between VISIBLE and GONE as the page scrolls;
        // fab3 and fab4 stay hidden until the fab toggle opens them.
        fab2.setVisibility(FloatingActionButton.INVISIBLE);
        fab3.setVisibility(FloatingActionButton.GONE);
        fab4.setVisibility(FloatingActionButton.GONE);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight back to the top of the page; scrolling up far enough also hides
                // fab2 again through the scroll listener below.
                nestedScrollView.scrollTo(0, 0);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain toggle on fab_open: the first tap shows the call and chat buttons, the
                // next hides them.
                if (fab_open) {
                    fab_open = false;
                    fab3.setVisibility(FloatingActionButton.GONE);
                    fab4.setVisibility(FloatingActionButton.GONE);
                } else {
                    fab_open = true;
                    fab3.setVisibility(FloatingActionButton.VISIBLE);
                    fab4.setVisibility(FloatingActionButton.VISIBLE);
                }
            }

        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EbayHomeActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example0");
                startActivity(intent);
            }
        });
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:0200000000"));
                startActivity(intent);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past 1000 px of vertical scroll linearLayout1 fades in and fab2 appears; at 1000
                // px or less both are removed. Every scroll event restarts the matching animation.
                if (scrollY > 1000) {
                    viewVisibleAnimator(linearLayout1);
                    fab2.setVisibility(FloatingActionButton.VISIBLE);
                } else {
                    viewGoneAnimator(linearLayout1);
                    fab2.setVisibility(FloatingActionButton.GONE);
                }
            }
        });

    }

    /**
     * Shows a custom toast built from toast_change_shop with a fixed icon and a fixed message,
     * across the bottom of the screen 150 px above the edge; getDataInfo calls it after each
     * successful home response.
     */
    private void changeIconToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout_rl = inflater.inflate(R.layout.toast_change_shop,
                (ViewGroup) findViewById(R.id.shop_toast_layout_id));
        ImageView imv = (ImageView) layout_rl.findViewById(R.id.imv);
        imv.setBackgroundResource(R.drawable.home_icon_usebay);
        TextView text = (TextView) layout_rl.findViewById(R.id.text);
        text.setText("已切換至美國ebay");
        Toast toast = Toast.makeText(getApplicationContext(),
                "", Toast.LENGTH_SHORT);
        toast.setView(layout_rl);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 150);
        toast.show();
    }

    // gone animator
    private void viewGoneAnimator(final View view) {
        view.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    // visible animator
    private void viewVisibleAnimator(final View view) {
        // The mirror of viewGoneAnimator: VISIBLE is set as the animation starts, so the view is
        // in the layout while its alpha rises to 1 over 500 ms.
        view.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Hands off to AppSignIn only when a member ID is stored; a signed-out user skips it.
     */
    private void signIn() {
        if (checkLogin()) {
            new AppSignIn(EbayHomeActivity.this).SignIn();
        }
    }

    /**
     * Rereads the preferences on each call and stores the result in settings and id as a side
     * effect, so callers can use id straight after it returns true; the result is true exactly
     * when TELNOTOR_ID is non-null.
     */
    private Boolean checkLogin() {
        settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }
        return false;
    }

    /**
     * Allocates new list objects rather than clearing the old ones; adapters built later by the
     * parse step bind to these, while adapters from the previous load keep the old lists, which
     * clearHomeData has already emptied.
     */
    private void initHomeData() {
        img_List = new ArrayList<>();
        url_List = new ArrayList<>();
        openbox_img_List = new ArrayList<>();
        openbox_title_List = new ArrayList<>();
        openbox_url_List = new ArrayList<>();
        history_img_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_item_id_List = new ArrayList<>();
        signIn();
    }

    /**
     * Empties the lists the current adapters hold and tells those adapters about it. The size
     * checks limit the calls to lists that parseHomeJson has filled, which is also when it builds
     * the matching adapter.
     */
    private void clearHomeData() {
        if (img_List.size() > 0) {
            img_List.clear();
            url_List.clear();
            // The banner adapter's count is img_List.size(), so after this notify the pager sees
            // no pages.
            adapter.notifyDataSetChanged();
        }
        if (openbox_img_List.size() > 0) {
            // The size is read before clear() because notifyItemRangeRemoved needs the old count;
            // with six articles it reports positions 0 to 5 as removed.
            int size = openbox_img_List.size();
            openbox_img_List.clear();
            openbox_title_List.clear();
            openbox_url_List.clear();
            recyclerAdapter_openbox.notifyItemRangeRemoved(0, size);
        }
        if (history_title_List.size() > 0) {
            int size = history_title_List.size();
            history_img_List.clear();
            history_title_List.clear();
            history_item_id_List.clear();
            recyclerAdapter_history.notifyItemRangeRemoved(0, size);
        }

        // Removes the category rows added by addDynamicView; without this a refresh would append a
        // second copy of every row.
        linearLayout_content.removeAllViews();
    }

    /**
     * Posts the home request and hands the response to parseHomeJson. A new progress dialog is
     * created only when none is showing, so a refresh started while one is up does not stack a
     * second dialog; it is non-cancelable and is dismissed by either listener.
     */
    private void getDataInfo() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new TelnotorDialog(EbayHomeActivity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, HOME_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "response Home:  " + response);
                        // The toast runs after parsing and dismissal, on every successful
                        // response, including one whose JSON parseHomeJson could not read.
                        parseHomeJson(response);
                        progressDialog.dismiss();
                        changeIconToast();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(EbayHomeActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        // Flags the screen for reload so the next onResume retries the whole load.
                        EbayHomeActivity.reload = true;
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the request body, so checkLogin here reads
                // the sign-in state at send time; a signed-out user's request carries only the
                // token.
                if (checkLogin()) {
                    params.put("id", id);
                }
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + HOME_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // 30000 ms timeout with one retry, so a dead connection can hold the dialog for roughly
        // two timeouts before the error listener runs. The other requests here use the same
        // policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Fills every home section from one JSON object. aryBanner and unboxing are read outside the
     * inner try blocks, so if either is missing or malformed the outer catch shows the error toast
     * and the later sections are skipped; index_products and the history each have their own try,
     * so a fault there leaves the rest of the page intact.
     */
    private void parseHomeJson(String jsondata) {
        try {
            JSONObject jobject = new JSONObject(jsondata);
            //aryBanner
            JSONArray jslider = new JSONArray(jobject.getString("aryBanner"));
            for (int i = 0; i < jslider.length(); i++) {
                // Banners with an empty m_img are skipped for both lists at once, keeping img_List
                // and url_List index-aligned.
                if (!jslider.getJSONObject(i).getString("m_img").equals("")) {
                    img_List.add(jslider.getJSONObject(i).getString("m_img"));
                    url_List.add(jslider.getJSONObject(i).getString("event_page"));
                }
            }
            // The pager and timer are rebuilt as soon as the banners are parsed, before the
            // remaining sections.
            initImgView();
            //unboxing
            JSONArray jopenbox = new JSONArray(jobject.getString("unboxing"));
            for (int i = 0; i < jopenbox.length(); i++) {
                openbox_url_List.add(jopenbox.getJSONObject(i).getString("url"));
                openbox_title_List.add(jopenbox.getJSONObject(i).getString("title"));
                if (jopenbox.getJSONObject(i).getString("thumbnail").contains("http")) {
                    openbox_img_List.add(jopenbox.getJSONObject(i).getString("thumbnail"));
                } else {
                    openbox_img_List.add("https://" + jopenbox.getJSONObject(i).getString("thumbnail"));
                }
            }
            // setOpenboxRecyclerView also dismisses the progress dialog, so the page counts as
            // loaded once the article row exists.
            setOpenboxRecyclerView();

            //index_products
            try {
                // Each entry adds one row below the last; a failure partway leaves the rows
                // already added and only logs the exception.
                if (jobject.has("index_products")) {
                    JSONArray jproducts = new JSONArray(jobject.getString("index_products"));
                    for (int j = 0; j < jproducts.length(); j++) {
                        addDynamicView(jproducts.getJSONObject(j).getString("items"),
                                jproducts.getJSONObject(j).getString("title"),
                                jproducts.getJSONObject(j).getString("category_id"));
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Dynamic Exception " + e);
            }

            //exchange_rate_JPY
            if (jobject.has("exchange_rate_JPY")) {
                exchange_rate_JPY.setText(jobject.getString("exchange_rate_JPY"));
            }
            //exchange_rate_USD
            if (jobject.has("exchange_rate_USD")) {
                exchange_rate_USD.setText(jobject.getString("exchange_rate_USD"));
            }
            //mms
            if (jobject.has("mms") && checkLogin()) {
                JSONObject jmms = new JSONObject(jobject.getString("mms"));
                log_in_tv.setText(jmms.getString("petname") + getString(R.string.hello));
                log_out_tv.setText(getString(R.string.logout));
                // Replaces any earlier login listener with one that does nothing, so tapping the
                // greeting is inert while signed in.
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
                rl2.setVisibility(View.VISIBLE);
                recyclerView_account.setVisibility(View.VISIBLE);
            } else {
                log_in_tv.setText(getString(R.string.login));
                log_out_tv.setText(getString(R.string.register));
                log_in_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayHomeActivity.this, AccountLoginActivity.class);
                        startActivity(intent);
                    }
                });
                log_out_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayHomeActivity.this, AccountRegisterActivity.class);
                        startActivity(intent);
                    }
                });
                rl2.setVisibility(View.GONE);
                recyclerView_account.setVisibility(View.GONE);
            }
            //top_banner
            if (jobject.has("top_banner")) {
                JSONObject jbanner = new JSONObject(jobject.getString("top_banner"));
                // The top banner appears only when an img is present; it becomes clickable only
                // when event_page is non-empty.
                if (jbanner.has("img")) {
                    linearLayout0.setVisibility(View.VISIBLE);
                    Glide.with(EbayHomeActivity.this)
                            .load(jbanner.getString("img"))
                            .error(R.drawable.icon_oops)
                            .fitCenter()
                            .into(top_image);
                }
                if (jbanner.has("event_page")) {
                    final String eventpage = jbanner.getString("event_page");
                    if (eventpage.length() > 0) {
                        linearLayout0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intentWebview(eventpage);
                            }
                        });
                    }
                }
            }

            //history
            try {
                SharedPreferences settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
                // History is a JSON array string under EBAY_HISTORY, defaulting to "[]". After the
                // delete dialog stores null, which SharedPreferences treats as removing the key,
                // this default yields an empty array and the history row stays hidden.
                String jsonString = settings.getString(TELNOTOR_EBAY_HISTORY, "[]");
                JSONArray jhistory = new JSONArray(jsonString);

                if (jhistory.length() > 0) {
                    for (int i = 0; i < jhistory.length(); i++) {
                        history_img_List.add(jhistory.getJSONObject(i).getString("image"));
                        history_title_List.add(jhistory.getJSONObject(i).getString("title"));
                        history_item_id_List.add(jhistory.getJSONObject(i).getString("item_id"));
                    }
                    // The section is made visible only inside setHistoryRecyclerView, so an empty
                    // history leaves it as the layout or an earlier delete set it.
                    setHistoryRecyclerView();
                }
            } catch (Exception e) {
                Log.i(TAG, "history JSONException :  " + e);
            }
        } catch (JSONException e) {
            Log.i(TAG, "JSONException :  " + e);
            Toast.makeText(EbayHomeActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only for a signed-in user. It shows the unread dot beside the more button when the
     * response carries code "200" and an unreadMsgNum other than "0", and hides it when that
     * number is "0"; on any other shape or a network error the dot keeps its current state.
     */
    private void getProfileNumDataInfo() {
        if (checkLogin()) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, GET_PROFILE_NUM_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.i(TAG, "response ProfileNum :  " + response);
                            try {
                                JSONObject jobject = new JSONObject(response);
                                if (jobject.has("data")) {
                                    JSONObject jdata = new JSONObject(jobject.getString("data"));
                                    String code = jdata.getString("code");
                                    if (code.equals("200")) {
                                        JSONObject jdetails = new JSONObject(jdata.getString("details"));
                                        String unreadMsgNum = jdetails.getString("unreadMsgNum");
                                        if (!unreadMsgNum.equals("0")) {
                                            more_unread.setVisibility(View.VISIBLE);
                                        } else {
                                            more_unread.setVisibility(View.GONE);
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.i(TAG, "VolleyError :  " + error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The id is converted with string concatenation; the checkLogin guard above
                    // means it is non-null when the request is built.
                    params.put("id", id + "");
                    params.put("tokon", BaseConfig.getDate());
                    params.put("action", "getProfileNum");
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(GET_PROFILE_NUM_URL, params.toString());
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(postRequest);
        }

    }

    /**
     * Builds one category row from a JSON array string and appends it to linearLayout_content. The
     * url_List and img_List declared here are locals that shadow the banner fields and belong to
     * this row alone; url_List holds item IDs.
     */
    private void addDynamicView(final String jproducts, final String title, final String category_id) {
        View addView = getLayoutInflater().inflate(R.layout.home_yahoo_content, null);
        TextView linearLayout_content_top_tv = (TextView) addView.findViewById(R.id.home_category);
        linearLayout_content_top_tv.setText(title);
        final TextView home_category_more = (TextView) addView.findViewById(R.id.home_category_more);
        RecyclerView recyclerView_category = (RecyclerView) addView.findViewById(R.id.recyclerView_category);
        final List<String> url_List = new ArrayList<>();
        final List<String> img_List = new ArrayList<>();
        final List<String> title_List = new ArrayList<>();
        final List<String> price_List = new ArrayList<>();
        try {
            JSONArray jproduct = new JSONArray(jproducts);
            for (int i = 0; i < jproduct.length(); i++) {
                url_List.add(jproduct.getJSONObject(i).getString("item_id"));
                img_List.add(jproduct.getJSONObject(i).getString("img"));
                title_List.add(jproduct.getJSONObject(i).getString("title"));
                price_List.add(jproduct.getJSONObject(i).getString("price"));
            }
            // An empty product array gets no adapter, and its more link is hidden; the row with
            // its title is still added below.
            if (title_List.size() > 0) {
                RecyclerView.Adapter recyclerAdapter10 = new EbayHomeActivity.RecyclerViewAdapter_Products(url_List, img_List, title_List, price_List);
                recyclerView_category.setLayoutManager(new GridLayoutManager(EbayHomeActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                recyclerView_category.setAdapter(recyclerAdapter10);
                recyclerView_category.setNestedScrollingEnabled(false);
                home_category_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EbayHomeActivity.this, EbayCategoryListActivity.class);
                        // The more link opens EbayCategoryListActivity for the category_id this
                        // row came from.
                        intent.putExtra("category_id", category_id);
                        startActivity(intent);
                    }
                });
            } else {
                home_category_more.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed product array is logged and the row is still added, showing only its
            // title.
            Log.i(TAG, "JSONException :  " + e);
        }
        linearLayout_content.addView(addView);
    }

    /**
     * Opens a page in ItemWebviewNoClickActivity; the banner, help, event and top-banner links go
     * through here.
     */
    private void intentWebview(String url) {
        Intent intent = new Intent(EbayHomeActivity.this, ItemWebviewNoClickActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Rebinds the banner pager to the current lists and restarts rotation. Any previous timer is
     * cancelled and the index reset to 0 first, so reloads never leave two timers advancing the
     * pager.
     */
    private void initImgView() {
        try {
            adapter = new EbayHomeActivity.MyAdapter(getSupportFragmentManager(), url_List, img_List);
            pager.setAdapter(adapter);
            if (timer != null) {
                timer.cancel();
                timer = null;
                autoCurrIndex = 0;
            }
            circlePageIndicator.setViewPager(pager);
            timer = new Timer();
            // The first tick comes 5000 ms after scheduling and then every 5000 ms. The task runs
            // on the Timer's own thread, so it only computes the next index and posts a Message;
            // the pager is touched on the main thread in mHandler.
            timer.schedule(new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    // Wrap-around: with three banners, when autoCurrIndex is 2 it is set to -1, so
                    // arg1 becomes 0 and the pager returns to the first page; from index 0 or 1
                    // arg1 is simply the next page.
                    if (autoCurrIndex == img_List.size() - 1) {
                        autoCurrIndex = -1;
                    }
                    msg.arg1 = autoCurrIndex + 1;
                    mHandler.sendMessage(msg);
                }
            }, 5000, 5000);
        } catch (Exception e) {
            Log.i(TAG, "Exception " + e);
        }
    }

    /**
     * Created during field initialization on the main thread with no Looper argument, so it is
     * bound to the main looper and handleMessage may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // runs on the main UI thread, so it's OK
            if (msg.what == 0) {
                try {
                    // Page 0 is set without animation so the wrap from the last banner does not
                    // scroll visibly back through all the others; forward steps animate.
                    if (msg.arg1 != 0) {
                        pager.setCurrentItem(msg.arg1);
                    } else {
                        pager.setCurrentItem(msg.arg1, false);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception " + e);
                }

            }
        }
    };


    /**
     * Posts a logout request under its own progress dialog. On error_code "0" or "180" it removes
     * the stored ID and pet name and switches the drawer header back to the signed-out login and
     * register actions; other codes and network errors leave the local state signed in.
     */
    private void logout() {
        final TelnotorDialog progressDialog1 = new TelnotorDialog(EbayHomeActivity.this);
        progressDialog1.show();
        progressDialog1.setCancelable(false);

        StringRequest postRequest = new StringRequest(Request.Method.POST, LOGOUT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "response Logout:  " + response);
                        try {
                            JSONObject jobject = new JSONObject(response);
                            if (jobject.getString("error_code").equals("0") || jobject.getString("error_code").equals("180")) {
                                Toast.makeText(EbayHomeActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();
                                // Writing null removes the keys, and commit() writes
                                // synchronously, so a checkLogin right after this sees the user as
                                // signed out.
                                settings.edit().putString(TELNOTOR_ID, null).putString(TELNOTOR_PETNAME, null).commit();
                                log_in_tv.setText(getString(R.string.login));
                                log_out_tv.setText(getString(R.string.register));
                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayHomeActivity.this, AccountLoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EbayHomeActivity.this, AccountRegisterActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                rl2.setVisibility(View.GONE);
                                // Only the drawer header is reset; the home content loaded while
                                // signed in stays as it is until the next reload.
                                recyclerView_account.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        progressDialog1.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(EbayHomeActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        progressDialog1.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the id field as it stands when Volley builds the body; no checkLogin is
                // called here.
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + LOGOUT_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }


    /**
     * Binds the article row to the current openbox lists in a one-row horizontal grid, then
     * dismisses the home progress dialog; onResponse dismisses it again afterwards.
     */
    private void setOpenboxRecyclerView() {
        mGridLayoutManager_openbox = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_openbox.setLayoutManager(mGridLayoutManager_openbox);
        recyclerAdapter_openbox = new RecyclerViewAdapter_Openbox(openbox_title_List, openbox_img_List, openbox_url_List);
        recyclerView_openbox.setAdapter(recyclerAdapter_openbox);
        recyclerView_openbox.setNestedScrollingEnabled(false);
        progressDialog.dismiss();
    }

    /**
     * Shows the history section and binds its adapter to the history lists. The delete dialog's
     * cancel_layout is the button that deletes, while back_layout only closes the dialog.
     */
    private void setHistoryRecyclerView() {
        relativeLayout7_history.setVisibility(View.VISIBLE);
        mGridLayoutManager_history = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History(history_title_List, history_img_List, history_item_id_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        recyclerView_history.setNestedScrollingEnabled(false);
        delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom Dialog
                final Dialog dialog = new Dialog(EbayHomeActivity.this);
                dialog.setContentView(R.layout.watchlist_delete_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
                RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);

                back_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancel_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharedPreferences settings = getSharedPreferences(DATA, MODE_PRIVATE);
                        // Storing null removes the history key; the lists and adapter are left as
                        // they are and the section is just hidden, and the next parseHomeJson
                        // reads the default "[]".
                        settings.edit().putString(TELNOTOR_EBAY_HISTORY, null).apply();
                        relativeLayout7_history.setVisibility(View.GONE);
                    }
                });


            }
        });
    }

    /**
     * Fetches counters for one drawer panel: action selects both the request and which counter
     * list the response is written into. Each known key overwrites a fixed index and a missing key
     * leaves the previous value, so slots 5 and 6 of the yahoojp and ebayus lists and slot 6 of
     * the jpshopping list keep their resource defaults. The adapters holding the list are then
     * notified.
     */
    private void getCountData(final String action) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, INFO_COUNT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "response count :  " + response);
                        try {
                            JSONObject jobject = new JSONObject(response);
                            // action is compared to the same literals RecyclerViewAdapter_Account
                            // passes in; an action matching no branch parses the response and
                            // changes nothing.
                            if (action.equals("yahoojp")) {
                                if (jobject.has("watchlist")) {
                                    yahoo_count_List.set(0, jobject.getString("watchlist"));
                                }
                                if (jobject.has("bidding")) {
                                    yahoo_count_List.set(1, jobject.getString("bidding"));
                                }
                                if (jobject.has("woned")) {
                                    yahoo_count_List.set(2, jobject.getString("woned"));
                                }
                                if (jobject.has("lose")) {
                                    yahoo_count_List.set(3, jobject.getString("lose"));
                                }
                                if (jobject.has("compare")) {
                                    yahoo_count_List.set(4, jobject.getString("compare"));
                                }
                                if (jobject.has("won_done")) {
                                    // won_done lands in slot 7, past the five slots filled above;
                                    // slots 5 and 6 of this list are not written by this response.
                                    yahoo_count_List.set(7, jobject.getString("won_done"));
                                }
                                //yahoo_count_List2
                                if (jobject.has("favorite_category")) {
                                    yahoo_count_List2.set(0, jobject.getString("favorite_category"));
                                }
                                if (jobject.has("favorite_keyword")) {
                                    yahoo_count_List2.set(1, jobject.getString("favorite_keyword"));
                                }
                                if (jobject.has("favorite_seller")) {
                                    yahoo_count_List2.set(2, jobject.getString("favorite_seller"));
                                }
                                if (jobject.has("blocklist_seller")) {
                                    yahoo_count_List2.set(3, jobject.getString("blocklist_seller"));
                                }
                                recyclerAdapter5.notifyDataSetChanged();
                                recyclerAdapter6.notifyDataSetChanged();
                            } else if (action.equals("ebayus")) {
                                if (jobject.has("watchlist")) {
                                    ebay_count_List.set(0, jobject.getString("watchlist"));
                                }
                                if (jobject.has("bidding")) {
                                    ebay_count_List.set(1, jobject.getString("bidding"));
                                }
                                if (jobject.has("woned")) {
                                    ebay_count_List.set(2, jobject.getString("woned"));
                                }
                                if (jobject.has("lose")) {
                                    ebay_count_List.set(3, jobject.getString("lose"));
                                }
                                if (jobject.has("compare")) {
                                    ebay_count_List.set(4, jobject.getString("compare"));
                                }
                                if (jobject.has("won_done")) {
                                    ebay_count_List.set(7, jobject.getString("won_done"));
                                }
                                //ebay_count_List2
                                if (jobject.has("favorite_category")) {
                                    ebay_count_List2.set(0, jobject.getString("favorite_category"));
                                }
                                if (jobject.has("favorite_keyword")) {
                                    ebay_count_List2.set(1, jobject.getString("favorite_keyword"));
                                }
                                if (jobject.has("favorite_seller")) {
                                    ebay_count_List2.set(2, jobject.getString("favorite_seller"));
                                }
                                if (jobject.has("blocklist_seller")) {
                                    ebay_count_List2.set(3, jobject.getString("blocklist_seller"));
                                }
                                recyclerAdapter7.notifyDataSetChanged();
                                recyclerAdapter8.notifyDataSetChanged();
                            } else if (action.equals("jpshopping")) {
                                if (jobject.has("cartlist")) {
                                    jpshopping_count_List.set(0, jobject.getString("cartlist"));
                                }
                                if (jobject.has("instate_order")) {
                                    jpshopping_count_List.set(1, jobject.getString("instate_order"));
                                }
                                if (jobject.has("recheck_order")) {
                                    jpshopping_count_List.set(2, jobject.getString("recheck_order"));
                                }
                                if (jobject.has("cancel_order")) {
                                    jpshopping_count_List.set(3, jobject.getString("cancel_order"));
                                }
                                if (jobject.has("watchlist")) {
                                    jpshopping_count_List.set(4, jobject.getString("watchlist"));
                                }
                                if (jobject.has("compare")) {
                                    jpshopping_count_List.set(5, jobject.getString("compare"));
                                }
                                if (jobject.has("end_order")) {
                                    // end_order goes to slot 7, leaving slot 6 of
                                    // jpshopping_count_List untouched.
                                    jpshopping_count_List.set(7, jobject.getString("end_order"));
                                }
                                recyclerAdapter9.notifyDataSetChanged();
                            } else if (action.equals("tw_rcv")) {
                                if (jobject.has("tw_rcv")) {
                                    shipment_count_List.set(0, jobject.getString("tw_rcv"));
                                }
                                if (jobject.has("tw_loc")) {
                                    shipment_count_List.set(1, jobject.getString("tw_loc"));
                                }
                                if (jobject.has("tw_notfied")) {
                                    shipment_count_List.set(2, jobject.getString("tw_notfied"));
                                }
                                if (jobject.has("tw_member")) {
                                    shipment_count_List.set(3, jobject.getString("tw_member"));
                                }
                                if (jobject.has("tw_vefifed")) {
                                    shipment_count_List.set(4, jobject.getString("tw_vefifed"));
                                }
                                if (jobject.has("tw_ezship")) {
                                    shipment_count_List.set(5, jobject.getString("tw_ezship"));
                                }
                                if (jobject.has("tw_send")) {
                                    shipment_count_List.set(6, jobject.getString("tw_send"));
                                }
                                if (jobject.has("tw_done")) {
                                    shipment_count_List.set(7, jobject.getString("tw_done"));
                                }
                                recyclerAdapter11.notifyDataSetChanged();
                            } else if (action.equals("jp_rcv")) {
                                if (jobject.has("jp_rcv")) {
                                    shipmentsea_count_List.set(0, jobject.getString("jp_rcv"));
                                }
                                if (jobject.has("jp_loc")) {
                                    shipmentsea_count_List.set(1, jobject.getString("jp_loc"));
                                }
                                if (jobject.has("jp_notfied")) {
                                    shipmentsea_count_List.set(2, jobject.getString("jp_notfied"));
                                }
                                if (jobject.has("jp_member")) {
                                    shipmentsea_count_List.set(3, jobject.getString("jp_member"));
                                }
                                if (jobject.has("jp_vefified")) {
                                    shipmentsea_count_List.set(4, jobject.getString("jp_vefified"));
                                }
                                if (jobject.has("jp_send")) {
                                    shipmentsea_count_List.set(5, jobject.getString("jp_send"));
                                }
                                if (jobject.has("jp_done")) {
                                    shipmentsea_count_List.set(6, jobject.getString("jp_done"));
                                }
                                recyclerAdapter12.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException : " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                // The id is read when Volley builds the body; callers reach this method only after
                // checkLogin returned true.
                params.put("id", id);
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:" + INFO_COUNT_URL);
                    Log.i(TAG, "params:" + params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Pager adapter for the banners: page i is a ContentFragment2 given the i-th image and target
     * URL. It keeps the list instances it was built with, so after initHomeData swaps the fields
     * it still reads the lists that clearHomeData emptied.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<String> url_List;
        private List<String> img_List;

        public MyAdapter(FragmentManager fm, List<String> url_List, List<String> img_List) {
            super(fm);
            this.url_List = url_List;
            this.img_List = img_List;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment2();
            Bundle args = new Bundle();
            // Both arguments come from the same position, relying on the two lists staying
            // index-aligned.
            args.putString("img", img_List.get(position));
            args.putString("url", url_List.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // The page count follows img_List, so an empty banner list gives an empty pager.
            return img_List.size();
        }

    }

    /**
     * Horizontal product cards for one category row; tapping a card opens EbayItemPageActivity
     * with that product's item ID.
     */
    private class RecyclerViewAdapter_Products extends RecyclerView.Adapter<RecyclerViewAdapter_Products.ViewHolder> {
        private List<String> item_id_List;
        private List<String> img_List;
        private List<String> title_List;
        private List<String> price_List;

        public RecyclerViewAdapter_Products(List<String> item_id_List, List<String> img_List, List<String> title_List, List<String> price_List) {
            this.item_id_List = item_id_List;
            this.img_List = img_List;
            this.title_List = title_List;
            this.price_List = price_List;
        }

        @Override
        public EbayHomeActivity.RecyclerViewAdapter_Products.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_jpshopping_data_info2, parent, false);
            return new EbayHomeActivity.RecyclerViewAdapter_Products.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EbayHomeActivity.RecyclerViewAdapter_Products.ViewHolder holder, final int position) {
            Glide.with(EbayHomeActivity.this)
                    .load(img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            // The shared card layout has a tag and a second price line that this row does not use,
            // so both are hidden on every bind.
            holder.tag.setVisibility(View.GONE);
            holder.title.setText(title_List.get(position));

            // The price is shown as the dollar string resource followed by the raw price text from
            // the response.
            holder.price_jp.setText(getString(R.string.dollar) + price_List.get(position));
            holder.price_jp.setTextColor(getResources().getColor(R.color.text_watchlist4));
            holder.price_tw.setVisibility(View.GONE);

            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayHomeActivity.this, EbayItemPageActivity.class);
                    // position is captured as final when the card is bound, so the click uses the
                    // index the card had at bind time.
                    intent.putExtra("item_id", "" + item_id_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return img_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img;
            public RelativeLayout relayout;
            public TextView tag;
            public TextView title;
            public TextView price_jp;
            public TextView price_tw;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                tag = (TextView) itemView.findViewById(R.id.tag);
                title = (TextView) itemView.findViewById(R.id.title);
                price_jp = (TextView) itemView.findViewById(R.id.price_jp);
                price_tw = (TextView) itemView.findViewById(R.id.price_tw);
            }
        }
    }

    /**
     * Article cards: title and image from the openbox lists, and a tap opens the article link in
     * ItemWebviewActivity.
     */
    private class RecyclerViewAdapter_Openbox extends RecyclerView.Adapter<RecyclerViewAdapter_Openbox.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> url_List;

        public RecyclerViewAdapter_Openbox(List<String> title_List, List<String> recycle_img_List, List<String> url_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.url_List = url_List;
        }

        @Override
        public EbayHomeActivity.RecyclerViewAdapter_Openbox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info, parent, false);
            return new EbayHomeActivity.RecyclerViewAdapter_Openbox.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EbayHomeActivity.RecyclerViewAdapter_Openbox.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            Glide.with(EbayHomeActivity.this)
                    .load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "url_List.get(position)c " + url_List.get(position));
                    Intent intent = new Intent(EbayHomeActivity.this, ItemWebviewActivity.class);
                    // A link without "http" is taken as a path on the app's domain: "/a/1" becomes
                    // the domain followed by "/a/1"; a full URL is used as is.
                    if(url_List.get(position).contains("http")){
                        intent.putExtra("url", url_List.get(position));
                    } else{
                        intent.putExtra("url", BaseConfig.getDomain()+ url_List.get(position));
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        /**
         * like_data_info includes two price fields that articles do not use, so the holder hides
         * them once when it is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView price_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                price.setVisibility(View.GONE);
                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                price_tv2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * History cards: same layout as the article row, but a tap opens EbayItemPageActivity; the
     * list stored in url_List holds item IDs, not URLs.
     */
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        private List<String> title_List;
        private List<String> recycle_img_List;
        private List<String> url_List;

        public RecyclerViewAdapter_History(List<String> title_List, List<String> recycle_img_List, List<String> url_List) {
            this.title_List = title_List;
            this.recycle_img_List = recycle_img_List;
            this.url_List = url_List;
        }

        @Override
        public EbayHomeActivity.RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_data_info, parent, false);
            return new EbayHomeActivity.RecyclerViewAdapter_History.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EbayHomeActivity.RecyclerViewAdapter_History.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));
            Glide.with(EbayHomeActivity.this)
                    .load(recycle_img_List.get(position))
                    .error(R.drawable.icon_oops)
                    .centerCrop()
                    .into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EbayHomeActivity.this, EbayItemPageActivity.class);
                    intent.putExtra("item_id", url_List.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title_List.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView img;
            public RelativeLayout relayout;
            public TextView price;
            public TextView price_tv2;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);
                relayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
                price = (TextView) itemView.findViewById(R.id.price);
                price.setVisibility(View.GONE);
                price_tv2 = (TextView) itemView.findViewById(R.id.price_tv2);
                price_tv2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Icon bar adapter: the cell width comes from the activity's width field, image and title from
     * parallel resource arrays, and the position alone decides the badge and the click target.
     */
    private class RecyclerViewAdapter_HomeIcon extends RecyclerView.Adapter<RecyclerViewAdapter_HomeIcon.ViewHolder> {
        private List<String> titleInfo;
        private TypedArray imageList;

        public RecyclerViewAdapter_HomeIcon(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @Override
        public EbayHomeActivity.RecyclerViewAdapter_HomeIcon.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.change_shop_info, viewGroup, false);
            return new EbayHomeActivity.RecyclerViewAdapter_HomeIcon.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EbayHomeActivity.RecyclerViewAdapter_HomeIcon.ViewHolder holder, final int position) {
            // Position 2 is the entry that restarts this activity, and its title is drawn in
            // blue15.
            if (position == 2) {
                holder.title.setTextColor(getResources().getColor(R.color.blue15));
            }
            // Every branch hides self_imv and new_imv; the branches differ only in the exclamation
            // badge, which position 6 alone shows.
            if (position == 1) {
                holder.self_imv.setVisibility(View.GONE);
                holder.new_imv.setVisibility(View.GONE);
                holder.exclamationmark_imv.setVisibility(View.GONE);
            } else if (position == 3) {
                holder.self_imv.setVisibility(View.GONE);
                holder.new_imv.setVisibility(View.GONE);
                holder.exclamationmark_imv.setVisibility(View.GONE);
            } else if (position == 6) {
                holder.self_imv.setVisibility(View.GONE);
                holder.new_imv.setVisibility(View.GONE);
                holder.exclamationmark_imv.setVisibility(View.VISIBLE);
            } else {
                holder.self_imv.setVisibility(View.GONE);
                holder.new_imv.setVisibility(View.GONE);
                holder.exclamationmark_imv.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.relativeLayout.setLayoutParams(params);
            // getResourceId returns -1 when the image array has no entry at this position.
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 5 open another screen and finish this one; position 2 starts
                    // a fresh instance of this same activity. Positions 1, 3, 4 and 5 all open
                    // JpShoppingActivity with jpCategoryTree values "3", "2", "0" and "1".
                    if (position == 0) {
                        Intent intent = new Intent(EbayHomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 1) {
                        Intent intent = new Intent(EbayHomeActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "3");
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 2) {
                        Intent intent = new Intent(EbayHomeActivity.this, EbayHomeActivity.class);
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 3) {
                        Intent intent = new Intent(EbayHomeActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "2");
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 4) {
                        Intent intent = new Intent(EbayHomeActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "0");
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 5) {
                        Intent intent = new Intent(EbayHomeActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree", "1");
                        startActivity(intent);
                        EbayHomeActivity.this.finish();
                    } else if (position == 6) {
						// Positions 6, 8 and 10 open CouponWebview with the same values as the
						// event_center, event_left_top and event_right_top buttons, and position 9
						// matches event_right_bottom; none of these finish this activity.
						new CouponWebview(EbayHomeActivity.this, "");
                    } else if (position == 7) {
                        // Position 7 sends an ACTION_VIEW intent for an external shop page, so the
                        // system picks the app that handles it; this screen stays open underneath.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.amazon.co.jp/"));
                        startActivity(intent);
                    } else if (position == 8) {
						new CouponWebview(EbayHomeActivity.this, "592");
                    } else if (position == 9) {
                        Intent intent = new Intent(EbayHomeActivity.this, TelnotorTalksActivity.class);
                        startActivity(intent);
                    } else if (position == 10) {
                        new CouponWebview(EbayHomeActivity.this, "513");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView exclamationmark_imv, new_imv;
            public GifImageView self_imv;
            public RelativeLayout relativeLayout;
            public ImageView imv;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.home_icon_tv);
                exclamationmark_imv = (ImageView) view.findViewById(R.id.exclamationmark_imv);
                new_imv = (ImageView) view.findViewById(R.id.new_imv);
                self_imv = (GifImageView) view.findViewById(R.id.self_imv);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.home_icon_rl);
                imv = (ImageView) view.findViewById(R.id.home_icon_imv);
            }
        }

    }

    /**
     * Adapter for the account entries in the left drawer. Position 0 leads to login or the account
     * details; positions 1 to 5 each open the right drawer with one counter panel.
     */
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder> {
        private List<String> titleInfo;
        private TypedArray imageList;

        public RecyclerViewAdapter_Account(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @Override
        public EbayHomeActivity.RecyclerViewAdapter_Account.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_account_data, viewGroup, false);
            return new EbayHomeActivity.RecyclerViewAdapter_Account.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(EbayHomeActivity.RecyclerViewAdapter_Account.ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));
            holder.title.setText(titleInfo.get(position));
            // Only the first entry, which leaves the drawers, lacks the right-hand arrow.
            if (position == 0) {
                holder.imv_right.setVisibility(View.GONE);
            } else {
                holder.imv_right.setVisibility(View.VISIBLE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The right drawer is opened and the left closed before the position is
                    // checked; position 0 then closes both again.
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    if (position == 0) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        SharedPreferences settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
                        // This local id shadows the field and is not written back, so it does not
                        // change the id used by requests.
                        String id = settings.getString(TELNOTOR_ID, null);
                        if (id == null) {
                            Intent intent = new Intent(EbayHomeActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(EbayHomeActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    } else if (position == 1) {
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        // The panel switches even when signed out, but counters are fetched only
                        // for a signed-in user; otherwise they keep their resource defaults or the
                        // values from an earlier fetch.
                        if (checkLogin()) {
                            getCountData("yahoojp");
                        }
                    } else if (position == 2) {
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin()) {
                            getCountData("ebayus");
                        }
                    } else if (position == 3) {
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin()) {
                            getCountData("jpshopping");
                        }
                    } else if (position == 4) {
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin()) {
                            getCountData("tw_rcv");
                        }
                    } else if (position == 5) {
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);
                        if (checkLogin()) {
                            getCountData("jp_rcv");
                        }
                    } else {
                        // Positions beyond 5 hide all five panels, leaving an empty right drawer
                        // titled with bid_title_tv4.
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv, imv_right;
            public RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                imv_right = (ImageView) view.findViewById(R.id.imv_right);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                imv = (ImageView) view.findViewById(R.id.imv);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the same value onCreate wrote, in case another screen changed it while this one
        // was in the background.
        MainActivity.TAG_CLASS_IN = 4;
        // The reload path repeats the pull-to-refresh sequence. The flag is reset after the home
        // request is queued; if that request fails, its error listener sets the flag again, so the
        // following onResume retries.
        if (reload) {
            settings = getSharedPreferences(DATA, Activity.MODE_PRIVATE);
            id = settings.getString(TELNOTOR_ID, null);
            clearHomeData();
            initHomeData();
            getDataInfo();
            getProfileNumDataInfo();
            reload = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new banner ticks, and removing the handler's pending messages
        // drops ticks already queued, so no setCurrentItem reaches a destroyed pager.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        // Stopping the queue keeps pending requests from dispatching, and nulling the field means
        // a later getRequestQueue would build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Icon position 2 starts a new instance before finishing this one, and the new instance's
        // onCreate can set activity first; the check keeps this onDestroy from clearing the newer
        // reference.
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Creates the queue on first use; all five request methods share it, so onDestroy has one
     * queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EbayHomeActivity.this);
        }
        return requestQueue;
    }

    /**
     * Back button
     */
    @Override
    public void onBackPressed() {
        // Hides the soft keyboard first if a view has focus, so it does not stay over the dialog.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // super.onBackPressed() is not called, so Back shows this exit confirmation instead of
        // closing the screen; cancel_layout finishes the activity and back_layout only closes the
        // dialog.
        final Dialog dialog = new Dialog(EbayHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bid_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView bid_cancel_alert1 = (TextView) dialog.findViewById(R.id.bid_cancel_alert1);
        TextView bid_cancel_alert3 = (TextView) dialog.findViewById(R.id.bid_cancel_alert3);
        RelativeLayout back_layout = (RelativeLayout) dialog.findViewById(R.id.back_layout);
        RelativeLayout cancel_layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
        bid_cancel_alert1.setText(getString(R.string.app_exit));
        bid_cancel_alert3.setText(getString(R.string.sure));
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EbayHomeActivity.this.finish();
            }
        });
    }
}
