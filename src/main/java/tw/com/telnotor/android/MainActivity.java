/*
 * Runs the home screen. On create it binds the home page and both side drawers and checks the
 * device's country. It then drives loading through Handler messages: 1 fetches the version record,
 * 2 loads the home sections, and 3 shows the forced-update dialog. Volley requests on one lazily
 * created queue fill list fields that the inner RecyclerView and pager adapters read by index, so
 * each set of parallel lists must stay the same length. Seller categories and seller items are
 * cached for one hour in the "Seller" preferences. Pull-to-refresh, and onResume when reload is
 * set, repeat the message-2 sequence after clearHomeData.
 */
package tw.com.telnotor.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.annotation.NonNull;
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
import androidx.viewpager.widget.PagerAdapter;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tw.com.telnotor.ebay.EbayHomeActivity;
import tw.com.telnotor.jpshopping.JpShoppingActivity;
import tw.com.telnotor.library.AppSignIn;
import tw.com.telnotor.library.BannerImgAdapter;
import tw.com.telnotor.library.CouponWebview;
import tw.com.telnotor.library.GlideRoundTransform;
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
 * The public static fields (activity, reload, open_event_wv, TAG_CLASS_IN, DATE, GOOGLE_VERSION
 * and the rate strings) can be read or set without an instance. Inside this class, reload is
 * raised on load failures and consumed in onResume, and open_event_wv is consumed in onResume.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "telnotor_debug";
    /**
     * The pattern groups thousands with commas and prints no fraction digits, so 12345.6 becomes
     * "12,346" and 980 stays "980". The seller item cells and the hot category cells both format
     * their prices with this one instance.
     */
    final DecimalFormat mDecimalFormat = new DecimalFormat("#,###");//設定金額的逗號分隔

    private SharedPreferences settings;
    /**
     * Copied from BaseConfig.getDate() at the start of every onCreate, so it holds the value from
     * the latest creation of this activity.
     */
    public  static String DATE;
    /**
     * Name of the main preferences file that the keys below index. ID holds the member id and is
     * null when logged out. logout writes null to both ID and PETNAME, and checkLogin2 treats a
     * null ID as logged out.
     */
    private static final String DATA = "TELNOTOR";
    private static final String TELNOTOR_ID = "ID";
    private static final String TELNOTOR_PETNAME = "PETNAME";
    private static final String TELNOTOR_DATE_HOME = "DATE_HOME";
    private static final String TELNOTOR_SELLER = "SELLER";
    private static final String TELNOTOR_SELLER_TIME = "SELLER_TIME";
    private static final String TELNOTOR_SELLER_CATEGORY = "SELLER_CATEGORY";
    private static final String TELNOTOR_SELLER_CATEGORY_TIME = "SELLER_CATEGORY_TIME";
    /**
     * Holds a comma-separated record of every server version already announced by versionDialog.
     * For example, it reads "520," after version 5.2.0 has been prompted once.
     */
    private static final String TELNOTOR_VERSION = "VERSION";
    /**
     * Holds a JSON array of objects. getIndexProducts reads each object's category_id and sends
     * the ids as the categories list.
     */
    private static final String TELNOTOR_YBHR = "YBHR";
    /**
     * Kept as a field so that a row click in RecyclerViewAdapter_Ip can dismiss the dialog after a
     * domain is picked.
     */
    private Dialog dialog_ip;
    /**
     * Set only in parseVersionJson, to the dot-stripped built-in version ("5.1.2" becomes 512). It
     * stays null until a version record is parsed successfully.
     */
    private Integer user_version;
    //活動區塊
    private  ImageView event_imv;
    private  TextView event_left_bottom, event_right_top, event_right_bottom;

    //版本控制
    private Integer google_version = 100, enforce_version = 100;
    /**
     * Raw version string from the server, dots included, set in parseVersionJson. google_version
     * holds the same value with the dots removed, as an integer.
     */
    public static String GOOGLE_VERSION = "";
    /**
     * These endpoint fields are static and not final because RecyclerViewAdapter_Ip rebuilds them
     * after a domain switch. Until then they hold the domain that BaseConfig returned when the
     * class was loaded.
     */
    private static String VERSION_URL = BaseConfig.getDomain() + "/app/version.php";
    /**
     * Becomes true when the first extras key that initialises the page is handled. Later matching
     * keys in the same loop then skip initYahooJp, so the views and requests are not set up twice.
     */
    private Boolean run_first = false;
    private static String HOME_URL = BaseConfig.getDomain() + "/app/index.php";
    private static String LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
    private static String INDEX_LIST_URL = BaseConfig.getDomain() + "/app/config/yahoobid_index_api.php";
    private static String BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
    private static String INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
    private static String SELLER_URL = BaseConfig.getDomain() + "/yahoojp/auctions/index_get_cooperative_seller.php";
    private static String GET_PROFILE_NUM_URL = BaseConfig.getDomain() + "/app/config/get_profile_num.php";
    private static String GET_POPUP_EVENTS_URL = BaseConfig.getDomain() + "/events/tw/mobile_popup_event.php";
    private static String COOPERATIVE_SELLER_URL = BaseConfig.getDomain() + "/app/yahoo/index_get_cooperative_seller.php";
    private static String USERINFO_URL = BaseConfig.getDomain() + "/app/config/userInfo.php";

    private ImageView telnotor_logo, service_fb, service_ig;
    /**
     * Created in initYahooJp and used by the version callbacks to move to the next stage. Those
     * callbacks are only queued from message 1 of this same handler, so the field is always set by
     * the time they run.
     */
    private Handler handler;
    /**
     * Set in onCreate. onDestroy clears it only when it still points at this instance, so an older
     * instance being destroyed does not wipe out a newer one.
     */
    public static MainActivity activity;
    /**
     * When another screen sets this to true, the next onResume resets it and opens CouponWebview
     * with an empty sn.
     */
    public static Boolean open_event_wv = false;
    public static String rate_JPY = "";
    public static String rate_USD = "";
    private double rate_jpy = 0.28;
    //分類
    private LinearLayout hot_category_layout, linearLayout2_0, linearLayout_ebay, linearLayout_yahoo, linearLayout_jpshopping, linearLayout_shipmentsea, linearLayout_shipment;
    private RelativeLayout relativeLayout_step;
    private List<String> img_List, url_List;
    //最新資訊
    private  List<String> unbox_title_List, unbox_img_List, unbox_link_List, unbox_description_List, shipmentsea_count_List, shipment_count_List, yahoo_count_List, yahoo_count_List2, ebay_count_List, ebay_count_List2, jpshopping_count_List;
    //dialog_loading
    private TelnotorDialog progressDialog;
    private RecyclerView recyclerView_unbox;
    private  RecyclerView.Adapter
            recyclerAdapter_unbox,
            recyclerAdapter_history,
            recyclerAdapter5, recyclerAdapter6,
            recyclerAdapter7, recyclerAdapter8,
            recyclerAdapter9,
            recyclerAdapter10,
            recyclerAdapter11,
            recyclerAdapter12;
    private RelativeLayout relativeLayout_unbox, rl2, search_bar2,search_class_layout;
    private ImageView dm, service_phone, service_line, arrow_l_imv, arrow_r_imv, search;
    private TextView unbox_more, history_more, exchange_rate_JPY, exchange_rate_USD, search_class_tv, services_call, services_line3;

    private ImageView more, more_unread;

    /**
     * Set by the error path of getDataInfo and by parseHomeJson when an HTML page comes back.
     * onResume then reloads every section and clears it.
     */
    public static Boolean reload = false;//需要重新載入首頁時為true
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Worked example: a 1080-pixel screen gives (1080 - 80) / 4 = 250 pixels.
     * RecyclerViewAdapter_HomeIcon gives every cell exactly this width.
     */
    private float width;//計算一行放幾個icon
    private RecyclerView recyclerView_icon_shop, recyclerView_history, recyclerView_account;
    private RecyclerView.Adapter recyclerAdapter_icon_shop;
    private GridLayoutManager mGridLayoutManager_icon_shop, mGridLayoutManager_history;
    private GridLayoutManager mGridLayoutManager_unbox;

    //主頁控制
    private NestedScrollView nestedScrollView;
    private RelativeLayout log_in_rl, log_out_rl;
    private FloatingActionButton fab;
    private TextView log_in_tv, log_out_tv;
    /**
     * Reset to 0 in both onCreate and onResume, so its value while this screen is in front is
     * always 0.
     */
    public static int TAG_CLASS_IN;
    private Banner banner1;
    private BannerImgAdapter bannerImgAdapter;

    //搜尋類別
    private RelativeLayout relativeLayout_search,relativeLayout_history, relativeLayout_class, relativeLayout_class2, relativeLayout_class3;
    private TextView navigation_title_tv ;
    private ImageView home_ebay, home_rakuten, home_mercari, home_jd_shopping, home_rakuma, home_jd_auction, home_class_down, home_class_up;
    private RelativeLayout home_layout_class1,
            home_layout_class2,
            home_layout_class3,
            home_layout_class4,
            home_layout_class5,
            home_layout_class6;

    //官方賣家
    private List<String> seller_List, seller_mSubImg_List, seller_item_img_List, seller_featuredProducts_List, seller_item_itemId_List, seller_item_title_List, seller_item_wonPrice_List, seller_item_wonPriceTw_List ;
    /**
     * Holds one inflated page per seller. Index i matches seller_List and seller_mSubImg_List at
     * index i. The PagerAdapter hands the pager these same View objects, so a page's item grid is
     * found again through this list.
     */
    private List<View> seller_pageList;
    private GridLayoutManager mGridLayoutManager_seller;
    /**
     * Adapter of the item grid on the seller page shown last. getSellerItemData reports removals
     * through it before it loads another seller's items.
     */
    private RecyclerView.Adapter recyclerAdapter_seller;
    private ViewPager seller_pager;
    private CoordinatorLayout coordinatorLayout;
    //業界頂尖賣家_new
    private RecyclerView recyclerView_seller_top;
    private RecyclerView.Adapter recyclerAdapter_seller_top;
    private GridLayoutManager mGridLayoutManager_seller_top;
    /**
     * Parallel lists with one entry per kept category. seller_top_selected_List has the same
     * length and marks the category whose sellers fill the pager.
     */
    private List<String> seller_top_categoryName_List, seller_top_categoryId_List, seller_top_img_List;
    private List<Boolean> seller_top_selected_List;
    private TextView seller_hint;

    /**
     * Member id read from the main preferences, null when logged out. It is re-read by
     * checkLogin2, onRefresh, getUserDataInfo and onResume, and sent with the count, user-info,
     * profile-count and logout requests.
     */
    private String id;
    private DrawerLayout drawerLayout;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy. Every request in this
     * class is added through that method, so they all share this one queue.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with ThemeAccount.
        setTheme(R.style.ThemeAccount);
        setContentView(R.layout.activity_main);
        Log.i(TAG, " ************************ ");
        Log.i(TAG, " *** Test_Mode = " +BaseConfig.TEST_MODE + " ***");
        Log.i(TAG, " ************************ ");
         TAG_CLASS_IN = 0;
        activity = this;
        // Refreshed on each creation, so a new instance sees the current BaseConfig value.
        DATE = BaseConfig.getDate();

        //自簽證書
        if (BaseConfig.TEST_MODE) {
            // This runs before any request is queued, so every request made in test mode goes out
            // after HTTPSTrustManager.allowAllSSL has been applied.
            HTTPSTrustManager.allowAllSSL();
        }

        // The country lookup runs alongside the rest of start-up. Its result can only add a
        // blocking dialog on top, and a failed lookup leaves the app running as normal.
        getNetIpCountryCode();//手機連線的ip

        // Each extras key is checked in turn. For example, {"url": X} starts the home loads and
        // then opens X in ItemWebviewActivity on top. {"ebayus": "1"} opens EbayHomeActivity and
        // finishes this activity without loading the home page.
        if (getIntent().getExtras() != null) {
            Log.i(TAG, " getExtras = " + getIntent().getExtras());
            for (String key : getIntent().getExtras().keySet()) {
                Log.i(TAG, " keySet = " + key);
                Log.i(TAG, " value = " + getIntent().getExtras().getString(key));
                if (key.equals("yahoojp") && getIntent().getExtras().getString(key).equals("1")) {
                    if (!run_first) {
                        run_first = true;
                        // Only the first key that reaches this point starts initialisation,
                        // because run_first is now true.
                        initYahooJp();
                    }
                } else if (key.equals("ebayus") && getIntent().getExtras().getString(key).equals("1")) {
                    Intent intent = new Intent(MainActivity.this, EbayHomeActivity.class);
                    startActivity(intent);
                    // finish takes this activity off the back stack, so pressing back in the store
                    // screen does not return to a home page that was never loaded.
                    finish();
                } else if (key.equals("jpshopping") && getIntent().getExtras().getString(key).equals("1")) {
                    Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                    startActivity(intent);
                    finish();
                } else if (key.equals("jpselection") && getIntent().getExtras().getString(key).equals("1")) {
                    // jpselection and group_item_id only log. When one of them is the only key, no
                    // branch calls initYahooJp and the home sections stay unloaded.
                    Log.i(TAG, "家電館不跳轉");
                } else if (key.equals("letaotalks") && getIntent().getExtras().getString(key).equals("1")) {
                    // The talks screen opens above this activity without finishing it. The home
                    // page is initialised only if another key in the same bundle triggers it.
                    Intent intent = new Intent(MainActivity.this, TelnotorTalksActivity.class);
                    startActivity(intent);
                } else if(key.equals("url")) {
                    if (!run_first) {
                        run_first = true;
                        // Initialising before the web view opens means the home loads are already
                        // running when the user comes back from the link.
                        initYahooJp();
                    }
                    Intent intent = new Intent(MainActivity.this, ItemWebviewActivity.class);
                    intent.putExtra("url", getIntent().getExtras().getString(key));
                    startActivity(intent);
                } else if(key.equals("group_item_id")){
                    Log.i(TAG, "家電館不跳轉");
                } else {
                    // Any key not listed above falls back to initialising the home page, still
                    // guarded by run_first.
                    if (!run_first) {
                        run_first = true;
                        initYahooJp();
                    }
                }
            }
        } else {
            // Without extras the home page is always initialised here, and run_first stays false.
            initYahooJp();
        }
    }
    //判斷ip
    private void getNetIpCountryCode() {
        // GETs a geo-IP JSON record from the URL in the telnotor.geoip.url system property, or
        // from the default when the property is unset. Only the country_code field is read.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                System.getProperty("telnotor.geoip.url", "https://api.ip.sb/geoip"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response getNetIpCode :  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when country_code is missing. The
                            // catch below then logs it and no dialog appears.
                            String country_code = jsonObject.getString("country_code");
                            Log.i(TAG, "country_code :  " + country_code);
                            // equals is case-sensitive, so any value except exactly "TW" leads to
                            // the blocking dialog.
                            if (!country_code.equals("TW")) {
                                Dialog dialog = new Dialog(MainActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除標題
                                dialog.setContentView(R.layout.bid_preview_dialog_last);//引入相同的資料內容
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // With cancelable false, the back key and outside taps do not
                                // close the dialog. Its button is the only way out, and it also
                                // finishes the activity.
                                dialog.setCancelable(false);
                                dialog.show();
                                TextView tv1 = dialog.findViewById(R.id.bid_alert3);
                                tv1.setText("非台灣使用者，請使用網頁版登入。");
                                TextView tv2 = dialog.findViewById(R.id.bid_alert4);
                                tv2.setVisibility(View.GONE);
                                ImageView imageView = dialog.findViewById(R.id.if_tick);
                                imageView.setBackgroundResource(R.drawable.icon_popup_caution);
                                RelativeLayout button = dialog.findViewById(R.id.know_layout);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged. The app goes on without a country
                        // check.
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                });
        RequestQueue requestQueue = getRequestQueue();
        // The initial timeout is 3 * 10000 = 30000 ms, with one retry. Volley grows the timeout by
        // current times multiplier, so with multiplier 1 the retry waits up to 60000 ms. Every
        // request in this class uses this same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //載入YahooJP數據
    private void initYahooJp(){
        // Views are bound first because every handler stage and callback writes into them.
        // getIndexProducts is queued here, once per initialisation, independently of the version
        // check.
        initView();
        initHomeView();
        getIndexProducts();
        // The id is read before the handler exists, so message 2 already sees the stored login
        // state.
        settings = getSharedPreferences(DATA, MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here, so each stage runs on the UI thread. Message 1 fetches the version, 2 loads
        // the home page, and 3 forces an update.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // getVersionInfo always ends by sending either 2 or 3, from its success,
                        // parse-failure or network-error path.
                        getVersionInfo();
                        break;
                    case 2:
                        // versionDialog runs first with whatever google_version holds: the parsed
                        // value, or 100 when parsing never ran. initHomeData must come before
                        // getDataInfo because it creates the lists that parseHomeJson appends to.
                        versionDialog(google_version);
                        initHomeData();
                        getDataInfo();
                        getUserDataInfo();//用登入連結判斷是否要改information跟會員兩個字
                        setSellerPager();//切換精選賣家的view
                        getCooperativeSeller();//取得業界頂尖賣家
                        getProfileNumDataInfo();//判斷訊息小紅點
                        checkEventDialog();//call活動跳轉的api
                        break;
                    case 3:
                        // Message 3 only shows the update dialog. None of the home sections are
                        // loaded on this path.
                        checkUpdate();//版本控制
                        break;
                }
            }
        };
        if (BaseConfig.TEST_MODE) {
            // Test mode skips the version request and goes straight to loading the home page.
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Shows the forced-update dialog when enforce_version is greater than user_version. Its button
     * opens the store listing for this package and finishes the activity.
     */
    private void checkUpdate() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除標題
        dialog.setContentView(R.layout.bid_preview_dialog_last);//引入相同的資料內容
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView tv1 = dialog.findViewById(R.id.bid_alert3);
        tv1.setText(getString(R.string.app_update));
        TextView tv2 = dialog.findViewById(R.id.bid_alert4);
        tv2.setVisibility(View.GONE);
        ImageView imageView = dialog.findViewById(R.id.if_tick);
        imageView.setBackgroundResource(R.drawable.icon_popup_caution);
        RelativeLayout button = dialog.findViewById(R.id.know_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Finishing after the store opens means the old version is not used past this
                // point.
                finish();
            }
        });
    }
    //版本號去掉點後比較，每個新版本只提示一次
    private void versionDialog(int google_version) {
        // Prompts once for each new server version. Example: stored "", google_version 520,
        // user_version 512 and not test mode, so the dialog shows and "520," is stored. On the
        // next launch "520," contains "520", so it is skipped. It is also skipped when the server
        // version equals the built-in one.
        try {
            SharedPreferences version_settings = getSharedPreferences(DATA, MODE_PRIVATE);
            String version_local = version_settings.getString(TELNOTOR_VERSION, "");
            Log.i(TAG, "local_check_version : " + version_local);
            if (!version_local.contains(google_version + "") && google_version != user_version && !BaseConfig.TEST_MODE) {
                // The version is recorded before the dialog is shown, so closing it by any route
                // still counts as the one prompt for that version.
                version_local = version_local + google_version +",";
                version_settings.edit().putString(TELNOTOR_VERSION, version_local).apply();
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.bid_cancel_dialog);
                TextView title2_tv = dialog.findViewById(R.id.bid_cancel_alert1);
                title2_tv.setText(R.string.version_update_hint);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                RelativeLayout back_layout = dialog.findViewById(R.id.back_layout);
                // The back button only closes the dialog, leaving the current version in use.
                back_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RelativeLayout cancel_layout = dialog.findViewById(R.id.cancel_layout);
                // The update button opens the store the same way checkUpdate does and finishes
                // this activity.
                cancel_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        finish();
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here only means no dialog is shown. Loading the home page continues in
            // the caller.
            Log.i(TAG, "versionDialog Exception : " + e);
        }
    }
    //1.**畫面與側邊選單初始化***************************************************************************************************
    private void initView() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // parseHomeJson shows this container again on success, and so does its HTML-reply branch.
        coordinatorLayout.setVisibility(View.GONE);//資料載入完成後再顯示
        nestedScrollView = findViewById(R.id.nestedScrollView);
        log_in_tv = findViewById(R.id.log_in_tv);//登入/您好
        log_out_tv = findViewById(R.id.log_out_tv);//註冊/登出
        exchange_rate_JPY = findViewById(R.id.exchange_rate_JPY);//匯率
        exchange_rate_USD = findViewById(R.id.exchange_rate_USD);
        log_in_rl = findViewById(R.id.log_in_rl);//要跳轉到登入
        log_out_rl = findViewById(R.id.log_out_rl);//要跳轉到註冊
        fab = findViewById(R.id.fab);
        relativeLayout_unbox = findViewById(R.id.relativeLayout_unbox);//最新資訊container
        recyclerView_unbox = findViewById(R.id.recyclerView_unbox);//最新資訊的recycleview
        unbox_more = findViewById(R.id.unbox_more);//最新資訊的更多
        unbox_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the article list in the web view that has no link clicks.
                intentWebview(BaseConfig.getDomain() + "/letaotalks/");
            }
        });
        hot_category_layout = findViewById(R.id.hot_category_layout);//動態加入熱門分類
        relativeLayout_history = findViewById(R.id.relativeLayout_history);//瀏覽紀錄
        recyclerView_history = findViewById(R.id.recyclerView_history);
        history_more = findViewById(R.id.history_more);
        history_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CookieListActivity.class);
                startActivity(intent);
            }
        });
        //返回頂部
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scrollTo(0, 0) jumps without animation. The scroll listener then sees scrollY 0
                // and switches back to the full search bar.
                nestedScrollView.scrollTo(0, 0);
            }
        });
        //依捲動位置切換搜尋列與分類列
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bands are in pixels of scrollY. From 51 to 1139 the full search bar and
                // every category bar are hidden and only the search icon shows. Above 1140 the
                // bars follow the scroll direction. Values of 50 or less, and exactly 1140, fall
                // through to the top state.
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
                    search.setVisibility(View.VISIBLE);//在下滑一點後顯示
                } else if (scrollY > 1140) {
                    // A positive change means the page scrolled down. Example: scrollY 1500 after
                    // 1520 gives -20, which counts as an upward scroll larger than 10 pixels.
                    int change = scrollY - oldScrollY;
                    if (change < -10) {
                        //往上捲時顯示分類列
                        if (relativeLayout_class.getVisibility() == View.GONE && relativeLayout_class2.getVisibility() == View.GONE) {
                            relativeLayout_class.setVisibility(View.VISIBLE);
                        }
                    }
                    if (change > 10) {
                        // A downward step of more than 10 pixels hides all three category rows.
                        // Steps of 10 pixels or less in either direction leave them as they are.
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
                } else {//顯示最頂部
                    // At the top the compact search icon gives way to the full search bar.
                    search.setVisibility(View.GONE);
                    search_bar2.setVisibility(View.VISIBLE);
                }
            }
        });
        // The NavigationBarUtillity instance is not kept. The static location is set to 0 as well.
        new NavigationBarUtillity(MainActivity.this, 0);    //設置目前左方選單位置
        NavigationBarUtillity.location = 0;
        drawerLayout = findViewById(R.id.drawerLayout);
        // Unlocked means the drawer can be opened by swiping as well as from the menu icon.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);//左方選單未鎖定
        navigation_title_tv = findViewById(R.id.navigation_title_tv);
        linearLayout_yahoo = findViewById(R.id.linearLayout_yahoo);//Yahoo_list
        linearLayout_ebay = findViewById(R.id.linearLayout_ebay);//Ebay_list
        linearLayout_jpshopping = findViewById(R.id.linearLayout_jpshopping);//jp_list
        linearLayout_shipment = findViewById(R.id.linearLayout_shipment);//ship_list
        linearLayout_shipmentsea = findViewById(R.id.linearLayout_shipmentsea);//jpship_list
        services_line3 = findViewById(R.id.services_line3);//line圖示連結
        services_call = findViewById(R.id.services_call);//電話圖示連結
        services_line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ItemWebviewActivity.class);
                // The URL is opened inside the app's own web view activity rather than an external
                // app.
                intent.putExtra("url", "https://line.me/R/ti/p/%40example-shop");
                startActivity(intent);
            }
        });
        //串接電話
        services_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer. The user still has to start the call, so
                // no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });
        //切換shop_icon
        width = (float) ((getResources().getDisplayMetrics().widthPixels - 80.0) / 4);//扣掉邊距後一行放4個icon
        recyclerView_icon_shop = findViewById(R.id.recyclerView_icon_shop);
        List<String> shop_icon1 = Arrays.asList(getResources().getStringArray(R.array.change_shop_list3));
        final TypedArray typedArray2 = getResources().obtainTypedArray(R.array.change_yahoo_image_list);
        mGridLayoutManager_icon_shop = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView_icon_shop.setLayoutManager(mGridLayoutManager_icon_shop);
        // Titles and images are matched by position, so change_shop_list3 and
        // change_yahoo_image_list must have the same order and length.
        recyclerAdapter_icon_shop = new RecyclerViewAdapter_HomeIcon(shop_icon1, typedArray2);
        recyclerView_icon_shop.setAdapter(recyclerAdapter_icon_shop);
        // Nested scrolling is disabled on each inner list so that drags move the outer
        // NestedScrollView. The lists below do the same.
        recyclerView_icon_shop.setNestedScrollingEnabled(false);
        event_imv = findViewById(R.id.event_imv);
        // Loads the monthly banner image from the folder returned by BaseConfig.getMonthUrl().
        Glide.with(MainActivity.this).load(BaseConfig.getMonthUrl() + "/monthly_discount-m.png").into(event_imv);
        event_left_bottom = findViewById(R.id.event_left_bottom);
        event_left_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each event cell passes a fixed sn string to CouponWebview. The top-right cell
                // passes an empty sn, the same value that onResume uses for open_event_wv.
                setEventWebview("682");
            }
        });
        event_right_top = findViewById(R.id.event_right_top);
        event_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEventWebview("");
            }
        });
        event_right_bottom = findViewById(R.id.event_right_bottom);
        event_right_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEventWebview("680");
            }
        });
        //登入登出後改變的內容
        rl2 = findViewById(R.id.rl2);//會員管理 hint
        recyclerView_account = findViewById(R.id.recyclerView_account);//會員管理
        // Items in the account menu are matched to images by position. RecyclerViewAdapter_Account
        // treats position 0 as the login/member entry and positions 1 to 5 as the section
        // switches.
        List<String> account = Arrays.asList(getResources().getStringArray(R.array.account2));
        final TypedArray typedArray3 = getResources().obtainTypedArray(R.array.account_image_list);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        recyclerView_account.setLayoutManager(linearLayoutManager3);
        RecyclerViewAdapter_Account recyclerAdapter_account = new RecyclerViewAdapter_Account(account, typedArray3);
        recyclerView_account.setAdapter(recyclerAdapter_account);
        recyclerView_account.setNestedScrollingEnabled(false);
        //啟用side_bar******************************************************************************
        //客戶支援
        RecyclerView recyclerView_service = findViewById(R.id.recyclerView_service);
        LinearLayoutManager linearLayoutManager_service = new LinearLayoutManager(this);
        recyclerView_service.setLayoutManager(linearLayoutManager_service);
        // The service, help and about lists use the TelnotorSideBar adapters, each given a string
        // array and a matching image array.
        TelnotorSideBar.RecyclerViewAdapter_Service adapter_service = new TelnotorSideBar.RecyclerViewAdapter_Service(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.service)),getResources().obtainTypedArray(R.array.service_image_list));
        recyclerView_service.setAdapter(adapter_service);
        recyclerView_service.setNestedScrollingEnabled(false);
        //使用說明
        RecyclerView recyclerView_help = findViewById(R.id.recyclerView_help);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        recyclerView_help.setLayoutManager(linearLayoutManager4);
        TelnotorSideBar.RecyclerViewAdapter_Help adapter_help = new TelnotorSideBar.RecyclerViewAdapter_Help(MainActivity.this, Arrays.asList(getResources().getStringArray(R.array.help)), getResources().obtainTypedArray(R.array.help_image_list));
        recyclerView_help.setAdapter(adapter_help);
        recyclerView_help.setNestedScrollingEnabled(false);

        //關於我們
        RecyclerView recyclerView_about = findViewById(R.id.recyclerView_about);
        LinearLayoutManager linearLayoutManager_about = new LinearLayoutManager(this);
        recyclerView_about.setLayoutManager(linearLayoutManager_about);
        TelnotorSideBar.RecyclerViewAdapter_About adapter_about = new TelnotorSideBar.RecyclerViewAdapter_About(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.about)),getResources().obtainTypedArray(R.array.about_image_list));
        recyclerView_about.setAdapter(adapter_about);
        recyclerView_about.setNestedScrollingEnabled(false);
        //各項目的數量，登入後由伺服器更新
        yahoo_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo1));
        yahoo_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_yahoo2));
        ebay_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay1));
        ebay_count_List2 = Arrays.asList(getResources().getStringArray(R.array.home_count_ebay2));
        jpshopping_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_jpshopping));
        shipment_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipment));
        shipmentsea_count_List = Arrays.asList(getResources().getStringArray(R.array.home_count_shipmentsea));
        //yahoo1
        RecyclerView recyclerView_yahoo1 = findViewById(R.id.recyclerView_yahoo1);
        recyclerView_yahoo1.setLayoutManager(new LinearLayoutManager(this));
        // Each sidebar adapter is given a count list, which getCountData updates in place before
        // notifying the matching adapter field.
        recyclerAdapter5 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo1(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_yahoo1)),getResources().obtainTypedArray(R.array.home_yahoo_image_list1),yahoo_count_List);
        recyclerView_yahoo1.setAdapter(recyclerAdapter5);
        recyclerView_yahoo1.setNestedScrollingEnabled(false);
        //yahoo2
        RecyclerView recyclerView_yahoo2 = findViewById(R.id.recyclerView_yahoo2);
        recyclerView_yahoo2.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter6 = new TelnotorSideBar.RecyclerViewAdapter_Yahoo2(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_yahoo2)),getResources().obtainTypedArray(R.array.home_yahoo_image_list2),yahoo_count_List2);
        recyclerView_yahoo2.setAdapter(recyclerAdapter6);
        recyclerView_yahoo2.setNestedScrollingEnabled(false);
        //Ebay1
        RecyclerView recyclerView_ebay1 = findViewById(R.id.recyclerView_ebay1);
        recyclerView_ebay1.setLayoutManager(new LinearLayoutManager(this));
        // The ebay adapters reuse the home_yahoo1 and home_yahoo2 labels and images but show the
        // ebay count lists.
        recyclerAdapter7 = new TelnotorSideBar.RecyclerViewAdapter_Ebay1(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_yahoo1)),getResources().obtainTypedArray(R.array.home_yahoo_image_list1),ebay_count_List);
        recyclerView_ebay1.setAdapter(recyclerAdapter7);
        recyclerView_ebay1.setNestedScrollingEnabled(false);
        //Ebay2
        RecyclerView recyclerView_ebay2 = findViewById(R.id.recyclerView_ebay2);
        recyclerView_ebay2.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter8 = new TelnotorSideBar.RecyclerViewAdapter_Ebay2(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_yahoo2)),getResources().obtainTypedArray(R.array.home_yahoo_image_list2),ebay_count_List2);
        recyclerView_ebay2.setAdapter(recyclerAdapter8);
        recyclerView_ebay2.setNestedScrollingEnabled(false);
        //jpshopping
        RecyclerView recyclerView_jpshopping = findViewById(R.id.recyclerView_jpshopping);
        recyclerView_jpshopping.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter9 = new TelnotorSideBar.RecyclerViewAdapter_Jpshopping(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_jpshopping)),getResources().obtainTypedArray(R.array.home_jpshopping_image_list),jpshopping_count_List);
        recyclerView_jpshopping.setAdapter(recyclerAdapter9);
        recyclerView_jpshopping.setNestedScrollingEnabled(false);
        //shipment
        RecyclerView recyclerView_shipment = findViewById(R.id.recyclerView_shipment);
        recyclerView_shipment.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter11 = new TelnotorSideBar.RecyclerViewAdapter_Shipment(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_shipment)),getResources().obtainTypedArray(R.array.home_shipment_image_list),shipment_count_List);
        recyclerView_shipment.setAdapter(recyclerAdapter11);
        recyclerView_shipment.setNestedScrollingEnabled(false);
        //shipmentsea
        RecyclerView recyclerView_shipmentsea = findViewById(R.id.recyclerView_shipmentsea);
        recyclerView_shipmentsea.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter12 = new TelnotorSideBar.RecyclerViewAdapter_Shipmentsea(MainActivity.this,Arrays.asList(getResources().getStringArray(R.array.home_shipmentsea)),getResources().obtainTypedArray(R.array.home_shipmentsea_image_list),shipmentsea_count_List);
        recyclerView_shipmentsea.setAdapter(recyclerAdapter12);
        recyclerView_shipmentsea.setNestedScrollingEnabled(false);
        //啟用sidebar********************************************************************************************************
    }
    //1.**首頁登入前與登入後共用之***************************************************************************************************
    private void initHomeView(){
        // relativeLayout_class is the collapsed category bar. Rows 2 and 3 form the expanded form
        // that home_class_down opens.
        relativeLayout_class = findViewById(R.id.relativeLayout_class);
        relativeLayout_class2 = findViewById(R.id.relativeLayout_class2);
        relativeLayout_class3 = findViewById(R.id.relativeLayout_class3);
        home_class_down = findViewById(R.id.home_class_down);
        home_class_up = findViewById(R.id.home_class_up);
        home_layout_class1 = findViewById(R.id.home_layout_class1);
        home_layout_class2 = findViewById(R.id.home_layout_class2);
        home_layout_class3 = findViewById(R.id.home_layout_class3);
        home_layout_class4 = findViewById(R.id.home_layout_class4);
        home_layout_class5 = findViewById(R.id.home_layout_class5);
        home_layout_class6 = findViewById(R.id.home_layout_class6);
        home_jd_auction = findViewById(R.id.home_jd_auction);
        home_ebay = findViewById(R.id.home_ebay);
        home_rakuten = findViewById(R.id.home_rakuten);
        home_mercari = findViewById(R.id.home_mercari);
        home_jd_shopping = findViewById(R.id.home_jd_shopping);
        home_rakuma = findViewById(R.id.home_rakuma);
        // Expands only when the collapsed bar is showing, replacing it with both expanded rows.
        home_class_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout_class.getVisibility() == View.VISIBLE) {
                    relativeLayout_class.setVisibility(View.GONE);
                    relativeLayout_class2.setVisibility(View.VISIBLE);
                    relativeLayout_class3.setVisibility(View.VISIBLE);
                }
            }
        });
        // Collapses only when the collapsed bar is hidden, so repeated taps do not toggle it back.
        home_class_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeLayout_class.getVisibility() == View.GONE) {
                    relativeLayout_class.setVisibility(View.VISIBLE);
                    relativeLayout_class2.setVisibility(View.GONE);
                    relativeLayout_class3.setVisibility(View.GONE);
                }
            }
        });

        home_layout_class1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh MainActivity is started and this one finished, so only the new instance
                // stays on the stack with a full reload.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_layout_class2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EbayHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // jpCategoryTree values are fixed per icon. class3 and home_rakuten send "0", class4 and
        // home_mercari send "3", class5 and home_jd_shopping send "1", class6 and home_rakuma send
        // "2". RecyclerViewAdapter_HomeIcon sends the same values from other positions.
        home_layout_class3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","0");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","3");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","1");
                startActivity(intent);
                finish();
            }
        });
        home_layout_class6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","2");
                startActivity(intent);
                finish();
            }
        });

        home_jd_auction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as home_layout_class1: restarts this screen.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EbayHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home_rakuten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","0");
                startActivity(intent);
                finish();
            }
        });
        home_mercari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","3");
                startActivity(intent);
                finish();
            }
        });
        home_jd_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","1");
                startActivity(intent);
                finish();
            }
        });
        home_rakuma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                intent.putExtra("jpCategoryTree","2");
                startActivity(intent);
                finish();
            }
        });
        search_bar2 = findViewById(R.id.search_bar2);
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon and relativeLayout_search both open KeywordSearchActivity.
                Intent intent = new Intent(MainActivity.this, KeywordSearchActivity.class);
                startActivity(intent);
            }
        });
        search_class_layout =  findViewById(R.id.search_class_layout);
        search_class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        search_class_tv =  findViewById(R.id.search_class_tv);
        search_class_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //輪播圖
        banner1 =  findViewById(R.id.banner1);
        //業界頂尖賣家
        recyclerView_seller_top = findViewById(R.id.recyclerView_seller_top);
        seller_pager = findViewById(R.id.seller_pager);
        arrow_l_imv = findViewById(R.id.arrow_l_imv);
        arrow_r_imv = findViewById(R.id.arrow_r_imv);
        seller_hint = findViewById(R.id.seller_hint);
        //下拉重整
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        dm = findViewById(R.id.dm);
        more = findViewById(R.id.more);
        more_unread = findViewById(R.id.more_unread);
        relativeLayout_search = findViewById(R.id.relativeLayout_search);
        telnotor_logo = findViewById(R.id.telnotor_logo);
        // Repeats the message-2 sequence. The id is re-read first, clearHomeData runs before
        // initHomeData replaces the lists, and getIndexProducts is left out, so the hot category
        // sections are kept rather than added twice.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override

            public void onRefresh() {
                settings = getSharedPreferences(DATA, MODE_PRIVATE);
                id = settings.getString(TELNOTOR_ID, null);
                coordinatorLayout.setVisibility(View.GONE);//資料載入完成後再顯示
                clearHomeData();
                initHomeData();
                getDataInfo();
                getUserDataInfo();//用登入連結判斷是否要改information跟會員兩個字
                setSellerPager();//切換精選賣家的view
                getCooperativeSeller();//取得業界頂尖賣家
                getProfileNumDataInfo();//判斷訊息小紅點
                checkEventDialog();//call活動跳轉的api
                // The spinner stops as soon as the requests are queued. The dialog opened by
                // getDataInfo covers the actual wait.
                swipeRefreshLayout.setRefreshing(false);//把圖形關閉
            }
        });

        relativeLayout_step = findViewById(R.id.relativeLayout_step);
        relativeLayout_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/help/index.php?page=102001");
            }
        });
        linearLayout2_0 = findViewById(R.id.linearLayout2_0);
        linearLayout2_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentWebview(BaseConfig.getDomain() + "/help/index.php?page=1265");
            }
        });

        // ImportConfirm writes the two exchange rates straight into these TextViews, now and every
        // time dm opens the drawer.
        ImportConfirm confirm = new ImportConfirm(MainActivity.this);
        confirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);//取得匯率
        dm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Opening the drawer also asks ImportConfirm for the rates again, so the drawer
                // shows rates fetched when it was opened.
                drawerLayout.openDrawer(Gravity.LEFT);
                confirm.getExchangeRate(exchange_rate_JPY, exchange_rate_USD);//取得匯率
            }
        });
        telnotor_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside test mode the logo does nothing when tapped.
                if (BaseConfig.TEST_MODE){
                    selectIpAddress();//測試模式下可切換domain
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NavigationDialog instance is not stored.
                NavigationDialog navigationDialog = new NavigationDialog(MainActivity.this);
            }
        });
        relativeLayout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, KeywordSearchActivity.class);
                startActivity(intent);
            }
        });
        service_phone = findViewById(R.id.service_phone);
        service_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0200000000")));
            }
        });
        service_line = findViewById(R.id.service_line);//LINE圖示
        service_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ItemWebviewActivity.class);
                intent.putExtra("url", "https://line.me/R/ti/p/%40example-shop");
                startActivity(intent);
            }
        });
        //fb圖示
        service_fb = findViewById(R.id.service_fb);
        service_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to open the link, such as having no app to view it, is swallowed and
                // the tap does nothing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.shop/?utm_source=FB&utm_medium=web&utm_campaign=20220513"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        service_ig = findViewById(R.id.service_ig);//IG圖示
        service_ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_shop/#"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

    }
    //切換商店toast
    private void changeIconToast() {
        // Builds the "switched shop" toast from a custom layout. getDataInfo shows it after each
        // successful home response.
        View view = getLayoutInflater().inflate(R.layout.toast_change_shop,(ViewGroup) findViewById(R.id.shop_toast_layout_id));
        ImageView imageView = (ImageView)view.findViewById(R.id.imv);
        // The icon is 30 dp. For example, at density 3.0 it is 90 by 90 pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (30 * getResources().getDisplayMetrics().density),
                (int) (30 * getResources().getDisplayMetrics().density));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.jdauction_nobg);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText("已切換至JDirectItems Auction");
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setView(view);
        // The toast stretches across the full width and sits 150 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL, 0, 150);
        toast.show();
    }
    private void viewGoneAnimator(View myView) {
        // Fades to alpha 0 over 500 ms, then sets GONE so the view stops taking layout space.
        // Setting a listener replaces any earlier listener on the same view's animator.
        myView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // as soon as the animation ends, set the View to GONE
                myView.setVisibility(View.GONE);
            }
        });
    }
    private void viewVisibleAnimator(View myView){
        // Sets VISIBLE as the fade starts, so the alpha animation can be seen. The view must
        // already be below alpha 1 for there to be a visible fade.
        myView.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // as soon as the animation starts, set the View to VISIBLE
                myView.setVisibility(View.VISIBLE);
            }
        });
    }
    //檢查是否已登入
    private Boolean checkLogin2() {
        // Apart from the result, this refreshes the id field from preferences, which later
        // requests read.
        id = getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null);
        if (id != null) {
            return true;
        }
        return false;
    }
    //初始化首頁資料
    private void initHomeData() {
        // Replaces the list fields with new empty lists rather than clearing them. Adapters built
        // earlier keep the old lists, so the unboxing and history adapters are rebuilt later in
        // the same sequence.
        img_List = new ArrayList<>();
        url_List = new ArrayList<>();
        unbox_title_List = new ArrayList<>();
        unbox_img_List = new ArrayList<>();
        unbox_link_List = new ArrayList<>();
        unbox_description_List = new ArrayList<>();
        history_img_List = new ArrayList<>();
        history_title_List = new ArrayList<>();
        history_item_id_List = new ArrayList<>();
        // Check-in runs only when logged in, and the history section is then rebuilt from
        // preferences.
        signIn();
        setHistoryRecyclerView();
    }
    //避免重複載入資料
    private void clearHomeData(){
        // Each block runs only when its list already holds rows. The first load, where every list
        // is null, does nothing.
        if (img_List != null) {
            if (img_List.size() > 0) {
                int size = img_List.size();
                img_List.clear();
                url_List.clear();
                // The carousel is stopped before its data is removed, so it does not advance over
                // rows that no longer exist.
                banner1.stop();//避免下拉更新時跑掉
                bannerImgAdapter.notifyItemRangeRemoved(0,size);
            }
        }
        if (unbox_title_List != null) {
            if (unbox_title_List.size() > 0) {
                int size = unbox_title_List.size();
                unbox_title_List.clear();
                unbox_img_List.clear();
                unbox_link_List.clear();
                unbox_description_List.clear();
                // Removals are reported before initHomeData swaps in new lists, so the current
                // list empties before new rows arrive.
                recyclerAdapter_unbox.notifyItemRangeRemoved(0,size);
            }
        }

        if (history_title_List != null) {
            if (history_title_List.size() > 0) {
                // History is cleared without notifying, because setHistoryRecyclerView binds a new
                // adapter anyway.
                history_img_List.clear();
                history_title_List.clear();
                history_item_id_List.clear();
            }
        }
    }
    //瀏覽紀錄
    private void setHistoryRecyclerView() {
        try {
            // When rows remain from an earlier call, such as from onResume, they are removed and
            // reported before reloading.
            if (history_title_List.size() > 0) {
                int size = history_title_List.size();
                history_img_List.clear();
                history_title_List.clear();
                history_item_id_List.clear();
                recyclerAdapter_history.notifyItemRangeRemoved(0, size);
            }
            SharedPreferences history_settings = getSharedPreferences(DATA, MODE_PRIVATE);
            // A missing key gives "[]", so a fresh install hides the history section.
            String history = history_settings.getString(TELNOTOR_HISTORY, "[]");
            JSONArray jsonArray2 = new JSONArray(history);
            if (jsonArray2.length() > 0) {
                relativeLayout_history.setVisibility(View.VISIBLE);
                // The array is read from its end, so the last stored entry shows first. For
                // example, a stored [A, B, C] is shown as C, B, A.
                for (int i = jsonArray2.length() - 1; i >= 0; i--) {
                    history_img_List.add(jsonArray2.getJSONObject(i).getString("image"));
                    history_title_List.add(jsonArray2.getJSONObject(i).getString("title"));
                    history_item_id_List.add(jsonArray2.getJSONObject(i).getString("item_id"));
                }
            } else {
                relativeLayout_history.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A read or parse failure is only logged. The adapter is still rebound below with
            // whatever the lists hold.
            Log.i(TAG, "JSONException :  " + e);
        }
        //綁定
        mGridLayoutManager_history = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView_history.setLayoutManager(mGridLayoutManager_history);
        recyclerAdapter_history = new RecyclerViewAdapter_History(history_title_List, history_img_List, history_item_id_List);
        recyclerView_history.setAdapter(recyclerAdapter_history);
        recyclerView_history.setNestedScrollingEnabled(false);
    }
    //已登入時簽到
    private void signIn() {
        // Without a stored id no check-in request is made.
        if (checkLogin2()) {
            AppSignIn signIn = new AppSignIn(MainActivity.this);
            signIn.SignIn();
        }
    }
    //取得側邊選單各項目的數量
    private void getCountData(final String action){
        // POSTs action, id and tokon, then copies only the keys present in the reply into fixed
        // indexes of the count list for that action. For example, with yahoojp and
        // {"watchlist":"3","woned":"1"}, index 0 becomes "3", index 2 becomes "1", and every other
        // count keeps its value. An unknown action changes nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,INFO_COUNT_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response count :  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (action.equals("yahoojp")){
                        if (jsonObject.has("watchlist")){
                            yahoo_count_List.set(0,jsonObject.getString("watchlist"));

                        }
                        if (jsonObject.has("bidding")){
                            yahoo_count_List.set(1,jsonObject.getString("bidding"));

                        }
                        if (jsonObject.has("woned")){
                            yahoo_count_List.set(2,jsonObject.getString("woned"));
                        }
                        if (jsonObject.has("lose")){
                            yahoo_count_List.set(3,jsonObject.getString("lose"));
                        }
                        if (jsonObject.has("compare")){
                            yahoo_count_List.set(4,jsonObject.getString("compare"));
                        }
                        // Indexes 5 and 6 of yahoo_count_List are not set by this branch, so they
                        // keep their resource values.
                        if (jsonObject.has("won_done")){
                            yahoo_count_List.set(7,jsonObject.getString("won_done"));
                        }
                        if (jsonObject.has("favorite_category")){
                            yahoo_count_List2.set(0,jsonObject.getString("favorite_category"));
                        }
                        if (jsonObject.has("favorite_keyword")){
                            yahoo_count_List2.set(1,jsonObject.getString("favorite_keyword"));
                        }
                        if (jsonObject.has("favorite_seller")){
                            yahoo_count_List2.set(2,jsonObject.getString("favorite_seller"));
                        }
                        if (jsonObject.has("blocklist_seller")){
                            yahoo_count_List2.set(3,jsonObject.getString("blocklist_seller"));
                        }
                        // Both yahoo adapters are refreshed together because one reply updates
                        // both lists.
                        recyclerAdapter5.notifyDataSetChanged();
                        recyclerAdapter6.notifyDataSetChanged();

                    }else if (action.equals("ebayus")){
                        // Uses the same keys and indexes as the yahoojp branch, written to the
                        // ebay count lists.
                        if (jsonObject.has("watchlist")){
                            ebay_count_List.set(0,jsonObject.getString("watchlist"));
                        }
                        if (jsonObject.has("bidding")){
                            ebay_count_List.set(1,jsonObject.getString("bidding"));
                        }
                        if (jsonObject.has("woned")){
                            ebay_count_List.set(2,jsonObject.getString("woned"));
                        }
                        if (jsonObject.has("lose")){
                            ebay_count_List.set(3,jsonObject.getString("lose"));
                        }
                        if (jsonObject.has("compare")){
                            ebay_count_List.set(4,jsonObject.getString("compare"));
                        }
                        if (jsonObject.has("won_done")){
                            ebay_count_List.set(7,jsonObject.getString("won_done"));
                        }
                        if (jsonObject.has("favorite_category")){
                            ebay_count_List2.set(0,jsonObject.getString("favorite_category"));
                        }
                        if (jsonObject.has("favorite_keyword")){
                            ebay_count_List2.set(1,jsonObject.getString("favorite_keyword"));
                        }
                        if (jsonObject.has("favorite_seller")){
                            ebay_count_List2.set(2,jsonObject.getString("favorite_seller"));
                        }
                        if (jsonObject.has("blocklist_seller")){
                            ebay_count_List2.set(3,jsonObject.getString("blocklist_seller"));
                        }
                        recyclerAdapter7.notifyDataSetChanged();
                        recyclerAdapter8.notifyDataSetChanged();

                    }else if (action.equals("jpshopping")){
                        // Fills jpshopping indexes 0 to 5 and 7. Index 6 keeps its resource value.
                        if (jsonObject.has("cartlist")){
                            jpshopping_count_List.set(0,jsonObject.getString("cartlist"));
                        }
                        if (jsonObject.has("instate_order")){
                            jpshopping_count_List.set(1,jsonObject.getString("instate_order"));
                        }
                        if (jsonObject.has("recheck_order")){
                            jpshopping_count_List.set(2,jsonObject.getString("recheck_order"));
                        }
                        if (jsonObject.has("cancel_order")){
                            jpshopping_count_List.set(3,jsonObject.getString("cancel_order"));
                        }
                        if (jsonObject.has("watchlist")){
                            jpshopping_count_List.set(4,jsonObject.getString("watchlist"));
                        }
                        if (jsonObject.has("compare")){
                            jpshopping_count_List.set(5,jsonObject.getString("compare"));
                        }
                        if (jsonObject.has("end_order")){
                            jpshopping_count_List.set(7,jsonObject.getString("end_order"));
                        }
                        recyclerAdapter9.notifyDataSetChanged();

                    }else if (action.equals("tw_rcv")) {
                        // Eight tw_ keys fill shipment indexes 0 to 7 in order.
                        if (jsonObject.has("tw_rcv")) {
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

                    } else if (action.equals("jp_rcv")){
                        // Seven jp_ keys fill shipmentsea indexes 0 to 6 in order.
                        if (jsonObject.has("jp_rcv")) {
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
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The account menu calls this only after checkLogin2 returns true, so id is not
                // null when these params are built.
                Map<String, String> map = new HashMap<>();
                map.put("action",action);
                map.put("id",id);
                map.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:"+ INFO_COUNT_URL);
                    Log.i(TAG, "params:"+ map);
                }
                return map;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //取得首頁資訊
    private void getDataInfo() {
        // 如果沒有宣告過或是已經被dismiss了
        if (progressDialog == null || !progressDialog.isShowing()) {
            // A new loading dialog is made only when none is showing. Overlapping refreshes
            // therefore share one dialog instead of stacking them.
            progressDialog =  new TelnotorDialog(MainActivity.this);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INDEX_LIST_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Home:  " + response);
                        // The reply is parsed before the dialog closes, so the page content is in
                        // place when the dialog goes away.
                        parseHomeJson(response);
                        progressDialog.dismiss();
                        changeIconToast();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(MainActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        // reload makes the next onResume run the full load again.
                        reload = true;
                        progressDialog.dismiss();
                        try {
                            // A second attempt is made at once only when BaseConfig.getDate() does
                            // not equal today's date formatted as dd/MM/yyyy. Otherwise the page
                            // waits for reload to take effect.
                            String todayDate = DateFormat.format("dd/MM/yyyy", new Date(System.currentTimeMillis())).toString();
                            if (!BaseConfig.getDate().equals(todayDate)) {
                                getDataInfo();
                            }
                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The same endpoint serves getIndexProducts. The action value selects which data
                // comes back.
                params.put("action", "getIndexInfo");
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(INDEX_LIST_URL, params.toString());//postman跑資料
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //2.**精選賣家***************************************************************************************************
    //切換賣家頁面時更新圖片、箭頭及商品
    private void setSellerPager() {
        // Old listeners are removed first, because this runs on every refresh and stacked
        // listeners would each load the selected seller again.
        seller_pager.clearOnPageChangeListeners();
        seller_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(final int position) {
                // The page's image and click target are bound when it is selected. Only the first
                // page is bound in parseSellerPagerJson, and the others wait until they are shown.
                ImageView img = seller_pageList.get(position).findViewById(R.id.imv);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
                        intent.putExtra("sellerId", seller_List.get(position));
                        startActivity(intent);
                    }
                });
                Glide.with(MainActivity.this)
                        .load(seller_mSubImg_List.get(position))//圖片網址
                        .fitCenter()
                        .into(img);
                // The first page hides the left arrow and the last hides the right. A single page
                // counts as the first, but parseSellerPagerJson hides both arrows in that case.
                if (position == 0) {
                    arrow_l_imv.setVisibility(View.GONE);
                    arrow_r_imv.setVisibility(View.VISIBLE);
                } else if (position == seller_pageList.size() - 1) {
                    arrow_l_imv.setVisibility(View.VISIBLE);
                    arrow_r_imv.setVisibility(View.GONE);
                } else {
                    arrow_l_imv.setVisibility(View.VISIBLE);
                    arrow_r_imv.setVisibility(View.VISIBLE);
                }
                // Each page selection loads, or reads from cache, that seller's items for the
                // newly shown page.
                checkSellerItemData(seller_List.get(position), position);//檢查此賣家的商品數據
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    //1.業界頂尖賣家的分類列表
    private void setSellerTopRecyclerView() {
        try {
            // The category strip is built only when at least one category is kept. The hint text
            // is set in both cases.
            if (seller_top_categoryName_List.size() > 0) {
                mGridLayoutManager_seller_top = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                recyclerView_seller_top.setLayoutManager(mGridLayoutManager_seller_top);
                recyclerAdapter_seller_top = new RecyclerViewAdapter_SellerTop();
                recyclerView_seller_top.setAdapter(recyclerAdapter_seller_top);
                recyclerView_seller_top.setNestedScrollingEnabled(false);
                //載入被選中的分類
                for (int i = 0; i < seller_top_selected_List.size(); i++) {
                    if (seller_top_selected_List.get(i)) {
                        checkSellerPagerData(i);
                        recyclerView_seller_top.scrollToPosition(i);
                    }
                }
            }
            // Two character ranges, 5 to 9 and 18 to 23 with the end index excluded, are drawn in
            // the #ff7800 colour.
            SpannableString hint = new SpannableString("※ 超過 48小時 外付款之訂單及 日本寄日本 之訂單，無法參加免服務費及國際運費優惠。\n\n※ 合作賣家商品有含材積商品或符合大型商品限制，仍會產生材積費用。");
            hint.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hint.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), 18, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            seller_hint.setText(hint);
        } catch (Exception e) {
            Log.i(TAG, "SellerTop Exception :  " + e);
        }
    }
    //2.賣家列表超過一小時重新取得，否則用快取
    private void checkSellerPagerData(int position){
        try {
            // This reuses the settings field for the "Seller" file. Code that reads the main file
            // calls getSharedPreferences(DATA) again before using settings.
            settings = getSharedPreferences("Seller", MODE_PRIVATE);
            String time = settings.getString("SellerCategoryTime" + seller_top_categoryId_List.get(position), "");
            if (time.length() > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date date_first = formatter.parse(time);//上次取得的時間
                Date nextDate = new Date();//到期時間
                // The cache expires one hour after it was fetched. Stored 10:00:00 with now at
                // 10:30:00 reads the cache, while now at 11:00:01 fetches again.
                nextDate.setTime(date_first.getTime() + TimeUnit.HOURS.toMillis(1));
                Date now = new Date();
                // When now equals the expiry time to the millisecond, neither branch runs and
                // nothing is loaded.
                if (now.compareTo(nextDate) > 0) {
                    getSellerPagerData(position);
                } else if (now.compareTo(nextDate) < 0) {
                    String Seller = settings.getString("SellerCategory" + seller_top_categoryId_List.get(position), "");
                    parseSellerPagerJson(Seller);
                }
            } else {
                // With no stored time, such as the first visit to a category, the list is always
                // fetched.
                getSellerPagerData(position);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkSellerPagerData Exception : " + e);
        }
    }
    //3.取得分類下的賣家列表
    private void getSellerPagerData(final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COOPERATIVE_SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "getSellerPagerData :  " + response);
                        // The reply and its time are stored before parsing, under keys ending in
                        // the category id, so the next checkSellerPagerData within the hour reads
                        // this reply.
                        getSharedPreferences("Seller", MODE_PRIVATE).edit().putString("SellerCategory" + seller_top_categoryId_List.get(position), response).apply();
                        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                        getSharedPreferences("Seller", MODE_PRIVATE).edit().putString("SellerCategoryTime" + seller_top_categoryId_List.get(position), dateTime).apply();
                        parseSellerPagerJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getCooperativeSellerList");
                // The data value is a JSON object built by string concatenation with the category
                // id.
                params.put("data", "{\"categoryId\":\"" + seller_top_categoryId_List.get(position) + "\"}");
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COOPERATIVE_SELLER_URL, params.toString());//postman跑資料
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //4.**解析賣家列表並建立頁面
    private void parseSellerPagerJson(String json) {
        try {
            // The old adapter is removed first, so a reply with no sellers leaves an empty pager
            // and not the previous category's pages.
            seller_pager.setAdapter(null);//先移除舊頁面，沒有賣家時不留舊的
            if (seller_pageList != null && seller_pageList.size() > 0) {
                seller_pageList.clear();
                seller_List.clear();
                seller_mSubImg_List.clear();
                seller_featuredProducts_List.clear();
            }
            seller_pageList = new ArrayList<>();
            seller_List = new ArrayList<>();
            seller_mSubImg_List = new ArrayList<>();
            seller_featuredProducts_List = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            // getString followed by new JSONObject accepts data as either a nested object or a
            // JSON string. details goes through the same step as an array.
            JSONObject details_json = new JSONObject(jsonObject.getString("data"));
            JSONArray data_jsonArray = new JSONArray(details_json.getString("details"));
            for (int i = 0; i < data_jsonArray.length(); i++) {
                seller_List.add(data_jsonArray.getJSONObject(i).getString("seller"));//seller id
                seller_mSubImg_List.add(data_jsonArray.getJSONObject(i).getString("mSubImg"));
                // Each seller gets its own page view, inflated with no parent because the
                // PagerAdapter adds it to the container.
                seller_pageList.add(LayoutInflater.from(this).inflate(R.layout.home_seller_banner, null));
                seller_featuredProducts_List.add(data_jsonArray.getJSONObject(i).getString("featuredProducts"));
            }
            if (seller_pageList.size() > 0) {
                // The adapter hands out the prepared views. isViewFromObject compares identity
                // because instantiateItem returns the view itself.
                seller_pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return seller_pageList.size();
                    }
                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return object == view;
                    }
                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(seller_pageList.get(position));
                        return seller_pageList.get(position);
                    }
                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }
                });
                // A margin of -10 pixels lets neighbouring pages overlap, and ScalePageTransformer
                // shrinks them.
                seller_pager.setPageMargin(-10);//負的間距讓頁面互相交疊
                seller_pager.setPageTransformer(true, new ScalePageTransformer());
            }
            seller_pager.setCurrentItem(0);
            // The first page is bound here directly. With no sellers, get(0) throws, the catch
            // ends the method, and the arrows are left unchanged.
            RoundedImageView imv = seller_pageList.get(0).findViewById(R.id.imv);
            imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
                    intent.putExtra("sellerId", seller_List.get(0));
                    startActivity(intent);
                }
            });
            Glide.with(MainActivity.this)
                    .load(seller_mSubImg_List.get(0))
                    .fitCenter()
                    .into(imv);
            arrow_l_imv.setVisibility(View.GONE);
            // The left arrow is always hidden on the first page. The right arrow shows only when
            // there is a second page.
            if (seller_pageList.size() == 1) {
                arrow_r_imv.setVisibility(View.GONE);
            } else {
                arrow_r_imv.setVisibility(View.VISIBLE);
            }
            arrow_l_imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows step one page. ViewPager clamps steps before the first page or
                    // past the last.
                    seller_pager.setCurrentItem(seller_pager.getCurrentItem()-1);
                }
            });
            arrow_r_imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seller_pager.setCurrentItem(seller_pager.getCurrentItem()+1);
                }
            });
            // Loads the items for the first seller, whose page is now current.
            checkSellerItemData(seller_List.get(0), 0);//檢查第一個賣家的商品數據
        } catch (Exception e) {
            Log.i(TAG, "parseSellerPagerJson Exception :  " + e);
        }
    }
    //5.賣家商品超過一小時重新取得，否則用快取
    private void checkSellerItemData(final String sellerName, final int position) {
        try {
            settings = getSharedPreferences("Seller", MODE_PRIVATE);
            // The time key is "SellerTime" plus the seller id and the cache key is "SellerId" plus
            // the seller id, so each seller's items expire one hour after they were fetched. An
            // exact match to the millisecond loads nothing.
            String time = settings.getString("SellerTime" + seller_List.get(position), "");
            if (time.length() > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date date_first = formatter.parse(time);//上次取得的時間
                java.util.Date nextDate = new Date();//到期時間
                nextDate.setTime(date_first.getTime() + TimeUnit.HOURS.toMillis(1));
                java.util.Date now = new Date();
                if (now.compareTo(nextDate) > 0) {
                    getSellerItemData(sellerName, position);
                } else if (now.compareTo(nextDate) < 0) {
                    String Seller = settings.getString("SellerId" + sellerName, "");
                    parseSellerItemJson(Seller, position);
                }
            } else {
                getSellerItemData(sellerName, position);
            }
        } catch (Exception e) {
            Log.i(TAG, "checkSellerItemData Exception : " + e);
        }
    }
    //6. 清除舊的賣家商品並重新取得
    private void getSellerItemData(final String seller_name, final int position) {
        try {
            // The previous seller's items are removed and reported on the old adapter before the
            // request. The first call, with null lists, skips this.
            if (seller_item_title_List != null && seller_item_title_List.size() > 0) {
                int size = seller_item_title_List.size();
                seller_item_title_List.clear();
                seller_item_itemId_List.clear();
                seller_item_img_List.clear();
                seller_item_wonPrice_List.clear();
                seller_item_wonPriceTw_List.clear();
                recyclerAdapter_seller.notifyItemRangeRemoved(0, size);
            }
        } catch (Exception e) {
            Log.i(TAG, "recyclerAdapter_seller notifyItemRangeRemoved Exception :  " + e);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COOPERATIVE_SELLER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply and its time are stored before parsing, so the next visit to
                        // this seller within the hour reads the cache.
                        getSharedPreferences("Seller", MODE_PRIVATE).edit().putString("SellerId" + seller_name, response).apply();//快取response
                        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                        getSharedPreferences("Seller", MODE_PRIVATE).edit().putString("SellerTime" + seller_name, dateTime).apply();//存取時間
                        parseSellerItemJson(response, position);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getCooperativeSellerItem");
                params.put("data", "{\"sellerId\":\"" + seller_name + "\"}");
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(COOPERATIVE_SELLER_URL, params.toString());//postman跑資料
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //7.解析商品資訊
    private void parseSellerItemJson(String json, int position) {
        try {
            // New lists replace the old ones. A reply without data leaves them empty, which shows
            // the no-item layout.
            seller_item_title_List = new ArrayList<>();
            seller_item_itemId_List = new ArrayList<>();
            seller_item_img_List = new ArrayList<>();
            seller_item_wonPrice_List = new ArrayList<>();
            seller_item_wonPriceTw_List = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                JSONObject details_json = new JSONObject(jsonObject.getString("data"));
                JSONArray data_jsonArray = new JSONArray(details_json.getString("details"));
                for (int i = 0; i < data_jsonArray.length(); i++) {
                    seller_item_title_List.add(data_jsonArray.getJSONObject(i).getString("title"));
                    seller_item_itemId_List.add(data_jsonArray.getJSONObject(i).getString("itemId"));
                    seller_item_img_List.add(data_jsonArray.getJSONObject(i).getString("img"));
                    seller_item_wonPrice_List.add(data_jsonArray.getJSONObject(i).getString("wonPrice"));
                    seller_item_wonPriceTw_List.add(data_jsonArray.getJSONObject(i).getString("wonPriceTw"));
                }
            }
            // Items are placed only if the page they were fetched for is still current. Example:
            // the request was for page 0 and the user is now on page 2, so page 2's items are
            // checked instead and page 0's grid is left alone.
            if (seller_pager.getCurrentItem() == position) {
                setSellerRecyclerView(position);//限制相同的position才會放入資訊而不會錯位
            } else {
                checkSellerItemData(seller_List.get(seller_pager.getCurrentItem()), seller_pager.getCurrentItem());
            }
        } catch (Exception e) {
            Log.i(TAG, "parseSellerItemJson Exception :  " + e);
        }
    }
    //8.最後完成賣家頁面
    private void setSellerRecyclerView(int position) {
        // The grid and the empty-state layout are looked up inside this seller's own page view.
        RecyclerView recyclerView_seller_item = seller_pageList.get(position).findViewById(R.id.recyclerView_seller_item);
        RelativeLayout seller_no_item_layout = seller_pageList.get(position).findViewById(R.id.seller_no_item_layout);//沒有商品時顯示
        if (seller_item_title_List.size() > 0) {
            // A two-column vertical grid. The new adapter reads the shared item list fields, so it
            // always shows the items parsed last.
            mGridLayoutManager_seller = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            recyclerView_seller_item.setLayoutManager(mGridLayoutManager_seller);
            recyclerAdapter_seller = new RecyclerViewAdapter_Seller();
            recyclerView_seller_item.setAdapter(recyclerAdapter_seller);
            recyclerView_seller_item.setNestedScrollingEnabled(false);
        } else {
            recyclerView_seller_item.setVisibility(View.GONE);
            seller_no_item_layout.setVisibility(View.VISIBLE);
        }

    }
    //取得業界頂尖賣家
    private void getCooperativeSeller() {
        try {
            // POSTs getCooperativeCategories, rebuilds the category lists from the details array,
            // makes sure one category is selected, then builds the strip.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, COOPERATIVE_SELLER_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "" + response);
                    try {
                        JSONObject JSONObject = new JSONObject(response);
                        JSONObject jsonData = new JSONObject(JSONObject.getString("data"));
                        JSONArray jsonArray = new JSONArray(jsonData.getString("details"));
                        seller_top_categoryName_List = new ArrayList<>();
                        seller_top_categoryId_List = new ArrayList<>();
                        seller_top_selected_List = new ArrayList<>();
                        seller_top_img_List = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //排除玩具模型跟卡片收藏
                            if (!jsonArray.getJSONObject(i).getString("categoryName").equals("玩具模型") && !jsonArray.getJSONObject(i).getString("categoryName").equals("卡片收藏")) {
                                seller_top_categoryName_List.add(jsonArray.getJSONObject(i).getString("categoryName"));
                                seller_top_categoryId_List.add(jsonArray.getJSONObject(i).getString("sn"));
                                seller_top_img_List.add(jsonArray.getJSONObject(i).getString("img"));
                                // JSON entry 0 is always selected when it is kept. Later entries
                                // take the server's selected flag.
                                if (i == 0) {
                                    seller_top_selected_List.add(true);
                                } else {
                                    seller_top_selected_List.add(jsonArray.getJSONObject(i).getBoolean("selected"));
                                }
                            }
                        }
                        //沒有被選中的分類時預設選第一個
                        Boolean have_selected = false;
                        for (int i = 0; i < seller_top_selected_List.size(); i++) {
                            if (seller_top_selected_List.get(i)) {
                                have_selected = true;
                                break;
                            }
                        }
                        Log.i(TAG, "have_selected " + have_selected);
                        // If no kept category is selected, index 0 is. An empty list throws here
                        // and the exception is only logged.
                        if (!have_selected){
                            seller_top_selected_List.set(0,true);
                        }
                        setSellerTopRecyclerView();//業界頂尖賣家
                    } catch (Exception e) {
                        Log.i(TAG, "cooperativeSellerCategory Exception " + e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the other requests, a failure here shows the error text in a long
                    // toast.
                    Toast.makeText(MainActivity.this, "Volley Error : " + error.toString(), Toast.LENGTH_LONG).show();
                    Log.i(TAG, "error" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "getCooperativeCategories");//主要請求
                    if (BaseConfig.TEST_MODE) {
                        BaseConfig.getPostManData(COOPERATIVE_SELLER_URL, params.toString());//postman跑資料
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 10000, 1, 1));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i(TAG, "getServerValue Exception " + e);
        }
    }
    //取得使用者資料判斷登入狀態
    private void getUserDataInfo() {
        // The id is read again so the reply reflects the current login state. id is only sent when
        // it exists.
        settings = getSharedPreferences(DATA, MODE_PRIVATE);
        id = settings.getString(TELNOTOR_ID, null);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, USERINFO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response111 :  " + response);
                parseUserInfoJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tokon", BaseConfig.getDate());
                if (id != null) {
                    params.put("id", id);
                }
                if (BaseConfig.TEST_MODE) {
                    //postman跑資料
                    BaseConfig.getPostManData(USERINFO_URL, params.toString());
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    //解析使用者資料
    private void parseUserInfoJson(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A reply with profile_petname means logged in: the greeting uses the name, the second
            // button logs out, and the account menu shows. Any other reply resets the buttons to
            // login and register.
            if (jsonObject.has("profile_petname")) {
                log_in_tv.setText(jsonObject.getString("profile_petname")+getString(R.string.hello));//登入/您好
                log_out_tv.setText(getString(R.string.logout));//註冊/登出
                log_in_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                log_out_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();//登出
                    }
                });
                rl2.setVisibility(View.VISIBLE);
                recyclerView_account.setVisibility(View.VISIBLE);
            } else {
                log_in_tv.setText(getString(R.string.login));//登入/您好
                log_out_tv.setText(getString(R.string.register));//註冊/登出
                log_in_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MainActivity.this, AccountLoginActivity.class);
                        startActivity(intent);
                    }
                });
                log_out_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, AccountRegisterActivity.class);
                        startActivity(intent);
                    }
                });
                rl2.setVisibility(View.GONE);
                recyclerView_account.setVisibility(View.GONE);
            }
        } catch (JSONException e){

            Log.i(TAG, "JSONException :  " + e);
        }
    }
    //取得未讀訊息數
    private void getProfileNumDataInfo() {
        // Nothing is requested when logged out, and the red dot keeps its current state.
        if (checkLogin2()){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, GET_PROFILE_NUM_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(TAG, "response ProfileNum :  " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("data")){
                            JSONObject data =  new JSONObject(jsonObject.getString("data"));
                            if (data.getString("code").equals("200")){
                                JSONObject details = new JSONObject(data.getString("details"));
                                // Only a code of "200" changes the dot. An unread count of "0"
                                // hides it and any other value shows it, for example "3".
                                if (!details.getString("unreadMsgNum").equals("0")){
                                    more_unread.setVisibility(View.VISIBLE);//有未讀訊息
                                }else {
                                    more_unread.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e){
                        // A parse failure or a network error hides the dot, so it never shows
                        // without a confirmed count.
                        more_unread.setVisibility(View.GONE);
                        Log.i(TAG, "parseFriendRecommendJson Exception :  " + e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    more_unread.setVisibility(View.GONE);
                    Log.i(TAG, "VolleyError :  " + error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The "" + id form turns the id into a string for the form field.
                    params.put("id", "" +id);
                    params.put("tokon", BaseConfig.getDate());
                    params.put("action", "getProfileNum");
                    if(BaseConfig.TEST_MODE){
                        //postman跑資料
                        BaseConfig.getPostManData(GET_PROFILE_NUM_URL, params.toString());
                    }
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3 * 10000, 1, 1));
            requestQueue.add(stringRequest);
        }
    }
    //3.版本控制***************************************************************************************************
    private void getVersionInfo() {
        // POSTs list, android and tokon. Every outcome moves the handler on, so a failed version
        // request still loads the home page.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,VERSION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Version:  " + response);
                        parseVersionJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        handler.sendEmptyMessage(2);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "list");
                params.put("device", "android");
                params.put("tokon", BaseConfig.getDate());
                if (BaseConfig.TEST_MODE) {
                    Log.i(TAG, "URL:"+ HOME_URL);
                    Log.i(TAG, "params:"+ params);
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    private void parseVersionJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Example: version_now "5.2.0" becomes 520 and version_enforce "5.0.0" becomes 500.
            // The built-in "5.1.2" becomes 512, and since 500 is not greater than 512, message 2
            // loads the home page.
            GOOGLE_VERSION = jsonObject.getString("version_now");
            google_version = Integer.valueOf(jsonObject.getString("version_now").replace(".", ""));//去除點
            enforce_version = Integer.valueOf(jsonObject.getString("version_enforce").replace(".", ""));
            user_version = Integer.valueOf("5.1.2".replace(".", ""));
            Log.i(TAG, "google_version: " + google_version);
            Log.i(TAG, "enforce_version: " + enforce_version);
            Log.i(TAG, "user_version: " + user_version);
            Log.i(TAG, "enforce_version - user_version: " + (enforce_version - user_version));
            // The update is forced only when the minimum version is strictly above the built-in
            // one. An equal value goes on to message 2.
            if (enforce_version > user_version) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Log.i(TAG, "parseVersionJson Exception :  " + e);
            // A malformed record skips the version logic and still loads the home page.
            handler.sendEmptyMessage(2);
        }
    }
    //3.**首頁資訊Json解析
    private void parseHomeJson(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The reply nests data, then details, then eventBanner. Each banner's mobileImg and
            // link go into two parallel lists by index.
            JSONObject data =  new JSONObject(jsonObject.getString("data"));
            JSONObject details = new JSONObject(data.getString("details"));
            JSONArray eventBannerJsonArray = new JSONArray(details.getString("eventBanner"));
            List<String> eventBannerList = new ArrayList<>();
            List<String> eventLinkList = new ArrayList<>();
            for (int x = 0; x < eventBannerJsonArray.length(); x++){
                eventBannerList.add(eventBannerJsonArray.getJSONObject(x).getString("mobileImg"));//圖片
                eventLinkList.add(eventBannerJsonArray.getJSONObject(x).getString("link"));//連結
            }

            //輪播圖
            banner1.setBannerGalleryEffect(5, 5,10);
            // A new BannerImgAdapter is made for each load from the two lists. The lifecycle
            // observer lets the carousel follow this activity's lifecycle.
            banner1
                    .addBannerLifecycleObserver(this)//添加生命周期觀察者
                    .setAdapter(new BannerImgAdapter(eventBannerList,eventLinkList,MainActivity.this ))
                    .setIndicator(new CircleIndicator(MainActivity.this));
            banner1.setIndicatorSelectedWidth(30);
            banner1.setIndicatorSelectedColor(getResources().getColor(R.color.white));
            banner1.setIndicatorNormalColor(getResources().getColor(R.color.q_gray1));
            //開箱的部分
            if (details.has("unboxing")) {
                // Rows are appended, so callers must run clearHomeData and initHomeData first, as
                // every path to getDataInfo in this class does.
                JSONArray unboxingJsonArray = new JSONArray(details.getString("unboxing"));
                for (int x = 0; x < unboxingJsonArray.length(); x++) {
                    unbox_img_List.add(unboxingJsonArray.getJSONObject(x).getString("img"));
                    unbox_title_List.add(unboxingJsonArray.getJSONObject(x).getString("title"));
                    unbox_link_List.add(unboxingJsonArray.getJSONObject(x).getString("link"));
                    unbox_description_List.add(unboxingJsonArray.getJSONObject(x).getString("description"));
                }
            }
            // The section shows only when at least one unboxing row arrived.
            if (unbox_title_List.size() > 0){
                setOpenboxRecyclerView();
                relativeLayout_unbox.setVisibility(View.VISIBLE);
            }else {
                relativeLayout_unbox.setVisibility(View.GONE);
            }
            // The content is shown only after a full parse. On a JSON failure it stays hidden,
            // except in the HTML branch.
            coordinatorLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e){
            Log.i(TAG, "JSONException :  " + e);
            // An HTML page in the reply shows an error, reveals the page and marks it for reload.
            // Any other unparsable reply opens RepairActivity.
            if (json.contains("DOCTYPE html PUBLIC")){
                Toast.makeText(MainActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                coordinatorLayout.setVisibility(View.VISIBLE);
               reload = true;
            }else {
                Intent intent = new Intent(MainActivity.this, RepairActivity.class);
                startActivity(intent);
            }
        }
    }
    //開箱view
    private void setOpenboxRecyclerView() {
        // A new adapter is built on every load, so it reads the unboxing list objects in use at
        // that moment.
        mGridLayoutManager_unbox = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView_unbox.setLayoutManager(mGridLayoutManager_unbox);
        recyclerAdapter_unbox = new RecyclerViewAdapter_Unbox();
        recyclerView_unbox.setAdapter(recyclerAdapter_unbox);
        recyclerView_unbox.setNestedScrollingEnabled(false);
        // Closes the loading dialog as soon as the unboxing list is bound. getDataInfo also closes
        // it after parsing.
        progressDialog.dismiss();
    }
    //依瀏覽過的分類取得熱門商品
    private void getIndexProducts(){
        // Called only from initYahooJp. Refreshes do not call it, so the hot category sections are
        // added once per initialisation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, INDEX_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "response :  " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data =  new JSONObject(jsonObject.getString("data"));
                    JSONObject details = new JSONObject(data.getString("details"));
                    JSONArray jsonArray = new JSONArray(details.getString("list"));
                    for(int x = 0; x < jsonArray.length(); x++){
                        JSONObject category = jsonArray.getJSONObject(x);
                        addDynamicView(category);
                    }
                } catch (JSONException e){
                    // A parse failure is shown in a long toast with the exception text.
                    Toast.makeText(MainActivity.this, "Exception : " + e, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "VolleyError :  " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getIndexProducts");
                JSONObject request = new JSONObject();
                try {
                    SharedPreferences ybhr_settings = getSharedPreferences(DATA, MODE_PRIVATE);
                    // Sends the category ids from YBHR. For example,
                    // [{"category_id":"c1"},{"category_id":"c2"}] becomes
                    // {"categories":["c1","c2"]}. If reading fails before put, data is sent as
                    // "{}".
                    String ybhr = ybhr_settings.getString(TELNOTOR_YBHR, "[]");
                    JSONArray jsonArray2 = new JSONArray(ybhr);
                    JSONArray ybhr_json = new JSONArray();
                    if (jsonArray2.length() > 0) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            ybhr_json.put(jsonArray2.getJSONObject(i).getString("category_id"));
                        }
                    }
                    request.put("categories",ybhr_json);
                } catch (Exception e){
                    Log.i(TAG, "ybhr Exception:" + e);
                }
                params.put("data", request.toString());
                if (BaseConfig.TEST_MODE) {
                    BaseConfig.getPostManData(INDEX_LIST_URL, params.toString());//postman跑資料
                }
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3* 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    private void addDynamicView(JSONObject category) {
        try {
            //動態加入分類區塊
            View view = getLayoutInflater().inflate(R.layout.home_hot_category, null);
            TextView title_tv = view.findViewById(R.id.category_title);
            TextView category_more = view.findViewById(R.id.category_more);
            RecyclerView recyclerView_hot_category = view.findViewById(R.id.recyclerView_hot_category);
            title_tv.setText(category.getString("title"));
            final String category_id = category.getString("categoryId");
            List<String> title = new ArrayList<>();
            List<String> img = new ArrayList<>();
            List<String> item_id = new ArrayList<>();
            List<String> price = new ArrayList<>();
            List<String> priceHkd = new ArrayList<>();
            List<String> bids = new ArrayList<>();
            List<String> toEnd = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(category.getString("items"));
            for (int j = 0; j < jsonArray.length(); j++) {
                title.add(jsonArray.getJSONObject(j).getString("title"));
                img.add(jsonArray.getJSONObject(j).getString("img"));
                item_id.add(jsonArray.getJSONObject(j).getString("itemId"));
                price.add(jsonArray.getJSONObject(j).getString("price"));
                priceHkd.add(jsonArray.getJSONObject(j).getString("priceHkd"));
                bids.add(jsonArray.getJSONObject(j).getString("bids"));
                toEnd.add(jsonArray.getJSONObject(j).getString("toEnd"));
            }
            // A category with no items is skipped and its section is not added.
            if (title.size() > 0) {
                recyclerView_hot_category.setLayoutManager(new GridLayoutManager(MainActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                recyclerView_hot_category.setAdapter(new RecyclerViewAdapter_Hot(title, img, item_id, bids, toEnd, price, priceHkd));
                recyclerView_hot_category.setNestedScrollingEnabled(false);
                category_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
                        intent.putExtra("category_id", category_id);
                        startActivity(intent);
                    }
                });
                hot_category_layout.addView(view);
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception :  " + e);
        }
    }
    //開啟活動頁
    private void setEventWebview(String sn){
        // The sn string identifies which event CouponWebview should open.
        new CouponWebview(MainActivity.this, sn);
    }
    //ip更換的dialog
    private void selectIpAddress(){
        // Lists the test domains. Titles and addresses come from two resource arrays matched by
        // index, so both must have the same length.
        dialog_ip = new Dialog(MainActivity.this);
        dialog_ip.setContentView(R.layout.ip_sort);
        dialog_ip.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerview_ip = dialog_ip.findViewById(R.id.recyclerview_ip);
        List<String> ip_title = Arrays.asList(getResources().getStringArray(R.array.ip_title));
        List<String> ip_address = Arrays.asList(getResources().getStringArray(R.array.ip_address));
        recyclerview_ip.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_ip.setAdapter(new RecyclerViewAdapter_Ip(ip_title,ip_address));
        dialog_ip.show();
    }
    private void intentWebview(String Url){
        // Every caller opens its URL in ItemWebviewNoClickActivity.
        Intent intent = new Intent(MainActivity.this, ItemWebviewNoClickActivity.class);
        intent.putExtra("url", Url);
        startActivity(intent);
    }
    //使用者登出
    private void logout() {
        // A local dialog, separate from the progressDialog field, so onPause does not close it.
        TelnotorDialog progressDialog =  new TelnotorDialog(MainActivity.this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,LOGOUT_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "response Logout:  " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Error code "0" or "180" is treated as logged out. Any other code
                            // leaves the stored id and the page as they are.
                            if (jsonObject.getString("error_code").equals("0") || jsonObject.getString("error_code").equals("180")) {
                                Toast.makeText(MainActivity.this, getString(R.string.logout_hint), Toast.LENGTH_LONG).show();
                                // commit writes synchronously, so the id is already null before
                                // the buttons are reset below.
                                getSharedPreferences(DATA, MODE_PRIVATE).edit().putString(TELNOTOR_ID, null)
                                        .putString(TELNOTOR_PETNAME, null)
                                        .commit();
                                //登入登出後改變的內容
                                log_in_tv.setText(getString(R.string.login));//登入/您好
                                log_out_tv.setText(getString(R.string.register));//註冊/登出
                                log_in_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(MainActivity.this, AccountLoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                log_out_rl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MainActivity.this, AccountRegisterActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                rl2.setVisibility(View.GONE);
                                recyclerView_account.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG, "JSONException :  " + e);
                        }
                        // The dialog closes after any reply, including ones that failed to parse.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "VolleyError :  " + error);
                        Toast.makeText(MainActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3 * 10000, 1, 1));
        requestQueue.add(stringRequest);
    }
    /**
     * Preference key for the browsing history JSON array, which is read by setHistoryRecyclerView.
     */
    private static final String TELNOTOR_HISTORY = "HISTORY";
    /**
     * Parallel history lists filled newest first. RecyclerViewAdapter_History reads them by
     * reference.
     */
    private List<String> history_img_List, history_title_List, history_item_id_List;

    /**
     * The horizontal category strip for seller categories. It reads the seller_top lists directly
     * and keeps exactly one selection after any tap.
     */
    private class RecyclerViewAdapter_SellerTop extends RecyclerView.Adapter<RecyclerViewAdapter_SellerTop.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;
            public ImageView img, space_line;
            public RelativeLayout relativeLayout;
            public ViewHolder(View view) {
                super(view);
                tv = view.findViewById(R.id.tv);
                img = view.findViewById(R.id.img);
                space_line = view.findViewById(R.id.space_line);
                relativeLayout = view.findViewById(R.id.relativeLayout);
            }
        }
        @NonNull
        @Override
        public RecyclerViewAdapter_SellerTop.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_seller_top_data_info, parent, false);
            return new RecyclerViewAdapter_SellerTop.ViewHolder(view);
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_SellerTop.ViewHolder holder, final int position) {
            holder.tv.setText(seller_top_categoryName_List.get(position));//分類名稱
            Glide.with(MainActivity.this)
                    .load(seller_top_img_List.get(position))//圖片網址
                    .error(R.drawable.icon_oops)
                    .fitCenter()
                    .into(holder.img);
            //標示選中的分類
            if (seller_top_selected_List.get(position)) {
                // The selected category uses the highlight colour and shows its underline.
                holder.tv.setSelected(true);
                holder.tv.setTextColor(getResources().getColor(R.color.text_watchlist3));
                holder.space_line.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setSelected(false);
                holder.tv.setTextColor(getResources().getColor(R.color.q_gray1));
                // INVISIBLE keeps the underline's space, so row heights do not change when the
                // selection moves.
                holder.space_line.setVisibility(View.INVISIBLE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sellers are loaded only when the tapped category was not already selected,
                    // so tapping the current one does not reload.
                    if (!seller_top_selected_List.get(position)) {
                        checkSellerPagerData(position);
                    }
                    for (int i = 0; i < seller_top_selected_List.size(); i++) {
                        if (i == position) {
                            seller_top_selected_List.set(i, true);
                        } else {
                            seller_top_selected_List.set(i, false);
                        }
                    }
                    // The whole strip rebinds, so the old and new selections both redraw.
                    recyclerAdapter_seller_top.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return seller_top_categoryName_List.size();
        }
    }
    /**
     * Scales pages by their distance from the centre. Example: pager 1000 pixels wide with no
     * padding, page 800 wide. The centred page gives offset 0 and scale 1.0. The next page, with
     * left = scrollX + 890, gives (890 - 100) / 1000 = 0.79, so its scale is 0.9 + 0.21 * 0.1 =
     * 0.921.
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.90f;
        @Override
        public void transformPage(View page, float position){
            ViewPager viewPager = (ViewPager) page.getParent();
            int leftInScreen = page.getLeft();
            // Subtracting the pager's scroll and half of the free width gives how far the page's
            // centre is from the pager's centre.
            float centerXInViewPager = leftInScreen - viewPager.getScrollX() - (viewPager.getMeasuredWidth() - page.getWidth()) / 2.0f;//頁面中心相對於ViewPager中心的偏移
            int v_pagerWidth1 = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();//扣除padding後的寬度
            float nowItemOffset = centerXInViewPager / v_pagerWidth1;
            // Pages more than one content-width away, on either side, stay at MIN_SCALE.
            if (nowItemOffset < -1) {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (nowItemOffset <= 1) { // [-1,1] 越接近中間越大
                // The scale is linear in distance: 1.0 at the centre and MIN_SCALE at a distance
                // of one content-width.
                float scaleFactor = MIN_SCALE + (1 - Math.abs(nowItemOffset)) * (1 - MIN_SCALE);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }
    //官方賣家商品
    private class RecyclerViewAdapter_Seller extends RecyclerView.Adapter<RecyclerViewAdapter_Seller.ViewHolder> {
        public String tag;
        public RecyclerViewAdapter_Seller() {
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView img;
            public RelativeLayout relativeLayout;
            public TextView title, price, tw_price;
            public ViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                title = view.findViewById(R.id.title);
                price = view.findViewById(R.id.price);
                tw_price = view.findViewById(R.id.tw_price);
            }
        }
        @NonNull
        @Override
        public RecyclerViewAdapter_Seller.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_seller_new_data, parent, false);
            return new RecyclerViewAdapter_Seller.ViewHolder(view);
        }
        /**
         * Binds the current seller's shared item lists. Only positions 0 to 3 show, and any
         * further item is GONE even though getItemCount counts every item.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Seller.ViewHolder holder, final int position) {
            if (position < 4) {//只顯示前四個商品
                holder.relativeLayout.setVisibility(View.VISIBLE);
                Glide.with(MainActivity.this).load(seller_item_img_List.get(position)).fitCenter().into(holder.img);
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ItemPageActivity.class);
                        intent.putExtra("item_id", seller_item_itemId_List.get(position));
                        startActivity(intent);
                    }
                });
                try {
                    holder.title.setText(seller_item_title_List.get(position));
                    // Prices are parsed as doubles and grouped with mDecimalFormat. For example,
                    // "15800" shows as "15,800". A price that does not parse skips the text and
                    // the margin setup.
                    holder.price.setText(mDecimalFormat.format(Double.parseDouble(seller_item_wonPrice_List.get(position))));
                    holder.tw_price.setText(mDecimalFormat.format(Double.parseDouble(seller_item_wonPriceTw_List.get(position))));
                    // Five dp are converted to pixels, then used as the margin on every side of
                    // the cell.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(margin, margin, margin, margin);
                    holder.relativeLayout.setLayoutParams(lp);
                } catch (Exception e) {
                }
            } else {
                holder.relativeLayout.setVisibility(View.GONE);
            }
        }
        @Override
        public int getItemCount() {
            return seller_item_title_List.size();
        }
    }
    //官方最新開箱***************************************************************************************************
    private class RecyclerViewAdapter_Unbox extends RecyclerView.Adapter<RecyclerViewAdapter_Unbox.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title,detail;
            public RoundedImageView img;
            public RelativeLayout relativeLayout;
            public ViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                relativeLayout = view.findViewById(R.id.relativeLayout);
                title = view.findViewById(R.id.title);
                detail = view.findViewById(R.id.detail);
            }
        }
        @NonNull
        @Override
        public RecyclerViewAdapter_Unbox.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_unboxing_data_info, parent, false);
            return new RecyclerViewAdapter_Unbox.ViewHolder(view);
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull final RecyclerViewAdapter_Unbox.ViewHolder holder, final int position) {
            // Binds the unboxing lists by position, falling back to icon_oops when an image fails
            // to load.
            Glide.with(MainActivity.this).load(unbox_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.title.setText(unbox_title_List.get(position));//title名稱
            holder.detail.setText(unbox_description_List.get(position));//說明
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ItemWebviewNoClickActivity.class);
                    // Links in the reply are relative paths, so the current domain is put in
                    // front.
                    intent.putExtra("url", BaseConfig.getDomain()+unbox_link_List.get(position));
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return unbox_img_List.size();
        }
    }
    //瀏覽紀錄********************************************************************************************************************************************************************
    private class RecyclerViewAdapter_History extends RecyclerView.Adapter<RecyclerViewAdapter_History.ViewHolder> {
        /**
         * The lists are kept by reference. url_List holds item ids, which are passed as item_id to
         * ItemPageActivity.
         */
        private List<String> title_List, recycle_img_List, url_List;
        public RecyclerViewAdapter_History(List<String> title_List, List<String> recycle_img_List, List<String> url_List){
            this.title_List = title_List;//商品名稱
            this.recycle_img_List = recycle_img_List;//商品圖片
            this.url_List = url_List;//商品id
        }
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
        @NonNull
        @Override
        public RecyclerViewAdapter_History.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_history_data_info, parent, false);
            return new RecyclerViewAdapter_History.ViewHolder(view);
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_History.ViewHolder holder, final int position) {
            holder.title.setText(title_List.get(position));//title名稱
            Glide.with(MainActivity.this).load(recycle_img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", url_List.get(position));
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }
    //熱門分類商品
    private class RecyclerViewAdapter_Hot extends RecyclerView.Adapter<RecyclerViewAdapter_Hot.ViewHolder> {
        /**
         * Each hot category section has its own adapter over lists built in addDynamicView.
         */
        private List<String> title_List, img_List, itemId_List, bids_List, toEnd_List, price_List, priceHkd_List;
        public RecyclerViewAdapter_Hot(List<String> title_List, List<String> img_List, List<String> itemId_List, List<String> bids_List, List<String> toEnd_List, List<String> price_List, List<String> priceHkd_List){
            this.title_List = title_List;
            this.img_List = img_List;
            this.itemId_List = itemId_List;
            this.bids_List = bids_List;
            this.toEnd_List = toEnd_List;
            this.price_List = price_List;
            this.priceHkd_List = priceHkd_List;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout relayout;
            public TextView title;
            public RoundedImageView img;
            public TextView price, priceHk, bid, toEnd;
            public ViewHolder(View view) {
                super(view);
                relayout = view.findViewById(R.id.relativeLayout);
                title = view.findViewById(R.id.title);
                img = view.findViewById(R.id.img);
                price = view.findViewById(R.id.price);
                priceHk = view.findViewById(R.id.priceHk);
                bid = view.findViewById(R.id.bid);
                toEnd = view.findViewById(R.id.toEnd);
            }
        }
        @NonNull
        @Override
        public RecyclerViewAdapter_Hot.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_item_data_info, parent, false);
            return new RecyclerViewAdapter_Hot.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Hot.ViewHolder holder, final int position) {
            holder.relayout.setVisibility(View.VISIBLE);
            holder.title.setText(title_List.get(position));
            holder.bid.setText(bids_List.get(position));
            holder.toEnd.setText(toEnd_List.get(position));
            try {
                // The yen price gets the 円 suffix and the second price gets an "NT" prefix. A
                // value that does not parse leaves both price texts unset.
                holder.price.setText(mDecimalFormat.format(Double.parseDouble(price_List.get(position))) + "円");
                holder.priceHk.setText("NT" + mDecimalFormat.format(Double.parseDouble(priceHkd_List.get(position))));
            } catch (Exception e) {
            }
            Glide.with(MainActivity.this).load(img_List.get(position)).error(R.drawable.icon_oops).fitCenter().into(holder.img);
            holder.relayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ItemPageActivity.class);
                    intent.putExtra("item_id", itemId_List.get(position));
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }
    //測試用domain切換
    private class RecyclerViewAdapter_Ip extends RecyclerView.Adapter<RecyclerViewAdapter_Ip.ViewHolder> {
        private List<String> title_List, ip_List;
        /**
         * A picker for test domains. A tap switches the domain and rebuilds the static endpoint
         * fields.
         */
        public RecyclerViewAdapter_Ip(List<String> title_List, List<String> ip_List){
            this.title_List = title_List;
            this.ip_List = ip_List;
        }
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
        @NonNull
        @Override
        public RecyclerViewAdapter_Ip.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_data_info, parent, false);
            return new RecyclerViewAdapter_Ip.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewAdapter_Ip.ViewHolder holder, final int position) {
            holder.title_tv.setText(title_List.get(position));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each URL field is rebuilt from the new domain. Requests queued later use it,
                    // while requests already queued keep their old URL.
                    BaseConfig.setDomain(ip_List.get(position));
                    Toast.makeText(MainActivity.this, ip_List.get(position), Toast.LENGTH_LONG).show();
                    HOME_URL = BaseConfig.getDomain() + "/app/index.php";
                    LOGOUT_URL = BaseConfig.getDomain() + "/app/config/logout.php";
                    INDEX_LIST_URL = BaseConfig.getDomain() + "/app/config/yahoobid_index_api.php";
                    BOOKMARK_URL = BaseConfig.getDomain() + "/app/yahoo/set_bookmark.php";
                    INFO_COUNT_URL = BaseConfig.getDomain() + "/app/config/info_count.php";
                    VERSION_URL = BaseConfig.getDomain() + "/app/version.php";
                    USERINFO_URL = BaseConfig.getDomain() + "/app/config/userInfo.php";
                    GET_PROFILE_NUM_URL = BaseConfig.getDomain() + "/app/config/get_profile_num.php";
                    GET_POPUP_EVENTS_URL = BaseConfig.getDomain() + "/events/tw/mobile_popup_event.php";
                    COOPERATIVE_SELLER_URL = BaseConfig.getDomain() + "/app/yahoo/index_get_cooperative_seller.php";
                    dialog_ip.dismiss();
                }
            });
            // Highlights the row whose address appears in the current domain string.
            if (BaseConfig.getDomain().contains(ip_List.get(position))) {
                holder.relativeLayout.setBackgroundResource(R.color.reward_color);//標示目前使用的domain
            }
        }
        @Override
        public int getItemCount() {
            return title_List.size();
        }
    }

    /**
     * A fragment pager over parallel lists: each page is a ContentFragment2 given that index's img
     * and url.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        private List<String> url_List;
        private List<String> img_List;
        public MyAdapter(FragmentManager fm, List<String> url_List, List<String> img_List) {
            super(fm);
            this.url_List = url_List;
            this.img_List = img_List;
        }
        @Override
        public int getCount() {
            // The count comes from img_List, so url_List must be at least as long.
            return img_List.size();
        }
        @Override
        public CharSequence getPageTitle(final int position) {
            return null;//標頭顯示
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ContentFragment2();
            Bundle args = new Bundle();
            args.putString("img", img_List.get(position));
            args.putString("url", url_List.get(position));
            fragment.setArguments(args);
            return fragment;
        }

    }
    //商店切換icon**********************************
    private class RecyclerViewAdapter_HomeIcon extends RecyclerView.Adapter<RecyclerViewAdapter_HomeIcon.ViewHolder>{
        private List<String> titleInfo;
        private TypedArray imageList;
        /**
         * Builds the shop icon grid. Titles come from a string array and images from a TypedArray
         * read by position.
         */
        public RecyclerViewAdapter_HomeIcon(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_shop_info, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Position 0 gets the highlight colour. No other position sets a colour here.
            if (position == 0) {
                holder.title.setTextColor(getResources().getColor(R.color.text_watchlist7));
            }
            holder.self_imv.setVisibility(View.GONE);
            holder.new_imv.setVisibility(View.GONE);
            holder.exclamationmark_imv.setVisibility(View.GONE);
            // Position 5 is hidden and has no click target below.
            if (position == 5) {
                holder.relativeLayout.setVisibility(View.GONE);
            } else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.relativeLayout.setLayoutParams(lp);
            // getResourceId returns -1 when the array has no resource at that position.
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));//加入圖片
            holder.title.setText(titleInfo.get(position));//加入文字
            //設置點擊範圍
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //icon的對應跳轉
                    if(position == 0){
                        // Tap targets: 0 restarts this screen, 2 opens EbayHomeActivity, and
                        // positions 1, 3, 4 and 6 open JpShoppingActivity with jpCategoryTree "1",
                        // "2", "0" and "3". Every switch finishes this activity.
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if(position == 1){
                        Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree","1");
                        startActivity(intent);
                        finish();
                    }else if(position == 2){
                        Intent intent = new Intent(MainActivity.this, EbayHomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if(position == 3){
                        Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree","2");
                        startActivity(intent);
                        finish();
                    } else if(position == 4){
                        Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree","0");
                        startActivity(intent);
                        finish();
                    } else if(position == 6){
                        Intent intent = new Intent(MainActivity.this, JpShoppingActivity.class);
                        intent.putExtra("jpCategoryTree","3");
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv,new_imv,exclamationmark_imv;
            public GifImageView self_imv;
            public RelativeLayout relativeLayout;
            public ViewHolder(View v) {
                super(v);
                title = (TextView) v.findViewById(R.id.home_icon_tv);
                exclamationmark_imv = (ImageView) v.findViewById(R.id.exclamationmark_imv);
                new_imv = (ImageView) v.findViewById(R.id.new_imv);
                self_imv = (GifImageView) v.findViewById(R.id.self_imv);
                relativeLayout = v.findViewById(R.id.home_icon_rl);
                imv = v.findViewById(R.id.home_icon_imv);
            }
        }
    }
    //會員中心選單************************************
    private class RecyclerViewAdapter_Account extends RecyclerView.Adapter<RecyclerViewAdapter_Account.ViewHolder>{
        private List<String> titleInfo;
        private TypedArray imageList;
        /**
         * The account menu: titles and images by position. Position 0 handles login or the member
         * page, and positions 1 to 5 switch the right drawer's section.
         */
        public RecyclerViewAdapter_Account(List<String> titleInfo, TypedArray imageList) {
            this.titleInfo = titleInfo;
            this.imageList = imageList;
        }
        @Override
        public int getItemCount() {
            return titleInfo.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_account_data, parent, false);
            return new RecyclerViewAdapter_Account.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.imv.setBackgroundResource(imageList.getResourceId(position, -1));//加入圖片
            holder.title.setText(titleInfo.get(position));//加入文字
            // Position 0 has no right arrow because it opens a screen instead of a drawer section.
            if (position == 0){
                holder.imv_right.setVisibility(View.GONE);
            }else {
                holder.imv_right.setVisibility(View.VISIBLE);
            }
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap opens the right drawer over the closed left one. Position 0 then
                    // closes both.
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    if (position == 0){
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        // The login state is read straight from preferences: with no id the login
                        // screen opens, otherwise the member detail screen.
                        if (getSharedPreferences(DATA, MODE_PRIVATE).getString(TELNOTOR_ID, null) == null) {//登入畫面
                            Intent intent=new Intent(MainActivity.this, AccountLoginActivity.class);
                            startActivity(intent);
                        }else{//會員中心
                            Intent intent = new Intent(MainActivity.this, AccountDetailActivity.class);
                            startActivity(intent);
                        }
                    }else if (position == 1){
                        // Each section tap sets the title and shows exactly one section list.
                        navigation_title_tv.setText(getString(R.string.bid_title_tv2));
                        linearLayout_yahoo.setVisibility(View.VISIBLE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        // Counts are requested only when logged in. Logged out, the resource
                        // values from initView stay.
                        if (checkLogin2())
                            getCountData("yahoojp");
                    }else if (position == 2){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv3));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.VISIBLE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2())
                            getCountData("ebayus");
                    }else if (position == 3){
                        navigation_title_tv.setText(getString(R.string.bid_title_tv4));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.VISIBLE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2())
                            getCountData("jpshopping");
                    }else if (position == 4) {
                        navigation_title_tv.setText(getString(R.string.shipment_title1));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.VISIBLE);
                        linearLayout_shipmentsea.setVisibility(View.GONE);
                        if (checkLogin2())
                            getCountData("tw_rcv");
                    }else if (position == 5) {
                        navigation_title_tv.setText(getString(R.string.shipment_title2));
                        linearLayout_yahoo.setVisibility(View.GONE);
                        linearLayout_ebay.setVisibility(View.GONE);
                        linearLayout_jpshopping.setVisibility(View.GONE);
                        linearLayout_shipment.setVisibility(View.GONE);
                        linearLayout_shipmentsea.setVisibility(View.VISIBLE);

                        if (checkLogin2())
                            getCountData("jp_rcv");
                    } else{
                        // Positions past 5 hide every section.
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imv,imv_right;
            public RelativeLayout relativeLayout;
            public ViewHolder(View v) {
                super(v);
                title = v.findViewById(R.id.title);
                imv_right = v.findViewById(R.id.imv_right);
                relativeLayout = v.findViewById(R.id.relativeLayout);
                imv = v.findViewById(R.id.imv);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // History is rebuilt on every return, so items viewed on other screens appear at once.
        setHistoryRecyclerView();
        TAG_CLASS_IN = 0;
        // The flag is cleared before the event opens, so it fires only once per setting.
        if (open_event_wv){
            open_event_wv = false;
            setEventWebview(""); }

        //重新導入的內容
        if (reload) {
            // Runs the same sequence as pull-to-refresh, then clears reload so it runs only once
            // per request.
            settings = getSharedPreferences(DATA, MODE_PRIVATE);
            id = settings.getString(TELNOTOR_ID, null);
            coordinatorLayout.setVisibility(View.GONE);//資料載入完成後再顯示
            clearHomeData();
            initHomeData();
            getDataInfo();
            getUserDataInfo();//用登入連結判斷是否要改information跟會員兩個字
            setSellerPager();//切換精選賣家的view
            getCooperativeSeller();//取得業界頂尖賣家
            getProfileNumDataInfo();//判斷訊息小紅點
            checkEventDialog();//call活動跳轉的api
            reload = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Closes the loading dialog when the screen leaves the front, so it is not left attached
        // to a paused window.
        if (progressDialog  != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers. Nulling it makes getRequestQueue build a new
        // one if this instance asks again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Cleared only when it still refers to this instance.
        if (activity == this) {
            activity = null;
        }
    }

    private RequestQueue getRequestQueue() {
        // The queue is created on the first request and reused after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It hides the keyboard if any view has focus, then asks for
        // confirmation.
        View view =getCurrentFocus();
        if(view!=null){//收起虛擬鍵盤
            InputMethodManager inputMethodManager= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
        // Only the confirm button finishes the activity. The other button just closes the dialog.
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除標題
        dialog.setContentView(R.layout.bid_cancel_dialog);//引入相同的資料內容
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView tv1 = dialog.findViewById(R.id.bid_cancel_alert1);
        tv1.setText(getString(R.string.app_exit));
        TextView tv3 = dialog.findViewById(R.id.bid_cancel_alert3);
        tv3.setText(getString(R.string.sure));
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
                finish();
            }
        });
    }
    //檢查是否有彈窗活動，關閉後12小時內不再顯示***********************************************************************************************************
    private void checkEventDialog(){
        try {
            // A stored close time blocks the popup for twelve hours. With no time, the popup is
            // always requested.
            String time = getSharedPreferences("eventDialog", MODE_PRIVATE).getString("eventDialogTime", "");
            Log.i("debug","dialog_time_string : "+time);
            if (time.length() > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date date_first = formatter.parse(time);//上次關閉的時間
                java.util.Date nextDate = new Date();//下一個比較的時間
                // Example: closed at 08:00:00, so the popup is requested again after 20:00:00. At
                // exactly 20:00:00 neither branch runs and nothing is requested.
                nextDate.setTime(date_first.getTime() + TimeUnit.HOURS.toMillis(12));

                java.util.Date date_two = Calendar.getInstance().getTime();//當前時間
                if (date_two.compareTo(nextDate) > 0) {
                    Log.i("debug","checkEventDialog 已超過12小時");
                    getEventDialog();
                } else if (date_two.compareTo(nextDate) < 0) {
                    Log.i("debug","checkEventDialog 12小時內");
                }
            }else {
                getEventDialog();
            }
        }catch (Exception e){
            Log.i("debug","checkEventDialog Exception : "+e);
        }
    }
    private void getEventDialog() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, GET_POPUP_EVENTS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply with error shows no popup. Otherwise the popup needs details,
                        // then data, then event, each with e_id and img_url.
                        if (jsonObject.has("error")) {
                            Log.i("debug", "getEventDialog error");
                        } else if (jsonObject.has("details")) {
                            JSONObject details_json = jsonObject.getJSONObject("details");
                            JSONObject data = details_json.getJSONObject("data");
                            JSONObject event = data.getJSONObject("event");
                            showEventDialog(event.getString("e_id"), event.getString("img_url"));
                        }
                    } catch (Exception e) {
                        Log.i("debug", "e" + e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure shows the raw error text in a short toast.
                    Toast.makeText(MainActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                }
            });
            RequestQueue requestQueue = getRequestQueue();
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i("debug", "e" + e);
        }
    }
    private void showEventDialog(final String sn, String img_url){
        // A full-screen dialog over a dimmed background. The image is loaded with rounded corners
        // of 8.
        Dialog dialog = new Dialog(MainActivity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.event_popup_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent_gray2);
        dialog.show();
        final LinearLayout popup_layout = dialog.findViewById(R.id.popup_layout);
        final ImageView popup_imv = dialog.findViewById(R.id.popup_imv);
        final RelativeLayout close_layout = dialog.findViewById(R.id.close_layout);
        Glide.with(MainActivity.this).load(img_url).fitCenter().transform(new GlideRoundTransform(MainActivity.this, 8)).into(popup_imv);//圆角及完整显示图片

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                Log.i("debug","dateTime "+dateTime);
                // Closing stores the current time, which checkEventDialog uses to block the popup
                // for twelve hours.
                getSharedPreferences("eventDialog", MODE_PRIVATE).edit().putString("eventDialogTime", dateTime).apply();
                dialog.dismiss();
            }
        });
        popup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                Log.i("debug","dateTime "+dateTime);
                getSharedPreferences("eventDialog", MODE_PRIVATE).edit().putString("eventDialogTime", dateTime).apply();
                // Tapping the popup also stores the time, then opens the event through
                // CouponWebview with its e_id.
                new CouponWebview(MainActivity.this,sn);
                dialog.dismiss();
            }
        });
    }
}
